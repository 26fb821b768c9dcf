/*
 * Opens HttpURLConnections for a RequestTask and turns setup failures into ApiException2 errors.
 * openConnection checks the target from request.getTag() and then picks a path by method. GET,
 * DELETE and HEAD only get a configured connection, while POST, PUT and PATCH also enable output
 * and write the body. Both paths build the connection in createConnection, which applies the
 * ClientConfig timeouts, the optional TLS settings and the headers. Both map
 * InterruptedIOException to TIMEOUT and any other IOException to SERVER.
 */
package com.iflytek.drip.transport;

import android.webkit.URLUtil;

import com.iflytek.drip.core.ClientConfig;
import com.iflytek.drip.error.ErrorType;
import com.iflytek.drip.http.Scheme;
import com.iflytek.drip.http.body.Body;
import com.iflytek.drip.logging.DripLog;

import net.gardanex.ApiException2;

import request.task.RequestTask;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 网络连接器创建工厂，它提供的设计模式主要是将创建连接时，设置操作的不同错误返回结果。
 */
public final class ConnectionFactory {


    /**
     * 根据请求方式创建HttpUrlConnection
     *
     * @param request 请求任务
     * @return HttpURLConnection
     * @throws ApiException2 连接异常
     */
    public static HttpURLConnection openConnection(RequestTask request) throws ApiException2 {
        // 检查url是否有效
        if (!URLUtil.isNetworkUrl(request.getTag())) {
            // A target that URLUtil.isNetworkUrl rejects fails at once with a MANUAL error, before
            // any connection is created.
            throw new ApiException2(ErrorType.MANUAL, "the url :" + request.getTag() + " is not valid");
        }

        // For a method value not named in these cases, result stays null and null is returned.
        HttpURLConnection result = null;
        switch (request.getScheduler()) {
            case GET:
            case DELETE:
            case HEAD:
                result = openGetConnection(request);
                break;
            case POST:
            case PUT:
            case PATCH:
                result = openBodyConnection(request);
                break;
        }
        return result;
    }

    /**
     * addRequestProperty adds to any existing values instead of replacing them; a null or empty
     * map adds nothing.
     */
    private static void addHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers == null || headers.size() == 0) {
            return;
        }
        Set<Map.Entry<String, String>> entries = headers.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            connection.addRequestProperty(entry.getKey(), entry.getValue());
        }

    }


    /**
     * The connection is only configured here, not connected; HttpURLConnection connects later,
     * when ResponseParser asks for the response code.
     */
    private static HttpURLConnection openGetConnection(RequestTask request) throws ApiException2 {
        try {
            request.checkCancelled();
            HttpURLConnection connection = createConnection(request);
            request.checkCancelled();

            return connection;
        } catch (InterruptedIOException e) {
            DripLog.debug(DripLog.TAG, "connect timed out");
            throw new ApiException2(ErrorType.TIMEOUT, e.getMessage());
        } catch (IOException e) {
            DripLog.debug(DripLog.TAG, "Can not connect to the server");
            throw new ApiException2(ErrorType.SERVER, e.getMessage());
        }
    }


    /**
     * 创建body型请求的HttpUrlConnection
     *
     * @param request 请求任务
     * @return HttpURLConnection
     * @throws ApiException2 连接异常
     */
    private static HttpURLConnection openBodyConnection(RequestTask request) throws ApiException2 {
        try {
            request.checkCancelled();
            HttpURLConnection connection = createConnection(request);
            // setDoOutput has to come before getOutputStream; it is set even when the body is
            // null, in which case nothing is written.
            connection.setDoOutput(true);
            request.checkCancelled();

            Body body = request.getOptions();
            if (body != null) {
                // Content-Type is set before getOutputStream because opening the output stream
                // connects, and request headers cannot change after that.
                connection.setRequestProperty("Content-Type", body.getContentType());
                OutputStream os = connection.getOutputStream();
                body.writeTo(os);
                os.close();
            }

            request.checkCancelled();

            return connection;
        } catch (InterruptedIOException e) {
            DripLog.debug(DripLog.TAG, "connect timed out");
            throw new ApiException2(ErrorType.TIMEOUT, e.getMessage());
        } catch (IOException e) {
            DripLog.debug(DripLog.TAG, "Can not connect to the server");
            throw new ApiException2(ErrorType.SERVER, e.getMessage());
        }
    }


    /**
     * 创建一个HttpUrlConnection
     *
     * @param request 请求任务
     * @return HttpURLConnection
     * @throws IOException
     */
    private static HttpURLConnection createConnection(RequestTask request) throws IOException {
        // Each call reads the request's current ClientConfig, so every connection uses the
        // timeouts and TLS settings that config holds.
        ClientConfig config = request.getConfig();
        SSLSocketFactory sslSocketFactory = config.getSslSocketFactory();
        HostnameVerifier hostnameVerifier = config.getHostnameVerifier();
        int connectTimeout = config.getConnectTimeout();
        int readTimeout = config.getReadTimeout();
        URL url = null;
        HttpURLConnection connection = null;

        try {
            // section 增加https请求的调用路径和基本环境的设置
            url = new URL(com.obsalin.android.common.request.HttpClient.redirect(request.getTag()));
            // HTTPS handling depends on the request's scheme field and on an https URL (the
            // sr.server setting may point it at a plain http server). An https URL with HTTP
            // scheme still opens an HTTPS connection, but keeps the default TLS settings.
            if (request.getMeta() == Scheme.HTTPS && "https".equals(url.getProtocol())) {
                // Both branches open the connection the same way; a configured factory replaces
                // the default one on this connection only.
                HttpsURLConnection httpsConnection;
                if (sslSocketFactory == null) {
                    // 未配置 SSLSocketFactory 时使用系统默认的证书校验
                    httpsConnection = (HttpsURLConnection) url.openConnection();
                    connection = httpsConnection;
                } else {
                    httpsConnection = (HttpsURLConnection) url.openConnection();
                    httpsConnection.setSSLSocketFactory(sslSocketFactory);
                    connection = httpsConnection;
                }
                // 未配置 HostnameVerifier 时保留系统默认的主机名校验
                if (hostnameVerifier != null) {
                    httpsConnection.setHostnameVerifier(hostnameVerifier);
                }
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            //设置http的请求方式
            connection.setRequestMethod(request.getScheduler().name());
            //设置超时时限
            connection.setConnectTimeout(connectTimeout);
            //设置等待服务器返回数据的时限
            connection.setReadTimeout(readTimeout);
            //添加请求头部
            addHeaders(connection, request.getParams());
        } catch (Throwable throwable) {
            // Every Throwable is rethrown unchanged, so the callers' InterruptedIOException and
            // IOException catches still see the original type, and runtime errors pass through to
            // RequestRunnable, which reports them as UNKNOWN.
            throw rethrow(throwable);
        }
        return connection;
    }

    /**
     * T is inferred as RuntimeException at the throw site, so no throws Throwable is needed; the
     * erased cast throws the original object as is, and the return type lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
