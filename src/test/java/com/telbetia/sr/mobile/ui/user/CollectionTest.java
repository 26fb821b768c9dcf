/*
 * Tests the music and album collection screens that are reached from the device page. The user
 * controller's own requests both seed the server and check it afterwards. Each test collects items
 * directly through the controller and waits for its BaseApiRequest to finish with no retry. It
 * then opens My collection, deletes one item through an edit screen and its confirm dialog, and
 * checks what remains. homeWithDevice runs first, so that the controller calls and the device page
 * have a signed-in home to work from.
 */
package com.telbetia.sr.mobile.ui.user;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.messageOf;
import static org.junit.Assert.assertEquals;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The device page's Mine items: the music collection. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    /**
     * A fresh AppFlow for each test, created in start and closed in stop.
     */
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
     * Two songs collected (as the player's collect button sends them), then Mine → My collection
     * lists them; multi-select → one song → Delete → confirm removes it from the collection.
     */
    @Test
    public void theCollectionListsAndDeletesSongs() throws Exception {
        MainActivity main = flow.homeWithDevice("13830000201", "1201");
        // The songs are built as the player's collect button sends them; later only their names
        // are checked.
        ArrayList<MediaItem2> songs = new ArrayList<>();
        songs.add(new MediaItem2("Song A", "https://media.example/a.mp3", 1, "res-a"));
        songs.add(new MediaItem2("Song B", "https://media.example/b.mp3", 1, "res-b"));
        BaseApiRequest collect = new BaseApiRequest();
        AppManager.getInstance().getUserController().requestAddMusicCollection(collect, songs);
        await("collected", collect::isFinished);
        // The add request must end with retryCount 0 before any screen is touched.
        assertEquals(0, collect.retryCount);

        // The device page may still be loading, so the test polls until reveal finds the My
        // collection entry.
        await("device page", () -> AppFlow.reveal(main.getWindow().getDecorView(), "My collection") != null);
        clickText(main, "My collection");
        UserMusicCollectionActivity collection = flow.open(UserMusicCollectionActivity.class);
        // Song B, the second song, showing up is taken as the list having loaded.
        await("listed", () -> AppFlow.reveal(collection.getWindow().getDecorView(), "Song B") != null);

        // The multi-select button opens a separate edit screen that lists the same songs.
        click(collection.findViewById(R.id.iv_single_multi_select));
        UserMusicCollectionEditSingleActivity edit = flow.open(UserMusicCollectionEditSingleActivity.class);
        // Tapping Song A selects it, and Delete then asks for confirmation in a dialog.
        clickText(edit, "Song A");
        clickText(edit, edit.getString(R.string.delete));
        clickInDialog(edit.getString(R.string.confirm));
        await("deleted", () -> messageOf(ShadowDialog.getLatestDialog()).equals(edit.getString(R.string.delete_success)));

        // The service's collection now holds Song B only.
        BaseApiRequest sync = new BaseApiRequest();
        // The list is read back from the server into the request's extras under collection_list,
        // so the check does not rely on the screen's own state.
        AppManager.getInstance().getUserController().syncUserCollectionList(sync);
        await("synced", sync::isFinished);
        // The extras value is cast without a check; a missing key gives null and fails at size().
        ArrayList<MediaItem2> held = (ArrayList<MediaItem2>) sync.extras.get("collection_list");
        assertEquals(1, held.size());
        assertEquals("Song B", held.get(0).getName());
    }

    /** An album collected, then My collection → Album lists it; the list button → the album → Delete removes it. */
    @Test
    public void theAlbumCollectionListsAndDeletesAnAlbum() throws Exception {
        MainActivity main = flow.homeWithDevice("13830000202", "1201");
        // This flow needs only an id and a name on the album.
        com.telbetia.sr.mobile.controller.user.Album album = new com.telbetia.sr.mobile.controller.user.Album();
        album.setAlbumId("album-x");
        album.setAlbumName("Album X");
        BaseApiRequest collect = new BaseApiRequest();
        AppManager.getInstance().getUserController().addAlbumCollection(collect, album);
        await("collected", collect::isFinished);
        assertEquals(0, collect.retryCount);

        await("device page", () -> AppFlow.reveal(main.getWindow().getDecorView(), "My collection") != null);
        clickText(main, "My collection");
        UserMusicCollectionActivity collection = flow.open(UserMusicCollectionActivity.class);
        // The "Album" tab.
        ((com.google.android.material.tabs.TabLayout) collection.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // idle runs the tab switch and the page's loading on the main looper before the list is
        // searched.
        AppFlow.idle();
        await("listed", () -> AppFlow.reveal(collection.getWindow().getDecorView(), "Album X") != null);

        // On the Album tab, this toolbar button opens the album edit screen.
        click(collection.findViewById(R.id.iv_toolbar_right_square_1));
        UserMusicCollectionEditAlbumActivity edit = flow.open(UserMusicCollectionEditAlbumActivity.class);
        await("edit list", () -> AppFlow.reveal(edit.getWindow().getDecorView(), "Album X") != null);
        clickText(edit, "Album X");
        clickText(edit, edit.getString(R.string.delete));
        clickInDialog(edit.getString(R.string.confirm));
        await("deleted", () -> messageOf(ShadowDialog.getLatestDialog()).equals(edit.getString(R.string.delete_success)));
        // The controller's local album list must be empty right after the delete, with no extra
        // sync.
        assertEquals(0, AppManager.getInstance().getUserController().getCollectedAlbums().size());
    }
}
