/*
 * Edits one field of the user's profile, the nickname or the email as chosen by the title extra,
 * and uploads the full set of values through the presenter. startAction packs the user, the
 * current value, the title and upName into the intent. initIntent reads them back, initData shows
 * the title and pre-fills the input, and the top bar's right button calls rightClick. On success
 * the activity posts ChangeUserInfoEvent(true) on the default EventBus and closes; on failure it
 * only shows a toast and stays open for another try.
 */
package com.lanlatra.lianks.ui

import android.content.Context
import android.content.Intent
import com.lanlatra.common.utils.ValidatorUtils
import com.lanlatra.common.widget.CommonTopBar
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.Utils.date.DateStyle
import com.lanlatra.lianks.Utils.date.DateUtil
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.event.ChangeUserInfoEvent
import com.lanlatra.lianks.ui.model.EditInfoModel
import com.lanlatra.lianks.ui.present.EditInfoPresent
import com.lanlatra.lianks.ui.view.EditInfoView
import com.lanlatra.lianks.wight.ClearableEditText
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import org.greenrobot.eventbus.EventBus

class EditInfoActivity : BaseActivity<EditInfoModel, EditInfoView, EditInfoPresent>(),  EditInfoView,
    CommonTopBar.TopBarClickListenerRight{
    /**
     * Starts from the stored user and replaces only the field that matches the title: with title
     * 昵称 the input becomes the nickname, and with 邮箱 it becomes the email. Any other title sends
     * the stored values back unchanged. An invalid email stops here with a toast, and nothing is
     * sent.
     */
    override fun rightClick() {

        var email:String
        var nickname:String
        var birthday:String = ""
        if (title.equals("昵称")){
            nickname =findViewById<ClearableEditText>( R.id.et_view).text.toString()
        }else{
            nickname =mUserBean!!.nickName
        }

        if (title.equals("邮箱")){
            email =findViewById<ClearableEditText>( R.id.et_view).text.toString()
            if (!ValidatorUtils.isEmail(email)){
                ToastUtils.showToast(this,"邮箱格式不正确")
                return
            }
        }else{
            email =mUserBean!!.email
        }

        // The stored birthday (epoch ms) goes back in the upload's date format, so it is kept.
        if (birthday.isEmpty() && mUserBean!!.birthday != null){
            // The stored value is converted with toLong and formatted in the YYYY_MM_DD1 style; a
            // null birthday is sent as an empty string.
            birthday =DateUtil.getFormatTime(mUserBean!!.birthday.toLong(), DateStyle.YYYY_MM_DD1.value)
        }
        var present = getPresenter()
        // Sex is passed through unchanged from the stored user, and the fifth argument is always
        // an empty string.
        present.tekelUpInfo(this,birthday,email,mUserBean!!.sex,"",nickname)
    }

    private var title: String?=null
    private var mUserBean: UserBean?=null
    private var mValueName:String?=null
    private var upName:String?=null

    fun startAction(context: Context, mUserBean: UserBean, valueName:String,upName:String,title:String){
        var intent = Intent(context,EditInfoActivity::class.java)
        intent.putExtra("valueName",valueName)
        intent.putExtra("mUserBean",mUserBean)
        intent.putExtra("upName",upName)
        intent.putExtra("title",title)
        Utils().toActivity(context,intent)

    }
    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        mValueName = intent.getStringExtra("valueName")
        upName= intent.getStringExtra("upName")
        title= intent.getStringExtra("title")
        // The cast throws if the mUserBean extra is missing, so the activity must be opened with a
        // user, as startAction does.
        mUserBean = intent.getSerializableExtra("mUserBean") as UserBean
    }
    override fun initData() {
        findViewById<CommonTopBar>( R.id.common_top).setOnTopbarClickListenerRight(this)
        // title!! relies on initIntent having already stored the title extra.
        findViewById<CommonTopBar>( R.id.common_top).setTitleText(title!!)
        findViewById<ClearableEditText>( R.id.et_view).setHintTextColor(resources.getColor(R.color.gray2))
        findViewById<ClearableEditText>( R.id.et_view).setHint(resources.getString(R.string.please_input)+title)
        findViewById<ClearableEditText>( R.id.et_view).setText(mValueName)
    }
    override fun createModel(): EditInfoModel {
        return  EditInfoModel()
    }
    override fun createView(): EditInfoView {
        return this
    }
    override fun createPresenter(): EditInfoPresent {
        return EditInfoPresent()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_edit_info
    }

    override fun tekelUpInfoSuc(dto: BaseDTO<String>) {
        ToastUtils.showToast(this,"修改成功")
        // Listeners of ChangeUserInfoEvent learn that the profile changed, because this screen
        // finishes right after.
        EventBus.getDefault().post(ChangeUserInfoEvent(true))
        finish()
    }

    override fun tekelUpInfoErr(dto: BaseDTO<String>) {
        ToastUtils.showToast(this,"修改失败")

    }

}
