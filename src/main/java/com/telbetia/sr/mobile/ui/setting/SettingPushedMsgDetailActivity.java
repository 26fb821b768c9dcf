/*
 * Shows one push message that arrives in the intent as a Parcelable. onCreate reads it, bindViews
 * fills in the title, description, formatted push time and optional image, and onSkinChanged then
 * applies theme colors to the views bindViews found. When the message has a jump URL, tapping the
 * content opens it, first switching to a matching device if the current device is not an acceptor.
 * When the screen is destroyed the message is marked read and its notification is cancelled. Every
 * later step reads pushedMsg.
 */
package com.telbetia.sr.mobile.ui.setting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.user.PushMessage;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.view.CornerLinearLayout;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.Date;

import app.constants2.AppConstants2;

public class SettingPushedMsgDetailActivity extends BaseActivity {
    private ConstraintLayout contentLayout;
    private ImageView imageView;
    private ImageView arrowView;
    private TextView titleView12;
    private TextView contentView;
    private TextView timeView;
    private PushMessage pushedMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pushed_msg_detail);
        pushedMsg = getIntent().getParcelableExtra("pushed_msg");
        bindViews();
        // This runs after bindViews because it styles the view fields that bindViews assigns.
        onSkinChanged();
    }

    private void bindViews() {
        setToolbarTitleRes(R.string.message_center);

        contentLayout = findViewById(R.id.cl_content);
        imageView = findViewById(R.id.riv_image);
        arrowView = findViewById(R.id.iv_arrow);
        titleView12 = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        timeView = findViewById(R.id.tv_time);
        CornerLinearLayout cornerLinearLayout = findViewById(R.id.cll_view);
        cornerLinearLayout.setRadius(AppManager.getInstance().getDataManager().getRadius("radius_pop_view_1"));
        titleView12.setText(pushedMsg.getTitle());
        contentView.setText(pushedMsg.getDescription());
        // The push time is parsed with the pattern year-month-day, a literal T, then
        // hour:minute:second, and is shown again as month, day, hour and minute.
        Date pushedTime = DateUtils.parseDate(pushedMsg.getPushTime(), "yyyy-MM-dd'T'HH:mm:ss");
        timeView.setText(DateUtils.format(pushedTime, "MM'\u6708'dd'\u65e5' HH:mm"));
        // With no jump URL the arrow is hidden and no click listener is attached, so tapping the
        // content does nothing.
        if (TextUtils.isEmpty(pushedMsg.getJumpUrl())) {
            arrowView.setVisibility(View.GONE);
        } else {
            contentLayout.setOnClickListener(this::onContentClick);
        }
        // Without an image URL the image and its cover are hidden and the title's top margin
        // becomes size_24. setLayoutParams is called again so that the new margin takes effect.
        if (TextUtils.isEmpty(pushedMsg.getImgUrl())) {
            imageView.setVisibility(View.GONE);
            findViewById(R.id.riv_cover).setVisibility(View.GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) titleView12.getLayoutParams();
            lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.size_24);
            titleView12.setLayoutParams(lp);
        } else {
            // Otherwise Glide loads the URL as a bitmap into the image view and shows the themed
            // placeholder drawable until it arrives.
            Glide.with(this)
                    .asBitmap()
                    .load(pushedMsg.getImgUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_product_placeholder"))
                    .into(imageView);
        }
    }

    /**
     * If the message's acceptor device types contain the current device's type, the link opens at
     * once. Otherwise the device controller tries to select a device matching those types, and the
     * link opens only if that succeeds; if not, an error message is shown.
     */
    private void onContentClick(View view) {
        String myDeviceType = DeviceController.extractDeviceType(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        if (pushedMsg.getAcceptorDeviceType().contains(myDeviceType)) {
            // 当前设备推送再本端打开
            CommonUtils.openDeepLink(this, pushedMsg.getJumpUrl());
        } else {
            // 当前设备不推送在本端打开
            // 切换下设备在打开
            boolean result = AppManager.getInstance().getDeviceController().selectDeviceIfMatch(pushedMsg.getAcceptorDeviceType());
            if (result) {
                // The main screen is started first with clear-top and single-top. If it is already
                // in the task, the activities above it, this one included, are closed before the
                // deep link is opened.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                CommonUtils.openDeepLink(this, pushedMsg.getJumpUrl());
            } else {
                DialogUtil.showMessage(this, getString(R.string.acceptor_device_not_found));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each time this activity is destroyed, the message is marked read by id and the
        // notification posted under this channel tag and id is cancelled.
        AppManager.getInstance().getUserController().addPushedMsgReadId(pushedMsg.getId());

        NotificationManager notifyMgr = (NotificationManager) AppManager.getInstance().getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMgr.cancel(AppConstants2.XPUSH_NOTIFICATION_CHANNEL, 2007);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setTextColorStyle(titleView12, "text_color_3");
        ViewStyles.setTextColorStyle(contentView, "text_color_5");
        ViewStyles.setTextColorStyle(timeView, "text_color_5");
        ViewStyles.setImageFromResource(this, arrowView, "ic_more_arrow");
    }
}
