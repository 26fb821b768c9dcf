// Stand-in for the app's backend (the device cloud, content and sign-in services on the *.example hosts
// that app/constants2/ApiEndpoints names). Those servers are not rebuilt: this plain server on
// 127.0.0.1 answers the endpoints that the app's jobs call, in the shape that the app's parsers read
// ({"base":{"ret_code":N}} plus the fields each parser takes; the family and message-group parsers read
// a top-level "result" instead), from what the app sent and what earlier requests stored. Requests
// that name no account (the app config) are answered for the account last signed in. Every other path
// answers 404. The app reaches it through the one setting "sr.server"
// (com.obsalin.android.common.request.HttpClient).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
    /** ret_code values the app reads (app/constants2/ErrorMessages). */
    static final int OK = 0, PARAM_INVALID = 11, PHONE_REGISTERED = 2003, INVALID_SMS_CODE = 2004,
            ACCOUNT_OR_PASSWORD = 2005, USER_ID_NOT_EXIST = 2007, PHONE_UNREGISTERED = 2008;

    /** The protocol's keys and salts, as the app's UserController uses them. */
    private static final String PASSWORD_3DES_KEY = "PASSWORD_3DES_KEY_PLACEHOLDER";
    private static final String PASSWORD_SALT_1 = "PASSWORD_SALT_1_PLACEHOLDER";
    private static final String PHONE_KEY_A = "PHONE_KEY_A_PLACEHOLDER";
    private static final String PHONE_KEY_B = "PHONE_KEY_B_PLACEHOLDER";

    static final class Account {
        String parentId;
        String phone;
        String nickname;
        String password;
        String token;
        /** The head image's address (user/update_parent_icon; AccountCenter), "" until one is chosen. */
        String iconUrl = "";
        /** The sex code and birthday as set (user/update_parent_info; AccountCenter), null until set. */
        String sex;
        String birthday;
        /** The push id of the phone it signed in on last (push_did; PushCloud). */
        String pushDid;
        /** The app config (user/set_user_app_config), key to value, in the order set. */
        final Map<String, String> appConfig = new LinkedHashMap<>();
    }

    static final class Family {
        String familyId;
        String nickname;
        String descript;
        Account creator;
        final List<Child> children = new CopyOnWriteArrayList<>();
        /** Its parents in the order they joined (the creator first), the admins among them, their nicknames in it. */
        final List<Account> parents = new CopyOnWriteArrayList<>();
        final java.util.Set<Account> admins = ConcurrentHashMap.newKeySet();
        final Map<Account, String> nicknamesInFamily = new ConcurrentHashMap<>();
        String iconUrl = "";
    }

    /** A child account of a family; madeForDevice when a bind made it for its device. */
    static final class Child {
        String childId;
        String nickname;
        boolean madeForDevice;
        /** As the app sent them (family/update_child_*): sex code, birthday yyyy-MM-dd, grade, icon. */
        String sex = "0";
        String birthday;
        int grade = -1;
        String gradeText = "";
        String iconUrl = "";
    }

    /** A device of the cloud: made unbound; bound, it has a family and a member (boundTo). */
    static final class Device {
        String deviceId;
        String nickname = "";
        String familyId;
        String boundTo;
        String binderParentId;
        /** Bound to a child account (device/create_child_and_bind): that account lists it, its family does not. */
        boolean ofChildAccount;
        /** When it was first bound (its activation, "yyyy-MM-dd'T'HH:mm:ss"); its warranty runs a year from it. */
        String activeTime;
        /** Its settings and state, key to value, as the app sets and reads them. */
        final Map<String, JsonElement> state = new ConcurrentHashMap<>();
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final List<Family> families = new CopyOnWriteArrayList<>();
    /** The devices by id, bound or not. */
    final Map<String, Device> devices = new ConcurrentHashMap<>();
    private int childCount;
    /** The account last signed in (login or auto login), until it signs out. */
    volatile Account session;
    final SecureRandom random = new SecureRandom();
    private HttpServer server;
    /** The front of the one address: WebSocket paths (see WebSockets), everything else to the HTTP server. */
    final WebSockets sockets = new WebSockets();
    /** The base URL it answers on, once started (services that name their own address list it). */
    volatile String base;

    /**
     * Starts on a loopback address of its own, 127.x.y.z (another copy of the tests on this machine
     * has another, so the fixed ports of the stand-in devices on it are free), port 0: a free one;
     * returns the base URL for the "sr.server" setting.
     */
    public String start(int port) throws IOException {
        String host = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://" + host + ":" + sockets.start(host, port, server.getAddress().getPort());
        return base;
    }

    public void stop() {
        sockets.stop();
        if (server != null) {
            server.stop(0);
        }
    }

    /** The SMS code last sent to a phone (the log prints it too), or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** What the app sent: the method, the path, the query and form fields, a JSON body (else null) and the raw body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final JsonObject json;
        public final byte[] body;
        /** The request's headers (names as sent; looked up in any case). */
        public com.sun.net.httpserver.Headers headers = new com.sun.net.httpserver.Headers();

        Request(String method, String path, Map<String, String> params, JsonObject json, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.json = json;
            this.body = body;
        }
    }

    /** The answer of one path: a JSON string, or bytes (a served file); null answers 404. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** The answers by path end ("user/parent_login"); one ending in "/*" takes every path below it. */
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    public StandInServer() {
        route("user/parent_register_query_sms2", r -> querySms(r.params));
        route("user/parent_register", r -> register(r.params));
        route("user/parent_login", r -> login(r.params));
        route("user/parent_auto_login", r -> login(r.params));
        route("user/parent_logout", r -> {
            if (session != null && session.parentId.equals(r.params.get("parent_id"))) {
                session = null;
            }
            return result(OK, null);
        });
        route("user/get_user_app_config", r -> appConfig());
        route("user/set_user_app_config", r -> r.json == null ? null : setAppConfig(r.json));
        route("family/create_family", r -> createFamily(r.params));
        route("family/get_all_family_member_detail", r -> familyDetails(r.params));
        route("message/get_msg_group_list", r -> messageGroups(r.params));
        DeviceCloud.register(this);
        VoiceTrain.register(this);
        CwRobot.register(this);
        CodingStore.register(this);
        Grammar.register(this);
        PenCloud.register(this);
        Study.register(this);
        PushCloud.register(this);
        DeviceConnect.register(this);
        DeviceSettings.register(this);
        AccountCenter.register(this);
        DeviceFunctions.register(this);
        JieliCloud.register(this);
        FamilyCloud.register(this);
        ContentVoice.register(this);
        CallCwJ20.register(this);
        SpeechCloud.register(this);
        J20Asp.register(this);
        CwCreations.register(this);
        EnglishCourse.register(this);
    }

    /** Delivers a push payload to an account's app; the push path (PushCloud) sets it. */
    BiConsumer<String, String> pusher;

    /** Sends a push message (the JSON payload the app's push receiver reads) to the account's signed-in app. */
    public void push(String userId, String payload) {
        System.out.println("[stand-in] push to " + userId + ": " + payload);
        if (pusher != null) {
            pusher.accept(userId, payload);
        }
    }

    /** Registers the answer of the paths that end with the given end (see routes). */
    public void route(String pathEnd, Route route) {
        routes.put(pathEnd, route);
    }

    private Route routeOf(String path) {
        String best = null;
        for (String key : routes.keySet()) {
            boolean match = key.endsWith("/*") ? path.contains("/" + key.substring(0, key.length() - 1))
                    : path.endsWith("/" + key);
            if (match && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        byte[] bytes = readAll(exchange.getRequestBody());
        String raw = new String(bytes, StandardCharsets.UTF_8);
        // A PostWithJson request sends its JSON as the whole body.
        JsonObject json = null;
        if (raw.startsWith("{")) {
            try {
                json = JsonParser.parseString(raw).getAsJsonObject();
            } catch (RuntimeException e) {
                // not JSON after all
            }
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (json == null && (type == null || type.contains("x-www-form-urlencoded"))) {
            params.putAll(parseForm(raw));
        }
        Route route = routeOf(path);
        Object answer;
        try {
            Request request = new Request(exchange.getRequestMethod(), path, params, json, bytes);
            request.headers = exchange.getRequestHeaders();
            answer = route == null ? null : route.answer(request);
        } catch (Exception e) {
            e.printStackTrace();
            answer = null;
        }
        if (answer == null) {
            System.out.println("[stand-in] 404 " + exchange.getRequestMethod() + " " + path);
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + path + " -> "
                + (answer instanceof byte[] ? out.length + " bytes" : answer));
        exchange.getResponseHeaders().add("Content-Type", answer instanceof byte[] ? "application/octet-stream"
                : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private String querySms(Map<String, String> params) {
        String phone = decryptPhone(params.get("phone"), params.get("timestamp"));
        if (phone == null || phone.isEmpty()) {
            return result(PARAM_INVALID, null);
        }
        if (accounts.containsKey(phone)) {
            return result(PHONE_REGISTERED, null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return result(OK, null);
    }

    private String register(Map<String, String> params) {
        String phone = params.get("phone");
        String password = decrypt3Des(params.get("password_0"));
        if (phone == null || password == null || password.isEmpty()) {
            return result(PARAM_INVALID, null);
        }
        if (accounts.containsKey(phone)) {
            return result(PHONE_REGISTERED, null);
        }
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(params.get("sms_code"))) {
            return result(INVALID_SMS_CODE, null);
        }
        smsCodes.remove(phone);
        Account account = new Account();
        account.parentId = "P" + (100000 + accounts.size());
        account.phone = phone;
        account.nickname = params.getOrDefault("nickname", "");
        account.password = password;
        accounts.put(phone, account);
        return result(OK, null);
    }

    private String login(Map<String, String> params) {
        Account account = accounts.get(String.valueOf(params.get("phone")));
        if (account == null) {
            return result(PHONE_UNREGISTERED, null);
        }
        if (!sha1Hex(PASSWORD_SALT_1 + account.password).equals(params.get("password_1"))) {
            return result(ACCOUNT_OR_PASSWORD, null);
        }
        account.token = Long.toHexString(random.nextLong());
        account.pushDid = params.get("push_did");
        session = account;
        return result(OK, signInFields(account));
    }

    /** A sign-in answer's fields: the token and the account's parent_info as the app keeps it. */
    static String signInFields(Account account) {
        return "\"token\":" + quote(account.token) + ",\"idc\":\"\",\"parent_info\":{"
                + "\"parent_id\":" + quote(account.parentId) + ",\"parent_phone\":" + quote(account.phone)
                + ",\"parent_nickname\":" + quote(account.nickname) + ",\"parent_icon_url\":" + quote(account.iconUrl)
                + (account.sex == null ? "" : ",\"parent_sex\":" + quote(account.sex))
                + (account.birthday == null ? "" : ",\"parent_birthday\":" + quote(account.birthday))
                + ",\"token\":" + quote(account.token) + "}";
    }

    /** The signed-in account's app config as the parser reads it: data_list of {key, value}. */
    private String appConfig() {
        Account account = session;
        if (account == null) {
            return result(USER_ID_NOT_EXIST, null);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> entry : account.appConfig.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("key", entry.getKey());
            item.addProperty("value", entry.getValue());
            list.add(item);
        }
        return result(OK, "\"data_list\":" + list);
    }

    /** Stores each {key, value} of the sent data_list for the signed-in account. */
    private String setAppConfig(JsonObject json) {
        Account account = session;
        if (account == null) {
            return result(USER_ID_NOT_EXIST, null);
        }
        if (!json.has("data_list")) {
            return result(PARAM_INVALID, null);
        }
        for (JsonElement element : json.getAsJsonArray("data_list")) {
            JsonObject item = element.getAsJsonObject();
            account.appConfig.put(item.get("key").getAsString(), item.get("value").getAsString());
        }
        return result(OK, null);
    }

    Account accountById(String parentId) {
        for (Account account : accounts.values()) {
            if (account.parentId.equals(parentId)) {
                return account;
            }
        }
        return null;
    }

    Family familyById(String familyId) {
        for (Family family : families) {
            if (family.familyId.equals(familyId)) {
                return family;
            }
        }
        return null;
    }

    /** The families the account belongs to. */
    List<Family> familiesOf(Account account) {
        List<Family> list = new java.util.ArrayList<>();
        for (Family family : families) {
            if (family.parents.contains(account)) {
                list.add(family);
            }
        }
        return list;
    }

    List<Device> devicesOf(Family family) {
        List<Device> list = new java.util.ArrayList<>();
        for (Device device : devices.values()) {
            if (family.familyId.equals(device.familyId)) {
                list.add(device);
            }
        }
        list.sort(java.util.Comparator.comparing(d -> d.deviceId));
        return list;
    }

    synchronized Child addChild(Family family, String nickname) {
        Child child = new Child();
        child.childId = "C" + (100000 + childCount++);
        child.nickname = nickname;
        child.madeForDevice = true;
        family.children.add(child);
        return child;
    }

    /**
     * A new, unbound device of the product: its id is the product code and 12 hex digits, and is
     * also its bind code; the log prints it.
     */
    public String makeDevice(String productCode) {
        Device device = new Device();
        device.deviceId = productCode + String.format("%012X", random.nextLong() & 0xffffffffffffL);
        devices.put(device.deviceId, device);
        System.out.println("[stand-in] device made: " + device.deviceId + " (bind code " + device.deviceId + ")");
        return device.deviceId;
    }

    /** A device as the app's Device parser reads it. */
    JsonObject deviceJson(Device device) {
        JsonObject item = new JsonObject();
        item.addProperty("device_id", device.deviceId);
        item.addProperty("bind_state", device.familyId == null ? "0" : "1");
        item.addProperty("bind_nickname", device.nickname);
        item.addProperty("bind_parent_or_child_id", device.boundTo);
        item.addProperty("bind_family_id", device.familyId);
        item.addProperty("binder_parent_id", device.binderParentId);
        item.addProperty("sn", device.deviceId);
        item.addProperty("active_time", device.activeTime);
        for (String field : new String[]{"interest_tag_list", "address"}) {
            if (DeviceSettings.cloud(device).has(field)) {
                item.add(field, DeviceSettings.cloud(device).get(field));
            }
        }
        if (device.state.containsKey("device_bind_type")) {
            item.add("device_bind_type", device.state.get("device_bind_type"));
        }
        EnglishCourse.addDeviceUser(device, item);
        return item;
    }

    /** A new family whose creator (and only parent) is the sending account; answers its family_id. */
    private String createFamily(Map<String, String> params) {
        Account account = accountById(params.get("parent_id"));
        if (account == null) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        Family family = new Family();
        family.familyId = "F" + (100000 + families.size());
        family.nickname = params.getOrDefault("nickname", "");
        family.descript = params.getOrDefault("descript", "");
        family.creator = account;
        family.parents.add(account);
        families.add(family);
        return resultField(OK, "\"family_id\":" + quote(family.familyId));
    }

    /** The families the parent belongs to, with their parents, children and devices. */
    private String familyDetails(Map<String, String> params) {
        Account account = accountById(params.get("parent_or_child_id"));
        if (account == null) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        JsonArray list = new JsonArray();
        for (Family family : familiesOf(account)) {
            JsonObject item = familyJson(family);
            list.add(item);
        }
        return resultField(OK, "\"family_info_list\":" + list);
    }

    /** The family as the app reads it (see familyJson), or null: what the stand-in holds, for a test to read. */
    public JsonObject family(String familyId) {
        Family family = familyById(familyId);
        return family == null ? null : familyJson(family);
    }

    /** A family's summary, as the app's FamilyInfo reads it (family search, a device's family). */
    JsonObject familySummary(Family family) {
        JsonObject item = new JsonObject();
        item.addProperty("family_id", family.familyId);
        item.addProperty("family_nickname", family.nickname);
        item.addProperty("family_descript", family.descript);
        item.addProperty("family_icon_url", family.iconUrl);
        item.addProperty("family_type", 2);
        item.addProperty("creator_parent_id", family.creator.parentId);
        item.addProperty("creator_parent_nickname", family.creator.nickname);
        item.addProperty("creator_phone", family.creator.phone);
        item.addProperty("parent_count", family.parents.size());
        item.addProperty("child_count", family.children.size());
        item.addProperty("device_count", devicesOf(family).size());
        return item;
    }

    /** A family with its parents, children and devices, as the app's FamilyDetail parser reads it. */
    JsonObject familyJson(Family family) {
        Account account = family.creator;
        JsonArray parents = new JsonArray();
        for (Account member : family.parents) {
            JsonObject parent = new JsonObject();
            parent.addProperty("parent_id", member.parentId);
            parent.addProperty("parent_phone", member.phone);
            parent.addProperty("parent_nickname", member.nickname);
            parent.addProperty("parent_icon_url", member.iconUrl);
            parent.addProperty("parent_nickname_in_family", family.nicknamesInFamily.getOrDefault(member, ""));
            parent.addProperty("parent_role", member == family.creator ? "12" : family.admins.contains(member) ? "13" : "11");
            parents.add(parent);
        }
        JsonObject item = new JsonObject();
        item.addProperty("family_id", family.familyId);
        item.addProperty("family_nickname", family.nickname);
        item.addProperty("family_descript", family.descript);
        item.addProperty("creator_parent_id", account.parentId);
        item.addProperty("family_icon_url", family.iconUrl);
        // type 2: a family whose creator administers it (FamilyController.getAdminFamilies)
        item.addProperty("family_type", 2);
        item.addProperty("family_creator_nickname", account.nickname);
        item.add("parent_list", parents);
        JsonArray children = new JsonArray();
        for (Child child : family.children) {
            JsonObject c = new JsonObject();
            c.addProperty("child_id", child.childId);
            c.addProperty("child_nickname", child.nickname);
            c.addProperty("child_nickname_in_family", child.nickname);
            c.addProperty("child_sex", child.sex);
            if (child.birthday != null) {
                c.addProperty("child_birthday", child.birthday);
            }
            c.addProperty("child_icon_url", child.iconUrl);
            c.addProperty("grade", child.grade);
            children.add(c);
        }
        item.add("child_list", children);
        JsonArray deviceList = new JsonArray();
        for (Device device : devicesOf(family)) {
            if (!device.ofChildAccount) {
                deviceList.add(deviceJson(device));
            }
        }
        item.add("device_list", deviceList);
        return item;
    }

    /** The parent's message groups: each family has one, "MG" and the family's number (GroupChat reads the id after two characters). */
    private String messageGroups(Map<String, String> params) {
        Account account = accountById(params.get("parent_or_child_id"));
        if (account == null) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        JsonArray list = new JsonArray();
        for (Family family : familiesOf(account)) {
            JsonObject detail = familyJson(family);
            JsonObject group = new JsonObject();
            group.addProperty("msg_group_id", groupIdOf(family));
            group.addProperty("msg_group_name", family.nickname);
            group.add("msg_group_parent_list", detail.get("parent_list"));
            group.add("msg_group_child_list", detail.get("child_list"));
            JsonArray familyList = new JsonArray();
            familyList.add(detail);
            group.add("msg_group_family_list", familyList);
            list.add(group);
        }
        return resultField(OK, "\"msg_group_info_list\":" + list);
    }

    static String groupIdOf(Family family) {
        return "MG" + family.familyId.substring(1);
    }

    static String result(int retCode, String fields) {
        return "{\"base\":{\"ret_code\":" + retCode + "}" + (fields == null ? "" : "," + fields) + "}";
    }

    /** The family and message-group endpoints' form: a top-level "result" code. */
    static String resultField(int code, String fields) {
        return "{\"result\":" + code + (fields == null ? "" : "," + fields) + "}";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String decryptPhone(String base64, String timestamp) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(PHONE_KEY_B + timestamp), "AES"),
                    new IvParameterSpec(md5(PHONE_KEY_A + timestamp)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String decrypt3Des(String base64) {
        try {
            byte[] key = PASSWORD_3DES_KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)),
                    new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] md5(String s) throws Exception {
        return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    static String sha1Hex(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
