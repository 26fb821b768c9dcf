/*
 * Shows a device's first activation date and its warranty period, plus a row that opens a help
 * page with the after-sales policy. The device ID comes from the intent, and without one the
 * activity finishes. When isBindTypeOne is true the dates are fetched through a request and shown
 * as yyyy-MM-dd. Otherwise they are computed from the activation and expiry times stored on the
 * local Device and shown as yyyy.MM.dd. Whenever an expiry is known, the end date is that instant
 * minus one millisecond, so an expiry at midnight displays the day before.
 */
package com.telbetia.sr.mobile.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.Date;

public class DeviceWarrantyInfoActivity extends BaseActivity {
  private TextView activeDateView;
  private TextView warrantyDateView;
  private TextView policyView;

  private void initViews() {
    setToolbarTitleRes(R.string.warranty_info);
    activeDateView = findViewById(R.id.tv_first_active_date_value);
    warrantyDateView = findViewById(R.id.tv_warranty_date_value);
    policyView = findViewById(R.id.tv_policy);
    // Cleared so no text shows until the dates are filled in.
    activeDateView.setText("");
    warrantyDateView.setText("");
    policyView.setOnClickListener((v) -> openPolicyPage(v));
  }

  /**
   * Opens SettingHelpActivity with a fixed page address and the policy title passed as extras.
   */
  private void openPolicyPage(View view) {
    Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
    intent.putExtra("url", "https://www.vendor.example/app/devicehelp/WarrantyClause.html");
    intent.putExtra("title", getString(R.string.after_sales_service_policy));
    view.getContext().startActivity(intent);
  }

  private void loadWarrantyInfo(String deviceId) {
    BaseApiRequest apiRequest = new BaseApiRequest();
    apiRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
          showLoading();
        } else if (apiRequest.isFinished()) {
          hideLoading();
          if (apiRequest.retryCount == 0) {
            String activeDateStr = (String) apiRequest.extras.get("activate_date");
            String expireTimeStr = (String) apiRequest.extras.get("expire_time");
            // A successful response missing either date clears both fields instead of showing half
            // a range.
            if (TextUtils.isEmpty(activeDateStr) || TextUtils.isEmpty(expireTimeStr)) {
              activeDateView.setText("");
              warrantyDateView.setText("");
            } else {
              String startDate = DateUtils.format(DateUtils.parseDate(activeDateStr), "yyyy-MM-dd");
              Date endDate = DateUtils.parseDate(expireTimeStr);
              // Stepping back one millisecond moves an expiry at 00:00 to the last covered day,
              // the day before.
              endDate.setTime(endDate.getTime() - 1);
              String endDateStr = DateUtils.format(endDate, "yyyy-MM-dd");
              activeDateView.setText(startDate);
              warrantyDateView.setText(getString(R.string.from_x_to_y, startDate, endDateStr));
            }
          } else {
            // On failure both fields are cleared before the hint dialog, so no earlier values
            // remain.
            activeDateView.setText("");
            warrantyDateView.setText("");
            DialogUtil.showHintDialog(DeviceWarrantyInfoActivity.this, apiRequest.retryCount);
          }
        }
      }
    });
    AppManager.getInstance().getDeviceController().requestWarrantyInfo(apiRequest, deviceId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_device_warranty_info);
    String deviceId = getIntent().getStringExtra("INTENT_KEY_DEVICE_ID");
    // Without an ID the screen closes before any view is wired.
    if (TextUtils.isEmpty(deviceId)) {
      finish();
      return;
    }
    initViews();
    onSkinChanged();
    Device device = AppManager.getInstance().getDeviceController().getDevice(deviceId);
    // Devices where isBindTypeOne is true ask the server; all others use the times cached on the
    // Device.
    if (device.isBindTypeOne()) {
      loadWarrantyInfo(deviceId);
    } else {
      String startDateStr = device.getActiveTime();
      String endDateStr = device.getExpireTime();
      // Local times are parsed with the pattern shown and displayed with dots as separators.
      String activeDateStr = DateUtils.format(DateUtils.parseDate(startDateStr, "yyyy-MM-dd'T'HH:mm:ss"),
              "yyyy.MM.dd");
      String endDateDisplayStr;
      if (!TextUtils.isEmpty(endDateStr)) {
        Date endDate = DateUtils.parseDate(endDateStr, "yyyy-MM-dd'T'HH:mm:ss");
        endDate.setTime(endDate.getTime() - 1);
        endDateDisplayStr = DateUtils.format(endDate, "yyyy.MM.dd");
      } else {
        // no expiry known: assume a warranty of 364 days from activation
        Date date = DateUtils.parseDate(startDateStr, "yyyy-MM-dd'T'HH:mm:ss");
        // Adds the fixed span in milliseconds to the activation instant; unlike the branch above,
        // no millisecond is subtracted.
        date.setTime(date.getTime() + 31449600000L);
        endDateDisplayStr = DateUtils.format(date, "yyyy.MM.dd");
      }
      activeDateView.setText(activeDateStr);
      warrantyDateView.setText(getString(R.string.from_x_to_y, activeDateStr, endDateDisplayStr));
    }
  }

  /**
   * Styles the static labels, the date values and the policy row, which also gets a left-hand
   * icon.
   */
  @Override
  protected void onSkinChanged() {
    super.onSkinChanged();
    ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_egg))
            .loadImage("ic_qa_bg");
    ViewStyles.textBuilder((TextView) findViewById(R.id.tv_first_active_date))
            .setTextColorByName("text_color_3");
    ViewStyles.textBuilder(activeDateView)
            .setTextColorByName("text_color_5");
    ViewStyles.textBuilder((TextView) findViewById(R.id.tv_warranty_date))
            .setTextColorByName("text_color_3");
    ViewStyles.textBuilder(warrantyDateView)
            .setTextColorByName("text_color_5");
    ViewStyles.textBuilder((TextView) findViewById(R.id.tv_hint))
            .setTextColorByName("text_color_5");
    ViewStyles.textBuilder(policyView)
            .setTextColorByName("text_color_3")
            .setLeftDrawable("ic_qa_post_sale_policy", R.dimen.size_45, R.dimen.size_45, R.dimen.size_5);
  }
}
