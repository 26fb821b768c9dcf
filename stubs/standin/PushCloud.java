// Stand-in for the backend's push side and its message centre: it delivers StandInServer.push
// (userId, payload) to the app of the account's signed-in phone through the push service that the
// app registers with (the XPush client's server, com.iflytek.pushserver.PushServer), addressed by the
// device id the app reported (push_did at sign-in, user/UpdateDid). The payload is the JSON that
// the app's push receiver reads (push_type, push_content, push_title, push_desc); the types that the
// app handles when a shown notification arrives or is tapped go as notifications (the push client
// shows push_title and push_desc), all others as pass-through messages. Notices (notice, or the path
// "standin/push_notice") are kept for the account's message centre (push_message/get_msgs_by_userid)
// and pushed as type 17001.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.pushserver.PushServer;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import static standin.StandInServer.OK;
import static standin.StandInServer.USER_ID_NOT_EXIST;
import static standin.StandInServer.quote;
import static standin.StandInServer.result;

public final class PushCloud implements BiConsumer<String, String> {
    /** The app's id at the push service (the appId that the app's PushManager.initPush gives). */
    static final String APP_ID = "YOUR_PUSH_APP_ID";
    /** The push types that the app reads from a shown notification (on arrival or tap). */
    static final Set<Integer> NOTIFICATION_TYPES = Set.of(2001, 3001, 3002, 3003, 3004, 4002, 4003, 11001,
            14100, 17001, 18003, 18005, 19001, 20001);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** A notice of the message centre, as the app's PushMessage parser reads it, and when it was sent. */
    private static final class Notice {
        JsonObject json;
        long sentSeconds;
    }

    private final StandInServer s;
    private final Map<String, List<Notice>> notices = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    private PushCloud(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        PushCloud cloud = new PushCloud(s);
        s.pusher = cloud;
        s.route("user/UpdateDid", r -> {
            StandInServer.Account account = s.session;
            if (account == null) {
                return result(USER_ID_NOT_EXIST, null);
            }
            account.pushDid = r.params.get("push_did");
            return result(OK, null);
        });
        s.route("push_message/get_msgs_by_userid", r -> {
            StandInServer.Account account = s.session;
            if (account == null) {
                return result(USER_ID_NOT_EXIST, null);
            }
            long since = Long.parseLong(r.params.getOrDefault("last_time", "0"));
            JsonArray list = new JsonArray();
            for (Notice notice : cloud.notices.getOrDefault(account.parentId, List.of())) {
                if (notice.sentSeconds >= since) {
                    list.add(notice.json);
                }
            }
            return result(OK, "\"resultContent\":" + list);
        });
        s.route("standin/push_notice", r -> "{\"id\":" + notice(s, r.params.get("parent_id"), r.params.get("title"),
                r.params.get("description"), r.params.getOrDefault("acceptor_device_type", "")) + "}");
    }

    /**
     * A notice to the parent's app, for devices of the product codes named (comma separated): kept
     * for its message centre and pushed (type 17001). Returns its id.
     */
    public static int notice(StandInServer s, String parentId, String title, String description, String acceptorDeviceType) {
        PushCloud cloud = (PushCloud) s.pusher;
        LocalDateTime now = LocalDateTime.now();
        Notice notice = new Notice();
        notice.sentSeconds = System.currentTimeMillis() / 1000;
        notice.json = new JsonObject();
        int id = cloud.ids.incrementAndGet();
        notice.json.addProperty("id", id);
        notice.json.addProperty("title", title);
        notice.json.addProperty("description", description);
        notice.json.addProperty("img_url", "");
        notice.json.addProperty("push_time", now.format(TIME));
        notice.json.addProperty("out_effect_time", now.plusDays(30).format(TIME));
        notice.json.addProperty("acceptor_device_type", acceptorDeviceType);
        notice.json.addProperty("jump_type", 0);
        notice.json.addProperty("jump_url", "");
        notice.json.addProperty("need_popup", 0);
        notice.json.addProperty("msg_tips", title);
        cloud.notices.computeIfAbsent(parentId, k -> new CopyOnWriteArrayList<>()).add(notice);
        s.push(parentId, "{\"push_type\":17001,\"push_content\":{\"msg_id\":" + id + "},\"push_title\":" + quote(title)
                + ",\"push_desc\":" + quote(description) + "}");
        return id;
    }

    /** Delivers the payload to the phone on which the account is signed in, if any. */
    @Override
    public void accept(String userId, String payload) {
        StandInServer.Account account = s.accountById(userId);
        String did = account == null ? null : account.pushDid;
        if (account == null || account != s.session || did == null || did.isEmpty() || did.equals("0")) {
            System.out.println("[stand-in] push to " + userId + " not delivered: no phone signed in with a push id");
            return;
        }
        JsonObject json = JsonParser.parseString(payload).getAsJsonObject();
        boolean notification = NOTIFICATION_TYPES.contains(json.get("push_type").getAsInt());
        String msgId = "S" + ids.incrementAndGet();
        JsonObject message = new JsonObject();
        message.addProperty("msgId", msgId);
        message.addProperty("appid", APP_ID);
        message.addProperty("msgType", notification ? "notification" : "pass_through");
        message.addProperty("title", string(json.get("push_title")));
        message.addProperty("content", string(json.get("push_desc")));
        message.addProperty("extraContent", payload);
        boolean delivered = PushServer.send(did, APP_ID, msgId, message.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("[stand-in] push " + msgId + (notification ? " (notification)" : " (pass-through)")
                + (delivered ? " delivered to " : " not delivered, no connection of ") + did);
    }

    private static String string(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
