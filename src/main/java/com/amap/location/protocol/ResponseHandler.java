/*
 * Turns a network callback into exactly one call of onSuccess or onFailure, after first letting an
 * optional listener see the request. Subclasses supply both outcomes, and the error code tells
 * which stage failed.
 */
package com.amap.location.protocol;

import com.amap.location.support.network.NetworkClient;
import com.amap.location.support.util.LocationFormatter;

import app.location.LocationResult;

public abstract class ResponseHandler implements NetworkClient.ResponseCallback {
    private ResponseListener listener;

    @Override
    public void onResponse(com.amap.location.support.network.NetworkRequest2 networkRequest, com.amap.location.support.network.HttpRequest httpRequest) {
        // Any other request type becomes null, which the listener and both callbacks must accept.
        ProtocolRequest protocolRequest = httpRequest instanceof ProtocolRequest ? (ProtocolRequest) httpRequest : null;
        if (listener != null) {
            listener.onPrepare(protocolRequest);
        }

        Exception exception = null;
        // -99 remains only when no network request came back.
        int errorCode = -99;

        if (networkRequest != null) {
            exception = networkRequest.exception;
            errorCode = networkRequest.errorCode;

            // Any non-zero code goes straight to onFailure with the network request's exception.
            if (errorCode == 0) {
                LocResponseParser parser = new LocResponseParser(networkRequest);
                LocationResult result = parser.getResult();
                if (result != null) {
                    // 请求 ID 非空时写入结果的 serverTraceId
                    if (protocolRequest != null) {
                        String reqId = protocolRequest.getRequestId();
                        if (!LocationFormatter.isEmpty(reqId)) {
                            result.setServerTraceId(reqId);
                        }
                    }
                    onSuccess(parser, protocolRequest);
                    return;
                }
                // Code 0 with no parsed result is reported as -98, keeping whatever exception the
                // network request carried.
                errorCode = -98;
            }
        }

        onFailure(exception, errorCode, protocolRequest);
    }

    public abstract void onSuccess(LocResponseParser parser, ProtocolRequest request);

    public abstract void onFailure(Exception exception, int errorCode, ProtocolRequest request);

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }
}
