/*
 * Extends FlatBufferBuilder so that when encoding a string throws, the text, or "null", is logged
 * and an empty string is written in its place, which keeps the caller's build going.
 */
package com.amap.location.collect.flatbuf;

import location.log.Log2;

import java.nio.ByteBuffer;

public class RobustFlatBufferBuilder extends com.google.flatbuffers.FlatBufferBuilder {
    RobustFlatBufferBuilder(ByteBuffer bb) {
        super(bb);
    }

    @Override
    public int createString(CharSequence s) {
        try {
            return super.createString(s);
        } catch (Throwable e) {
            Log2.error("RobustFlatBufferBuilder", s == null ? "null" : s.toString(), e);
            return super.createString("");
        }
    }
}
