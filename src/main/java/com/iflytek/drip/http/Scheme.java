/*
 * The URL schemes a request can use, plain or TLS.
 */
package com.iflytek.drip.http;

public enum Scheme {
    HTTP,
    HTTPS
}
