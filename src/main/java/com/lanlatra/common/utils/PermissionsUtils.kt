/*
 * Runtime-permission helper that requests only the permissions not yet granted and remembers one
 * pending request code and listener. checkPermissions answers at once when nothing is missing, and
 * otherwise starts the system request. The activity must pass its onRequestPermissionsResult
 * arguments on to this object. It matches the code, clears the pending state and reports success
 * or failure.
 */
package com.lanlatra.common.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * 运行时权限：checkPermissions 申请，Activity 的 onRequestPermissionsResult 转到这里分发结果
 */
object PermissionsUtils {
    // 请求码
    const val CALL_PHONE = 1001
    const val PERMISSIOM_CAMERA = 1002
    const val PERMISSIOM_EXTERNAL_STORAGE = 1003
    const val PERMISSIOM_WRITE_EXTERNAL_STORAGE = 1004

    // 等待结果的请求，一次一个
    private var mRequestCode = -1
    /**
     * A new request replaces the pending one, so only the latest listener can be answered.
     */
    private var mListener: PermissionsResultListener? = null

    interface PermissionsResultListener {
        fun onSuccessful()

        fun onFailure()
    }

    /**
     * 权限都已授予时直接回调 onSuccessful，否则发起申请并记下回调
     */
    fun checkPermissions(activity: Activity, permissions: Array<String>, requestCode: Int, listener: PermissionsResultListener) {
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isEmpty()) {
            listener.onSuccessful()
            return
        }
        mRequestCode = requestCode
        mListener = listener
        // Only missing permissions are requested: with camera granted and storage denied, just
        // storage is asked for.
        ActivityCompat.requestPermissions(activity, denied.toTypedArray(), requestCode)
    }

    /**
     * 全部授予才算成功；被拒或申请被取消（结果为空）都回调 onFailure
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val listener = mListener
        // Results carrying another code, or arriving after the pending state was cleared, are
        // ignored.
        if (requestCode != mRequestCode || listener == null) {
            return
        }
        // Cleared before the callback, so the listener can start a new request.
        mListener = null
        mRequestCode = -1
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            listener.onSuccessful()
        } else {
            listener.onFailure()
        }
    }
}
