/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.lanlatra.lianks.ui

import android.content.DialogInterface

internal object ExitInfoNegativeListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
