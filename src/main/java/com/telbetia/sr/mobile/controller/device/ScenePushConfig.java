/*
 * Push settings for one scene, read from JSON by Gson: the scene id, an int flag exposed as a
 * boolean by isSupportPush, and a localized hint text.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

public class ScenePushConfig {
    /**
     * 场景ID
     */
    @SerializedName("scene_id")
    private int sceneId;

    /**
     * 是否支持推送，非0为支持
     */
    @SerializedName("support_push")
    private int supportPush;

    /**
     * 推送提示文本
     */
    @SerializedName("push_hint")
    private LocalizedText pushHint;

    public int getSceneId() {
        return sceneId;
    }

    public LocalizedText getPushHint() {
        return pushHint;
    }

    public boolean isSupportPush() {
        return supportPush != 0;
    }
}
