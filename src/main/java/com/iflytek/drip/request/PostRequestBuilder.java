package com.iflytek.drip.request;

import com.iflytek.drip.core.ClientConfig;
import com.iflytek.drip.http.HttpMethod;
import com.iflytek.drip.http.body.Body;

import request.task.RequestTask;

public class PostRequestBuilder extends RequestBuilder<PostRequestBuilder> {


    private Body body;


    public PostRequestBuilder(ClientConfig config, HttpMethod method) {
        super(config, method);
    }

    /**
     * 创建 Post 请求
     *
     * @return 请求任务
     */
    public RequestTask build() {
        // The body may be null, in which case ConnectionFactory opens the output stream but writes
        // nothing to it.
        return new RequestTask(config, url, tag, headers, queryParams, body,
                false, retryPolicy, callbackRef, method, protocol, maxRedirects);
    }


    /**
     * 设置 post 请求的 body 参数
     *
     * @param rawBody post 请求的 body 参数
     * @return content builder
     */
    public PostRequestBuilder setBody(Body rawBody) {
        // This replaces any earlier body; null is allowed.
        this.body = rawBody;
        return this;
    }
}
