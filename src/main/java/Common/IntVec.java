/*
 * Reads and writes a list of ints through the stream types. The binary form is a count followed by
 * each value. The text form is a named array whose elements are fetched by index.
 */
package Common;

import java.util.ArrayList;
import java.util.List;

public final class IntVec {
    public static List<Integer> read(IputStream stream) throws Exception {
        List<Integer> lst = new ArrayList<>();

        int n = stream.readInt();
        for (int i = 0; i < n; i++) {
            // This reads exactly n values in order, and a count of zero or less gives an empty
            // list.
            lst.add(stream.readInt());
        }

        return lst;
    }

    public static List<Integer> textRead(IputStream stream, String name, int depth) {
        List<Integer> lst = new ArrayList<>();

        int n = stream.textCount(name);
        for (int i = 0; i < n; i++) {
            // An element that cannot be read is dropped, so the list can be shorter than n and
            // later values shift down.
            Integer v = stream.textReadInt(name, i, null);
            if (v != null) {
                lst.add(v);
            }
        }

        return lst;
    }

    public static void textWrite(OputStream stream, String name, List<Integer> lst) {
        if (lst == null) {
            // A null list writes nothing here, whereas write emits a count of 0.
            return;
        }

        stream.textArray(name);
        for (Integer x : lst) {
            stream.textWrite(name, x);
        }
    }

    public static void write(OputStream stream, List<Integer> lst) {
        if (lst == null) {
            // This lets read return an empty list for a null input.
            stream.write(0);
            return;
        }

        stream.write(lst.size());
        for (Integer x : lst) {
            stream.write(x);
        }
    }

    // Holder Object, 用于读写
    public final static class Holder {
        public List<Integer> value;

        public Holder() {
        }

        public Holder(List<Integer> value) {
            this.value = value;
        }
    }
}
