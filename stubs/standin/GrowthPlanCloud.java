// Stand-in for the growth-plan host's listening plans (tcgp2 task/save_task_r2, schedule_preview,
// calculate_least_study_time, delete_all_task_v2, delete_task, get_task_record_list(_v2), get_task_schedule_list_v2,
// get_task_details_list, check_res_in_growthplan; and the content host's subject readings by month). A plan is kept per account (the host names the
// account signed in) as the app sent it, from the day it was saved. Its classes are worked out from
// it: each day from its begin date, one class per study time whose weekdays hold that day. An album
// plan takes the album's lessons (the content catalog) in order, as many as fit the study time (at
// least one); order play goes through the album content_repeat_count + 1 times, Ebbinghaus play
// reviews each lesson 1, 2, 4, 7 and 15 classes after it was new. It ends with its last class; a
// reading plan ends after its read_days days. A study time may not be shorter than the least study
// time: the album's longest lesson (order play), or that of a new lesson and five reviews (Ebbinghaus).
// Registered by TaskCloud.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.DeviceCloud.string;
import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.resultField;

final class GrowthPlanCloud {
    /** The review intervals (in classes) of Ebbinghaus play. */
    private static final int[] REVIEWS = {1, 2, 4, 7, 15};
    /** Repeat type of Ebbinghaus play (TaskResource content_repeat_type). */
    private static final int EBBINGHAUS = 1;

    private final StandInServer s;
    /** The plans each account saved, as sent, with their id and begin date. */
    private final Map<StandInServer.Account, List<JsonObject>> plans = new ConcurrentHashMap<>();
    private int planCount;

    private GrowthPlanCloud(StandInServer s) {
        this.s = s;
    }

    /** Registers the paths; task/delete_task, shared with the task service, is TaskCloud's and hands on plan ids. */
    static GrowthPlanCloud register(StandInServer s) {
        GrowthPlanCloud c = new GrowthPlanCloud(s);
        s.route("task/calculate_least_study_time", r -> {
            Integer seconds = c.leastStudySeconds(parseInt(r.params.get("content_repeat_type")), r.params.get("external_res_id"));
            return seconds == null ? resultField(PARAM_INVALID, null) : resultField(OK, "\"content\":" + seconds);
        });
        s.route("task/schedule_preview", r -> {
            JsonObject plan = body(r);
            String error = c.check(plan);
            if (error != null) {
                return error;
            }
            JsonObject saved = c.find(string(plan, "task_id"));
            plan.addProperty("begin_date", saved != null ? string(saved, "begin_date") : LocalDate.now().toString());
            plan.addProperty("id", saved != null ? string(saved, "id") : "");
            return resultField(OK, "\"content\":" + c.classes(plan));
        });
        s.route("task/save_task_r2", r -> c.save(body(r)));
        // Clearing all classes removes every plan of the account.
        s.route("task/delete_all_task_v2", r -> {
            if (s.session == null) {
                return resultField(PARAM_INVALID, null);
            }
            c.plansOf(s.session).clear();
            return resultField(OK, null);
        });
        s.route("task/get_task_record_list", r -> c.records());
        s.route("task/get_task_record_list_v2", r -> c.records());
        s.route("task/get_task_schedule_list_v2", r -> {
            JsonArray list = new JsonArray();
            String from = r.params.getOrDefault("begin_date", ""), to = r.params.getOrDefault("end_date", "");
            for (JsonObject plan : c.plansOf(s.session)) {
                for (JsonElement element : c.classes(plan)) {
                    String date = string(element.getAsJsonObject(), "detail_date");
                    if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                        list.add(element);
                    }
                }
            }
            List<JsonElement> sorted = new ArrayList<>();
            list.forEach(sorted::add);
            sorted.sort(java.util.Comparator.comparing(e -> string(e.getAsJsonObject(), "detail_date")
                    + string(e.getAsJsonObject(), "begin_time")));
            JsonArray answer = new JsonArray();
            sorted.forEach(answer::add);
            return resultField(OK, "\"content\":" + answer);
        });
        s.route("task/get_task_details_list", r -> {
            JsonObject plan = c.find(r.params.get("task_id"));
            return plan == null ? resultField(PARAM_INVALID, null) : resultField(OK, "\"content\":" + c.classes(plan));
        });
        // Whether a normal plan of the account holds the resource, and the days of it gone by.
        s.route("task/check_res_in_growthplan", r -> {
            int days = -1;
            for (JsonObject plan : c.plansOf(s.session)) {
                for (JsonElement resource : resources(plan)) {
                    if (string(resource.getAsJsonObject(), "external_res_id").equals(r.params.get("external_res_id"))
                            && string(plan, "end_date").compareTo(LocalDate.now().toString()) >= 0) {
                        days = Math.max(days, (int) (LocalDate.now().toEpochDay() - LocalDate.parse(string(plan, "begin_date")).toEpochDay()));
                    }
                }
            }
            return resultField(OK, "\"content\":{\"albumInGrowthplan\":" + (days >= 0 ? 1 : 0) + ",\"readDays\":" + Math.max(days, 0) + "}");
        });
        // The content host's subject readings (the plain data file subject_readings.json, each with its
        // month "subjectMonth", yyyyMM): those of the month asked for are current, earlier ones past.
        s.route("pic_book/getSubjectRead/list", r -> {
            JsonArray current = new JsonArray(), past = new JsonArray();
            String month = r.params.getOrDefault("useDate", "");
            for (JsonElement element : JsonParser.parseString(Files.readString(DeviceCloud.PRODUCTS.getParent()
                    .resolve("subject_readings.json"), StandardCharsets.UTF_8)).getAsJsonArray()) {
                String of = string(element.getAsJsonObject(), "subjectMonth");
                if (of.equals(month)) {
                    current.add(element);
                } else if (of.compareTo(month) < 0) {
                    past.add(element);
                }
            }
            JsonObject value = new JsonObject();
            value.add("currentSubjectReadings", current);
            value.add("pastSubjectReadings", past);
            return ContentVoice.status(value);
        });
        return c;
    }

    /** Whether the id names a plan of the account (the task service's ids are numbers). */
    boolean owns(String id) {
        return id != null && find(id) != null;
    }

    /** Deletes the account's plan. */
    String delete(String id) {
        JsonObject plan = find(id == null ? "" : id);
        if (plan == null) {
            return resultField(PARAM_INVALID, null);
        }
        plansOf(s.session).remove(plan);
        return resultField(OK, null);
    }

    private static JsonObject body(StandInServer.Request r) {
        return r.json != null ? r.json : JsonParser.parseString(r.params.getOrDefault("json_string", "{}")).getAsJsonObject();
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private List<JsonObject> plansOf(StandInServer.Account account) {
        return account == null ? new ArrayList<>() : plans.computeIfAbsent(account, k -> new CopyOnWriteArrayList<>());
    }

    private JsonObject find(String id) {
        for (JsonObject plan : plansOf(s.session)) {
            if (!id.isEmpty() && string(plan, "id").equals(id)) {
                return plan;
            }
        }
        return null;
    }

    private static JsonArray resources(JsonObject plan) {
        return plan.has("taskAlbumResources") ? plan.getAsJsonArray("taskAlbumResources") : new JsonArray();
    }

    private static JsonArray periods(JsonObject plan) {
        return plan.has("taskPeriods") ? plan.getAsJsonArray("taskPeriods") : new JsonArray();
    }

    /** The album's lessons from the catalog (content objects in album order); null when no such album. */
    private static List<JsonObject> lessons(String albumId) throws java.io.IOException {
        JsonObject catalog = JsonParser.parseString(Files.readString(ContentVoice.CATALOG, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement element : catalog.getAsJsonArray("albums")) {
            JsonObject album = element.getAsJsonObject();
            if (string(album, "album_id").equals(albumId)) {
                List<JsonObject> lessons = new ArrayList<>();
                for (JsonElement id : album.getAsJsonArray("contents")) {
                    for (JsonElement content : catalog.getAsJsonArray("contents")) {
                        if (string(content.getAsJsonObject(), "content_id").equals(id.getAsString())) {
                            lessons.add(content.getAsJsonObject());
                        }
                    }
                }
                return lessons;
            }
        }
        return null;
    }

    private static int seconds(JsonObject lesson) {
        return Math.max(1, parseInt(string(lesson, "content_duration")));
    }

    /** The least study time of the album in the play mode, in seconds; null when no such album. */
    private Integer leastStudySeconds(int repeatType, String albumId) throws java.io.IOException {
        List<JsonObject> lessons = albumId == null ? null : lessons(albumId);
        if (lessons == null) {
            return null;
        }
        int longest = 0;
        for (JsonObject lesson : lessons) {
            longest = Math.max(longest, seconds(lesson));
        }
        return repeatType == EBBINGHAUS ? longest * (1 + REVIEWS.length) : longest;
    }

    /** A plan needs a title and study times with weekdays, each no shorter than the least study time; null when fine. */
    private String check(JsonObject plan) throws java.io.IOException {
        if (string(plan, "task_title").isEmpty() || periods(plan).size() == 0) {
            return resultField(PARAM_INVALID, null);
        }
        Integer least = 0;
        if (resources(plan).size() > 0 && parseInt(string(plan, "task_type")) == 1) {
            JsonObject resource = resources(plan).get(0).getAsJsonObject();
            least = leastStudySeconds(parseInt(string(resource, "content_repeat_type")), string(resource, "external_res_id"));
            if (least == null) {
                return resultField(PARAM_INVALID, null);
            }
        }
        for (JsonElement element : periods(plan)) {
            JsonObject period = element.getAsJsonObject();
            if (string(period, "repeat_week").isEmpty() || parseInt(string(period, "during_time")) < least) {
                return resultField(PARAM_INVALID, null);
            }
        }
        return null;
    }

    private synchronized String save(JsonObject sent) throws java.io.IOException {
        String error = check(sent);
        if (s.session == null || error != null) {
            return error != null ? error : resultField(PARAM_INVALID, null);
        }
        JsonObject old = find(string(sent, "task_id"));
        if (!string(sent, "task_id").isEmpty() && old == null) {
            return resultField(PARAM_INVALID, null);
        }
        JsonObject plan = sent.deepCopy();
        plan.addProperty("id", old != null ? string(old, "id") : "G" + (++planCount));
        plan.addProperty("begin_date", old != null ? string(old, "begin_date") : LocalDate.now().toString());
        int n = 0;
        for (JsonElement period : periods(plan)) {
            period.getAsJsonObject().addProperty("id", string(plan, "id") + "-P" + (++n));
            period.getAsJsonObject().addProperty("task_id", string(plan, "id"));
        }
        JsonArray days = classes(plan);
        plan.addProperty("end_date", days.size() == 0 ? string(plan, "begin_date")
                : string(days.get(days.size() - 1).getAsJsonObject(), "detail_date"));
        List<JsonObject> list = plansOf(s.session);
        if (old != null) {
            list.set(list.indexOf(old), plan);
        } else {
            list.add(plan);
        }
        System.out.println("[stand-in] growth plan " + string(plan, "id") + " saved: " + string(plan, "task_title")
                + " " + string(plan, "begin_date") + ".." + string(plan, "end_date"));
        return resultField(OK, null);
    }

    /** The account's plans in the app's form: the normal ones (not ended before today) and the completed ones. */
    private String records() {
        JsonArray normal = new JsonArray(), complete = new JsonArray();
        String today = LocalDate.now().toString();
        for (JsonObject plan : plansOf(s.session)) {
            JsonObject task = new JsonObject();
            task.addProperty("id", string(plan, "id"));
            task.addProperty("type", parseInt(string(plan, "task_type")));
            task.addProperty("task_group_id", string(plan, "id"));
            task.addProperty("title", string(plan, "task_title"));
            task.addProperty("icon", string(plan, "task_icon"));
            task.addProperty("begin_date", string(plan, "begin_date"));
            task.addProperty("end_date", string(plan, "end_date"));
            task.addProperty("read_days", parseInt(string(plan, "read_days")));
            task.addProperty("status", 0);
            task.addProperty("delete_flag", 0);
            task.add("taskPeriods", periods(plan));
            JsonArray resources = new JsonArray();
            for (JsonElement element : resources(plan)) {
                JsonObject resource = element.getAsJsonObject().deepCopy();
                resource.addProperty("task_id", string(plan, "id"));
                resources.add(resource);
            }
            task.add("taskAlbumResources", resources);
            (string(plan, "end_date").compareTo(today) >= 0 ? normal : complete).add(task);
        }
        return resultField(OK, "\"content\":{\"tasksNormal\":" + normal + ",\"tasksComplete\":" + complete + "}");
    }

    /** One class to be: its day, study time and lessons (new ones first). */
    private static final class Lesson {
        final JsonObject content;
        final int number;
        final boolean review;

        Lesson(JsonObject content, int number, boolean review) {
            this.content = content;
            this.number = number;
            this.review = review;
        }
    }

    /** The plan's classes from its begin date, in order (the schedule's ScheduleDetail form). */
    private JsonArray classes(JsonObject plan) throws java.io.IOException {
        JsonArray out = new JsonArray();
        List<JsonObject> periods = new ArrayList<>();
        periods(plan).forEach(p -> periods.add(p.getAsJsonObject()));
        periods.sort(java.util.Comparator.comparing(p -> string(p, "begin_time")));
        if (periods.isEmpty()) {
            return out;
        }
        boolean album = parseInt(string(plan, "task_type")) == 1 && resources(plan).size() > 0;
        JsonObject resource = album ? resources(plan).get(0).getAsJsonObject() : null;
        List<JsonObject> lessons = album ? lessons(string(resource, "external_res_id")) : null;
        if (album && (lessons == null || lessons.isEmpty())) {
            return out;
        }
        boolean ebbinghaus = album && parseInt(string(resource, "content_repeat_type")) == EBBINGHAUS;
        // The lessons still to be new, in order (order play: the album again for each repeat).
        List<Integer> queue = new ArrayList<>();
        for (int round = 0; album && round <= (ebbinghaus ? 0 : parseInt(string(resource, "content_repeat_count"))); round++) {
            for (int i = 0; i < lessons.size(); i++) {
                queue.add(i);
            }
        }
        // Ebbinghaus: per class index, the lessons to review there.
        Map<Integer, List<Integer>> reviews = new java.util.HashMap<>();
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        LocalDate begin = LocalDate.parse(string(plan, "begin_date"));
        int readDays = parseInt(string(plan, "read_days"));
        int classIndex = 0, day = 0;
        for (LocalDate date = begin; day < 3660; date = date.plusDays(1), day++) {
            final int next = classIndex;
            if (album ? queue.isEmpty() && reviews.keySet().stream().noneMatch(k -> k >= next) : day >= Math.max(readDays, 1)) {
                break;
            }
            String weekday = String.valueOf(date.getDayOfWeek().getValue());
            for (JsonObject period : periods) {
                if (!Arrays.asList(string(period, "repeat_week").split(",")).contains(weekday)) {
                    continue;
                }
                int room = parseInt(string(period, "during_time"));
                List<Lesson> today = new ArrayList<>();
                if (album) {
                    for (int index : reviews.getOrDefault(classIndex, new ArrayList<>())) {
                        today.add(new Lesson(lessons.get(index), index + 1, true));
                        room -= seconds(lessons.get(index));
                    }
                    // At least one lesson of the queue a class, then as many as fit.
                    for (int taken = 0; !queue.isEmpty() && (taken == 0 || seconds(lessons.get(queue.get(0))) <= room); taken++) {
                        int index = queue.remove(0);
                        today.add(new Lesson(lessons.get(index), index + 1, !seen.add(index)));
                        room -= seconds(lessons.get(index));
                        for (int k = 0; ebbinghaus && k < REVIEWS.length; k++) {
                            reviews.computeIfAbsent(classIndex + REVIEWS[k], x -> new ArrayList<>()).add(index);
                        }
                    }
                    if (today.isEmpty()) {
                        classIndex++;
                        continue;
                    }
                }
                String id = string(plan, "id").isEmpty() ? "" : string(plan, "id") + "-S" + (classIndex + 1);
                JsonObject detail = new JsonObject();
                detail.addProperty("id", id);
                detail.addProperty("title", string(plan, "task_title"));
                detail.addProperty("icon", string(plan, "task_icon"));
                detail.addProperty("type", parseInt(string(plan, "task_type")));
                detail.addProperty("task_id", string(plan, "id"));
                detail.addProperty("detail_date", date.toString());
                detail.addProperty("begin_time", string(period, "begin_time"));
                detail.addProperty("end_time", string(period, "end_time"));
                detail.addProperty("dur_second", parseInt(string(period, "during_time")));
                detail.addProperty("status", 0);
                detail.addProperty("dayCount", day + 1);
                JsonArray contents = new JsonArray();
                int fresh = 0;
                for (Lesson lesson : today) {
                    JsonObject item = new JsonObject();
                    item.addProperty("task_schedule_id", id);
                    item.addProperty("task_schedule_content_type", lesson.review ? 1 : 0);
                    item.addProperty("external_res_content_id", string(lesson.content, "content_id"));
                    item.addProperty("external_res_content_name", string(lesson.content, "content_name"));
                    item.addProperty("external_res_content_ordernum", lesson.number);
                    item.addProperty("external_res_content_num", lesson.number);
                    item.addProperty("status", 0);
                    contents.add(item);
                    fresh += lesson.review ? 0 : 1;
                }
                detail.add("taskScheduleContentResources", contents);
                detail.addProperty("new_content_count", fresh);
                detail.addProperty("review_content_count", today.size() - fresh);
                out.add(detail);
                classIndex++;
            }
        }
        return out;
    }
}
