// The stand-in's coding paths: the editor bundle (scratch.zip, zipped from the plain page in
// stubs/standin/scratch/) and the key/value data store where the coding editor keeps a device's
// works (data_storage/get_data and set_data; a key never set reads as "NULL").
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class CodingStore {
    private static final Path BUNDLE = Paths.get("stubs/standin/scratch");

    private CodingStore() {
    }

    static void register(StandInServer s) {
        Map<String, JsonElement> store = new ConcurrentHashMap<>();
        s.route("scratch/scratch.zip", r -> bundle());
        s.route("data_storage/get_data", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement item : JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("get_data_list")) {
                JsonObject asked = item.getAsJsonObject();
                String key = asked.get("key").getAsString();
                JsonObject data = new JsonObject();
                data.addProperty("object_id", asked.get("object_id").getAsString());
                data.addProperty("key", key);
                JsonElement value = store.get(asked.get("object_id").getAsString() + "/" + key);
                data.add("value", value == null ? new com.google.gson.JsonPrimitive("NULL") : value);
                list.add(data);
            }
            return "{\"result\":0,\"data_list\":" + list + "}";
        });
        s.route("data_storage/set_data", r -> {
            for (JsonElement item : JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("set_data_list")) {
                JsonObject set = item.getAsJsonObject();
                store.put(set.get("object_id").getAsString() + "/" + set.get("key").getAsString(), set.get("value"));
            }
            return "{\"result\":0}";
        });
    }

    /** The editor bundle as the app unpacks it: its files under scratch/. */
    private static byte[] bundle() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); var files = Files.list(BUNDLE)) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                zip.putNextEntry(new ZipEntry("scratch/" + file.getFileName()));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
