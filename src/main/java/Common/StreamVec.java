/*
 * Converts an ordered list of byte arrays to and from a binary count-then-elements form and a
 * named text array; read and write keep the list order.
 */
package Common;

import java.util.ArrayList;
import java.util.List;

public final class StreamVec {

	public static final class Holder {

		public Holder() {
		}

		public Holder(List<byte[]> value) {
			this.value = value;
		}

		public List<byte[]> value;
	}

	public static List<byte[]> read(IputStream is) throws Exception {
		List<byte[]> v = new ArrayList<byte[]>();
		int vec_size = is.readInt();
		for (int vec_i = 0; vec_i < vec_size; ++vec_i) {
			byte[] vec_elem = is.readStream();
			v.add(vec_elem);
		}
		return v;
	}

	public static List<byte[]> textRead(IputStream is, String name, int flags) {
		List<byte[]> v = new ArrayList<byte[]>();
		int cnt = is.textCount(name);
		for (int i = 0; i < cnt; ++i) {
			byte[] elem = is.textReadStream(name, i, null);
			// A null element is dropped, so list indices may not match the indices in the text
			// array.
			if (elem != null) {
				v.add(elem);
			}
		}
		return v;
	}

	public static void textWrite(OputStream os, String name, List<byte[]> v) {
		if (v == null) {
			return;
		}
		os.textArray(name);
		for (byte[] item : v) {
			os.textWrite(name, item);
		}
	}

	public static void write(OputStream os, List<byte[]> v) {
		if (v == null) {
			// A null list is written as count 0 and reads back as an empty list.
			os.write(0);
			return;
		}
		os.write(v.size());
		for(byte[] item : v) {
			os.write(item);
		}
	}
}
