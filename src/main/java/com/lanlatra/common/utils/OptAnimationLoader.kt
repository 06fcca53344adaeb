/*
 * Thin wrapper that loads an animation resource by id through AnimationUtils.
 */
package com.lanlatra.common.utils

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils

/**
 * 从 res/anim 加载动画
 */
object OptAnimationLoader {
    fun loadAnimation(context: Context, id: Int): Animation {
        return AnimationUtils.loadAnimation(context, id)
    }
}
