/*
 * Builds a cancelable dialog from the dlg_simple layout, with a title, an optional image, body
 * text and up to two bottom buttons whose visibility and backgrounds are picked by an integer
 * type. All views are looked up in the constructor, so the chained setters can be called right
 * after creating the object and before show(). Showing plays an alpha animation on the content
 * view. Closing through cancel(), dismissWithAnimation() or a click with no listener plays the
 * out-animation and only then calls the base cancel or dismiss, chosen by a shared flag. While
 * either animation runs, cancelling and button clicks are switched off.
 */
package com.lanlatra.common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lanlatra.common.R
import com.lanlatra.common.utils.OptAnimationLoader

/**
 * Registers itself as the click listener of both buttons and the body text, so one onClick
 * dispatches by view id.
 */
class SimpleDialog(context: Context) : Dialog(context, R.style.normal_dialog), View.OnClickListener {

    /**
     * The window's android.R.id.content view; both animations run on it and the deferred close is
     * posted to it.
     */
    private lateinit var mDialogView: View
    private lateinit var title: TextView
    private lateinit var ll_top: LinearLayout
    private lateinit var content: TextView
    private lateinit var leftBtn: TextView
    private lateinit var rightBtn: TextView
    private lateinit var img: ImageView

    private val mModalInAnim: Animation
    private val mModalOutAnim: Animation

    /**
     * A null listener here means the button closes with the out-animation instead; see onClick.
     */
    private var btRightOnClick: OnDialogClickListener? = null

    private var btLeftOnClick: OnDialogClickListener? = null

    private var btContentOnClick: OnDialogClickListener? = null

    /**
     * 设置主标题文字。
     * 参数一：标题文字
     */
    fun setTitleText(text: String): SimpleDialog {
        title.text = text
        return this
    }

    /**
     * The image is made visible only here; nothing in this class hides it again.
     */
    fun setTitleImg(res: Int): SimpleDialog {
        img.visibility = View.VISIBLE
        img.setImageResource(res)
        return this
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to ll_top rather than to
     * the title text alone.
     */
    fun setTitleVisibility(visibility: Int): SimpleDialog {
        ll_top.visibility = visibility
        return this
    }

    /**
     * 设置正文文字。
     * 参数一：正文内容
     */
    fun setContentText(text: String): SimpleDialog {
        content.text = text
        return this
    }

    /**
     * 点击右边按钮时的事件
     *
     * @param listener OnDialogClickListener
     * @return SimpleDialog
     */
    fun setRightClickListener(listener: OnDialogClickListener): SimpleDialog {
        btRightOnClick = listener
        return this
    }

    /**
     * 点击左边按钮时的事件
     *
     * @param listener OnDialogClickListener
     * @return SimpleDialog
     */
    fun setLeftClickListener(listener: OnDialogClickListener): SimpleDialog {
        btLeftOnClick = listener
        return this
    }

    /**
     * 点击内容时的事件
     *
     * @param listener OnDialogClickListener
     * @return SimpleDialog
     */
    fun setContentClickListener(listener: OnDialogClickListener): SimpleDialog {
        btContentOnClick = listener
        return this
    }

    /**
     * Runs during construction. init() must come first because the lateinit views are read at the
     * end of this block and by every setter.
     */
    init {
        init()
        //设置Dialog是否可以取消
        setCancelable(true)
        //设置Dialog是否在点击Dialog外部时候取消
        setCanceledOnTouchOutside(true)

        // Both resources are cast to AlphaAnimation, so an animation of another type throws
        // ClassCastException while constructing the dialog.
        mModalInAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.dlg_in) as AlphaAnimation
        mModalOutAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.dlg_out) as AlphaAnimation

        /* ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝－
        动画过程中，让dialog不能取消掉。
         * ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝*/

        mModalInAnim.setAnimationListener(object : Animation.AnimationListener {
            // Disables cancelling and button clicks so a back press or button tap cannot start the
            // out-animation while the in-animation plays.
            override fun onAnimationStart(animation: Animation) {
                animNotIng(false)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // This calls setCancelable(true) after every animation, whatever value was set
                // before.
                animNotIng(true)
            }
        })
        mModalOutAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                animNotIng(false)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                /* ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝－
                退出动画结束后，通过mDialogView.post()再取消或关闭对话框。
                 * ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝*/
                animNotIng(true)
                // Runs the close on a later pass of the UI thread's message queue rather than
                // inside the animation callback.
                mDialogView.post(object : Runnable {
                    override fun run() {
                        // True only when the close began in the overridden cancel(), so cancel
                        // listeners are notified only on that path; otherwise only the dismissal
                        // runs.
                        if (mCloseFromCancel) {
                            super@SimpleDialog.cancel()
                        } else {
                            super@SimpleDialog.dismiss()
                        }
                    }
                })
            }
        })
        leftBtn.setOnClickListener(this)
        rightBtn.setOnClickListener(this)
    }

    /**
     * Declared after the init block, so its initializer runs after it; only
     * dismissWithAnimation(Boolean) changes it later.
     */
    private var mCloseFromCancel: Boolean = false
    /**
     * Unknown values leave the views unchanged. For example type 6 shows both buttons like type 5
     * and also hides the body text; no type makes the body text visible again once hidden.
     */
    fun setType(type: Int): SimpleDialog {
        // The NORMAL_ types 0 to 2 set the same views and backgrounds as types 3 to 5.
        if (type == NORMAL_LEFT_BUTTON_TYPE) {
            leftBtn.visibility = View.VISIBLE
            rightBtn.visibility = View.GONE
            leftBtn.setBackgroundResource(R.drawable.shape_solide_white_bot_corner_5)
        } else if (type == NORMAL_RIGHT_BUTTON_TYPE) {
            leftBtn.visibility = View.GONE
            rightBtn.visibility = View.VISIBLE
            rightBtn.setBackgroundResource(R.drawable.shape_solide_green_bot_corner_5)
        } else if (type == NORMAL_TWO_BUTTON_TYPE) {
            leftBtn.visibility = View.VISIBLE
            rightBtn.visibility = View.VISIBLE
            leftBtn.setBackgroundResource(R.drawable.shape_solide_white_leftbot_corner_5)
            rightBtn.setBackgroundResource(R.drawable.shape_solide_green_rightbot_corner_5)
        } else if (type == LEFT_BUTTON_TYPE) {
            rightBtn.visibility = View.GONE
            leftBtn.visibility = View.VISIBLE
            leftBtn.setBackgroundResource(R.drawable.shape_solide_white_bot_corner_5)
        } else if (type == RIGHT_BUTTON_TYPE) {
            leftBtn.visibility = View.GONE
            rightBtn.visibility = View.VISIBLE
            rightBtn.setBackgroundResource(R.drawable.shape_solide_green_bot_corner_5)
        } else if (type == TWO_BUTTON_TYPE) {
            leftBtn.visibility = View.VISIBLE
            rightBtn.visibility = View.VISIBLE
            leftBtn.setBackgroundResource(R.drawable.shape_solide_white_leftbot_corner_5)
            rightBtn.setBackgroundResource(R.drawable.shape_solide_green_rightbot_corner_5)
        } else if (type == TWO_BUTTON_EDITTEXT_TYPE) {
            leftBtn.visibility = View.VISIBLE
            rightBtn.visibility = View.VISIBLE
            leftBtn.setBackgroundResource(R.drawable.shape_solide_white_leftbot_corner_5)
            rightBtn.setBackgroundResource(R.drawable.shape_solide_green_rightbot_corner_5)
            content.visibility = View.GONE
        }
        return this
    }

    /**
     * Covers leftBtn and rightBtn clickability but not the body text, which stays clickable during
     * animations.
     */
    private fun animNotIng(flag: Boolean) {
        setCancelable(flag)
        leftBtn.isClickable = flag
        rightBtn.isClickable = flag
    }

    /**
     * True shows only the right button and stops touch-outside cancelling; false shows both
     * buttons. Neither branch calls setCancelable.
     */
    fun setIsCancelable(isCancelable: Boolean): SimpleDialog {
        if (isCancelable) {
            setCanceledOnTouchOutside(false)
            setType(NORMAL_RIGHT_BUTTON_TYPE)
        } else {
            setType(TWO_BUTTON_TYPE)
        }
        return this
    }

    /**
     * 设置确认按钮文字。
     * 参数一：按钮文字
     */
    fun setRightBtnText(text: String): SimpleDialog {
        rightBtn.text = text
        return this
    }

    /**
     * 设置取消按钮文字。
     * 参数一：按钮文字
     */
    fun setLeftBtnText(text: String): SimpleDialog {
        leftBtn.text = text
        return this
    }

    /**
     * setContentView must precede the findViewById calls, which search that layout; an id missing
     * from it makes the cast throw.
     */
    private fun init() {
        setContentView(R.layout.dlg_simple)
        // The frame holding the inflated layout, so animating it animates the whole dialog body.
        mDialogView = window!!.decorView.findViewById(android.R.id.content)
        title = findViewById(R.id.title) as TextView
        ll_top = findViewById(R.id.ll_top) as LinearLayout
        content = findViewById(R.id.content) as TextView
        leftBtn = findViewById(R.id.left_btn) as TextView
        rightBtn = findViewById(R.id.right_btn) as TextView
        img = findViewById(R.id.img) as ImageView
        leftBtn.setOnClickListener(this)
        rightBtn.setOnClickListener(this)
        content.setOnClickListener(this)
    }

    /**
     * Called each time the dialog is shown, so the in-animation replays on every show().
     */
    override fun onStart() {
        mDialogView.startAnimation(mModalInAnim)
    }

    /**
     * Back press and touch outside reach cancel(), so they animate too; the base cancel runs only
     * once the out-animation ends.
     */
    override fun cancel() {
        dismissWithAnimation(true)
    }

    /**
     * Public close that ends in a plain dismiss, so cancel listeners are not notified.
     */
    fun dismissWithAnimation() {
        dismissWithAnimation(false)
    }

    private fun dismissWithAnimation(fromCancel: Boolean) {
        mCloseFromCancel = fromCancel
        mDialogView.startAnimation(mModalOutAnim)
    }

    /**
     * With a listener set, the callback runs first, then the base cancel closes at once with no
     * out-animation; with none, the dialog animates out and dismisses. Clicks on other views do
     * nothing.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.right_btn) {
            if (btRightOnClick != null) {
                //回调函数在这里调用
                btRightOnClick!!.onClick(this)
                super@SimpleDialog.cancel()
            } else {
                dismissWithAnimation()
            }
        } else if (v.id == R.id.left_btn) {
            if (btLeftOnClick != null) {
                //回调函数在这里调用
                btLeftOnClick!!.onClick(this)
                super@SimpleDialog.cancel()
            } else {
                dismissWithAnimation()
            }
        }

        // Tapping the body text closes the dialog by default, since a null content listener still
        // reaches dismissWithAnimation().
        if (v.id == R.id.content) {
            if (btContentOnClick != null) {
                //回调函数在这里调用
                btContentOnClick!!.onClick(this)
                super@SimpleDialog.cancel()
            } else {
                dismissWithAnimation()
            }
        }
    }

    //定义回调事件，用于dialog的点击事件
    interface OnDialogClickListener {
        /**
         * Receives the dialog itself, which the base cancel closes right after this returns.
         */
        fun onClick(alertDialog: SimpleDialog)
    }

    /**
     * Values passed to setType, which compares them with ==, so any other Int is ignored.
     */
    companion object {
        /**
         * 只有左边按钮
         */
        val NORMAL_LEFT_BUTTON_TYPE = 0
        /**
         * 只有右边按钮
         */
        val NORMAL_RIGHT_BUTTON_TYPE = 1
        /**
         *左右两个的按钮
         */
        val NORMAL_TWO_BUTTON_TYPE = 2

        /**
         * 只有左边按钮
         */
        val LEFT_BUTTON_TYPE = 3
        /**
         * 只有右边按钮
         */
        val RIGHT_BUTTON_TYPE = 4
        /**
         *左右两个的按钮
         */
        val TWO_BUTTON_TYPE = 5
        /**
         *左右两个的按钮，隐藏正文
         */
        val TWO_BUTTON_EDITTEXT_TYPE = 6
    }
}
