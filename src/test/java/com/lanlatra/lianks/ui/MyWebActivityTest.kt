/*
 * Opens MyWebActivity after login on a product page served by the backend, then drives its JS
 * bridge the way the page would. A URL carrying the wvjbscheme queue marker makes the app evaluate
 * JavaScript to fetch the queue. The test answers that evaluation with a JSON list of messages.
 * The actionType in each message picks one behaviour: login, finishing, live and meeting screens,
 * share, file choosing, payment or a mini-program. Results are read from started intents, toasts,
 * dialogs, Robolectric's log and stored preferences. Permissions are granted through the
 * application shadow just before the features that check them.
 */
package com.lanlatra.lianks.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.wight.SelectDialog
import com.lanlatra.lianks.wight.ShareDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** J27 web pages and their JS bridge, J28 share, J29 pay, J30 a WeChat mini-program. */
@RunWith(RobolectricTestRunner::class)
class MyWebActivityTest {

    @get:Rule
    val job = JobRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the backend is started only when a test first needs the URL.
     */
    private val page by lazy { BackendStandIn.ensureStarted() + "static/page/product/P205.html" }

    private fun open(): MyWebActivity {
        job.login()
        // The page URL travels under Constant.DETAILURL, the same extra the other screens read
        // back from started intents.
        return job.start(MyWebActivity::class.java, Intent().putExtra(Constant.DETAILURL, page))
    }

    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    private fun MyWebActivity.webView() = findViewById<WebView>(R.id.webView)

    /** The page's bridge queue holds [messages]; it signals the app, which fetches them. */
    private fun MyWebActivity.pageSends(messages: String) {
        val view = webView()
        // The marker URL must be swallowed, so the call returns true, and it triggers a JavaScript
        // evaluation whose callback receives the queue. The test answers that callback with the
        // messages, then idles so the handlers run.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"))
        shadowOf(view).lastEvaluatedJavascriptCallback.onReceiveValue(messages)
        job.idle()
    }

    /** The page calls the app's handler with {data: action}. */
    private fun MyWebActivity.pageCalls(action: String) = pageSends("""[{"handlerName":"appHandler","data":{"data":$action}}]""")

    private fun started(from: Activity) = shadowOf(from).nextStartedActivity

    /** A dialog's list row, tapped. */
    private fun tapRow(list: RecyclerView, position: Int) {
        job.idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        job.idle()
    }

    @Test
    fun pageLoadsWithTheAppsCookiesAndTheBridgeOpensScreens() {
        val web = open()
        assertEquals(page, shadowOf(web.webView()).lastLoadedUrl)
        val cookies = CookieManager.getInstance().getCookie(page)
        // Cookies for the page URL must carry the stored token and the device type. The cookie
        // string serves as the failure message.
        assertTrue(cookies, cookies.contains("Token=" + PreUtils().getToken(app)))
        assertTrue(cookies, cookies.contains("deviceType=" + UrlUtils.ANDROID))

        // actionType 404 starts the login screen.
        web.pageCalls("""{"actionType":404}""")
        assertEquals(LoginActivity::class.java.name, started(web).component!!.className)

        // 直播、会议要相机、麦克风、存储权限：没有时只申请并提示
        web.pageCalls("""{"actionType":9,"content":["P204","replay.mp4"]}""")
        assertEquals("请前往设置页面打开相机等相关权限！", ShadowToast.getTextOfLatestToast())
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(web).action)
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        web.pageCalls("""{"actionType":9,"content":["P204","replay.mp4"]}""")
        started(web).let {
            assertEquals(TXLiveActivity::class.java.name, it.component!!.className)
            assertEquals(listOf("P204", "replay.mp4"), listOf(it.getStringExtra("productId"), it.getStringExtra("url")))
            // 回放的进度回到网页，下次从这里继续播放
            val replay = job.start(TXLiveActivity::class.java, it)
            job.await { replay.findViewById<TextView>(R.id.num).text.toString() == "533" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals(3000, PreUtils().getInt(app, "P204hf", 0))
        }
        // For actionType 10 the fourth content element picks the screen. "0" opens the live screen
        // with creatOr false. "1" opens the meeting screen, with the third element passed as an
        // int productId.
        web.pageCalls("""{"actionType":10,"content":["P212","","0","0"]}""")
        started(web).let {
            assertEquals(TXLiveActivity::class.java.name, it.component!!.className)
            assertEquals("P212", it.getStringExtra("productId"))
            assertFalse(it.getBooleanExtra("creatOr", true))
        }
        web.pageCalls("""{"actionType":10,"content":["P206","","880206","1"]}""")
        started(web).let {
            assertEquals(TXMeetActivity::class.java.name, it.component!!.className)
            assertEquals(880206, it.getIntExtra("productId", 0))
        }

        web.pageCalls("""{"actionType":0}""")
        // actionType 0 closes the web screen.
        assertTrue(web.isFinishing)
    }

    /**
     * Fixed chooser parameters for one image type without capture, passed straight to
     * onShowFileChooser.
     */
    private object Params : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent()
    }

    @Test
    fun aPhotoPickedOrTakenGoesToThePageAndCancellingGivesItNothing() {
        val web = open()
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Records every value passed to the page's callback, nulls included, so the size shows
        // that each chooser was answered exactly once.
        val given = ArrayList<Array<Uri>?>()
        fun choose(row: Int): Intent {
            shadowOf(web.webView()).webChromeClient.onShowFileChooser(web.webView(), ValueCallback { given += it }, Params)
            // The app answers the chooser with its own SelectDialog, and the row index picks the
            // source.
            val dialog = ShadowDialog.getLatestDialog() as SelectDialog
            tapRow(dialog.findViewById(R.id.rv), row)
            return started(web)
        }

        val pick = choose(0) // 从相册选择
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        val photo = File(app.filesDir, "photo.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertEquals(Uri.fromFile(photo), given.last()!!.single())

        val take = choose(2) // 拍照
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.action)
        val shot = take.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The capture intent names an output file, which the test fills itself. A result with null
        // data must still hand that URI to the page.
        File(shot.path!!).writeBytes(byteArrayOf(4, 5, 6))
        shadowOf(web).receiveResult(take, Activity.RESULT_OK, null)
        assertEquals(shot, given.last()!!.single())

        // A cancelled pick must still answer the callback, with null, because a WebView file
        // chooser expects one answer per request.
        shadowOf(web).receiveResult(choose(0), Activity.RESULT_CANCELED, null)
        assertEquals(3, given.size)
        assertNull(given.last())
        // the chooser again, closed with the back key: no pick is made and the page gets nothing
        shadowOf(web.webView()).webChromeClient.onShowFileChooser(web.webView(), ValueCallback { given += it }, Params)
        (ShadowDialog.getLatestDialog() as SelectDialog).onBackPressed()
        job.idle()
        // Back closes the dialog without starting anything, yet the callback gets null once more,
        // which makes four answers.
        assertNull(shadowOf(web).nextStartedActivity)
        assertEquals(4, given.size)
        assertNull(given.last())
    }

    @Test
    fun sharingAPageFindsNeitherWeChatNorQQ() {
        val web = open()
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // actionType 1 with a URL shows the share button. Pressing it asks the page for content
        // through shareHandler.
        web.pageCalls("""{"actionType":1,"content":["$page"]}""")
        val share = web.findViewById<ImageButton>(R.id.ib_right_share)
        assertEquals(View.VISIBLE, share.visibility)
        share.performClick() // App 向页面要分享内容，页面答复后弹出分享框
        val js = shadowOf(web.webView()).lastEvaluatedJavascript
        // The app calls the page through _handleMessageFromApp(json). The test strips that wrapper
        // to read the handler and the callbackId, then replies with that id as responseId.
        val call = JSONObject(js.substringAfter("_handleMessageFromApp(").removeSuffix(");"))
        assertEquals("shareHandler", call.getString("handlerName"))
        web.pageSends("""[{"responseId":"${call.getString("callbackId")}","responseData":
            {"actionType":1,"content":["$page","肩颈舒缓","认识肩胛骨","$page.png"]}}]""")
        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        assertTrue(dialog.isShowing)
        val platforms = dialog.findViewById<RecyclerView>(R.id.share_recyclerview)
        // Rows 0 and 3 first check for their client and, when it is absent, show a toast and close
        // the dialog.
        tapRow(platforms, 0)
        assertEquals("你还未安装微信客户端!", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        dialog.show()
        tapRow(platforms, 3)
        assertEquals("你还未安装QQ客户端!", ShadowToast.getTextOfLatestToast())

        // 包列表里有微信时交给友盟，友盟找不到微信 App：分享框关闭，页面不变
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // The toast count is taken before the tap, which proves this path shows no toast.
        val toasts = ShadowToast.shownToastCount()
        dialog.show()
        // With the package listed, row 1 passes the share to the share library, which closes the
        // dialog quietly and leaves the page open.
        tapRow(platforms, 1)
        assertFalse(dialog.isShowing)
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertFalse(web.isFinishing)
    }

    @Test
    fun alipayEndsUnpaidAndOpensTheOrders() {
        val web = open()
        // With no preset result, PayTask does not report success, so the app shows the failure
        // toast, finishes and opens the orders screen.
        web.pageCalls("""{"actionType":4,"orderStr":"app_id=2021&biz_content=P205"}""")
        job.await { shadowOf(web).peekNextStartedActivity() != null }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        assertTrue(web.isFinishing)
        job.next(web, MyOrderActivity::class.java)
    }

    @Test
    fun paidAlipayStaysAndThePayResultScreenShowsTheOrder() {
        val web = open()
        // Presets PayTask's result for the next payment. The finally clears it, so other tests get
        // the default behaviour again.
        PayTask.setResultForTest(mapOf("resultStatus" to "9000"))
        try {
            web.pageCalls("""{"actionType":4,"orderStr":"app_id=2021&biz_content=P205"}""")
            job.await { ShadowToast.getTextOfLatestToast() == "支付成功" }
        } finally {
            PayTask.setResultForTest(null)
        }
        assertFalse(web.isFinishing)
        // actionType 6 carries the order details for the result screen. That screen opens only
        // after a delay, so nothing has started at once and 500 ms of idling is needed.
        web.pageCalls("""{"actionType":6,"content":{"payType":"支付宝","orderAmount":"19.90",
            "orderCode":"NO20260101","orderDate":"2026-01-01 10:00","url":"$page"}}""")
        assertNull(started(web))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val result = job.next(web, PayResultActivity::class.java)
        assertEquals(listOf("支付宝", "19.90", "2026-01-01 10:00", "NO20260101"),
            listOf(R.id.tv_pay_type, R.id.tv_pay_money, R.id.tv_pay_time, R.id.tv_pay_order_number)
                .map { result.findViewById<TextView>(it).text.toString() })
        result.findViewById<View>(R.id.btn_back).performClick()
        // The back button reopens the web page named by the url field of the order.
        assertEquals(page, started(result).getStringExtra(Constant.DETAILURL))
    }

    /** The real WeChat SDK finds no WeChat app (no signature to check) and sends nothing. */
    private fun weChatFoundAbsent() = ShadowLog.getLogs().any { it.msg == "sendReq failed for wechat app signature check failed" }

    @Test
    fun weChatPayFindsNoWeChat() {
        val web = open()
        // actionType 5 carries the pay request fields as an object. With no client found, the SDK
        // logs the failure and no screen starts.
        web.pageCalls("""{"actionType":5,"orderStr":{"appid":"${UrlUtils.APP_WEIXIN_ID}","partnerid":"1900000109",
            "sign":"C380BEC2","prepayid":"wx2017","noncestr":"5K8264IL","timestamp":"1412000000","package":"Sign=WXPay"}}""")
        assertTrue(weChatFoundAbsent())
        assertNull(started(web))
    }

    @Test
    fun miniProgramFindsNoWeChat() {
        val web = open()
        // actionType 17 passes a mini-program path and ends the same way: the same log line
        // appears and no screen starts.
        web.pageCalls("""{"actionType":17,"content":"pages/course/index?id=P205"}""")
        assertTrue(weChatFoundAbsent())
        assertNull(started(web))
    }
}
