package com.lanlatra.lianks.bean

import java.io.Serializable

class MessageCenterBean : Serializable {

    /**
     * Counts are nullable Int, so a missing count (null) is distinct from zero.
     */
    var newInteractiveMsgCount: Int? = null
    var newSysMsgCount: Int? = null
    var sysMsg: MessageCenterContentBean? = null
    var interactiveMsg: MessageCenterContentBean? = null
}
