/*
 * Abstracts one remote request: URL, timeout, payload and params go in, and a string map comes
 * out.
 */
package net.ellazo;

import java.util.Map;

import http.RequestParams;

public interface RemoteQuery {
    Map<String, String> fetch(String url, long timeout, byte[] payload, RequestParams params);
}
