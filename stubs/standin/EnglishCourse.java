// Stand-in for the English course service (the "tcarc" host, app/constants2/ApiEndpoints.tcarcUrl):
// a device's course arrangement, keyed by the device account the app names in its
// "device-third-user-id" header. A device whose product lists the English course tab has itself as
// its device account (device_sub_user_list), which is what the course tab checks an answer against.
// The level test's report (levelTest/uploadReport) and the plan that the set-plan screen creates or
// modifies (courseArrange/create, courseArrange/modify) are kept as sent and read back by
// courseArrange/status. Nothing is sold here: the course's purchase lock (hasPayLock) is always on.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.resultField;

final class EnglishCourse {
    static final int OK = 0, PARAM_INVALID = 11;
    /** Per device account: the level test's report and the plan, as the app sent them. */
    private static final Map<StandInServer, Map<String, JsonObject>> REPORTS = new ConcurrentHashMap<>();
    private static final Map<StandInServer, Map<String, JsonObject>> PLANS = new ConcurrentHashMap<>();

    private EnglishCourse() {
    }

    static void register(StandInServer s) {
        Map<String, JsonObject> reports = REPORTS.computeIfAbsent(s, k -> new ConcurrentHashMap<>());
        Map<String, JsonObject> plans = PLANS.computeIfAbsent(s, k -> new ConcurrentHashMap<>());
        s.route("courseArrange/status", r -> {
            String user = user(s, r);
            if (user == null) {
                return resultField(PARAM_INVALID, null);
            }
            JsonObject content = new JsonObject();
            JsonObject plan = plans.get(user);
            JsonObject report = plan != null ? plan : reports.get(user);
            content.addProperty("arrangementStatus", plan != null ? 1 : 0);
            content.addProperty("levelStatus", report != null ? 1 : 0);
            content.addProperty("hasPayLock", true);
            if (report != null) {
                for (Map.Entry<String, com.google.gson.JsonElement> e : report.entrySet()) {
                    content.add(e.getKey(), e.getValue());
                }
                for (String list : new String[]{"listenInfo", "speakInfo", "grammarInfo"}) {
                    if (!content.has(list) || content.get(list).isJsonNull()) {
                        content.add(list, new JsonArray());
                    }
                }
                if (plan == null) {
                    content.addProperty("hasCustomize", false);
                    content.addProperty("speed", 2);
                    content.addProperty("hasReminder", false);
                }
            }
            return resultField(OK, "\"content\":" + content);
        });
        s.route("levelTest/uploadReport", r -> store(s, r, reports));
        s.route("courseArrange/create", r -> {
            String user = user(s, r);
            if (user != null && plans.containsKey(user)) {
                return resultField(30021, null);
            }
            return store(s, r, plans);
        });
        s.route("courseArrange/modify", r -> {
            String user = user(s, r);
            if (user == null || !plans.containsKey(user)) {
                return resultField(PARAM_INVALID, null);
            }
            return store(s, r, plans);
        });
    }

    /** Keeps the request's body for its device account. */
    private static String store(StandInServer s, StandInServer.Request r, Map<String, JsonObject> into) {
        String user = user(s, r);
        if (user == null) {
            return resultField(PARAM_INVALID, null);
        }
        into.put(user, r.json != null ? r.json : JsonParser.parseString(r.params.getOrDefault("json_string", "{}")).getAsJsonObject());
        return resultField(OK, null);
    }

    /** The known, bound device that the request's device account names, or null. */
    private static String user(StandInServer s, StandInServer.Request r) {
        String user = r.headers.getFirst("device-third-user-id");
        StandInServer.Device device = user == null ? null : s.devices.get(user);
        return device == null || device.familyId == null ? null : user;
    }

    /** Lists the device as its own device account when its product has the English course tab. */
    static void addDeviceUser(StandInServer.Device device, JsonObject item) {
        try {
            JsonObject config = DeviceCloud.config(device.deviceId.substring(0, 4));
            if (config != null && config.getAsJsonArray("home_tab_list").toString().contains("\"home_tab_dandan_english\"")) {
                JsonObject user = new JsonObject();
                user.addProperty("sub_user_id", device.deviceId);
                user.addProperty("name", device.nickname);
                JsonArray list = new JsonArray();
                list.add(user);
                item.add("device_sub_user_list", list);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
