// Stand-in for the speech service's language understanding (what the speech SDK stand-in's
// TextUnderstander sends a typed or device-heard text to, through the one setting): the path
// "v1/text_understand" takes the text (form field "text") and answers in the SDK's result form
// (rc, rawtext and iat = the text, service, answer_txt, result). A request to play a song
// ("play NAME" / "播放NAME") is looked up in the service's song library, the plain data file
// speech_music.json (songs and their singers; the audio is a file this server serves): a song found
// is answered as the "music" service with the song's address, one not found says so. Any other
// text is answered as an open question by saying the text back (understanding is not rebuilt).
// Recognition: "v1/iat" takes the audio the SDK stand-in's recognizer was fed (the body; a WAV is
// read from its data) and answers the SDK's iat result with the words, which are the audio's
// non-silent bytes (recognition is not rebuilt; a test's microphone speaks so, as for J20Asp); asked
// for (request_audio_url=1), it keeps the audio, in the codec asked (aue "ico": the voice-message
// codec, ICOCodec) or as sent, and answers its key ("CH" and a number: the SDK's download hosts are
// named by the key's first two letters), which "download?key=KEY" serves. "v1/understand" takes
// audio as "v1/iat" does and answers the words understood as "v1/text_understand" does (rc 4, no
// rawtext, when it hears none); asked with a "source" (a device's dialogue, as the speaker's voice
// request asks), it answers them in the dialogue's form, a "process" of skill, action and detail.
// Evaluation: "v1/ise" takes the audio read aloud (heard as for "v1/iat") and the text to read
// ("text"), and answers the SDK's XML result: total_score (0-5) is the share of the text's words
// that were heard, in order; nothing heard is rejected (scoring pronunciation is not rebuilt).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.libicocodec.ICOCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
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
        Map<String, byte[]> kept = new ConcurrentHashMap<>();
        AtomicInteger count = new AtomicInteger();
        s.route("v1/iat", r -> {
            if (r.body == null || r.body.length == 0) {
                return null;
            }
            byte[] pcm = wavData(r.body);
            JsonObject answer = new JsonObject();
            answer.add("result", iat(J20Asp.recognize(pcm)));
            if ("1".equals(r.params.get("request_audio_url"))) {
                String key = "CH" + (100000 + count.incrementAndGet());
                kept.put(key, "ico".equals(r.params.get("aue")) ? ico(pcm) : r.body);
                answer.addProperty("audio_url", key);
            }
            return answer.toString();
        });
        // understanding spoken words: the audio (as for v1/iat) heard, then understood as a text is
        s.route("v1/understand", r -> {
            if (r.body == null || r.body.length == 0) {
                return null;
            }
            String words = J20Asp.recognize(wavData(r.body));
            if (words.isEmpty()) {
                return "{\"rc\":4,\"rawtext\":\"\"}";
            }
            return r.params.get("source") == null ? understand(words).toString() : dialogue(understand(words)).toString();
        });
        s.route("v1/ise", r -> {
            String text = r.params.get("text");
            if (r.body == null || text == null) {
                return null;
            }
            String[] heard = J20Asp.recognize(wavData(r.body)).toLowerCase().split("[^a-z']+");
            String[] read = text.toLowerCase().split("[^a-z']+");
            int words = 0, matched = 0, at = 0;
            for (String word : read) {
                if (word.isEmpty()) {
                    continue;
                }
                words++;
                for (int i = at; i < heard.length; i++) {
                    if (heard[i].equals(word)) {
                        matched++;
                        at = i + 1;
                        break;
                    }
                }
            }
            boolean rejected = String.join("", heard).isEmpty();
            float score = words == 0 || rejected ? 0 : 5f * matched / words;
            return "<?xml version=\"1.0\" ?><xml_result><read_sentence lan=\"en\"><rec_paper><read_chapter total_score=\""
                    + score + "\" is_rejected=\"" + rejected + "\"/></rec_paper></read_sentence></xml_result>";
        });
        s.route("download", r -> r.params.get("key") == null ? null : kept.get(r.params.get("key")));
    }

    /** The SDK's recognition result: one last piece (sn 1) with the words. */
    private static JsonObject iat(String words) {
        JsonObject word = new JsonObject();
        word.addProperty("sc", 0);
        word.addProperty("w", words);
        JsonArray cw = new JsonArray();
        cw.add(word);
        JsonObject w = new JsonObject();
        w.addProperty("bg", 0);
        w.add("cw", cw);
        JsonArray ws = new JsonArray();
        ws.add(w);
        JsonObject result = new JsonObject();
        result.addProperty("sn", 1);
        result.addProperty("ls", true);
        result.add("ws", ws);
        return result;
    }

    /** The samples of a WAV (after its "data" chunk header); other audio as it is. */
    private static byte[] wavData(byte[] audio) {
        if (audio.length < 12 || !new String(audio, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")) {
            return audio;
        }
        int at = 12;
        while (at + 8 <= audio.length) {
            int size = (audio[at + 4] & 0xff) | (audio[at + 5] & 0xff) << 8 | (audio[at + 6] & 0xff) << 16
                    | (audio[at + 7] & 0xff) << 24;
            if (new String(audio, at, 4, StandardCharsets.US_ASCII).equals("data")) {
                return Arrays.copyOfRange(audio, at + 8, Math.min(audio.length, at + 8 + size));
            }
            at += 8 + size;
        }
        return audio;
    }

    /** 16-bit PCM in the voice-message codec, frame by frame (a short last frame padded with silence). */
    private static byte[] ico(byte[] pcm) {
        synchronized (ICOCodec.class) {
            ICOCodec.initCodec(ICOCodec.MODE_ENCODE);
            byte[] frame = new byte[ICOCodec.getDecodeFrameSize()];
            byte[] encoded = new byte[ICOCodec.getEncodeFrameSize()];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int at = 0; at < pcm.length; at += frame.length) {
                Arrays.fill(frame, (byte) 0);
                System.arraycopy(pcm, at, frame, 0, Math.min(frame.length, pcm.length - at));
                ICOCodec.encode(frame, encoded);
                out.write(encoded, 0, encoded.length);
            }
            ICOCodec.reset(ICOCodec.MODE_ENCODE);
            return out.toByteArray();
        }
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

    /**
     * The understanding in the form of a device's dialogue (asked with its "source"): beside rc,
     * rawtext and iat, a "process" whose one step has the skill ("funPlay" for a song asked for:
     * detail.data the songs found; else the service's name), the action (act "tts", detail.txt the
     * answer) and the detail.
     */
    private static JsonObject dialogue(JsonObject understood) {
        JsonObject step = new JsonObject();
        boolean music = "music".equals(understood.get("service").getAsString());
        step.addProperty("skill", music ? "funPlay" : understood.get("service").getAsString());
        JsonObject say = new JsonObject();
        say.addProperty("txt", understood.get("answer_txt").getAsString());
        JsonObject action = new JsonObject();
        action.addProperty("act", "tts");
        action.add("detail", say);
        JsonArray actions = new JsonArray();
        actions.add(action);
        step.add("action", actions);
        JsonArray data = new JsonArray();
        if (music) {
            JsonObject result = understood.getAsJsonObject("result");
            for (JsonElement element : result.getAsJsonArray("res")) {
                JsonObject res = element.getAsJsonObject();
                JsonObject song = new JsonObject();
                song.addProperty("resId", res.get("song").getAsString());
                song.addProperty("source", ""); // none: the phone plays the url as it is
                song.addProperty("url", res.get("resUrl").getAsString());
                song.addProperty("albumId", "");
                song.addProperty("author", result.get("singer").getAsString());
                song.addProperty("name", res.get("song").getAsString());
                data.add(song);
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("data", data);
        step.add("detail", detail);
        JsonArray process = new JsonArray();
        process.add(step);
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"rc", "rawtext", "iat"}) {
            answer.add(key, understood.get(key));
        }
        answer.add("process", process);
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
