// Stand-in for the device cloud's part in connecting a device to Wi-Fi and binding it afterwards:
// the network status a device reports under the net id of the QR code it read
// (device/getDeviceNetworkStatus, from the state of StandInDevice), and binding a device to a new
// child account of the family (device/create_child_and_bind: listed with that account, not in the
// family's devices); the account's child accounts with their devices (family/get_family_member_single)
// are FamilyCloud's.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.quote;
import static standin.StandInServer.result;

final class DeviceConnect {
    private DeviceConnect() {
    }

    static void register(StandInServer s) {
        s.route("device/getDeviceNetworkStatus", r -> networkStatus(s, r.params.get("net_id")));
        s.route("device/create_child_and_bind", r -> r.json == null ? null : createChildAndBind(s, r.json));
    }

    /** network_status 1 with the device's id once a device came online under the net id, else 0. */
    private static String networkStatus(StandInServer s, String netId) {
        if (netId == null || netId.isEmpty()) {
            return result(PARAM_INVALID, null);
        }
        for (StandInServer.Device device : s.devices.values()) {
            JsonElement id = device.state.get("net_id");
            if (id != null && id.getAsString().equals(netId) && device.state.containsKey("online")) {
                return result(OK, "\"network_status\":1,\"device_id\":" + quote(device.deviceId));
            }
        }
        return result(OK, "\"network_status\":0,\"device_id\":\"\"");
    }

    /**
     * Binds the device to the child account that bind_parent_or_child_info names (child_id) in a
     * family of the signed-in account; without one, makes a child account of its nickname in the
     * account's first family and binds the device to it.
     */
    private static String createChildAndBind(StandInServer s, JsonObject json) {
        StandInServer.Device device = s.devices.get(DeviceCloud.string(json, "device_id"));
        if (device == null) {
            return result(DeviceCloud.DEVICE_UNKNOWN, null);
        }
        StandInServer.Account binder = s.session;
        if (binder == null || s.familiesOf(binder).isEmpty()) {
            return result(PARAM_INVALID, null);
        }
        JsonObject info = json.has("bind_parent_or_child_info") && json.get("bind_parent_or_child_info").isJsonObject()
                ? json.getAsJsonObject("bind_parent_or_child_info") : new JsonObject();
        String childId = DeviceCloud.string(info, "child_id");
        StandInServer.Family family = null;
        StandInServer.Child child = null;
        for (StandInServer.Family each : s.familiesOf(binder)) {
            for (StandInServer.Child c : each.children) {
                if (c.childId.equals(childId)) {
                    family = each;
                    child = c;
                }
            }
        }
        if (child == null) {
            family = s.familiesOf(binder).get(0);
            String nickname = DeviceCloud.string(info, "child_nickname");
            child = s.addChild(family, nickname.isEmpty() ? device.nickname : nickname);
            child.madeForDevice = false;
        }
        device.familyId = family.familyId;
        device.boundTo = child.childId;
        device.ofChildAccount = true;
        device.binderParentId = binder.parentId;
        System.out.println("[stand-in] device " + device.deviceId + " bound to child " + child.childId + " in " + family.familyId);
        return result(OK, "\"device_id\":" + quote(device.deviceId));
    }
}
