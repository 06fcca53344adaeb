/*
 * Both ints default to 0, which matches neither content type.
 */
package com.lanlatra.lianks.bean

/**
 * 启动广告：contentType 1 图片，2 视频；duration 为倒计时秒数
 */
class LaunchBean {
    var content: String? = null
    var contentType: Int = 0
    var openUrl: String? = null
    var duration: Int = 0
}
