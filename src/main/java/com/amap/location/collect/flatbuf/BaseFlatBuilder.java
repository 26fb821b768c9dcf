/*
 * Holds a little-endian heap buffer of the given capacity and a RobustFlatBufferBuilder over it;
 * finish hands that same buffer back to the builder, and subclasses call it at the start of each
 * build.
 */
package com.amap.location.collect.flatbuf;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BaseFlatBuilder {

    private ByteBuffer buffer;
    RobustFlatBufferBuilder builder;

    BaseFlatBuilder(int initialCapacity) {
        buffer = ByteBuffer.allocate(initialCapacity);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        builder = new RobustFlatBufferBuilder(buffer);
    }

    // 以原缓冲区重置构建器
    public BaseFlatBuilder finish() {
        builder.H(buffer);
        return this;
    }

}
