/*
 * Whether a request runs synchronously or asynchronously; the two choices.
 */
package com.iflytek.drip.http;

public enum ExecutionMode {
    SYNC,
    ASYNC
}
