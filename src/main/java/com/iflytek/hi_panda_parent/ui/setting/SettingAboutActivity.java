/*
 * About screen that shows the version name, a terms line with two tappable links, a red dot when a
 * newer version exists, and a button that checks for updates. A local broadcast about the server
 * version makes the screen re-check the red dot. A successful check shows an update dialog, and
 * choosing to update starts ApkInstaller directly. On API 26 and later without install permission,
 * it instead sends the user to the system setting and resumes the install in onActivityResult from
 * mUpdateInfo.
 */
package com.iflytek.hi_panda_parent.ui.setting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.shared.UpdateInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.update.ApkInstaller;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PermissionDialogNew;
import com.iflytek.hi_panda_parent.utility.AppUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 * 关于
 */

public class SettingAboutActivity extends BaseActivity {

    /**
     * Set before sending the user to the install permission setting, so the result below can start
     * the installer.
     */
    UpdateInfo mUpdateInfo ;
    /**
     * Calls updateRedDot, which needs redDot. onCreate registers this receiver only after initView
     * has set that field.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateRedDot();
        }
    };
    private TextView versionText;
    private TextView termsText;
    private Button checkButton;
    private ImageView redDot;

    private void registerReceiver13() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_SHARE_SERVER_VERSION_CODE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Follows the update manager's flag each time it runs, so the dot can be hidden again as well
     * as shown.
     */
    final void updateRedDot() {
        if (AppContext.getInstance().getUpdateManager().hasNewVersion()) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    private void unregisterReceiver13() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        setToolbarTitleRes(R.string.about_us);
        String appVersionName = AppUtils.getVersionName(this);
        versionText = (TextView) findViewById(R.id.tv_version_info);
        // version_info is a format string that takes the version name.
        versionText.setText(String.format(getString(R.string.version_info), appVersionName));

        termsText = (TextView) findViewById(R.id.tv_terms_of_user_and_privacy_policy);
        String term = getString(R.string.user_service_protocol_and_privacy_policy);
        String serviceProtocol = getString(R.string.user_service_protocol);
        String privacyPolicy = getString(R.string.privacy_policy);
        SpannableString spannableString = new SpannableString(term);
        int hyperLinkColor = AppContext.getInstance().getSkinManager().getColor("text_color_label_1");
        // The first link covers offsets 0 up to the service protocol's length, so the combined
        // string must begin with that text. With a 4-character service protocol the span is [0,
        // 4).
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SettingAboutActivity.this, SettingServiceProtocolActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(hyperLinkColor);
            }
        }, 0, serviceProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second link starts one character after the first, so exactly one character must
        // separate the two phrases. With 4-character phrases the span is [5, 9).
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SettingAboutActivity.this, SettingPrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(hyperLinkColor);
            }
        }, serviceProtocol.length() + 1, serviceProtocol.length() + 1 + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(spannableString);
        // Maps a touch to a character offset and fires the span there. A DOWN over a link is
        // consumed so the UP arrives, and only the UP calls onClick. Touches elsewhere return
        // false and are left to the view.
        termsText.setOnTouchListener((v, event) -> {
            boolean ret = false;
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            // Wraps the text in a Spannable so getSpans can run; the spans set above come with it.
            Spannable spanText = Spannable.Factory.getInstance().newSpannable(text);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates into layout coordinates by removing padding and adding
                // scroll.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] link = spanText.getSpans(off, off,
                        ClickableSpan.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                    ret = true;
                }
            }
            return ret;
        });

        checkButton = (Button) findViewById(R.id.btn_check_version);
        // Tapping the button runs the version check in dismissAllDialogs.
        checkButton.setOnClickListener(v -> dismissAllDialogs());

        redDot = (ImageView) findViewById(R.id.iv_red_dot);
        updateRedDot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10023 is the request code used below when opening the unknown sources setting. Install
        // resumes only on RESULT_OK with an update saved.
        if (requestCode == 10023 &&
                resultCode == RESULT_OK) {
            if (mUpdateInfo != null) {
                new ApkInstaller(mUpdateInfo).start();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);
        initView();
        // Registered after initView, so redDot exists before the receiver can call updateRedDot.
        registerReceiver13();
        refreshStyle();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no broadcast reaches the screen while it is torn
        // down.
        unregisterReceiver13();
        super.onDestroy();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackground(this, (View) findViewById(R.id.window_bg), "bg_main");
        SkinUtils.setTextStyle((TextView) findViewById(R.id.tv_app_name), "text_size_label_3", "text_color_label_2");
        SkinUtils.setTextStyle(versionText, "text_size_label_3", "text_color_label_2");
        SkinUtils.setTextStyle(termsText, "text_size_label_5", "text_color_label_2");
        SkinUtils.setButtonStyle(this, checkButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner2_2");

    }

    /**
     * Starts a version check and, on success, shows the update info the manager now holds. The
     * listener is added before the check starts.
     */
    public void dismissAllDialogs() {
        RequestTask task = new RequestTask();
        task.listeners.add(() -> {
            if (task.isSuccess()) {
                showUpdateDialog(AppContext.getInstance().getUpdateManager().getUpdateInfo());
            }
        });
        AppContext.getInstance().getUpdateManager().checkNewVersion(task);
    }

    private void showUpdateDialog(UpdateInfo updateInfo) {
        // Shows nothing when the activity is finishing or there is no update info.
        if (isFinishing() || updateInfo == null) {
            return;
        }
        new PermissionDialogNew.PermissionDialogBuilder(this)
                .setCanceledOnTouchOutside(true)
                .setAdapter(new PermissionDialogNew.UpdateAdapter(getString(R.string.new_version_found), updateInfo.getVersionName(), updateInfo.getDescription()))
                .setPositiveButton(R.string.update_now, (dialog, which) -> {
                    dialog.dismiss();
                    // On API 26 and later, installing from unknown sources needs this permission;
                    // without it a rationale dialog appears instead of the download.
                    if (Build.VERSION.SDK_INT >= 26
                            && !getPackageManager().canRequestPackageInstalls()) {
                        new PopDialog2.PopDialogBuilder(this)
                                .setTitle(R.string.request_permission)
                                .setMessage(R.string.rational_install_unknown_app_sources)
                                .setPositiveButton(R.string.go_setting, (dialog2, which2) -> {
                                    dialog2.dismiss();
                                    // Saved only when the user goes to settings, so
                                    // onActivityResult can start the install afterward.
                                    mUpdateInfo = updateInfo;
                                    Uri packageURI = Uri.parse("package:" + getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                    SettingAboutActivity.this.startActivityForResult(intent, 10023);
                                })
                                .setNegativeButton(R.string.cancel, (dialog2, which2) -> {
                                    dialog2.dismiss();
                                }).show();
                    } else {
                        // Does not start a second download for an update already downloading.
                        if (!ApkInstaller.isDownloading(updateInfo)) {
                            new ApkInstaller(updateInfo).start();
                        }
                    }
                })
                .setNegativeButton(R.string.later, (dialog, which) -> {
                    dialog.dismiss();
                }).setCancelable2(false).show();
    }
}
