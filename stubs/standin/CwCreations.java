// Stand-in for two more parts of the child-watch robot's service (answers {"code":200,"msg":...,"data":...}):
// its voice skill centre (app/skill/list: the skill kinds with their skills, the plain data file
// stubs/standin/cw_skills.json; app/skill/hot: the first skill of each kind) and the pictures the robot
// draws from what the child asks for (app/getUserPictureList, app/picture/delete/<ids>; each served
// back as a small plain picture under standin/cw_ai_picture/). The robot draws when the child asks it
// (the path "standin/cw_draw?device_id=ID&prompt=P"). The robot is the signed-in parent's.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.CwRobot.DONE;
import static standin.CwRobot.NO_DEVICE;
import static standin.CwRobot.PARAM_WRONG;
import static standin.CwRobot.answer;

final class CwCreations {
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The pictures each robot drew, by device id. */
    private final Map<String, List<JsonObject>> drawn = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(500);

    private CwCreations() {
    }

    static void register(StandInServer s) {
        CwCreations c = new CwCreations();
        s.route("app/skill/list", r -> robot(s) == null ? answer(NO_DEVICE, null) : answer(DONE, skills()));
        s.route("app/skill/hot", r -> {
            if (robot(s) == null) {
                return answer(NO_DEVICE, null);
            }
            JsonArray hot = new JsonArray();
            for (JsonElement kind : skills()) {
                JsonArray detail = kind.getAsJsonObject().getAsJsonArray("detail");
                if (detail.size() > 0) {
                    hot.add(detail.get(0));
                }
            }
            return answer(DONE, hot);
        });
        s.route("app/getUserPictureList", r -> {
            StandInServer.Device robot = robot(s);
            if (robot == null) {
                return answer(NO_DEVICE, null);
            }
            JsonArray list = new JsonArray();
            c.drawn.getOrDefault(robot.deviceId, List.of()).forEach(list::add);
            return answer(DONE, list);
        });
        s.route("app/picture/delete/*", r -> {
            StandInServer.Device robot = robot(s);
            if (robot == null) {
                return answer(NO_DEVICE, null);
            }
            List<JsonObject> pictures = c.drawn.getOrDefault(robot.deviceId, List.of());
            for (String id : r.path.substring(r.path.lastIndexOf('/') + 1).split(",")) {
                if (!pictures.removeIf(picture -> picture.get("pictureId").getAsString().equals(id.trim()))) {
                    return answer(PARAM_WRONG, null);
                }
            }
            return answer(DONE, null);
        });
        s.route("standin/cw_ai_picture/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/'));
            for (List<JsonObject> pictures : c.drawn.values()) {
                for (JsonObject picture : pictures) {
                    if (picture.get("pictureUrl").getAsString().endsWith(name)) {
                        return CallCwJ20.mapPicture();
                    }
                }
            }
            return null;
        });
        s.route("standin/cw_draw", r -> {
            StandInServer.Device device = s.devices.get(String.valueOf(r.params.get("device_id")));
            String prompt = r.params.get("prompt");
            if (device == null || device.familyId == null || !device.deviceId.startsWith("1196") || prompt == null) {
                return null;
            }
            int id = c.ids.incrementAndGet();
            String now = LocalDateTime.now().format(SECOND);
            JsonObject picture = new JsonObject();
            picture.addProperty("pictureId", id);
            picture.addProperty("prompt", prompt);
            picture.addProperty("pictureUrl", "https://cw-robot.kidsapi.example/standin/cw_ai_picture/" + device.deviceId + "_" + id + ".png");
            picture.addProperty("delFlag", 0);
            picture.addProperty("validityTime", LocalDateTime.now().plusDays(30).format(SECOND));
            picture.addProperty("createTime", now);
            picture.addProperty("updateTime", now);
            c.drawn.computeIfAbsent(device.deviceId, k -> new CopyOnWriteArrayList<>()).add(picture);
            System.out.println("[stand-in] cw robot " + device.deviceId + " drew: " + prompt);
            return answer(DONE, picture);
        });
    }

    /** The skill kinds the service offers, each with its skills. */
    private static JsonArray skills() throws java.io.IOException {
        return JsonParser.parseString(Files.readString(Paths.get("stubs", "standin", "cw_skills.json"), StandardCharsets.UTF_8))
                .getAsJsonArray();
    }

    /** The signed-in parent's child-watch robot, else null. */
    private static StandInServer.Device robot(StandInServer s) {
        for (StandInServer.Device device : s.devices.values()) {
            if (s.session != null && device.deviceId.startsWith("1196") && device.familyId != null
                    && s.session.parentId.equals(device.binderParentId)) {
                return device;
            }
        }
        return null;
    }
}
