/*
 * Singleton Runnable whose run does nothing, for places needing a no-op task.
 */
package com.lanlatra.lianks.ui

internal object EmptyRunnable : Runnable {
    override fun run() {}
}
