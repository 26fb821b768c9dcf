/*
 * Converts a set of strings to and from a binary count-then-elements form and a named text array.
 * write and read walk the same sequence, and text elements are read back by index under one name.
 */
package Common;

import java.util.HashSet;
import java.util.Set;

public final class StrSet {

	public static final class Holder {

		public Holder() {
		}

		public Holder(Set<String> value) {
			this.value = value;
		}

		public Set<String> value;
	}

	public static Set<String> read(IputStream is) throws Exception {
		Set<String> v = new HashSet<String>();
		int set_size = is.readInt();
		for (int set_i = 0; set_i < set_size; ++set_i) {
			String set_elem = is.readString();
			// Duplicate strings collapse, so the set can hold fewer than set_size elements.
			v.add(set_elem);
		}
		return v;
	}

	public static Set<String> textRead(IputStream is, String name, int flags) {
		Set<String> v = new HashSet<String>();
		int cnt = is.textCount(name);
		for (int i = 0; i < cnt; ++i) {
			String elem = is.textReadString(name, i, null);
			if (elem != null) {
				v.add(elem);
			}
		}
		return v;
	}

	public static void textWrite(OputStream os, String name, Set<String> v) {
		if (v == null) {
			return;
		}
		os.textArray(name);
		for (String item : v) {
			os.textWrite(name, item);
		}
	}

	public static void write(OputStream os, Set<String> v) {
		if (v == null) {
			// A null set becomes count 0 and reads back empty.
			os.write(0);
			return;
		}
		os.write(v.size());
		for (String item : v) {
			os.write(item);
		}
	}
}
