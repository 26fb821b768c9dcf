package storage;

import android.content.Context;

import java.io.File;

/**
 * Folders the voice-training pieces write to.
 */
public class StoragePaths {

    /**
     * The app's folder with a trailing separator: external files folder when preferExternal and
     * it is available, else the internal files folder.
     */
    public static String getAppDir(Context context, boolean preferExternal) {
        File dir = preferExternal ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Ends with a separator, so callers can append a file name directly, e.g. dir + "a.pcm".
        return dir.getAbsolutePath() + File.separator;
    }
}
