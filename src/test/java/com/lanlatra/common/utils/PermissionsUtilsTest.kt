/*
 * Robolectric tests of PermissionsUtils' two-step flow. checkPermissions either calls onSuccessful
 * at once when every permission is already held, or asks the activity for them under the given
 * request code. onRequestPermissionsResult later turns the answer for that code into onSuccessful
 * or onFailure. The listener appends to one StringBuilder, so the asserted string shows both which
 * callbacks fired and in what order.
 */
package com.lanlatra.common.utils

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionsUtilsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val result = StringBuilder()
    private val listener = object : PermissionsUtils.PermissionsResultListener {
        override fun onSuccessful() { result.append("ok ") }
        override fun onFailure() { result.append("fail ") }
    }
    private val camera = arrayOf(Manifest.permission.CAMERA)

    @Test
    fun grantedPermissionsSucceedAtOnceWithoutARequest() {
        // CAMERA is granted on the shadow application, so the check finds it already held.
        shadowOf(activity.application as Application).grantPermissions(Manifest.permission.CAMERA)
        PermissionsUtils.checkPermissions(activity, camera, PermissionsUtils.PERMISSIOM_CAMERA, listener)
        assertEquals("ok ", result.toString())
        // No request reached the activity, so the listener ran without a round trip.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun missingPermissionsAreRequestedAndTheResultIsDispatched() {
        PermissionsUtils.checkPermissions(activity, camera, PermissionsUtils.PERMISSIOM_CAMERA, listener)
        // Nothing is reported until a result arrives.
        assertEquals("", result.toString())
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(PermissionsUtils.PERMISSIOM_CAMERA, request.requestCode)

        // 其他请求码的结果不属于这次申请
        PermissionsUtils.onRequestPermissionsResult(PermissionsUtils.CALL_PHONE, camera, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("", result.toString())

        // A single denied entry makes the whole request a failure.
        PermissionsUtils.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("fail ", result.toString())

        // A second round with the same code still succeeds after a failure, and its result is
        // appended after the first.
        PermissionsUtils.checkPermissions(activity, camera, PermissionsUtils.PERMISSIOM_CAMERA, listener)
        PermissionsUtils.onRequestPermissionsResult(PermissionsUtils.PERMISSIOM_CAMERA, camera, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("fail ok ", result.toString())
    }
}
