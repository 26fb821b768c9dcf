/*
 * Forwards a swipe refresh of the subtitle screen to the activity's loadSubtitles, through the
 * activity reference passed in.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of ObsaLinSubtitleActivity: requests the subtitle again.
 */
class SubtitleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ObsaLinSubtitleActivity activity;

    SubtitleRefreshListener(ObsaLinSubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadSubtitles();
    }
}
