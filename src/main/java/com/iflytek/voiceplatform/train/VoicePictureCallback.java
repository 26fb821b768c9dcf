/*
 * Relays the result of a picture request to the web page through the bridge's notifier, tagging
 * every reply with the requestId given at construction. Errors and cancellation become error
 * notifications with fixed codes and messages.
 */
package com.iflytek.voiceplatform.train;

import com.iflytek.pelrenia.util.Base64Length;
import com.iflytek.ys.core.util.log.Logger;

import callback.ResultListener;

class VoicePictureCallback implements ResultListener<String> {

    final JsBridge bridge;

    final String requestId;

    VoicePictureCallback(JsBridge bridge, String requestId) {
        this.bridge = bridge;
        this.requestId = requestId;
    }

    @Override
    public void onError(String error, String msg) {
        bridge.notifier.sendVoicePictureError(requestId,
                "617", "choose picture error");
    }

    @Override
    public void onResult(String imageData) {
        int size = Base64Length.base64DecodedLength(imageData);
        Logger.debug("JsAbility", "setVoicePicture()| onResult image size = " + size);
        // The limit is 1024*1024*2 = 2,097,152 decoded bytes, so a picture of exactly that size is
        // still accepted.
        if(size > (1024 * 1024 * 2)){
            bridge.notifier.sendVoicePictureError(requestId, "615", "picture over size");
        }else {
            bridge.notifier.sendVoicePictureSuccess(requestId, imageData);
        }
    }

    @Override
    public void onCancel() {
        bridge.notifier.sendVoicePictureError(requestId,  "616", "user cancel");

    }
}
