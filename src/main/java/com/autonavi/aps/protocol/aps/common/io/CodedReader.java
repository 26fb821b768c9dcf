/*
 * Decodes protobuf-style wire data from a byte array. Varint, zigzag, string, bytes and tag reads
 * all advance one cursor, bufferPos, toward bufferEnd. Nested messages are bounded by pushLimit,
 * which pulls bufferEnd in to the end of the sub-message, and by popLimit, which restores it;
 * calls must nest, each popLimit getting the value its pushLimit returned. readTag and skipField
 * let callers walk fields, and lastTag lets them confirm where a group or message ended.
 */
package com.autonavi.aps.protocol.aps.common.io;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CodedReader {
    /**
     * Nesting depth, raised and lowered by MessageParser when entering and leaving sub-messages.
     */
    public int recursionDepth;

    /**
     * Depth at which MessageParser refuses to enter another sub-message; the constructor sets 100.
     */
    public int recursionLimit;

    private final byte[] buffer;

    /**
     * Offset in buffer where this reader's data begins; limits are counted from here.
     */
    private int bufferStart;

    /**
     * Exclusive end for reads. While a limit is active it is pulled back to the limit, and the
     * bytes held back are stored in bufferSizeAfterLimit.
     */
    private int bufferEnd;

    /**
     * Current limit as an offset from bufferStart; Integer.MAX_VALUE means no limit.
     */
    private int currentLimit;

    private int bufferSizeAfterLimit;

    private int bufferPos;

    /**
     * Last tag returned by readTag, or 0 once the data ran out.
     */
    private int lastTag;

    /**
     * Sets up a reader with no limit over buf, from off for len bytes; the boolean argument is not
     * read.
     */
    public CodedReader(byte[] buf, int off, int len, boolean originalIsBytes) {
        currentLimit = Integer.MAX_VALUE;

        recursionLimit = 100;
        buffer = buf;
        bufferEnd = off + len;
        bufferPos = off;
        bufferStart = off;
    }

    /**
     * Pushing len right away makes currentLimit equal the data length, so nested pushLimit calls
     * cannot claim more than the caller handed over.
     */
    public static CodedReader newInstance(byte[] buf, int off, int len) {
        CodedReader result = new CodedReader(buf, off, len, false);
        try {
            // Limit reading to the given length.
            result.pushLimit(len);
        } catch (IOException ex) {
            // len comes from the caller, so a negative value is a programming error.
            throw new IllegalArgumentException(ex);
        }
        return result;
    }

    /**
     * Adds the held-back bytes back to bufferEnd, then cuts bufferEnd back if it passes
     * currentLimit. With bufferStart 10, bufferEnd 30 and a limit of 13, the 7 bytes past offset
     * 23 are held back and bufferEnd becomes 23. Restoring the old limit of 20 adds them again.
     */
    private void recomputeBufferSizeAfterLimit() {
        bufferEnd += bufferSizeAfterLimit;
        final int bufferEndAbsolute = bufferEnd - bufferStart;
        if (bufferEndAbsolute > currentLimit) {
            bufferSizeAfterLimit = bufferEndAbsolute - currentLimit;
            bufferEnd -= bufferSizeAfterLimit;
        } else {
            bufferSizeAfterLimit = 0;
        }
    }

    /**
     * Takes a length counted from the current position and returns the previous limit for
     * popLimit. It throws IOException for a negative length or one reaching past the enclosing
     * limit. At position 5 with limit 20, pushLimit(8) sets the limit to 13, while pushLimit(16)
     * would need 21 and fails.
     */
    public int pushLimit(int byteLimit) throws IOException {
        if (byteLimit < 0) {
            throw new IOException();
        }
        byteLimit += getBytesUntilLimit();
        final int oldLimit = currentLimit;
        if (byteLimit > oldLimit) {
            throw new IOException();
        }
        currentLimit = byteLimit;

        recomputeBufferSizeAfterLimit();

        return oldLimit;
    }

    /**
     * Must receive the value returned by the matching pushLimit, after the nested data has been
     * consumed.
     */
    public void popLimit(int oldLimit) {
        currentLimit = oldLimit;
        recomputeBufferSizeAfterLimit();
    }

    /**
     * Lets a caller verify that parsing stopped on the expected tag, such as an end-group tag or 0
     * at the end of data.
     */
    public void checkLastTagWas(final int value) {
        if (lastTag != value) {
            throw new RuntimeException("not expected tag");
        }
    }

    /**
     * Throws instead of reading past bufferEnd, so an active limit also stops single-byte reads.
     */
    public byte readRawByte() {
        if (bufferPos == bufferEnd) {
            throw new RuntimeException("length error");
        }
        return buffer[bufferPos++];
    }

    public boolean isAtEnd() {
        return bufferPos == bufferEnd;
    }

    /**
     * Reads a varint length and copies that many bytes. A length of zero, a negative length or one
     * longer than the remaining bytes all yield an empty array. In the latter two cases the cursor
     * stays just after the length.
     */
    public byte[] readRawBytes() {
        int size = readRawVarint32();
        if (size > 0 && size <= (bufferEnd - bufferPos)) {
            byte[] originRange = Arrays.copyOfRange(buffer, bufferPos, bufferPos + size);
            bufferPos += size;
            return originRange;
        }
        return new byte[0];
    }

    /**
     * Unlike readRawBytes, a bad length throws: negative sizes and sizes past bufferEnd raise
     * different messages, and only zero gives an empty string.
     */
    public String readString() {
        final int size = readRawVarint32();
        if (size > 0 && size <= bufferEnd - bufferPos) {
            String result = new String(buffer, bufferPos, size, StandardCharsets.UTF_8);
            bufferPos += size;
            return result;
        }
        if (size == 0) {
            return "";
        }
        if (size <= 0) {
            throw new RuntimeException("negative size");
        }
        throw new RuntimeException("trunk size");
    }

    /**
     * Any nonzero varint is true, including multi-byte values.
     */
    public boolean readBool() {
        return readRawVarint64() != 0;
    }

    public int readInt32() {
        return readRawVarint32();
    }

    public long readUInt64() {
        return readRawVarint64();
    }

    /**
     * Zigzag form keeps small negative numbers short on the wire; see decodeZigZag32.
     */
    public int readSInt32() {

        return decodeZigZag32(readRawVarint32());
    }

    public long readRawVarint64() {
        // Fast path: decode straight from the buffer when enough bytes remain.
        // Otherwise, use the slow path.
        int pos = bufferPos;
        int bufTail = bufferEnd;
        if (bufTail == pos) {
            return readRawVarint64SlowPath();
        }

        final byte[] buf = buffer;
        long x;
        int y;
        // Java bytes are signed, so a byte with its continuation bit set reads as negative. A
        // first byte below 0x80 is the whole value.
        if ((y = buf[pos++]) >= 0) {
            bufferPos = pos;
            return y;
        } else if (bufTail - pos < 9) {
            return readRawVarint64SlowPath();
        } else if ((y ^= (buf[pos++] << 7)) < 0) {
            x = y ^ (~0 << 7);
        } else if ((y ^= (buf[pos++] << 14)) >= 0) {
            x = y ^ ((~0 << 7) ^ (~0 << 14));
        } else if ((y ^= (buf[pos++] << 21)) < 0) {
            x = y ^ ((~0 << 7) ^ (~0 << 14) ^ (~0 << 21));
        } else if ((x = y ^ ((long) buf[pos++] << 28)) >= 0L) {
            x ^= (~0L << 7) ^ (~0L << 14) ^ (~0L << 21) ^ (~0L << 28);
        } else if ((x ^= ((long) buf[pos++] << 35)) < 0L) {
            x ^= (~0L << 7) ^ (~0L << 14) ^ (~0L << 21) ^ (~0L << 28) ^ (~0L << 35);
        } else if ((x ^= ((long) buf[pos++] << 42)) >= 0L) {
            x ^= (~0L << 7) ^ (~0L << 14) ^ (~0L << 21) ^ (~0L << 28)
                    ^ (~0L << 35) ^ (~0L << 42);
        } else if ((x ^= ((long) buf[pos++] << 49)) < 0L) {
            x ^= (~0L << 7) ^ (~0L << 14) ^ (~0L << 21) ^ (~0L << 28)
                    ^ (~0L << 35) ^ (~0L << 42) ^ (~0L << 49);
        } else {
            x ^= ((long) buf[pos++] << 56);
            x ^= (~0L << 7) ^ (~0L << 14) ^ (~0L << 21) ^ (~0L << 28)
                    ^ (~0L << 35) ^ (~0L << 42) ^ (~0L << 49) ^ (~0L << 56);
            // A negative value at this point needs a tenth byte; if that byte also has its
            // continuation bit set, decoding falls back to the slow path.
            if (x < 0L) {
                if (buf[pos++] < 0L) {
                    return readRawVarint64SlowPath();
                }
            }
        }
        bufferPos = pos;
        return x;
    }

    /**
     * Reads the value as a varint and reinterprets those 64 bits as a double.
     */
    public double readDouble() {
        return Double.longBitsToDouble(readRawVarint64());
    }

    /**
     * Skips fields until the data ends (tag 0) or an end-group tag makes skipField return false;
     * skipping a start group relies on this stop.
     */
    public void skipMessage() {
        while (true) {
            final int tag = readTag();
            if (tag == 0 || !skipField(tag)) {
                return;
            }
        }
    }

    public int readRawVarint32() {
        // See implementation notes for readRawVarint64
        fastpath:
        {
            int pos = bufferPos;
            int bufTail = bufferEnd;
            if (bufTail == pos) {
                break fastpath;
            }

            final byte[] buf = buffer;
            int x;
            int y;
            if ((y = buf[pos++]) >= 0) {
                bufferPos = pos;
                return y;
            } else if (bufTail - pos < 9) {
                break fastpath;
            } else if ((y ^= (buf[pos++] << 7)) < 0) {
                x = y ^ (~0 << 7);
            } else if ((y ^= (buf[pos++] << 14)) >= 0) {
                x = y ^ ((~0 << 7) ^ (~0 << 14));
            } else if ((y ^= (buf[pos++] << 21)) < 0) {
                x = y ^ ((~0 << 7) ^ (~0 << 14) ^ (~0 << 21));
            } else {
                // The fifth byte supplies the top bits. Further bytes, present when a negative
                // number was written as a 64-bit varint, are read and discarded while they carry
                // the continuation bit.
                final byte fifth = buf[pos++];
                x = y ^ fifth << 28;
                x ^= (~0 << 7) ^ (~0 << 14) ^ (~0 << 21) ^ (~0 << 28);
                if (fifth < 0) {
                    if (buf[pos++] < 0) {
                        if (buf[pos++] < 0) {
                            if (buf[pos++] < 0) {
                                if (buf[pos++] < 0) {
                                    if (buf[pos++] < 0) {
                                        // Still continuing after ten bytes: let the slow path report it.
                                        break fastpath;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            bufferPos = pos;
            return x;
        }
        // Reached when fewer than ten bytes remain, the buffer is exhausted, or ten bytes all
        // continue; the 64-bit result is cut to its low 32 bits.
        return (int) readRawVarint64SlowPath();
    }

    /**
     * Reads one byte at a time through readRawByte, so running out of data throws there. Each byte
     * adds its low seven bits at the next shift: 0xAC then 0x02 give 44 + (2 << 7) = 300. Ten
     * bytes with no ending byte throw.
     */
    long readRawVarint64SlowPath() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            final byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new RuntimeException("malformed varint");
    }

    // Number of bytes consumed since the start of the buffer.
    public int getBytesUntilLimit() {
        return bufferPos - bufferStart;
    }

    /**
     * Returns false only for an end-group tag, which tells skipMessage to stop. Other known wire
     * types are skipped and return true, and unknown types throw.
     */
    public boolean skipField(int tag) {
        switch (getTagWireType(tag)) {
            case 0: // varint
                // A varint ends at its first byte below 0x80, which reads as non-negative; more
                // than ten bytes is malformed.
                for (int i = 0; i < 10; ++i) {
                    if (readRawByte() >= 0) {
                        return true;
                    }
                }
                throw new RuntimeException("malformed varint");
            case 1: // fixed64
                skipRawBytes(8);
                return true;
            case 2: // length-delimited
                skipRawBytes(readRawVarint32());
                return true;
            case 3: // start group
                skipMessage();
                // A group must close with the end-group tag of the same field number: field 5
                // needs 5 << 3 | 4, which is 44.
                checkLastTagWas(getTagFieldNumber(tag) << 3 | 4);
                return true;
            case 4: // end group
                return false;
            case 5: // fixed32
                skipRawBytes(4);
                return true;
            default:
                throw new RuntimeException("invalidWireType");

        }
    }

    /**
     * Returns 0, and records it in lastTag, at bufferEnd. This is how parse loops detect the end
     * of a message or of a pushed limit.
     */
    public int readTag() {
        if (isAtEnd()) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        if (getTagFieldNumber(lastTag) == 0) {
            // If we actually read zero (or any tag number corresponding to field
            // number zero), that's not a valid tag.
            throw new RuntimeException("zero tag");
        }
        return lastTag;
    }

    /**
     * Rejects negative counts and counts past bufferEnd, so an active limit also bounds skips.
     */
    public void skipRawBytes(final int size) {
        if (size < 0) {
            throw new RuntimeException("negative size");
        }
        if (size > bufferEnd - bufferPos) {
            throw new RuntimeException("trunk size");
        }
        bufferPos += size;
    }

    /**
     * The low three bits of a tag hold the wire type and the rest hold the field number: tag 44 is
     * wire type 4, field 5.
     */
    public static int getTagWireType(int tag) {
        return tag & 0x7;
    }

    public static int getTagFieldNumber(int tag) {
        return tag >>> 3;
    }

    /**
     * Maps 0, 1, 2, 3 to 0, -1, 1, -2. For 3, 3 >>> 1 is 1 and -(3 & 1) is -1, and 1 ^ -1 is -2.
     */
    public static int decodeZigZag32(int n) {
        return (n >>> 1) ^ -(n & 1);
    }
}
