package com.obsalin.android.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Whole-file text reads and writes.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Reads a file from the app's assets, e.g. "skin/a/a_ui_json.txt".
     */
    public static String readText(Context context, String assetPath, Charset charset) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return new String(readAll(in), charset);
        }
    }

    public static String readFileToString(File file, Charset charset) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), charset);
        }
    }

    /**
     * Creates missing parent folders; with append false the file is overwritten.
     */
    public static void writeStringToFile(File file, String data, Charset charset, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("Cannot create folder " + parent);
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            if (data != null) {
                out.write(data.getBytes(charset));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
