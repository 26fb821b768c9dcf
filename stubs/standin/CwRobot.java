// Stand-in for the child-watch robot's own service (https://cw-robot.kidsapi.example/app/..., which
// the "sr.server" setting brings here; it answers {"code":200,"msg":...,"data":...}): the robot's
// schedules and reminders (app/schedule/*, app/task/check_task), its messages
// (app/message/getDeviceMessageList, updateMessageId, resetUnreadCount) and its patrol pictures
// (app/patrolPicture/page, app/deletePicture/<ids>, served under standin/cw_picture/), the robot's
// child's profile (app/getCwInfo) and love-value rank (app/rank/heart), and the child's parenting
// checklist and capacity assessments (app/thing/list, app/capacity/list; none held), and the check of a
// family member's reading for a voiceprint (app/voiceprint/check: an MP3 of a second at least). The robot is
// the signed-in parent's child-watch robot. The stand-in robot patrols when a person at it starts a
// patrol (the path "standin/cw_patrol?device_id=ID"): it takes a picture of the room it is in,
// leaves a patrol message (type 3) and tells its binder (push 19001).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static standin.StandInServer.quote;

final class CwRobot {
    /** The service's codes: 200 done, 10002 a parameter is wrong, 10004 no such device. */
    static final int DONE = 200, PARAM_WRONG = 10002, NO_DEVICE = 10004;
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** What the robot keeps: its schedules, its patrol pictures and its messages, newest last. */
    private static final class Robot {
        final List<JsonObject> schedules = new CopyOnWriteArrayList<>();
        final List<JsonObject> pictures = new CopyOnWriteArrayList<>();
        final List<JsonObject> messages = new CopyOnWriteArrayList<>();
        /** The newest message id the app has taken, per parent. */
        final Map<String, Long> taken = new ConcurrentHashMap<>();
    }

    private final Map<String, Robot> robots = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100);

    private CwRobot() {
    }

    static void register(StandInServer s) {
        CwRobot c = new CwRobot();
        s.route("app/schedule/list", r -> {
            Robot robot = c.robot(s);
            return robot == null ? answer(NO_DEVICE, null) : answer(DONE, array(robot.schedules));
        });
        // a family member's reading for a voiceprint (the MP3 in Base64): one of a second at least is taken
        s.route("app/voiceprint/check", r -> {
            byte[] audio;
            try {
                audio = java.util.Base64.getDecoder().decode(r.json == null ? "" : DeviceCloud.string(r.json, "audio"));
            } catch (IllegalArgumentException e) {
                return answer(PARAM_WRONG, null);
            }
            return c.robot(s) == null ? answer(NO_DEVICE, null)
                    : audio.length == 0 ? answer(PARAM_WRONG, null)
                    : mp3Seconds(audio) < 1 ? answer(AUDIO_TOO_SHORT, null) : answer(DONE, null);
        });
        s.route("app/task/check_task", r -> {
            Robot robot = c.robot(s);
            return robot == null ? answer(NO_DEVICE, null) : answer(DONE, new com.google.gson.JsonPrimitive(!robot.schedules.isEmpty()));
        });
        s.route("app/getCwInfo", r -> {
            StandInServer.Device device = c.named(s, r);
            StandInServer.Child child = device == null ? null : c.childOf(s, device);
            if (child == null) {
                return answer(NO_DEVICE, null);
            }
            // the robot's child as the service shows it: nothing earned yet (no coins, growth, trips or likes held)
            JsonObject profile = new JsonObject();
            profile.addProperty("userId", Integer.parseInt(child.childId.substring(1)));
            profile.addProperty("userName", child.nickname);
            profile.addProperty("avatar", child.iconUrl);
            profile.addProperty("eggCoin", 0);
            profile.addProperty("growth", 0);
            profile.addProperty("itinerary", 0);
            profile.addProperty("likeCount", 0);
            return answer(DONE, profile);
        });
        s.route("app/rank/heart", r -> {
            StandInServer.Device device = c.named(s, r);
            if (device == null || c.childOf(s, device) == null) {
                return answer(NO_DEVICE, null);
            }
            // the robot's love value (no meals or hearts held: 0) and its place among the service's robots
            long above = s.devices.values().stream().filter(other -> other.deviceId.startsWith("1196") && other.familyId != null
                    && c.heart(other) > c.heart(device)).count();
            JsonObject rating = new JsonObject();
            rating.addProperty("rank", String.valueOf(above + 1));
            rating.addProperty("value", String.valueOf(c.heart(device)));
            rating.addProperty("biasFood", 0);
            rating.addProperty("snack", 0);
            rating.addProperty("healthPairing", 0);
            return answer(DONE, rating);
        });
        // a child's parenting checklist (things) and capacity assessments: the service holds none, an empty list
        s.route("app/thing/list", r -> c.ownChild(s, r.json) ? answer(DONE, emptyGroup()) : answer(PARAM_WRONG, null));
        s.route("app/capacity/list", r -> c.ownChild(s, r.json) ? answer(DONE, emptyGroup()) : answer(PARAM_WRONG, null));
        s.route("app/schedule/add", r -> {
            Robot robot = c.robot(s);
            if (robot == null || r.json == null) {
                return answer(robot == null ? NO_DEVICE : PARAM_WRONG, null);
            }
            JsonObject schedule = r.json.deepCopy();
            schedule.addProperty("scheduleId", c.ids.incrementAndGet());
            schedule.addProperty("openStatus", "1");
            // a schedule that does not repeat (week 0) runs on the day it was added
            boolean once = schedule.has("week") && schedule.get("week").getAsInt() == 0;
            if (once) {
                schedule.addProperty("scheduleDate", LocalDateTime.now().toLocalDate().toString());
            } else {
                schedule.add("scheduleDate", com.google.gson.JsonNull.INSTANCE);
            }
            robot.schedules.add(schedule);
            System.out.println("[stand-in] cw robot schedule added: " + schedule);
            JsonObject data = new JsonObject();
            data.add("scheduleId", schedule.get("scheduleId"));
            data.add("scheduleDate", schedule.get("scheduleDate"));
            data.add("openStatus", schedule.get("openStatus"));
            return answer(DONE, data);
        });
        s.route("app/schedule/change", r -> {
            JsonObject schedule = r.json == null ? null : c.schedule(s, r.json.get("scheduleId"));
            if (schedule == null) {
                return answer(PARAM_WRONG, null);
            }
            schedule.add("openStatus", r.json.get("openStatus"));
            return answer(DONE, null);
        });
        s.route("app/schedule/delete/*", r -> {
            Robot robot = c.robot(s);
            JsonObject schedule = c.schedule(s, new com.google.gson.JsonPrimitive(r.path.substring(r.path.lastIndexOf('/') + 1)));
            if (schedule == null) {
                return answer(PARAM_WRONG, null);
            }
            robot.schedules.remove(schedule);
            return answer(DONE, null);
        });
        s.route("app/patrolPicture/page", r -> {
            Robot robot = c.robot(s);
            if (robot == null || r.json == null) {
                return answer(robot == null ? NO_DEVICE : PARAM_WRONG, null);
            }
            long below = r.json.has("pictureId") ? r.json.get("pictureId").getAsLong() : -1;
            int size = r.json.has("size") ? r.json.get("size").getAsInt() : 10;
            JsonArray page = new JsonArray();
            for (int i = robot.pictures.size() - 1; i >= 0 && page.size() < size; i--) {
                JsonObject picture = robot.pictures.get(i);
                if (below < 0 || picture.get("pictureId").getAsLong() < below) {
                    page.add(picture);
                }
            }
            return answer(DONE, page);
        });
        s.route("app/deletePicture/*", r -> {
            Robot robot = c.robot(s);
            if (robot == null) {
                return answer(NO_DEVICE, null);
            }
            for (String id : r.path.substring(r.path.lastIndexOf('/') + 1).split(",")) {
                robot.pictures.removeIf(picture -> picture.get("pictureId").getAsString().equals(id));
            }
            return answer(DONE, null);
        });
        s.route("standin/cw_picture/*", r -> {
            for (Robot robot : c.robots.values()) {
                for (JsonObject picture : robot.pictures) {
                    if (picture.get("pictureUrl").getAsString().endsWith(r.path.substring(r.path.lastIndexOf('/')))) {
                        return CallCwJ20.mapPicture();
                    }
                }
            }
            return null;
        });
        s.route("app/message/getDeviceMessageList", r -> {
            if (s.session == null || r.json == null || !r.json.has("deviceInfoList")) {
                return answer(PARAM_WRONG, null);
            }
            JsonArray data = new JsonArray();
            for (JsonElement element : r.json.getAsJsonArray("deviceInfoList")) {
                String deviceId = DeviceCloud.string(element.getAsJsonObject(), "deviceId");
                Robot robot = c.robots.get(deviceId);
                JsonArray list = new JsonArray();
                long taken = robot == null ? 0 : robot.taken.getOrDefault(s.session.parentId, 0L);
                for (JsonObject message : robot == null ? List.<JsonObject>of() : robot.messages) {
                    if (message.get("messageId").getAsLong() > taken) {
                        list.add(message);
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("deviceId", deviceId);
                item.add("messageList", list);
                data.add(item);
            }
            return answer(DONE, data);
        });
        s.route("app/message/updateMessageId", r -> {
            Robot robot = r.json == null ? null : c.robots.get(DeviceCloud.string(r.json, "deviceId"));
            if (robot == null || s.session == null) {
                return answer(PARAM_WRONG, null);
            }
            robot.taken.put(s.session.parentId, r.json.get("messageId").getAsLong());
            return answer(DONE, null);
        });
        // The parent's unread robot messages read at once (the message centre): each robot of its
        // families counts its messages up to the newest as taken by the parent.
        s.route("app/message/resetUnreadCount", r -> {
            StandInServer.Account account = r.json == null ? null : s.accountById(DeviceCloud.string(r.json, "appUserId"));
            if (account == null || account != s.session) {
                return answer(PARAM_WRONG, null);
            }
            for (StandInServer.Family family : s.familiesOf(account)) {
                for (StandInServer.Device device : s.devicesOf(family)) {
                    Robot robot = c.robots.get(device.deviceId);
                    if (robot != null && !robot.messages.isEmpty()) {
                        robot.taken.put(account.parentId, robot.messages.get(robot.messages.size() - 1).get("messageId").getAsLong());
                    }
                }
            }
            return answer(DONE, null);
        });
        s.route("standin/cw_patrol", r -> {
            StandInServer.Device device = s.devices.get(String.valueOf(r.params.get("device_id")));
            if (device == null || device.familyId == null || !device.deviceId.startsWith("1196")) {
                return null;
            }
            JsonObject picture = c.patrol(device);
            s.push(device.binderParentId, "{\"push_type\":19001,\"push_content\":{\"device_id\":" + quote(device.deviceId)
                    + ",\"type\":3},\"push_title\":\"Patrol\",\"push_desc\":" + quote("The robot patrolled: " + picture.get("location").getAsString()) + "}");
            return answer(DONE, picture);
        });
    }

    /** The robot patrols: a picture of the room it is in (its map's room, else its dock) and a patrol message. */
    private JsonObject patrol(StandInServer.Device device) {
        Robot robot = robots.computeIfAbsent(device.deviceId, k -> new Robot());
        String now = LocalDateTime.now().format(MINUTE);
        JsonObject picture = new JsonObject();
        long id = ids.incrementAndGet();
        picture.addProperty("pictureId", id);
        picture.addProperty("pictureUrl", "https://cw-robot.kidsapi.example/standin/cw_picture/" + device.deviceId + "_" + id + ".png");
        picture.addProperty("location", device.state.containsKey("8022") ? "Living room" : "Dock");
        picture.addProperty("createTime", now);
        robot.pictures.add(picture);
        JsonObject message = new JsonObject();
        message.addProperty("messageId", ids.incrementAndGet());
        message.addProperty("content", "Patrol picture: " + picture.get("location").getAsString());
        message.addProperty("messageType", 3);
        message.addProperty("typeDesc", "Patrol");
        message.addProperty("createTime", now);
        message.addProperty("isRead", false);
        message.addProperty("deviceId", device.deviceId);
        robot.messages.add(message);
        System.out.println("[stand-in] cw robot " + device.deviceId + " patrolled: " + picture);
        return picture;
    }

    /** The signed-in parent's child-watch robot (the service knows the app's user by its token), else null. */
    private Robot robot(StandInServer s) {
        if (s.session == null) {
            return null;
        }
        for (StandInServer.Device device : s.devices.values()) {
            if (device.deviceId.startsWith("1196") && device.familyId != null && s.session.parentId.equals(device.binderParentId)) {
                return robots.computeIfAbsent(device.deviceId, k -> new Robot());
            }
        }
        return null;
    }

    /** The cw robot the request names (its deviceId header), else the signed-in parent's robot; null if none. */
    private StandInServer.Device named(StandInServer s, StandInServer.Request r) {
        String id = r.headers.getFirst("deviceId");
        if (id == null) {
            for (StandInServer.Device device : s.devices.values()) {
                if (s.session != null && device.deviceId.startsWith("1196") && device.familyId != null && s.session.parentId.equals(device.binderParentId)) {
                    return device;
                }
            }
            return null;
        }
        StandInServer.Device device = s.devices.get(id);
        return device == null || !device.deviceId.startsWith("1196") ? null : device;
    }

    /** The child a robot is bound to, if the robot is in one of the signed-in parent's families; else null. */
    private StandInServer.Child childOf(StandInServer s, StandInServer.Device device) {
        StandInServer.Family family = s.familyById(device.familyId);
        if (family == null || s.session == null || !s.familiesOf(s.session).contains(family)) {
            return null;
        }
        for (StandInServer.Child child : family.children) {
            if (child.childId.equals(device.boundTo)) {
                return child;
            }
        }
        return null;
    }

    /** Whether the request's childId is a child of one of the signed-in parent's families. */
    private boolean ownChild(StandInServer s, JsonObject json) {
        if (s.session == null || json == null || !json.has("childId")) {
            return false;
        }
        String childId = json.get("childId").getAsString();
        return s.familiesOf(s.session).stream().anyMatch(family -> family.children.stream().anyMatch(child -> child.childId.equals(childId)));
    }

    /** A robot's love value: the hearts it was given (none are held by this stand-in). */
    private int heart(StandInServer.Device device) {
        return 0;
    }

    private static JsonObject emptyGroup() {
        JsonObject group = new JsonObject();
        group.add("list", new JsonArray());
        return group;
    }

    private JsonObject schedule(StandInServer s, JsonElement id) {
        Robot robot = robot(s);
        for (JsonObject schedule : robot == null ? List.<JsonObject>of() : robot.schedules) {
            if (id != null && schedule.get("scheduleId").getAsString().equals(id.getAsString())) {
                return schedule;
            }
        }
        return null;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** The voiceprint service's code for a reading too short to take a voiceprint from. */
    static final int AUDIO_TOO_SHORT = 27002;

    /** The length in seconds of an MP3 (its Layer III frames, after an ID3 tag); 0 when it holds none. */
    static double mp3Seconds(byte[] mp3) {
        int at = mp3.length > 10 && mp3[0] == 'I' && mp3[1] == 'D' && mp3[2] == '3'
                ? 10 + ((mp3[6] & 0x7f) << 21 | (mp3[7] & 0x7f) << 14 | (mp3[8] & 0x7f) << 7 | (mp3[9] & 0x7f)) : 0;
        int[][] rates = {{11025, 12000, 8000}, null, {22050, 24000, 16000}, {44100, 48000, 32000}};
        int[] mpeg1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] mpeg2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        double seconds = 0;
        while (at + 4 <= mp3.length) {
            int version = (mp3[at + 1] >> 3) & 3, bitrate = (mp3[at + 2] >> 4) & 15, rate = (mp3[at + 2] >> 2) & 3;
            if ((mp3[at] & 0xff) != 0xff || (mp3[at + 1] & 0xe0) != 0xe0 || ((mp3[at + 1] >> 1) & 3) != 1
                    || version == 1 || bitrate == 0 || bitrate == 15 || rate == 3) {
                at++;
                continue;
            }
            int sampleRate = rates[version][rate], samples = version == 3 ? 1152 : 576;
            int kbps = (version == 3 ? mpeg1 : mpeg2)[bitrate];
            seconds += (double) samples / sampleRate;
            at += samples / 8 * kbps * 1000 / sampleRate + ((mp3[at + 2] >> 1) & 1);
        }
        return seconds;
    }

    static String answer(int code, JsonElement data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(code == DONE ? "success" : "failed")
                + (data == null ? "" : ",\"data\":" + data) + "}";
    }
}
