/*
 * Sends a path-data command built from a PathData to the connected device through the shared
 * Bluetooth manager and turns the reply into an OperatCallback result. A status-3 reply is retried
 * on the main handler while the PathData's repeat counter is above zero. A zero status reports
 * success, and every other outcome reports an error.
 */
package com.jieli.bluetooth.tool;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.impl.JL_BluetoothManager;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.utils.CommandBuilder;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.filebrowse.bean.PathData;
import com.jieli.filebrowse.interfaces.FileBrowseOperator;
import com.jieli.filebrowse.interfaces.OperatCallback;

public class FileBrowseOperatorImpl implements FileBrowseOperator {

    private String tag = FileBrowseOperatorImpl.class.getSimpleName();

    @Override
    public void sendPathDataCmd(final PathData data, final byte[] pathIntList, final OperatCallback callback) {
        CommandBase cmd = CommandBuilder.buildSendPathDataCmd(data);
        JL_BluetoothManager.getInstance(CommonUtil.getMainContext()).sendCommandAsync(
                cmd, 2000, new CommandCallback() {
                    @Override
                    public void onCommandResponse(CommandBase cmd) {
                        // The repeat count lives on the caller's PathData and is lowered on each
                        // retry, with a fresh command built from it each time; with 2 left, two
                        // status-3 replies cause two resends 500 ms apart and a third falls
                        // through to the error branch.
                        if (cmd.getStatus() == 3 && data.getRepeatTimes() > 0) {
                            // device busy: retry after a short delay while repeats remain
                            data.setRepeatTimes(data.getRepeatTimes() - 1);
                            CommonUtil.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendPathDataCmd(data, pathIntList, callback);
                                }
                            }, 500L);
                        } else if (cmd.getStatus() == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else if (callback != null) {
                            // Every other status, including status 3 once repeats are used up, is
                            // reported as the fixed code 160 rather than the reply's own status.
                            callback.onError(160);
                        }
                    }

                    @Override
                    public void onErrCode(BaseError error) {
                        if (callback != null) {
                            callback.onError(error.getCode());
                        }
                    }
                });
    }

    /**
     * Returns false on every call.
     */
    @Override
    public boolean dataHasPacket() {
        return false;
    }
}
