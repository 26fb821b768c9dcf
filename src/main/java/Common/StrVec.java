/*
 * Converts an ordered list of strings to and from a binary count-then-elements form and a named
 * text array. Unlike StrSet, duplicates and order survive: read appends in stream order, and
 * textRead walks indices 0 to the count.
 */
package Common;

import java.util.ArrayList;
import java.util.List;

public final class StrVec {

	public static final class Holder {

		public Holder() {
		}

		public Holder(List<String> value) {
			this.value = value;
		}

		public List<String> value;
	}

	public static List<String> read(IputStream is) throws Exception {
		List<String> v = new ArrayList<String>();
		int vec_size = is.readInt();
		for (int vec_i = 0; vec_i < vec_size; ++vec_i) {
			String vec_elem = is.readString();
			v.add(vec_elem);
		}
		return v;
	}

	public static List<String> textRead(IputStream is, String name, int flags) {
		List<String> v = new ArrayList<String>();
		int cnt = is.textCount(name);
		for (int i = 0; i < cnt; ++i) {
			String elem = is.textReadString(name, i, null);
			// A null element is skipped, so the list can be shorter than cnt and later elements
			// shift down by one.
			if (elem != null) {
				v.add(elem);
			}
		}
		return v;
	}

	public static void textWrite(OputStream os, String name, List<String> v) {
		if (v == null) {
			return;
		}
		os.textArray(name);
		for (String item : v) {
			os.textWrite(name, item);
		}
	}

	public static void write(OputStream os, List<String> v) {
		if (v == null) {
			os.write(0);
			return;
		}
		os.write(v.size());
		for (String item : v) {
			os.write(item);
		}
	}
}
