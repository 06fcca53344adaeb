/*
 * Shows the signed-in user's personal page: a header with avatar, grade icon, verification badge,
 * medal count, ID and nickname, and three grids of entries. initView wires the avatar click and
 * builds one adapter over each of three lists, so it must run before any presenter result arrives.
 * A success result fills the header and appends to the lists. An error result or a ChangeUserEvent
 * resets everything to the logged-out look, and a ChangeUserInfoEvent clears the lists and
 * requests the data again. Clicks on grid items come back through onTopItem, which routes on the
 * item's url.
 */
package com.lanlatra.lianks.ui.fragment.mine

import android.content.Intent
import android.view.View

import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface

import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.ClassInfoAdapter
import com.lanlatra.lianks.adapter.marketInfoAdapter
import com.lanlatra.lianks.adapter.viewholder.SelfInfoAdapter
import com.lanlatra.lianks.base.BaseFragment
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MyBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.event.ChangeUserEvent
import com.lanlatra.lianks.event.ChangeUserInfoEvent
import com.lanlatra.lianks.ui.MyFavouritesLessonActivity
import com.lanlatra.lianks.ui.MyFavouritesTeacherActivity
import com.lanlatra.lianks.ui.MyLiveActivity
import com.lanlatra.lianks.ui.MyOrderActivity
import com.lanlatra.lianks.ui.MyWebActivity
import com.lanlatra.lianks.ui.PeopleInformationActivity
import com.lanlatra.lianks.ui.WorkTeacherMeetingActivity
import com.lanlatra.lianks.ui.model.MyModel
import com.lanlatra.lianks.ui.present.MyPresent
import com.lanlatra.lianks.ui.view.MyView

import kotlinx.android.synthetic.main.fragment_my.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFragment : BaseFragment<MyModel, MyView, MyPresent>(), MyView, View.OnClickListener,
    SelfInfoAdapter.OnClickLinter, ClassInfoAdapter.OnClickLinter,
    marketInfoAdapter.OnClickLinter {

    /**
     * An empty url only shows a toast. A url whose part before "//" contains "NH" logs an
     * analytics event and opens a native screen picked by substring; "NH//MyOrder", for example,
     * logs "app_myself_MyOrder" and opens the order list. Any other url opens a web page.
     */
    override fun onTopItem(position: Int, lv_praise: View, data: MyBean) {
        if (data.url!!.isEmpty()) {
            ToastUtils.showToast(activity!!, "敬请期待！")
        } else {
            val split = data.url!!.split("//")
            if (split[0].contains("NH")) {
                val event = CountEvent()
                event.eventId = "app_myself_${split[1]}"
                JAnalyticsInterface.onEvent(activity!!, event)
                if (split[1].contains("MyOrder")) {
                    Utils().toActivity(activity!!, MyOrderActivity::class.java)
                } else if (split[1].contains("MyFavoritesTeacher")) {
                    Utils().toActivity(activity!!, MyFavouritesTeacherActivity::class.java)
                } else if (split[1].contains("MyFavorites")) {
                    Utils().toActivity(activity!!, MyFavouritesLessonActivity::class.java)
                } else if (split[1].contains("MyWorkShop") || split[1].contains("MyTeacher") || split[1].contains(
                        "MyMeeting"
                    ) || split[1].contains("MyMiniClass")
                ) {
                    // Page flag for WorkTeacherMeetingActivity; workshop is the default
                    var flag = 1
                    // MyTeacher is tested first, so a name that matches more than one keyword gets
                    // flag 2.
                    if (split[1].contains("MyTeacher")) {
                        flag = 2
                    } else if (split[1].contains("MyMeeting")) {
                        flag = 5
                    } else if (split[1].contains("MyMiniClass")) {
                        flag = 4
                    }
                    try {
                        val intent = Intent(activity!!, WorkTeacherMeetingActivity::class.java)
                        // SINGLE_TOP reuses an instance already at the top of the stack instead of
                        // stacking a second copy.
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        intent.putExtra("flag", flag)
                        activity!!.startActivity(intent)
                    } catch (e: Exception) {
                    }
                } else if (split[1].contains("LiveClass")) {
                    // The three live entries pass different "type" extras to the same screen:
                    // LiveClass gives "live", LivedTask gives "task" and LiveTask gives "looked".
                    Utils().toActivityPut(activity!!, MyLiveActivity::class.java, "type", "live")
                } else if (split[1].contains("LivedTask")) {
                    Utils().toActivityPut(activity!!, MyLiveActivity::class.java, "type", "task")
                } else if (split[1].contains("LiveTask")) {
                    Utils().toActivityPut(activity!!, MyLiveActivity::class.java, "type", "looked")
                }
            } else {
                // Takes the text after the first "URL=" as the page address, so "openURL=abc"
                // opens "abc".
                val urlSplit = data.url!!.split("URL=")
                MyWebActivity().startAction(activity!!, urlSplit[1])
            }
        }
    }

    /**
     * The fragment is itself the view that the presenter calls back with getMyIndexInfoSuc or
     * getMyIndexInfoErr.
     */
    override fun createView(): MyView {
        return this
    }

    override fun createPresenter(): MyPresent {
        return MyPresent()
    }

    override fun createModel(): MyModel {
        return MyModel()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my
    }

    /**
     * setAdapter builds the adapters over these list objects, and the code changes them only in
     * place, followed by notifyDataSetChanged, so the grids show the current contents.
     */
    var classInfoBean: ArrayList<MyBean>? = ArrayList()
    var selfInfoBean: ArrayList<MyBean>? = ArrayList()
    var marketInfoBean: ArrayList<MyBean>? = ArrayList()
    private var classInfoadapter: ClassInfoAdapter? = null
    private var selfInfoAdapter: SelfInfoAdapter? = null
    private var marketInfoAdapter: marketInfoAdapter? = null

    override fun initView() {
        my_touxiang.setOnClickListener(this)
        setAdapter()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Each adapter gets this fragment as its click listener, which sends item taps to onTopItem.
     */
    private fun setAdapter() {
        classInfoadapter = ClassInfoAdapter(classInfoBean!!, activity!!)
        my_gridView.adapter = classInfoadapter
        selfInfoAdapter = SelfInfoAdapter(selfInfoBean!!, activity!!)
        selfInfo_gridView.adapter = selfInfoAdapter
        selfInfoAdapter!!.setOnClickLinter(this@MyFragment)
        marketInfoAdapter = marketInfoAdapter(marketInfoBean!!, activity!!)
        marketInfo_gridView.adapter = marketInfoAdapter
        classInfoadapter!!.setOnClickLinter(this@MyFragment)
        marketInfoAdapter!!.setOnClickLinter(this@MyFragment)
    }

    /**
     * Fills the header from baseInfo and caches the nickname and picture in preferences. It
     * appends the three sections to the lists rather than replacing them, then refreshes all three
     * grids.
     */
    override fun getMyIndexInfoSuc(t: BaseDTO<Page<MyBean>>) {
        GlideUtils.loadCircle(
            activity!!,
            my_touxiang!!,
            t.data!!.baseInfo!!.userPicture!!,
            R.drawable.icon_default_header
        )
        GlideUtils.load(activity!!, level!!, t.data!!.baseInfo!!.userGradeIcon!!)
        level!!.visibility = View.VISIBLE
        // Only the exact string "1" shows the verification badge; any other value hides it.
        if (t.data!!.baseInfo!!.isAuth == "1") {
            renzheng_tv.visibility = View.VISIBLE
            renzheng_img.visibility = View.VISIBLE
        } else {
            renzheng_tv.visibility = View.GONE
            renzheng_img.visibility = View.GONE
        }
        // A medalCount of 3 is shown as "3徽章".
        huizhang_num.text = "${t.data!!.baseInfo!!.medalCount}徽章"
        userId!!.text = "ID：${t.data!!.baseInfo!!.userId}"
        my_tv!!.text = t.data!!.baseInfo!!.nickName
        classInfoBean!!.addAll(t.data!!.classInfo!!)
        PreUtils().putString(activity!!, PreUtils().sP_USER, t.data!!.baseInfo!!.nickName)
        PreUtils().putString(activity!!, PreUtils().USER_PIC, t.data!!.baseInfo!!.userPicture)
        selfInfoBean!!.addAll(t.data!!.selfInfo!!)
        marketInfoBean!!.addAll(t.data!!.marketInfo!!)
        selfInfoAdapter!!.notifyDataSetChanged()
        marketInfoAdapter!!.notifyDataSetChanged()
        classInfoadapter!!.notifyDataSetChanged()
    }

    /**
     * Restores the logged-out state: default avatar, "未登录" as the name, badge and grade icon
     * hidden, ID blank and all three grids emptied.
     */
    override fun getMyIndexInfoErr(t: BaseDTO<Page<MyBean>>) {
        GlideUtils.loadCircle(activity!!, my_touxiang!!, "", R.drawable.icon_default_header)
        my_tv!!.text = "未登录"
        renzheng_tv.visibility = View.GONE
        renzheng_img.visibility = View.GONE
        level!!.visibility = View.GONE
        userId!!.text = ""
        classInfoBean!!.clear()
        selfInfoBean!!.clear()
        marketInfoBean!!.clear()
        selfInfoAdapter!!.notifyDataSetChanged()
        marketInfoAdapter!!.notifyDataSetChanged()
        classInfoadapter!!.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // Only the avatar is registered with this listener; tapping it opens the profile screen.
        when (v) {
            my_touxiang -> Utils().toActivity(activity!!, PeopleInformationActivity::class.java)
        }
    }

    /**
     * Runs on the main thread because it touches the lists and starts a request. The lists are
     * cleared first because the success callback appends, so refetching over old entries would
     * duplicate them. The grids are redrawn when that callback notifies the adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChangeUserInfoEvent) {
        classInfoBean!!.clear()
        selfInfoBean!!.clear()
        marketInfoBean!!.clear()
        presenter!!.getMyIndexInfo(activity!!)
    }

    /**
     * Performs the same reset as getMyIndexInfoErr, so the page looks logged out as soon as the
     * user changes, without waiting for a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChangeUserEvent) {
        GlideUtils.loadCircle(activity!!, my_touxiang!!, "", R.drawable.icon_default_header)
        my_tv!!.text = "未登录"
        renzheng_tv.visibility = View.GONE
        renzheng_img.visibility = View.GONE
        level!!.visibility = View.GONE
        userId!!.text = ""
        classInfoBean!!.clear()
        selfInfoBean!!.clear()
        marketInfoBean!!.clear()
        selfInfoAdapter!!.notifyDataSetChanged()
        marketInfoAdapter!!.notifyDataSetChanged()
        classInfoadapter!!.notifyDataSetChanged()
    }
}
