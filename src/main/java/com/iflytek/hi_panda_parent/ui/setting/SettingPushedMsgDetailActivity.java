/*
 * Shows one in-app pushed message, passed as the parcelable extra pushed_msg: its title, its
 * content, a reformatted time and an optional cover image. When the message has a link, tapping
 * the content opens it only if the active device, or another bound device, is among the message's
 * acceptors. onCreate reads the message before initView, which uses it throughout. onDestroy
 * removes the message from the message manager and cancels its system notification.
 */
package com.iflytek.hi_panda_parent.ui.setting;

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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.push.PushedMessage;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.errors.NotificationIds;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.home.MainActivity;
import com.iflytek.hi_panda_parent.ui.view.CornerLinearLayout;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.Date;

/**
 * 站内信息推送详情页
 */
public class SettingPushedMsgDetailActivity extends BaseActivity {

  private ConstraintLayout contentLayout;
  private TextView titleText, contentText, timeText;
  private ImageView coverImage;
  private ImageView arrowIcon;

  /**
   * Read in onCreate and dereferenced in initView, the click handler and onDestroy, so the extra
   * must be present.
   */
  private PushedMessage pushedMsg;

  private void initView() {
    setToolbarTitleRes(R.StringRes2.message_center);

    contentLayout = findViewById(R.IdRes.cl_content);
    coverImage = findViewById(R.IdRes.riv_image);
    arrowIcon = findViewById(R.IdRes.iv_arrow);
    titleText = findViewById(R.IdRes.tv_title);
    contentText = findViewById(R.IdRes.tv_content);
    timeText = findViewById(R.IdRes.tv_time);

    CornerLinearLayout cornerLayout = findViewById(R.IdRes.cll_view);
    cornerLayout.setRadius(AppContext.instance().getSkinManager()
        .getDimension("radius_pop_view_1"));

    // 标题
    titleText.setText(pushedMsg.getTitle());
    // 内容
    contentText.setText(pushedMsg.getContent());
    // 时间
    Date date = DateUtil.parse(pushedMsg.getTime(), "yyyy-MM-dd'T'HH:mm:ss");
    // A time parsed with the pattern yyyy-MM-dd'T'HH:mm:ss is shown as month and day with the 月
    // and 日 markers, followed by hour and minute.
    timeText.setText(DateUtil.format(date, "MM'月'dd'日' HH:mm"));

    // 跳转
    if (TextUtils.isEmpty(pushedMsg.getLinkUrl())) {
      // Without a link, the arrow is hidden and the content gets no click listener.
      arrowIcon.setVisibility(View.GONE);
    } else {
      contentLayout.setOnClickListener(v -> {
        // 判断消息中的设备ID是否包含当前设备的ID
        String activeDeviceId = DeviceUtil
            .getActiveDeviceId(AppContext.instance().getUserManager().getUserId());
        // If the active device is an acceptor, the link opens directly. If another bound device
        // is, MainActivity is brought to the top first, and CLEAR_TOP with SINGLE_TOP reuses an
        // existing instance and clears the activities above it. The page is then opened. Otherwise
        // a toast says the acceptor device was not found.
        if (pushedMsg.getAcceptorIds().contains(activeDeviceId)) {
          ScreenUtils.openPage(this, pushedMsg.getLinkUrl());
        } else if (AppContext.instance()
            .getUserManager().isDeviceBound(pushedMsg.getAcceptorIds())) {
          // 打开首页
          Intent intent = new Intent(this, MainActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          startActivity(intent);
          // 页面跳转
          ScreenUtils.openPage(this, pushedMsg.getLinkUrl());
        } else {
          ToastUtil.show(SettingPushedMsgDetailActivity.this, getString(R.StringRes2.acceptor_device_not_found));
        }
      });
    }
    // 封面
    if (TextUtils.isEmpty(pushedMsg.getCoverUrl())) {
      coverImage.setVisibility(View.GONE);
      // riv_cover is a separate view from coverImage and is hidden as well.
      ImageView cover = findViewById(R.IdRes.riv_cover);
      cover.setVisibility(View.GONE);
      // 无封面时调整标题上边距
      ConstraintLayout.LayoutParams layoutParams
          = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
      // The layout params are changed in place and set back on the view so that the new margin
      // takes effect.
      layoutParams.topMargin = getResources().getDimensionPixelOffset(R.DimenRes2.size_24);
      titleText.setLayoutParams(layoutParams);
    } else {
      // Glide loads the cover as a bitmap tied to this activity's lifecycle and shows the skin
      // placeholder until the image arrives.
      Glide.with(this)
          .asBitmap()
          .load(pushedMsg.getCoverUrl())
          .placeholder(AppContext.instance().getSkinManager()
              .getDrawable("ic_product_placeholder"))
          .into(coverImage);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.LayoutRes2.activity_setting_pushed_msg_detail);

    pushedMsg = getIntent().getParcelableExtra("pushed_msg");

    initView();

    refreshStyle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 移除消息
    AppContext.instance().getMessageManager().removeMessage(pushedMsg.getId());
    // 关闭通知
    NotificationManager manager = (NotificationManager) AppContext.instance().getContext()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // Cancels by this tag and the fixed id 2007, so only a notification posted with that same tag
    // and id is removed.
    manager.cancel(NotificationIds.PUSH_NOTIFICATION_TAG, 2007);
  }

  @Override
  protected void refreshStyle() {
    super.refreshStyle();
    // Reapplies the background, text colors and arrow image; onCreate also calls it once after
    // initView has found the views.
    SkinUtils.setViewSkin(this, findViewById(R.IdRes.window_bg), "bg_main");
    SkinUtils.setTextColor(titleText, "text_color_3");
    SkinUtils.setTextColor(contentText, "text_color_5");
    SkinUtils.setTextColor(timeText, "text_color_5");
    SkinUtils.setImageSkin(this, arrowIcon, "ic_more_arrow");
  }
}
