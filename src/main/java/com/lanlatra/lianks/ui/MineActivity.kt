/*
 * Shows the user's own profile screen. initData wires the profile rows to open other activities
 * through Utils().toActivity. User info is requested from the presenter on every onResume, and
 * again whenever a ChangeUserInfoEvent with isUpdate arrives. getUserInfoSuc then fills in the
 * name and a circular avatar, with icon_default_header as the placeholder image. The other view
 * callbacks have empty bodies.
 */
package com.lanlatra.lianks.ui

import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.AdvertiesBean
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterBean
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.event.ChangeUserInfoEvent
import com.lanlatra.lianks.ui.model.MineModel
import com.lanlatra.lianks.ui.present.MinePresent
import com.lanlatra.lianks.ui.view.MineView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineActivity : BaseActivity<MineModel, MineView, MinePresent>() , MineView {
    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {
        rl_user_info.setOnClickListener { Utils().toActivity(this , UserInfoActivity::class.java) }
        order_rl.setOnClickListener { Utils().toActivity(this , MyOrderActivity::class.java) }
        coupon_rl.setOnClickListener {  }
        collect_rl.setOnClickListener {  Utils().toActivity(this , CollectActivity::class.java) }
        set_rl.setOnClickListener { Utils().toActivity(this , SetActivity::class.java) }
        be_tutor_rl.setOnClickListener {  }

    }

    /**
     * Fetching here rather than in initData refreshes the name and avatar each time the screen
     * comes back to the foreground, for example on return from UserInfoActivity.
     */
    override fun onResume() {
        super.onResume()
        getPresenter()!!.getUserInfo(this)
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

    override fun getAppAdSuc(t: BaseDTO<List<AdvertiesBean>>) {

    }


    override fun getUserInfoSuc(t: BaseDTO<UserBean>) {
        // When data is null, the previously shown name and avatar stay as they were.
        if (t.data != null){
            tv_user_name.text = t.data!!.nickName
            // The avatar is loaded from the userPicture URL held in the returned data.
            GlideUtils.loadCircle(this , iv_user_header , t.data!!.userPicture , R.drawable.icon_default_header)
        }

    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the presenter call starts from
     * there, as it does in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChangeUserInfoEvent) {
        if (event.isUpdate){
            getPresenter()!!.getUserInfo(this)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_mine
    }



    override fun getMessageCenterSuc(t: BaseDTO<MessageCenterBean>) {
    }


    override fun getMessageCenterErr(t: BaseDTO<MessageCenterBean>) {
    }

    override fun getUserInfoErr(t: BaseDTO<UserBean>) {

    }

}
