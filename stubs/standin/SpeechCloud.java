// Stand-in for the speech service's language understanding (what the speech SDK stand-in's
// TextUnderstander sends a typed or device-heard text to, through the one setting): the path
// "v1/text_understand" takes the text (form field "text") and answers in the SDK's result form
// (rc, rawtext and iat = the text, service, answer_txt, result). A request to play a song
// ("play NAME" / "播放NAME") is looked up in the service's song library, the plain data file
// speech_music.json (songs and their singers; the audio is a file this server serves): a song found
// is answered as the "music" service with the song's address, one not found says so. Any other
// text is answered as an open question by saying the text back (understanding is not rebuilt).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpeechCloud {
    private static final Path MUSIC = Paths.get("stubs", "standin", "speech_music.json");
    private static final Pattern PLAY = Pattern.compile("^\\s*(?:play|播放)\\s*(.+?)\\s*$",
            Pattern.CASE_INSENSITIVE);

    private SpeechCloud() {
    }

    static void register(StandInServer s) {
        s.route("v1/text_understand", r -> {
            String text = r.params.get("text");
            if (text == null || text.trim().isEmpty()) {
                return null;
            }
            return understand(text).toString();
        });
    }

    private static JsonObject understand(String text) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("rc", 0);
        answer.addProperty("rawtext", text);
        answer.addProperty("iat", text);
        Matcher play = PLAY.matcher(text);
        if (!play.matches()) {
            answer.addProperty("service", "openQA");
            answer.addProperty("answer_txt", text);
            return answer;
        }
        String name = play.group(1);
        answer.addProperty("service", "music");
        JsonObject result = new JsonObject();
        JsonArray res = new JsonArray();
        JsonObject song = songNamed(name);
        if (song == null) {
            result.addProperty("singer", "");
            answer.addProperty("answer_txt", "No song called " + name + " was found");
        } else {
            result.addProperty("singer", song.get("singer").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("song", song.get("song").getAsString());
            item.addProperty("resUrl", ContentVoice.fileUrl(song.get("file").getAsString()));
            res.add(item);
            answer.addProperty("answer_txt", "Playing " + song.get("song").getAsString());
        }
        result.add("res", res);
        answer.add("result", result);
        return answer;
    }

    /** The library's song of that name (case aside), or null. */
    private static JsonObject songNamed(String name) throws IOException {
        for (JsonElement element : JsonParser.parseString(Files.readString(MUSIC, StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject song = element.getAsJsonObject();
            if (song.get("song").getAsString().equalsIgnoreCase(name)) {
                return song;
            }
        }
        return null;
    }
}
