/*
 * Serializable holder for two nullable counts and two nested content records.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

class MessageCenterBean : Serializable {

    var newInteractiveMsgCount: Int? = null
    var newSysMsgCount: Int? = null
    var sysMsg: MessageCenterContentBean? = null
    var interactiveMsg: MessageCenterContentBean? = null
}
