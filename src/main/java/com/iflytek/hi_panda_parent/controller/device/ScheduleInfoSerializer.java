/*
 * Builds the JSON object for a ScheduleInfo by hand, writing set_time, theme, status, repeat_type,
 * repeat_weekday, date, time and text from the getters, and music only when present. skip_holiday
 * and the access Type are not written by this serializer.
 */
package com.iflytek.hi_panda_parent.controller.device;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ScheduleInfoSerializer implements JsonSerializer<ScheduleInfo> {
    @Override
    public JsonElement serialize(final ScheduleInfo src, final Type typeOfSrc,
                                 final JsonSerializationContext context) {
        JsonObject result = new JsonObject();

        result.add("set_time", context.serialize(src.getSetTime()));
        // A null music entry leaves the key out; otherwise it is serialized with the Type that
        // MusicInfoType supplies.
        if (src.getMusic() != null) {
            result.add(
                    "music",
                    context.serialize(
                            src.getMusic(),
                            new MusicInfoType(this).getType()
                    )
            );
        }

        result.add("theme", context.serialize(src.getTheme()));
        result.add("status", context.serialize(src.getStatus()));
        result.add("repeat_type", context.serialize(src.getRepeatType()));
        result.add("repeat_weekday", context.serialize(src.getRepeatWeekday()));
        result.add("date", context.serialize(src.getDate()));
        result.add("time", context.serialize(src.getTime()));
        result.add("text", context.serialize(src.getText()));
        return result;
    }
}
