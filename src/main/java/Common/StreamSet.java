/*
 * Converts a set of byte arrays to and from a binary count-then-elements form and a named text
 * array, in the same way StrSet handles strings.
 */
package Common;

import java.util.HashSet;
import java.util.Set;

public final class StreamSet {

	public static final class Holder {

		public Holder() {
		}

		public Holder(Set<byte[]> value) {
			this.value = value;
		}

		public Set<byte[]> value;
	}

	public static Set<byte[]> read(IputStream is) throws Exception {
		Set<byte[]> v = new HashSet<byte[]>();
		int set_size = is.readInt();
		for (int set_i = 0; set_i < set_size; ++set_i) {
			byte[] set_elem = is.readStream();
			// A HashSet compares arrays by identity, so elements with equal bytes are not merged
			// and every element read is kept.
			v.add(set_elem);
		}
		return v;
	}

	public static Set<byte[]> textRead(IputStream is, String name, int flags) {
		Set<byte[]> v = new HashSet<byte[]>();
		int cnt = is.textCount(name);
		for (int i = 0; i < cnt; ++i) {
			byte[] elem = is.textReadStream(name, i, null);
			if (elem != null) {
				v.add(elem);
			}
		}
		return v;
	}

	public static void textWrite(OputStream os, String name, Set<byte[]> v) {
		if (v == null) {
			return;
		}
		os.textArray(name);
		for (byte[] item : v) {
			os.textWrite(name, item);
		}
	}

	public static void write(OputStream os, Set<byte[]> v) {
		if (v == null) {
			// A null set is written as count 0 and reads back empty.
			os.write(0);
			return;
		}
		os.write(v.size());
		for(byte[] item : v) {
			os.write(item);
		}
	}
}
