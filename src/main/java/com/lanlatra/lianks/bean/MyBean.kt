/*
 * Every field is a nullable String, medalCount included, so counts arrive as text and must be
 * parsed before any arithmetic.
 */
package com.lanlatra.lianks.bean

/**
 * 我的页面：宫格项（title、tips、icon、desc、url）与基本信息（baseInfo）共用
 */
class MyBean {
    var title: String? = null
    var tips: String? = null
    var icon: String? = null
    var desc: String? = null
    var url: String? = null

    var userPicture: String? = null
    var userGradeIcon: String? = null
    var isAuth: String? = null //1 已认证
    var medalCount: String? = null
    var userId: String? = null
    var nickName: String? = null
}
