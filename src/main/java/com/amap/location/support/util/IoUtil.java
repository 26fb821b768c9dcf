/*
 * Provides stream helpers: Java object serialization to and from byte arrays, draining an input
 * stream into bytes or UTF-8 text, writing UTF-8 text, buffered stream copying, and
 * close-without-throwing. Most helpers catch every Throwable, log it through Log2 and return null
 * or a partial result rather than throwing, while copy rethrows I/O errors. None of the read,
 * write or copy helpers closes the stream the caller passes in.
 */
package com.amap.location.support.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import location.log.Log2;

public class IoUtil {

    public static final int FLAG_MASK                 = 0x7F000;

    /**
     * 反序列化
     */
    public static Object deserialize(byte[] body) {
        // Stays null if the bytes cannot be read as a serialized object, for example a null or
        // truncated array or an unknown class; the failure is only logged.
        Object loc = null;
        ByteArrayInputStream byteInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            byteInputStream = new ByteArrayInputStream(body);
            objectInputStream = new ObjectInputStream(byteInputStream);
            loc = objectInputStream.readObject();
        } catch (Throwable t) {
            Log2.error("IOUtils", t);
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (Exception e) {
                    Log2.logError(e);
                }
            }
            if (byteInputStream != null) {
                try {
                    byteInputStream.close();
                } catch (Exception e) {
                    Log2.logError(e);
                }
            }
        }
        return loc;
    }

    /**
     * 关闭输入输出流。
     */
    public static void closeQuietly(Closeable closeable) {
        // Swallows every Throwable from close(), including Errors, and accepts null so callers can
        // pass streams that were never opened.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 拷贝流
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        // Errors are logged here; I/O errors are rethrown so callers can tell a finished copy from
        // a partial one. Neither stream is closed.
        try {
            byte[] buffer = new byte[1024];
            int read;
            // Stops only at end of stream, when read returns -1; a read of 0 bytes writes nothing
            // and loops again.
            for (; (read = input.read(buffer)) >= 0; ) {
                output.write(buffer, 0, read);
            }
            output.flush();
        } catch (IOException e) {
            Log2.logError(e);
            throw e;
        } catch (Throwable t) {
            Log2.logError(t);
        }
    }

    /**
     * 序列化
     */
    public static byte[] serialize(Object object) {
        // Remains null when writeObject fails, for example on an object whose graph holds a
        // non-serializable member.
        byte[] body = null;
        ByteArrayOutputStream byteOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteOutputStream);
            objectOutputStream.writeObject(object);
            body = byteOutputStream.toByteArray();
        } catch (Throwable t) {
            Log2.error("IOUtils", t);
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (Exception e) {
                    Log2.logError(e);
                }
            }
            if (byteOutputStream != null) {
                try {
                    byteOutputStream.close();
                } catch (Exception e) {
                    Log2.logError(e);
                }
            }
        }
        return body;
    }

    /**
     * 
     * 从输入流中读取字节数组
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int len = 0;

            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }

            // Any failure while reading returns null below instead of throwing, and the bytes
            // gathered so far are dropped; the input stream is left open.
            return byteArrayOutputStream.toByteArray();

        } catch (Throwable t) {
            Log2.logError(t);
        } finally {
            closeQuietly(byteArrayOutputStream);
        }

        return null;

    }

    /**
     * 从输入流中读取文本
     */
    public static String readString(InputStream inputStream) throws IOException {

        StringBuilder stringBuilder = new StringBuilder();

        try {

            // Decodes as UTF-8; on a read failure the text gathered so far is returned, so callers
            // cannot tell a partial result from a full one.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");

            int bufferSize = 1024;
            char[] buffer = new char[bufferSize];

            int len = 0;

            while ((len = inputStreamReader.read(buffer)) >= 0) {
                stringBuilder.append(buffer, 0, len);
            }

        } catch (Throwable t) {
            Log2.logError(t);
        }

        return stringBuilder.toString();

    }

    /**
     * 向输出流中写入文本
     */
    public static void writeString(OutputStream outputStream, String text) throws IOException {

        try {

            // The writer is flushed but not closed, so the encoded bytes reach outputStream while
            // the stream itself stays open; errors, including a null text, are logged and not
            // thrown.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "utf-8");

            outputStreamWriter.write(text);

            outputStreamWriter.flush();

        } catch (Throwable t) {
            Log2.logError(t);
        }

    }

}
