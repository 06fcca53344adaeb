package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page

/**
 * Three course lists, each with its own Suc/Err pair of Page<CourBean>.
 */
interface MyLessonView : BaseView {
    // 观看过的课程

    fun getMyLiveWatchListSuc(t: BaseDTO<Page<CourBean>>)

    /**
     * Error callback for the watched list, with the same paged type.
     */
    fun getMyLiveWatchListErr(t: BaseDTO<Page<CourBean>>)

    ///  看过的课程
    fun getMyLiveLookedListSuc(t: BaseDTO<Page<CourBean>>)

    /**
     * Error callback for the looked list, kept separate from the watched list.
     */
    fun getMyLiveLookedListErr(t: BaseDTO<Page<CourBean>>)

    //预约过的课程
    fun getMyLiveListSuc(t: BaseDTO<Page<CourBean>>)

    /**
     * Error callback for the reserved list, with the same paged type.
     */
    fun getMyLiveListErr(t: BaseDTO<Page<CourBean>>)
}
