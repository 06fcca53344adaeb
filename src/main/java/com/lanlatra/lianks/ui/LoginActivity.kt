/*
 * Runs the login screen, which offers phone entry that hands off to LoginNextActivity and WeChat
 * authorization that logs in directly through LoginPresent. The type field carries the login
 * method into both paths. On success toLoginSuc either redirects to LoginNextActivity when the
 * account's status is "2", or saves the session fields to preferences, registers a push tag for
 * the user, broadcasts closeLoginViewEvent and ChangeUserEvent, and closes. Back press, the
 * top-bar left click and a received closeLoginViewEvent all finish the screen, and the first two
 * also post the close event.
 */
package com.lanlatra.lianks.ui

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.lanlatra.common.utils.ValidatorUtils
import com.lanlatra.common.widget.CommonTopBar
import com.lanlatra.lianks.MyApplication
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.event.ChangeUserEvent
import com.lanlatra.lianks.event.closeLoginViewEvent
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.service.TagAliasOperatorHelper
import com.lanlatra.lianks.ui.model.LoginModel
import com.lanlatra.lianks.ui.present.LoginPresent
import com.lanlatra.lianks.ui.view.LoginView
import com.lanlatra.lianks.wight.ClearableEditText
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity<LoginModel, LoginView, LoginPresent>(), LoginView,
        View.OnClickListener, CommonTopBar.TopBarClickListenerRight, CommonTopBar.TopBarClickListenerLeft {
    override fun toLoginSuc(t: BaseDTO<UserBean>) {
        // Status "2" sends the user on to LoginNextActivity with type "5" and no phone number, and
        // skips the session storage below.
        if (t.data!!.loginStatus == "2") {
            LoginNextActivity().startAction(this, "", "5")
        } else {
            Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show()
            EventBus.getDefault().post(closeLoginViewEvent())
            EventBus.getDefault().post(ChangeUserEvent(true))
            // Token, user id, user sig, nickname and picture are each stored under their own
            // preference key.
            PreUtils().putString(this,PreUtils().getSP_KEY_TOKEN(),t.data!!.token)
            PreUtils().putString(this,PreUtils().getSP_USER_ID(),t.data!!.loginUserId)
            PreUtils().putString(this,PreUtils().getUSER_SIG(),t.data!!.userSig)
            PreUtils().putString(this,PreUtils().getSP_USER(),t.data!!.nickName)
            PreUtils().putString(this,PreUtils().getUSER_PIC(),t.data!!.headPicture)
            this.overridePendingTransition(R.anim.activity_default, R.anim.exit_bottom)
            setTagAlias(t.data!!.loginUserId)
            // finish() only schedules closing, so the first-login redirect below still starts from
            // this context.
            finish()
            if(t.data!!.firstLogin == "1" ){
                Utils().toActivity(this,PerfectInformationActivity::class.java)
            }
        }
    }


    /**
     * Saves the user id again through the application context, then asks TagAliasOperatorHelper to
     * add a single push tag made of the push-tag prefix followed by the user id; for id 42 the tag
     * is that prefix plus "42".
     */
    fun setTagAlias(userId:String) {
        PreUtils().putString(MyApplication.getInstance(), PreUtils().getSP_USER_ID(), userId)
        val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
        tagAliasBean.action = 1
        val tags = LinkedHashSet<String>()
        tags.add(UrlUtils.getPUSH_TAG()+userId)
        tagAliasBean.tags = tags
        TagAliasOperatorHelper.getInstance().handleAction(MyApplication.getInstance(), TagAliasOperatorHelper.getACTION_ADD(), tagAliasBean)
    }

    override fun toLoginErr(t: BaseDTO<UserBean>) {

    }


    override fun createModel(): LoginModel {
        return LoginModel()
    }

    override fun createView(): LoginView {
        return this
    }

    override fun createPresenter(): LoginPresent {
        return LoginPresent()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_login
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {
        findViewById<Button>(R.id.tv_login_next).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.iv_weixin_ll).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_phone).setOnClickListener(this)
        findViewById<TextView>(R.id.have_question).setOnClickListener(this)
        findViewById<CommonTopBar>(R.id.top_bar).setOnTopbarClickListenerLeft(this)
    }


    /**
     * Routes taps from the four views registered in initData.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.have_question -> MyWebActivity().startAction(this,  "https://m.sample-app.example/LoginQuestion.html")
            R.id.tv_login_next -> {
                toNext()
            }
            R.id.iv_phone -> {
                // Opens the phone step without a number, passing the current login type.
                LoginNextActivity().startAction(this, "", type)
            }
            R.id.iv_weixin_ll -> {
                // Fetches the WeChat profile; only onComplete continues the login, and the other
                // callbacks just show a toast.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                        Toast.makeText(this@LoginActivity, "微信登录成功", Toast.LENGTH_LONG).show()
                        // Type "6" marks a WeChat login for the presenter and stays set, so later
                        // phone taps on this screen also pass "6".
                        type = "6"
                        Constant.maps = data
                        // Logs in with the WeChat name, avatar URL and unionid read from the
                        // stored map; a missing key throws through !!.
                        presenter!!.toLogin(this@LoginActivity,type, Constant.maps!!["name"]!!, Constant.maps!!["iconurl"]!!, Constant.maps!!["unionid"]!!)
                        Constant.maps!!.putAll(Constant.maps!!)
                        // Hides the third-party login prompt and options once WeChat authorization
                        // has completed.
                        findViewById<TextView>(R.id.disanfanglogin).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_other_login).visibility = View.GONE
                    }

                    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                        Toast.makeText(this@LoginActivity, "登录失败", Toast.LENGTH_LONG).show()
                    }

                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                        Toast.makeText(this@LoginActivity, "您取消了登录", Toast.LENGTH_LONG).show()
                    }

                    override fun onStart(platform: SHARE_MEDIA?) {
                        Toast.makeText(this@LoginActivity, "开始登录", Toast.LENGTH_LONG).show()
                    }
                })
            }
        }
    }

    /**
     * Login method passed on: "3" by default, "6" after a WeChat authorization on this screen.
     */
    private var type = "3"

    /**
     * Checks the phone field before moving on: empty input shows the phone_number string, text
     * that ValidatorUtils.isDigit rejects shows a format error, and only accepted text goes to
     * LoginNextActivity with the current type.
     */
    private fun toNext() {
        val editText = findViewById<ClearableEditText>(R.id.et_phone);
        if (editText.text.isEmpty()) {
            ToastUtils.showToast(this, this.getResources().getString(R.string.phone_number))
            return
        }
        if (!ValidatorUtils.isDigit(editText.text.toString())) {
            ToastUtils.showToast(this, "手机号码格式有误")
            return
        }
        LoginNextActivity().startAction(this, editText.text.toString(), type)
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Posting the close event lets other subscribers to closeLoginViewEvent finish along with
        // this screen.
        EventBus.getDefault().post(closeLoginViewEvent())
        this.overridePendingTransition(R.anim.activity_default, R.anim.exit_bottom)
    }

    override fun leftClick() {
        // Same close sequence as a back press, ending with the slide-out animation.
        EventBus.getDefault().post(closeLoginViewEvent())
        finish()
        this.overridePendingTransition(R.anim.activity_default, R.anim.exit_bottom)
    }

    override fun rightClick() {
        MyWebActivity().startAction(this,  "https://m.sample-app.example/LoginQuestion.html")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: closeLoginViewEvent) {
        finish()
    }
}
