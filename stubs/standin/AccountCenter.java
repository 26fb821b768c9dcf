// Stand-in for the account centre of the sign-in service (the "user/*" paths beyond sign-up and
// sign-in) and the app's release service ("Soft/GetVersion"): resetting a password by an SMS code,
// changing the password and the phone number, the profile (nickname, sex, birthday, head image,
// served back under "standin/parent_icon/ID"; a system face is the plain image app/system_parent_face.png), the music and album collections, and the messages
// the backend sends an account ("standin/send_message?to=PHONE&title=T&description=D", as its
// operators would; kept and pushed by PushCloud, whose push_message/get_msgs_by_userid lists them). The app's release
// that the service offers is the plain data file stubs/standin/app/version.json until a newer
// release is published ("standin/publish_version?code=N&name=X", as the maker would publish one).
// WeChat sign-in: the WeChat service's auth code names a WeChat user (its udid is "wx_" and the code);
// an unbound udid answers 2020, and bind_wechat binds it to the account of the phone (an account
// that does not exist yet is made). SMS codes are printed in the log. Answers come from what the app sent and earlier requests stored.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.ACCOUNT_OR_PASSWORD;
import static standin.StandInServer.INVALID_SMS_CODE;
import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.PHONE_REGISTERED;
import static standin.StandInServer.PHONE_UNREGISTERED;
import static standin.StandInServer.USER_ID_NOT_EXIST;
import static standin.StandInServer.quote;
import static standin.StandInServer.result;

final class AccountCenter {
    static final Path VERSION = Paths.get("stubs", "standin", "app", "version.json");
    static final Path SYSTEM_FACE = Paths.get("stubs", "standin", "app", "system_parent_face.png");
    /** The app's code for "this WeChat user is bound to no account" (UserLoginOrRegisterActivity). */
    static final int WECHAT_UNBOUND = 2020;

    private AccountCenter() {
    }

    static void register(StandInServer s) {
        // Per account (parent id): the head image, the collections.
        Map<String, byte[]> icons = new ConcurrentHashMap<>();
        Map<String, JsonArray> songs = new ConcurrentHashMap<>();
        Map<String, JsonArray> albums = new ConcurrentHashMap<>();
        JsonObject[] published = new JsonObject[1];
        ServiceDesk.register(s);

        s.route("user/reset_parent_password_query_sms2", r -> {
            String phone = StandInServer.decryptPhone(r.params.get("phone"), r.params.get("timestamp"));
            if (phone == null || phone.isEmpty()) {
                return result(PARAM_INVALID, null);
            }
            return s.accounts.containsKey(phone) ? sendSms(s, phone) : result(PHONE_UNREGISTERED, null);
        });
        s.route("user/reset_parent_password", r -> {
            StandInServer.Account account = s.accounts.get(String.valueOf(r.params.get("phone")));
            if (account == null) {
                return result(PHONE_UNREGISTERED, null);
            }
            String password = StandInServer.decrypt3Des(r.params.get("new_password_0"));
            if (password == null || password.isEmpty()) {
                return result(PARAM_INVALID, null);
            }
            if (!takeSms(s, account.phone, r.params.get("sms_code"))) {
                return result(INVALID_SMS_CODE, null);
            }
            account.password = password;
            return result(OK, null);
        });
        // The app sends the SHA-1 of the old password (UserController.requestModifyParentPassword).
        s.route("user/modify_parent_password", r -> {
            StandInServer.Account account = s.accountById(r.params.get("parent_id"));
            if (account == null) {
                return result(USER_ID_NOT_EXIST, null);
            }
            String password = StandInServer.decrypt3Des(r.params.get("new_password_0"));
            if (password == null || password.isEmpty()) {
                return result(PARAM_INVALID, null);
            }
            if (!StandInServer.sha1Hex(account.password).equals(r.params.get("old_password_1"))) {
                return result(ACCOUNT_OR_PASSWORD, null);
            }
            account.password = password;
            return result(OK, null);
        });
        s.route("user/update_parent_phone_query_sms2", r -> {
            String phone = StandInServer.decryptPhone(r.params.get("phone"), r.params.get("timestamp"));
            if (phone == null || phone.isEmpty()) {
                return result(PARAM_INVALID, null);
            }
            if (s.accountById(r.params.get("parent_id")) == null) {
                return result(USER_ID_NOT_EXIST, null);
            }
            return s.accounts.containsKey(phone) ? result(PHONE_REGISTERED, null) : sendSms(s, phone);
        });
        s.route("user/update_parent_phone", r -> {
            StandInServer.Account account = s.accountById(r.params.get("parent_id"));
            String phone = r.params.get("phone");
            if (account == null) {
                return result(USER_ID_NOT_EXIST, null);
            }
            if (phone == null || phone.isEmpty()) {
                return result(PARAM_INVALID, null);
            }
            if (s.accounts.containsKey(phone)) {
                return result(PHONE_REGISTERED, null);
            }
            if (!takeSms(s, phone, r.params.get("sms_code"))) {
                return result(INVALID_SMS_CODE, null);
            }
            s.accounts.remove(account.phone);
            account.phone = phone;
            s.accounts.put(phone, account);
            return result(OK, null);
        });
        s.route("user/update_parent_info", r -> {
            StandInServer.Account account = s.accountById(r.params.get("parent_id"));
            if (account == null) {
                return result(USER_ID_NOT_EXIST, null);
            }
            account.nickname = r.params.getOrDefault("nickname", account.nickname);
            account.sex = r.params.getOrDefault("sex", "0");
            account.birthday = r.params.getOrDefault("birthday", account.birthday);
            return result(OK, null);
        });
        // icon_type 1: one of the app's system faces (icon_index); 2: an image of the user's (icon_data).
        s.route("user/update_parent_icon", r -> {
            StandInServer.Account account = s.accountById(r.params.get("parent_id"));
            if (account == null) {
                return result(USER_ID_NOT_EXIST, null);
            }
            String url;
            if ("1".equals(r.params.get("icon_type"))) {
                url = System.getProperty("sr.server", "") + "/standin/system_parent_face/" + r.params.get("icon_index") + ".png";
            } else {
                byte[] image;
                try {
                    image = Base64.getDecoder().decode(r.params.getOrDefault("icon_data", ""));
                } catch (IllegalArgumentException e) {
                    return result(PARAM_INVALID, null);
                }
                if (image.length == 0) {
                    return result(PARAM_INVALID, null);
                }
                icons.put(account.parentId, image);
                url = System.getProperty("sr.server", "") + "/standin/parent_icon/" + account.parentId + ".png";
            }
            account.iconUrl = url;
            return result(OK, "\"parent_icon_url\":" + quote(url));
        });
        // every system face is the plain image of the data file app/system_parent_face.png
        s.route("standin/system_parent_face/*", r -> Files.readAllBytes(SYSTEM_FACE));
        s.route("standin/parent_icon/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            int dot = name.indexOf('.');
            return icons.get(dot < 0 ? name : name.substring(0, dot));
        });

        s.route("user/get_user_collection_list", r -> collectionList(s, songs, r.params.get("parent_id"), 0, Integer.MAX_VALUE));
        s.route("user/get_user_album_collection_list", r -> collectionList(s, albums, r.params.get("parent_id"),
                Integer.parseInt(r.params.getOrDefault("row", "0")), Integer.parseInt(r.params.getOrDefault("count", "20"))));
        s.route("user/add_user_collection_list", r -> addCollection(s, songs, r.json, "res_id"));
        s.route("user/add_user_album_collection_list", r -> addCollection(s, albums, r.json, "album_id"));
        s.route("user/delete_user_collection_list", r -> deleteCollection(s, songs, r.json, "res_id"));
        s.route("user/delete_user_album_collection_list", r -> deleteCollection(s, albums, r.json, "album_id"));

        // WeChat users (udid) and the account each is bound to.
        Map<String, StandInServer.Account> weChat = new ConcurrentHashMap<>();
        s.route("user/wechat_login", r -> {
            String code = r.params.getOrDefault("code", "");
            if (code.isEmpty()) {
                return result(PARAM_INVALID, null);
            }
            StandInServer.Account account = weChat.get("wx_" + code);
            return account == null ? result(WECHAT_UNBOUND, "\"udid\":" + quote("wx_" + code)) : signIn(s, account);
        });
        s.route("user/bind_we_chat_query_sms", r -> {
            String phone = StandInServer.decryptPhone(r.params.get("phone"), r.params.get("timestamp"));
            return phone == null || phone.isEmpty() ? result(PARAM_INVALID, null) : sendSms(s, phone);
        });
        s.route("user/bind_wechat", r -> {
            String udid = r.params.getOrDefault("udid", "");
            String phone = r.params.getOrDefault("phone", "");
            if (!udid.startsWith("wx_") || phone.isEmpty()) {
                return result(PARAM_INVALID, null);
            }
            if (!takeSms(s, phone, r.params.get("sms_code"))) {
                return result(INVALID_SMS_CODE, null);
            }
            StandInServer.Account account = s.accounts.computeIfAbsent(phone, p -> {
                StandInServer.Account made = new StandInServer.Account();
                made.parentId = "P" + (100000 + s.accounts.size());
                made.phone = p;
                made.nickname = "";
                made.password = Long.toHexString(s.random.nextLong());
                return made;
            });
            weChat.put(udid, account);
            System.out.println("[stand-in] WeChat user " + udid + " bound to " + account.parentId);
            return signIn(s, account);
        });
        // The app's mini program in WeChat is linked where the signed-in account has a WeChat user.
        s.route("user/check_miniprogram_binding", r -> result(OK, "\"has_binding\":"
                + (s.session != null && weChat.containsValue(s.session))));
        s.route("standin/send_message", r -> {
            StandInServer.Account account = s.accounts.get(String.valueOf(r.params.get("to")));
            if (account == null) {
                return result(PHONE_UNREGISTERED, null);
            }
            PushCloud.notice(s, account.parentId, r.params.getOrDefault("title", ""), r.params.getOrDefault("description", ""), "");
            return result(OK, null);
        });
        s.route("Soft/GetVersion", r -> {
            JsonObject release = published[0];
            if (release == null) {
                release = JsonParser.parseString(Files.readString(VERSION, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            return release.toString();
        });
        s.route("standin/publish_version", r -> {
            JsonObject release = JsonParser.parseString(Files.readString(VERSION, StandardCharsets.UTF_8)).getAsJsonObject();
            release.addProperty("VersionCode", r.params.getOrDefault("code", "1"));
            release.addProperty("VersionId", r.params.getOrDefault("name", r.params.getOrDefault("code", "1")));
            published[0] = release;
            System.out.println("[stand-in] release published: " + release);
            return result(OK, null);
        });
    }

    /** A sign-in's answer (as user/parent_login's): a new token, and the account becomes the session. */
    private static String signIn(StandInServer s, StandInServer.Account account) {
        account.token = Long.toHexString(s.random.nextLong());
        s.session = account;
        return result(OK, StandInServer.signInFields(account));
    }

    private static String sendSms(StandInServer s, String phone) {
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(phone, code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return result(OK, null);
    }

    /** Whether the code is the one last sent to the phone; a matching code is used up. */
    private static boolean takeSms(StandInServer s, String phone, String code) {
        String sent = s.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        s.smsCodes.remove(phone);
        return true;
    }

    private static String collectionList(StandInServer s, Map<String, JsonArray> lists, String parentId, int row, int count) {
        if (s.accountById(parentId) == null) {
            return result(USER_ID_NOT_EXIST, null);
        }
        JsonArray all = lists.getOrDefault(parentId, new JsonArray());
        JsonArray page = new JsonArray();
        for (int i = Math.max(row, 0); i < all.size() && page.size() < count; i++) {
            page.add(all.get(i));
        }
        return result(OK, "\"collection_list\":" + page);
    }

    /** Adds the sent items that are not collected yet (by their id field), in the order sent. */
    private static String addCollection(StandInServer s, Map<String, JsonArray> lists, JsonObject json, String idField) {
        if (json == null) {
            return null;
        }
        String parentId = DeviceCloud.string(json, "parent_id");
        if (s.accountById(parentId) == null) {
            return result(USER_ID_NOT_EXIST, null);
        }
        JsonArray list = lists.computeIfAbsent(parentId, k -> new JsonArray());
        synchronized (list) {
            if (json.has("collection_list")) {
                for (JsonElement item : json.getAsJsonArray("collection_list")) {
                    String id = DeviceCloud.string(item.getAsJsonObject(), idField);
                    if (indexOf(list, idField, id) < 0) {
                        list.add(item);
                    }
                }
            }
        }
        return result(OK, null);
    }

    private static String deleteCollection(StandInServer s, Map<String, JsonArray> lists, JsonObject json, String idField) {
        if (json == null) {
            return null;
        }
        String parentId = DeviceCloud.string(json, "parent_id");
        if (s.accountById(parentId) == null) {
            return result(USER_ID_NOT_EXIST, null);
        }
        JsonArray list = lists.computeIfAbsent(parentId, k -> new JsonArray());
        synchronized (list) {
            if (json.has("collection_list")) {
                for (JsonElement item : json.getAsJsonArray("collection_list")) {
                    int index = indexOf(list, idField, DeviceCloud.string(item.getAsJsonObject(), idField));
                    if (index >= 0) {
                        list.remove(index);
                    }
                }
            }
        }
        return result(OK, null);
    }

    private static int indexOf(JsonArray list, String idField, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(DeviceCloud.string(list.get(i).getAsJsonObject(), idField))) {
                return i;
            }
        }
        return -1;
    }
}
