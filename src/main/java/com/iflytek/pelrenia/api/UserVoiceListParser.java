/*
 * Parses the "user_voices" array of a response into a list of UserVoice, passing each element to a
 * fresh UserVoiceParser through JsonListUtils.parseListSafely.
 */
package com.iflytek.pelrenia.api;

import java.util.List;

import org.json.JSONObject;

import com.iflytek.pelrenia.entities.UserVoice;
import com.iflytek.pelrenia.request.ResponseParser;
import com.iflytek.ys.core.util.json.JsonListUtils;

/**
 * 解析声音列表信息
 */
public class UserVoiceListParser implements ResponseParser {
    @Override
    public Object parse(JSONObject jsonObject) {
        return parseUserVoices(jsonObject);
    }

    public List<UserVoice> parseUserVoices(JSONObject root) {
        return JsonListUtils.parseListSafely(root, "user_voices", new UserVoiceParser());
    }
}
