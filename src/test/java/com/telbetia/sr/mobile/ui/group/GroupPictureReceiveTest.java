/*
 * Checks that a picture one parent sends in a two-parent family's group reaches the other parent.
 * The creator answers the gallery intent with a 40×30 PNG. The test then polls the server's
 * message list until the one message is stored. Finally it restarts as the second parent and waits
 * for the chat's image row to load a bitmap. A fresh flow is made before each test and closed
 * after it.
 */
package com.telbetia.sr.mobile.ui.group;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A picture in the family's group that the other member receives. */
@RunWith(RobolectricTestRunner.class)
public class GroupPictureReceiveTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /**
     * GETs sr.server plus the path and returns the whole body; an error status makes
     * getInputStream throw, which messagesOnceThere treats as not there yet.
     */
    private byte[] read(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("sr.server") + "/" + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * A picture wider than tall, 40×30, so its height over width is 30/40 = 0.75, the ratio
     * checked on the receiving side.
     */
    private static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The group's messages as the stand-in holds them, once there are that many. */
    private JsonArray messagesOnceThere(String parentId, String groupId, int count) throws Exception {
        // A one-slot array, so the lambda can hand the last list it read back to the caller.
        JsonArray[] messages = new JsonArray[1];
        await(count + " messages in the group", () -> {
            try {
                JsonObject answer = JsonParser.parseString(new String(read("message/get_msg_list?parent_or_child_id="
                        + parentId + "&msg_group_id=" + groupId + "&msg_id_start=-2&msg_count=-15"), "UTF-8")).getAsJsonObject();
                messages[0] = answer.getAsJsonArray("msg_info_list");
                // Only an exact count ends the wait; a list with more messages keeps it polling,
                // and so does a failed read or parse.
                return messages[0] != null && messages[0].size() == count;
            } catch (Exception e) {
                return false;
            }
        });
        return messages[0];
    }

    /** The screen's image rows' pictures, once one of them is loaded. */
    private static Bitmap shownPicture(GroupChatActivity chat) throws Exception {
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        Bitmap[] shown = new Bitmap[1];
        // list.findViewById takes the first image row found. The poll stops only once its drawable
        // is a bitmap wider than tall, like the 40×30 one sent, and any other drawable keeps it
        // waiting.
        await("picture shown", () -> {
            ImageView image = list.findViewById(R.id.iv_item_image_message);
            Drawable drawable = image == null ? null : image.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                shown[0] = ((BitmapDrawable) drawable).getBitmap();
                return shown[0].getWidth() > shown[0].getHeight();
            }
            return false;
        });
        return shown[0];
    }

    /**
     * The gallery's picture the creator sends: the other parent opens the group on its phone, and
     * the image row loads the picture from the file store.
     */
    @Test
    public void pictureReachesTheOtherMember() throws Exception {
        GroupMembers.Family family = GroupMembers.familyOfTwo(flow, "13828720011", "13828720012");
        GroupChatActivity chat = GroupMembers.openChat(flow, family.creatorHome, family.name);
        shadowOf(flow.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(chat.findViewById(R.id.iv_more));
        click(chat.findViewById(R.id.ll_choose_photo));
        // Started-for-result intents come out one at a time. The loop drops those that are not
        // ACTION_PICK and ends on null when none is left, which the assertion below reports.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        while (picker != null && !Intent.ACTION_PICK.equals(picker.intent.getAction())) {
            picker = shadowOf(chat).getNextStartedActivityForResult();
        }
        assertNotNull("gallery opened", picker);
        // The picked picture is written as a PNG into the app's files dir and handed back as the
        // result's data URI, in the form a gallery answer takes.
        File file = new File(flow.app.getFilesDir(), "garden.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The creator's parent id is read now, before restartApp and the second parent's sign-in.
        String creatorId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        // Waiting for the one stored message makes sure the send finished before the app restarts;
        // the group id is "MG" plus the family id without its first character.
        messagesOnceThere(creatorId, "MG" + family.id.substring(1), 1);

        flow.restartApp();
        // This phone is the memberPhone given to familyOfTwo above and must match it.
        MainActivity other = GroupMembers.tab(flow.signInAndOpenHome("13828720012", GroupMembers.PASSWORD), "Groups");
        GroupChatActivity otherChat = GroupMembers.openChat(flow, other, family.name);
        // The picture loaded from the store: 4:3, as sent.
        Bitmap shown = shownPicture(otherChat);
        // Whatever size the row loads, its height over width must be 0.75 ± 0.05. For example,
        // 400×300 gives 0.75, while a square 300×300 gives 1.0 and fails with the message
        // "300x300".
        assertEquals(shown.getWidth() + "x" + shown.getHeight(), 0.75, shown.getHeight() / (double) shown.getWidth(), 0.05);
        // Exactly one row: the received image and nothing else.
        assertEquals(1, ((RecyclerView) otherChat.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
