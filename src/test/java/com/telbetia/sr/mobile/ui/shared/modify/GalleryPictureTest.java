/*
 * Runs the head-image change from the account screen through the album choice, answering both
 * activities the app starts for a result. The gallery pick gets a PNG file in the cache directory,
 * and the crop gets a picture written to the output URI the app supplies. The test then waits for
 * the icon screen to finish, checks the account's new icon URL on the server, and waits for the
 * account screen to draw a bitmap whose centre pixel is blue. NATIVE graphics mode gives the
 * bitmaps real pixel data, so compress and getPixel work on actual colours.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.user.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** A picture from the phone's gallery, cropped through the phone's media store, as the account's head image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPictureTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        // Registers standin.PhoneMediaStore under the media store authority, so content URIs the
        // app gets from MediaStore resolve to a provider inside the test.
        Robolectric.setupContentProvider(standin.PhoneMediaStore.class, MediaStore.AUTHORITY);
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // The picture is a single solid colour, so scaling or cropping it keeps the centre pixel
        // blue.
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    /**
     * Mine → Account → the head image → choose from album → the gallery gives a picture → the crop
     * screen writes it where the app asked (a media store row named by its file): the picture is
     * uploaded and the account screen draws it.
     */
    @Test
    public void aHeadImageFromTheGalleryIsUploaded() throws Exception {
        clickText(flow.registerAndOpenHome("13830000381", "abc12345"), "Account");
        UserInfoActivity account = flow.open(UserInfoActivity.class);
        click(account.findViewById(R.id.iv_item_icon));
        ModifyIconActivity icons = flow.open(ModifyIconActivity.class);
        // The permission is granted before the album tap, so any check of it made on that tap
        // passes.
        shadowOf(flow.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(icons.findViewById(R.id.ll_choose_from_album));

        IntentForResult gallery = shadowOf(icons).getNextStartedActivityForResult();
        // The first result request must be a pick, which the test then answers itself.
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(flow.app.getCacheDir(), "lake.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery's answer carries a file URI to the PNG, as a picked image would.
        shadowOf(icons).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        IntentForResult crop = shadowOf(icons).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The app chooses where the crop must land and passes it in EXTRA_OUTPUT. The test writes
        // there through the content resolver, as the crop screen would.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = flow.app.getContentResolver().openOutputStream(output)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result carries no data; the picture exists only at the output URI.
        shadowOf(icons).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        await("uploaded", icons::isFinishing);
        String url = AppManager.getInstance().getUserController().getUserInfoCopy().getParentIconUrl();
        // The server address is quoted so that its dots and colon match literally. The rest must
        // be a name of word characters ending in .png, and the URL itself is the failure message.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(System.getProperty("sr.server")) + "/standin/parent_icon/\\w+\\.png"));
        // The account screen draws the picture it loads from there: the cropped one.
        await("new head image drawn", () -> {
            Drawable shown = ((ImageView) account.findViewById(R.id.iv_item_icon)).getDrawable();
            // A drawable that is not a BitmapDrawable counts as not yet drawn, so the wait goes
            // on.
            Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            return bitmap != null && bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.BLUE;
        });
    }
}
