/*
 * Walks the login flows through real activities against BackendStandIn. It covers SMS login from
 * the Me tab, refusal of an empty phone and a wrong code, WeChat sign-in with WeChat absent, and
 * an expired token sending the user back to login. smsLogin goes from LoginActivity to
 * LoginNextActivity, enters the code the backend issued for that phone, and waits until
 * LoginNextActivity finishes. A successful login stores the token and user id through PreUtils and
 * broadcasts push tags; the tests read both back.
 */
package com.lanlatra.lianks.ui

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.jpush.android.service.JPushMessageReceiver
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.net.UrlUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J31: logging in by SMS code, WeChat, the forced re-login; J34: completing the profile after the first login. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val job = JobRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The Me tab is the child at index 3 in the tab strip's first child view group.
     */
    private fun meTab(main: MainActivity) =
        ((main.findViewById<ViewGroup>(R.id.act_main_tab).getChildAt(0) as ViewGroup).getChildAt(3)).performClick()

    /** From the login screen: the phone, "next", the SMS code from the stand-in, "login". */
    private fun smsLogin(login: LoginActivity, phone: String): LoginNextActivity {
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<TextView>(R.id.tv_login_next).performClick()
        val next = job.next(login, LoginNextActivity::class.java)
        next.findViewById<TextView>(R.id.tv_get_code).performClick()
        // Both conditions matter: the backend has issued a code, and the get-code button is
        // disabled, so its request has returned before the code is entered.
        job.await { BackendStandIn.smsCode(phone) != null && !next.findViewById<TextView>(R.id.tv_get_code).isEnabled }
        next.findViewById<EditText>(R.id.et_code).setText(BackendStandIn.smsCode(phone))
        next.findViewById<TextView>(R.id.btn_login).performClick()
        // LoginNextActivity finishing marks a successful login; the failure cases never reach it.
        job.await { next.isFinishing }
        return next
    }

    @Test
    fun meTabWithoutLoginOpensLoginAndTheSmsLoginShowsTheAccount() {
        val main = job.start(MainActivity::class.java)
        meTab(main)
        job.await { shadowOf(main).peekNextStartedActivity() != null }
        val login = job.next(main, LoginActivity::class.java)
        val next = smsLogin(login, BackendStandIn.knownPhone())
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertTrue(login.isFinishing)
        assertTrue(PreUtils().getToken(app)!!.isNotEmpty())
        assertEquals("10001", PreUtils().getString(app, PreUtils().getSP_USER_ID(), null))
        // The last push-action broadcast carries the tag list: the push tag prefix followed by the
        // user id 10001.
        val tags = shadowOf(app).broadcastIntents.last { it.action == JPushMessageReceiver.ACTION }
        assertEquals(arrayListOf(UrlUtils.getPUSH_TAG() + "10001"), tags.getStringArrayListExtra(JPushMessageReceiver.EXTRA_TAGS))
        // After login no further screen opens; control returns to MainActivity.
        assertNull(shadowOf(next).nextStartedActivity)
        meTab(main)
        // The Me tab loads the account asynchronously, so this waits for the ID text.
        job.await { main.findViewById<TextView>(R.id.userId).text == "ID：10001" }
        assertEquals(PreUtils().getString(app, PreUtils().getSP_USER(), null), main.findViewById<TextView>(R.id.my_tv).text)
    }

    @Test
    fun aWrongCodeAndAnEmptyPhoneAreRefused() {
        val login = job.start(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.tv_login_next).performClick()
        // An empty phone only shows the phone_number prompt and starts nothing.
        assertEquals(login.getString(R.string.phone_number), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
        login.findViewById<EditText>(R.id.et_phone).setText(BackendStandIn.knownPhone())
        login.findViewById<TextView>(R.id.tv_login_next).performClick()
        val next = job.next(login, LoginNextActivity::class.java)
        next.findViewById<TextView>(R.id.tv_get_code).performClick()
        job.await { BackendStandIn.smsCode(BackendStandIn.knownPhone()) != null }
        // The entered code always differs from the issued one: 000000, or 111111 if 000000 happens
        // to be the issued code.
        next.findViewById<EditText>(R.id.et_code).setText("000000".takeIf { it != BackendStandIn.smsCode(BackendStandIn.knownPhone()) } ?: "111111")
        next.findViewById<TextView>(R.id.btn_login).performClick()
        // The refusal arrives asynchronously as this toast.
        job.await { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // Both screens stay open and no token is stored.
        assertTrue(!next.isFinishing && !login.isFinishing)
        assertNull(PreUtils().getToken(app))
        assertNull(shadowOf(next).nextStartedActivity)
    }

    @Test
    fun weChatSignInReportsThatWeChatIsAbsent() {
        val login = job.start(LoginActivity::class.java)
        login.findViewById<ViewGroup>(R.id.iv_weixin_ll).performClick()
        // Without WeChat present, the tap yields the failure toast at once and stores no token.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast())
        assertNull(PreUtils().getToken(app))
        assertTrue(!login.isFinishing)
    }

    @Test
    fun anExpiredTokenSendsTheUserBackToLogin() {
        // The backend does not accept this token, so the Me tab's request is refused.
        PreUtils().putString(app, PreUtils().getSP_KEY_TOKEN(), "expired")
        val main = job.start(MainActivity::class.java)
        meTab(main)
        job.await { shadowOf(main).peekNextStartedActivity() != null }
        job.next(main, LoginActivity::class.java)
        // every open screen asks for the login: the manifest keeps one login screen for them all
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.getActivityInfo(ComponentName(app, LoginActivity::class.java), 0).launchMode)
        assertNull(PreUtils().getToken(app))
        // Once the token is cleared, MainActivity shows the logged-out label.
        assertEquals("未登录", main.findViewById<TextView>(R.id.my_tv).text)
    }
}
