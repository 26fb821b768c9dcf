// Stand-in for the device cloud's device functions (the device page's phone, music, schedule,
// learning and smart-home items). The device's state store is DeviceSettings' (device/get_device_state,
// change_device_setting, command/<id>); here a new contact kept there gets its id, and a command the
// device takes is logged and carried out on its player, answering what the screens wait for; what the
// device changes itself it reports to its binder (push 14003). Data a server holds before any request
// (an IR code catalog, the poems it grades) is a plain data file beside it (stubs/standin/functions/).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.DeviceCloud.DEVICE_UNKNOWN;
import static standin.DeviceCloud.string;
import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.result;

public final class DeviceFunctions {
    /** The device's contacts (a list of {id, name, phone_list}). */
    static final String CONTACTS = "1604";
    private DeviceFunctions() {
    }

    /** A value of the device's state (what the app set or the device reports), or null. */
    public static JsonElement stateOf(StandInServer s, String deviceId, String key) {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        return device == null ? null : device.state.get(key);
    }

    static void register(StandInServer s) {
        s.route("helper/get_current_time", r -> currentTime(r.params.getOrDefault("timezone", "GMT+8")));
        s.route("device_chat/get_chat_list", r -> chatList(s, r.params));
        s.route("standin/device_heard", r -> heard(s, r.params));
        s.route("device/get_poem_grade_list", r -> poemGrades(s, r.params));
        s.route("device/get_sms_list", r -> smsList(s, r.params));
        s.route("standin/device_sms", r -> {
            smsReceived(s, r.params.get("device_id"), r.params.get("phone"), r.params.get("content"));
            return result(OK, null);
        });
        s.route("data_storage/get_datas_app", r -> r.json == null ? null : storagePage(s, r.json));
        s.route("data_storage/delete_batch_data_app", r -> r.json == null ? null : storageDelete(s, r.json));
        s.route("standin/device_favorite", r -> {
            deviceFavorite(s, r.params.get("device_id"), r.params.get("title"));
            return result(OK, null);
        });
        s.route("standin/device_collect", r -> {
            deviceCollected(s, r.params.get("device_id"), r.params.get("name"), r.params.get("res_id"));
            return result(OK, null);
        });
        s.route("media/set_suggest_list_and_play_index", r -> r.json == null ? null : setPlayList(s, r.json, true));
        s.route("media/set_suggest_list", r -> r.json == null ? null : setPlayList(s, r.json, false));
        s.route("media/get_suggest_list", r -> {
            Player player = playerOf(s, r.params.get("device_id"));
            return player == null ? result(DEVICE_UNKNOWN, null) : result(OK, "\"media_list\":" + player.list);
        });
        s.route("app/v3/device/play_history", r -> {
            Player player = playerOf(s, r.params.get("deviceId"));
            return player == null ? status(4000, null) : status(2000, player.history);
        });
        s.route("app/v3/device/enc/evict_play_history", r -> {
            Player player = playerOf(s, r.params.get("deviceId"));
            if (player == null) {
                return status(4000, null);
            }
            player.history = new JsonArray();
            return status(2000, null);
        });
        s.route("study_data/capability_map", r -> englishStudy(s, r.params.get("deviceId"), "capability_map"));
        s.route("study_data/knowledge_point", r -> englishStudy(s, r.params.get("deviceId"), "knowledge_point"));
        s.route("study_data/progress", r -> englishStudy(s, r.params.get("deviceId"), "progress"));
        s.route("study_data/card_study_detail", r -> cardStudyDetail(s, r.params.get("deviceId"), r.params.get("cardId")));
        // The device's challenge tests and their ranks: the stand-in device takes no tests.
        s.route("study_data/batch_rank", r -> {
            StandInServer.Device device = s.devices.get(String.valueOf(r.params.get("deviceId")));
            return device == null || device.familyId == null ? status(4000, null) : status(2000, new JsonArray());
        });
        s.route("standin/device_studied", r -> deviceStudied(s, r.params.get("device_id"), r.params.get("card_id"),
                r.params.get("text"), r.params.get("score")) ? result(OK, null) : result(PARAM_INVALID, null));
        s.route("standin/device_sim", r -> insertSim(s, r.params.get("device_id"), r.params.get("phone"),
                "1".equals(r.params.get("iot"))) ? result(OK, null) : result(PARAM_INVALID, null));
        s.route("helper/get_consume_by_phonenum", r -> consume(s, r.params));
        s.route("standin/device_recited", r -> deviceRecited(s, r.params.get("device_id"), r.params.get("poem"),
                r.params.get("text")) ? result(OK, null) : result(PARAM_INVALID, null));
        s.route("showcome/get_product_type", r -> r.json == null ? null : irCatalog(s, r.json, "type_list", null, null));
        s.route("showcome/get_type_vendor", r -> r.json == null ? null
                : irCatalog(s, r.json, "vendor_list", "type_id", string(r.json, "type_id")));
        s.route("showcome/get_vendor_ircode", r -> r.json == null ? null
                : irCatalog(s, r.json, "ircodes_list", "vendor_id", string(r.json, "vendor_id")));
        s.route("showcome/get_device_ircode", r -> r.json == null ? null : appliances(s, r.json));
        s.route("showcome/set_device_ircode", r -> r.json == null ? null : setAppliance(s, r.json));
        s.route("showcome/delete_device_ircode", r -> r.json == null ? null : deleteAppliance(s, r.json));
    }

    // ----- the device's cloud storage (entries "<prefix>_<key>", e.g. 3701_ the cloud collection),
    // and what it plays: its play list, the item it plays, and its play history -----

    private static final java.util.Map<StandInServer.Device, java.util.Map<String, JsonObject>> STORAGE =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    /** The storage prefix of the cloud collection (what the child collects on the device). */
    static final String CLOUDY_COLLECTION = "3701";

    private static java.util.Map<String, JsonObject> storageOf(StandInServer.Device device) {
        return STORAGE.computeIfAbsent(device, k -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>()));
    }

    /**
     * The child collects a piece on the device (as a person would, by its button or voice): the
     * device keeps it in its cloud collection. Path "standin/device_collect?device_id=..&name=..&res_id=..".
     */
    public static void deviceCollected(StandInServer s, String deviceId, String name, String resId) {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        if (device == null) {
            return;
        }
        java.util.Map<String, JsonObject> storage = storageOf(device);
        long id = storage.size() + 1;
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("key", String.valueOf(id));
        item.addProperty("name", String.valueOf(name));
        item.addProperty("source", "obsalin");
        item.addProperty("res_id", String.valueOf(resId));
        item.addProperty("durationMs", 180000);
        storage.put(CLOUDY_COLLECTION + "_" + id, item);
        System.out.println("[stand-in] device " + device.deviceId + " collected " + item);
    }

    /** The storage prefix of the device's favourites (pieces saved on the device). */
    static final String DEVICE_FAVORITE = "3001";

    /**
     * The child saves a piece on the device as a favourite (as a person would, at the device): the
     * device keeps the file and lists it in its storage. Path "standin/device_favorite?device_id=..&title=..".
     */
    public static void deviceFavorite(StandInServer s, String deviceId, String title) {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        if (device == null) {
            return;
        }
        java.util.Map<String, JsonObject> storage = storageOf(device);
        long id = storage.size() + 1;
        String key = DEVICE_FAVORITE + "_" + id;
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("key", key);
        item.addProperty("title", String.valueOf(title));
        item.addProperty("filePath", "/sdcard/favorite/" + id + ".mp3");
        item.addProperty("actor", "");
        item.addProperty("durationMs", "180000");
        item.addProperty("size", "3.2M");
        storage.put(key, item);
        System.out.println("[stand-in] device " + device.deviceId + " saved favourite " + item);
    }

    /** A page of the entries under the prefix ("3701_"; ids after start, at most count), as data_list. */
    private static String storagePage(StandInServer s, JsonObject json) {
        StandInServer.Device device = s.devices.get(string(json, "object_id"));
        if (device == null || device.familyId == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        String prefix = string(json, "key_prefix");
        long start = json.has("start") ? json.get("start").getAsLong() : 0L;
        int count = json.has("count") ? json.get("count").getAsInt() : 20;
        JsonArray list = new JsonArray();
        synchronized (storageOf(device)) {
            for (java.util.Map.Entry<String, JsonObject> entry : storageOf(device).entrySet()) {
                if (entry.getKey().startsWith(prefix) && entry.getValue().get("id").getAsLong() > start && list.size() < count) {
                    list.add(entry.getValue());
                }
            }
        }
        return result(OK, "\"data_list\":" + list);
    }

    /** Deletes the entries "<key_prefix><suffix>" (or all under the prefix). */
    private static String storageDelete(StandInServer s, JsonObject json) {
        StandInServer.Device device = s.devices.get(string(json, "object_id"));
        if (device == null || device.familyId == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        String prefix = string(json, "key_prefix");
        java.util.Map<String, JsonObject> storage = storageOf(device);
        if (json.has("delete_all") && json.get("delete_all").getAsBoolean()) {
            storage.keySet().removeIf(key -> key.startsWith(prefix));
        } else if (json.has("key_suffix_list")) {
            for (JsonElement suffix : json.getAsJsonArray("key_suffix_list")) {
                storage.remove(prefix + suffix.getAsString());
            }
        }
        return result(OK, null);
    }

    /** What a device plays: its list, the index it is at, whether it plays, and what it played (newest first). */
    static final class Player {
        JsonArray list = new JsonArray();
        int index = -1;
        boolean playing;
        JsonArray history = new JsonArray();
    }

    private static final java.util.Map<StandInServer.Device, Player> PLAYERS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private static Player playerOf(StandInServer s, String deviceId) {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        return device == null || device.familyId == null ? null : PLAYERS.computeIfAbsent(device, k -> new Player());
    }

    /** The device takes the list; with play_index it plays that item at once. */
    private static String setPlayList(StandInServer s, JsonObject json, boolean play) {
        StandInServer.Device device = boundDevice(s, json);
        if (device == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        Player player = PLAYERS.computeIfAbsent(device, k -> new Player());
        player.list = json.has("media_list") ? json.getAsJsonArray("media_list") : new JsonArray();
        if (play) {
            play(device, player, json.has("play_index") ? json.get("play_index").getAsInt() : 0);
        }
        return result(OK, null);
    }

    /** Plays the list's item at the index: its play state (105) and its play history follow. */
    private static void play(StandInServer.Device device, Player player, int index) {
        if (index < 0 || index >= player.list.size()) {
            return;
        }
        player.index = index;
        player.playing = true;
        JsonObject item = player.list.get(index).getAsJsonObject();
        JsonArray history = new JsonArray();
        history.add(item);
        for (JsonElement played : player.history) {
            if (!string(played.getAsJsonObject(), "res_id").equals(string(item, "res_id"))) {
                history.add(played);
            }
        }
        player.history = history;
        playState(device, player);
        System.out.println("[stand-in] device " + device.deviceId + " plays " + item);
    }

    /** The device's play state as it reports it (key 105). */
    private static void playState(StandInServer.Device device, Player player) {
        JsonObject state = new JsonObject();
        JsonObject item = player.index < 0 ? new JsonObject() : player.list.get(player.index).getAsJsonObject();
        state.addProperty("is_playing", player.playing ? 1 : 0);
        state.addProperty("name", string(item, "name"));
        state.addProperty("id", string(item, "res_id"));
        state.addProperty("source", string(item, "source"));
        state.addProperty("time", 180);
        state.addProperty("set_timestamp", System.currentTimeMillis() / 1000);
        device.state.put("105", state);
    }

    // ----- English card study: the card catalog (the data file functions/english_cards.json) and
    // the cards each device's child studied on it (none until the child studies) -----

    static final java.nio.file.Path ENGLISH_CARDS = java.nio.file.Paths.get("stubs", "standin", "functions", "english_cards.json");
    /** Per device: each studied card's record (as ReadingReport reads it, with the time of the last study). */
    private static final java.util.Map<StandInServer.Device, java.util.Map<String, JsonObject>> STUDIED =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private static JsonObject englishCards() throws java.io.IOException {
        return com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(ENGLISH_CARDS,
                java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The catalog's group of the card ("vowelData" ...), or null for a card it does not hold. */
    private static String groupOf(JsonObject catalog, String cardId) {
        for (java.util.Map.Entry<String, JsonElement> group : catalog.getAsJsonObject("groups").entrySet()) {
            for (JsonElement card : group.getValue().getAsJsonArray()) {
                if (string(card.getAsJsonObject(), "cardId").equals(cardId)) {
                    return group.getKey();
                }
            }
        }
        return null;
    }

    /**
     * The child studies a card on the device (as a person would, with the card in front of it): the
     * device reports it; with a text, the child also read it after the device and got that score.
     * Path "standin/device_studied?device_id=..&card_id=..[&text=..&score=..]". False for an unknown
     * device or card.
     */
    public static boolean deviceStudied(StandInServer s, String deviceId, String cardId, String text, String score)
            throws java.io.IOException {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        if (device == null || device.familyId == null || groupOf(englishCards(), String.valueOf(cardId)) == null) {
            return false;
        }
        JsonObject record = STUDIED.computeIfAbsent(device, k -> new java.util.concurrent.ConcurrentHashMap<>())
                .computeIfAbsent(cardId, k -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("studyCnt", 0);
                    item.addProperty("followReadCnt", 0);
                    item.addProperty("practiseCnt", 0);
                    item.add("followReadDetails", new JsonArray());
                    return item;
                });
        synchronized (record) {
            record.addProperty("studyCnt", record.get("studyCnt").getAsInt() + 1);
            if (text != null && !text.isEmpty()) {
                JsonObject sentence = new JsonObject();
                sentence.addProperty("text", text);
                sentence.addProperty("score", score == null ? "" : score);
                sentence.addProperty("audioUrl", "");
                sentence.add("wordDetails", new JsonArray());
                record.getAsJsonArray("followReadDetails").add(sentence);
                record.addProperty("followReadCnt", record.get("followReadCnt").getAsInt() + 1);
            }
            record.addProperty("time", System.currentTimeMillis());
        }
        System.out.println("[stand-in] device " + device.deviceId + " studied card " + cardId + ": " + record);
        return true;
    }

    /** The device's study report: its abilities, knowledge points and card progress against the catalog. */
    private static String englishStudy(StandInServer s, String deviceId, String part) throws java.io.IOException {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        if (device == null || device.familyId == null) {
            return status(4000, null);
        }
        JsonObject catalog = englishCards();
        java.util.Map<String, JsonObject> studied = STUDIED.getOrDefault(device, java.util.Collections.emptyMap());
        // Per knowledge point ("phonetic", "word" ...): the cards studied, all and in the last 7 days.
        java.util.Map<String, Integer> all = new java.util.HashMap<>();
        java.util.Map<String, Integer> week = new java.util.HashMap<>();
        long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        for (java.util.Map.Entry<String, JsonObject> card : studied.entrySet()) {
            JsonElement point = catalog.getAsJsonObject("group_points").get(groupOf(catalog, card.getKey()));
            if (point != null) {
                all.merge(point.getAsString(), 1, Integer::sum);
                if (card.getValue().get("time").getAsLong() >= weekAgo) {
                    week.merge(point.getAsString(), 1, Integer::sum);
                }
            }
        }
        JsonObject value = new JsonObject();
        switch (part) {
            case "capability_map":
                for (java.util.Map.Entry<String, JsonElement> ability : catalog.getAsJsonObject("abilities").entrySet()) {
                    JsonObject score = new JsonObject();
                    String point = ability.getKey().substring(0, ability.getKey().length() - "Ability".length());
                    score.addProperty("achieveScore", all.getOrDefault(point, 0));
                    score.addProperty("totalScore", ability.getValue().getAsInt());
                    value.add(ability.getKey(), score);
                }
                value.addProperty("studyAmount", studied.size());
                value.addProperty("defeatNumber", "0");
                break;
            case "knowledge_point": {
                JsonObject allPoints = new JsonObject();
                JsonObject weekPoints = new JsonObject();
                for (JsonElement key : catalog.getAsJsonArray("knowledge_points")) {
                    String point = key.getAsString().substring(0, key.getAsString().length() - "Num".length());
                    allPoints.addProperty(key.getAsString(), all.getOrDefault(point, 0));
                    weekPoints.addProperty(key.getAsString(), week.getOrDefault(point, 0));
                }
                value.add("allKnowledgePointNum", allPoints);
                value.add("weekKnowledgePointNum", weekPoints);
                break;
            }
            default:
                for (java.util.Map.Entry<String, JsonElement> group : catalog.getAsJsonObject("groups").entrySet()) {
                    JsonArray cards = new JsonArray();
                    int finished = 0;
                    for (JsonElement card : group.getValue().getAsJsonArray()) {
                        JsonObject entry = card.getAsJsonObject().deepCopy();
                        boolean done = studied.containsKey(string(entry, "cardId"));
                        entry.addProperty("finished", done ? 1 : 0);
                        finished += done ? 1 : 0;
                        cards.add(entry);
                    }
                    JsonObject summary = new JsonObject();
                    summary.addProperty("sum", cards.size());
                    summary.addProperty("finishedNum", finished);
                    summary.add("commonDataDetails", cards);
                    value.add(group.getKey(), summary);
                }
                break;
        }
        return status(2000, value);
    }

    /** One card's study on the device: how often studied, read after and practised, and the readings. */
    private static String cardStudyDetail(StandInServer s, String deviceId, String cardId) throws java.io.IOException {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        if (device == null || device.familyId == null || groupOf(englishCards(), String.valueOf(cardId)) == null) {
            return status(4000, null);
        }
        JsonObject record = STUDIED.getOrDefault(device, java.util.Collections.emptyMap()).get(cardId);
        JsonObject value = new JsonObject();
        value.addProperty("studyCnt", record == null ? 0 : record.get("studyCnt").getAsInt());
        value.addProperty("followReadCnt", record == null ? 0 : record.get("followReadCnt").getAsInt());
        value.addProperty("practiseCnt", record == null ? 0 : record.get("practiseCnt").getAsInt());
        value.add("followReadDetails", record == null ? new JsonArray() : record.getAsJsonArray("followReadDetails").deepCopy());
        return status(2000, value);
    }

    /** The content service's form: {"statusCode":N,"returnValue":...}. */
    static String status(int code, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", code);
        if (value != null) {
            answer.add("returnValue", value);
        }
        return answer.toString();
    }

    /** The short messages each device's SIM card received, oldest first. */
    private static final java.util.Map<StandInServer.Device, java.util.List<JsonObject>> SMS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /**
     * A short message reaches the device's SIM card from a phone (as a person or a carrier would
     * send one); the cloud keeps it for the app. Path "standin/device_sms?device_id=..&phone=..&content=..".
     */
    public static void smsReceived(StandInServer s, String deviceId, String phone, String content) {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        if (device == null) {
            return;
        }
        java.util.List<JsonObject> list = SMS.computeIfAbsent(device, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        JsonObject sms = new JsonObject();
        sms.addProperty("id", (long) list.size() + 1);
        sms.addProperty("key", device.deviceId + "_" + (list.size() + 1));
        sms.addProperty("phone", String.valueOf(phone));
        sms.addProperty("time", System.currentTimeMillis());
        sms.addProperty("content", String.valueOf(content));
        sms.addProperty("read", 0);
        list.add(sms);
        System.out.println("[stand-in] device " + device.deviceId + " received SMS " + sms);
    }

    /** The SIM card in each device: its number, whether it is the cloud's own IoT card, and its account. */
    private static final java.util.Map<StandInServer.Device, Sim> SIMS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    /** The carrier's number that answers balance queries by SMS, and its commands for the fee and the data. */
    static final String CARRIER = "10086", ASK_FEE = "CXHF", ASK_FLOW = "CXLL";

    /** A SIM card's account: credit in yuan, data in MB; each SMS the device sends costs 0.10. */
    private static final class Sim {
        String phone;
        boolean iot;
        double feeLeft = 50, feeUsed;
        double flowTotal = 1024, flowUsed, flowOverUsed;
    }

    /**
     * A person puts a SIM card of that number into the device (iot: the cloud's own IoT card, whose
     * account the cloud reads itself): the device reports that it has a card and its number.
     * Path "standin/device_sim?device_id=..&phone=..[&iot=1]". False for an unknown device.
     */
    public static boolean insertSim(StandInServer s, String deviceId, String phone, boolean iot) {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        if (device == null || phone == null || phone.isEmpty()) {
            return false;
        }
        Sim sim = new Sim();
        sim.phone = phone;
        sim.iot = iot;
        SIMS.put(device, sim);
        device.state.put("sim_card", new com.google.gson.JsonPrimitive(1));
        device.state.put("1603", new com.google.gson.JsonPrimitive(phone));
        System.out.println("[stand-in] device " + device.deviceId + " has SIM card " + phone + (iot ? " (IoT card)" : ""));
        if (device.binderParentId != null) {
            report(s, device, "sim_card", "1603");
        }
        return true;
    }

    /**
     * The balance of the device's SIM card of that number: an IoT card's figures at once
     * ("flow_and_fee"), another card's SMS commands to its carrier ("send_msg"), which the device then
     * sends and whose answer reaches its SMS list.
     */
    private static String consume(StandInServer s, java.util.Map<String, String> params) {
        StandInServer.Device device = s.devices.get(String.valueOf(params.get("device_id")));
        if (device == null || device.familyId == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        Sim sim = SIMS.get(device);
        if (sim == null || !sim.phone.equals(params.get("phone_num"))) {
            return result(PARAM_INVALID, null);
        }
        JsonObject content = new JsonObject();
        if (!sim.iot) {
            JsonArray commands = new JsonArray();
            String[][] asks = {{"fee", ASK_FEE}, {"flow", ASK_FLOW}};
            for (String[] ask : asks) {
                JsonObject command = new JsonObject();
                command.addProperty("type", ask[0]);
                command.addProperty("to", CARRIER);
                command.addProperty("msg", ask[1]);
                commands.add(command);
            }
            return result(OK, "\"rettype\":\"send_msg\",\"resultContent\":" + commands);
        }
        synchronized (sim) {
            JsonObject fee = new JsonObject();
            fee.addProperty("leftfee", money(sim.feeLeft));
            fee.addProperty("usedfee", money(sim.feeUsed));
            JsonObject flow = new JsonObject();
            flow.addProperty("leftflow", money(sim.flowTotal - sim.flowUsed));
            flow.addProperty("outusedflow", money(sim.flowOverUsed));
            flow.addProperty("totalflow", money(sim.flowTotal));
            flow.addProperty("usedflow", money(sim.flowUsed));
            content.add("fee", fee);
            content.add("flow", flow);
        }
        return result(OK, "\"rettype\":\"flow_and_fee\",\"resultContent\":" + content);
    }

    private static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    /**
     * The device sends an SMS from its SIM card (command send_sms {receiver, content}); it costs
     * 0.10. The carrier answers its balance commands with an SMS to the device.
     */
    private static void smsSent(StandInServer s, StandInServer.Device device, JsonObject data) {
        Sim sim = SIMS.get(device);
        if (sim == null) {
            return;
        }
        String receiver = string(data, "receiver");
        String content = string(data, "content").trim();
        String answer = null;
        synchronized (sim) {
            sim.feeLeft -= 0.1;
            sim.feeUsed += 0.1;
            if (CARRIER.equals(receiver) && ASK_FEE.equalsIgnoreCase(content)) {
                answer = "Balance " + money(sim.feeLeft) + " yuan, used this month " + money(sim.feeUsed) + " yuan.";
            } else if (CARRIER.equals(receiver) && ASK_FLOW.equalsIgnoreCase(content)) {
                answer = "Data used " + money(sim.flowUsed) + " MB of " + money(sim.flowTotal) + " MB, "
                        + money(sim.flowTotal - sim.flowUsed) + " MB left.";
            }
        }
        if (answer != null) {
            smsReceived(s, device.deviceId, CARRIER, answer);
        }
    }

    /** The short messages the device received ("sms_list"). */
    private static String smsList(StandInServer s, java.util.Map<String, String> params) {
        StandInServer.Device device = s.devices.get(String.valueOf(params.get("device_id")));
        if (device == null || device.familyId == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        JsonArray list = new JsonArray();
        SMS.getOrDefault(device, java.util.Collections.emptyList()).forEach(list::add);
        return result(OK, "\"sms_list\":" + list);
    }

    /**
     * The poems the child recited to the device, grouped by day (newest first), after begin_time and
     * up to end_time, at most page_size: the device keeps none until a child recites to it.
     */
    private static String poemGrades(StandInServer s, java.util.Map<String, String> params) {
        StandInServer.Device device = s.devices.get(String.valueOf(params.get("device_id")));
        if (device == null || device.familyId == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        String begin = params.getOrDefault("begin_time", "");
        String end = params.getOrDefault("end_time", "");
        int size = Integer.parseInt(params.getOrDefault("page_size", "20"));
        JsonObject days = new JsonObject();
        int count = 0;
        for (JsonObject grade : RECITED.getOrDefault(device, java.util.Collections.emptyList())) {
            String time = string(grade, "create_time");
            if (count < size && (begin.isEmpty() || time.compareTo(begin) > 0) && (end.isEmpty() || time.compareTo(end) <= 0)) {
                String day = time.substring(0, 10) + "T00:00:00";
                if (!days.has(day)) {
                    days.add(day, new JsonArray());
                }
                days.getAsJsonArray(day).add(grade);
                count++;
            }
        }
        return result(OK, "\"list\":" + days);
    }

    static final java.nio.file.Path POEMS = java.nio.file.Paths.get("stubs", "standin", "functions", "poems.json");
    /** Per device: the graded recitations, newest first. */
    private static final java.util.Map<StandInServer.Device, java.util.List<JsonObject>> RECITED =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /**
     * The child recites a poem of the device's poems (the data file functions/poems.json) to the
     * device, which grades it against the poem's text: each of the poem's characters recited in
     * order is right (DpType 0), the others missed (1); accuracy is the right share of what was said,
     * integrity how much of the poem was said, fluency the share of lines said whole. Path
     * "standin/device_recited?device_id=..&poem=NAME&text=WHAT_WAS_SAID". False for an unknown device
     * or poem.
     */
    public static boolean deviceRecited(StandInServer s, String deviceId, String poemName, String text)
            throws java.io.IOException {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        JsonObject poem = null;
        for (JsonElement each : com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(POEMS,
                java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray()) {
            if (string(each.getAsJsonObject(), "name").equals(poemName)) {
                poem = each.getAsJsonObject();
            }
        }
        if (device == null || device.familyId == null || poem == null) {
            return false;
        }
        String said = String.valueOf(text).replaceAll("[\\p{P}\\s]", "");
        StringBuilder whole = new StringBuilder();
        for (JsonElement line : poem.getAsJsonArray("sentences")) {
            whole.append(line.getAsString());
        }
        // the longest common subsequence of the poem and what was said: the characters recited in order
        int n = whole.length();
        int m = said.length();
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                lcs[i][j] = whole.charAt(i) == said.charAt(j) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        boolean[] right = new boolean[n];
        for (int i = 0, j = 0; i < n && j < m; ) {
            if (whole.charAt(i) == said.charAt(j)) {
                right[i++] = true;
                j++;
            } else if (lcs[i + 1][j] >= lcs[i][j + 1]) {
                i++;
            } else {
                j++;
            }
        }
        JsonArray sentences = new JsonArray();
        int at = 0;
        int wholeLines = 0;
        for (JsonElement line : poem.getAsJsonArray("sentences")) {
            JsonObject sentence = new JsonObject();
            sentence.addProperty("Sentence", line.getAsString());
            JsonArray words = new JsonArray();
            boolean saidWhole = true;
            for (char c : line.getAsString().toCharArray()) {
                JsonObject word = new JsonObject();
                word.addProperty("Word", String.valueOf(c));
                word.addProperty("DpType", right[at] ? 0 : 1);
                saidWhole &= right[at++];
                words.add(word);
            }
            wholeLines += saidWhole ? 1 : 0;
            sentence.add("Words", words);
            sentences.add(sentence);
        }
        int accuracy = m == 0 ? 0 : Math.round(100f * lcs[0][0] / m);
        int integrity = Math.round(100f * Math.min(m, n) / n);
        int fluency = Math.round(100f * wholeLines / sentences.size());
        JsonObject result = new JsonObject();
        result.addProperty("IsRejected", lcs[0][0] == 0);
        result.add("Sentences", sentences);
        result.addProperty("AccuracyScore", accuracy);
        result.addProperty("IntegrityScore", integrity);
        result.addProperty("FluencyScore", fluency);
        JsonObject extra = new JsonObject();
        extra.addProperty("poemName", poemName);
        extra.addProperty("poets", string(poem, "poets"));
        JsonObject grade = new JsonObject();
        grade.addProperty("sid", java.util.UUID.randomUUID().toString());
        grade.addProperty("device_id", device.deviceId);
        grade.addProperty("content", text);
        grade.addProperty("audio_url", "");
        grade.addProperty("xml_json", result.toString());
        grade.addProperty("score", Math.round((accuracy + integrity + fluency) / 3f));
        grade.addProperty("extra_data", extra.toString());
        grade.addProperty("create_time", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        RECITED.computeIfAbsent(device, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, grade);
        System.out.println("[stand-in] device " + device.deviceId + " graded a recitation: " + grade);
        return true;
    }

    /** The commands each device was sent, oldest first ({command, data}). */
    private static final java.util.Map<StandInServer.Device, java.util.List<JsonObject>> COMMANDS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The commands the device carried out, oldest first, each {command, data}. */
    public static java.util.List<JsonObject> commandsOf(StandInServer s, String deviceId) {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        return device == null ? new java.util.ArrayList<>() : COMMANDS.computeIfAbsent(device, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    // ----- infrared remote control: a catalog of appliance kinds, brands and code sets (the data
    // file functions/ircodes.json), and the appliances set up on each device, one per kind -----

    static final java.nio.file.Path IR_CATALOG = java.nio.file.Paths.get("stubs", "standin", "functions", "ircodes.json");
    private static final java.util.Map<StandInServer.Device, java.util.Map<String, JsonObject>> APPLIANCES =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private static JsonObject irCatalog() throws java.io.IOException {
        return com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(IR_CATALOG,
                java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** One list of the catalog, the entries whose field has the value (all when field is null). */
    private static String irCatalog(StandInServer s, JsonObject json, String list, String field, String value) throws java.io.IOException {
        if (boundDevice(s, json) == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        JsonArray out = new JsonArray();
        for (JsonElement entry : irCatalog().getAsJsonArray(list)) {
            if (field == null || string(entry.getAsJsonObject(), field).equals(value)) {
                out.add(entry);
            }
        }
        return result(OK, "\"" + list + "\":" + out);
    }

    private static JsonObject irEntry(String list, String field, String value) throws java.io.IOException {
        for (JsonElement entry : irCatalog().getAsJsonArray(list)) {
            if (string(entry.getAsJsonObject(), field).equals(value)) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    private static java.util.Map<String, JsonObject> appliancesOf(StandInServer.Device device) {
        return APPLIANCES.computeIfAbsent(device, k -> new java.util.LinkedHashMap<>());
    }

    private static String appliances(StandInServer s, JsonObject json) {
        StandInServer.Device device = boundDevice(s, json);
        if (device == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        JsonArray list = new JsonArray();
        appliancesOf(device).values().forEach(list::add);
        return result(OK, "\"device_ircode_list\":" + list);
    }

    /** Sets up the appliance of the kind on the device with the code set (replacing the kind's earlier one). */
    private static String setAppliance(StandInServer s, JsonObject json) throws java.io.IOException {
        StandInServer.Device device = boundDevice(s, json);
        if (device == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        JsonObject type = irEntry("type_list", "type_id", string(json, "type_id"));
        JsonObject vendor = irEntry("vendor_list", "vendor_id", string(json, "vendor_id"));
        JsonObject codes = irEntry("ircodes_list", "ircode_id", string(json, "ircode_id"));
        if (type == null || vendor == null || codes == null) {
            return result(PARAM_INVALID, null);
        }
        JsonObject appliance = new JsonObject();
        appliance.addProperty("id", device.deviceId + "_" + string(type, "type_id"));
        appliance.addProperty("device_id", device.deviceId);
        appliance.addProperty("type_id", string(type, "type_id"));
        appliance.addProperty("vendor_id", string(vendor, "vendor_id"));
        appliance.addProperty("ircode_id", string(codes, "ircode_id"));
        appliance.addProperty("type_name", string(type, "type_name"));
        appliance.addProperty("pic", string(type, "pic"));
        appliance.addProperty("vendor_name", string(vendor, "vendor_name"));
        appliance.addProperty("ircode_name", string(codes, "ircode_name"));
        appliancesOf(device).put(string(type, "type_id"), appliance);
        return result(OK, null);
    }

    private static String deleteAppliance(StandInServer s, JsonObject json) {
        StandInServer.Device device = boundDevice(s, json);
        if (device == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        JsonObject appliance = appliancesOf(device).get(string(json, "type_id"));
        if (appliance == null || !string(appliance, "ircode_id").equals(string(json, "ircode_id"))) {
            return result(PARAM_INVALID, null);
        }
        appliancesOf(device).remove(string(json, "type_id"));
        return result(OK, null);
    }

    /** The server's date and time in the time zone asked for ("result" form). */
    private static String currentTime(String timezone) {
        java.text.SimpleDateFormat date = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("HH:mm:ss");
        date.setTimeZone(java.util.TimeZone.getTimeZone(timezone));
        time.setTimeZone(java.util.TimeZone.getTimeZone(timezone));
        java.util.Date now = new java.util.Date();
        return StandInServer.resultField(OK, "\"date\":" + StandInServer.quote(date.format(now))
                + ",\"time\":" + StandInServer.quote(time.format(now)));
    }

    /** What the device heard and answered, kept by the cloud as its chat records (oldest first). */
    private static final java.util.Map<StandInServer.Device, java.util.List<JsonObject>> CHATS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /**
     * The device hears a child say something (as a person would speak to it): the cloud keeps it
     * as a chat record of the device. Path "standin/device_heard?device_id=..&text=..".
     */
    public static void deviceHeard(StandInServer s, String deviceId, String text) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("device_id", deviceId);
        params.put("text", text);
        heard(s, params);
    }

    private static String heard(StandInServer s, java.util.Map<String, String> params) {
        StandInServer.Device device = s.devices.get(String.valueOf(params.get("device_id")));
        if (device == null || device.familyId == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        java.util.List<JsonObject> chats = chatsOf(device);
        JsonObject chat = new JsonObject();
        chat.addProperty("chat_id", (long) chats.size() + 1);
        chat.addProperty("raw_text", params.getOrDefault("text", ""));
        chat.addProperty("answer_text", "");
        chat.addProperty("raw_url", "");
        chat.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        chats.add(chat);
        System.out.println("[stand-in] device " + device.deviceId + " heard: " + chat);
        return result(OK, null);
    }

    private static java.util.List<JsonObject> chatsOf(StandInServer.Device device) {
        return CHATS.computeIfAbsent(device, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /**
     * The device's chat records: the latest page (direction 0), or those after (1) or before (-1)
     * the chat_id, oldest first.
     */
    private static String chatList(StandInServer s, java.util.Map<String, String> params) {
        StandInServer.Device device = s.devices.get(String.valueOf(params.get("device_id")));
        if (device == null || device.familyId == null) {
            return result(DEVICE_UNKNOWN, null);
        }
        long chatId = Long.parseLong(params.getOrDefault("chat_id", "0"));
        int direction = Integer.parseInt(params.getOrDefault("direction", "0"));
        java.util.List<JsonObject> chats = chatsOf(device);
        JsonArray list = new JsonArray();
        int page = 20;
        java.util.List<JsonObject> picked = new java.util.ArrayList<>();
        for (JsonObject chat : chats) {
            long id = chat.get("chat_id").getAsLong();
            if (direction == 0 || (direction > 0 && id > chatId) || (direction < 0 && id < chatId)) {
                picked.add(chat);
            }
        }
        int from = direction > 0 ? 0 : Math.max(0, picked.size() - page);
        for (JsonObject chat : picked.subList(from, Math.min(picked.size(), from + page))) {
            list.add(chat);
        }
        return result(OK, "\"chat_list\":" + list);
    }

    /** The bound device the request names, or null. */
    static StandInServer.Device boundDevice(StandInServer s, JsonObject json) {
        return DeviceSettings.bound(s, string(json, "device_id"));
    }

    /**
     * A setting kept in the device's state (DeviceSettings' store): each new contact gets its id there,
     * and the device reports the contacts it changed so.
     */
    static void kept(StandInServer s, StandInServer.Device device, String key, JsonElement value) {
        if (key.equals(CONTACTS) && value.isJsonArray()) {
            boolean changed = false;
            for (JsonElement contact : value.getAsJsonArray()) {
                if (contact.isJsonObject() && string(contact.getAsJsonObject(), "id").isEmpty()) {
                    contact.getAsJsonObject().addProperty("id", java.util.UUID.randomUUID().toString().toUpperCase());
                    changed = true;
                }
            }
            if (changed) {
                report(s, device, CONTACTS);
            }
        }
    }

    /**
     * The device reports the keys it changed itself to its binder (push 14003, as the cloud passes a
     * device's report on), once the request that made it change is answered.
     */
    static void report(StandInServer s, StandInServer.Device device, String... keys) {
        Thread report = new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            s.push(device.binderParentId, "{\"push_type\":14003,\"push_content\":{\"object_id\":\"" + device.deviceId
                    + "\",\"key_list\":[\"" + String.join("\",\"", keys) + "\"]}}");
        });
        report.setDaemon(true);
        report.start();
    }

    /** Carries out a command that DeviceSettings' store took: the command log and the player. */
    static void carryOut(StandInServer s, StandInServer.Device device, String command, JsonObject data) {
        System.out.println("[stand-in] device " + device.deviceId + " command " + command + " " + data);
        JsonObject done = new JsonObject();
        done.addProperty("command", command);
        done.add("data", data);
        commandsOf(s, device.deviceId).add(done);
        CallCwJ20.carryOut(s, device, command, data);
        Player player = PLAYERS.computeIfAbsent(device, k -> new Player());
        switch (command) {
            case "play":
                if (player.index < 0) {
                    play(device, player, 0);
                } else {
                    player.playing = true;
                    playState(device, player);
                }
                break;
            case "pause":
                player.playing = false;
                playState(device, player);
                break;
            case "send_sms":
                smsSent(s, device, data);
                break;
            case "play_next":
                play(device, player, player.list.isEmpty() ? -1 : (player.index + 1) % player.list.size());
                report(s, device, "105");
                break;
            case "play_previous":
                play(device, player, player.list.isEmpty() ? -1 : (player.index - 1 + player.list.size()) % player.list.size());
                report(s, device, "105");
                break;
            default:
                break;
        }
    }
}
