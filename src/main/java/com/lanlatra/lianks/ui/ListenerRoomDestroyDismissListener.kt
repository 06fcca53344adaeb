/*
 * However the dialog is dismissed, the activity then runs its normal back-press handling.
 */
package com.lanlatra.lianks.ui

import android.content.DialogInterface

internal class ListenerRoomDestroyDismissListener(private val listener: TXLiveActivityListener) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        listener.activity.onBackPressed()
    }
}
