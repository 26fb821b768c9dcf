// Stand-in for the task service (task/*: a device's study, template and reminder tasks, by day) and
// for the growth-plan host's habit lists that the Growth tab reads at once (habits by date, completed
// habit schedules), which hold what was saved and start empty; its listening plans are GrowthPlanCloud.
// A task is kept with what the app sent (type, name, start time and its type's fields); completing it
// marks it done, deleting removes it.
// A study task lists its lessons (the album's contents in order, after those of the device's earlier
// tasks of the album).
// The study history lists the albums of a device's study tasks with the catalog's name and course count.
// The task and habit templates a server offers before any request are the plain data files
// task_templates.json and habit_templates.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.quote;
import static standin.StandInServer.resultField;

final class TaskCloud {
    /** The app's code for "another task starts at that time" (answered with its name). */
    static final int TASK_CONFLICT = 14008;
    static final String APP_TIME = "yyyy-MM-dd HH:mm:ss", LIST_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    static final class Task {
        long id;
        String deviceId;
        Date start;
        int state;
        /** What the app sent for it (task_type, task_name, notification, template_id, album_id, ...). */
        final JsonObject fields = new JsonObject();
    }

    final StandInServer s;
    final List<Task> tasks = new CopyOnWriteArrayList<>();
    private long taskCount;

    private TaskCloud(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        TaskCloud c = new TaskCloud(s);
        s.route("task/add_task", r -> c.add(r.params));
        s.route("task/update_task", r -> c.update(r.params));
        s.route("task/complete_task", r -> c.withTask(r.params, task -> task.state = 1));
        // The growth-plan host's path of the same name deletes a plan.
        GrowthPlanCloud growth = GrowthPlanCloud.register(s);
        s.route("task/delete_task", r -> growth.owns(r.params.get("task_id")) ? growth.delete(r.params.get("task_id"))
                : c.withTask(r.params, c.tasks::remove));
        s.route("task/get_task_list", r -> c.list(r.params));
        s.route("task/AlbumsOngoing", r -> {
            JsonArray names = new JsonArray();
            for (Task task : c.tasks) {
                if (task.deviceId.equals(r.params.get("device_id")) && DeviceCloud.string(task.fields, "task_type").equals("0")
                        && task.state == 0) {
                    names.add(DeviceCloud.string(task.fields, "task_name"));
                }
            }
            return resultField(OK, "\"list\":" + names);
        });
        s.route("task/get_study_task_history", r -> resultField(OK, "\"course_list\":" + c.studyHistory(r.params.get("device_id"))));
        s.route("task/get_task_template", r -> resultField(OK, "\"template_list\":"
                + Files.readString(DeviceCloud.PRODUCTS.getParent().resolve("task_templates.json"), StandardCharsets.UTF_8)));
        s.route("task/get_task_complete_schedule_list_v2", r -> resultField(OK, "\"content\":[]"));
        s.route("task/get_growth_habit_list_date", r -> c.habitsOn(r.params.get("date")));
        s.route("task/growth_plan_template", r -> resultField(OK, "\"content\":"
                + Files.readString(DeviceCloud.PRODUCTS.getParent().resolve("habit_templates.json"), StandardCharsets.UTF_8)));
        s.route("task/save_growth_habit", r -> c.saveHabit(r.json != null ? r.json
                : JsonParser.parseString(r.params.getOrDefault("json_string", "{}")).getAsJsonObject()));
        s.route("task/get_growth_habit_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject habit : c.habitsOf(s.session)) {
                JsonObject item = new JsonObject();
                item.addProperty("growth_plan_habit_id", DeviceCloud.string(habit, "id"));
                item.addProperty("title", DeviceCloud.string(habit, "title"));
                item.addProperty("picture", DeviceCloud.string(habit, "picture"));
                item.addProperty("duringDate", 0);
                list.add(item);
            }
            return resultField(OK, "\"content\":" + list);
        });
        s.route("task/get_growth_habit_info", r -> {
            for (JsonObject habit : c.habitsOf(s.session)) {
                if (DeviceCloud.string(habit, "id").equals(r.params.get("growth_plan_habit_id"))) {
                    return resultField(OK, "\"content\":" + habit);
                }
            }
            return resultField(PARAM_INVALID, null);
        });
    }

    /**
     * The device's studied albums (those of its study tasks), with the catalog's name and course
     * count: the courses of its done tasks are completed, and it is ongoing until all are.
     */
    private JsonArray studyHistory(String deviceId) throws java.io.IOException {
        JsonObject catalog = JsonParser.parseString(Files.readString(ContentVoice.CATALOG, StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, JsonObject> courses = new java.util.LinkedHashMap<>();
        for (Task task : tasks) {
            String albumId = DeviceCloud.string(task.fields, "album_id");
            if (!task.deviceId.equals(deviceId) || albumId.isEmpty()) {
                continue;
            }
            JsonObject course = courses.get(albumId);
            if (course == null) {
                for (var element : catalog.getAsJsonArray("albums")) {
                    JsonObject album = element.getAsJsonObject();
                    if (DeviceCloud.string(album, "album_id").equals(albumId)) {
                        course = new JsonObject();
                        course.addProperty("album_id", albumId);
                        course.addProperty("name", DeviceCloud.string(album, "album_name"));
                        course.addProperty("album_icon", ContentVoice.fileUrl("cover.png"));
                        course.addProperty("res_count", album.getAsJsonArray("contents").size());
                        course.addProperty("res_completed", 0);
                        courses.put(albumId, course);
                    }
                }
                if (course == null) {
                    continue;
                }
            }
            if (task.state == 1) {
                int done = course.get("res_completed").getAsInt() + Integer.parseInt(DeviceCloud.string(task.fields, "course_count_per_day"));
                course.addProperty("res_completed", Math.min(done, course.get("res_count").getAsInt()));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject course : courses.values()) {
            course.addProperty("course_ongoing", course.get("res_completed").getAsInt() < course.get("res_count").getAsInt() ? 1 : 0);
            list.add(course);
        }
        return list;
    }

    /** The habits each account saved (the growth host names no one: the account signed in), as sent. */
    final Map<StandInServer.Account, List<JsonObject>> habits = new java.util.concurrent.ConcurrentHashMap<>();
    private int habitCount;

    List<JsonObject> habitsOf(StandInServer.Account account) {
        return account == null ? new ArrayList<>() : habits.computeIfAbsent(account, k -> new CopyOnWriteArrayList<>());
    }

    /** A habit without an id is new; with status 0 it is removed. */
    private synchronized String saveHabit(JsonObject habit) {
        if (s.session == null || DeviceCloud.string(habit, "title").isEmpty()) {
            return resultField(PARAM_INVALID, null);
        }
        List<JsonObject> list = habitsOf(s.session);
        String id = DeviceCloud.string(habit, "id");
        list.removeIf(old -> DeviceCloud.string(old, "id").equals(id));
        if (id.isEmpty()) {
            habit.addProperty("id", "H" + (++habitCount));
        }
        if (!"0".equals(DeviceCloud.string(habit, "status"))) {
            list.add(habit);
        }
        return resultField(OK, null);
    }

    /** The habit times of the day (yyyy-MM-dd) whose repeat weekdays (1 Monday to 7 Sunday) hold it, by time. */
    private String habitsOn(String date) throws ParseException {
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        String weekday = String.valueOf((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject habit : habitsOf(s.session)) {
            if (!habit.has("taskList")) {
                continue;
            }
            for (var element : habit.getAsJsonArray("taskList")) {
                JsonObject time = element.getAsJsonObject();
                if (java.util.Arrays.asList(DeviceCloud.string(time, "repeat_weekday").split(",")).contains(weekday)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("habit_id", DeviceCloud.string(habit, "id"));
                    entry.addProperty("time", DeviceCloud.string(time, "time"));
                    entry.addProperty("title", DeviceCloud.string(habit, "title"));
                    entry.addProperty("picture", DeviceCloud.string(habit, "picture"));
                    entries.add(entry);
                }
            }
        }
        entries.sort(java.util.Comparator.comparing(e -> DeviceCloud.string(e, "time")));
        JsonArray list = new JsonArray();
        entries.forEach(list::add);
        return resultField(OK, "\"content\":" + list);
    }

    interface TaskChange {
        void apply(Task task);
    }

    private String withTask(Map<String, String> params, TaskChange change) {
        Task task = find(params.get("task_id"));
        if (task == null) {
            return resultField(PARAM_INVALID, null);
        }
        change.apply(task);
        return resultField(OK, null);
    }

    private Task find(String id) {
        for (Task task : tasks) {
            if (String.valueOf(task.id).equals(id)) {
                return task;
            }
        }
        return null;
    }

    /** The undone task of the device that starts at the same minute, other than the one given. */
    private Task conflict(String deviceId, Date start, Task except) {
        for (Task task : tasks) {
            if (task != except && task.deviceId.equals(deviceId) && task.state == 0
                    && task.start.getTime() / 60000 == start.getTime() / 60000) {
                return task;
            }
        }
        return null;
    }

    /** A conflict answers 14008 and its name, unless the app asks to remove the conflicting task. */
    private String placed(Task task, Date start, Map<String, String> params) {
        Task other = conflict(task.deviceId, start, task);
        if (other != null) {
            if (!"true".equals(params.get("remove_conflicted_task"))) {
                return resultField(TASK_CONFLICT, "\"conflicted_task_names\":" + quote(DeviceCloud.string(other.fields, "task_name")));
            }
            tasks.remove(other);
        }
        task.start = start;
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
        return resultField(OK, "\"task_alert\":0");
    }

    private synchronized String add(Map<String, String> params) throws ParseException, java.io.IOException {
        String deviceId = params.get("device_id");
        if (deviceId == null || !s.devices.containsKey(deviceId) || !params.containsKey("task_type")
                || !params.containsKey("start_time")) {
            return resultField(PARAM_INVALID, null);
        }
        Task task = new Task();
        task.deviceId = deviceId;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!entry.getKey().equals("device_id") && !entry.getKey().equals("start_time")
                    && !entry.getKey().equals("remove_conflicted_task")) {
                task.fields.addProperty(entry.getKey(), entry.getValue());
            }
        }
        // A template task takes its name, description and category from the template.
        if (params.containsKey("template_id")) {
            for (var element : JsonParser.parseString(Files.readString(DeviceCloud.PRODUCTS.getParent().resolve("task_templates.json"),
                    StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject template = element.getAsJsonObject();
                if (DeviceCloud.string(template, "template_id").equals(params.get("template_id"))) {
                    for (String field : new String[]{"task_name", "des", "category"}) {
                        task.fields.addProperty(field, DeviceCloud.string(template, field));
                    }
                }
            }
            if (!task.fields.has("task_name")) {
                return resultField(PARAM_INVALID, null);
            }
        }
        String answer = placed(task, new SimpleDateFormat(APP_TIME, Locale.US).parse(params.get("start_time")), params);
        if (tasks.contains(task)) {
            task.id = ++taskCount;
        }
        return answer;
    }

    private synchronized String update(Map<String, String> params) throws ParseException {
        Task task = find(params.get("task_id"));
        if (task == null || !params.containsKey("start_time")) {
            return resultField(PARAM_INVALID, null);
        }
        return placed(task, new SimpleDateFormat(APP_TIME, Locale.US).parse(params.get("start_time")), params);
    }

    /**
     * A study task's lessons (res_list): its album's contents in the catalog's order, course_count_per_day
     * of them, after those of the device's earlier tasks of the album (none past its last); order_num
     * counts from 1.
     */
    private JsonArray lessons(Task task) throws ParseException {
        String albumId = DeviceCloud.string(task.fields, "album_id");
        int from = 0;
        for (Task other : tasks) {
            if (other.deviceId.equals(task.deviceId) && albumId.equals(DeviceCloud.string(other.fields, "album_id"))
                    && other.start.before(task.start)) {
                from += perDay(other);
            }
        }
        JsonArray lessons = new JsonArray();
        try {
            JsonObject catalog = JsonParser.parseString(Files.readString(ContentVoice.CATALOG, StandardCharsets.UTF_8)).getAsJsonObject();
            for (var element : catalog.getAsJsonArray("albums")) {
                JsonArray contents = element.getAsJsonObject().getAsJsonArray("contents");
                if (DeviceCloud.string(element.getAsJsonObject(), "album_id").equals(albumId)) {
                    for (int i = from; i < Math.min(from + perDay(task), contents.size()); i++) {
                        JsonObject lesson = new JsonObject();
                        lesson.addProperty("res_id", contents.get(i).getAsString());
                        lesson.addProperty("album_id", albumId);
                        lesson.addProperty("order_num", i + 1);
                        lessons.add(lesson);
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new ParseException(e.getMessage(), 0);
        }
        return lessons;
    }

    private static int perDay(Task task) {
        String count = DeviceCloud.string(task.fields, "course_count_per_day");
        return count.matches("\\d+") ? Math.max(1, Integer.parseInt(count)) : 1;
    }

    /**
     * The device's tasks by day (daily_list, each day's date and task_list): the days from start_time
     * up to end_time, or today alone when no range is sent; task_type_list limits the types.
     */
    private String list(Map<String, String> params) throws ParseException {
        String deviceId = params.get("device_id");
        SimpleDateFormat appTime = new SimpleDateFormat(APP_TIME, Locale.US);
        Calendar day = Calendar.getInstance();
        Date end = new Date();
        if (params.containsKey("start_time") && params.containsKey("end_time")) {
            day.setTime(appTime.parse(params.get("start_time")));
            end = appTime.parse(params.get("end_time"));
        }
        List<String> types = new ArrayList<>();
        if (params.containsKey("task_type_list")) {
            for (var type : JsonParser.parseString(params.get("task_type_list")).getAsJsonArray()) {
                types.add(type.getAsString());
            }
        }
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat listTime = new SimpleDateFormat(LIST_TIME, Locale.US);
        JsonArray days = new JsonArray();
        // The range's end is not part of it (today's list alone: the day that holds now).
        while (day.getTime().before(end)) {
            Date from = day.getTime();
            day.add(Calendar.DAY_OF_MONTH, 1);
            JsonArray list = new JsonArray();
            for (Task task : tasks) {
                if (task.deviceId.equals(deviceId) && !task.start.before(from) && task.start.before(day.getTime())
                        && (types.isEmpty() || types.contains(DeviceCloud.string(task.fields, "task_type")))) {
                    JsonObject item = task.fields.deepCopy();
                    item.addProperty("task_id", task.id);
                    item.addProperty("task_type", Integer.parseInt(DeviceCloud.string(task.fields, "task_type")));
                    item.addProperty("start_time", listTime.format(task.start));
                    item.addProperty("task_state", task.state);
                    if (!DeviceCloud.string(task.fields, "album_id").isEmpty()) {
                        item.add("res_list", lessons(task));
                    }
                    list.add(item);
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("date", listTime.format(from));
            entry.add("task_list", list);
            days.add(entry);
        }
        return resultField(OK, "\"daily_list\":" + days);
    }
}
