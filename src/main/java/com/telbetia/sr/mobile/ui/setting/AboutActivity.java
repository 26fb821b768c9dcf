/*
 * Shows the about screen with the app's version name and a check-update link, and runs an update
 * check when the link is tapped. A tap starts a RequestTask whose listener turns each state change
 * into a loading indicator, an AppUpgradeActivity launch, a toast or an error message.
 */
package com.telbetia.sr.mobile.ui.setting;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import OurUtility.OurRequestManager.RequestListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.shared.AppVersionInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.AppInfoUtil;

public class AboutActivity extends BaseActivity {
    // SubViews
    private TextView versionView;
    private TextView checkUpdateView;

    /**
     * Order matters here: initViews assigns the view fields before onSkinChanged styles them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // layout
        setContentView(2130968603);

        // views
        initViews();

        // apply theme
        onSkinChanged();
    }

    private void initViews() {
        versionView = (TextView) findViewById(R.id.activity_about_tv_version);
        // The version name from AppInfoUtil fills the format argument of the string resource.
        versionView.setText(getString(2131296699, AppInfoUtil.getVersionName(AboutActivity.this)));
        checkUpdateView = (TextView) findViewById(R.id.activity_about_tv_check_update);
        checkUpdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkUpdate();
            }
        });
    }

    /**
     * Reapplies the title, background, text styles and QR image by style key. It reads versionView
     * and checkUpdateView, so it must run after initViews.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        setToolbarTitleRes(2131296309);

        ViewStyles.setSolidBackground(findViewById(R.id.activity_about_fl_root), "color_bg_2");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.activity_about_tv_sr), "text_size_label_3", "text_color_label_1");
        ViewStyles.setTextColorAndSize(versionView, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextColorAndSize(checkUpdateView, "text_size_label_4", "text_color_label_5");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.activity_about_iv_qr_code), "wechat_qr_code");
    }

    private void checkUpdate() {
        RequestTask task = new RequestTask();
        // Shows loading while the state is Getting; once isSuccess holds, hides loading and
        // branches on retryCount.
        task.listeners.add(new RequestListener() {
            @Override
            public void onStateChanged() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    showLoading(2131296697);
                } else if (task.isSuccess()) {
                    hideLoading();
                    // retryCount serves as a result code here: 0 forwards the task's
                    // AppVersionInfo to AppUpgradeActivity, -90004 shows a toast, and any other
                    // value goes to showError.
                    if (task.retryCount == 0) {
                        AppVersionInfo appVersionInfo = (AppVersionInfo) task.extras.get("RESP_MAP_KEY_APP_VERSION_INFO");
                        Intent intent = new Intent(AboutActivity.this, AppUpgradeActivity.class);
                        intent.putExtra("INTENT_KEY_APP_VERSION_INFO", appVersionInfo);
                        startActivity(intent);
                    } else if (task.retryCount == -90004) {
                        showToast(getString(2131296696));
                    } else {
                        showError(task.retryCount);
                    }
                }
            }
        });
        // The listener is already attached when the version request starts.
        AppManager.getInstance().getSharedPrefsController().requestAppVersion(task, this);
    }
}
