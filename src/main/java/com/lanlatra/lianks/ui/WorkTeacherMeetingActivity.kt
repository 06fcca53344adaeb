/*
 * Shows a course list with a horizontal row of three filter chips above a vertical,
 * pull-to-refresh list filled page by page through the presenter. The intent extra "flag" picks
 * the title and is sent with every list request, and the checked chip's dictValue becomes the
 * request's filter. Tapping a chip stores its dictValue, resets to page one and triggers a
 * refresh. onRefresh and onLoadMore request pages of 10, and getWorkHAllListSuc replaces or
 * appends the results, enabling load-more only while more pages remain. Tapping a course opens its
 * detailUrl in MyWebActivity.
 */
package com.lanlatra.lianks.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.common.widget.EmptyView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.TrainAllListAdapter
import com.lanlatra.lianks.adapter.TrainHorientalAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.ui.model.WorkHorModel
import com.lanlatra.lianks.ui.present.WorkPresent
import com.lanlatra.lianks.ui.view.WorkView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_my_work.*

class WorkTeacherMeetingActivity : BaseActivity<WorkHorModel, WorkView, WorkPresent>(), WorkView, TrainHorientalAdapter.OnClickLinter, TrainAllListAdapter.OnClickLinter, XRecyclerView.LoadingListener {

    var hAdapter: TrainHorientalAdapter? = null
    var hAlldapter: TrainAllListAdapter? = null
    var trainBean: TrainHBean? = null
    // Overwritten in initData from the intent, so this default only holds before initData runs.
    var flag = 1
    var pageNum = 1
    // Holds the checked chip's dictValue ("0", "1" or "2"), parsed with toInt on every request.
    var dictValue = "0"
    var mTrainAllBeans: ArrayList<CourBean>? = arrayListOf<CourBean>()

    var mTrainBeans: ArrayList<TrainHBean>? = ArrayList<TrainHBean>()
    override fun onTopItem(position: Int, lv_praise: View, data: CourBean) {
        MyWebActivity().startAction(this, data.detailUrl)
    }


    // Every chip is unchecked first so that only the tapped one ends up checked; this relies on
    // data being the same object stored in mTrainBeans.
    override fun onTopItem(position: Int, lv_praise: View, data: TrainHBean) {
        for (l in mTrainBeans!!.withIndex()) {
            mTrainBeans!![l.index].checked = false
        }
        data.checked = true
        dictValue = data.dictValue.toString()
        // Reset before the refresh so the result handler clears the old rows instead of appending
        // to them.
        pageNum = 1
        horizontalallRecyclerView.setAutoRefresh()
        hAdapter!!.notifyDataSetChanged()


    }

    override fun initIntent() {
//        状态栏颜色
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {
        titlebar.visibility = View.VISIBLE
        // A missing extra gives 0, which falls to the else title below.
        flag = intent.getIntExtra("flag", 0)

        hAdapter = TrainHorientalAdapter()
        hAlldapter= TrainAllListAdapter()
        horizontalallRecyclerView.layoutManager = LinearLayoutManager(this)
        horizontalallRecyclerView.setErrorView(EmptyView(this))
        horizontalallRecyclerView.adapter=hAlldapter


        //1.创建布局管理器
        val layoutManager = LinearLayoutManager(this)
        //2.设置滚动方向
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //3.设置布局管理器
        horizontalRecyclerView.layoutManager = layoutManager
        //4.设置adapter
        horizontalRecyclerView.adapter = hAdapter
        val flagStr: String

        // Any value other than 1, 2 or 4, including 0 and 3, takes the else title.
        when (flag) {
            1 -> {
                flagStr = "工作坊"
            }
            2 -> {
                flagStr = "教师培训"
            }
            4 -> {
                flagStr = "小班课"
            }
            else -> {
                flagStr = "瑜伽大会"
            }
        }
        horizontalallRecyclerView.setLoadingListener(this)//上拉 下拉监听
        // Load-more stays off until a response reports more than one page.
        horizontalallRecyclerView.isLoadingMoreEnabled = false

        titlebar.setTitleText(flagStr)


        hAdapter!!.setOnClickLinter(this)
        hAlldapter!!.setOnClickLinter(this)

        // Builds the three chips with dictValue "0", "1" and "2"; only the first is checked, which
        // matches the initial dictValue of "0".
        for (i in 0..2) {
            trainBean = TrainHBean()
            if (i == 0) {
                trainBean!!.checked = true
                trainBean!!.dictName = "全部"
            } else if (i == 1) {
                trainBean!!.checked = false
                trainBean!!.dictName = "已开课"
            } else {
                trainBean!!.checked = false
                trainBean!!.dictName = "未开课"
            }
            trainBean!!.dictValue = i.toString()
            mTrainBeans!!.add(trainBean!!)
        }
        hAdapter!!.setListData(mTrainBeans)

        // Starts the first load with the default filter.
        horizontalallRecyclerView.setAutoRefresh()

    }


    override fun onRefresh() {
        pageNum = 1

        getPresenter()!!.getWorkAllList(this, "", 10, pageNum, dictValue.toInt(), flag)
    }

    override fun onLoadMore() {
        // The page number advances before the request, so the response handler appends rather than
        // clears.
        pageNum++

        getPresenter()!!.getWorkAllList(this, "", 10, pageNum, dictValue.toInt(), flag)
    }

    override fun createModel(): WorkHorModel {
        return WorkHorModel()
    }

    override fun createView(): WorkView {
        return this
    }

    override fun createPresenter(): WorkPresent {
        return WorkPresent()
    }

    override fun getWorkHListSuc(t: BaseDTO<ArrayList<TrainHBean>>) {
        for (l in t.data!!.withIndex()) {
            if (l.index > 2) {
                break
            }
        }
    }

    override fun getWorkHAllListSuc(t: BaseDTO<Page<CourBean>>) {
        Utils().stopLoading(horizontalallRecyclerView)
        // Page one replaces the list and later pages append to it.
        if (pageNum == 1) {
            mTrainAllBeans!!.clear()
        }


        if (t.data!=null) {
            horizontalallRecyclerView.isLoadingMoreEnabled = false
            // For example, with pages = 3, load-more is on at pageNum 1 and 2 and off at pageNum
            // 3.
            if (pageNum < t.data!!.pages) {
                horizontalallRecyclerView.isLoadingMoreEnabled = true
            }


            mTrainAllBeans!!.addAll(t.data!!.dataList!!)
            // The adapter is given the accumulated list, not just the new page.
            hAlldapter!!.setListData(mTrainAllBeans)
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_my_work
    }

}
