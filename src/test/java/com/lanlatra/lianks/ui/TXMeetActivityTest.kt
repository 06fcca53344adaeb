/*
 * Drives TXMeetActivity through a live meeting in which the test's own TRTCMeeting instance is the
 * second participant. The init block logs that participant in and turns its delegate callbacks
 * into short "kind:user:value" strings in heard. Every assertion on heard therefore checks, from
 * the other side, what the activity sent or did. meet() logs in and launches the activity for
 * meeting 880206. Whether the test creates the meeting before that launch or enters it afterwards
 * decides whether the activity joins as a member or opens the meeting as host. The After hook
 * makes the other participant leave, so no session carries into the next test.
 */
package com.lanlatra.lianks.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.tencent.liteav.meeting.model.TRTCMeeting
import com.tencent.liteav.meeting.model.TRTCMeetingDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J26 a meeting (small class) through the TRTC meeting stand-in; the test plays the other member. */
@RunWith(RobolectricTestRunner::class)
class TXMeetActivityTest {

    @get:Rule
    val job = JobRule()

    private val other = TRTCMeeting()
    private val heard = ArrayList<String>()

    /**
     * Video availability is not recorded, so camera toggles never add to heard. A room message
     * becomes "msg:<cmd>:<message>", for example "msg:1:大家好".
     */
    init {
        other.login(0, "20003", "", null)
        other.setSelfProfile("Ravi", null)
        other.setDelegate(object : TRTCMeetingDelegate {
            override fun onUserEnterRoom(userId: String?) { heard += "enter:$userId" }
            override fun onUserLeaveRoom(userId: String?) { heard += "leave:$userId" }
            override fun onUserAudioAvailable(userId: String?, available: Boolean) { heard += "audio:$userId:$available" }
            override fun onUserVideoAvailable(userId: String?, available: Boolean) {}
            override fun onRecvRoomCustomMsg(userId: String?, userName: String?, cmd: String?, message: String?) { heard += "msg:$cmd:$message" }
        })
    }

    @After
    fun otherLeaves() = other.leaveMeeting(null)

    private fun meet(): TXMeetActivity {
        job.login()
        val meet = job.start(TXMeetActivity::class.java, Intent().putExtra("productId", 880206)
            .putExtra("qqproductId", "P206").putExtra("creatOr", false).putExtra("url", ""))
        // The activity counts as ready once its mTRTCMeeting field is set, and the view helpers
        // below assume that point has been reached.
        job.await { meet.mTRTCMeeting != null }
        return meet
    }

    private fun TXMeetActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Idling after the click lets the work and callbacks posted by the click run before the caller
     * asserts.
     */
    private fun TXMeetActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        job.idle()
    }

    /**
     * Reads the message text at every adapter position. findViewHolderForAdapterPosition needs
     * each row laid out, so the whole chat must be on screen.
     */
    private fun TXMeetActivity.chat(): List<String> {
        val list = findViewById<RecyclerView>(R.id.sendmsg_recyclerView)
        job.idle()
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.message_tv).text.toString()
        }
    }

    @Test
    fun memberSeesTheOthersChatsIsMutedByTheHostAndLeaves() {
        other.createMeeting(880206, null)
        val meet = meet()
        assertEquals("会议号：880206", meet.text(R.id.meet_title))
        assertEquals(View.VISIBLE, meet.findViewById<View>(R.id.meet_cl).visibility)
        assertEquals("20003  麦克风开  摄像头开\n我  麦克风开  摄像头开", meet.text(R.id.meet_members))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // In order, the activity's user joins as 10001, reports its audio on, and sends command 2
        // with its greeting.
        assertEquals(listOf("enter:10001", "audio:10001:true", "msg:2:进来了"), heard)
        assertEquals("进来了\uD83D\uDC96\uD83D\uDC96\uD83D\uDC96", meet.chat().last())

        meet.findViewById<EditText>(R.id.meet_et).setText("  ")
        meet.click(R.id.meet_send) // 空消息不发
        // A text of only spaces counts as empty, so heard still holds just the three entries from
        // joining.
        assertEquals(3, heard.size)
        meet.findViewById<EditText>(R.id.meet_et).setText("大家好")
        meet.click(R.id.meet_send)
        assertEquals("msg:1:大家好", heard.last())
        other.sendRoomCustomMsg("1", "欢迎", null)
        assertEquals(listOf("大家好", "欢迎"), meet.chat().takeLast(2))

        other.muteLocalVideo(true)
        // Muting the own mic reaches the other side twice: audio off for 10001, then an empty
        // command 13.
        meet.click(R.id.meet_mic)
        assertEquals("20003  麦克风开  摄像头关\n我  已静音  摄像头开", meet.text(R.id.meet_members))
        assertEquals(listOf("audio:10001:false", "msg:13:"), heard.takeLast(2))
        // This second click unmutes again before the host's command, so the mute checked later
        // comes from command 19, not from a click.
        meet.click(R.id.meet_mic)
        other.sendRoomCustomMsg("19", "", null) // 全体静音，不许自己解除
        job.idle()
        assertEquals("主持人开启了全体静音", ShadowToast.getTextOfLatestToast())
        // The mic click is refused with a toast, and the own member line keeps its muted state.
        meet.click(R.id.meet_mic)
        assertEquals("主持人已全体静音", ShadowToast.getTextOfLatestToast())
        assertTrue(meet.text(R.id.meet_members).endsWith("我  已静音  摄像头开"))

        // Exiting finishes the activity, and the other participant gets leave for 10001.
        meet.click(R.id.meet_exit)
        assertTrue(meet.isFinishing)
        assertEquals("leave:10001", heard.last())
    }

    @Test
    fun firstInOpensTheMeetingAndMutesTheOthers() {
        val meet = meet()
        assertEquals(View.VISIBLE, meet.findViewById<View>(R.id.meet_csh_ll).visibility)
        other.enterMeeting(880206, null)
        job.idle()
        assertEquals("我  麦克风开  摄像头开\n20003  麦克风开  摄像头开", meet.text(R.id.meet_members))
        meet.click(R.id.meet_mute_all)
        // Muting everyone needs confirmation in a dialog and then sends command 17. Unmuting
        // everyone sends 18 with no dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("msg:17:", heard.last())
        meet.click(R.id.meet_unmute_all)
        assertEquals("msg:18:", heard.last())
    }
}
