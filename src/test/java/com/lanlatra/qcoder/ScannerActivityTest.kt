package com.lanlatra.qcoder

import android.Manifest
import android.app.Activity
import android.hardware.Camera
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J35: the scanner, opened from the Me tab, decodes a QR code from the camera's preview frames. */
@RunWith(RobolectricTestRunner::class)
class ScannerActivityTest {

    @get:Rule
    val job = JobRule()

    /** An NV21 preview frame of the camera's preview size: white, with [text]'s QR code in it (or none). */
    private fun frame(camera: Camera, text: String?): ByteArray {
        val size = camera.parameters.previewSize
        val data = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) -1 else -128 }
        if (text != null) {
            val side = minOf(size.width, size.height) * 3 / 4
            val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
            val left = (size.width - side) / 2
            val top = (size.height - side) / 2
            for (y in 0 until side) for (x in 0 until side) {
                if (code[x, y]) data[(y + top) * size.width + x + left] = 0
            }
        }
        return data
    }

    @Test
    fun theScannerReadsTheCodeInTheCameraFrames() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = job.start(MainActivity::class.java)
        ((main.findViewById<ViewGroup>(R.id.act_main_tab).getChildAt(0) as ViewGroup).getChildAt(3)).performClick()
        main.findViewById<View>(R.id.icon_saoma).performClick()
        val scanner = job.next(main, ScannerActivity::class.java)
        // the preview surface comes up and the camera starts
        val holder = shadowOf(scanner.findViewById<SurfaceView>(R.id.scanner_preview)).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        val camera = ScannerActivity::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(scanner) as Camera
        assertTrue(shadowOf(camera).isPreviewing)

        // a frame without a code: still scanning
        shadowOf(camera).invokePreviewCallback(frame(camera, null))
        assertEquals("", scanner.findViewById<TextView>(R.id.scanner_result).text.toString())
        assertTrue(shadowOf(camera).isPreviewing)

        shadowOf(camera).invokePreviewCallback(frame(camera, "https://m.app.example/checkin?class=P212"))
        assertEquals("https://m.app.example/checkin?class=P212", scanner.findViewById<TextView>(R.id.scanner_result).text)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals("https://m.app.example/checkin?class=P212", shadowOf(scanner).resultIntent.getStringExtra("result"))
        assertTrue(shadowOf(camera).isReleased)
    }
}
