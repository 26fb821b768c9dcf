/*
 * Lets the user fill in a scheduled listening task for one album and sends it to the controller as
 * a new task or as an update of an existing one. onCreate reads a ScheduleItem from the intent
 * into timerData, filling in defaults in create mode, then wires the rows to picker dialogs. Each
 * picker's callback writes one field of timerData and calls refreshSummary, which redraws every
 * row from that shared object. Location comes back from SelectLocationActivity through
 * onActivityResult, and the start time comes back through TimeSelectListener, which writes
 * timerData directly. onSubmitClick validates the fields in a fixed order before choosing
 * createTimerTask or modifyTimerTask by isCreating.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleItem;
import com.telbetia.sr.mobile.databinding.ActivityCreateOrEditListenTimerBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.DateSelectDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.TimeSelectDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.WheelDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.task.TaskAddBaseActivity;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CreateOrEditListenTimerActivity extends TaskAddBaseActivity {
    /**
     * Request code passed to startActivityForResult for the location picker and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_SELECT_LOCATION = 0;

    private ActivityCreateOrEditListenTimerBinding binding;
    /**
     * Package-private so TimeSelectListener can write the start and end times; every dialog
     * callback changes this one object and refreshSummary reads it back.
     */
    ScheduleItem timerData;
    /**
     * True unless the intent's "boolean" extra says otherwise; it decides which rows are editable,
     * the toolbar and button text, and whether submit adds or updates.
     */
    private boolean isCreating;
    /**
     * Bounds passed to the date picker; both are assigned only in create mode, and startDate is
     * whatever the intent's "start_time" extra held, which may be null.
     */
    private Date startDate;
    private Date endDate;

    /**
     * Reads the ScheduleItem and mode from the intent. A null item finishes the screen and returns
     * at once.
     */
    private void readIntentData() {
        timerData = getIntent().getParcelableExtra("parcelable");
        if (timerData == null) {
            finish();
            return;
        }

        isCreating = getIntent().getBooleanExtra("boolean", true);
        if (isCreating) {
            Date startTime = (Date) getIntent().getSerializableExtra("start_time");

            Calendar calendar = Calendar.getInstance();

            // The schedule date comes from the "start_time" extra when present, else today, and is
            // fixed before the calendar moves forward, so the hour shift below cannot change it.
            if (startTime != null) {
                timerData.setScheduleDate(DateUtils.format(startTime, "yyyy-MM-dd"));
            } else {
                timerData.setScheduleDate(DateUtils.format(calendar.getTime(), "yyyy-MM-dd"));
            }
            // The suggested start is the next whole hour, clamped to 6..22 to fit the hour wheel.
            // For example, at 14:30 the calendar moves to 15:30 and the time becomes "15:00"; at
            // 23:10 it moves to 00:10, hour 0 is raised to 6 and gives "06:00", while the date
            // stays today's.
            calendar.add(Calendar.HOUR_OF_DAY, 1);

            int startHour = calendar.get(Calendar.HOUR_OF_DAY);
            if (startHour < 6) {
                startHour = 6;
            } else if (startHour > 22) {
                startHour = 22;
            }

            timerData.setStartTime(String.format("%02d:00", startHour));
            // Each repeat count starts at 1, the lowest value its wheel offers, so submit passes
            // these checks even if the user never touches the rows.
            timerData.setAudioNum(1);
            timerData.setPlayNum(1);
            timerData.setPlayDay(1);

            startDate = startTime;

            // The range ends on the last day of the month six months after the shifted calendar:
            // day 15 of month 1 becomes day 15 of month 7, then day 1, then day 31, the maximum of
            // month 7.
            calendar.add(Calendar.MONTH, 6);
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));

            endDate = calendar.getTime();
        }

        // The album id is checked in both modes; an empty id ends the screen, but timerData stays
        // non-null, so onCreate still goes on to initViews.
        if (TextUtils.isEmpty(timerData.getAlbumId())) {
            finish();
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.add_listen_timer_task);

        // The theme color and text size are fetched once and captured by the listeners, which hand
        // them to every NumericWheelAdapter.
        int normalColor = AppManager.getInstance().getDataManager().getColor("text_color_cell_2");
        int textSize = AppManager.getInstance().getDataManager().getRadius("text_size_cell_3");

        binding.tvAlbumName.setText(timerData.getAlbumName());

        if (!TextUtils.isEmpty(timerData.getAlbumAuthor())) {
            binding.tvAlbumAuthor.setVisibility(View.VISIBLE);
            binding.tvAlbumAuthor.setText(String.format(getString(R.string.author_is), timerData.getAlbumAuthor()));
        } else {
            // INVISIBLE rather than GONE keeps the author line's space in the layout.
            binding.tvAlbumAuthor.setVisibility(View.INVISIBLE);
        }

        binding.tvAlbumCount.setText(String.format(getString(R.string.count_is), timerData.getAlbumNum()));
        Glide.with(this)
                .asBitmap()
                .load(timerData.getAlbumPic())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .into(binding.ivAlbumCover);

        // Start time and location stay editable in both modes; the repeat rows and the date get
        // click listeners only in create mode below.
        binding.layoutStartTime.setOnClickListener(v -> showStartTimePicker(normalColor, textSize, v));
        binding.tvLocation.setOnClickListener(v -> showLocationOptions(v));

        // In edit mode the four rows get no listeners and their arrows are hidden, so they only
        // display the values loaded from the intent.
        if (!isCreating) {
            setToolbarTitleRes(R.string.modify_listen_timer_task);

            binding.ivRepeatCoursesArrow.setVisibility(View.GONE);
            binding.ivRepeatTimesArrow.setVisibility(View.GONE);
            binding.ivRepeatDaysArrow.setVisibility(View.GONE);
            binding.ivTaskDateArrow.setVisibility(View.GONE);
            binding.btnSubmit.setText(R.string.confirm);
        } else {
            binding.layoutRepeatCourses.setOnClickListener(v -> showRepeatCoursesDialog(normalColor, textSize, v));
            binding.layoutRepeatTimes.setOnClickListener(v -> showRepeatTimesDialog(normalColor, textSize, v));
            binding.layoutRepeatDays.setOnClickListener(v -> showRepeatDaysDialog(normalColor, textSize, v));
            binding.layoutTaskDate.setOnClickListener(v -> showDatePicker(v));

            binding.btnSubmit.setText(R.string.add);
        }

        binding.btnSubmit.setOnClickListener(v -> onSubmitClick(v));
    }

    /**
     * The hour wheel runs 6..22, so its index is the hour minus 6; a stored 15:00 opens at index
     * 9. Minutes run 0..59, so the minute is its own index. The chosen time comes back through
     * TimeSelectListener.
     */
    private void showStartTimePicker(int cellColor, int cellSize, View v) {
        new TimeSelectDialog.TimeSelectDialogBuilder(this)
                .setTitleRes(R.string.select_start_time)
                .setHourAdapter(new NumericWheelAdapter(this, 6, 22, cellColor, cellSize))
                .setHourIndex(timerData.getStartHour() - 6)
                .setMinuteAdapter(new NumericWheelAdapter(this, 0, 59, cellColor, cellSize))
                .setMinuteIndex(timerData.getStartMinute())
                .setConfirmButton(R.string.confirm, new TimeSelectListener(this))
                .show();
    }

    /**
     * Stay put sets the location directly; the other choice goes through the map checks to the
     * location picker.
     */
    private void showLocationOptions(View v) {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> items = new ArrayList<>();
        items.add(new ListDialog.SimpleAdapter.ActionItem(getString(R.string.stay_put),
                v1 -> onStayPutSelected(v1)));

        items.add(new ListDialog.SimpleAdapter.ActionItem(getString(R.string.plz_select_the_zone_or_location),
                v1 -> onSelectLocationClick(v1)));

        new ListDialog.Builder(CreateOrEditListenTimerActivity.this)
                .setLayoutManager(new LinearLayoutManager(this))
                .setItemDecoration(new RecyclerViewListDecoration(
                        CreateOrEditListenTimerActivity.this, LinearLayoutManager.VERTICAL, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(items))
                .show();
    }

    //地图未就绪时提示去处理地图，否则打开位置选择页
    private void onSelectLocationClick(View v) {
        int roomMapStatus = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();

        // Any map state other than 4 shows a prompt instead of the picker. On confirm, state 1 or
        // a map URL that RoomMapUtil.isHttpUrl rejects leads to RoomMapGuideActivity, and
        // everything else leads to RoomMapCreationActivity.
        if (roomMapStatus != 4) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.empty_map_hint)
                    .setPositiveButton(R.string.create_now, (dialog, which) -> {
                        dialog.dismiss();

                        Intent intent = new Intent();

                        if (roomMapStatus == 1 || !RoomMapUtil.isHttpUrl(
                                AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl())) {
                            intent.setClass(CreateOrEditListenTimerActivity.this,
                                    RoomMapGuideActivity.class);
                        } else {
                            intent.setClass(CreateOrEditListenTimerActivity.this,
                                    RoomMapCreationActivity.class);
                        }

                        startActivity(intent);
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        } else {
            // The current timerData goes along as the "parcelable" extra; the answer arrives in
            // onActivityResult under REQUEST_SELECT_LOCATION.
            Intent intent = new Intent(this, SelectLocationActivity.class);
            intent.putExtra("parcelable", timerData);
            startActivityForResult(intent, REQUEST_SELECT_LOCATION);
        }
    }

    private void onStayPutSelected(View v) {
        // Stores type "3" and redraws the location row right away.
        timerData.setLocationType("3");
        refreshSummary();
    }

    /**
     * Redraws every row from timerData and is called after each edit, from onResume and from
     * onActivityResult; a count of zero or less, or an empty string, shows the plz_select
     * placeholder.
     */
    final void refreshSummary() {
        if (timerData.getAudioNum() > 0) {
            binding.tvRepeatCourses.setText(timerData.getAudioNum() + getString(R.string.a_course));
        } else {
            binding.tvRepeatCourses.setText(R.string.plz_select);
        }

        if (timerData.getPlayNum() > 0) {
            binding.tvRepeatTimes.setText(getString(R.string.x_times, timerData.getPlayNum()));
        } else {
            binding.tvRepeatTimes.setText(R.string.plz_select);
        }

        if (timerData.getPlayDay() > 0) {
            binding.tvRepeatDays.setText(timerData.getPlayDay() + getString(R.string.a_day));
        } else {
            binding.tvRepeatDays.setText(R.string.plz_select);
        }

        if (!TextUtils.isEmpty(timerData.getScheduleDate())) {
            binding.tvTaskDate.setText(timerData.getScheduleDate());
        } else {
            binding.tvTaskDate.setText(R.string.plz_select);
        }

        // The start time row counts as set only when both the start and end time are non-empty;
        // TimeSelectListener fills both with the same value.
        if (!TextUtils.isEmpty(timerData.getStartTime())
                && !TextUtils.isEmpty(timerData.getEndTime())) {
            binding.tvStartTime.setText(timerData.getStartTime());
        } else {
            binding.tvStartTime.setText(R.string.plz_select);
        }

        // Location code 1 names a device by its id, 2 names the room at the stored coordinates,
        // and 3 is stay put; any other code, or a lookup that returns an empty name, leaves
        // locationDesc empty and falls through to the placeholder style.
        String locationDesc = "";
        if (timerData.getLocationTypeCode() == 1) {
            locationDesc = RoomMapUtil.getDeviceNameById(timerData.getLocationId());
        } else if (timerData.getLocationTypeCode() == 2) {
            locationDesc = RoomMapUtil.getRoomNameAt(timerData.getXCoordinate(), timerData.getYCoordinate());
        } else if (timerData.getLocationTypeCode() == 3) {
            locationDesc = getString(R.string.stay_put);
        }

        if (TextUtils.isEmpty(locationDesc)) {
            binding.tvLocation.setText(R.string.plz_select_the_zone_or_location);
            ViewStyles.textBuilder(binding.tvLocation).setTextColorByName("text_color_5")
                    .setRoundedFillColor("color_8", R.dimen.size_8);
        } else {
            String locationText;
            // Only devices and rooms are wrapped in the arrived_at pattern; stay put is shown as
            // is.
            if (timerData.getLocationTypeCode() == 3) {
                locationText = locationDesc;
            } else {
                locationText = getString(R.string.arrived_at, locationDesc);
            }
            binding.tvLocation.setText(locationText);

            // These two styles match the unselected and selected sample rows styled in
            // onSkinChanged.
            ViewStyles.textBuilder(binding.tvLocation).setTextColorByName("text_color_2")
                    .setRoundedFillColor("color_13", R.dimen.size_8);
        }
    }

    /**
     * The picker opens on the stored day and is limited to startDate..endDate, which are filled
     * only in create mode, the only mode that wires this row.
     */
    private void showDatePicker(View v) {
        new DateSelectDialog.DateSelectDialogBuilder(v.getContext())
                .setTitleRes(R.string.select_date)
                .setCancelable(true)
                .setSelectedDate(timerData.getScheduleDay())
                .setDateRange(startDate, endDate)
                .setConfirmButton(R.string.confirm, (dialog, selectedValue) -> onTaskDateSelected(dialog, selectedValue))
                .show();
    }

    /**
     * Courses run from 1 to the album's count, cast to int; the wheel index is the value minus 1,
     * so a stored 3 opens at index 2.
     */
    private void showRepeatCoursesDialog(int normalColor, int cellSize, View v) {
        Context context = v.getContext();
        new WheelDialog.WheelDialogBuilder(context)
                .setAdapter(new NumericWheelAdapter(context,
                        1, (int) timerData.getAlbumNum(), normalColor, cellSize))
                .setTitleRes(R.string.repeat_courses)
                .setNumeralPrefixRes(R.string.play)
                .setNumeralMeasureRes(R.string.a_course)
                .setInitialIndex(timerData.getAudioNum() - 1)
                .setCyclic(false)
                .setConfirmButtonRes(R.string.confirm,
                        (dialog, selectedValue) -> onRepeatCoursesSelected(dialog, selectedValue))
                .show();
    }

    /**
     * selectedValue is parsed as a decimal int; a non-numeric string would throw
     * NumberFormatException.
     */
    private void onRepeatCoursesSelected(DialogInterface dialog, String selectedValue) {
        dialog.dismiss();

        timerData.setAudioNum(Integer.parseInt(selectedValue));

        refreshSummary();
    }

    /**
     * The play count is limited to 1..5 and the wheel opens at the stored value minus 1.
     */
    private void showRepeatTimesDialog(int normalColor, int cellSize, View v) {
        Context context = v.getContext();
        new WheelDialog.WheelDialogBuilder(context)
                .setAdapter(new NumericWheelAdapter(context, 1, 5, normalColor, cellSize))
                .setTitleRes(R.string.repeat_times)
                .setNumeralPrefixRes(R.string.play)
                .setNumeralMeasureRes(R.string.a_time)
                .setInitialIndex(timerData.getPlayNum() - 1)
                .setCyclic(false)
                .setConfirmButtonRes(R.string.confirm,
                        (dialog, selectedValue) -> onRepeatTimesSelected(dialog, selectedValue))
                .show();
    }

    private void onRepeatTimesSelected(DialogInterface dialog, String selectedValue) {
        dialog.dismiss();

        timerData.setPlayNum(Integer.parseInt(selectedValue));

        refreshSummary();
    }

    /**
     * Days use the same 1..5 range and index offset as the times wheel.
     */
    private void showRepeatDaysDialog(int normalColor, int cellSize, View v) {
        Context context = v.getContext();
        new WheelDialog.WheelDialogBuilder(context)
                .setAdapter(new NumericWheelAdapter(context, 1, 5, normalColor, cellSize))
                .setTitleRes(R.string.repeat_days)
                .setNumeralPrefixRes(R.string.play)
                .setNumeralMeasureRes(R.string.a_day)
                .setInitialIndex(timerData.getPlayDay() - 1)
                .setCyclic(false)
                .setConfirmButtonRes(R.string.confirm,
                        (dialog, selectedValue) -> onRepeatDaysSelected(dialog, selectedValue))
                .show();
    }

    private void onRepeatDaysSelected(DialogInterface dialog, String selectedValue) {
        dialog.dismiss();

        timerData.setPlayDay(Integer.parseInt(selectedValue));

        refreshSummary();
    }

    /**
     * Stored in the same yyyy-MM-dd form as the defaults written in readIntentData.
     */
    private void onTaskDateSelected(DialogInterface dialog, Date selectedDate) {
        dialog.dismiss();

        timerData.setScheduleDate(DateUtils.format(selectedDate, "yyyy-MM-dd"));
        refreshSummary();
    }

    /**
     * The checks run in this order and stop at the first gap: date, courses, times, days, start
     * time, location. Each message is plz_select followed by that row's label; an empty date, for
     * example, gives the prefix plus set_task_date.
     */
    private void onSubmitClick(View v) {
        String prefix = v.getContext().getString(R.string.plz_select);

        if (TextUtils.isEmpty(timerData.getScheduleDate())) {
            DialogUtil.showMessage(v.getContext(),
                    String.format("%1$s%2$s", prefix, v.getContext().getString(R.string.set_task_date)));
        } else if (timerData.getAudioNum() <= 0) {
            DialogUtil.showMessage(v.getContext(),
                    String.format("%1$s%2$s", prefix, v.getContext().getString(R.string.repeat_courses)));
        } else if (timerData.getPlayNum() <= 0) {
            DialogUtil.showMessage(v.getContext(),
                    String.format("%1$s%2$s", prefix, v.getContext().getString(R.string.repeat_times)));
        } else if (timerData.getPlayDay() <= 0) {
            DialogUtil.showMessage(v.getContext(),
                    String.format("%1$s%2$s", prefix, v.getContext().getString(R.string.repeat_days)));
        } else if (TextUtils.isEmpty(timerData.getStartTime()) || TextUtils.isEmpty(timerData.getEndTime())) {
            DialogUtil.showMessage(v.getContext(), v.getContext().getString(R.string.plz_select_effective_time));
        } else if (timerData.getLocationTypeCode() > 3 || timerData.getLocationTypeCode() < 1) {
            DialogUtil.showMessage(v.getContext(), v.getContext().getString(R.string.plz_select_the_zone_or_location));
        } else {
            // Only a fully valid form reaches this point; isCreating picks add or update on the
            // controller.
            if (!isCreating) {
                modifyTimerTask();
            } else {
                createTimerTask();
            }
        }
    }

    //创建听书计划（播放定时）
    private void createTimerTask() {
        AuthenticatedRequest request = new AuthenticatedRequest();
        // The callback is attached before addTask hands the request to the controller. doWork
        // shows the loading view while the state is Getting. Once finished it hides that view; a
        // retryCount of 0 moves on through startAddTask(true), and any other value is passed to
        // showHintDialog.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        startAddTask(true);
                    } else {
                        DialogUtil.showHintDialog(CreateOrEditListenTimerActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().addTask(request, timerData);
    }

    //修改听书计划 （播放定时）
    private void modifyTimerTask() {
        // The state handling, including the startAddTask(true) call, matches createTimerTask; only
        // the controller method differs.
        AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        startAddTask(true);
                    } else {
                        DialogUtil.showHintDialog(CreateOrEditListenTimerActivity.this, request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getCwController().updateTask(request, timerData);
    }

    /**
     * Reset sends the user back to the start time picker; cancel only closes the prompt.
     */
    private void showConflictDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.already_had_tasks_at_the_time)
                .setPositiveButton(R.string.reset_task_time, (dialog, which) -> onResetTimeConfirmed(dialog, which))
                .setNegativeButton(R.string.cancel_set, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void onResetTimeConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // performClick runs the start time row's listener, which reopens showStartTimePicker with
        // the current values.
        binding.layoutStartTime.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCreateOrEditListenTimerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // readIntentData may call finish and leave timerData null; returning here keeps initViews
        // from dereferencing it.
        readIntentData();
        if (timerData == null) {
            return;
        }
        initViews();

        // Styles are applied after initViews.
        onSkinChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and after returning from other screens, so the rows show the latest
        // timerData; the placeholder styling that onSkinChanged gives the location row is replaced
        // here once a location is set.
        refreshSummary();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the location picker's result is read, and only when it carries an Intent; a missing
        // extra falls back to -1.
        if ((requestCode == REQUEST_SELECT_LOCATION && data != null)) {
            int type = data.getIntExtra("INTENT_KEY_TYPE", -1);//获得类型
            // Types other than 1 and 2 leave timerData unchanged.
            if (type == 1) {
                int deviceId = data.getIntExtra("INTENT_KEY_MAP_LOCATION_ID", -1);//获得设备id
                timerData.setLocationId(deviceId);
                // The type is stored as a string, in the same form as the "3" written by
                // onStayPutSelected.
                timerData.setLocationType(String.valueOf(type));
                refreshSummary();

            } else if (type == 2) {
                float coordinateX = data.getFloatExtra("INTENT_KEY_MAP_LOCATION_FLOAT_POINTX", -1.0f);//获得节点xy坐标
                float coordinateY = data.getFloatExtra("INTENT_KEY_MAP_LOCATION_FLOAT_POINTY", -1.0f);
                timerData.setXCoordinate(coordinateX);
                timerData.setYCoordinate(coordinateY);
                timerData.setLocationType(String.valueOf(type));
                refreshSummary();
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The four section cards get white rounded backgrounds; the calls after them set theme
        // colors by resource name.
        ViewStyles.viewGroupBuilder(binding.layoutAlbum)
                .setRoundedColor(Color.WHITE, R.dimen.size_8);
        ViewStyles.viewGroupBuilder(binding.layoutPlaySettings)
                .setRoundedColor(Color.WHITE, R.dimen.size_8);
        ViewStyles.viewGroupBuilder(binding.layoutTimeSettings)
                .setRoundedColor(Color.WHITE, R.dimen.size_8);
        ViewStyles.viewGroupBuilder(binding.layoutLocationSettings)
                .setRoundedColor(Color.WHITE, R.dimen.size_8);

        ViewStyles.textBuilder(binding.btnSubmit).setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5)
                .apply();
        ViewStyles.textBuilder(binding.tvAlbumName).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvAlbumAuthor).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvAlbumCount).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvRepeatCoursesLabel).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvRepeatCourses).setTextColorByName("text_color_5");

        ViewStyles.textBuilder(binding.tvRepeatTimesLabel).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvRepeatTimes).setTextColorByName("text_color_5");

        ViewStyles.textBuilder(binding.tvRepeatDaysLabel).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvRepeatDays).setTextColorByName("text_color_5");

        ViewStyles.textBuilder(binding.tvTaskDateLabel).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTaskDate).setTextColorByName("text_color_5");

        ViewStyles.textBuilder(binding.tvStartTimeLabel).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvStartTime).setTextColorByName("text_color_5");

        ViewStyles.textBuilder(binding.tvLocationLabel).setTextColorByName("text_color_3");
        // The location row starts in the unselected style; refreshSummary switches it once a
        // location is chosen.
        ViewStyles.textBuilder(binding.tvLocation).setTextColorByName("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_8);

        ViewStyles.textBuilder(binding.tvUnselectedSampleLabel).setTextColorByName("text_color_3");
        // The two sample rows show the unselected and selected location styles next to each other.
        ViewStyles.textBuilder(binding.tvUnselectedSample).setTextColorByName("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_8);

        ViewStyles.textBuilder(binding.tvSelectedSampleLabel).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvSelectedSample).setTextColorByName("text_color_2")
                .setRoundedFillColor("color_13", R.dimen.size_8);
        ViewStyles.imageBuilder(binding.ivRepeatCoursesArrow).loadImage("ic_right_arrow_large");
        ViewStyles.imageBuilder(binding.ivRepeatTimesArrow).loadImage("ic_right_arrow_large");
        ViewStyles.imageBuilder(binding.ivRepeatDaysArrow).loadImage("ic_right_arrow_large");
        ViewStyles.imageBuilder(binding.ivTaskDateArrow).loadImage("ic_right_arrow_large");
        ViewStyles.imageBuilder(binding.ivStartTimeArrow).loadImage("ic_right_arrow_large");

        ViewStyles.viewBuilder(binding.dividerRepeatCourses).setFillColor("color_10");
        ViewStyles.viewBuilder(binding.dividerRepeatTimes).setFillColor("color_10");
        ViewStyles.viewBuilder(binding.dividerRepeatDays).setFillColor("color_10");
        ViewStyles.viewBuilder(binding.dividerTaskDate).setFillColor("color_10");
        ViewStyles.viewBuilder(binding.dividerStartTime).setFillColor("color_10");
    }
}
