/*
 * Carries a live room's identifiers, teacher details, counts and screen status as nullable fields,
 * with share data nested in a ShareBean.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

class TXLiveBean : Serializable {

    var classId: String? = null
    var isFollow: Int? = null
    /**
     * Fan and watch counts are strings, so they stay as text rather than numbers.
     */
    var fansCount: String? = null
    var loginUserId: String? = null
    var roomName: String? = null
    var roomNo: String? = null
    var roomId: String? = null
    var screenStatus: Int? = null //横竖屏
    var teacherId: String? = null //老师id
    var teacherName: String? = null //老师名称
    var teacherPicture: String? = null //老师头像
    var userSig: String? = null
    var watchCount: String? = null //观看人数
    var shareInfo: ShareBean? = null
}
