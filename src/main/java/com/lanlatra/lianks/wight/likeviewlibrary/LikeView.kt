/*
 * A like toggle whose tap never changes the icon itself: the click only reports !hasLike to the
 * listener, and the icon changes when the caller calls setClickLike or setHasLike. hasLike is the
 * only state, and showLike maps it to one of two drawables.
 */
package com.lanlatra.lianks.wight.likeviewlibrary

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lanlatra.lianks.R

/**
 * 点赞（收藏）按钮。点击时通过 OnLikeListeners 报告想要的新状态；
 * 切换显示由调用方在发出请求后调用 setClickLike()
 */
class LikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    private var hasLike = false
    private var onLikeListeners: OnLikeListeners? = null

    init {
        // hasLike starts false, so the view shows the not-liked icon from construction instead of
        // staying blank until a setter runs.
        showLike()
        setOnClickListener { onLikeListeners?.like(!hasLike) }
    }

    /**
     * Sets the state directly, with no scale animation, unlike setClickLike.
     */
    fun setHasLike(hasLike: Boolean) {
        this.hasLike = hasLike
        showLike()
    }

    /**
     * 切换点赞状态，带缩放动画
     */
    fun setClickLike() {
        hasLike = !hasLike
        showLike()
        // Cancels any running animation first, so a quick second toggle restarts from 0.6 instead
        // of carrying on the old animation.
        animate().cancel()
        scaleX = 0.6f
        scaleY = 0.6f
        animate().scaleX(1f).scaleY(1f).setDuration(200).start()
    }

    fun setOnLikeListeners(onLikeListeners: OnLikeListeners) {
        this.onLikeListeners = onLikeListeners
    }

    private fun showLike() {
        setImageResource(if (hasLike) R.drawable.icon_like_yes else R.drawable.icon_like_no)
    }

    interface OnLikeListeners {
        fun like(like: Boolean)
    }
}
