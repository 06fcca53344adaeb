/*
 * Shows one protocol text page: initIntent reads the code and type extras, initData passes them to
 * the presenter, and the presenter answers through gotoProtocolSuc, which puts the title in the
 * top bar and the HTML body in tv_content. initData relies on initIntent having stored both extras
 * first. startAction writes the same two extra keys, so an Intent built there carries what
 * initIntent expects.
 */
package com.lanlatra.lianks.ui

import android.content.Context
import android.content.Intent
import android.text.Html

import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.ProtocolBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.ui.model.ProtocolsModel
import com.lanlatra.lianks.ui.present.ProtocolsPrensent
import com.lanlatra.lianks.ui.view.ProtocolsView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_protocals.*

import nucleus.factory.RequiresPresenter

@RequiresPresenter(ProtocolsPrensent::class)
class ProtocolsActivity : BaseActivity<ProtocolsModel,ProtocolsView,ProtocolsPrensent>(),ProtocolsView{

    private var code:String? = null
    private var type:String? = null
    override fun gotoProtocolSuc(baseDTO: BaseDTO<ProtocolBean>) {
        // A null data leaves the screen unchanged; only a non-null data with a null title shows
        // the no-data text.
        if(baseDTO.data!=null){
            if(baseDTO.data!!.title!=null){//因为这里有可能返回一个空对象，所以做下空值过滤
                common_top.setTitleText(baseDTO.data!!.title)
                // contents is parsed as HTML, so markup in the response is rendered as styled text
                // rather than shown raw.
                tv_content.text=Html.fromHtml(baseDTO.data!!.contents)
            }else{
                tv_content.text = resources.getString(R.string.no_data)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_protocals
    }

    override fun initData() {
        // Both !! throw if the launching Intent lacked either extra.
        presenter!!.gotoProtocol(this,code!!,type!!)
    }

    override fun createModel(): ProtocolsModel {
        return ProtocolsModel()
    }

    override fun createView(): ProtocolsView {
        return this
    }

    override fun createPresenter(): ProtocolsPrensent {
        return ProtocolsPrensent()
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        code=intent.getStringExtra(Constant.PROTOCAL_CODE)
        type=intent.getStringExtra(Constant.PROTOCAL_TYPE)
    }
    /**
     * 协议
     */
    fun startAction(context: Context, code:String, type:String){
        // Member function, so callers need an instance; it launches a new ProtocolsActivity
        // through Utils().toActivity.
        val intent=Intent(context, ProtocolsActivity::class.java)
        intent.putExtra(Constant.PROTOCAL_CODE,code)
        intent.putExtra(Constant.PROTOCAL_TYPE,type)
        Utils().toActivity(context,intent)
    }
}
