/*
 * Each test drives the app under Robolectric through its own AppFlow, which start builds and stop
 * closes. Every test registers a new account, binds a StandInDevice by code as "Robot", and waits
 * for the card on home. It then opens the device info screen and taps Unbind. The first test
 * confirms on DeviceUnbindActivity; the other two confirm in a dialog. Each test then waits on the
 * device controller and on home, and two also check that the device's familyId is gone.
 */
package com.telbetia.sr.mobile.ui.device;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static org.junit.Assert.assertNull;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInDevice;

/** Unbinding: Mine → the device's card → device info → Unbind → Confirm; the device leaves home. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUnbindTest {
    /**
     * Rebuilt for every test method, because JUnit runs each one on a new instance, and closed in
     * stop.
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

    @Test
    public void unbindingTheDeviceTakesItOffHome() throws Exception {
        // The product lets only its binder (or the family's admins) unbind, on the unbind page.
        MainActivity main = flow.registerAndOpenHome("13824000010", "abc12345");
        // This is product "1210"; the dialog tests use "1201". For this product Unbind leads to
        // DeviceUnbindActivity.
        StandInDevice device = new StandInDevice(flow.server, "1210");
        String deviceId = device.deviceId;
        flow.bindByCode(main, deviceId, "Robot");
        // The bind completes asynchronously, so clicking "Robot" before its card shows would find
        // nothing.
        await("device card", () -> findText(main.getWindow().getDecorView(), "Robot") != null);
        clickText(main, "Robot");
        DeviceInfoActivity info = flow.open(DeviceInfoActivity.class);
        clickText(info, info.getString(R.string.unbind));
        DeviceUnbindActivity unbind = flow.open(DeviceUnbindActivity.class);
        // tv_positive is the confirm button on the unbind page.
        click(unbind.findViewById(R.id.tv_positive));
        // Matching by id in the current account's list shows that the controller itself has
        // dropped the device, not just the view.
        await("device gone from home", () -> AppManager.getInstance().getDeviceController().getDevicesOfCurrentAccount().stream()
                .noneMatch(d -> deviceId.equals(d.getDeviceId())));
        // Home goes back to an account without a device: no current device, "Add device".
        await("home without a device", () -> !deviceId.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId())
                && findText(main.getWindow().getDecorView(), main.getString(R.string.add_device)) != null);
        // Checked last, after the app's own state has changed, so a null familyId means the device
        // is unbound on the server too.
        assertNull("unbound at the cloud", device.familyId());
    }

    /** A watch bound to the robot's child stays, under that child, when the robot is unbound with its child. */
    @Test
    public void aChildsOtherDeviceStaysWhenTheRobotIsUnbound() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13824000012", "abc12345");
        StandInDevice robot = new StandInDevice(flow.server, "1201");
        // Binding the first device by code creates the child account "Robot", which bindToChild
        // then gives the watch.
        flow.bindByCode(main, robot.deviceId, "Robot");
        await("device card", () -> findText(main.getWindow().getDecorView(), "Robot") != null);
        StandInDevice watch = new StandInDevice(flow.server, "1214");
        flow.bindToChild(main, watch.deviceId, "Watch");
        // Waiting for the nickname on the server ensures the watch's bind has finished before the
        // robot is unbound.
        await("watch named", () -> "Watch".equals(watch.nickname()));
        clickText(main, "Robot");
        DeviceInfoActivity info = flow.open(DeviceInfoActivity.class);
        clickText(info, info.getString(R.string.unbind));
        // Product "1201" asks for confirmation in a dialog rather than on an unbind page.
        clickInDialog(info.getString(R.string.confirm));
        await("robot gone", () -> !AppManager.getInstance().getDeviceController().containsDevice(robot.deviceId));
        // The child "Robot" must still exist and still list the watch, so unbinding the robot
        // keeps that child account.
        await("watch listed under its child", () -> AppManager.getInstance().getFamilyController().getChildAccounts().stream()
                .anyMatch(child -> "Robot".equals(child.getNickname()) && child.getDevices().stream()
                        .anyMatch(d -> watch.deviceId.equals(d.getDeviceId()))));
        // The watch must stay both in the controller and on the home view.
        await("watch on home", () -> AppManager.getInstance().getDeviceController().containsDevice(watch.deviceId)
                && AppFlow.reveal(main.getWindow().getDecorView(), "Watch") != null);
    }

    /** A product without that rule asks in a dialog; confirming unbinds at once. */
    @Test
    public void otherProductsUnbindFromAConfirmDialog() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13824000011", "abc12345");
        StandInDevice device = new StandInDevice(flow.server, "1201");
        flow.bindByCode(main, device.deviceId, "Robot");
        await("device card", () -> findText(main.getWindow().getDecorView(), "Robot") != null);
        clickText(main, "Robot");
        DeviceInfoActivity info = flow.open(DeviceInfoActivity.class);
        clickText(info, info.getString(R.string.unbind));
        clickInDialog(info.getString(R.string.confirm));
        // This path is confirmed by the current device changing away from the unbound one and the
        // info screen finishing.
        await("device gone", () -> !device.deviceId.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId())
                && info.isFinishing());
        assertNull("unbound at the cloud", device.familyId());
    }
}
