/*
 * Computes the X-Sign value: the body's MD5 in lowercase hex is appended to the secret and the
 * decimal timestamp, and that string is hashed again. For example, secret "s" and time 1000 give
 * md5("s1000" + bodyMd5).
 */
package com.iflytek.pelrenia.util;

import com.iflytek.ys.core.util.crypto.Md5Utils;

public class SignUtils {

    public static String computeSign(String secret, long timeStamp, byte[] body) {
        // A null secret or body returns "" instead of throwing.
        if (secret == null || body == null) {
            return "";
        }
        String bodyMd5 = Md5Utils.toHex(body).toLowerCase();
        String bodySign = secret + timeStamp + bodyMd5;
        String bodyHex = Md5Utils.md5(bodySign).toLowerCase();
        return bodyHex;
    }
}
