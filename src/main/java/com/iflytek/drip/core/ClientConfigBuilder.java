/*
 * Collects client settings through fluent setters; each build call makes a new ClientConfig from
 * the current values.
 */
package com.iflytek.drip.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public final class ClientConfigBuilder {
    /**
     * Both timeouts default to 10000 ms, that is ten seconds.
     */
    int connectTimeout = 10000;
    int readTimeout = 10000;
    SSLSocketFactory sslSocketFactory;
    HostnameVerifier hostnameVerifier;


    /**
     * 创建客户端
     *
     * @return 客户端
     */
    public final ClientConfig build() {
        return new ClientConfig(this);
    }


    /**
     * Only negative values are rejected; zero is accepted, and HttpURLConnection treats a zero
     * timeout as no limit.
     */
    public final ClientConfigBuilder connectTimeout(int timeoutMillis) {
        if (timeoutMillis < 0)
            throw new IllegalArgumentException(timeoutMillis + " < 0");

        this.connectTimeout = timeoutMillis;
        return this;
    }

    public final ClientConfigBuilder readTimeout(int timeoutMillis) {
        if (timeoutMillis < 0)
            throw new IllegalArgumentException(timeoutMillis + " < 0");
        this.readTimeout = timeoutMillis;

        return this;
    }

}
