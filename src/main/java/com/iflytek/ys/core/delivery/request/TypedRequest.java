/*
 * Splits body encoding and response decoding into finer hooks. encodeBody wraps the raw parameter,
 * lets processParam adjust it, keeps the result in customParam and encodes that. decodeResponse
 * runs transformResponseBody first and then parseResponse, so parseResponse receives bytes that
 * have already been through any decryption.
 */
package com.iflytek.ys.core.delivery.request;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import com.iflytek.ys.core.util.log.Logger;
import http.RequestParams;

/**
 * TypedRequest
 *类型化的结果，封装参数处理方式和解析结果
 */
public abstract class TypedRequest<Param, WrappedParam, Result>
        extends BaseRequest<Param, Result> {

    /**
     * Holds the processed parameter from the latest encodeBody call, so each new request
     * overwrites it.
     */
    protected WrappedParam customParam;

    /** 编码参数 */
    protected abstract byte[] encodeParams(WrappedParam customParam);

    /** 解析响应结果 */
    protected abstract Result parseResponse(byte[] data)
            throws UnsupportedEncodingException, JSONException;

    /** 包装自定义参数 */
    protected WrappedParam wrapParam(Param param) {
        // Unchecked cast that passes the parameter through unchanged; no conversion happens unless
        // a subclass overrides this.
        return (WrappedParam) param;
    }

    /** 转换响应数据 */
    protected byte[] transformResponseBody(byte[] data) {
        return data;
    }

    /** 处理参数 */
    protected WrappedParam processParam(WrappedParam param) {
        return param;
    }

    @Override
    protected byte[] encodeBody(Param param, RequestParams request) {
        WrappedParam wrapped = wrapParam(param);
        if (Logger.isEnabled()) {
            Logger.debug(getTag(), "request customParam = " + wrapped);
        }
        customParam = processParam(wrapped);
        if (Logger.isEnabled()) {
            Logger.debug(getTag(), "final customParam = " + customParam);
        }
        return encodeParams(customParam);
    }
    
    @Override
    protected Result decodeResponse(byte[] data, RequestParams request)
            throws UnsupportedEncodingException, JSONException {
        return parseResponse(transformResponseBody(data));
    }
}
