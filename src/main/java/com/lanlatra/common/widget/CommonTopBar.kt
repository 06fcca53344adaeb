/*
 * Builds a reusable title bar by inflating a layout into itself and reading its styled XML
 * attributes into private fields. The constructor then binds the child views, applies the stored
 * values, and wires the click handlers, in that order. Every `!!` access depends on that order
 * having finished, so the public setters are only usable after construction. Clicks go to the
 * listener interfaces callers register. When no left listener is set, the left image closes the
 * hosting Activity instead.
 */
package com.lanlatra.common.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanlatra.common.R

class CommonTopBar : RelativeLayout {

    /**
     * These hold attribute values read once in the constructor and applied once by initViewStyle;
     * the later setters change the views directly and never update these fields.
     */
    private var mRightTextColor: Int? = 0
    private var mLeftTextColor: Int? = 0
    private var mTitle: String? = null
    private var mRightText: String? = null
    private var mLeftText: String? = null
    private var mRightImg: Drawable? = null
    private var mLeftImg: Drawable? = null
    private var mBarImg: Drawable? = null
    private var backgroundColor: Int? = 0
    /**
     * Child view references stay null until initView assigns them, which is why the styling and
     * click setup must run after it.
     */
    private var TopBarLeftImg: ImageButton? = null
    private var topBarLeftText: TextView? = null
    private var topBarRightImg: ImageView? = null
    /**
     * Callers can read this view to restyle the right text themselves; only initView assigns it.
     */
    var rightTextView: TextView? = null
        private set
    private var topBarTitle: TextView? = null
    private var topBarImg: ImageView? = null
    private var rlTopBarLayout: RelativeLayout? = null
    private var topBarTextColor: Int? = 0

    /**
     * Each register call replaces the previous listener; until one is set, the matching click
     * either does nothing or falls back as the constructor describes.
     */
    private var listenerLeft: TopBarClickListenerLeft? = null
    private var listenerRight: TopBarClickListenerRight? = null
    private var listenerRight2: TopBarClickListenerRight2? = null

    interface TopBarClickListenerLeft {
        fun leftClick()
    }

    interface TopBarClickListenerRight {
        fun rightClick()
    }

    interface TopBarClickListenerRight2 {
        fun rightClick2()
    }

    fun setOnTopbarClickListenerLeft(
        listener: TopBarClickListenerLeft
    ) {
        this.listenerLeft = listener
    }

    fun setOnTopbarClickListenerRight(
        listener: TopBarClickListenerRight
    ) {
        listenerRight = listener
    }

    fun setOnTopbarClickListenerRight2(
        listener: TopBarClickListenerRight2
    ) {
        listenerRight2 = listener
    }

    /**
     * This re-shows the title even if initViewStyle hid it. The title colour is only applied there
     * when a non-empty title attribute exists, so otherwise the view keeps its existing colour.
     */
    fun setTitleText(title: String) {
        topBarTitle!!.visibility = View.VISIBLE
        topBarTitle!!.text = title
    }

    fun setRightText(title: String) {
        rightTextView!!.visibility = View.VISIBLE
        rightTextView!!.text = title
    }

    fun setLeftText(text: String) {
        topBarLeftText!!.visibility = View.VISIBLE
        topBarLeftText!!.text = text
    }

    /**
     * Images are shown only when a drawable was supplied; otherwise their visibility is left as
     * the layout defines it. A text attribute that is null or empty, such as TopBarTitle="", makes
     * its view INVISIBLE, which keeps its space in the bar.
     */
    private fun initViewStyle() {
        if (mLeftImg != null) {
            TopBarLeftImg!!.visibility = View.VISIBLE
            TopBarLeftImg!!.setImageDrawable(mLeftImg)
        }
        if (mBarImg != null) {
            topBarImg!!.visibility = View.VISIBLE
            topBarImg!!.setImageDrawable(mBarImg)
        }
        if (mRightImg != null) {
            topBarRightImg!!.visibility = View.VISIBLE
            topBarRightImg!!.setImageDrawable(mRightImg)
        }
        if (mTitle != null && mTitle != "") {
            topBarTitle!!.visibility = View.VISIBLE
            topBarTitle!!.setTextColor(topBarTextColor!!)
            topBarTitle!!.text = mTitle
        } else {
            topBarTitle!!.visibility = View.INVISIBLE
        }
        if (mLeftText != null && mLeftText != "") {
            topBarLeftText!!.visibility = View.VISIBLE
            topBarLeftText!!.setTextColor(mLeftTextColor!!)
            topBarLeftText!!.text = mLeftText
        } else {
            topBarLeftText!!.visibility = View.INVISIBLE
        }
        if (mRightText != null && mRightText != "") {
            rightTextView!!.visibility = View.VISIBLE
            rightTextView!!.text = mRightText
            rightTextView!!.setTextColor(mRightTextColor!!)
        } else {
            rightTextView!!.visibility = View.INVISIBLE
        }
        // The background is always set; it falls back to the white colour resource when the
        // attribute is absent.
        rlTopBarLayout!!.setBackgroundColor(backgroundColor!!)
    }


    /**
     * With null attrs, obtainStyledAttributes yields only defaults, so every text stays hidden and
     * only the colour defaults apply.
     */
    constructor(context: Context) : this(context, null)


    /**
     *
     *
     * 描述：consturtor with attribuites.
     *
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Because this view is passed as the root, the layout's children are attached here and the
        // returned view is this one, which initView then searches.
        val mInflater = View.inflate(context, R.layout.common_topbar, this)
        val a = context
            .obtainStyledAttributes(attrs, R.styleable.CommonTopBar)
        // The default of 0 is a fully transparent ARGB colour, used when no left text colour is
        // given.
        mLeftTextColor = a.getColor(
            R.styleable.CommonTopBar_TopBarLeftTextColor, 0
        )
        mLeftText = a
            .getString(R.styleable.CommonTopBar_TopBarLeftText)
        mBarImg = a.getDrawable(R.styleable.CommonTopBar_TopBarImg)
        mLeftImg = a.getDrawable(R.styleable.CommonTopBar_TopBarLeftImg)
        mRightImg = a.getDrawable(R.styleable.CommonTopBar_TopBarRightImg)
        mRightTextColor = a.getColor(
            R.styleable.CommonTopBar_TopBarRightTextColor, -0xff9d43
        )
        mRightText = a
            .getString(R.styleable.CommonTopBar_TopBarRightText)
        mTitle = a.getString(R.styleable.CommonTopBar_TopBarTitle)
        backgroundColor = a.getColor(
            R.styleable.CommonTopBar_TopBarBackground, context.resources
                .getColor(R.color.white)
        )
        topBarTextColor = a.getColor(
            R.styleable.CommonTopBar_TopBarTitleTextColor, -0xff9d43
        )
        // Recycling must come after every read from the typed array, since it may be reused once
        // released.
        a.recycle()
        initView(mInflater)
        initViewStyle()
        // Without a left listener, this treats the context as an Activity and finishes it, so such
        // a context is required in that case.
        TopBarLeftImg!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (listenerLeft != null) {
                    listenerLeft!!.leftClick()
                } else {
                    (context as Activity).finish()
                }
            }
        })
        // The right text and the right image both route to the same right listener, and a click is
        // ignored when none is set.
        rightTextView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (listenerRight != null) {
                    listenerRight!!.rightClick()
                }
            }
        })
        topBarRightImg!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (listenerRight != null) {
                    listenerRight!!.rightClick()
                }
            }
        })
    }

    /**
     * This is the constructor layout inflation calls; it passes a defStyle of 0, so only the XML
     * attributes and the coded defaults apply.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     *
     *
     * 描述：binds the child views.
     *
     */
    private fun initView(v: View) {
        // Each lookup is cast to a fixed type, so the layout must contain these ids with matching
        // view types or construction fails here.
        rlTopBarLayout = v
            .findViewById<View>(R.id.rl_top_bar_layout) as RelativeLayout
        topBarImg = v.findViewById<View>(R.id.top_bar_img) as ImageView
        topBarTitle = v.findViewById<View>(R.id.top_bar_title) as TextView
        topBarRightImg = v
            .findViewById<View>(R.id.top_bar_right_img) as ImageView
        rightTextView = v
            .findViewById<View>(R.id.top_bar_right_text) as TextView
        topBarLeftText = v
            .findViewById<View>(R.id.top_bar_left_text) as TextView
        TopBarLeftImg = v
            .findViewById<View>(R.id.top_bar_left_img) as ImageButton
    }
}
