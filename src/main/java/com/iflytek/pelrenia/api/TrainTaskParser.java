/*
 * Turns a JSON object into a TrainTask, reading "taskId" into the id and "type" into the type
 * code. Missing keys fall back to org.json's opt defaults rather than failing; INSTANCE is a
 * shared instance any caller can reuse.
 */
package com.iflytek.pelrenia.api;

import org.json.JSONObject;

import com.iflytek.pelrenia.entities.TrainTask;
import com.iflytek.ys.core.util.json.AbstractJsonParser;

/**
 * 训练任务的parser
 */
public class TrainTaskParser extends AbstractJsonParser {
    public static TrainTaskParser INSTANCE = new TrainTaskParser();

    @Override
    protected Object parseObject(JSONObject root) {
        return parseTrainTask(root);
    }

    /**
     * The type is the integer code that TrainTask documents (0, 1 or 2), read as a number rather
     * than as the string codes TrainProcessType uses.
     */
    protected TrainTask parseTrainTask(JSONObject root) {
        TrainTask task = new TrainTask();
        task.setId(root.optString("taskId"));
        task.setType(root.optInt("type"));
        return task;
    }
}
