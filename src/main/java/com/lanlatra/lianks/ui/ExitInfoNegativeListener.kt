package com.lanlatra.lianks.ui

import android.content.DialogInterface

/**
 * This only closes the dialog, and the button index is unused.
 */
internal object ExitInfoNegativeListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
