// Stand-in for the call and monitoring services and the devices they reach: the token check before
// the call service's sign-in, the device state the cloud reports (a bound stand-in device is online
// and keeps the values set on it), the call service's online messages (the child-watch robot answers
// a monitor request as a robot whose camera is free does), the cw-robot's sub-accounts and its data moved to another device, and the
// J20's aviot service: its REST calls (call initiate/accept/reject/hangup, the pending lists) and its
// WebSocket (init_config on open, pong to a ping, incoming_call when the J20 rings its family:
// ringJ20, or the path "standin/j20_call?device_id=ID", which also places the call through the call service).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.USER_ID_NOT_EXIST;
import static standin.StandInServer.quote;
import static standin.StandInServer.result;
import static standin.StandInServer.resultField;

public final class CallCwJ20 {
    /** The call records the app uploaded, per server: {from, to, type, start, end, duration}. */
    private static final Map<StandInServer, java.util.List<Map<String, String>>> RECORDS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The call records the app uploaded to this server, oldest first. */
    public static java.util.List<Map<String, String>> callRecords(StandInServer s) {
        return RECORDS.computeIfAbsent(s, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** aviot's own codes: 0 done, 404 no such call. */
    static final int AVIOT_OK = 0, AVIOT_NOT_FOUND = 404;

    /** A J20 call: the video id, its room, who rings whom, and its state (ringing, talking, ended). */
    static final class J20Call {
        String videoId;
        String roomId;
        String deviceId;
        String callerId;
        int callType;
        String state = "ringing";
        /** When it stopped ringing unanswered ("yyyy-MM-dd HH:mm:ss"); null while ringing or once answered. */
        String missedAt;
        /** The J20's call through the call service (ringJ20), withdrawn while undelivered when it ends. */
        JsonObject placed;
    }

    private CallCwJ20() {
    }

    /** A value the device keeps (its state under the key), as JSON; null when it has none. */
    public static String stateOf(StandInServer s, String deviceId, String key) {
        JsonElement value = DeviceFunctions.stateOf(s, deviceId, key);
        return value == null ? null : value.toString();
    }

    private static final Map<StandInServer, Map<String, J20Call>> CALLS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The J20 calls of this server: video id to state (ringing, talking, rejected, ended). */
    public static Map<String, String> j20Calls(StandInServer s) {
        Map<String, String> states = new java.util.HashMap<>();
        for (J20Call call : CALLS.getOrDefault(s, Map.of()).values()) {
            states.put(call.videoId, call.state);
        }
        return states;
    }

    static void register(StandInServer s) {
        Map<String, J20Call> calls = new ConcurrentHashMap<>();
        CALLS.put(s, calls);
        s.route("helper/check_token", r -> s.session == null ? result(USER_ID_NOT_EXIST, null) : result(OK, null));
        s.route("tyrobot/addCallRecords", r -> {
            if (s.accountById(r.params.get("from")) == null || !s.devices.containsKey(String.valueOf(r.params.get("to")).replaceFirst("^wid", ""))) {
                return resultField(PARAM_INVALID, null);
            }
            callRecords(s).add(new java.util.HashMap<>(r.params));
            return resultField(OK, null);
        });
        s.route("SubuserAccountV2/GetSubAccountListByFamilyMember", r -> r.json == null ? null : subAccounts(s, r.json));
        s.route("SubuserAccountV2/GetUserProtectDataFamilyMemberlistByFamilyMember", r -> r.json == null ? null : protectData(s, r.json));
        s.route("SubuserAccountV2/CwRobotDataMigration", r -> r.json == null ? null : migrate(s, r.json));
        s.route("SubuserAccountV2/AddOrUpdateUserProtectData", r -> r.json == null ? null : addProtectData(s, r.json));
        s.route("SubuserAccountV2/CwEditSubAccount", r -> r.json == null ? null : editSubAccount(s, r.json));
        s.route("SubuserAccountV2/RegistCwSubAccount", r -> r.json == null ? null : registSubAccount(s, r.json));
        Map<String, java.util.Queue<JsonObject>> events = new ConcurrentHashMap<>();
        Map<String, Integer> ringing = new ConcurrentHashMap<>();
        // the cw robots' calls that stopped ringing unanswered: device id and when
        java.util.List<String[]> cwMissed = new java.util.concurrent.CopyOnWriteArrayList<>();
        s.route("callsdk/events", r -> {
            java.util.Queue<JsonObject> queue = events.computeIfAbsent(String.valueOf(r.params.get("user")),
                    k -> new java.util.concurrent.ConcurrentLinkedQueue<>());
            JsonArray list = new JsonArray();
            for (JsonObject event; (event = queue.poll()) != null; ) {
                list.add(event);
            }
            return list.size() == 0 ? "{\"events\":[]}" : "{\"events\":" + list + "}";
        });
        // the cw robot calls the parent who bound it through the call service (video), and gives up
        s.route("standin/cw_call", r -> {
            StandInServer.Device device = s.devices.get(String.valueOf(r.params.get("device_id")));
            if (device == null || device.familyId == null || !device.deviceId.startsWith("1196")) {
                return null;
            }
            JsonObject event = new JsonObject();
            event.addProperty("type", "call");
            event.addProperty("call_id", 500000 + s.random.nextInt(400000));
            event.addProperty("from", "wid" + device.deviceId);
            event.addProperty("video", true);
            ringing.put(device.deviceId, event.get("call_id").getAsInt());
            events.computeIfAbsent("wia" + device.binderParentId, k -> new java.util.concurrent.ConcurrentLinkedQueue<>()).add(event);
            System.out.println("[stand-in] device " + device.deviceId + " calls wia" + device.binderParentId);
            return result(OK, "\"call_id\":" + event.get("call_id"));
        });
        s.route("standin/cw_call_end", r -> {
            StandInServer.Device device = s.devices.get(String.valueOf(r.params.get("device_id")));
            Integer callId = device == null ? null : ringing.remove(device.deviceId);
            if (callId == null) {
                return null;
            }
            JsonObject event = new JsonObject();
            event.addProperty("type", "term");
            event.addProperty("call_id", callId);
            // no answer: the robot stops ringing (the reason a caller's own cancel has is 6)
            event.addProperty("reason", 2);
            events.computeIfAbsent("wia" + device.binderParentId, k -> new java.util.concurrent.ConcurrentLinkedQueue<>()).add(event);
            cwMissed.add(new String[]{device.deviceId, now()});
            return result(OK, null);
        });
        s.route("standin/cw_map/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            StandInServer.Device device = s.devices.get(name.split("_")[0]);
            JsonElement map = device == null ? null : device.state.get("8022");
            return map != null && map.isJsonObject() && DeviceCloud.string(map.getAsJsonObject(), "map_url").endsWith("/" + name)
                    ? mapPicture() : null;
        });
        s.route("callsdk/online_message", r -> r.json == null ? null : onlineMessage(s, r.json));

        s.route("api/v1/call/initiate", r -> {
            StandInServer.Device device = r.json == null ? null : s.devices.get(DeviceCloud.string(r.json, "device_id"));
            if (device == null || device.familyId == null || s.session == null) {
                return code(AVIOT_NOT_FOUND, null);
            }
            J20Call call = newCall(s, calls, device.deviceId, "wia" + s.session.parentId,
                    r.json.has("call_type") ? r.json.get("call_type").getAsInt() : 0);
            call.state = "talking";
            return code(AVIOT_OK, callJson(call));
        });
        s.route("api/v1/call/accept", r -> endOrAccept(calls, events, r.json, "talking"));
        s.route("api/v1/call/reject", r -> endOrAccept(calls, events, r.json, "rejected"));
        s.route("api/v1/call/hangup", r -> endOrAccept(calls, events, r.json, "ended"));
        s.route("api/v1/call/pending", r -> ringingCalls(s, calls));
        // The signed-in parent's missed calls: calls its devices placed (call_direction 1, the device
        // calling) that stopped ringing unanswered (a cw robot that gave up, a J20 call rejected or
        // hung up while ringing); none is marked read here, so all are unread.
        s.route("device/HasUnreadMissedCalls", r -> {
            if (s.session == null || r.json == null) {
                return result(PARAM_INVALID, null);
            }
            java.util.List<String[]> missed = new java.util.ArrayList<>(cwMissed);
            for (J20Call call : calls.values()) {
                if (call.callerId.equals(call.deviceId) && call.missedAt != null) {
                    missed.add(new String[]{call.deviceId, call.missedAt});
                }
            }
            int count = 0;
            String latest = null;
            for (String[] call : missed) {
                StandInServer.Device device = s.devices.get(call[0]);
                if (r.json.has("call_direction") && r.json.get("call_direction").getAsInt() == 1
                        && device != null && s.session.parentId.equals(device.binderParentId)) {
                    count++;
                    latest = latest == null || call[1].compareTo(latest) > 0 ? call[1] : latest;
                }
            }
            return result(OK, "\"has_missed_calls\":" + (count > 0) + ",\"has_unread\":" + (count > 0)
                    + ",\"unread_count\":" + count + ",\"latest_missed_call_time\":" + (latest == null ? "null" : quote(latest)));
        });
        s.route("api/v1/call/incoming", r -> ringingCalls(s, calls));
        s.route("api/v1/call/pending-precall", r -> code(AVIOT_OK, null));
        // the J20 locates itself when asked, and reports where it is on its parent's socket
        Map<String, JsonObject> positions = new ConcurrentHashMap<>();
        s.route("api/v1/location/request/*", r -> {
            StandInServer.Device device = s.devices.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            if (device == null || device.familyId == null || s.session == null) {
                return code(AVIOT_NOT_FOUND, null);
            }
            long asked = System.currentTimeMillis();
            Thread report = new Thread(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
                JsonObject position = j20Position(device.deviceId, asked + 1000);
                positions.put(device.deviceId, position);
                JsonObject frame = position.deepCopy();
                frame.addProperty("type", "location_update");
                frame.addProperty("longitude", position.get("lon").getAsDouble());
                frame.addProperty("radius", position.get("accuracy").getAsDouble());
                StandInServer.Account parent = s.accountById(device.binderParentId);
                for (WebSockets.Connection connection : s.sockets.connections) {
                    if (parent != null && parent == accountByToken(s, connection.params.get("hash-token"))) {
                        connection.send(frame.toString());
                    }
                }
            });
            report.setDaemon(true);
            report.start();
            JsonObject data = new JsonObject();
            data.addProperty("timestamp", asked);
            return code(AVIOT_OK, data);
        });
        s.route("api/v1/location/latest/*", r -> {
            JsonObject position = positions.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            return position == null ? code(AVIOT_NOT_FOUND, null) : code(AVIOT_OK, position);
        });
        s.route("standin/j20_call", r -> {
            J20Call call = ringJ20(s, calls, events, r.params.get("device_id"));
            return call == null ? null : code(AVIOT_OK, callJson(call));
        });

        s.sockets.register("ws", new WebSockets.Handler() {
            @Override
            public void onOpen(WebSockets.Connection connection) {
                if (accountByToken(s, connection.params.get("hash-token")) == null) {
                    connection.close();
                    return;
                }
                JsonObject config = new JsonObject();
                config.addProperty("type", "init_config");
                config.addProperty("reconnect_max_retry", 5);
                config.addProperty("heartbeat_interval", 30);
                config.addProperty("call_max_duration", 300);
                connection.send(config.toString());
            }

            @Override
            public void onMessage(WebSockets.Connection connection, String text) {
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                if ("ping".equals(DeviceCloud.string(message, "type"))) {
                    connection.send("{\"type\":\"pong\"}");
                }
            }
        });
    }

    /**
     * The J20 rings the parent who bound it: a new call, sent as incoming_call on that parent's
     * sockets, and placed through the call service (as cw_call), which the app's call SDK answers and ends.
     */
    private static J20Call ringJ20(StandInServer s, Map<String, J20Call> calls,
            Map<String, java.util.Queue<JsonObject>> events, String deviceId) {
        StandInServer.Device device = deviceId == null ? null : s.devices.get(deviceId);
        if (device == null || device.familyId == null) {
            return null;
        }
        J20Call call = newCall(s, calls, device.deviceId, device.deviceId, 0);
        StandInServer.Account parent = s.accountById(device.binderParentId);
        JsonObject frame = callJson(call);
        frame.addProperty("type", "incoming_call");
        for (WebSockets.Connection connection : s.sockets.connections) {
            if (parent != null && connection.path.endsWith("/ws")
                    && parent == accountByToken(s, connection.params.get("hash-token"))) {
                connection.send(frame.toString());
            }
        }
        JsonObject event = new JsonObject();
        event.addProperty("type", "call");
        event.addProperty("call_id", 500000 + s.random.nextInt(400000));
        event.addProperty("from", "wid" + device.deviceId);
        event.addProperty("video", call.callType == 0);
        call.placed = event;
        events.computeIfAbsent("wia" + device.binderParentId, k -> new java.util.concurrent.ConcurrentLinkedQueue<>()).add(event);
        return call;
    }

    private static J20Call newCall(StandInServer s, Map<String, J20Call> calls, String deviceId, String callerId, int callType) {
        J20Call call = new J20Call();
        call.videoId = "V" + Long.toHexString(s.random.nextLong() & 0xffffffffffL);
        call.roomId = "R" + Long.toHexString(s.random.nextLong() & 0xffffffffffL);
        call.deviceId = deviceId;
        call.callerId = callerId;
        call.callType = callType;
        calls.put(call.videoId, call);
        System.out.println("[stand-in] J20 call " + call.videoId + " " + callerId + " -> " + deviceId);
        return call;
    }

    private static JsonObject callJson(J20Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("video_id", call.videoId);
        data.addProperty("room_id", call.roomId);
        data.addProperty("call_type", call.callType);
        data.addProperty("caller_id", call.callerId);
        data.addProperty("device_id", call.deviceId);
        data.addProperty("limit_time", 300);
        return data;
    }

    private static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String endOrAccept(Map<String, J20Call> calls, Map<String, java.util.Queue<JsonObject>> events,
            JsonObject json, String state) {
        J20Call call = json == null ? null : calls.get(DeviceCloud.string(json, "video_id"));
        if (call == null) {
            return code(AVIOT_NOT_FOUND, null);
        }
        if (call.placed != null && !"talking".equals(state)) {
            events.values().forEach(queue -> queue.remove(call.placed));
        }
        if ("ringing".equals(call.state) && !"talking".equals(state)) {
            call.missedAt = now();
        }
        // the app ends an answered incoming call by rejecting it (J20CallActivity.onCallTerminated)
        call.state = "talking".equals(call.state) && "rejected".equals(state) ? "ended" : state;
        System.out.println("[stand-in] J20 call " + call.videoId + " " + call.state);
        return code(AVIOT_OK, null);
    }

    /** The calls still ringing for the signed-in parent's J20s. */
    private static String ringingCalls(StandInServer s, Map<String, J20Call> calls) {
        JsonArray list = new JsonArray();
        for (J20Call call : calls.values()) {
            StandInServer.Device device = s.devices.get(call.deviceId);
            if ("ringing".equals(call.state) && call.callerId.equals(call.deviceId) && device != null
                    && s.session != null && s.session.parentId.equals(device.binderParentId)) {
                list.add(callJson(call));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("list", list);
        return code(AVIOT_OK, data);
    }

    private static String code(int code, JsonElement data) {
        return "{\"code\":" + code + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static StandInServer.Account accountByToken(StandInServer s, String token) {
        for (StandInServer.Account account : s.accounts.values()) {
            if (account.token != null && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    /**
     * A cw robot first seen by the cloud (DeviceSettings.bound) reports its battery (601: the level)
     * and its charging (610: on its dock, type 3, at that level).
     */
    static void firstSeen(StandInServer.Device device) {
        if (device.deviceId.startsWith("1196")) {
            device.state.putIfAbsent("601", new com.google.gson.JsonPrimitive(80));
            device.state.putIfAbsent("610", new com.google.gson.JsonPrimitive(3080));
        }
    }

    /**
     * An online message through the call service ({from, to, content}); the answers of the device
     * it reaches come back as "messages" [{from, content}]. The child-watch robot (wid1196...) takes
     * a monitor request or a forced start as a robot whose camera is free: it may be monitored.
     */
    private static String onlineMessage(StandInServer s, JsonObject json) {
        String to = DeviceCloud.string(json, "to");
        String deviceId = to.startsWith("wid") ? to.substring(3) : to;
        StandInServer.Device device = s.devices.get(deviceId);
        JsonArray answers = new JsonArray();
        if (device == null || device.familyId == null) {
            return result(OK, "\"delivered\":false,\"messages\":" + answers);
        }
        JsonObject content;
        try {
            content = JsonParser.parseString(DeviceCloud.string(json, "content")).getAsJsonObject();
        } catch (RuntimeException e) {
            return result(PARAM_INVALID, null);
        }
        String type = DeviceCloud.string(content, "info_type");
        if (deviceId.startsWith("1196") && ("monitor_device_request".equals(type) || "force_start_monitor".equals(type))) {
            JsonObject answer = new JsonObject();
            answer.addProperty("from", to);
            answer.addProperty("content", "{\"info_type\":\"device_can_monitor\",\"info_content\":\"\"}");
            answers.add(answer);
        }
        return result(OK, "\"delivered\":true,\"messages\":" + answers);
    }

    /**
     * The cw robot's sub-accounts of the family: its parents (user type 1) and its children (user
     * type 2; a child that a bind made for the device was created by it, source 1).
     */
    /** A robot's data (the settings and state it keeps) moves to another device of the signed-in parent's families. */
    private static String migrate(StandInServer s, JsonObject json) {
        StandInServer.Device source = s.devices.get(DeviceCloud.string(json, "source"));
        StandInServer.Device target = s.devices.get(DeviceCloud.string(json, "target"));
        if (source == null || target == null || source == target || !ofSession(s, source) || !ofSession(s, target)) {
            return resultField(PARAM_INVALID, null);
        }
        target.state.putAll(source.state);
        return resultField(OK, null);
    }

    private static boolean ofSession(StandInServer s, StandInServer.Device device) {
        return s.session != null && device.familyId != null && s.familiesOf(s.session).contains(s.familyById(device.familyId));
    }

    private static String subAccounts(StandInServer s, JsonObject json) {
        StandInServer.Family family = s.familyById(DeviceCloud.string(json, "family_id"));
        if (family == null || s.session == null || family.creator != s.session) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        JsonArray list = new JsonArray();
        JsonObject parent = new JsonObject();
        parent.addProperty("sub_user_id", family.creator.parentId);
        parent.addProperty("user_nickname", family.creator.nickname);
        parent.addProperty("user_type", 1);
        parent.addProperty("family_id", family.familyId);
        parent.addProperty("relation_parent_id", family.creator.parentId);
        parent.addProperty("relation_parent_phone", family.creator.phone);
        parent.addProperty("creator_id", family.creator.parentId);
        parent.addProperty("create_source", 0);
        // a parent's sex and birthday are not known to the family: unknown, and the least date
        parent.addProperty("user_sex", "0");
        parent.addProperty("user_birthday", "01/01/0001 00:00:00");
        list.add(parent);
        for (StandInServer.Child child : family.children) {
            JsonObject item = new JsonObject();
            item.addProperty("sub_user_id", child.childId);
            item.addProperty("user_nickname", child.nickname);
            item.addProperty("user_type", 2);
            item.addProperty("family_id", family.familyId);
            item.addProperty("creator_id", family.creator.parentId);
            item.addProperty("create_source", child.madeForDevice ? 1 : 0);
            item.addProperty("user_sex", child.sex);
            item.addProperty("grade", child.grade);
            item.addProperty("grade_txt", child.gradeText);
            item.addProperty("user_icon_url", child.iconUrl);
            String[] born = child.birthday == null || child.birthday.isEmpty() ? new String[]{"0001", "01", "01"} : child.birthday.split("-");
            item.addProperty("user_birthday", born[1] + "/" + born[2] + "/" + born[0] + " 00:00:00");
            list.add(item);
        }
        REGISTERED.getOrDefault(s, Map.of()).getOrDefault(family.familyId, java.util.List.of()).forEach(list::add);
        for (JsonElement item : list) {
            JsonObject edited = EDITED.getOrDefault(s, Map.of()).get(DeviceCloud.string(item.getAsJsonObject(), "sub_user_id"));
            if (edited != null) {
                edited.entrySet().forEach(e -> item.getAsJsonObject().add(e.getKey(), e.getValue()));
            }
        }
        return resultField(OK, "\"datas\":" + list + ",\"master_sub_user_id\":" + quote(family.creator.parentId));
    }

    /** The faces and voiceprints the family members registered with the robot, per server: sub user id to {face_data_url, voice_data}. */
    private static final Map<StandInServer, Map<String, JsonObject>> PROTECT =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** What a family member registered with the robot ({face_data_url, voice_data}); null when nothing. */
    public static JsonObject protectDataOf(StandInServer s, String subUserId) {
        return PROTECT.getOrDefault(s, Map.of()).get(subUserId);
    }

    /** Who of the family has a face (face_register_status 1) or a voiceprint (its feature id) registered with the robot. */
    private static String protectData(StandInServer s, JsonObject json) {
        StandInServer.Family family = s.familyById(DeviceCloud.string(json, "family_id"));
        if (family == null || s.session == null || family.creator != s.session) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        JsonArray list = new JsonArray();
        java.util.List<String> members = new java.util.ArrayList<>();
        members.add(family.creator.parentId);
        for (StandInServer.Child child : family.children) {
            members.add(child.childId);
        }
        for (String member : members) {
            JsonObject kept = protectDataOf(s, member);
            JsonObject item = new JsonObject();
            item.addProperty("sub_user_id", member);
            item.addProperty("face_register_status", kept != null && kept.has("face_data_url") ? 1 : 0);
            item.addProperty("voice_feature_id", kept != null && kept.has("voice_data") ? "VF" + member : "");
            list.add(item);
        }
        return resultField(OK, "\"protect_data_list\":" + list);
    }

    /**
     * A family member's face (type 0: the picture's address, face_data_url) or voiceprint (type 1: the
     * reading's audio, voice_data in Base64) registered with the robot; the member is the signed-in
     * parent or a child of a family the parent created.
     */
    private static String addProtectData(StandInServer s, JsonObject json) {
        String subUserId = DeviceCloud.string(json, "sub_user_id");
        boolean member = isMember(s, subUserId);
        int type = json.has("type") ? json.get("type").getAsInt() : -1;
        String key = type == 0 ? "face_data_url" : type == 1 ? "voice_data" : null;
        String value = key == null ? null : DeviceCloud.string(json, key);
        if (!member || value == null || value.isEmpty()) {
            return resultField(PARAM_INVALID, null);
        }
        PROTECT.computeIfAbsent(s, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(subUserId, k -> new JsonObject()).addProperty(key, value);
        System.out.println("[stand-in] " + subUserId + " registered its " + (type == 0 ? "face" : "voiceprint"));
        return resultField(OK, null);
    }

    /** Whether the sub-user is the signed-in parent or a child of a family the parent created. */
    private static boolean isMember(StandInServer s, String subUserId) {
        boolean member = s.session != null && s.session.parentId.equals(subUserId);
        for (StandInServer.Family family : s.families) {
            for (StandInServer.Child child : family.children) {
                member |= family.creator == s.session && child.childId.equals(subUserId);
            }
        }
        for (java.util.List<JsonObject> registered : REGISTERED.getOrDefault(s, Map.of()).values()) {
            for (JsonObject item : registered) {
                member |= DeviceCloud.string(item, "sub_user_id").equals(subUserId)
                        && s.familyById(DeviceCloud.string(item, "family_id")).creator == s.session;
            }
        }
        return member;
    }

    /** The sub-accounts the app registered, per server: family id to the sub-accounts as listed. */
    private static final Map<StandInServer, Map<String, java.util.List<JsonObject>>> REGISTERED =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /**
     * A sub-account registered in a family the signed-in parent created, tied to one of its parents
     * (bind_to_user_id) when given, as the call contacts page does for a parent who has none; listed
     * from then on under a new sub user id.
     */
    private static String registSubAccount(StandInServer s, JsonObject json) {
        StandInServer.Family family = s.familyById(DeviceCloud.string(json, "family_id"));
        String boundTo = DeviceCloud.string(json, "bind_to_user_id");
        StandInServer.Account parent = s.accountById(boundTo);
        if (family == null || s.session == null || family.creator != s.session
                || (!boundTo.isEmpty() && (parent == null || !family.parents.contains(parent)))) {
            return resultField(PARAM_INVALID, null);
        }
        String subUserId = "SU" + (100000 + s.random.nextInt(900000));
        JsonObject item = new JsonObject();
        item.addProperty("sub_user_id", subUserId);
        item.addProperty("user_nickname", DeviceCloud.string(json, "nickname"));
        item.addProperty("user_icon_url", DeviceCloud.string(json, "icon"));
        item.addProperty("user_sex", DeviceCloud.string(json, "sex"));
        String[] born = DeviceCloud.string(json, "birthday").split("-");
        item.addProperty("user_birthday", born.length == 3 ? born[1] + "/" + born[2] + "/" + born[0] + " 00:00:00" : "01/01/0001 00:00:00");
        item.addProperty("user_type", json.has("user_type") ? json.get("user_type").getAsInt() : 1);
        item.addProperty("s2c_relation_desc", DeviceCloud.string(json, "s2c_relation_desc"));
        item.addProperty("family_id", family.familyId);
        if (parent != null) {
            item.addProperty("relation_parent_id", parent.parentId);
            item.addProperty("relation_parent_phone", parent.phone);
        }
        item.addProperty("creator_id", s.session.parentId);
        item.addProperty("create_source", 0);
        REGISTERED.computeIfAbsent(s, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(family.familyId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(item);
        return resultField(OK, "\"sub_user_id\":" + quote(subUserId));
    }

    /** What the app changed of a family member's sub-account, per server: sub user id to the fields as listed. */
    private static final Map<StandInServer, Map<String, JsonObject>> EDITED =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The member's sub-account as the app last changed it (user_nickname, user_icon_url, s2c_relation_desc); null when never. */
    public static JsonObject editedSubAccount(StandInServer s, String subUserId) {
        return EDITED.getOrDefault(s, Map.of()).get(subUserId);
    }

    /**
     * A family member's nickname, picture and relationship to the child (s2c_relation_desc), listed
     * from then on; a child's sex, birthday (yyyy-MM-dd) and grade too, as the parent assistant edits them.
     */
    private static String editSubAccount(StandInServer s, JsonObject json) {
        String subUserId = DeviceCloud.string(json, "sub_user_id");
        if (!isMember(s, subUserId)) {
            return resultField(PARAM_INVALID, null);
        }
        for (StandInServer.Family family : s.families) {
            for (StandInServer.Child child : family.children) {
                if (child.childId.equals(subUserId)) {
                    child.nickname = DeviceCloud.string(json, "nickname");
                    child.sex = DeviceCloud.string(json, "sex");
                    child.birthday = DeviceCloud.string(json, "birthday");
                    if (json.has("grade")) {
                        child.grade = json.get("grade").getAsInt();
                        child.gradeText = DeviceCloud.string(json, "grade_txt");
                    }
                    child.iconUrl = DeviceCloud.string(json, "icon");
                }
            }
        }
        JsonObject edited = EDITED.computeIfAbsent(s, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(subUserId, k -> new JsonObject());
        edited.addProperty("user_nickname", DeviceCloud.string(json, "nickname"));
        edited.addProperty("user_icon_url", DeviceCloud.string(json, "icon"));
        edited.addProperty("s2c_relation_desc", DeviceCloud.string(json, "s2c_relation_desc"));
        return resultField(OK, null);
    }

    /**
     * A command the cw robot carries out (DeviceFunctions.carryOut). map_create_start: the robot
     * starts mapping the home from its dock; its map info (8022) reads as being made (state 2) under a
     * new map id. It maps for MAPPING_MS, then its map is done (state 4, its picture served under
     * standin/cw_map/), with no virtual walls (8003), restricted zones (8004) or marked positions
     * (8005) on it yet, and it reports the changed keys to its binder (push 14003). map_virtual_walls:
     * the robot keeps the command's lines as its virtual walls (8003) and its quads as its restricted
     * zones (8004), and reports them to its binder.
     */
    static void carryOut(StandInServer s, StandInServer.Device device, String command, JsonObject data) {
        if (device.deviceId.startsWith("1196") && "map_virtual_walls".equals(command)) {
            device.state.put("8003", data.get("lines"));
            device.state.put("8004", data.get("quads"));
            DeviceFunctions.report(s, device, "8003", "8004");
            return;
        }
        if (!device.deviceId.startsWith("1196") || !"map_create_start".equals(command)) {
            return;
        }
        JsonObject map = new JsonObject();
        map.addProperty("map_url", "");
        map.addProperty("state", 2);
        long mapId = System.currentTimeMillis();
        map.addProperty("map_id", mapId);
        device.state.put("8022", map);
        System.out.println("[stand-in] device " + device.deviceId + " mapping the home");
        Thread mapping = new Thread(() -> {
            try {
                Thread.sleep(MAPPING_MS);
            } catch (InterruptedException e) {
                return;
            }
            JsonObject done = new JsonObject();
            done.addProperty("map_url", "https://files.sr.example/standin/cw_map/" + device.deviceId + "_" + mapId + ".png");
            done.addProperty("state", 4);
            done.addProperty("map_id", mapId);
            device.state.put("8022", done);
            for (String key : new String[]{"8003", "8004", "8005"}) {
                device.state.put(key, new JsonArray());
            }
            System.out.println("[stand-in] device " + device.deviceId + " map done: " + done);
            s.push(device.binderParentId, "{\"push_type\":14003,\"push_content\":{\"object_id\":" + quote(device.deviceId)
                    + ",\"key_list\":[\"8022\",\"8003\",\"8004\",\"8005\"]}}");
        });
        mapping.setDaemon(true);
        mapping.start();
    }

    /** How long the stand-in robot takes to map a home. */
    static final long MAPPING_MS = 3000;

    /**
     * The picture of a robot's map: one room (gray 31, the first region id the app reads) inside its
     * walls (gray 127), on empty floor (gray 0).
     */
    static byte[] mapPicture() throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                boolean wall = x == 10 || x == 49 || y == 5 || y == 34;
                boolean room = x > 10 && x < 49 && y > 5 && y < 34;
                int gray = wall && x >= 10 && x <= 49 && y >= 5 && y <= 34 ? 127 : room ? 31 : 0;
                image.setRGB(x, y, gray << 16 | gray << 8 | gray);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Where the stand-in J20 is: one place (its GPS fix), at the time it reports. */
    private static JsonObject j20Position(String deviceId, long timestamp) {
        JsonObject position = new JsonObject();
        position.addProperty("device_id", deviceId);
        position.addProperty("lat", 39.9087);
        position.addProperty("lon", 116.3975);
        position.addProperty("loc_type", 1);
        position.addProperty("accuracy", 20.0);
        position.addProperty("address", "Example Park, Gate 2");
        position.addProperty("timestamp", timestamp);
        return position;
    }
}
