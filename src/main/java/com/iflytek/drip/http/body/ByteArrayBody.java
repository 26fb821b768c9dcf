/*
 * Request body backed by a byte array that it writes in full to a given stream. The one-argument
 * constructor labels it application/octet-stream, and the other sets any content type.
 */
package com.iflytek.drip.http.body;

import java.io.OutputStream;
import java.util.Arrays;

/**
 * 字节数组形式的请求Body
 */
public class ByteArrayBody extends Body{
    private byte[] data;

    public ByteArrayBody(byte[] data) {
        this(data,"application/octet-stream");
    }

    public ByteArrayBody(byte[] data,String contentType) {
        this.data = data;
        this.contentType = contentType;
    }

    /**
     * Writes the whole array and flushes, but leaves the stream open so the caller still owns it.
     */
    @Override
    public void writeTo(OutputStream outputStream) {
        try {
            outputStream.write(data);
            outputStream.flush();
        }catch (Throwable e){
            // An IOException from write or flush therefore reaches the caller unwrapped, even
            // though writeTo declares no checked exceptions.
            throw sneakyThrow(e);
        }

    }

    @Override
    public String toString() {
        return "ByteArrayBody{" +
                "data=" + Arrays.toString(data) +
                "} " + super.toString();
    }

    // Rethrows the original throwable unchanged, even if it is a checked exception
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
