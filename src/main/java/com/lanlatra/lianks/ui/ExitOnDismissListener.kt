/*
 * Calls the activity's onBackPressed whenever the attached dialog is dismissed.
 */
package com.lanlatra.lianks.ui

import android.content.DialogInterface

internal class ExitOnDismissListener(private val outer: TXLiveActivityListener) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?): Unit {
        outer.activity.onBackPressed()
    }
}
