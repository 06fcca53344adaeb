/*
 * Boots the activity the manifest declares as launcher, with the launcher intent itself, lets the
 * main looper settle, then draws the window and any showing dialog into one bitmap and writes it
 * as PNG. It asserts nothing, so it fails only when a step throws.
 */
package com.lanlatra.lianks

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.lanlatra.backend.BackendStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README), not a test: boots the app as Android would (MyApplication, then the
 * manifest's launcher activity) against the backend stand-in, and saves the screen it shows to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        // !! throws if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Runs work the activity posted during startup, so anything it shows after its first frame
        // is in the picture.
        shadowOf(Looper.getMainLooper()).idle()

        val screen = activity.window.decorView
        // With native graphics mode, draw produces real pixels; the bitmap takes the decor view's
        // laid-out size.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        // a dialog the screen shows (the privacy policy on a first launch) is drawn over it, centred
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            // The centring offset: for example, a 1080×1920 screen and a 900×600 dialog translate
            // by (90, 660).
            canvas.translate((screen.width - it.width) / 2f, (screen.height - it.height) / 2f)
            it.draw(canvas)
        }
        // A relative path, so the file lands under the working directory; the target directory
        // must already exist, or FileOutputStream throws.
        val out = File("target/start-screen.png")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${launcher.simpleName} shown; screen saved to ${out.absolutePath}")
    }
}
