/*
 * Serializable record for one message. Its two numeric fields, msgType and quickReply, are
 * nullable Ints, so an unset value is null, not 0.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

class MessageCenterContentBean : Serializable {

    var userImg: String? = null
    var userLabel: String? = null
    var msgDateTimeStr: String? = null
    var quickReplyUrl: String? = null
    var msgSubTitle: String? = null
    var msgContent: String? = null
    var userName: String? = null
    var msgType: Int? = null
    var detailUrl: String? = null
    var quickReply: Int? = null
    var msgTitle: String? = null
    var msgDateTime: String? = null
}
