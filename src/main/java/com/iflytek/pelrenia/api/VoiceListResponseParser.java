/*
 * Parses one page of the voice list into a VoiceListResponse, holding the voices from
 * "user_voices" plus the has_more flag and the total count, with the same per-voice parsing as
 * UserVoiceListParser.
 */
package com.iflytek.pelrenia.api;

import org.json.JSONObject;

import com.iflytek.pelrenia.entities.VoiceListResponse;
import com.iflytek.pelrenia.request.ResponseParser;
import com.iflytek.ys.core.util.json.JsonListUtils;

/**
 * 解析声音列表信息
 */
public class VoiceListResponseParser implements ResponseParser {

    @Override
    public Object parse(JSONObject root) {
        return parseVoiceList(root);
    }

    public VoiceListResponse parseVoiceList(JSONObject root){
        // A null root gives null rather than an empty response.
        if(null == root){
            return null;
        }
        VoiceListResponse voiceList = new VoiceListResponse();
        voiceList.setVoices(JsonListUtils.parseListSafely(root, "user_voices", new UserVoiceParser()));
        // optBoolean gives false when has_more is absent, which replaces VoiceListResponse's
        // default of true, so a reply without the key reads as the last page.
        boolean hasMore = root.optBoolean("has_more");
        voiceList.setHasMore(hasMore);
        int total = root.optInt("total");
        voiceList.setTotal(total);
        return voiceList;
    }
}
