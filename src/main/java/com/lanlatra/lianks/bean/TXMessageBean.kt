/*
 * Every field is a nullable String, so type is matched as text, not as a number.
 */
package com.lanlatra.lianks.bean

/**
 * 直播间与会议的聊天消息；type 为消息命令码
 */
class TXMessageBean {
    var id: String? = null
    var name: String? = null
    var message: String? = null
    var type: String? = null
    var teacherid: String? = null
    var userId: String? = null
    var userName: String? = null
    var userAvatar: String? = null
    var content: String? = null
    var userLevel: String? = null
}
