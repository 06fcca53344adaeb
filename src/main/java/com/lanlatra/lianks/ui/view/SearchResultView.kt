/*
 * Declares success and error pairs for a combined SearchBean result, for paged CourBean and
 * TutorBean searches, and for recommended lists of each. Recommendations arrive as plain ArrayList
 * payloads, while searches are paged. In all five pairs, the error callback receives the same
 * payload type as its success callback.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.SearchBean
import com.lanlatra.lianks.bean.TutorBean

import java.util.ArrayList

interface SearchResultView : BaseView {


    //获取搜索列表
    fun getListSuc(t: BaseDTO<SearchBean>)
    fun getListErr(t: BaseDTO<SearchBean>)

    // 训练课 搜索内容
    fun getXLKListSuc(t: BaseDTO<Page<CourBean>>)
    fun getXLKListErr(t: BaseDTO<Page<CourBean>>)

    //导师 搜索内容
    fun getDSListSuc(t: BaseDTO<Page<TutorBean>>)
    fun getDSListErr(t: BaseDTO<Page<TutorBean>>)

    //获取训练课 为你优选
    fun getXLKOurLookSuc(t: BaseDTO<ArrayList<CourBean>>)
    fun getXLKOurLookErr(t: BaseDTO<ArrayList<CourBean>>)

    //获取导师 为你优选
    fun getDSOurLookSuc(t: BaseDTO<ArrayList<TutorBean>>)
    fun getDSOurLookErr(t: BaseDTO<ArrayList<TutorBean>>)

}
