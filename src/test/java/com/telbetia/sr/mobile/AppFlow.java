package com.telbetia.sr.mobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.obsalin.android.common.utils.PreferenceUtils;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindCodeActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindInfoActivity;
import com.telbetia.sr.mobile.ui.device.connect.DeviceConnectSelectServiceActivity;
import com.telbetia.sr.mobile.ui.device.connect.DeviceConnectSelectTypeActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.home.StartActivity;
import com.telbetia.sr.mobile.ui.user.UserLoginOrRegisterActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The job tests' shared path: the stand-in server, the app's start (launcher, consent), register and
 * sign in through the screens, and the host's part of following the screens the app starts.
 */
public final class AppFlow {
    public final StandInServer server = new StandInServer();
    public final Application app;
    /** The screens of this test, whose windows close with it. */
    private final List<Activity> screens = new ArrayList<>();

    /** The app's AsyncTasks queued or running (their results are posted to the main looper). */
    private static final java.util.concurrent.atomic.AtomicInteger backgroundTasks = new java.util.concurrent.atomic.AtomicInteger();

    public AppFlow() throws Exception {
        // AsyncTask's own serial executor, counted, so that quiet() also waits for the app's work
        // off the main thread (a request's answer is read on one before the screen hears of it).
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Counted before the task is queued, so quiet() never sees zero between submission and
            // run.
            backgroundTasks.incrementAndGet();
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    // In finally, so a task that throws still drops the count; otherwise quiet()
                    // would wait out its 10 s.
                    backgroundTasks.decrementAndGet();
                }
            });
        });
        // The server runs on a free port. Its address in sr.server sends the app's requests there
        // instead of to their own hosts.
        System.setProperty("sr.server", server.start(0));
        // Runs the app's androidx.startup initializers, as the manifest's provider does at a
        // process's start.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telbetia.sr.mobile.androidx-startup");
        app = RuntimeEnvironment.getApplication();
        // Tracks the live screens for closeWindows: added at create, dropped at destroy.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, android.os.Bundle state) { screens.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { screens.remove(activity); }
        });
    }

    /**
     * Closes this test's windows (so no late layout of them runs in the next test), stops the server
     * and drops the process's singletons, which Robolectric keeps between tests.
     */
    public void close() throws Exception {
        closeWindows();
        server.stop();
        System.clearProperty("sr.server");
        // The next AppManager.getInstance() builds a new manager for the next test's application.
        clearStatic(AppManager.class, "instance");
        clearStatic(PreferenceUtils.class, "prefs");
        // Screens of this test registered their receivers there; the next test starts without them.
        clearStatic(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance");
        // The push client's singletons hold this test's application; the next test starts its own.
        clearStatic(com.iflytek.pushclient.core.connection.HeartbeatManager.class, "sInstance");
        clearStatic(com.iflytek.pushclient.core.connection.AppRegistry.class, "sInstance");
        clearStatic(com.iflytek.pushclient.util.PrefsStore.class, "sInstance");
        // The next test builds its own service instance, and its set of handled intents starts
        // empty.
        pushService = null;
        pushServiceStarts.clear();
        // The Bluetooth SDK's singletons hold this test's adapter, links and callbacks.
        for (Class<?> type : new Class<?>[]{com.jieli.aimate.bluetooth.BluetoothClient.class,
                com.jieli.bluetooth.impl.JL_BluetoothManager.class, com.jieli.bluetooth.tool.DeviceAddrManager.class,
                com.jieli.bluetooth.tool.DeviceReConnectManager.class, com.jieli.bluetooth.tool.VoiceManager.class,
                com.jieli.bluetooth.tool.CommandHelper.class, com.jieli.bluetooth.tool.DeviceStatusManager.class,
                com.jieli.bluetooth.tool.DataHandler.class, com.telbetia.sr.mobile.ui.jieli.WaveRecordPopup.class}) {
            // Each of these classes keeps its singleton in a field named instance.
            clearStatic(type, "instance");
        }
        // The call SDK's client and call manager are made once per process; the next test signs in afresh.
        com.zenrimex.cloud.JCCall.destroy();
        com.zenrimex.cloud.JCMediaDevice.destroy();
        com.zenrimex.cloud.JCClient.destroy();
    }

    /** Closes the windows of the screens and dialogs shown so far, as a process's end does. */
    private void closeWindows() {
        // getShownDialogs lists every dialog ever shown, closed ones too, so only the showing ones
        // are dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        for (Activity activity : screens) {
            // peekDecorView is null for a screen whose window never made its view.
            // removeViewImmediate detaches at once, not at a later frame.
            View decor = activity.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        // The field must be static and not final: the reflective set throws on a final one, and a
        // renamed field throws NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Launches the app, agrees to the privacy terms and opens the screen the launcher starts. */
    public UserLoginOrRegisterActivity startAndAgree() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The dialog this launcher shows, not the latest one (a late dialog of an earlier test).
        Field shown = com.telbetia.sr.mobile.ui.base.BaseActivity.class.getDeclaredField("protocolDialog");
        shown.setAccessible(true);
        Dialog consent = (Dialog) shown.get(start);
        assertNotNull("privacy consent shown", consent);
        consent.findViewById(R.id.tv_positive).performClick();
        UserLoginOrRegisterActivity screen = open(UserLoginOrRegisterActivity.class);
        // Drop what the screen itself started (the first-launch guide), so that later checks see
        // only what the user's steps start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            idle();
        }
        return screen;
    }

    /** Registers through the sign-in screen (SMS code from the stand-in), signs in and opens home. */
    public MainActivity registerAndOpenHome(String phone, String password) throws Exception {
        UserLoginOrRegisterActivity screen = startAndAgree();
        screen.findViewById(R.id.tv_register).performClick();
        screen.findViewById(R.id.iv_selected).performClick();
        type(screen, R.id.et_register_nick_name, "Tester");
        type(screen, R.id.et_register_account, phone);
        type(screen, R.id.et_register_password, password);
        screen.findViewById(R.id.tv_register_sms).performClick();
        // The send button turning disabled is taken as the sign that the code was sent.
        await("SMS code sent", () -> !screen.findViewById(R.id.tv_register_sms).isEnabled());
        // The SMS code the server made for this phone.
        type(screen, R.id.et_register_sms, server.lastSmsCode(phone));
        screen.findViewById(R.id.tv_register_confirm).performClick();
        // messageOf gives "" until a dialog with tv_message shows, so this waits for the success
        // text itself.
        await("register result shown", () -> messageOf(ShadowDialog.getLatestDialog())
                .equals(screen.getString(R.string.register_success)));
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_content).performClick();
        MainActivity main = open(MainActivity.class);
        // isConfigMissing turns false once home's data has loaded.
        await("home loaded", () -> !AppManager.getInstance().getDeviceController().isConfigMissing());
        return main;
    }

    /**
     * A new account whose home shows one stand-in device of the product, bound by its code through
     * the screens (bindByCode).
     */
    public MainActivity homeWithDevice(String phone, String productCode) throws Exception {
        MainActivity main = registerAndOpenHome(phone, "abc12345");
        String deviceId = server.makeDevice(productCode);
        bindByCode(main, deviceId, "Robot");
        // Both conditions: the new device is the current one and its config has loaded.
        await("device on home", () -> deviceId.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId())
                && !AppManager.getInstance().getDeviceController().isConfigMissing());
        return main;
    }

    /**
     * Mine → add device → bind device → the product → input device code → (family, nickname) next
     * → the code → next; the stand-in's product names the product in the list.
     */
    public void bindByCode(MainActivity main, String code, String nickname) throws Exception {
        addDevice(main);
        clickInDialog(main.getString(R.string.bind_device));
        DeviceConnectSelectTypeActivity types = open(DeviceConnectSelectTypeActivity.class);
        // The product comes from the code; the wait holds until the type list has loaded it.
        String product = DeviceController.extractDeviceType(code);
        await("products listed", () -> AppManager.getInstance().getDeviceController().getDeviceTypes().contains(product));
        // The row shows the product's default name, so that text is tapped.
        clickText(types, AppManager.getInstance().getDeviceController().getDefaultDeviceName(product));
        DeviceConnectSelectServiceActivity services = open(DeviceConnectSelectServiceActivity.class);
        clickText(services, services.getString(R.string.input_device_code_and_bind_device));
        DeviceBindInfoActivity info = open(DeviceBindInfoActivity.class);
        typeNickname(info, nickname);
        click(info.findViewById(R.id.tv_confirm));
        DeviceBindCodeActivity codeScreen = open(DeviceBindCodeActivity.class);
        type(codeScreen, R.id.et_bind_code, code);
        click(codeScreen.findViewById(R.id.tv_next));
    }

    /**
     * Mine → add device → QR code → the device's code (a product bound to a child) → the first child
     * account listed → Confirm → the nickname → Confirm.
     */
    public void bindToChild(MainActivity main, String deviceId, String nickname) throws Exception {
        // Robolectric's media player needs a MediaInfo for each source; here any source is 100 ms
        // long with no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
        addDevice(main);
        clickInDialog(main.getString(R.string.qr_code));
        // The scan result goes to the screen directly, in place of the camera.
        open(com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity.class).onScanResult(new com.obsalin.android.scankit.ScanResult2(
                new com.google.zxing.Result(deviceId, null, null, com.google.zxing.BarcodeFormat.QR_CODE)));
        Activity select = open(com.telbetia.sr.mobile.ui.device.bind.DeviceBindChildAccountSelectActivity.class);
        await("child accounts listed", () -> select.findViewById(R.id.rv_child_accounts).isShown());
        click(select.findViewById(R.id.tv_confirm));
        Activity name = open(com.telbetia.sr.mobile.ui.device.bind.DeviceBindChildInputNicknameActivity.class);
        type(name, R.id.et_input, nickname);
        click(name.findViewById(R.id.tv_confirm));
    }

    /** Mine (its tab, when home has tabs) → add device. */
    private static void addDevice(MainActivity main) throws InterruptedException {
        await("home loaded", () -> !AppManager.getInstance().getDeviceController().isConfigMissing());
        // Only a home with tabs shows "Mine"; otherwise the button is already in view.
        if (findText(main.getWindow().getDecorView(), "Mine") != null) {
            clickText(main, "Mine");
        }
        click(main.findViewById(R.id.tv_add_device));
    }

    /** Waits until the app starts an activity of the class, then brings it to the front. */
    public <T extends Activity> T open(Class<T> cls) throws InterruptedException {
        // Built from the intent the app started, so the screen gets the extras the app put in.
        return Robolectric.buildActivity(cls, awaitStarted(cls)).setup().get();
    }

    /** Follows the activities the app starts until one of the given class; fails after 10 s. */
    public Intent awaitStarted(Class<? extends Activity> cls) throws InterruptedException {
        List<String> seen = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                // An implicit intent has no component, so it is named by its action.
                String name = intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
                seen.add(name);
                if (cls.getName().equals(name)) {
                    return intent;
                }
            } else {
                // Sleeps only when nothing was started, so a chain of starts is followed without
                // delay.
                Thread.sleep(10);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        fail(cls.getSimpleName() + " not started; started: " + seen + "; last dialog: "
                + (dialog == null ? "none" : texts(dialog.getWindow().getDecorView())));
        // Not reached, since fail throws.
        return null;
    }

    /**
     * Types the device's nickname on the bind screen: its row is the list's first, which the
     * screen scrolls away to the chosen family when the families arrive, so it is scrolled back.
     */
    public static void typeNickname(DeviceBindInfoActivity info, String nickname) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView list = info.findViewById(R.id.rv_bind_info);
        await("nickname row shown", () -> {
            // Scrolled back on every pass, since the families may arrive and scroll the row away
            // after an earlier check.
            list.scrollToPosition(0);
            idle();
            return info.findViewById(R.id.et_item_nickname) != null;
        });
        type(info, R.id.et_item_nickname, nickname);
    }

    /** Types into the screen's field, once it is shown (list rows come with their data). */
    public static void type(Activity activity, int id, String text) throws InterruptedException {
        await("field shown", () -> activity.findViewById(id) != null);
        EditText field = activity.findViewById(id);
        field.setText(text);
        idle();
    }

    /**
     * Taps the view as a finger does: scrolled into view, it must be shown inside the window, with a
     * width and a height; a touch down and up at the centre of its shown part goes through its window,
     * and the view that takes it must be the view, one inside it, or an ancestor that handles taps.
     */
    public static void click(View view) {
        bringIntoView(view);
        tap(view);
    }

    /** What a finger waits for before it touches the view: its page's tab, the frames, its pager settled, it scrolled into view. */
    private static void bringIntoView(View view) {
        drawPendingFrame(view);
        tapTabOf(view);
        drawPendingFrame(view);
        settlePagers(view);
        // With immediate true, the scroll happens without animation.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        drawPendingFrame(view);
    }

    /** The touch down and up at the view as the frame shows it, then what the tap posted run. */
    private static void tap(View view) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        assertTrue(view + " can be tapped: shown " + view.isShown() + ", inside the window " + onScreen + ", with a width and a height; in " + ancestors(view),
                reachable(view, onScreen));
        View root = view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        // Dispatched at the root, so the touch goes through the window's hierarchy as a finger's
        // would.
        boolean taken = root.dispatchTouchEvent(finger(down, MotionEvent.ACTION_DOWN, onScreen));
        View taker = taken ? taker(root) : null;
        // && binds before ||. The taker qualifies if it is the view or inside it, or if it
        // encloses the view and acts on taps itself.
        boolean meant = taker != null && (within(taker, view) || within(view, taker) && handlesTaps(taker));
        // A touch that went elsewhere is cancelled, not released, so no other view acts on it.
        root.dispatchTouchEvent(finger(down, meant ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, onScreen));
        idle();
        assertTrue("the tap at the centre of " + describe(view) + " reaches it; it went to "
                + (taker == null ? "no view" : describe(taker)) + "; in" + ancestors(view), meant);
    }

    /** Whether the view is shown inside the window, with a width and a height; onScreen gets its shown part. */
    private static boolean reachable(View view, android.graphics.Rect onScreen) {
        boolean inWindow = view.getGlobalVisibleRect(onScreen);
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && inWindow
                && onScreen.width() > 0 && onScreen.height() > 0;
    }

    /** A touch of one finger on the touchscreen at the rectangle's centre (window coordinates). */
    private static MotionEvent finger(long down, int action, android.graphics.Rect at) {
        // The up comes 50 ms after the down; the down's event time equals its down time.
        MotionEvent event = MotionEvent.obtain(down, down + (action == MotionEvent.ACTION_DOWN ? 0 : 50),
                action, at.exactCenterX(), at.exactCenterY(), 0);
        event.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
        return event;
    }

    /** The view that took the touch down: the last of the touch targets that lead from the root. */
    private static View taker(View root) {
        View at = root;
        for (Object target; at instanceof android.view.ViewGroup
                && (target = ReflectionHelpers.getField(at, "mFirstTouchTarget")) != null; ) {
            at = ReflectionHelpers.getField(target, "child");
        }
        return at;
    }

    private static boolean within(View view, View outer) {
        // The view itself counts as within.
        for (Object at = view; at instanceof View; at = ((View) at).getParent()) {
            if (at == outer) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view acts on a tap itself (a list's rows are the list's to tap). */
    private static boolean handlesTaps(View view) {
        // mListenerInfo stays null until some listener is set.
        Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
        return view.isClickable() || view.isLongClickable() || view instanceof android.widget.AdapterView
                || listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null;
    }

    /** The view's class, id, text and bounds in its window. */
    private static String describe(View view) {
        android.graphics.Rect bounds = new android.graphics.Rect();
        view.getGlobalVisibleRect(bounds);
        // A top byte of 0x7f marks the app's own resource ids. NO_ID (-1) gives 0xff and is
        // skipped, as getResourceEntryName would throw for it.
        return view.getClass().getSimpleName()
                + ((view.getId() >>> 24) == 0x7f ? ":" + view.getResources().getResourceEntryName(view.getId()) : "")
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "") + " " + bounds.toShortString();
    }

    /** Lays out the frame that a change asked for, as the frame a finger sees and waits for. */
    private static void drawPendingFrame(View view) {
        if (view.getRootView().isLayoutRequested()) {
            layOut(view);
        }
    }

    /** A view on a home page that is not shown: taps that page's tab in the home's bottom bar first. */
    private static void tapTabOf(View view) {
        View page = view;
        // Climbs to the child of vp_main that holds the view. Without vp_main, pager stays null
        // unless the top view's parent is a ViewPager.
        while (page.getParent() instanceof View && ((View) page.getParent()).getId() != R.id.vp_main) {
            page = (View) page.getParent();
        }
        androidx.viewpager.widget.ViewPager pager = page.getParent() instanceof androidx.viewpager.widget.ViewPager
                ? (androidx.viewpager.widget.ViewPager) page.getParent() : null;
        int[] tabs = {R.id.vg_one, R.id.vg_two, R.id.vg_three, R.id.vg_four, R.id.vg_five};
        // the page's position: the shown one's, plus the pages between it and the scrolled-to left
        int index = pager == null || pager.getWidth() == 0 ? -1 : pager.getCurrentItem()
                + Math.round((page.getLeft() - pager.getScrollX()) / (float) (pager.getWidth() + pager.getPageMargin()));
        // Example: width 1080, margin 0, current page 0, page left 2160, scroll 0 gives 0 +
        // round(2160 / 1080) = 2, so vg_three is tapped. -1 (no pager, or not laid out), out of
        // range or the shown page returns here; index < 0 is tested first, so a null pager is
        // never read.
        if (index < 0 || index >= tabs.length || index == pager.getCurrentItem()) {
            return;
        }
        // This click runs tapTabOf again on the tab, which lies outside vp_main, so it stops
        // there.
        click(pager.getRootView().findViewById(tabs[index]));
    }

    /** The frames a finger waits for while a pager around the view slides to its current page (it would catch the touch). */
    private static void settlePagers(View view) {
        for (Object at = view.getParent(); at instanceof View; at = ((View) at).getParent()) {
            if (at instanceof androidx.viewpager.widget.ViewPager) {
                androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) at;
                // The scroll of the current page; for example, item 2 at width 1080 and margin 0
                // is 2160.
                int page = pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
                // At most 100 frames of 16 ms, about 1.6 s of app clock; computeScroll advances
                // the pager's scroller each frame.
                for (int frame = 0; frame < 100 && pager.getScrollX() != page; frame++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                    pager.computeScroll();
                }
            }
        }
    }

    private static String ancestors(View view) {
        StringBuilder out = new StringBuilder();
        for (Object at = view.getParent(); at instanceof View; at = ((View) at).getParent()) {
            View parent = (View) at;
            out.append(' ').append(parent.getClass().getSimpleName())
                    .append((parent.getId() >>> 24) == 0x7f ? ":" + parent.getResources().getResourceEntryName(parent.getId()) : "")
                    .append(' ').append(parent.getTop()).append('-').append(parent.getBottom());
        }
        return out.toString();
    }

    /**
     * The view showing the text, null when none does: of the views showing it (depth first), the first
     * inside the window, else the first in the window's columns (below or above it, to be scrolled
     * to), else the first; at each of these, one that a tap acts on (it or a view around it) first.
     */
    public static View findText(View root, String text) {
        List<View> found = new ArrayList<>();
        collectText(root, text, found);
        View best = null;
        // Ranks run 0 to 5, so any view found beats 6. The strict < keeps the first of equals, in
        // depth-first order.
        int bestRank = 6;
        for (View view : found) {
            // Inside the window and tappable is 0, inside but not tappable is 1, in the columns is
            // 2 or 3, elsewhere is 4 or 5.
            int rank = rank(view) * 2 + (tappable(view) ? 0 : 1);
            if (rank < bestRank) {
                best = view;
                bestRank = rank;
            }
        }
        return best == null && !found.isEmpty() ? found.get(0) : best;
    }

    private static boolean tappable(View view) {
        for (Object at = view; at instanceof View; at = ((View) at).getParent()) {
            if (handlesTaps((View) at)) {
                return true;
            }
        }
        return false;
    }

    /** 0: inside the window; 1: shown in the window's columns, to be scrolled to; 2: elsewhere. */
    private static int rank(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Rank 1 is a view that is shown but scrolled out of sight above or below, with its x
        // inside the root. Rank 2 is one off to the side, such as another pager page, or not
        // shown.
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect()) ? 0
                : view.isShown() && at[0] >= 0 && at[0] < view.getRootView().getWidth() ? 1 : 2;
    }

    private static void collectText(View root, String text, List<View> out) {
        // The match is on the whole text, exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            out.add(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text, out);
            }
        }
    }

    /**
     * Finds the text, scrolling the lists of the tree through their rows until one shows it; a view
     * in the window's columns is preferred to one elsewhere (an unshown page), whose lists are
     * scrolled last.
     */
    public static View reveal(View root, String text) {
        View view = findText(root, text);
        if (view != null && rank(view) < 2) {
            return view;
        }
        View elsewhere = view;
        List<androidx.recyclerview.widget.RecyclerView> lists = new ArrayList<>();
        collectLists(root, lists);
        // first the lists a finger can scroll, then those of unshown pages
        for (int pass = 0; pass < 2 && (elsewhere == null || pass == 0); pass++) {
            for (androidx.recyclerview.widget.RecyclerView list : lists) {
                // A count of 0 skips a list in the other pass: pass 0 takes lists of rank 0 or 1,
                // pass 1 those of rank 2. A list with no adapter is never scrolled.
                int count = list.getAdapter() == null || (rank(list) == 2) == (pass == 0) ? 0 : list.getAdapter().getItemCount();
                for (int i = 0; i < count; i++) {
                    list.scrollToPosition(i);
                    // Measured and laid out at its own size, so the scrolled-to rows are bound now
                    // rather than at a later frame.
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                    view = findText(root, text);
                    // In the second pass any find is accepted.
                    if (view != null && (rank(view) < 2 || pass == 1)) {
                        return view;
                    }
                }
            }
        }
        // The view first found elsewhere if it is still attached; scrolling may have detached it,
        // and then a fresh lookup is made.
        return elsewhere != null && elsewhere.isAttachedToWindow() ? elsewhere : findText(root, text);
    }

    private static void collectLists(View root, List<androidx.recyclerview.widget.RecyclerView> out) {
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            out.add((androidx.recyclerview.widget.RecyclerView) root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                collectLists(((android.view.ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    /** The texts the views show, depth first. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Taps the text where it shows: it, or the row around it, must take the tap. A list binds its
     * rows anew when an answer comes (the device page at each device state), so the finger comes once
     * the app waits for nothing, to the view that shows the text inside the window in the frame it
     * touches (rows that a late answer or picture moved are looked at again).
     */
    public static void clickText(View root, String text) {
        for (int look = 1; ; look++) {
            // Waits until the app waits for nothing, so a late answer cannot rebind the rows
            // between finding and tapping.
            quiet();
            drawPendingFrame(root);
            View view = reveal(root, text);
            assertNotNull("\"" + text + "\" shown; shown: " + texts(root), view);
            bringIntoView(view);
            // The cast holds because findText returns only TextViews. The text is checked again
            // since a rebound row can reuse the view for other text. The fifth look taps anyway,
            // so tap's assertion reports what is wrong.
            if (look == 5 || reachable(view, new android.graphics.Rect()) && text.equals(((TextView) view).getText().toString())) {
                tap(view);
                return;
            }
        }
    }

    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text in the dialog shown last. */
    public static void clickInDialog(String text) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The message of a showing dialog of the app's own kinds, "" when none shows. */
    public static String messageOf(Dialog dialog) {
        // A null dialog, one not showing, or one without tv_message gives "".
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Runs the main looper until the app waits for nothing: no request of its HTTP client in flight,
     * no AsyncTask of its own and nothing due on the main looper, so each answer has reached the
     * screens. Fails after 10 s.
     */
    public static void quiet() {
        // HttpClient's static field client must hold an OkHttpClient; its dispatcher counts the
        // calls in flight.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ReflectionHelpers.getStaticField(
                com.obsalin.android.common.request.HttpClient.class, "client")).dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            // The looper is idled first, so its emptiness is checked after everything due has run.
            if (calls.runningCallsCount() + calls.queuedCallsCount() + backgroundTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the app still waits for " + calls.runningCalls());
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (network results arrive on it); fails after 10 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the app's clock 50 ms per pass, so delayed posts and timeouts come
            // due; soon() does not.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Start requests of the push service are handed on at every pass.
            runPushService();
            if (condition.getAsBoolean()) {
                idle();
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out: " + what);
    }

    /**
     * Awaits the condition with the app's clock standing still, so that none of the app's own
     * timed state polls (the home's every 30 seconds) can bring it: what the device reports must
     * reach the app by itself. Fails after 10 s.
     */
    public static void soon(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("not reported: " + what);
            }
            // idle() runs only what is due now, with the clock standing still.
            idle();
            Thread.sleep(10);
        }
    }

    /** The window's layout pass at its own size, as a frame after a change lays it out. */
    public static void layOut(View view) {
        View root = view.getRootView();
        // EXACTLY at the current size, so the pass lays out again without resizing the window.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        idle();
    }

    /** The list's row at the position, scrolled to as a finger scrolls. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        // Throws NullPointerException when the position has no bound row, for example past the
        // adapter's count.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // The service's start may post work to the main looper, which the second idle runs.
        if (runPushService()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app's push service, created at its first start request (Robolectric runs no service itself). */
    private static org.robolectric.android.controller.ServiceController<com.iflytek.pushclient.manager.PushService> pushService;
    /**
     * Identity, not equals: two equal start intents are two starts, each handled once.
     */
    private static final java.util.Set<Intent> pushServiceStarts =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /**
     * The host's part, as the system's: hands each start request of the push service that the app
     * made to the one service instance. Returns whether there was one.
     */
    public static boolean runPushService() {
        boolean ran = false;
        // Copied, because a start command may start more services while the list is walked; those
        // are handled on a later call.
        for (Intent intent : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())) {
            if (intent.getComponent() == null
                    || !com.iflytek.pushclient.manager.PushService.class.getName().equals(intent.getComponent().getClassName())
                    || !pushServiceStarts.add(intent)) {
                continue;
            }
            // Created once, with the first start's intent; later starts reuse the instance, as the
            // system keeps one.
            if (pushService == null) {
                pushService = Robolectric.buildService(com.iflytek.pushclient.manager.PushService.class, intent).create();
            }
            // The startId is the count of starts so far: 1, 2, and so on.
            pushService.withIntent(intent).startCommand(0, pushServiceStarts.size());
            ran = true;
        }
        return ran;
    }

    /**
     * The system's part when a screen started for a result finishes: hands what it set back to the
     * screen that started it.
     */
    public static void returnResult(Activity finished, Activity starter) {
        org.robolectric.shadows.ShadowActivity from = shadowOf(finished);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(starter).getNextStartedActivityForResult();
        assertNotNull("a screen started for a result", started);
        shadowOf(starter).receiveResult(started.intent, from.getResultCode(), from.getResultIntent());
        idle();
    }

    /**
     * Runs what the screens still have queued (frames, posted results), so that none of it runs in
     * the next test, against the Glide and AppManager that test makes.
     */
    public static void settle() {
        // One second of app clock, so delayed posts due within it run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A new account whose home shows one stand-in device of the product, bound by scanning its
     * code (Mine → add device → QR code), for products that the type list does not offer for binding
     * by code (the child-watch robot connects by Wi-Fi).
     */
    public MainActivity homeWithScannedDevice(String phone, String productCode) throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity main = registerAndOpenHome(phone, "abc12345");
        String deviceId = server.makeDevice(productCode);
        click(main.findViewById(R.id.tv_add_device));
        clickInDialog(main.getString(R.string.qr_code));
        com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity scanner =
                open(com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity.class);
        scanner.onScanResult(new com.obsalin.android.scankit.ScanResult2(
                new com.google.zxing.Result(deviceId, null, null, com.google.zxing.BarcodeFormat.QR_CODE)));
        DeviceBindInfoActivity info = open(DeviceBindInfoActivity.class);
        typeNickname(info, "Robot");
        click(info.findViewById(R.id.tv_confirm));
        await("device on home", () -> deviceId.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId())
                && !AppManager.getInstance().getDeviceController().isConfigMissing());
        return main;
    }

    /** The phone's Bluetooth and location switched on, with the permissions a scan asks (the host's settings). */
    public void bluetoothOn() {
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(android.location.LocationManager.class))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The host's radio for a stand-in speaker, as the phone's Bluetooth would carry it: its
     * advertisement reaches the app's scans (running and later ones); a GATT link the app opens to it
     * connects, offers its data service, and carries each write to the speaker and the speaker's
     * frames back as notifications. GATT results arrive on the main looper, as the system's
     * callbacks arrive apart from the call.
     */
    public android.bluetooth.BluetoothDevice speakerInRange(standin.JieliSpeaker speaker) throws Exception {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        android.bluetooth.BluetoothDevice device = adapter.getRemoteDevice(speaker.address);
        shadowOf(device).setName(speaker.name);
        shadowOf(device).setType(android.bluetooth.BluetoothDevice.DEVICE_TYPE_LE);
        // The interceptor builds the speaker's link when the app opens GATT to this device.
        shadowOf(device).setGattConnectionInterceptor(gatt -> speakerLink(gatt, speaker));
        // parseFromBytes is hidden, hence reflection; it turns the advertisement bytes into the
        // ScanRecord.
        java.lang.reflect.Method parse = android.bluetooth.le.ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        android.bluetooth.le.ScanResult result = new android.bluetooth.le.ScanResult(device,
                (android.bluetooth.le.ScanRecord) parse.invoke(null, (Object) speaker.advertisement()), -50,
                android.os.SystemClock.elapsedRealtimeNanos());
        org.robolectric.shadows.ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // addScanResult serves scans started later, and callbacks already registered get the
        // result now.
        scanner.addScanResult(result);
        for (android.bluetooth.le.ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return device;
    }

    private static final java.util.UUID SPEAKER_SERVICE = java.util.UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    private static final java.util.UUID SPEAKER_WRITE = java.util.UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    private static final java.util.UUID SPEAKER_NOTIFY = java.util.UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
    private static final java.util.UUID CLIENT_CONFIG = java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The GATT link of each speaker the app opened one to. */
    private final java.util.Map<standin.JieliSpeaker, android.bluetooth.BluetoothGatt> speakerLinks = new java.util.concurrent.ConcurrentHashMap<>();

    private void speakerLink(android.bluetooth.BluetoothGatt gatt, standin.JieliSpeaker speaker) {
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        org.robolectric.shadows.ShadowBluetoothGatt shadow = shadowOf(gatt);
        android.bluetooth.BluetoothGattService service = new android.bluetooth.BluetoothGattService(SPEAKER_SERVICE,
                android.bluetooth.BluetoothGattService.SERVICE_TYPE_PRIMARY);
        android.bluetooth.BluetoothGattCharacteristic write = new android.bluetooth.BluetoothGattCharacteristic(SPEAKER_WRITE,
                android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE | android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE);
        android.bluetooth.BluetoothGattCharacteristic notify = new android.bluetooth.BluetoothGattCharacteristic(SPEAKER_NOTIFY,
                android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY, android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new android.bluetooth.BluetoothGattDescriptor(CLIENT_CONFIG,
                android.bluetooth.BluetoothGattDescriptor.PERMISSION_WRITE | android.bluetooth.BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        android.bluetooth.BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new android.bluetooth.BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(android.bluetooth.BluetoothGatt g, int status, int newState) {
                main.post(() -> app.onConnectionStateChange(g, status, newState));
            }

            @Override
            public void onServicesDiscovered(android.bluetooth.BluetoothGatt g, int status) {
                main.post(() -> app.onServicesDiscovered(g, status));
            }

            @Override
            public void onMtuChanged(android.bluetooth.BluetoothGatt g, int mtu, int status) {
                main.post(() -> app.onMtuChanged(g, mtu, status));
            }

            @Override
            public void onDescriptorWrite(android.bluetooth.BluetoothGatt g, android.bluetooth.BluetoothGattDescriptor d, int status) {
                main.post(() -> app.onDescriptorWrite(g, d, status));
            }

            @Override
            public void onCharacteristicWrite(android.bluetooth.BluetoothGatt g, android.bluetooth.BluetoothGattCharacteristic c, int status) {
                // Copied at the write, since the app may set another value on the characteristic
                // before the posted run.
                byte[] bytes = c.getValue().clone();
                main.post(() -> {
                    // The write's result reaches the app before the speaker's answer frames, so
                    // notifications follow the write.
                    app.onCharacteristicWrite(g, c, status);
                    for (byte[] frame : speaker.receive(bytes)) {
                        notifyApp(g, app, notify, frame);
                    }
                });
            }
        });
        speakerLinks.put(speaker, gatt);
        speakerNotify.put(speaker, notify);
        speakerApps.put(speaker, app);
        // Posted, so connectGatt returns before the connection is reported.
        main.post(() -> shadow.notifyConnection(speaker.address));
    }

    private final java.util.Map<standin.JieliSpeaker, android.bluetooth.BluetoothGattCharacteristic> speakerNotify = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<standin.JieliSpeaker, android.bluetooth.BluetoothGattCallback> speakerApps = new java.util.concurrent.ConcurrentHashMap<>();

    private static void notifyApp(android.bluetooth.BluetoothGatt gatt, android.bluetooth.BluetoothGattCallback app,
                                  android.bluetooth.BluetoothGattCharacteristic notify, byte[] frame) {
        // One characteristic carries every frame. Its value is set and delivered at once, before
        // the next frame overwrites it.
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify);
    }

    /** The speaker sends frames of its own (its voice request) over its open link. */
    public void speakerSends(standin.JieliSpeaker speaker, List<byte[]> frames) {
        android.bluetooth.BluetoothGatt gatt = speakerLinks.get(speaker);
        assertNotNull("speaker linked", gatt);
        android.bluetooth.BluetoothGattCallback app = speakerApps.get(speaker);
        for (byte[] frame : frames) {
            notifyApp(gatt, app, speakerNotify.get(speaker), frame);
            // Idled after each frame, so the app handles it before the next one.
            idle();
        }
    }
    /**
     * The app started afresh as on another phone, against the same stand-in: the process's
     * singletons and the app's preferences (so no signed-in account) are dropped.
     */
    public void restartApp() throws Exception {
        restart(true);
    }

    /** The app's process started again on the same phone: its preferences (the signed-in account) stay. */
    public MainActivity startAgain() throws Exception {
        restart(false);
        Robolectric.buildActivity(StartActivity.class).setup();
        MainActivity main = open(MainActivity.class);
        await("home loaded", () -> !AppManager.getInstance().getDeviceController().isConfigMissing());
        return main;
    }

    private void restart(boolean otherPhone) throws Exception {
        closeWindows();
        clearStatic(AppManager.class, "instance");
        clearStatic(PreferenceUtils.class, "prefs");
        clearStatic(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance");
        // listFiles is null when the directory does not exist, and then nothing is cleared.
        java.io.File[] files = new java.io.File(app.getDataDir(), "shared_prefs").listFiles();
        // On the same phone, nothing is cleared.
        for (java.io.File file : !otherPhone || files == null ? new java.io.File[0] : files) {
            // The file name without .xml is the preferences name; commit writes synchronously.
            app.getSharedPreferences(file.getName().replace(".xml", ""), 0).edit().clear().commit();
        }
        // What the Application does at the process's start.
        AppManager.getInstance().init(app);
        // Drains the screens the init started, idling so that chained starts are drained too.
        while (shadowOf(app).getNextStartedActivity() != null) {
            idle();
        }
    }

    /** Signs in with an account the stand-in knows, through the sign-in screen, and opens home. */
    public MainActivity signInAndOpenHome(String phone, String password) throws Exception {
        UserLoginOrRegisterActivity screen = startAndAgree();
        screen.findViewById(R.id.iv_selected).performClick();
        type(screen, R.id.et_login_account, phone);
        type(screen, R.id.et_login_password, password);
        screen.findViewById(R.id.tv_login_confirm).performClick();
        MainActivity main = open(MainActivity.class);
        await("home loaded", () -> !AppManager.getInstance().getDeviceController().isConfigMissing());
        return main;
    }

    /**
     * The phone's microphone: the words (the speech services hear the non-silent bytes), then
     * silence, in real time (16 kHz, 16 bit). Counts the reads after the words.
     */
    public static java.util.concurrent.atomic.AtomicInteger speak(String words) {
        byte[] speech = words.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.util.concurrent.atomic.AtomicInteger afterWords = new java.util.concurrent.atomic.AtomicInteger();
        // An array, so the anonymous source can advance the position.
        int[] position = {0};
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // 16 kHz × 2 bytes is 32 bytes per ms, so a 3200-byte read waits 100 ms, and
                    // any read waits at least 10 ms.
                    Thread.sleep(Math.max(10, size / 32));
                } catch (InterruptedException e) {
                    // An interrupted read returns 0 bytes.
                    return 0;
                }
                // Zeros are silence; the remaining speech bytes overwrite the start.
                java.util.Arrays.fill(data, offset, offset + size, (byte) 0);
                int n = Math.min(size, speech.length - position[0]);
                if (n > 0) {
                    System.arraycopy(speech, position[0], data, offset, n);
                    position[0] += n;
                } else {
                    // A read with no speech left is counted; the read that takes the last words is
                    // not.
                    afterWords.incrementAndGet();
                }
                // Every read is full, whatever its size.
                return size;
            }
        });
        return afterWords;
    }

    /** A touch of the given action on the view, then the main looper idled. */
    public static void touch(android.view.View view, int action) {
        long now = android.os.SystemClock.uptimeMillis();
        // The touch lands at (1,1) in the view's coordinates, with down time and event time equal.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, 1, 1, 0));
        idle();
    }

    /**
     * The phone's microphone: 16-bit samples of a tone of the given pitch, as loud as loudness is
     * now, at its real pace (16 kHz mono); heard, when given, counts the bytes read.
     */
    public static void tone(java.util.concurrent.atomic.AtomicInteger loudness, int hz,
                            java.util.concurrent.atomic.AtomicInteger heard) {
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            private int t;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // The same pace of 32 bytes per ms, with at least 1 ms per read.
                    Thread.sleep(Math.max(1, size / 32));
                } catch (InterruptedException e) {
                    return 0;
                }
                int amplitude = loudness.get();
                // With i + 1 < size, an odd last byte is left unwritten.
                for (int i = 0; i + 1 < size; i += 2, t++) {
                    // t carries on across reads, so the wave continues without a jump; 1000 Hz,
                    // for example, is 16 samples per period.
                    short sample = (short) (amplitude * Math.sin(2 * Math.PI * hz * t / 16000.0));
                    // Little-endian: the low byte comes first.
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
                if (heard != null) {
                    heard.addAndGet(size);
                }
                return size;
            }
        });
    }
}
