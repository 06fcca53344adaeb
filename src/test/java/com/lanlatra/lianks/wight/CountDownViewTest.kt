package com.lanlatra.lianks.wight

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CountDownViewTest {

    @Test
    fun reportsTheEndOnceWhenTheTimeIsUp() {
        var finished = 0
        val view = CountDownView(RuntimeEnvironment.getApplication())
        view.setCountdownTime(3)
        view.setAddCountDownListener(object : CountDownView.OnCountDownFinishListener {
            override fun countDownFinished() {
                finished++
            }
        })
        view.startCountDown()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(0, finished)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(1, finished)
    }
}
