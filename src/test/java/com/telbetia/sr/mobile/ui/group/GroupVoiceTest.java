/*
 * Drives the chat's press-to-talk button with words given to AppFlow.speak and checks what reaches
 * the server and the other parent. The first test records in a two-parent family and polls the
 * server for a voice message. It then restarts as the second parent with a MediaPlayService bound
 * through the application's shadow. It taps the voice row and reads the played file from the
 * player's local broadcasts. The second test shows that a too-short press and a press dragged off
 * the button both leave the group empty. Setup grants recording and gives media sources a fixed
 * duration; teardown clears the audio record source.
 */
package com.telbetia.sr.mobile.ui.group;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.idle;
import static com.telbetia.sr.mobile.AppFlow.speak;
import static com.telbetia.sr.mobile.AppFlow.touch;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** A voice message: held and said in the family's group, heard by the other member. */
@RunWith(RobolectricTestRunner.class)
public class GroupVoiceTest {
    private AppFlow flow;
    /** What the phone's player reported: "STATE path". */
    private final List<String> phonePlays = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        shadowOf(flow.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every data source gets a 1000 ms duration and no preparation delay, so the shadow player
        // can prepare and start any path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stop() throws Exception {
        // ShadowAudioRecord's source is static, so it is cleared before the next test begins.
        ShadowAudioRecord.clearSource();
        flow.close();
    }

    private byte[] read(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("sr.server") + "/" + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void heldVoiceReachesTheOtherMemberAndPlays() throws Exception {
        GroupMembers.Family family = GroupMembers.familyOfTwo(flow, "13828720001", "13828720002");
        GroupChatActivity chat = GroupMembers.openChat(flow, family.creatorHome, family.name);

        // The voice input ("press and speak"), held for over a second while the parent speaks, then let go.
        View record = chat.findViewById(R.id.btn_record);
        // The record button is visible from the start, so no switch to voice input is needed.
        assertEquals(View.VISIBLE, record.getVisibility());
        AtomicInteger afterWords = speak("Home by seven");
        long pressed = System.currentTimeMillis();
        touch(record, MotionEvent.ACTION_DOWN);
        // Waits until the counter that speak returned passes 1 before timing the rest of the hold.
        await("words spoken", () -> afterWords.get() > 1);
        // Tops the hold up to 1.5 s of real time since the press: if the words took 400 ms, it
        // sleeps 1100 ms; if they took over 1.5 s, Math.max makes it 0.
        Thread.sleep(Math.max(0, 1500 - (System.currentTimeMillis() - pressed)));
        // The main looper's clock moves 1.5 s too, so tasks the screen posted with delays during
        // the hold run before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        touch(record, MotionEvent.ACTION_UP);

        // Sent: the group keeps a voice message (3004) with the words and the kept audio's address.
        String creatorId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        String groupId = "MG" + family.id.substring(1);
        JsonArray[] messages = new JsonArray[1];
        await("voice message sent", () -> {
            try {
                JsonObject answer = JsonParser.parseString(new String(read("message/get_msg_list?parent_or_child_id="
                        + creatorId + "&msg_group_id=" + groupId + "&msg_id_start=-2&msg_count=-15"), "UTF-8")).getAsJsonObject();
                messages[0] = answer.getAsJsonArray("msg_info_list");
                // Exactly one stored message ends the wait; a read failure counts as not yet.
                return messages[0] != null && messages[0].size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        JsonObject message = messages[0].get(0).getAsJsonObject();
        assertEquals("3004", message.get("msg_type").getAsString());
        // msg_content is itself a JSON string, parsed a second time to reach its text field.
        JsonObject content = JsonParser.parseString(message.get("msg_content").getAsString()).getAsJsonObject();
        assertEquals("Home by seven", content.get("text").getAsString());
        // The sender's own list must show the row by its words before the app restarts.
        await("own voice row", () -> reveal(chat.findViewById(R.id.recycler_view), "Home by seven") != null);

        // The other parent opens the group on its phone: the voice row, played when tapped.
        flow.restartApp();
        // The service is created through Robolectric and its binder registered on the
        // application's shadow, so a bindService for MediaPlayService gets this instance; this is
        // set up before the member's chat opens.
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        shadowOf(flow.app).setComponentNameAndServiceForBindService(new ComponentName(flow.app, MediaPlayService.class),
                service.onBind(new Intent(flow.app, MediaPlayService.class)));
        MainActivity other = GroupMembers.tab(flow.signInAndOpenHome("13828720002", GroupMembers.PASSWORD), "Groups");
        GroupChatActivity otherChat = GroupMembers.openChat(flow, other, family.name);
        // Records each media-player broadcast as the state's string plus the path, such as
        // "Started /x/y.wav"; it is registered before the tap so the start is not missed.
        LocalBroadcastManager.getInstance(flow.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                phonePlays.add(intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE") + " "
                        + intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH"));
            }
        }, new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER"));
        View[] row = new View[1];
        // Assigning inside the condition keeps the revealed view once it appears.
        await("voice row shown", () -> (row[0] = reveal(otherChat.findViewById(R.id.recycler_view), "Home by seven")) != null);
        View bubble = row[0];
        // Climbs from the text to its bubble, the ancestor with id tv_item_message, which is what
        // gets clicked.
        while (bubble.getId() != R.id.tv_item_message) {
            bubble = (View) bubble.getParent();
        }
        View item = bubble;
        // Climbs on to the recycler's direct child, the row, so the voice icon is looked up in
        // this row only.
        while (item.getParent() != otherChat.findViewById(R.id.recycler_view)) {
            item = (View) item.getParent();
        }
        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_item_voice).getVisibility());
        click(bubble);
        // Only a Started state with a .wav path ends the wait; phonePlays is copy-on-write, so
        // this stream can iterate while the receiver adds.
        await("voice played", () -> phonePlays.stream().anyMatch(p -> p.startsWith("Started ") && p.endsWith(".wav")));
        // The played file is the downloaded audio, decoded: as long as what was said (16 kHz, 16 bit).
        String played = phonePlays.stream().filter(p -> p.startsWith("Started ")).findFirst().get().substring(8);
        // substring(8) drops "Started ". The length becomes whole seconds by removing the 44-byte
        // WAV header and dividing by 32000 bytes a second (16000 samples of 2 bytes, one channel).
        // A 48044-byte file gives (48044 - 44) / 32000 = 1.
        long seconds = (new File(played).length() - 44) / 32000;
        assertTrue("played " + seconds + " s", seconds >= 1);
    }

    /**
     * What is not sent: a press shorter than 0.6 s ("too short"), and a held press dragged off the
     * button before letting go (cancelled).
     */
    @Test
    public void shortOrCancelledRecordingIsNotSent() throws Exception {
        // A single-parent account with a device is enough here; the family comes from the device's
        // binding.
        MainActivity main = GroupMembers.tab(flow.homeWithDevice("13828720041", "1228"), "Groups");
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        String familyName = flow.server.family(familyId).get("family_nickname").getAsString();
        GroupChatActivity chat = GroupMembers.openChat(flow, main, familyName);
        View record = chat.findViewById(R.id.btn_record);

        speak("Too quick");
        // Down and up with no wait between them is the press shorter than 0.6 s.
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);
        // The dialog is taken once, right after the short press, and read again during the dragged
        // press, so the test expects the screen to reuse one dialog.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        await("too short shown", () -> dialog.isShowing() && chat.getString(R.string.record_too_short).equals(
                ((android.widget.TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString()));

        AtomicInteger afterWords = speak("Never mind");
        long pressed = System.currentTimeMillis();
        touch(record, MotionEvent.ACTION_DOWN);
        await("words spoken", () -> afterWords.get() > 1);
        Thread.sleep(Math.max(0, 1500 - (System.currentTimeMillis() - pressed)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // A move to x 1, y -500, far above the button, is the drag off it; the dialog's title must
        // then read release_to_cancel.
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, -500, 0));
        idle();
        assertEquals(chat.getString(R.string.btn_release_to_cancel),
                ((android.widget.TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        touch(record, MotionEvent.ACTION_UP);
        // The looper runs 2 s past the release, so any delayed send would have reached the server
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        String parentId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        // A single read, not a poll: after the idle the list must already be empty.
        JsonObject answer = JsonParser.parseString(new String(read("message/get_msg_list?parent_or_child_id="
                + parentId + "&msg_group_id=MG" + familyId.substring(1) + "&msg_id_start=-2&msg_count=-15"), "UTF-8")).getAsJsonObject();
        assertEquals(0, answer.getAsJsonArray("msg_info_list").size());
        // The chat lists no row either, for neither the short press nor the cancelled one.
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
