package com.lanlatra.lianks.ui

import android.view.View
import android.widget.TextView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterBean
import com.lanlatra.lianks.bean.MessageCenterContentBean
import com.lanlatra.lianks.event.RedCircleEvent
import com.lanlatra.lianks.ui.model.MessageCenterModel
import com.lanlatra.lianks.ui.present.MessageCenterPresent
import com.lanlatra.lianks.ui.view.MessageCenterView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import org.greenrobot.eventbus.EventBus

/**
 * 消息中心：系统消息与互动消息的未读数和最新一条，点击进入对应的消息列表
 */
class MessageCenterActivity : BaseActivity<MessageCenterModel, MessageCenterView, MessageCenterPresent>(), MessageCenterView, View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.activity_message_center
    }

    override fun createModel(): MessageCenterModel {
        return MessageCenterModel()
    }

    override fun createView(): MessageCenterView {
        return this
    }

    override fun createPresenter(): MessageCenterPresent {
        return MessageCenterPresent()
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {
        findViewById<View>(R.id.sys_message_ll).setOnClickListener(this)
        findViewById<View>(R.id.hd_message_ll).setOnClickListener(this)
    }

    // 从消息列表回来时刷新未读数
    override fun onResume() {
        super.onResume()
        presenter!!.getMessageCenter(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.sys_message_ll -> Utils().toActivityPut(this, MessageListActivity::class.java, "type", "xtxx")
            R.id.hd_message_ll -> Utils().toActivityPut(this, MessageListActivity::class.java, "type", "hdxx")
        }
    }

    override fun getMessageCenterSuc(t: BaseDTO<MessageCenterBean>) {
        showItem(R.id.sys_message_count, R.id.sys_message_content, t.data!!.newSysMsgCount, t.data!!.sysMsg)
        showItem(R.id.hd_message_count, R.id.hd_message_content, t.data!!.newInteractiveMsgCount, t.data!!.interactiveMsg)
        // 首页的红点随之刷新
        EventBus.getDefault().post(RedCircleEvent())
    }

    override fun getMessageCenterErr(t: BaseDTO<MessageCenterBean>) {

    }

    private fun showItem(countId: Int, contentId: Int, count: Int?, msg: MessageCenterContentBean?) {
        val countView = findViewById<TextView>(countId)
        countView.visibility = if (count != null && count > 0) View.VISIBLE else View.GONE
        countView.text = count.toString()
        findViewById<TextView>(contentId).text = msg?.msgTitle ?: resources.getString(R.string.no_message)
    }
}
