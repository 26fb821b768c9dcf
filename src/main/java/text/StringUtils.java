package text;

import java.io.UnsupportedEncodingException;

/**
 * String helpers shared by the voice-training and request pieces.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equals(String a, String b) {
        // One null and one non-null give false.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The text in the given charset; null when the text is null or the charset is unknown.
     */
    public static byte[] encode(String text, String charset) {
        if (text == null) {
            return null;
        }
        try {
            // Takes a charset name such as "UTF-8"; an unknown name gives null instead of
            // throwing.
            return text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Lowercase hex digits of the bytes, two per byte.
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // & 0xF drops sign extension, so byte -1 gives "ff". forDigit yields lowercase.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /**
     * The decimal value of the trimmed text, or 0 when it is empty or not a number.
     */
    public static int toInt(String text) {
        if (isEmpty(text)) {
            return 0;
        }
        try {
            // " 42 " gives 42. "4.2" and values beyond the int range give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
