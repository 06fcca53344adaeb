// Stand-in for the live room service and its IM chat channel: the remote services the app's live
// room layer (com.lanlatra.lianks.Utils.MLVBLiveRoom) talks to. In-process and in memory: it keeps
// the rooms, each with its anchor, its co-anchors, its audience in the order they came in and its
// queue of co-anchor requests, and relays room text and custom messages, co-anchor requests, answers
// and kick-outs, and members coming and going, between connected clients. Each MLVBLiveRoom is one
// client. A test acts as another user through connect(userId, userName, userAvatar): that client
// does everything a client can and keeps what it receives, in received(). Events reach a client at
// once, on the thread of the call that caused them; a caller never receives its own.
package com.tencent.liteav.roomservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RoomService {
    // event types
    public static final String AUDIENCE_ENTER = "audienceEnter";
    public static final String AUDIENCE_EXIT = "audienceExit";
    public static final String ANCHOR_ENTER = "anchorEnter";
    public static final String ANCHOR_EXIT = "anchorExit";
    public static final String ROOM_DESTROY = "roomDestroy";
    public static final String TEXT_MSG = "textMsg";
    public static final String CUSTOM_MSG = "customMsg";
    public static final String JOIN_REQUEST = "joinRequest";
    public static final String JOIN_RESPONSE = "joinResponse";
    public static final String KICKOUT = "kickout";
    public static final String QUIT_ANCHOR = "quitAnchor";

    // error codes
    public static final int ERR_ROOM_EXISTS = 1001;
    public static final int ERR_NO_ROOM = 1002;
    public static final int ERR_NOT_IN_ROOM = 1003;
    public static final int ERR_NOT_ANCHOR = 1004;
    public static final int ERR_NO_REQUEST = 1005;
    public static final int ERR_DISCONNECTED = 1006;

    private static final Object LOCK = new Object();
    private static final Map<String, Room> rooms = new LinkedHashMap<>();

    private RoomService() {
    }

    public interface Receiver {
        void onEvent(Event event);
    }

    /** A user as the others see them. */
    public static final class Member {
        public final String userId;
        public final String userName;
        public final String userAvatar;

        Member(String userId, String userName, String userAvatar) {
            this.userId = userId;
            this.userName = userName;
            this.userAvatar = userAvatar;
        }
    }

    public static final class Event {
        public final String type;
        public final String roomId;
        /** who sent, asked, answered, kicked, came or left */
        public final Member from;
        /** the command of a custom message */
        public final String cmd;
        /** the message text, the request reason or the answer's reason */
        public final String text;
        /** the anchor's answer to a co-anchor request */
        public final boolean agree;
        public final long time = System.currentTimeMillis();

        Event(String type, String roomId, Member from, String cmd, String text, boolean agree) {
            this.type = type;
            this.roomId = roomId;
            this.from = from;
            this.cmd = cmd;
            this.text = text;
            this.agree = agree;
        }
    }

    public static final class RoomException extends RuntimeException {
        public final int code;

        public RoomException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Room {
        final String id;
        final String info;
        final Client anchor;
        final List<Client> audience = new ArrayList<>();
        final List<Client> coAnchors = new ArrayList<>();
        final List<Client> requests = new ArrayList<>();

        Room(String id, String info, Client anchor) {
            this.id = id;
            this.info = info;
            this.anchor = anchor;
        }

        List<Client> members() {
            List<Client> all = new ArrayList<>();
            all.add(anchor);
            all.addAll(audience);
            return all;
        }
    }

    public static Client connect(String userId, String userName, String userAvatar, Receiver receiver) {
        return new Client(new Member(userId, userName, userAvatar), receiver);
    }

    /** A test's client: what it receives is kept in received(). */
    public static Client connect(String userId, String userName, String userAvatar) {
        return connect(userId, userName, userAvatar, null);
    }

    public static final class Client {
        public final Member self;
        private final Receiver receiver;
        private final List<Event> received = new ArrayList<>();
        private boolean connected = true;
        private Room room;
        private String streamUrl;

        Client(Member self, Receiver receiver) {
            this.self = self;
            this.receiver = receiver;
        }

        /** Where this user pushes its stream in a room. */
        public String pushUrl(String roomId) {
            return "rtmp://127.0.0.1/live/" + roomId + "_" + self.userId;
        }

        /** The caller becomes the anchor of a new room, pushing to streamUrl. */
        public void createRoom(String roomId, String info, String streamUrl) {
            synchronized (LOCK) {
                check();
                if (rooms.containsKey(roomId)) {
                    throw new RoomException(ERR_ROOM_EXISTS, "房间已存在");
                }
                leave();
                room = new Room(roomId, info, this);
                this.streamUrl = streamUrl;
                rooms.put(roomId, room);
            }
        }

        /** Joins the audience; returns the room's anchor. */
        public Member enterRoom(String roomId) {
            synchronized (LOCK) {
                check();
                Room r = rooms.get(roomId);
                if (r == null) {
                    throw new RoomException(ERR_NO_ROOM, "房间不存在");
                }
                leave();
                room = r;
                r.audience.add(this);
                send(r, null, AUDIENCE_ENTER, null, null, false);
                return r.anchor.self;
            }
        }

        /** The anchor leaving destroys the room. */
        public void exitRoom() {
            synchronized (LOCK) {
                leave();
            }
        }

        public void disconnect() {
            synchronized (LOCK) {
                leave();
                connected = false;
            }
        }

        /** Room ids, oldest first. */
        public List<String> getRoomList(int index, int count) {
            synchronized (LOCK) {
                check();
                List<String> ids = new ArrayList<>(rooms.keySet());
                int from = Math.min(index, ids.size());
                return new ArrayList<>(ids.subList(from, Math.min(from + count, ids.size())));
            }
        }

        /** The room's audience in the order they came in, the caller itself last. */
        public List<Member> getAudienceList() {
            synchronized (LOCK) {
                List<Member> list = new ArrayList<>();
                for (Client c : room().audience) {
                    if (c != this) {
                        list.add(c.self);
                    }
                }
                list.add(self);
                return list;
            }
        }

        /** The stream of the room's anchor or of a co-anchor; null when that user is not pushing. */
        public String streamUrl(String userId) {
            synchronized (LOCK) {
                Room r = room();
                Client c = r.anchor.self.userId.equals(userId) ? r.anchor : find(r.coAnchors, userId);
                return c == null ? null : c.streamUrl;
            }
        }

        public void sendTextMsg(String text) {
            synchronized (LOCK) {
                send(room(), null, TEXT_MSG, null, text, false);
            }
        }

        public void sendCustomMsg(String cmd, String message) {
            synchronized (LOCK) {
                send(room(), null, CUSTOM_MSG, cmd, message, false);
            }
        }

        /** Queues the caller's co-anchor request and passes it to the anchor. */
        public void requestJoinAnchor(String reason) {
            synchronized (LOCK) {
                Room r = room();
                if (!r.requests.contains(this)) {
                    r.requests.add(this);
                }
                r.anchor.deliver(new Event(JOIN_REQUEST, r.id, self, null, reason, false));
            }
        }

        /** The anchor answers a queued request. */
        public void responseJoinAnchor(String userId, boolean agree, String reason) {
            synchronized (LOCK) {
                Room r = anchorRoom();
                Client c = find(r.requests, userId);
                if (c == null) {
                    throw new RoomException(ERR_NO_REQUEST, "没有该用户的连麦申请");
                }
                r.requests.remove(c);
                c.deliver(new Event(JOIN_RESPONSE, r.id, self, null, reason, agree));
            }
        }

        /** The caller starts co-anchoring, pushing to streamUrl. */
        public void joinAnchor(String streamUrl) {
            synchronized (LOCK) {
                Room r = room();
                this.streamUrl = streamUrl;
                if (!r.coAnchors.contains(this)) {
                    r.coAnchors.add(this);
                }
                send(r, null, ANCHOR_ENTER, null, null, false);
            }
        }

        /** The caller stops co-anchoring; the anchor hears it. Nothing happens if it was not. */
        public void quitJoinAnchor() {
            synchronized (LOCK) {
                Room r = room();
                if (r.coAnchors.remove(this)) {
                    streamUrl = null;
                    send(r, null, ANCHOR_EXIT, null, null, false);
                    r.anchor.deliver(new Event(QUIT_ANCHOR, r.id, self, null, null, false));
                }
            }
        }

        /** The anchor ends a co-anchor's session; nothing happens if that user is not one. */
        public void kickoutJoinAnchor(String userId) {
            synchronized (LOCK) {
                Room r = anchorRoom();
                Client c = find(r.coAnchors, userId);
                if (c != null) {
                    r.coAnchors.remove(c);
                    c.streamUrl = null;
                    c.deliver(new Event(KICKOUT, r.id, self, null, null, false));
                    c.send(r, this, ANCHOR_EXIT, null, null, false);
                }
            }
        }

        /** What this test client has received so far. */
        public List<Event> received() {
            synchronized (LOCK) {
                return new ArrayList<>(received);
            }
        }

        private void leave() {
            Room r = room;
            if (r == null) {
                return;
            }
            room = null;
            streamUrl = null;
            if (r.anchor == this) {
                rooms.remove(r.id);
                for (Client c : r.audience) {
                    c.room = null;
                    c.streamUrl = null;
                    c.deliver(new Event(ROOM_DESTROY, r.id, self, null, null, false));
                }
            } else {
                r.audience.remove(this);
                r.requests.remove(this);
                if (r.coAnchors.remove(this)) {
                    send(r, null, ANCHOR_EXIT, null, null, false);
                }
                send(r, null, AUDIENCE_EXIT, null, null, false);
            }
        }

        /** An event from the caller to everyone in the room but the caller (and except). */
        private void send(Room r, Client except, String type, String cmd, String text, boolean agree) {
            for (Client c : r.members()) {
                if (c != this && c != except) {
                    c.deliver(new Event(type, r.id, self, cmd, text, agree));
                }
            }
        }

        private void deliver(Event event) {
            if (receiver != null) {
                receiver.onEvent(event);
            } else {
                received.add(event);
            }
        }

        private void check() {
            if (!connected) {
                throw new RoomException(ERR_DISCONNECTED, "未连接直播间服务");
            }
        }

        private Room room() {
            check();
            if (room == null) {
                throw new RoomException(ERR_NOT_IN_ROOM, "未进入房间");
            }
            return room;
        }

        private Room anchorRoom() {
            Room r = room();
            if (r.anchor != this) {
                throw new RoomException(ERR_NOT_ANCHOR, "不是房间主播");
            }
            return r;
        }

        private static Client find(List<Client> clients, String userId) {
            for (Client c : clients) {
                if (c.self.userId.equals(userId)) {
                    return c;
                }
            }
            return null;
        }
    }
}
