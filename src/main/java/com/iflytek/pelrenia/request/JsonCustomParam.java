/*
 * Builds a JSON request body through chained puts that each return this. JsonRequestHelper sends
 * getJson() as the body. An empty key or a failed put is logged and skipped without throwing, so a
 * bad entry just leaves its key out.
 */
package com.iflytek.pelrenia.request;

import com.iflytek.ys.core.util.log.Logger;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import text.StringUtils;

/**
 * 构建请求自定义参数的 JSON 对象
 */
public class JsonCustomParam {

    /**
     * A single mutable object; getJson returns it directly, so puts made later also change what
     * earlier callers hold.
     */
    private JSONObject json;

    private JsonCustomParam() {
        json = new JSONObject();
    }

    public static JsonCustomParam create() {
        return new JsonCustomParam();
    }

    public JsonCustomParam putInt(String key, int value) {
        final String tag = "JsonCustomParam";
        if (StringUtils.isEmpty(key)) {
            Logger.debug(tag, "setParam()| param is empty");
            return this;
        }

        try {
            // Putting the same key again replaces the earlier value.
            json.put(key, value);
        } catch (Exception e) {
            Logger.debug(tag, "setParam()| error happed");
        }
        return this;
    }

    public JsonCustomParam putList(String key, List<?> value) {
        final String tag = "JsonCustomParam";
        if (StringUtils.isEmpty(key)) {
            Logger.debug(tag, "setParam()| param is empty");
            return this;
        }

        try {
            JSONArray array = new JSONArray();
            // Null elements are dropped, so [a, null, b] becomes ["a","b"]. A null list throws
            // inside the try, is caught and logged, and the key is not written.
            for (Object item : value) {
                if (null != item) {
                    array.put(item);
                }
            }
            json.put(key, array);
        } catch (Exception e) {
            Logger.debug(tag, "setParam()| error happed");
        }
        return this;
    }

    public JsonCustomParam putStrings(String key, String... values) {
        final String tag = "JsonCustomParam";
        // No values at all writes nothing.
        if (StringUtils.isEmpty(key) || null == values || values.length <= 0) {
            Logger.debug(tag, "setParam()| param is empty");
            return this;
        }

        Object value;
        // One value is stored as a plain string and several as an array. For example, ("k","a")
        // gives "k":"a", while ("k","a","b") gives "k":["a","b"], so the receiver must accept both
        // shapes.
        if (values.length == 1) {
            value = values[0];
        } else {
            JSONArray array = new JSONArray();
            for (int i = 0; i < values.length; i++) {
                array.put(values[i]);
            }
            value = array;
        }

        try {
            json.put(key, value);
        } catch (Exception e) {
            Logger.debug(tag, "setParam()| error happed");
        }
        return this;
    }

    public JSONObject getJson() {
        return json;
    }
}
