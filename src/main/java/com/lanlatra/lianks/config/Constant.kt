/*
 * App-wide constants plus one mutable slot for WeChat authorization data.
 */
package com.lanlatra.lianks.config

object Constant {
    //接口结果码：成功；未登录或登录已失效
    const val RESULT_SUCCESS_CODE = 200
    /**
     * On this code UpImgRequestSubscriber clears the stored token and posts NoLoginEorrorEvent.
     */
    const val RESULT_CODE_LOGIN = 401

    //拍照、相册与裁剪的请求码
    const val CAMERA_REQUEST_CODE = 1001
    /**
     * The five request codes are distinct, 1001 to 1005, so onActivityResult can tell them apart.
     */
    const val CAMERA_REQUEST_CODES = 1002
    const val GALLERY_REQUEST_CODE = 1003
    const val GALLERY_REQUEST_CODES = 1004
    const val GALLERY_PICTURE_CUT = 1005

    const val PLAYER_APLIY_SDK_PAY_FLAG = 1

    //Intent 参数名
    const val DETAILURL = "DETAILURL"
    const val PRODUCTID = "PRODUCTID"
    const val PAY_RESULT = "PAY_RESULT"
    const val PROTOCAL_CODE = "PROTOCAL_CODE"
    const val PROTOCAL_TYPE = "PROTOCAL_TYPE"
    const val TEACHER_ID = "TEACHER_ID"

    //网页 JS 桥的方法名：网页调用 App、App 向网页取分享内容
    const val WEBVIEW_HANDER = "appHandler"
    val WEBVIEW_HANDER_SHAREY: String? = "shareHandler"

    //微信授权信息：name、iconurl、unionid
    var maps: MutableMap<String, String>? = null
}
