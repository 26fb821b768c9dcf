/*
 * Implements parse as a final null guard: a null object returns null, and anything else goes to
 * parseObject, so subclasses only handle non-null input.
 */
package com.iflytek.ys.core.util.json;

import org.json.JSONObject;

/**
 * json解析基类
 */

public abstract class AbstractJsonParser<ParsedResult> implements JsonParser2<ParsedResult>
{

    @Override
    public final ParsedResult parse(JSONObject jsonObject)
    {
        if (jsonObject == null) return null;
        return parseObject(jsonObject);
    }

    /**
     * 解析json对象
     *
     * @param jsonObject
     * @return
     */
    protected abstract ParsedResult parseObject(JSONObject jsonObject);
}
