/*
 * Sends a METHOD broadcast limited to the app's own package. It then checks that the
 * manifest-registered RegistrationReceiver turns the broadcast into a started PushService intent
 * carrying the same method extra.
 */
package com.iflytek.pushclient.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest registers RegistrationReceiver: a method broadcast reaches it and it hands the method to PushService. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationReceiverTest {
    @Test
    public void methodBroadcastStartsPushService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.iflytek.pushclient.action.METHOD")
                .setPackage(app.getPackageName())
                .putExtra("method", "method_bind"));
        // Delivers the broadcast. The receiver's startService call is then recorded by the shadow
        // application, where getNextStartedService reads it.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        assertEquals("method_bind", started.getStringExtra("method"));
    }
}
