package com.lanlatra.lianks.ui

/**
 * Running this does nothing, and one shared instance serves every caller.
 */
internal object EmptyRunnable : Runnable {
    override fun run() {}
}
