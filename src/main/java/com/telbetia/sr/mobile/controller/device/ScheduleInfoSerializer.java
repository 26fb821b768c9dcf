/*
 * Gson serializer that builds the JSON for a ScheduleInfo by hand, reading each value through its
 * getter and letting the context serialize it. It writes set_time, theme, status, repeat_type,
 * repeat_weekday, date, time and text, plus music when it is present; skip_holiday and type are
 * not written.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ScheduleInfoSerializer implements JsonSerializer<ScheduleInfo>
{
    @Override
    public JsonElement serialize(ScheduleInfo src, Type typeOfSrc, JsonSerializationContext context)
    {
        JsonObject json = new JsonObject();
        json.add("set_time", context.serialize(src.getSetTime()));

        // With null music the music key is not added at all.
        if (src.getMusic() != null) {
            json.add("music", context.serialize(src.getMusic(), new TypeToken<MusicInfo>() {}.getType()));
        }
        json.add("theme", context.serialize(src.getTheme()));
        json.add("status", context.serialize(src.getStatus()));
        json.add("repeat_type", context.serialize(src.getRepeatType()));
        json.add("repeat_weekday", context.serialize(src.getRepeatWeekday()));
        json.add("date", context.serialize(src.getDate()));
        json.add("time", context.serialize(src.getTime()));
        json.add("text", context.serialize(src.getText()));
        return json;
    }
}
