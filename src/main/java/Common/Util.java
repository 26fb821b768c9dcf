package Common;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Helpers shared by the wrappers: logging, the flat key/value arrays that cross into native code,
 * and the text forms of ids.
 */
public final class Util {

    private Util() {
    }

    /**
     * Logs a warning under the module name; each "{}" in the format takes the next argument.
     */
    public static void logWarning(String module, String format, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int i = 0;
        int at;
        // Stops at whichever runs out first. Extra arguments are dropped and extra "{}" stay as
        // written, so ("a{}b{}", 1) gives "a1b{}".
        while (i < args.length && (at = format.indexOf("{}", from)) >= 0) {
            sb.append(format, from, at).append(args[i++]);
            from = at + 2;
        }
        sb.append(format.substring(from));
        Logger.getLogger(module).warning(sb.toString());
    }

    /**
     * Turns a flat array of key, value, key, value... into a map.
     */
    public static Map<String, String> strVector2Map(String[] vec) {
        Map<String, String> map = new HashMap<>();
        // A null array gives an empty map.
        if (vec != null) {
            // With an odd length the last key has no value and is skipped. A repeated key keeps
            // its last value.
            for (int i = 0; i + 1 < vec.length; i += 2) {
                map.put(vec[i], vec[i + 1]);
            }
        }
        return map;
    }

    /**
     * Flattens a map into key, value, key, value...; a null map gives an empty array.
     */
    public static String[] strMap2Vector(Map<String, String> map) {
        if (map == null) {
            return new String[0];
        }
        // Two slots per entry, in the map's iteration order.
        String[] vec = new String[map.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> item : map.entrySet()) {
            vec[i++] = item.getKey();
            vec[i++] = item.getValue();
        }
        return vec;
    }

    /**
     * The text (JSON) form of an object id, written under the given key.
     */
    public static String encodeObjectId(ObjectId id, String key) {
        OputStream os = new OputStream(OputStream.STREAM_JSON);
        ObjectId.textWrite(os, key, id);
        return os.saveText();
    }

    /**
     * Reads a server id from its text (JSON) form, as written by ServerId.textWrite under an empty
     * key.
     */
    public static ServerId decodeServerId(String sid) throws Exception {
        return ServerId.textRead(new IputStream(IputStream.STREAM_JSON, sid), "", 0);
    }
}
