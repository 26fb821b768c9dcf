package com.telbetia.sr.mobile.ui.voice;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Mine → Voice training: the account's custom voices and unused voice codes. A new account has
 * neither (voice codes are bought), so the list shows its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceManageTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    @Test
    public void aNewAccountHasNoVoicesYet() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000014", "1216");
        clickText(main, "Voice training");
        VoiceManageActivity voices = flow.open(VoiceManageActivity.class);
        // Until the list arrives both views show as laid out; the empty one alone stays once it has.
        await("voice list loaded", () -> voices.findViewById(R.id.rv_voice).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, voices.findViewById(R.id.ll_empty).getVisibility());
    }
}
