/*
 * Holds the connection settings that requests share: connect and read timeouts in milliseconds,
 * plus an optional SSLSocketFactory and HostnameVerifier, all copied once from a
 * ClientConfigBuilder. ConnectionFactory reads these values through the getters each time it opens
 * a connection. newGetRequest and newPostRequest hand this object to request builders, so each
 * RequestTask they create carries it.
 */
package com.iflytek.drip.core;

import com.iflytek.drip.http.HttpMethod;
import com.iflytek.drip.request.GetRequestBuilder;
import com.iflytek.drip.request.PostRequestBuilder;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class ClientConfig {
    int connectTimeout;
    int readTimeout;
    SSLSocketFactory sslSocketFactory;
    HostnameVerifier hostnameVerifier;


    /**
     * Package-private, so instances come from ClientConfigBuilder.build; the builder's values are
     * copied here, so later setter calls on the builder do not change this config.
     */
    ClientConfig(ClientConfigBuilder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.hostnameVerifier = builder.hostnameVerifier;
    }


    //------------------------------------------------------------------------------------------------------------
    // 以下为配置参数的获取
    //-------------------------------------------------------------------------------------------------------------

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }


    //-----------------------------------------------------------------------------------------------------------
    // 以下为快速创建请求
    //-----------------------------------------------------------------------------------------------------------

    public GetRequestBuilder newGetRequest() {
        return new GetRequestBuilder(this, HttpMethod.GET);
    }

    public PostRequestBuilder newPostRequest() {
        return new PostRequestBuilder(this, HttpMethod.POST);
    }


}
