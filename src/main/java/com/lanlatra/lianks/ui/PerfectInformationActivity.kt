/*
 * Collects the user's sex, level and birthday from paired radio buttons and a date field, then
 * passes them as intent extras to PerfectInformationNextActivity. The top bar's right action skips
 * that step and goes straight to MainActivity. The birthday field asks the presenter for a date
 * dialog, and the chosen date comes back through onDateSet. The activity is its own PerfectView,
 * so presenter callbacks land here; the list callbacks are empty because this screen never
 * requests lists.
 */
package com.lanlatra.lianks.ui

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.jianguo.timedialog.TimePickerDialog
import com.lanlatra.common.widget.CommonTopBar
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.Utils.date.DateStyle
import com.lanlatra.lianks.Utils.date.DateUtil
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.ui.model.PerfectModel
import com.lanlatra.lianks.ui.present.PerfectPresent
import com.lanlatra.lianks.ui.view.PerfectView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import org.jetbrains.anko.find

class PerfectInformationActivity: BaseActivity<PerfectModel, PerfectView, PerfectPresent>(), PerfectView,
    RadioGroup.OnCheckedChangeListener,
    View.OnClickListener, CommonTopBar.TopBarClickListenerRight {
    override fun getPerfectLiuPaiListSuc(t: BaseDTO<ArrayList<TrainHBean>>) {

    }

    /**
     * After a submission result, shows the skip toast, opens MainActivity and finishes, so Back
     * does not return to this screen.
     */
    override fun perfectInfoSuc(dto: BaseDTO<String>) {
        ToastUtils.showToast(this, "已跳过")
        Utils().toActivity(this, MainActivity::class.java)
        finish()
    }

    /**
     * A failure also goes to MainActivity, but with no toast.
     */
    override fun perfectInfoErr(dto: BaseDTO<String>) {
        Utils().toActivity(this, MainActivity::class.java)
        finish()
    }

    override fun getPerfectTargetListSuc(t: BaseDTO<ArrayList<TrainHBean>>) {
    }

    override fun getPerfectLiuPaiListErr(t: BaseDTO<ArrayList<TrainHBean>>) {

    }

    override fun getPerfectTargetListErr(t: BaseDTO<ArrayList<TrainHBean>>) {

    }

    /**
     * Skipping opens MainActivity directly and sends nothing to the presenter.
     */
    override fun rightClick() {
        ToastUtils.showToast(this, "已跳过")
        Utils().toActivity(this, MainActivity::class.java)
        finish()
    }

    override fun onClick(v: View?) {
        // Both fields share this listener, so the clicked view is compared by identity with each
        // looked-up view.
        if (v == find<TextView>(R.id.birthday)) {
            presenter!!.initDateDialog(this)
       } else if (v == find<TextView>(R.id.next)) {
            putData()
        }
    }

    fun putData() {
        // The codes are strings. Sex is "0" only when sex_man is checked and "1" otherwise,
        // including when neither is checked. Level is "1" only when level_big is checked and "0"
        // otherwise. The birthday is sent as the field's current text, whatever it holds.
        var sex = if(find<RadioButton>(R.id.sex_man).isChecked) "0" else "1"
        var level = if(find<RadioButton>(R.id.level_big).isChecked) "1" else "0"
        Utils().toActivityPutSexLevelBirthday(this, PerfectInformationNextActivity::class.java, sex, level, find<TextView>(R.id.birthday).text.toString())
    }

    override fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long) {
        // The picked time arrives in milliseconds and is shown in the YYYY_MM_DD_CN style; putData
        // later sends this text as it is.
        find<TextView>(R.id.birthday).text = DateUtil.getFormatTime(millseconds, DateStyle.YYYY_MM_DD_CN.value)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Keeps each pair exclusive: checking one button clears its partner.
        when(checkedId) {
            R.id.sex_man -> {
                if (find<RadioButton>(R.id.sex_man).isChecked){
                    find<RadioButton>(R.id.sex_woman).isChecked = false
                }
            }
            R.id.sex_woman -> {
                if (find<RadioButton>(R.id.sex_woman).isChecked){
                    find<RadioButton>(R.id.sex_man).isChecked = false
                }
            }
            R.id.level_big -> {
                if (find<RadioButton>(R.id.level_big).isChecked){
                    find<RadioButton>(R.id.level_small).isChecked = false
                }
            }
            R.id.level_small -> {
                if (find<RadioButton>(R.id.level_small).isChecked){
                    find<RadioButton>(R.id.level_big).isChecked = false
                }
            }
        }


        }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    /**
     * Both radio groups share onCheckedChanged, and both text fields share onClick, which tells
     * them apart by view.
     */
    override fun initData() {
        find<RadioGroup>(R.id.sex_group).setOnCheckedChangeListener(this)
        find<RadioGroup>(R.id.level_group).setOnCheckedChangeListener(this)
        find<TextView>(R.id.birthday).setOnClickListener(this)
        find<TextView>(R.id.next).setOnClickListener(this)
        find<CommonTopBar>(R.id.common_top).setOnTopbarClickListenerRight(this)

    }

    override fun createModel(): PerfectModel {
        return PerfectModel()
    }

    override fun createView(): PerfectView {
        return this
    }

    override fun createPresenter(): PerfectPresent {
        return PerfectPresent()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_perfect
    }
}
