package com.telbetia.sr.mobile.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.obsalin.android.common.utils.PreferenceUtils;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.home.StartActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The start, as a user goes through it: the launcher's privacy consent, then the sign-in/register
 * screen against the stand-in server, up to the main screen and what it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {

    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "abc12345";

    private StandInServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        System.setProperty("sr.server", server.start(0));
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telbetia.sr.mobile.androidx-startup");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("sr.server");
        // AppManager and the preferences are the process's singletons and Robolectric keeps statics
        // between tests: drop them, so that the next test starts the app as a new process does.
        clearStatic(AppManager.class, "instance");
        clearStatic(PreferenceUtils.class, "prefs");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void registerThroughTheScreensSignsInAndOpensMain() throws Exception {
        UserLoginOrRegisterActivity screen = startAndAgree();

        screen.findViewById(R.id.tv_register).performClick();
        screen.findViewById(R.id.iv_selected).performClick();
        type(screen, R.id.et_register_nick_name, "Tester1");
        type(screen, R.id.et_register_account, PHONE);
        type(screen, R.id.et_register_password, PASSWORD);
        screen.findViewById(R.id.tv_register_sms).performClick();
        // Accepted: the button counts down.
        await("SMS code sent", () -> !screen.findViewById(R.id.tv_register_sms).isEnabled());
        type(screen, R.id.et_register_sms, server.lastSmsCode(PHONE));
        screen.findViewById(R.id.tv_register_confirm).performClick();

        await("register result shown", () -> messageOf(ShadowDialog.getLatestDialog())
                .equals(screen.getString(R.string.register_success)));
        // The user taps the result away; the app then signs in with what was typed.
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_content).performClick();

        Intent main = awaitStarted(MainActivity.class);
        assertTrue(AppManager.getInstance().getUserController().isLoggedIn());

        // The main screen loads the account's families (the one made at registration) behind its
        // loading dialog, and shows no error hint after it.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        await("families loaded", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !loading.isShowing();
        });
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertEquals(1, AppManager.getInstance().getFamilyController().getAllFamilies().size());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneOpensMain() throws Exception {
        register(PHONE, PASSWORD);
        UserLoginOrRegisterActivity screen = startAndAgree();

        screen.findViewById(R.id.iv_selected).performClick();
        type(screen, R.id.et_login_account, PHONE);
        type(screen, R.id.et_login_password, "abc99999");
        screen.findViewById(R.id.tv_login_confirm).performClick();

        String error = screen.getString(R.string.error_account_or_password);
        await("error shown", () -> messageOf(ShadowDialog.getLatestDialog()).equals(error));
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(AppManager.getInstance().getUserController().isLoggedIn());

        ShadowDialog.getLatestDialog().findViewById(R.id.fl_content).performClick();
        type(screen, R.id.et_login_password, PASSWORD);
        screen.findViewById(R.id.tv_login_confirm).performClick();
        awaitStarted(MainActivity.class);
    }

    /** Launches the app, agrees to the privacy terms and opens the screen the launcher starts. */
    private UserLoginOrRegisterActivity startAndAgree() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("privacy consent shown", consent);
        consent.findViewById(R.id.tv_positive).performClick();
        Intent next = awaitStarted(UserLoginOrRegisterActivity.class);
        UserLoginOrRegisterActivity screen = Robolectric.buildActivity(UserLoginOrRegisterActivity.class, next).setup().get();
        idle();
        // Drop what the screen itself started (the first-launch guide), so that later checks see
        // only what the user's steps start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            idle();
        }
        return screen;
    }

    /** An account on the stand-in, made through the app's own requests. */
    private void register(String phone, String password) throws Exception {
        BaseApiRequest sms = new BaseApiRequest();
        AppManager.getInstance().getUserController().requestParentRegisterQuerySms(sms, phone);
        await("SMS code sent", sms::isFinished);
        BaseApiRequest reg = new BaseApiRequest();
        AppManager.getInstance().getUserController()
                .requestParentRegister(reg, phone, password, server.lastSmsCode(phone), "Tester2");
        await("registered", reg::isFinished);
        assertEquals(0, reg.retryCount);
    }

    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        idle();
    }

    private static String messageOf(Dialog dialog) {
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_message);
        return message == null ? "" : message.getText().toString();
    }

    /** Follows the activities the app starts until one of the given class; fails after 10 s. */
    private Intent awaitStarted(Class<? extends Activity> cls) throws InterruptedException {
        List<String> seen = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                seen.add(intent.getComponent().getClassName());
                if (intent.getComponent().getClassName().equals(cls.getName())) {
                    return intent;
                }
            } else {
                Thread.sleep(10);
            }
        }
        fail(cls.getSimpleName() + " not started; started: " + seen);
        return null;
    }

    /** Runs the main looper until the condition holds (network results arrive on it); fails after 10 s. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                idle();
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out: " + what);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
