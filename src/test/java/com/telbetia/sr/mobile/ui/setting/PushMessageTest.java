/*
 * Follows a notice pushed by the server through to the screens. pushNotice sends a notice for the
 * signed-in account's parent id through PushCloud and waits for a notification with that title.
 * tap then fires the notification's content intent and opens the MainActivity started for it. The
 * first test follows the notice to its detail screen and finds it again in the message centre. The
 * second pushes a notice whose product code differs from the account's device and expects a hint
 * dialog and no further screen.
 */
package com.telbetia.sr.mobile.ui.setting;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.idle;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.widget.TextView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.PushCloud;

/** A notice pushed by the backend: its notification, its detail screen, the message centre. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** Pushes a notice to the signed-in account and waits for the notification showing its title. */
    private Notification pushNotice(String title, String text, String productCodes) throws Exception {
        // The notice is addressed by the parent id of the account signed in through
        // homeWithDevice, so this must be called after a sign-in.
        String parentId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        PushCloud.notice(flow.server, parentId, title, text, productCodes);
        NotificationManager manager = flow.app.getSystemService(NotificationManager.class);
        // A one-element array lets the lambda hand back the notification it found, because locals
        // the lambda captures must be effectively final.
        Notification[] shown = new Notification[1];
        await("notification \"" + title + "\"", () -> {
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                // String.valueOf turns a missing title into the text null rather than throwing.
                // The first notification with an equal title wins.
                if (title.equals(String.valueOf(shadowOf(notification).getContentTitle()))) {
                    shown[0] = notification;
                    return true;
                }
            }
            return false;
        });
        // The body must match as well, and it is read the same way as the title.
        assertEquals(text, String.valueOf(shadowOf(shown[0]).getContentText()));
        return shown[0];
    }

    /** Taps the notification and opens the home screen that the app starts for it. */
    private MainActivity tap(Notification notification) throws Exception {
        // Each getNextStartedActivity call removes one recorded start intent, so this loop empties
        // the queue. Whatever is recorded after the send then comes from the notification alone.
        while (shadowOf(flow.app).getNextStartedActivity() != null) {
            idle();
        }
        // send fires the PendingIntent as if the notification were tapped.
        notification.contentIntent.send();
        idle();
        return flow.open(MainActivity.class);
    }

    @Test
    public void aPushedNoticeIsShownOpensItsDetailAndIsInTheMessageCentre() throws Exception {
        MainActivity main = flow.homeWithDevice("13823000001", "1201");
        Notification notification = pushNotice("Holiday hours", "The service desk closes at noon on Friday.", "1201");

        tap(notification);
        SettingPushedMsgDetailActivity detail = flow.open(SettingPushedMsgDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("The service desk closes at noon on Friday."));

        // The message centre is reached from the original home screen, not from the one the tap
        // opened.
        clickText(main, main.getString(com.telbetia.sr.mobile.R.string.message_center));
        SettingMessageCenterActivity centre = flow.open(SettingMessageCenterActivity.class);
        await("notice listed", () -> reveal(centre.getWindow().getDecorView(), "Holiday hours") != null);
        clickText(centre, "Holiday hours");
        SettingPushedMsgDetailActivity fromList = flow.open(SettingPushedMsgDetailActivity.class);
        assertTrue(texts(fromList.getWindow().getDecorView()).contains("The service desk closes at noon on Friday."));
    }

    /** A notice for a product the account has no device of: the tap tells that no such device is found. */
    @Test
    public void aNoticeForAnotherProductFindsNoDevice() throws Exception {
        flow.homeWithDevice("13823000002", "1201");
        Notification notification = pushNotice("Speaker news", "A new voice pack.", "1136");

        MainActivity opened = tap(notification);
        String hint = opened.getString(com.telbetia.sr.mobile.R.string.acceptor_device_not_found);
        // Any shown dialog may carry the hint; the null check skips dialogs that have no
        // tv_message view.
        await("hint shown", () -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> {
            TextView message = dialog.findViewById(com.telbetia.sr.mobile.R.id.tv_message);
            return message != null && hint.equals(message.getText().toString());
        }));
        // After the hint, no activity has been started, so the tap leads no further.
        assertTrue(shadowOf(flow.app).getNextStartedActivity() == null);
    }
}
