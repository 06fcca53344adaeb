/*
 * Search result screen with four ViewPager pages (all, series courses, courses, tutors) behind a
 * TabLayout whose tabs use custom TextViews. The query arrives as the "data" extra in initIntent
 * and is handed to the adapter in initData. Later searches from the edit box are not applied to
 * the pager directly; the new text is posted as a ModifySearchEvent on EventBus. A
 * ChangeFragmentPositionEvent moves the pager to a given page. Tab styling is kept in sync by
 * hand: the selected tab gets 16sp black text, others 14sp dark2.
 */
package com.lanlatra.lianks.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PageInfo
import com.lanlatra.lianks.adapter.MyTestsAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.SearchBean
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.event.ChangeFragmentPositionEvent
import com.lanlatra.lianks.event.ModifySearchEvent
import com.lanlatra.lianks.ui.fragment.search.SearchAllFragment
import com.lanlatra.lianks.ui.fragment.search.SearchDSFragment
import com.lanlatra.lianks.ui.fragment.search.SearchKCFragment
import com.lanlatra.lianks.ui.fragment.search.SearchXiLieKeFragment
import com.lanlatra.lianks.ui.model.SearchResultModel
import com.lanlatra.lianks.ui.present.SearchResultPresent
import com.lanlatra.lianks.ui.view.SearchResultView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.search_result_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchResultActivity : BaseActivity<SearchResultModel, SearchResultView, SearchResultPresent>(), SearchResultView, View.OnClickListener, TextView.OnEditorActionListener {
    override fun getListSuc(t: BaseDTO<SearchBean>) {

    }

    override fun getListErr(t: BaseDTO<SearchBean>) {
    }

    override fun getDSOurLookSuc(t: BaseDTO<ArrayList<TutorBean>>) {

    }

    override fun getDSOurLookErr(t: BaseDTO<ArrayList<TutorBean>>) {
    }

    override fun getDSListSuc(t: BaseDTO<Page<TutorBean>>) {

    }

    override fun getDSListErr(t: BaseDTO<Page<TutorBean>>) {
    }

    override fun getXLKOurLookSuc(t: BaseDTO<ArrayList<CourBean>>) {

    }

    override fun getXLKOurLookErr(t: BaseDTO<ArrayList<CourBean>>) {
    }

    override fun getXLKListSuc(t: BaseDTO<Page<CourBean>>) {

    }

    override fun getXLKListErr(t: BaseDTO<Page<CourBean>>) {
    }

    /**
     * List order fixes tab order: index 0 is all, 3 is tutors; getTabView and
     * ChangeFragmentPositionEvent both index into it.
     */
    private val mShowItems = mutableListOf<PageInfo>()//由标题和跳转的类组成

    override fun createModel(): SearchResultModel {
        return SearchResultModel()
    }

    override fun createView(): SearchResultView {
        return this
    }

    override fun createPresenter(): SearchResultPresent {
        return SearchResultPresent()
    }

    override fun getLayoutResId(): Int {
        return R.layout.search_result_activity
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // !! throws if the extra is missing; data must be set here before initData hands it to the
        // adapter.
        data = intent.getStringExtra("data")!!
        et_search.setText(data)
    }

    override fun initData() {
        // Filling only when empty stops a second initData call from adding duplicate pages.
        if (mShowItems.size == 0) {
            mShowItems.add(PageInfo("全部", SearchAllFragment()))
            mShowItems.add(PageInfo("系列课", SearchXiLieKeFragment()))
            mShowItems.add(PageInfo("课程", SearchKCFragment()))
            mShowItems.add(PageInfo("导师", SearchDSFragment()))
        }

        // The adapter gets only the starting query; later queries reach the pages only via
        // ModifySearchEvent.
        vp_tweent_show_layout.adapter = MyTestsAdapter(supportFragmentManager, mShowItems, data)
        tab_tweent_title_layout.setupWithViewPager(vp_tweent_show_layout)
        vp_tweent_show_layout.currentItem = 0
        // With four pages, a limit of 4 keeps every other page alive, so no page is destroyed when
        // switching tabs.
        vp_tweent_show_layout.offscreenPageLimit = 4
        // Must follow setupWithViewPager, which creates one tab per adapter page; each tab's
        // default text is replaced by an inflated layout_tab view.
        for (i in 0 until tab_tweent_title_layout.tabCount) {
            val tab: TabLayout.Tab? = tab_tweent_title_layout.getTabAt(i)
            if (tab != null) {
                tab.customView = (getTabView(i))
            }
        }
        tv_cancel.setOnClickListener(this)
        et_search.setOnEditorActionListener(this)
        tab_tweent_title_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Resets the old tab to the unselected style; the !! assumes TabLayout never
                // passes null here.
                val view = tab!!.customView
                if (view is TextView) {
                    view.textSize = 14F
                    view.setTextColor(ContextCompat.getColor(this@SearchResultActivity, R.color.dark2))
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tapping a tab moves the pager, so both stay on the same page.
                vp_tweent_show_layout.currentItem = tab!!.position
                val view = tab.customView
                if (view is TextView) {
                    view.textSize = 16F
                    view.setTextColor(ContextCompat.getColor(this@SearchResultActivity, R.color.black))
                }
            }
        })
    }

    private fun getTabView(currentPosition: Int): View {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null)
        val tv = view.findViewById<View>(R.id.tab_item_textview) as TextView
        tv.text = mShowItems[currentPosition].title
        // Page 0 is already selected before the listener is added, so no onTabSelected call styles
        // it; it gets the selected style here.
        if (currentPosition == 0) {
            tv.setTextColor(ContextCompat.getColor(this, R.color.black))
            tv.textSize = 16F
        }
        return view
    }

    /**
     * Current query text; replaced in initIntent and again on each search key press.
     */
    private var data: String = ""

    override fun onClick(v: View?) {
        when (v) {
            tv_cancel -> {
                finish()
            }
        }
    }


    /**
     * Returns true for every action id, so the editor action is consumed even when it is not a
     * search.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //修改搜索框值
            //搜索功能
            data = et_search.text.toString()
            // Only this event carries the edited query; the pager and adapter are left as they
            // are.
            EventBus.getDefault().post(ModifySearchEvent(data))
        }
        return true
    }

    /**
     * 修改fragment展示位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChangeFragmentPositionEvent) {
        // position is an index into mShowItems, e.g. 2 shows the courses page; the TabLayout
        // follows the pager because of setupWithViewPager.
        vp_tweent_show_layout.currentItem = event.position
    }

}
