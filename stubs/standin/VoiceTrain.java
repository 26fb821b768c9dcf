// Stand-in for the custom-voice services: the app backend's voice slots (a bought voice code, used
// by its account, makes a slot; a slot's voice is trained, renamed and deleted, and the device is
// set to speak in it: custom_voice_story/voice*) and the voice platform the training SDK talks to (com.iflytek.drip to
// app/endpoints/ApiEndpoints "/api": the account's training rights, the recorded texts' upload) with
// its training page (the H5 page the app's WebView loads: the plain file voice_train/index.html, the
// texts a user reads; its script records, uploads and submits through the SDK's bridge).
// Nothing is sold here: an account has a voice code only when the shop's act
// "standin/grant_voice_slot?phone=PHONE" (what a purchase does) gave it one; the code is printed in
// the log. A training task submitted by the page is trained at once (no real training runs).
// Voice conversion (the liusheng "xvc" service that makes a trained voice's audition) is not
// rebuilt either: this plain stand-in answers, for a trained voice (vcn) of the account and a source
// audio this server serves, the source audio itself kept under a new key ("converted" by nothing).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.USER_ID_NOT_EXIST;
import static standin.StandInServer.resultField;

final class VoiceTrain {
    static final Path PAGE = Paths.get("stubs", "standin", "voice_train", "index.html");
    /** The voice platform's answers ("base.ret_code"): success, a token or user it does not know, a bad request. */
    static final String PLATFORM_OK = "000000", PLATFORM_TOKEN = "801704", PLATFORM_PARAM = "801001";

    /** Per account (parent id): the voice codes it holds and has not used yet. */
    private final Map<String, List<String>> unusedCodes = new ConcurrentHashMap<>();
    /** Voice codes granted, to the parent id that holds them. */
    private final Map<String, String> codeHolders = new ConcurrentHashMap<>();
    /** Per account: its voice slots (VoiceRecord: id, name, role, status 3 untrained / 1 trained, taskId, vcn). */
    private final Map<String, List<JsonObject>> voices = new ConcurrentHashMap<>();
    /** The platform's training tasks by id: the account's platform id and the recordings trained on. */
    private final Map<String, JsonObject> tasks = new ConcurrentHashMap<>();
    /** The recordings uploaded to the platform, by file name. */
    private final Map<String, byte[]> recordings = new ConcurrentHashMap<>();
    /** Per account: the voice its device speaks in (none: its own). */
    private final Map<String, JsonObject> currentVoices = new ConcurrentHashMap<>();
    /** The auditions answered by xvc, by file name: the source audio as it was. */
    private final Map<String, byte[]> auditions = new ConcurrentHashMap<>();
    private int count;

    static void register(StandInServer s) {
        VoiceTrain v = new VoiceTrain();
        // The shop's act after a purchase: the account gets a voice code.
        s.route("standin/grant_voice_slot", r -> {
            StandInServer.Account account = s.accounts.get(String.valueOf(r.params.get("phone")));
            if (account == null) {
                return null;
            }
            String code = "UV-" + String.format("%032x", new java.math.BigInteger(128, s.random));
            v.codeHolders.put(code, account.parentId);
            v.unusedCodes.computeIfAbsent(account.parentId, k -> new CopyOnWriteArrayList<>()).add(code);
            System.out.println("[stand-in] voice code for " + account.phone + ": " + code);
            return "{\"code\":" + StandInServer.quote(code) + "}";
        });
        s.route("custom_voice_story/voice/get_user_voice_list", r -> {
            if (s.session == null) {
                return resultField(USER_ID_NOT_EXIST, null);
            }
            JsonObject content = new JsonObject();
            content.addProperty("audition_temp_bin", ContentVoice.fileUrl("audition.wav"));
            content.addProperty("audition_temp_bin_female", ContentVoice.fileUrl("audition_female.wav"));
            JsonArray list = new JsonArray();
            for (JsonObject voice : v.voicesOf(s.session)) {
                list.add(voice);
            }
            content.add("userVoiceMsgs", list);
            JsonArray codes = new JsonArray();
            for (String code : v.unusedCodes.getOrDefault(s.session.parentId, List.of())) {
                JsonObject item = new JsonObject();
                item.addProperty("code", code);
                codes.add(item);
            }
            content.add("unusedAuthCodeViews", codes);
            return resultField(OK, "\"content\":" + content);
        });
        // A code is known when it was granted and is still unused (30003, ErrorMessages.CODE_VOICE_AUTH_NOT_EXIST).
        s.route("custom_voice_story/voice_limit/check_use_voice_code", r -> s.session == null
                ? resultField(USER_ID_NOT_EXIST, null)
                : resultField(v.unused(String.valueOf(r.params.get("code"))) ? OK : ContentVoice.VOICE_CODE_NOT_EXIST, null));
        // Using a code makes a voice slot of the signed-in account, untrained (status 3).
        s.route("custom_voice_story/voice_limit/use_voice_code", r -> {
            if (s.session == null) {
                return resultField(USER_ID_NOT_EXIST, null);
            }
            String code = String.valueOf(r.params.get("code"));
            if (!v.unused(code)) {
                return resultField(ContentVoice.VOICE_CODE_NOT_EXIST, null);
            }
            v.unusedCodes.get(v.codeHolders.get(code)).remove(code);
            JsonObject voice = new JsonObject();
            voice.addProperty("id", "voice" + v.next());
            voice.addProperty("userId", s.session.parentId);
            voice.addProperty("name", "");
            voice.addProperty("role", "");
            voice.addProperty("status", 3);
            voice.addProperty("authCode", code);
            v.voicesOf(s.session).add(voice);
            System.out.println("[stand-in] voice code " + code + " used by " + s.session.phone + ": slot " + voice.get("id").getAsString());
            return resultField(OK, null);
        });
        // A slot's voice changed: its training task (trained when the platform trained the task), its name, its audition.
        s.route("custom_voice_story/voice/save_user_voice", r -> {
            JsonObject voice = v.voice(s, r.params.get("id"));
            if (voice == null) {
                return resultField(s.session == null ? USER_ID_NOT_EXIST : PARAM_INVALID, null);
            }
            String taskId = r.params.get("taskId");
            if (taskId != null) {
                JsonObject task = v.tasks.get(taskId);
                if (task == null || !task.get("user").getAsString().equals("ls" + s.session.parentId)) {
                    return resultField(PARAM_INVALID, null);
                }
                voice.addProperty("taskId", taskId);
                voice.addProperty("vcn", task.get("vcn").getAsString());
                voice.addProperty("status", 1);
            }
            if (r.params.get("name") != null) {
                voice.addProperty("name", r.params.get("name"));
            }
            if (r.params.get("auditionAddress") != null) {
                voice.addProperty("auditionAddress", r.params.get("auditionAddress"));
            }
            return resultField(OK, null);
        });
        // Naming a voice by the role it speaks as (SelectRoleActivity, type 1).
        s.route("custom_voice_story/voice/set_user_voice_role_for_device", r -> {
            JsonObject voice = v.voice(s, r.params.get("voiceId"));
            String role = r.params.get("role");
            if (voice == null || role == null || role.isEmpty()) {
                return resultField(s.session == null ? USER_ID_NOT_EXIST : PARAM_INVALID, null);
            }
            voice.addProperty("name", role);
            voice.addProperty("role", role);
            return resultField(OK, null);
        });
        s.route("custom_voice_story/voice/delete_user_voice", r -> {
            JsonObject voice = v.voice(s, r.params.get("id"));
            if (voice == null) {
                return resultField(s.session == null ? USER_ID_NOT_EXIST : PARAM_INVALID, null);
            }
            v.voicesOf(s.session).remove(voice);
            JsonObject current = v.currentVoices.get(s.session.parentId);
            if (current != null && current.get("id").getAsString().equals(voice.get("id").getAsString())) {
                v.currentVoices.remove(s.session.parentId);
            }
            System.out.println("[stand-in] voice " + voice.get("id").getAsString() + " deleted for " + s.session.phone);
            return resultField(OK, null);
        });

        // The voices a device may speak in (the account's trained ones; no public or particular
        // voices), and the one it speaks in now. The app names the device only in a request header,
        // which this stand-in does not read: the voice is the signed-in account's device's.
        s.route("custom_voice_story/voice/get_device_all_voice_list", r -> {
            if (s.session == null) {
                return resultField(USER_ID_NOT_EXIST, null);
            }
            JsonObject content = new JsonObject();
            content.addProperty("audition_temp_bin", ContentVoice.fileUrl("audition.wav"));
            content.addProperty("audition_temp_bin_female", ContentVoice.fileUrl("audition_female.wav"));
            content.add("publicVoices", new JsonArray());
            content.add("customizeVoices", new JsonArray());
            JsonArray trained = new JsonArray();
            for (JsonObject voice : v.voicesOf(s.session)) {
                if (voice.get("status").getAsInt() == 1) {
                    trained.add(voice);
                }
            }
            content.add("voices", trained);
            return resultField(OK, "\"content\":" + content);
        });
        // The device's works as counted for its owner (My works): the voices it may speak in (the
        // account's trained ones) and the stories it may play (ContentVoice), the "useless" ones
        // being those not valid as the app reads "valid" (a voice is valid unless it says not, a story
        // only when it says so; the app marks the invalid ones as a role conflict).
        s.route("custom_voice_story/voice/get_device_status", r -> {
            if (s.session == null) {
                return resultField(USER_ID_NOT_EXIST, null);
            }
            int totalVoices = 0, uselessVoices = 0, totalStories = 0, uselessStories = 0;
            for (JsonObject voice : v.voicesOf(s.session)) {
                if (voice.get("status").getAsInt() == 1) {
                    totalVoices++;
                    uselessVoices += voice.has("valid") && !voice.get("valid").getAsBoolean() ? 1 : 0;
                }
            }
            for (JsonObject story : ContentVoice.storiesOf(s, s.session)) {
                totalStories++;
                uselessStories += story.has("valid") && story.get("valid").getAsBoolean() ? 0 : 1;
            }
            JsonObject content = new JsonObject();
            content.addProperty("uselessVoiceCount", uselessVoices);
            content.addProperty("totalVoiceCount", totalVoices);
            content.addProperty("uselessStoryCount", uselessStories);
            content.addProperty("totalStoryCount", totalStories);
            return resultField(OK, "\"content\":" + content);
        });
        s.route("custom_voice_story/voice/get_device_current_voice", r -> {
            if (s.session == null) {
                return resultField(USER_ID_NOT_EXIST, null);
            }
            JsonObject current = v.currentVoices.get(s.session.parentId);
            return resultField(OK, "\"content\":" + (current == null ? new JsonObject() : current));
        });
        // An empty voice id: the device's own voice again.
        s.route("custom_voice_story/voice/set_device_current_voice", r -> {
            if (s.session == null) {
                return resultField(USER_ID_NOT_EXIST, null);
            }
            String id = r.params.getOrDefault("voiceId", "");
            if (id.isEmpty()) {
                v.currentVoices.remove(s.session.parentId);
                return resultField(OK, null);
            }
            JsonObject voice = v.voice(s, id);
            if (voice == null || voice.get("status").getAsInt() != 1) {
                return resultField(PARAM_INVALID, null);
            }
            JsonObject current = voice.deepCopy();
            current.addProperty("type", Integer.parseInt(r.params.getOrDefault("type", "0")));
            v.currentVoices.put(s.session.parentId, current);
            System.out.println("[stand-in] device of " + s.session.phone + " speaks in voice " + id);
            return resultField(OK, null);
        });

        // The voice platform (JSON requests, answers with "base").
        // Training rights: one training per untrained slot of the account the platform id names.
        s.route("api/user/rights", r -> {
            if (r.json == null || s.session == null) {
                return platform(PLATFORM_PARAM, "param error", null);
            }
            if (!("ls" + s.session.parentId).equals(DeviceCloud.string(r.json, "third_user_id"))) {
                return platform(PLATFORM_TOKEN, "user unknown", null);
            }
            int total = 0, left = 0;
            for (JsonObject voice : v.voicesOf(s.session)) {
                total++;
                left += voice.get("status").getAsInt() == 3 ? 1 : 0;
            }
            JsonObject rights = new JsonObject();
            rights.addProperty("train_total_times", total);
            rights.addProperty("train_left_times", left);
            return platform(PLATFORM_OK, "success", "\"user_rights\":" + rights);
        });
        // A recording the page uploads (a 16 kHz WAV): kept, its address answered.
        s.route("api/train/uploadfile/wav", r -> {
            if (s.session == null || r.body == null || r.body.length <= 44
                    || !"RIFF".equals(new String(r.body, 0, 4, StandardCharsets.US_ASCII))) {
                return platform(PLATFORM_PARAM, "not a wav file", null);
            }
            String name = "rec" + v.next() + ".wav";
            v.recordings.put(name, r.body);
            System.out.println("[stand-in] voice platform: " + name + " uploaded, " + r.body.length + " bytes");
            return platform(PLATFORM_OK, "success", "\"audio_url\":" + StandInServer.quote(
                    System.getProperty("sr.server", "") + "/standin/voice_train/audio/" + name));
        });
        s.route("standin/voice_train/audio/*", r -> v.recordings.get(r.path.substring(r.path.lastIndexOf('/') + 1)));
        // The training page asks for a task on the recordings of every text it showed.
        s.route("api/train/submit", r -> {
            if (r.json == null || s.session == null || !r.json.has("audio_urls")) {
                return platform(PLATFORM_PARAM, "param error", null);
            }
            JsonArray urls = r.json.getAsJsonArray("audio_urls");
            if (urls.size() != texts().size()) {
                return platform(PLATFORM_PARAM, "every text must be read", null);
            }
            for (JsonElement url : urls) {
                String u = url.getAsString();
                if (!v.recordings.containsKey(u.substring(u.lastIndexOf('/') + 1))) {
                    return platform(PLATFORM_PARAM, "recording unknown", null);
                }
            }
            String taskId = "task" + v.next();
            JsonObject task = new JsonObject();
            task.addProperty("user", "ls" + s.session.parentId);
            task.addProperty("vcn", "x_custom_" + taskId);
            task.add("audio_urls", urls);
            v.tasks.put(taskId, task);
            System.out.println("[stand-in] voice platform: " + taskId + " trained on " + urls.size() + " recordings");
            return platform(PLATFORM_OK, "success", "\"task_id\":" + StandInServer.quote(taskId));
        });
        s.route("standin/voice_train/index.html", r -> Files.readAllBytes(PAGE));
        // Voice conversion (POST xvc): the platform token (X-Token), the voice (vcn in X-Xvc-Param) and the
        // source audio (X-Xvc-Url, a file this server serves); answers where the audition is served.
        s.route("xvc", r -> {
            String token = r.headers.getFirst("X-Token");
            if (s.session == null || token == null || !token.equals("ls" + s.session.token)) {
                return platform(PLATFORM_TOKEN, "token invalid", null);
            }
            String param = String.valueOf(r.headers.getFirst("X-Xvc-Param"));
            java.util.regex.Matcher vcn = java.util.regex.Pattern.compile("(?:^|&)vcn=([^&]*)").matcher(param);
            boolean trained = false;
            for (JsonObject voice : v.voicesOf(s.session)) {
                trained |= vcn.find(0) && voice.has("vcn") && voice.get("vcn").getAsString().equals(vcn.group(1))
                        && voice.get("status").getAsInt() == 1;
            }
            String source = String.valueOf(r.headers.getFirst("X-Xvc-Url"));
            int at = source.indexOf("/standin/content_files/");
            Object audio = at < 0 ? null : ContentVoice.file(source.substring(at));
            if (!trained || !(audio instanceof byte[])) {
                return platform(PLATFORM_PARAM, trained ? "source unknown" : "voice unknown", null);
            }
            String name = "xvc" + v.next() + ".wav";
            v.auditions.put(name, (byte[]) audio);
            System.out.println("[stand-in] xvc: " + source + " in voice " + vcn.group(1) + " -> " + name);
            return platform(PLATFORM_OK, "success", "\"audio_url\":" + StandInServer.quote(
                    System.getProperty("sr.server", "") + "/standin/voice_train/xvc/" + name));
        });
        s.route("standin/voice_train/xvc/*", r -> v.auditions.get(r.path.substring(r.path.lastIndexOf('/') + 1)));
    }

    /** The texts the training page shows, in order (its elements of class "text"). */
    static List<String> texts() throws java.io.IOException {
        List<String> texts = new java.util.ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<p class=\"text\">([^<]*)</p>")
                .matcher(Files.readString(PAGE, StandardCharsets.UTF_8));
        while (m.find()) {
            texts.add(m.group(1));
        }
        return texts;
    }

    private synchronized int next() {
        return ++count;
    }

    private boolean unused(String code) {
        String holder = codeHolders.get(code);
        return holder != null && unusedCodes.getOrDefault(holder, List.of()).contains(code);
    }

    private List<JsonObject> voicesOf(StandInServer.Account account) {
        return voices.computeIfAbsent(account.parentId, k -> new CopyOnWriteArrayList<>());
    }

    /** The signed-in account's voice of the id, or null. */
    private JsonObject voice(StandInServer s, String id) {
        if (s.session == null || id == null) {
            return null;
        }
        for (JsonObject voice : voicesOf(s.session)) {
            if (voice.get("id").getAsString().equals(id)) {
                return voice;
            }
        }
        return null;
    }

    private static String platform(String code, String desc, String fields) {
        return "{\"base\":{\"ret_code\":" + StandInServer.quote(code) + ",\"ret_desc\":" + StandInServer.quote(desc) + "}"
                + (fields == null ? "" : "," + fields) + "}";
    }
}
