/*
 * Shows a settings screen with a single switch icon for message subscription, kept in step with
 * the user controller's isMessageOn flag. On create, the switch is first drawn from the cached
 * flag through onSkinChanged. The screen then asks for the user's app config and redraws the
 * switch if the flag changed. A tap requests the opposite of switchOn and flips the icon only when
 * that request finishes with a zero retryCount. Both requests use a BaseApiRequest bound to this
 * activity. Its PendingTask shows loading while the request is Getting, ignores other unfinished
 * states, and acts once it is finished.
 */
package com.telbetia.sr.mobile.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

@Deprecated
public class SettingMessageSubscriptionActivity extends BaseActivity {

    private ImageView switchIcon;
    /**
     * Mirrors what the icon currently shows, and only updateSwitchIcon writes it, so a tap always
     * asks for the opposite of the displayed state.
     */
    private boolean switchOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_message_subscription);
        setupSwitch();
        // Must run after setupSwitch, because it calls updateSwitchIcon, which needs switchIcon
        // already found.
        onSkinChanged();
        fetchSubscriptionState();
    }

    private void setupSwitch() {
        setToolbarTitleRes(R.string.message_subscription_setting);
        switchIcon = findViewById(R.id.iv_switch);
        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSubscription(!switchOn);
            }
        });
    }

    private void updateSwitchIcon(boolean on) {
        switchOn = on;
        if (on) {
            ViewStyles.setBackgroundByName(this, switchIcon, "ic_switch_on");
        } else {
            ViewStyles.setBackgroundByName(this, switchIcon, "ic_switch_off");
        }
    }

    public void fetchSubscriptionState() {
        BaseApiRequest api = new BaseApiRequest();
        api.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (api.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (!api.isFinished()) {
                    return;
                }

                hideLoading();

                boolean on = AppManager.getInstance().getUserController().isMessageOn();
                // Redraws only when the fetched flag differs from what the icon shows.
                if (switchOn != on) {
                    updateSwitchIcon(on);
                }

                // A nonzero retryCount is passed to the hint dialog as the error, after the switch
                // has already been redrawn from whatever flag the controller holds.
                final int error = api.retryCount;
                if (error != 0) {
                    DialogUtil.showHintDialog(SettingMessageSubscriptionActivity.this, error);
                }
            }
        });
        // The task is bound before the request is sent, so its callback is in place when the
        // request starts.
        AppManager.getInstance().getUserController().requestUserAppConfig(api);
    }

    public void changeSubscription(final boolean enabled) {
        BaseApiRequest api = new BaseApiRequest();
        api.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (api.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (!api.isFinished()) {
                    return;
                }

                hideLoading();

                final int error = api.retryCount;
                // The icon changes only on a zero retryCount; otherwise it and switchOn keep their
                // previous state.
                if (error == 0) {
                    updateSwitchIcon(enabled);
                } else {
                    DialogUtil.showHintDialog(SettingMessageSubscriptionActivity.this, error);
                }
            }
        });
        AppManager.getInstance().getUserController().requestMessageOnConfig(api, enabled);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        TextView contentView = findViewById(R.id.tv_content);
        ViewStyles.setTextColorAndSize(contentView, "text_size_cell_3", "text_color_cell_1");

        View dividerView = findViewById(R.id.iv_divider);
        ViewStyles.setSimpleBackground(dividerView, "color_line_1");

        // Redraws the switch from the cached flag, which also resets switchOn to match it.
        updateSwitchIcon(AppManager.getInstance().getUserController().isMessageOn());
    }

}
