/*
 * Encrypts and decrypts streams with AES in CBC or CFB mode and converts between binary, hex and
 * byte forms. The public encrypt and decrypt methods check their arguments, pick a routine by
 * method name and report success as a boolean, logging any failure instead of throwing. The CBC
 * routines work in 1024-byte chunks: encryption pads the final short chunk with zero bytes, and
 * decryption strips trailing zeros from the final chunk. The CFB routines read the whole input
 * into memory and transform it with one doFinal call.
 */
package com.telbetia.sr.mobile.controller.photo;

import android.text.TextUtils;

import com.obsalin.android.common.utils.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {
    private static final String TAG = "CipherUtils";

    /**
     * Method names are compared case-insensitively by encrypt and decrypt; any other name is
     * logged and yields false.
     */
    private static final String CBC_METHOD = "aes-128-cbc";
    private static final String CFB_METHOD = "aes-128-cfb";
    /**
     * Lowercase digit table used both to emit hex digits and, by index lookup, to parse them;
     * hexToBytes lowercases its input first so uppercase digits match.
     */
    private static final String HEX_CHARS = "0123456789abcdef";

    /**
     * Each group of four '0'/'1' characters becomes one hex digit, most significant bit first,
     * e.g. "10100011" gives 1010 = 8+2 = 10 = 'a' and 0011 = 3, so "a3". Null input, a length not
     * divisible by 4, or any other character returns "".
     */
    public static String binaryToHex(String binaryStr) {
        if (null == binaryStr || binaryStr.length() % 4 != 0) {
            return "";
        }
        int totalDigits = binaryStr.length()/4;

        char[] hexChars = new char[totalDigits];

        for (int i = 0; i < totalDigits; i++) {
            int v = 0;
            // 把4个二进制字符转换为一个数字
            for (int j = 0; j < 4; j++) {
                int digit = binaryStr.charAt(i*4+j) - '0';
                if (digit != 0 && digit != 1) {
                    return "";
                }
                // Weights are 8, 4, 2, 1 for j = 0..3; the double from Math.pow is cast back to
                // int by the compound assignment.
                v += digit * Math.pow(2, 3 - j);
            }

            // 把这个数字转换为十六进制字符
            hexChars[i] = HEX_CHARS.charAt(v);
        }

        return new String(hexChars);
    }

    /**
     * Masking with 0xff maps a negative byte into 0..255 (e.g. -1 becomes "ff"), and single-digit
     * results get a leading '0' (0x0a becomes "0a"), so the output is always two characters per
     * byte.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(0xff & b);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    private static int hexDigitValue(char c) {
        return HEX_CHARS.indexOf(c);
    }

    /**
     * A single read may return fewer bytes than asked, so this loops until the buffer is full or
     * the stream ends. It returns -1 only when nothing at all was read; a short count means the
     * stream ended partway through the buffer, so only the last chunk of a stream can be short.
     */
    private static int readFully(InputStream input, byte[] buf) throws IOException {
        int total = 0;
        while (total < buf.length) {
            int n = input.read(buf, total, buf.length - total);
            if (n == -1) {
                break;
            }
            total += n;
        }
        return total == 0 ? -1 : total;
    }

    /**
     * Returns null for null, empty or odd-length input; otherwise each pair of characters becomes
     * one byte, e.g. "A3" is lowercased to "a3" and yields (10 << 4) | 3 = 0xa3.
     */
    public static byte[] hexToBytes(String hexStr) {
        if (TextUtils.isEmpty(hexStr)) {
            return null;
        }

        int len = hexStr.length();
        if (len % 2 != 0) {
            return null;
        }

        byte[] bytes = new byte[len / 2];
        int bytesIdx = 0;
        String hexStrLower = hexStr.toLowerCase();
        for (int i = 0; i < len; i += 2) {
            char highChar = hexStrLower.charAt(i);
            char lowChar = hexStrLower.charAt(i + 1);
            bytes[bytesIdx] = (byte) (((hexDigitValue(highChar) << 4) & 0xF0) | (hexDigitValue(lowChar) & 0x0F));
            bytesIdx++;
        }

        return bytes;
    }

    /**
     * Unlike encrypt, argument failures here return false without logging.
     */
    public static boolean decrypt(String method, InputStream input, byte[] key, OutputStream output) {
        if (TextUtils.isEmpty(method)) {
            return false;
        }

        if (null == input || null == output ||
            null == key || key.length == 0) {
            return false;
        }

        boolean isSuccess = false;
        if (CFB_METHOD.equalsIgnoreCase(method)) {
            isSuccess = decryptCfb(input, key, key, output);
        } else if (CBC_METHOD.equalsIgnoreCase(method)) {
            isSuccess = decryptCbc(input, key, key, output);
        } else {
            AppLog.error(TAG, "not supported descrypt method: " + method);
        }

        return isSuccess;
    }

    /**
     * Reads one chunk ahead into superBuf, so it knows whether the current chunk is the last one;
     * only that last chunk has its trailing zero bytes removed. The two buffers are swapped rather
     * than copied after each step.
     */
    private static boolean decryptCbc(InputStream input, byte[] key, byte[] iv, OutputStream output) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(iv));

            // For AES this is 16, and it divides the 1024-byte chunk size, so only the final chunk
            // can be unaligned.
            int blockSize = cipher.getBlockSize();
            byte[] buf = new byte[1024];
            byte[] superBuf = new byte[1024];
            int bufLength = 0;
            byte [] output1 = null;
            while (true) {
                if (bufLength <= 0) {
                    bufLength = readFully(input, buf);
                    if (bufLength == -1) {
                        // 已经读完，退出
                        break;
                    }
                }

                // A chunk whose length is not a multiple of the block size ends the loop without
                // decrypting it.
                if (bufLength % blockSize != 0) {
                    // 无法处理
                    break;
                }

                // 深度读取，即读取下一块
                int nextLength = readFully(input, superBuf);

                // 解密当前块
                output1 = cipher.update(buf, 0, bufLength);

                // Example: a 32-byte final chunk whose plaintext ends in 5 zero bytes is written
                // as 27 bytes, which undoes the zero padding added by encryptCbc.
                if (nextLength == -1) {
                    // 去掉末尾补位的0
                    while (bufLength > 0 && output1[bufLength - 1] == 0) {
                        bufLength -= 1;
                    }
                    // 最后一块解密内容回写输出流
                    output.write(output1, 0, bufLength);
                    break;
                }

                // 当前块解密内容回写输出流
                output.write(output1, 0, bufLength);
                // Keeps the look-ahead chunk as the next current chunk; because bufLength is now
                // positive, the next pass skips the read at the top of the loop.
                bufLength = nextLength;

                byte[] tmp = buf;
                buf = superBuf;
                superBuf = tmp;
            }
        } catch (Exception e) {
            AppLog.error(TAG, "cbc decrypt falied! " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * CFB needs no block alignment, so the whole input is collected in memory and decrypted in one
     * call; memory use grows with input size.
     */
    private static boolean decryptCfb(InputStream input, byte[] key, byte[] iv, OutputStream output) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(iv));

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int len;
            while ((len = input.read(temp)) != -1) {
                buffer.write(temp, 0, len);
            }
            buffer.flush();

            byte[] result = cipher.doFinal(buffer.toByteArray());
            buffer.close();

            // 解密内容回写输出流
            output.write(result);
        } catch (Exception e) {
            AppLog.error(TAG, "cfb decrypt falied! " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Same checks as decrypt, but each rejection is logged with its reason.
     */
    public static boolean encrypt(String method, InputStream input, byte[] key, OutputStream output) {
        if (TextUtils.isEmpty(method)) {
            return false;
        }

        if (null == input || null == output) {
            AppLog.error(TAG, "encrypt error, input/output is null!");
            return false;
        }

        if (null == key || key.length == 0) {
            AppLog.error(TAG, "key is empty!");
            return false;
        }

        boolean isSuccess = false;
        if (CFB_METHOD.equalsIgnoreCase(method)) {
            isSuccess = encryptCfb(input, key, key, output);
        } else if (CBC_METHOD.equalsIgnoreCase(method)) {
            isSuccess = encryptCbc(input, key, key, output);
        } else {
            AppLog.error(TAG, "not supported encrypt method: " + method);
        }

        return isSuccess;
    }

    /**
     * Encrypts chunk by chunk with update only and never calls doFinal. Every chunk passed in is
     * block-aligned, either by size or by the zero padding below.
     */
    private static boolean encryptCbc(InputStream input, byte[] key, byte[] iv, OutputStream output) {
        try{
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));

            int blockSize = cipher.getBlockSize();

            byte[] buf = new byte[1024];
            int bytesRead;
            byte[] remainingBytes = null;

            while ((bytesRead = readFully(input, buf)) != -1) {
                if ((bytesRead % blockSize) != 0) {
                    // 补位
                    int totalSize = bytesRead + blockSize - 1;
                    totalSize = (totalSize / blockSize) * blockSize;

                    remainingBytes = new byte[totalSize];
                    System.arraycopy(buf, 0, remainingBytes, 0, bytesRead);
                    for (int i = bytesRead; i < totalSize; i++) {
                        remainingBytes[i] = 0;
                    }
                    bytesRead = remainingBytes.length;

                    // 加密补位后的数据
                    output.write(cipher.update(remainingBytes, 0, bytesRead));
                } else {
                    // 加密当前块
                    output.write(cipher.update(buf, 0, bytesRead));
                }
            }

        } catch (Exception e) {
            AppLog.error(TAG, "cbc encrypt falied! " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Mirrors decryptCfb: the whole input is buffered in memory and encrypted with one doFinal
     * call, so the output is the same length as the input.
     */
    private static boolean encryptCfb(InputStream input, byte[] key, byte[] iv, OutputStream output) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int len;
            while ((len = input.read(temp)) != -1) {
                buffer.write(temp, 0, len);
            }
            buffer.flush();

            byte[] result = cipher.doFinal(buffer.toByteArray());
            buffer.close();

            // 加密内容回写输出流
            output.write(result);
        } catch (Exception e) {
            AppLog.error(TAG, "cfb encrypt falied! " + e.getMessage());
            return false;
        }
        return true;
    }
}
