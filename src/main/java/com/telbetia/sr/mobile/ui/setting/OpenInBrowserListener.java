/*
 * Opens the hosting activity's url in an outside app with an ACTION_VIEW intent when the bound
 * view is clicked, logging rather than throwing on failure.
 */
package com.telbetia.sr.mobile.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obsalin.android.common.utils.AppLog;

class OpenInBrowserListener implements View.OnClickListener {
    final SettingHelpActivity activity;

    OpenInBrowserListener(SettingHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Uri uri = Uri.parse(activity.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception from parsing or launching is caught and logged here, so a bad url
            // never crashes the click.
            AppLog.error(activity.toString(), "load url out app error, url:" + activity.url);
        }
    }
}
