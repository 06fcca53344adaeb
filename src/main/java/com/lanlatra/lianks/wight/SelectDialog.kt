/*
 * Shows a list of strings in a bottom-anchored dialog and hands one chosen index back to a caller.
 * The caller supplies the strings and a callback through setDialogData. A row tap, the cancel
 * button and the back key each close the dialog, and the dismiss listener passes the callback
 * whatever mIndex holds at that moment.
 */
package com.lanlatra.lianks.wight

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.common.widget.dialog.BaseNormalDialog
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.SelectAdapter
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter

/**
 * 选择弹出窗
 */
class SelectDialog :
    BaseNormalDialog, SimpleRecyclerAdapter.OnItemClickListener<String> {
    private var mPlate: List<String>? = null
    lateinit var rv: RecyclerView
    private var option_cancel: TextView? = null
    private var mAdapter: SelectAdapter? = null
    private var mOnClicker: OnItemOnClicker? = null
    /**
     * -1 means no row was chosen. For example, tapping the third row stores 2, which the dismiss
     * listener reports before resetting it to -1.
     */
    private var mIndex = -1

    constructor(context: Context) : super(context) {
        setInitView(context)
    }


    fun setDialogData(
        mPlate: List<String>,
        mOnClicker: OnItemOnClicker
    ) {
        this.mPlate = mPlate
        this.mOnClicker = mOnClicker
        mAdapter!!.setListData(mPlate)
    }


    private fun setInitView(mContext: Context) {
        mIndex = -1
        mAdapter = SelectAdapter()
        // rv is only assigned in initContent, so that must already have run here, or reading the
        // lateinit property throws.
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mAdapter
        mAdapter!!.setOnItemClickListener(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.widget_select_dialog
    }

    override fun initContent() {
        setCancelable(true)
        // Outside taps are ignored. The back key still cancels, and that reports -1 because mIndex
        // is left untouched.
        setCanceledOnTouchOutside(false)
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setWindowAnimations(R.style.bottom_dialog)
        // Every dismissal reports mIndex once, whether from an item, the cancel button or the back
        // key, then clears it for the next showing. setDialogData must have been called before
        // that, or this throws.
        setOnDismissListener { mOnClicker!!.onItemClick(mIndex); mIndex = -1 }
        rv = findViewById<RecyclerView>(R.id.rv)
        option_cancel = findViewById<TextView>(R.id.tv_option_cancel)
        option_cancel!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mIndex = -1
                dismiss()
            }

        })



    }

    override fun onItemClick(item: String, index: Int) {
        mIndex = index
        dismiss()
    }

    interface OnItemOnClicker {
        fun onItemClick(position: Int)
    }
}
