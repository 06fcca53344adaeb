/*
 * Runs a live class screen in three modes: anchor (creatOr true), who previews the camera, creates
 * the room and accepts link-mic requests; live viewer, who logs in, checks the room still exists
 * and may apply to join the anchor on video; and replay, used when the "url" extra is non-empty,
 * which plays that URL. Presenter callbacks fill mroomId, teacher and login fields, then
 * MLVBLiveRoom login leads to createRoom or getAuthList. HorS chooses between portrait views and
 * their hp_ landscape copies. The login flag tells clearData whether to leave the room first, and
 * intoClose lets the exit statistic response close the screen.
 */
package com.lanlatra.lianks.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.common.utils.PermissionsUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.IMLVBLiveRoomListener
import com.lanlatra.lianks.Utils.MLVBLiveRoom
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.Utils.roomutil.commondef.AnchorInfo
import com.lanlatra.lianks.Utils.roomutil.commondef.AudienceInfo
import com.lanlatra.lianks.Utils.roomutil.commondef.LoginInfo
import com.lanlatra.lianks.Utils.roomutil.commondef.RoomInfo
import com.lanlatra.lianks.Utils.ui.LiveRoomActivityInterface
import com.lanlatra.lianks.adapter.LianjieAdapter
import com.lanlatra.lianks.adapter.TXGkzCircleAdapter
import com.lanlatra.lianks.adapter.TXLiveMessageAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.ShareBean
import com.lanlatra.lianks.bean.TXLiveBean
import com.lanlatra.lianks.bean.TXMessageBean
import com.lanlatra.lianks.event.ChangeHSEvent
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.ui.model.TXLiveModel
import com.lanlatra.lianks.ui.present.TXLivePresent
import com.lanlatra.lianks.ui.view.TXLiveView
import com.lanlatra.lianks.wight.BlurUtil
import com.lanlatra.lianks.wight.MyTXCloudVideoView
import com.lanlatra.lianks.wight.ShareDialog
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView

import java.io.IOException

import kotlinx.android.synthetic.main.activity_tx_live.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view, the single click dispatcher for every button, the chat box's send
 * handler, the player callback and the link-mic list's accept listener. Most presenter answers
 * come back through the *Suc methods below, which then start the next step of the flow.
 */
class TXLiveActivity : BaseActivity<TXLiveModel, TXLiveView, TXLivePresent>(), TXLiveView,
    View.OnClickListener, LiveRoomActivityInterface, TextView.OnEditorActionListener,
    SuperPlayerView.OnSuperPlayerViewCallback, LianjieAdapter.OnClickLinter {
    /**
     * Local camera preview used on the anchor path; liveinit starts the preview into it, and ZBFD
     * sets its render rotation.
     */
    internal var mPusherView: TXCloudVideoView? = null
    /**
     * The co-host whose stream is currently shown in mPusherViewGZ. It stays null until the first
     * startAuthorLive, and the end-link confirmation text reads its userName on the anchor side.
     */
    internal var anchorInfos: AnchorInfo? = null
    /**
     * Target view for the remote link-mic stream started in startAuthorLive.
     */
    internal var mPusherViewGZ: TXCloudVideoView? = null
    private var mLivePusher: TXLivePusher? = null
    private var share: ShareBean? = null
    /**
     * Records which camera button was tapped last: true after the front (qianzhi) button, false
     * after the rear (houzhi) one.
     */
    private var sxtType = false
    var mShareDialog: ShareDialog? = null
    /**
     * Display width, plus the display height less 50 pixels; the drag handler in initData
     * recomputes the same bounds for itself instead of reading these fields.
     */
    private var screenWidth: Int? = 0
    private var screenHeight: Int? = 0
    /**
     * Raw screen coordinates of the previous drag event, used to turn each move into a pixel
     * delta.
     */
    private var lastX: Int? = 0
    private var lastY: Int? = 0
    /**
     * True while the chat list is hidden by the danmu_or toggle; starts false, so messages show at
     * first.
     */
    private var danmu = false
    /**
     * Empty means a live room; any other value is a replay URL, and almost every branch in the
     * class tests this first.
     */
    private var url = ""
    /**
     * Set just before an exit statistic is sent, so that getvideoViewStaticSuc calls clearData.
     * Entry statistics go through the same callback while it is still false and leave the screen
     * open.
     */
    private var intoClose = false
    /**
     * Link-mic switch state as sent to postLivedCall: "1" open, "0" closed. The anchor presets it
     * with lianmai_iv or nolianmai_iv before starting, and the confirm button flips it afterwards.
     */
    private var callStatus = "1"
    /**
     * true selects the portrait layout and views; false selects landscape and the hp_ views.
     * Viewers take it from screenStatus, anchors from the shuping and hengping buttons.
     */
    internal var HorS = true
    /**
     * True once the remote link-mic stream has reported an event; while it is set, the queue
     * button only shows a "busy" toast.
     */
    internal var lianmaiIn = false
    private var mActivityInterface: LiveRoomActivityInterface? = null
    internal var liveRoom: MLVBLiveRoom? = null
    /**
     * Backing list for the chat RecyclerView. Received and sent messages are appended here and
     * passed to the adapter with setHm.
     */
    var mMessageBeanList: ArrayList<TXMessageBean>? = ArrayList()
    var mMessageAdapter: TXLiveMessageAdapter? = null
    /**
     * Pending link-mic requests in arrival order. Positions in this list match the adapter
     * positions that jieshouItem receives, so items must be removed by that same index.
     */
    internal var lianmaiList = ArrayList<AnchorInfo>()
    var mMessageBean: TXMessageBean? = null
    /**
     * Counts createRoom failures with code 3005; a successful createRoom resets it to 0.
     */
    private var clNum = 0
    /**
     * True on the anchor (room creator) side, read from the "creatOr" extra with false as default.
     */
    internal var creatOr = false
    internal var mroomId = ""
    internal var teacherId = ""
    internal var myuserId = ""
    private var teacherName = ""
    private var teacherPic = ""
    /**
     * Guards the replay setup in getTXLiveListSuc. That callback runs again after every follow or
     * unfollow, and this flag keeps the player and the counter from being started twice.
     */
    private var firstInit = true
    private var mAdapter: LianjieAdapter? = null
    var mCircleAdapter: TXGkzCircleAdapter? = null
    /**
     * Filled in stages: avatar and name come from prefs or from the room info, userID and userSig
     * from getClassLiveLoginInfoSuc. It must be complete before liveRoom.login is called.
     */
    private var loginInfo = LoginInfo()
    private var userId = ""
    private var userName = ""
    internal var productId = ""
    /**
     * Holds the type of the last custom message sent; sendMessage overwrites it on every call.
     */
    internal var type = "1"
    var circleList: ArrayList<String>? = ArrayList()

    /**
     * Mirror flag passed to MirrorChange; liveinit applies the initial true value, and
     * jingxiang_or toggles it.
     */
    private var mirror = true
    private var mFrontCamera = true

    private val mHander: Handler = Handler()
    private var mCount = 0
    /**
     * Tick handler for mHander: each run adds one to mCount and re-posts itself 1000 ms later, so
     * mCount approximates the seconds watched. After 2400 ticks getUserReceiveMedia has been
     * requested twice. mCount is also the duration sent with every getvideoViewStatic call.
     */
    private val mCounter: Runnable = object : Runnable {
        override fun run() {
            mCount++
            if (mCount % 1200 == 0) { //每1200秒请求一次
                presenter!!.getUserReceiveMedia(this@TXLiveActivity)
            }
            // Re-posting is what keeps the counter alive; onDestroy removes it on the viewer and
            // replay paths.
            mHander.postDelayed(this, 1000)
        }
    }

    override fun createModel(): TXLiveModel {
        return TXLiveModel()
    }

    /**
     * The activity itself is the view the presenter reports back to, so each *Suc and *Err
     * override here is a presenter result.
     */
    override fun createView(): TXLiveView {
        return this
    }

    override fun createPresenter(): TXLivePresent {
        return TXLivePresent()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_tx_live
    }


    override fun initIntent() {}

    /**
     * Requires the "url" and "productId" extras, because the !! on each throws when either is
     * missing. The method sets up the window, wires every click target to onClick, builds the chat
     * and avatar lists, takes the shared MLVBLiveRoom and finally branches by mode in initAllData.
     */
    override fun initData() {
        url = intent.getStringExtra("url")!!
        val win = window
        val dm = resources.displayMetrics
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels - 50
        // Keeps the screen on for as long as the live window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val attributes = window.getAttributes()
        attributes.screenBrightness = -1F
        if (url.isEmpty()){
            //全屏显示
            win.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            val decorView = win.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态栏透明
            win.statusBarColor = Color.TRANSPARENT
            //设置导航栏颜色
            win.navigationBarColor = Color.TRANSPARENT
        }else{
            //全屏显示
            win.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            val decorView = win.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态栏透明
            win.statusBarColor = Color.TRANSPARENT
            //设置导航栏颜色
            win.navigationBarColor = Color.TRANSPARENT
        }

        productId = intent.getStringExtra("productId")!!
        creatOr = intent.getBooleanExtra("creatOr", false)
        // The room info request goes first; its answer, getTXLiveListSuc, supplies mroomId,
        // teacher data and share info that later steps read.
        presenter!!.getTXLiveList(this, productId.toString(), creatOr)

        sendEdit.setOnEditorActionListener(this)
        danmu_or.setOnClickListener(this)
        lianmai_ll.setOnClickListener(this)
        lianmai_left.setOnClickListener(this)
        lianmai_right.setOnClickListener(this)
        shipinlianmai_btn.setOnClickListener(this)
        hp_shipinlianmai_btn.setOnClickListener(this)
        queren_close.setOnClickListener(this)
        queren_hpclose.setOnClickListener(this)
        lianmai_close.setOnClickListener(this)
        lianmai_hpclose.setOnClickListener(this)
        lianmai_iv.setOnClickListener(this)
        nolianmai_iv.setOnClickListener(this)
        shuping_iv.setOnClickListener(this)
        hengping_iv.setOnClickListener(this)
        qianhoushi_or.setOnClickListener(this)
        jingxiang_or.setOnClickListener(this)

        mMessageAdapter = TXLiveMessageAdapter()
        mCircleAdapter = TXGkzCircleAdapter()
        val layoutManager = LinearLayoutManager(this)
        var circleLayoutManager = LinearLayoutManager(this)
        circleLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // stackFromEnd makes the chat list fill from the bottom up, so new messages appear next to
        // the input bar.
        layoutManager.stackFromEnd = true
        layoutManager.scrollToPositionWithOffset(
            mMessageAdapter!!.itemCount - 1,
            Integer.MIN_VALUE
        )
        circle_rv.layoutManager = circleLayoutManager
        circle_rv.adapter = mCircleAdapter
        sendmsg_recyclerView.layoutManager = layoutManager
        sendmsg_recyclerView.adapter = mMessageAdapter

        // Uses the process-wide instance; clearData destroys it with destroySharedInstance once
        // the room is left.
        liveRoom = MLVBLiveRoom.sharedInstance(applicationContext)
        loginInfo.sdkAppID = 0L
        userId = PreUtils().getString(this, PreUtils().getSP_USER_ID(), "")
        userName = PreUtils().getString(this, PreUtils().getSP_USER(), "")
        // Both casts require the layout to declare these ids as MyTXCloudVideoView; any other view
        // type throws ClassCastException here.
        mPusherView = findViewById<View>(R.id.pusher_tx_cloud_view) as MyTXCloudVideoView
        mPusherViewGZ = findViewById<View>(R.id.pusher_tx_cloud_view_gz) as MyTXCloudVideoView
        mPusherView!!.setOnClickListener(this)
        lianmai_small_fangda.setOnClickListener(this)

        jxsplm_tv.setOnClickListener(this)
        hp_jxsplm_tv.setOnClickListener(this)
        qxlm_tv.setOnClickListener(this)
        hp_qxlm_tv.setOnClickListener(this)

        zb_lianmai_small_fangda.setOnClickListener(this)
        lianmai_small_close.setOnClickListener(this)
        zb_lianmai_small_close.setOnClickListener(this)
        jieshulianmai_btn.setOnClickListener(this)
        hp_jieshulianmai_btn.setOnClickListener(this)

        // Drags the preview with generic motion events. Each move shifts the view by the raw delta
        // and then clamps it inside the screen. Example with a 300 px wide view and a 1080 px
        // screen: left 900 plus dx 50 gives right 1250, which is clamped to right 1080, left 780.
        mPusherView!!.setOnGenericMotionListener(object : View.OnGenericMotionListener {
            override fun onGenericMotion(v: View?, event: MotionEvent?): Boolean {
                ToastUtils.showToast(this@TXLiveActivity, "123")
                //得到屏幕的宽和高
                val dm = this@TXLiveActivity.resources.displayMetrics
                val width = dm.widthPixels
                val height = dm.heightPixels - 50
                val action: Int = event!!.action
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        //得到当前点击的坐标x，y
                        lastX = event.getRawX().toInt()
                        lastY = event.getRawY().toInt()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        //得到事件发生时x y方向上的偏移量
                        val dx: Int = event.getRawX().toInt() - lastX!!
                        val dy: Int = event.getRawY().toInt() - lastY!!
                        var l = v!!.left + dx
                        var b = v.bottom + dy
                        var r = v.right + dx
                        var t = v.top + dy
                        //不能超过屏幕的边界
                        if (l < 0) {
                            l = 0
                            r = l + v.width
                        }
                        if (r > width) {
                            r = width
                            l = r - v.width
                        }
                        if (t < 0) {
                            t = 0
                            b = t + v.height
                        }
                        if (b > height) {
                            b = height
                            t = b - v.height
                        }
                        //当view移动到此位置在，为其设置好位置参数状态
                        v.layout(l, t, r, b)
                        lastX = event.getRawX().toInt()
                        lastY = event.getRawY().toInt()
                    }
                }
                //注意这里要返回false，要返回false
                return false
            }
        })

        // The touch listener always returns false, so touches go on to the view's normal handling
        // and the click listener set above still fires.
        mPusherView!!.setOnTouchListener(PusherTouchListener())

        icon_fanhui.setOnClickListener(this)
        goout_live.setOnClickListener(this)
        hp_goout_live.setOnClickListener(this)

        ib_close.setOnClickListener(this)
        fl_out.setOnClickListener(this)
        fenxiang.setOnClickListener(this)
        guanzhu.setOnClickListener(this)
        rb1.setOnClickListener(this)
        rb2.setOnClickListener(this)
        rb3.setOnClickListener(this)
        rb4.setOnClickListener(this)
        hp_rb1.setOnClickListener(this)
        hp_rb2.setOnClickListener(this)
        hp_rb3.setOnClickListener(this)
        hp_rb4.setOnClickListener(this)
        faqilianmai.setOnClickListener(this)
        runOnUiThread {
            qiehuan_lianmai_mode.visibility = View.VISIBLE
        }
        initAllData();
    }

    /**
     * Touch listener that consumes nothing; it only exists to be attached to mPusherView.
     */
    private class PusherTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return false
        }
    }

    /**
     * Only acts in live mode; replay setup happens in getTXLiveListSuc instead. Anchors get a
     * blurred backdrop, a start button and a camera preview. Viewers get the watch counter and
     * anchor-only controls hidden, and their login then starts at once.
     */
    private fun initAllData() {
        if (url.isEmpty()){
            if (creatOr) {
                initMohu();
                editanddanmu.visibility = View.GONE
                fensi.visibility = View.GONE
                circl_ll.visibility = View.GONE
                guanzhu.visibility = View.GONE
                guanzhu_ll.visibility = View.GONE
                huo_ll.visibility = View.GONE
                huo_iv.visibility = View.GONE
                num.visibility = View.GONE
                start_zhibo.visibility = View.VISIBLE
                // Creating the adapter here is what lets internalInitializeLiveRoomCreate call
                // mAdapter!! after the room is created.
                mAdapter = LianjieAdapter()
                liveinit()
            } else {
                faqilianmai.visibility = View.VISIBLE
                // Live viewers start the watch counter here; replay viewers start it in
                // getTXLiveListSuc; anchors never start it.
                mHander.post(mCounter)
                loginInfo.userAvatar = PreUtils().getString(this, PreUtils().getUSER_PIC(), "")
                morentu.visibility = View.VISIBLE
                fensi.visibility = View.GONE
                start_zhibo.visibility = View.GONE
                qianhoushi_or.visibility = View.GONE
                qianhoushi_or_ll.visibility = View.GONE
                camera_mode.visibility = View.GONE
                jingxiang_or.visibility = View.GONE
                jingxiang_or_ll.visibility = View.GONE
                qiehuan_mode.visibility = View.GONE
                qiehuan_hengshu_mode.visibility = View.GONE
                qiehuan_lianmai_mode.visibility = View.GONE
                ivssss.visibility = View.GONE
                loginInfo.userName = PreUtils().getString(this, PreUtils().getSP_USER(), "")
                // Starts the viewer chain: login info, then liveRoom.login, then getAuthList. The
                // statistic call right after it reports type "1" (live entry) with mCount still 0,
                // since the counter's first tick is only queued at this point.
                presenter!!.getClassLiveLoginInfo(this, productId.toString())
                presenter!!.getvideoViewStatic(this, productId, "1", mCount)
            }
        }
    }

    /**
     * Builds the player model only when url is set. Playback resumes from the position stored in
     * PreUtils under productId + "hf", and starts from 0 when nothing is stored.
     */
    private fun playVideoModel() {
        val playerModel = SuperPlayerModel()
        playerModel.appId = 0
        if (!TextUtils.isEmpty(url)) {
            playerModel.title = ""
            playerModel.url = url
            playerModel.qualityName = "原画"
            playerModel.ms = PreUtils().getInt(this, productId + "hf", 0)//设置从上次播放进度继续播放
        }
        superVodPlayerView.setPlayerViewCallback(PlayerViewCallback())
        superVodPlayerView.playWithModel(playerModel)
    }





    /**
     * Player callback whose hooks all do nothing, so full-screen and float-window changes cause no
     * reaction in this screen.
     */
    private inner class PlayerViewCallback : SuperPlayerView.OnSuperPlayerViewCallback {
        override fun onStartFullScreenPlay() {
        }

        override fun onStopFullScreenPlay() {
        }

        override fun onClickFloatCloseBtn() {
        }

        override fun onClickSmallReturnBtn() {
        }

        override fun onStartFloatWindowPlay() {
        }
    }

    /**
     * Handles only the IME send action. Anchors send chat as type "6" and viewers as type "1";
     * empty text gets a toast instead. It returns true for every action id, so the keyboard never
     * handles an action itself. Only type "6" is echoed into the local chat list by sendMessage.
     */
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            type = if (creatOr) {
                "6"
            } else {
                "1"
            }
            if (textView!!.text.toString().isEmpty()) {
                ToastUtils.showToast(this@TXLiveActivity, "请输入内容后再试！")
            } else {
                sendMessage(textView.text.toString(), type)
            }
        }
        return true
    }

    /**
     * Applies the room info: header, teacher fields, room id, share data, follow label, and the
     * class id and room number stored in UrlUtils. Every !! field must be present in data or this
     * throws. It runs again after each follow or unfollow, so the one-time replay setup is guarded
     * by firstInit.
     */
    override fun getTXLiveListSuc(t: BaseDTO<TXLiveBean>) {
        GlideUtils.loadCircle(this, information_img, t.data!!.teacherPicture!!,
            R.drawable.icon_default_header)
        teacher_name.text = t.data!!.teacherName
        if (creatOr) {
            loginInfo.userAvatar = t.data!!.teacherPicture
            loginInfo.userName = t.data!!.teacherName
        } else {
            // Only viewers read screenStatus: 1 switches them to landscape (HorS false). Anchors
            // keep the orientation they chose, which postLivedCallSuc reports back to the server.
            if (t.data!!.screenStatus != null && t.data!!.screenStatus == 1) {
                HorS = false
            }
        }
        teacherPic = t.data!!.teacherPicture!!
        teacherId = t.data!!.teacherId!!
        teacherName = t.data!!.teacherName!!
        myuserId = t.data!!.loginUserId!!
        mroomId = t.data!!.roomId!!
        share = t.data!!.shareInfo!!
        // The label text itself is the follow state: the guanzhu click handler compares it with
        // "关注" to choose addLike or cancelLike.
        var follow = t.data!!.isFollow
        if (follow == 0) {
            guanzhu.text = "关注"
        } else {
            guanzhu.text = "已关注"
        }
        if (url.isEmpty()) {
        } else {
            // The watch count is only shown for replays; in live mode num shows the audience size
            // from getAdu.
            num.text = t.data!!.watchCount
        }
        UrlUtils.setClassId(t.data!!.classId!!)
        UrlUtils.setRoomNo(t.data!!.roomNo!!)
        if (!creatOr) {
            UrlUtils.setLinkMic(1)
        }
        if (url.isEmpty()) {
        } else {
            if (url.isNotEmpty() && firstInit) {
                mHander.post(mCounter)
                if (!HorS) {
                    // Landscape replays broadcast this action with "type" false before the
                    // orientation request, then push the back icon in by dp_30 when the device has
                    // a navigation bar.
                    val intent = Intent("com.fengchi.broadcastreceiver.MYRECEIVER")
                    intent.putExtra("type", false)
                    sendBroadcast(intent)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    if (Utils().checkDeviceHasNavigationBar(this)) {
                        var params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        params.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.dp_30), 0)
                        icon_fanhui.setLayoutParams(params)
                    }
                }
                fensi.visibility = View.GONE
                loginInfo.userAvatar = PreUtils().getString(this, PreUtils().getUSER_PIC(), "")
                loginInfo.userName = PreUtils().getString(this, PreUtils().getSP_USER(), "")
                superVodPlayerView.visibility = View.VISIBLE
                editanddanmu.visibility = View.GONE
                jingxiang_or.visibility = View.GONE
                jingxiang_or_ll.visibility = View.GONE
                qianhoushi_or.visibility = View.GONE
                qianhoushi_or_ll.visibility = View.GONE
                start_zhibo.visibility = View.GONE
                qiehuan_hengshu_mode.visibility = View.GONE
                camera_mode.visibility = View.GONE
                qiehuan_mode.visibility = View.GONE
                qiehuan_lianmai_mode.visibility = View.GONE
                ivssss.visibility = View.GONE
                sendmsg_recyclerView.visibility = View.GONE
                playVideoModel()
                // Statistic codes used across the class: "1" live entry, "2" live exit, "3" replay
                // entry, "4" replay exit, each sent with mCount.
                presenter!!.getvideoViewStatic(this, productId, "3", mCount)
                firstInit = false
            }
        }
    }

    override fun getTXLiveListErr(t: BaseDTO<TXLiveBean>) {
        ToastUtils.showToast(this, t.message!!)
    }

    /**
     * Completes loginInfo with the server's user id and signature, then logs in. Anchors reach
     * this through the start button, viewers straight from initAllData.
     */
    override fun getClassLiveLoginInfoSuc(t: BaseDTO<TXLiveBean>) {
        loginInfo.userID = t.data!!.loginUserId
        loginInfo.userSig = t.data!!.userSig
        internalInitializeLiveRoom()
    }

    override fun getClassLiveLoginInfoErr(t: BaseDTO<TXLiveBean>) {
    }

    override fun postAppLiveLogSuc(dto: BaseDTO<String>) {
    }

    /**
     * Sends type "7" to the room only in live mode, then re-fetches the room info so the follow
     * state and counts refresh; firstInit keeps the replay setup from running again.
     */
    override fun addLikeSuc(baseDTO: BaseDTO<String>) {
        guanzhu.text = "已关注"
        if (url.isEmpty()){
            sendMessage("", "7")
        }
        presenter!!.getTXLiveList(this, productId.toString(), creatOr)
    }

    /**
     * Slides jiangbei_fl horizontally from one parent width right of its position to two parent
     * widths left of it, over 20 s, once. With a 1000 px parent it travels 3000 px, about 150 px
     * per second.
     */
    override fun getUserReceiveMediaSuc(dto: BaseDTO<String>) {
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            1.0f, Animation.RELATIVE_TO_PARENT, -2.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        )
        translateAnimation.duration = 20000
        translateAnimation.repeatCount = 0
        jiangbei_fl.startAnimation(translateAnimation)
    }

    /**
     * Statistic responses only close the screen when an exit set intoClose; entry statistics
     * arrive with it false and do nothing.
     */
    override fun getvideoViewStaticSuc(dto: BaseDTO<String>) {
        if (intoClose) {
            clearData()
        }
    }

    /**
     * Marks productId + userId as rated in prefs, so the next exit skips the rating sheet and
     * sends the exit statistic directly, then leaves the room.
     */
    override fun getvideoViewFeedbacSuc(dto: BaseDTO<String>) {
        ToastUtils.showToast(this@TXLiveActivity, "提交成功！")
        PreUtils().putBoolean(this, productId + userId, true)
        clearData()
    }

    /**
     * A data value of 1 means the anchor has link-mic open: the confirm panel for the current
     * orientation is shown with the teacher's avatar and name. Null or any other value only shows
     * a toast.
     */
    override fun getLivedCallSuc(dto: BaseDTO<Int>) {
        if (dto.data != null && dto.data!!.toInt() == 1) {
            if (HorS) {
                lianmai_change_ll.visibility = View.VISIBLE
                lianjieteacher_rl.visibility = View.VISIBLE
                GlideUtils.loadCircle(this, teacher_icon,
                    teacherPic, R.drawable.icon_default_header)
                he_teacher.text = "和" + teacherName
            } else {
                lianmai_change_hpll.visibility = View.VISIBLE
                hp_lianjieteacher_rl.visibility = View.VISIBLE
                GlideUtils.loadCircle(this, hp_teacher_icon,
                    teacherPic, R.drawable.icon_default_header)
                hp_he_teacher.text = "和" + teacherName
            }
            icon_fanhui.visibility = View.GONE
        } else {
            ToastUtils.showToast(this, "主播暂未开启连麦")
        }
    }

    override fun getLiveRoom(): MLVBLiveRoom? {
        return liveRoom
    }

    /**
     * Returns the id read from prefs in initData, not loginInfo.userID, which comes from the
     * server.
     */
    override fun getSelfUserID(): String {
        return userId
    }

    override fun getSelfUserName(): String {
        return userName
    }

    /**
     * One dispatcher for every wired view, compared by identity against the synthetic view
     * properties. Most panels exist twice, portrait and hp_ landscape. Opening a panel usually
     * hides icon_fanhui and closing it shows the icon again, so new branches should keep that
     * pairing.
     */
    override fun onClick(view: View?) {
        // Flips the mirror flag, applies it to the live room, and swaps the icon to match the new
        // state.
        if (view == jingxiang_or){
            mirror = !mirror
            liveRoom!!.MirrorChange(mirror)
            if (mirror){
                findViewById<ImageView>(R.id.jingxiang_or).setImageResource(R.mipmap.icon_jingxiang)
            }else{
                findViewById<ImageView>(R.id.jingxiang_or).setImageResource(R.mipmap.icon_jingxiang_right)
            }
        }else if (view == qianhoushi_or){
            liveRoom!!.switchCamera()
        }else if (view == qianzhi_iv){
            // sxtType is assigned just before the check, so the condition always holds and each
            // tap calls switchCamera.
            sxtType = true
            findViewById<ImageView>(R.id.qianzhi_iv).setImageResource(R.mipmap.icon_qianzhi_xuanzhong)
            findViewById<ImageView>(R.id.houzhi_iv).setImageResource(R.mipmap.icon_houzhi_weixuanzhong)
            if (sxtType) {
                liveRoom!!.switchCamera()
            }
        }else if (view == houzhi_iv){
            sxtType = false
            findViewById<ImageView>(R.id.houzhi_iv).setImageResource(R.mipmap.icon_houzhi_xuanzhong)
            findViewById<ImageView>(R.id.qianzhi_iv).setImageResource(R.mipmap.icon_qianzhi_weixuanzhong)
            if (!sxtType) {
                liveRoom!!.switchCamera()
            }
        }else if (view == start_zhibo){
            presenter!!.getClassLiveLoginInfo(this, productId.toString())
        }else if (view == ib_close){
            PreUtils().putBoolean(this, productId + userId, true)
            intoClose = true
            if (url.isEmpty()){
                presenter!!.getvideoViewStatic(this, productId, "2", mCount)
            }else{
                presenter!!.getvideoViewStatic(this, productId, "4", mCount)
            }
        }else if (view == rb1 || view == hp_rb1){
            presenter!!.getvideoViewFeedback(this, productId, "1")
            if (url.isEmpty()){
                presenter!!.getvideoViewStatic(this, productId, "2", mCount)
            }else{
                presenter!!.getvideoViewStatic(this, productId, "4", mCount)
            }
        }else if (view == rb2 || view == hp_rb2){
            presenter!!.getvideoViewFeedback(this, productId, "2")
            if (url.isEmpty()){
                presenter!!.getvideoViewStatic(this, productId, "2", mCount)
            }else{
                presenter!!.getvideoViewStatic(this, productId, "4", mCount)
            }
        }else if (view == rb3 || view == hp_rb3){
            presenter!!.getvideoViewFeedback(this, productId, "3")
            if (url.isEmpty()){
                presenter!!.getvideoViewStatic(this, productId, "2", mCount)
            }else{
                presenter!!.getvideoViewStatic(this, productId, "4", mCount)
            }
        }else if (view == rb4 || view == hp_rb4){
            presenter!!.getvideoViewFeedback(this, productId, "4")
            if (url.isEmpty()){
                presenter!!.getvideoViewStatic(this, productId, "2", mCount)
            }else{
                presenter!!.getvideoViewStatic(this, productId, "4", mCount)
            }
        }else if (view == fl_out){
            goout_live.visibility = View.GONE
            hp_goout_live.visibility = View.GONE
            lianmai_change_hpll.visibility = View.GONE
            fl_out.visibility = View.GONE
            icon_fanhui.visibility = View.VISIBLE
        }else if (view == icon_fanhui){
            gooutFunction()
        }else if (view == shipinlianmai_btn || view == hp_shipinlianmai_btn){
            GZLM()
            faqi_tv.text = "关闭申请"
            lianjieteacher_rl.visibility = View.GONE
            hp_lianjieteacher_rl.visibility = View.GONE
            lianmai_change_ll.visibility = View.GONE
            lianmai_change_hpll.visibility = View.GONE
            icon_fanhui.visibility = View.VISIBLE
            lianmaipaiduizhong_ll.visibility = View.GONE
            hp_lianmaipaiduizhong_ll.visibility = View.GONE
            lianjieList_rl.visibility = View.GONE
            hp_lianjieList_rl.visibility = View.GONE
            jieshulianmai_rl.visibility = View.GONE
            hp_jieshulianmai_rl.visibility = View.GONE
        }else if (view == guanzhu){
            if (guanzhu.text == "关注"){
                presenter!!.addLike(this, teacherId, "1")
            }else{
                presenter!!.cancelLike(this, teacherId)
            }
        }else if (view == danmu_or){
            danmu = !danmu
            if (danmu) {
                findViewById<ImageView>(R.id.danmu_or).setImageResource(R.drawable.icon_jinzhidanmu)
                sendmsg_recyclerView.visibility = View.GONE
            }else{
                findViewById<ImageView>(R.id.danmu_or).setImageResource(R.drawable.icon_jinzhidanmu)
                findViewById<ImageView>(R.id.danmu_or).setImageResource(R.drawable.icon_yunxudanmu)
                sendmsg_recyclerView.visibility = View.VISIBLE
            }
        }else if (view == fenxiang){
            share!!.picUrl = share!!.shareImg
            share!!.shareUrl = share!!.shareURL
            share!!.desc = share!!.shareDesc
            share!!.title = share!!.shareTitle
            shareDialog(share!!)
        }else if (view == faqilianmai){
            if (faqi_tv.text == "申请连麦"){
                presenter!!.getLivedCall(this, mroomId)
            }else if (faqi_tv.text == "关闭申请"){
                if (HorS) {
                    lianmai_change_ll.visibility = View.VISIBLE
                    lianmaipaiduizhong_ll.visibility = View.VISIBLE
                    GlideUtils.loadCircle(this, pdlm_teacherpic,
                        teacherPic, R.drawable.icon_default_header)
                    GlideUtils.loadCircle(this, pdlm_gzpic,
                        loginInfo.userAvatar, R.drawable.icon_default_header)
                }else{
                    lianmai_change_hpll.visibility = View.VISIBLE
                    hp_lianmaipaiduizhong_ll.visibility = View.VISIBLE
                    GlideUtils.loadCircle(this, hp_pdlm_teacherpic,
                    teacherPic, R.drawable.icon_default_header)
                    GlideUtils.loadCircle(this, hp_pdlm_gzpic,
                    loginInfo.userAvatar, R.drawable.icon_default_header)
                }
                icon_fanhui.visibility = View.GONE
            }
        }else if (view == lianmai_small_fangda){
            GZFD()
        }else if (view == zb_lianmai_small_fangda){
            ZBFD()
        }else if (view == lianmai_small_close){
            if (HorS) {
                lianmai_change_ll.visibility = View.VISIBLE
                jieshulianmai_rl.visibility = View.VISIBLE
            }else{
                lianmai_change_hpll.visibility = View.VISIBLE
                hp_jieshulianmai_rl.visibility = View.VISIBLE
            }
            icon_fanhui.visibility = View.GONE
            if (creatOr) {
                laoshishipinlianmai.text = anchorInfos!!.userName + "的视频连麦吗?"
            }else{
                laoshishipinlianmai.text = teacherName + "的视频连麦吗?"
            }
        }else if (view == zb_lianmai_small_close){
            if (HorS) {
                lianmai_change_ll.visibility = View.VISIBLE
                jieshulianmai_rl.visibility = View.VISIBLE
                if (creatOr) {
                    laoshishipinlianmai.text = anchorInfos!!.userName + "的视频连麦吗?"
                }else{
                    laoshishipinlianmai.text = teacherName + "的视频连麦吗?"
                }
            }else{
                lianmai_change_hpll.visibility = View.VISIBLE
                hp_jieshulianmai_rl.visibility = View.VISIBLE
                if (creatOr) {
                    hp_laoshishipinlianmai.text = anchorInfos!!.userName + "的视频连麦吗?"
                }else{
                    hp_laoshishipinlianmai.text = teacherName + "的视频连麦吗?"
                }
            }
            icon_fanhui.visibility = View.GONE
        }else if (view == jieshulianmai_btn || view == hp_jieshulianmai_btn){
            lianmai_change_ll.visibility = View.GONE
            lianmai_change_hpll.visibility = View.GONE
            icon_fanhui.visibility = View.VISIBLE
            jieshulianmai_rl.visibility = View.GONE
            hp_jieshulianmai_rl.visibility = View.GONE
            sendMessage("退出连麦", "11")
            ZBFD()
        }else if (view == lianmai_iv){
            callStatus = "1"
            findViewById<ImageView>(R.id.lianmai_iv).setImageResource(R.mipmap.icon_lianmai_xuanzhong)
            findViewById<ImageView>(R.id.nolianmai_iv).setImageResource(R.mipmap.icon_bulianmai_weixuanzhong)
            lianmai_left.text = "关闭连麦"
            lianmai_right.text = "0人排队中"
        }else if (view == nolianmai_iv){
            callStatus = "0"
            findViewById<ImageView>(R.id.lianmai_iv).setImageResource(R.mipmap.icon_lianmai_weixuanzhong)
            findViewById<ImageView>(R.id.nolianmai_iv).setImageResource(R.mipmap.icon_bulianmai_xuanzhong)
            lianmai_left.text = "开启连麦"
            lianmai_right.text = "关闭中"
        }else if (view == shuping_iv){
            HorS = true
            findViewById<ImageView>(R.id.shuping_iv).setImageResource(R.mipmap.icon_shuping_xuanzhong)
            findViewById<ImageView>(R.id.hengping_iv).setImageResource(R.mipmap.icon_hengping_weixuanzhong)
        }else if (view == hengping_iv){
            HorS = false
            findViewById<ImageView>(R.id.shuping_iv).setImageResource(R.mipmap.icon_shuping_weixuanzhong)
            findViewById<ImageView>(R.id.hengping_iv).setImageResource(R.mipmap.icon_hengping_xuanzhong)
        }else if (view == lianmai_left){
            if (lianmai_left.text != "连麦中") {
                if (HorS) {
                    lianmai_change_ll.visibility = View.VISIBLE
                    guanbilianmai_rl.visibility = View.VISIBLE
                    if (callStatus == "0") {
                        lianmai_close_iv.text = "确认开启连麦视频吗?"
                        queren_close.text = "确认开启"
                    }else{
                        lianmai_close_iv.text = "确认关闭连麦视频吗?"
                        queren_close.text = "确认关闭"
                    }
                }else{
                    lianmai_change_hpll.visibility = View.VISIBLE
                    hp_guanbilianmai_rl.visibility = View.VISIBLE
                    if (callStatus == "0") {
                        lianmai_close_hpiv.text = "确认开启连麦视频吗?"
                        queren_hpclose.text = "确认开启"
                    }else{
                        lianmai_close_hpiv.text = "确认关闭连麦视频吗?"
                        queren_hpclose.text = "确认关闭"
                    }
                }
                icon_fanhui.visibility = View.GONE
            }
        }else if (view == lianmai_right){
            if (lianmaiIn){
                ToastUtils.showToast(this, "正在连麦中，请稍后重试")
            }else{
                if (lianmai_right.text != "关闭中"){
                    if (lianmaiList.size != 0) {
                        if (HorS) {
                            lianmai_change_ll.visibility = View.VISIBLE
                            lianjieList_rl.visibility = View.VISIBLE
                        }else{
                            hp_lianjieList_rl.visibility = View.VISIBLE
                            lianmai_change_hpll.visibility = View.VISIBLE
                        }
                        icon_fanhui.visibility = View.GONE
                        mAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }else if (view == lianmai_close || view == lianmai_hpclose){
            lianmai_change_ll.visibility = View.GONE
            lianmai_change_hpll.visibility = View.GONE
            guanbilianmai_rl.visibility = View.GONE
            hp_guanbilianmai_rl.visibility = View.GONE
            lianjieteacher_rl.visibility = View.GONE
            hp_lianjieteacher_rl.visibility = View.GONE
            lianjieList_rl.visibility = View.GONE
            hp_lianjieList_rl.visibility = View.GONE
            lianmaipaiduizhong_ll.visibility = View.GONE
            hp_lianmaipaiduizhong_ll.visibility = View.GONE
            jieshulianmai_rl.visibility = View.GONE
            hp_jieshulianmai_rl.visibility = View.GONE
            hp_goout_live.visibility = View.GONE
            icon_fanhui.visibility = View.VISIBLE
        }else if (view == queren_close || view == queren_hpclose){
                icon_fanhui.visibility = View.VISIBLE
            if (HorS){
                if (queren_close.text == "确认关闭" || queren_close.text == "确认开启"){
                    if (callStatus == "1") {
                        callStatus = "0"
                    }else{
                        callStatus = "1"
                    }
                    presenter!!.postLivedCall(this, callStatus, mroomId)
                }else{
                    lianmai_change_ll.visibility = View.GONE
                    lianmai_change_hpll.visibility = View.GONE
                    guanbilianmai_rl.visibility = View.GONE
                    faqi_tv.text = "申请连麦"
                    sendMessage(userId, "13")
                }
            }else{
                if (queren_hpclose.text == "确认关闭" || queren_hpclose.text == "确认开启"){
                    if (callStatus == "1") {
                        callStatus = "0"
                    }else{
                        callStatus = "1"
                    }
                    presenter!!.postLivedCall(this, callStatus, mroomId)
                }else{
                    lianmai_change_ll.visibility = View.GONE
                    lianmai_change_hpll.visibility = View.GONE
                    guanbilianmai_rl.visibility = View.GONE
                    hp_guanbilianmai_rl.visibility = View.GONE
                    faqi_tv.text = "申请连麦"
                    sendMessage(userId, "13")
                }
            }
        }else if (view == jxsplm_tv || view == hp_jxsplm_tv){
            lianmai_change_ll.visibility = View.GONE
            lianmai_change_hpll.visibility = View.GONE
            lianmaipaiduizhong_ll.visibility = View.GONE
            hp_lianmaipaiduizhong_ll.visibility = View.GONE
        }else if (view == qxlm_tv || view == hp_qxlm_tv){
            icon_fanhui.visibility = View.GONE
            if (HorS) {
                lianmai_change_ll.visibility = View.VISIBLE
                guanbilianmai_rl.visibility = View.VISIBLE
                lianmai_close_iv.text = "确认取消连麦申请吗?"
                queren_close.text = "取消申请"
            }else{
                lianmai_change_hpll.visibility = View.VISIBLE
                hp_guanbilianmai_rl.visibility = View.VISIBLE
                lianmai_close_hpiv.text = "确认取消连麦申请吗?"
                queren_hpclose.text = "取消申请"
            }
            lianmaipaiduizhong_ll.visibility = View.GONE
            hp_lianmaipaiduizhong_ll.visibility = View.GONE
        }
    }

    /**
     * Anchors get a confirm dialog. Viewers who have not rated get the rating sheet slid up over
     * 240 ms. Viewers who already rated send the exit statistic, and the flag set afterwards lets
     * its response close the screen.
     */
    fun gooutFunction() {
        if (creatOr) {
            setClostLiveDialog("确认退出直播吗？")
        } else {
            if (!PreUtils().getBoolean(this, productId + userId, false)) {
                fl_out.visibility = View.VISIBLE
                var animation = AnimationUtils.loadAnimation(this, R.anim.enter_bottom)
                animation.duration = 240
                if (HorS) {
                    goout_live.visibility = View.VISIBLE
                    goout_live.startAnimation(animation)
                } else {
                    hp_goout_live.visibility = View.VISIBLE
                    lianmai_change_hpll.visibility = View.VISIBLE
                    hp_goout_live.startAnimation(animation)
                }
                icon_fanhui.visibility = View.GONE
            } else {
                if (url.isEmpty()){
                    presenter!!.getvideoViewStatic(this, productId, "2", mCount)
                }else{
                    presenter!!.getvideoViewStatic(this, productId, "4", mCount)
                }
                intoClose = true
            }
        }
    }

    /**
     * Back goes through the same exit flow as the back icon, so the activity is never finished
     * directly here.
     */
    override fun onBackPressed() {
        gooutFunction()
    }
    /**
     * Refreshes the audience list. The last entry is dropped before counting, so five returned
     * entries show "4人" and four avatars in circleList. Each success also sends a type "2" entry
     * message, and since onAudienceEnter and onAudienceExit both call this, one goes out on every
     * enter or exit.
     */
    internal fun getAdu(){
        liveRoom!!.getAudienceList(object : IMLVBLiveRoomListener.GetAudienceListCallback {
            override fun onSuccess(audienceInfoList: ArrayList<AudienceInfo>?) {
                audienceInfoList!!.removeAt(audienceInfoList.size - 1)
            num.text = "" + audienceInfoList.size + "人"
            num.visibility = View.VISIBLE
                circleList!!.clear()
                for (i in audienceInfoList.withIndex()) {
                    circleList!!.add(audienceInfoList[i.index].userAvatar)
                }
                circl_ll.visibility = View.VISIBLE
                sendMessage("进来了\uD83D\uDC96\uD83D\uDC96\uD83D\uDC96", "2")
            }

            override fun onError(errCode: Int, errInfo: String?) {
                ToastUtils.showToast(this@TXLiveActivity, "初始化观众列表失败")
            }
        })
    }

    /**
     * Installs the room event listener; in this class it is only called after createRoom succeeds
     * on the anchor side. Joining anchors are played with startAuthorLive, audience changes
     * refresh getAdu, and join requests are queued for jieshouItem.
     */
    internal fun listener(){
            liveRoom!!.setListener(object : TXLiveActivityListener(this) {
                override fun onAnchorEnter(anchorInfo: AnchorInfo) {
                    this@TXLiveActivity.printGlobalLog(
                        "[UI]主播:%s进来了",
                        anchorInfo.userName
                    )
                    if (creatOr) startAuthorLive(anchorInfo)
                }

                override fun onAnchorExit(anchorInfo: AnchorInfo) {
                    this@TXLiveActivity.printGlobalLog(
                        "[UI]主播:%s离开了",
                        anchorInfo.userName
                    )
                }

                override fun onAudienceEnter(audienceInfo: AudienceInfo) {
                    this@TXLiveActivity.printGlobalLog(
                        "[UI]用户:%s进来了",
                        audienceInfo.userName
                    )
                    getAdu()
                }

                override fun onAudienceExit(audienceInfo: AudienceInfo) {
                    this@TXLiveActivity.printGlobalLog(
                        "[UI]用户:%s离开了",
                        audienceInfo.userName
                    )
                    getAdu()
                }

                // Appends the request and rebuilds a fresh LianjieAdapter over the whole list in
                // the current orientation's RecyclerView; the activity is set as its click
                // listener so accepting a request reaches jieshouItem with the item position.
                override fun onRequestJoinAnchor(anchorInfo: AnchorInfo, reason: String) {
                    lianmaiList.add(anchorInfo)
                    lianmai_right.text = "" + lianmaiList.size + "人排队中"
                    runOnUiThread {
                        mAdapter = LianjieAdapter()
                        if (HorS) {
                            lianjieList_rl.visibility = View.VISIBLE
                        }else{
                            hp_lianjieList_rl.visibility = View.VISIBLE
                        }
                        GlideUtils.loadCircle(
                            this@TXLiveActivity, teacher_icon,
                            teacherPic, R.drawable.icon_default_header
                        )
                        he_teacher.text = "和" + teacherName
                        mAdapter!!.setHm(lianmaiList)
                        if (HorS) {
                            lianmailist_rv.setHasFixedSize(true)
                            lianmailist_rv.layoutManager = GridLayoutManager(this@TXLiveActivity, 1)
                            lianmailist_rv.setNestedScrollingEnabled(false)
                            lianmailist_rv.adapter = mAdapter
                        }else{
                            hp_lianmailist_rv.setHasFixedSize(true)
                            hp_lianmailist_rv.layoutManager = GridLayoutManager(this@TXLiveActivity, 1)
                            hp_lianmailist_rv.setNestedScrollingEnabled(false)
                            hp_lianmailist_rv.adapter = mAdapter
                        }
                        mAdapter!!.setOnClickLinter(this@TXLiveActivity)
                    }
                }

                // Being kicked from the room closes the screen without going through clearData.
                override fun onKickoutJoinAnchor() {
                    this@TXLiveActivity.printGlobalLog("[UI]主播被踢出直播间")
                    this@TXLiveActivity.finish()
                }

                override fun onQuitJoinAnchor() {
                    this@TXLiveActivity.printGlobalLog("[UI]观看端被踢出房间")
                }

                override fun onRecvRoomTextMsg(
                    broadcasterId: String,
                    broadcasterName: String,
                    headPic: String,
                    text: String
                ) {
                    ToastUtils.showToast(this@TXLiveActivity, "broadcasterId:" + broadcasterId + "\n" +
                            "broadcasterName:" + broadcasterName + "\n" +
                            "headPic:" + headPic + "\n" +
                            "text:" + text + "\n")
                    this@TXLiveActivity.printGlobalLog(
                        "[UI]收到IM消息，userId=%s, userName=%s",
                        broadcasterId,
                        broadcasterName
                    )

                    val message = TXMessageBean()
                    message.userId = broadcasterId
                    // htmlEncode escapes HTML-special characters in the sender's name, for example
                    // "a<b" becomes "a&lt;b".
                    message.name = TextUtils.htmlEncode(broadcasterName)
                    message.userAvatar = headPic
                    message.message = text
                    message.type = "1"
                    message.userLevel = null
                    when (message.type) {
                        "10" -> {
                            this@TXLiveActivity.finish()
                        }
                        "11" -> {
                            ZBFD()
                        }
                        "12" -> {
                            lianmai_right.text = message.message
                        }
                        "13" -> {
                            liveRoom!!.requestJoinAnchor("a", object :
                                IMLVBLiveRoomListener.RequestJoinAnchorCallback {
                                override fun onAccept() {
                                    this@TXLiveActivity.printGlobalLog("[UI]申请连麦成功")
                                }

                                override fun onReject(reason: String?) {
                                    this@TXLiveActivity.printGlobalLog("[UI]申请连麦被拒绝")
                                }

                                override fun onTimeOut() {
                                    this@TXLiveActivity.printGlobalLog("[UI]申请连麦超时")
                                }

                                override fun onError(errCode: Int, errInfo: String?) {
                                    this@TXLiveActivity.printGlobalLog(
                                        "[UI]申请连麦失败，%d -> $errInfo",
                                        errCode
                                    )
                                }
                            })
                            if (HorS) {
                                lianmaipaiduizhong_ll.visibility = View.VISIBLE
                            }else{
                                hp_lianmaipaiduizhong_ll.visibility = View.VISIBLE
                            }
                            faqi_tv.text = "关闭申请"
                        }
                        "1" -> {
                            runOnUiThread {
                                // The whole list is handed to a new adapter on every message, so
                                // the RecyclerView is re-bound each time instead of being
                                // notified.
                                mMessageBeanList!!.add(message)
                                mMessageAdapter =
                                    TXLiveMessageAdapter()
                                mMessageAdapter!!.setHm(mMessageBeanList!!)
                                sendmsg_recyclerView.adapter = mMessageAdapter
                                val listItemCount: Int = mMessageAdapter!!.itemCount
                                val layoutManager = sendmsg_recyclerView.getLayoutManager()
                                val linearLayoutManager = layoutManager as LinearLayoutManager
                                val lastVisibleItemPosition =
                                    linearLayoutManager.findLastVisibleItemPosition()
                                // Auto-scroll only when the reader is near the bottom. With 20
                                // items and the last visible position 17 the gap is 3, so the list
                                // stays put; at position 18 the gap is 2 and it scrolls to the
                                // end.
                                if (listItemCount - lastVisibleItemPosition >= 3) {
                                } else {
                                    try {
                                        sendmsg_recyclerView.smoothScrollToPosition(listItemCount)
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                        else -> {
                            runOnUiThread {
                                mMessageBeanList!!.add(message)
                                mMessageAdapter =
                                    TXLiveMessageAdapter()
                                mMessageAdapter!!.setHm(mMessageBeanList!!)
                                sendmsg_recyclerView.adapter = mMessageAdapter
                                val listItemCount: Int = mMessageAdapter!!.itemCount
                                val layoutManager = sendmsg_recyclerView.getLayoutManager()
                                val linearLayoutManager = layoutManager as LinearLayoutManager
                                val lastVisibleItemPosition =
                                    linearLayoutManager.findLastVisibleItemPosition()
                                if (listItemCount - lastVisibleItemPosition >= 3) {
                                } else {
                                    try {
                                        sendmsg_recyclerView.smoothScrollToPosition(listItemCount)
                                    } catch (e: Exception) {
                                    }
                                }
                                ToastUtils.showToast(this@TXLiveActivity, broadcasterName + "来到了直播间\n正在努力寻找背包中...")
                            }
                        }
                    }
                }

                override fun onDebugLog(line: String) {}
            })
    }

    /**
     * Anchor-only setup: starts the front-camera preview into mPusherView, applies the initial
     * mirror flag, and wires the camera and start buttons, which have no listeners on the other
     * paths.
     */
    private fun liveinit() {
        liveRoom!!.startLocalPreview(true, mPusherView)
        liveRoom!!.MirrorChange(mirror)
        qianzhi_iv.setOnClickListener(this)
        houzhi_iv.setOnClickListener(this)
        start_zhibo.setOnClickListener(this)
    }

    /**
     * Sends a custom room message of the given type; typename must not be null. Types used here:
     * "1" viewer chat, "2" entry, "3" leave, "6" anchor chat, "7" follow, "8" unfollow, "11" end
     * link, "12" queue count, "13" with userId. On success "2", "3" and "7" return early, "6" is
     * echoed into the local chat, and everything else only logs.
     */
    internal fun sendMessage(message: String?, typename: String?) {
        type = typename!!
        liveRoom!!.sendRoomCustomMsg(
            type,
            message,
            object : IMLVBLiveRoomListener.SendRoomCustomMsgCallback {
                override fun onSuccess() {
                    if (typename == "2"){
                        this@TXLiveActivity.printGlobalLog("[UI]进来了成功")
                        return
                    }
                    if (typename == "3"){
                        return
                    }
                    if (typename == "7"){
                        return
                    }
                    if (typename == "6"){
                    this@TXLiveActivity.printGlobalLog("[UI]发送IM消息成功")
                    // The echo copies from sentMessage, which only gets name, id and content here,
                    // so avatar and level stay unset on the shown message. The input field is
                    // cleared before the list update.
                    val sentMessage = TXMessageBean()
                    sentMessage.userName = userName
                    sentMessage.userId = userId
                    sentMessage.content = message
                    sendEdit.text = null
                        val chatMessage = TXMessageBean()
                        chatMessage.userId = sentMessage.userId
                        chatMessage.name = TextUtils.htmlEncode(sentMessage.userName)
                        chatMessage.userAvatar = sentMessage.userAvatar
                        chatMessage.message = sentMessage.content
                        chatMessage.userLevel = sentMessage.userLevel
                        runOnUiThread {
                            mMessageBeanList!!.add(chatMessage)
                            // Reuses the existing adapter, unlike the receive path, which builds a
                            // new one.
                            mMessageAdapter!!.setHm(mMessageBeanList!!)
                            val listItemCount: Int = mMessageAdapter!!.itemCount
                            val layoutManager = sendmsg_recyclerView.getLayoutManager()
                            val linearLayoutManager = layoutManager as LinearLayoutManager
                            val lastVisibleItemPosition =
                                linearLayoutManager.findLastVisibleItemPosition()
                            // Same near-bottom rule as incoming messages: a gap of 3 or more
                            // between item count and last visible position means no scroll.
                            if (listItemCount - lastVisibleItemPosition >= 3) {
                            } else {
                                try {
                                    sendmsg_recyclerView!!.smoothScrollToPosition(listItemCount)
                                } catch (e: Exception) {
                                }
                            }
                    }
                    }else{
                        this@TXLiveActivity.printGlobalLog("[UI]发送IM消息成功")
                    }
                }

                override fun onError(errCode: Int, errInfo: String?) {
                    this@TXLiveActivity.printGlobalLog(
                        "[UI]发送IM消息失败, errCode = %d -> $errInfo",
                        errCode
                    )
                }
            })
    }

    /**
     * Creates the room under mroomId with the anchor's name. Success switches the screen into the
     * live state, binds the request list for the chosen orientation, publishes callStatus,
     * installs the listener and loads the audience. Every failure is logged to the server.
     */
    private fun internalInitializeLiveRoomCreate() {


        start_zhibo.text = "正在开启..."
        liveRoom!!.createRoom(mroomId, loginInfo.userName,
            object : IMLVBLiveRoomListener.CreateRoomCallback {
                override fun onSuccess(s: String?) {
                clNum = 0
                start_zhibo.visibility = View.GONE
                guanzhu_ll.visibility = View.GONE
                huo_ll.visibility = View.VISIBLE
                huo_iv.visibility = View.VISIBLE
                num.visibility = View.VISIBLE
                camera_mode.visibility = View.GONE
                qiehuan_mode.visibility = View.GONE
                qiehuan_hengshu_mode.visibility = View.GONE
                qiehuan_lianmai_mode.visibility = View.GONE
                ivssss.visibility = View.GONE
                internal_error.visibility = View.GONE
                editanddanmu.visibility = View.VISIBLE
                // The live room gets the orientation before the landscape request, so the stream
                // and the screen rotate together.
                liveRoom!!.onOrientationChange(HorS)
                if (!HorS) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    if (Utils().checkDeviceHasNavigationBar(this@TXLiveActivity)) {
                        var params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        params.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.dp_30), 0)
                        var layoutParam = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        layoutParam.setMargins(resources.getDimensionPixelSize(R.dimen.dp_12), 0, resources.getDimensionPixelSize(R.dimen.dp_30), resources.getDimensionPixelSize(R.dimen.dp_12))
                        icon_fanhui.setLayoutParams(params)
                        editanddanmu.setLayoutParams(layoutParam)
                        editanddanmu.setGravity(Gravity.BOTTOM)
                    }
                    hp_lianmailist_rv.setHasFixedSize(true);
                    hp_lianmailist_rv.setLayoutManager(GridLayoutManager(this@TXLiveActivity, 1))
                    hp_lianmailist_rv.setNestedScrollingEnabled(false)
                    hp_lianmailist_rv.adapter = mAdapter
                } else {
                    lianmailist_rv.setHasFixedSize(true);
                    lianmailist_rv.setLayoutManager(GridLayoutManager(this@TXLiveActivity, 1))
                    lianmailist_rv.setNestedScrollingEnabled(false)
                    lianmailist_rv.adapter = mAdapter
                }
                mAdapter!!.setOnClickLinter(this@TXLiveActivity)
                // Publishes the link-mic state chosen before start; its success reports the
                // orientation through setLivedScreen.
                presenter!!.postLivedCall(this@TXLiveActivity, callStatus, mroomId)
                ToastUtils.showToast(this@TXLiveActivity, "直播已开启");
                listener()
                getAdu()
            }
                override fun onError(errCode: Int, errInfo: String?) {
                    start_zhibo.text = "开启失败，请重试"

                    // Code 3005 is counted: the first two failures only show internal_error; from
                    // the third the text reads as disconnected; exactly the fourth opens the exit
                    // dialog, and later failures do not open it again.
                    if (errCode == 3005){
                        clNum++
                        internal_error.visibility = View.VISIBLE
                        if (clNum > 2){
                            internal_error.text = "当前网络不佳，直播已断开"
                        }
                        if (clNum == 4){
                            setClostLiveDialog("当前网络不佳，是否退出直播？")
                        }
                    }
                    // Code -1307 plays the raw alert sound and opens the exit dialog straight
                    // away.
                    if (errCode == -1307){
                        playFromRawFile()
                        setClostLiveDialog("当前网络不佳，是否退出直播？")
                    }

                    presenter!!.postAppLiveLog(this@TXLiveActivity, UrlUtils.getClassId().toString(), errInfo!!, mroomId)
                }
            })
    }

    /**
     * Logs in with loginInfo. Success sets login, which clearData later needs, then either enters
     * as a viewer through getAuthList or creates the room as anchor. Failure calls this method
     * again, so login is retried each time it fails.
     */
    private fun internalInitializeLiveRoom() {
        start_zhibo.text = "连接中..."
        liveRoom!!.login(loginInfo, object : IMLVBLiveRoomListener.LoginCallback {
            override fun onSuccess() {
                if (!creatOr){
                    login = true
                    internalInitializeEnterRoom(mroomId)
                }else{
                    login = true
                    internalInitializeLiveRoomCreate()
                }
            }

            override fun onError(errCode: Int, errInfo: String) {
                start_zhibo.text = "重新连接"
                printGlobalLog(String.format("[Activity]LiveRoom初始化失败：{%s}", errInfo))
                internalInitializeLiveRoom()
            }
        })
    }
    /**
     * True once liveRoom.login has succeeded; clearData only calls exitRoom when it is set.
     */
    private var login = false
    /**
     * Without a login there is nothing to leave, so the activity just finishes. Otherwise it waits
     * for exitRoom, destroys the shared room instance, stops the preview and then finishes; if
     * exitRoom reports an error, the activity stays open.
     */
    internal fun clearData() {
        if (!login) {
            finish()
        }else{
            liveRoom!!.exitRoom(object : IMLVBLiveRoomListener.ExitRoomCallback {
                override fun onSuccess() {
                    MLVBLiveRoom.destroySharedInstance()
                    liveRoom!!.stopLocalPreview()
                    this@TXLiveActivity.finish()
                }

                override fun onError(errCode: Int, errInfo: String?) {

                }
            })
        }
    }

    /**
     * Live mode sends a type "3" leave message for logged-in anchors and for all viewers, and
     * viewers also stop the counter. Replay stops the counter and resets the player. The anchor
     * never started the counter, so there is nothing to remove for it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (url.isEmpty()){
            if (login && creatOr) {
                sendMessage("退出了房间", "3")
            }else if (!creatOr){
                mHander.removeCallbacks(mCounter)
                sendMessage("退出了房间", "3")
            }
        }else{
            mHander.removeCallbacks(mCounter)
            superVodPlayerView.resetPlayer()
        }
    }

    /**
     * Viewer entry: delegates to getAuthList, which looks for mroomId itself.
     */
    private fun internalInitializeEnterRoom(roomId: String) {
        // 拉取当前房间列表
        getAuthList()
    }

    /**
     * Fetches up to 1000 rooms from index 0 and searches them for mroomId. On a match the viewer
     * sends type "13" with userId, shows the queue count and hands the list to AuthListCallback.
     * No match, or an empty list, is treated as a closed room: link-mic controls hide and the
     * screen finishes.
     */
    private fun getAuthList() {
        liveRoom!!.getRoomList(0, 1000, object : IMLVBLiveRoomListener.GetRoomListCallback {
            override fun onSuccess(roomInfos: ArrayList<RoomInfo>) {
                printGlobalLog("[Activity]拉取房间列表成功，房间列表%s", roomInfos.toString())
                if (roomInfos.size > 0) {
                    for (i in roomInfos.indices) {
                        if (roomInfos[i].roomID == mroomId) {
                            sendMessage(userId, "13")
                            lianmai_right.text = "" + lianmaiList.size + "人排队中"
                            AuthListCallback(this@TXLiveActivity).onSuccess(roomInfos)
                            return
                        }
                    }
                    faqilianmai.visibility = View.GONE
                    guanbilianmai_rl.visibility = View.GONE
                    hp_guanbilianmai_rl.visibility = View.GONE
                    ToastUtils.showToast(this@TXLiveActivity, "直播已关闭")
                    finish()
                } else {
                    faqilianmai.visibility = View.GONE
                    guanbilianmai_rl.visibility = View.GONE
                    hp_guanbilianmai_rl.visibility = View.GONE
                    ToastUtils.showToast(this@TXLiveActivity, "直播已关闭")
                    finish()
                }
            }

            override fun onError(errCode: Int, errInfo: String) {
                printGlobalLog("【获取房间列表失败，{%s}】", errInfo)
            }
        })
    }

    /**
     * Asks for storage permissions first. On grant a single ShareDialog is created once, reused,
     * given the share data and shown. Denial does nothing.
     */
    override fun shareDialog(shareBean: ShareBean) {
        PermissionsUtils.checkPermissions(this, arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE),
            PermissionsUtils.PERMISSIOM_WRITE_EXTERNAL_STORAGE,
            object : PermissionsUtils.PermissionsResultListener {
                override fun onSuccessful() {
                    if (mShareDialog == null) {
                        mShareDialog = ShareDialog(this@TXLiveActivity)
                    }
                    mShareDialog!!.setShareUrl(shareBean)
                    mShareDialog!!.show()
                }

                override fun onFailure() {
                }
            })
    }

    /**
     * Returns true only when it launched the overlay-permission settings screen, which happens on
     * API 23+ when the permission is missing, with request code 123. It returns false otherwise,
     * including below API 23.
     */
    private fun requestOverlayPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + packageName))
                startActivityForResult(intent, 123)
                return true
            }
        }
        return false
    }

    /**
     * Confirm runs clearData, so the same dialog covers both a voluntary exit and the
     * network-failure exits; cancel just closes the dialog.
     */
    fun setClostLiveDialog(msg: String) {
        AlertDialog.Builder(this)
            .setMessage(msg)
            .setPositiveButton(android.R.string.ok, object:  DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    clearData()
                }
                }
            )
            .setNegativeButton(android.R.string.cancel, CloseDialogCancelListener)
            .create().show()
    }

    /**
     * Shared no-op cancel listener; as an object it keeps no reference to the activity.
     */
    private object CloseDialogCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    /**
     * Decodes the bg drawable and hands it to setBlurBackground for the anchor's pre-start
     * backdrop.
     */
    private fun initMohu(){
        var resources = getResources()
        var bmps: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.bg)
        setBlurBackground(bmps)
    }

    /**
     * Blurs with radius 10 and applies the result inside post, so the 12% alpha and background are
     * set from the view's message queue.
     */
    private fun setBlurBackground(bmp: Bitmap) {
        val bluredBg = BlurUtil.fastblur(this, bmp, 10)
        val bluredBitmap = getDrawable(this, bluredBg)
        ivssss.post {
            ivssss.alpha = 0.12f
            ivssss.setBackground(bluredBitmap)
        }
    }

    private fun getDrawable(context: Context, bm: Bitmap): Drawable {
        return BitmapDrawable(context.resources, bm)
    }

    /**
     * Forces landscape when a ChangeHSEvent arrives in portrait. The margins are raw pixels, not
     * dimension resources, and icon_fanhui's params must be LinearLayout.LayoutParams for the cast
     * to work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChangeHSEvent) {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        val getLay = icon_fanhui.layoutParams as LinearLayout.LayoutParams
        getLay.setMargins(30, 50, 100, 10)
        icon_fanhui.setLayoutParams(getLay)
    }

    /**
     * Plays the raw zd sound once. The file descriptor is closed right after setDataSource, and
     * any failure is swallowed, so a missing or bad resource plays nothing.
     */
    private fun playFromRawFile() {
        try {
            val mp = MediaPlayer()
            val descriptor = resources.openRawResourceFd(R.raw.zd)
            try {
                mp.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
                descriptor.close()
                if (!mp.isPlaying) {
                    mp.prepare()
                    mp.start()
                }
            } catch (e: IOException) {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Accepts the request at the clicked position, removes it from lianmaiList and sends the new
     * queue size as type "12". With 3 queued, accepting position 0 leaves 2, and both the label
     * and the message read "2人排队中".
     */
    override fun jieshouItem(position: Int, lv_praise: View, data: AnchorInfo) {
        liveRoom!!.responseJoinAnchor(data.userID, true, "reason")
        lianmaiList.removeAt(position)
        lianmai_right.text = "" + lianmaiList.size + "人排队中"
        sendMessage("" + lianmaiList.size + "人排队中", "12")
        lianmai_change_ll.visibility = View.GONE
        lianmai_change_hpll.visibility = View.GONE
        icon_fanhui.visibility = View.VISIBLE
        lianjieList_rl.visibility = View.GONE
        hp_lianjieList_rl.visibility = View.GONE
    }

    private fun GZLM(){
        // Sends the viewer's join request with the literal reason "a"; GzlmRequestCallback handles
        // the result.
        liveRoom!!.requestJoinAnchor("a", GzlmRequestCallback(this))
    }

    /**
     * Shows the guest frame, stops any previous co-host (anchorInfos may still be null here),
     * remembers the new one and plays it into mPusherViewGZ. An error undoes all of this and
     * clears lianmaiIn; any player event shrinks the guest view via ZBFD and marks the link as
     * running.
     */
    internal fun startAuthorLive(data: AnchorInfo) {
        gz_fl.visibility = View.VISIBLE
        pusher_tx_cloud_view_gz.visibility = View.VISIBLE
        liveRoom!!.stopRemoteView(anchorInfos)
        anchorInfos = data
        liveRoom!!.startRemoteView(data, mPusherViewGZ, object : IMLVBLiveRoomListener.PlayCallback{
            override fun onBegin() {
            }

            override fun onError(errCode: Int, errInfo: String?) {
                liveRoom!!.stopRemoteView(anchorInfos)
                gz_fl.visibility = View.GONE
                lianmai_left.text = "关闭连麦"
                pusher_tx_cloud_view_gz.visibility = View.GONE
                lianmaiIn = false
            }

            override fun onEvent(event: Int, param: Bundle?) {
                ZBFD()
                lianmai_left.text = "连麦中"
                lianmaiIn = true
            }
        })
    }

    /**
     * Swaps to guest-full layout. The guest frame's current pixel size is read before its params
     * change, so the anchor frame takes exactly that small size, right-aligned below he_ll. Right
     * margin is dp_12 in portrait and dp_30 in landscape; top margin is dp_160 for a portrait
     * anchor, dp_12 for a portrait viewer and dp_24 in landscape.
     */
    private fun GZFD(){
        var layFramlayout = gz_fl.getLayoutParams() as RelativeLayout.LayoutParams
        var layDadu = zb_fl.getLayoutParams() as RelativeLayout.LayoutParams
        var fucwidt = gz_fl.getWidth()
        var fuheig = gz_fl.getHeight()
        layFramlayout.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layFramlayout.removeRule(RelativeLayout.BELOW)
        layFramlayout.width = ViewGroup.LayoutParams.MATCH_PARENT
        layFramlayout.height = ViewGroup.LayoutParams.MATCH_PARENT
        gz_fl.setLayoutParams(layFramlayout)

        layDadu.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layDadu.addRule(RelativeLayout.BELOW, R.id.he_ll)
        layDadu.width = fucwidt
        layDadu.height = fuheig
        var margLeg: Int
        if (HorS){
            margLeg = resources.getDimensionPixelSize(R.dimen.dp_12)
        }else{
            margLeg = resources.getDimensionPixelSize(R.dimen.dp_30)
        }
        var margTop: Int
        if (creatOr) {
            margTop = if (HorS){
                resources.getDimensionPixelSize(R.dimen.dp_160)
            }else{
                resources.getDimensionPixelSize(R.dimen.dp_24)
            }
        }else{
            margTop = if (HorS){
                resources.getDimensionPixelSize(R.dimen.dp_12)
            }else{
                resources.getDimensionPixelSize(R.dimen.dp_24)
            }
        }
        layDadu.setMargins(0, margTop, margLeg, 0)
        zb_fl.setLayoutParams(layDadu)

        // Removing and re-adding puts the anchor frame last among zb_rl's children, so it draws
        // above the full-size guest. faqilianmai is re-added after it to stay on top.
        zb_rl.removeView(findViewById(R.id.zb_fl))
        zb_rl.addView(zb_fl)
        zb_rl.removeView(findViewById(R.id.faqilianmai))
        zb_rl.addView(faqilianmai)

        zb_lianmai_small_fangda.visibility = View.VISIBLE
        zb_lianmai_small_close.visibility = View.VISIBLE
        lianmai_small_fangda.visibility = View.GONE
        lianmai_small_close.visibility = View.GONE

        layFramlayout.setMargins(0,0,0,0)

    }

    /**
     * Reverse of GZFD: the anchor frame fills the parent and the guest frame becomes a fixed small
     * window, dp_106 by dp_188 in portrait or dp_188 by dp_106 in landscape, right-aligned below
     * he_ll. Its top margin is dp_160 for a portrait anchor and dp_24 otherwise.
     */
    internal fun ZBFD(){
        var layFramlayout = gz_fl.getLayoutParams() as RelativeLayout.LayoutParams
        var layDadu = zb_fl.getLayoutParams() as RelativeLayout.LayoutParams
        layDadu.setMargins(0,0,0,0)
        layDadu.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layDadu.removeRule(RelativeLayout.BELOW)
        layDadu.width = ViewGroup.LayoutParams.MATCH_PARENT
        layDadu.height = ViewGroup.LayoutParams.MATCH_PARENT

        zb_fl.setLayoutParams(layDadu)

        layFramlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layFramlayout.addRule(RelativeLayout.BELOW, R.id.he_ll)
        if (HorS){
            layFramlayout.width = resources.getDimensionPixelSize(R.dimen.dp_106)
            layFramlayout.height = resources.getDimensionPixelSize(R.dimen.dp_188)
            if (creatOr) {
                layFramlayout.setMargins(0,resources.getDimensionPixelSize(R.dimen.dp_160),resources.getDimensionPixelSize(R.dimen.dp_12),0)
            }else{
                layFramlayout.setMargins(0,resources.getDimensionPixelSize(R.dimen.dp_24),resources.getDimensionPixelSize(R.dimen.dp_12),0)
            }
        }else{
            layFramlayout.width = resources.getDimensionPixelSize(R.dimen.dp_188)
            layFramlayout.height = resources.getDimensionPixelSize(R.dimen.dp_106)
            layFramlayout.setMargins(0,resources.getDimensionPixelSize(R.dimen.dp_24),resources.getDimensionPixelSize(R.dimen.dp_30),0)
        }
        pusher_tx_cloud_view.setRenderRotation(270);

        gz_fl.setLayoutParams(layFramlayout)

        // Re-adding the guest frame lifts it above the full-size anchor frame, with faqilianmai
        // re-added last so it stays on top.
        zb_rl.removeView(findViewById(R.id.gz_fl))
        zb_rl.addView(gz_fl)
        zb_rl.removeView(findViewById(R.id.faqilianmai))
        zb_rl.addView(faqilianmai)

        zb_lianmai_small_fangda.visibility = View.GONE
        zb_lianmai_small_close.visibility = View.GONE
        lianmai_small_fangda.visibility = View.VISIBLE
        lianmai_small_close.visibility = View.VISIBLE
    }

    /**
     * Mirror of addLikeSuc: sends type "8" in live mode only and re-fetches the room info.
     */
    override fun cancelLikeSuc(dto: BaseDTO<String>) {
        guanzhu.text = "关注"
        if (url.isEmpty()){
            sendMessage("", "8")
        }
        presenter!!.getTXLiveList(this, productId.toString(), creatOr)
    }

    /**
     * After the anchor's link-mic state is saved, this shows the link-mic bar, closes panels and
     * labels the buttons from callStatus. It then reports the orientation as 1 for landscape and 0
     * for portrait, the same screenStatus value viewers read in getTXLiveListSuc.
     */
    override fun postLivedCallSuc(dto: BaseDTO<String>) {
        lianmai_ll.visibility = View.VISIBLE
        lianmai_change_ll.visibility = View.GONE
        lianmai_change_hpll.visibility = View.GONE
        icon_fanhui.visibility = View.VISIBLE
        lianmaipaiduizhong_ll.visibility = View.GONE
        hp_lianmaipaiduizhong_ll.visibility = View.GONE
        if (callStatus == "0") {
            lianmai_left.text = "开启连麦"
            lianmai_right.text = "关闭中"
        }else{
            lianmai_left.text = "关闭连麦"
            lianmai_right.text = "" + lianmaiList.size + "人排队中"
        }
        val frontStatus: Int
        if (!HorS){
            frontStatus = 1
        }else{
            frontStatus = 0
        }
        presenter!!.setLivedScreen(this, mroomId, frontStatus)
    }

    override fun setLivedScreenSuc(dto: BaseDTO<String>) {

    }


    override fun onStartFloatWindowPlay() {
    }

    override fun onStartFullScreenPlay() {
    }

    override fun onClickFloatCloseBtn() {
    }

    override fun onClickSmallReturnBtn() {
    }

    override fun onStopFullScreenPlay() {
    }

    override fun setTitle(title: String?) {
    }

    /**
     * Empty, so every printGlobalLog call in this class produces no output.
     */
    override fun printGlobalLog(format: String?, vararg args: Any?) {
    }

    override fun showGlobalLog(show: Boolean) {
    }
}
