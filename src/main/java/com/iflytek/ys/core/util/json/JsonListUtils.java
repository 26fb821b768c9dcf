package com.iflytek.ys.core.util.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import text.StringUtils;

/**
 * json工具
 */

public class JsonListUtils
{
    /**
     * 解析json数组为列表
     * @param jsonArray json数组
     * @param parser
     * @param <T>
     * @return
     */
    public static <T> List<T> parseList(JSONArray jsonArray, JsonParser2<T> parser) {
        // Null array or parser gives null; an empty array gives an empty list.
        if (jsonArray == null || parser == null)return null;
        List<T> list = new ArrayList<T>();
        for (int i=0; i< jsonArray.length(); i++)
        {
            // optJSONObject yields null for non-object elements, and null results are skipped, so
            // the list can be shorter than the array.
            T t = parser.parse(jsonArray.optJSONObject(i));
            if (t != null)
            {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * 解析json对象中数组字段为列表
     * @param jsonObject json对象
     * @param listField 数组字段名
     * @param parser
     * @param <T>
     * @return
     */
    public static <T> List<T> parseListField(JSONObject jsonObject, String listField, JsonParser2<T> parser) {
        // A missing or non-array field leads parseList to return null.
        if (jsonObject == null || StringUtils.isEmpty(listField) || parser == null)return null;
        JSONArray jsonArray = jsonObject.optJSONArray(listField);
        return parseList(jsonArray, parser);
    }

    /**
     * 解析json对象中数组字段为列表,不抛出异常
     * @param jsonObject json对象
     * @param listField 数组字段名
     * @param parser
     * @param <T>
     * @return
     */
    public static <T> List<T> parseListSafely(JSONObject jsonObject, String listField, JsonParser2<T> parser)
    {
        List<T> list = null;
        try
        {
            // Any exception from a parser makes this return null, dropping partial results.
            list = parseListField(jsonObject, listField, parser);
        }
        catch (Exception e)
        {
        }
        return list;
    }
}
