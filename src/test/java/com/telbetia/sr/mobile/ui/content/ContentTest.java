/*
 * Walks a user with a bound robot through the Discover and picture-book tabs, against the catalog
 * that flow.server serves. It covers listing, album screens, collecting, playback on the phone or
 * on the device, search, reporting, subtitles and the picture-book preview. shows and dialogShows
 * look for text anywhere under a window through AppFlow.reveal. homeFragment picks a tab's
 * fragment out of MainActivity's fragment manager. Tests that play on the phone first bind a
 * MediaPlayService built by Robolectric, so the app's bindService connects to it, and give every
 * source a 1000 ms duration. Tests that turn the screen build the activity from its started intent
 * so that they can recreate it.
 */
package com.telbetia.sr.mobile.ui.content;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.player.PlayerController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinRecommendToDeviceActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinSubtitleActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.WeeklyUpdateDetailActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.MyBookshelfActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookPreviewActivity;
import com.telbetia.sr.mobile.ui.content.ContentReportedActivity;
import com.telbetia.sr.mobile.ui.content.search.ContentSearchActivity;
import com.telbetia.sr.mobile.ui.content.search.PictureBookSearchActivity;
import com.telbetia.sr.mobile.ui.home.DiscoveryFragment;
import com.telbetia.sr.mobile.ui.home.ReadPictureBookFragment;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.user.UserMusicCollectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Content from the Discover and picture-book tabs of a reading robot (stand-in product 1216), whose
 * catalog the stand-in serves (stubs/standin/content/catalog.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * Created anew before each test and closed after it.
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

    private static boolean shows(Activity activity, String text) {
        // True when the text appears anywhere under the activity's decor view.
        return reveal(activity.getWindow().getDecorView(), text) != null;
    }

    /** Discover lists the catalog's columns and albums; an album opens with its singles. */
    @Test
    public void discoverListsTheCatalogAndAnAlbumOpensWithItsSingles() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000001", "1216");
        await("columns on Discover", () -> shows(main, "Bedtime stories") && shows(main, "Moon Tales"));
        clickText(main, "Moon Tales");
        ObsaLinAlbumActivity album = flow.open(ObsaLinAlbumActivity.class);
        await("album's singles", () -> shows(album, "The Sleepy Moon"));
        // The author line is built from the same author_is format string the app uses, so it
        // matches whatever that string resource says.
        assertNotNull(AppFlow.findText(album.getWindow().getDecorView(), album.getString(R.string.author_is, "Stand-in Studio")));
    }

    /** Collecting an album lists it in Mine → My collection; collecting again removes it. */
    @Test
    public void aCollectedAlbumIsListedAndCanBeRemoved() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000002", "1216");
        await("albums on Discover", () -> shows(main, "Moon Tales"));
        clickText(main, "Moon Tales");
        ObsaLinAlbumActivity album = flow.open(ObsaLinAlbumActivity.class);
        await("album loaded", () -> shows(album, "The Sleepy Moon"));
        // The same view toggles both ways, so it is kept and tapped again once the collection has
        // been checked.
        View collect = album.findViewById(R.id.tv_collect);
        click(collect);
        await("collected", () -> shows(album, album.getString(R.string.already_in_collection)));

        // MainActivity is still alive under the album, so the Mine tab's entry is tapped on main.
        clickText(main, "My collection");
        UserMusicCollectionActivity collection = flow.open(UserMusicCollectionActivity.class);
        clickText(collection, collection.getString(R.string.album));
        await("collection lists the album", () -> shows(collection, "Moon Tales"));

        click(collect);
        // The removal is checked in the user controller under the album id "al_moon", then on the
        // button text.
        await("removed", () -> !AppManager.getInstance().getUserController().hasCollectedAlbum("al_moon"));
        assertEquals(album.getString(R.string.collect_album), ((android.widget.TextView) collect).getText().toString());
    }

    /**
     * Album → Play all on a product that plays on the phone → App play: the phone's player takes
     * the single, fetches its address from the stand-in and plays it.
     */
    @Test
    public void playAllPlaysTheAlbumOnThePhone() throws Exception {
        // Every source reports 1000 ms, so the player has a duration to report once it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The host's part: the player service the app binds to runs as Android would run it.
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        shadowOf(flow.app).setComponentNameAndServiceForBindService(new ComponentName(flow.app, MediaPlayService.class),
                service.onBind(new Intent(flow.app, MediaPlayService.class)));
        MainActivity main = flow.homeWithDevice("13827000005", "1216");
        await("albums on Discover", () -> shows(main, "Moon Tales"));
        clickText(main, "Moon Tales");
        ObsaLinAlbumActivity album = flow.open(ObsaLinAlbumActivity.class);
        await("album loaded", () -> shows(album, "The Sleepy Moon"));
        click(album.findViewById(R.id.tv_device_play_all));
        // The app_play choice sends playback to the phone instead of the robot.
        clickInDialog(album.getString(R.string.app_play));
        PlayerController player = AppManager.getInstance().getPlayerController();
        await("playing on the phone", () -> player.isPlaying());
        assertEquals("c_moon_1", player.getCurrentMusic().getResId());
        // Only the path is checked, since the host part of the URL comes from flow.server.
        assertTrue(player.getCurrentMusic().getUrl().endsWith("/standin/content_files/silence.wav"));
    }

    /** The phone's play list, opened from the album's play bar, still lists the phone's singles after the screen turns. */
    @Test
    public void thePhonesPlayListStaysAfterTurningTheScreen() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        shadowOf(flow.app).setComponentNameAndServiceForBindService(new ComponentName(flow.app, MediaPlayService.class),
                service.onBind(new Intent(flow.app, MediaPlayService.class)));
        MainActivity main = flow.homeWithDevice("13827000061", "1216");
        await("albums on Discover", () -> shows(main, "Moon Tales"));
        clickText(main, "Moon Tales");
        org.robolectric.android.controller.ActivityController<ObsaLinAlbumActivity> screen =
                Robolectric.buildActivity(ObsaLinAlbumActivity.class, flow.awaitStarted(ObsaLinAlbumActivity.class)).setup();
        ObsaLinAlbumActivity album = screen.get();
        await("album loaded", () -> shows(album, "The Sleepy Moon"));
        click(album.findViewById(R.id.tv_device_play_all));
        clickInDialog(album.getString(R.string.app_play));
        await("playing on the phone", () -> AppManager.getInstance().getPlayerController().isPlaying());
        // The play list opens as a DialogFragment that the app tags "musicList".
        click(album.findViewById(R.id.iv_play_controller_play_list));
        // The expected text, the play_list_size_is format with 2 singles, is built before the turn
        // from the first instance's resources.
        String twoSingles = album.getString(R.string.play_list_size_is, 2);

        // recreate() returns a new activity. idle() then lets the restored DialogFragment attach
        // and create its view before it is looked up by tag.
        ObsaLinAlbumActivity turned = screen.recreate().get();
        AppFlow.idle();
        androidx.fragment.app.DialogFragment list = (androidx.fragment.app.DialogFragment)
                turned.getSupportFragmentManager().findFragmentByTag("musicList");
        assertEquals(twoSingles, ((TextView) list.getView().findViewById(R.id.tv_list_size)).getText().toString());
        assertNotNull(AppFlow.findText(list.getView(), "Moon and Stars"));
    }

    /**
     * Album → Play all on a robot that plays on the device (1201, online): the device is sent the
     * album's singles and plays the first; its play state names it, and so does the app's hint.
     */
    @Test
    public void playAllPlaysTheAlbumOnTheDevice() throws Exception {
        // This robot takes content on the device, so Play all sends the album there instead of
        // asking where to play.
        MainActivity main = flow.homeWithDevice("13827000015", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        await("albums on Discover", () -> shows(main, "Moon Tales"));
        clickText(main, "Moon Tales");
        ObsaLinAlbumActivity album = flow.open(ObsaLinAlbumActivity.class);
        // Play all is tapped only after the device reports that it is online.
        await("album loaded and the device online", () -> shows(album, "The Sleepy Moon")
                && AppManager.getInstance().getDeviceController().getDeviceState().isOnline());
        click(album.findViewById(R.id.tv_device_play_all));
        await("the device plays the first single", () -> {
            // stateOf reads the state the device has stored on flow.server under key "105", and
            // its "id" names the single being played.
            com.google.gson.JsonElement state = standin.DeviceFunctions.stateOf(flow.server, deviceId, "105");
            return state != null && "c_moon_1".equals(state.getAsJsonObject().get("id").getAsString());
        });
        await("the app keeps the single it sent", () ->
                "c_moon_1".equals(AppManager.getInstance().getDeviceController().getPushingMusic().getResId()));
        String hint = album.getString(R.string.already_push_to_device_and_play, "The Sleepy Moon");
        // The hint dialog names the first single through the already_push_to_device_and_play
        // format.
        await("push hint", () -> hint.equals(AppFlow.messageOf(ShadowDialog.getLatestDialog())));
    }

    /** Discover shows this week's update; it opens with the week's albums. */
    @Test
    public void weeklyUpdateOpensWithTheWeeksAlbums() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000006", "1216");
        // "Star Songs" is this week's first album, and tapping it opens the week's detail.
        await("this week's first album on Discover", () -> shows(main, "Star Songs"));
        clickText(main, "Star Songs");
        WeeklyUpdateDetailActivity week = flow.open(WeeklyUpdateDetailActivity.class);
        await("the week's albums", () -> shows(week, "Week of the sea") && shows(week, "Under the Sea"));
    }

    /** Mine → Daily recommend: the day's recommended singles. */
    @Test
    public void dailyRecommendListsTodaysSingles() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000007", "1216");
        clickText(main, "Daily recommend");
        ObsaLinRecommendToDeviceActivity daily = flow.open(ObsaLinRecommendToDeviceActivity.class);
        await("today's singles", () -> shows(daily, "The Sleepy Moon") && shows(daily, "Good Morning Sun"));
    }

    /** A collected picture book is on the bookshelf (the picture-book tab's "My bookshelf"). */
    @Test
    public void aCollectedPictureBookIsOnTheBookshelf() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000011", "1216");
        // These tests switch to the picture-book tab by its label before looking for books.
        clickText(main, "Picture books");
        await("books listed", () -> shows(main, "The Little Bear"));
        clickText(main, "The Little Bear");
        PictureBookActivity book = flow.open(PictureBookActivity.class);
        await("book details", () -> shows(book, "A bear finds a friend."));
        click(book.findViewById(R.id.tv_collect));
        // The collect request is run to completion before the shelf is opened, so the shelf can
        // list the book.
        AppFlow.idle();

        clickText(main, "My bookshelf");
        MyBookshelfActivity shelf = flow.open(MyBookshelfActivity.class);
        await("the book on the shelf", () -> shows(shelf, "The Little Bear"));
    }

    /** The picture-book tab's search bar → a keyword → Search: the books whose names hold it. */
    @Test
    public void pictureBookSearchFindsBooksByName() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000013", "1216");
        clickText(main, "Picture books");
        // Both tabs have a search bar with id cl_search, so the view is taken from this tab's
        // fragment rather than from the activity.
        ReadPictureBookFragment books = homeFragment(main, ReadPictureBookFragment.class);
        click(books.getView().findViewById(R.id.cl_search));
        PictureBookSearchActivity search = flow.open(PictureBookSearchActivity.class);
        type(search, R.id.et_search, "rain");
        click(search.findViewById(R.id.tv_search));
        await("search result", () -> shows(search, "Rainy Day"));
    }

    /** The main screen's fragment of the given type, the last one shown. */
    private static <F extends androidx.fragment.app.Fragment> F homeFragment(MainActivity main, Class<F> type) {
        // The loop keeps the last fragment of the type, so the most recently added one wins; null
        // is returned when there is none.
        F found = null;
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    /** The picture-book search screen turned (recreated) before the search: the books still show. */
    @Test
    public void pictureBookSearchAfterTurningTheScreenShowsItsBooks() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000060", "1216");
        clickText(main, "Picture books");
        ReadPictureBookFragment books = homeFragment(main, ReadPictureBookFragment.class);
        click(books.getView().findViewById(R.id.cl_search));
        // The search screen is recreated right after setup, before any typing, so the search runs
        // on the new instance.
        PictureBookSearchActivity search = Robolectric.buildActivity(PictureBookSearchActivity.class,
                flow.awaitStarted(PictureBookSearchActivity.class)).setup().recreate().get();
        type(search, R.id.et_search, "rain");
        click(search.findViewById(R.id.tv_search));
        await("search result", () -> shows(search, "Rainy Day"));
    }

    /** Album → report → Reported content: a single and a reason are chosen and the report is sent. */
    @Test
    public void aSingleOfAnAlbumIsReported() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000008", "1216");
        await("albums on Discover", () -> shows(main, "Moon Tales"));
        clickText(main, "Moon Tales");
        ObsaLinAlbumActivity album = flow.open(ObsaLinAlbumActivity.class);
        await("album loaded", () -> shows(album, "The Sleepy Moon"));
        click(album.findViewById(R.id.iv_toolbar_right_square_1));
        clickInDialog(album.getString(R.string.reported_content));
        ContentReportedActivity report = flow.open(ContentReportedActivity.class);

        click(report.findViewById(R.id.layout_reported_content));
        // The singles list is filled asynchronously, so the test waits until the showing dialog
        // lists "Moon and Stars".
        await("the album's singles offered", () -> dialogShows("Moon and Stars"));
        clickInDialog("Moon and Stars");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_positive));
        click(report.findViewById(R.id.layout_reported_reason));
        clickInDialog(report.getString(R.string.reported_reason_2));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_positive));
        type(report, R.id.et_reported_description, "Too loud");
        // The chosen single's name is shown in the report before it is sent.
        assertEquals("Moon and Stars", ((TextView) report.findViewById(R.id.tv_reported_content)).getText().toString());

        click(report.findViewById(R.id.tv_commit));
        await("report sent and the screen closed", report::isFinishing);
    }

    /** Album → a single → Subtitles: the single's subtitle shows. */
    @Test
    public void aSinglesSubtitleShows() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000009", "1216");
        await("albums on Discover", () -> shows(main, "Moon Tales"));
        clickText(main, "Moon Tales");
        ObsaLinAlbumActivity album = flow.open(ObsaLinAlbumActivity.class);
        await("album loaded", () -> shows(album, "The Sleepy Moon"));
        clickText(album, "The Sleepy Moon");
        clickInDialog("Subtitles");
        ObsaLinSubtitleActivity subtitle = flow.open(ObsaLinSubtitleActivity.class);
        // The screen's X5 web view shows its page in the system web view it holds.
        com.tencent.smtt.sdk.WebView x5 = subtitle.findViewById(R.id.web_view);
        // The X5 view's getView() is the android.webkit.WebView it holds; that WebView's shadow
        // records the loaded page.
        WebView page = (WebView) x5.getView();
        // The test waits for a loadDataWithBaseURL call, then checks that the loaded HTML holds
        // the subtitle text.
        await("subtitle loaded", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("The moon was sleepy"));
    }

    private static boolean dialogShows(String text) {
        // False when there is no dialog or it is not showing, so a dialog that has closed is not
        // searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && reveal(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Discover's search bar → a keyword → Search: the albums whose names hold it. */
    @Test
    public void searchFindsAlbumsByName() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000003", "1216");
        // the picture-book tab has a search bar of the same id: take Discover's
        DiscoveryFragment discover = homeFragment(main, DiscoveryFragment.class);
        click(discover.getView().findViewById(R.id.cl_search));
        ContentSearchActivity search = flow.open(ContentSearchActivity.class);
        type(search, R.id.et_search, "sea");
        // The search runs only on the tv_search tap, not while typing.
        click(search.findViewById(R.id.tv_search));
        await("search result", () -> shows(search, "Under the Sea"));
    }

    /** The search screen turned (recreated) before the search: the results still show. */
    @Test
    public void searchAfterTurningTheScreenShowsItsResults() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000059", "1216");
        DiscoveryFragment discover = homeFragment(main, DiscoveryFragment.class);
        click(discover.getView().findViewById(R.id.cl_search));
        ContentSearchActivity search = Robolectric.buildActivity(ContentSearchActivity.class,
                flow.awaitStarted(ContentSearchActivity.class)).setup().recreate().get();
        type(search, R.id.et_search, "sea");
        click(search.findViewById(R.id.tv_search));
        await("search result", () -> shows(search, "Under the Sea"));
    }

    /**
     * A picture book's cover opens its preview at the first page, nothing over it: a finger turns to
     * the next page; the audio versions (the book is read in two voices) open from their control and
     * close with a version chosen.
     */
    @Test
    public void aPictureBooksPreviewTurnsItsPagesAndOffersItsVoices() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000058", "1216");
        clickText(main, "Picture books");
        await("books listed", () -> shows(main, "Rainy Day"));
        clickText(main, "Rainy Day");
        PictureBookActivity book = flow.open(PictureBookActivity.class);
        await("book details", () -> shows(book, "Puddles and umbrellas."));
        click(book.findViewById(R.id.iv_picture_book_icon));
        PictureBookPreviewActivity preview = flow.open(PictureBookPreviewActivity.class);
        ViewPager pages = preview.findViewById(R.id.vp_picture_book);
        // The pages load asynchronously; "Rainy Day" has exactly two.
        await("its two pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        View voices = preview.findViewById(R.id.layout_right);
        // The voices panel starts hidden, so nothing covers the first page.
        assertEquals(View.GONE, voices.getVisibility());
        click(preview.findViewById(R.id.iv_right));
        // One tap on iv_right moves the pager from page 0 to page 1.
        assertEquals(1, pages.getCurrentItem());
        click(preview.findViewById(R.id.tv_audio_version));
        assertEquals(View.VISIBLE, voices.getVisibility());
        clickText(voices, "Read by Dad");
        // Choosing a voice closes the panel again.
        assertEquals(View.GONE, voices.getVisibility());
    }

    /** The picture-book tab lists the catalog's books; a book opens with its details. */
    @Test
    public void pictureBookTabListsBooksAndABookOpens() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000004", "1216");
        clickText(main, "Picture books");
        await("books listed", () -> shows(main, "New picture books") && shows(main, "Rainy Day"));
        clickText(main, "Rainy Day");
        PictureBookActivity book = flow.open(PictureBookActivity.class);
        await("book details", () -> shows(book, "Puddles and umbrellas."));
    }
}
