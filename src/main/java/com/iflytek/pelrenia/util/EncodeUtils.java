/*
 * Converts strings to and from hexadecimal text of their bytes in a named charset. The Safe
 * methods wrap the throwing encodeHex and decodeHex, log any exception and return null; the Utf8
 * methods fix the charset name to "utf8".
 */
package com.iflytek.pelrenia.util;

import com.iflytek.ys.core.util.log.Logger;
import java.io.UnsupportedEncodingException;
import text.StringUtils;

public class EncodeUtils {

    /**
     * Uppercase digits, so encoded output is always uppercase.
     */
    private static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * str to hex str opt, 使用 UTF-8 编码
     */
    public static String toHexUtf8(String str) {
        return toHexSafe(str, "utf8");
    }

    public static String toHexSafe(String str, String charset) {
        try {
            return encodeHex(str, charset);
        } catch (Exception e) {
            Logger.error("EncodeUtils", "str2HexStrOpt()| error happened", e);
            return null;
        }
    }

    /**
     * hex str to str opt, string to byte[] is default use utf-8
     */
    public static String fromHexUtf8(String hexStr) {
        return fromHexSafe(hexStr, "utf8");
    }

    public static String fromHexSafe(String hexStr, String charset) {
        try {
            return decodeHex(hexStr, charset);
        } catch (Exception e) {
            Logger.error("EncodeUtils", "hexStr2StrOpt()| error happened", e);
            return null;
        }
    }

    public static String encodeHex(String str, String charset) throws UnsupportedEncodingException {
        // Null or empty input yields null rather than "".
        if (StringUtils.isEmpty(str) || StringUtils.isEmpty(charset)) {
            return null;
        }
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes(charset);
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // Emits the high nibble, then the low one. Masking before the shift keeps negative
            // bytes in range: byte -28 (0xE4) gives 14 then 4, producing "E4", and "A" (0x41)
            // gives "41".
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(HEX_DIGITS[bit]);
            bit = bs[i] & 0x0f;
            sb.append(HEX_DIGITS[bit]);
        }
        return sb.toString();
    }

    public static String decodeHex(String hexStr, String charset) throws UnsupportedEncodingException {
        if (StringUtils.isEmpty(hexStr) || StringUtils.isEmpty(charset)) {
            return null;
        }
        // Upper-casing lets lowercase input decode too. Each pair gives high*16+low, so "e4" gives
        // 14*16+4=228, which is stored as byte -28. The byte count uses integer division, so a
        // trailing odd character is ignored.
        char[] hexStrs = hexStr.toUpperCase().toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];

        int n;
        for (int i = 0; i < bytes.length; i++) {
            n = "0123456789ABCDEF".indexOf(hexStrs[2 * i]) * 16;
            n += "0123456789ABCDEF".indexOf(hexStrs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        return new String(bytes, charset);
    }
}
