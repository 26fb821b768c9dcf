/*
 * Pushes a byte array to the connected device as a file: a start command carries the file name,
 * byte length and overwrite flag, then the bytes go out block by block, each block sent only after
 * the previous one is acknowledged with a zero status. The sentCount offset is the shared state,
 * with -1 meaning idle; each failure or finish path resets it to -1 so a late block reply sends
 * nothing more. The helper also listens to manager events to pick up the block size and to fail
 * the transfer on a connection change or a device stop command. Callers set the data and a
 * callback before startFileTranslate.
 */
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.os.ParcelUuid;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.DataCmd;
import com.jieli.bluetooth.bean.command.StopFileTransferCmd;
import com.jieli.bluetooth.bean.parameter.DataParam;
import com.jieli.bluetooth.impl.JL_BluetoothManager;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.utils.CommandBuilder;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class FileTranslateHelper implements IBluetoothCallback {

    /**
     * Bytes to send; must be set before startFileTranslate, which reads its length.
     */
    private byte[] data;
    private String fileName;
    private boolean overwrite;
    /**
     * Offset of the next byte to send, or -1 while idle; isSending and sendNextBlock both key off
     * the -1 value.
     */
    private int sentCount = -1;
    private TranslateCallback translateCallback;
    /**
     * Largest block in bytes; starts at 256 and is replaced whenever the manager reports a new
     * data block size.
     */
    private int blockSize = 256;
    private JL_BluetoothManager bluetoothManager;

    public FileTranslateHelper(boolean overwrite, String path) {
        this.overwrite = overwrite;
        this.fileName = path;
        bluetoothManager = JL_BluetoothManager.getInstance(null);
        // The helper registers itself as an event listener here, so the connection, block-size
        // and stop-command callbacks below fire.
        bluetoothManager.addEventListener(this);
    }

    /**
     * Resets to idle before notifying, so a callback that checks isSending already sees false.
     */
    private void finishTranslate() {
        resetSending();
        if (translateCallback != null) {
            translateCallback.onFinish();
        }
    }

    /**
     * Reports the share of bytes sent before the current block, e.g. offset 256 of 600 bytes gives
     * about 0.43; missing or empty data reports nothing, which also avoids dividing by zero.
     */
    private void reportSendedProgress(float sendedProgress) {
        if (this.data == null || this.data.length < 1) {
            return;
        }
        float progress = sendedProgress / this.data.length;
        if (this.translateCallback != null) {
            this.translateCallback.onProgress(progress);
        }
    }

    /**
     * The code is the status or error code that caused the failure, or -1 on a connection change;
     * the message is always the same fixed text.
     */
    private void failTranslate(int reason) {
        resetSending();
        if (translateCallback != null) {
            translateCallback.onFail(reason, "文件传输失败");
        }
    }

    /**
     * The offset is set to 0 before onStarted, so the callback already sees isSending as true.
     */
    private void startSending() {
        sentCount = 0;
        if (translateCallback != null) {
            translateCallback.onStarted();
        }
        sendNextBlock();
    }

    private void resetSending() {
        this.sentCount = -1;
    }

    /**
     * Trace with 600 bytes and block size 256: blocks of 256, 256 and 88 bytes go out from offsets
     * 0, 256 and 512, progress is reported as 0, about 0.43 and about 0.85, and the fourth call
     * finds the offset equal to the length and sends nothing.
     */
    private void sendNextBlock() {
        byte[] sendBlock;
        // Stops once the offset reaches the data length, or when the helper is idle (-1), so a
        // block response arriving after a failure or finish sends nothing.
        if (this.sentCount != -1 && this.sentCount != this.data.length) {
            // When the rest fits in one block, the block is trimmed to exactly the bytes left; the
            // >= also covers an exact fit.
            if (this.sentCount + this.blockSize >= this.data.length) {
                sendBlock = new byte[(this.data.length - this.sentCount)];
            } else {
                sendBlock = new byte[this.blockSize];
            }
            System.arraycopy(this.data, this.sentCount, sendBlock, 0, sendBlock.length);
            // Progress uses the offset before it advances, so the block now being sent is not yet
            // counted.
            reportSendedProgress((float) this.sentCount);
            // The offset advances before the command goes out, so the next call from the reply
            // handler starts right after this block.
            this.sentCount += sendBlock.length;
            DataParam d = new DataParam(sendBlock);
            bluetoothManager.sendCommandAsync(
                    new DataCmd(d), 3000, new CommandCallback() {
                        @Override
                        public void onCommandResponse(CommandBase command) {
                            // The next block goes out only on a zero status; any other status or
                            // a block error ends the transfer as failed.
                            if (command.getStatus() != 0) {
                                FileTranslateHelper.this.failTranslate(command.getStatus());
                                return;
                            }
                            FileTranslateHelper.this.sendNextBlock();
                        }

                        @Override
                        public void onErrCode(BaseError error) {
                            FileTranslateHelper.this.failTranslate(error.getCode());
                        }
                    });
        }
    }

    public boolean isSending() {
        return this.sentCount != -1;
    }

    @Override
    public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
        this.blockSize = block;
    }

    @Override
    public void onConnection(BluetoothDevice device, int status) {
        // Any connection callback while sending fails the transfer with -1, whatever the status
        // value.
        if (isSending()) {
            failTranslate(-1);
        }
    }

    @Override
    public void onDeviceCommand(BluetoothDevice device, CommandBase commandBase) {
        // Id 22 is cast to StopFileTransferCmd and its response reason becomes the failure code;
        // this calls onFail even when no transfer is running.
        if (commandBase.getId() == 22) {
            failTranslate(((StopFileTransferCmd) commandBase).getResponse().getReason());
        }
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Reads the whole file with a single read sized by available(), returning true once data is
     * replaced and false if opening or reading throws, in which case data keeps its previous
     * value.
     */
    public boolean setFilePath(String filePath) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            byte[] tmpData = new byte[fileInputStream.available()];
            fileInputStream.read(tmpData);
            setData(tmpData);
            // A close failure here still returns true because data has already been replaced.
            try {
                fileInputStream.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                    return false;
                } catch (IOException e3) {
                    e3.printStackTrace();
                    return false;
                }
            }
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        return false;
    }

    public void setTranslateCallback(TranslateCallback refreshCallback) {
        this.translateCallback = refreshCallback;
    }

    /**
     * Reads data.length, so data must already be set. A zero status starts block sending, status 3
     * resends the same start command at once with no delay, and any other status or an error fails
     * the transfer.
     */
    public void startFileTranslate() {
        bluetoothManager.sendCommandAsync(
                CommandBuilder.buildStartFileTransferCmd(this.fileName, this.data.length, this.overwrite), 2000, new CommandCallback() {
                    @Override
                    public void onCommandResponse(CommandBase cmd) {
                        if (cmd.getStatus() == 0) {
                            FileTranslateHelper.this.startSending();
                        } else if (cmd.getStatus() == 3) {
                            FileTranslateHelper.this.startFileTranslate();
                        } else {
                            FileTranslateHelper.this.failTranslate(cmd.getStatus());
                        }
                    }

                    @Override
                    public void onErrCode(BaseError error) {
                        FileTranslateHelper.this.failTranslate(error.getCode());
                    }
                });
    }

    /**
     * Sends a stop command with the given reason; onFinish is raised only from this reply, since
     * sendNextBlock does not call it after the last block.
     */
    public void stopFileTranslate(final int reason) {
        bluetoothManager.sendCommandAsync(
                CommandBuilder.buildStopFileTransferCmd(reason), 2000, new CommandCallback() {
                    @Override
                    public void onCommandResponse(CommandBase cmd) {
                        if (cmd.getStatus() == 0) {
                            // Only a zero status finishes the transfer; any other status or an
                            // error ends the transfer as failed.
                            FileTranslateHelper.this.finishTranslate();
                        } else {
                            FileTranslateHelper.this.failTranslate(cmd.getStatus());
                        }
                    }

                    @Override
                    public void onErrCode(BaseError error) {
                        FileTranslateHelper.this.failTranslate(error.getCode());
                    }
                });
    }

    @Override
    public void onAdapterStatus(boolean isOn, boolean isBLe) {

    }

    @Override
    public void onDiscoveryStatus(boolean isBle, boolean isStart) {

    }

    @Override
    public void onDiscovery(BluetoothDevice device) {

    }

    @Override
    public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {

    }

    @Override
    public void onBleConnection(BluetoothDevice device, int status) {

    }

    @Override
    public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {

    }

    @Override
    public void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data, int status) {

    }

    @Override
    public void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, boolean isSuccess) {

    }

    @Override
    public void onBtDeviceConnectStatus(BluetoothDevice device, int status) {

    }

    @Override
    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {

    }

    @Override
    public void onSppStatus(BluetoothDevice device, int status) {

    }

    @Override
    public void onSppDataNotification(BluetoothDevice device, byte[] data) {

    }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) {

    }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) {

    }

    @Override
    public void onDeviceData(BluetoothDevice device, byte[] data) {

    }

    @Override
    public void onDeviceUuidsDiscovery(BluetoothDevice device, ParcelUuid[] parcelUuids) {

    }

    @Override
    public void onDeviceVoiceData(BluetoothDevice device, byte[] data) {

    }

    @Override
    public void onDeviceVadEnd(BluetoothDevice device) {

    }

    @Override
    public void onBondStatus(BluetoothDevice device, int status) {

    }

    @Override
    public void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> serviceList) {

    }

    @Override
    public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {

    }

    @Override
    public void onError(BaseError error) {

    }

    /**
     * onProgress receives a fraction of the data length, and onFail receives a status or error
     * code with a fixed message.
     */
    public interface TranslateCallback {
        void onFail(int code, String message);

        void onFinish();

        void onProgress(float progress);

        void onStarted();
    }
}
