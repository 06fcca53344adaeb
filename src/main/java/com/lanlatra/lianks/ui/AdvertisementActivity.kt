/*
 * Shows a launch advertisement, either an image or a full-screen video, under a countdown, and
 * then opens MainActivity with the "type" extra. initIntent reads the extras, picks the media by
 * contentType and sets the countdown length; initData attaches the click listeners and starts the
 * countdown. The checked flag is shared by the countdown callback, the click handler and onResume:
 * once the ad link has been opened, the countdown no longer navigates, and returning to this
 * screen opens MainActivity instead. The TotalView callbacks do nothing here.
 */
package com.lanlatra.lianks.ui

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.LaunchBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.ui.model.TotalModel
import com.lanlatra.lianks.ui.present.TotalPresent
import com.lanlatra.lianks.ui.view.TotalView
import com.lanlatra.lianks.wight.CountDownView
import com.lanlatra.lianks.wight.MineStandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType

/**
 * 广告页面
 */
class AdvertisementActivity : BaseActivity<TotalModel, TotalView, TotalPresent>(), TotalView, CountDownView.OnCountDownFinishListener, View.OnClickListener {
    /**
     * Holds the "type" extra, which every exit path passes on to MainActivity under the same key.
     */
    private var url: String? = null
    private var openUrl: String = ""
    /**
     * Set once the ad link is opened; after that countDownFinished does nothing and onResume
     * leaves for MainActivity.
     */
    private var checked = false
    override fun getLayoutResId(): Int {
        return R.layout.activity_advertisement
    }

    override fun initIntent() {
        // 状态栏透明和间距处理
        val window = window
        // The translucent flags are cleared so that the transparent bar colours set below take
        // effect, while the layout flags let the content draw behind both bars.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        val decorView = window.decorView
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        decorView.systemUiVisibility = option
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        val intent = intent
        val content = intent.getStringExtra("content")
        url = intent.getStringExtra("type")
        openUrl = intent.getStringExtra("openUrl")
        val duration = intent.getIntExtra("duration",0)
        val contentType = intent.getIntExtra("contentType",0)
        // contentType 2 means video; any other value, including the default 0 when the extra is
        // missing, shows content as an image.
        if (contentType == 2) { // 1 图片 2 :视频
            findViewById<ImageView>(R.id.launch_iv).visibility = View.GONE
            findViewById<MineStandardGSYVideoPlayer>(R.id.launch_vd).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.launch_vd_rl).visibility = View.VISIBLE
            // 设置支持的视频显示模式
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
            findViewById<MineStandardGSYVideoPlayer>(R.id.launch_vd).setUpLazy(content, true, null, null, "")

            findViewById<MineStandardGSYVideoPlayer>(R.id.launch_vd).startPlayLogic()
        } else {
            findViewById<ImageView>(R.id.launch_iv).visibility = View.VISIBLE
            findViewById<MineStandardGSYVideoPlayer>(R.id.launch_vd).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.launch_vd_rl).visibility = View.GONE
            GlideUtils.loadGlideRounds(this, findViewById<ImageView>(R.id.launch_iv), content)

        }

        // The countdown length comes from the duration extra, which is 0 if absent; it only starts
        // in initData, after its finish listener is attached.
        findViewById<CountDownView>(R.id.launch_cdv).setCountdownTime(duration)
    }

    override fun initData() {
        findViewById<CountDownView>(R.id.launch_cdv).setAddCountDownListener(this)
        findViewById<ImageView>(R.id.launch_cdv_iv).setOnClickListener(this)
        findViewById<CountDownView>(R.id.launch_cdv).setOnClickListener(this)
        findViewById<TextView>(R.id.launch_tv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.launch_cdvll).setOnClickListener(this)
        findViewById<CountDownView>(R.id.launch_cdv).startCountDown()

    }

    override fun createModel(): TotalModel {
        return TotalModel()
    }

    override fun createView(): TotalView {
        return this
    }

    override fun createPresenter(): TotalPresent {
        return TotalPresent()
    }

    /**
     * If the ad link was opened, onResume handles the exit instead, so MainActivity is started
     * only once.
     */
    override fun countDownFinished() {
        if (!checked){ Utils().toActivityPut(this, MainActivity::class.java, "type", url!!)
        finish()}

    }

    override fun onClick(view: View?) {
        // The skip icon, the countdown and its container all leave the ad straight for
        // MainActivity.
        if (view == findViewById<ImageView>(R.id.launch_cdv_iv)) {
            Utils().toActivityPut(this, MainActivity::class.java, "type", url!!)
            finish()
        } else if (view == findViewById<CountDownView>(R.id.launch_cdv)) {
            Utils().toActivityPut(this, MainActivity::class.java, "type", url!!)
            finish()
        } else if (view == findViewById<LinearLayout>(R.id.launch_cdvll)) {
            Utils().toActivityPut(this, MainActivity::class.java, "type", url!!)
            finish()
        }else if (view == findViewById<TextView>(R.id.launch_tv)) {

            // Opening the link keeps this activity underneath; checked makes the next onResume, on
            // return from the web page, move on to MainActivity.
            MyWebActivity().startAction(this,openUrl)
            checked = true
        }
    }

    override fun onResume() {
        super.onResume();
        if (checked) {
            Utils().toActivityPut(this, MainActivity::class.java, "type", url!!)

            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Videos are released only when the player was shown, that is when contentType was 2.
        if (findViewById<MineStandardGSYVideoPlayer>(R.id.launch_vd).visibility == View.VISIBLE) {
            GSYVideoManager.releaseAllVideos()
        }
    }

    override fun getAdLaunchSuc(t: BaseDTO<LaunchBean>) {

    }

    override fun getTotalHListSuc(t: BaseDTO<ArrayList<TrainHBean>>) {

    }

    override fun getTotalQianyueListSuc(t: BaseDTO<Page<TutorBean>>) {

    }


}
