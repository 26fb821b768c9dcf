/*
 * Contract for requesting picture data, which is delivered as a String to a ResultListener.
 */
package com.iflytek.voiceplatform.train;

import callback.ResultListener;

public interface VoicePictureProvider {

    void requestVoicePicture(ResultListener<String> listener);
}
