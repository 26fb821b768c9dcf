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

    private static final class Account {
        String parentId;
        String phone;
        String nickname;
        String password;
        String token;
        /** The app config (user/set_user_app_config), key to value, in the order set. */
        final Map<String, String> appConfig = new LinkedHashMap<>();
    }

    private static final class Family {
        String familyId;
        String nickname;
        String descript;
        Account creator;
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final List<Family> families = new CopyOnWriteArrayList<>();
    /** The account last signed in (login or auto login), until it signs out. */
    private volatile Account session;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** Starts on 127.0.0.1 (port 0: a free one) and returns the base URL for the "sr.server" setting. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The SMS code last sent to a phone (the log prints it too), or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String raw = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        // A PostWithJson request sends its JSON as the whole body.
        JsonObject json = raw.startsWith("{") ? JsonParser.parseString(raw).getAsJsonObject() : null;
        if (json == null) {
            params.putAll(parseForm(raw));
        }
        String body;
        if (path.endsWith("/user/parent_register_query_sms2")) {
            body = querySms(params);
        } else if (path.endsWith("/user/parent_register")) {
            body = register(params);
        } else if (path.endsWith("/user/parent_login") || path.endsWith("/user/parent_auto_login")) {
            body = login(params);
        } else if (path.endsWith("/user/parent_logout")) {
            if (session != null && session.parentId.equals(params.get("parent_id"))) {
                session = null;
            }
            body = result(OK, null);
        } else if (path.endsWith("/user/get_user_app_config")) {
            body = appConfig();
        } else if (path.endsWith("/user/set_user_app_config") && json != null) {
            body = setAppConfig(json);
        } else if (path.endsWith("/device/get_bind_device_list")) {
            body = deviceList(params);
        } else if (path.endsWith("/family/create_family")) {
            body = createFamily(params);
        } else if (path.endsWith("/family/get_all_family_member_detail")) {
            body = familyDetails(params);
        } else if (path.endsWith("/message/get_msg_group_list")) {
            body = messageGroups(params);
        } else {
            System.out.println("[stand-in] 404 " + exchange.getRequestMethod() + " " + path);
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + path + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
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
        session = account;
        String fields = "\"token\":" + quote(account.token) + ",\"idc\":\"\",\"parent_info\":{"
                + "\"parent_id\":" + quote(account.parentId) + ",\"parent_phone\":" + quote(account.phone)
                + ",\"parent_nickname\":" + quote(account.nickname) + ",\"token\":" + quote(account.token) + "}";
        return result(OK, fields);
    }

    /** The devices bound to the account: none can be bound here, so a known parent gets an empty list. */
    private String deviceList(Map<String, String> params) {
        if (accountById(params.get("parent_id")) == null) {
            return result(USER_ID_NOT_EXIST, null);
        }
        return result(OK, "\"device_list\":[]");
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

    private Account accountById(String parentId) {
        for (Account account : accounts.values()) {
            if (account.parentId.equals(parentId)) {
                return account;
            }
        }
        return null;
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
        families.add(family);
        return resultField(OK, "\"family_id\":" + quote(family.familyId));
    }

    /**
     * The families the parent belongs to, with their parents; no child or device can join here, so
     * their lists are empty.
     */
    private String familyDetails(Map<String, String> params) {
        Account account = accountById(params.get("parent_or_child_id"));
        if (account == null) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        JsonArray list = new JsonArray();
        for (Family family : families) {
            if (family.creator != account) {
                continue;
            }
            JsonObject parent = new JsonObject();
            parent.addProperty("parent_id", account.parentId);
            parent.addProperty("parent_phone", account.phone);
            parent.addProperty("parent_nickname", account.nickname);
            parent.addProperty("parent_role", "12");
            JsonArray parents = new JsonArray();
            parents.add(parent);
            JsonObject item = new JsonObject();
            item.addProperty("family_id", family.familyId);
            item.addProperty("family_nickname", family.nickname);
            item.addProperty("family_descript", family.descript);
            item.addProperty("creator_parent_id", account.parentId);
            item.addProperty("family_creator_nickname", account.nickname);
            item.add("parent_list", parents);
            item.add("child_list", new JsonArray());
            item.add("device_list", new JsonArray());
            list.add(item);
        }
        return resultField(OK, "\"family_info_list\":" + list);
    }

    /** The parent's message groups: none can be made here, so a known parent gets an empty list. */
    private String messageGroups(Map<String, String> params) {
        if (accountById(params.get("parent_or_child_id")) == null) {
            return resultField(USER_ID_NOT_EXIST, null);
        }
        return resultField(OK, "\"msg_group_info_list\":[]");
    }

    private static String result(int retCode, String fields) {
        return "{\"base\":{\"ret_code\":" + retCode + "}" + (fields == null ? "" : "," + fields) + "}";
    }

    /** The family and message-group endpoints' form: a top-level "result" code. */
    private static String resultField(int code, String fields) {
        return "{\"result\":" + code + (fields == null ? "" : "," + fields) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String decryptPhone(String base64, String timestamp) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(PHONE_KEY_B + timestamp), "AES"),
                    new IvParameterSpec(md5(PHONE_KEY_A + timestamp)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String decrypt3Des(String base64) {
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

    private static String sha1Hex(String s) {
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
