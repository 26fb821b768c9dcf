// Stand-in for the video-call SDK's call item (com.zenrimex.cloud.JCCallItem); vendor SDK, not
// served by any registry. States: 0 init, 1 pending (ringing), 2 connecting, 3 talking, 4 ended.
// Direction: 0 incoming, 1 outgoing.
package com.zenrimex.cloud;

public class JCCallItem {
    /** Which values changed in an update. */
    public static class ChangeParam {
        public boolean state;
        public boolean netStatus;
        public boolean uploadVideoStreamSelf;
        public boolean uploadVideoStreamOther;
    }

    final long callId;
    final String userId;
    final int direction;
    final boolean video;
    final String extraParam;
    final String ticket;
    int state;
    boolean active;
    boolean microphoneMute;
    boolean speakerMute;
    boolean uploadVideoStreamSelf;
    boolean uploadVideoStreamOther;
    int audioNetReceiveStatus;
    int videoNetReceiveStatus;
    private final JCMediaDevice mediaDevice;
    private JCMediaDeviceVideoCanvas selfCanvas;
    private JCMediaDeviceVideoCanvas otherCanvas;

    JCCallItem(long callId, String userId, int direction, boolean video, String extraParam, String ticket, JCMediaDevice mediaDevice) {
        this.callId = callId;
        this.userId = userId;
        this.direction = direction;
        this.video = video;
        this.extraParam = extraParam;
        this.ticket = ticket;
        this.uploadVideoStreamSelf = video;
        this.mediaDevice = mediaDevice;
    }

    public int getState() {
        return state;
    }

    public int getDirection() {
        return direction;
    }

    /** The id the call service gave the call. */
    public String getServerCallId() {
        return String.valueOf(callId);
    }

    public String getUserId() {
        return userId;
    }

    public String getExtraParam() {
        return extraParam;
    }

    /** The ticket the call was placed with. */
    public String getTicket() {
        return ticket;
    }

    public boolean getVideo() {
        return video;
    }

    public boolean getActive() {
        return active;
    }

    public boolean getMicrophoneMute() {
        return microphoneMute;
    }

    public boolean getSpeakerMute() {
        return speakerMute;
    }

    public boolean getUploadVideoStreamSelf() {
        return uploadVideoStreamSelf;
    }

    public boolean getUploadVideoStreamOther() {
        return uploadVideoStreamOther;
    }

    public int getAudioNetReceiveStatus() {
        return audioNetReceiveStatus;
    }

    public int getVideoNetReceiveStatus() {
        return videoNetReceiveStatus;
    }

    /** Starts rendering the own camera; render mode as the canvas takes it. */
    public JCMediaDeviceVideoCanvas startSelfVideo(int renderType) {
        if (selfCanvas == null) {
            selfCanvas = new JCMediaDeviceVideoCanvas(mediaDevice, "self:" + callId, renderType);
        }
        return selfCanvas;
    }

    public void stopSelfVideo() {
        if (selfCanvas != null) {
            selfCanvas.stop();
            selfCanvas = null;
        }
    }

    /** Starts rendering the peer's video. */
    public JCMediaDeviceVideoCanvas startOtherVideo(int renderType) {
        if (otherCanvas == null) {
            otherCanvas = new JCMediaDeviceVideoCanvas(mediaDevice, "other:" + callId, renderType);
            otherVideoFlows();
        }
        return otherCanvas;
    }

    /** The peer's video, once it flows (a talking video call), reaches the canvas shown for it. */
    void otherVideoFlows() {
        if (otherCanvas != null && mediaDevice != null && state == 3 && uploadVideoStreamOther) {
            mediaDevice.renderReceived(otherCanvas);
        }
    }

    public void stopOtherVideo() {
        if (otherCanvas != null) {
            otherCanvas.stop();
            otherCanvas = null;
        }
    }

    @Override
    public String toString() {
        return "JCCallItem{callId=" + callId + ", userId=" + userId + ", direction=" + direction
                + ", video=" + video + ", state=" + state + ", active=" + active + "}";
    }
}
