package com.telbetia.sr.mobile.utility;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's content.
 */
public class Md5Utils {

    /**
     * The lowercase hex MD5 of the file, or "" when the file cannot be read.
     */
    public static String getFileMd5(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads in 8 KB pieces, so a large file is hashed without loading it whole.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros and prints a negative byte unsigned: 10 gives "0a", -1
                // gives "ff". That makes 32 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
