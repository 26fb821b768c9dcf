/*
 * Runs HTTP requests described by OurRequest objects through HttpClient and shares each result
 * with every queued request that has the same key. execute adds the request to the shared requests
 * list and reports the Getting state at once. It issues a network call only when no other request
 * with the same buildKey is already listed. When HttpClient reports back, the callback writes the
 * outcome into the issuing request, and mergeRequest copies it onto every matching listed request,
 * posts their callbacks to mainHandler and drops them from the list. executeSync skips the list
 * and callbacks and just returns an OkHttp Call.
 */
package com.obsalin.android.common.request;

import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 *   http 请求实际执行类。
 *
 *   根据请求信息发起实际请求，并把请求结果同步给队列中相同的请求。
 */
public class RequestExecutor {
    /**
     * Content type for the PostWithJson body built in execute.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    /**
     * Requests waiting for a result. A request stays here from execute until mergeRequest copies a
     * result onto it, and duplicates of an in-flight request wait here without a network call of
     * their own.
     */
    private final List<OurRequest> requests = new ArrayList<>();
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this executor, and merged callbacks run on that thread.
     */
    private final Handler mainHandler = new Handler();

    public static final String TAG = "n";

    /**
     * http get模式 拼接请求地址 url + 请求参数
     * @param ourRequest http请求信息
     * @return 完整请求地址
     */
    private String buildUrl(OurRequest ourRequest) {
        StringBuilder xHtml = new StringBuilder(ourRequest.url);
        Map<String, String> params = ourRequest.params;
        // With no params the URL is returned untouched, so no bare "?" is added.
        if (params.isEmpty()) return xHtml.toString();
        xHtml.append("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                xHtml.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every JVM must support, so this branch is not expected to
                // run.
                throw new AssertionError("jvm not support utf-8, impossible!");
            }
            xHtml.append("&");
        }
        String url = xHtml.toString();
        // Every entry leaves a trailing "&", and only the last one is removed here.
        if (url.endsWith("&")) return url.substring(0, url.length() - 1);
        return url;
    }

    /**
     * 请求结束后，把结果同步给队列中相同的请求，通知后移出队列
     * @param ourRequest 请求信息
     */
    private void mergeRequest(OurRequest ourRequest) {
        // Matches are collected first and removed after the loop, because removing from the list
        // inside the for-each would throw ConcurrentModificationException.
        List<OurRequest> needRemoveRequests = new ArrayList<>();
        for (OurRequest request : requests) {
            // The request that produced the result was added to the list in execute, so it is
            // updated and notified along with its duplicates.
            if (request.buildKey().equals(ourRequest.buildKey())) {
                request.currentRetry = ourRequest.currentRetry;
                request.responseHeaders = ourRequest.responseHeaders;
                request.tag = ourRequest.tag;
                request.state = ourRequest.state;
                request.cancelled = ourRequest.cancelled;
                request.retryCount = ourRequest.retryCount;
                // Callbacks are posted so they run on mainHandler's thread rather than on the
                // thread that delivered the result.
                mainHandler.post(request::runCallbacks);
                needRemoveRequests.add(request);
            }
        }
        requests.removeAll(needRemoveRequests);
    }

    /**
     * 判断请求队列中相同的请求是否多于一个
     * @param ourRequest 请求信息
     * @return 多于一个时为 true
     */
    private boolean hasDuplicate(OurRequest ourRequest) {
        if (requests.isEmpty()) return false;
        // The caller has already added ourRequest to the list, so one match is the request itself;
        // a second match means an identical request was queued earlier.
        int count = 0;
        for (OurRequest request : requests) {
            if (request.buildKey().equals(ourRequest.buildKey())) {
                count++;
                if (count > 1) return true;
            }
        }
        return false;
    }

    /**
     * 加入队列并发起请求（请求方式-接口请求-结果合并）
     * @param ourRequest 请求信息
     */
    public void execute(OurRequest ourRequest) {
        requests.add(ourRequest); // 加入请求队列
        ourRequest.state = OurRequest.ResRequestState.Getting;
        // Called directly, unlike the posted callbacks in mergeRequest, so listeners see Getting
        // on the caller's thread before any network work starts.
        ourRequest.runCallbacks(); // 会先把本次请求的状态通知出来，然后再发起真正的请求

        // 队列中已有相同请求时不再重复发起，结果由已发起的请求合并回来
        if (hasDuplicate(ourRequest)) return;

        // 缓存策略
        CacheControl client = ourRequest.maxRetries <= 0 ? (new CacheControl.Builder().noStore().build())
                : new CacheControl.Builder().maxStale(ourRequest.maxRetries, TimeUnit.SECONDS).build();

        // 客户端请求构建
        Request.Builder builder = new Request.Builder().cacheControl(client);

        // 请求头属性设置
        if (ourRequest.headers != null) {
            for (String key : ourRequest.headers.names())
                builder.addHeader(key, ourRequest.headers.get(key));
        }

        // 请求方式
        // 1、Get 请求
        if (ourRequest.method == OurRequest.ResRequestMethod.Get) {
            // Get sends params in the query string via buildUrl, with no body.
            builder.url(buildUrl(ourRequest));
        }
        // 2、Post 请求
        else if (ourRequest.method == OurRequest.ResRequestMethod.Post) {
            // Post sends every param as a form-encoded body field against the bare url.
            FormBody.Builder f = new FormBody.Builder();
            for (String key : ourRequest.params.keySet())
                f.add(key, ourRequest.params.get(key));
            builder.url(ourRequest.url).post(f.build());
        }
        // 3、PostWithJson 请求
        else if (ourRequest.method == OurRequest.ResRequestMethod.PostWithJson) {
            // Only the "json_string" param is sent, as the raw JSON body; other params are
            // ignored.
            String jsonString = ourRequest.params.get("json_string");
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, jsonString);
            builder.url(ourRequest.url).post(body);
        }
        // 4、Download 请求
        else if (ourRequest.method == OurRequest.ResRequestMethod.Download) {
            // The download target path is read from params later, when HttpClient.download is
            // called.
            builder.url(ourRequest.url);
        }
        // 5、文件put请求
        else if (ourRequest.method == OurRequest.ResRequestMethod.PutWithFile) {
            // Reads the content type from "media_type" and sends the file at "file_path" as the
            // whole PUT body.
            String mediaType = ourRequest.params.get("media_type");
            String file = ourRequest.params.get("file_path");
            RequestBody body = RequestBody.create(MediaType.get(mediaType), new File(file));
            builder.url(ourRequest.url).put(body);
        }
        // 6、文件post请求（multipart）
        else if (ourRequest.method == OurRequest.ResRequestMethod.PostWithFile) {
            String mediaType = ourRequest.params.get("media_type");
            String file = ourRequest.params.get("file_path");
            // Takes the text after the last "/" as the part's file name: "/sdcard/x/a.png" gives
            // "a.png", and a path with no "/" makes lastIndexOf return -1, so the whole path is
            // used.
            String fileName = file.substring(file.lastIndexOf("/") + 1);
            RequestBody body = RequestBody.create(MediaType.get(mediaType), new File(file));
            MultipartBody.Builder f = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The file is sent as a single multipart form part named "file".
            f.addFormDataPart("file", fileName, body);
            MultipartBody body1 = f.build();
            builder.url(ourRequest.url).post(body1);
        }
        // 7、删除请求
        else if (ourRequest.method == OurRequest.ResRequestMethod.Delete) {
            // Delete, like Get, carries params in the query string.
            builder.url(buildUrl(ourRequest)).delete();
        }
        // 其他
        else throw new RuntimeException("invalid requestMethod.");

        Request httpRequest = builder.build();

        // 接口结果回调（请求结果通过统一回调放出去，不使用参数传进来的回调方法）
        HttpClient.Callback callback = new HttpClient.Callback() {
            @Override
            public void onSuccess(Call httpResponse, int code, OurRequest.Headers headers, String string) {
                    // The HTTP status code goes into currentRetry, the response headers into
                    // responseHeaders and the body text into tag; mergeRequest then copies these
                    // onto every matching queued request.
                    ourRequest.currentRetry = code;
                    ourRequest.responseHeaders = headers;
                    ourRequest.tag = string;
                    ourRequest.state = OurRequest.ResRequestState.Success;
                    mergeRequest(ourRequest);
            }

            @Override
            public void onFailure(Call httpResponse, IOException e) {
                // A failure counts as Timeout when it is a SocketTimeoutException or when its
                // message equals "timeout" ignoring case; everything else is Fail.
                if (e instanceof SocketTimeoutException || (null != e && null != e.getMessage() && e.getMessage().equalsIgnoreCase("timeout"))) {
                    ourRequest.state = OurRequest.ResRequestState.Timeout;
                    // tag is overwritten only by a non-empty message, so an empty message leaves
                    // the previous tag in place.
                    if (!TextUtils.isEmpty(e.getMessage()))
                        ourRequest.tag = e.getMessage();
                } else {
                    ourRequest.state = OurRequest.ResRequestState.Fail;
                    if (e != null && !TextUtils.isEmpty(e.getMessage()))
                        ourRequest.tag = e.getMessage();
                }
                // Both branches end here, so waiting duplicates receive the failure state too.
                mergeRequest(ourRequest);
            }
        };

        // 下载请求
        if (ourRequest.method == OurRequest.ResRequestMethod.Download)
            HttpClient.download(httpRequest, ourRequest.params.get("download_file_path"), callback, ourRequest.connectTimeout);
        // 其他请求
        else HttpClient.enqueue(httpRequest, callback, ourRequest.connectTimeout);
    }

    /**
     * 同步调用(调用完直接返回)
     * @param ourRequest 请求信息
     * @return Call 对象
     */
    public Call executeSync(OurRequest ourRequest) {
        // Sets no cache control, does not touch the requests list and runs no callbacks.
        Request.Builder builder = new Request.Builder();
        if (ourRequest.headers != null)
            for (String key : ourRequest.headers.names())
                builder.addHeader(key, ourRequest.headers.get(key));
        // Only GetSync and DownloadSync set a URL; for any other method the builder has no URL and
        // OkHttp's build() throws IllegalStateException.
        if (ourRequest.method == OurRequest.ResRequestMethod.GetSync)
            builder.url(buildUrl(ourRequest));
        else if (ourRequest.method == OurRequest.ResRequestMethod.DownloadSync)
            builder.url(ourRequest.url);
        return HttpClient.newCall(builder.build(), ourRequest.connectTimeout);
    }
}
