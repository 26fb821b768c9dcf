/*
 * Opens OkHttp WebSockets and relays every socket event to a Listener on the main thread. open
 * resolves the URL through HttpClient.redirect, adds any headers and asks the shared static client
 * for a socket. The anonymous WebSocketListener posts each event to mainHandler, where a notify
 * helper calls the Listener and logs any exception it throws through AppLog. setClient replaces
 * that shared client for later open calls.
 */
package com.obsalin.android.common.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obsalin.android.common.utils.AppLog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 功能描述 : WebSocket 相关功能实现，回调在主线程执行
 */

public class WebSocketClient {

    private static final String TAG = "OurWebSocket";

    /**
     * Bound to the main Looper explicitly, so events reach the Listener on the main thread
     * whatever thread calls open.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by every socket opened here; the 30-second ping interval makes OkHttp send pings that
     * keep idle connections alive and reveal dead ones.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build();

    /**
     * Only static methods are offered, so no instances are made.
     */
    private WebSocketClient() { }


    public static WebSocket open(
            @NonNull String url,
            @NonNull Listener listener) {
        // Same as the three-argument open with no extra headers.
        return open(url, null, listener);
    }


    public static WebSocket open(
            @NonNull String url,
            @Nullable Map<String, String> headers,
            @NonNull Listener listener) {
        // The "sr.server" setting points the socket where every other request goes (HttpClient).
        Request.Builder b = new Request.Builder().url(HttpClient.redirect(url));
        // Null headers just means none are added.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                b.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = b.build();

        // newWebSocket returns at once and connects in the background; the outcome arrives through
        // onOpen or onFailure below.
        return client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
                // All events are posted to the one main handler, so the Listener receives them in
                // the order OkHttp delivered them.
                mainHandler.post(() -> notifyOpen(listener, webSocket, response));
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
                mainHandler.post(() -> notifyMessage(listener, webSocket, text));
            }

            @Override
            public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
                mainHandler.post(() -> notifyFailure(listener, webSocket, t, response));
            }

            @Override
            public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                mainHandler.post(() -> notifyClosed(listener, webSocket, code, reason));
            }

            @Override
            public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                mainHandler.post(() -> notifyClosing(listener, webSocket, code, reason));
            }

            private void notifyOpen(Listener _listener, WebSocket _webSocket, Response _response) {
                // Catching Exception keeps a throwing Listener from crashing the main thread; the
                // error is logged only when AppLog is enabled, and Errors are not caught.
                try {
                    _listener.onOpen(_webSocket, _response);
                } catch (Exception e) {
                    AppLog.error(TAG, "onOpen callback error", e);
                }
            }

            private void notifyMessage(Listener _listener, WebSocket _webSocket, String _text) {
                try {
                    _listener.onMessage(_webSocket, _text);
                } catch (Exception e) {
                    AppLog.error(TAG, "onMessage callback error", e);
                }
            }

            private void notifyFailure(Listener _listener, WebSocket _webSocket, Throwable _t, Response _response) {
                try {
                    _listener.onFailure(_webSocket, _t, _response);
                } catch (Exception e) {
                    AppLog.error(TAG, "onFailure callback error", e);
                }
            }

            private void notifyClosed(Listener _listener, WebSocket _webSocket, int _code, String _reason) {
                try {
                    _listener.onClosed(_webSocket, _code, _reason);
                } catch (Exception e) {
                    AppLog.error(TAG, "onClosed callback error", e);
                }
            }

            private void notifyClosing(Listener _listener, WebSocket _webSocket, int _code, String _reason) {
                try {
                    _listener.onClosing(_webSocket, _code, _reason);
                } catch (Exception e) {
                    AppLog.error(TAG, "onClosing callback error", e);
                }
            }
        });
    }

    /**
     * Takes effect for later open calls only; sockets already open keep the client they were
     * created with.
     */
    public static void setClient(OkHttpClient client) {
        WebSocketClient.client = client;
    }

    /**
     * Each method is invoked on the main thread, and an exception it throws is logged and not
     * rethrown.
     */
    public interface Listener {
        void onOpen(WebSocket webSocket, Response response);

        void onMessage(WebSocket webSocket, String text);

        void onFailure(WebSocket webSocket, Throwable t, Response response);

        void onClosed(WebSocket webSocket, int code, String reason);

        void onClosing(WebSocket webSocket, int code, String reason);
    }
}
