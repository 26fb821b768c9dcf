/*
 * Sends a gallery picture in the device family's group and checks both the server and the sender's
 * chat. It reaches the chat the same way GroupMembers.tab and openChat do, then answers the
 * gallery intent with a 40×30 blue PNG. It polls the server's message list for a single message
 * and checks its type. It checks that the file its URL names starts as a JPEG, then waits for an
 * image row in the sender's own chat. Only one parent takes part.
 */
package com.telbetia.sr.mobile.ui.group;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A picture from the phone's gallery sent in the family's group. */
@RunWith(RobolectricTestRunner.class)
public class GroupPictureTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** GETs a path of the stand-in (what it holds), as bytes. */
    private byte[] read(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("sr.server") + "/" + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Groups → the family → more → choose photo → the gallery gives a picture: the picture is
     * uploaded to the file store and sent as an image message of the group.
     */
    @Test
    public void pictureIsSentToTheGroup() throws Exception {
        MainActivity main = flow.homeWithDevice("13828600041", "1228");
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The Groups tab is tapped only once the main pager holds its four pages.
        await("study robot tabs", () -> pager.getAdapter().getCount() == 4);
        clickText(main, "Groups");
        // The family used is the one this sign-in's device is bound to; its nickname from the
        // server is the row tapped in the Groups list.
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        String familyName = flow.server.family(familyId).get("family_nickname").getAsString();
        await("family listed", () -> reveal(main.findViewById(R.id.rv_group), familyName) != null);
        clickText(main.findViewById(R.id.rv_group), familyName);
        GroupChatActivity chat = flow.open(GroupChatActivity.class);
        shadowOf(flow.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(chat.findViewById(R.id.iv_more));
        click(chat.findViewById(R.id.ll_choose_photo));

        // The gallery (the system's picker) answers with the picture the user picks.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        // (The list holds every screen started so far; the gallery is the last.)
        while (picker != null && !Intent.ACTION_PICK.equals(picker.intent.getAction())) {
            picker = shadowOf(chat).getNextStartedActivityForResult();
        }
        assertNotNull("gallery opened", picker);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // A 40×30 solid picture saved as PNG; the check at the end expects the stored file in
        // another format.
        File picture = new File(flow.app.getFilesDir(), "beach.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The sender's parent id and the group id ("MG" plus the family id after its first
        // character) are the keys of the list query.
        String parentId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        String groupId = "MG" + familyId.substring(1);
        JsonArray[] messages = new JsonArray[1];
        // Polls because the send runs after the result is delivered; a read error, a missing list
        // or a different size all mean try again.
        await("image message sent", () -> {
            try {
                JsonObject answer = JsonParser.parseString(new String(read("message/get_msg_list?parent_or_child_id="
                        + parentId + "&msg_group_id=" + groupId + "&msg_id_start=-2&msg_count=-15"), "UTF-8")).getAsJsonObject();
                messages[0] = answer.getAsJsonArray("msg_info_list");
                return messages[0] != null && messages[0].size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        // The single message in the list is the one just sent.
        JsonObject message = messages[0].get(0).getAsJsonObject();
        // msg_type arrives as a string and must be "2004".
        assertEquals("2004", message.get("msg_type").getAsString());
        // The content names the picture's URL (and a text for older apps).
        String url = JsonParser.parseString(message.get("msg_content").getAsString()).getAsJsonObject().get("url").getAsString();
        // The stored file is the picture, sent as a JPEG.
        byte[] stored = read(url.substring(url.indexOf("standin/files/")));
        // The url is cut to start at its files segment so read can prefix sr.server; without that
        // segment indexOf gives -1 and substring throws. JPEG data begins with the bytes FF D8,
        // and Java bytes are signed (0xff reads as -1), so each byte is masked with 0xff before
        // the compare.
        assertTrue(stored.length > 2 && (stored[0] & 0xff) == 0xff && (stored[1] & 0xff) == 0xd8);
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // The sender's own chat must also show an image row.
        await("image shown", () -> list.findViewById(R.id.iv_item_image_message) != null);
    }
}
