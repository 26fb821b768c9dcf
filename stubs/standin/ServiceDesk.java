// Stand-in for the after-sales service (the repair-order system behind the "back/..." paths of the
// config host, and the sign-in service's SMS check for a repair query): it keeps the repair orders
// the app submits (getFixOrderInfoNew.html, a signed JSON list) and answers the order queries by the
// account that made them (userCreateNo) or by the customer's phone. A query by another phone first
// sends an SMS code, printed in the log. Every product's config says that repair is open online
// (fx_suspend_info) and names the channel a device was bought through.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.StandInServer.INVALID_SMS_CODE;
import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.quote;
import static standin.StandInServer.result;

final class ServiceDesk {
    /** The key the app signs the order requests' content with (UserController). */
    private static final String ORDER_SIGN_KEY = "ORDER_SIGN_KEY_PLACEHOLDER";

    private ServiceDesk() {
    }

    static void register(StandInServer s) {
        List<JsonObject> orders = new CopyOnWriteArrayList<>();

        s.route("back/fixOrder/getFixOrderInfoNew.html", r -> {
            // The app escaped '%' and '+' in the signed content once more before sending it.
            String content = r.params.getOrDefault("content", "").replace("%2B", "+").replace("%25", "%");
            if (!signed(content, r.params.get("sign"))) {
                return "{\"isSucceed\":0,\"errorMsg\":\"sign error\"}";
            }
            for (JsonElement element : JsonParser.parseString(content).getAsJsonArray()) {
                JsonObject order = element.getAsJsonObject();
                order.addProperty("statusCode", 1);
                order.addProperty("statusName", "Submitted");
                order.addProperty("faultMemo", DeviceCloud.string(order, "faultDetail"));
                order.addProperty("cost", "0");
                orders.add(order);
                System.out.println("[stand-in] repair order " + DeviceCloud.string(order, "billNo") + " by "
                        + DeviceCloud.string(order, "userCreateNo"));
            }
            return "{\"isSucceed\":1}";
        });
        s.route("back/forvender/getOrderInfoForVender.do", r -> query(orders, r.params, false));
        s.route("back/forvender/orderListVender.do", r -> query(orders, r.params, true));

        s.route("helper/get_test_info", r -> {
            java.net.URI self = java.net.URI.create(s.base);
            JsonArray list = new JsonArray();
            list.add(testItem(1, "Service (HTTP)", "3", s.base + "/helper/ping"));
            list.add(testItem(2, "Service (TCP)", "1", "tcp://" + self.getHost() + ":" + self.getPort()));
            return StandInServer.resultField(OK, "\"info_list\":" + list);
        });
        s.route("helper/ping", r -> "{}");
        s.route("user/foms_order_query_sms", r -> {
            String phone = StandInServer.decryptPhone(r.params.get("phone"), r.params.get("timestamp"));
            if (phone == null || phone.isEmpty()) {
                return result(PARAM_INVALID, null);
            }
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.smsCodes.put(phone, code);
            System.out.println("[stand-in] SMS code for " + phone + ": " + code);
            return result(OK, null);
        });
        s.route("user/check_foms_order_query_sms_code", r -> {
            String phone = String.valueOf(r.params.get("phone"));
            String sent = s.smsCodes.get(phone);
            if (sent == null || !sent.equals(r.params.get("sms_code"))) {
                return result(INVALID_SMS_CODE, null);
            }
            s.smsCodes.remove(phone);
            return result(OK, null);
        });
    }

    /** The orders made by the content's userCreateNo (orByPhone: or whose customer has that phone). */
    private static String query(List<JsonObject> orders, java.util.Map<String, String> params, boolean orByPhone) {
        String content = params.getOrDefault("content", "");
        if (!signed(content, params.get("sign"))) {
            return "{\"code\":1,\"errorMsg\":" + quote("sign error") + "}";
        }
        String creator = DeviceCloud.string(JsonParser.parseString(content).getAsJsonObject(), "userCreateNo");
        JsonArray data = new JsonArray();
        for (JsonObject order : orders) {
            if (creator.equals(DeviceCloud.string(order, "userCreateNo"))
                    || orByPhone && creator.equals(DeviceCloud.string(order, "customerMobile"))) {
                data.add(order);
            }
        }
        return "{\"code\":0,\"data\":" + data + "}";
    }

    /**
     * The after-sales part of a product's config (DeviceConfig): repair is open online (suspend type
     * 2, from 2020 on, no hint) for every product of the data files, bought through one channel
     * that needs no order id.
     */
    static void afterSales(JsonObject config) throws java.io.IOException {
        if (!config.has("fx_suspend_info")) {
            JsonObject suspend = new JsonObject();
            JsonArray types = new JsonArray();
            for (JsonElement product : DeviceCloud.productList()) {
                types.add(DeviceCloud.string(product.getAsJsonObject(), "deviceid").substring(3));
            }
            suspend.add("device_types", types);
            suspend.addProperty("suspend_type", 2);
            suspend.addProperty("suspend_hint", "");
            suspend.addProperty("start_time", "2020-01-01 00:00:00");
            config.add("fx_suspend_info", suspend);
        }
        if (!config.has("purchase_channel_list")) {
            JsonObject channel = new JsonObject();
            channel.addProperty("name", "Online shop");
            channel.addProperty("support_exchange_replace_repair", 0);
            JsonArray channels = new JsonArray();
            channels.add(channel);
            config.add("purchase_channel_list", channels);
        }
    }

    private static JsonObject testItem(long id, String name, String type, String target) {
        JsonObject item = new JsonObject();
        item.addProperty("test_id", id);
        item.addProperty("name", name);
        item.addProperty("type", type);
        item.addProperty("target", target);
        JsonArray timeouts = new JsonArray();
        timeouts.add(3);
        item.add("timeouts", timeouts);
        item.addProperty("help_page", "");
        return item;
    }

    private static boolean signed(String content, String sign) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((content + ORDER_SIGN_KEY).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(md5).equals(sign);
        } catch (Exception e) {
            return false;
        }
    }
}
