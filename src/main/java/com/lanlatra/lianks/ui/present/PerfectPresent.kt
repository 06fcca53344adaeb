/*
 * Drives the profile-completion screen. It loads two option lists, submits the chosen birthday,
 * level, gender and preference, and shows a birthday picker. The presenter is also the picker's
 * OnDateSetListener, so a picked date flows from the dialog through onDateSet to the view. Each
 * request calls the view's Suc method for a success code and its Err method otherwise.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.jianguo.timedialog.TimePickerDialog
import com.jianguo.timedialog.data.Type
import com.jianguo.timedialog.listener.OnDateSetListener
import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.R
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestNotloadSubscriber
import com.lanlatra.lianks.net.http.UpImgRequestSubscriber
import com.lanlatra.lianks.ui.PerfectInformationActivity
import com.lanlatra.lianks.ui.model.PerfectModel
import com.lanlatra.lianks.ui.view.PerfectView

import java.util.ArrayList

class PerfectPresent : BasePresenter<PerfectModel, PerfectView>(), OnDateSetListener {
    /**
     * The TimePickerDialog built in initDateDialog registers this presenter as its callback and
     * calls this method. The picker and the chosen time in milliseconds are passed on unchanged.
     */
    override fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long) {
        view!!.onDateSet(timePickerView,millseconds)
    }

    /**
     *    完善信息
     */
    fun perfectInfo(
        context: Context,
        memberBirthday: String,
        level: String,
        memberGender: String,
        preference: String
    ) {
        model!!.perfectInfo(context, memberBirthday, level, memberGender, preference)
            .subscribe(object : UpImgRequestSubscriber<BaseDTO<String>>() {
                override fun _onSuccess(t: BaseDTO<String>) {
                    if (t.code == Constant.RESULT_SUCCESS_CODE) {
                        view!!.perfectInfoSuc(t)
                    } else {
                        view!!.perfectInfoErr(t)
                    }
                }
            })
    }

    /**
     *     获取完善信息集合
     */
    fun getPerfectTargetList(context: Context) {
        // Failure codes still reach the view, through getPerfectTargetListErr with the full
        // response.
        model!!.getPerfectList(context)
            .subscribe(object : RequestNotloadSubscriber<BaseDTO<ArrayList<TrainHBean>>>() {
                override fun _onSuccess(t: BaseDTO<ArrayList<TrainHBean>>) {
                    if (t.code == Constant.RESULT_SUCCESS_CODE) {
                        view!!.getPerfectTargetListSuc(t)
                    } else {
                        view!!.getPerfectTargetListErr(t)
                    }
                }
            })
    }

    /**
     *     对应流派的信息列表
     */
    fun getPerfectLiuPaiList(context: Context) {
        // This follows the same flow as getPerfectTargetList but uses the model's
        // getPerfectLiuPaiList request.
        model!!.getPerfectLiuPaiList(context)
            .subscribe(object : RequestNotloadSubscriber<BaseDTO<ArrayList<TrainHBean>>>() {
                override fun _onSuccess(t: BaseDTO<ArrayList<TrainHBean>>) {
                    if (t.code == Constant.RESULT_SUCCESS_CODE) {
                        view!!.getPerfectLiuPaiListSuc(t)
                    } else {
                        view!!.getPerfectLiuPaiListErr(t)
                    }
                }
            })
    }
    /**
     *  初始化dialog
     */
    fun initDateDialog(context: PerfectInformationActivity) {
        // The range runs from 60 years of 365 days ago up to now, and the wheel starts 20 years
        // back. One such year is 1000*60*60*24*365 = 31,536,000,000 ms, so the lower bound is
        // 1,892,160,000,000 ms before now. The leading 60L keeps the product in Long, because it
        // exceeds Int's range.
        val dialog = TimePickerDialog.Builder().setCyclic(false)
            .setTitleStringId(context.resources.getString(R.string.birthday))
            .setType(Type.YEAR_MONTH_DAY)
            .setMinMillseconds(System.currentTimeMillis() - 60L * 1000 * 60 * 24 * 365 * 60)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis() - 60L * 1000 * 60 * 24 * 365 * 20)
            .setYearText(null).setMonthText(null).setDayText(null)
            .setThemeColor(context.resources.getColor(R.color.black))
            .setWheelItemTextNormalColor(context.resources.getColor(R.color.black))
            .setWheelItemTextSelectorColor(context.resources.getColor(R.color.black))
            .setWheelItemTextSize(14).setCallBack(this).build()
        if (!dialog.isAdded)
            dialog.show(
                context.supportFragmentManager,
                "all"
            )
    }

}
