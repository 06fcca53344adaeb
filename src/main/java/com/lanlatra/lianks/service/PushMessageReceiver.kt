/*
 * Handles JPush callbacks for the app. Tag, alias, tag-check and mobile-number results go to the
 * TagAliasOperatorHelper singleton before the base class runs. The registration id is saved to
 * preferences, and most other events are only logged. A tapped notification goes to into, which
 * reads its extras and opens either a web page or a tab of the main screen.
 */
package com.lanlatra.lianks.service

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.lanlatra.common.utils.LogUtils
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.bean.NotifyExtraBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.ui.MainActivity
import com.lanlatra.lianks.ui.MyWebActivity

class PushMessageReceiver : JPushMessageReceiver(){

    companion object {
        /**
         * Log tag passed to every LogUtils.loge call in this receiver.
         */
        private var TAG:String = "PushMessageReceiver"
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        // Both arguments are asserted non-null, so a null one throws before the helper or super
        // runs. The helper always sees the result before the base class does.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context!!, jPushMessage!!)
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context!!, jPushMessage!!)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context!!, jPushMessage!!)
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context!!, jPushMessage!!)
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    /**
     * 收到自定义消息后的回调
     */
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        // Custom messages are only logged and never open any screen.
        LogUtils.loge("[onMessage] $customMessage", TAG)
    }

    /**
     * 推送消息点击后的回调
     */
    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        LogUtils.loge("[onNotifyMessageOpened] $message", TAG)
        // Only opened notifications trigger navigation; arrival, dismissal and command callbacks
        // just log.
        into(context,message)
    }

    /**
     * 通知到达（用户可能未点击）的回调
     */
    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        LogUtils.loge("[onNotifyMessageArrived] $message", TAG)
    }

    /**
     * 通知被删除后的回调
     */
    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        LogUtils.loge("[onNotifyMessageDismiss] ${message!!}", TAG);
    }

    /**
        注册成功后的回调
     **/
    override fun onRegister(context: Context?, registrationId: String?) {
        LogUtils.loge("[onRegister] ${registrationId!!}", TAG)
        // The non-null assertion in the log call above means a null id throws before anything is
        // stored. Otherwise the id is written under PreUtils' SP_REGISTER_D key.
        PreUtils().putString(context!!,PreUtils().SP_REGISTER_D,registrationId)
    }

    /**
     * 网络连接状态的回调
     */
    override fun onConnected(context: Context?, isConnected:Boolean) {
        LogUtils.loge("[onConnected] $isConnected", TAG)
    }

    /**
     * cmd消息的回调
     */
    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        LogUtils.loge("[onCommandResult] ${cmdMessage!!}", TAG)
    }

    /**
     * 根据通知附加字段打开对应页面
     */
    private fun into(context: Context,customMessage: NotificationMessage){
        // The notification extras are JSON matching NotifyExtraBean. type 1 means url is a web
        // address; any other type means url names a main tab. Absent or unreadable extras open the
        // first tab.
        var infoBean = try { GsonBuilder().create().fromJson(customMessage.notificationExtras, NotifyExtraBean::class.java) } catch (e: JsonSyntaxException) { null }
        LogUtils.loge("[onNotifyMessageArrived] ${infoBean?.type}:url===${infoBean?.url}",TAG)
        // A null bean makes this comparison false, so missing or malformed extras fall into the
        // main-screen branch.
        if (infoBean?.type==1){
            var intents = Intent(context, MyWebActivity::class.java)
            intents.putExtra(Constant.DETAILURL,infoBean.url)
            // NEW_TASK is needed because a receiver context is not an Activity. CLEAR_TOP removes
            // activities above an existing instance of the target.
            intents.flags=Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            Utils().toActivity(context,intents)
        }else{
            var intents = Intent(context, MainActivity::class.java)
            intents.flags=Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Kotlin requires this val to be assigned exactly once, and every branch of the when
            // below does so.
            val position:Int//0首页
            // For example, url "TeacherPage" gives position 2. A null bean gives a null url and
            // falls to position 0, as does any unmatched name.
            when(infoBean?.url){
                "TrainPage"->{
                    position=1//陪练
                }
                "TeacherPage"->{
                    position=2//老师
                }
                "MinePage"->{
                    position=3//我的
                }
                else->position=0
            }
            // The chosen index is passed to MainActivity under the literal key "position".
            intents.putExtra("position",position)
            context.startActivity(intents)
        }
    }
}
