// The stand-in's study statistics of a device (S01): what a stand-in device reports of its use, the
// plain data file stubs/standin/study.json (study sessions and plans, counted back from today),
// summed by the server into the day's and the week's statistics, the plans of a day and the days
// that have plans.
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
            float[] week = new float[7];
            int speakTimes = 0;
            for (JsonElement e : data.getAsJsonArray("sessions")) {
                JsonObject session = e.getAsJsonObject();
                int daysAgo = session.get("days_ago").getAsInt();
                if (daysAgo < 7) {
                    week[6 - daysAgo] += session.get("minutes").getAsFloat();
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
            todayStatistics.addProperty("study_duration", week[6]);
            todayStatistics.addProperty("study_plan_finish", done);
            todayStatistics.addProperty("study_plan_total", plans);
            JsonArray detail = new JsonArray();
            float total = 0;
            for (int i = 0; i < 7; i++) {
                JsonObject day = new JsonObject();
                day.addProperty("day", today.minusDays(6 - i).toString());
                day.addProperty("duration", week[i]);
                detail.add(day);
                total += week[i];
            }
            JsonObject weekStatistics = new JsonObject();
            weekStatistics.add("week_detail", detail);
            weekStatistics.addProperty("week_total_duration", total);
            return resultField(OK, "\"today_statistics\":" + todayStatistics + ",\"week_statistics\":" + weekStatistics);
        });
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
