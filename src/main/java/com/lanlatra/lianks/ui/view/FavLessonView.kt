/*
 * Declares callbacks for a TrainHBean tag list and a paged CourBean list, but only the list has an
 * error callback; the tag request has none.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean

import java.util.ArrayList

interface FavLessonView : BaseView {

    //获取收藏标签列表
    fun getCollectTagsSuc(t: BaseDTO<ArrayList<TrainHBean>>)

    //收藏列表
    fun getCollectListSuc(t: BaseDTO<Page<CourBean>>)
    fun getCollectListErr(t: BaseDTO<Page<CourBean>>)

}
