package com.telbetia.sr.mobile.coding.ui;

import com.google.gson.JsonObject;
import com.obsalin.android.common.request.PendingTask;
import com.telbetia.sr.mobile.coding.controller.DataStorageClient;
import com.telbetia.sr.mobile.coding.controller.RequestTimer;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;

import app.constants2.ApiEndpoints;

/**
 * Device side of the coding screens: runs and stops a program on the current device through the
 * device command of the device cloud, and refreshes the online and running flags the screens read
 * from the storage client.
 */
public class AppSingletons {
    /**
     * One shared instance; it holds no state of its own.
     */
    private static final AppSingletons INSTANCE = new AppSingletons();

    public static AppSingletons getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the Python program to the current device, which runs it; the timer gets 0 or the
     * request's error code.
     */
    public void runCode(String code, RequestTimer timer) {
        // The timer receives request.retryCount, which is 0 when the request succeeded.
        JsonObject data = new JsonObject();
        data.addProperty(ApiEndpoints.KEY_CTRL, "run");
        data.addProperty(ApiEndpoints.KEY_PYTHON, code);
        sendCodingCommand(data, timer);
    }

    public void stopCode() {
        JsonObject data = new JsonObject();
        data.addProperty(ApiEndpoints.KEY_CTRL, "stop");
        // Sent without a timer, so the caller is not told whether the stop reached the device.
        sendCodingCommand(data, null);
    }

    /**
     * Reads the device state again and copies its online and running flags into the storage
     * client, which broadcasts them to the open coding screens.
     */
    public void refreshDeviceState() {
        final DeviceController deviceController = AppManager.getInstance().getDeviceController();
        final BaseApiRequest request = new BaseApiRequest();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                // The flags are copied only on success; a failed read leaves the previously stored
                // flags.
                if (request.isFinished() && request.retryCount == 0) {
                    DataStorageClient storageClient = AppManager.getInstance().getStorageClient();
                    storageClient.setOnline(deviceController.getDeviceState().isOnline());
                    storageClient.setRunning(deviceController.getDeviceState().isDeviceRunning());
                }
            }
        });
        deviceController.requestDeviceState(request);
    }

    private void sendCodingCommand(JsonObject data, final RequestTimer timer) {
        final BaseApiRequest request = new BaseApiRequest();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                // The callback may fire before the request is finished, so the timer is told only
                // once it is.
                if (request.isFinished() && timer != null) {
                    timer.finish(request.retryCount);
                }
            }
        });
        AppManager.getInstance().getDeviceController().sendDeviceCommand(request, ApiEndpoints.KEY_CODING, data, null);
    }
}
