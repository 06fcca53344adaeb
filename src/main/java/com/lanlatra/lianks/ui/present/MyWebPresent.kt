/*
 * Sets up a WebView and handles data sent from its page. synCookies writes login and device
 * cookies for each host, and shareData turns a JSON share message into a ShareBean for the view's
 * dialog. weChatPay builds a WeChat PayReq from an order JSON and sends it. Only shareData calls
 * the view.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.bean.ShareBean
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.ui.MyWebActivity
import com.lanlatra.lianks.ui.model.MyWebModel
import com.lanlatra.lianks.ui.view.MyWebView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MyWebPresent : BasePresenter<MyWebModel, MyWebView>() {
    fun synCookies(context: MyWebActivity, mWebView: WebView, mHostName: Array<String?>) {
        // This is required before CookieSyncManager.getInstance is used below API 21.
        CookieSyncManager.createInstance(context)
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true)
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // All cookies are cleared first, so each call replaces the whole cookie set and a token
        // from an earlier login is not left behind.
        cookieManager.removeSessionCookie()
        cookieManager.removeAllCookie()
        for (hostName in mHostName) {
            // The Token cookie is set only when a token is stored; the other five cookies go to
            // every host.
            if (PreUtils().getToken(context) != null) {
                cookieManager.setCookie(hostName, "Token=" + PreUtils().getToken(context))
            }
            cookieManager.setCookie(hostName, "language=" + PreUtils().getLanguage(context))
            cookieManager.setCookie(hostName, "deviceType=${UrlUtils.ANDROID}")
            cookieManager.setCookie(hostName, "appVersion=" + Utils().getAppCodeOrName(context))
            cookieManager.setCookie(hostName, "deviceModel=" + Build.MODEL)
            cookieManager.setCookie(hostName, "appName=" + context.getString(R.string.app_name1))
        }

        // Before API 21 cookies are persisted through CookieSyncManager; from 21 on,
        // CookieManager.flush does it.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync()
        } else {
            cookieManager.flush()
        }
    }

    /**
     * 处理分享数据
     */
    fun shareData(data: Any?) {
        try {
            data as JSONObject
            val content = data.get("content") as JSONArray
            val actionType = data.getInt("actionType")
            // Only actionType 1 opens a share dialog, and any other value is ignored. The content
            // array is read by position: 0 link, 1 title, 2 description, 3 picture URL.
            if (actionType == 1) {
                val bean = ShareBean()
                bean.shareUrl = content.getString(0)
                bean.title = content.getString(1)
                bean.desc = content.getString(2)
                bean.picUrl = content.getString(3)
                view!!.shareDialog(bean)
            }
        } catch (e: JSONException) {
            e.printStackTrace()

        }
    }

    /**
     *  微信支付
     */
    fun weChatPay(context: Context, orderStr: JSONObject) {
        val mWxApi = WXAPIFactory.createWXAPI(context, UrlUtils.APP_WEIXIN_ID, true)
        mWxApi.registerApp(UrlUtils.APP_WEIXIN_ID)
        val request: PayReq = PayReq()
        // Each field comes from the lowercase key of the same name, except packageValue, which
        // comes from "package". A missing key throws before sendReq, so nothing is sent.
        try {
            request.appId = orderStr.getString("appid")
            request.partnerId = orderStr.getString("partnerid")
            request.sign = orderStr.getString("sign")
            request.prepayId = orderStr.getString("prepayid")
            request.nonceStr = orderStr.getString("noncestr")
            request.timeStamp = orderStr.getString("timestamp")
            request.packageValue = orderStr.getString("package")
            mWxApi.sendReq(request)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
