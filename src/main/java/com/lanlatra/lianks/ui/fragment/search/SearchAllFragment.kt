/*
 * Shows combined search results in three sections (livePack, liveProduct and teacher), each with a
 * title, a list and a "look more" link. initView reads the query from the arguments and asks the
 * presenter for results. Pull-to-refresh and a ModifySearchEvent repeat that request. The
 * presenter reports back through getListSuc or getListErr, which set which sections are visible
 * and end the refresh. Row taps open MyWebActivity, and "look more" taps post a
 * ChangeFragmentPositionEvent; the adapters must exist before any callback arrives, since every
 * use goes through !!.
 */
package com.lanlatra.lianks.ui.fragment.search

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.LiveallAdapter
import com.lanlatra.lianks.adapter.LiveallkcAdapter
import com.lanlatra.lianks.adapter.SearchHistoryAdapter
import com.lanlatra.lianks.base.BaseFragment
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.SearchBean
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.event.ChangeFragmentPositionEvent
import com.lanlatra.lianks.event.ModifySearchEvent
import com.lanlatra.lianks.ui.MyWebActivity
import com.lanlatra.lianks.ui.model.SearchResultModel
import com.lanlatra.lianks.ui.present.SearchResultPresent
import com.lanlatra.lianks.ui.view.SearchResultView
import kotlinx.android.synthetic.main.fragment_search_all.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchAllFragment : BaseFragment<SearchResultModel, SearchResultView, SearchResultPresent>(), SearchResultView, View.OnClickListener, LiveallAdapter.OnClickLinter, LiveallkcAdapter.OnClickLinter,
    SearchHistoryAdapter.OnClickLinter {
    var liveXiLieKeAdapter: LiveallAdapter? = null
    var liveKcAdapter: LiveallkcAdapter? = null
    var searchHistoryAdapter: SearchHistoryAdapter? = null
    /**
     * Current search query, set from the "data" argument in initView and replaced by
     * ModifySearchEvent; each refresh reuses it.
     */
    var data = ""
    /**
     * Each section with a non-null, non-empty list shows its title and list and fills its adapter.
     * "look more" appears only above two items, e.g. 3 items shows it, 2 hides it. An empty or
     * null section is hidden, but its adapter is still given that list so rows from an earlier
     * query do not linger. t.data must be non-null.
     */
    override fun getListSuc(t: BaseDTO<SearchBean>) {
        // number of sections (series, courses, teachers) that came back null or empty
        var emptyCount = 0
        if (t.data!!.livePack != null && t.data!!.livePack!!.size>0) {
            no_data_ll1.visibility = View.GONE

            xlk_tv.visibility = View.VISIBLE
            xlk_rv.visibility = View.VISIBLE
            liveXiLieKeAdapter!!.setListData(t.data!!.livePack)
            if (t.data!!.livePack!!.size>2){
                look_more_xlk.visibility = View.VISIBLE
            }else{
                look_more_xlk.visibility = View.GONE
            }
        }else{
            emptyCount++
            look_more_xlk.visibility = View.GONE
            xlk_tv.visibility = View.GONE
            xlk_rv.visibility = View.GONE
            liveXiLieKeAdapter!!.setListData(t.data!!.livePack)
        }
        if (t.data!!.liveProduct != null && t.data!!.liveProduct!!.size>0) {
            no_data_ll2.visibility = View.GONE

            kc_tv.visibility = View.VISIBLE
            kc_rv.visibility = View.VISIBLE
            liveKcAdapter!!.setListData(t.data!!.liveProduct)
            if (t.data!!.liveProduct!!.size>2){
                look_more_kc.visibility = View.VISIBLE
            }else{
                look_more_kc.visibility = View.GONE
            }
        }else{
            emptyCount++

            look_more_kc.visibility = View.GONE
            kc_tv.visibility = View.GONE
            kc_rv.visibility = View.GONE
            liveKcAdapter!!.setListData(t.data!!.liveProduct)
        }
        if (t.data!!.teacher != null && t.data!!.teacher!!.size>0) {
            no_data_ll3.visibility = View.GONE

            ds_tv.visibility = View.VISIBLE
            ds_rv.visibility = View.VISIBLE
            searchHistoryAdapter!!.setListData(t.data!!.teacher)
            if (t.data!!.teacher!!.size>2){
                look_more_teacher.visibility = View.VISIBLE
            }else{
                look_more_teacher.visibility = View.GONE
            }
        }else{
            emptyCount++

            look_more_teacher.visibility = View.GONE
            ds_tv.visibility = View.GONE
            ds_rv.visibility = View.GONE
            searchHistoryAdapter!!.setListData(t.data!!.teacher)
        }
        // no_data_ll1 is the shared "no results" view: visible only when all three sections
        // counted as empty. E.g. livePack empty, liveProduct with 4 items, teacher null gives a
        // count of 2, so it stays hidden. no_data_ll2 and no_data_ll3 are only ever set to GONE
        // here.
        if (emptyCount == 3){
            no_data_ll1.visibility = View.VISIBLE
        }else{
            no_data_ll1.visibility = View.GONE
        }
        // Also runs after the first load and after event-driven reloads, not only after a pull.
        main_swiperefreshlayout1.finishRefresh(true)
    }

    override fun getListErr(t: BaseDTO<SearchBean>) {
        // The sections shown stay; the refresh ends as failed.
        main_swiperefreshlayout1.finishRefresh(false)
    }

    /**
     * The remaining SearchResultView callbacks are unused by this screen and do nothing.
     */
    override fun getDSListSuc(t: BaseDTO<Page<TutorBean>>) {
    }

    override fun getDSListErr(t: BaseDTO<Page<TutorBean>>) {
    }

    override fun getDSOurLookSuc(t: BaseDTO<ArrayList<TutorBean>>) {
    }

    override fun getDSOurLookErr(t: BaseDTO<ArrayList<TutorBean>>) {
    }

    override fun getXLKListSuc(t: BaseDTO<Page<CourBean>>) {
    }

    override fun getXLKListErr(t: BaseDTO<Page<CourBean>>) {
    }

    override fun getXLKOurLookSuc(t: BaseDTO<ArrayList<CourBean>>) {
    }

    override fun getXLKOurLookErr(t: BaseDTO<ArrayList<CourBean>>) {
    }

    /**
     * Teacher rows open their detailUrl in the web screen.
     */
    override fun onTopItem(position: Int, rl_history1: View, data: TutorBean) {
        MyWebActivity().startAction(activity!!, data.detailUrl)
    }

    /**
     * Rows holding a CourBean open its detailUrl; productId must be non-null or the !! throws.
     */
    override fun onTopItem(position: Int, lv_praise: View, data: CourBean) {
        MyWebActivity().startAction(activity!!, data.detailUrl, data.productId!!)
    }

    override fun createModel(): SearchResultModel {
        return SearchResultModel()
    }

    /**
     * The fragment itself is the view the presenter reports to.
     */
    override fun createView(): SearchResultView {
        return this
    }

    override fun createPresenter(): SearchResultPresent {
        return SearchResultPresent()
    }

    override fun initView() {
        liveXiLieKeAdapter = LiveallAdapter()
        liveKcAdapter = LiveallkcAdapter()
        searchHistoryAdapter = SearchHistoryAdapter()
        // Each list uses a one-column grid with nested scrolling off, so the enclosing layout
        // scrolls all three sections together.
        xlk_rv.setHasFixedSize(true)
        xlk_rv.layoutManager = GridLayoutManager(activity,1)
        xlk_rv.isNestedScrollingEnabled = false
        xlk_rv.adapter = liveXiLieKeAdapter

        kc_rv.setHasFixedSize(true)
        kc_rv.layoutManager = GridLayoutManager(activity,1)
        kc_rv.isNestedScrollingEnabled = false
        kc_rv.adapter = liveKcAdapter

        ds_rv.setHasFixedSize(true)
        ds_rv.layoutManager = GridLayoutManager(activity,1)
        ds_rv.isNestedScrollingEnabled = false
        ds_rv.adapter = searchHistoryAdapter

        // The arguments must carry a non-null "data" string, or the !! throws before any request
        // is made.
        data = arguments!!.getString("data")!!
        presenter!!.getList(activity!!,1,3,data,0)
        main_swiperefreshlayout1!!.setOnRefreshListener {
            presenter!!.getList(activity!!,1,3,data,0)
        }
        // Results come in a single fixed request, so only refresh is enabled, not paging.
        main_swiperefreshlayout1!!.setEnableLoadMore(false)
        look_more_kc.setOnClickListener(this)
        look_more_teacher.setOnClickListener(this)
        look_more_xlk.setOnClickListener(this)

        // Listeners are set only after the adapters above exist.
        liveXiLieKeAdapter!!.setOnClickLinter(this)
        liveKcAdapter!!.setOnClickLinter(this)
        searchHistoryAdapter!!.setOnClickLinter(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_all
    }

    /**
     * Replaces the query and reloads on the main thread, since the result callbacks touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ModifySearchEvent) {
        data = event.modify
        presenter!!.getList(activity!!,1,3,data,0)
    }

    /**
     * Maps each "look more" link to a tab index: series 1, courses 2, teachers 3. Any other view
     * is ignored.
     */
    override fun onClick(v: View?) {
        if (v == look_more_kc){
            EventBus.getDefault().post(ChangeFragmentPositionEvent(2))
        }else if (v == look_more_xlk){
            EventBus.getDefault().post(ChangeFragmentPositionEvent(1))
        }else if (v == look_more_teacher){
            EventBus.getDefault().post(ChangeFragmentPositionEvent(3))
        }
    }
}
