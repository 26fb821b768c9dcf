// The stand-in's study statistics of a device (S01): what a stand-in device reports of its use, the
// plain data file stubs/standin/study.json (study sessions with their language and speaking
// evaluations, and plans, counted back from today), summed by the server into the day's and the
// week's statistics, the Chinese and English reports of a time range, the plans of a day and the
// days that have plans.
package standin;

import static standin.StandInServer.resultField;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Study {
    static final int OK = 0, PARAM_INVALID = 11;
    /** The least score of a passing speaking evaluation. */
    static final int PASS = 60;
    private static final Path DATA = Paths.get("stubs", "standin", "study.json");

    private Study() {
    }

    static void register(StandInServer s) {
        s.route("User/GetUsageStatistics", r -> {
            if (!known(s, r.params)) {
                return resultField(PARAM_INVALID, null);
            }
            LocalDate today = LocalDate.now();
            JsonObject data = data();
            // this week, Monday to Sunday, as the chart's days read; the days to come have none
            int weekday = today.getDayOfWeek().getValue() - 1;
            float[] week = new float[7];
            int speakTimes = 0;
            for (JsonElement e : data.getAsJsonArray("sessions")) {
                JsonObject session = e.getAsJsonObject();
                int daysAgo = session.get("days_ago").getAsInt();
                if (daysAgo <= weekday) {
                    week[weekday - daysAgo] += session.get("minutes").getAsFloat();
                }
                if (daysAgo == 0) {
                    speakTimes += session.get("speak_times").getAsInt();
                }
            }
            int plans = 0, done = 0;
            for (JsonElement e : data.getAsJsonArray("plans")) {
                JsonObject plan = e.getAsJsonObject();
                if (plan.get("days_ago").getAsInt() == 0) {
                    plans++;
                    done += plan.get("done").getAsBoolean() ? 1 : 0;
                }
            }
            JsonObject todayStatistics = new JsonObject();
            todayStatistics.addProperty("speak_times", speakTimes);
            todayStatistics.addProperty("study_duration", week[weekday]);
            todayStatistics.addProperty("study_plan_finish", done);
            todayStatistics.addProperty("study_plan_total", plans);
            JsonArray detail = new JsonArray();
            float total = 0;
            for (int i = 0; i < 7; i++) {
                JsonObject day = new JsonObject();
                day.addProperty("day", today.minusDays(weekday - i).toString());
                day.addProperty("duration", week[i]);
                detail.add(day);
                total += week[i];
            }
            JsonObject weekStatistics = new JsonObject();
            weekStatistics.add("week_detail", detail);
            weekStatistics.addProperty("week_total_duration", total);
            return resultField(OK, "\"today_statistics\":" + todayStatistics + ",\"week_statistics\":" + weekStatistics);
        });
        s.route("User/GetChineseStatisticsReport", r -> known(s, r.params) ? report(r.params, "zh") : resultField(PARAM_INVALID, null));
        s.route("User/GetEnglishStatisticsReport", r -> known(s, r.params) ? report(r.params, "en") : resultField(PARAM_INVALID, null));
        // The plans of the day asked ("yyyy-MM-dd 00:00:00"); status 1 done, 0 not yet.
        s.route("User/GetStudyPlanReportByDate", r -> {
            if (!known(s, r.params)) {
                return resultField(PARAM_INVALID, null);
            }
            long daysAgo = ChronoUnit.DAYS.between(dayOf(String.valueOf(r.params.get("day"))), LocalDate.now());
            JsonArray records = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("plans")) {
                JsonObject plan = e.getAsJsonObject();
                if (plan.get("days_ago").getAsLong() == daysAgo) {
                    JsonObject record = new JsonObject();
                    record.addProperty("title", plan.get("title").getAsString());
                    record.addProperty("desc", plan.get("desc").getAsString());
                    record.addProperty("status", plan.get("done").getAsBoolean() ? 1 : 0);
                    records.add(record);
                }
            }
            return resultField(OK, "\"records\":" + records);
        });
        // The days that have plans, newest first; status 1 when all of the day's plans are done.
        s.route("User/GetStudyPlanExistList", r -> {
            if (!known(s, r.params)) {
                return resultField(PARAM_INVALID, null);
            }
            Map<Long, Boolean> days = new TreeMap<>();
            for (JsonElement e : data().getAsJsonArray("plans")) {
                JsonObject plan = e.getAsJsonObject();
                days.merge(plan.get("days_ago").getAsLong(), plan.get("done").getAsBoolean(), Boolean::logicalAnd);
            }
            JsonArray records = new JsonArray();
            days.forEach((daysAgo, allDone) -> {
                JsonObject record = new JsonObject();
                record.addProperty("date", LocalDate.now().minusDays(daysAgo).toString());
                record.addProperty("status", allDone ? 1 : 0);
                records.add(record);
            });
            return resultField(OK, "\"records\":" + records);
        });
    }

    /**
     * The report of the language's sessions from begin_date to end_date ("yyyy-MM-dd HH:mm:ss"):
     * minutes listened and days studied; the speaking evaluations counted by kind, their best and
     * latest score and the mean of each dimension; a score under PASS opens a weakness of its kind
     * (words, sentence) and a later passing one of that kind solves it.
     */
    private static String report(Map<String, String> params, String language) throws IOException {
        LocalDate begin = LocalDate.parse(String.valueOf(params.get("begin_date")).substring(0, 10));
        LocalDate end = LocalDate.parse(String.valueOf(params.get("end_date")).substring(0, 10));
        java.util.List<JsonObject> sessions = new java.util.ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("sessions")) {
            JsonObject session = e.getAsJsonObject();
            LocalDate day = LocalDate.now().minusDays(session.get("days_ago").getAsLong());
            if (language.equals(session.get("language").getAsString()) && !day.isBefore(begin) && !day.isAfter(end)) {
                sessions.add(session);
            }
        }
        sessions.sort(java.util.Comparator.comparingLong((JsonObject o) -> o.get("days_ago").getAsLong()).reversed());
        float minutes = 0;
        java.util.Set<Long> days = new java.util.HashSet<>();
        int speak = 0, maxScore = 0, currentScore = 0;
        Map<String, Integer> kinds = new TreeMap<>(), open = new TreeMap<>(), added = new TreeMap<>(), solved = new TreeMap<>();
        String[] dimensions = {"accuracy", "fluency", "completeness", "standard"};
        float[] sums = new float[4];
        int[] weak = new int[4];
        for (JsonObject session : sessions) {
            minutes += session.get("minutes").getAsFloat();
            days.add(session.get("days_ago").getAsLong());
            for (JsonElement e : session.getAsJsonArray("evaluations")) {
                JsonObject evaluation = e.getAsJsonObject();
                String kind = evaluation.get("kind").getAsString();
                int score = evaluation.get("score").getAsInt();
                speak++;
                kinds.merge(kind, 1, Integer::sum);
                maxScore = Math.max(maxScore, score);
                currentScore = score;
                for (int i = 0; i < 4; i++) {
                    int value = evaluation.get(dimensions[i]).getAsInt();
                    sums[i] += value;
                    weak[i] += value < PASS ? 1 : 0;
                }
                if (score < PASS) {
                    open.merge(kind, 1, Integer::sum);
                    added.merge(kind, 1, Integer::sum);
                } else if (open.getOrDefault(kind, 0) > 0) {
                    open.merge(kind, -1, Integer::sum);
                    solved.merge(kind, 1, Integer::sum);
                }
            }
        }
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("speak_times", speak);
        evaluation.addProperty("words_times", kinds.getOrDefault("words", 0));
        evaluation.addProperty("sentence_times", kinds.getOrDefault("sentence", 0));
        evaluation.addProperty("chapter_times", kinds.getOrDefault("chapter", 0));
        evaluation.addProperty("max_score", maxScore);
        evaluation.addProperty("current_score", currentScore);
        JsonObject weaknesses = new JsonObject();
        for (int i = 0; i < 4; i++) {
            evaluation.addProperty(dimensions[i], speak == 0 ? 0 : sums[i] / speak);
            weaknesses.addProperty(dimensions[i], weak[i]);
        }
        weaknesses.add("add", counts(added));
        weaknesses.add("remove", counts(solved));
        return resultField(OK, "\"listen_duration\":" + minutes + ",\"listen_day\":" + days.size()
                + ",\"evaluation\":" + evaluation + ",\"weaknesses\":" + weaknesses);
    }

    private static JsonObject counts(Map<String, Integer> byKind) {
        JsonObject count = new JsonObject();
        count.addProperty("words", byKind.getOrDefault("words", 0));
        count.addProperty("sentence", byKind.getOrDefault("sentence", 0));
        count.addProperty("total", byKind.values().stream().mapToInt(Integer::intValue).sum());
        return count;
    }

    /**
     * The day asked: "yyyy-MM-dd 00:00:00", or (as the plan screens send it) "MM月dd日 00:00:00",
     * the latest such day up to today.
     */
    private static LocalDate dayOf(String text) {
        Matcher monthDay = Pattern.compile("(\\d+)月(\\d+)日").matcher(text);
        if (!monthDay.find()) {
            return LocalDate.parse(text.substring(0, 10));
        }
        LocalDate day = LocalDate.now().withMonth(Integer.parseInt(monthDay.group(1))).withDayOfMonth(Integer.parseInt(monthDay.group(2)));
        return day.isAfter(LocalDate.now()) ? day.minusYears(1) : day;
    }

    /** Whether the device is known and bound to the child asked for. */
    private static boolean known(StandInServer s, Map<String, String> params) {
        StandInServer.Device device = s.devices.get(String.valueOf(params.get("device_id")));
        return device != null && device.boundTo != null && device.boundTo.equals(params.get("child_id"));
    }

    private static JsonObject data() throws IOException {
        return JsonParser.parseString(Files.readString(DATA, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
