/*
 * Eager singleton that keeps live activities in a Stack, added when created and removed when
 * destroyed.
 */
package com.lanlatra.lianks.base

import android.app.Activity
import java.util.Stack

/**
 * Activity 栈管理（单例）
 */
class AppManager private constructor() {
    private val activityStack = Stack<Activity>()

    /**
     * 入栈，在 Activity 创建时调用
     */
    fun addActivity(activity: Activity) {
        // Stack extends Vector, so add and remove are synchronized; adding one activity twice
        // keeps two entries.
        activityStack.add(activity)
    }

    /**
     * 出栈，在 Activity 销毁时调用
     */
    fun removeActivity(activity: Activity) {
        // Removes only the first matching entry.
        activityStack.remove(activity)
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getAppManager(): AppManager = instance
    }
}
