/*
 * Drives the account screens under Robolectric through AppFlow, tapping views and typing text as a
 * user would. Each test checks both the screens and the user controller's state. Each test
 * registers its own phone number, opens the account screen from home and changes one thing. Where
 * it matters, the test then signs out and back in, so the value must come back from the server
 * that flow.server exposes. openAccount, signOut and signIn chain together: each returns, or acts
 * on, the live activity that the step before it started.
 */
package com.telbetia.sr.mobile.ui.user;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.messageOf;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account from the Mine tab: sign-out, passwords, the phone number and the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Every test registers with this password, and any sign-in that does not change the password
     * reuses it.
     */
    private static final String PASSWORD = "abc12345";
    /**
     * A fresh AppFlow for each test, made in start and closed in stop, so no screen or session
     * carries over into the next test.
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

    /** Mine → Account: the account screen. */
    private UserInfoActivity openAccount(MainActivity main) throws Exception {
        clickText(main, "Account");
        // flow.open hands back the account activity that the tap started, so the caller works on
        // the live screen.
        return flow.open(UserInfoActivity.class);
    }

    /** The account screen's Logout → confirm: the app signs out and opens the sign-in screen. */
    private UserLoginOrRegisterActivity signOut(UserInfoActivity account) throws Exception {
        clickText(account, account.getString(R.string.logout));
        clickInDialog(account.getString(R.string.confirm));
        // After the confirm the app starts the sign-in screen, and the account screen is left
        // finishing.
        return flow.open(UserLoginOrRegisterActivity.class);
    }

    private void signIn(UserLoginOrRegisterActivity screen, String phone, String password) throws InterruptedException {
        // Each tap toggles the selection, so it is clicked only while it is off; otherwise a
        // second sign-in on the same screen, as after a refused password, would turn it off again.
        if (!screen.findViewById(R.id.iv_selected).isSelected()) {
            AppFlow.click(screen.findViewById(R.id.iv_selected));
        }
        type(screen, R.id.et_login_account, phone);
        type(screen, R.id.et_login_password, password);
        click(screen.findViewById(R.id.tv_login_confirm));
    }

    @Test
    public void signOutEndsOnTheSignInScreen() throws Exception {
        // Each test registers a different phone number.
        MainActivity main = flow.registerAndOpenHome("13830000001", PASSWORD);
        UserInfoActivity account = openAccount(main);
        signOut(account);
        assertFalse(AppManager.getInstance().getUserController().isLoggedIn());
        // Signing out must both clear the controller's login and close the account screen.
        assertTrue(account.isFinishing());
    }

    /** Sign-in screen → forget password: a code by SMS and a new password; the old one is then refused. */
    @Test
    public void aForgottenPasswordIsResetBySmsCode() throws Exception {
        String phone = "13830000002";
        // Registers, then signs out, to reach the sign-in screen, since the forget-password link
        // lives there.
        UserLoginOrRegisterActivity screen = signOut(openAccount(flow.registerAndOpenHome(phone, PASSWORD)));
        click(screen.findViewById(R.id.tv_login_forget_password));
        UserModifyPwdByPhoneActivity reset = flow.open(UserModifyPwdByPhoneActivity.class);
        type(reset, R.id.et_account, phone);
        click(reset.findViewById(R.id.tv_sms));
        // The SMS button turns disabled once the request is accepted; the test takes that as the
        // sign that the server holds a code.
        await("SMS code sent", () -> !reset.findViewById(R.id.tv_sms).isEnabled());
        // The code is read straight from the server, in place of the SMS the user would read it
        // from.
        type(reset, R.id.et_sms, flow.server.lastSmsCode(phone));
        type(reset, R.id.et_new_password, "xyz67890");
        click(reset.findViewById(R.id.tv_toolbar_end));
        await("reset", reset::isFinishing);

        // The same sign-in screen is reused, and the old password must now fail with the
        // account-or-password error.
        signIn(screen, phone, PASSWORD);
        await("old password refused", () -> messageOf(ShadowDialog.getLatestDialog())
                .equals(screen.getString(R.string.error_account_or_password)));
        // Tapping the dialog's content takes the error away before the second attempt.
        AppFlow.click(ShadowDialog.getLatestDialog().findViewById(R.id.fl_content));
        signIn(screen, phone, "xyz67890");
        // The new password counts as accepted only once MainActivity is started.
        flow.awaitStarted(MainActivity.class);
        assertTrue(AppManager.getInstance().getUserController().isLoggedIn());
    }

    /** Account → Modify password: the old and a new password; the new one signs in. */
    @Test
    public void changingThePasswordTakesTheNewOne() throws Exception {
        String phone = "13830000003";
        UserInfoActivity account = openAccount(flow.registerAndOpenHome(phone, PASSWORD));
        clickText(account, account.getString(R.string.modify_password));
        UserModifyPwdByPwdActivity modify = flow.open(UserModifyPwdByPwdActivity.class);
        type(modify, R.id.et_old_password, PASSWORD);
        type(modify, R.id.et_new_password, "xyz67890");
        click(modify.findViewById(R.id.tv_toolbar_end));
        // The modify screen finishing is the sign that the change went through.
        await("changed", modify::isFinishing);

        // Signing in again with the new password shows that the server stored it, not only the
        // screen.
        UserLoginOrRegisterActivity screen = signOut(account);
        signIn(screen, phone, "xyz67890");
        flow.awaitStarted(MainActivity.class);
    }

    /** Account → the name: a new nickname, shown on the account screen and kept by the service. */
    @Test
    public void aNewNicknameIsShown() throws Exception {
        UserInfoActivity account = openAccount(flow.registerAndOpenHome("13830000004", PASSWORD));
        click(account.findViewById(R.id.iv_item_edit));
        ModifyNameActivity name = flow.open(ModifyNameActivity.class);
        type(name, R.id.et_nickname, "Dad");
        ((EditText) name.findViewById(R.id.et_nickname)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        await("saved", name::isFinishing);
        await("shown", () -> findText(account.getWindow().getDecorView(), "Dad") != null);
        // The controller's user copy must hold the name as well, not only the account screen.
        assertEquals("Dad", AppManager.getInstance().getUserController().getUserInfoCopy().getParentNickname());
    }

    /** Account → phone number: a code by SMS to the new number; the account then signs in with it. */
    @Test
    public void changingThePhoneNumber() throws Exception {
        UserInfoActivity account = openAccount(flow.registerAndOpenHome("13830000005", PASSWORD));
        // The account screen shows the current phone number, and tapping it opens the change
        // screen.
        clickText(account, "13830000005");
        UserModifyPhoneActivity modify = flow.open(UserModifyPhoneActivity.class);
        type(modify, R.id.et_account, "13830000055");
        click(modify.findViewById(R.id.tv_sms));
        await("SMS code sent", () -> !modify.findViewById(R.id.tv_sms).isEnabled());
        // The code is sent to the new number and read back for it, not for the old one.
        type(modify, R.id.et_sms, flow.server.lastSmsCode("13830000055"));
        click(modify.findViewById(R.id.tv_toolbar_end));
        await("changed", modify::isFinishing);
        await("shown", () -> findText(account.getWindow().getDecorView(), "13830000055") != null);

        UserLoginOrRegisterActivity screen = signOut(account);
        // The old password still signs in with the new number.
        signIn(screen, "13830000055", PASSWORD);
        flow.awaitStarted(MainActivity.class);
    }

    /** Account (birthday Not set) → sex → Man, and birthday → a date on the wheels → Save: the rows show both, also after a new sign-in. */
    @Test
    public void sexAndBirthdayAreShown() throws Exception {
        UserInfoActivity account = openAccount(flow.registerAndOpenHome("13830000006", PASSWORD));
        // A new account has no birthday, so its row shows the not-set text.
        assertNotNull("a new account's birthday", findText(account.getWindow().getDecorView(), account.getString(R.string.not_set)));
        clickText(account, account.getString(R.string.sex));
        // The sex choice is a dialog fragment, so it is found by its tag rather than opened as a
        // started activity.
        androidx.fragment.app.Fragment sex = account.getSupportFragmentManager().findFragmentByTag("ModifySexDialogFragment");
        assertNotNull(sex);
        clickText(sex.getView(), account.getString(R.string.man));
        await("sex shown", () -> findText(account.getWindow().getDecorView(), account.getString(R.string.man)) != null);

        clickText(account, account.getString(R.string.birthday));
        // The wheels are set by index. Year index 1990 - 1900 = 90 gives 1990 on a wheel that
        // starts at 1900. Month index 4 is the fifth month and day index 19 is the twentieth day.
        // The row then shows 1990-05-20.
        com.telbetia.sr.mobile.ui.shared.modify.ModifyBirthdayActivity birthday =
                flow.open(com.telbetia.sr.mobile.ui.shared.modify.ModifyBirthdayActivity.class);
        ((com.telbetia.sr.mobile.ui.view.WheelView.WheelView) birthday.findViewById(R.id.wv_year)).setCurrentItem(1990 - 1900);
        ((com.telbetia.sr.mobile.ui.view.WheelView.WheelView) birthday.findViewById(R.id.wv_month)).setCurrentItem(4);
        ((com.telbetia.sr.mobile.ui.view.WheelView.WheelView) birthday.findViewById(R.id.wv_day)).setCurrentItem(19);
        click(birthday.findViewById(R.id.tv_toolbar_end));
        await("saved", birthday::isFinishing);
        await("birthday shown", () -> findText(account.getWindow().getDecorView(), "1990-05-20") != null);

        // Signing out and in again reloads the user, so both values must come back from the
        // server.
        signIn(signOut(account), "13830000006", PASSWORD);
        // The MainActivity that the sign-in started is taken, and the account screen is opened
        // from it.
        UserInfoActivity signedIn = openAccount(flow.open(MainActivity.class));
        await("both shown after a new sign-in", () -> findText(signedIn.getWindow().getDecorView(), "1990-05-20") != null
                && findText(signedIn.getWindow().getDecorView(), signedIn.getString(R.string.man)) != null);
    }

    /**
     * Account → the head image → one of the app's faces: the service keeps it, and the account screen
     * draws it, again after a new start of the app and after a new sign-in.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aHeadImageIsChosen() throws Exception {
        // The NATIVE graphics mode makes Robolectric decode and draw real bitmaps, which
        // drawsTheFace needs in order to read a pixel.
        UserInfoActivity account = openAccount(flow.registerAndOpenHome("13830000007", PASSWORD));
        click(account.findViewById(R.id.iv_item_icon));
        com.telbetia.sr.mobile.ui.shared.modify.ModifyIconActivity icon =
                flow.open(com.telbetia.sr.mobile.ui.shared.modify.ModifyIconActivity.class);
        androidx.recyclerview.widget.RecyclerView faces = icon.findViewById(R.id.rv_icon_list);
        // The third face in the list (child index 2) is expected to be stored as 3.png under the
        // sr.server base URL.
        click(faces.getChildAt(2));
        await("uploaded", icon::isFinishing);
        assertEquals(System.getProperty("sr.server") + "/standin/system_parent_face/3.png",
                AppManager.getInstance().getUserController().getUserInfoCopy().getParentIconUrl());
        await("face drawn", () -> drawsTheFace(account));

        // startAgain starts the app anew, and the account screen must draw the face again.
        UserInfoActivity again = openAccount(flow.startAgain());
        await("face drawn after a new start", () -> drawsTheFace(again));
        signIn(signOut(again), "13830000007", PASSWORD);
        UserInfoActivity signedIn = openAccount(flow.open(MainActivity.class));
        await("face drawn after a new sign-in", () -> drawsTheFace(signedIn));
    }

    /**
     * Returns true only when the icon holds a BitmapDrawable whose centre pixel equals the fixed
     * ARGB value. Any other drawable, or none, gives false, so the await keeps polling until the
     * image has been drawn.
     */
    private static boolean drawsTheFace(UserInfoActivity account) {
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) account.findViewById(R.id.iv_item_icon)).getDrawable();
        android.graphics.Bitmap bitmap = shown instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) shown).getBitmap() : null;
        // The centre is (width / 2, height / 2), for example (50, 50) in a 100 by 100 bitmap.
        return bitmap != null && bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == 0xFFF57C00;
    }

    /**
     * Sign-in screen → WeChat: without the WeChat app the app says so. WeChat's answer (its code, as
     * WXEntryActivity hands it to the sign-in screen) asks for a phone to bind; after that the
     * WeChat user signs in directly.
     */
    @Test
    public void weChatSignInBindsAPhone() throws Exception {
        UserLoginOrRegisterActivity screen = flow.startAndAgree();
        // The selection is turned on first, as signIn also does. With no WeChat app present, the
        // app answers with the download hint.
        click(screen.findViewById(R.id.iv_selected));
        click(screen.findViewById(R.id.iv_login_we_chat));
        assertEquals(screen.getString(R.string.plz_download_wechat), messageOf(ShadowDialog.getLatestDialog()));

        // This intent carries the code as WXEntryActivity passes it, and setup runs the screen
        // through its start so that it handles the extra.
        android.content.Intent fromWeChat = new android.content.Intent(flow.app, UserLoginOrRegisterActivity.class)
                .putExtra("we_chat_code", "wechat-user-a");
        org.robolectric.Robolectric.buildActivity(UserLoginOrRegisterActivity.class, fromWeChat).setup();
        // A code with no bound account leads to the bind screen, where a phone must be given.
        UserWeChatRegisterOrBindActivity bind = flow.open(UserWeChatRegisterOrBindActivity.class);
        type(bind, R.id.et_account, "13830000008");
        click(bind.findViewById(R.id.tv_sms));
        // Here the test waits for the server's record of the code, rather than for the button's
        // state.
        await("SMS code sent", () -> flow.server.lastSmsCode("13830000008") != null);
        type(bind, R.id.et_sms, flow.server.lastSmsCode("13830000008"));
        click(bind.findViewById(R.id.tv_confirm));
        flow.awaitStarted(MainActivity.class);
        assertEquals("13830000008", AppManager.getInstance().getUserController().getUserInfoCopy().getParentPhone());

        // The same code a second time: the WeChat user is now bound, so the app goes straight to
        // MainActivity.
        org.robolectric.Robolectric.buildActivity(UserLoginOrRegisterActivity.class, fromWeChat).setup();
        flow.awaitStarted(MainActivity.class);
        assertTrue(AppManager.getInstance().getUserController().isLoggedIn());
    }
}
