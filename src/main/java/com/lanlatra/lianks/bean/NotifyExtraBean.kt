/*
 * type defaults to 0, so an unset type takes the non-web branch.
 */
package com.lanlatra.lianks.bean

/**
 * 推送附加字段：type 1 时 url 为网页地址，否则 url 为首页的页签名
 */
class NotifyExtraBean {
    var type: Int = 0
    var url: String? = null
}
