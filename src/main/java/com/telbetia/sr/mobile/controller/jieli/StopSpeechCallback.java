/*
 * Handles the device's reply to a stop-speech command: a StopSpeechCmd reply with status zero
 * makes the controller finish and send the recording, while any other reply or an error code is
 * only logged.
 */
package com.telbetia.sr.mobile.controller.jieli;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.StopSpeechCmd;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.obsalin.android.common.utils.AppLog;

class StopSpeechCallback implements CommandCallback {

    final JieliSpeechController controller;

    StopSpeechCallback(JieliSpeechController controller) {
        this.controller = controller;
    }

    @Override
    public void onCommandResponse(CommandBase response) {
        // Status zero counts as success; the failure log reads the status even when the reply is
        // of another command type.
        if (! (response instanceof StopSpeechCmd) || response.getStatus() != 0) {
            AppLog.error("jieliblekit", "tryToStopSpeech failed : " + response.getStatus());
            return;
        }

        controller.finishAndSendRecording();
    }

    @Override
    public void onErrCode(BaseError error) {
        AppLog.error("jieliblekit", "tryToStopSpeech error : " + error.toString());
    }
}
