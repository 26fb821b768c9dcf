/*
 * Asks the connected device to start reading lyrics and reports the outcome to an OperatCallback.
 * A status-3 reply is resent at once, up to three times, with the same callback object, so its
 * counter persists across attempts. A zero status reports success, and any other status or an
 * error is passed on as its code.
 */
package com.jieli.bluetooth.tool;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.StartLrcGetCmd;
import com.jieli.bluetooth.impl.JL_BluetoothManager;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.filebrowse.interfaces.OperatCallback;
import com.jieli.filebrowse.interfaces.lrc.LrcReadOperator;

public class LrcReadOperatorImpl implements LrcReadOperator {

    private String tag = LrcReadOperatorImpl.class.getSimpleName();

    @Override
    public void startLrcRead(final OperatCallback operatCallback) {
        JL_BluetoothManager.getInstance(CommonUtil.getMainContext())
                .sendCommandAsync(new StartLrcGetCmd(), 2000, new CommandCallback() {
                    // Belongs to this one callback instance; because each retry passes this, the
                    // count carries across all resends.
                    private int retryCount = 0;
                    @Override
                    public void onCommandResponse(CommandBase cmd) {
                        // Once three retries are used, a fourth status-3 reply falls through and
                        // is reported as onError(3).
                        if(cmd.getStatus() == 3 && retryCount < 3){
                            retryCount++;
                            JL_BluetoothManager.getInstance(CommonUtil.getMainContext())
                                    .sendCommandAsync(new StartLrcGetCmd(), 2000, this);
                        }else{
                            if (cmd.getStatus() == 0) {
                                if (operatCallback != null) {
                                    operatCallback.onSuccess();
                                }
                            } else if (operatCallback != null) {
                                operatCallback.onError(cmd.getStatus());
                            }
                        }
                    }

                    @Override
                    public void onErrCode(BaseError error) {
                        if (operatCallback != null) {
                            operatCallback.onError(error.getCode());
                        }
                    }
                });
    }

}
