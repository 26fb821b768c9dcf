/*
 * Static helpers that turn strings and byte arrays into ciphertext, digests and Base64 text. The
 * AES methods take raw key and IV bytes. The RSA methods take a Base64 key string, decode it with
 * base64Decode, rebuild a PKCS8 private or X509 public key, and encrypt the input in blocks of at
 * most RSA_BLOCK_SIZE bytes, either back to back (rsaCryptChunks) or joined with PART_SEPARATOR
 * (rsaPrivateEncryptLong). The 3DES, SHA1 and MD5 helpers return Base64 or hex text. No state is
 * shared beyond constants, since every call builds its own Cipher or MessageDigest, and each
 * method reports failure its own way: an empty string, null, or an AssertionError on the
 * rsaCryptBase64 path.
 */
package com.telbetia.sr.mobile.utility;

import android.util.Base64;

import androidx.annotation.IntDef;

import com.obsalin.android.common.utils.AppLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 安全相关
 * 包含以下主要方法：
 * AES解密：使用AES算法解密数据
 * AES加密：使用AES算法加密数据
 * RSA加密：使用RSA算法加密数据，支持公钥和私钥
 * 3DES加密：使用3DES算法加密数据
 * SHA1加密：使用SHA1算法加密数据
 * MD5加密：使用MD5算法加密数据
 * Base64编码：将二进制数据转换为Base64字符串
 * Base64解码：将Base64字符串转换为二进制数据
 */
public class CryptoUtil {

    /**
     * Tag passed to AppLog.error by sha1Hex and encrypt3Des; fileMd5 logs under its own literal
     * tag instead.
     */
    private static final String logTag = "k";

    // RSA 私钥（PKCS8，Base64编码）
    public static final String RSA_KEY_BASE64 = "YOUR_RSA_PRIVATE_KEY_BASE64";


    // RSA 分块块大小
    public static final int RSA_BLOCK_SIZE = 117;
    /**
     * Starting capacity of the boxed byte list in rsaPrivateEncryptLong; the list still grows past
     * it for longer input.
     */
    public static final int LIST_INITIAL_CAPACITY = 1024;
    // 分隔符：RSA分块的分隔符
    public static final byte[] PART_SEPARATOR = "#PART#".getBytes();
    /**
     * Used only by publicKeyFromX509; the private-key paths pass the literal "RSA" themselves.
     */
    private static final String RSA_ALGORITHM = "RSA";
    /**
     * PKCS#1 v1.5 padding adds 11 bytes of overhead, so one doFinal accepts at most the modulus
     * length minus 11 bytes; the 117-byte RSA_BLOCK_SIZE meets that for a 1024-bit key, and larger
     * keys accept it as well.
     */
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    // 定义 CipherMode 注解
    @IntDef({MODE_PUBLIC, MODE_PRIVATE})
    @interface CipherMode {}

    /**
     * Values for the CipherMode annotation; rsaCryptChunk treats MODE_PUBLIC as an X509 public key
     * and any other value as a PKCS8 private key.
     */
    private static final int MODE_PUBLIC = 0;   // 公钥
    private static final int MODE_PRIVATE = 1;  // 私钥
    /**
     * Private constructor, because the class offers only static methods.
     */
    private CryptoUtil() {}

    /**
     * AES解密
     * @param dataBytes 要解密的数据
     * @param keyBytes 加密密钥
     * @param ivBytes 初始化向量
     * @return 解密后的字符串
     */
    public static String decryptAes(byte[] dataBytes, byte[] keyBytes, byte[] ivBytes) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivParameterSpec= new IvParameterSpec(ivBytes);
            // The transformation must match the one in encryptAes so that ciphertext from one
            // decrypts with the other.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);

            // Any failure here, such as a key that is not 16, 24 or 32 bytes, an IV that is not 16
            // bytes, or a padding mismatch, is caught below, so callers get "" and cannot tell a
            // failure from an empty plaintext.
            byte[] decryptedBytes = cipher.doFinal(dataBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * AES加密
     * @param plainText 要加密的明文
     * @param keyBytes 加密密钥
     * @param ivBytes 初始化向量
     * @return 加密后的字节数组
     */
    public static byte[] encryptAes(String plainText, byte[] keyBytes, byte[] ivBytes) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);

            // Plaintext is encoded as UTF-8 to match the UTF-8 decode in decryptAes; the output is
            // rounded up to the next multiple of 16 bytes, so 20 bytes become 32 and exactly 16
            // bytes also become 32.
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return encryptedBytes;
        } catch (Exception e) {
            // Null signals any failure, including a null plainText, because its
            // NullPointerException is caught too.
            return null;
        }
    }

    /**
     * Base64解码
     * @param base64Text Base64字符串
     * @return 解码后的字节数组
     */
    public static byte[] base64Decode(String base64Text) {
        try {
            // NO_WRAP expects no line breaks; invalid Base64 throws IllegalArgumentException,
            // which turns into null here, and RSA callers pass that null on as key bytes.
            return Base64.decode(base64Text, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Base64编码
     * @param textBytes 要编码的字节数组
     * @return Base64字符串
     */
    public static String base64Encode(byte[] textBytes) {
        // The output has no line breaks or trailing newline, unlike encryptRsaBase64, which uses
        // Base64.DEFAULT.
        return Base64.encodeToString(textBytes, Base64.NO_WRAP);
    }



    /**
     * 使用RSA私钥加密数据
     * @param source 要加密的数据
     * @param key RSA私钥（Base64编码）
     * @return 加密后的字符串（Base64编码），失败时返回空字符串
     */
    public static String encryptRsaBase64(String source, String key){
        try {
            // Base64.DEFAULT splits the output into 76-character lines and ends it with a newline,
            // so this text differs from the NO_WRAP strings of the other RSA methods; any
            // exception, including a bad key, yields "".
            return Base64.encodeToString(rsaPrivateEncryptLong(source.getBytes(StandardCharsets.UTF_8), base64Decode(key)), Base64.DEFAULT);
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * Shared by the two public encryptRsaWith methods: it encodes the text as UTF-8, decodes the
     * key, encrypts in chunks with the key type chosen by mode, and returns NO_WRAP Base64.
     * Checked exceptions are rethrown as AssertionError, so a bad key reaches the caller as an
     * Error rather than as an empty result.
     */
    private static String rsaCryptBase64(String source, String key, @CipherMode int mode) {
        byte[] cryptedBytes;
        try {
            cryptedBytes = rsaCryptChunks(source.getBytes(StandardCharsets.UTF_8), base64Decode(key), mode);
        } catch (BadPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException | NoSuchPaddingException |
                 InvalidKeyException | InvalidKeySpecException e) {
            // 所有异常都表示加密操作失败
            throw new AssertionError(e);
        }
        return Base64.encodeToString(cryptedBytes, Base64.NO_WRAP);
    }

    /**
     * 使用RSA算法加密数据
     * @param source 要加密的数据
     * @param offset 偏移量
     * @param length 加密长度
     * @param key RSA密钥
     * @return 加密后的字节数组
     */
    private static byte[] rsaCrypt(byte[] source, int offset, int length, Key key) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        // cipherDoFinal always uses ENCRYPT_MODE, so this only encrypts, whichever key type it is
        // given.
        return cipherDoFinal(source, offset, length, key, RSA_TRANSFORMATION);
    }

    /**
     * 使用RSA算法加密数据
     * @param source 要加密的数据
     * @param offset 偏移量
     * @param length 加密长度
     * @param keyBytes RSA密钥
     * @param mode 加密模式
     */
    private static byte[] rsaCryptChunk(byte[] source, int offset, int length, byte[] keyBytes, @CipherMode int mode) throws InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeySpecException {
        // 根据模式选择公钥或私钥
        if (mode == MODE_PUBLIC) {
            // The key is parsed again on every call, so rsaCryptChunks parses it once per block.
            return rsaCrypt(source, offset, length, publicKeyFromX509(keyBytes));
        } else {
            return rsaCrypt(source, offset, length, privateKeyFromPkcs8(keyBytes));
        }
    }

    /**
     * Encrypts a single block with a PKCS8 private key; the caller must keep plainText within
     * RSA_BLOCK_SIZE bytes, and the result is always as long as the key's modulus.
     */
    private static byte[] rsaPrivateEncrypt(byte[] plainText, byte[] keyBytes) throws Exception {
        // 创建一个 PKCS8EncodedKeySpec 对象，该对象包含了私钥的信息
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);

        // 获取 KeyFactory 实例，该实例用于生成 RSA 密钥
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        // 生成私钥
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);

        // 获取 Cipher 实例，该实例用于执行加密和解密操作
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        // 初始化加密操作
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);

        // 执行加密操作并返回结果
        return cipher.doFinal(plainText);
    }

    /**
     * Encrypts input of any length block by block and joins the encrypted blocks with
     * PART_SEPARATOR, unlike rsaCryptChunks, which concatenates them. Input of at most
     * RSA_BLOCK_SIZE bytes is sent out as one block with no separator.
     */
    private static byte[] rsaPrivateEncryptLong(byte[] plainText, byte[] keyBytes) throws Exception {
        byte[] result;

        if (plainText.length <= RSA_BLOCK_SIZE) {
            return rsaPrivateEncrypt(plainText, keyBytes);
        }
        // Encrypted bytes are boxed one at a time into this list and unboxed at the end into
        // result.
        List<Byte> cryptBytes = new ArrayList<>(LIST_INITIAL_CAPACITY);
        int i = 0;
        int blockLen = 0;
        byte[] block = new byte[RSA_BLOCK_SIZE];
        // Trace for 250 bytes: block 1 fills at pos 116 and is encrypted, and the next buffer is
        // sized min(117, 250-116-1)=117; block 2 fills at pos 233, and the next buffer is min(117,
        // 16)=16; block 3 ends at pos 249. The output is enc1, separator, enc2, separator, enc3.
        for (int pos = 0; pos < plainText.length; pos++) {
            block[blockLen] = plainText[pos];
            blockLen++;
            if (blockLen == RSA_BLOCK_SIZE || pos == plainText.length - 1) {
                blockLen = 0;
                i += 1;
                // i counts finished blocks; the separator is written before every block except the
                // first, so it appears only between blocks.
                if (i != 1) {
                    for (byte v : PART_SEPARATOR) {
                        cryptBytes.add(v);
                    }
                }
                byte[] encryptedBlock = rsaPrivateEncrypt(block, keyBytes);
                for (byte value : encryptedBlock) {
                    cryptBytes.add(value);
                }
                if (pos != plainText.length - 1) {
                    // The next buffer is sized to the bytes that remain, capped at RSA_BLOCK_SIZE,
                    // so the last block is encrypted without trailing zero bytes.
                    block = new byte[Math.min(RSA_BLOCK_SIZE, plainText.length - pos - 1)];
                } else {
                    // The last byte has been consumed, and the loop ends right after this, so the
                    // buffer is not needed again.
                    block = null;
                }
            }
        }
        result = new byte[cryptBytes.size()];
        int index = 0;
        for (Byte aByte : cryptBytes) {
            result[index++] = aByte;
        }
        return result;

    }

    /**
     * 使用RSA算法加密数据,通过chunk的方式进行块加密
     * @param source 要加密的数据
     * @param keyBytes RSA密钥
     * @param mode 加密模式
     */
    private static byte[] rsaCryptChunks(byte[] source, byte[] keyBytes, @CipherMode int mode) throws BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        // Starts empty so that the first concatBytes call simply copies the first encrypted chunk.
        byte[] buffer = new byte[0];
        int start = 0;
        int remainBytes;
        // For 250 bytes the chunks are 117, 117 and 16 bytes; each one encrypts to the modulus
        // length, giving three modulus-length pieces back to back with no separator. Empty source
        // skips the loop and returns an empty array.
        while ((remainBytes = source.length - start) > 0) {
            int max = Math.min(remainBytes, RSA_BLOCK_SIZE);
            byte[] chunk = rsaCryptChunk(source, start, max, keyBytes, mode);
            // concatBytes allocates a new array each round and copies everything gathered so far
            // into it.
            buffer = concatBytes(buffer, chunk);
            start += max;
        }
        return buffer;
    }

    /**
     * 使用RSA私钥加密
     * @param text 要加密的数据
     * @param key RSA密钥（Base64编码）
     * @return 加密后的字符串
     */
    public static String encryptRsaWithPrivateKey(String text, String key) {
        // Uses a private key; key must be the Base64 of PKCS8 DER bytes, or privateKeyFromPkcs8
        // fails and an AssertionError is thrown.
        return rsaCryptBase64(text, key, MODE_PRIVATE);
    }

    /**
     * 使用RSA公钥加密
     * @param text 要加密的数据
     * @param key RSA密钥（Base64编码）
     * @return 加密后的字符串
     */
    public static String encryptRsaWithPublicKey(String text, String key) {
        // Uses a public key; key must be the Base64 of X509 SubjectPublicKeyInfo bytes.
        return rsaCryptBase64(text, key, MODE_PUBLIC);
    }

    /**
     * SHA1加密
     * @param text 要加密的字符串
     * @return 加密后的十六进制字符串
     */
    public static String sha1Hex(String text) {
        // Null in, null out.
        if (text == null) {
            return null;
        }
        String ret = null;
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // If the algorithm is missing, the exception is logged and null is returned.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(text.getBytes(StandardCharsets.UTF_8));
            byte[] md = messageDigest.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // byte0 is sign-extended to int, so after >>> 4 the mask 15 keeps only the high
                // nibble; byte 0xAB (-85) gives hexDigits[10]='a', then hexDigits[11]='b'. The
                // 20-byte digest becomes 40 lowercase characters.
                str[k++] = hexDigits[(byte0 >>> 4) & 15];
                str[k++] = hexDigits[byte0 & 15];
            }
            ret = new String(str);
        } catch (NoSuchAlgorithmException e) {
            AppLog.error(logTag, e.getMessage());
        }
        return ret;
    }

    /**
     * 使用cipher对象进行加密
     * @param source 要加密的数据
     * @param key RSA密钥
     * @param transformation 加密方式
     * @return 加密后的字节数组
     */
    private static byte[] cipherDoFinal(byte[] source, int offset, int length, Key key, String transformation) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // A new Cipher on every call, always in ENCRYPT_MODE, processing only length bytes
        // starting at offset.
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(source, offset, length);
    }

    /**
     * 使用3DES加密数据
     * @param aValue 要加密的字符串
     * @param aKey 加密密钥
     * @return 加密后的字符串
     */
    public static String encrypt3Des(String aValue, String aKey) {
        // A null value or key returns null without logging.
        if (aValue == null || aKey == null) {
            return null;
        }
        String encrypted = null;
        try {
            byte[] plainTextBytes = aValue.getBytes(StandardCharsets.UTF_8);
            byte[] keyBytes = aKey.getBytes(StandardCharsets.UTF_8);
            byte[] keyiv = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
            // DESedeKeySpec uses only the first 24 bytes of the UTF-8 key and throws
            // InvalidKeyException when there are fewer; that is logged, and null is returned.
            DESedeKeySpec desKeySpec = new DESedeKeySpec(keyBytes);
            SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(desKeySpec);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(keyiv);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            byte[] encryptedBytes = cipher.doFinal(plainTextBytes);
            // NO_WRAP Base64 of the CBC ciphertext, whose length is a multiple of 8 bytes.
            encrypted = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            AppLog.error(logTag, e.getMessage());
        }
        return encrypted;
    }

    /**
     * 使用MD5加密文件
     * @param strFilePath 文件路径
     * @return 加密后的字符串
     */
    public final static String fileMd5Hex(String strFilePath) {
        // Lowercase variant of fileMd5.
        return fileMd5(strFilePath,false);
    }

    /**
     * 使用MD5加密文件
     * @param strFilePath 文件路径
     * @param isUpperCase 是否大写
     * @return 加密后的字符串
     */
    public final static String fileMd5(String strFilePath, boolean isUpperCase) {
        StringBuffer buf = new StringBuffer();
        String formatPattern = isUpperCase?"%02X":"%02x";
        FileInputStream in = null;
        try {
            in = new FileInputStream(strFilePath);
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // The file is read in 1024-byte pieces so it never sits whole in memory; only the
            // byteCount bytes of each read are digested.
            byte[] bytes = new byte[1024];
            int byteCount;
            while ((byteCount = in.read(bytes)) != -1) {
                digester.update(bytes, 0, byteCount);
            }
            byte[] digest = digester.digest();
            for (int i = 0; i < digest.length; i++) {
                // & 0xFF maps the signed byte to 0..255 so that -1 prints as "ff"; the 16-byte
                // digest becomes 32 hex characters.
                buf.append(String.format(formatPattern, digest[i] & 0xFF));
            }
        }catch (Exception e) {
            AppLog.error("MD5Util","md5 exception, " + e.getMessage());
            // A missing file or read error returns null, and the finally block still closes the
            // stream.
            return null;
        }finally {
            // in stays null if the FileInputStream constructor threw, so there is nothing to
            // close.
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf.toString();
    }

    /**
     * 使用MD5加密字符串
     * @param data 要加密的字符串
     * @return 加密后的字节数组
     */
    public static byte[] md5Bytes(String data) {
        // Null in, null out.
        if (data == null){
            return null;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data.getBytes(StandardCharsets.UTF_8));
            // 16 raw digest bytes, not hex.
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用MD5加密字符串
     * @param input 要加密的字符串
     * @return 加密后的字符串
     */
    public static String md5Hex(String input) {
        String hashtext = "";
        try {
            // Create MessageDigest instance for MD5
            MessageDigest md = MessageDigest.getInstance("MD5");

            // Add input bytes to digest
            md.update(input.getBytes(StandardCharsets.UTF_8));

            // Get the hash's bytes
            byte[] bytes = md.digest();

            // This bytes[] has bytes in decimal format;
            // Convert it to hexadecimal format
            StringBuffer sb = new StringBuffer();
            for (byte aByte : bytes) {
                int value = aByte;
                // Adding 256 maps a negative byte to 0..255, so -1 becomes 255 and prints "ff".
                if (value < 0) {
                    value += 256;
                }
                // Integer.toHexString(10) is "a", so values below 16 get a leading "0" ("0a"),
                // keeping the output at 32 characters.
                if (value < 16){
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }

            // Get complete hash in hex format
            hashtext = sb.toString();
        } catch (Exception e) {
        }

        // Any exception, including the NullPointerException from a null input, leaves the result
        // as "".
        return hashtext;
    }

    /**
     * 从PKCS8编码的字节生成RSA私钥
     * @param keyBytes RSA密钥
     * @return privateKey
     */
    private static PrivateKey privateKeyFromPkcs8(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects PKCS8 DER bytes; malformed bytes throw InvalidKeySpecException, which is passed
        // up to rsaCryptBase64.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }
    /**
     * Public-key counterpart: builds an RSA key from X509-encoded bytes and throws
     * InvalidKeySpecException on malformed input.
     */
    private static PublicKey publicKeyFromX509(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException{
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        return keyFactory.generatePublic(keySpec);
    }
    /**
     * 数据合并
     * @param arrays 要合并的数据
     * @return 合并后的字节数组
     */
    private static byte[] concatBytes(byte[]... arrays) {
        // No arguments gives an empty array.
        if (arrays == null || arrays.length == 0) {
            return new byte[0];
        }

        if (arrays.length == 1) {
            // A single array is returned as is, without a copy, so the caller shares it.
            return arrays[0];
        }

        // 计算总长度
        int totalLength = 0;
        for (byte[] array : arrays) {
            totalLength += array.length;
        }

        // 使用单个循环合并所有数组
        byte[] result = new byte[totalLength];
        // offset advances by each array's length, so the pieces are laid out in argument order.
        int offset = 0;
        for (byte[] array : arrays) {
            if (array != null) {  // 跳过空数组
                System.arraycopy(array, 0, result, offset, array.length);
                offset += array.length;
            }
        }
        return result;
    }

}
