package com.lanlatra.lianks.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.adapter.TXLiveMessageAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.TXMessageBean
import com.lanlatra.lianks.ui.model.TXMeetModel
import com.lanlatra.lianks.ui.present.TXMeetPresent
import com.lanlatra.lianks.ui.view.TXMeetView
import com.lanlatra.lianks.wight.UsualDialogger
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tencent.liteav.meeting.model.TRTCMeeting
import com.tencent.liteav.meeting.model.TRTCMeetingCallback
import com.tencent.liteav.meeting.model.TRTCMeetingDelegate

/**
 * 腾讯云会议（TRTC）：以会议号 productId 创建会议，会议已存在时作为成员进入（见 CreateMeetingCallback）。
 * 成员列表带麦克风、摄像头状态；聊天与全体静音通过房间自定义消息：1 聊天，2 进入，13/14 自己关/开麦克风，
 * 15/16 自己关/开摄像头，17/19 全体静音（允许/不允许自己解除），18 解除全体静音
 */
class TXMeetActivity : BaseActivity<TXMeetModel, TXMeetView, TXMeetPresent>(), TXMeetView, TRTCMeetingDelegate, View.OnClickListener {

    var isCreating = false
    var meet_csh_ll: View? = null //主持人的操作栏
    var meet_cl: View? = null //参会者的操作栏
    var mTRTCMeeting: TRTCMeeting? = null
    var productId = 0
    var firstMsg = true
    var mUserName: String? = null
    var mUserId: String? = null
    var mMessageBeanList: MutableList<TXMessageBean>? = ArrayList()
    var mMessageAdapter: TXLiveMessageAdapter? = null
    var mIsUserEnterMuteAudio = false
    var dialog2: UsualDialogger? = null
    private var mAudioMuted = false
    private var mVideoMuted = false
    // 全体静音且不允许自己解除时为 true
    private var mMuteLocked = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_tx_meet
    }

    override fun createModel(): TXMeetModel {
        return TXMeetModel()
    }

    override fun createView(): TXMeetView {
        return this
    }

    override fun createPresenter(): TXMeetPresent {
        return TXMeetPresent()
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        productId = intent.getIntExtra("productId", 0)
        mUserId = PreUtils().getString(this, PreUtils().getSP_USER_ID(), "")
        mUserName = PreUtils().getString(this, PreUtils().getSP_USER(), "")
    }

    override fun initData() {
        meet_csh_ll = findViewById(R.id.meet_csh_ll)
        meet_cl = findViewById(R.id.meet_cl)
        mMessageAdapter = TXLiveMessageAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.sendmsg_recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mMessageAdapter
        recyclerView.addOnScrollListener(MeetingScrollListener())
        for (id in intArrayOf(R.id.meet_send, R.id.meet_mic, R.id.meet_camera, R.id.meet_mute_all, R.id.meet_unmute_all, R.id.meet_exit)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        findViewById<TextView>(R.id.meet_title).text = getString(R.string.meet_number) + productId
        presenter!!.getTXLiveStatus(this, productId.toString())
    }

    /**
     * 会议状态：301 进行中可进入，401 已结束
     */
    override fun getTXLiveStatusSuc(t: BaseDTO<Int>) {
        if (t.data == 401) {
            ToastUtils.showToast(this, getString(R.string.meet_over))
            finish()
            return
        }
        mTRTCMeeting = TRTCMeeting.sharedInstance(this)
        mTRTCMeeting!!.setDelegate(this)
        mTRTCMeeting!!.login(0, mUserId, PreUtils().getString(this, PreUtils().getUSER_SIG(), ""), TRTCMeetingCallback.ActionCallback { _, _ ->
            mTRTCMeeting!!.setSelfProfile(mUserName, null)
            mTRTCMeeting!!.createMeeting(productId, CreateMeetingCallback(this))
        })
    }

    /**
     * 创建或进入会议成功后：进入时是否静音，显示成员
     */
    fun startCreateOrEnterMeeting() {
        mAudioMuted = mIsUserEnterMuteAudio && !isCreating
        mTRTCMeeting!!.muteLocalAudio(mAudioMuted)
        showMembers()
    }

    /**
     * 主持人与参会者的操作栏不同
     */
    fun changeResolution() {
        meet_csh_ll!!.visibility = if (isCreating) View.VISIBLE else View.GONE
        meet_cl!!.visibility = if (isCreating) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.meet_send -> {
                val editText = findViewById<EditText>(R.id.meet_et)
                val text = editText.text.toString().trim()
                if (text.isEmpty()) return
                mTRTCMeeting!!.sendRoomCustomMsg("1", text, TRTCMeetingCallback.ActionCallback { code, _ ->
                    if (code == 0) {
                        editText.setText("")
                        addMessage(mUserName, text, "1")
                    }
                })
            }
            R.id.meet_mic -> {
                if (mMuteLocked && mAudioMuted) {
                    ToastUtils.showToast(this, getString(R.string.meet_mute_locked))
                    return
                }
                mAudioMuted = !mAudioMuted
                mTRTCMeeting!!.muteLocalAudio(mAudioMuted)
                mTRTCMeeting!!.sendRoomCustomMsg(if (mAudioMuted) "13" else "14", "", if (mAudioMuted) MuteAudioCallback() else UnmuteAudioCallback())
                showMembers()
            }
            R.id.meet_camera -> {
                mVideoMuted = !mVideoMuted
                mTRTCMeeting!!.muteLocalVideo(mVideoMuted)
                mTRTCMeeting!!.sendRoomCustomMsg(if (mVideoMuted) "15" else "16", "", if (mVideoMuted) MuteVideoCallback() else UnmuteVideoCallback())
                showMembers()
            }
            R.id.meet_mute_all -> {
                dialog2 = UsualDialogger.Builder(this).setType("jingyin").setMessage(R.string.meet_mute_all_ask)
                        .setOnConfirmClickListener(R.string.ok, VoiceOffConfirmListener(this))
                        .setOnCancelClickListener(R.string.cancel, UsualDialogger.onCancelClickListener { dialog2!!.dismiss() })
                        .build().shown()
            }
            R.id.meet_unmute_all -> mTRTCMeeting!!.sendRoomCustomMsg("18", "", MuteAllAudioOffCallback())
            R.id.meet_exit -> {
                mTRTCMeeting!!.leaveMeeting(null)
                finish()
            }
        }
    }

    private fun addMessage(name: String?, message: String?, type: String) {
        val bean = TXMessageBean()
        bean.name = name
        bean.message = message
        bean.type = type
        mMessageBeanList!!.add(bean)
        mMessageAdapter!!.setListData(mMessageBeanList)
        findViewById<RecyclerView>(R.id.sendmsg_recyclerView).scrollToPosition(mMessageAdapter!!.itemCount - 1)
    }

    /**
     * 每行一位成员：名字，麦克风与摄像头是否打开
     */
    private fun showMembers() {
        val text = StringBuilder()
        for (userId in mTRTCMeeting!!.getUserIds()) {
            text.append(if (userId == mUserId) getString(R.string.meet_me) else userId)
                    .append("  ").append(getString(if (mTRTCMeeting!!.isAudioMuted(userId)) R.string.meet_mic_off else R.string.meet_mic_on))
                    .append("  ").append(getString(if (mTRTCMeeting!!.isVideoMuted(userId)) R.string.meet_camera_off else R.string.meet_camera_on))
                    .append('\n')
        }
        findViewById<TextView>(R.id.meet_members).text = text.toString().trim()
    }

    override fun onUserEnterRoom(userId: String?) {
        showMembers()
    }

    override fun onUserLeaveRoom(userId: String?) {
        showMembers()
    }

    override fun onUserAudioAvailable(userId: String?, available: Boolean) {
        showMembers()
    }

    override fun onUserVideoAvailable(userId: String?, available: Boolean) {
        showMembers()
    }

    override fun onRecvRoomCustomMsg(userId: String?, userName: String?, cmd: String?, message: String?) {
        when (cmd) {
            "1" -> addMessage(userName, message, "1")
            "2" -> addMessage(userName, "进来了\uD83D\uDC96\uD83D\uDC96\uD83D\uDC96", "2")
            "17", "19" -> {
                mMuteLocked = cmd == "19"
                mAudioMuted = true
                mTRTCMeeting!!.muteLocalAudio(true)
                ToastUtils.showToast(this, getString(R.string.meet_muted_by_host))
            }
            "18" -> mMuteLocked = false
        }
        showMembers()
    }

    override fun onDestroy() {
        super.onDestroy()
        mTRTCMeeting?.setDelegate(null)
        mTRTCMeeting?.leaveMeeting(null)
    }
}
