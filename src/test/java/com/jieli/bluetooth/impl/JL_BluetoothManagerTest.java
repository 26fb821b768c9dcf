/*
 * Sets up a fake LE device with the needed permissions granted and the adapter enabled, then has
 * the manager connect. Before the connection is reported, it builds a GATT service on the shadow
 * gatt with write and notify characteristics and a configuration descriptor. The SDK's callback is
 * wrapped so that characteristic-write completions arrive on a new thread. Sent frames are polled
 * off the shadow's latest written bytes. Replies are injected by calling the SDK callback's
 * onCharacteristicChanged directly. The main looper is idled or advanced so that queued results
 * and timeouts fire.
 */
package com.jieli.bluetooth.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.jieli.aimate.bluetooth.BluetoothEventCallbackImpl;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.CustomCmd;
import com.jieli.bluetooth.constant.BluetoothConstant;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.utils.CommandBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Drives JL_BluetoothManager over Robolectric's GATT shadows: connect, one command whose frame is
 * read off the write characteristic and answered on the notify characteristic, and one command the
 * device never answers.
 */
@RunWith(RobolectricTestRunner.class)
public class JL_BluetoothManagerTest {

    /**
     * Stores whichever outcome arrives: command for the answered call, error for the one left
     * silent.
     */
    private static final class Result implements CommandCallback {
        CommandBase command;
        BaseError error;

        @Override
        public void onCommandResponse(CommandBase command) {
            this.command = command;
        }

        @Override
        public void onErrCode(BaseError error) {
            this.error = error;
        }
    }

    /** The radio answers writes from its own thread, as a real stack does. */
    private static final class AsyncWrites extends BluetoothGattCallback {
        /**
         * Only the four callbacks overridden below reach it through this wrapper, so the test
         * calls its onCharacteristicChanged directly.
         */
        final BluetoothGattCallback sdk;

        AsyncWrites(BluetoothGattCallback sdk) {
            this.sdk = sdk;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            sdk.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            sdk.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            sdk.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            // Each completion runs on a fresh thread, so the SDK sees the write acknowledged off
            // the thread that wrote it.
            new Thread(() -> sdk.onCharacteristicWrite(gatt, c, status)).start();
        }
    }

    /**
     * Polls every 10 ms, up to 200 times (about 2 s), for a written frame whose fifth byte equals
     * opCode and that differs from previous. Passing the earlier frame lets a second command with
     * the same opcode be told apart. With no match in time, the test fails.
     */
    private static byte[] awaitFrame(ShadowBluetoothGatt gatt, int opCode, byte[] previous) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            byte[] written = gatt.getLatestWrittenBytes();
            if (written != null && written.length > 4 && (written[4] & 0xFF) == opCode
                    && !Arrays.equals(written, previous)) return written;
            Thread.sleep(10);
        }
        throw new AssertionError("no frame written for opcode " + opCode);
    }

    @Test
    public void connectsAndRoundTripsCommandsOverGatt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("11:22:33:44:55:66");
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);

        JL_BluetoothManager manager = JL_BluetoothManager.getInstance(app);
        BluetoothOption option = new BluetoothOption();
        option.setPriority(0);
        manager.configure(option);
        List<Integer> states = new ArrayList<>();
        manager.addEventListener(new BluetoothEventCallbackImpl() {
            @Override
            public void onConnection(BluetoothDevice d, int status) {
                states.add(status);
            }
        });

        manager.connect(device);
        // The gatt exists once connect() has run, before any connection is reported. This lets the
        // services and the callback wrapper be put in place before notifyConnection, so later
        // steps find them.
        BluetoothGatt gatt = manager.getBluetoothOperation().getDeviceGatt(device);
        assertNotNull(gatt);
        ShadowBluetoothGatt radio = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(BluetoothConstant.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BluetoothConstant.UUID_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BluetoothConstant.UUID_NOTIFICATION,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // 00002902 is the standard Client Characteristic Configuration descriptor, which a client
        // writes to turn notifications on.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        radio.addDiscoverableService(service);
        radio.allowCharacteristicNotification(notify);
        // Keeps the SDK's callback in sdkCallback for direct calls while write completions go
        // through AsyncWrites.
        BluetoothGattCallback sdkCallback = radio.getGattCallback();
        radio.setGattCallback(new AsyncWrites(sdkCallback));

        radio.notifyConnection(device.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one connection event, with status 1, must have been reported once the main
        // looper has run the connection's follow-up steps.
        assertEquals(Arrays.asList(1), states);
        assertEquals(device, manager.getConnectedDevice());

        // Command: custom data out, the device's bytes back in the same command bean.
        Result reply = new Result();
        manager.sendCommandAsync(CommandBuilder.buildCustomCmd(new byte[]{1, 0x11, 0x22, 0x33, 0x44}), 2000, reply);
        byte[] frame = awaitFrame(radio, 0xFF, null);
        // The sequence number sits in byte 7 of the sent frame; the reply below echoes it back.
        int sn = frame[7] & 0xFF;
        // Layout as asserted: FE DC BA head, byte C0, opcode FF, length 0 6 (the sn plus five
        // payload bytes), the sn, the payload, then EF.
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0xDC, (byte) 0xBA, (byte) 0xC0, (byte) 0xFF, 0, 6, (byte) sn,
                1, 0x11, 0x22, 0x33, 0x44, (byte) 0xEF}, frame);
        // Reply layout: the same head, byte 0, opcode FF, length 0 7 (a 0 byte, the echoed sn and
        // five data bytes), then EF.
        notify.setValue(new byte[]{(byte) 0xFE, (byte) 0xDC, (byte) 0xBA, 0, (byte) 0xFF, 0, 7, 0, (byte) sn,
                2, 0x55, 0x66, 0x77, (byte) 0x88, (byte) 0xEF});
        // Called on the test thread because the wrapper does not forward notifications.
        sdkCallback.onCharacteristicChanged(gatt, notify);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reply.command instanceof CustomCmd);
        assertEquals(0, reply.command.getStatus());
        assertArrayEquals(new byte[]{2, 0x55, 0x66, 0x77, (byte) 0x88}, ((CustomCmd) reply.command).getResponse().getData());

        // Error path: the device stays silent, so the caller hears of the timeout.
        Result silent = new Result();
        // A 500 ms timeout; the main looper is later advanced by 600 ms so the deadline falls
        // inside that window.
        manager.sendCommandAsync(CommandBuilder.buildCustomCmd(new byte[]{1}), 500, silent);
        awaitFrame(radio, 0xFF, frame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(silent.error);
        // The timeout is expected to report code 3, sub-code 12295 and op code 255, the custom
        // command's 0xFF.
        assertEquals(3, silent.error.getCode());
        assertEquals(12295, silent.error.getSubCode());
        assertEquals(255, silent.error.getOpCode());
    }
}
