/*
 * Plays live classes against RoomService clients that the test controls. As host, the user opens a
 * class, chats, accepts a co-anchor and ends the class. As viewer, the user watches, chats,
 * follows, shares, asks to co-anchor and leaves feedback, and a replay reports the time watched.
 * live starts TXLiveActivity with the product, host flag and replay url, while other connects a
 * client whose received messages the tests read by type, with custom messages carrying a cmd
 * string checked in both directions. Each test ends in leave, which disconnects the clients and
 * destroys the shared MLVBLiveRoom instance.
 */
package com.lanlatra.lianks.ui

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.MLVBLiveRoom
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.wight.ShareDialog
import com.tencent.liteav.roomservice.RoomService
import com.tencent.rtmp.TXLivePlayer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** J23 a teacher hosts a live class, J24 a student watches one, J25 a recorded replay. */
@RunWith(RobolectricTestRunner::class)
class TXLiveActivityTest {

    @get:Rule
    val job = JobRule()

    /** the other side of the room, played by the test */
    private val others = ArrayList<RoomService.Client>()

    @After
    fun leave() {
        // @After runs whether the test passed or failed, so clients connected here are closed even
        // when an assert fails.
        others.forEach { it.disconnect() }
        MLVBLiveRoom.destroySharedInstance()
    }

    /**
     * The url extra stays empty for a live class and holds the video address for a replay.
     */
    private fun live(productId: String, creatOr: Boolean, url: String = ""): TXLiveActivity {
        job.login()
        return job.start(TXLiveActivity::class.java, Intent().putExtra("productId", productId)
            .putExtra("creatOr", creatOr).putExtra("url", url))
    }

    /** The user (teacher 王雨桐) opens the class of P205, in landscape if asked. */
    private fun hostClass(landscape: Boolean = false): TXLiveActivity {
        val host = live("P205", creatOr = true)
        // The teacher name shows once the class info has loaded, and start is tapped only after
        // that.
        job.await { host.text(R.id.teacher_name) == "王雨桐" }
        // Landscape is chosen before starting, through the orientation toggle.
        if (landscape) host.click(R.id.hengping_iv)
        host.click(R.id.start_zhibo)
        // The co-anchor bar appears once the push has started.
        job.await { host.shown(R.id.lianmai_ll) }
        return host
    }

    /**
     * Each client connects with its id, a name and an avatar named after the id, and is kept for
     * cleanup.
     */
    private fun other(id: String, name: String) = RoomService.connect(id, name, "$id.png").also { others += it }

    /**
     * The latest received message of that type; throws if none has arrived.
     */
    private fun RoomService.Client.last(type: String) = received().last { it.type == type }

    private fun TXLiveActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun TXLiveActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Idling after each tap lets the activity's posted work and room callbacks finish before the
     * next check.
     */
    private fun TXLiveActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        job.idle()
    }

    private fun TXLiveActivity.say(text: String) {
        val edit = findViewById<EditText>(R.id.sendEdit)
        edit.setText(text)
        // The keyboard's send action sends the chat text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        job.idle()
    }

    /** the chat rows' texts */
    private fun TXLiveActivity.chat(): List<String> {
        // Needs a bound view holder at every position, so all rows must be laid out, or the !!
        // throws.
        val list = findViewById<RecyclerView>(R.id.sendmsg_recyclerView)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.message_tv).text.toString()
        }
    }

    @Test
    fun teacherOpensTheClassChatsTakesACoAnchorAndEndsIt() {
        val host = hostClass()
        assertEquals("直播已开启", ShadowToast.getTextOfLatestToast())
        // Co-anchoring reads back as on (1) for room_P205.
        assertEquals(1, job.get("api/live/getLivedCall?liveId=room_P205")) // 连麦开启，如开播前所选

        val student = other("20001", "小明")
        // Entering the room returns its owner, user 10001, who is the host.
        assertEquals("10001", student.enterRoom("room_P205").userId)
        job.idle()
        assertEquals("1人", host.text(R.id.num))
        // cmd "1" is a viewer's chat line; the host's own chat goes out as cmd "6", as the next
        // assert shows.
        student.sendCustomMsg("1", "老师好")
        job.idle()
        host.say("同学们好")
        assertEquals(listOf("6", "同学们好"), student.last(RoomService.CUSTOM_MSG).let { listOf(it.cmd, it.text) })
        assertEquals(listOf("老师好", "同学们好"), host.chat().takeLast(2))

        student.requestJoinAnchor("a")
        job.idle()
        assertEquals("1人排队中", host.text(R.id.lianmai_right))
        host.click(R.id.lianmai_right) // 排队列表
        val row = host.findViewById<RecyclerView>(R.id.lianmailist_rv).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("小明", row.findViewById<TextView>(R.id.lianjiename).text)
        // Accepting the row answers the request with agree and empties the queue.
        row.findViewById<View>(R.id.jieshou_tv).performClick()
        job.idle()
        assertTrue(student.last(RoomService.JOIN_RESPONSE).agree)
        assertEquals("0人排队中", host.text(R.id.lianmai_right))
        student.joinAnchor(student.pushUrl("room_P205"))
        job.idle()
        assertTrue(host.shown(R.id.gz_fl))
        assertEquals("连麦中", host.text(R.id.lianmai_left))
        // The room keeps one player per user id in mPlayers; the student's player must play the
        // student's push URL into the host's mPusherViewGZ.
        val players = ReflectionHelpers.getField<Map<String, TXLivePlayer>>(host.liveRoom, "mPlayers")
        assertEquals(student.pushUrl("room_P205"), ReflectionHelpers.getField<String>(players.getValue("20001"), "playUrl"))
        assertEquals(host.mPusherViewGZ, ReflectionHelpers.getField<Any>(players.getValue("20001"), "playerView"))
        student.sendCustomMsg("11", "退出连麦") // 连麦者挂断：老师把他踢下麦
        job.idle()
        // cmd "11" from the co-anchor makes the host kick them out, hide the co-anchor view and
        // reset the label.
        assertEquals(RoomService.KICKOUT, student.received().last().type)
        assertFalse(host.shown(R.id.gz_fl))
        assertEquals("关闭连麦", host.text(R.id.lianmai_left))

        host.click(R.id.icon_fanhui)
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("确认退出直播吗？", shadowOf(ask).message)
        // The negative button keeps the class going; only the positive one finishes the screen and
        // destroys the room.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // 取消：继续直播
        job.idle()
        assertFalse(host.isFinishing)
        host.click(R.id.icon_fanhui)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        job.idle()
        assertTrue(host.isFinishing)
        assertEquals(RoomService.ROOM_DESTROY, student.received().last().type)
    }

    @Test
    fun teacherSeesTheAvatarsOfTheViewersWhoStay() {
        val host = hostClass()
        // Four viewers enter one at a time, idling after each so every entry is counted.
        val viewers = (1..4).map { other("2000$it", "同学$it").apply { enterRoom("room_P205"); job.idle() } }
        assertEquals("4人", host.text(R.id.num))
        viewers[0].sendCustomMsg("3", "退出了房间")
        job.idle()
        assertEquals("3人", host.text(R.id.num))
        // After the first viewer leaves with cmd "3", the avatar list holds the other three in the
        // order they entered.
        assertEquals(listOf("20002.png", "20003.png", "20004.png"),
            ReflectionHelpers.getField<List<String>>(host.mCircleAdapter, "mListData"))
    }

    /** On a screen with no navigation bar, a landscape class leaves the back button at the edge. */
    @Test
    fun aLandscapeClassWithNoNavigationBarKeepsTheBackButtonAtTheEdge() {
        val host = hostClass(landscape = true)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.requestedOrientation)
        // With no navigation bar there is nothing to clear, so the back button's right margin is
        // 0.
        assertEquals(0, (host.findViewById<View>(R.id.icon_fanhui).layoutParams as ViewGroup.MarginLayoutParams).rightMargin)
    }

    /** Maria Lopez (the test) is live in room_P212; the user comes in to watch. */
    private fun watch(): Pair<TXLiveActivity, RoomService.Client> {
        val teacher = other("20009", "Maria Lopez")
        // The teacher client opens room_P212 and pushes before the user joins, so there is a room
        // to watch.
        teacher.createRoom("room_P212", "Maria Lopez", teacher.pushUrl("room_P212"))
        val watch = live("P212", creatOr = false)
        // The default image hides once the stream plays.
        job.await { !watch.shown(R.id.morentu) }
        return watch to teacher
    }

    /**
     * Reads isFollow from the class info the backend returns.
     */
    private fun following() = (job.get("api/live/getClassLiveInfo?productId=P212") as JSONObject).getInt("isFollow")

    @Test
    fun studentEntersSeesTheTeacherChatsFollowsAndShares() {
        val (watch, teacher) = watch()
        assertEquals("Maria Lopez", watch.text(R.id.teacher_name))
        // On entering, the host sees an audience-enter event from user 10001 followed by a cmd "2"
        // message.
        assertEquals("10001", teacher.last(RoomService.AUDIENCE_ENTER).from.userId)
        assertEquals("2", teacher.last(RoomService.CUSTOM_MSG).cmd) // 进来了

        val heard = teacher.received().size
        watch.say("")
        assertEquals("请输入内容后再试！", ShadowToast.getTextOfLatestToast())
        // An empty message shows a toast and sends nothing, as the teacher's received count is
        // unchanged.
        assertEquals(heard, teacher.received().size)
        watch.say("老师好")
        assertEquals(listOf("1", "老师好"), teacher.last(RoomService.CUSTOM_MSG).let { listOf(it.cmd, it.text) })
        // A plain text message of "10" is shown as chat, so it does not act as a command and the
        // screen stays open.
        teacher.sendTextMsg("10") // 文本消息是聊天，不是命令
        job.idle()
        assertFalse(watch.isFinishing)
        teacher.sendCustomMsg("6", "欢迎")
        job.idle()
        assertEquals(listOf("10", "欢迎"), watch.chat().takeLast(2))

        assertEquals("关注", watch.text(R.id.guanzhu))
        watch.click(R.id.guanzhu)
        job.await { watch.text(R.id.guanzhu) == "已关注" }
        assertEquals(1, following())
        // Following sends cmd "7" to the room and sets isFollow to 1; unfollowing sets it back to
        // 0.
        assertEquals("7", teacher.last(RoomService.CUSTOM_MSG).cmd)
        watch.click(R.id.guanzhu)
        job.await { watch.text(R.id.guanzhu) == "关注" }
        assertEquals(0, following())

        // Sharing needs storage permission, granted here so that the share dialog opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        watch.click(R.id.fenxiang)
        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog && ShadowDialog.getLatestDialog().isShowing)

        teacher.exitRoom() // 下课
        job.idle()
        // When the teacher leaves the room, the viewer gets an alert that the class has ended.
        assertEquals("直播已结束", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun studentAsksToCoAnchorEarnsTheMedalAndLeavesFeedback() {
        val (watch, teacher) = watch()
        watch.click(R.id.faqilianmai)
        // Until co-anchoring is opened for P212, the request is refused with a toast.
        job.await { ShadowToast.getTextOfLatestToast() == "主播暂未开启连麦" }
        BackendStandIn.openCoAnchor("P212")
        watch.click(R.id.faqilianmai)
        job.await { watch.shown(R.id.lianjieteacher_rl) }
        watch.click(R.id.shipinlianmai_btn)
        assertEquals(RoomService.JOIN_REQUEST, teacher.received().last().type)
        teacher.responseJoinAnchor("10001", false, "稍后")
        job.idle()
        // After a refusal, the request stays queued: the button offers to close it and no
        // co-anchor view shows.
        assertEquals("关闭申请", watch.text(R.id.faqi_tv))
        assertFalse(watch.shown(R.id.gz_fl))
        watch.click(R.id.faqilianmai) // 排队中 → 取消申请
        watch.click(R.id.qxlm_tv)
        watch.click(R.id.queren_close)
        assertEquals("申请连麦", watch.text(R.id.faqi_tv))
        // Cancelling from the queue tells the teacher with cmd "13".
        assertEquals("13", teacher.last(RoomService.CUSTOM_MSG).cmd)
        watch.click(R.id.faqilianmai)
        job.await { watch.shown(R.id.lianjieteacher_rl) }
        watch.click(R.id.shipinlianmai_btn)
        teacher.responseJoinAnchor("10001", true, "")
        job.idle()
        assertTrue(watch.shown(R.id.gz_fl))
        // Once accepted, the student enters as anchor and pushes a stream the teacher can find
        // under user 10001.
        assertEquals(RoomService.ANCHOR_ENTER, teacher.received().last().type)
        assertNotNull(teacher.streamUrl("10001"))

        // Advancing the main looper by 1200 seconds lets the co-anchor timer award the medal,
        // which shows as the trophy animation and a medal count of 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1200))
        job.await { shadowOf(watch.findViewById<View>(R.id.jiangbei_fl)).animations.isNotEmpty() } // 奖杯飞过
        val me = (job.get("api/user/info/getMyIndexInfo") as JSONObject).getJSONObject("baseInfo")
        assertEquals("2", me.getString("medalCount"))

        watch.click(R.id.icon_fanhui)
        // Back first shows the feedback panel instead of leaving.
        assertTrue(watch.shown(R.id.goout_live))
        watch.click(R.id.rb2)
        // Choosing the second option sends feedback "2"; the watch time goes in a separate request
        // and covers at least the 1200 seconds that passed.
        job.await { watch.isFinishing && BackendStandIn.watchSeconds("P212").toInt() >= 1200 } // 观看时长另一请求报上
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast())
        assertEquals("2", BackendStandIn.feedbacks("P212"))
        assertEquals("10001", teacher.last(RoomService.AUDIENCE_EXIT).from.userId)
    }

    @Test
    fun replayPlaysAndReportsTheTimeWatched() {
        // The replay's video URL is built on the backend's base address.
        val replay = live("P204", creatOr = false, url = BackendStandIn.ensureStarted() + "static/video/replay-P204.mp4")
        job.await { replay.text(R.id.num) == "533" }
        assertTrue(replay.shown(R.id.superVodPlayerView))
        // Opening the replay raises the watch count from the shown 533 to 534.
        job.await { (job.get("api/live/getClassLiveInfo?productId=P204") as JSONObject).getString("watchCount") == "534" }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        replay.onBackPressed()
        assertTrue(replay.shown(R.id.goout_live))
        replay.click(R.id.ib_close)
        job.await { replay.isFinishing }
        assertTrue(BackendStandIn.watchSeconds("P204").toInt() >= 30)
        // The replay stores a flag under the product id followed by the user id, "P204" + "10001".
        assertTrue(PreUtils().getBoolean(replay, "P20410001", false))
        job.close(replay)
        val ticks = ReflectionHelpers.getField<Int>(replay, "mCount")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // After close, five more seconds leave mCount unchanged, so the watch timer stops with the
        // screen.
        assertEquals(ticks, ReflectionHelpers.getField<Int>(replay, "mCount")) // 关掉后不再计时
    }
}
