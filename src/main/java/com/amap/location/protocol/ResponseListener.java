/*
 * Notified with the request before ResponseHandler judges the response.
 */
package com.amap.location.protocol;

public interface ResponseListener {
    void onPrepare(ProtocolRequest request);
}
