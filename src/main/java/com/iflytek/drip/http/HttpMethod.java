/*
 * The HTTP request methods this package can name for a request.
 */
package com.iflytek.drip.http;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    PATCH
}
