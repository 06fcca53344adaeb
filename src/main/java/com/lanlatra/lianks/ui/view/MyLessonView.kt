/*
 * Declares three success and error pairs for watched, looked-at and reserved courses, and each one
 * takes a paged CourBean list, so the pairs differ only by name.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page

interface MyLessonView : BaseView {
    // 观看过的课程

    fun getMyLiveWatchListSuc(t: BaseDTO<Page<CourBean>>)

    fun getMyLiveWatchListErr(t: BaseDTO<Page<CourBean>>)

    ///  看过的课程
    fun getMyLiveLookedListSuc(t: BaseDTO<Page<CourBean>>)

    fun getMyLiveLookedListErr(t: BaseDTO<Page<CourBean>>)

    //预约过的课程
    fun getMyLiveListSuc(t: BaseDTO<Page<CourBean>>)

    fun getMyLiveListErr(t: BaseDTO<Page<CourBean>>)
}
