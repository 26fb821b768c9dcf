// Stand-in for the device cloud's first part (devices, their binding, and the product configs):
// a device exists here before it is bound, as a made device would (makeDevice, or the path
// "standin/make_device?product=CODE"; its id, which is also its bind code, is printed in the log).
// Binding it by that id puts it in the family the app names, bound to the child the app names (or,
// when the app names none, to a child account that the bind makes for it); unbinding removes it.
// Product configs come from the plain data files in stubs/standin/products/ (CODE.json; none.json
// is the config of an account without a device).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.USER_ID_NOT_EXIST;
import static standin.StandInServer.quote;
import static standin.StandInServer.result;
import static standin.StandInServer.resultField;

final class DeviceCloud {
    /** The app's code for "the device is unknown" (app_get_device_info_failed). */
    static final int DEVICE_UNKNOWN = 4006;
    static final Path PRODUCTS = Paths.get("stubs", "standin", "products");

    private DeviceCloud() {
    }

    static void register(StandInServer s) {
        s.route("standin/make_device", r -> {
            return "{\"device_id\":" + quote(s.makeDevice(r.params.getOrDefault("product", "1201"))) + "}";
        });
        s.route("Soft/GetToyAllConfig", r -> {
            JsonObject config = config(r.params.getOrDefault("product_code", ""));
            return config == null ? null : result(OK, "\"config\":" + config);
        });
        s.route("Soft/GetToyConfigBatch", r -> result(OK, "\"product_list\":" + productList()));
        // Operation contents (banners, ads) for a device, then for its product: the stand-in holds none,
        // so both answer without an "operation_list" (Discover asked them at each load and showed a 404).
        s.route("Soft/GetOperationConfigForDev", r -> result(OK, null));
        s.route("Soft/GetOperationConfig", r -> result(OK, null));
        s.route("family/query_family_with_device_id", r -> queryFamily(s, r.params.get("device_id")));
        s.route("device/update_device_bind_info", r -> r.json == null ? null : bind(s, r.json));
        s.route("device/unbind_and_delete_child", r -> r.json == null ? null : unbind(s, r.json));
        // A device's bind details (the app keeps them as "device_info"): the device as the bind list
        // gives it, with the family it is bound in.
        s.route("device/get_device_bind_info", r -> {
            StandInServer.Device device = s.devices.get(String.valueOf(r.params.get("device_id")));
            if (device == null) {
                return result(DEVICE_UNKNOWN, null);
            }
            JsonObject info = s.deviceJson(device);
            StandInServer.Family family = s.familyById(device.familyId);
            if (family != null) {
                info.addProperty("family_nickname", family.nickname);
                info.addProperty("family_creator_id", family.creator.parentId);
            }
            String fields = info.toString();
            return result(OK, fields.substring(1, fields.length() - 1));
        });
        s.route("device/get_bind_device_list", r -> {
            StandInServer.Account account = s.accountById(r.params.get("parent_id"));
            if (account == null) {
                return result(USER_ID_NOT_EXIST, null);
            }
            JsonArray list = new JsonArray();
            for (StandInServer.Family family : s.familiesOf(account)) {
                for (StandInServer.Device device : s.devicesOf(family)) {
                    list.add(s.deviceJson(device));
                }
            }
            return result(OK, "\"device_list\":" + list);
        });
    }

    /** The product's config as the app reads it (product_list entries carry productcontent as a string). */
    static JsonObject config(String productCode) throws IOException {
        Path file = PRODUCTS.resolve((productCode.isEmpty() ? "none" : productCode) + ".json");
        if (!Files.exists(file)) {
            return null;
        }
        JsonObject data = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject config = data.getAsJsonObject("config");
        JsonArray products = new JsonArray();
        if (data.has("product")) {
            products.add(productEntry(productCode, data.getAsJsonObject("product")));
        }
        config.add("product_list", products);
        ServiceDesk.afterSales(config);
        return config;
    }

    private static JsonObject productEntry(String productCode, JsonObject product) {
        JsonObject entry = new JsonObject();
        entry.addProperty("deviceid", "v1_" + productCode);
        entry.addProperty("productcontent", product.toString());
        return entry;
    }

    /** Every product of the data files, in the order of their codes. */
    static JsonArray productList() throws IOException {
        JsonArray list = new JsonArray();
        try (var files = Files.list(PRODUCTS)) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                String code = file.getFileName().toString().replace(".json", "");
                if (!code.equals("none")) {
                    JsonObject data = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
                    list.add(productEntry(code, data.getAsJsonObject("product")));
                }
            }
        }
        return list;
    }

    /** Whether the device exists, and the family it is bound to (family_info), as the bind screens read it. */
    private static String queryFamily(StandInServer s, String deviceId) {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        if (device == null) {
            return resultField(DEVICE_UNKNOWN, null);
        }
        StandInServer.Family family = s.familyById(device.familyId);
        JsonObject info = family == null ? null : s.familySummary(family);
        return resultField(OK, "\"cannot_replace_bind\":" + (family != null) + ",\"family_info\":" + info
                + ",\"device_nick_name\":" + quote(device.nickname));
    }

    /**
     * Binds the device to the family and to the member named (a new child account of the family
     * when none is named); with only a nickname, renames it.
     */
    private static String bind(StandInServer s, JsonObject json) {
        StandInServer.Device device = s.devices.get(string(json, "device_id"));
        if (device == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        String familyId = string(json, "bind_family_id");
        if (familyId.isEmpty()) {
            if (json.has("bind_nickname") && device.familyId != null) {
                device.nickname = string(json, "bind_nickname");
                return result(OK, "\"device_id\":" + quote(device.deviceId));
            }
            return result(PARAM_INVALID, null);
        }
        StandInServer.Family family = s.familyById(familyId);
        StandInServer.Account binder = s.session;
        if (family == null || binder == null) {
            return result(PARAM_INVALID, null);
        }
        if (json.has("bind_nickname")) {
            device.nickname = string(json, "bind_nickname");
        }
        String member = string(json, "bind_parent_or_child_id");
        if (member.isEmpty()) {
            member = s.addChild(family, json.has("bind_nickname") ? string(json, "bind_nickname") : device.nickname).childId;
        }
        if (device.activeTime == null) {
            device.activeTime = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
        }
        device.familyId = family.familyId;
        device.boundTo = member;
        device.ofChildAccount = false;
        device.binderParentId = binder.parentId;
        System.out.println("[stand-in] device " + device.deviceId + " bound to " + member + " in " + family.familyId);
        return result(OK, "\"device_id\":" + quote(device.deviceId));
    }

    private static String unbind(StandInServer s, JsonObject json) {
        StandInServer.Device device = s.devices.get(string(json, "device_id"));
        if (device == null || device.familyId == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        StandInServer.Family family = s.familyById(device.familyId);
        if (family != null && device.boundTo != null) {
            // a child that another device is still bound to stays, with that device
            family.children.removeIf(child -> child.childId.equals(device.boundTo) && child.madeForDevice
                    && s.devices.values().stream().noneMatch(other -> other != device && child.childId.equals(other.boundTo)));
        }
        device.familyId = null;
        device.boundTo = null;
        device.binderParentId = null;
        device.ofChildAccount = false;
        return result(OK, null);
    }

    static String string(JsonObject json, String field) {
        JsonElement value = json.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
