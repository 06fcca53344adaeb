/*
 * Shares a web page to WeChat through its Open SDK. Each call creates an API object for the given
 * app id and, if WeChat is not installed, shows a toast and returns. Otherwise it wraps the URL,
 * title, description and thumbnail bitmap into a webpage message and sends it as a request.
 */
package com.lanlatra.lianks.Utils

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

class WxShareUtils {

    //position参数表示分享类型:0：好友，其他：朋友圈
    fun shareWeb(position: Int, context: Context, appId: String, webUrl: String, title: String, content: String, bitmap: Bitmap) {
        val iwxapi = WXAPIFactory.createWXAPI(context, appId)
        if (!iwxapi.isWXAppInstalled) {
            ToastUtil.toastLongMessage("您还没有安装微信！")
            return
        }
        // 初始化一个WXWebpageObject对象
        val webObject = WXWebpageObject()
        //填写跳转地址
        webObject.webpageUrl = webUrl
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(webObject)
        // 填写标题
        msg.title = title
        // 填写内容
        msg.description = content
        // 添加封面图片
        msg.setThumbImage(bitmap)
        // 构造一个Req
        val req = SendMessageToWX.Req()
        req.transaction = "webpage"
        // 添加网页消息
        req.message = msg
        // Only 0 targets a chat session; every other value, negatives included, posts to the
        // Timeline scene.
        if (position == 0) {
            //这里是决定是好友还是朋友圈
            req.scene = SendMessageToWX.Req.WXSceneSession
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline
        }
        // 向微信发送请求。
        iwxapi.sendReq(req)
    }
}
