package com.jieli.bluetooth.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the Bluetooth SDK's file helpers.
 */
public class FileUtil {

    public static boolean checkFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Directory path under the app's external files (or files) dir made of the given non-null
     * parts, created if missing. The first part names the app.
     */
    public static String splicingFilePath(String appName, String dirName, String subDir, String subDir2) {
        Context context = CommonUtil.getMainContext();
        File base = context == null ? new File(System.getProperty("java.io.tmpdir"))
                : (context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir());
        File dir = base;
        for (String part : new String[]{appName, dirName, subDir, subDir2}) {
            if (part != null && !part.isEmpty()) dir = new File(dir, part);
        }
        if (!dir.exists()) dir.mkdirs();
        return dir.getPath();
    }
}
