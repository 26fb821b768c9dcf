/*
 * Checks push token registration through JCNewPush on a JCClient created with no client callback.
 * Each result is recorded as "cookie result reason". The first test shows that a token given
 * before sign-in returns cookie 1 and is reported as a success only after login and idling. The
 * second test shows that updateToken returns -1 before initialize. It also shows that an empty
 * token after sign-in fails with REASON_AGENT_ERROR under its returned cookie.
 */
package com.zenrimex.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Registering a push token with the call service through JCNewPush. */
@RunWith(RobolectricTestRunner.class)
public class JCNewPushTest {
    private final List<String> results = new ArrayList<>();
    private JCClient client;
    private JCNewPush push;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        client = JCClient.create(context, "app-key", null, new JCClient.CreateParam(context));
        push = JCNewPush.create(client, (cookie, result, reason) -> results.add(cookie + " " + result + " " + reason));
    }

    @After
    public void tearDown() {
        JCNewPush.destroy();
        // Idled between the two destroys so that anything queued by the push teardown runs before
        // the client goes.
        shadowOf(Looper.getMainLooper()).idle();
        JCClient.destroy();
    }

    @Test
    public void tokenWaitsForSignInThenRegisters() {
        assertTrue(push.initialize(JCNewPush.MI, "template"));
        // The returned 1 is the cookie that later heads the result string.
        assertEquals(1, push.updateToken(JCNewPush.MI, "mi-app", "regid"));
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is reported while signed out; the token waits.
        assertTrue(results.isEmpty());

        client.login("wia42", "token", new LoginParam());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1 true " + JCNewPush.REASON_NONE), results);
        assertTrue(push.uninitialize());
    }

    @Test
    public void tokenIsRefusedBeforeInitializeAndEmptyTokenFails() {
        // Refused with -1, and no result is recorded for it.
        assertEquals(-1, push.updateToken(JCNewPush.HMS, "hms-app", "token"));

        push.initialize(JCNewPush.HMS, "template");
        client.login("wia42", "token", new LoginParam());
        shadowOf(Looper.getMainLooper()).idle();
        int cookie = push.updateToken(JCNewPush.HMS, "hms-app", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(cookie + " false " + JCNewPush.REASON_AGENT_ERROR), results);
    }
}
