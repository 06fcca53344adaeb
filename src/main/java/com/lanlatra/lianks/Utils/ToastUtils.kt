package com.lanlatra.lianks.Utils

import android.content.Context
import android.widget.Toast

/**
 * @Description: 吐丝工具类 - 管理类
 */
object ToastUtils {
    /**
     * A single shared instance. A new message replaces the one on screen instead of queuing behind
     * it.
     */
    private var toast: Toast? = null
    /**
     * 复用同一个Toast实例
     * @param mTx
     * @param message
     * @param duration
     * @return
     */
    private fun initToast(mTx: Context, message: CharSequence, duration: Int): Toast? {
        if (toast == null) {
            // Created once, on the application context so that no screen is kept. Later calls
            // change only the text and duration.
            toast = Toast.makeText(mTx.applicationContext, message, duration)
        } else {
            toast!!.setText(message)
            toast!!.setDuration(duration)
        }
        return toast
    }




    /**
     * 显示吐丝
     */
    fun showToast(mTx : Context , message: CharSequence){

        // Does not use the shared instance, so these toasts queue separately from the others.
        Toast.makeText(mTx, message, Toast.LENGTH_SHORT).show()
    }


    /**
     * @Description: 长时间时显
     * @param mTx
     * @param message
     */
    fun showLong(mTx: Context, message: CharSequence) {
        val toast = initToast(mTx, message, Toast.LENGTH_LONG)
        toast!!.show()
    }

    /**
     * @Description: 长时间显示
     * @param mTx
     * @param strResId
     */
    fun showLong(mTx: Context, strResId: Int) {
        val message = mTx.resources.getText(strResId)
        val toast = initToast(mTx, message, Toast.LENGTH_LONG)
        toast!!.show()
    }

    /**
     * @Description: 显示吐司
     * @param mTx
     * @param message
     * @param duration
     */
    fun show(mTx: Context, message: CharSequence, duration: Int) {
        val toast = initToast(mTx, message, duration)
        toast!!.show()
    }

    /**
     * @Description: 显示吐司
     * @param context
     * @param strResId
     * @param duration
     */
    fun show(context: Context, strResId: Int, duration: Int) {
        val message = context.resources.getText(strResId)
        val toast = initToast(context, message, duration)
        toast!!.show()
    }
}
