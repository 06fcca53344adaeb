/*
 * Runs the settings screen, where each row opens a page, a web link or a dialog, and the bottom
 * button logs in or logs out. initData wires every row to onClick, asks the presenter for the link
 * configuration and fills the version and cache-size labels. The presenter answers through
 * linkConfigSuc, which stores the links the web rows open, and through logoutSuc. onResume and
 * logoutSuc both call setLoginSate, which sets the needLogin flag that onClick reads for the
 * bottom button. logoutSuc clears the token before that call, so the screen switches to login
 * mode.
 */
package com.lanlatra.lianks.ui

import android.app.AlertDialog
import android.view.View
import com.lanlatra.lianks.MyApplication
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.DataCleanManager
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.LinkConfigBean
import com.lanlatra.lianks.event.ChangeUserEvent
import com.lanlatra.lianks.event.closeLoginViewEvent
import com.lanlatra.lianks.ui.model.SetModel
import com.lanlatra.lianks.ui.present.SetPresent
import com.lanlatra.lianks.ui.view.SetView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_set.*
import nucleus.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus

@RequiresPresenter(SetPresent::class)
class SetActivity : BaseActivity<SetModel, SetView, SetPresent>(), SetView, View.OnClickListener {
    /**
     * True when no token is stored; setLoginSate sets it on every resume and after logout, and it
     * turns the bottom button into a login shortcut instead of a logout request.
     */
    private var needLogin = false
    /**
     * Starts as a default bean, so link rows tapped before the config arrives open that bean's
     * field values; linkConfigSuc replaces it.
     */
    private var linkConfigBean = LinkConfigBean()
    override fun linkConfigSuc(baseDTO: BaseDTO<LinkConfigBean>) {
        // A response without data (a failed request) keeps the previous links.
        baseDTO.data?.let { linkConfigBean = it }
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_set
    }

    override fun initData() {
        //退出登录
        btn_set_submit!!.setOnClickListener(this)
        user_information_rl!!.setOnClickListener(this)
        agreement_rl!!.setOnClickListener(this)
        risks_need_rl!!.setOnClickListener(this)
        yinsi_rl!!.setOnClickListener(this)
        faq_rl!!.setOnClickListener(this)
        about_rl!!.setOnClickListener(this)
        version_rl!!.setOnClickListener(this)
        lianxi_rl!!.setOnClickListener(this)
        disclaimer_rl!!.setOnClickListener(this)
        exerciseRisk_rl!!.setOnClickListener(this)
        liveBroadcastServiceAgreement_rl!!.setOnClickListener(this)
        clear_rl!!.setOnClickListener(this)
        // The result comes back later through linkConfigSuc, not here.
        presenter!!.linkConfig(this)

        tv_version_information.text = Utils().getAppCodeOrName(this)

        // Computed once here and computed again only after the clear dialog's positive button.
        tv_clear_information.text = DataCleanManager.getTotalCacheSize(this)
    }

    /**
     * Only the OK button clears the caches and recomputes the size label; Cancel just closes the
     * dialog.
     */
    private fun clearDataDialog() {
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage("清除缓存将导致存储数据全部清空，是否确定？")
        dialog.setPositiveButton(android.R.string.ok) { dialog, which ->
            //清除数据
            DataCleanManager.clearAllCache(this)
            tv_clear_information.text = DataCleanManager.getTotalCacheSize(this)
        }
        dialog.setNegativeButton(android.R.string.cancel) { dialog, which ->
        }
        dialog.create().show()
    }

    override fun onClick(v: View?) {
        // Each id handled here is one that initData registered with this listener.
        when (v!!.id) {
            // The action follows needLogin as setLoginSate last set it: with no token this opens
            // LoginActivity, otherwise it asks the presenter to log out.
            R.id.btn_set_submit ->                 //退出登录
                if (needLogin) {
                    Utils().toLoginActivity(this@SetActivity, LoginActivity::class.java)
                } else {
                    presenter!!.logout(this@SetActivity)
                }
            R.id.user_information_rl -> {
                //个人信息
                if (PreUtils().getToken(this) == null) {
                    Utils().toActivity(this@SetActivity, PeopleInformationActivity::class.java)
                } else {
                    Utils().toActivity(this@SetActivity, PeopleInformationActivity::class.java)
                }
            }
            // These rows open URLs from linkConfigBean, so they show whatever the latest config
            // response or the default bean holds.
            R.id.agreement_rl -> MyWebActivity().startAction(this@SetActivity, linkConfigBean!!.userAgreement)
            R.id.risks_need_rl -> MyWebActivity().startAction(this@SetActivity, linkConfigBean!!.risk)
            R.id.disclaimer_rl -> MyWebActivity().startAction(this@SetActivity, linkConfigBean!!.disclaimer)
            R.id.faq_rl -> MyWebActivity().startAction(this@SetActivity, linkConfigBean!!.commonProblem)
            R.id.about_rl -> Utils().toActivity(this@SetActivity, AboutActivity::class.java)//关于
            // The privacy and contact rows use fixed addresses rather than the loaded config.
            R.id.yinsi_rl -> MyWebActivity().startAction(this@SetActivity, "https://m.app.example/Userprivacy.html")
            R.id.lianxi_rl -> MyWebActivity().startAction(this@SetActivity, "https://m.app.example/Service.html")
            R.id.exerciseRisk_rl -> MyWebActivity().startAction(this@SetActivity, linkConfigBean!!.exerciseRisk)
            R.id.liveBroadcastServiceAgreement_rl -> MyWebActivity().startAction(this@SetActivity, linkConfigBean!!.liveBroadcastServiceAgreement)
            R.id.clear_rl -> clearDataDialog()
        }
    }

    /**
     * The flag and the button label are set together, so onClick always matches what the button
     * shows; a null token means logged out.
     */
    private fun setLoginSate() {
        if (PreUtils().getToken(this) == null) {
            needLogin = true
            btn_set_submit!!.setText(R.string.login)
        } else {
            needLogin = false
            btn_set_submit!!.setText(R.string.log_out)
        }
    }

    override fun createModel(): SetModel {
        return SetModel()
    }

    override fun createView(): SetView {
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        // isGoLogin comes from the base class; when it is true, other screens listening on
        // EventBus are told to close the login view.
        if (isGoLogin()){
            //通知关闭登录界面
            EventBus.getDefault().post(closeLoginViewEvent())
        }
    }

    override fun createPresenter(): SetPresent {
        return SetPresent()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here updates the button after returning from LoginActivity.
        setLoginSate()
    }

    /**
     * A failed logout leaves the token and button unchanged.
     */
    override fun logoutErr(baseDTO: BaseDTO<String>) {}

    override fun logoutSuc(baseDTO: BaseDTO<String>) {
        // The token is cleared first so that setLoginSate at the end reads null and switches the
        // button to login.
        PreUtils().putString(MyApplication.getInstance(), PreUtils().SP_KEY_TOKEN, null)
        //发送事件监听修改用户信息
        EventBus.getDefault().post(ChangeUserEvent(true))
        //清理图片
        PreUtils().remove(this, PreUtils().USER_PIC)
        setLoginSate()
    }
}
