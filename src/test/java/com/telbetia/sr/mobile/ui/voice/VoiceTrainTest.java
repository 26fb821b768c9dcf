package com.telbetia.sr.mobile.ui.voice;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsalin.android.common.request.HttpClient;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.device.music.DeviceMusicDevicePlayerFragment;
import com.telbetia.sr.mobile.ui.device.music.DeviceMusicPlayersActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

/**
 * Mine → Voice training with a bought voice code (the shop's act gives the account one): the code
 * makes a voice slot, the slot's voice is trained on the platform's training page (each text read
 * into the microphone, uploaded through the training SDK; the page's script is played by the test,
 * as the host's WebView runs none), and the trained voice is listed; then it is renamed and deleted,
 * or chosen as the voice the device plays in.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTrainTest {
    private AppFlow flow;
    private static final int QUIET = 6;
    /** The microphone: the amplitude of the tone it hears now. */
    private final AtomicInteger loudness = new AtomicInteger(QUIET);

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        // @Before runs only under JUnit. Callers of trainedVoiceOf call microphone() themselves.
        microphone();
    }

    /**
     * A voice trained as a user trains it (bought code used, trained on the page, listed), for the
     * tests of other screens that show it: the home (Mine tab) it was trained from. The caller
     * clears ShadowAudioRecord's source after.
     */
    public static MainActivity trainedVoiceOf(AppFlow flow, String phone, String product) throws Exception {
        // A new instance borrows the caller's flow. No @Before or @After runs for it, so it sets
        // up the microphone here and leaves the cleanup to the caller.
        VoiceTrainTest training = new VoiceTrainTest();
        training.flow = flow;
        training.microphone();
        training.trainedVoice(phone, product);
        return training.main;
    }

    private void microphone() {
        // A 220 Hz tone, with no byte counter.
        AppFlow.tone(loudness, 220, null);
        // The user has allowed the microphone before; the phone's storage is mounted.
        shadowOf(flow.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() throws Exception {
        ShadowAudioRecord.clearSource();
        flow.close();
    }

    /** The shop's act after the account bought a voice code. */
    private static void buyVoiceCode(String phone) throws Exception {
        // The server's base URL comes from the sr.server system property. The body is read to the
        // end so the grant is done before the test goes on.
        try (InputStream in = new URL(System.getProperty("sr.server") + "/standin/grant_voice_slot?phone=" + phone).openStream()) {
            in.readAllBytes();
        }
    }

    private static boolean shows(Activity activity, String text) {
        return reveal(activity.getWindow().getDecorView(), text) != null;
    }

    /** Mine → Voice training, kept as a controller so that it can come back to the front. */
    private ActivityController<VoiceManageActivity> openVoices(MainActivity main) throws Exception {
        clickText(main, "Voice training");
        return Robolectric.buildActivity(VoiceManageActivity.class, flow.awaitStarted(VoiceManageActivity.class)).setup();
    }

    /** The bought code is used: its card's button, confirmed; the slot's card offers training. */
    private static void useTheCode(VoiceManageActivity voices) throws Exception {
        await("code card listed", () -> voices.findViewById(R.id.tv_occupy_auth_card) != null);
        click(voices.findViewById(R.id.tv_occupy_auth_card));
        clickInDialog(voices.getString(R.string.confirm_occupy));
        await("slot listed", () -> voices.findViewById(R.id.tv_train_voice) != null);
    }

    /** Time passes for the app and the microphone alike. */
    private static void during(Duration time) throws InterruptedException {
        for (long ms = 0; ms < time.toMillis(); ms += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The training page's script as its WebView runs it: the calls it gets from the SDK (javascript: URLs). */
    private static final class Page {
        final WebView view;
        final Object sdk;
        final List<String> heard = new ArrayList<>();

        Page(WebView view) {
            this.view = view;
            // The SDK's object registered on the WebView under this name. Calls on it are the ones
            // the page's script would make.
            this.sdk = shadowOf(view).getJavascriptInterface("ysvp_sdk_js_callback");
        }

        void call(String method, JSONObject param) throws Exception {
            // Each SDK method takes a single JSON string. It is found by name, because its class
            // isn't named here.
            java.lang.reflect.Method m = sdk.getClass().getMethod(method, String.class);
            m.setAccessible(true);
            m.invoke(sdk, param.toString());
        }

        /** Waits for the SDK's call of the page's function, and returns its argument. */
        JSONObject awaitCall(String function) throws Exception {
            // The WebView keeps only its last loaded URL, so each poll adds it if it differs from
            // the last one heard. An identical call made twice in a row is heard once.
            JSONObject[] found = new JSONObject[1];
            await(function, () -> {
                String url = shadowOf(view).getLastLoadedUrl();
                if (url != null && url.startsWith("javascript:") && (heard.isEmpty() || !heard.get(heard.size() - 1).equals(url))) {
                    heard.add(url);
                }
                for (String call : heard) {
                    // Any notify...Error call from the SDK fails the test at once.
                    if (call.matches("javascript:notify\\w*Error\\(.*")) {
                        throw new AssertionError(call);
                    }
                    if (call.startsWith("javascript:" + function + "('")) {
                        // Removed so that a later wait for the same function needs a new call.
                        heard.remove(call);
                        try {
                            // The argument sits between "('" and the closing "')", with \'
                            // unescaped. For example,
                            // javascript:notifyRecordBegin('{"id":"text0"}') gives {"id":"text0"}.
                            found[0] = new JSONObject(call.substring(call.indexOf("('") + 2, call.length() - 2).replace("\\'", "'"));
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                        return true;
                    }
                }
                return false;
            });
            return found[0];
        }
    }

    /**
     * Two hex digits make each byte, and the bytes are read as UTF-8. "6869" gives "hi", and an
     * odd last digit is dropped.
     */
    private static String fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** What the page's own request to the platform sends (its XMLHttpRequest): the task on the recordings. */
    private static JSONObject post(String url, JSONObject body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpClient.redirect(url)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Takes the token after it has been decoded from hex.
        connection.setRequestProperty("X-Token", token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The training screen: each text of the page read aloud and recorded, uploaded, the task submitted. */
    private void trainOnThePage(VoiceTrainActivity train) throws Exception {
        WebView view = train.findViewById(R.id.wv_train);
        await("training page loaded", () -> shadowOf(view).getLastLoadedUrl() != null);
        String address = shadowOf(view).getLastLoadedUrl();
        String html;
        // Only the part before '#' is fetched, since a fragment is never sent to a server.
        try (InputStream in = new URL(HttpClient.redirect(address.substring(0, address.indexOf('#')))).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> texts = new ArrayList<>();
        // The texts the user reads are the page's <p class="text"> paragraphs. The page has to
        // have three of them.
        for (Matcher m = Pattern.compile("<p class=\"text\">([^<]*)</p>").matcher(html); m.find(); ) {
            texts.add(m.group(1));
        }
        assertEquals(3, texts.size());

        Page page = new Page(view);
        page.call("getInitParam", new JSONObject().put("id", "init"));
        JSONObject init = page.awaitCall("notifyInitParam");
        // The token arrives hex-encoded. The request header gets it decoded, while uploadFile gets
        // it exactly as received.
        String token = fromHex(init.getString("token"));
        page.call("pageFinish", new JSONObject());
        JSONArray urls = new JSONArray();
        for (int i = 0; i < texts.size(); i++) {
            String id = "text" + i;
            // Each text follows the same order: begin recording, speak loudly, stop, then upload
            // the file the recording produced.
            during(Duration.ofSeconds(1));  // the user reads the next text over first
            page.call("startRecord", new JSONObject().put("id", id));
            page.awaitCall("notifyRecordBegin");
            loudness.set(8000);  // the user reads the text aloud
            during(Duration.ofSeconds(2));
            loudness.set(QUIET);
            page.call("stopRecord", new JSONObject().put("id", id));
            JSONObject recorded = page.awaitCall("notifyRecordEnd");
            page.call("uploadFile", new JSONObject().put("id", id).put("token", init.getString("token"))
                    .put("filePath", recorded.getString("filePath")).put("compressCode", ""));
            // The uploaded file's URL also arrives hex-encoded.
            urls.put(fromHex(page.awaitCall("notifyUploadSuccess").getString("fileUrl")));
        }
        JSONObject task = post(address.replaceFirst("^(https?://[^/]+).*", "$1") + "/api/train/submit",
                new JSONObject().put("third_user_id", init.getString("userId")).put("audio_urls", urls), token);
        // Any code but "000000" fails the test.
        assertEquals("000000", task.getJSONObject("base").getString("ret_code"));
        page.call("trainFinish", new JSONObject().put("id", "finish")
                .put("taskIds", new JSONArray().put(new JSONObject().put("taskId", task.getString("task_id")).put("type", 1))));
        // The training screen closes only once the task is stored.
        await("task saved, training screen closed", train::isFinishing);
    }

    /**
     * Set by trainedVoice. trainedVoiceOf and the device test read it from here.
     */
    private MainActivity main;

    /** A trained voice of the account: bought code used, trained, listed. */
    private ActivityController<VoiceManageActivity> trainedVoice(String phone) throws Exception {
        return trainedVoice(phone, "1216");
    }

    private ActivityController<VoiceManageActivity> trainedVoice(String phone, String product) throws Exception {
        main = flow.homeWithDevice(phone, product);
        // The code is bought before Voice training opens, so the list loads with it already there.
        buyVoiceCode(phone);
        ActivityController<VoiceManageActivity> screen = openVoices(main);
        VoiceManageActivity voices = screen.get();
        useTheCode(voices);
        click(voices.findViewById(R.id.tv_train_voice));
        VoiceTrainActivity train = flow.open(VoiceTrainActivity.class);
        trainOnThePage(train);
        // The system's part: the voice list comes back to the front and loads its list again.
        screen.pause().resume();
        await("trained voice listed", () -> shows(voices, voices.getString(R.string.trained_voice_hint)));
        return screen;
    }

    /** The voice row's options (tap on the row), then the option of the text. */
    private static void voiceOption(VoiceManageActivity voices, String option) {
        // Climbs from the hint's text view up to the row, the RecyclerView's direct child; tapping
        // the row opens its options. A voice with the hint has to be listed.
        View row = reveal(voices.getWindow().getDecorView(), voices.getString(R.string.trained_voice_hint));
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
        clickInDialog(option);
    }

    @Test
    public void aVoiceIsTrainedWithABoughtCode() throws Exception {
        VoiceManageActivity voices = trainedVoice("13827710001").get();
        assertEquals(1, ((RecyclerView) voices.findViewById(R.id.rv_voice)).getAdapter().getItemCount());
        // Once the code is used and the voice trained, the slot's train button is gone.
        assertNull(voices.findViewById(R.id.tv_train_voice));
        assertEquals(View.VISIBLE, voices.findViewById(R.id.cl_example).getVisibility());
    }

    /** Options → Rename: the voice is named by the role chosen; the list shows it. */
    private void nameVoice(ActivityController<VoiceManageActivity> screen, String role) throws Exception {
        VoiceManageActivity voices = screen.get();
        voiceOption(voices, voices.getString(R.string.rename));
        SelectRoleActivity roles = flow.open(SelectRoleActivity.class);
        await("roles listed", () -> shows(roles, role));
        clickText(roles, role);
        click(roles.findViewById(R.id.tv_confirm));
        await("name saved", roles::isFinishing);
        screen.pause().resume();
        // A renamed voice is listed as the name prefix followed by the role.
        await("named voice listed", () -> shows(voices, voices.getString(R.string.voice_name_prefix) + role));
    }

    /** The trained voice is named (as Mother) and then deleted. */
    @Test
    public void aTrainedVoiceIsRenamedAndDeleted() throws Exception {
        ActivityController<VoiceManageActivity> screen = trainedVoice("13827710002");
        VoiceManageActivity voices = screen.get();
        String mother = voices.getString(R.string.mother);
        nameVoice(screen, mother);
        String named = voices.getString(R.string.voice_name_prefix) + mother;

        voiceOption(voices, voices.getString(R.string.delete));
        clickInDialog(voices.getString(R.string.confirm));
        await("voice gone", () -> voices.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, voices.findViewById(R.id.rv_voice).getVisibility());
    }

    /** A voice's slot trains once: retraining it finds no training left, and the training screen stays closed. */
    @Test
    public void retrainingNeedsTrainingLeft() throws Exception {
        ActivityController<VoiceManageActivity> screen = trainedVoice("13827710003");
        VoiceManageActivity voices = screen.get();
        voiceOption(voices, voices.getString(R.string.retrain));
        // Real time passes for the training rights to be asked for and answered.
        during(Duration.ofSeconds(2));  // the training rights asked and answered
        // Drains every activity started so far; none of them may be the training screen.
        for (android.content.Intent next; (next = shadowOf(flow.app).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent() != null && VoiceTrainActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /**
     * The device's player (a robot that plays in a chosen voice, stand-in product 1217): while the
     * device plays a story that can be voiced, the trained voice (named Mother) is chosen, and the
     * device speaks in it.
     */
    @Test
    public void theDeviceSpeaksInTheTrainedVoice() throws Exception {
        ActivityController<VoiceManageActivity> screen = trainedVoice("13827710004", "1217");
        String mother = screen.get().getString(R.string.mother);
        nameVoice(screen, mother);
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        await("albums on Discover", () -> shows(main, "Moon Tales"));
        clickText(main, "Moon Tales");
        ObsaLinAlbumActivity album = flow.open(ObsaLinAlbumActivity.class);
        await("album loaded and the device online", () -> shows(album, "The Sleepy Moon")
                && AppManager.getInstance().getDeviceController().getDeviceState().isOnline());
        click(album.findViewById(R.id.tv_device_play_all));
        await("the device plays the story", () -> {
            // Polls the device's state on the server until it names c_moon_1.
            com.google.gson.JsonElement state = standin.DeviceFunctions.stateOf(flow.server, deviceId, "105");
            return state != null && "c_moon_1".equals(state.getAsJsonObject().get("id").getAsString());
        });

        await("the home's play bar knows the story", () ->
                AppManager.getInstance().getDeviceController().getDeviceState().getObsalinContent() != null);
        click(main.findViewById(R.id.play_view));
        DeviceMusicPlayersActivity players = flow.open(DeviceMusicPlayersActivity.class);
        // the window's layout pass, in which the pager makes its pages
        View pager = players.findViewById(R.id.view_pager);
        // The pager creates its pages only in a layout pass, so one is run here.
        AppFlow.layOut(pager);
        AppFlow.idle();
        View player = null;
        for (androidx.fragment.app.Fragment fragment : players.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceMusicDevicePlayerFragment) {
                player = fragment.getView();
            }
        }
        // An effectively final copy, for use in the lambdas below.
        View devicePlayer = player;
        await("the trained voice offered", () -> reveal(devicePlayer, mother) != null);
        // The role's text sits inside the clickable voice item, so its parent is what gets tapped.
        click((View) reveal(devicePlayer, mother).getParent());  // the voice's item
        await("the device speaks in it", () -> reveal(devicePlayer, mother).isSelected());
        // The selected voice is kept as the current voice in the app's voice controller.
        assertEquals(mother, AppManager.getInstance().getVoiceController().getCurrentVoice().getRole());
    }
}
