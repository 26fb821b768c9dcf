// Stand-in for the video-call SDK's media device callback (com.zenrimex.cloud.JCMediaDeviceCallback);
// vendor SDK, not served by any registry.
package com.zenrimex.cloud;

public interface JCMediaDeviceCallback {
    void onCameraUpdate();

    void onAudioOutputTypeChange(int audioOutputType);

    void onRenderReceived(JCMediaDeviceVideoCanvas canvas);

    void onRenderStart(JCMediaDeviceVideoCanvas canvas);

    void onAudioError(boolean hasError);

    void onAudioResume();

    void onNeedKeyFrame();

    void onVideoError(JCMediaDeviceVideoCanvas canvas);
}
