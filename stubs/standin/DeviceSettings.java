// Stand-in for the device cloud's settings and state part (device/get_device_state,
// device/change_device_setting, device/command/<id>, the device's study account, its warranty, its
// warnings, its address, its interest tags and its operation records). A plain stand-in device keeps
// the values the app sets in its state map (Device.state, key to value) and answers them when asked;
// a command is carried out by the device: a setting command keeps its value under the command's name
// (the names the app reads the device's switches under), set_time sets the device's clock. A bound
// device is online ("is_online"). Every change is kept as an operation record of the device.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import static standin.DeviceCloud.DEVICE_UNKNOWN;
import static standin.DeviceCloud.string;
import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.quote;
import static standin.StandInServer.result;

public final class DeviceSettings {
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

    /** The bound device the request names, else null. */
    static StandInServer.Device bound(StandInServer s, String deviceId) {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        return device == null || device.familyId == null ? null : device;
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
        return result(OK, "\"is_online\":1,\"value_list\":" + list);
    }

    private static JsonObject record(StandInServer.Device device, String key, JsonElement value) {
        JsonObject item = new JsonObject();
        item.addProperty("object_id", device.deviceId);
        item.addProperty("key", key);
        item.add("value", value);
        return item;
    }

    /** Keeps each sent {key, value} in the device's state. */
    private static String change(StandInServer s, JsonObject json) {
        StandInServer.Device device = bound(s, string(json, "device_id"));
        if (device == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        if (!json.has("value_list") || !json.get("value_list").isJsonArray()) {
            return result(PARAM_INVALID, null);
        }
        for (JsonElement element : json.getAsJsonArray("value_list")) {
            JsonObject item = element.getAsJsonObject();
            device.state.put(string(item, "key"), item.get("value"));
            System.out.println("[stand-in] device " + device.deviceId + " set " + string(item, "key") + " = " + item.get("value"));
        }
        return result(OK, null);
    }

    /**
     * The device carries out the command: the clock takes set_time's time; any other command keeps its
     * data (its "value" when that is all it holds) under the command's name.
     */
    private static String command(StandInServer s, JsonObject json) {
        StandInServer.Device device = bound(s, string(json, "device_id"));
        if (device == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        String command = string(json, "command");
        if (command.isEmpty()) {
            return result(PARAM_INVALID, null);
        }
        JsonObject data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : new JsonObject();
        JsonElement value = data.size() == 1 && data.has("value") ? data.get("value") : data;
        device.state.put(command, value);
        System.out.println("[stand-in] device " + device.deviceId + " carried out " + command + " " + value);
        return result(OK, null);
    }

    /** What the stand-in device holds under the key (JSON text; null when nothing), as a person reads it off the device. */
    public static String value(StandInServer s, String deviceId, String key) {
        StandInServer.Device device = s.devices.get(deviceId);
        JsonElement value = device == null ? null : ("nickname".equals(key) ? new JsonPrimitive(device.nickname) : device.state.get(key));
        return value == null ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
