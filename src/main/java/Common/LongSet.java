/*
 * Reads and writes a set of longs through the stream types. The binary form is a count followed by
 * each value. The text form is a named array whose elements are fetched by index.
 */
package Common;

import java.util.HashSet;
import java.util.Set;

public final class LongSet {
    public static Set<Long> read(IputStream stream) throws Exception {
        Set<Long> set = new HashSet<>();

        int n = stream.readInt();
        for (int i = 0; i < n; i++) {
            // Repeated values collapse, so a count of 3 with 4, 4, 9 yields a set of two.
            set.add(stream.readLong());
        }

        return set;
    }

    public static Set<Long> textRead(IputStream stream, String name, int depth) {
        Set<Long> set = new HashSet<>();

        int n = stream.textCount(name);
        for (int i = 0; i < n; i++) {
            // An unreadable element is skipped instead of failing the whole read.
            Long v = stream.textReadLong(name, i, null);
            if (v != null) {
                set.add(v);
            }
        }

        return set;
    }

    public static void textWrite(OputStream stream, String name, Set<Long> set) {
        if (set == null) {
            // A null set writes no array at all, while write emits count 0.
            return;
        }

        stream.textArray(name);
        for (Long x : set) {
            stream.textWrite(name, x);
        }
    }

    public static void write(OputStream stream, Set<Long> set) {
        if (set == null) {
            stream.write(0);
            return;
        }

        stream.write(set.size());
        // Values are written in the set's iteration order, and read does not depend on that order.
        for (Long x : set) {
            stream.write(x);
        }
    }

    // Holder Object, 用于读写
    public final static class Holder {
        public Set<Long> value;

        public Holder() {
        }

        public Holder(Set<Long> value) {
            this.value = value;
        }
    }
}
