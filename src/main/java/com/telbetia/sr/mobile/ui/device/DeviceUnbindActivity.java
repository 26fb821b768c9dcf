/*
 * Confirms and performs unbinding of one device whose ID arrives in the launching intent.
 * showBoundUsers stores that ID in deviceId and shows up to two bound user names. The positive
 * button sends the unbind request for that ID, and the negative button closes the screen. On
 * success the activity restores the call float window for the device, returns RESULT_OK and
 * finishes; on failure it stays open with a hint dialog.
 */
package com.telbetia.sr.mobile.ui.device;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityDeviceUnbindBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.List;

public class DeviceUnbindActivity extends BaseActivity {
  private ActivityDeviceUnbindBinding binding;
  /**
   * Set by showBoundUsers during onCreate and read later by unbindDevice, so the unbind request
   * uses the ID from the launching intent.
   */
  private String deviceId;

  private void showBoundUsers() {
    Intent intent = getIntent();
    deviceId = intent.getStringExtra("INTENT_KEY_DEVICE_ID");
    List<String> nicknameList = AppManager.getInstance().getDeviceController().getBoundUserNames(deviceId);
    // Only the first two names are shown and any further entries are ignored; an empty list makes
    // neither hint row visible here.
    if (nicknameList.size() > 0) {
      binding.ivHint1.setVisibility(View.VISIBLE);
      binding.tvHint1.setVisibility(View.VISIBLE);
      binding.tvHint1.setText(nicknameList.get(0));
    }
    if (nicknameList.size() > 1) {
      binding.ivHint2.setVisibility(View.VISIBLE);
      binding.tvHint2.setVisibility(View.VISIBLE);
      binding.tvHint2.setText(nicknameList.get(1));
    }
  }

  private void initListeners() {
    binding.tvPositive.setOnClickListener((v) -> onUnbindClick(v));
    binding.tvNegative.setOnClickListener((v) -> onCancelClick(v));
  }

  private void onUnbindClick(View view) {
    unbindDevice();
  }

  private void onCancelClick(View view) {
    finish();
  }

  private void unbindDevice() {
    BaseApiRequest apiRequest = new BaseApiRequest();
    apiRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
          showLoading();
        } else if (apiRequest.isFinished()) {
          hideLoading();
          // A retryCount of zero is success; restoreFloatWindowCall gets this activity and the
          // device ID before finish runs.
          if (apiRequest.retryCount == 0) {
            AppManager.getInstance().getCallController().restoreFloatWindowCall(DeviceUnbindActivity.this, deviceId);
            setResult(RESULT_OK);
            finish();
          } else {
            // On failure the screen stays open so the user can press unbind again.
            DialogUtil.showHintDialog(DeviceUnbindActivity.this, apiRequest.retryCount);
          }
        }
      }
    });
    AppManager.getInstance().getDeviceController().requestUnbind(apiRequest, deviceId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityDeviceUnbindBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    setToolbarTitleRes(R.string.determine_unbind);
    initListeners();
    // Runs after initListeners, but taps cannot be delivered before onCreate returns, so deviceId
    // is set before any unbind click.
    showBoundUsers();
    onSkinChanged();
  }

  /**
   * Applies themed text colours, rounded fills for the two hint markers and a top-to-bottom
   * gradient on the unbind button.
   */
  @Override
  protected void onSkinChanged() {
    super.onSkinChanged();

    // title
    ViewStyles.textBuilder(binding.tvTitle)
            .setTextColorByName("text_color_8");

    // 已绑定列表
    ViewStyles.textBuilder(binding.tvHint1)
            .setTextColorByName("text_color_3");
    ViewStyles.textBuilder(binding.tvHint2)
            .setTextColorByName("text_color_3");
    ViewStyles.imageBuilder(binding.ivHint1)
            .setRoundedFillColor("color_2", R.dimen.size_5);
    ViewStyles.imageBuilder(binding.ivHint2)
            .setRoundedFillColor("color_2", R.dimen.size_5);

    // positive button
    ViewStyles.textBuilder(binding.tvPositive)
            .setTextColorByName("text_color_7")
            .setOrientedGradientByName("color_6", "color_7", GradientDrawable.Orientation.TOP_BOTTOM, R.dimen.size_23)
            .apply();

    // negative button
    ViewStyles.textBuilder(binding.tvNegative)
            .setTextColorByName("text_color_5")
            .apply();
  }
}
