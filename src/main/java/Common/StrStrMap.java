/*
 * Converts a String-to-String map to and from a binary form and a named text section. write emits
 * the count, then each key and its value, and read consumes them in that order. The text pair
 * wraps the entries in textStart and textEnd under the given name.
 */
package Common;

import java.util.HashMap;
import java.util.Map;

// string -> string
public final class StrStrMap {

	/**
	 * Mutable box; the no-argument constructor leaves value null.
	 */
	public static final class Holder {

		public Holder() {
		}

		public Holder(Map<String, String> value) {
			this.value = value;
		}

		public Map<String, String> value;
	}

	public static Map<String, String> read(IputStream is) throws Exception {
		Map<String, String> v = new HashMap<String, String>();
		int Map_size = is.readInt();
		for (int Map_i = 0; Map_i < Map_size; ++Map_i) {
			String Map_key = is.readString();
			String Map_val = is.readString();
			v.put(Map_key, Map_val);
		}
		return v;
	}

	public static Map<String, String> textRead(IputStream is, String name, int flags) {
		Map<String, String> v = new HashMap<>();
		if (!is.textStart(name, flags)) {
			return v;
		}
		for (String Map_key : is.textList()) {
			// Each key's value is read at index 0; a null result leaves that key out of the map.
			String Map_val = is.textReadString(Map_key, 0, null);
			if (Map_val != null) {
				v.put(Map_key, Map_val);
			}
		}
		is.textEnd();
		return v;
	}

	public static void textWrite(OputStream os, String name, Map<String, String> v) {
		if (v == null) {
			return;
		}
		os.textStart(name);
		for (Map.Entry<String, String> item : v.entrySet()) {
			os.textWrite(item.getKey(), item.getValue());
		}
		os.textEnd();
	}

	public static void write(OputStream os, Map<String, String> v) {
		if (v == null) {
			// A null map is written as count 0 and reads back as an empty map.
			os.write(0);
			return;
		}
		os.write(v.size());
		for (Map.Entry<String, String> item : v.entrySet()) {
			os.write(item.getKey());
			os.write(item.getValue());
		}
	}
}
