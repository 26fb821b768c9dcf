/*
 * Converts a String-to-byte-array map to and from a binary form and a named text section. write
 * emits the count, then each key and its bytes, which read consumes in the same order. The text
 * pair wraps the entries in textStart and textEnd under the given name.
 */
package Common;

import java.util.HashMap;
import java.util.Map;

// string -> stream
public final class StrStreamMap {

	public static final class Holder {

		public Holder() {
		}

		public Holder(Map<String, byte[]> value) {
			this.value = value;
		}

		public Map<String, byte[]> value;
	}

	public static Map<String, byte[]> read(IputStream is) throws Exception {
		Map<String, byte[]> v = new HashMap<String, byte[]>();
		int Map_size = is.readInt();
		for (int Map_i = 0; Map_i < Map_size; ++Map_i) {
			String Map_key = is.readString();
			byte[] Map_val = is.readStream();
			v.put(Map_key, Map_val);
		}
		return v;
	}

	public static Map<String, byte[]> textRead(IputStream is, String name, int flags) {
		Map<String, byte[]> v = new HashMap<>();
		if (!is.textStart(name, flags)) {
			return v;
		}
		for (String Map_key : is.textList()) {
			byte[] Map_val = is.textReadStream(Map_key, 0, null);
			// A key whose bytes read back null is left out of the map.
			if (Map_val != null) {
				v.put(Map_key, Map_val);
			}
		}
		is.textEnd();
		return v;
	}

	public static void textWrite(OputStream os, String name, Map<String, byte[]> v) {
		if (v == null) {
			return;
		}
		os.textStart(name);
		for (Map.Entry<String, byte[]> item : v.entrySet()) {
			os.textWrite(item.getKey(), item.getValue());
		}
		os.textEnd();
	}

	public static void write(OputStream os, Map<String, byte[]> v) {
		if (v == null) {
			// A null map becomes count 0 and reads back as an empty map.
			os.write(0);
			return;
		}
		os.write(v.size());
		for (Map.Entry<String, byte[]> item : v.entrySet()) {
			os.write(item.getKey());
			os.write(item.getValue());
		}
	}
}
