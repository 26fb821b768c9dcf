/*
 * A FlatBufferBuilder whose string creation logs a failure and writes an empty string instead, so
 * callers still get a usable offset for their tables.
 */
package com.amap.location.offline.request;

import com.google.flatbuffers.FlatBufferBuilder;
import location.log.Log2;

import java.nio.ByteBuffer;

public class SafeFlatBufferBuilder extends FlatBufferBuilder {
    public SafeFlatBufferBuilder() {
        this(1024);
    }

    public SafeFlatBufferBuilder(int capacity) {
        super(capacity);
    }

    public SafeFlatBufferBuilder(ByteBuffer buffer) {
        super(buffer);
    }

    // Falls back to an empty string when encoding fails
    @Override
    public int createString(CharSequence sequence) {
        try {
            return super.createString(sequence);
        } catch (Throwable e) {
            Log2.logError(e);
            // If writing the empty string also fails, that exception reaches the caller.
            return super.createString("");
        }
    }
}
