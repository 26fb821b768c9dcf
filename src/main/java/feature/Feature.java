/*
 * Contract for an item that reports a flag bit set through getFlags and fills a JSON object when
 * given a flag mask.
 */
package feature;

import org.json.JSONObject;

public interface Feature {

	/**
	 * Each constant is a single bit, with FLAG_n equal to n (for example FLAG_256 is 1 << 8), so
	 * flags combine with bitwise OR.
	 */
	public static final long FLAG_256 = 1 << 8;
	public static final long FLAG_128 = 1 << 7;
	public static final long FLAG_64 = 1 << 6;
	public static final long FLAG_32 = 1 << 5;
	public static final long FLAG_16 = 1 << 4;
	public static final long FLAG_8 = 1 << 3;
	public static final long FLAG_4 = 1 << 2;
	public static final long FLAG_2 = 1 << 1;
	public static final long FLAG_1 = 1;

	/* GET */
	long getFlags( );

	/* OTHER */
	void fillJson(long flags, JSONObject json);
}
