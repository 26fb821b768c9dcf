/*
 * Shows and edits a device's monthly traffic limit: an on/off switch, a maximum amount and a
 * monthly reset day. Every displayed value is read from the device state held by the device
 * controller. refreshViews redraws the screen from that state whenever a device-state local
 * broadcast arrives. Each edit (toggle, maximum from InputContentActivity, reset day from a wheel
 * dialog) builds a BaseApiRequest bound to this activity, and its PendingTask shows a loading
 * indicator while the request is in progress and reports the outcome when it finishes. onCreate
 * wires the views, applies the skin, starts the initial state request and then registers the
 * receiver, which onDestroy removes.
 */
package com.telbetia.sr.mobile.ui.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.modify.InputContentActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.WheelDialog;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DeviceTrafficControlActivity extends BaseActivity {
  /**
   * Request code tying the maximum-traffic edit launched from maxLayout back to onActivityResult.
   */
  private static final int REQUEST_CODE_MODIFY = 1000;

  private TextView titleView2;
  private TextView subtitleView;
  private TextView maxTitleView;
  private TextView maxValueView;
  private TextView resetDayTitleView;
  private TextView resetDayValueView;
  private ImageView switchIcon;
  private ImageView maxArrowIcon;
  private ImageView resetDayArrowIcon;
  /**
   * Last limit-enabled flag copied from the device state; toggleSwitch sends its negation, so the
   * displayed switch changes only once a refresh reports the new state.
   */
  private boolean switchOn;
  private LinearLayout maxLayout;
  private LinearLayout resetDayLayout;
  /**
   * Maximum digit count passed to the editor; five digits cap the entry at 99999, which fits in
   * the int parsed in onActivityResult.
   */
  private final int inputLength = 5;

  /**
   * Redraws the screen from the device controller's cached state when a device-state local
   * broadcast is received.
   */
  private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Broadcasts arriving while no user is logged in are ignored, so nothing is redrawn then.
      if (!AppManager.getInstance().getUserController().isLoggedIn()) {
        return;
      }
      // A switch on a null String throws NullPointerException, so intents without an action are
      // dropped first.
      if (intent.getAction() == null) {
        return;
      }

      switch (intent.getAction()) {
        case "BROADCAST_ACTION_DEVICE_STATE":
          refreshViews();
          break;
      }
    }
  };

  /**
   * Pairs with registerSkinReceiver; called from onDestroy so the receiver is removed when the
   * activity goes away.
   */
  private void unregisterSkinReceiver() {
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
    localBroadcastManager.unregisterReceiver(stateReceiver);
  }

  private void initViews() {
    setToolbarTitleRes(R.string.traffic_control);
    titleView2 = findViewById(R.id.tv_title);
    subtitleView = findViewById(R.id.tv_subtitle);
    maxTitleView = findViewById(R.id.tv_max_title);
    maxValueView = findViewById(R.id.tv_max_value);
    resetDayTitleView = findViewById(R.id.tv_reset_day_title);
    resetDayValueView = findViewById(R.id.tv_reset_day_value);
    switchIcon = findViewById(R.id.iv_switch);
    maxArrowIcon = findViewById(R.id.iv_max_arrow);
    resetDayArrowIcon = findViewById(R.id.iv_reset_day_arrow);
    // Tapping the switch only sends a request; the icon is redrawn later through setSwitchOn.
    switchIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleSwitch();
      }
    });
    maxLayout = findViewById(R.id.ll_max);
    resetDayLayout = findViewById(R.id.ll_reset_day);

    // Opens the editor prefilled with the current maximum, limited to numeric input of inputLength
    // digits; the ".+" rule rejects an empty entry, and the result returns through
    // onActivityResult with REQUEST_CODE_MODIFY.
    maxLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(DeviceTrafficControlActivity.this, InputContentActivity.class);
        intent.putExtra("modify_key_title", getString(R.string.month_traffic_limit));
        intent.putExtra("modify_key_content", String.valueOf(AppManager.getInstance().getDeviceController().getDeviceState().getLimitMax()));
        intent.putExtra("modify_key_hint", getString(R.string.plz_input_traffic_control_max));
        List<InputContentActivity.InputRule> ruleList = new ArrayList<>();
        InputContentActivity.InputRule rule = new InputContentActivity.InputRule(
                ".+", getString(R.string.plz_input_traffic_control_max)
        );
        ruleList.add(rule);
        // The rule list is cast to Serializable so the Serializable overload of putExtra is
        // chosen.
        intent.putExtra("modify_key_rule_list", (Serializable) ruleList);
        intent.putExtra("modify_key_content_input_type", InputType.TYPE_CLASS_NUMBER);
        intent.putExtra("modify_key_content_length", inputLength);
        intent.putExtra("modify_key_below_hint", getString(R.string.month_traffic_subtitle));
        startActivityForResult(intent, REQUEST_CODE_MODIFY);
      }
    });

    resetDayLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Context context = v.getContext();
        // The wheel offers days 1 to 31, and the initial index is the stored reset day minus one
        // because index 0 holds day 1, so a stored day of 15 preselects index 14.
        new WheelDialog.WheelDialogBuilder(context)
                .setAdapter(new NumericWheelAdapter(context, 1, 31,
                        AppManager.getInstance().getDataManager().getColor("text_color_cell_2"),
                        AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3")))
                .setTitleRes(R.string.month_reset)
                .setNumeralMeasureRes(R.string.day)
                .setInitialIndex(AppManager.getInstance().getDeviceController().getDeviceState().getLimitResetDay() - 1)
                .setCancelable(false)
                .setConfirmButtonRes(R.string.confirm, new WheelDialog.WheelConfirmCallback() {
                  @Override
                  public void onConfirm(DialogInterface dialog, String selectedValue) {
                    dialog.dismiss();
                    // The selected text is the chosen day number; it is parsed and handed to
                    // setResetDay, which may lower it to fit the current month.
                    setResetDay(Integer.valueOf(selectedValue));
                  }
                })
                .show();
      }
    });
  }

  /**
   * Copies the enabled flag, maximum and reset day from the device state into the views, and makes
   * both edit rows clickable only while the limit is enabled.
   */
  private void refreshViews() {
    setSwitchOn(AppManager.getInstance().getDeviceController().getDeviceState().isLimitEnabled());
    maxLayout.setClickable(switchOn);
    resetDayLayout.setClickable(switchOn);
    maxValueView.setText(getString(R.string.month_traffic_max, AppManager.getInstance().getDeviceController().getDeviceState().getLimitMax()));
    resetDayValueView.setText(getString(R.string.month_reset_day, AppManager.getInstance().getDeviceController().getDeviceState().getLimitResetDay()));
  }

  /**
   * Requests the device state once when the screen opens.
   */
  private void loadTrafficInfo() {
    BaseApiRequest apiRequest = new BaseApiRequest();
    apiRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
          showLoading();
        } else if (apiRequest.isFinished()) {
          hideLoading();
          // A nonzero retryCount is treated as failure: a hint dialog is shown and the screen is
          // drawn from the cached state. On success this callback draws nothing itself;
          // refreshViews otherwise runs only from stateReceiver.
          if (apiRequest.retryCount != 0) {
            DialogUtil.showHintDialog(DeviceTrafficControlActivity.this, apiRequest.retryCount);
            refreshViews();
          }
        }
      }
    });
    AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest);
  }

  /**
   * Sends the new monthly maximum and, after success, warns when the device's Wi-Fi is off.
   */
  private void setMaxTraffic(int maxTraffic) {
    BaseApiRequest apiRequest = new BaseApiRequest();
    apiRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        // Same callback pattern as the other requests here: Getting shows the loading indicator, a
        // finished request hides it, and a retryCount of zero counts as success.
        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
          showLoading();
        } else if (apiRequest.isFinished()) {
          hideLoading();
          if (apiRequest.retryCount == 0) {
            // An offline device gets a message after a successful change; the over-limit wording
            // is chosen when isLimitReached is true.
            if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
              if (AppManager.getInstance().getDeviceController().getDeviceState().isLimitReached()) {
                DialogUtil.showMessage(DeviceTrafficControlActivity.this, getString(R.string.device_offline_and_used_over_max));
              } else {
                DialogUtil.showMessage(DeviceTrafficControlActivity.this, getString(R.string.device_wifi_unconnected_hint));
              }
            }
          } else {
            DialogUtil.showHintDialog(DeviceTrafficControlActivity.this, apiRequest.retryCount);
          }
        }
      }
    });
    AppManager.getInstance().getDeviceController().setTrafficMax(apiRequest, maxTraffic);
  }

  private void setResetDay(int resetDay) {
    Calendar calendar = Calendar.getInstance();
    // Clamps to the number of days in the current month, so choosing 31 in a 30-day month sends
    // 30.
    resetDay = Math.min(calendar.getActualMaximum(Calendar.DATE), resetDay);
    BaseApiRequest apiRequest = new BaseApiRequest();
    apiRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
          showLoading();
        } else if (apiRequest.isFinished()) {
          hideLoading();
          if (apiRequest.retryCount == 0) {
            if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
              if (AppManager.getInstance().getDeviceController().getDeviceState().isLimitReached()) {
                DialogUtil.showMessage(DeviceTrafficControlActivity.this, getString(R.string.device_offline_and_used_over_max));
              } else {
                DialogUtil.showMessage(DeviceTrafficControlActivity.this, getString(R.string.device_wifi_unconnected_hint));
              }
            }
          } else {
            DialogUtil.showHintDialog(DeviceTrafficControlActivity.this, apiRequest.retryCount);
          }
        }
      }
    });
    AppManager.getInstance().getDeviceController().setTrafficResetDay(apiRequest, resetDay);
  }

  /**
   * Asks the device to set limit control to the opposite of the last known state held in switchOn.
   */
  private void toggleSwitch() {
    BaseApiRequest apiRequest = new BaseApiRequest();
    apiRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
          showLoading();
        } else if (apiRequest.isFinished()) {
          hideLoading();
          if (apiRequest.retryCount == 0) {
            if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
              if (AppManager.getInstance().getDeviceController().getDeviceState().isLimitReached()) {
                DialogUtil.showMessage(DeviceTrafficControlActivity.this, getString(R.string.device_offline_and_used_over_max));
              } else {
                DialogUtil.showMessage(DeviceTrafficControlActivity.this, getString(R.string.device_wifi_unconnected_hint));
              }
            }
          } else {
            DialogUtil.showHintDialog(DeviceTrafficControlActivity.this, apiRequest.retryCount);
          }
        }
      }
    });
    AppManager.getInstance().getDeviceController().setTrafficControlEnabled(apiRequest, !switchOn);
  }

  /**
   * Picks the skin drawable by name for the current switchOn value.
   */
  private void updateSwitchIcon() {
    if (switchOn) {
      ViewStyles.setBackgroundByName(this, switchIcon, "ic_switch_on");
    } else {
      ViewStyles.setBackgroundByName(this, switchIcon, "ic_switch_off");
    }
  }

  /**
   * switchOn is assigned only here, so the flag and the icon always change together.
   */
  private void setSwitchOn(boolean on) {
    switchOn = on;
    updateSwitchIcon();
  }

  /**
   * Registers with the local broadcast manager, so stateReceiver gets only broadcasts sent within
   * this app.
   */
  private void registerSkinReceiver() {
    IntentFilter deviceFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
    localBroadcastManager.registerReceiver(stateReceiver, deviceFilter);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled edit leaves the maximum unchanged.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    if (requestCode == REQUEST_CODE_MODIFY) {
      // The edited text comes back under the key it was sent with and is parsed to an int before
      // it is sent to the device.
      setMaxTraffic(Integer.parseInt(data.getStringExtra("modify_key_content")));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_device_traffic_control);
    // initViews must run before onSkinChanged, which styles the rows and text views that initViews
    // assigns.
    initViews();
    onSkinChanged();
    loadTrafficInfo();
    registerSkinReceiver();
  }

  @Override
  protected void onDestroy() {
    // The receiver is removed before the framework teardown in super.onDestroy.
    unregisterSkinReceiver();
    super.onDestroy();
  }

  /**
   * Reapplies every themed background, image, text colour and size by resource name; called from
   * onCreate and on each skin change.
   */
  @Override
  protected void onSkinChanged() {
    super.onSkinChanged();
    ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
    ViewStyles.setSimpleBackground(findViewById(R.id.cl_content), "color_bg_1");
    ViewStyles.setSimpleBackground(maxLayout, "color_bg_1");
    ViewStyles.setSimpleBackground(resetDayLayout, "color_bg_1");
    ViewStyles.setImageFromResource(this, maxArrowIcon, "ic_right_arrow");
    ViewStyles.setImageFromResource(this, resetDayArrowIcon, "ic_right_arrow");
    ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_0), "color_line_1");
    ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_line_1");
    ViewStyles.setTextColorAndSize(titleView2, "text_size_cell_3", "text_color_cell_1");
    ViewStyles.setTextColorAndSize(subtitleView, "text_size_cell_5", "text_color_cell_2");
    ViewStyles.setTextColorAndSize(maxTitleView, "text_size_cell_3", "text_color_cell_1");
    ViewStyles.setTextColorAndSize(maxValueView, "text_size_cell_5", "text_color_cell_2");
    ViewStyles.setTextColorAndSize(resetDayTitleView, "text_size_cell_3", "text_color_cell_1");
    ViewStyles.setTextColorAndSize(resetDayValueView, "text_size_cell_5", "text_color_cell_2");
    ViewStyles.setSolidTintBackground(maxLayout, "color_cell_1");
    ViewStyles.setSolidTintBackground(resetDayLayout, "color_cell_1");
  }
}
