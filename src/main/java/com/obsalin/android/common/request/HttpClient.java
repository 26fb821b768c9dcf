/*
 * Keeps one shared OkHttp client for the request package and delivers each outcome on the main
 * thread through Callback. init stores the application context, which setTimeout needs in order to
 * attach a disk cache. setTimeout also installs Ipv4FirstDns and replaces the shared client.
 * enqueue, newCall and download go through clientFor, which reuses or copies the shared client to
 * match a per-call timeout. The "sr.server" property is read afresh each time, both in the
 * interceptor and in redirect and deviceHost.
 */
package com.obsalin.android.common.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {
    /**
     * The one setting that points every request elsewhere: system property "sr.server", a base URL
     * such as http://127.0.0.1:8080 (the stand-in server). Each request keeps its path and query and
     * goes to that scheme, host and port; without the setting the code's own hosts stay.
     */
    private static OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
        // Read on every request, so setting or clearing the property takes effect without
        // rebuilding the client.
        String server = System.getProperty("sr.server");
        Request request = chain.request();
        if (server == null || server.isEmpty()) {
            return chain.proceed(request);
        }
        // HttpUrl.get throws IllegalArgumentException when the setting is not a valid http or
        // https URL.
        HttpUrl base = HttpUrl.get(server);
        // Only scheme, host and port change; for example, an https request with path /a?b=1 leaves
        // as http to the setting's host and port, still with /a?b=1.
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }).build();
    /**
     * The address a transport with its own client (a WebSocket, the call SDK's server) uses: with
     * the "sr.server" setting, the URL's path and query on the setting's host and port (a ws/wss URL
     * as ws, others as http); without it, the URL as it is.
     */
    public static String redirect(String url) {
        String server = System.getProperty("sr.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        HttpUrl base = HttpUrl.get(server);
        // The pattern strips letters, a colon, an optional "//" and everything up to the first
        // slash or question mark. So a wss URL with path /socket and query ?x=1 leaves rest as
        // "/socket?x=1".
        String rest = url.replaceFirst("^[a-zA-Z]+:(//)?[^/?]*", "");
        String scheme = url.startsWith("ws") ? "ws" : base.scheme();
        // base.port() yields the scheme's default when the setting names no port, e.g. 80 for
        // http, so the result always carries an explicit port.
        return scheme + "://" + base.host() + ":" + base.port() + rest;
    }

    private static Context appContext;
    /**
     * OkHttp runs its callbacks on worker threads; posting through this handler makes every
     * Callback method run on the main thread instead.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public static void init(Context context) {
        // Storing the application context keeps this static field from holding a passed Activity.
        // It must be set before setTimeout, or no disk cache is attached.
        appContext = context.getApplicationContext();
    }

    /**
     * Sends asynchronously, with timeout in milliseconds applied to connect, read, write and the
     * whole call. The body is read fully into a String before the main thread is called.
     */
    static void enqueue(@NonNull Request request, @NonNull Callback callback, long timeout) {
        clientFor(timeout).newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A missing body becomes an IOException, so it reaches onFailure by the same
                    // path as a network error.
                    if (response == null || response.body() == null) {
                        throw new IOException();
                    }
                    // Every status code, 4xx and 5xx included, goes to onSuccess, so callers must
                    // check statusCode themselves.
                    int code = response.code();
                    OurRequest.Headers headers = new OurRequest.Headers();
                    for (int i = 0; i < response.headers().size(); i++) {
                        headers.add(response.headers().name(i), response.headers().value(i));
                    }
                    // string() reads the whole body here on the worker thread and can itself throw
                    // IOException mid-read, which routes the call to onFailure.
                    final String body = response.body().string();
                    mainHandler.post(() -> callback.onSuccess(call, code, headers, body));
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onFailure(call, e));
                }
            }

        });
    }

    /**
     * Returns the call unstarted; the caller executes or enqueues it and gets no main-thread
     * delivery.
     */
    static Call newCall(@NonNull Request request, long timeout) {
        return clientFor(timeout).newCall(request);
    }

    /**
     * Works like enqueue, but streams the body into the file at path on the worker thread, then
     * reports the path as data.
     */
    static void download(@NonNull Request request, @NonNull final String path,
                         @NonNull Callback callback, long timeout) {
        clientFor(timeout).newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                // Copies in 2048-byte chunks, so the file is never held whole in memory.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    if (response == null || response.body() == null) {
                        throw new IOException();
                    }
                    int code = response.code();
                    OurRequest.Headers headers = new OurRequest.Headers();
                    for (int i = 0; i < response.headers().size(); i++) {
                        headers.add(response.headers().name(i), response.headers().value(i));
                    }
                    is = response.body().byteStream();
                    File file = new File(path);
                    // Opening without append truncates any existing file at path.
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    mainHandler.post(() -> callback.onSuccess(call, code, headers, path));
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onFailure(call, e));
                } finally {
                    // Each close swallows its own error, so a failing close of one stream still
                    // lets the other close.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }

        });
    }

    public interface Callback {
        void onSuccess(Call call, int statusCode, OurRequest.Headers headers, String data);

        void onFailure(Call call, IOException e);
    }

    /**
     * Reuses the shared client only when its call, connect, read and write timeouts all equal
     * timeout. Otherwise it builds a copy with those four set, keeping the interceptor, DNS and
     * cache. A new OkHttp client has a call timeout of 0, so until setTimeout runs, every call
     * gets a copy.
     */
    private static OkHttpClient clientFor(long timeout) {
        if (client.callTimeoutMillis() == timeout && client.connectTimeoutMillis() == timeout
                && client.readTimeoutMillis() == timeout && client.writeTimeoutMillis() == timeout) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        builder.callTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        OkHttpClient timeoutClient = builder.build();
        // Copies the shared client's request limit onto the derived client's dispatcher, so
        // setMaxRequests also covers calls with their own timeout.
        timeoutClient.dispatcher().setMaxRequests(client.dispatcher().getMaxRequests());
        return timeoutClient;
    }

    /**
     * Replaces the shared client with one whose four timeouts equal timeout and whose DNS puts
     * IPv4 first. Calls already made keep the old client. After setTimeout(10000),
     * clientFor(10000) returns this client directly.
     */
    public static void setTimeout(long timeout) {
        OkHttpClient.Builder builder = client.newBuilder();
        builder.callTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.dns(new Ipv4FirstDns());
        if (appContext != null) {
            // Only added when init ran first; the cache lives in "our_request_cache" under the
            // app's cache directory.
            File cacheDirectory = new File(appContext.getCacheDir(), "our_request_cache");
            int cacheSize = 50 * 1024 * 1024; // 50 MiB
            Cache cache = new Cache(cacheDirectory, cacheSize);
            builder.cache(cache);
        }
        client = builder.build();
    }

    /**
     * Changes the limit on the current shared client's dispatcher; clientFor copies this value
     * onto each derived client.
     */
    public static void setMaxRequests(int maxRequests) {
        client.dispatcher().setMaxRequests(maxRequests);
    }

    /**
     * A device's own address that the code names (its access point's gateway): with the "sr.server"
     * setting, that setting's host, where the stand-in device listens; without it the address stays.
     */
    public static String deviceHost(String address) {
        String server = System.getProperty("sr.server");
        // Returns only the host; the setting's port is dropped, so the caller keeps whatever port
        // it uses with the address.
        return server == null || server.isEmpty() ? address : HttpUrl.get(server).host();
    }
}
