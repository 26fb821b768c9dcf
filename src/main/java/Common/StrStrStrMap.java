/*
 * Converts a map of String to String-to-String maps by delegating each inner map to StrStrMap. In
 * binary form, each outer key is followed by the inner map's own count-prefixed entries. In text
 * form, each inner map is a nested section named by its outer key, inside the section named by
 * name.
 */
package Common;

import java.util.HashMap;
import java.util.Map;

// string -> string -> string
public final class StrStrStrMap {

	public static final class Holder {

		public Holder() {
		}

		public Holder(Map<String, Map<String, String>> value) {
			this.value = value;
		}

		public Map<String, Map<String, String>> value;
	}

	public static Map<String, Map<String, String>> read(IputStream is) throws Exception {
		Map<String, Map<String, String>> v = new HashMap<String, Map<String, String>>();
		int Map_size = is.readInt();
		for (int Map_i = 0; Map_i < Map_size; ++Map_i) {
			String Map_key = is.readString();
			Map<String, String> Map_val = StrStrMap.read(is);
			v.put(Map_key, Map_val);
		}
		return v;
	}

	public static Map<String, Map<String, String>> textRead(IputStream is, String name, int flags) {
		Map<String, Map<String, String>> v = new HashMap<>();
		if (!is.textStart(name, flags)) {
			return v;
		}
		for (String Map_key : is.textList()) {
			// Inner sections are opened with flags 0, whatever flags the outer call received.
			Map<String, String> Map_val = StrStrMap.textRead(is, Map_key, 0);
			if (Map_val != null) {
				v.put(Map_key, Map_val);
			}
		}
		is.textEnd();
		return v;
	}

	public static void textWrite(OputStream os, String name, Map<String, Map<String, String>> v) {
		if (v == null) {
			return;
		}
		os.textStart(name);
		for (Map.Entry<String, Map<String, String>> item : v.entrySet()) {
			StrStrMap.textWrite(os, item.getKey(), item.getValue());
		}
		os.textEnd();
	}

	public static void write(OputStream os, Map<String, Map<String, String>> v) {
		if (v == null) {
			// A null outer map becomes count 0 and reads back empty; StrStrMap.write treats a null
			// inner map the same way.
			os.write(0);
			return;
		}
		os.write(v.size());
		for (Map.Entry<String, Map<String, String>> item : v.entrySet()) {
			os.write(item.getKey());
			StrStrMap.write(os, item.getValue());
		}
	}
}
