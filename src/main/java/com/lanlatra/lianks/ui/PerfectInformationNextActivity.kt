/*
 * Reads sex, level and birthday from the intent, shows one selectable grid, and submits the
 * checked entries with those values through the presenter. A level of "0" fills the target grid
 * via getPerfectTargetList; any other value fills the style grid via getPerfectLiuPaiList. The
 * same test later picks which adapter to refresh. Both adapters are built on the single
 * perfectTargetBean list, so item taps toggle flags on those shared beans, and every result path
 * ends in MainActivity.
 */
package com.lanlatra.lianks.ui

import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.jianguo.timedialog.TimePickerDialog
import com.lanlatra.common.widget.CommonTopBar
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.PerfectLiuPaiAdapter
import com.lanlatra.lianks.adapter.PerfectTargetAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.ui.model.PerfectModel
import com.lanlatra.lianks.ui.present.PerfectPresent
import com.lanlatra.lianks.ui.view.PerfectView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import org.jetbrains.anko.find

class PerfectInformationNextActivity: BaseActivity<PerfectModel, PerfectView, PerfectPresent>(), PerfectView,
    CommonTopBar.TopBarClickListenerRight,
    PerfectTargetAdapter.OnClickLinter,
    PerfectLiuPaiAdapter.OnClickLinter, View.OnClickListener {
    override fun onClick(v: View?) {
        if (v == find<TextView>(R.id.done)) {
            commitData()
        }


    }

    /**
     * Joins the dictValue of each checked bean with commas. For values 3 and 7, toString gives
     * "[3, 7]", which becomes "3,7" once brackets and spaces are stripped; spaces inside a value
     * are removed too. With nothing checked, capacitys stays empty. The presenter receives
     * birthday, level, sex in that order.
     */
    private fun commitData() {
        var roles = ArrayList<String>()
        for (i in perfectTargetBean.indices) {
            if (perfectTargetBean[i].checked) {
                roles.add(perfectTargetBean[i].dictValue.toString())
            }
        }
        var capacitys: String = ""
        if (roles.size > 0) {
            capacitys = roles.toString().replace("[", "").replace("]", "").replace(" ", "")
        }
        presenter!!.perfectInfo(this, birthday, level.toString(), sex.toString(), capacitys)
    }

    override fun getPerfectLiuPaiListErr(t: BaseDTO<ArrayList<TrainHBean>>) {

    }

    override fun perfectInfoSuc(dto: BaseDTO<String>) {
        // out is set only in rightClick; it chooses between the skip toast and the submitted
        // toast.
        if( out) {
            ToastUtils.showToast(this, "已跳过")
        } else {
            ToastUtils.showToast(this, "提交成功")
        }
        Utils().toActivity(this, MainActivity::class.java)
        finish()
    }

    /**
     * A failed submission still leaves for MainActivity, with no toast.
     */
    override fun perfectInfoErr(dto: BaseDTO<String>) {
        Utils().toActivity(this, MainActivity::class.java)
        finish()
    }

    override fun getPerfectLiuPaiListSuc(t: BaseDTO<ArrayList<TrainHBean>>) {
        // The list is cleared and refilled in place, so perfectTargetBean stays the instance given
        // to the adapter's constructor. t.data must be non-null.
        perfectTargetBean.clear()
        perfectTargetBean.addAll(t.data!!)
        perfectLiuPaiAdapter!!.notifyDataSetChanged()
    }

    override fun getPerfectTargetListSuc(t: BaseDTO<ArrayList<TrainHBean>>) {
        perfectTargetBean.clear()
        perfectTargetBean.addAll(t.data!!)
        perfectTargetAdapter!!.notifyDataSetChanged()
    }

    override fun getPerfectTargetListErr(t: BaseDTO<ArrayList<TrainHBean>>) {

    }

    /**
     * These are the raw intent extras, passed unchanged to perfectInfo. Only the exact text "0"
     * for level selects target mode.
     */
    var sex = ""
    var level = ""
    var birthday = ""
    override fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long) {
    }

    override fun onTopItem(position: Int, lv_praise: View, data: TrainHBean) {
        // Flips the bean's own checked flag, which commitData reads later. The adapter refreshed
        // is the one initData created for this level.
        data.checked = !data.checked
        if (level.equals("0")) {
            perfectTargetAdapter!!.notifyDataSetChanged()
        } else {
            perfectLiuPaiAdapter!!.notifyDataSetChanged()
        }
    }

    override fun rightClick() {
        // Skipping sends nothing to the presenter; it only marks out and leaves for MainActivity.
        out = true
        ToastUtils.showToast(this, "已跳过")
        Utils().toActivity(this, MainActivity::class.java)
        finish()
    }

    /**
     * Backing list shared by whichever adapter exists; only one of the two adapters is created per
     * screen.
     */
    private var perfectTargetBean = ArrayList<TrainHBean>()
    private var perfectTargetAdapter: PerfectTargetAdapter? = null
    /**
     * Shows the target grid and attaches the adapter with this activity as its item listener. It
     * then requests the data, which arrives in getPerfectTargetListSuc.
     */
    private fun setTargetAdapter() {
        find<GridView>(R.id.gridview).visibility = View.VISIBLE
        perfectTargetAdapter = PerfectTargetAdapter(perfectTargetBean, this)

        find<GridView>(R.id.gridview).adapter = perfectTargetAdapter

        perfectTargetAdapter!!.setOnClickLinter(this)


        presenter!!.getPerfectTargetList(this)
    }

    private var out = false
    private var perfectLiuPaiAdapter: PerfectLiuPaiAdapter? = null
    /**
     * Same setup for the style grid; its data arrives in getPerfectLiuPaiListSuc.
     */
    private fun setLiuPaiAdapter() {
        find<GridView>(R.id.liupai_gridview).visibility = View.VISIBLE
        perfectLiuPaiAdapter = PerfectLiuPaiAdapter(perfectTargetBean, this)

        find<GridView>(R.id.liupai_gridview).adapter = perfectLiuPaiAdapter

        perfectLiuPaiAdapter!!.setOnClickLinter(this)


        presenter!!.getPerfectLiuPaiList(this)
    }
    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {
        sex = intent.getStringExtra("sex")
        birthday = intent.getStringExtra("birthday")
        level = intent.getStringExtra("level")
        find<CommonTopBar>(R.id.common_top).setOnTopbarClickListenerRight(this)
        if (level.equals("0")) {
            setTargetAdapter()
        } else {
            find<TextView>(R.id.perfect_title).text = "你感兴趣的流派"
            setLiuPaiAdapter()
        }

        find<TextView>(R.id.done).setOnClickListener(this)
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
        return R.layout.activity_perfect_next
    }
}
