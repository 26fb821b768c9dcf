/*
 * Reads and writes a list of longs through the stream types. The binary form is a count followed
 * by each value in order. The text form is a named array whose elements are fetched by index.
 */
package Common;

import java.util.ArrayList;
import java.util.List;

public final class LongVec {
    public static List<Long> read(IputStream stream) throws Exception {
        List<Long> lst = new ArrayList<>();

        int n = stream.readInt();
        for (int i = 0; i < n; i++) {
            // This reads exactly n longs, and zero or a negative count gives an empty list.
            lst.add(stream.readLong());
        }

        return lst;
    }

    public static List<Long> textRead(IputStream stream, String name, int depth) {
        List<Long> lst = new ArrayList<>();

        int n = stream.textCount(name);
        for (int i = 0; i < n; i++) {
            // An unreadable element is dropped, so later values move down one place and the list
            // may be shorter than n.
            Long v = stream.textReadLong(name, i, null);
            if (v != null) {
                lst.add(v);
            }
        }

        return lst;
    }

    public static void textWrite(OputStream stream, String name, List<Long> lst) {
        // A null list writes nothing, while write emits a count of 0.
        if (lst == null) {
            return;
        }

        stream.textArray(name);
        for (Long x : lst) {
            stream.textWrite(name, x);
        }
    }

    public static void write(OputStream stream, List<Long> lst) {
        if (lst == null) {
            // This lets read return an empty list for a null input.
            stream.write(0);
            return;
        }

        stream.write(lst.size());
        for (Long x : lst) {
            stream.write(x);
        }
    }

    // Holder Object, 用于读写
    public final static class Holder {
        public List<Long> value;

        public Holder() {
        }

        public Holder(List<Long> value) {
            this.value = value;
        }
    }
}
