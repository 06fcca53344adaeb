/*
 * Shows the user's favourite teachers in one vertically paged list with refresh and load-more.
 * onRefresh and onLoadMore call the presenter's getCollectList with pageNum, and the answer
 * returns in getCollectListSuc or getCollectListErr. Those callbacks share pageNum and mTotalBeans
 * with them. Tapping an entry opens its detailUrl in MyWebActivity.
 */
package com.lanlatra.lianks.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.common.widget.EmptyView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.MyFavouriteTeacherAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.ui.model.CollectCourModel
import com.lanlatra.lianks.ui.present.CollectCourPresent
import com.lanlatra.lianks.ui.view.CollectCourView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_myfavourite_teacher.*
import java.util.ArrayList

class MyFavouritesTeacherActivity : BaseActivity<CollectCourModel, CollectCourView, CollectCourPresent>(), CollectCourView,
    XRecyclerView.LoadingListener, MyFavouriteTeacherAdapter.OnClickLinter {
    var favouriteAdapter: MyFavouriteTeacherAdapter? = null
    /**
     * One-based page last requested: reset by onRefresh, raised by onLoadMore, lowered on error.
     */
    private var pageNum=1
   /**
    * All teachers loaded so far. Only onRefresh empties it.
    */
   var mTotalBeans = ArrayList<CourBean>()
    //当收藏列表变化的时候  这里要调用刷新数据
    override fun onResume() {
        favourites_rv1.setAutoRefresh()

        super.onResume()
    }

    override fun getCollectListSuc(t: BaseDTO<Page<CourBean>>) {
        Utils().stopLoading(favourites_rv1)
        // Every page is appended here. Clearing for page 1 happens earlier, in onRefresh, before
        // that request is sent.
        mTotalBeans.addAll(t.data!!.dataList!!)
        // For example, pageNum 1 with pages 4 enables load-more. On the last page, pageNum equals
        // pages and the flag is left unchanged.
        if(pageNum<t.data!!.pages){
            favourites_rv1.setLoadingMoreEnabled(true)
        }
        favouriteAdapter!!.setListData(mTotalBeans)

    }

    override fun getCollectListErr(t: BaseDTO<Page<CourBean>>) {
        Utils().stopLoading(favourites_rv1)
        // 加载失败的页下次再取
        if (pageNum > 1) pageNum--
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {
        //加载数据
        favouriteAdapter = MyFavouriteTeacherAdapter()
        //当没有数据的时候，仍旧显示listview
        favourites_rv1.layoutManager = LinearLayoutManager(this)
        favourites_rv1.setErrorView(EmptyView(this))
        favourites_rv1.adapter = favouriteAdapter
        favouriteAdapter!!.setOnClickLinter(this)
        favourites_rv1.setLoadingListener(this)
        // Load-more starts disabled and is enabled by getCollectListSuc once further pages exist.
        // No request is sent here, so the first page comes from onRefresh.
        favourites_rv1.setLoadingMoreEnabled(false)

    }

    override fun createModel(): CollectCourModel {
        return CollectCourModel()
    }

    override fun addLikeSuc(dto: BaseDTO<Void>) {

    }

    override fun addLikeErr(dto: BaseDTO<Void>) {

    }

    override fun cancelLikeSuc(dto: BaseDTO<Void>) {
    }

    override fun cancelLikeErr(dto: BaseDTO<Void>) {
    }

    override fun createView(): CollectCourView {
        return this
    }

    override fun createPresenter(): CollectCourPresent {
        return CollectCourPresent()
    }


    override fun onLoadMore() {
        pageNum++
        presenter!!.getCollectList(this,pageNum,1)
    }

    override fun onRefresh() {
        pageNum=1
        // Emptying both the list and the adapter first means no stale entries stay on screen while
        // page 1 loads, and getCollectListSuc can simply append.
        mTotalBeans.clear()
        favouriteAdapter!!.setListData(mTotalBeans)
        presenter!!.getCollectList(this,pageNum,1)
    }

   override fun onTopItem(position: Int, lv_praise: View, data: CourBean) {
     MyWebActivity().startAction(this,data.detailUrl)
    }

    override fun getLayoutResId(): Int {
    return R.layout.activity_myfavourite_teacher
    }

    }
