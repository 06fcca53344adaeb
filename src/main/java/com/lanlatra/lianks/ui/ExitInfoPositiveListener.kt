/*
 * Dialog button listener that just dismisses its dialog and takes no other action.
 */
package com.lanlatra.lianks.ui

import android.content.DialogInterface

internal object ExitInfoPositiveListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
