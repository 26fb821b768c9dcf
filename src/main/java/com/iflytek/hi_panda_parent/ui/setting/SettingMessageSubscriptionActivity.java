/*
 * Shows one on/off switch for message subscription. The switch is first drawn from the
 * controller's cached value in refreshStyle, and then dismissAllDialogs asks the server for the
 * current value. setSavingFlag sends a new value, and a listener handles each reply.
 * updateSwitchView keeps the subscribed field and the switch image in step.
 */
package com.iflytek.hi_panda_parent.ui.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class SettingMessageSubscriptionActivity extends BaseActivity {
    private ImageView switchView;

    /**
     * Package-visible state last drawn on the switch; it is set only through updateSwitchView.
     */
    boolean subscribed;

    private void updateSwitchView(boolean subscribed) {
        this.subscribed = subscribed;

        if (subscribed) {
            SkinUtils.setImageSource(this, switchView, "ic_switch_on");
        } else {
            SkinUtils.setImageSource(this, switchView, "ic_switch_off");
        }
    }

    private void initView() {
        setToolbarTitleRes(R.StringRes2.message_subscription_setting);

        switchView = (ImageView) findViewById(R.IdRes.iv_switch);

        switchView.setOnClickListener(new SubscriptionSwitchClickListener(this));
    }

    /**
     * Sends the requested value to the server and also hands it to the listener; the switch itself
     * is not changed in this method.
     */
    public void setSavingFlag(boolean savingFlag) {
        RequestTask t = new RequestTask();
        t.listeners.add(new SubscriptionSaveRequestListener(this, t, savingFlag));
        AppContext.getInstance().getUserController().saveMessageSubscription(t, savingFlag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_setting_message_subscription);

        // initView must come before refreshStyle, because updateSwitchView writes to switchView.
        initView();

        refreshStyle();

        dismissAllDialogs();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setTextStyle((TextView) findViewById(R.IdRes.tv_content), "text_size_cell_3", "text_color_cell_1");
        SkinUtils.setBackgroundColor(findViewById(R.IdRes.iv_divider), "color_line_1");

        // 刷新开关状态
        updateSwitchView(AppContext.getInstance().getUserController().isMessageSubscribed());
    }

    /**
     * Starts a server request for the subscription state; SubscriptionFetchRequestListener handles
     * the reply.
     */
    public void dismissAllDialogs() {
        RequestTask t = new RequestTask();
        t.listeners.add(new SubscriptionFetchRequestListener(this, t));
        AppContext.getInstance().getUserController().requestMessageSubscription(t);
    }
}
