/*
 * Lets the user view and change the device's warning time window as a start hour and an end hour.
 * loadWarningTime fetches the current TimeRange into warningTime, and until that succeeds, taps on
 * the start and end rows do nothing. A tap opens a wheel picker seeded with the current hour, and
 * confirming sends a new TimeRange through the device controller. The local warningTime and its
 * label change only after the request finishes with retryCount 0, so a failed save leaves the
 * shown value as it was.
 */
package com.telbetia.sr.mobile.ui.device.warning;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.TimeRange;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.WheelDialog;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class WarningTimeActivity extends BaseActivity {

  /**
   * This is null until loadWarningTime succeeds. A tap on either row before that is ignored.
   */
  private TimeRange warningTime;

  private LinearLayout startLayout;
  private LinearLayout endLayout;

  private TextView startTimeText;
  private TextView endTimeText;

  private void initViews() {
    setToolbarTitleRes(R.string.warning_time_set);
    startTimeText = (TextView)findViewById(R.id.tv_start_time_value);
    endTimeText = (TextView)findViewById(R.id.tv_end_time_value);

    startLayout = (LinearLayout)findViewById(R.id.ll_start);
    endLayout = (LinearLayout)findViewById(R.id.ll_end);

    // The current start hour is used as the picker's initial index.
    startLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (warningTime == null) {
          return;
        }
        showStartTimePicker(v.getContext(), warningTime.getStartHour());
      }
    });

    endLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (warningTime == null) {
          return;
        }
        showEndTimePicker(v.getContext(), warningTime.getEndHour());
      }
    });
  }

  /**
   * Shows the loading indicator while the request is in the Getting state and hides it once the
   * request finishes. On success it stores the range and fills both labels; on failure it shows a
   * hint dialog built from retryCount.
   */
  private void loadWarningTime() {
    final BaseApiRequest apiRequest = new BaseApiRequest();
    apiRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
          showLoading();
          return;
        }
        if (apiRequest.isFinished()) {
          hideLoading();
          if (apiRequest.retryCount == 0) {
            warningTime = (TimeRange)apiRequest.extras.get("RESP_MAP_KEY_WARNING_TIME_INFO");
            startTimeText.setText(String.valueOf(warningTime.getStartHour()));
            endTimeText.setText(String.valueOf(warningTime.getEndHour()));
          } else {
            DialogUtil.showHintDialog(WarningTimeActivity.this, apiRequest.retryCount);
          }
        }
      }
    });
    AppManager.getInstance().getDeviceController().requestWarningTime(apiRequest);
  }

  /**
   * Picking the current end hour does nothing. An end hour before the start hour is refused with a
   * message, while equal hours are allowed. For example, with start 8, picking 6 shows the message
   * and sends nothing, while picking 8 or 20 sends a request.
   */
  private void updateEndTime(final int hour) {
    if (warningTime.getEndHour() == hour) {
      return;
    }
    if (warningTime.getStartHour() > hour) {
      // 开始时间不能大于结束时间
      DialogUtil.showMessage(this, getString(R.string.end_time_cannot_less_than_start_time));
      return;
    }
    final BaseApiRequest apiRequest = new BaseApiRequest();
    apiRequest.bindToActivity(WarningTimeActivity.this, new PendingTask() {
      @Override
      public void doWork() {
        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
          showLoading();
          return;
        }
        if (apiRequest.isFinished()) {
          hideLoading();
          if (apiRequest.retryCount == 0) {
            warningTime.setEndHour(hour);
            endTimeText.setText(String.valueOf(hour));
          } else {
            DialogUtil.showHintDialog(WarningTimeActivity.this, apiRequest.retryCount);
          }
        }
      }
    });
    // A new TimeRange is sent instead of editing warningTime, so the stored range keeps the old
    // end hour if the request fails.
    TimeRange newWarningTime = new TimeRange();
    newWarningTime.setStartHour(warningTime.getStartHour());
    newWarningTime.setEndHour(hour);
    AppManager.getInstance().getDeviceController().setWarningTime(apiRequest, newWarningTime);
  }

  /**
   * Mirrors updateEndTime. For example, with end 20, picking 21 is refused with a message, while
   * picking 20 or less sends a request that keeps the current end hour.
   */
  private void updateStartTime(final int hour) {
    if (warningTime.getStartHour() == hour) {
      return;
    }
    if (hour > warningTime.getEndHour()) {
      // 开始时间不能大于结束时间
      DialogUtil.showMessage(WarningTimeActivity.this, this.getString(R.string.start_time_cannot_greater_than_end_time));
      return;
    }
    // If the request fails, warningTime and the label stay unchanged, and only the hint dialog
    // appears.
    final BaseApiRequest apiRequest = new BaseApiRequest();
    apiRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
          showLoading();
          return;
        }
        if (apiRequest.isFinished()) {
          hideLoading();
          if (apiRequest.retryCount == 0) {
            warningTime.setStartHour(hour);
            startTimeText.setText(String.valueOf(hour));
          } else {
            DialogUtil.showHintDialog(WarningTimeActivity.this, apiRequest.retryCount);
          }
        }
      }
    });
    TimeRange newTime = new TimeRange();
    newTime.setStartHour(hour);
    newTime.setEndHour(warningTime.getEndHour());
    AppManager.getInstance().getDeviceController().setWarningTime(apiRequest, newTime);
  }

  /**
   * Builds a numeric wheel with bounds 0 and 24, styled with the skin's cell color and text size.
   * The current end hour is used as the initial index, and the confirmed value string is parsed
   * back to an int for updateEndTime.
   */
  private void showEndTimePicker(Context context, int endTimeIndex) {
    new WheelDialog.WheelDialogBuilder(context)
        .setAdapter(new NumericWheelAdapter(context, 0, 24,
            AppManager.getInstance().getDataManager().getColor("text_color_cell_2"),
            AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3")))
        .setTitleRes(R.string.end_time)
        .setNumeralMeasureRes(R.string.point)
        .setInitialIndex(endTimeIndex)
        .setConfirmButtonRes(R.string.confirm, new WheelDialog.WheelConfirmCallback() {
          @Override
          public void onConfirm(DialogInterface dialog, String value) {
            dialog.dismiss();
            updateEndTime(Integer.valueOf(value));
          }
        }).show();
  }

  /**
   * Works the same way as showEndTimePicker, but for the start hour, and passes the parsed value
   * to updateStartTime.
   */
  private void showStartTimePicker(final Context context, int startTimeIndex) {
    new WheelDialog.WheelDialogBuilder(context)
        .setAdapter(new NumericWheelAdapter(context, 0, 24,
            AppManager.getInstance().getDataManager().getColor("text_color_cell_2"),
            AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3")))
        .setTitleRes(R.string.start_time)
        .setNumeralMeasureRes(R.string.point)
        .setInitialIndex(startTimeIndex)
        .setConfirmButtonRes(R.string.confirm, new WheelDialog.WheelConfirmCallback() {
          @Override
          public void onConfirm(DialogInterface dialog, String value) {
            dialog.dismiss();
            updateStartTime(Integer.valueOf(value));
          }
        }).show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_warning_time);
    // initViews must run before onSkinChanged, which styles startTimeText, endTimeText and both
    // row layouts found there. The load runs last, so its results land in views that are already
    // styled.
    initViews();
    onSkinChanged();
    loadWarningTime();
  }

  /**
   * Restyles every label, arrow, row background and divider from named skin resources. onCreate
   * also calls it to apply the first skin.
   */
  @Override
  protected void onSkinChanged() {
    super.onSkinChanged();
    ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");

    ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_intro),
        "text_size_label_4", "text_color_label_3");

    ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_start_time),
        "text_size_cell_3", "text_color_cell_1");
    ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_end_time),
        "text_size_cell_3", "text_color_cell_1");
    ViewStyles.setTextColorAndSize(startTimeText,
        "text_size_cell_5", "text_color_cell_2");
    ViewStyles.setTextColorAndSize(endTimeText,
        "text_size_cell_5", "text_color_cell_2");
    ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_start_point),
        "text_size_cell_5", "text_color_cell_2");
    ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_end_point),
        "text_size_cell_5", "text_color_cell_2");
    ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_start_arrow),
        "ic_right_arrow");
    ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_end_arrow),
        "ic_right_arrow");

    ViewStyles.setSolidTintBackground(startLayout, "color_cell_1");
    ViewStyles.setSolidTintBackground(endLayout, "color_cell_1");

    ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_line_1");
    ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_2), "color_line_1");
    ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_3), "color_line_1");
  }

}
