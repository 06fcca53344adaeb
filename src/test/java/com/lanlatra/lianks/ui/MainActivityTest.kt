/*
 * Checks MainActivity for a logged-in user. Switching among the four tabs updates the pager and
 * the title, and the Me tab's top bar offers buttons that each start their own screen. scan taps
 * the scan icon and answers the camera permission by calling onRequestPermissionsResult directly;
 * ScannerActivity starts only when the answer is granted. The last test waits for the message icon
 * to switch to its red-dot image.
 */
package com.lanlatra.lianks.ui

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.qcoder.ScannerActivity
import com.ogaclejapan.smarttablayout.SmartTabLayout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J4: the main screen, its four tabs and the buttons of its top bar. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val job = JobRule()

    private fun tab(main: MainActivity, i: Int) {
        main.findViewById<SmartTabLayout>(R.id.act_main_tab).getTabAt(i).performClick()
        // Idling lets the page change and the title update run before the checks.
        job.idle()
    }

    private fun opens(main: MainActivity, button: Int, screen: Class<*>) {
        main.findViewById<View>(button).performClick()
        assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** On the Me tab: tap scan, then answer the camera permission. */
    private fun scan(main: MainActivity, answer: Int) {
        main.findViewById<View>(R.id.icon_saoma).performClick()
        // Robolectric records the permission request as a started activity with this action;
        // consuming it leaves the next started intent for the screen that follows the answer.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).nextStartedActivity.action)
        val asked = shadowOf(main).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
        // The answer is the single grant result for CAMERA.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(answer))
    }

    @Test
    fun fourTabsWithTheirTitlesAndTheTopBarOfTheMeTab() {
        job.login()
        val main = job.start(MainActivity::class.java)
        val pager = main.findViewById<ViewPager>(R.id.act_main_viewpager)
        // Going 2, 1, 0 from the starting tab makes each click change the page; the settings icon
        // stays hidden on these three tabs.
        for ((i, title) in listOf("课程", "培训", "导师").withIndex().reversed()) {
            tab(main, i)
            assertEquals(i, pager.currentItem)
            assertEquals(title, main.findViewById<TextView>(R.id.home_tv).text)
            assertEquals(View.GONE, main.findViewById<View>(R.id.icon_shezhi).visibility)
        }
        tab(main, 3)
        assertEquals(3, pager.currentItem)
        // The Me tab's bar holds three texts, read from the parent of home_tv1.
        assertEquals(listOf("我的", "扫码", "设置"), job.texts(main.findViewById<View>(R.id.home_tv1).parent as View))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.icon_pinglun).visibility)
        opens(main, R.id.icon_shezhi, SetActivity::class.java)
        opens(main, R.id.icon_pinglun, MessageCenterActivity::class.java)
        opens(main, R.id.icon_sousuo, TotalSearchActivity::class.java)
        // A granted camera opens the scanner.
        scan(main, PackageManager.PERMISSION_GRANTED)
        assertEquals(ScannerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun noScannerWithoutTheCamera() {
        job.login()
        val main = job.start(MainActivity::class.java)
        tab(main, 3)
        scan(main, PackageManager.PERMISSION_DENIED)
        // The permission request was already consumed in scan, so null here means a denial starts
        // nothing.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun redDotWhileTheMessageCentreHasNewMessages() {
        job.login()
        val main = job.start(MainActivity::class.java)
        val messages = main.findViewById<ImageView>(R.id.icon_pinglun)
        // createdFromResId names the resource the drawable came from; the red-dot image appears
        // once the check for new messages has returned.
        job.await { shadowOf(messages.drawable).createdFromResId == R.mipmap.icon_wde_kehupinglun_hongdian }
    }
}
