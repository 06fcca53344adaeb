/*
 * Serializable, so it can go into Intent extras; the second group holds the same kinds of values
 * under the live API's field names.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

/**
 * 分享内容；shareImg、shareURL、shareDesc、shareTitle 为直播接口下发的字段名
 */
class ShareBean : Serializable {
    var shareUrl: String? = null
    var title: String? = null
    var desc: String? = null
    var picUrl: String? = null

    var shareImg: String? = null
    var shareURL: String? = null
    var shareDesc: String? = null
    var shareTitle: String? = null
}
