/*
 * Drives one HTTP request from parameters to a delivered callback, and also serves as the
 * transport's RequestListener. executeRequest runs a fixed chain of overridable hooks:
 * preHandleStartRequest, encodeBody, prepareUrl, buildHeaders, transformRequestBody, finalizeUrl,
 * then get or post. The transport later calls onSuccess or onFailure, which decode the bytes
 * through decodeResponse and hand the outcome to one shared ResultDelivery. The listener and
 * thread choice therefore have to be set before the request starts. Error codes are strings, and
 * "000000" means a check passed.
 */
package com.iflytek.ys.core.delivery.request;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import com.iflytek.ys.core.delivery.ResultDelivery;
import com.iflytek.ys.core.net.drip.DripRequest;
import com.iflytek.ys.core.net.drip.RequestWrapper;
import com.iflytek.ys.core.util.log.Logger;
import http.RequestParams;
import listener.JsonResultListener;
import request.RequestListener;

/**
 * BaseRequest
 * 请求对象：发送请求并分发结果
 */
public abstract class BaseRequest<PARAM, RESULT> implements RequestListener {

    /**
     * Set once when the object is built, not per request; subclasses pass it to the interceptor
     * and the header provider.
     */
    protected long startTime = System.currentTimeMillis();
    private final ResultDelivery<RESULT> delivery = new ResultDelivery<RESULT>();
    private RequestParams httpRequest = null;//Http请求
    private JsonResultListener<RESULT> listener;//Delegate监听
    private boolean dripMode = false;//是否是DripRequest
    /**
     * Accumulates across calls: setContentType and each buildHeaders result are merged into this
     * map and nothing removes them, so a reused object sends the union of all earlier headers.
     */
    private Map<String, String> headers = new HashMap<String, String>();

    /** 返回tag*/
    protected abstract String getTag();

    /** 任务执行前检查，返回"000000"表示通过 */
    protected String preHandleStartRequest(int type, String url, PARAM param, boolean isGet) {
        // Any other returned string is delivered as the error code, and the request is not sent.
        return "000000";
    }

    /** 请求数据编码 */
    protected abstract byte[] encodeBody(PARAM param, RequestParams request);

    /** 转换请求数据 */
    protected byte[] transformRequestBody(byte[] data) {
        return data;
    }

    /** 预处理URL地址 */
    protected String prepareUrl(String fullUrl, byte[] data, RequestParams request) {
        return fullUrl;
    }

    /** 处理完整URL地址 */
    protected String finalizeUrl(String fullUrl, String originUrl, byte[] data,
            RequestParams request) {
        return fullUrl;
    }

    /** 请求头部 自定义header等 */
    protected Map<String, String> buildHeaders(String fullUrl, byte[] data,
            RequestParams request) {
        return null;
    }

    /** 响应数据解码 */
    protected abstract RESULT decodeResponse(byte[] data, RequestParams request)
            throws UnsupportedEncodingException, JSONException;

    /** 是否在主线程回调 */
    public void setRunOnMainThread(boolean runOnMainThread) {
        delivery.setRunOnMainThread(runOnMainThread);
    }

    /**
     * Returns the value of getContentLength from the new request when sending starts, -1 when the
     * pre-check fails, and -10000 when a hook or the send throws. The dripMode argument, not the
     * field, picks the request class.
     */
    private long executeRequest(int type, String url, PARAM param, boolean isGET, boolean dripMode)
    {
        long result = -1;
        String msg;
        RequestParams request;
        msg=preHandleStartRequest(type, url, param, isGET);
        // A failed check is delivered with request id -1, because no request object exists yet.
        if (!"000000".equals(msg)) {
            if(Logger.isEnabled()) Logger.debug(getTag(), "startRequest()| " + "check failed, not begin request");
            delivery.deliverError(listener, msg, "check failed, not begin request", result);
        } else {
            if(Logger.isEnabled()) Logger.debug(getTag(), "type= " + type + " url = '" + url + "'" + " custom customParam = "
                    + param + " isGet= " + isGET);
            if (dripMode) {
                Logger.debug(getTag(), "startRequest()| " + "DripHttpRequest");
                request = new DripRequest();
            } else {
                Logger.debug(getTag(), "startRequest()| " + "VolleyHttpRequest");
                request = new RequestWrapper(type);
            }
            // Assigned before the try block so that the catch block can still read its id if
            // encoding throws.
            httpRequest = request;
            httpRequest.setListener(this);
            try {
                byte[] data = encodeBody(param, httpRequest);
                String fullUrl = prepareUrl(url, data, httpRequest);
                Map<String, String> headers = buildHeaders(fullUrl, data, httpRequest);
                // A null map means no extra headers. Entries whose key is already present
                // overwrite the earlier value, for example a Content-Type set by setContentType.
                if (null != headers) {
                    this.headers.putAll(headers);
                }
                // prepareUrl and buildHeaders were given the untransformed data, while finalizeUrl
                // and the send use the transformed body, such as the encrypted bytes from
                // InterceptedRequest.
                byte[] body = transformRequestBody(data);
                url = finalizeUrl(fullUrl, url, body, httpRequest);
                httpRequest.setHeaders(this.headers);
                result = httpRequest.getContentLength();
                if(Logger.isEnabled()) {
                	int bodyLen = body == null ? 0 : body.length;
					Logger.debug(getTag(), "startRequest()| " + "url = "
							+ url + " request id= " + result + " data.len= "
							+ bodyLen + "headers= " + this.headers);
				}
                // For GET the body is computed but not sent; only the final URL is used.
                if (isGET) {
                    httpRequest.get(url);
                } else {
                    httpRequest.post(url, body);
                }
            } catch (Exception e) {
                if(Logger.isEnabled()) Logger.error(getTag(), "startRequest()| " + "error happened", e);
                delivery.deliverError(listener, "801701", e.toString(), httpRequest
                       .getContentLength());
                // The error callback above already received the request's id, but the caller gets
                // -10000.
                result = -10000;
            }
        }
        return result;
    }
    /** 开始请求
     *
     * @param type
     *            请求类型
     * @param url
     *            请求URL
     * @param param
     *            自定义参数，编码后作为请求体
     * @param isGET
     *            是否为GET请求
     * @return 返回请求的序号，处理该请求的结果时可能根据该序号判断结果对应哪个请求；
     *         检查未通过返回-1，发生异常返回-10000
     */

    public long startRequest2(int type, String url, PARAM param, boolean isGET)
    {
        // Always passes true, so requests started here use DripRequest; RequestWrapper is built
        // only when executeRequest receives false.
        return executeRequest(type, url, param, isGET, true);
    }
    /**
     * 设置头部内容类型
     */

    public void setContentType(String contentType) {
        // A null content type is ignored. The header takes effect on the next executeRequest,
        // which copies this map onto the request.
        if (null != contentType) {
            headers.put("Content-Type", contentType);
        }
    }
    public void setListener(JsonResultListener<RESULT> listener){
        this.listener = listener;
    }
    /**
     * 请求后回调
     */
    @Override
    public void onSuccess(byte[]data, RequestParams request)
    {
        if(listener==null) {
            if(Logger.isEnabled())
                Logger.debug(getTag(),"onResult()| " + "mListener is null");
            return;
        }else {
            // Missing or empty bytes are reported as 801706 without calling decodeResponse.
            if(data==null||data.length==0) {
                delivery.deliverError(listener,"801706" , "data is emty", request.getContentLength());
            }else{
                try{
                    RESULT result = decodeResponse(data, request);
                    // A decoder that returns null is also reported as 801706, so this method never
                    // delivers a null success result.
                    if(result == null) {
                        delivery.deliverError(listener, "801706", "data is null", request.getContentLength());
                    }else{
                        delivery.deliverResult(listener, result, request.getContentLength());
                    }
                }catch(Exception e){
                    if(Logger.isEnabled())
                        Logger.error(getTag(), "onResult() " + "error happened", e);
                    // Decoding exceptions such as JSONException or UnsupportedEncodingException
                    // are caught here and reported as 801710 with the exception text.
                    delivery.deliverError(listener, "801710", e.toString(), request.getContentLength());
                }

            }

        }

    }
    /**
     * 请求发生错误回调
     */

    @Override
    public void onFailure(String errorCode, String errorDetail,
            RequestParams request) {
        if(Logger.isEnabled())
            Logger.debug(getTag(), "onError()| " + "errorCode = " + errorCode
                + ", errorDetail = " + errorDetail + ", requestId = "
                + request.getContentLength());
        // A null or "000000" code is replaced by "-1", so the listener never receives the pass
        // code as an error.
        delivery.deliverError(listener, "000000".equals(errorCode)||errorCode==null?"-1":errorCode, errorDetail, request
                .getContentLength());

    }
      /**
     * 响应开始
     */
    @Override
    public void onStart(RequestParams request) {
       if(Logger.isEnabled())
         Logger.debug(getTag(), "onResponseStart");
    }
    /**
     * request结束
     */
    @Override
    public void onFinish(RequestParams request) {
        if(Logger.isEnabled())
            Logger.debug(getTag(),"onRequestEnd");

    }
}
