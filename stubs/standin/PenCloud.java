// Stand-in for the pens' real-time display at the device cloud: what a pen shows (its real-time
// keys, 53…) comes in by the path standin/pen_display?device_id=ID&key=53…&value=V, as the pen
// reporting it; the pen keeps it in its state and the cloud passes it through to its binder's app
// (push 13001), whose pen page hands it to its H5 page.
package standin;

import static standin.StandInServer.quote;

import com.google.gson.JsonPrimitive;

final class PenCloud {
    private PenCloud() {
    }

    static void register(StandInServer s) {
        s.route("standin/pen_display", r -> {
            StandInServer.Device device = s.devices.get(String.valueOf(r.params.get("device_id")));
            String key = r.params.getOrDefault("key", "");
            String value = r.params.getOrDefault("value", "");
            if (device == null || device.binderParentId == null || !key.startsWith("53")) {
                return null;
            }
            device.state.put(key, new JsonPrimitive(value));
            s.push(device.binderParentId, "{\"push_type\":13001,\"push_content\":{\"object_id\":" + quote(device.deviceId)
                    + ",\"key\":" + quote(key) + ",\"value\":" + quote(value) + "}}");
            return "{\"result\":0}";
        });
    }
}
