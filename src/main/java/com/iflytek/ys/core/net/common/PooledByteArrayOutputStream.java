/*
 * Keeps ByteArrayOutputStream's write behaviour but takes its buffers from a ByteArrayPool and
 * hands replaced buffers back to it. Each write first grows the buffer through the pool before the
 * superclass copies the bytes in. close returns the current buffer to the pool and clears the
 * reference.
 */
package com.iflytek.ys.core.net.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @ClassName: PooledByteArrayOutputStream
 * @Description: ByteArrayOutputStream with buffer pool
 * 内存复用 用于将数据写入缓冲区的流
 */

public class PooledByteArrayOutputStream  extends ByteArrayOutputStream {

    private final ByteArrayPool allocator;

    public  PooledByteArrayOutputStream(ByteArrayPool bufAllocater,int initBufSize) {
        allocator = bufAllocater;
        // Requests at least 256 bytes; for example, an initBufSize of 100 asks the pool for 256.
        buf = allocator.allocate(Math.max(initBufSize, 256));
    }
//扩充缓冲区容量
    private void ensureCapacity(int delta) {
        if (count + delta > buf.length) {
            // Requests twice the needed size to limit reallocations. For example, with count 250
            // and delta 10 a 256-byte buffer is too small, so 520 bytes are requested, the 250
            // used bytes are copied, and the old buffer is released.
            byte[] newBuf = allocator.allocate(2 * (count + delta));
            System.arraycopy(buf, 0, newBuf, 0, count);
            allocator.release(buf);
            buf = newBuf;
        }
    }

    @Override
    public void close() throws IOException {
        allocator.release(buf);
        buf = null;
        super.close();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void finalize() throws Throwable {
        allocator.release(buf);
        super.finalize();
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

}
