/*
 * Converts a map of int keys to byte-array values to and from the stream types. The binary form is
 * a count followed by key and value pairs. The text form is a named array whose elements each
 * carry a "k" and a "v" field. Each reader consumes fields in the same order its matching writer
 * emits them.
 */
package Common;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public final class IntStreamMap {
    public static Map<Integer, byte[]> read(IputStream stream) throws Exception {
        Map<Integer, byte[]> map = new HashMap<>();

        int n = stream.readInt();
        for (int i = 0; i < n; i++) {
            // The key is read before the value because of Java's left-to-right argument
            // evaluation. A key that appears twice keeps only its last value, so the map can end
            // up smaller than n.
            map.put(stream.readInt(), stream.readStream());
        }

        return map;
    }

    public static Map<Integer, byte[]> textRead(IputStream stream, String name, int depth) {
        Map<Integer, byte[]> map = new HashMap<>();

        int n = stream.textCount(name);
        // If textStart cannot enter element i, reading stops there instead of skipping to the next
        // index.
        for (int i = 0; i < n && stream.textStart(name, i); i++) {
            Integer k = stream.textReadInt("k", 0, null);
            if (k != null) {
                // This runs only when the key was read. A null result means the value was absent
                // or failed to read, and the pair is dropped.
                byte[] v = stream.textReadStream("v", 0, null);
                if (v != null) {
                    map.put(k, v);
                }
            }
            // This closes every element that textStart entered, whether or not its pair was kept.
            stream.textEnd();
        }

        return map;
    }

    public static void textWrite(OputStream stream, String name, Map<Integer, byte[]> map) {
        if (map == null) {
            // A null map produces no output, unlike write, which still emits a zero count.
            return;
        }

        stream.textArray(name);
        for (Entry<Integer, byte[]> x : map.entrySet()) {
            stream.textStart(name);

            stream.textWrite("k", x.getKey());

            stream.textWrite("v", x.getValue());

            stream.textEnd();
        }
    }

    public static void write(OputStream stream, Map<Integer, byte[]> map) {
        if (map == null) {
            // A count of 0 lets read return an empty map for a null input.
            stream.write(0);
            return;
        }

        stream.write(map.size());
        for (Entry<Integer, byte[]> x : map.entrySet()) {
            stream.write(x.getKey());

            stream.write(x.getValue());
        }
    }

    // Holder Object, 用于读写
    public final static class Holder {
        public Map<Integer, byte[]> value;

        public Holder() {
        }

        public Holder(Map<Integer, byte[]> value) {
            this.value = value;
        }
    }
}
