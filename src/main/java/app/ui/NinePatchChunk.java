/*
 * Parses a serialized nine-patch chunk from a byte array, read in native byte order. fromBytes
 * reads a flag byte, three counts, the padding and then the division and color arrays. It returns
 * null when the flag byte is zero.
 */
package app.ui;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {
    public static final int FLAG_SET = 1;
    public static final int FLAG_UNSET = 0;
    public final Rect padding = new Rect();
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;

    private static void checkDivisionCount(int count) {
        // Rejects a count of zero and any odd count: 4 passes, while 0 and 3 throw.
        if (count == 0 || (count & FLAG_SET) != 0) {
            throw new RuntimeException("invalid nine-patch: " + count);
        }
    }

    private static void readInts(int[] arr, ByteBuffer buffer) {
        int len = arr.length;
        for (int i = 0; i < len; i++) {
            arr[i] = buffer.getInt();
        }
    }

    public static NinePatchChunk fromBytes(byte[] chunkObject) {
        ByteBuffer buffer = ByteBuffer.wrap(chunkObject).order(ByteOrder.nativeOrder());
        byte wasDeserialized = buffer.get();
        if (wasDeserialized == FLAG_UNSET) {
            return null;
        }
        NinePatchChunk chunk = new NinePatchChunk();
        // Counts are signed bytes, so a stored count above 127 becomes negative and the allocation
        // throws NegativeArraySizeException. The colors count is not checked.
        chunk.xDivs = new int[buffer.get()];
        chunk.yDivs = new int[buffer.get()];
        chunk.colors = new int[buffer.get()];
        checkDivisionCount(chunk.xDivs.length);
        checkDivisionCount(chunk.yDivs.length);
        // These two ints and the one after the padding are skipped, and the arrays follow in x, y,
        // color order.
        buffer.getInt();
        buffer.getInt();
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        buffer.getInt();
        readInts(chunk.xDivs, buffer);
        readInts(chunk.yDivs, buffer);
        readInts(chunk.colors, buffer);
        return chunk;
    }
}
