/*
 * Converts a String-to-long map to and from a binary form and a named text section. write emits
 * the entry count, then each key followed by its value, and read consumes that same sequence. The
 * text pair brackets the entries with textStart and textEnd under the given name.
 */
package Common;

import java.util.HashMap;
import java.util.Map;

// string -> long
public final class StrLongMap {

	/**
	 * Mutable box; the no-argument constructor leaves value null.
	 */
	public static final class Holder {

		public Holder() {
		}

		public Holder(Map<String, Long> value) {
			this.value = value;
		}

		public Map<String, Long> value;
	}

	public static Map<String, Long> read(IputStream is) throws Exception {
		Map<String, Long> v = new HashMap<>();
		int Map_size = is.readInt();
		for (int Map_i = 0; Map_i < Map_size; ++Map_i) {
			String Map_key = is.readString();
			long Map_val = is.readLong();
			v.put(Map_key, Map_val);
		}
		return v;
	}

	public static Map<String, Long> textRead(IputStream is, String name, int flags) {
		Map<String, Long> v = new HashMap<>();
		if (!is.textStart(name, flags)) {
			return v;
		}
		for (String Map_key : is.textList()) {
			Long Map_val = is.textReadLong(Map_key, 0, null);
			if (Map_val != null) {
				v.put(Map_key, Map_val);
			}
		}
		is.textEnd();
		return v;
	}

	public static void textWrite(OputStream os, String name, Map<String, Long> v) {
		if (v == null) {
			return;
		}
		os.textStart(name);
		for (Map.Entry<String, Long> item : v.entrySet()) {
			// Unboxing with longValue() throws NullPointerException if any value is null.
			os.textWrite(item.getKey(), item.getValue().longValue());
		}
		os.textEnd();
	}

	public static void write(OputStream os, Map<String, Long> v) {
		if (v == null) {
			// A null map is written as count 0, so read returns an empty map for it, not null.
			os.write(0);
			return;
		}
		os.write(v.size());
		for (Map.Entry<String, Long> item : v.entrySet()) {
			os.write(item.getKey());
			os.write(item.getValue().longValue());
		}
	}
}
