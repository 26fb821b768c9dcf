/*
 * Converts strings to and from gzip-compressed, base64-encoded text, and compress produces what
 * decompress reads back. Both use the platform default charset and return an empty string for
 * empty input or an IOException.
 */
package com.telbetia.sr.mobile.utility;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    /**
     * 压缩Gzip
     */
    public static String compress(String data) {
        if (TextUtils.isEmpty(data)) return "";
        String result = "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(data.getBytes());
            // write the remaining compressed data and trailer before reading the buffer
            gzip.finish();
            byte[] res = out.toByteArray();
            out.flush();
            // Base64.DEFAULT inserts line breaks into long output; decompress decodes with the
            // same flag.
            result = Base64.encodeToString(res, Base64.DEFAULT);
            return result;
        } catch (IOException e) {

        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return "";
    }

    /**
     * 字符串的解压
     *
     * @return 返回对字符串解压以后的字符串
     */
    public static String decompress(String data) {
        if (TextUtils.isEmpty(data)) return "";
        // Invalid base64 makes decode throw IllegalArgumentException here, outside the try, so it
        // reaches the caller instead of producing an empty string.
        byte[] bits = Base64.decode(data, Base64.DEFAULT);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bits);
        GZIPInputStream ungzip = null;
        try {
            ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int n;
            // Reads until read returns -1 at the end of the data; bad gzip data raises an
            // IOException and the method returns an empty string.
            while ((n = ungzip.read(buffer, 0, 1024)) > 0) {
                out.write(buffer, 0, n);
            }
            String result = out.toString();

            return result;
        } catch (IOException e) {
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (ungzip != null) {
                try {
                    ungzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return "";
    }
}
