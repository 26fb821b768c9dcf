/*
 * Static file helpers that keep two mutable directory path strings, read and write whole files,
 * compute and check MD5 digests, delete directory trees or expired files breadth-first, and unpack
 * zip archives. Most methods turn failures into return values such as false, null or an empty list
 * rather than throwing, and unzip logs its failures instead. The two directory fields are plain
 * static state shared by every caller, so a setter call changes what all later getter calls see.
 */
package com.amap.location.support.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import location.log.Log2;
import platform.ServiceLocator;

public class FileUtil2 {

    /**
     * Both paths start as the same relative value until a setter replaces them. The setters do no
     * validation.
     */
    private static String mainDir = "sdcard/";
    private static String cacheDir = "sdcard/";

    /**
     * ZipInputStream.read returns -1 at the end of the current entry, not the whole archive, so
     * the caller can keep calling getNextEntry after this returns.
     */
    private static void extractEntry(File destFile, ZipInputStream zipInputStream) throws Exception {
        FileOutputStream fos = new FileOutputStream(destFile);
        byte[] buf = new byte[1024];
        while (true) {
            int len = zipInputStream.read(buf);
            if (len == -1) {
                fos.close();
                return;
            }
            fos.write(buf, 0, len);
            fos.flush();
        }
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static String getMainDir() {
        return mainDir;
    }

    /**
     * Returns an empty string when MD5 is unavailable. Otherwise each of the 16 digest bytes
     * becomes two uppercase hex digits, so byte -1 becomes "FF" and the result is always 32
     * characters.
     */
    public static String md5Hex(byte[] data) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
        if (md5 == null) {
            return "";
        }
        byte[] eb = md5.digest(data);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < eb.length; i++) {
            sb.append(String.format("%02X", new Object[]{Byte.valueOf(eb[i])}));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Hashes the string's UTF-8 bytes and returns the 16-byte digest, or null when MD5 is
     * unavailable.
     */
    public static byte[] md5Bytes(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
        if (md5 == null) {
            return null;
        }
        return md5.digest(str.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * FileWriter encodes with the platform default charset. With append false, an existing file is
     * truncated. Any exception yields false, and the writer is closed in every case.
     */
    public static boolean writeText(String text, File file, boolean append) {
        if (file == null) {
            return false;
        }
        boolean result = true;
        FileWriter fw = null;
        try {
            fw = new FileWriter(file.getAbsolutePath(), append);
            fw.write(text);
        } catch (Exception e) {
            result = false;
        } finally {
            IoUtil.closeQuietly(fw);
        }
        return result;
    }

    public static boolean appendText(String text, File file) {
        return writeText(text, file, true);
    }

    /**
     * Same contract as writeText, but writes raw bytes so no charset is involved.
     */
    public static boolean writeBytes(byte[] data, File file, boolean append) {
        if (file == null) {
            return false;
        }
        boolean result = true;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file.getAbsolutePath(), append);
            fos.write(data);
        } catch (Exception e) {
            result = false;
        } finally {
            IoUtil.closeQuietly(fos);
        }
        return result;
    }

    /**
     * Returns null when the file cannot be opened or read, for example when it is missing.
     */
    public static String readText(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return IoUtil.readText(fis);
        } catch (IOException e) {
            return null;
        } finally {
            IoUtil.closeQuietly(fis);
        }
    }

    public static byte[] readBytes(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return IoUtil.readBytes(fis);
        } catch (IOException e) {
            return null;
        } finally {
            IoUtil.closeQuietly(fis);
        }
    }

    /**
     * Never returns null. A null or missing file gives an empty list, and a read error part way
     * through returns the lines read so far.
     */
    public static List<String> readLines(File file) {
        List<String> records = new ArrayList<>();
        if (file == null) {
            return records;
        }

        BufferedReader br = null;
        try {
            if (!file.exists()) {
                return records;
            }

            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                records.add(line);
            }
        } catch (IOException e) {
            // ignore
        } finally {
            IoUtil.closeQuietly(br);
        }
        return records;
    }

    /**
     * Loads the whole file into memory and compares case-sensitively with the uppercase output of
     * md5Hex. An expected digest written in lowercase therefore never matches.
     */
    public static boolean checkMd5(File file, String md5) {
        if (file == null || LocationFormatter.isEmpty(md5)) {
            return false;
        }
        ByteArrayOutputStream bos = null;
        FileInputStream in = null;
        try {
            bos = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[4096];
            int len;
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return md5Hex(bos.toByteArray()).equals(md5);
        } catch (Throwable e) {
            return false;
        } finally {
            IoUtil.closeQuietly(bos);
            IoUtil.closeQuietly(in);
        }
    }

    /**
     * Walks directories breadth-first. Files are deleted as they are found, and each visited
     * directory is recorded parent-before-child. For root/a/b, allRootDirs becomes [root, a, b].
     * It stops at the first failed delete and leaves the rest in place.
     */
    public static boolean deleteTree(File root) {
        if (!root.exists()) {
            return true;
        }
        if (root.isFile()) {
            return root.delete();
        }

        List<File> allRootDirs = new ArrayList<>();
        List<File> rootDirs = new ArrayList<>();
        rootDirs.add(root);

        while (rootDirs.size() > 0) {
            // Removing from the front makes rootDirs a FIFO queue, which keeps parents ahead of
            // their children in allRootDirs.
            File currentRoot = rootDirs.remove(0);
            allRootDirs.add(currentRoot);
            File[] files = currentRoot.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        rootDirs.add(f);
                    } else if (f.exists() && !f.delete()) {
                        return false;
                    }
                }
            }
        }

        // Reverse order deletes b, then a, then root, so each directory is already empty when its
        // turn comes.
        for (int i = allRootDirs.size() - 1; i >= 0; i--) {
            File dir = allRootDirs.get(i);
            if (dir.exists() && !dir.delete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 递归删除目录
     */
    public static boolean deleteDirectory(File rootFile) {
        // A null or missing root counts as success. Each child is handed to deleteTree, and the
        // root itself is removed only after all of its children are gone.
        if (rootFile != null && rootFile.exists()) {
            if (rootFile.isFile()) {
                return rootFile.delete();
            }
            File[] files = rootFile.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (!deleteTree(f)) {
                        return false;
                    }
                }
            }
            return rootFile.delete();
        }
        return true;
    }

    /**
     * The age test is strict. With currentTime 10000, lastModified 4000 and maxAge 6000, the
     * difference is 6000, so the file is kept. Returns true only when a file was actually deleted.
     */
    public static boolean deleteIfExpired(File file, long currentTime, long maxAge) {
        if (file == null || !file.isFile()) {
            return false;
        }
        if (currentTime - file.lastModified() > maxAge) {
            return file.delete();
        }
        return false;
    }

    /**
     * Only files are removed and directories always stay. One clock reading is used for the whole
     * pass. For a directory root the result is always true, because each per-file delete result is
     * ignored.
     */
    public static boolean cleanExpired(File rootFile, long maxAge) {
        if (!rootFile.exists()) {
            return true;
        }

        long time = ServiceLocator.getClock().currentTimeMillis();
        if (rootFile.isFile()) {
            return deleteIfExpired(rootFile, time, maxAge);
        }

        List<File> rootDirs = new ArrayList<>();
        rootDirs.add(rootFile);

        while (rootDirs.size() > 0) {
            File currentRoot = rootDirs.remove(0);
            File[] files = currentRoot.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        rootDirs.add(f);
                    } else if (f.isFile()) {
                        deleteIfExpired(f, time, maxAge);
                    }
                }
            }
        }
        return true;
    }

    public static void setCacheDir(String sdCacheDir) {
        cacheDir = sdCacheDir;
    }

    public static void setMainDir(String sdMainDir) {
        mainDir = sdMainDir;
    }

    /**
     * Each entry path is resolved under rootDir. Existing files are overwritten only when isCover
     * is true. Any exception, including the SecurityException below, is logged and ends the loop,
     * so entries extracted before it stay on disk.
     */
    public static void unzip(String zipDir, String rootDir, boolean isCover) {
        ZipInputStream zin = null;
        String entryName = null;
        try {
            zin = new ZipInputStream(new FileInputStream(zipDir));
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                entryName = entry.getName();
                File destFile = new File(rootDir, entryName);
                String canonicalPath = destFile.getCanonicalPath();
                // reject entries that would escape the target directory
                if (!canonicalPath.startsWith(new File(rootDir).getCanonicalPath() + File.separator)) {
                    throw new SecurityException("error: " + canonicalPath);
                }
                if (entry.isDirectory()) {
                    destFile.mkdirs();
                } else if (!destFile.exists()) {
                    // The parent is created first because archives may list a file before, or
                    // without, its directory entry.
                    destFile.getParentFile().mkdirs();
                    destFile.createNewFile();
                    extractEntry(destFile, zin);
                } else if (isCover) {
                    extractEntry(destFile, zin);
                }
            }
            zin.close();
        } catch (Exception e) {
            Log2.logError(e);
        } finally {
            IoUtil.closeQuietly(zin);
        }
    }
}
