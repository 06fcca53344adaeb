/*
 * Tests MLVBLiveRoom with RoomService on the other end. The shared room object plays one user
 * through login and its room calls, while RoomService.connect gives the test extra clients that
 * play the other side. Every listener and callback appends a short tagged string to events, so a
 * test triggers something, idles the main looper and compares the newest entries. The room is a
 * shared instance and clients stay connected, so tearDown destroys the instance and disconnects
 * every client before the next test.
 */
package com.lanlatra.lianks.Utils

import android.os.Bundle
import android.os.Looper
import com.lanlatra.lianks.Utils.roomutil.commondef.AnchorInfo
import com.lanlatra.lianks.Utils.roomutil.commondef.AudienceInfo
import com.lanlatra.lianks.Utils.roomutil.commondef.LoginInfo
import com.lanlatra.lianks.Utils.roomutil.commondef.RoomInfo
import com.tencent.liteav.roomservice.RoomService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MLVBLiveRoomTest {
    /** 监听和各回调收到的，按先后记下 */
    private val events = ArrayList<String>()
    /**
     * The AnchorInfo objects delivered by onRequestJoinAnchor, kept so a test can pass the same
     * object back to responseJoinAnchor and startRemoteView.
     */
    private val requests = ArrayList<AnchorInfo>()
    /**
     * Every client that user() connects, so tearDown can disconnect them all.
     */
    private val clients = ArrayList<RoomService.Client>()

    private val listener = object : IMLVBLiveRoomListener {
        // Anchors are tagged by userID but audience members by userName, so the asserted strings
        // mix ids and names.
        override fun onAnchorEnter(anchorInfo: AnchorInfo) { events += "anchorEnter:${anchorInfo.userID}" }
        override fun onAnchorExit(anchorInfo: AnchorInfo) { events += "anchorExit:${anchorInfo.userID}" }
        override fun onAudienceEnter(audienceInfo: AudienceInfo) { events += "audienceEnter:${audienceInfo.userName}" }
        override fun onAudienceExit(audienceInfo: AudienceInfo) { events += "audienceExit:${audienceInfo.userName}" }
        override fun onRequestJoinAnchor(anchorInfo: AnchorInfo, reason: String) {
            requests += anchorInfo
            events += "request:${anchorInfo.userID}:$reason"
        }
        override fun onKickoutJoinAnchor() { events += "kickout" }
        override fun onQuitJoinAnchor() { events += "quit" }
        override fun onRecvRoomTextMsg(broadcasterId: String, broadcasterName: String, headPic: String, text: String) {
            events += "text:$broadcasterId:$broadcasterName:$text"
        }
        // Debug lines are dropped, so they never become the last event.
        override fun onDebugLog(line: String) {}
        override fun onRecvRoomCustomMsg(cmd: String?, userId: String?, message: String?, userAvatar: String?, userName: String?) {
            events += "custom:$cmd:$userId:$userName:$message"
        }
        override fun onRoomDestroy(roomID: String?) { events += "destroy:$roomID" }
    }

    private val requestCallback = object : IMLVBLiveRoomListener.RequestJoinAnchorCallback {
        override fun onAccept() { events += "accept" }
        override fun onReject(reason: String?) { events += "reject:$reason" }
        override fun onTimeOut() { events += "timeout" }
        override fun onError(errCode: Int, errInfo: String?) { events += "requestError" }
    }

    @After
    fun tearDown() {
        // Clears the shared instance; each test asks sharedInstance again through login.
        MLVBLiveRoom.destroySharedInstance()
        clients.forEach { it.disconnect() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Most assertions check only the newest event, so earlier entries such as login stay
     * unasserted.
     */
    private fun last() = events.last()

    /** 测试扮演的另一个用户 */
    private fun user(id: String, name: String) = RoomService.connect(id, name, "$id.png").also { clients += it }

    /**
     * Logs the shared room in as the given user, with the id also forming the avatar file name. It
     * then idles, so the login callback has run before the caller continues.
     */
    private fun login(id: String, name: String): MLVBLiveRoom {
        val room = MLVBLiveRoom.sharedInstance(RuntimeEnvironment.getApplication())
        room.setListener(listener)
        val info = LoginInfo().apply { userID = id; userName = name; userAvatar = "$id.png" }
        room.login(info, object : IMLVBLiveRoomListener.LoginCallback {
            override fun onSuccess() { events += "login" }
            override fun onError(errCode: Int, errInfo: String?) { events += "loginError" }
        })
        idle()
        return room
    }

    private fun createRoom(roomId: String): MLVBLiveRoom {
        // Rooms are always created by user t, so messages sent from the room carry t as the sender
        // id.
        val room = login("t", "老师")
        room.createRoom(roomId, "老师", object : IMLVBLiveRoomListener.CreateRoomCallback {
            override fun onSuccess(roomId: String?) { events += "created:$roomId" }
            override fun onError(errCode: Int, errInfo: String?) { events += "createError:$errCode" }
        })
        idle()
        return room
    }

    @Test
    fun anchorCreatesARoomAndHearsWhoComesIn() {
        val room = createRoom("r1")
        assertEquals("created:r1", last())
        val student = user("s1", "小明")
        student.enterRoom("r1")
        assertNotNull(student.streamUrl("t")) // 老师在推流
        assertFalse(events.contains("audienceEnter:小明")) // 回调走主线程
        idle()
        assertEquals("audienceEnter:小明", last())

        // Both queries answer on the main looper, so one idle delivers both, in the order they
        // were asked.
        room.getAudienceList(object : IMLVBLiveRoomListener.GetAudienceListCallback {
            override fun onSuccess(audienceInfoList: ArrayList<AudienceInfo>) { events += "audience:" + audienceInfoList.map { it.userName } }
            override fun onError(errCode: Int, errInfo: String?) {}
        })
        room.getRoomList(0, 100, object : IMLVBLiveRoomListener.GetRoomListCallback {
            override fun onSuccess(roomInfoList: ArrayList<RoomInfo>) { events += "rooms:" + roomInfoList.map { it.roomID } }
            override fun onError(errCode: Int, errInfo: String?) {}
        })
        idle()
        // The audience list holds the anchor as well as the student, with the student first.
        assertEquals(listOf("audience:[小明, 老师]", "rooms:[r1]"), events.takeLast(2))
    }

    @Test
    fun textAndCustomMessagesReachTheOtherSideWithSenderAndCommand() {
        val room = createRoom("r2")
        val student = user("s2", "小红")
        student.enterRoom("r2")
        // A custom message and then a text; the listener gets them in sending order, each with the
        // sender's id and name.
        student.sendCustomMsg("2", "进来了")
        student.sendTextMsg("10")
        idle()
        assertEquals(listOf("custom:2:s2:小红:进来了", "text:s2:小红:10"), events.takeLast(2))

        val sent = object : IMLVBLiveRoomListener.SendRoomCustomMsgCallback {
            override fun onSuccess() { events += "sent" }
            override fun onError(errCode: Int, errInfo: String?) { events += "sendError:$errCode" }
        }
        // The room's own custom message reaches the student with type CUSTOM_MSG, the command, the
        // text and the anchor's id and name.
        room.sendRoomCustomMsg("6", "大家好", sent)
        idle()
        assertEquals("sent", last())
        val msg = student.received().last()
        assertEquals(listOf(RoomService.CUSTOM_MSG, "6", "大家好", "t", "老师"),
            listOf(msg.type, msg.cmd, msg.text, msg.from.userId, msg.from.userName))
        assertFalse(events.any { it.startsWith("custom:6") }) // 自己发的不回给自己

        room.exitRoom(object : IMLVBLiveRoomListener.ExitRoomCallback {
            override fun onSuccess() {}
            override fun onError(errCode: Int, errInfo: String?) {}
        })
        room.sendRoomCustomMsg("3", "退出了房间", sent)
        idle()
        // Once the room has exited, sending is reported through the callback's onError with
        // ERR_NOT_IN_ROOM.
        assertEquals("sendError:${RoomService.ERR_NOT_IN_ROOM}", last())
    }

    @Test
    fun coAnchorRequestIsAcceptedRejectedOrTimesOut() {
        val teacher = user("t3", "老师")
        // Here a test client is the anchor and creates r3 with its own push URL, while the shared
        // room enters as audience.
        teacher.createRoom("r3", "老师", teacher.pushUrl("r3"))
        val room = login("s3", "小刚")
        room.enterRoom("r3", null, object : IMLVBLiveRoomListener.EnterRoomCallback {
            override fun onSuccess() { events += "entered" }
            override fun onError(errCode: Int, errInfo: String?) { events += "enterError" }
        })
        // After one idle, the request is in the teacher's received messages as JOIN_REQUEST,
        // carrying the requester's id and the reason text.
        room.requestJoinAnchor("a", requestCallback)
        idle()
        val request = teacher.received().last()
        assertEquals(listOf(RoomService.JOIN_REQUEST, "s3", "a"), listOf(request.type, request.from.userId, request.text))

        // Acceptance reaches requestCallback.onAccept. Joining is a separate call, which then
        // announces ANCHOR_ENTER to the anchor and publishes a stream under s3.
        teacher.responseJoinAnchor("s3", true, "")
        idle()
        assertEquals("accept", last())
        room.joinAnchor(object : IMLVBLiveRoomListener.JoinAnchorCallback {
            override fun onSuccess() { events += "joined" }
            override fun onError(errCode: Int, errInfo: String?) { events += "joinError" }
        })
        idle()
        assertEquals("joined", last())
        assertEquals(RoomService.ANCHOR_ENTER, teacher.received().last().type)
        assertNotNull(teacher.streamUrl("s3"))

        // Kicking out fires onKickoutJoinAnchor on the room's listener and removes the s3 stream.
        teacher.kickoutJoinAnchor("s3")
        idle()
        assertEquals("kickout", last())
        assertNull(teacher.streamUrl("s3"))

        room.requestJoinAnchor("a", requestCallback)
        // The rejection reason string arrives unchanged in onReject.
        teacher.responseJoinAnchor("s3", false, "稍后再试")
        idle()
        assertEquals("reject:稍后再试", last())

        room.requestJoinAnchor("a", requestCallback)
        idle()
        // Advances the main looper's clock by JOIN_ANCHOR_TIMEOUT milliseconds, so the pending
        // request times out without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MLVBLiveRoom.JOIN_ANCHOR_TIMEOUT))
        assertEquals("timeout", last())
        teacher.responseJoinAnchor("s3", true, "") // 超时后的答复不再算数
        idle()
        assertEquals("timeout", last())

        // When the anchor leaves, the room it created is destroyed and the audience member's
        // listener gets onRoomDestroy with the room id.
        teacher.exitRoom()
        idle()
        assertEquals("destroy:r3", last())
    }

    @Test
    fun anchorAnswersRequestsAndKickOutOrQuitEndsTheCoAnchor() {
        val room = createRoom("r4")
        val student = user("s4", "小李")
        student.enterRoom("r4")
        // The student's request reaches the room's listener as onRequestJoinAnchor, with the
        // student's id and the reason.
        student.requestJoinAnchor("a")
        idle()
        assertEquals("request:s4:a", last())
        val anchor = requests.last()
        assertEquals("小李", anchor.userName)

        // The answer is already in the student's received messages before any idle, with agree
        // set.
        room.responseJoinAnchor(anchor.userID, true, "reason")
        assertTrue(student.received().last().agree)
        // Joining with a push URL for r4 makes the room announce the new anchor through
        // onAnchorEnter.
        student.joinAnchor(student.pushUrl("r4"))
        idle()
        assertEquals("anchorEnter:s4", last())

        val play = object : IMLVBLiveRoomListener.PlayCallback {
            override fun onBegin() { events += "begin" }
            override fun onError(errCode: Int, errInfo: String?) { events += "playError" }
            override fun onEvent(event: Int, param: Bundle?) { events += "playEvent" }
        }
        // Playing an anchor that is publishing gives onBegin and then one onEvent.
        room.startRemoteView(anchor, null, play)
        idle()
        assertEquals(listOf("begin", "playEvent"), events.takeLast(2))

        // The kickout message is in the student's received messages without an idle.
        room.kickoutJoinAnchor("s4")
        assertEquals(RoomService.KICKOUT, student.received().last().type)
        room.startRemoteView(anchor, null, play) // 已下麦，没有流可播
        idle()
        assertEquals("playError", last())

        // Joining and then quitting straight away still yields the enter event, the exit event and
        // the quit callback, in that order.
        student.joinAnchor(student.pushUrl("r4"))
        student.quitJoinAnchor()
        idle()
        assertEquals(listOf("anchorEnter:s4", "anchorExit:s4", "quit"), events.takeLast(3))
    }

    @Test
    fun leavingAndDestroyingTheRoomAreAnnounced() {
        val room = createRoom("r5")
        val leaver = user("s5", "小王")
        val stayer = user("s6", "小张")
        leaver.enterRoom("r5")
        stayer.enterRoom("r5")
        // Only the leaver's exit is announced, by name.
        leaver.exitRoom()
        idle()
        assertEquals("audienceExit:小王", last())

        room.exitRoom(object : IMLVBLiveRoomListener.ExitRoomCallback {
            override fun onSuccess() { events += "exited" }
            override fun onError(errCode: Int, errInfo: String?) {}
        })
        idle()
        assertEquals("exited", last())
        // The anchor exiting destroys the room: the remaining audience member gets ROOM_DESTROY,
        // and the room is gone from the room list.
        assertEquals(RoomService.ROOM_DESTROY, stayer.received().last().type)
        assertFalse(stayer.getRoomList(0, 100).contains("r5"))
    }
}
