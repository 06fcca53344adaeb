/*
 * Only id matters for duplicates: a repeated id is skipped on save.
 */
package com.lanlatra.lianks.bean

/**
 * api/ad/list 的广告，存入 AdvertiesDb 后由首页弹窗展示
 */
class AdvertiesBean {
    var id: String? = null
    var imgUrl: String? = null
    var linkUrl: String? = null
}
