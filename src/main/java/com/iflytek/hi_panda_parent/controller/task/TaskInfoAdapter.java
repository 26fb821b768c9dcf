/*
 * Gson adapter that lets JSON be read as the abstract Task type. It deserializes by reading the
 * integer "task_type" field and handing the same JSON back to the Gson context with a concrete
 * type. That type comes from a type-token holder: 0, 1 and 2 map to three specific holders and
 * every other value maps to a fallback holder. It takes effect only once registered with Gson for
 * Task.
 */
package com.iflytek.hi_panda_parent.controller.task;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * 任务信息序列化和反序列化
 */
public class TaskInfoAdapter implements JsonSerializer<Task>, JsonDeserializer<Task> {

    @Override
    public JsonElement serialize(Task src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return new JsonNull();
        } else {
            return new JsonObject();
        }
    }

    @Override
    public Task deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Arrays, primitives and JsonNull are all rejected here with a JsonParseException.
        if (!(json instanceof JsonObject)) {
            throw new JsonParseException("The date should be a json object");
        }

        final JsonObject object = (JsonObject) json;
        final JsonElement taskTypeElement = object.get("task_type");
        // task_type must be present. A missing key gives null, and getAsInt then throws a
        // NullPointerException rather than a JsonParseException.
        int taskType = taskTypeElement.getAsInt();
        switch (taskType) {
            case 0:
                return context.deserialize(json, new FirstTaskType(this).getType());
            case 1:
                return context.deserialize(json, new SecondTaskType(this).getType());
            case 2:
                return context.deserialize(json, new ThirdTaskType(this).getType());
            // Any other value, negatives included, lands here. For example, task_type 7 is read
            // with the fallback type.
            default:
                return context.deserialize(json, new FallbackTaskType(this).getType());
        }
    }
}
