/*
 * Second login step: it shows the phone number and requests an SMS code, then logs in with the
 * code. The login type comes from the intent, and for type "6" the WeChat data in Constant.maps is
 * sent too. On success it saves the login data, tells other screens about it and closes itself. A
 * first login then opens the profile completion page.
 */
package com.lanlatra.lianks.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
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
import com.lanlatra.lianks.ui.model.LoginNextModel
import com.lanlatra.lianks.ui.present.LoginNextPresent
import com.lanlatra.lianks.ui.view.LoginNextView
import com.lanlatra.lianks.wight.ClearableEditText
import com.lanlatra.lianks.wight.MyCountDownTimer
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 验证码登录：type "3" 手机号登录，"5" 登录后绑定手机号，"6" 微信授权后绑定手机号（授权信息在 Constant.maps）
 */
class LoginNextActivity : BaseActivity<LoginNextModel, LoginNextView, LoginNextPresent>(), LoginNextView, View.OnClickListener {

    private var phone: String? = null
    /**
     * Default login type; initIntent falls back to the same "3" when the extra is missing.
     */
    private var type = "3"

    /**
     * An instance method, so it needs an instance; the "phone" and "type" keys must match what
     * initIntent reads.
     */
    fun startAction(context: Context, phone: String, type: String) {
        val intent = Intent(context, LoginNextActivity::class.java)
        intent.putExtra("phone", phone)
        intent.putExtra("type", type)
        Utils().toActivity(context, intent)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_login_next
    }

    override fun createModel(): LoginNextModel {
        return LoginNextModel()
    }

    override fun createView(): LoginNextView {
        return this
    }

    override fun createPresenter(): LoginNextPresent {
        return LoginNextPresent()
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        phone = intent.getStringExtra("phone")
        // A missing extra gives null, which the elvis turns back into "3".
        type = intent.getStringExtra("type") ?: "3"
    }

    override fun initData() {
        // Prefills the field with the phone number from the intent.
        findViewById<ClearableEditText>(R.id.et_phone).setText(phone)
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener(this)
        findViewById<Button>(R.id.btn_login).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Re-read on every click, so edits made after launch are used; an empty number stops both
        // buttons before the view id is checked.
        phone = findViewById<ClearableEditText>(R.id.et_phone).text.toString()
        if (phone!!.isEmpty()) {
            ToastUtils.showToast(this, resources.getString(R.string.phone_number))
            return
        }
        when (v!!.id) {
            R.id.tv_get_code -> presenter!!.getSmsCode(this, phone)
            R.id.btn_login -> {
                val code = findViewById<EditText>(R.id.et_code).text.toString()
                if (code.isEmpty()) {
                    ToastUtils.showToast(this, resources.getString(R.string.sms_code_hint))
                    return
                }
                // Only type "6" passes WeChat data; for type "3" or "5" name, iconurl and unionid
                // are all sent as "".
                val maps = if (type == "6") Constant.maps else null
                presenter!!.toLogin(this, code, phone, type, maps?.get("name") ?: "",
                        maps?.get("iconurl") ?: "", maps?.get("unionid") ?: "")
            }
        }
    }

    override fun getSmsCodeSuc(t: BaseDTO<String>) {
        // Counts down 60000 ms in 1000 ms ticks, 60 ticks in all, on the get-code view.
        MyCountDownTimer(this, 60000, 1000, findViewById(R.id.tv_get_code)).start()
    }

    override fun getSmsCodeErr(t: BaseDTO<String>) {
        ToastUtils.showToast(this, t.message ?: "")
    }

    /**
     * 与 LoginActivity 的登录成功相同：保存登录信息、设置推送标签、关闭登录页，首次登录去完善资料
     */
    override fun toLoginSuc(t: BaseDTO<UserBean>) {
        Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show()
        // data!! means a success response must carry data; without it this line throws before
        // anything is saved.
        PreUtils().putString(this, PreUtils().getSP_KEY_TOKEN(), t.data!!.token)
        PreUtils().putString(this, PreUtils().getSP_USER_ID(), t.data!!.loginUserId)
        PreUtils().putString(this, PreUtils().getUSER_SIG(), t.data!!.userSig)
        PreUtils().putString(this, PreUtils().getSP_USER(), t.data!!.nickName)
        PreUtils().putString(this, PreUtils().getUSER_PIC(), t.data!!.headPicture)
        // Other login screens subscribed to this event close too; this activity's own subscriber
        // below also finishes on it.
        EventBus.getDefault().post(closeLoginViewEvent())
        EventBus.getDefault().post(ChangeUserEvent(true))
        // Sets the push alias for the new user id through a fresh LoginActivity instance.
        LoginActivity().setTagAlias(t.data!!.loginUserId)
        finish()
        // finish() does not end this method, so the profile completion page still opens after a
        // first login.
        if (t.data!!.firstLogin == "1") {
            Utils().toActivity(this, PerfectInformationActivity::class.java)
        }
    }

    override fun toLoginErr(t: BaseDTO<UserBean>) {
        ToastUtils.showToast(this, t.message ?: "")
    }

    /**
     * Runs on the main thread, so finish() is called from the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: closeLoginViewEvent) {
        finish()
    }
}
