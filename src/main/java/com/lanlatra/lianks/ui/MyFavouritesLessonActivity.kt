/*
 * Shows the user's favourite lessons as a horizontal row of category tags above a vertically paged
 * list. initData wires both adapters and asks the presenter for the tags. Tapping a tag,
 * refreshing or loading more each call getCollectList with the current pageNum and dictValue, and
 * the answer comes back in getCollectListSuc or getCollectListErr. pageNum, dictValue and
 * mTotalBeans are shared by these callbacks, so the page counter is moved before each request and
 * rolled back on failure.
 */
package com.lanlatra.lianks.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.common.widget.EmptyView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.FavLessonHorientalAdapter
import com.lanlatra.lianks.adapter.LiveallkcAdapter
import com.lanlatra.lianks.adapter.MyFavouritesAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.ui.model.FavLessonModel
import com.lanlatra.lianks.ui.present.FavLessonPresent
import com.lanlatra.lianks.ui.view.FavLessonView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_myfavourite_lesson.*
import java.util.ArrayList

class MyFavouritesLessonActivity : BaseActivity<FavLessonModel, FavLessonView, FavLessonPresent>(), FavLessonView,
    XRecyclerView.LoadingListener, MyFavouritesAdapter.OnClickLinter, FavLessonHorientalAdapter.OnClickLinter, LiveallkcAdapter.OnClickLinter {
    var allkcAdapter: LiveallkcAdapter? = null
    var hAdapter: FavLessonHorientalAdapter? = null
    /**
     * One-based page last requested: set to 1 by refresh or a tag tap, raised by load-more,
     * lowered on error.
     */
    private var pageNum=1
    var mhorBean = ArrayList<TrainHBean>()
    /**
     * Category of the selected tag. It is sent with every list request and stamped on each lesson
     * received, and it keeps its initial value until a tag is tapped.
     */
    private var  dictValue="0"
    var mTotalBeans = ArrayList<CourBean>()
    //当收藏列表变化的时候  这里要调用刷新数据
    override fun onResume() {
        favourites_rv.setAutoRefresh()
        super.onResume()
    }

    override fun getCollectListSuc(t: BaseDTO<Page<CourBean>>) {
        Utils().stopLoading(favourites_rv)
        // Each received lesson gets the current dictValue as its productType before it is shown.
        t.data!!.dataList!!.forEachIndexed { index, courBean ->
            courBean.productType=dictValue
        }
        // Page 1 replaces the list, because it comes from a refresh or a new tag. Later pages
        // append.
        if (pageNum == 1) mTotalBeans.clear()
        mTotalBeans.addAll(t.data!!.dataList!!)
        // For example, pageNum 1 with pages 3 enables load-more.
        if(pageNum<t.data!!.pages){
            favourites_rv.setLoadingMoreEnabled(true)
        }
        allkcAdapter!!.setListData(mTotalBeans)


    }

    override fun getCollectListErr(t: BaseDTO<Page<CourBean>>) {
        Utils().stopLoading(favourites_rv)
        // 加载失败的页下次再取
        if (pageNum > 1) pageNum--
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {
        hAdapter = FavLessonHorientalAdapter()
        val linearLayoutManager = LinearLayoutManager(this)
        //设置为横向滑动
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        fv_hrecycler.layoutManager = linearLayoutManager
        fv_hrecycler.adapter = hAdapter
        //加载数据
        allkcAdapter = LiveallkcAdapter()
        //当没有数据的时候，仍旧显示listview
        favourites_rv.layoutManager = LinearLayoutManager(this)
        favourites_rv.setErrorView(EmptyView(this))
        favourites_rv.adapter = allkcAdapter
        allkcAdapter!!.setOnClickLinter(this)
        hAdapter!!.setOnClickLinter(this)
        favourites_rv.setLoadingListener(this)
        favourites_rv.setLoadingMoreEnabled(false)
        // Tags arrive in getCollectTagsSuc. The lesson list is requested from onRefresh,
        // onLoadMore or onTopItem.
        presenter!!.getCollectTags(this)

    }

    override fun createModel(): FavLessonModel {
       return FavLessonModel()
    }




    override fun createView(): FavLessonView {
        return this
    }

    override fun createPresenter(): FavLessonPresent {
        return FavLessonPresent()
    }

    override fun onTopItem(position: Int, lv_praise: View, data: TrainHBean) {
        // Single selection: every tag is unchecked, then the tapped one is marked. Paging restarts
        // at 1 so that getCollectListSuc replaces the previous category's lessons.
        mhorBean.forEachIndexed { index, trainHBean ->
            mhorBean[index].checked=false
        }
        data.checked=true
        dictValue=data.dictValue!!
        pageNum=1
        hAdapter!!.notifyDataSetChanged()
        presenter!!.getCollectList(this,pageNum,2,dictValue)

    }

    override fun onLoadMore() {
        pageNum++
        presenter!!.getCollectList(this,pageNum,2,dictValue)
    }

    override fun onRefresh() {
        pageNum=1
        presenter!!.getCollectList(this,pageNum,2,dictValue)
    }


    override fun onTopItem(position: Int, lv_praise: View, data: CourBean) {
        MyWebActivity().startAction(this,data.detailUrl)
    }



    override  fun getCollectTagsSuc(t: BaseDTO<ArrayList<TrainHBean>>){
        // Requires a non-empty tag list, since the first tag is marked as the initial selection.
        mhorBean.addAll(t.data!!)
        mhorBean[0].checked=true
        hAdapter!!.setListData(mhorBean)

    }


    override fun getLayoutResId(): Int {
    return R.layout.activity_myfavourite_lesson
    }


}
