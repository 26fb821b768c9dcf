package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.DataInfo;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothManager;
import com.jieli.bluetooth.utils.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Bluetooth SDK's DataHandler: writes queued packets to the connected device,
 * waits for the reply of each command that wants one (error 3/12295 after its timeout), joins
 * received bytes into whole frames, hands each frame to the manager and the reply to the waiting
 * command's callback (on the main thread).
 */
public class DataHandler {
    public static final int DEFAULT_TIMEOUT_MS = 2000;
    private static volatile DataHandler instance;

    private final IBluetoothManager manager;
    private final Map<Long, Pending> pending = new HashMap<>();
    private final ByteArrayOutputStream recvBuffer = new ByteArrayOutputStream();

    private DataHandler(IBluetoothManager manager) {
        this.manager = manager;
    }

    public static DataHandler getInstance(IBluetoothManager manager) {
        if (instance == null) {
            synchronized (DataHandler.class) {
                if (instance == null) instance = new DataHandler(manager);
            }
        }
        return instance;
    }

    private static long key(int opCode, int sn) {
        return ((long) (opCode & 0xFF) << 8) | (sn & 0xFF);
    }

    private final class Pending implements Runnable {
        final BasePacket packet;
        final CommandCallback callback;

        Pending(BasePacket packet, CommandCallback callback) {
            this.packet = packet;
            this.callback = callback;
        }

        @Override
        public void run() {
            synchronized (pending) {
                if (pending.remove(key(packet.getOpCode(), packet.getOpCodeSn())) == null) return;
            }
            CommandHelper.getInstance().removeCommandBase(packet.getOpCode(), packet.getOpCodeSn());
            BaseError error = new BaseError(3, 12295, "wait for response timeout.");
            error.setOpCode(packet.getOpCode());
            fail(callback, error);
        }
    }

    public void addSendData(DataInfo dataInfo) {
        if (dataInfo == null || dataInfo.getBasePacket() == null) return;
        BasePacket packet = dataInfo.getBasePacket();
        Pending waiter = null;
        if (packet.getType() == 1 && packet.getHasResponse() == 1) {
            waiter = new Pending(packet, dataInfo.getCallback());
            synchronized (pending) {
                pending.put(key(packet.getOpCode(), packet.getOpCodeSn()), waiter);
            }
            int timeout = dataInfo.getTimeoutMs() > 0 ? dataInfo.getTimeoutMs() : DEFAULT_TIMEOUT_MS;
            CommonUtil.getMainHandler().postDelayed(waiter, timeout);
        }
        if (packet.getType() == 1 && packet.getHasResponse() == 0) {
            CommandHelper.getInstance().removeCommandBase(packet.getOpCode(), packet.getOpCodeSn());
        }
        byte[] frame = ParseHelper.packSendBasePacket(packet);
        BluetoothDevice device = manager.getConnectedDevice();
        if (!manager.sendDataToDevice(device, frame)) {
            BaseError error = new BaseError(3, 12290, "send data failed.");
            error.setOpCode(packet.getOpCode());
            if (waiter != null) {
                CommonUtil.getMainHandler().removeCallbacks(waiter);
                synchronized (pending) {
                    pending.remove(key(packet.getOpCode(), packet.getOpCodeSn()));
                }
                CommandHelper.getInstance().removeCommandBase(packet.getOpCode(), packet.getOpCodeSn());
                fail(waiter.callback, error);
            } else {
                manager.errorEventCallback(error);
            }
        }
    }

    /** Bytes as they arrive from the link; frames may be split over several calls. */
    public void addRecvData(BluetoothDevice device, byte[] data) {
        if (data == null) return;
        while (true) {
            byte[] frame;
            synchronized (recvBuffer) {
                if (data != null) {
                    recvBuffer.write(data, 0, data.length);
                    data = null;
                }
                byte[] buf = recvBuffer.toByteArray();
                int start = 0;
                int len = 0;
                while (start < buf.length) {
                    len = ParseHelper.frameLength(buf, start, buf.length - start);
                    if (len >= 0) break;
                    start++;
                }
                if (len <= 0) {
                    recvBuffer.reset();
                    recvBuffer.write(buf, start, buf.length - start);
                    return;
                }
                frame = new byte[len];
                System.arraycopy(buf, start, frame, 0, len);
                recvBuffer.reset();
                recvBuffer.write(buf, start + len, buf.length - start - len);
            }
            handleFrame(device, frame);
        }
    }

    private void handleFrame(BluetoothDevice device, byte[] frame) {
        for (BasePacket packet : ParseHelper.findPacketData(frame)) {
            if (packet.getType() != 0) continue;
            Pending waiter;
            synchronized (pending) {
                waiter = pending.remove(key(packet.getOpCode(), packet.getOpCodeSn()));
            }
            if (waiter == null) continue;
            CommonUtil.getMainHandler().removeCallbacks(waiter);
            final CommandBase command = ParseHelper.convert2Command(packet);
            final CommandCallback callback = waiter.callback;
            if (command == null) {
                BaseError error = new BaseError(3, 12293, "parse data error");
                error.setOpCode(packet.getOpCode());
                fail(callback, error);
            } else if (callback != null) {
                CommonUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCommandResponse(command);
                    }
                });
            }
        }
        manager.receiveDataFromDevice(device, frame);
        for (BasePacket packet : ParseHelper.findPacketData(frame)) {
            if (packet.getType() == 0) {
                CommandHelper.getInstance().removeCommandBase(packet.getOpCode(), packet.getOpCodeSn());
            }
        }
    }

    private void fail(final CommandCallback callback, final BaseError error) {
        if (callback == null) {
            manager.errorEventCallback(error);
            return;
        }
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onErrCode(error);
            }
        });
    }

    /** Drops every waiting command, e.g. when the link goes down. */
    public void clear() {
        synchronized (pending) {
            Iterator<Pending> it = pending.values().iterator();
            while (it.hasNext()) {
                CommonUtil.getMainHandler().removeCallbacks(it.next());
                it.remove();
            }
        }
        synchronized (recvBuffer) {
            recvBuffer.reset();
        }
    }
}
