// Stand-in for the English course service (the "tcarc" host, app/constants2/ApiEndpoints.tcarcUrl):
// a device's course arrangement, keyed by the device account the app names in its
// "device-third-user-id" header. A device whose product lists the English course tab has itself as
// its device account (device_sub_user_list), which is what the course tab checks an answer against.
// The level test's report (levelTest/uploadReport) and the plan that the set-plan screen creates or
// modifies (courseArrange/create, courseArrange/modify) are kept as sent and read back by
// courseArrange/status. The level test's questions (levelTest/getQuestionList) are the plain data
// file english_questions.json: one question of each fixed type (1-6) and one of each level (1-6)
// of each graded type (7-12), in the form the app parses; a listening question's audio and the
// picture question's picture are ContentVoice's placeholder files (a short silent WAV, a solid PNG). The course's content is the plain data
// file english_course.json: how many lessons each card kind (10001 letters, 10002 phonetics, 10003
// words) and each book level (1-6) holds, the three study speeds (courseArrange/learning/
// quantityAndRate; no lesson is reported finished, as no device reports its learning here), and
// the cards and books. courseArrange/get lays out the week of the stored plan: its days, each with
// the day's cards (those of the kinds the level test flagged) and then its books, from the level of
// the plan's school age. Nothing is sold here: the course's purchase lock (hasPayLock) is always
// on, so the books are locked and the week shows the purchase hint (hasPurchase). The check-in
// activity's tasks (signLearningActivity/signTaskList) are one a book level of the plan, from the
// level of its school age: the first one under way, the others not begun (no device reports its
// learning here, so none is done). A task's detail (signLearningActivity/signTaskDetail) lists its
// level's books, none read; the first task runs 7 days from the plan's making. The study progress
// (statistic/progressList) and ability statistics (report/capacityStatistic) tabs show the plan's
// levels, none of their lessons finished. A card lesson of the week carries its progress
// (lessonCompletionInfo): a section for each of its items, with its kind's skills, none done.
// The device may report a lesson of the week finished ("standin/english_lesson_done"): the week
// marks it (hasFinished), and the AI teacher's weekly reports (report/getReportList, one for each
// week begun since the plan's making; report/getWeekStudyReport) count the week's lessons against
// those finished in it; the other counts above still take none as finished.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.resultField;

final class EnglishCourse {
    static final int OK = 0, PARAM_INVALID = 11;
    /** Per device account: the level test's report and the plan, as the app sent them. */
    private static final Map<StandInServer, Map<String, JsonObject>> REPORTS = new ConcurrentHashMap<>();
    private static final Map<StandInServer, Map<String, JsonObject>> PLANS = new ConcurrentHashMap<>();
    /** Per device account: when its plan was made, the start of its first check-in task. */
    private static final Map<StandInServer, Map<String, Long>> STARTED = new ConcurrentHashMap<>();
    /** Per device account: the lessons its device reported finished, and when. */
    private static final Map<StandInServer, Map<String, Map<Long, Long>>> FINISHED = new ConcurrentHashMap<>();
    /** A check-in task lasts 7 days. */
    static final int TASK_HOURS = 7 * 24;

    private EnglishCourse() {
    }

    static void register(StandInServer s) {
        Map<String, JsonObject> reports = REPORTS.computeIfAbsent(s, k -> new ConcurrentHashMap<>());
        Map<String, JsonObject> plans = PLANS.computeIfAbsent(s, k -> new ConcurrentHashMap<>());
        Map<String, Long> started = STARTED.computeIfAbsent(s, k -> new ConcurrentHashMap<>());
        Map<String, Map<Long, Long>> finished = FINISHED.computeIfAbsent(s, k -> new ConcurrentHashMap<>());
        s.route("courseArrange/status", r -> {
            String user = user(s, r);
            if (user == null) {
                return resultField(PARAM_INVALID, null);
            }
            JsonObject content = new JsonObject();
            JsonObject plan = plans.get(user);
            JsonObject report = plan != null ? plan : reports.get(user);
            content.addProperty("arrangementStatus", plan != null ? 1 : 0);
            content.addProperty("levelStatus", report != null ? 1 : 0);
            content.addProperty("hasPayLock", true);
            if (report != null) {
                for (Map.Entry<String, com.google.gson.JsonElement> e : report.entrySet()) {
                    content.add(e.getKey(), e.getValue());
                }
                for (String list : new String[]{"listenInfo", "speakInfo", "grammarInfo"}) {
                    if (!content.has(list) || content.get(list).isJsonNull()) {
                        content.add(list, new JsonArray());
                    }
                }
                if (plan == null) {
                    content.addProperty("hasCustomize", false);
                    content.addProperty("speed", 2);
                    content.addProperty("hasReminder", false);
                }
            }
            return resultField(OK, "\"content\":" + content);
        });
        s.route("levelTest/getQuestionList", r -> user(s, r) == null ? resultField(PARAM_INVALID, null)
                : resultField(OK, "\"content\":" + Files.readString(Paths.get("stubs", "standin", "english_questions.json"), StandardCharsets.UTF_8)
                        .replace("\"standin/content_files/", "\"" + System.getProperty("sr.server", "") + "/standin/content_files/")));
        s.route("levelTest/uploadReport", r -> store(s, r, reports));
        s.route("courseArrange/learning/quantityAndRate", r -> {
            if (user(s, r) == null) {
                return resultField(PARAM_INVALID, null);
            }
            JsonObject course = course();
            JsonObject content = new JsonObject();
            JsonArray quantities = course.getAsJsonArray("learningQuantity").deepCopy();
            for (JsonElement quantity : quantities) {
                quantity.getAsJsonObject().addProperty("finishedQuantity", 0);
            }
            content.add("learningQuantity", quantities);
            content.add("learningSpeed", course.get("learningSpeed"));
            return resultField(OK, "\"content\":" + content);
        });
        // The device finishes a lesson of its plan's week (the stand-in device's own act, asked
        // through "standin/english_lesson_done?device_id=ID&lesson_id=N"); kept with when it was.
        s.route("standin/english_lesson_done", r -> {
            String user = r.params.get("device_id");
            JsonObject plan = user == null ? null : plans.get(user);
            String lesson = r.params.get("lesson_id");
            if (plan == null || lessons(week(plan, course())).stream().noneMatch(l -> l.get("lessonId").getAsString().equals(lesson))) {
                return null;
            }
            finished.computeIfAbsent(user, k -> new ConcurrentHashMap<>()).put(Long.parseLong(lesson), System.currentTimeMillis());
            return resultField(OK, null);
        });
        // The AI teacher's reports: a weekly one (type 1) for each week begun since the plan was made.
        s.route("report/getReportList", r -> {
            String user = user(s, r);
            if (user == null) {
                return resultField(PARAM_INVALID, null);
            }
            JsonArray list = new JsonArray();
            for (int n = 1; plans.containsKey(user) && started.get(user) + (n - 1) * TASK_HOURS * 3600_000L <= System.currentTimeMillis(); n++) {
                JsonObject report = new JsonObject();
                report.addProperty("id", n);
                report.addProperty("mainTitle", "Week " + n + " study report");
                report.addProperty("type", 1);
                report.addProperty("createTime", date(started.get(user) + (n - 1) * TASK_HOURS * 3600_000L));
                list.add(report);
            }
            return resultField(OK, "\"content\":{\"reportInfoList\":" + list + "}");
        });
        // A weekly report: the lessons of the plan's week against those the device finished in the
        // week (their levels and items); no device reports a wrong answer here, so no wrong points.
        s.route("report/getWeekStudyReport", r -> {
            String user = user(s, r);
            JsonObject plan = user == null ? null : plans.get(user);
            long n = Long.parseLong(r.params.getOrDefault("reportId", "0"));
            long from = plan == null ? 0 : started.get(user) + (n - 1) * TASK_HOURS * 3600_000L;
            if (plan == null || n < 1 || from > System.currentTimeMillis()) {
                return resultField(PARAM_INVALID, null);
            }
            Map<Long, Long> done = finished.getOrDefault(user, Map.of());
            int planned = 0, courses = 0, knowledge = 0;
            java.util.Set<Integer> units = new java.util.HashSet<>();
            for (JsonObject lesson : lessons(week(plan, course()))) {
                planned++;
                Long at = done.get(lesson.get("lessonId").getAsLong());
                if (at != null && at >= from && at < from + TASK_HOURS * 3600_000L) {
                    courses++;
                    units.add(lesson.get("level").getAsInt());
                    knowledge += lesson.get("lessonType").getAsInt() == 0 ? lesson.getAsJsonArray("lessonCompletionInfo").size() : 1;
                }
            }
            JsonObject content = new JsonObject();
            content.addProperty("start_date", date(from));
            content.addProperty("end_date", date(from + (TASK_HOURS - 24) * 3600_000L));
            content.addProperty("course_num", courses);
            content.addProperty("unit_num", units.size());
            content.addProperty("plan_count", planned);
            content.addProperty("total_knowledge_count", knowledge);
            content.add("knowledge_points", new JsonArray());
            return resultField(OK, "\"content\":" + content);
        });
        s.route("signLearningActivity/signTaskList", r -> {
            String user = user(s, r);
            JsonObject plan = user == null ? null : plans.get(user);
            if (plan == null) {
                return resultField(PARAM_INVALID, null);
            }
            JsonArray tasks = new JsonArray();
            for (int level = Math.max(1, plan.get("schoolAge").getAsInt()); level <= 6; level++) {
                JsonObject task = new JsonObject();
                task.addProperty("task_id", level);
                task.addProperty("task_name", "B" + level + " 7-day check-in");
                task.addProperty("task_type", level);
                task.addProperty("level", level);
                task.addProperty("status", taskStatus(plan, level));
                task.addProperty("prize_claimed", false);
                task.addProperty("read", false);
                tasks.add(task);
            }
            return resultField(OK, "\"content\":" + tasks);
        });
        // One check-in task: its level's books to read, none read yet; the first task runs for 7
        // days from the plan's making, the others are not begun.
        s.route("signLearningActivity/signTaskDetail", r -> {
            String user = user(s, r);
            JsonObject plan = user == null ? null : plans.get(user);
            int level = Integer.parseInt(r.params.getOrDefault("taskId", "0"));
            if (plan == null || level < Math.max(1, plan.get("schoolAge").getAsInt()) || level > 6) {
                return resultField(PARAM_INVALID, null);
            }
            JsonObject task = new JsonObject();
            task.addProperty("taskName", "B" + level + " 7-day check-in");
            task.addProperty("level", level);
            int status = taskStatus(plan, level);
            task.addProperty("taskStatus", status);
            long end = started.get(user) + TASK_HOURS * 3600_000L;
            task.addProperty("taskTime", status == 2 ? (int) ((end - System.currentTimeMillis()) / 3600_000L) : TASK_HOURS);
            task.addProperty("taskEndTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(end)));
            task.addProperty("prizeStatus", 0);
            JsonArray books = new JsonArray();
            for (JsonElement e : course().getAsJsonArray("books")) {
                if (e.getAsJsonObject().get("level").getAsInt() == level) {
                    JsonObject book = new JsonObject();
                    book.addProperty("taskDetailName", e.getAsJsonObject().get("bookName").getAsString());
                    book.addProperty("hasFinish", false);
                    books.add(book);
                }
            }
            JsonObject read = new JsonObject();
            read.addProperty("taskContent", "Read the level's books");
            read.addProperty("finish", 0);
            read.addProperty("total", books.size());
            read.add("taskDetailList", books);
            JsonArray list = new JsonArray();
            list.add(read);
            task.add("task", list);
            return resultField(OK, "\"content\":" + task);
        });
        // The study progress tab: the plan's levels (the flagged card kinds and the book levels from
        // that of its school age) with their lessons, none finished, the first under way, and the
        // weeks they take at the plan's speed.
        s.route("statistic/progressList", r -> {
            String user = user(s, r);
            JsonObject plan = user == null ? null : plans.get(user);
            if (plan == null) {
                return resultField(PARAM_INVALID, null);
            }
            JsonObject course = course();
            java.util.List<Integer> levels = levels(plan);
            JsonArray list = new JsonArray();
            int cards = 0, books = 0;
            for (JsonElement e : course.getAsJsonArray("learningQuantity")) {
                int level = e.getAsJsonObject().get("level").getAsInt();
                int total = e.getAsJsonObject().get("totalAmount").getAsInt();
                JsonObject item = new JsonObject();
                item.addProperty("levelType", level);
                item.addProperty("levelName", levelName(course, level));
                item.addProperty("totalCourseNum", total);
                item.addProperty("finishedCourseNum", 0);
                item.addProperty("hasShow", levels.contains(level));
                list.add(item);
                if (levels.contains(level)) {
                    if (level > 10000) {
                        cards += total;
                    } else {
                        books += total;
                    }
                }
            }
            int[] speed = speed(plan, course);
            int days = (cards + speed[1] - 1) / speed[1] + (books + speed[2] - 1) / speed[2];
            JsonObject content = new JsonObject();
            content.addProperty("curLevel", levels.get(0));
            content.addProperty("estimateWeekNum", (days + speed[0] - 1) / speed[0]);
            content.addProperty("hasFirstWeek", System.currentTimeMillis() - started.get(user) < TASK_HOURS * 3600_000L);
            content.addProperty("lastWeekFinishedCourseNum", 0);
            content.addProperty("planStatus", 3);
            content.add("totalLevelList", list);
            content.addProperty("hasPayLock", true);
            return resultField(OK, "\"content\":" + content);
        });
        // The ability statistics tab: a level of the plan each, its abilities counted over the
        // level's lessons, none finished yet (no device reports its learning here), so no summary.
        s.route("report/capacityStatistic", r -> {
            String user = user(s, r);
            JsonObject plan = user == null ? null : plans.get(user);
            if (plan == null) {
                return resultField(PARAM_INVALID, null);
            }
            JsonObject course = course();
            JsonArray list = new JsonArray();
            for (int level : levels(plan)) {
                JsonArray capacity = new JsonArray();
                for (String ability : new String[]{"词", "法", "写", "读", "说", "听", "音"}) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", ability);
                    item.addProperty("finish", 0);
                    item.addProperty("total", total(course, level));
                    capacity.add(item);
                }
                JsonObject state = new JsonObject();
                state.addProperty("level", level);
                state.add("capacity", capacity);
                state.add("grasp", new JsonArray());
                state.add("summary", new JsonArray());
                state.add("exercise", new JsonArray());
                state.addProperty("isDefault", list.size() == 0);
                list.add(state);
            }
            JsonObject content = new JsonObject();
            content.add("capacityList", list);
            content.addProperty("hasAllFinish", false);
            return resultField(OK, "\"content\":" + content);
        });
        s.route("courseArrange/get", r -> {
            String user = user(s, r);
            JsonObject plan = user == null ? null : plans.get(user);
            if (plan == null) {
                return resultField(PARAM_INVALID, null);
            }
            JsonArray week = week(plan, course());
            Map<Long, Long> done = finished.getOrDefault(user, Map.of());
            for (JsonObject lesson : lessons(week)) {
                lesson.addProperty("hasFinished", done.containsKey(lesson.get("lessonId").getAsLong()));
            }
            JsonObject content = new JsonObject();
            content.add("arrangementList", week);
            content.addProperty("planStatus", 0);
            content.addProperty("hasPurchase", true);
            return resultField(OK, "\"content\":" + content);
        });
        s.route("courseArrange/create", r -> {
            String user = user(s, r);
            if (user != null && plans.containsKey(user)) {
                return resultField(30021, null);
            }
            if (user != null) {
                started.put(user, System.currentTimeMillis());
            }
            return store(s, r, plans);
        });
        s.route("courseArrange/modify", r -> {
            String user = user(s, r);
            if (user == null || !plans.containsKey(user)) {
                return resultField(PARAM_INVALID, null);
            }
            return store(s, r, plans);
        });
    }

    /**
     * The plan's levels in order: the three card kinds when the level test flagged any (as the
     * set-plan screen counts them), then the book levels from its school age's.
     */
    private static java.util.List<Integer> levels(JsonObject plan) {
        java.util.List<Integer> levels = new java.util.ArrayList<>();
        for (String flag : new String[]{"letterStatus", "phoneticStatus", "wordStatus"}) {
            if (plan.has(flag) && plan.get(flag).getAsInt() == 1 && levels.isEmpty()) {
                levels.add(10001);
                levels.add(10002);
                levels.add(10003);
            }
        }
        for (int level = Math.max(1, plan.get("schoolAge").getAsInt()); level <= 6; level++) {
            levels.add(level);
        }
        return levels;
    }

    /** How many lessons a level (a card kind or a book level) holds. */
    private static int total(JsonObject course, int level) {
        for (JsonElement e : course.getAsJsonArray("learningQuantity")) {
            if (e.getAsJsonObject().get("level").getAsInt() == level) {
                return e.getAsJsonObject().get("totalAmount").getAsInt();
            }
        }
        return 0;
    }

    /** A card kind's name (its cards' type), or a book level's (B1-B6). */
    private static String levelName(JsonObject course, int level) {
        for (JsonElement e : course.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("level").getAsInt() == level) {
                return e.getAsJsonObject().get("cardType").getAsString();
            }
        }
        return "B" + level;
    }

    /** The plan's speed: days a week, cards a day, books a day. */
    private static int[] speed(JsonObject plan, JsonObject course) {
        if (plan.get("hasCustomize").getAsBoolean()) {
            int perDay = plan.get("courseQuantityOneDay").getAsInt();
            return new int[]{plan.get("quantityPerWeek").getAsInt(), perDay, perDay};
        }
        for (JsonElement e : course.getAsJsonArray("learningSpeed")) {
            JsonObject speed = e.getAsJsonObject();
            if (speed.get("type").getAsInt() == plan.get("speed").getAsInt()) {
                return new int[]{speed.get("quantityPerWeek").getAsInt(), speed.get("cardQuantityOneDay").getAsInt(),
                        speed.get("bookQuantityOneDay").getAsInt()};
            }
        }
        throw new IllegalArgumentException("speed " + plan.get("speed"));
    }

    /**
     * A card lesson's progress: a section for each of its items (the words of its name), each with
     * the skills of its kind (the data file's cardSkills), none done yet.
     */
    private static JsonArray sections(JsonObject card, JsonObject course) {
        JsonArray sections = new JsonArray();
        for (String item : card.get("lessonName").getAsString().split(" ")) {
            JsonArray skills = new JsonArray();
            for (JsonElement name : course.getAsJsonObject("cardSkills").getAsJsonArray(card.get("level").getAsString())) {
                JsonObject skill = new JsonObject();
                skill.add("name", name);
                skill.addProperty("status", 0);
                skills.add(skill);
            }
            JsonObject section = new JsonObject();
            section.addProperty("lessonSection", item);
            section.addProperty("status", 0);
            section.add("dimensionList", skills);
            sections.add(section);
        }
        return sections;
    }

    /** A check-in task's status: the plan's first book level is under way (2), the others not begun (0). */
    private static int taskStatus(JsonObject plan, int level) {
        return level == Math.max(1, plan.get("schoolAge").getAsInt()) ? 2 : 0;
    }

    private static JsonObject course() throws java.io.IOException {
        return JsonParser.parseString(Files.readString(Paths.get("stubs", "standin", "english_course.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The plan's week: its days, each with its cards, then its books, while lessons are left. */
    private static JsonArray week(JsonObject plan, JsonObject course) {
        int days, cardsPerDay, booksPerDay;
        boolean flagged = false;
        java.util.List<Integer> kinds = new java.util.ArrayList<>();
        String[] flags = {"letterStatus", "phoneticStatus", "wordStatus"};
        for (int i = 0; i < flags.length; i++) {
            if (plan.has(flags[i]) && plan.get(flags[i]).getAsInt() == 1) {
                flagged = true;
                kinds.add(10001 + i);
            }
        }
        if (plan.get("hasCustomize").getAsBoolean()) {
            days = plan.get("quantityPerWeek").getAsInt();
            cardsPerDay = flagged ? plan.get("courseQuantityOneDay").getAsInt() : 0;
            booksPerDay = plan.get("courseQuantityOneDay").getAsInt();
        } else {
            JsonObject speed = null;
            for (JsonElement e : course.getAsJsonArray("learningSpeed")) {
                if (e.getAsJsonObject().get("type").getAsInt() == plan.get("speed").getAsInt()) {
                    speed = e.getAsJsonObject();
                }
            }
            days = speed.get("quantityPerWeek").getAsInt();
            cardsPerDay = flagged ? speed.get("cardQuantityOneDay").getAsInt() : 0;
            booksPerDay = speed.get("bookQuantityOneDay").getAsInt();
        }
        java.util.Deque<JsonObject> cards = new java.util.ArrayDeque<>();
        for (JsonElement e : course.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            if (kinds.contains(card.get("level").getAsInt())) {
                card.addProperty("lessonType", 0);
                card.addProperty("hasPayLock", false);
                card.add("lessonCompletionInfo", sections(card, course));
                cards.add(card);
            }
        }
        int from = Math.max(1, plan.get("schoolAge").getAsInt());
        java.util.Deque<JsonObject> books = new java.util.ArrayDeque<>();
        for (JsonElement e : course.getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject().deepCopy();
            if (book.get("level").getAsInt() >= from) {
                book.addProperty("lessonType", 1);
                book.addProperty("hasPayLock", true);
                books.add(book);
            }
        }
        JsonArray week = new JsonArray();
        for (int day = 1; day <= days && (!cards.isEmpty() || !books.isEmpty()); day++) {
            JsonArray lessons = new JsonArray();
            for (int i = 0; i < cardsPerDay && !cards.isEmpty(); i++) {
                lessons.add(cards.poll());
            }
            for (int i = 0; i < booksPerDay && !books.isEmpty(); i++) {
                lessons.add(books.poll());
            }
            JsonObject reminder = new JsonObject();
            reminder.addProperty("orderTitle", "day" + day);
            reminder.addProperty("hasReminder", false);
            reminder.add("lessonDetails", lessons);
            week.add(reminder);
        }
        return week;
    }

    /** The lessons of a week, day by day. */
    private static java.util.List<JsonObject> lessons(JsonArray week) {
        java.util.List<JsonObject> lessons = new java.util.ArrayList<>();
        for (JsonElement day : week) {
            for (JsonElement lesson : day.getAsJsonObject().getAsJsonArray("lessonDetails")) {
                lessons.add(lesson.getAsJsonObject());
            }
        }
        return lessons;
    }

    /** A time as the reports give it, e.g. "2024-05-31T08:00:00". */
    private static String date(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date(millis));
    }

    /** Keeps the request's body for its device account. */
    private static String store(StandInServer s, StandInServer.Request r, Map<String, JsonObject> into) {
        String user = user(s, r);
        if (user == null) {
            return resultField(PARAM_INVALID, null);
        }
        into.put(user, r.json != null ? r.json : JsonParser.parseString(r.params.getOrDefault("json_string", "{}")).getAsJsonObject());
        return resultField(OK, null);
    }

    /** The known, bound device that the request's device account names, or null. */
    private static String user(StandInServer s, StandInServer.Request r) {
        String user = r.headers.getFirst("device-third-user-id");
        StandInServer.Device device = user == null ? null : s.devices.get(user);
        return device == null || device.familyId == null ? null : user;
    }

    /** Lists the device as its own device account when its product has the English course tab. */
    static void addDeviceUser(StandInServer.Device device, JsonObject item) {
        try {
            JsonObject config = DeviceCloud.config(device.deviceId.substring(0, 4));
            if (config != null && config.getAsJsonArray("home_tab_list").toString().contains("\"home_tab_dandan_english\"")) {
                JsonObject user = new JsonObject();
                user.addProperty("sub_user_id", device.deviceId);
                user.addProperty("name", device.nickname);
                JsonArray list = new JsonArray();
                list.add(user);
                item.add("device_sub_user_list", list);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
