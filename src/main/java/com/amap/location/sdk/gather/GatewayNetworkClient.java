/*
 * Wraps a NetworkClient so that each GET or POST first asks a GatewayClient for a stored response
 * and uses the wrapped client only when there is no hit. The constructor registers a cloud
 * listener on "gateway" that pushes the current GatewayConfig into the gateway client on each
 * update. Responses from the wrapped client with result code 0 are stored back while the gateway
 * is enabled. The synchronous and asynchronous paths follow the same order, and cancel goes
 * straight to the wrapped client.
 */
package com.amap.location.sdk.gather;

import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.cloud.CloudListener;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.NetworkClient;
import com.amap.location.support.network.NetworkRequest2;
import com.amap.location.support.network.gateway.GatewayClient;
import com.amap.location.support.network.gateway.GatewayConfig;
import com.amap.location.support.network.gateway.GatewayResponse;
import service.ServiceLocator;

import java.io.File;

public class GatewayNetworkClient implements NetworkClient {

    private final GatewayClient gatewayClient;
    private final NetworkClient networkDelegate;

    public GatewayNetworkClient(NetworkClient delegate) {
        this.networkDelegate = delegate;
        this.gatewayClient = new GatewayClient();
        CloudListener listener = new CloudListener("gateway") {
            @Override
            public void onConfigUpdate() {
                GatewayConfig config = GatewayConfig.getInstance();
                gatewayClient.setConfig(config);
            }

            @Override
            public void onConfigRelease() {
            }
        };
        CloudConfig.getInstance().register(listener, ServiceLocator.getMessageQueue());
    }

    /**
     * A null request or callback returns without calling the callback or the wrapped client.
     */
    private void dispatchRequest(final HttpRequest request, final Callback callback, boolean post) {
        if (request == null || callback == null) {
            return;
        }
        if (gatewayClient.isEnabled()) {
            GatewayResponse resp = gatewayClient.lookup(request);
            if (resp != null) {
                // On a hit, the callback runs on the calling thread before dispatchRequest
                // returns, and the wrapped client is never called.
                callback.onResponse(resp, request);
                return;
            }
        }
        Callback wrappedCallback = new Callback() {
            @Override
            public void onResponse(NetworkRequest2 resp, HttpRequest request) {
                // The caller's callback runs before the store. isEnabled is checked again at
                // response time because a config update may have changed it while the request was
                // in flight.
                callback.onResponse(resp, request);
                if (resp != null) {
                    // For example, a response with resultCode 1 reaches the caller but is not
                    // stored, so the next identical request goes to the network again.
                    if (resp.resultCode == 0 && gatewayClient.isEnabled()) {
                        gatewayClient.store(resp, request);
                    }
                }
            }
        };
        if (post) {
            networkDelegate.post(request, wrappedCallback);
        } else {
            networkDelegate.get(request, wrappedCallback);
        }
    }

    @Override
    public void get(HttpRequest request, Callback callback) {
        dispatchRequest(request, callback, false);
    }


    @Override
    public NetworkRequest2 getSync(HttpRequest request) {
        NetworkRequest2 resp = null;
        if (gatewayClient.isEnabled()) {
            resp = gatewayClient.lookup(request);
            if (resp != null) {
                return resp;
            }
        }
        resp = networkDelegate.getSync(request);
        // Like the async path, the sync path stores only a non-null response with result code 0.
        if (resp != null && resp.resultCode == 0 && gatewayClient.isEnabled()) {
            gatewayClient.store(resp, request);
        }
        return resp;
    }

    @Override
    public void post(HttpRequest request, Callback callback) {
        dispatchRequest(request, callback, true);
    }

    @Override
    public NetworkRequest2 postSync(HttpRequest request) {
        NetworkRequest2 resp = null;
        if (gatewayClient.isEnabled()) {
            resp = gatewayClient.lookup(request);
            if (resp != null) {
                return resp;
            }
        }
        resp = networkDelegate.postSync(request);
        if (resp != null && resp.resultCode == 0 && gatewayClient.isEnabled()) {
            gatewayClient.store(resp, request);
        }
        return resp;
    }

    @Override
    public void cancel(HttpRequest request) {
        // Only requests sent to the wrapped client can be cancelled; gateway hits are returned at
        // once.
        networkDelegate.cancel(request);
    }

    @Override
    public void upload(String url, String method, File file, Callback callback) {

    }
}
