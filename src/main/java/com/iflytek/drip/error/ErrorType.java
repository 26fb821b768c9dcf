package com.iflytek.drip.error;

/**
 * 新的错误类型定义，以满足于响应请求动作，如区分取消请求，重定向等。
 */
public enum ErrorType {
    /**
     * The user has cancelled
     */
    CANCEL,

    /**
     * Connection or socket timeout
     */
    TIMEOUT,

    /**
     * Need to redirect
     */
    REDIRECT,
    /**
     * Server error, such as the server blocking access
     */
    SERVER,

    /**
     * Network IO error
     */
    IO,

    /**
     * Manual throw
     */
    MANUAL,

    /**
     * Uncategorized errors
     */
    UNKNOWN
}
