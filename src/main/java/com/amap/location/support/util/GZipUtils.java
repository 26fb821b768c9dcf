/*
 * Gzip-compresses and decompresses whole files and in-memory byte arrays with the java.util.zip
 * streams, copying data through IoUtil.copy and closing every stream with IoUtil.closeQuietly in
 * finally blocks. The file methods take the GzipFile subtype only on the compressed side, as a
 * marker of which argument holds gzip data. They reject a missing source or a directory with
 * IllegalArgumentException before any stream is opened. The array methods return null for null or
 * empty input instead of producing or reading an empty gzip stream.
 */
package com.amap.location.support.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import location.log.Log2;

public class GZipUtils {

    private static final String LOG_TAG = "GZipUtils";

    /**
     * 表示 Gzip 格式的文件
     */
    public static class GzipFile extends File {
        public GzipFile(File dir, String gzipedFileName) {
            super(dir, gzipedFileName);
        }
       public GzipFile(String path) {
            super(path);
        }

        public GzipFile(URI uri) {
            super(uri);
        }

        public GzipFile(String path, String gzipedFileName) {
            super(path, gzipedFileName);
        }
    }

    /**
     * 将一个文件，压缩为Gzip格式
     */
    public static void compressFile(File normal, GzipFile gziped) throws IOException {

        FileInputStream input = null;
        FileOutputStream fos = null;
        GZIPOutputStream output = null;

        try {
            // Checked inside the try so the finally block still runs; closeQuietly skips the
            // streams that are still null.
            if (!normal.exists() || normal.isDirectory()) {
                throw new IllegalArgumentException("normal 不合法: 不存在或是一个目录");
            }
            if (gziped.isDirectory()) {
                throw new IllegalArgumentException("gziped 不合法: 是一个目录");
            }
            input = new FileInputStream(normal);

            // An existing target file is truncated as soon as this stream is opened.
            fos = new FileOutputStream(gziped);
            output = new GZIPOutputStream(fos);
            IoUtil.copy(input, output);
            // finish() writes the remaining deflated data and the gzip trailer; without it the
            // file would end before the trailer.
            output.finish();
            output.flush();
        } finally {
            IoUtil.closeQuietly(input);
            IoUtil.closeQuietly(fos);
            IoUtil.closeQuietly(output);
        }

    }

    /**
     *
     * 将 "原始字节数组" 压缩缩
     *
     */
    public static byte[] compress(byte[] bytes) throws Exception {
        // Null and empty input both give null, so callers must null-check the result.
        if (bytes == null || bytes.length == 0) {
            Log2.warn(LOG_TAG,"compress input bytes is null");
            return null;
        }
        ByteArrayOutputStream out = null;
        GZIPOutputStream gout = null;
        try {
            out = new ByteArrayOutputStream();
            gout = new GZIPOutputStream(out);
            gout.write(bytes);
            gout.finish();
            // Read only after finish(), so the array holds the complete stream including the
            // trailer.
            return out.toByteArray();
        } finally {
            IoUtil.closeQuietly(out);
            IoUtil.closeQuietly(gout);
        }

    }

    /**
     * 将一个 GZip 格式的文件，解压成原文
     */
    public static void decompressFile(GzipFile gziped, File normal) throws IOException {


        GZIPInputStream input1 = null;
        FileInputStream input = null;
        FileOutputStream fos = null;
        try {
            if (!gziped.exists() || gziped.isDirectory()) {
                throw new IllegalArgumentException("gziped 不合法: 不存在或是一个目录");
            }
            if (normal.isDirectory()) {
                throw new IllegalArgumentException("normal 不合法: 是一个目录");
            }
            input = new FileInputStream(gziped);
            fos = new FileOutputStream(normal);

            // The constructor reads the gzip header, so a file that is not gzip fails here with an
            // IOException.
            input1 = new GZIPInputStream(input);
            IoUtil.copy(input1, fos);
            fos.flush();
        } finally {
            IoUtil.closeQuietly(input);
            IoUtil.closeQuietly(fos);
            IoUtil.closeQuietly(input1);
        }

    }


    /**
     * 将字节数组解压缩缩
     */
    public static byte[] decompress(byte[] bytes) throws Exception {
        if (bytes == null || bytes.length == 0) {
            Log2.warn(LOG_TAG,"decompress input bytes is null");
            return null;
        }
        ByteArrayInputStream bin = null;
        GZIPInputStream gi = null;
        ByteArrayOutputStream output = null;
        try {
            bin = new ByteArrayInputStream(bytes);
            // Reads the gzip header at construction; bytes that are not gzip throw an IOException
            // that propagates to the caller.
            gi = new GZIPInputStream(bin);
            output = new ByteArrayOutputStream();
            IoUtil.copy(gi, output);
            output.flush();
            return output.toByteArray();
        } finally {
            IoUtil.closeQuietly(bin);
            IoUtil.closeQuietly(gi);
            IoUtil.closeQuietly(output);
        }

    }
}
