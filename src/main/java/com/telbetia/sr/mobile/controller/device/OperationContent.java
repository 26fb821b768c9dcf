/*
 * Holds one operation config, an optid and a list of content entries read by Gson, and serves only
 * the entries whose time range includes the current time. The filtered list is cached and rebuilt
 * at most once per minute, using the clock from the shared prefs controller.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.framework.AppManager;

import java.io.Serializable;
import java.util.ArrayList;

public class OperationContent implements Serializable {
    private static final long serialVersionUID = 6698250448008713320L;

    @SerializedName("optid")
    private String optId = "";

    @SerializedName("content")
    private ArrayList<OperationContentInfo> content = new ArrayList();
    /**
     * Cache of the entries that passed the time check; the same list object is returned on every
     * call and is cleared and refilled in place.
     */
    private ArrayList<OperationContentInfo> visibleContents = new ArrayList();
    private long lastRefreshTime = 0;
    /**
     * Rebuilds when at least 60000 ms have passed since lastRefreshTime; with lastRefreshTime at
     * 0, the first call refreshes. Example: after a refresh at 100000, a call at 150000 returns
     * the cached list and a call at 160000 rebuilds it. A null content list gives an empty result.
     */
    public ArrayList<OperationContentInfo> getVisibleContents() {
        long currentTime = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
        if (currentTime - lastRefreshTime >= 60000) {
            lastRefreshTime = currentTime;
            visibleContents.clear();
            if (content != null) {
                for (OperationContentInfo info : content) {
                    if (info.isWithinTimeRange(currentTime)) {
                        visibleContents.add(info);
                    }
                }
            }
            return visibleContents;
        } else {
            return visibleContents;
        }


    }

    String getOptId() {
        return this.optId;
    }

    /**
     * Does not reset lastRefreshTime, so the new entries may not show in getVisibleContents for up
     * to a minute.
     */
    void setContent(ArrayList<OperationContentInfo> arrayList) {
        this.content = arrayList;
    }

    void setOptId(String optId) {
        this.optId = optId;
    }
}
