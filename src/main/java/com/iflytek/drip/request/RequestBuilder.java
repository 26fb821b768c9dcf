/*
 * Holds the shared state and fluent setters for request builders; subclasses read these protected
 * fields in their build methods and pass them to a RequestTask.
 */
package com.iflytek.drip.request;

import com.iflytek.drip.core.ClientConfig;
import com.iflytek.drip.http.HttpMethod;
import com.iflytek.drip.http.Scheme;
import com.iflytek.drip.transport.CountRetryPolicy;
import net.ErrorFilter;
import net.RetryPolicy;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 构造请求的 Builder 基类。
 */
public abstract class RequestBuilder<T extends RequestBuilder> {
    protected ClientConfig config;
    protected HttpMethod method;
    protected Scheme protocol;
    protected int maxRedirects;
    protected ErrorFilter retryPolicy;
    protected WeakReference<RetryPolicy> callbackRef;
    protected String url;
    protected String tag;
    protected Map<String, String> headers, queryParams;

    /**
     * Every builder starts with a CountRetryPolicy that accepts one retry, a redirect limit of one
     * and the HTTP scheme, while config and method are stored as given.
     */
    public RequestBuilder(ClientConfig config, HttpMethod method) {
        // 任何请求都有默认的重试行为
        this.retryPolicy = new CountRetryPolicy(1);
        // 默认最多重定向一次
        this.maxRedirects = 1;
        // 默认就是 http 协议
        this.protocol = Scheme.HTTP;
        this.config = config;
        this.method = method;
    }

    /**
     * 设置网络请求的目标 url
     *
     * @param url 请求网址
     * @return content builder
     */
    public T setUrl(String url) {
        this.url = url;
        // The unchecked cast returns the concrete subclass for chaining; it holds when the
        // subclass names itself as T, as GetRequestBuilder does.
        return (T) this;
    }

    /**
     * 设置网络请求的参数，调用此方法会替换之前的参数
     *
     * @param queryParams url 参数
     * @return content builder
     */
    public T setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
        return (T) this;
    }

}
