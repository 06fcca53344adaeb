/*
 * Sends debug, error and info messages to Android's Log. Every method drops its message unless
 * DEBUG_ENABLE, which starts false, has been turned on.
 */
package com.lanlatra.common.utils

import android.util.Log

object LogUtils {
    var DEBUG_ENABLE: Boolean = false
    var TAG: String = "com.lanlatra.lianks"

    fun LogEnabled(isEnabled: Boolean) {
        DEBUG_ENABLE = isEnabled
    }

    fun logd(message: String) {
        if (DEBUG_ENABLE)
            Log.d(TAG, message);
    }

    fun loge(message: String) {
        if (DEBUG_ENABLE)
            Log.e(TAG, message);
    }

    /**
     * The second argument is used as the log tag, not added to the message.
     */
    fun loge(message: String, args: String) {
        if (DEBUG_ENABLE)
            Log.e(args, message);
    }

    fun logi(message: String, tag: String) {
        if (DEBUG_ENABLE) {
            Log.i(tag, message)
        }
    }

}
