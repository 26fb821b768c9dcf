/*
 * Converts a map of long keys to long values to and from the stream types. The binary form is a
 * count followed by pairs. The text form is a named array of elements with "k" and "v" fields. The
 * write order in each writer must match the read order in its reader.
 */
package Common;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public final class LongLongMap {
    public static Map<Long, Long> read(IputStream stream) throws Exception {
        Map<Long, Long> map = new HashMap<>();

        int n = stream.readInt();
        for (int i = 0; i < n; i++) {
            // Both arguments read a long, and left-to-right evaluation makes the first one the
            // key. A repeated key keeps its last value, so (8,1), (8,2) gives {8=2}.
            map.put(stream.readLong(), stream.readLong());
        }

        return map;
    }

    public static Map<Long, Long> textRead(IputStream stream, String name, int depth) {
        Map<Long, Long> map = new HashMap<>();

        int n = stream.textCount(name);
        // Iteration ends at the first element textStart cannot enter, whatever textCount returned.
        for (int i = 0; i < n && stream.textStart(name, i); i++) {
            Long k = stream.textReadLong("k", 0, null);
            if (k != null) {
                // This is only attempted after a key was read. Failure here discards the pair.
                Long v = stream.textReadLong("v", 0, null);
                if (v != null) {
                    map.put(k, v);
                }
            }
            // Called for every entered element, kept or not, so each textStart is closed.
            stream.textEnd();
        }

        return map;
    }

    public static void textWrite(OputStream stream, String name, Map<Long, Long> map) {
        // A null map leaves the output untouched.
        if (map == null) {
            return;
        }

        stream.textArray(name);
        for (Entry<Long, Long> x : map.entrySet()) {
            stream.textStart(name);

            stream.textWrite("k", x.getKey());

            stream.textWrite("v", x.getValue());

            stream.textEnd();
        }
    }

    public static void write(OputStream stream, Map<Long, Long> map) {
        if (map == null) {
            // Count 0 stands for a null map, so read returns an empty map for it.
            stream.write(0);
            return;
        }

        stream.write(map.size());
        for (Entry<Long, Long> x : map.entrySet()) {
            stream.write(x.getKey());

            stream.write(x.getValue());
        }
    }

    // Holder Object, 用于读写
    public final static class Holder {
        public Map<Long, Long> value;

        public Holder() {
        }

        public Holder(Map<Long, Long> value) {
            this.value = value;
        }
    }
}
