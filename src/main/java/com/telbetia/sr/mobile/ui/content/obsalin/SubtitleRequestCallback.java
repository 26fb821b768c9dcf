/*
 * Reacts to the subtitle request's states for the given activity. While the request is Getting,
 * the refresh spinner shows. Once it finishes, the spinner stops and either the returned subtitle
 * HTML loads into the web view or, when retryCount is not 0, the hint dialog shows.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

/**
 * Result of the subtitle request of ObsaLinSubtitleActivity: the spinner runs while it is fetched,
 * then the subtitle page is shown, or the error hint.
 */
class SubtitleRequestCallback extends PendingTask {

    final ObsaLinSubtitleActivity activity;

    final BaseApiRequest apiRequest;

    SubtitleRequestCallback(ObsaLinSubtitleActivity activity, BaseApiRequest apiRequest) {
        this.activity = activity;
        this.apiRequest = apiRequest;
    }

    @Override
    public void doWork() {
        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
            activity.refreshLayout.setRefreshing(true);
        } else if (apiRequest.isFinished()) {
            activity.refreshLayout.setRefreshing(false);
            if (apiRequest.retryCount == 0) {
                // The subtitle is read from the extras as an HTML string and loaded with a null
                // base URL, so relative links in it have nothing to resolve against.
                String subtitle = (String) apiRequest.extras.get("RESP_MAP_KEY_SUBTITLE");
                activity.webView.loadDataWithBaseURL(null, subtitle, "text/html", "utf-8", null);
            } else {
                DialogUtil.showHintDialog(activity, apiRequest.retryCount);
            }
        }
    }
}
