/*
 * Reads the training quota from the "user_rights" object of a response into a TrainAuthority
 * holding the total and remaining training counts.
 */
package com.iflytek.pelrenia.api;

import org.json.JSONObject;

import com.iflytek.pelrenia.entities.TrainAuthority;
import com.iflytek.pelrenia.request.ResponseParser;

/**
 * 解析权限
 */
public class UserRightsParser implements ResponseParser {
    @Override
    public Object parse(JSONObject jsonObject) {
        return parseUserRights(jsonObject);
    }

    public TrainAuthority parseUserRights(JSONObject root) {
        JSONObject json = root.optJSONObject("user_rights");
        // A missing "user_rights" key, or a value that is not a JSON object, gives null rather
        // than an empty TrainAuthority.
        if (json == null) {
            return null;
        }

        TrainAuthority trainAuthority = new TrainAuthority();
        // Both counts are read as long and cast to int, so a value beyond the int range wraps:
        // 4294967297 would become 1; a missing count becomes 0.
        trainAuthority.setTrainTotalTimes((int) json.optLong("train_total_times"));
        trainAuthority.setTrainLeftTimes((int) json.optLong("train_left_times"));
        return trainAuthority;
    }

}
