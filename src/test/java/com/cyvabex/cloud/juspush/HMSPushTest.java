/*
 * Checks HMS push registration end to end under Robolectric. A HMSPushMessageReceiver is
 * registered for the registration and push-state actions, HMSPush.start is called, and the main
 * looper is drained. The test then requires a non-empty token in the default shared preferences
 * under the receiver's key.
 */
package com.cyvabex.cloud.juspush;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** HMS push registration: starting HMSPush brings a token to HMSPushMessageReceiver, which keeps it. */
@RunWith(RobolectricTestRunner.class)
public class HMSPushTest {
    @Test
    public void startBringsTokenToReceiver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IntentFilter filter = new IntentFilter(PushReceiver.ACTION_REGISTRATION);
        filter.addAction(PushReceiver.ACTION_PUSH_STATE);
        activity.getApplicationContext().registerReceiver(new HMSPushMessageReceiver(), filter);

        HMSPush.start(activity, "hms-app");
        // Runs what start() queued on the main looper, so any broadcast carrying the token is
        // delivered before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();

        String token = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(HMSPushMessageReceiver.KEY_HMS_PUSH_TOKEN, null);
        assertFalse(TextUtils.isEmpty(token));
    }
}
