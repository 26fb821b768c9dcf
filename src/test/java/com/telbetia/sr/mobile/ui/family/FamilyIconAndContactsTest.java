/*
 * Checks two ways of setting the family icon, from a built-in face or from an album picture that
 * is cropped and uploaded, and also finding a family through the phone's address book. Two
 * ContentProvider subclasses answer for the media store and the contacts provider, and are
 * registered with Robolectric.setupContentProvider under those authorities before the app uses
 * them. The gallery and crop screens never run. Their results are handed back with receiveResult
 * in the order the app starts them: the gallery first, then the crop.
 */
package com.telbetia.sr.mobile.ui.family;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyIconActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The family's icon, and finding a family through the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class FamilyIconAndContactsTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** Mine → the family card → group icon → the second built-in face: the family has that icon. */
    @Test
    public void familyIconIsChanged() throws Exception {
        MainActivity main = FamilyTest.tab(flow.homeWithDevice("13828600011", "1228"), "Mine");
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        await("family card", () -> main.findViewById(R.id.layout_current_account) != null
                && main.findViewById(R.id.layout_current_account).isShown());
        click(main.findViewById(R.id.layout_current_account));
        FamilyInfoActivity info = flow.open(FamilyInfoActivity.class);
        clickText(info, info.getString(R.string.group_icon, "Family"));
        ModifyIconActivity icons = flow.open(ModifyIconActivity.class);
        RecyclerView faces = icons.findViewById(R.id.rv_icon_list);
        // At least two faces must be bound, because the tap goes to the child at index 1.
        await("faces shown", () -> faces.getChildCount() > 1);
        click(faces.getChildAt(1));
        await("icon saved", icons::isFinishing);
        // A built-in face is sent as its type (1, system) and index (from 1).
        assertEquals("icon://1/2", flow.server.family(familyId).get("family_icon_url").getAsString());
        // The app's family keeps the same icon text as its group id.
        assertEquals("icon://1/2", AppManager.getInstance().getFamilyController().findFamilyById(familyId).getGroupId());
    }

    /** The phone's media store (the system's provider): pictures added to it are kept as files. */
    public static class MediaStoreFiles extends ContentProvider {
        /**
         * Maps each inserted item's Uri text to the cache file holding its bytes, for as long as
         * this provider instance lives.
         */
        private final java.util.Map<String, java.io.File> files = new java.util.HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers an empty cursor with only the _ID column, so any lookup of existing images
            // finds nothing.
            return new MatrixCursor(new String[]{android.provider.MediaStore.Images.Media._ID});
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The item id is the count before this insert plus one: the first insert gives uri/1
            // and media_1, the second uri/2 and media_2; size is read again before put, so both
            // use the same number.
            Uri item = Uri.withAppendedPath(uri, String.valueOf(files.size() + 1));
            files.put(item.toString(), new java.io.File(getContext().getCacheDir(), "media_" + (files.size() + 1)));
            return item;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Any mode containing "w" opens the file read-write and truncated, so a new write
            // replaces the old bytes; every other mode opens it read-only.
            return android.os.ParcelFileDescriptor.open(files.get(uri.toString()),
                    android.os.ParcelFileDescriptor.parseMode(mode.contains("w") ? "rwt" : "r"));
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A picture as the phone would hold it. */
    private static android.graphics.Bitmap picture(int color) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Mine → the family card → group icon → choose from album → the gallery gives a picture → the
     * crop screen gives it cropped: the picture is uploaded, and the family's icon is the stored file.
     */
    @Test
    public void familyIconIsAPictureFromTheAlbum() throws Exception {
        // Registered before the app starts, so the crop output Uri that the app asks for resolves
        // to MediaStoreFiles.
        Robolectric.setupContentProvider(MediaStoreFiles.class, android.provider.MediaStore.AUTHORITY);
        MainActivity main = FamilyTest.tab(flow.homeWithDevice("13828600014", "1228"), "Mine");
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        await("family card", () -> main.findViewById(R.id.layout_current_account) != null
                && main.findViewById(R.id.layout_current_account).isShown());
        click(main.findViewById(R.id.layout_current_account));
        FamilyInfoActivity info = flow.open(FamilyInfoActivity.class);
        clickText(info, info.getString(R.string.group_icon, "Family"));
        ModifyIconActivity icons = flow.open(ModifyIconActivity.class);
        shadowOf(flow.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(icons.findViewById(R.id.ll_choose_from_album));

        // The gallery answers with the picked picture.
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(icons).getNextStartedActivityForResult();
        // The first activity started for a result after the album tap must be the picker, with
        // ACTION_PICK.
        assertEquals(android.content.Intent.ACTION_PICK, gallery.intent.getAction());
        java.io.File picked = new java.io.File(flow.app.getCacheDir(), "garden.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            picture(android.graphics.Color.GREEN).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick's result carries a file Uri to the green PNG written just above.
        shadowOf(icons).receiveResult(gallery.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(Uri.fromFile(picked)));

        // The crop screen writes the cropped picture where the app asked, and answers OK.
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(icons).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The app names where the crop must go with EXTRA_OUTPUT; writing to that Uri through the
        // content resolver reaches MediaStoreFiles.openFile in write mode.
        Uri output = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = flow.app.getContentResolver().openOutputStream(output)) {
            picture(android.graphics.Color.GREEN).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The OK result carries an empty Intent, so the picture reaches the app only through the
        // output Uri written above.
        shadowOf(icons).receiveResult(crop.intent, android.app.Activity.RESULT_OK, new android.content.Intent());

        await("icon saved", icons::isFinishing);
        String url = flow.server.family(familyId).get("family_icon_url").getAsString();
        // The server's icon URL must start with its files path, and the app's family must keep the
        // same URL as its group id.
        org.junit.Assert.assertTrue(url, url.startsWith("https://files.sr.example/standin/files/"));
        assertEquals(url, AppManager.getInstance().getFamilyController().findFamilyById(familyId).getGroupId());
        // The stand-in serves the stored icon: the cropped picture, sent as a PNG.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("sr.server") + "/"
                + url.substring(url.indexOf("standin/files/"))).openConnection();
        // The request goes to the server named by the sr.server property, using the stored URL's
        // path from its files segment on.
        try (java.io.InputStream in = connection.getInputStream()) {
            byte[] stored = in.readAllBytes();
            // A PNG file starts with one signature byte followed by the letters P, N and G, so
            // bytes 1 to 3 show the upload was kept as a PNG.
            org.junit.Assert.assertTrue(stored.length > 8 && stored[1] == 'P' && stored[2] == 'N' && stored[3] == 'G');
        }
    }

    /** The phone's address book (the system's contacts provider): names and numbers. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static, so a test can fill the rows before the provider is created; each row is a
         * display name followed by a number.
         */
        static String[][] entries = {};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query answers all entries under the name and number columns, whatever its
            // projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] entry : entries) {
                cursor.addRow(entry);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * A parent whose address book holds the creator (written with a country code), a mobile that
     * has no account and a landline: Groups → + → join family → contacts → only the contact who
     * uses the app is listed → tap it → the family found by that phone.
     */
    @Test
    public void familyIsFoundThroughAContact() throws Exception {
        FamilyTest.tab(flow.homeWithDevice("13828600012", "1228"), "Groups");
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        String familyName = flow.server.family(familyId).get("family_nickname").getAsString();
        flow.restartApp();
        // Set after the creator's family is read and before the second account opens, so the app
        // finds these three contacts when it loads the list.
        PhoneContacts.entries = new String[][]{{"Grandpa", "+86 138-2860-0012"}, {"Plumber", "139 0000 0000"},
                {"Office", "010-6543-2100"}};
        // Registered under the contacts authority, with READ_CONTACTS granted on the next line,
        // before the second account's home is opened.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(flow.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = FamilyTest.tab(flow.homeWithDevice("13828600013", "1228"), "Groups");
        FamilyTest.openGroupsMenu(main);
        clickInDialog(main.getString(R.string.join_family, "Family"));
        FamilySearchActivity search = flow.open(FamilySearchActivity.class);
        click(search.findViewById(R.id.ll_contacts));
        FamilyContactsActivity contacts = flow.open(FamilyContactsActivity.class);
        await("contact listed", () -> reveal(contacts.getWindow().getDecorView(), "Grandpa") != null);
        // Of the three contacts only the creator's number has an account, so the adapter holds one
        // row and the hint is formatted with 1.
        assertEquals(1, ((RecyclerView) contacts.findViewById(R.id.rv_contacts_content)).getAdapter().getItemCount());
        assertEquals(contacts.getString(R.string.some_contacts_use_obsalin, 1),
                ((android.widget.TextView) contacts.findViewById(R.id.tv_hint)).getText().toString());
        clickText(contacts, "Grandpa");
        AppFlow.returnResult(contacts, search);
        // Tapping the contact fills the search with the stored number stripped of its country
        // code, spaces and dashes, which leaves the creator's eleven-digit phone.
        assertEquals("13828600012", ((android.widget.EditText) search.findViewById(R.id.et_search)).getText().toString());
        // The search then runs without the toolbar button being tapped, and lists the creator's
        // family by name.
        await("family found", () -> reveal(search.getWindow().getDecorView(), familyName) != null);
    }
}
