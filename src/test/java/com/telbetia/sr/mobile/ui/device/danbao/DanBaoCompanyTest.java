/*
 * Checks that the company tab of a device opened with "1240" shows the parent-company page, that
 * its function list fills to three rows, and that the second row opens the device contacts screen.
 * Each wait comes before the click that depends on it, because the tab, the page and the adapter
 * each appear only after loading.
 */
package com.telbetia.sr.mobile.ui.device.danbao;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.device.contacts.DeviceContactsActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company tab of a DanBao robot: the parent-company page lists the device's functions, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class DanBaoCompanyTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        // AppFlow.settle runs before close, so work the test left queued finishes before the flow
        // is torn down.
        AppFlow.settle();
        flow.close();
    }

    @Test
    public void parentCompanyListsTheDeviceFunctions() throws Exception {
        MainActivity main = flow.homeWithDevice("13825000701", "1240");
        await("company tab", () -> findText(main.getWindow().getDecorView(), "Company") != null);
        clickText(main, "Company");
        await("parent company page", () -> findText(main.getWindow().getDecorView(), main.getString(R.string.parent_company)) != null);
        RecyclerView functions = main.findViewById(R.id.rv_functions);
        // device chat, contacts, night mode: the product's functions
        await("functions listed", () -> functions.getAdapter() != null && functions.getAdapter().getItemCount() == 3);
        // Row 1 is the second of the three functions, contacts, so the click must start
        // DeviceContactsActivity.
        click(AppFlow.row(functions, 1));
        flow.awaitStarted(DeviceContactsActivity.class);
    }
}
