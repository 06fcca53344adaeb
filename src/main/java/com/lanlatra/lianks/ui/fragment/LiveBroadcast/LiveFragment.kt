/*
 * Builds the live broadcast screen: a banner, a list of courses live now, three tabs of paged
 * course lists with a sort order, and a video list that starts playing as the outer scrollview
 * moves. The fragment is its own LiveView, so it asks LivePresent for data and the presenter
 * answers through the ...Suc callbacks. Those callbacks fill ArrayLists and hand them to the
 * adapters. The fields type, ord and pageNum are shared by tab clicks, sort toggles,
 * pull-to-refresh and load-more, and together they decide which request is sent again. setAdapter
 * must build the adapters before any callback arrives, because every callback dereferences them
 * with !!.
 */
package com.lanlatra.lianks.ui.fragment.LiveBroadcast

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface

import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.ActivityUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.Utils.VersionUtils
import com.lanlatra.lianks.adapter.LiveNowAdapter
import com.lanlatra.lianks.adapter.LiveallAdapter
import com.lanlatra.lianks.adapter.LiveallkcAdapter
import com.lanlatra.lianks.adapter.TopFiveAdapter
import com.lanlatra.lianks.base.BaseFragment
import com.lanlatra.lianks.bean.AdvertiesDataBase
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.LunBoBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.VersionBean
import com.lanlatra.lianks.dbflow.AdvertiesDb
import com.lanlatra.lianks.ui.LiveListActivity
import com.lanlatra.lianks.ui.MyWebActivity
import com.lanlatra.lianks.ui.TotalSearchActivity
import com.lanlatra.lianks.ui.model.LiveModel
import com.lanlatra.lianks.ui.present.LivePresent
import com.lanlatra.lianks.ui.view.LiveView
import com.lanlatra.lianks.wight.AdvertisementDialog
import com.lanlatra.lianks.wight.MineStandardGSYVideoPlayer
import com.lanlatra.lianks.wight.VersionUpdateDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

import kotlinx.android.synthetic.main.fragment_live.*

import java.util.ArrayList

/**
 * 功能: 直播模块
 */
class LiveFragment : BaseFragment<LiveModel,LiveView,LivePresent>(), LiveView, LiveNowAdapter.OnClickLinter, LiveallAdapter.OnClickLinter,
    View.OnClickListener, LiveallkcAdapter.OnClickLinter {
    /**
     * Rows of courses that are live now; it shows either mLiveNowBeans or mLiveNowAllBeans,
     * depending on checked.
     */
    var nowAdapter: LiveNowAdapter? = null
    var topFiveAdapter: TopFiveAdapter? = null
    var allAdapter: LiveallAdapter? = null
    var allkcAdapter: LiveallkcAdapter? = null
    var firstVisibleItem = 0
    var lastVisibleItem = 0
    var visibleCount = 0
    var currentPosition = 0
    /**
     * Banner image URLs. lunboDetailList holds the link URL at the same index, and a banner click
     * uses its position to index that list, so the two lists are filled in pairs.
     */
    var lunbolist: ArrayList<String>? = ArrayList<String>()
    var lunboDetailList: ArrayList<String>? = ArrayList<String>()
    /**
     * Holds at most the first live course, the collapsed view; mLiveNowAllBeans holds every live
     * course from the last response.
     */
    var mLiveNowBeans:ArrayList<CourBean>? = ArrayList<CourBean>()
    var mLiveNowAllBeans:ArrayList<CourBean>? = ArrayList<CourBean>()
    /**
     * Backs allAdapter on tab "0"; mLivekcBeans backs allkcAdapter on tabs "1" and "2". Pages are
     * appended to them, and they are cleared whenever pageNum returns to 1.
     */
    var mLiveAllBeans:ArrayList<CourBean>? = ArrayList<CourBean>()
    var mLivekcBeans:ArrayList<CourBean>? = ArrayList<CourBean>()
    /**
     * True while the now-live list is collapsed to one row; look_all flips it.
     */
    var checked = true
    var ord = "desc"  // asc：升序；desc：降序
    /**
     * Current tab: "0" is set by ll1, "1" by ll2 and "2" by ll3. It picks the request that refresh
     * and load-more send, and how the list headers are shown.
     */
    var type = "1"
    /**
     * 1-based page index, sent with a page size of 10. It is reset to 1 whenever the lists are
     * cleared and raised by load-more.
     */
    private var pageNum = 1

    override fun createPresenter(): LivePresent {
        return LivePresent()
    }

    override fun createModel(): LiveModel {
        return LiveModel()
    }

    /**
     * The fragment itself is the view, so presenter results arrive in the ...Suc overrides of this
     * class.
     */
    override fun createView(): LiveView {
        return this
    }

    /**
     * Adapters, click listeners and the first data requests are set up only on API 23 or newer.
     * The version check is sent in every case, and its callback goes on to open the advertisement
     * dialog.
     */
    override fun initView() {
        val event = CountEvent("app_live_tab_single")
        JAnalyticsInterface.onEvent(context, event)
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            setAdapter()
        }
        getPresenter()!!.getVersion(activity!!)
        smartRefresh()
    }
    /**
     * Created on first use and reused by later advertisement shows.
     */
    private var nDialog: AdvertisementDialog? = null
    /**
     * Pull-to-refresh resets to page 1 and clears every list before sending the requests again,
     * because each success callback appends to its list. Load-more only raises pageNum and asks
     * for the next page of the current tab.
     */
    private fun smartRefresh() {
        main_swiperefreshlayout1.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                pageNum=1
                mLiveNowBeans!!.clear()
                mLiveNowAllBeans!!.clear()
               // The banner lists are cleared too, because getLiveHorListSuc appends to them.
               lunbolist!!.clear()
               lunboDetailList!!.clear()
               mLiveAllBeans!!.clear()
                mLivekcBeans!!.clear()
                getPresenter()!!.getLiveHorList(activity!!)
                getPresenter()!!.getLiveNowList(activity!!)
                // Reload only the list of the current tab, in its current order. Tab "0" also
                // reloads the picked top list.
                when (type) {
                    "0" -> {
                        getPresenter()!!.getLiveallList(activity!!, "0", 10, pageNum, ord,0)
                        getPresenter()!!.getLivePickTopList(activity!!)
                    }
                   "1" -> {
                       getPresenter()!!.getLiveallkcList(activity!!,"1",10,pageNum,ord,0)
                    }
                    "2" -> {
                        getPresenter()!!.getLiveallkcList(activity!!,"1",10,pageNum,ord,1)
                    }
                }
                // The refresh indicator is finished right after the requests are sent, without
                // waiting for their results.
                main_swiperefreshlayout1.finishRefresh(true)
            }
        })
        main_swiperefreshlayout1.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Example: after page 1, the first load-more sends pageNum 2 with size 10 under
                // the current ord. The success callback appends the result and calls
                // finishLoadMore.
                pageNum++
                when (type) {
                    "0" -> getPresenter()!!.getLiveallList(activity!!, "0", 10, pageNum,ord,0)
                    "1" -> getPresenter()!!.getLiveallkcList(activity!!,"1",10,pageNum,ord,0)
                    "2" -> getPresenter()!!.getLiveallkcList(activity!!,"1",10,pageNum,ord,1)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Wires the three lists inside the outer scrollview and sends the first banner, course list
     * and now-live requests. It then puts the screen in the same state that an ll2 (tab "1") click
     * produces.
     */
    private fun setAdapter() {
        nowAdapter = LiveNowAdapter()
        xlklist.text = "课程列表"
        nowAdapter = LiveNowAdapter()
        now_rv.layoutManager = LinearLayoutManager(activity)
        now_rv.setHasFixedSize(true)
        // Nested scrolling is off so that scroll gestures go to the outer scrollview.
        now_rv.isNestedScrollingEnabled = false
        now_rv.adapter = nowAdapter

        allAdapter = LiveallAdapter()
        allkcAdapter = LiveallkcAdapter()

        now_xlrv.layoutManager = LinearLayoutManager(activity)
        now_xlrv.setHasFixedSize(true)
        now_xlrv.isNestedScrollingEnabled = false
        now_xlrv.adapter = allAdapter

        now_xlrv1.layoutManager = LinearLayoutManager(activity)
        now_xlrv1.setHasFixedSize(true)
        now_xlrv1.isNestedScrollingEnabled = false
        now_xlrv1.adapter = allkcAdapter


        getPresenter()!!.getLiveHorList(activity!!)
        // The last argument is 0 for tab "1"; the history tab passes 1 with the same type "1".
        getPresenter()!!.getLiveallkcList(activity!!,"1", 10,pageNum,ord,0)
        getPresenter()!!.getLiveNowList(activity!!)
        nowAdapter!!.setOnClickLinter(this)
        allAdapter!!.setOnClickLinter(this)
        allkcAdapter!!.setOnClickLinter(this)

        look_all.setOnClickListener(this)
        ll1.setOnClickListener(this)
        ll2.setOnClickListener(this)
        ll3.setOnClickListener(this)
        paixu.setOnClickListener(this)
        paixu1.setOnClickListener(this)
        our_search_ll.setOnClickListener(this)

        // These settings match the ll2 branch of onClick, so the screen opens on tab "1", sorted
        // descending, at page 1.
        tv2.setTextColor(this.resources.getColor(R.color.black2))
        tv1.setTextColor(this.resources.getColor(R.color.dark2))
        tv3.setTextColor(this.resources.getColor(R.color.dark2))
        line_ID2.visibility = View.VISIBLE
        line_ID.visibility = View.GONE
        line_ID3.visibility = View.GONE
        kcll.visibility = View.GONE
        kcll1.visibility = View.VISIBLE
        paixu1.visibility = View.GONE
        paixuimg1.visibility = View.GONE
        paixu1.text = "倒序"
        type = "1"
        ord = "desc"
        mLiveAllBeans!!.clear()
        mLivekcBeans!!.clear()
        paixuimg1.setImageResource(R.drawable.icon_paixu)
        pageNum = 1
        scrollview.fullScroll(ScrollView.FOCUS_UP)
        main_swiperefreshlayout1.setEnableLoadMore(true)
        // Sets up the video list and the scroll listener that drives its playback.
        topFiveInit()
    }
    /**
     * After topFiveInit, this holds the non-scrolling manager, and the scroll listener finds the
     * player rows through it.
     */
    var layoutManager: LinearLayoutManager? = null
    /**
     * Picked courses collected from getLivePickTopListSuc. Its size limits which index the scroll
     * listener will try to play.
     */
    private var VideoList: ArrayList<CourBean>? = ArrayList<CourBean>()
    private fun topFiveInit() {
        topFiveAdapter = TopFiveAdapter()
        layoutManager = LinearLayoutManager(activity)
        video_watch_list.layoutManager = layoutManager
        video_watch_list.setHasFixedSize(true)
        video_watch_list.isNestedScrollingEnabled = false
        video_watch_list.adapter = topFiveAdapter
        // This replaces the manager set above with one that cannot scroll vertically, so only the
        // outer scrollview scrolls this list. The scroll listener finds the rows through it.
        video_watch_list.setLayoutManager(object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        // Points layoutManager at the replacement manager, not the one created earlier, which is
        // no longer attached.
        layoutManager = video_watch_list.layoutManager as LinearLayoutManager
        // The last index the listener handled; playback is only restarted when the computed index
        // differs from it.
        var mydp = 0
        // 按滚动距离换算出当前应播放的视频位置
        scrollview.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            var f: Float = (scrollY / 450f)
            var p = ActivityUtils.px2dip(activity!!, f)
           // Indices past the last element of VideoList are ignored.
           if (p <=VideoList!!.size - 1) {
                if (layoutManager!=null) {
                    // getChildAt works on attached child views by index. If the child or its
                    // player view is missing, this scroll event does nothing.
                    if (layoutManager!!.getChildAt(p)!=null && layoutManager!!.getChildAt(p)!!.findViewById<View>(R.id.video_item_player)!=null) {
                            var gsyVideoPlayer = layoutManager!!.getChildAt(p)!!.findViewById<MineStandardGSYVideoPlayer>(R.id.video_item_player)
                            GSYVideoType.setShowType(-4)
                            if (gsyVideoPlayer.visibility == View.VISIBLE) {
                                // Only a change of index fades the neighbouring rows' cover images
                                // in over 2000 ms and starts playback at the new index.
                                if (mydp!=p) {
                                    // The first item has no previous child and the last no next
                                    // one, so only the neighbours there fade in their cover image.
                                    if (p !=0) {
                                        // Assumes a child exists at p - 1 whenever p is above 0.
                                        var prevFrame = layoutManager!!.getChildAt(p - 1)!!.findViewById<ImageView>(R.id.img)
                                        prevFrame.alpha = 0f
                                        prevFrame.visibility = View.VISIBLE
                                        prevFrame.animate().alpha(1f).duration = 2000
                                    }
                                    if (layoutManager!!.getChildAt(p + 1) != null) {
                                        var nextFrame = layoutManager!!.getChildAt(p + 1)!!.findViewById<ImageView>(R.id.img)
                                        nextFrame.alpha = 0f
                                        nextFrame.visibility = View.VISIBLE
                                        nextFrame.animate().alpha(1f).duration = 2000
                                    }
                                    // The player is told its position before startPlayLogic is
                                    // called on it.
                                    gsyVideoPlayer.setPlayPosition(p)
                                    gsyVideoPlayer.startPlayLogic()
                                }
                            }
                            // mydp is updated even when the player is not visible, so the same
                            // index is not tried again until the index changes.
                            mydp=p
                    }
                }
            }
        }
    }

    /**
     * Opens the course's detail page, passing its detailUrl and productId.
     */
    override fun onTopItem(position: Int, lv_praise: View, data: CourBean) {
        MyWebActivity().startAction(activity!!,data!!.detailUrl,data!!.productId!!)
    }

    @SuppressLint("WrongViewCast")
    override fun getLiveHorListSuc(t: BaseDTO<Page<LunBoBean>>) {
        for (value in t.data!!.bannerList!!.withIndex()) {
            lunbolist!!.add(t.data!!.bannerList!![value.index].imgUrl!!)
            lunboDetailList!!.add(t.data!!.bannerList!![value.index].linkUrl!!)
        }
        if (lunbolist!!.size == 0) {
            convenientBanner.visibility = View.GONE
        } else {
            lunboSet()
        }
    }

    /**
     * Dispatches by view identity. Each tab branch logs its analytics event before its early
     * return, so tapping the active tab logs the event but reloads nothing.
     */
    override fun onClick(v: View?) {
        if (v == look_all) {
            //正在直播的 展示全部
            checked = !checked
            if (checked) {
                nowAdapter!!.setListData(mLiveNowBeans)
            } else {
                nowAdapter!!.setListData(mLiveNowAllBeans)
            }
        }
        //第一个打包课程列表+切换
        else if (v == ll1) {
            var event = CountEvent()
            event.setEventId("app_live_tab_pack")
            JAnalyticsInterface.onEvent(context, event)
            if (line_ID.visibility == View.VISIBLE) return
            tv1.setTextColor(this.resources.getColor(R.color.black2))
            tv2.setTextColor(this.resources.getColor(R.color.dark2))
            tv3.setTextColor(this.resources.getColor(R.color.dark2))
            line_ID.visibility = View.VISIBLE
            // Tab "0" shows the video list and hides the banner; the other two tabs do the
            // reverse.
            video_watch_list.visibility = View.VISIBLE
            convenientBanner.visibility = View.GONE
            line_ID2.visibility = View.GONE
            line_ID3.visibility = View.GONE
            xlklist.text = "系列课列表"
            kcll.visibility = View.VISIBLE
            kcll1.visibility = View.GONE
            paixu1.visibility = View.GONE
            paixuimg1.visibility = View.GONE
            paixu.text = "倒序"
            type = "0"
            ord = "desc"
            mLiveAllBeans!!.clear()
            mLivekcBeans!!.clear()
            pageNum = 1
            paixuimg.setImageResource(R.drawable.icon_paixu)
            // Tab "0" loads the general list and also the picked list for the video section.
            getPresenter()!!.getLiveallList(activity!!, "0", 10, pageNum,ord,0)
            getPresenter()!!.getLivePickTopList(activity!!)
            scrollview.fullScroll(ScrollView.FOCUS_UP)
            main_swiperefreshlayout1.setEnableLoadMore(true)
        } else if (v == ll2) {
            var event = CountEvent()
            event.setEventId("app_live_tab_single")
            JAnalyticsInterface.onEvent(context, event)
            if (line_ID2.visibility == View.VISIBLE) return
            tv2.setTextColor(this.resources.getColor(R.color.black2))
            tv1.setTextColor(this.resources.getColor(R.color.dark2))
            tv3.setTextColor(this.resources.getColor(R.color.dark2))
            line_ID2.visibility = View.VISIBLE
            convenientBanner.visibility = View.VISIBLE
            line_ID.visibility = View.GONE
            video_watch_list.visibility = View.GONE
            line_ID3.visibility = View.GONE
            kcll.visibility = View.GONE
            kcll1.visibility = View.VISIBLE
            paixu1.visibility = View.GONE
            paixuimg1.visibility = View.GONE
            paixu1.text = "倒序"
            type = "1"
            ord = "desc"
            mLiveAllBeans!!.clear()
            mLivekcBeans!!.clear()
            paixuimg1.setImageResource(R.drawable.icon_paixu)
            pageNum = 1
            getPresenter()!!.getLiveallkcList(activity!!,"1", 10,pageNum,ord,0)
            scrollview.fullScroll(ScrollView.FOCUS_UP)
            main_swiperefreshlayout1.setEnableLoadMore(true)
        } else if (v == ll3) {
            var event = CountEvent()
            event.setEventId("app_live_tab_history")
            JAnalyticsInterface.onEvent(context, event)
            // Only the history tab shows the paixu1 sort control. Its requests pass 1 as the last
            // argument.
            if (line_ID3.visibility == View.VISIBLE) return
            tv3.setTextColor(this.resources.getColor(R.color.black2))
            tv2.setTextColor(this.resources.getColor(R.color.dark2))
            tv1.setTextColor(this.resources.getColor(R.color.dark2))
            line_ID3.visibility = View.VISIBLE
            convenientBanner.visibility = View.VISIBLE
            line_ID2.visibility = View.GONE
            video_watch_list.visibility = View.GONE
            line_ID.visibility = View.GONE
            kcll.visibility = View.GONE
            type = "2"
            kcll1.visibility = View.VISIBLE
            paixu1.visibility = View.VISIBLE
            paixuimg1.visibility = View.VISIBLE
            paixu1.text = "倒序"
            paixuimg.setImageResource(R.drawable.icon_paixu)
            paixuimg1.setImageResource(R.drawable.icon_paixu)
            ord = "desc"
            mLiveAllBeans!!.clear()
            mLivekcBeans!!.clear()
            pageNum = 1
            getPresenter()!!.getLiveallkcList(activity!!,"1", 10,pageNum,ord,1)
            scrollview.fullScroll(ScrollView.FOCUS_UP)
            main_swiperefreshlayout1.setEnableLoadMore(true)
        } else if (v == paixu) {
            // In tab "2" this control opens LiveListActivity with "type" set to "0" instead of
            // changing the order.
            if (type == "2") {
                Utils().toActivityPut(activity!!, LiveListActivity::class.java, "type", "0")
            } else {
                // The label holds the state: "正序" means ascending is active, so a tap switches to
                // desc. Example: label "倒序" → tap → ord "asc", label "正序", and the list reloads
                // from page 1.
                if (paixu.text.equals("正序")) {
                    ord = "desc"
                    paixu.text = "倒序"
                } else {
                    ord = "asc"
                    paixu.text = "正序"
                }
                mLiveAllBeans!!.clear()
                pageNum = 1
                getPresenter()!!.getLiveallList(activity!!, "0", 10, pageNum, ord,0)
            }
        } else if (v == paixu1) {
            // The same label-driven toggle for the history list; it always reloads page 1 with
            // flag 1.
            if (paixu1.text.equals("正序")) {
                ord = "desc"
                paixu1.text = "倒序"
            } else {
                ord = "asc"
                paixu1.text = "正序"
            }
            pageNum = 1
            mLivekcBeans!!.clear()
            getPresenter()!!.getLiveallkcList(activity!!,"1", 10,pageNum,ord,1)
        } else if (v == our_search_ll) {
            Utils().toActivity(activity!!, TotalSearchActivity::class.java)
        }
    }

    /**
     * Replaces both now-live lists rather than appending to them. Example: 3 live courses give 3
     * in mLiveNowAllBeans and 1 in mLiveNowBeans; with none, the header views are hidden.
     */
    override fun getLiveNowListSuc(t: BaseDTO<ArrayList<CourBean>>) {
        mLiveNowAllBeans!!.clear()
        mLiveNowBeans!!.clear()
        mLiveNowAllBeans!!.addAll(t.data!!)
        if (mLiveNowAllBeans!!.size >=1) {
            mLiveNowBeans!!.add(t.data!![0])
            look_all.visibility=View.VISIBLE
            orzhibo.visibility = View.VISIBLE
            cansee_view.visibility = View.VISIBLE
        } else {
            orzhibo.visibility = View.GONE
            look_all.visibility = View.GONE
            cansee_view.visibility=View.GONE
        }
        // Also ends a load-more indicator, because several callbacks share one refresh layout.
        main_swiperefreshlayout1.finishLoadMore(true)
        nowAdapter!!.setListData(mLiveNowBeans)
    }

    /**
     * Appends one page of tab "0" results and shows now_xlrv instead of now_xlrv1. The banner
     * check sets the header and its line, and the emptiness check that follows then decides the
     * header again and shows no_data_txt when the list is empty.
     */
    override fun getLiveallListSuc(t: BaseDTO<Page<CourBean>>) {
       now_xlrv1.visibility=View.GONE
        now_xlrv.visibility=View.VISIBLE
        mLiveAllBeans!!.addAll(t.data!!.dataList!!)
            if (lunbolist!!.size == 0) {
                xunlianyingid.visibility = View.GONE
                xunlianying_line.visibility = View.GONE
            } else {
                xunlianying_line.visibility = View.VISIBLE
                xunlianyingid.visibility = View.VISIBLE
            }
        if (mLiveAllBeans!!.size == 0) {
            xunlianyingid.visibility = View.GONE
            no_data_txt.visibility = View.VISIBLE
        } else {
            xunlianyingid.visibility = View.VISIBLE
            no_data_txt.visibility = View.GONE
        }
        // Empties the other adapter's list so it starts fresh after a tab switch.
        mLivekcBeans!!.clear()
        allAdapter!!.setListData(mLiveAllBeans)
        main_swiperefreshlayout1.finishLoadMore(true)
    }

    /**
     * The mirror of getLiveallListSuc for tabs "1" and "2": it clears the tab "0" list and appends
     * the page to mLivekcBeans. The final emptiness check decides kechengid's visibility whatever
     * the tab, while kechengid_line keeps the value set earlier.
     */
    override fun getLiveallkcListSuc(t: BaseDTO<Page<CourBean>>) {
        mLiveAllBeans!!.clear()
        now_xlrv.visibility=View.GONE
        now_xlrv1.visibility=View.VISIBLE
        mLivekcBeans!!.addAll(t.data!!.dataList!!)
        if (type != "2") {
            if (lunbolist!!.size == 0) {
                kechengid.visibility = View.GONE
                kechengid_line.visibility = View.GONE
            } else {
                kechengid.visibility = View.VISIBLE
                kechengid_line.visibility = View.VISIBLE
            }

        } else {
            kechengid.visibility = View.VISIBLE
            kechengid_line.visibility = View.VISIBLE
            if (mLivekcBeans!!.size == 0) {
                kechengid.visibility = View.GONE
                no_data_txt.visibility = View.VISIBLE
                kechengid_line.visibility = View.GONE
            } else {
                kechengid.visibility = View.VISIBLE
                no_data_txt.visibility = View.GONE
            }
        }

        if (mLivekcBeans!!.size == 0) {
            kechengid.visibility = View.GONE
            no_data_txt.visibility = View.VISIBLE
        } else {
            kechengid.visibility = View.VISIBLE
            no_data_txt.visibility = View.GONE
        }
        allkcAdapter!!.setListData(mLivekcBeans)
        main_swiperefreshlayout1.finishLoadMore(true)
    }

    /**
     * Null data is ignored. VideoList collects every batch received, while the adapter gets only
     * this response's items.
     */
    override fun getLivePickTopListSuc(t: BaseDTO<ArrayList<CourBean>>) {
        if (t.data != null) {
            VideoList!!.addAll(t.data!!)
            topFiveAdapter!!.setListData(t.data!!)
        }
    }
    /**
     * Shows the update dialog when VersionUtils.validateVersion accepts the installed and server
     * versions. queryData runs afterwards in every case, so both dialogs can open.
     */
    override fun getVersionSuc(t: BaseDTO<VersionBean>) {
        if (t.data != null) {
            if (t.data!!.version != null) {
                if (VersionUtils.validateVersion(Utils().getAppCodeOrName(activity),t.data!!.version!!)) {
                    updateApp(t.data!!)
                }
            }
        }
        queryData()
    }
    //广告数据处理
    fun queryData() {
        val lists = AdvertiesDb.findall()
        if(lists!=null && lists.size>0){
            val findone = lists?.get(0)
            advertisementDialog(findone!!)
            AdvertiesDb.upodate(lists?.get(0))
        }
    }
    /**
     * Each call installs a new listener on the reused dialog. A tap opens the advertisement's
     * linkUrl and then cancels the dialog.
     */
    private fun advertisementDialog(advertisBean : AdvertiesDataBase) {
        if (nDialog == null) {
            nDialog = AdvertisementDialog(activity!!)
        }
        nDialog!!.setInitView(advertisBean,object: AdvertisementDialog.OnAdvertisementListener {
            override fun onAdvertisement() {
                MyWebActivity().startAction(activity!!,advertisBean.linkUrl)
               nDialog!!.cancel()
            }
        })
        nDialog!!.show()
    }

    /**
     * Image loader for the banner. It casts each path to String, which holds because setImages
     * receives lunbolist, and loads it through GlideUtils.
     */
    class Myloader : ImageLoader() {
        override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
            GlideUtils.load(context!!, imageView!!, (path as String?)!!)
        }
    }



    /**
     * Autoplays with a 3000 ms delay between slides. A click at position n opens
     * lunboDetailList[n], the link that getLiveHorListSuc stored next to image n.
     */
    fun lunboSet() {
        convenientBanner.setBannerStyle(1)
        convenientBanner.setImageLoader(Myloader())
        convenientBanner.setImages(lunbolist)
        convenientBanner.setBannerAnimation(Transformer.Default)
        convenientBanner.setDelayTime(3000)
        convenientBanner.isAutoPlay(true)
        convenientBanner.setViewPagerIsScroll(true)
        convenientBanner.setIndicatorGravity(5)
            .setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    MyWebActivity().startAction(activity!!,lunboDetailList!![position])
                }
            }).start()
    }
    /**
     * Update dialog, created on first use and reused.
     */
    private var mDialog: VersionUpdateDialog? = null
    override fun onStop() {
        super.onStop()
    }


    /**
     * onUpdate hands linkUrl to an ACTION_VIEW intent. onFinish dismisses the dialog, and when
     * changeType is "2" it also finishes the host activity.
     */
    private fun updateApp(versionEntity : VersionBean) {
        if (mDialog == null) {
            mDialog = VersionUpdateDialog(activity)
        }
        mDialog!!.setInitView(versionEntity,object: VersionUpdateDialog.OnUpdateListener {
            override fun onUpdate() {
                val uri = Uri.parse(versionEntity.linkUrl)
                val  intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            override fun onFinish() {
                mDialog!!.dismiss()
                if (versionEntity.changeType == "2") {
                    activity!!.finish()
                }
            }
        })
        mDialog!!.show()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_live
    }


}
