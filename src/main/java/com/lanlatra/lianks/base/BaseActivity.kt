/*
 * Gives every MVP screen a shared lifecycle. In onCreate it records the activity in AppManager,
 * registers it on the default EventBus and sets the presenter from createPresenter; when that
 * presenter is non-null it attaches a model and a view, and only then calls initIntent and
 * initData. onDestroy undoes these steps and dismisses dialogs that are still showing. EventBus
 * events on the main thread drive one shared loading dialog and the jump to login. The remaining
 * helpers size status-bar spacers, confirm and place phone calls after a permission check, and
 * test for a stored token.
 */
package com.lanlatra.lianks.base

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.common.ui.view.activity.BaseMvpActivity
import com.lanlatra.common.utils.PermissionsUtils
import com.lanlatra.common.widget.EmptyView
import com.lanlatra.common.widget.dialog.SimpleDialog
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.event.LoadingEvent
import com.lanlatra.lianks.event.NoLoginEorrorEvent
import com.lanlatra.lianks.ui.LoginActivity
import com.lanlatra.lianks.wight.LoadDialog
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity<M : BaseModel, V : BaseView, P : BasePresenter<M, V>> : BaseMvpActivity<M, V, P>() {

    /**
     * Set to this in onCreate; being lateinit, reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instance:BaseActivity<*,*,*>
    private var mEmptyView: EmptyView? = null
    /**
     * Loading dialog created lazily by setLoadDialog and reused for every later LoadingEvent.
     */
    private var mView: LoadDialog? = null

    private var simpleDialog: SimpleDialog? = null
    private var nSimpleDialog: SimpleDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        AppManager.getAppManager().addActivity(this)
        // Paired with unregister in onDestroy; the @Subscribe methods below are what this
        // registration delivers to.
        EventBus.getDefault().register(this)
        // The presenter must be set before model and view are registered on it; if createPresenter
        // returns null, both registrations are skipped.
        setPresenter(createPresenter())
        if (presenter != null) {
            presenter!!.registerModel(createModel())
            presenter!!.registerView(createView())
        }
        // Subclass hooks run last, after the presenter is wired, and initIntent always runs before
        // initData.
        initIntent()
        initData()
    }
    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter!!.destroy()
        }
        EventBus.getDefault().unregister(this)

        AppManager.getAppManager().removeActivity(this)

        // The dialog is dismissed and its reference cleared only when it is showing; a hidden
        // dialog keeps its reference.
        mSimpleDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                mSimpleDialog = null
            }
        }

        mView?.let {
            if (it.isShowing) {
                it.dismiss()
                mView = null
            }
        }


    }

    // 判断 App 是否在前台
    fun isAppOnForeground(): Boolean {

        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = applicationContext.packageName

        // A null process list counts as not in the foreground.
        val appProcesses = activityManager.runningAppProcesses ?: return false

        for (appProcess in appProcesses) {
            // Both tests must pass: a process with this package name whose importance is anything
            // other than IMPORTANCE_FOREGROUND gives false.
            if (appProcess.processName == packageName && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true
            }
        }
        return false
    }
    protected abstract fun initData()

    protected abstract fun initIntent()

    /**
     * Results go on to PermissionsUtils so the listener passed to checkPermissions in call() can
     * get its onSuccessful callback.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //权限请求结果，并已经处理了该回调

        PermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    //占位的view
    fun setStatusBarHight(view: View) {
        // The cast needs the view's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        val mParams = view.layoutParams as LinearLayout.LayoutParams
        // The spacer's height becomes the status bar height in pixels, so content starts below a
        // translucent bar.
        mParams.height = QMUIStatusBarHelper.getStatusbarHeight(this)
        view.layoutParams = mParams
    }

    //占位的view
    fun setRelativeStatusBarHight(view: View) {
        // Same as setStatusBarHight, but for a view whose parent is a RelativeLayout.
        val mParams = view.layoutParams as RelativeLayout.LayoutParams
        mParams.height = QMUIStatusBarHelper.getStatusbarHeight(this)
        view.layoutParams = mParams
    }

    fun setTranslucentStatus() {
        // Makes the bar translucent first, then switches it to light mode.
        QMUIStatusBarHelper.translucent(this)
        //设置状态栏深色浅色
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }
    /**
     * Created on the first call and reused afterwards, so repeated calls reconfigure the same
     * dialog.
     */
    private var mSimpleDialog: SimpleDialog? = null
    protected fun call(tel: String) {
        if (mSimpleDialog == null) {

            mSimpleDialog = SimpleDialog(this)
        }
        // Only the right button gets a listener here; its click starts the permission check.
        mSimpleDialog!!.setType(SimpleDialog.TWO_BUTTON_TYPE)
                .setTitleVisibility(View.GONE)
                .setContentText(getString(R.string.whether_to_call_the_contact))
                .setLeftBtnText(getString(R.string.cancel))
                .setRightBtnText(getString(R.string.call))
                .setRightClickListener(object : SimpleDialog.OnDialogClickListener {
                    override fun onClick(alertDialog: SimpleDialog) {

                        // The call starts only after CALL_PHONE is granted, either at once or
                        // later through onRequestPermissionsResult.
                        PermissionsUtils.checkPermissions(this@BaseActivity, arrayOf(Manifest.permission.CALL_PHONE), PermissionsUtils.CALL_PHONE, object : PermissionsUtils.PermissionsResultListener {
                            override fun onSuccessful() {

                                val intent = Intent(Intent.ACTION_CALL)
                                // For tel "123" the URI is "tel:123"; ACTION_CALL dials it
                                // directly and does not open the dialer.
                                intent.data = Uri.parse("tel:$tel")
                                startActivity(intent)

                            }

                            override fun onFailure() {

                            }
                        })
                    }
                })

                .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NoLoginEorrorEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoLoginEorrorEvent(event: NoLoginEorrorEvent) {
        // Any NoLoginEorrorEvent posted on the bus sends this activity to LoginActivity.
        Utils().toLoginActivity(this, LoginActivity::class.java)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadingEvent(event: LoadingEvent) {
        // LoadingEvent posts from any thread are handled on the main thread, where showing the
        // dialog is allowed.
        setLoadDialog(event)
    }

    fun setLoadDialog(event: LoadingEvent) {
        // This check makes sure the dialog exists for both branches below.
        if (mView == null) {
            mView = LoadDialog(this)
        }

        // Showing sets the notice from the event's title first; a hide event only dismisses the
        // dialog.
        if (event.isShow()) {
            mView?.let {
                it.setLoadNotice(event.getTitle())
                it.show()
            }

        } else {
            mView?.dismiss()
        }

    }


    /**
     * Returns true after starting login when no token is stored, so callers can stop what they
     * were doing; only a null token counts as missing.
     */
    fun isGoLogin():Boolean {
        val token =  PreUtils().getToken(this)
        return if (null == token) {
            Utils().toLoginActivity(this, LoginActivity::class.java)
            true
        } else {
            false
        }
    }
}
