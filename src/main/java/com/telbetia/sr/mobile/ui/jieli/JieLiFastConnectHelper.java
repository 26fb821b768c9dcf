/*
 * Starts a fast reconnect to the last Jieli device whenever the saved device list goes from having
 * no Jieli device to having one. Registering on the activity's lifecycle leads to onCreate, which
 * observes the device LiveData. Each list change refreshes the Jieli controller and feeds
 * hasJieliDevice() into an edge detector that calls tryFastConnect only on a false-to-true change.
 */
package com.telbetia.sr.mobile.ui.jieli;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.BLEConnectHelper;

import java.util.List;

public class JieLiFastConnectHelper implements DefaultLifecycleObserver {

    private final BLEConnectHelper bleHelper;
    /**
     * Last seen hasJieliDevice() value; it starts false, so the first list with a Jieli device
     * triggers a connect, and a list without one re-arms it.
     */
    private boolean connectIfNeeded;

    public JieLiFastConnectHelper(MainActivity activity) {
        bleHelper = new BLEConnectHelper(activity);

        activity.getLifecycle().addObserver(this);
    }

    private void tryFastConnect() {
        // Fast connect is skipped only when the current device is bind type one and
        // checkBleReady() returns true; in every other case listening starts before the connect.
        if (!AppManager.getInstance().getDeviceController().getCurrentDevice().isBindTypeOne() || !bleHelper.checkBleReady()) {
            AppManager.getInstance().getJieliController().startListening();
            AppManager.getInstance().getJieliController().fastConnectLastDevice();
        }
    }

    private void onDeviceListChanged(List<Device> devices) {
        AppManager.getInstance().getJieliController().initIfPresent();
        onConnectedChanged(AppManager.getInstance().getJieliController().hasJieliDevice());
    }

    private void onConnectedChanged(boolean connected) {
        if (connectIfNeeded != connected) {
            connectIfNeeded = connected;
            if (connectIfNeeded) {
                tryFastConnect();
            }
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        AppManager.getInstance().getDeviceController().getDevicesLiveData().observe(owner, (devices) -> onDeviceListChanged(devices));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }
}
