package com.telbetia.sr.mobile.ui.jieli;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertEquals;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.JieliSpeaker;

/** The JieLi Bluetooth speaker: found by a scan, connected, verified by its handshake and bound; its volume. */
@RunWith(RobolectricTestRunner.class)
public class JieliSpeakerTest {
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
    public void aSpeakerFoundByAScanIsBound() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        flow.bluetoothOn();
        MainActivity main = flow.registerAndOpenHome("13831500001", "abc12345");
        JieliSpeaker speaker = JieliSpeaker.of(flow.server.makeDevice("9001"), "SR speaker");
        click(main.findViewById(R.id.tv_add_device));
        clickInDialog(main.getString(R.string.bluetooth_device));
        JieliBluetoothConnectActivity screen = flow.open(JieliBluetoothConnectActivity.class);
        System.out.println("SCANS " + org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().size()
            + " dialog " + (org.robolectric.shadows.ShadowDialog.getLatestDialog() == null ? "-" : texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())) + " texts " + texts(screen.getWindow().getDecorView()));
        flow.speakerInRange(speaker);
        await("speaker listed", () -> findText(screen.getWindow().getDecorView(), "SR speaker") != null);
        System.out.println("TEXTS " + texts(screen.getWindow().getDecorView()));
        clickText(screen, "SR speaker");
        await("speaker bound", () -> screen.isFinishing());
        System.out.println("DEVICE " + AppManager.getInstance().getDeviceController().getCurrentDeviceId()+" type "+AppManager.getInstance().getDeviceController().getCurrentDevice().getDeviceBindType());
        await("device page", () -> findText(main.getWindow().getDecorView(), "Volume") != null);
        System.out.println("DEVICE " + AppManager.getInstance().getDeviceController().getCurrentDeviceId()+" type "+AppManager.getInstance().getDeviceController().getCurrentDevice().getDeviceBindType());
        clickText(main, "Volume");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + texts(dialog.getWindow().getDecorView()));
        click(dialog.findViewById(R.id.iv_volume_increase));
        await("speaker volume", () -> speaker.volume() != 8);
        System.out.println("VOL " + speaker.volume());
    }
}
