// The stand-in's grammar repository: the catalog a server holds (stubs/standin/grammar.json, a
// tree of knowledge nodes) answered by key, as a list under a key, and by name.
package standin;

import static standin.StandInServer.resultField;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

final class Grammar {
    static final int OK = 0, PARAM_INVALID = 11;
    private static final Path CATALOG = Paths.get("stubs", "standin", "grammar.json");

    private Grammar() {
    }

    static void register(StandInServer s) {
        // The children of the node with the key, the top categories for an empty key.
        s.route("user/GetRepositoryList", r -> {
            String key = r.json == null || !r.json.has("knowledge_key") ? "" : r.json.get("knowledge_key").getAsString();
            JsonArray catalog = catalog();
            JsonObject node = key.isEmpty() ? null : find(catalog, key);
            if (!key.isEmpty() && node == null) {
                return resultField(PARAM_INVALID, null);
            }
            return resultField(OK, "\"data\":" + (node == null ? catalog : node.getAsJsonArray("child")));
        });
        s.route("User/GetRepositoryByKey", r -> {
            JsonObject node = find(catalog(), String.valueOf(r.params.get("knowledge_key")));
            if (node == null) {
                return resultField(PARAM_INVALID, null);
            }
            JsonObject answer = node.deepCopy();
            answer.addProperty("result", OK);
            return answer.toString();
        });
        // The grammars (nodes without children) whose name holds the words asked for.
        s.route("User/GetRepositoryListByName", r -> {
            String name = String.valueOf(r.params.get("knowledge_name")).toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            collect(catalog(), name, found);
            return resultField(OK, "\"data\":" + found);
        });
    }

    private static JsonArray catalog() throws IOException {
        return JsonParser.parseString(Files.readString(CATALOG, StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static JsonObject find(JsonArray nodes, String key) {
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            if (key.equals(node.get("knowledge_key").getAsString())) {
                return node;
            }
            if (node.has("child")) {
                JsonObject inner = find(node.getAsJsonArray("child"), key);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    private static void collect(JsonArray nodes, String name, JsonArray out) {
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            if (node.has("child")) {
                collect(node.getAsJsonArray("child"), name, out);
            } else if (node.get("knowledge_name").getAsString().toLowerCase(Locale.ROOT).contains(name)) {
                out.add(node);
            }
        }
    }
}
