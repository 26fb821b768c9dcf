/*
 * Reads an HTTP response from an opened connection into a ResultHolder and decides the outcome.
 * execute records status, headers, length, encoding and content type on the holder. For 2xx it
 * reads and decompresses the body, then runs decode and postProcess. For 3xx it rewrites the
 * request target and throws a REDIRECT error carrying the same holder, which RequestRunnable uses
 * to count redirects. Other statuses throw an error carrying the status code, and I/O or URI
 * failures become TIMEOUT, SERVER or MANUAL errors.
 */
package com.iflytek.drip.response;

import com.iflytek.drip.error.ErrorType;
import com.iflytek.drip.logging.DripLog;

import net.NetworkRequest2;
import net.gardanex.ApiException2;

import request.task.RequestTask;

import app.model.ResultHolder;

import app.items.RecordItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public abstract class ResponseParser<T> implements NetworkRequest2<T> {

    private volatile boolean cancelled;

    @Override
    public ResultHolder<T> execute(HttpURLConnection urlConnection, RequestTask request, ResultHolder initial) throws ApiException2 {
        try {

            checkCancelled();

            request.getPriority();

            // 获取本次连接的响应码
            int status = urlConnection.getResponseCode();

            // The holder is filled before the status is checked, so the redirect and status errors
            // that carry it also expose the status and headers.
            initial.setType(status);

            // 处理 http 协议中的 headers
            ArrayList<RecordItem> items = new ArrayList<>();
            Map<String, List<String>> headers = urlConnection.getHeaderFields();
            Set<Map.Entry<String, List<String>>> entries = headers.entrySet();
            for (Map.Entry<String, List<String>> entry : entries) {
                // Entries with a null key, such as the status line that HttpURLConnection lists
                // under null, are skipped along with empty value lists; a header with several
                // values gives one RecordItem per value.
                if (entry.getKey() != null && entry.getValue() != null) {
                    List<String> values = entry.getValue();
                    if (values != null && !values.isEmpty()) {
                        for (String value : values) {
                            items.add(new RecordItem(entry.getKey(), value));
                        }
                    }
                }
            }
            initial.setItems(items);

            // 处理 http 协议中的其他属性，如服务器返回数据类型、长度和编码
            int length = urlConnection.getContentLength();
            // getContentLength returns -1 when the length is unknown.
            initial.setTimestamp(length);

            String encode = urlConnection.getContentEncoding();
            initial.setTag(encode);

            String type = urlConnection.getContentType();
            initial.setLabel(type);

            if (status >= HttpURLConnection.HTTP_OK && status <= 299) {
                // 处理http协议中的编码类型，直接获取响应流
                // Depending on content-encoding is gzip/deflate
                InputStream in;
                // Matching is case-insensitive; a missing or other encoding reads the stream as
                // is.
                if (encode != null && "gzip".equalsIgnoreCase(encode)) {
                    // gzip
                    in = new GZIPInputStream(urlConnection.getInputStream());
                } else if (encode != null && "deflate".equalsIgnoreCase(encode)) {
                    // deflate
                    in = new InflaterInputStream(urlConnection.getInputStream());
                } else {
                    // no encoding
                    in = urlConnection.getInputStream();
                }
                // 读取响应中的所有数据
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int size;
                // Reads the body in chunks of up to 2048 bytes until end of stream, so a 5000-byte
                // body may arrive as 2048, 2048 and 904 bytes; the cancel flag is checked before
                // each chunk is stored.
                while ((size = in.read(buffer)) != -1) {
                    checkCancelled();
                    bos.write(buffer, 0, size);
                }
                in.close();
                bos.flush();
                bos.close();

                // decode sees the whole decompressed body, and postProcess may replace the decoded
                // value before it is stored.
                T deliver = decode(bos.toByteArray());

                deliver = postProcess(deliver);

                initial.setValue(deliver);

                return initial;
            } else if (status >= HttpURLConnection.HTTP_MULT_CHOICE && status <= 399) {
                // 处理重定向，获取并提取目标网址
                String location = urlConnection.getHeaderField("Location");
                if (location != null && location.length() > 0) {
                    if (!location.toLowerCase().startsWith("http")) {
                        URI oldUri = new URI(request.getTag());
                        location = oldUri.resolve(new URI(location)).toString();
                    }
                    // Storing the new target on the request makes the next attempt in
                    // RequestRunnable open it; a missing or empty Location leaves the target
                    // unchanged.
                    request.setTag(location);
                }
                DripLog.debug(DripLog.TAG, "Redirect");
                throw new ApiException2(ErrorType.REDIRECT, "try to redirect!", initial);
            } else {

                // Statuses below 200 or from 400 up end here, with the numeric status and the
                // server's message.
                throw new ApiException2(status, urlConnection.getResponseMessage(), initial);
            }
        } catch (InterruptedIOException e) {
            // InterruptedIOException, which covers socket timeouts, is caught before IOException
            // so it is reported as TIMEOUT rather than SERVER.
            DripLog.debug(DripLog.TAG, "Timed out");
            throw new ApiException2(ErrorType.TIMEOUT, e.getMessage());
        } catch (IOException e) {
            DripLog.debug(DripLog.TAG, "Server error");
            throw new ApiException2(ErrorType.SERVER, e.getMessage());
        } catch (URISyntaxException e) {
            DripLog.debug(DripLog.TAG, "URI syntax error");
            throw new ApiException2(ErrorType.MANUAL, e.getMessage());
        }
    }


    protected abstract T decode(byte[] data);


    /**
     * 请求结果的后期处理，比如验证结果等
     *
     * @param data 请求解析处理的数据
     * @return 处理后的数据
     */
    public T postProcess(T data) {
        return data;
    }


    /**
     * Throws a CANCEL error whenever the cancelled flag is set; execute calls it before reading
     * the status and between body chunks.
     */
    protected void checkCancelled() throws ApiException2 {
        if (cancelled) {
            throw new ApiException2(ErrorType.CANCEL, "the request has been cancelled");
        }
    }


}
