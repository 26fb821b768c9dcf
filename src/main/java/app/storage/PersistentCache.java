/*
 * Caches objects by key in an LRU memory cache and persists each one as JSON text in a file under
 * the app's files directory. put stores the object in memory at once and writes its Gson JSON from
 * a background AsyncTask. get returns the memory entry, or else reads and parses the file with the
 * caller's Type and caches the result. A static read-write lock keeps file writes apart from
 * reads. The lazily created singleton keeps the application context.
 */
package app.storage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.obsalin.android.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import json2.GsonHelper;

public class PersistentCache {

    /**
     * sizeOf is not overridden, so the LruCache counts entries: up to 1024 objects.
     */
    private static final int MAX_MEMORY_ENTRIES = 1024;
    private static PersistentCache instance;
    /**
     * Gson writes and parses Date values as text in this pattern.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private Context appContext;
    private LruCache<String, Object> memoryCache;
    /**
     * Static, so all threads share it; the write lock keeps out readers while a file is rewritten.
     */
    public static ReentrantReadWriteLock fileLock = new ReentrantReadWriteLock();

    private PersistentCache(@NonNull Context context) {
        appContext = context.getApplicationContext();
        memoryCache = new LruCache<>(MAX_MEMORY_ENTRIES);
    }

    public static PersistentCache getInstance(@NonNull Context context) {
        // Only the first caller's context is kept; contexts passed later are ignored.
        if (instance == null) {
            synchronized (PersistentCache.class) {
                if (instance == null) {
                    instance = new PersistentCache(context);
                }
            }
        }
        return instance;
    }

    private void assertMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("You cannot call this method out of UI thread.");
        }
    }

    private String getFilePath(String key) {
        // The directory is created on each call if missing. The key becomes the file name plus
        // ".txt", so it must be usable as a file name.
        File fileDir = new File(appContext.getFilesDir().getPath() + File.separator + "base" + File.separator + "persistence");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir + File.separator + key + ".txt";
    }

    private Gson createGson() {
        Gson gson = (new GsonHelper())
                .setDateFormat(DATE_PATTERN)
                .create();
        return gson;
    }

    private void putInMemory(String key, Object obj) {
        memoryCache.put(key, obj);
    }

    @SuppressWarnings("unchecked")
    private <T> T getFromMemory(String key) {
        return (T) memoryCache.get(key);
    }

    @SuppressWarnings("unchecked")
    private <T> T readFromFile(String key, Type type) {
        Object result = null;
        String filePath = getFilePath(key);
        fileLock.readLock().lock();
        try {
            String fileContent = FileUtils.readFileToString(new File(filePath), StandardCharsets.UTF_8);
            result = createGson().fromJson(fileContent, type);
        } catch (Exception e) {
        } finally {
            fileLock.readLock().unlock();
        }
        return (T) result;
    }

    private void saveToFile(String key, String value) {
        String filePath = getFilePath(key);
        fileLock.writeLock().lock();
        try {
            // false overwrites the file rather than appending.
            FileUtils.writeStringToFile(new File(filePath), value, StandardCharsets.UTF_8, false);
        } catch (IOException e) {
        } finally {
            fileLock.writeLock().unlock();
        }
    }

    private void writeToFileLocked(String key, String value) {
        saveToFile(key, value);
    }

    private void saveInBackground(String key, String value) {
        AsyncTask.execute(() -> PersistentCache.this.writeToFileLocked(key, value));
    }

    /**
     * The object is serialized on the calling thread, so later changes to it never reach the file.
     * They are still visible through the memory entry, which holds the same reference.
     */
    public void put(@NonNull String key, @NonNull Object obj) {
        // Save in memory immediately
        putInMemory(key, obj);
        // Save to file in background and return immediately
        String json = createGson().toJson(obj);
        saveInBackground(key, json);
    }

    @Nullable
    public <T> T get(String key, Type type) {
        // A memory hit is returned as T without checking it against type.
        T obj = getFromMemory(key);
        if (obj == null) {
            // Load persistence data and put into memory cache
            obj = readFromFile(key, type);
            // Null results, such as a missing file, are not cached, so each miss reads the disk
            // again.
            if (obj!=null){
                putInMemory(key, obj);
            }
        }
        // Return result data immediately
        return obj;
    }

    @Nullable
    public String getString(String key) {
        // Parses the file as a JSON string, which matches what put writes for a String value.
        return get(key, String.class);
    }
}
