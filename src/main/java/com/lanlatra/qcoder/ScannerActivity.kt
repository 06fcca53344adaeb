/*
 * Reads a QR code from the live camera preview. surfaceCreated opens the camera, points its
 * preview at the SurfaceView and registers this activity for frames. Each frame's luminance bytes
 * are wrapped for ZXing's QRCodeReader until one decodes, and the text is then shown and set as
 * the activity result. The camera field is the only shared state: releaseCamera detaches the frame
 * callback, stops and releases it, and runs on the first decode, on surface destruction or in
 * onDestroy, whichever comes first.
 */
package com.lanlatra.qcoder

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.lanlatra.lianks.R

/**
 * 扫一扫：相机预览的每一帧交给 ZXing 识别二维码，识别到后显示内容并作为结果返回（extra "result"）
 */
class ScannerActivity : AppCompatActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {

    private var camera: Camera? = null
    private val reader = QRCodeReader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)
        // Opening the camera waits for surfaceCreated, because setPreviewDisplay needs a live
        // surface holder.
        findViewById<SurfaceView>(R.id.scanner_preview).holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera = Camera.open()
        camera!!.setPreviewDisplay(holder)
        camera!!.setPreviewCallback(this)
        camera!!.startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        releaseCamera()
    }

    /**
     * 预览帧为 NV21，亮度平面就在数据的最前面
     */
    override fun onPreviewFrame(data: ByteArray?, camera: Camera) {
        val size = camera.parameters.previewSize
        // A frame shorter than width × height bytes lacks a full luminance plane and is skipped.
        // For example, a 640 × 480 preview needs at least 307200 bytes.
        if (data == null || data.size < size.width * size.height) return
        // The crop covers the whole frame (left 0, top 0, full width and height), and the image is
        // not mirrored.
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        try {
            val text = reader.decode(BinaryBitmap(HybridBinarizer(source))).text
            // The camera is released before the UI is touched: clearing the preview callback stops
            // further frames, so no later frame can decode and overwrite the result.
            releaseCamera()
            findViewById<TextView>(R.id.scanner_result).text = text
            setResult(Activity.RESULT_OK, Intent().putExtra("result", text))
        } catch (e: NotFoundException) {
            // 这一帧里没有二维码，等下一帧
        } catch (e: Exception) {
        } finally {
            // The same QRCodeReader serves every frame, so it is reset after every attempt,
            // whether the frame decoded, had no code or threw.
            reader.reset()
        }
    }

    private fun releaseCamera() {
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        // Nulling the field turns a second call, such as onDestroy after surfaceDestroyed, into a
        // no-op.
        camera = null
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseCamera()
    }
}
