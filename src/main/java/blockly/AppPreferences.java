package blockly;

import com.obsalin.android.common.utils.FileUtils;
import com.telbetia.sr.mobile.framework.AppManager;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The coding program kept for the current child: the same file the coding screens use as their
 * cache file (coding.ui.base.BaseActivity.getCacheFilePath).
 */
public class AppPreferences {

    /**
     * Returns null when the file is missing or cannot be read.
     */
    public static String getSavedXml() {
        try {
            // Any failure, including a missing file or no current child, gives null.
            return FileUtils.readFileToString(new File(getSavedXmlPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * "<filesDir>/coding/<child id>_xml.txt"; creates the directory.
     */
    public static String getSavedXmlPath() {
        File cachePath = new File(AppManager.getInstance().getContext().getFilesDir().getPath() + File.separator + "coding");
        if (!cachePath.exists()) {
            cachePath.mkdirs();
        }
        // One file per child, so switching the child switches the saved program.
        return cachePath + File.separator + AppManager.getInstance().getDeviceController().getCurrentChild().getChildId()
                + "_" + "xml.txt";
    }
}
