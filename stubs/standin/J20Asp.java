// Stand-in for the J20's asp service (asp.devicehub.example) and its voice agent socket: the agents a
// J20 offers (the plain data file stubs/standin/j20/agents.json, each with the way it answers), the
// dialogs it keeps per device (what the child says to the J20's agents, source 0: the path
// "standin/j20_heard?device_id=ID&text=T[&date=yyyy-MM-dd]", date the day the child spoke
// when not today; or heard()); what a parent says to the parenting agent in
// the app, source 1), the agent socket "agent/skill" (a start names the agent and the chat, the audio
// follows; at its last segment the agent recognizes the words, answers from them, speaks the answer
// (audio_stream frames of silence as long as the text) and keeps the
// dialog), the J20's photos (the J20 takes one: the path "standin/j20_photo?device_id=ID" or
// takePhoto(); each is served back as a small plain picture under standin/j20_picture/ID), the
// week's comic journal drawn from the photos the parent picks, and the
// mood calendar with the daily and weekly growth reports, made from the child's dialogs of the day or
// week. Speech recognition is not rebuilt: the agent hears the words as the audio's non-silent bytes
// (UTF-8), which is how a test's microphone speaks them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class J20Asp {
    static final Path AGENTS = Paths.get("stubs", "standin", "j20", "agents.json");
    /** asp's own codes: 0 done, 404 nothing of that id, 400 a request it cannot take. */
    static final int ASP_OK = 0, ASP_NOT_FOUND = 404, ASP_INVALID = 400;
    /** The week's journal is already made; already deleted; not made yet, so not deletable. */
    static final int JOURNAL_GENERATED = 2004, JOURNAL_DELETED = 2005, JOURNAL_NOT_DELETABLE = 2006;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final java.util.Set<String> COMMON_WORDS = new java.util.HashSet<>(java.util.Arrays.asList(
            "a", "an", "the", "i", "my", "me", "you", "your", "he", "she", "his", "her", "we", "our", "it", "is",
            "are", "was", "be", "to", "of", "in", "on", "at", "for", "with", "and", "or", "do", "does", "did",
            "how", "what", "why", "when", "can", "could", "should", "would", "will", "get", "make", "about",
            "tell", "please", "so", "too", "very", "that", "this", "there", "not", "don't", "always", "never"));

    /** One dialog: a question and the agent's answer, in a chat. */
    static final class Dialog {
        long dialogId;
        long chatId;
        String agentCode;
        int source;
        String text;
        String content;
        LocalDateTime time;
    }

    /** A photo the J20 took. */
    static final class Photo {
        long pictureId;
        String userId;
        LocalDateTime time;
    }

    /** A week's comic journal, made from photos the parent picked. */
    static final class Comic {
        long id;
        String deviceId;
        LocalDate weekStart;
        List<Long> pictureIds;
        volatile String status = "storyboard_planning";
        String title = "";
        String body = "";
        LocalDateTime created;
        volatile LocalDateTime finished;
    }

    /** What the service keeps of one server's devices. */
    static final class State {
        final Map<String, List<Dialog>> dialogs = new ConcurrentHashMap<>();
        final Map<String, List<Photo>> photos = new ConcurrentHashMap<>();
        /** Growth reports by device and week start; daily reports by device and date. */
        final Map<String, JsonObject> growth = new ConcurrentHashMap<>();
        final Map<String, JsonObject> daily = new ConcurrentHashMap<>();
        final List<Comic> comics = new CopyOnWriteArrayList<>();
        final AtomicLong ids = new AtomicLong(1000);
    }

    private static final Map<StandInServer, State> STATES =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private J20Asp() {
    }

    static State stateOf(StandInServer s) {
        return STATES.computeIfAbsent(s, k -> new State());
    }

    /** The dialogs kept for the device, oldest first. */
    static List<Dialog> dialogs(StandInServer s, String deviceId) {
        return stateOf(s).dialogs.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>());
    }

    /** What was said in the device's dialogs (source 1: to an agent in the app, 0: to the J20), oldest first. */
    public static List<String> questions(StandInServer s, String deviceId, int source) {
        List<String> said = new ArrayList<>();
        for (Dialog dialog : dialogs(s, deviceId)) {
            if (dialog.source == source) {
                said.add(dialog.text);
            }
        }
        return said;
    }

    /** The comic journals of the device, oldest first: their status and the pictures they were made of. */
    public static Map<Long, String> comics(StandInServer s, String deviceId) {
        Map<Long, String> found = new LinkedHashMap<>();
        for (Comic comic : stateOf(s).comics) {
            if (comic.deviceId.equals(deviceId)) {
                found.put(comic.id, comic.status + " " + comic.pictureIds);
            }
        }
        return found;
    }

    /** The pictures the J20 keeps, by id. */
    public static List<Long> pictureIds(StandInServer s, String deviceId) {
        List<Long> ids = new ArrayList<>();
        for (Photo photo : stateOf(s).photos.getOrDefault(deviceId, List.of())) {
            ids.add(photo.pictureId);
        }
        return ids;
    }

    static void register(StandInServer s) {
        State state = stateOf(s);
        s.route("agent/list", r -> {
            StandInServer.Device device = boundDevice(s, r.params.get("device_id"));
            return device == null ? code(ASP_NOT_FOUND, null) : code(ASP_OK, agentList());
        });
        s.route("dialog/pageList", r -> dialogPage(s, r.params));
        s.route("standin/j20_heard", r -> {
            LocalDate day;
            try {
                day = LocalDate.parse(r.params.getOrDefault("date", LocalDate.now().toString()));
            } catch (RuntimeException e) {
                return null;
            }
            Dialog dialog = heard(s, r.params.get("device_id"), r.params.getOrDefault("text", ""), day);
            return dialog == null ? null : code(ASP_OK, dialogJson(dialog));
        });
        s.route("standin/j20_photo", r -> {
            Photo photo = takePhoto(s, r.params.get("device_id"));
            return photo == null ? null : code(ASP_OK, pictureJson(s, photo));
        });
        s.route("standin/j20_picture/*", r -> picture(r.path.substring(r.path.lastIndexOf('/') + 1)));
        s.route("picture/list", r -> pictureList(s, r.params));
        s.route("picture/delete/batch/*", r -> {
            if (s.session == null) {
                return code(ASP_INVALID, null);
            }
            java.util.Set<Long> ids = new java.util.HashSet<>();
            for (String id : r.path.substring(r.path.lastIndexOf('/') + 1).split(",")) {
                try {
                    ids.add(Long.parseLong(id.trim()));
                } catch (NumberFormatException e) {
                    return code(ASP_INVALID, null);
                }
            }
            for (Map.Entry<String, List<Photo>> entry : state.photos.entrySet()) {
                StandInServer.Device device = boundDevice(s, entry.getKey());
                if (device != null) {
                    entry.getValue().removeIf(photo -> ids.contains(photo.pictureId));
                }
            }
            return code(ASP_OK, null);
        });
        s.route("comic/week/status", r -> {
            StandInServer.Device device = boundDevice(s, r.params.get("deviceId"));
            if (device == null) {
                return code(ASP_NOT_FOUND, null);
            }
            Comic current = weekComic(state, device.deviceId);
            Comic success = null;
            for (Comic comic : state.comics) {
                if (comic.deviceId.equals(device.deviceId) && "success".equals(comic.status)) {
                    success = comic;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("canGenerate", current == null || "failed".equals(current.status));
            data.add("record", current == null ? null : comicJson(s, current));
            data.add("latestSuccessRecord", success == null ? null : comicJson(s, success));
            return code(ASP_OK, data);
        });
        s.route("comic/week/generate", r -> {
            StandInServer.Device device = r.json == null ? null : boundDevice(s, DeviceCloud.string(r.json, "deviceId"));
            if (device == null) {
                return code(ASP_NOT_FOUND, null);
            }
            Comic current = weekComic(state, device.deviceId);
            if (current != null && !"failed".equals(current.status)) {
                return code(JOURNAL_GENERATED, null);
            }
            List<Long> picked = new ArrayList<>();
            for (JsonElement id : r.json.has("pictureIds") ? r.json.getAsJsonArray("pictureIds") : new JsonArray()) {
                if (pictureIds(s, device.deviceId).contains(id.getAsLong())) {
                    picked.add(id.getAsLong());
                }
            }
            if (picked.isEmpty()) {
                return code(ASP_INVALID, null);
            }
            Comic comic = new Comic();
            comic.id = state.ids.incrementAndGet();
            comic.deviceId = device.deviceId;
            comic.weekStart = LocalDate.now().with(DayOfWeek.MONDAY);
            comic.pictureIds = picked;
            comic.created = LocalDateTime.now();
            state.comics.add(comic);
            draw(s, comic);
            return code(ASP_OK, null);
        });
        s.route("comic/week/history", r -> {
            StandInServer.Device device = boundDevice(s, r.params.get("deviceId"));
            if (device == null) {
                return code(ASP_NOT_FOUND, null);
            }
            long lastId = Long.parseLong(r.params.getOrDefault("lastId", "0"));
            int size = Integer.parseInt(r.params.getOrDefault("size", "20"));
            JsonArray list = new JsonArray();
            for (int i = state.comics.size() - 1; i >= 0 && list.size() < size; i--) {
                Comic comic = state.comics.get(i);
                if (comic.deviceId.equals(device.deviceId) && "success".equals(comic.status)
                        && (lastId <= 0 || comic.id < lastId)) {
                    list.add(comicJson(s, comic));
                }
            }
            return code(ASP_OK, list);
        });
        s.route("comic/week/delete", r -> {
            for (Comic comic : state.comics) {
                if (String.valueOf(comic.id).equals(r.params.get("id")) && boundDevice(s, comic.deviceId) != null) {
                    if (!"success".equals(comic.status)) {
                        return code("deleted".equals(comic.status) ? JOURNAL_DELETED : JOURNAL_NOT_DELETABLE, null);
                    }
                    comic.status = "deleted";
                    return code(ASP_OK, null);
                }
            }
            return code(ASP_NOT_FOUND, null);
        });
        s.route("report/daily/calendar", r -> calendar(s, r.params));
        s.route("report/daily/generate", r -> dailyReport(s, r.params));
        s.route("report/growth/last", r -> {
            StandInServer.Device device = boundDevice(s, r.params.get("deviceId"));
            return device == null ? code(ASP_NOT_FOUND, null)
                    : code(ASP_OK, growthReport(s, device.deviceId, LocalDate.now().with(DayOfWeek.MONDAY), false));
        });
        s.route("report/growth/generate", r -> {
            StandInServer.Device device = boundDevice(s, r.params.get("deviceId"));
            if (device == null) {
                return code(ASP_NOT_FOUND, null);
            }
            LocalDate start;
            try {
                start = LocalDate.parse(r.params.getOrDefault("date", LocalDate.now().toString())).with(DayOfWeek.MONDAY);
            } catch (RuntimeException e) {
                return code(ASP_INVALID, null);
            }
            return code(ASP_OK, growthReport(s, device.deviceId, start, true));
        });

        s.sockets.register("agent/skill", new WebSockets.Handler() {
            private final Map<WebSockets.Connection, Session> sessions = new ConcurrentHashMap<>();

            @Override
            public void onOpen(WebSockets.Connection connection) {
                StandInServer.Account account = accountByToken(s, connection.headers.get("hash-token"));
                if (account == null) {
                    connection.close();
                    return;
                }
                Session session = new Session();
                session.account = account;
                sessions.put(connection, session);
            }

            @Override
            public void onMessage(WebSockets.Connection connection, String text) {
                Session session = sessions.get(connection);
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                String type = DeviceCloud.string(message, "type");
                if ("start".equals(type)) {
                    session.agentCode = DeviceCloud.string(message, "agentCode");
                    session.deviceId = DeviceCloud.string(message, "deviceId");
                    session.chatId = message.has("chatId") ? message.get("chatId").getAsLong() : 0;
                } else if ("audio".equals(type)) {
                    byte[] audio = Base64.getDecoder().decode(DeviceCloud.string(message, "data"));
                    session.audio.write(audio, 0, audio.length);
                    if (message.has("status") && message.get("status").getAsInt() == 2) {
                        answer(s, connection, session);
                        sessions.remove(connection);
                    }
                }
            }
        });
    }

    /** One voice session on the agent socket: whose, which agent and chat, the audio so far. */
    private static final class Session {
        StandInServer.Account account;
        String agentCode;
        String deviceId;
        long chatId;
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    }

    /**
     * The end of what the parent said: the words recognized (vad), then the agent's answer streamed
     * as text in the chat (a new one when the session named none), its suggestions, and the end.
     */
    private static void answer(StandInServer s, WebSockets.Connection connection, Session session) {
        String words = recognize(session.audio.toByteArray());
        JsonObject vad = new JsonObject();
        vad.addProperty("state", 0);
        vad.addProperty("vad", true);
        vad.addProperty("msg", "vad end");
        JsonObject heard = new JsonObject();
        heard.addProperty("data", words);
        vad.add("value", heard);
        connection.send(vad.toString());
        JsonObject agent = agent(session.agentCode);
        StandInServer.Device device = boundDevice(s, session.deviceId);
        if (!words.isEmpty() && agent != null && device != null) {
            State state = stateOf(s);
            Dialog dialog = new Dialog();
            dialog.dialogId = state.ids.incrementAndGet();
            dialog.chatId = session.chatId > 0 ? session.chatId : state.ids.incrementAndGet();
            dialog.agentCode = session.agentCode;
            dialog.source = 1;
            dialog.text = words;
            dialog.content = reply(agent, words);
            dialog.time = LocalDateTime.now();
            dialogs(s, device.deviceId).add(dialog);
            System.out.println("[stand-in] agent " + session.agentCode + " heard \"" + words + "\", answers \"" + dialog.content + "\"");
            boolean first = true;
            for (String part : dialog.content.split("(?<=[.!?] )")) {
                JsonObject value = new JsonObject();
                value.addProperty("type", "text");
                value.addProperty("data", part);
                if (first) {
                    value.addProperty("chatId", dialog.chatId);
                    first = false;
                }
                connection.send(chat(value, false).toString());
            }
            JsonObject over = new JsonObject();
            over.addProperty("type", "text");
            over.addProperty("data", "");
            over.addProperty("over", true);
            connection.send(chat(over, false).toString());
            JsonObject suggestions = new JsonObject();
            suggestions.addProperty("type", "suggestions");
            suggestions.add("data", suggestions(agent, words));
            connection.send(chat(suggestions, false).toString());
            speak(connection, dialog.content);
        }
        JsonObject end = new JsonObject();
        end.addProperty("type", "text");
        end.addProperty("over", true);
        connection.send(chat(end, true).toString());
    }

    /**
     * The answer spoken, as the speech SDK stand-in synthesizes (SpeechSynthesizer): silence as long
     * as the text, 16 kHz 16-bit mono PCM, in audio_stream frames of a second at most; the first
     * frame (status 0) opens the stream, the last (status 2) ends it. 200 ms a character, as there.
     */
    private static void speak(WebSockets.Connection connection, String text) {
        byte[] pcm = new byte[text.length() * 200 * 16 * 2];
        connection.send(chat(audioFrame(0, 0, new byte[0]), false).toString());
        for (int at = 0, seq = 1; at < pcm.length; at += 32000, seq++) {
            int end = Math.min(pcm.length, at + 32000);
            connection.send(chat(audioFrame(seq, end == pcm.length ? 2 : 1,
                    java.util.Arrays.copyOfRange(pcm, at, end)), false).toString());
        }
    }

    private static JsonObject audioFrame(int seq, int status, byte[] pcm) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "audio_stream");
        frame.addProperty("seq", seq);
        frame.addProperty("status", status);
        frame.addProperty("data", Base64.getEncoder().encodeToString(pcm));
        return frame;
    }

    private static JsonObject chat(JsonObject value, boolean end) {
        JsonObject message = new JsonObject();
        message.addProperty("state", 0);
        message.addProperty("msg", "chat");
        if (end) {
            message.addProperty("end", true);
        }
        message.add("value", value);
        return message;
    }

    /** The words spoken: the audio's non-silent bytes, as UTF-8. */
    static String recognize(byte[] audio) {
        ByteArrayOutputStream words = new ByteArrayOutputStream();
        for (byte b : audio) {
            if (b != 0) {
                words.write(b);
            }
        }
        return new String(words.toByteArray(), StandardCharsets.UTF_8).trim();
    }

    /** What the words are about: the words left after the common ones, as said. */
    static String topic(String words) {
        StringBuilder topic = new StringBuilder();
        for (String word : words.replaceAll("[?.!,;:\"]", " ").trim().split("\\s+")) {
            if (!word.isEmpty() && !COMMON_WORDS.contains(word.toLowerCase())) {
                topic.append(topic.length() == 0 ? "" : " ").append(word);
            }
        }
        return topic.length() == 0 ? words : topic.toString();
    }

    /** The agent's answer to the words: its answer pattern with what they are about and the words themselves. */
    static String reply(JsonObject agent, String words) {
        return agent.get("answer").getAsString().replace("{topic}", topic(words)).replace("{words}", words);
    }

    private static JsonArray suggestions(JsonObject agent, String words) {
        JsonArray list = new JsonArray();
        for (JsonElement pattern : agent.getAsJsonArray("suggestions")) {
            list.add(pattern.getAsString().replace("{topic}", topic(words)));
        }
        return list;
    }

    /** The child says something to the J20: its first child agent answers, and the dialog is kept (source 0). */
    static Dialog heard(StandInServer s, String deviceId, String words, LocalDate day) {
        StandInServer.Device device = deviceId == null ? null : s.devices.get(deviceId);
        JsonObject agent = null;
        for (JsonElement element : agents()) {
            if (!"parenting_chat".equals(DeviceCloud.string(element.getAsJsonObject(), "agentCode"))) {
                agent = element.getAsJsonObject();
                break;
            }
        }
        if (device == null || device.familyId == null || agent == null || words.trim().isEmpty()) {
            return null;
        }
        State state = stateOf(s);
        Dialog dialog = new Dialog();
        dialog.dialogId = state.ids.incrementAndGet();
        List<Dialog> kept = dialogs(s, deviceId);
        Dialog last = kept.isEmpty() ? null : kept.get(kept.size() - 1);
        dialog.chatId = last != null && last.source == 0 && last.time.toLocalDate().equals(day)
                ? last.chatId : state.ids.incrementAndGet();
        dialog.agentCode = DeviceCloud.string(agent, "agentCode");
        dialog.source = 0;
        dialog.text = words.trim();
        dialog.content = reply(agent, dialog.text);
        dialog.time = day.atTime(java.time.LocalTime.now());
        kept.add(dialog);
        System.out.println("[stand-in] J20 " + deviceId + " heard \"" + dialog.text + "\", answers \"" + dialog.content + "\"");
        return dialog;
    }

    /** The J20 takes a photo; it is listed for its family from then on. */
    static Photo takePhoto(StandInServer s, String deviceId) {
        StandInServer.Device device = deviceId == null ? null : s.devices.get(deviceId);
        if (device == null || device.familyId == null) {
            return null;
        }
        Photo photo = new Photo();
        photo.pictureId = stateOf(s).ids.incrementAndGet();
        photo.userId = device.boundTo;
        photo.time = LocalDateTime.now();
        stateOf(s).photos.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>()).add(photo);
        System.out.println("[stand-in] J20 " + deviceId + " took photo " + photo.pictureId);
        return photo;
    }

    /** A plain picture (one colour, from its id), as PNG. */
    private static byte[] picture(String id) throws java.io.IOException {
        long value;
        try {
            value = Long.parseLong(id);
        } catch (NumberFormatException e) {
            return null;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = (int) (value * 2654435761L) & 0xffffff;
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String pictureList(StandInServer s, Map<String, String> params) {
        StandInServer.Device device = boundDevice(s, params.get("deviceId"));
        if (device == null) {
            return code(ASP_NOT_FOUND, null);
        }
        long lastId = Long.parseLong(params.getOrDefault("lastId", "0"));
        int size = Integer.parseInt(params.getOrDefault("size", "20"));
        List<Photo> photos = new ArrayList<>(stateOf(s).photos.getOrDefault(device.deviceId, List.of()));
        JsonArray list = new JsonArray();
        for (int i = photos.size() - 1; i >= 0 && list.size() < size; i--) {
            if (lastId <= 0 || photos.get(i).pictureId < lastId) {
                list.add(pictureJson(s, photos.get(i)));
            }
        }
        return code(ASP_OK, list);
    }

    private static JsonObject pictureJson(StandInServer s, Photo photo) {
        JsonObject json = new JsonObject();
        json.addProperty("pictureId", photo.pictureId);
        json.addProperty("userId", photo.userId);
        json.addProperty("pictureUrl", s.base + "/standin/j20_picture/" + photo.pictureId);
        json.addProperty("createTime", TIME.format(photo.time));
        return json;
    }

    /** A page of the device's dialogs, newest first: source 1 the parent's chat with an agent, 0 the child's. */
    private static String dialogPage(StandInServer s, Map<String, String> params) {
        StandInServer.Device device = boundDevice(s, params.get("deviceId"));
        if (device == null) {
            return code(ASP_NOT_FOUND, null);
        }
        int source = Integer.parseInt(params.getOrDefault("source", "0"));
        String agentCode = params.getOrDefault("agentCode", "");
        long chatId = Long.parseLong(params.getOrDefault("chatId", "0"));
        long lastId = Long.parseLong(params.getOrDefault("lastId", "0"));
        int size = Integer.parseInt(params.getOrDefault("size", "20"));
        List<Dialog> kept = dialogs(s, device.deviceId);
        JsonArray list = new JsonArray();
        for (int i = kept.size() - 1; i >= 0 && list.size() < size; i--) {
            Dialog dialog = kept.get(i);
            if (dialog.source == source && (agentCode.isEmpty() || agentCode.equals(dialog.agentCode))
                    && (chatId <= 0 || chatId == dialog.chatId) && (lastId <= 0 || dialog.dialogId < lastId)) {
                list.add(dialogJson(dialog));
            }
        }
        return code(ASP_OK, list);
    }

    private static JsonObject dialogJson(Dialog dialog) {
        JsonObject agent = agent(dialog.agentCode);
        JsonObject json = new JsonObject();
        json.addProperty("dialogId", dialog.dialogId);
        json.addProperty("chatId", dialog.chatId);
        json.addProperty("agentCode", dialog.agentCode);
        json.addProperty("agentName", agent == null ? "" : DeviceCloud.string(agent, "agentName"));
        json.addProperty("text", dialog.text);
        json.addProperty("content", dialog.content);
        json.addProperty("createTime", TIME.format(dialog.time));
        json.addProperty("updateTime", TIME.format(dialog.time));
        json.addProperty("type", "text");
        return json;
    }

    /** The child's dialogs on the J20 between the two dates (both included). */
    private static List<Dialog> childDialogs(StandInServer s, String deviceId, LocalDate from, LocalDate to) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : dialogs(s, deviceId)) {
            LocalDate day = dialog.time.toLocalDate();
            if (dialog.source == 0 && !day.isBefore(from) && !day.isAfter(to)) {
                found.add(dialog);
            }
        }
        return found;
    }

    /**
     * The mood calendar of the dates asked: a day with a report shows it (status 1, its mood); a day
     * up to today on which the child talked with the J20 may have one made (status 0, canGenerate).
     */
    private static String calendar(StandInServer s, Map<String, String> params) {
        StandInServer.Device device = boundDevice(s, params.get("deviceId"));
        if (device == null) {
            return code(ASP_NOT_FOUND, null);
        }
        LocalDate from, to;
        try {
            from = LocalDate.parse(params.getOrDefault("startDate", LocalDate.now().toString()));
            to = LocalDate.parse(params.getOrDefault("endDate", from.toString()));
        } catch (RuntimeException e) {
            return code(ASP_INVALID, null);
        }
        JsonArray list = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to) && list.size() < 62; day = day.plusDays(1)) {
            JsonObject report = stateOf(s).daily.get(device.deviceId + "/" + day);
            if (report != null) {
                list.add(report);
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("date", day.toString());
            entry.addProperty("status", day.isAfter(LocalDate.now()) ? -1 : 0);
            entry.addProperty("canGenerate", !day.isAfter(LocalDate.now())
                    && !childDialogs(s, device.deviceId, day, day).isEmpty());
            entry.addProperty("moodIcon", 0);
            entry.addProperty("moodSummary", "");
            list.add(entry);
        }
        return code(ASP_OK, list);
    }

    /** This week's comic journal of the device, null when none was asked for. */
    private static Comic weekComic(State state, String deviceId) {
        LocalDate week = LocalDate.now().with(DayOfWeek.MONDAY);
        Comic found = null;
        for (Comic comic : state.comics) {
            if (comic.deviceId.equals(deviceId) && comic.weekStart.equals(week)) {
                found = comic;
            }
        }
        return found;
    }

    /**
     * Draws the comic (planning, drawing, done: a second later): its title counts the pictures, its
     * text tells what the child talked about with the J20 that week.
     */
    private static void draw(StandInServer s, Comic comic) {
        Thread drawing = new Thread(() -> {
            try {
                Thread.sleep(500);
                comic.status = "image_generating";
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            List<Dialog> talks = childDialogs(s, comic.deviceId, comic.weekStart, comic.weekStart.plusDays(6));
            comic.title = "A week in " + comic.pictureIds.size() + (comic.pictureIds.size() == 1 ? " picture" : " pictures");
            comic.body = talks.isEmpty() ? "Moments of the week, drawn from the photos."
                    : "This week the talk was about " + mostSaid(talks) + ".";
            comic.finished = LocalDateTime.now();
            comic.status = "success";
            System.out.println("[stand-in] J20 " + comic.deviceId + " comic " + comic.id + " drawn from " + comic.pictureIds);
        }, "standin-comic");
        drawing.setDaemon(true);
        drawing.start();
    }

    private static JsonObject comicJson(StandInServer s, Comic comic) {
        JsonObject json = new JsonObject();
        json.addProperty("id", comic.id);
        json.addProperty("status", comic.status);
        json.addProperty("summary", comic.body);
        json.addProperty("displayTitle", comic.title);
        json.addProperty("displayBody", comic.body);
        json.addProperty("comicUrl", "success".equals(comic.status) || "deleted".equals(comic.status)
                ? s.base + "/standin/j20_picture/" + comic.id : "");
        json.addProperty("weekStartTime", TIME.format(comic.weekStart.atStartOfDay()));
        json.addProperty("weekEndTime", TIME.format(comic.weekStart.plusDays(6).atTime(23, 59, 59)));
        json.addProperty("createTime", TIME.format(comic.created));
        if (comic.finished != null) {
            json.addProperty("finishTime", TIME.format(comic.finished));
        }
        return json;
    }

    /** Makes the day's report from the child's dialogs of the day: status 1 with its mood, 4 when the child did not talk. */
    private static String dailyReport(StandInServer s, Map<String, String> params) {
        StandInServer.Device device = boundDevice(s, params.get("deviceId"));
        if (device == null) {
            return code(ASP_NOT_FOUND, null);
        }
        LocalDate day;
        try {
            day = LocalDate.parse(params.getOrDefault("date", LocalDate.now().toString()));
        } catch (RuntimeException e) {
            return code(ASP_INVALID, null);
        }
        List<Dialog> talks = childDialogs(s, device.deviceId, day, day);
        JsonObject entry = new JsonObject();
        entry.addProperty("date", day.toString());
        entry.addProperty("canGenerate", false);
        if (talks.isEmpty()) {
            entry.addProperty("status", 4);
            entry.addProperty("moodIcon", 0);
            entry.addProperty("moodSummary", "");
            return code(ASP_OK, entry);
        }
        entry.addProperty("status", 1);
        entry.addProperty("moodIcon", 1 + Math.floorMod(talks.size() - 1, 3));
        entry.addProperty("moodSummary", mostSaid(talks));
        stateOf(s).daily.put(device.deviceId + "/" + day, entry);
        return code(ASP_OK, entry);
    }

    /**
     * The week's growth report from the child's dialogs of the week: made (status 1, with an id, a
     * name and a summary) once asked for, else 0 (may be made) when the child talked that week and
     * 4 (no use) when it did not.
     */
    private static JsonObject growthReport(StandInServer s, String deviceId, LocalDate weekStart, boolean make) {
        String key = deviceId + "/" + weekStart;
        JsonObject made = stateOf(s).growth.get(key);
        if (made != null) {
            return made;
        }
        LocalDate weekEnd = weekStart.plusDays(6);
        List<Dialog> talks = childDialogs(s, deviceId, weekStart, weekEnd);
        JsonObject report = new JsonObject();
        report.addProperty("weekStart", weekStart.toString());
        report.addProperty("weekEnd", weekEnd.toString());
        report.addProperty("weekNo", weekStart.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR));
        if (talks.isEmpty()) {
            report.addProperty("status", 4);
            return report;
        }
        if (!make) {
            report.addProperty("status", 0);
            return report;
        }
        report.addProperty("id", stateOf(s).ids.incrementAndGet());
        report.addProperty("status", 1);
        report.addProperty("reportName", "Week " + report.get("weekNo").getAsInt() + " growth report");
        report.addProperty("summarySentence", "This week your child talked with the J20 " + talks.size()
                + (talks.size() == 1 ? " time" : " times") + ", most about " + mostSaid(talks) + ".");
        report.addProperty("createTime", TIME.format(LocalDateTime.now()));
        stateOf(s).growth.put(key, report);
        System.out.println("[stand-in] J20 " + deviceId + " growth report " + report);
        return report;
    }

    /** The topic the child spoke of most in the dialogs (the first of equals). */
    private static String mostSaid(List<Dialog> talks) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Dialog dialog : talks) {
            counts.merge(topic(dialog.text), 1, Integer::sum);
        }
        String best = "";
        int most = 0;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > most) {
                best = entry.getKey();
                most = entry.getValue();
            }
        }
        return best;
    }

    private static JsonArray agents() {
        try {
            return JsonParser.parseString(Files.readString(AGENTS, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject agent(String agentCode) {
        for (JsonElement element : agents()) {
            if (DeviceCloud.string(element.getAsJsonObject(), "agentCode").equals(agentCode)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The agents as the app reads them (their answer patterns stay with the service). */
    private static JsonArray agentList() {
        JsonArray list = new JsonArray();
        for (JsonElement element : agents()) {
            JsonObject agent = element.getAsJsonObject().deepCopy();
            agent.remove("answer");
            agent.remove("suggestions");
            list.add(agent);
        }
        return list;
    }

    /** The device, when it is bound in a family of the signed-in parent. */
    private static StandInServer.Device boundDevice(StandInServer s, String deviceId) {
        StandInServer.Device device = deviceId == null ? null : s.devices.get(deviceId);
        if (device == null || device.familyId == null || s.session == null) {
            return null;
        }
        for (StandInServer.Family family : s.familiesOf(s.session)) {
            if (family.familyId.equals(device.familyId)) {
                return device;
            }
        }
        return null;
    }

    private static StandInServer.Account accountByToken(StandInServer s, String token) {
        for (StandInServer.Account account : s.accounts.values()) {
            if (account.token != null && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    private static String code(int code, JsonElement data) {
        return "{\"code\":" + code + (data == null ? "" : ",\"data\":" + data) + "}";
    }
}
