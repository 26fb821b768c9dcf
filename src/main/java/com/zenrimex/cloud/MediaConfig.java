/*
 * Builds media settings for calls. Every field starts at a 360p audio and video default, and
 * generateByMode overrides a subset for each mode and records the mode. Since the constructor is
 * private, instances come only from generateByMode or generateDefault, and the package helpers
 * modeRTOS and modeSip test the stored mode. toString writes the settings as name:value lines.
 */
package com.zenrimex.cloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 媒体参数。
 */
@SuppressWarnings("WeakerAccess")
public class MediaConfig {

    /**
     * Source-only marker for the MODE_ values accepted by generateByMode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * 视频 360p。
     */
    public static final int MODE_360P = 0;
    /**
     * 视频 720p。
     */
    public static final int MODE_720P = 1;
    /**
     * 智能硬件。
     */
    public static final int MODE_INTELLIGENT_HARDWARE = 2;
    /**
     * RTOS。
     */
    public static final int MODE_RTOS = 3;
    /**
     * SIP。
     */
    public static final int MODE_SIP = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AecMode {
    }

    /**
     * Codes for audioAecMode; the default is AEC_MODE_SDE, and no mode changes it.
     */
    public static final int AEC_MODE_AEC = 0;
    public static final int AEC_MODE_OS = 1;
    public static final int AEC_MODE_AES = 2;
    public static final int AEC_MODE_FDE = 3;
    public static final int AEC_MODE_SDE = 4;

    /**
     * Codec lists are semicolon-separated names; these defaults form the profile that MODE_360P
     * leaves unchanged.
     */
    public String audioEnableCodecs = "opus;AMR;G729";
    public boolean audioAecEnable = true;
    public int audioAecMode = AEC_MODE_SDE;
    public boolean audioArsEnable = true;
    /**
     * Audio ARS bitrate bounds default to 20..75; both low-power modes narrow them to 2..12.
     */
    public int audioArsBitrateMin = 20;
    public int audioArsBitrateMax = 75;
    public boolean audioRed = true;
    public boolean audioRxAnr = false;
    public boolean audioRtx = false;
    public boolean audioRxAgc = false;
    /**
     * audioQosAec, audioQosAnr and audioQosAgc default on and audioQosVad off; only
     * MODE_INTELLIGENT_HARDWARE turns VAD on, and both low-power modes turn Anr off.
     */
    public boolean audioQosAec = true;
    public boolean audioQosAnr = true;
    public boolean audioQosAgc = true;
    public boolean audioQosVad = false;
    public int audioPacketTime = 20;
    public int audioQosAgcGain = 9;

    public String videoEnableCodecs = "H264-SVC;H264;VP8;AV1";
    /**
     * Default resolution is 640x360 both ways; MODE_720P raises all four values to 1280x720.
     */
    public int videoResolutionRecvWidth = 640;
    public int videoResolutionRecvHeight = 360;
    public int videoResolutionSendWidth = 640;
    public int videoResolutionSendHeight = 360;
    /**
     * Default send bitrate 800 with ARS range 50..1500; the low-power modes drop the bitrate to 50
     * and widen the range to 10..2000.
     */
    public int videoBitrate = 800;
    public int videoSendFramerate = 24;
    public boolean videoArsEnable = true;
    public int videoArsBitrateMin = 50;
    public int videoArsBitrateMax = 1500;
    /**
     * Framerate bounds 1..30; the low-power modes cap the maximum at 10, matching their send
     * framerate of 10.
     */
    public int videoArsFramerateMin = 1;
    public int videoArsFramerateMax = 30;
    public boolean videoRedFec = true;
    public boolean videoRecvFullScreen = true;
    public boolean videoSmallNalu = true;
    public boolean videoResolutionControl = true;
    /**
     * 0 by default; only MODE_RTOS sets 1000.
     */
    public int videoKeyPeriod = 0; // 关键帧周期

    public int heartbeatTime = 30;

    public int  audioAgcTarget = 3;

    /**
     * Set only by generateByMode; read by modeRTOS and modeSip and printed by toString.
     */
    protected int mode;

    /**
     * 生成参数。
     *
     * @param mode See {@link Mode}
     * @return MediaConfig
     */
    public static MediaConfig generateByMode(@Mode int mode) {
        // Starts from the field defaults, so each case lists only what differs.
        MediaConfig mediaConfig = new MediaConfig();
        mediaConfig.mode = mode;
        switch(mode) {
            // MODE_360P keeps every default.
            case MODE_360P: {
                break;
            }
            case MODE_720P: {
                mediaConfig.videoResolutionRecvWidth = 1280;
                mediaConfig.videoResolutionRecvHeight = 720;
                mediaConfig.videoResolutionSendWidth = 1280;
                mediaConfig.videoResolutionSendHeight = 720;
                break;
            }
            // Low-power profile: narrowband audio codecs, RED off, VAD on, video at 10 fps and
            // bitrate 50, with resolution control off and 640x360 set explicitly.
            case MODE_INTELLIGENT_HARDWARE: {
                mediaConfig.audioEnableCodecs = "AMR;AMR-WB;PCMA";
                mediaConfig.audioArsBitrateMin = 2;
                mediaConfig.audioArsBitrateMax = 12;
                mediaConfig.audioRed = false;
                mediaConfig.audioQosAec = true;
                mediaConfig.audioQosAnr = false;
                mediaConfig.audioQosAgc = true;
                mediaConfig.audioQosVad = true;
                mediaConfig.videoEnableCodecs = "H264-SVC;H264;VP8;H263-1998;JPEG";
                mediaConfig.videoSendFramerate = 10;
                mediaConfig.videoBitrate = 50;
                mediaConfig.videoRedFec = false;
                mediaConfig.videoResolutionControl = false;
                mediaConfig.videoResolutionRecvWidth = 640;
                mediaConfig.videoResolutionRecvHeight = 360;
                mediaConfig.videoResolutionSendWidth = 640;
                mediaConfig.videoResolutionSendHeight = 360;
                mediaConfig.videoArsBitrateMin = 10;
                mediaConfig.videoArsBitrateMax = 2000;
                mediaConfig.videoArsFramerateMax = 10;
                break;
            }
            // Same as MODE_INTELLIGENT_HARDWARE except audio packet time 40, audio ARS off, VAD
            // off and key period 1000.
            case MODE_RTOS: {
                mediaConfig.audioPacketTime = 40;
                mediaConfig.audioArsEnable = false;
                mediaConfig.audioEnableCodecs = "AMR;AMR-WB;PCMA";
                mediaConfig.audioArsBitrateMin = 2;
                mediaConfig.audioArsBitrateMax = 12;
                mediaConfig.audioRed = false;
                mediaConfig.audioQosAec = true;
                mediaConfig.audioQosAnr = false;
                mediaConfig.audioQosAgc = true;
                mediaConfig.audioQosVad = false;
                mediaConfig.videoEnableCodecs = "H264-SVC;H264;VP8;H263-1998;JPEG";
                mediaConfig.videoSendFramerate = 10;
                mediaConfig.videoBitrate = 50;
                mediaConfig.videoRedFec = false;
                mediaConfig.videoResolutionControl = false;
                mediaConfig.videoResolutionRecvWidth = 640;
                mediaConfig.videoResolutionRecvHeight = 360;
                mediaConfig.videoResolutionSendWidth = 640;
                mediaConfig.videoResolutionSendHeight = 360;
                mediaConfig.videoArsBitrateMin = 10;
                mediaConfig.videoArsBitrateMax = 2000;
                mediaConfig.videoArsFramerateMax = 10;
                mediaConfig.videoKeyPeriod = 1000;
                break;
            }
            // Keeps the video defaults and only changes audio to a PCMA and PCMU first codec list
            // with RED and RTX off; audioRtx is already false by default.
            case MODE_SIP: {
                mediaConfig.audioEnableCodecs = "PCMA;PCMU;AMR-WB;G729";
                mediaConfig.audioRtx = false;
                mediaConfig.audioRed = false;
                break;
            }
            // An unknown mode returns the 360p defaults but still records the given value, so
            // modeRTOS and modeSip both report false for it.
            default:
                break;
        }
        return mediaConfig;
    }

    static MediaConfig generateDefault() {
        return MediaConfig.generateByMode(MODE_360P);
    }

    static boolean modeHardwareSmall(MediaConfig config) {
        return false;
    }

    /**
     * True only for configs built with MODE_RTOS.
     */
    static boolean modeRTOS(MediaConfig config) {
        return (config.mode == MODE_RTOS);
    }

    static boolean modeSip(MediaConfig config) {
        return (config.mode == MODE_SIP);
    }

    /**
     * Private, so every instance gets its mode through generateByMode.
     */
    private MediaConfig() {
    }

    @Override
    public String toString() {
        // Each setting becomes name:value followed by a newline, for example audioRed:true.
        StringBuilder result = new StringBuilder()
                .append("audioEnableCodecs:").append(audioEnableCodecs).append('\n')
                .append("audioAecEnable:").append(audioAecEnable).append('\n')
                .append("audioAecMode:").append(audioAecMode).append('\n')
                .append("audioArsEnable:").append(audioArsEnable).append('\n')
                .append("audioArsBitrateMin:").append(audioArsBitrateMin).append('\n')
                .append("audioArsBitrateMax:").append(audioArsBitrateMax).append('\n')
                .append("audioRed:").append(audioRed).append('\n')
                .append("audioRxAnr:").append(audioRxAnr).append('\n')
                .append("audioRtx:").append(audioRtx).append('\n')
                .append("audioRxAgc:").append(audioRxAgc).append('\n')
                .append("audioQosAec:").append(audioQosAec).append('\n')
                .append("audioQosAnr:").append(audioQosAnr).append('\n')
                .append("audioQosAgc:").append(audioQosAgc).append('\n')
                .append("audioQosVad:").append(audioQosVad).append('\n')
                .append("audioQosAgcGain:").append(audioQosAgcGain).append('\n')
                .append("videoEnableCodecs:").append(videoEnableCodecs).append('\n')
                .append("videoResolutionRecvWidth:").append(videoResolutionRecvWidth).append('\n')
                .append("videoResolutionRecvHeight:").append(videoResolutionRecvHeight).append('\n')
                .append("videoResolutionSendWidth:").append(videoResolutionSendWidth).append('\n')
                .append("videoResolutionSendHeight:").append(videoResolutionSendHeight).append('\n')
                .append("videoBitrate:").append(videoBitrate).append('\n')
                .append("videoSendFramerate:").append(videoSendFramerate).append('\n')
                .append("videoArsEnable:").append(videoArsEnable).append('\n')
                .append("videoArsBitrateMin:").append(videoArsBitrateMin).append('\n')
                .append("videoArsBitrateMax:").append(videoArsBitrateMax).append('\n')
                .append("videoArsFramerateMin:").append(videoArsFramerateMin).append('\n')
                .append("videoArsFramerateMax:").append(videoArsFramerateMax).append('\n')
                .append("videoRedFec:").append(videoRedFec).append('\n')
                .append("videoRecvFullScreen:").append(videoRecvFullScreen).append('\n')
                .append("videoSmallNalu:").append(videoSmallNalu).append('\n')
                .append("videoResolutionControl:").append(videoResolutionControl).append('\n')
                .append("videoKeyPeriod:").append(videoKeyPeriod).append('\n')
                .append("mode:").append(mode).append('\n')
                .append("heartbeatTime:").append(heartbeatTime).append('\n');
        return result.toString();
    }
}
