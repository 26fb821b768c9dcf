// Stand-in for the AI agent service (the J20's voice agents): the agent list of a device
// (`agent/list`, the plain data file agents.json), the dialogs kept for a device and agent
// (`dialog/pageList`; a dialog is kept for a turn that was understood, so none is), and the voice
// session WebSocket `agent/skill`.
// A session starts with the app's "start" frame (agentCode, deviceId, chatId) and takes the audio
// frames the app streams (base64 PCM, status 0 first, 1 more, 2 the end). Speech recognition is not
// rebuilt: when the speaker's turn ends the agent reports the end of speech with no recognized
// text (as the speech SDK stand-in's "no match"), and ends the stream; it keeps what it heard.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AiAgent {
    /** The agent service's codes: 0 done, 400 a request without its device. */
    static final int AGENT_OK = 0, AGENT_BAD_REQUEST = 400;

    private static final Path AGENTS = Paths.get("stubs", "standin", "agents.json");

    /** What the agent heard in each voice session of a device, oldest first (the PCM of the turn). */
    private static final Map<StandInServer, Map<String, List<byte[]>>> HEARD =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private AiAgent() {
    }

    /** The speech turns the agent heard from this device, each as the PCM it was sent. */
    public static List<byte[]> heard(StandInServer s, String deviceId) {
        return HEARD.computeIfAbsent(s, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>());
    }

    static void register(StandInServer s) {
        s.route("agent/list", r -> {
            String deviceId = r.params.get("device_id");
            if (deviceId == null || !s.devices.containsKey(deviceId)) {
                return code(AGENT_BAD_REQUEST, null);
            }
            return code(AGENT_OK, agents());
        });

        s.route("dialog/pageList", r -> {
            String deviceId = r.params.get("deviceId");
            if (deviceId == null || !s.devices.containsKey(deviceId)) {
                return code(AGENT_BAD_REQUEST, null);
            }
            // A dialog is kept when a turn was understood; recognition is not rebuilt, so none is.
            return code(AGENT_OK, new JsonArray());
        });

        s.sockets.register("agent/skill", new WebSockets.Handler() {
            /** Per connection: the session's device and the audio of the turn so far. */
            private final Map<WebSockets.Connection, String> devices = new ConcurrentHashMap<>();
            private final Map<WebSockets.Connection, ByteArrayOutputStream> turns = new ConcurrentHashMap<>();

            @Override
            public void onOpen(WebSockets.Connection connection) {
            }

            @Override
            public void onMessage(WebSockets.Connection connection, String text) {
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                String type = DeviceCloud.string(message, "type");
                if ("start".equals(type)) {
                    String deviceId = DeviceCloud.string(message, "deviceId");
                    if (!s.devices.containsKey(deviceId)) {
                        connection.send("{\"state\":1,\"msg\":\"device not found\"}");
                        connection.close();
                        return;
                    }
                    devices.put(connection, deviceId);
                    turns.put(connection, new ByteArrayOutputStream());
                } else if ("audio".equals(type)) {
                    String deviceId = devices.get(connection);
                    ByteArrayOutputStream turn = turns.get(connection);
                    if (deviceId == null || turn == null) {
                        connection.send("{\"state\":1,\"msg\":\"session not started\"}");
                        return;
                    }
                    String data = DeviceCloud.string(message, "data");
                    byte[] pcm = Base64.getDecoder().decode(data);
                    turn.write(pcm, 0, pcm.length);
                    if (message.has("status") && message.get("status").getAsInt() == 2) {
                        heard(s, deviceId).add(turn.toByteArray());
                        turns.put(connection, new ByteArrayOutputStream());
                        // The end of speech, with nothing recognized: no reply follows.
                        connection.send("{\"state\":0,\"msg\":\"vad end\",\"vad\":true,\"value\":{\"data\":\"\"}}");
                        connection.send("{\"state\":0,\"msg\":\"chat\",\"end\":true,\"value\":{\"type\":\"audio_stream\",\"over\":true}}");
                    }
                }
            }
        });
    }

    private static JsonElement agents() {
        try {
            return JsonParser.parseString(Files.readString(AGENTS, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String code(int code, JsonElement data) {
        return "{\"code\":" + code + (data == null ? "" : ",\"data\":" + data) + "}";
    }
}
