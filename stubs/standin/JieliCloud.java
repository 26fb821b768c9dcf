// Stand-in for the device cloud's part for Bluetooth speakers (JieLi, device_bind_type 1): binding a
// speaker by its id or bind code (device/bind_device_by_code), which the app sends once its
// handshake with the speaker passed. The speaker is bound to the signed-in parent, in the parent's
// first family (it is no child's device), and is listed from then on with bind type 1. The speaker
// itself is JieliSpeaker.
package standin;

import com.google.gson.JsonPrimitive;

import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.USER_ID_NOT_EXIST;
import static standin.StandInServer.quote;
import static standin.StandInServer.result;

final class JieliCloud {
    /** The app's code for "the device is bound already" (ErrorMessages.CODE_DEVICE_HAS_BEEN_BOUND). */
    static final int BOUND_BY_OTHERS = 4012;

    private JieliCloud() {
    }

    static void register(StandInServer s) {
        s.route("device/bind_device_by_code", r -> {
            StandInServer.Account account = s.session;
            if (account == null) {
                return result(USER_ID_NOT_EXIST, null);
            }
            StandInServer.Device device = s.devices.get(String.valueOf(r.params.get("device_id_or_bind_code")));
            if (device == null) {
                return result(DeviceCloud.DEVICE_UNKNOWN, null);
            }
            if (device.binderParentId != null && !device.binderParentId.equals(account.parentId)) {
                return result(BOUND_BY_OTHERS, null);
            }
            java.util.List<StandInServer.Family> families = s.familiesOf(account);
            if (families.isEmpty()) {
                return result(PARAM_INVALID, null);
            }
            device.familyId = families.get(0).familyId;
            device.boundTo = account.parentId;
            device.binderParentId = account.parentId;
            device.state.put("device_bind_type", new JsonPrimitive(1));
            System.out.println("[stand-in] speaker " + device.deviceId + " bound to " + account.parentId);
            return result(OK, "\"device_id\":" + quote(device.deviceId));
        });
    }
}
