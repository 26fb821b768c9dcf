package com.jieli.bluetooth.interfaces.speex;

import com.jieli.bluetooth.bean.InputWay;

/**
 * Stand-in for the Bluetooth SDK's voice interaction callback.
 */
public interface VoiceInteractionCallback {
    void onStartInput(InputWay way);

    void onEndInput(InputWay way);

    void onCancelInput(InputWay way);

    void onExitChatMode();

    void onSpeexDataReceive(byte[] data);
}
