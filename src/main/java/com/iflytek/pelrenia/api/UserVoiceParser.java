/*
 * Maps one JSON object from a voice list onto a UserVoice, copying each snake_case key into its
 * setter. Absent keys fall back to org.json's opt defaults (0 for numbers). It is package-private
 * and is used by UserVoiceListParser and VoiceListResponseParser.
 */
package com.iflytek.pelrenia.api;

import org.json.JSONObject;

import com.iflytek.pelrenia.entities.UserVoice;
import com.iflytek.ys.core.util.json.AbstractJsonParser;

/**
 * 解析单个的声音信息
 */
class UserVoiceParser extends AbstractJsonParser {

    @Override
    protected Object parseObject(JSONObject root) {
        return parseUserVoice(root);
    }

    protected UserVoice parseUserVoice(JSONObject root) {
        UserVoice userVoiceList = new UserVoice();
        userVoiceList.setVoiceId(root.optString("voice_id"));
        // voice_type and train_ret are kept as raw integer codes; nothing here checks or maps
        // their values.
        userVoiceList.setVoiceType(root.optInt("voice_type"));
        userVoiceList.setTaskId(root.optString("task_id"));
        userVoiceList.setBatchId(root.optString("batch_id"));
        userVoiceList.setUserId(root.optString("user_id"));
        userVoiceList.setVcn(root.optString("vcn"));
        userVoiceList.setVoiceName(root.optString("voice_name"));
        userVoiceList.setTrainRet(root.optInt("train_ret"));
        // The validity window and the created and updated times are copied as longs without any
        // unit conversion.
        userVoiceList.setValidStartTime(root.optLong("valid_start_time"));
        userVoiceList.setValidEndTime(root.optLong("valid_end_time"));
        userVoiceList.setCreatedTime(root.optLong("created_time"));
        userVoiceList.setUpdatedTime(root.optLong("updated_time"));
        userVoiceList.setListenUrl(root.optString("listen_url"));
        return userVoiceList;
    }
}
