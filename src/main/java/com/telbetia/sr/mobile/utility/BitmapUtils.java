/*
 * Static helpers for bitmaps, files and byte buffers. They encode a bitmap as PNG bytes or a
 * base64 data URI and turn the payload of such a URI back into bytes. They also write a mirrored
 * copy of an image file and save a decoded resource or raw bytes into the app's external cache
 * directory. The last two splice two byte arrays alternately into a mixing buffer behind a copied
 * prefix. The methods share no state and may be called in any order.
 */
package com.telbetia.sr.mobile.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.DrawableRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//->>>>>>图片工具
public class BitmapUtils {

    /**
     * 将BitMap转为ByteArrery
     *
     * @param bm      BitMap
     * @param isClose isClose
     * @return ByteArrery
     */
    public static byte[] bitmapToBytes(Bitmap bm, boolean isClose) {
        // 实例化字节数组输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 压缩位图
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // PNG is lossless, so the quality of 100 has no effect. After recycling, the caller must
        // not use bm again; the bytes are already in baos, so the result is unaffected.
        if (isClose) {
            //回收位图
            bm.recycle();
        }
        // 创建并初始化字节数组对象
        byte[] data = baos.toByteArray();
        try {
            // 关闭字节数组输出流
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 解析bitmap的dataURI
     *
     * @param dataUri bitmap Uri
     * @return byte[] b
     */
    public static byte[] decodeDataUri(String dataUri) {
        byte[] b = null;
        if (!TextUtils.isEmpty(dataUri)) {
            // split[1] is the text after the first comma, up to any second comma:
            // "data:image/png;base64,<payload>" yields the bytes of <payload>. Null, empty or
            // comma-free input gives null, and invalid base64 makes Base64.decode throw.
            String[] split = dataUri.split(",");
            if (split.length > 1) {
                b = Base64.decode(split[1], Base64.DEFAULT);
            }
        }
        return b;
    }

    /**
     * 创建bitmap的dataURI
     *
     * @param bitmap bitmap
     * @return dataUri(String)
     */
    public static String bitmapToDataUri(Bitmap bitmap) {
        ByteArrayOutputStream stream = null;
        String imageDataURI = null;

        try {
            if (null != bitmap) {
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();

                // NO_WRAP keeps the base64 on one line so the URI has no line breaks; a null
                // bitmap or any exception leaves the result null.
                imageDataURI = "data:image/png;base64," + Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != stream) {
                try {
                    stream.flush();
                    stream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imageDataURI;
    }

    /**
     * 水平翻转bitmap文件并保存到新文件中
     *
     * @param srcImgPath    bitmap源文件地址
     * @param targetImgPath 目标地址
     * @param compressFormat 格式
     * @return boolean
     */
    public static boolean flipAndSaveImage(final String srcImgPath, final String targetImgPath, Bitmap.CompressFormat compressFormat) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(srcImgPath);
            if (null == bitmap) {
                return false;
            }

            Matrix matrix = new Matrix();
            // A scale of -1 on x mirrors the image left to right; createBitmap applies the matrix
            // over the whole bitmap with filtering.
            matrix.preScale(-1, 1);
            Bitmap target = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            File targetFile = new File(targetImgPath);

            try (FileOutputStream out = new FileOutputStream(targetFile)) {
                target.compress(compressFormat, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write returns false after the finally block has recycled target; a
                // decode failure or any other exception also ends in false.
                return false;

            } finally {
                target.recycle();
                target.recycle();
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将Bitmap存入到Cache目录
     *
     * @param context       Context
     * @param resId         bitmap id
     * @param fileName      保存的文件名
     * @param compressFormat 图片格式
     * @return File
     */
    public static File saveResourceToCache(Context context, @DrawableRes int resId, String fileName, Bitmap.CompressFormat compressFormat) {
        File target;
        // A resource that fails to decode gives a null bitmap, and null is then returned.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (null == bitmap) {
            return null;
        }
        // getExternalCacheDir returns null when shared storage is unavailable, and then nothing is
        // written.
        File cacheDir = context.getExternalCacheDir();
        if (null == cacheDir) {
            return null;
        }

        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null;
        }
        target = new File(cacheDir, fileName);

        try {
            FileOutputStream out = new FileOutputStream(target);
            bitmap.compress(compressFormat, 100, out);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return target;
    }

    /**
     * 将ByteArray数据存入到Cache/文件目录
     *
     * @param data        数据
     * @param fileName fileName
     * @return File
     */
    public static File saveBytesToCache(Context context, byte[] data, String fileName) {
        File cacheDir = context.getExternalCacheDir();
        if (null == cacheDir) {
            return null;
        }

        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null;
        }
        File target = new File(cacheDir, fileName);

        try {
            FileOutputStream out = new FileOutputStream(target);
            out.write(data);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return target;
    }

    /**
     * 根据合并规则，合并音频原始数据，混音数据
     */
    public static void mergeInterleavedBytes(byte[] first1, byte[] second1, byte[] second2, byte[] mixAudioBytes, int oddBytePosition, int channel) {
        // Copies first1 to the front, then writes second2 and second1 bytes alternately from index
        // oddBytePosition*channel until the total of all three lengths. Example: first1 of 4
        // bytes, second1 and second2 of 2 bytes and a start of 4 give mix[4..7] = s2[0], s1[0],
        // s2[1], s1[1]. mixAudioBytes must hold that total, and each second array needs one byte
        // per pass.
        System.arraycopy(first1, 0, mixAudioBytes, 0, first1.length);
        int j = 0;
        int k = 0;
        // Each pass writes one second2 byte then one second1 byte, advancing i by two.
        for (int i = oddBytePosition * channel; i < (first1.length + second1.length + second2.length); ) {
            mixAudioBytes[i++] = second2[j++];
            mixAudioBytes[i++] = second1[k++];
        }
    }

    // Like mergeInterleavedBytes, but takes every other byte from both sources
    public static void mergeEvenBytes(byte[] first1, byte[] second1, byte[] second2, byte[] mixAudioBytes, int oddBytePosition, int channel) {
        System.arraycopy(first1, 0, mixAudioBytes, 0, first1.length);
        int j = 0;
        int k = 0;
        // The bound counts only half of each second array because each pass also skips one byte in
        // both. Example: a 4-byte first1 and 4-byte second arrays starting at 4 give a bound of 8
        // and mix[4..7] = s2[0], s1[0], s2[2], s1[2].
        for (int i = oddBytePosition * channel; i < (first1.length + second1.length / 2 + second2.length / 2); ) {
            mixAudioBytes[i++] = second2[j++];
            mixAudioBytes[i++] = second1[k++];
            j++;
            k++;
        }
    }
}
