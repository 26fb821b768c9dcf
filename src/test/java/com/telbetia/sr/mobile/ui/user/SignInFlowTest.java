package com.telbetia.sr.mobile.ui.user;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.messageOf;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.home.StartActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, as a user goes through it: the launcher's privacy consent, then the sign-in/register
 * screen against the stand-in server, up to the main screen and what it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {

    private static final String PHONE = "13800138000";
    /**
     * The wrong password used later has the same length and letter/digit mix, so only its value
     * differs from this one.
     */
    private static final String PASSWORD = "abc12345";

    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** The launcher's privacy consent, the first thing read: its two links lie on the two documents' names. */
    @Test
    public void theConsentLinksLieOnTheDocumentNames() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Reads a private field by name: renaming protocolDialog in BaseActivity makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field shown = BaseActivity.class.getDeclaredField("protocolDialog");
        shown.setAccessible(true);
        Spanned message = (Spanned) ((TextView) ((Dialog) shown.get(start)).findViewById(R.id.tv_message)).getText();
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        // Sorted by start so links[0] is the first link in the text, whatever order the spans were
        // attached in.
        java.util.Arrays.sort(links, java.util.Comparator.comparingInt(message::getSpanStart));
        assertEquals(start.getString(R.string.user_service_protocol),
                message.subSequence(message.getSpanStart(links[0]), message.getSpanEnd(links[0])).toString());
        assertEquals(start.getString(R.string.privacy_policy),
                message.subSequence(message.getSpanStart(links[1]), message.getSpanEnd(links[1])).toString());
    }

    /**
     * The sign-in screen at rest puts its card back once after each layout pass (200 ms later): however
     * often the user's steps laid it out, it is then laid out about five times a second, not more.
     */
    @Test
    public void theSignInScreenAtRestIsNotLaidOutOverAndOver() throws Exception {
        UserLoginOrRegisterActivity screen = flow.startAndAgree();
        type(screen, R.id.et_login_account, PHONE);
        type(screen, R.id.et_login_password, PASSWORD);
        AppFlow.click(screen.findViewById(R.id.tv_register));
        // Switching to register and back lays the screen out several times before the count
        // starts.
        AppFlow.click(screen.findViewById(R.id.tv_login));
        int[] passes = {0};
        // Added only after the user's steps, so only passes made at rest are counted.
        screen.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> passes[0]++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At one pass per 200 ms, 2 s gives 10 passes; 11 allows for one pass already pending when
        // counting began.
        assertTrue(passes[0] + " layout passes in 2 s", passes[0] <= 11);
    }

    @Test
    public void registerThroughTheScreensSignsInAndOpensMain() throws Exception {
        UserLoginOrRegisterActivity screen = flow.startAndAgree();

        AppFlow.click(screen.findViewById(R.id.tv_register));
        AppFlow.click(screen.findViewById(R.id.iv_selected));
        type(screen, R.id.et_register_nick_name, "Tester1");
        type(screen, R.id.et_register_account, PHONE);
        type(screen, R.id.et_register_password, PASSWORD);
        AppFlow.click(screen.findViewById(R.id.tv_register_sms));
        // Accepted: the button counts down.
        await("SMS code sent", () -> !screen.findViewById(R.id.tv_register_sms).isEnabled());
        type(screen, R.id.et_register_sms, flow.server.lastSmsCode(PHONE));
        AppFlow.click(screen.findViewById(R.id.tv_register_confirm));

        await("register result shown", () -> messageOf(ShadowDialog.getLatestDialog())
                .equals(screen.getString(R.string.register_success)));
        // The user taps the result away; the app then signs in with what was typed.
        AppFlow.click(ShadowDialog.getLatestDialog().findViewById(R.id.fl_content));

        Intent main = flow.awaitStarted(MainActivity.class);
        assertTrue(AppManager.getInstance().getUserController().isLoggedIn());

        // The main screen loads the account's families (the one made at registration) behind its
        // loading dialog, and shows no error hint after it.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Taken right after setup, this is the loading dialog; assertSame below fails if any later
        // dialog, such as an error hint, was shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        await("families loaded", () -> {
            // Each poll moves the main looper on 100 ms so the request's callbacks and the
            // dialog's dismissal can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !loading.isShowing();
        });
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertEquals(1, AppManager.getInstance().getFamilyController().getAllFamilies().size());
        // It is named with the word that the product configuration gives a family.
        String familyId = AppManager.getInstance().getFamilyController().getAllFamilies().get(0).getFamilyId();
        assertEquals("My Family", flow.server.family(familyId).get("family_nickname").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneOpensMain() throws Exception {
        // The account is made beforehand so that only the login path goes through the screens.
        register(PHONE, PASSWORD);
        UserLoginOrRegisterActivity screen = flow.startAndAgree();

        AppFlow.click(screen.findViewById(R.id.iv_selected));
        type(screen, R.id.et_login_account, PHONE);
        type(screen, R.id.et_login_password, "abc99999");
        AppFlow.click(screen.findViewById(R.id.tv_login_confirm));

        String error = screen.getString(R.string.error_account_or_password);
        await("error shown", () -> messageOf(ShadowDialog.getLatestDialog()).equals(error));
        // No activity was started, so the wrong password did not get past the login screen.
        assertNull(shadowOf(flow.app).peekNextStartedActivity());
        assertFalse(AppManager.getInstance().getUserController().isLoggedIn());

        // The error dialog must be dismissed before the fields can be typed into again.
        AppFlow.click(ShadowDialog.getLatestDialog().findViewById(R.id.fl_content));
        type(screen, R.id.et_login_password, PASSWORD);
        AppFlow.click(screen.findViewById(R.id.tv_login_confirm));
        flow.awaitStarted(MainActivity.class);
    }

    /** An account on the stand-in, made through the app's own requests. */
    private void register(String phone, String password) throws Exception {
        BaseApiRequest sms = new BaseApiRequest();
        AppManager.getInstance().getUserController().requestParentRegisterQuerySms(sms, phone);
        await("SMS code sent", sms::isFinished);
        BaseApiRequest reg = new BaseApiRequest();
        AppManager.getInstance().getUserController()
                .requestParentRegister(reg, phone, password, flow.server.lastSmsCode(phone), "Tester2");
        await("registered", reg::isFinished);
        // A registration that needed a retry fails here, before the login test starts.
        assertEquals(0, reg.retryCount);
    }
}
