/*
 * Reads the integer field "number" from a JSON response; it is 0 when the field is missing or
 * cannot be read as a number, so the result is never null.
 */
package com.iflytek.pelrenia.api;

import org.json.JSONObject;

import com.iflytek.pelrenia.request.ResponseParser;

/**
 * 返回整型数的数字格式
 */
public class NumberParser implements ResponseParser {
    @Override
    public Object parse(JSONObject jsonObject) {
        return parseNumber(jsonObject);
    }

    public Integer parseNumber(JSONObject root) {
        return root.optInt("number");
    }
}
