package files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File helpers of the voice-training session: its storage folder, and the recordings in it.
 */
public class FileHelper {

    /**
     * The app's external files folder when preferExternal and it is available, else its internal
     * files folder.
     */
    public static File getStorageDir(Context context, boolean preferExternal) {
        // getExternalFilesDir returns null when external storage is unavailable.
        File dir = preferExternal ? context.getExternalFilesDir(null) : null;
        return dir != null ? dir : context.getFilesDir();
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        // True when the folder already exists or was created; a plain file at the path gives
        // false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    public static void clearDir(String path) {
        if (path == null) {
            return;
        }
        // listFiles is null when the path is not a folder or cannot be read.
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A subfolder is emptied first, since File.delete fails on a folder with contents.
                clearDir(child.getPath());
            }
            child.delete();
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The whole file as the body of an upload request; null when it cannot be read.
     */
    public static byte[] toRequestParam(String path) {
        // A missing file has length 0 and opening it throws, so the result is null.
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so this loops until the array is full or the
            // stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
