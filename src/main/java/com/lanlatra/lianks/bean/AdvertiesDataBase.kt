/*
 * isShow mirrors is_show; findall returns only rows where it is false.
 */
package com.lanlatra.lianks.bean

/**
 * AdvertiesDb 中的一行广告；isShow 表示弹窗已展示过
 */
class AdvertiesDataBase {
    var id: String? = null
    var imgUrl: String? = null
    var linkUrl: String? = null
    var isShow = false
}
