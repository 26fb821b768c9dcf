/*
 * Static helpers for local files named by path: opening fresh output streams, testing existence,
 * copying, deleting, renaming, reading a file as base64 and formatting a byte count. Most of them
 * catch their own exceptions and report failure through null, false, an empty string or nothing at
 * all, so callers must check the return values. The caller owns any returned stream and must close
 * it.
 */
package com.telbetia.sr.mobile.utility;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;

//>>>---文件处理工具----------
public class FileUtils {
    public static BufferedOutputStream createBufferedOutputStream(String filePath){
        BufferedOutputStream outInputStream;
        try {
            File file=new File(filePath);
            // Any existing file is deleted first so the stream starts empty; a failure such as a
            // missing parent directory gives null.
            if (file.exists()){
                file.delete();
            }
            file.createNewFile();
            outInputStream = new BufferedOutputStream(new FileOutputStream(file));
            return outInputStream;
        }catch (Exception ignored){ }
        return null;
    }

    public static FileOutputStream createFileOutputStream(String filePath){
        FileOutputStream outInputStream;
        try {
            File file=new File(filePath);
            if (file.exists()){
                file.delete();
            }
            file.createNewFile();
            outInputStream = new FileOutputStream(file);
            return outInputStream;
        }catch (Exception ignored){ }
        return null;
    }

    public static boolean fileExists(String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * If the destination already exists, this returns true without copying anything; a missing
     * source returns false.
     */
    public static boolean copyFile (String  originalFilePath,String toFilePath){
        try {
            File f=new File(toFilePath);
            if (!f.exists()){
                f=new File(originalFilePath);
                if (f.exists()){
                    try (InputStream inStream = new FileInputStream(originalFilePath);
                         FileOutputStream fs=new FileOutputStream(toFilePath)) {
                        byte[] buffer=new byte[1444];
                        int length;
                        int byteSum=0;
                        // Copies in 1444-byte chunks and prints the running byte total after each
                        // chunk.
                        while ( (length=inStream.read(buffer)) != -1) {
                            byteSum+=length;
                            System.out.println(byteSum);
                            fs.write(buffer, 0, length);
                        }
                    }
                    return true;
                }
            }else {
                return true;
            }
        }catch (Exception e){
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
        return false;
    }

    public static void deleteFile(String fileName) {
        try {
            if (TextUtils.isEmpty(fileName)) return;
            File file = new File(fileName);
            if (file.exists()){
                file.delete();
            }
        }catch (Exception e){
            System.out.println("删除文件失败");
            e.printStackTrace();
        }
    }

    /**
     * 读取文件 转base64
     */
    public static String readFileAsBase64(String file) {
        // Returns an empty string, not null, for an empty path, a missing file, a directory or a
        // read error.
        if (TextUtils.isEmpty(file)) return "";
        File mfile = new File(file);
        if (!mfile.exists() || !mfile.isFile()) return "";
        try (FileInputStream fis = new FileInputStream(mfile)) {
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int len;
            while ((len = fis.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将文件大小格式化
     *
     * @param size 文件大小
     * @return 格式化后的文件大小
     */
    public static String formatFileSize(long size) {

        // Divides by 1024, 1024^2 or 1024^3 and shows two decimals for every non-zero size: 512
        // gives 512.00B, 1536 gives 1.50KB and 1048576 gives 1.00MB.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size == 0) {
            fileSizeString = "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }


    /**
     * Returns null instead of throwing when the path is null or the file cannot be opened.
     */
    public static FileInputStream openFileInputStream(String filePath){
        FileInputStream inputStream;
        try {
            File file=new File(filePath);
            inputStream = new FileInputStream(file);
            return inputStream;
        }catch (Exception ignored){ }
        return null;
    }

    public static void renameFile(String filePath,String newFilePath){
        try {
            if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(newFilePath)) return;
            // The destination is deleted first. The results of delete and renameTo are not
            // checked, so the caller cannot tell whether the rename happened.
            File file2=new File(newFilePath);
            if (file2.exists()){
                file2.delete();
            }
            File file=new File(filePath);
            if (file.exists()){
                file.renameTo(new File(newFilePath));
            }
        }catch (Exception e){
            System.out.println("重命名文件失败");
        }
    }
}
