// Stand-in for the phone's media store (the system's provider of content://media), as a phone holds
// it for an app at the manifest's target: an inserted row names its file by the `_data` column, and
// the row's content is that file. Robolectric's own media store refuses `_data` at any target, so the
// host runs without it (surefire's argLine: robolectric.installFakeMediaProvider=false) and the start
// command and the tests register this one (Robolectric starts no providers).
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PhoneMediaStore extends ContentProvider {
    /** The rows' files, by id - 1. */
    private final List<File> files = new ArrayList<>();

    @Override public boolean onCreate() { return true; }

    /** Rows whose `_data` is the one asked (`_data=?`), or all. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        for (int i = 0; i < files.size(); i++) {
            String path = files.get(i).getAbsolutePath();
            if (args == null || args.length == 0 || path.equals(args[0])) {
                cursor.addRow(new Object[]{i + 1, path});
            }
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        File file = path != null ? new File(path) : new File(getContext().getCacheDir(),
                "media_" + (files.size() + 1) + "_" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        files.add(file);
        return Uri.withAppendedPath(uri, String.valueOf(files.size()));
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int id = Integer.parseInt(uri.getLastPathSegment());
        if (id < 1 || id > files.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = files.get(id - 1);
        if (mode.contains("w")) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode.contains("w") ? "rwt" : "r"));
    }

    @Override public String getType(Uri uri) { return "image/*"; }
    /**
     * Nothing is deleted here, while Android's media store removes the matching rows.
     */
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
