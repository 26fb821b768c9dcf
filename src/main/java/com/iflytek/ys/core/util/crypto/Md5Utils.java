/*
 * Computes MD5 digests and renders them as lowercase hexadecimal text. md5 hashes a string's UTF-8
 * bytes and encodes the result inline. toHex and toHexString hash raw bytes through md5Digest and
 * encodeHex, and toHexString can trim the result to its middle 16 characters and upper-case it.
 */
package com.iflytek.ys.core.util.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5算法
 */
public class Md5Utils {
    /**
     * Index i holds the hex character for the nibble value i, so 10 maps to 'a'.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String md5(String md5) {
        try {
            byte[] strTemp = md5.getBytes("UTF-8");
            MessageDigest mdTemp;
            mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] dataDigested = mdTemp.digest();
            int dataLen = dataDigested.length;
            char str[] = new char[dataLen * 2];
            int k = 0;
            // Each digest byte becomes two characters, high nibble first. Masking after the
            // unsigned shift keeps a negative byte such as 0xAB (-85) at indexes 10 then 11,
            // giving "ab".
            for (int i = 0; i < dataLen; i++) {
                byte byte0 = dataDigested[i];
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
        }
        // Any failure, such as a null input or an unavailable MD5 provider, yields null instead of
        // an exception.
        return null;
    }

    /**
     * 计算MD5摘要
     * 
     * @param data
     *            数据
     * @return 摘要
     */
    public static String toHex(byte[] data) {
        return toHexString(data, false, false);
    }

    /**
     * 计算MD5摘要
     * 
     * @param data
     *            数据
     * @param shortStr
     *            是否生成8-24位数
     * @param isUpCase
     *            是否大写
     * @return 摘要
     */
    public static String toHexString(byte[] data, boolean shortStr,
            boolean isUpCase) {
        String res = new String(encodeHex(md5Digest(data), HEX_DIGITS));
        if (shortStr) {
            // The digest is always 16 bytes, so the text is 32 characters; keeping indexes 8
            // through 23 gives 16 characters.
            res = res.substring(8, res.length() - 8);
        }
        if (isUpCase) {
            res = res.toUpperCase();
        }
        return res;
    }

    protected static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking with 0xF0 before the unsigned shift clears the sign bits that promotion to
            // int adds, so the index stays within 0..15 even for negative bytes.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    private static byte[] md5Digest(byte[] data) {
        byte ret[] = null;
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            ret = msgDigest.digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null when the MD5 algorithm is unavailable.
        return ret;
    }
}
