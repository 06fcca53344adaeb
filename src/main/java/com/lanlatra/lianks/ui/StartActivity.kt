/*
 * Runs the launch screen: on a first run it shows the privacy dialog and waits for consent; on
 * later runs it waits one second and then requests the launch ad. Consent stores SP_FIRST_LOGIN
 * and requests the ad at once, while refusal closes the app screen. In both paths, any data URI on
 * the launch intent is saved as url. getAdLaunchSuc passes url on as the "type" extra, either to
 * the ad screen with the ad's fields or to MainActivity.
 */
package com.lanlatra.lianks.ui

import android.content.Intent
import android.os.Handler
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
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
import com.lanlatra.lianks.wight.PrivacyPolicyDialog
import java.util.ArrayList

class StartActivity : BaseActivity<TotalModel, TotalView, TotalPresent>(), TotalView, PrivacyPolicyDialog.OnAgreeClicker {
    override fun initIntent() {}
    override fun getLayoutResId(): Int {
        return R.layout.activity_start
    }

    private var mDialog: PrivacyPolicyDialog? = null
    private var isFirst = false
    private var remainSecond: Long = 1100
    /**
     * Holds the launch intent's data URI as text, or stays empty when the intent carries none.
     */
    private var url = ""
    override fun onAgree(isAgree: Boolean) {
        if (isAgree) {
            isFirst = true
            PreUtils().putBoolean(this, PreUtils().SP_FIRST_LOGIN, true)
            if (intent.data != null) {
                url = intent.data.toString()
            }
            presenter!!.getAdLaunch(this)
        } else {
            finish()
        }
    }

    override fun initData() {
        mDialog = PrivacyPolicyDialog(this, this)
        // A fresh install has no stored value, so the default false makes the privacy dialog
        // appear.
        val isFirstLogin = PreUtils().getBoolean(this, PreUtils().SP_FIRST_LOGIN, false)
        //首次启动先弹出隐私政策
        if (!isFirstLogin) {
            remainSecond = 2600
            mDialog!!.show()
            isFirst = true
        } else {
            // Returning users get a fixed 1000 ms pause before the ad request; the first-run path
            // instead waits for onAgree.
            Handler().postDelayed({
                if (intent.data != null) {
                    url = intent.data.toString()
                }
                presenter!!.getAdLaunch(this@StartActivity)
            }, 1000)
        }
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

    override fun getTotalQianyueListSuc(t: BaseDTO<Page<TutorBean>>) {}
    override fun getTotalHListSuc(t: BaseDTO<ArrayList<TrainHBean>>) {}
    override fun getAdLaunchSuc(t: BaseDTO<LaunchBean>) {
        // With ad data, this opens the ad screen without calling finish. Without ad data, it goes
        // straight to MainActivity and closes this screen.
        if (t.data != null) {
            val intent = Intent(this, AdvertisementActivity::class.java)
            intent.putExtra("content", t.data!!.content)
            intent.putExtra("contentType", t.data!!.contentType)
            intent.putExtra("openUrl", t.data!!.openUrl)
            intent.putExtra("duration", t.data!!.duration)
            intent.putExtra("type", url)
            startActivity(intent)
        } else {
            Utils().toActivityPut(this, MainActivity::class.java, "type", url)
            finish()
        }
    }
}
