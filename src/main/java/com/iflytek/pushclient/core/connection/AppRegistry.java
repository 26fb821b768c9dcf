/*
 * Keeps the package-to-app-id map as one JSON object string in PrefsStore and rebuilds it on every
 * call: each read parses the stored text, and each change parses it, edits one entry and writes
 * the whole object back. The methods are synchronized on the single instance, so these
 * read-modify-write steps do not interleave within this process. findByPackageName and getAll hand
 * the entries out as RegisteredApp values.
 */
package com.iflytek.pushclient.core.connection;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.pushclient.core.model.RegisteredApp;
import com.iflytek.pushclient.util.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The apps bound to the push connection, package name to app id, kept in the settings under
 * "com.iflytek.pushclient.clients" (which PushManager.cleanCaches clears).
 */
public class AppRegistry {
    private static final String KEY_CLIENTS = "com.iflytek.pushclient.clients";
    private static AppRegistry sInstance;

    private final PrefsStore prefs;

    private AppRegistry(Context context) {
        prefs = PrefsStore.getInstance(context);
    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized AppRegistry getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppRegistry(context);
        }
        return sInstance;
    }

    public synchronized RegisteredApp findByPackageName(String packageName) {
        // A package with no entry gives null rather than an empty id.
        String appId = load().optString(packageName, null);
        return appId == null ? null : new RegisteredApp(packageName, appId);
    }

    public synchronized List<RegisteredApp> getAll() {
        List<RegisteredApp> apps = new ArrayList<>();
        JSONObject clients = load();
        for (Iterator<String> it = clients.keys(); it.hasNext(); ) {
            String packageName = it.next();
            apps.add(new RegisteredApp(packageName, clients.optString(packageName)));
        }
        return apps;
    }

    public synchronized void add(String packageName, String appId) {
        JSONObject clients = load();
        try {
            // Putting a package again replaces its app id, so each package holds one id; if put
            // fails, nothing is written.
            clients.put(packageName, appId);
        } catch (JSONException e) {
            return;
        }
        prefs.putString(KEY_CLIENTS, clients.toString());
    }

    public synchronized void remove(String packageName) {
        JSONObject clients = load();
        // Removing a package that is not there still writes the same text back.
        clients.remove(packageName);
        prefs.putString(KEY_CLIENTS, clients.toString());
    }

    private JSONObject load() {
        // Missing, empty or unparsable text all give an empty object, so a corrupt entry reads as
        // no apps and the next add or remove overwrites it.
        String text = prefs.getString(KEY_CLIENTS, "");
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }
}
