/*
 * Keeps one little-endian heap buffer and a SafeFlatBufferBuilder built over it, so subclasses
 * reuse the same storage; reset hands that buffer back to the builder before each new message.
 */
package com.amap.location.offline.request;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BaseRequestBuilder {
    protected SafeFlatBufferBuilder builder;
    private ByteBuffer buffer;

    protected BaseRequestBuilder(int capacity) {
        this.buffer = ByteBuffer.allocate(capacity);
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.builder = new SafeFlatBufferBuilder(this.buffer);
    }

    public BaseRequestBuilder reset() {
        this.builder.H(this.buffer);
        return this;
    }
}
