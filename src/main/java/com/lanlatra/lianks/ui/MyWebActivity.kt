/*
 * Shows the web page whose address arrives in the DETAILURL extra and bridges the page's
 * JavaScript calls to native actions. MyWebViewClient registers a handler whose payload goes to
 * addFunction, which picks an action by "actionType": close, share button, payment, live or
 * meeting screens, login, or a mini-program launch. For uploads, MyWebChromeClient stores the
 * pending ValueCallback and shows SelectDialog, and onItemClick starts a gallery or camera
 * request. onActivityResult then either crops first through cropPhoto or hands the file straight
 * to postFile, which answers the callback. The pic flag, fileName and outputUri carry state
 * between these steps.
 */
package com.lanlatra.lianks.ui

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.lanlatra.common.utils.FileUtil
import com.lanlatra.common.utils.LogUtils
import com.lanlatra.common.utils.PermissionsUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.alipay.AlipayUtils
import com.lanlatra.lianks.alipay.OnApliyResultListenter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.PayResultBean
import com.lanlatra.lianks.bean.ShareBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.event.ChangeUserEvent
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.ui.model.MyWebModel
import com.lanlatra.lianks.ui.present.MyWebPresent
import com.lanlatra.lianks.ui.view.MyWebView
import com.lanlatra.lianks.wight.SelectDialog
import com.lanlatra.lianks.wight.ShareDialog
import com.lanlatra.lianks.wight.WVJBWebViewClient
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File
import java.io.IOException

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MyWebActivity : BaseActivity<MyWebModel, MyWebView, MyWebPresent>(), MyWebView, SelectDialog.OnItemOnClicker {
    private var mSelectDialog: SelectDialog? = null
    /**
     * Pending callback from onShowFileChooser; it is answered once (with Uris or null) and then
     * set to null, so a later chooser starts clean.
     */
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Pending single-Uri callback from the openFileChooser overloads, answered and cleared the
     * same way as mUploadCallbackAboveL.
     */
    private var mUploadFile: ValueCallback<Uri>? = null
    private var url: String? = null
    private var webViewClient: MyWebViewClient? = null
    /**
     * Set true by any onActivityResult; until then every onResume calls initData again, which
     * reloads the page and re-registers MyReceiver.
     */
    private var pic: Boolean = false
    private var fileName: File? = null//声明一个文件对象用来存储图片，这个图片用来存储拍照后的图片
    /**
     * Target file Uri for the crop step, set in cropPhoto and read back on GALLERY_PICTURE_CUT;
     * the direct camera path also stores fileName's Uri here.
     */
    private var outputUri: Uri? = null
    private var nFile: File? = null//裁剪输出的图片文件
    /**
     * Filled from the first entry of an actionType 1 content array.
     */
    private var shareUrl: String? = null
    var mShareDialog: ShareDialog? = null
    /**
     * Set true by actionType 4 (non-empty order) and 5; once true, the back key finishes the
     * screen instead of stepping back in WebView history.
     */
    private var isPay: Boolean? = false
    /**
     * Product id from actionType 9, used as the key prefix for saved progress; with the initial
     * empty value the key is just "hf".
     */
    private var hkProId: String? = ""
    /**
     * Index 0 holds the domain of the page address and index 1 the pay host; both are handed to
     * synCookies in initData and after a login event.
     */
    private val mHostName = arrayOfNulls<String>(2)
    /**
     * On a "putms" broadcast the "Progress" extra (0 when absent) is stored under hkProId + "hf",
     * e.g. hkProId "12" gives key "12hf". The receiver is registered in initWebView and
     * unregistered in onDestroy.
     */
    var MyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "putms") {
                // 按产品记录播放进度
                PreUtils().putInt(this@MyWebActivity, """${hkProId!!}${"hf"}""", intent.getIntExtra("Progress", 0))
            }
        }
    }

    /**
     * Dialog labels, filled only when the dialog is first built; their order has to match the
     * positions tested in onItemClick.
     */
    private val mStrings = ArrayList<String>()
    /**
     * Positions 0 and 1 both pick from the gallery, and 2 and 3 both use the camera. Positions 0
     * and 2 upload the file directly, while 1 and 3 go through the crop step first. Any other
     * position cancels the pending upload.
     */
    override fun onItemClick(position: Int) {
        if (position == 0) {
            selectPictures()
        } else if (position == 1) {
            selectPicture()
        } else if (position == 2) {
            takePhones()
        } else if (position == 3) {
            takePhone()
        } else {
            clearUpload()
        }
    }

    /**
     * Answers whichever chooser callback is pending with null. The WebView waits for an answer
     * before it opens another chooser, and setting the field to null prevents answering the same
     * callback twice.
     */
    private fun clearUpload() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL!!.onReceiveValue(null)
            mUploadCallbackAboveL = null
        }
        if (this.mUploadFile != null) {
            mUploadFile!!.onReceiveValue(null)
            mUploadFile = null
        }
    }

    /**
     * Needs storage permission before showing the share dialog. The dialog is created once and
     * reused with each new ShareBean; a denied permission leaves the call without effect.
     */
    override fun shareDialog(shareBean: ShareBean) {
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        PermissionsUtils.checkPermissions(this@MyWebActivity, perms, PermissionsUtils.PERMISSIOM_WRITE_EXTERNAL_STORAGE, object : PermissionsUtils.PermissionsResultListener {
            override fun onSuccessful() {
                if (mShareDialog == null) {
                    mShareDialog = ShareDialog(this@MyWebActivity)
                }
                mShareDialog!!.setShareUrl(shareBean)
                mShareDialog!!.show()
            }

            override fun onFailure() {

            }
        })
    }

    /**
     * url may be null when the extra is missing, and initData then throws at url!!.
     */
    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        url = intent.getStringExtra(Constant.DETAILURL)
    }

    /**
     * The host names are filled and synCookies runs before initWebView calls loadUrl, so the
     * cookies are in place for the first load.
     */
    override fun initData() {
        mHostName[0] = Utils().getDomain(url!!)
        mHostName[1] = UrlUtils.URL_WEB_PAY
        presenter!!.synCookies(this@MyWebActivity, findViewById(R.id.webView), mHostName)
        initWebView()

        findViewById<ImageButton>(R.id.ib_right_share).setOnClickListener { share() }
        // The top-left button steps back through WebView history and only closes the screen when
        // there is none.
        findViewById<ImageButton>(R.id.top_bar_left_img).setOnClickListener {
            if (findViewById<WebView>(R.id.webView).canGoBack()) {
                findViewById<WebView>(R.id.webView).goBack()
            } else finish()
        }
        findViewById<ImageButton>(R.id.top_bar_close).setOnClickListener { finish() }
    }

    /**
     * Asks the page through the WEBVIEW_HANDER_SHAREY bridge handler; the page's reply is handed
     * to the presenter's shareData.
     */
    private fun share() {
        webViewClient!!.callHandler(Constant.WEBVIEW_HANDER_SHAREY!!, null, object : WVJBWebViewClient.WVJBResponseCallback {
            override fun callback(data: Any?) {
                LogUtils.loge("callback=====$data")
                presenter!!.shareData(data)
            }
        })
    }

    /**
     * Applies the WebView settings, attaches both clients, loads url and registers MyReceiver.
     * Because onResume can call this repeatedly, each call repeats all of these steps.
     */
    private fun initWebView() {
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true// 支持js
        findViewById<WebView>(R.id.webView).settings.allowFileAccess = true // 设置允许访问文件数据
        findViewById<WebView>(R.id.webView).settings.setAllowFileAccessFromFileURLs(false)
        findViewById<WebView>(R.id.webView).settings.setAllowUniversalAccessFromFileURLs(false)
        findViewById<WebView>(R.id.webView).settings.setBlockNetworkImage(false)
        // Mixed content mode and the third-party cookie setting exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById<WebView>(R.id.webView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            CookieManager.getInstance().setAcceptThirdPartyCookies(findViewById<WebView>(R.id.webView), true)
        }
        val dir = applicationContext.cacheDir.absolutePath
        findViewById<WebView>(R.id.webView).settings.setAppCachePath(dir)
        findViewById<WebView>(R.id.webView).settings.setAppCacheEnabled(true)

        findViewById<WebView>(R.id.webView).settings.setAppCacheEnabled(true)// 启用H5应用缓存

        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true// 启用本地存储

        findViewById<WebView>(R.id.webView).settings.setBlockNetworkImage(false)//允许显示网络图像

        findViewById<WebView>(R.id.webView).settings.useWideViewPort = true //将图片调整到适合webView的大小

        findViewById<WebView>(R.id.webView).settings.allowFileAccess = true // 设置允许访问文件数据

        findViewById<WebView>(R.id.webView).settings.setSupportZoom(true)//支持缩放

        findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true//缩放至屏幕的大小
        // The client is also kept in webViewClient so that share() can call bridge handlers
        // through it.
        findViewById<WebView>(R.id.webView).webChromeClient = MyWebChromeClient()
        webViewClient = MyWebViewClient(findViewById<WebView>(R.id.webView))
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        findViewById<WebView>(R.id.webView).loadUrl(url)
        // The filter's "putms" action must match the action tested in MyReceiver.onReceive.
        val intentFilter = IntentFilter()
        intentFilter.addAction("putms")
        registerReceiver(MyReceiver, intentFilter)//与上面的ACTION匹配
    }

    override fun createModel(): MyWebModel {
        return MyWebModel()
    }

    override fun createView(): MyWebView {
        return this
    }

    override fun createPresenter(): MyWebPresent {
        return MyWebPresent()
    }


    /**
     * Dispatches one bridge message by its integer "actionType", for example
     * {"actionType":4,"orderStr":"..."} starts a payment. A missing key raises JSONException,
     * which is caught and only printed, but a value of the wrong type fails its cast with an
     * exception that is not a JSONException.
     */
    internal fun addFunction(mScript: JSONObject) {
        val strings: JSONArray
        try {
            val fun_id = mScript.getInt("actionType")
            when (fun_id) {
                0 -> finish()
                1 -> {
                    // Shows the share button only when the array has at least one entry, and keeps
                    // entry 0.
                    strings = mScript.get("content") as JSONArray
                    if (strings.length() > 0) {
                        findViewById<ImageButton>(R.id.ib_right_share).visibility = View.VISIBLE
                        shareUrl = strings.get(0) as String
                    }
                }
                3 -> {
                }
                2 -> {
                    strings = mScript.get("content") as JSONArray
                    strings.length()

                }
                4 -> {
                    // An empty orderStr does nothing; otherwise isPay is set before the payment
                    // starts, so the back key already finishes the screen while paying.
                    val orderStr = mScript.getString("orderStr")
                    if (orderStr.length > 0) {
                        isPay = true
                        startPay(orderStr)
                    }

                }
                5 -> {
                    // Here orderStr is a JSON object, not a string, and it goes to the presenter's
                    // weChatPay unchanged.
                    val orderStrs = mScript.get("orderStr") as JSONObject
                    isPay = true
                    weChatPay(orderStrs)
                }

                404 -> Utils().toLoginActivity(this@MyWebActivity, LoginActivity::class.java)
                6 -> {
                    val payResult = mScript.get("content") as JSONObject
                    // The result screen opens after a 500 ms delay posted on the WebView.
                    findViewById<WebView>(R.id.webView).postDelayed({ toPayResult(payResult) }, 500)

                }
                9 -> {
                    // content[0] is the product id and content[1] the replay address. hkProId is
                    // saved before the permission check, so progress broadcasts are keyed by this
                    // product. When checkPublishPermission returns false, only the toast is shown
                    // and the page has to send the action again.
                    strings = mScript.get("content") as JSONArray
                    val productId = strings.get(0).toString()
                    hkProId = strings.get(0).toString()
                    if (checkPublishPermission()) {
                        val replayIntent = Intent(this@MyWebActivity, TXLiveActivity::class.java)
                        replayIntent.putExtra("productId", productId)
                        replayIntent.putExtra("url", strings.get(1).toString())
                        startActivity(replayIntent)
                    } else {
                        ToastUtils.showToast(this@MyWebActivity, "请前往设置页面打开相机等相关权限！")
                    }
                }
                10 -> {
                    strings = mScript.get("content") as JSONArray
                    // content[2] must parse as an integer, and content[3] equal to "1" opens
                    // TXMeetActivity. Any other value opens TXLiveActivity with content[0] as the
                    // product id.
                    val id = strings.get(2).toString()
                    if (checkPublishPermission()) {
                        if (strings.get(3).toString() == "1") {
                            val intentTx = Intent(this, TXMeetActivity::class.java)
                            intentTx.putExtra("productId", Integer.parseInt(id))
                            intentTx.putExtra("qqproductId", strings.get(0).toString())
                            intentTx.putExtra("creatOr", false)
                            intentTx.putExtra("url", "")
                            startActivity(intentTx)
                        } else {
                            val liveIntent = Intent(this@MyWebActivity, TXLiveActivity::class.java)
                            liveIntent.putExtra("productId", strings.get(0).toString())
                            liveIntent.putExtra("creatOr", false)
                            liveIntent.putExtra("url", "")
                            startActivity(liveIntent)
                        }
                    } else {
                        ToastUtils.showToast(this@MyWebActivity, "请前往设置页面打开相机等相关权限！")
                    }
                }
                17 -> {
                    // The content string is used as the mini-program path; the request goes out
                    // through the API created with UrlUtils.APP_WEIXIN_ID and asks for the release
                    // build.
                    val path = mScript.getString("content")
                    val APP_ID = UrlUtils.APP_WEIXIN_ID// 应用程序AppId
                    val api = WXAPIFactory.createWXAPI(this@MyWebActivity, APP_ID)
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = "gh_000000000000"
                    req.path = path
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
                    api.sendReq(req)
                }

                else -> {
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * isSuccess is always true here. All five keys must be present: a missing one throws before
     * startAction, so no result screen opens and this screen stays open.
     */
    private fun toPayResult(orderStr: JSONObject) {
        val payResult = PayResultBean()
        payResult.isSuccess = true
        try {
            payResult.payType = orderStr.getString("payType")
            payResult.orderMoney = orderStr.getString("orderAmount")
            payResult.orderNumber = orderStr.getString("orderCode")
            payResult.orderTime = orderStr.getString("orderDate")
            payResult.url = orderStr.getString("url")
            PayResultActivity().startAction(this, payResult)
            finish()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Only a failed payment is handled here, by opening MyOrderActivity and closing this screen; a
     * successful payment triggers nothing in this callback.
     */
    private fun startPay(orderInfo: String) {
        AlipayUtils.startApliyPay(this, orderInfo, object : OnApliyResultListenter {
            override fun onApliyPayResult(isSuccess: Boolean) {
                if (!isSuccess) {
                    Utils().toActivity(this@MyWebActivity, MyOrderActivity::class.java)
                    finish()
                }
            }
        })

    }

    /**
     * pic is set for every result, OK or not, so later resumes no longer reload the page. Each
     * request code maps to either the crop step or a direct postFile. A result other than
     * RESULT_OK answers the pending chooser with null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pic = true
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.CAMERA_REQUEST_CODE) {//拍照后返回更新：
                // fileName was set by takePhone before the camera launched, and the photo now goes
                // on to the crop step.
                cropPhoto(Uri.fromFile(fileName))
            } else if (requestCode == Constant.CAMERA_REQUEST_CODES) {
                // Direct camera upload: fileName's path is uploaded without cropping.
                outputUri = Uri.fromFile(fileName)
                postFile(outputUri!!.path)
            } else if (requestCode == Constant.GALLERY_REQUEST_CODE) {//选择相册后的返回
                // A gallery result with no data Uri leaves the chooser callback pending.
                if (data!!.data != null) {
                    cropPhoto(data.data)
                }
            } else if (requestCode == Constant.GALLERY_REQUEST_CODES) {//选择相册后的返回
                if (data!!.data != null) {
                    // FileUtil.getFilePath turns the returned content into a file path that
                    // postFile can open.
                    postFile(FileUtil.getFilePath(this, data))
                }
            } else if (requestCode == Constant.GALLERY_PICTURE_CUT) {//裁剪后的返回
                try {
                    // outputUri is the file that cropPhoto created as the crop target.
                    postFile(outputUri!!.path)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (requestCode == Activity.RESULT_CANCELED) {
                clearUpload()
            }

        } else {
            clearUpload()
        }
    }

    /**
     * Creates an empty file named by the current millisecond plus "header.png" in
     * FileUtil.createFilePath, replacing any file with the same name, and uses it as the crop
     * output. An IOException is only printed, and the crop still starts.
     */
    private fun cropPhoto(uri: Uri?) {
        nFile = File(FileUtil.createFilePath(this) + "/" + System.currentTimeMillis() + "header.png")//创建一个文件对象
        try {
            if (nFile!!.exists()) {
                nFile!!.delete()
            }
            nFile!!.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        outputUri = Uri.fromFile(nFile)
        startActivityForResult(FileUtil.cropPhoto(uri!!, outputUri!!), Constant.GALLERY_PICTURE_CUT)
    }

    /**
     * 提交图片
     */
    @Throws(Exception::class)
    fun postFile(path: String?) {
        val file = File(path)
        if (file.exists() && file.length() > 0) {
            val uri = Uri.fromFile(file)
            if (this.mUploadFile != null) {
                mUploadFile!!.onReceiveValue(uri)
                mUploadFile = null
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL!!.onReceiveValue(arrayOf(uri))
                mUploadCallbackAboveL = null
            }
        }
    }

    /*********************** 微信支付 */
    private fun weChatPay(strings: JSONObject) {
        // The JSON order object is passed through to the presenter unchanged.
        presenter!!.weChatPay(this@MyWebActivity, strings)
    }


    override fun onResume() {
        super.onResume()
        // Until some activity result has arrived, every resume runs initData again.
        if (!pic) {
            initData()
        }
    }


    /**
     * The labels are added only when the dialog is first built, so repeated calls do not duplicate
     * them; later calls just show the same dialog again.
     */
    private fun updateHeader() {
        if (mSelectDialog == null) {
            mStrings.add(resources.getString(R.string.select_form_album))
            mStrings.add(resources.getString(R.string.select_form_albums))
            mStrings.add(resources.getString(R.string.take_photos))
            mStrings.add(resources.getString(R.string.take_photoss))
            mSelectDialog = SelectDialog(this)
            mSelectDialog!!.setDialogData(mStrings, this)
        }
        mSelectDialog!!.show()

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only handles back when the WebView has history; otherwise the default handling runs,
        // which normally closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webView).canGoBack()) {
            if (isPay!!) {
                finish()
            } else {
                findViewById<WebView>(R.id.webView).goBack()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        if (findViewById<WebView>(R.id.webView) != null) {
            // The page is blanked and its history cleared, then the WebView is detached from its
            // parent before destroy().
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            findViewById<WebView>(R.id.webView).clearHistory()

            val webView = findViewById<WebView>(R.id.webView)
            (webView.parent as ViewGroup).removeView(webView)
            webView.destroy()
        }
        // Balances the registerReceiver call in initWebView.
        unregisterReceiver(MyReceiver)
        super.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_web
    }

    /**
     * Updates the top bar from page titles and routes file-chooser requests into the upload
     * dialog.
     */
    inner class MyWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)

            // The close button appears once the WebView shows any address other than the one it
            // was opened with.
            if (url != view.url) {
                findViewById<ImageButton>(R.id.top_bar_close).visibility = View.VISIBLE
            }
            // A title that is just the page address is not shown.
            if (title != null && title != view.url) {
                val topBarText = findViewById<TextView>(R.id.top_bar_text)
                topBarText.text = title
            }
        }


        // 旧版WebView的文件选择回调
        override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
            // Every older openFileChooser overload funnels into the single-argument form, so the
            // extra arguments are ignored.
            openFileChooser(uploadMsg)
        }

        fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
            openFileChooser(uploadMsg)
        }

        fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
            // The new callback replaces the field, and the dialog decides how it will later be
            // answered.
            this@MyWebActivity.mUploadFile = uploadMsg
            updateHeader()
        }

        // For Android 5.0
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            // Any earlier pending callback is answered with null before the new one is stored.
            // Returning true tells the WebView that this activity will answer the callback later.
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL!!.onReceiveValue(null)
            }
            mUploadCallbackAboveL = filePathCallback
            updateHeader()
            return true
        }
    }

    /**
     * 初始化WebViewClient
     */
    inner class MyWebViewClient(mWebView: WebView) : WVJBWebViewClient(mWebView) {

        /**
         * The page calls WEBVIEW_HANDER with an object whose "data" member is the action passed to
         * addFunction, e.g. {"data":{"actionType":0}} closes the screen.
         */
        init {

            registerHandler(Constant.WEBVIEW_HANDER, object : WVJBWebViewClient.WVJBHandler {

                override fun request(data: Any?, callback: WVJBWebViewClient.WVJBResponseCallback) {
                    LogUtils.loge("registerHandler=====$data")
                    val mScript: JSONObject
                    try {
                        mScript = (data as JSONObject).get("data") as JSONObject
                        addFunction(mScript)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })


        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            // url!! throws if the WebView reports a null address here.
            LogUtils.loge("url====${url!!}")
        }

        /**
         * Links that start with "tel" after trimming, e.g. " tel:123", are consumed: true stops
         * the load, and nothing else is done with them.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // 在这里判断url并做相应的处理，可以拦截跳转
            if (url.trim { it <= ' ' }.startsWith("tel")) {
                return true
            }

            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling makes the WebView abort the load instead of continuing past the
            // certificate error.
            handler!!.cancel()// 证书校验失败时中止加载
        }
    }

    /**
     * After a login event, cookies for both hosts in mHostName are synced into the WebView again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeUserEvent(event: ChangeUserEvent) {
        if (event.islogin) {
            presenter!!.synCookies(this@MyWebActivity, findViewById(R.id.webView), mHostName)
        }
    }

    private val REQ_PERMISSION_CODE = 0x1000
    /**
     * 检查权限
     */
    private fun checkPublishPermission(): Boolean {
        // From API 23 on, this collects whichever of the four permissions are not granted and
        // requests them together. For example, if only the camera is denied, [CAMERA] is requested
        // and false is returned. Below API 23 it always returns true.
        if (Build.VERSION.SDK_INT >= 23) {
            var permissionWriteStorage = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val permissionCamera = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
            val permissionMICROPHONE = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO)
            val permissionReadStorage = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
            val permissions = ArrayList<String>()
            if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA)
            }
            if (permissionMICROPHONE != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }
            if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (permissions.size != 0) {
                ActivityCompat.requestPermissions(this, permissions.toTypedArray(),
                        REQ_PERMISSION_CODE)
                return false
            }
        }
        return true
    }

    /**
     * Opens a gallery pick with request code GALLERY_REQUEST_CODE, which leads to the crop step.
     */
    private fun selectPicture() {
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionsUtils.checkPermissions(this@MyWebActivity, perms, PermissionsUtils.PERMISSIOM_EXTERNAL_STORAGE, object : PermissionsUtils.PermissionsResultListener {
            override fun onSuccessful() {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                this@MyWebActivity.startActivityForResult(intent, Constant.GALLERY_REQUEST_CODE)
            }

            override fun onFailure() {

            }
        })
    }

    /**
     * Same gallery pick as selectPicture but with GALLERY_REQUEST_CODES, which uploads the chosen
     * file without cropping.
     */
    private fun selectPictures() {
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionsUtils.checkPermissions(this@MyWebActivity, perms, PermissionsUtils.PERMISSIOM_EXTERNAL_STORAGE, object : PermissionsUtils.PermissionsResultListener {
            override fun onSuccessful() {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                this@MyWebActivity.startActivityForResult(intent, Constant.GALLERY_REQUEST_CODES)
            }

            override fun onFailure() {

            }
        })
    }

    /**
     * 拍照
     */
    private fun takePhone() {
        // fileName is set before the permission check, because onActivityResult reads it when the
        // camera returns to find where the photo was written.
        fileName = File(FileUtil.createFilePath(this@MyWebActivity) + "/" + System.currentTimeMillis() + ".png")//创建一个文件对象
        val perms = arrayOf(Manifest.permission.CAMERA)
        PermissionsUtils.checkPermissions(this@MyWebActivity, perms, PermissionsUtils.PERMISSIOM_CAMERA, object : PermissionsUtils.PermissionsResultListener {
            override fun onSuccessful() {
                val intent = Intent("android.media.action.IMAGE_CAPTURE")
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileName))
                this@MyWebActivity.startActivityForResult(intent, Constant.CAMERA_REQUEST_CODE)//跳转到调用系统相机
            }

            override fun onFailure() {

            }
        })

    }

    /**
     * Same as takePhone except for the request code CAMERA_REQUEST_CODES, which uploads the photo
     * without cropping.
     */
    private fun takePhones() {
        fileName = File(FileUtil.createFilePath(this@MyWebActivity) + "/" + System.currentTimeMillis() + ".png")//创建一个文件对象
        val perms = arrayOf(Manifest.permission.CAMERA)
        PermissionsUtils.checkPermissions(this@MyWebActivity, perms, PermissionsUtils.PERMISSIOM_CAMERA, object : PermissionsUtils.PermissionsResultListener {
            override fun onSuccessful() {
                val intent = Intent("android.media.action.IMAGE_CAPTURE")
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileName))
                this@MyWebActivity.startActivityForResult(intent, Constant.CAMERA_REQUEST_CODES)//跳转到调用系统相机
            }

            override fun onFailure() {

            }
        })

    }


    /**
     * Puts the address in DETAILURL, which initIntent reads; being an instance method, it needs an
     * instance to call it.
     */
    fun startAction(context: Context, detailUrl: String?) {
        val intent = Intent(context, MyWebActivity::class.java)
        intent.putExtra(Constant.DETAILURL, detailUrl)
        Utils().toActivity(context, intent)
    }

    /**
     * Also puts productId under Constant.PRODUCTID next to the address.
     */
    fun startAction(context: Context, detailUrl: String?, productId: String?) {
        val intent = Intent(context, MyWebActivity::class.java)
        intent.putExtra(Constant.DETAILURL, detailUrl)
        intent.putExtra(Constant.PRODUCTID, productId)
        Utils().toActivity(context, intent)
    }
}
