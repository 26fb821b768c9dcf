/*
 * Gson adapter for the abstract Task type: deserialization reads the integer "task_type" and hands
 * the same JSON back to Gson as the matching concrete class.
 */
package com.telbetia.sr.mobile.controller.task;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Picks the Task subclass to parse from the "task_type" field.
 *
 */
public class TaskInfoAdapter implements JsonSerializer<Task>, JsonDeserializer<Task> {
    @Override
    public Task deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Anything other than a JSON object, including JSON null, is rejected with a
        // JsonParseException before the type field is read.
        if(!(json instanceof JsonObject)) {
            throw new JsonParseException("The date should be a json object");
        }
        JsonObject taskInfo = (JsonObject)json;
        // Example: a value of 1 selects TemplateTask, while -1 or any code outside 0, 1 and 2
        // falls through to GenericTask.
        int type = taskInfo.get("task_type").getAsInt();
        switch(type) {
        case Task.TYPE_ALBUM:           
            return context.deserialize(json, new TypeToken<AlbumTask>() {}.getType());
        case Task.TYPE_TEMPLATE:
            return context.deserialize(json, new TypeToken<TemplateTask>() {}.getType());
        case Task.TYPE_NOTIFICATION:
            return context.deserialize(json, new TypeToken<NotificationTask>() {}.getType());
        default:
            return context.deserialize(json, new TypeToken<GenericTask>() {}.getType());
        }
    }

    @Override
    public JsonElement serialize(Task task, Type type, JsonSerializationContext context) {
        if(task == null) {
            return new JsonNull();
        } else {
            return new JsonObject();
        }
                
    }

}
