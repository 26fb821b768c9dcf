package com.telbetia.sr.mobile.ui.home;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home and the device the app is on: a new account's home, binding a device by its code, switching. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceTest {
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
    public void newAccountBindsADeviceByItsCodeAndHomeFollows() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13800138001", "abc12345");
        ViewPager pager = main.findViewById(R.id.vp_main);
        await("device-less tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        assertNotNull(findText(main.getWindow().getDecorView(), main.getString(R.string.add_device)));

        String deviceId = flow.server.makeDevice("1201");
        flow.bindByCode(main, deviceId, "Robot");

        await("device tabs", () -> pager.getAdapter().getCount() == 4);
        assertEquals(deviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        System.out.println("tabs: " + AppManager.getInstance().getDeviceController().getDeviceTags());
    }
}
