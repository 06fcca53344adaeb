/*
 * Backs a user-profile screen. It asks its model for the user record, submits edited birthday,
 * email, gender, id and nick fields, and uploads multipart image parts, sending each response to
 * the view's success or error method by comparing its code with Constant.RESULT_SUCCESS_CODE. It
 * also builds the birthday and gender picker dialogs for two activities and registers itself as
 * their listener, so a pick comes back through onDateSet or onAddressDateSet and is passed
 * straight on to the view. The model and view come from BasePresenter and must both be set before
 * any method here runs.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.jianguo.timedialog.GenderDialog
import com.jianguo.timedialog.TimePickerDialog
import com.jianguo.timedialog.data.Type
import com.jianguo.timedialog.listener.OnDateSetListener
import com.jianguo.timedialog.listener.OnGenderListener
import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.R
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.net.http.UpImgRequestSubscriber
import com.lanlatra.lianks.ui.PeopleInformationActivity
import com.lanlatra.lianks.ui.UserInfoActivity
import com.lanlatra.lianks.ui.model.InfoModel
import com.lanlatra.lianks.ui.view.InfoView

import okhttp3.MultipartBody

/**
 * Implements both picker listeners so the dialogs built below hand their results to this presenter
 * and not to the activity.
 */
class InfoPresent : BasePresenter<InfoModel, InfoView>(), OnDateSetListener, OnGenderListener{

    /**
     * Gender picks arrive through this listener method and are forwarded as onGenderDateSet with
     * the dialog, name and index unchanged; the !! throws if the view is null when the pick
     * arrives.
     */
    override fun onAddressDateSet(mGenderDialog: GenderDialog?, name: String?, index: Int) {
        view!!.onGenderDateSet(mGenderDialog,name,index)
    }

    /**
     * The picked date is forwarded as raw epoch milliseconds, with no conversion here.
     */
    override fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long) {
        view!!.onDateSet(timePickerView,millseconds)
    }


    /**
     * Every code other than RESULT_SUCCESS_CODE goes to getUserInfoErr; only responses that reach
     * _onSuccess are routed by this method.
     */
    fun getUserInfo(context: Context){
        model!!.getUserInfo(context).subscribe(object : RequestSubscriber<BaseDTO<UserBean>>(){
            override fun _onSuccess(t: BaseDTO<UserBean>) {
                if (t.code==Constant.RESULT_SUCCESS_CODE){
                    view!!.getUserInfoSuc(t)
                }else{
                    view!!.getUserInfoErr(t)
                }
            }
        })
    }

    /**
     * The five fields go to the model in the same order, through UpImgRequestSubscriber rather
     * than RequestSubscriber.
     */
    fun tekelUpInfo(context: Context,memberBirthday:String,memberEmail:String,memberGender:String,
                    memberId:String,memberNick:String){
        model!!.tekelUpInfo(context,memberBirthday,memberEmail,memberGender,memberId,memberNick).subscribe(
                object : UpImgRequestSubscriber<BaseDTO<String>>(){
                    override fun _onSuccess(t: BaseDTO<String>) {
                        if (t.code==Constant.RESULT_SUCCESS_CODE){
                            view!!.tekelUpInfoSuc(t)
                        }else{
                            view!!.tekelUpInfoErr(t)
                        }
                    }
                }
        )
    }

    /**
     * 初始化时间选择控件
     * @param context UserInfoActivity
     */
    fun initDateDialog(context: UserInfoActivity) {
        // The range uses 365-day years: 60*365*24*60*60 = 1,892,160,000 is still Int arithmetic
        // and fits below Int.MAX_VALUE before *1000L widens it to 1,892,160,000,000 ms. So the
        // earliest date is about 60 years back, the latest is now, and the wheel starts
        // 630,720,000,000 ms (about 20 years) back. Raising 60 above 68 would overflow the Int
        // product before the Long step.
        val mDialogAll = TimePickerDialog.Builder()
                .setCyclic(false)
                .setTitleStringId(context.resources.getString(R.string.birthday))
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMillseconds(System.currentTimeMillis() - 60*365 * 24 * 60 * 60 * 1000L)
                .setMaxMillseconds(System.currentTimeMillis() )
                .setCurrentMillseconds(System.currentTimeMillis() - 20*365 * 24 * 60 * 60 * 1000L)
                .setYearText(null)
                .setMonthText(null)
                .setDayText(null)
                .setThemeColor(context.resources.getColor(R.color.black))
                .setWheelItemTextNormalColor(context.resources.getColor(R.color.black))
                .setWheelItemTextSelectorColor(context.resources.getColor(R.color.black))
                .setWheelItemTextSize(14)
                .setCallBack(this)
                .build()
        // Shown through the activity's support fragment manager under the tag "all", the same tag
        // the gender dialogs use.
        if (!mDialogAll.isAdded) {
            mDialogAll.show(context?.supportFragmentManager, "all")
        }
    }

    /**
     * 初始化时间选择控件
     * @param context PeopleInformationActivity
     */
    fun initDateDialog(context: PeopleInformationActivity) {
        // Same configuration as the UserInfoActivity overload, including the 60-year minimum and
        // 20-year default, so a change to one leaves the two screens different unless repeated
        // here.
        val mDialogAll = TimePickerDialog.Builder()
                .setCyclic(false)
                .setTitleStringId(context.resources.getString(R.string.birthday))
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMillseconds(System.currentTimeMillis() - 60*365 * 24 * 60 * 60 * 1000L)
                .setMaxMillseconds(System.currentTimeMillis() )
                .setCurrentMillseconds(System.currentTimeMillis() - 20*365 * 24 * 60 * 60 * 1000L)
                .setYearText(null)
                .setMonthText(null)
                .setDayText(null)
                .setThemeColor(context.resources.getColor(R.color.black))
                .setWheelItemTextNormalColor(context.resources.getColor(R.color.black))
                .setWheelItemTextSelectorColor(context.resources.getColor(R.color.black))
                .setWheelItemTextSize(14)
                .setCallBack(this)
                .build()
        if (!mDialogAll.isAdded) {
            mDialogAll.show(context?.supportFragmentManager, "all")
        }
    }



    /**
     * 初始化性别选择控件
     * @param context UserInfoActivity
     */
    fun initGenderDialog(context: UserInfoActivity,genderName:String) {
        // setGenderText passes in the current gender, and setGenderBack(this) routes the pick to
        // onAddressDateSet.
        val mGenderDialog = GenderDialog.Builder()
                .setCyclic(false)
                .setTitleStringId(context!!.resources.getString(R.string.gender))
                .setThemeColor(context.resources.getColor(R.color.black))
                .setWheelItemTextNormalColor(context.resources.getColor(R.color.black))
                .setWheelItemTextSelectorColor(context.resources.getColor(R.color.black))
                .setWheelItemTextSize(14)
                .setGenderBack(this)
                .setGenderText(genderName)
                .build()

        if (!mGenderDialog.isAdded) {
            mGenderDialog.show(context?.supportFragmentManager, "all")
        }
    }


    /**
     * 初始化性别选择控件
     * @param context PeopleInformationActivity
     */
    fun initGenderDialog(context: PeopleInformationActivity,genderName:String) {
        val mGenderDialog = GenderDialog.Builder()
                .setCyclic(false)
                .setTitleStringId(context!!.resources.getString(R.string.gender))
                .setThemeColor(context.resources.getColor(R.color.black))
                .setWheelItemTextNormalColor(context.resources.getColor(R.color.black))
                .setWheelItemTextSelectorColor(context.resources.getColor(R.color.black))
                .setWheelItemTextSize(14)
                .setGenderBack(this)
                .setGenderText(genderName)
                .build()

        if (!mGenderDialog.isAdded) {
            mGenderDialog.show(context?.supportFragmentManager, "all")
        }
    }

    /**
     * The parts are passed to the model as given; the code check sends the result to uploadImgSuc
     * or uploadImgErr.
     */
    fun tekelUploadImg(context: Context,partList:List<MultipartBody.Part>){
        model!!.tekelUploadImg(context,partList).subscribe(
                object : UpImgRequestSubscriber<BaseDTO<String>>(){
                    override fun _onSuccess(t: BaseDTO<String>) {
                        if (t.code== Constant.RESULT_SUCCESS_CODE){
                            view!!.uploadImgSuc(t)
                        }else{
                            view!!.uploadImgErr(t)
                        }
                    }
                }
        )
    }
}
