/*
 * Shows search results as a paged course list, with a second list of more courses below it once
 * the last page is in. The search term comes from the fragment arguments under "data" and is
 * replaced whenever a ModifySearchEvent arrives. Refresh, load-more and new-term events all call
 * the presenter with a page size of 10. The presenter's success and error callbacks update one
 * shared list, the adapter and the refresh layout.
 */
package com.lanlatra.lianks.ui.fragment.search

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.LiveallkcAdapter
import com.lanlatra.lianks.base.BaseFragment
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.SearchBean
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.event.ModifySearchEvent
import com.lanlatra.lianks.ui.MyWebActivity
import com.lanlatra.lianks.ui.model.SearchResultModel
import com.lanlatra.lianks.ui.present.SearchResultPresent
import com.lanlatra.lianks.ui.view.SearchResultView
import kotlinx.android.synthetic.main.fragment_search_xlk.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchKCFragment : BaseFragment<SearchResultModel, SearchResultView, SearchResultPresent>(), SearchResultView, View.OnClickListener, LiveallkcAdapter.OnClickLinter {




    override fun getDSListSuc(t: BaseDTO<Page<TutorBean>>) {
    }

    override fun getDSListErr(t: BaseDTO<Page<TutorBean>>) {
    }

    override fun getDSOurLookSuc(t: BaseDTO<ArrayList<TutorBean>>) {
    }

    override fun getDSOurLookErr(t: BaseDTO<ArrayList<TutorBean>>) {
    }

    override fun getListSuc(t: BaseDTO<SearchBean>) {
    }

    override fun getListErr(t: BaseDTO<SearchBean>) {
    }

    override fun getXLKListSuc(t: BaseDTO<Page<CourBean>>) {
        // Each page is appended to the running list, and page 1 replaces it.
        if (pageNum == 1) mLiveNowAllBeans!!.clear()
        mLiveNowAllBeans!!.addAll(t.data!!.dataList!!)
        if(mLiveNowAllBeans.isNullOrEmpty()){
            no_data_ll1.visibility= View.VISIBLE
        }else{
            no_data_ll1.visibility= View.GONE
        }
        // On the last page, load-more is turned off and the second list is requested. A reply with
        // pages of 0 also lands here, because pageNum never drops below 1.
        if(pageNum>=t.data!!.pages){
            presenter!!.getXLKOurLookList(activity!!,2)
            main_swiperefreshlayout1.setEnableLoadMore(false)
        }else{
            main_swiperefreshlayout1.setEnableLoadMore(true)
        }
        liveXiLieKeAdapter!!.setListData(mLiveNowAllBeans)
        main_swiperefreshlayout1.finishRefresh(true)
        main_swiperefreshlayout1.finishLoadMore(true)
    }

    /**
     * Example: with 20 rows loaded, a failed request for page 3 gives (20+9)/10 = 2, so the next
     * load-more asks for page 3 again. With no rows, pageNum becomes 0 and the next load-more asks
     * for page 1.
     */
    override fun getXLKListErr(t: BaseDTO<Page<CourBean>>) {
        // The rows shown stay, and pageNum goes back to their last page to ask the failed one again.
        pageNum = (mLiveNowAllBeans!!.size + 9) / 10
        main_swiperefreshlayout1.finishRefresh(false)
        main_swiperefreshlayout1.finishLoadMore(false)
    }

    override fun getXLKOurLookSuc(t: BaseDTO<ArrayList<CourBean>>) {
        liveXiLieKeOurLookAdapter!!.setListData(t.data!!)
    }

    override fun getXLKOurLookErr(t: BaseDTO<ArrayList<CourBean>>) {
    }

    override fun onTopItem(position: Int, lv_praise: View, data: CourBean) {
        // Both adapters route item taps here. The detail page opens with the item's URL and
        // productId, and a null productId throws.
        MyWebActivity().startAction(activity!!, data.detailUrl,data.productId!!)
    }

    override fun onClick(v: View?) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_xlk
    }
    /**
     * Current search term. It is sent with every request and replaced by ModifySearchEvent.
     */
    var data = ""

    /**
     * Page number of the next request, starting at 1. It is raised before a load-more and reset to
     * 1 by refresh and new-term events.
     */
    var pageNum=1
    override fun initView() {
        liveXiLieKeAdapter= LiveallkcAdapter()
        liveXiLieKeOurLookAdapter= LiveallkcAdapter()


        xlk_rv.setHasFixedSize(true)
        xlk_rv.layoutManager =  GridLayoutManager(activity,1)
        //rv里面套rv要设置一下这两个属性
        xlk_rv.setNestedScrollingEnabled(false);//禁止滑动

        xlk_rv.adapter=liveXiLieKeAdapter
        our_look_rv.setHasFixedSize(true)
        our_look_rv.layoutManager =  GridLayoutManager(activity,1)
        //rv里面套rv要设置一下这两个属性
        our_look_rv.setNestedScrollingEnabled(false);//禁止滑动

        our_look_rv.adapter=liveXiLieKeOurLookAdapter
        data = arguments!!.getString("data")
        presenter!!.getXLKList(activity!!,pageNum,10,data,2)
        //下拉刷新回调
        main_swiperefreshlayout1.setOnRefreshListener {
            // The results shown stay until the first page arrives and replaces them.
            pageNum=1
            presenter!!.getXLKList(activity!!,pageNum,10,data,2)
        }

        //上拉加载回调
        main_swiperefreshlayout1.setOnLoadMoreListener {
            // The page number is raised before the reply arrives, and getXLKListErr recomputes it
            // if the request fails.
            pageNum+=1
            presenter!!.getXLKList(activity!!,pageNum,10,data,2)

        }

        liveXiLieKeAdapter!!.setOnClickLinter(this)
        liveXiLieKeOurLookAdapter!!.setOnClickLinter(this)

    }

    var liveXiLieKeAdapter: LiveallkcAdapter? = null
    var liveXiLieKeOurLookAdapter: LiveallkcAdapter? = null

    /**
     * Unlike refresh, a new term clears the shown rows at once, so old results never mix with the
     * new search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ModifySearchEvent) {
        data=event.modify
        pageNum=1
        mLiveNowAllBeans!!.clear()
        presenter!!.getXLKList(activity!!,pageNum,10,data,2)
    }
    /**
     * Running list of every page loaded for the current term. It is handed to the adapter again
     * after each successful page.
     */
    var mLiveNowAllBeans: ArrayList<CourBean>? = ArrayList<CourBean>()
    override fun createModel(): SearchResultModel {
        return SearchResultModel()
    }

    /**
     * The fragment serves as its own view, so presenter results arrive in the callbacks above.
     */
    override fun createView(): SearchResultView {
        return this
    }

    override fun createPresenter(): SearchResultPresent {
        return SearchResultPresent()
    }

}
