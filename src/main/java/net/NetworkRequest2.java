/*
 * Declares a typed request: execute runs over an HttpURLConnection and may throw ApiException2,
 * deliver passes data on, and onError receives failures.
 */
package net;

import net.gardanex.ApiException2;
import request.task.RequestTask;
import app.model.ResultHolder;

import java.net.HttpURLConnection;

public interface NetworkRequest2<T> {
    void onError(ApiException2 exception);

    void deliver(T data, ResultHolder<T> result);

    ResultHolder<T> execute(HttpURLConnection request, RequestTask data, ResultHolder result) throws ApiException2;
}
