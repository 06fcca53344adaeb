/*
 * Declares two success-only callbacks, one for a TrainHBean ArrayList and one for a paged CourBean
 * list, and neither has an error counterpart.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean

import java.util.ArrayList

interface WorkView : BaseView {

    fun getWorkHListSuc(t: BaseDTO<ArrayList<TrainHBean>>)

    fun getWorkHAllListSuc(t: BaseDTO<Page<CourBean>>)
}
