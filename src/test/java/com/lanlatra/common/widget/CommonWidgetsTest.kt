/*
 * Robolectric tests of two shared widgets on a real started Activity. SimpleDialog's type decides
 * which of its two buttons show, and its right-button listener receives the dialog before the
 * dialog closes. CommonTopBar reads its title, colour, texts and left image from attributes, hides
 * what is not given, and finishes the activity from the left button when no left listener is set.
 */
package com.lanlatra.common.widget

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.lanlatra.common.R
import com.lanlatra.common.widget.dialog.SimpleDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonWidgetsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun simpleDialogShowsOneOrTwoButtonsAndClosesAfterTheListener() {
        val dialog = SimpleDialog(activity)
        val left = dialog.findViewById<TextView>(R.id.left_btn)
        val right = dialog.findViewById<TextView>(R.id.right_btn)

        // The one-button type hides the left button and keeps the right one.
        dialog.setType(SimpleDialog.NORMAL_RIGHT_BUTTON_TYPE)
        assertEquals(View.GONE, left.visibility)
        assertEquals(View.VISIBLE, right.visibility)

        var clicked: SimpleDialog? = null
        // setType and the listener setter both return the dialog, so show chains on the same
        // object.
        dialog.setType(SimpleDialog.TWO_BUTTON_TYPE)
            .setRightClickListener(object : SimpleDialog.OnDialogClickListener {
                override fun onClick(alertDialog: SimpleDialog) {
                    clicked = alertDialog
                }
            })
            .show()
        assertEquals(View.VISIBLE, left.visibility)
        assertEquals(View.VISIBLE, right.visibility)

        right.performClick()
        // Runs pending main-looper tasks before checking which dialog the listener got and that
        // the dialog is closed.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(dialog, clicked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun topBarShowsWhatItsAttributesGiveAndBacksOutByDefault() {
        // Attributes as a layout file would give them; the colour string #ff0000 must come back as
        // Color.RED.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.TopBarTitle, "我的课程")
            .addAttribute(R.attr.TopBarTitleTextColor, "#ff0000")
            .addAttribute(R.attr.TopBarRightText, "跳过")
            .addAttribute(R.attr.TopBarLeftImg, "@drawable/icon_placeholder")
            .build()
        val bar = CommonTopBar(activity, attrs)
        val title = bar.findViewById<TextView>(R.id.top_bar_title)
        assertEquals("我的课程", title.text.toString())
        assertEquals(Color.RED, title.currentTextColor)
        assertEquals("跳过", bar.rightTextView!!.text.toString())
        // The left image is visible only because TopBarLeftImg was given.
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.top_bar_left_img).visibility)
        // 没给的属性不显示
        assertEquals(View.INVISIBLE, bar.findViewById<View>(R.id.top_bar_left_text).visibility)

        var right = 0
        bar.setOnTopbarClickListenerRight(object : CommonTopBar.TopBarClickListenerRight {
            override fun rightClick() { right++ }
        })
        bar.rightTextView!!.performClick()
        assertEquals(1, right)

        // 没有设置左侧监听时，左侧按钮关闭页面
        bar.findViewById<View>(R.id.top_bar_left_img).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun topBarMadeInCodeTakesItsTexts() {
        // Both code constructors, one with an empty attribute set, must accept texts set in code
        // and show the title.
        for (bar in listOf(CommonTopBar(activity), CommonTopBar(activity, Robolectric.buildAttributeSet().build(), 0))) {
            bar.setTitleText("设置")
            bar.setRightText("保存")
            val title = bar.findViewById<TextView>(R.id.top_bar_title)
            assertEquals(View.VISIBLE, title.visibility)
            assertEquals("设置", title.text.toString())
            assertEquals("保存", bar.rightTextView!!.text.toString())
        }
    }
}
