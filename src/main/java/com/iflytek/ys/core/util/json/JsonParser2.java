package com.iflytek.ys.core.util.json;

import org.json.JSONObject;

/**
 * Turns one JSON object into a result; implementations choose how they treat null input.
 */
public interface JsonParser2<ParseResult>
{
    /**
     * 解析json对象
     * @param jsonObject
     * @return 解析结构
     */
    ParseResult parse(JSONObject jsonObject);
}
