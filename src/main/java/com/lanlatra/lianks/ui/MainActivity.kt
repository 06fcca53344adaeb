/*
 * Main screen that hosts four tab pages in a ViewPager with a custom icon tab strip, and a header
 * whose title and icons change with the selected tab. It acts as its own MineView, so the
 * presenter's getMessageCenter and getAppAd calls report back through the *Suc and *Err callbacks
 * below. The "position" and "type" intent extras pick the starting tab on launch and on
 * onNewIntent. setupTabView must run before getUrl, because getUrl selects pages on the pager that
 * setupTabView fills. EventBus events refresh the message badge or send the header back to the
 * first tab.
 */
package com.lanlatra.lianks.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.PagerAdapter

import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.common.utils.PermissionsUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.Utils.SetAutoRemindAsyncTask
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.TeacherAdapter
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.AdvertiesBean
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.MessageCenterBean
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.dbflow.AdvertiesDb
import com.lanlatra.lianks.event.ChangeUserInfoEvent
import com.lanlatra.lianks.event.RedCircleEvent
import com.lanlatra.lianks.event.closeLoginViewEvent
import com.lanlatra.lianks.ui.fragment.LiveBroadcast.LiveFragment
import com.lanlatra.lianks.ui.fragment.mine.MyFragment
import com.lanlatra.lianks.ui.fragment.total.TotalFragment
import com.lanlatra.lianks.ui.fragment.train.TrainFragment
import com.lanlatra.lianks.ui.model.MineModel
import com.lanlatra.lianks.ui.present.MinePresent
import com.lanlatra.lianks.ui.view.MineView
import com.lanlatra.lianks.wight.likeviewlibrary.LikeView
import com.lanlatra.qcoder.ScannerActivity
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the adapter, dialog, refresh and tab callbacks itself, so each listener set in this
 * class is this activity.
 */
class MainActivity : BaseActivity<MineModel, MineView, MinePresent>(), MineView, TeacherAdapter.OnHomeClickLinter, SimpleRecyclerAdapter.OnItemClickListener<TutorBean>
        , XRecyclerView.LoadingListener, TutorCourDialog.OnItemOnClicker, SmartTabLayout.TabProvider, SmartTabLayout.OnTabClickListener, View.OnClickListener {

    private var mAdapter: TeacherAdapter? = null
    private var mTutorCourDialog: TutorCourDialog? = null
    private var adapter: FragmentPagerItemAdapter? = null
    /**
     * Index of the tab the header is currently drawn for; 3 is the "me" page, the only one where
     * the scan button reacts.
     */
    private var mainPostion = 0
    private var mDatas: ArrayList<TutorBean>? = ArrayList()
    /**
     * Tab index read from the "position" extra; it indexes tabStrs, so it must be 0 to 3.
     */
    private var position = 0
    /**
     * Header titles in pager order, read by tab index.
     */
    val tabStrs = intArrayOf(R.string.lesson, R.string.peixun, R.string.daoshi, R.string.me)
    /**
     * Tab icons, one per page in the same order as the pages built in setupTabView.
     */
    private val tabImgs = intArrayOf(R.drawable.bg_main_home, R.drawable.bg_main_kecheng, R.drawable.bg_main_daoshi, R.drawable.bg_main_me)

    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {
        // The unread-message badge is requested before the tabs exist; the answer arrives in
        // getMessageCenterSuc.
        presenter!!.getMessageCenter(this)
        icon_shezhi.setOnClickListener(this)
        icon_saoma.setOnClickListener(this)
        icon_sousuo.setOnClickListener(this)
        icon_pinglun.setOnClickListener(this)
        setupTabView()
        // 链接要选的页签在页签建好之后再选
        val type = intent.getStringExtra("type")
        if (type != null) {
            getUrl(type)
        }
    }

    // LIANKS_WH links open the page after "URL=", LIANKS_NH links select a tab
    private fun getUrl(url: String) {
        // A string holding both markers takes the web branch, since LIANKS_WH is tested first.
        if (url.contains("LIANKS_WH")) {

            // Index 1 is the text between the first "URL=" and any later one, so a second "URL="
            // cuts the address short.
            var s = url.split("URL=")[1]

            MyWebActivity().startAction(this, s)
        } else if (url.contains("LIANKS_NH")) {

            // For "...LIANKS_NH//TrainPage", s becomes "TrainPage" and page 1 is shown; any text
            // after the page name makes it fall to the else branch and page 0.
            var s = url.split("LIANKS_NH//")[1]

            when (s) {
                "TeacherPage" -> act_main_viewpager.setCurrentItem(2)
                "TrainPage" -> act_main_viewpager.setCurrentItem(1)
                "MinePage" -> act_main_viewpager.setCurrentItem(3)
                "OpenMyOrderList" -> {
                    // The "me" page is selected first so the order list opens on top of it, and
                    // going back lands on that tab.
                    act_main_viewpager.setCurrentItem(3)
                    Utils().toActivity(this, MyOrderActivity::class.java)
                }
                else -> act_main_viewpager.setCurrentItem(0)
            }
        } else {

            act_main_viewpager.setCurrentItem(0)
        }
    }

    override fun getUserInfoErr(t: BaseDTO<UserBean>) {

    }

    override fun getUserInfoSuc(t: BaseDTO<UserBean>) {

        // The avatar URL from the user response is drawn as a circle, with the default header
        // image used as the placeholder.
        GlideUtils.loadCircle(this, icon_touxiang!!, t.data!!.userPicture!!, R.drawable.icon_default_header)

    }


    override fun onClick(v: View?) {
        if (v == icon_shezhi) {
            Utils().toActivity(this, SetActivity::class.java)
        } else if (v == icon_sousuo) {

            Utils().toActivity(this, TotalSearchActivity::class.java)
        } else if (v == icon_pinglun) {

            Utils().toActivity(this, MessageCenterActivity::class.java)
        } else if (v == icon_saoma) {

            // Scanning is only offered on the "me" page; on other tabs a click on this view does
            // nothing.
            if (mainPostion == 3) {

                // ScannerActivity starts only after the camera permission is granted; a refusal is
                // ignored.
                PermissionsUtils.checkPermissions(this, arrayOf(Manifest.permission.CAMERA), PermissionsUtils.PERMISSIOM_CAMERA, object : PermissionsUtils.PermissionsResultListener {
                    override fun onSuccessful() {

                        Utils().toActivity(this@MainActivity, ScannerActivity::class.java)

                    }

                    override fun onFailure() {


                    }

                })

            }

        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // With no "position" extra the activity returns to page 0, and the header title is updated
        // together with the page.
        position = intent!!.getIntExtra("position", 0)

        home_tv.text = resources.getString(tabStrs[position])
        act_main_viewpager.setCurrentItem(position)

        // A "type" link is applied after the position, so its tab choice overrides the "position"
        // extra.
        val type = intent.getStringExtra("type")
        if (type != null) {
            getUrl(type)
        }
    }

    protected fun setupTabView() {
        // Page order live, train, total, me fixes the indices 0 to 3 used by tabStrs, tabImgs and
        // getUrl.
        val pages = FragmentPagerItems.with(this)
                .add(R.string.live, LiveFragment::class.java)
                .add(R.string.train, TrainFragment::class.java)
                .add(R.string.total, TotalFragment::class.java)
                .add(R.string.me, MyFragment::class.java)
                .create()

        adapter = FragmentPagerItemAdapter(supportFragmentManager, pages)
        // A limit equal to the page count (4) keeps every page alive when the user switches tabs.
        act_main_viewpager.offscreenPageLimit = pages.size
        act_main_viewpager.adapter = adapter
        // The tab view provider and click listener are set before setViewPager, which builds the
        // tab strip from the pager's pages.
        act_main_tab.setCustomTabView(this)
        act_main_tab.setOnTabClickListener(this)
        act_main_tab.setViewPager(act_main_viewpager)
        act_main_viewpager.setNoScroll(true)
        // The starting tab comes from the launch intent and defaults to 0.
        position = intent.getIntExtra("position", 0)
        home_tv.text = resources.getString(tabStrs[position])
        act_main_viewpager.setCurrentItem(position)
        // Fetches the app's ads once the pages are set up; getAppAdSuc stores the result.
        presenter!!.getAppAd(this)

    }

    override fun createModel(): MineModel {
        return MineModel()

    }

    override fun createView(): MineView {

        return this
    }

    override fun createPresenter(): MinePresent {
        return MinePresent()
    }

    override fun onItemClick(item: TutorBean?, index: Int) {
        TeacherActivity().startAction(this, item!!.teacherId)
    }

    override fun onItemCourClick(item: CourBean?, position: Int) {
        MyWebActivity().startAction(this, item!!.detailUrl)
    }

    override fun onLikeItem(isLike: Int, lv_praise: LikeView, data: TutorBean) {

    }

    override fun onLookCourItem(data: TutorBean) {
        mTutorCourDialog!!.setDialogData(data, this)
        mTutorCourDialog!!.show()
    }

    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {

        val tabIconView = LayoutInflater.from(this)
                .inflate(R.layout.item_tab_view, container, false)

        // Each tab shows only its icon, set as the background of item_tab_iv; the page title is
        // not drawn on the tab.
        val imageView = tabIconView.findViewById<View>(R.id.item_tab_iv)
        imageView.setBackgroundResource(tabImgs[position])

        return tabIconView
    }

    override fun onTabClicked(position: Int) {
        // Stores the chosen tab so onClick, onResume and titleImgVis lay out the header for it.
        mainPostion = position
        icon_sousuo.visibility = View.GONE
        if (position == 3) {
            home_tv1.visibility = View.VISIBLE
            home_tv.visibility = View.GONE
            icon_shezhi.visibility = View.VISIBLE
            icon_saoma.visibility = View.VISIBLE
            icon_pinglun.visibility = View.VISIBLE
            icon_touxiang.visibility = View.GONE
            home_tv1.text = resources.getString(tabStrs[position])

            // Leaving for the "me" page posts a ChangeUserInfoEvent with false to EventBus
            // subscribers.
            EventBus.getDefault().post(ChangeUserInfoEvent(false))

        } else {
            icon_saoma.visibility = View.GONE
            icon_pinglun.visibility = View.GONE
            icon_touxiang.visibility = View.VISIBLE
            icon_shezhi.visibility = View.GONE
            home_tv1.visibility = View.GONE
            home_tv.visibility = View.VISIBLE
            home_tv.text = resources.getString(tabStrs[position])
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: closeLoginViewEvent) {
        // When the login view closes, a header still on the "me" page goes back to page 0.
        titleImgVis()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RedCircleEvent) {

        // A red-dot event asks the server again, so the badge matches the current unread counts.
        presenter!!.getMessageCenter(this)

    }

    override fun onResume() {
        super.onResume()
        // 推送、链接打开时页签已由 position / type 选好
        mainPostion = act_main_viewpager.currentItem
        // The avatar comes from saved preferences, and an empty string is the default when no
        // picture is stored.
        val userPic = PreUtils().getString(this, PreUtils().getUSER_PIC(), "")
        GlideUtils.loadCircle(this, icon_touxiang!!, userPic!!, R.drawable.icon_default_header)
        icon_saoma.visibility = View.GONE
        icon_pinglun.visibility = View.GONE
        // Both branches redraw the whole header, so after onResume the header always matches the
        // pager's current page.
        if (mainPostion == 3) {
            home_tv1.visibility = View.VISIBLE
            home_tv.visibility = View.GONE
            icon_sousuo.visibility = View.GONE
            icon_shezhi.visibility = View.VISIBLE
            icon_touxiang.visibility = View.GONE
            icon_saoma.visibility = View.VISIBLE
            icon_pinglun.visibility = View.VISIBLE
            home_tv.text = resources.getString(tabStrs[mainPostion])
            act_main_viewpager.setCurrentItem(mainPostion)

        } else {
            home_tv1.visibility = View.GONE
            icon_sousuo.visibility = View.GONE
            home_tv.visibility = View.VISIBLE
            icon_shezhi.visibility = View.GONE
            icon_touxiang.visibility = View.VISIBLE
            home_tv.text = resources.getString(tabStrs[mainPostion])
            act_main_viewpager.setCurrentItem(mainPostion)
        }

    }

    fun titleImgVis() {
        // Nothing changes unless the "me" page is showing; otherwise the current tab and header
        // stay as they are.
        if (mainPostion == 3) {
            mainPostion = 0

            home_tv1.visibility = View.GONE
            home_tv.visibility = View.VISIBLE
            icon_shezhi.visibility = View.GONE
            icon_sousuo.visibility = View.GONE
            icon_touxiang.visibility = View.VISIBLE
            icon_saoma.visibility = View.VISIBLE
            icon_pinglun.visibility = View.VISIBLE

            home_tv.text = resources.getString(tabStrs[mainPostion])
            act_main_viewpager.setCurrentItem(mainPostion)

        }

    }

    override fun onRefresh() {
        // A refresh starts again from page 1 and empties the list shown by mAdapter.
        pageNum = 1
        mDatas!!.clear()
        mAdapter!!.setListData(mDatas)
    }

    override fun onLoadMore() {
        pageNum++
    }

    private var exitTime: Long = 0
    override fun onBackPressed() {
        // exitTime starts at 0, so the first press always shows the hint. A second press within
        // 2000 ms finishes the activity, and a later one shows the hint again and restarts the
        // window.
        exitTime = if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.showToast(this@MainActivity, resources.getString(R.string.press_again_to_exit_the_program))
            System.currentTimeMillis()
        } else {

            finish()
            return
        }
    }

    private var pageNum = 1

    override fun getAppAdSuc(t: BaseDTO<List<AdvertiesBean>>) {
        // Ads are saved to AdvertiesDb only when the response carries data.
        if (t.data != null) {
            AdvertiesDb.saveDB(t.data!!)
        }
    }

    override fun getMessageCenterSuc(t: BaseDTO<MessageCenterBean>) {
        // The red-dot icon is shown if either the interactive or the system message count is above
        // zero. With counts 0 and 2, for example, the red dot is shown.
        if (t.data!!.newInteractiveMsgCount!! <= 0 && t.data!!.newSysMsgCount!! <= 0) {

            icon_pinglun.setImageResource(R.mipmap.icon_wde_kehupinglun)

        } else {

            icon_pinglun.setImageResource(R.mipmap.icon_wde_kehupinglun_hongdian)

        }

    }

    override fun getMessageCenterErr(t: BaseDTO<MessageCenterBean>) {

    }

    fun addCancldar() {
        val writeCalendarCheck: Int
        val readCalendarCheck: Int
        // A RuntimeException from the permission check is printed and the method returns, so no
        // event is added and no permission is requested.
        try {

            writeCalendarCheck = ActivityCompat.checkSelfPermission(applicationContext,
                    Manifest.permission.WRITE_CALENDAR)
            readCalendarCheck = ActivityCompat.checkSelfPermission(applicationContext,
                    Manifest.permission.READ_CALENDAR)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return
        }
        if (readCalendarCheck == PackageManager.PERMISSION_GRANTED && writeCalendarCheck == PackageManager.PERMISSION_GRANTED) {
            // The event time is now plus 60*60*1000*48 + 10000 = 172,810,000 ms, which is 48 hours
            // and 10 seconds ahead. This stays within Int before it is added to the Long time.
            SetAutoRemindAsyncTask.addCalendarEvent(this, "学校读书", "吃了饭再去", System.currentTimeMillis() + 60 * 60 * 1000 * 48 + 10000, 2)
        } else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR), 100)
        }

    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code is not checked; the event is added whenever the first two results,
        // WRITE_CALENDAR then READ_CALENDAR as asked in addCancldar, are both granted.
        if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            SetAutoRemindAsyncTask.addCalendarEvent(this, "学校读书", "吃了饭再去", System.currentTimeMillis() + 60 * 60 * 1000 * 48 + 10000, 2)
        }

    }
}
