// Stand-in for the device cloud's settings and state part (device/get_device_state,
// device/change_device_setting, device/command/<id>), with the device's study account, its warranty,
// its warnings, its address (and the map service's regions), its interest tags (with its child's sex and
// birthday) and its IoT (SIM) card.
// A plain stand-in device keeps in its state map (Device.state, key to value) what its product file
// names ("device_state": its lamps, its apps) and the values the app sets, and answers them when asked;
// it carries out a command by keeping its value under the command's name (the names the app reads
// the device's switches under; set_time holds the clock setting), and reports the keys that a setting
// or a command changed to its binder (push 14003, DeviceFunctions.report). A bound device is online
// ("is_online") until a person switches it off (switchPower); a device raises a warning by
// raiseWarning. What the cloud keeps besides the state is in CLOUD.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import java.util.Map;

import static standin.DeviceCloud.DEVICE_UNKNOWN;
import static standin.DeviceCloud.string;
import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.quote;
import static standin.StandInServer.result;

public final class DeviceSettings {
    /** The device cloud's code for "the device is offline" (ErrorMessages CODE_DEVICE_OFFLINE). */
    static final int DEVICE_OFFLINE = -93005;

    private DeviceSettings() {
    }

    static void register(StandInServer s) {
        s.route("device/get_device_state", r -> r.json == null ? null : state(s, r.json));
        s.route("device/change_device_setting", r -> r.json == null ? null : change(s, r.json));
        s.route("device/command/*", r -> r.json == null ? null : command(s, r.json));
        s.route("subUserAccount/get_device_login_user", r -> {
            StandInServer.Device device = bound(s, r.params.get("device_id"));
            return device == null ? result(DEVICE_UNKNOWN, null)
                    : result(OK, "\"login_user_name\":" + quote(loginUser(s, device)));
        });
        s.route("device/get_all_tag_list", r -> bound(s, r.params.get("device_id")) == null ? result(DEVICE_UNKNOWN, null)
                : result(OK, "\"tag_list\":" + catalog().get("tag_list")));
        s.route("device/update_interest_tag_list_and_child_info", r -> {
            StandInServer.Device device = r.json == null ? null : bound(s, string(r.json, "device_id"));
            if (device == null) {
                return r.json == null ? null : result(DEVICE_UNKNOWN, null);
            }
            cloud(device).add("interest_tag_list", r.json.has("interest_tag_list") ? r.json.get("interest_tag_list") : new JsonArray());
            // the child the device is bound to takes the sex code and the birthday (yyyy-MM-dd) sent with them
            StandInServer.Family family = s.familyById(device.familyId);
            String sex = string(r.json, "sex");
            String birthday = string(r.json, "birthday");
            if (family != null) {
                for (StandInServer.Child child : family.children) {
                    if (child.childId.equals(device.boundTo)) {
                        child.sex = sex.isEmpty() ? child.sex : sex;
                        child.birthday = birthday.isEmpty() ? child.birthday : birthday;
                    }
                }
            }
            return result(OK, null);
        });
        // the content service's tags of the device (answers {"statusCode":2000,"returnValue":...})
        s.route("app/v3/device/group/tags", r -> status(catalog().get("group_tags")));
        s.route("app/v3/device/select_tags", r -> {
            StandInServer.Device device = bound(s, r.params.get("deviceId"));
            JsonElement tags = device == null ? null : cloud(device).get("content_tags");
            return device == null ? status(null) : status(tags == null ? new JsonArray() : tags);
        });
        s.route("app/v3/device/update_tags", r -> {
            StandInServer.Device device = bound(s, r.params.get("deviceId"));
            if (device == null) {
                return status(null);
            }
            JsonArray tags = new JsonArray();
            for (String tag : r.params.getOrDefault("tags", "").split(",")) {
                if (!tag.isEmpty()) {
                    tags.add(tag);
                }
            }
            cloud(device).add("content_tags", tags);
            return status(new JsonArray());
        });
        s.route("DfcSvc/get_warning_list", r -> {
            StandInServer.Device device = bound(s, r.params.get("device_id"));
            return device == null ? result(DEVICE_UNKNOWN, null) : result(OK, "\"warning_list\":" + warnings(device, r.params));
        });
        // the map service's regions, one level below the one named (the country when none is)
        s.route("v3/config/district", r -> {
            JsonObject region = findRegion(JsonParser.parseString(Files.readString(Paths.get("stubs", "standin", "districts.json"),
                    StandardCharsets.UTF_8)).getAsJsonObject(), r.params.get("keywords"));
            JsonArray districts = new JsonArray();
            if (region != null) {
                JsonObject level = region.deepCopy();
                for (JsonElement child : level.getAsJsonArray("districts")) {
                    child.getAsJsonObject().add("districts", new JsonArray());
                }
                districts.add(level);
            }
            return "{\"status\":\"1\",\"districts\":" + districts + "}";
        });
        s.route("device/update_address", r -> {
            StandInServer.Device device = r.json == null ? null : bound(s, string(r.json, "device_id"));
            if (device == null) {
                return r.json == null ? null : result(DEVICE_UNKNOWN, null);
            }
            if (!r.json.has("address") || !r.json.get("address").isJsonObject()) {
                return result(PARAM_INVALID, null);
            }
            cloud(device).add("address", r.json.get("address"));
            return result(OK, null);
        });
        s.route("helper/GetDeviceActivateInfo", r -> {
            StandInServer.Device device = bound(s, r.params.get("device_id"));
            if (device == null || device.activeTime == null) {
                return result(DEVICE_UNKNOWN, null);
            }
            java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
            java.time.LocalDateTime active = java.time.LocalDateTime.parse(device.activeTime, format);
            return result(OK, "\"activate_date\":" + quote(device.activeTime)
                    + ",\"expire_time\":" + quote(active.plusYears(1).format(format)));
        });
        // the IoT (SIM) card in the device: its number, made from the device id, and its end, a year
        // from the device's first bind (answers {"result":0,...})
        s.route("device/GetIotCardInfo", r -> {
            StandInServer.Device device = bound(s, r.params.get("device_id"));
            if (device == null || device.activeTime == null) {
                return StandInServer.resultField(DEVICE_UNKNOWN, null);
            }
            String iccid = "8986" + String.format("%016d", Long.parseLong(device.deviceId.substring(4), 16) % 10000000000000000L);
            return StandInServer.resultField(OK, "\"iccid\":" + quote(iccid) + ",\"expiry_date\":"
                    + quote(java.time.LocalDate.parse(device.activeTime.substring(0, 10)).plusYears(1).toString()));
        });
    }

    /** The interest tags the cloud offers (a plain data file beside this one). */
    static JsonObject catalog() throws java.io.IOException {
        return JsonParser.parseString(Files.readString(Paths.get("stubs", "standin", "interest_tags.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The region of the name (the tree's root when none is named), else null. */
    private static JsonObject findRegion(JsonObject region, String name) {
        if (name == null || name.isEmpty() || name.equals(string(region, "name"))) {
            return region;
        }
        for (JsonElement child : region.getAsJsonArray("districts")) {
            JsonObject found = findRegion(child.getAsJsonObject(), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The content service's answer: a status code and, when it went well, the returned value. */
    static String status(JsonElement value) {
        return DeviceFunctions.status(value == null ? 4000 : 2000, value);
    }

    /**
     * The warnings the device raised (kept under "warnings", newest last): the latest page, or those
     * after (direction 1) or before (-1) the one named.
     */
    private static JsonArray warnings(StandInServer.Device device, Map<String, String> params) {
        JsonElement kept = cloud(device).get("warnings");
        JsonArray all = kept == null ? new JsonArray() : kept.getAsJsonArray();
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            if (string(all.get(i).getAsJsonObject(), "warning_id").equals(params.getOrDefault("warning_id", ""))) {
                at = i;
            }
        }
        String direction = params.getOrDefault("direction", "0");
        JsonArray out = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            if (at < 0 || direction.equals("0") || (direction.equals("1") ? i > at : i < at)) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    /** The one signed in on the device's study account: the child it is bound to. */
    private static String loginUser(StandInServer s, StandInServer.Device device) {
        StandInServer.Family family = s.familyById(device.familyId);
        if (family != null) {
            for (StandInServer.Child child : family.children) {
                if (child.childId.equals(device.boundTo)) {
                    return child.nickname;
                }
            }
        }
        return "";
    }

    /** The bound device the request names, else null; a device first seen reports what it runs. */
    static StandInServer.Device bound(StandInServer s, String deviceId) {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        if (device == null || device.familyId == null) {
            return null;
        }
        if (!device.state.containsKey("current_app")) {
            // at its home screen, which anything may interrupt; warnings all day
            JsonObject home = JsonParser.parseString("{\"can_disturb\":1,\"describe\":\"At home\",\"app_name\":\"Home\","
                    + "\"is_need_disturb_hint\":0,\"pkg_name\":\"home\"}").getAsJsonObject();
            put(device, "real_time_state", home);
            put(device, "warning_time", JsonParser.parseString("{\"startHour\":0,\"endHour\":24}"));
            // three free places for the networks it may join
            put(device, "wifi_list", JsonParser.parseString("[{\"ssid\":\" \",\"password\":\" \",\"type\":0},"
                    + "{\"ssid\":\" \",\"password\":\" \",\"type\":0},{\"ssid\":\" \",\"password\":\" \",\"type\":0}]"));
            put(device, "current_app", home);
            CallCwJ20.firstSeen(device);
            productState(device);
        }
        return device;
    }

    /** What a device of its product reports from the start: its product file's "device_state" (its lamps, its apps). */
    private static void productState(StandInServer.Device device) {
        try {
            java.nio.file.Path file = DeviceCloud.PRODUCTS.resolve(device.deviceId.substring(0, 4) + ".json");
            JsonObject data = Files.exists(file) ? JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject() : null;
            if (data != null && data.has("device_state")) {
                for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("device_state").entrySet()) {
                    put(device, entry.getKey(), entry.getValue());
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The values of the keys asked (all the device holds when none is named), and whether it is online. */
    private static String state(StandInServer s, JsonObject json) {
        StandInServer.Device device = bound(s, string(json, "device_id"));
        if (device == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        JsonArray keys = json.has("key_list") ? json.getAsJsonArray("key_list") : new JsonArray();
        JsonArray list = new JsonArray();
        if (keys.size() == 0) {
            for (Map.Entry<String, JsonElement> entry : device.state.entrySet()) {
                list.add(record(device, entry.getKey(), entry.getValue()));
            }
        } else {
            for (JsonElement key : keys) {
                JsonElement value = device.state.get(key.getAsString());
                if (value != null) {
                    list.add(record(device, key.getAsString(), value));
                }
            }
        }
        boolean off = cloud(device).has("switched_off");
        return result(OK, "\"is_online\":" + (off ? 0 : 1) + ",\"value_list\":" + list);
    }

    private static JsonObject record(StandInServer.Device device, String key, JsonElement value) {
        JsonObject item = new JsonObject();
        item.addProperty("object_id", device.deviceId);
        item.addProperty("key", key);
        // a device on Wi-Fi (3501, from its product file) is off it while switched off
        item.add("value", "3501".equals(key) && cloud(device).has("switched_off") ? new JsonPrimitive(0) : value);
        // the device reports its state: it is the setter of what it reports
        item.addProperty("setter_id", device.deviceId);
        String time = SET_TIMES.get(device.deviceId + "/" + key);
        if (time != null) {
            item.addProperty("set_time", time);
        }
        return item;
    }

    /** What the cloud keeps about each device besides its state (its warnings, address, interest tags), by device id. */
    private static final Map<String, JsonObject> CLOUD = new java.util.concurrent.ConcurrentHashMap<>();

    static JsonObject cloud(StandInServer.Device device) {
        return CLOUD.computeIfAbsent(device.deviceId, id -> new JsonObject());
    }

    /** When each value was set (device id/key to an ISO 8601 time), as the records tell it. */
    private static final Map<String, String> SET_TIMES = new java.util.concurrent.ConcurrentHashMap<>();

    private static void put(StandInServer.Device device, String key, JsonElement value) {
        device.state.put(key, value);
        SET_TIMES.put(device.deviceId + "/" + key, java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
    }

    /** Keeps each sent {key, value} in the device's state, and reports the keys whose value changed. */
    private static String change(StandInServer s, JsonObject json) {
        StandInServer.Device device = bound(s, string(json, "device_id"));
        if (device == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        if (!json.has("value_list") || !json.get("value_list").isJsonArray()) {
            return result(PARAM_INVALID, null);
        }
        java.util.List<String> changed = new java.util.ArrayList<>();
        for (JsonElement element : json.getAsJsonArray("value_list")) {
            JsonObject item = element.getAsJsonObject();
            DeviceFunctions.kept(s, device, string(item, "key"), item.get("value"));
            if (!item.get("value").equals(device.state.get(string(item, "key")))) {
                changed.add(string(item, "key"));
            }
            put(device, string(item, "key"), item.get("value"));
            System.out.println("[stand-in] device " + device.deviceId + " set " + string(item, "key") + " = " + item.get("value"));
        }
        if (!changed.isEmpty()) {
            DeviceFunctions.report(s, device, changed.toArray(new String[0]));
        }
        return result(OK, null);
    }

    /**
     * The device carries out the command: it keeps the command's data (its "value" when that is all
     * it holds) under the command's name; a setting command (a lone "value") it reports when its value
     * changed, any other command is no setting and is not reported back; switched off, it takes none.
     */
    private static String command(StandInServer s, JsonObject json) {
        StandInServer.Device device = bound(s, string(json, "device_id"));
        if (device == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        if (cloud(device).has("switched_off")) {
            return result(DEVICE_OFFLINE, null);
        }
        String command = string(json, "command");
        if (command.isEmpty()) {
            return result(PARAM_INVALID, null);
        }
        JsonObject data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : new JsonObject();
        JsonElement value = data.size() == 1 && data.has("value") ? data.get("value") : data;
        boolean changed = !value.equals(device.state.get(command));
        put(device, command, value);
        DeviceFunctions.carryOut(s, device, command, data);
        if (changed && value != data) {
            DeviceFunctions.report(s, device, command);
        }
        return result(OK, null);
    }

    /** A person switches the device off (it leaves the network) or on again. */
    public static void switchPower(StandInServer s, String deviceId, boolean on) {
        StandInServer.Device device = s.devices.get(deviceId);
        if (on) {
            cloud(device).remove("switched_off");
        } else {
            cloud(device).addProperty("switched_off", true);
        }
        System.out.println("[stand-in] device " + deviceId + " switched " + (on ? "on" : "off"));
    }

    /**
     * The device raises a warning (a text one, type 1) now; the cloud keeps it in its warning list.
     * Its id is printed in the log.
     */
    public static void raiseWarning(StandInServer s, String deviceId, String text) {
        StandInServer.Device device = s.devices.get(deviceId);
        JsonElement kept = cloud(device).get("warnings");
        JsonArray all = kept == null ? new JsonArray() : kept.getAsJsonArray();
        JsonObject warning = new JsonObject();
        warning.addProperty("warning_id", deviceId + "-" + (all.size() + 1));
        warning.addProperty("event_type", "warning");
        warning.addProperty("time", java.time.LocalDateTime.now().withNano(0).toString());
        warning.addProperty("data", text);
        warning.addProperty("type", 1);
        all.add(warning);
        cloud(device).add("warnings", all);
        System.out.println("[stand-in] device " + deviceId + " raised warning " + warning);
    }

    /** What the stand-in device holds under the key (JSON text; null when nothing), as a person reads it off the device. */
    public static String value(StandInServer s, String deviceId, String key) {
        StandInServer.Device device = s.devices.get(deviceId);
        JsonElement value = device == null ? null : "nickname".equals(key) ? new JsonPrimitive(device.nickname)
                : device.state.containsKey(key) ? device.state.get(key) : cloud(device).get(key);
        return value == null ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
