/*
 * Builds GET requests: build() turns the state gathered by RequestBuilder into a RequestTask with
 * no body, first rewriting url through appendQueryParams when a map is present.
 */
package com.iflytek.drip.request;

import android.net.Uri;

import com.iflytek.drip.core.ClientConfig;
import com.iflytek.drip.http.HttpMethod;

import java.util.Map;
import java.util.Set;

import request.task.RequestTask;

public class GetRequestBuilder extends RequestBuilder<GetRequestBuilder> {


    public GetRequestBuilder(ClientConfig config, HttpMethod method) {
        super(config, method);
    }

    /**
     * 创建 Get 请求
     *
     * @return 请求任务
     */
    public RequestTask build() {
        if (headers != null)
            url = appendQueryParams(url, headers);

        return new RequestTask(
                config,url,tag,headers,queryParams,null,false,retryPolicy,
                callbackRef,method,protocol,maxRedirects);
    }

    /**
     * 拼接网络请求的参数内容到 url 后面。
     *
     * @param url   请求的 url
     * @param param 请求的参数
     * @return 拼接后的 url
     */
    protected String appendQueryParams(String url, Map<String, String> param) {
        // Returns url unchanged when url is null or the map is null or empty.
        if (url == null || param == null || param.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Set<String> keys = param.keySet();
        for (String key : keys) {
            String value = param.get(key);
            builder.appendQueryParameter(key, value);
        }
        url = builder.build().toString();
        return url;
    }


}
