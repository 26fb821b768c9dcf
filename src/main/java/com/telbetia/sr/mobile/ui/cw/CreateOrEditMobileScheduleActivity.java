/*
 * Lets the user fill in one schedule task and submit it, either as a new task or as an edit of an
 * existing one. The task arrives as a parcelable extra. Each row opens an input dialog, a time
 * picker, a repeat list or a child activity, and each choice is written straight into that task
 * object. The matching refresh method then redraws the row from the task. Map state from the
 * device controller decides the map hint banner and which location names resolve; it is re-read on
 * resume, on the device-state broadcast and after an initial device-state request. Save runs the
 * checks in a fixed order, then sends the task through the add or modify call and returns to
 * MobileScheduleHomeActivity.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleItem2;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleConfig;
import com.telbetia.sr.mobile.databinding.ActivityCreateOrEditMobileScheduleBinding;
import com.telbetia.sr.mobile.databinding.ItemContentReportedSingleSelectBinding;
import com.telbetia.sr.mobile.databinding.ItemContentReportedSingleSelectDialogFooterBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.cw.message.PatrolHomeMessageActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomTimeSelectDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomTimeSlotSelectDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.InputDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionDialogNew;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.StringUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The two time dialogs report back through the listener interfaces implemented here:
 * onTimeSlotSelected for a start–end range and onTimeSelected for a single time.
 */
public class CreateOrEditMobileScheduleActivity extends BaseActivity implements BottomTimeSlotSelectDialog.OnTimeSlotSelectedListener, BottomTimeSelectDialog.TimeSelectListener {
    private static final int TYPE_TITLE  = 0;

    private static final int TYPE_ITEM   = 1;

    private static final int TYPE_FOOTER = 2;

    /**
     * The schedule being created or edited. The UI changes this object in place, and it is the
     * instance sent by addSchedule or updateSchedule, so it always reflects the latest pending
     * edits.
     */
    private ScheduleItem2 task;

    /**
     * One dialog instance is built once and reused for every repeat pick; showRepeatPicker reloads
     * its adapter's selection before each show.
     */
    private BottomListDialog repeatDialog;

    /**
     * Localized weekday and no-repeat strings. They are both the text shown in the repeat list and
     * the keys matched by string equality in toggleOption, showRepeatPicker and
     * applyRepeatSelection, so two equal labels would be treated as the same option.
     */
    private String mondayLabel, tuesdayLabel, wednesdayLabel, thursdayLabel, fridayLabel, saturdayLabel, sundayLabel, noRepeatLabel;

    private ActivityCreateOrEditMobileScheduleBinding binding;

    /**
     * 是否添加模式
     */
    private boolean isAddMode;

    /**
     * 添加或编辑智能任务的配置参数
     */
    private ScheduleConfig scheduleType;

    /**
     * True when the current device's bind owner id equals the logged-in user's parent id. Only
     * then does setupObservers watch the family member list.
     */
    private boolean isSameUser;

    /**
     * Holds the pending repeat selection while the dialog is open. The task's week mask changes
     * only when the footer's confirm button calls applyRepeatSelection.
     */
    private RepeatAdapter repeatAdapter;

    /**
     * The order matters. readIntentExtras must run first, because every later step reads task and
     * scheduleType. The repeat labels are set before any repeat picking can happen. onSkinChanged
     * comes after setupViews, so the refresh methods style rows whose visibility is already set.
     * Observers and the receiver are registered before the first device-state request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCreateOrEditMobileScheduleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        readIntentExtras();
        initRepeatDialog();
        setupViews();
        onSkinChanged();
        setupObservers();
        refreshDeviceState();
    }

    private void readIntentExtras() {
        // The same "parcelable" key is used when this task is handed to SelectLocationActivity and
        // back to MobileScheduleHomeActivity.
        task = getIntent().getParcelableExtra("parcelable");
        if (task == null) {
            finish();
        }
        // The schedule config is found by the task's type value. It decides the title, whether the
        // time is a range or a single time, and which location, person, broadcast and
        // entrance-door rows appear.
        scheduleType = AppManager.getInstance().getDeviceController().getScheduleConfigs().findScheduleByType(task.getScheduleTypeValue());
        // When the extra is absent, the screen defaults to add mode.
        isAddMode = getIntent().getBooleanExtra("boolean", true);
        // In add mode, the config's name, scene and, when broadcast is shown, its default
        // broadcast text are copied onto the task. An edited task keeps its own values.
        if (isAddMode) {
            task.setScheduleName(scheduleType.getName());
            if (scheduleType.isShowBroadcast()) {
                task.setContent(scheduleType.getDefaultBroadcast());
            }
            task.setScene(scheduleType.getScene());
        }
        // For type 15, the task is pinned to the current map id as soon as it is opened.
        // refreshLocationText and the save check compare this against the live map id.
        if (task.getScheduleTypeValue() == 15) {
            task.setMapVersion(AppManager.getInstance().getDeviceController().getMapInfo().getMapId());
        }
        // An empty or missing id on either side is compared as text by TextUtils.equals; two nulls
        // count as equal.
        isSameUser = TextUtils.equals(AppManager.getInstance()
                .getDeviceController()
                .getCurrentDevice()
                .getBindOwnerId(), AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
    }

    private void initRepeatDialog() {
        mondayLabel = getString(R.string.monday);
        tuesdayLabel = getString(R.string.tuesday);
        wednesdayLabel = getString(R.string.wednesday);
        thursdayLabel = getString(R.string.thursday);
        fridayLabel = getString(R.string.friday);
        saturdayLabel = getString(R.string.saturday);
        sundayLabel = getString(R.string.sunday);
        noRepeatLabel = getString(R.string.no_repeat);
        // The list order sets the visual order in the dialog. Monday through Sunday fill adapter
        // positions 1 to 7, and no-repeat sits at 8, just before the footer.
        ArrayList<String> options = new ArrayList<>();
        options.add(mondayLabel);
        options.add(tuesdayLabel);
        options.add(wednesdayLabel);
        options.add(thursdayLabel);
        options.add(fridayLabel);
        options.add(saturdayLabel);
        options.add(sundayLabel);
        options.add(noRepeatLabel);
        // This starting selection of all seven days is never what the user sees first, because
        // showRepeatPicker swaps in a list built from the task's mask before each show.
        ArrayList<String> selectedOptions = new ArrayList<>();
        selectedOptions.add(mondayLabel);
        selectedOptions.add(tuesdayLabel);
        selectedOptions.add(wednesdayLabel);
        selectedOptions.add(thursdayLabel);
        selectedOptions.add(fridayLabel);
        selectedOptions.add(saturdayLabel);
        selectedOptions.add(sundayLabel);
        BottomListDialog.Builder dialogBuilder = new BottomListDialog.Builder();
        repeatDialog = dialogBuilder.build();
        repeatAdapter = new RepeatAdapter(options, selectedOptions);
        repeatDialog.setAdapter(repeatAdapter);
    }

    private void setupObservers() {
        if (isSameUser) {
            // observe is tied to this activity's lifecycle, so the name refresh stops after
            // destroy without an explicit removal.
            AppManager.getInstance().getCwController().getFamilyMembersLiveData().observe(this, this::onPersonListChanged);
        }
        registerSkinReceiver();
    }

    private void setupViews() {
        // When the config has an empty name, the generic reminder string is put into the add or
        // edit title instead.
        setToolbarTitle2(getString(isAddMode ? R.string.add_x_task : R.string.edit_x_task, TextUtils.isEmpty(scheduleType.getName()) ? getString(R.string.smart_remind) : scheduleType.getName()));
        binding.layoutTimeHelp.setOnClickListener(this::onTimeHelpClick);
        binding.layoutTaskName.setOnClickListener(this::onTaskNameClick);
        refreshTaskNameText();
        binding.layoutTime.setOnClickListener(this::onTimePickerClick);
        refreshTimeText();
        binding.layoutRepeat.setOnClickListener(this::onRepeatClick);
        refreshRepeatText();
        // Location kinds come from the config's show list. Values 3, 1 and 2 turn on the stay-put,
        // zone and whole-house choices. Any other value is ignored, and a null list hides the
        // location row.
        boolean hasStayPut = false;
        boolean hasZone = false;
        boolean hasWholeHouse = false;
        int[] locationType = scheduleType.getLocationShowList();
        if (locationType != null) {
            for (int item : locationType) {
                if (item == 3) {
                    hasStayPut = true;
                } else if (item == 1) {
                    hasZone = true;
                } else if (item == 2) {
                    hasWholeHouse = true;
                }
            }
        }
        boolean showLocation = hasStayPut || hasZone || hasWholeHouse;
        if (showLocation) {
            binding.layoutLocation.setVisibility(View.VISIBLE);
            // The loop reassigns the flags, so they are not effectively final. These copies let
            // the click lambda capture them.
            boolean stayPut = hasStayPut;
            boolean zone = hasZone;
            boolean wholeHouse = hasWholeHouse;
            binding.tvLocation.setOnClickListener(v -> showLocationOptions(stayPut, zone, wholeHouse, v));
            refreshLocationText();
        } else {
            binding.layoutLocation.setVisibility(View.GONE);
        }
        // Run even when the location row is hidden, because the map hint banner and the
        // entrance-door location type do not depend on that row.
        refreshMapState();
        if (scheduleType.isShowSeeFamily()) {
            binding.layoutPerson.setVisibility(View.VISIBLE);
            binding.tvPerson.setOnClickListener(this::onSelectPersonClick);
            refreshPersonText();
        } else {
            binding.layoutPerson.setVisibility(View.GONE);
        }
        if (scheduleType.isShowBroadcast()) {
            binding.layoutBroadcast.setVisibility(View.VISIBLE);
            binding.tvBroadcastContent.setOnClickListener(this::onBroadcastContentClick);
            refreshBroadcastContent();
        } else {
            binding.layoutBroadcast.setVisibility(View.GONE);
        }
        // The message row is shown only for type 15. Its click opens PatrolHomeMessageActivity and
        // does not touch the task.
        if (task.getScheduleTypeValue() == 15) {
            binding.layoutMessage.setVisibility(View.VISIBLE);
            binding.layoutMessage.setOnClickListener(this::onMessageClick);
        } else {
            binding.layoutMessage.setVisibility(View.GONE);
        }
        // showLocation is captured here, so save checks the location only when the location row
        // was made visible.
        binding.btnSave.setText(isAddMode ? R.string.add : R.string.confirm);
        // 添加或编辑任务
        binding.btnSave.setOnClickListener(v -> onSaveClick(showLocation, v));
    }

    /**
     * The new list is not used directly; refreshPersonText looks the name up again through
     * findSubUser, which picks up a renamed or removed person.
     */
    private void onPersonListChanged(ArrayList<UserProfile2> personList2s) {
        refreshPersonText();
    }

    /**
     * 刷新地图状态：初次进入，拉取完设备状态，刷新
     */
    private void refreshDeviceState() {
        // Asks for fresh device state when the screen opens. doWork may run more than once while
        // the request moves through its states, and the map banner is refreshed only when it has
        // finished with a retryCount of zero; any other outcome leaves the banner as set by
        // onCreate.
        BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(CreateOrEditMobileScheduleActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseRequest.isFinished()) {
                    if (baseRequest.retryCount == 0) {
                        refreshMapState();
                    }
                }
            }
        });
        ArrayList<String> types = new ArrayList<>();
        AppManager.getInstance().getDeviceController().requestDeviceState(baseRequest, types);
    }

    /**
     * Registers deviceStateReceiver with the app context's LocalBroadcastManager. onDestroy must
     * unregister it, or the receiver would keep this activity reachable.
     */
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(deviceStateReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(deviceStateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
    }

    /**
     * On each device-state broadcast, and only while a user is logged in, the location text and
     * map banner are recomputed, since a map change can make a stored location unresolvable or
     * clear the need for the hint.
     */
    private final BroadcastReceiver deviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppManager.getInstance().getUserController().isLoggedIn()) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("BROADCAST_ACTION_DEVICE_STATE")) {
                        refreshLocationText();
                        refreshMapState();
                    }
                }
            }
        }
    };

    /**
     * Applies theme colours and images by resource name to every row. The location, person and
     * broadcast rows are styled inside their refresh methods, because their colours depend on
     * whether a value is set, so those methods are called again here.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // 当前地图
        ViewStyles.viewGroupBuilder(binding.layoutMapHint).setFillColor("color_13");
        ViewStyles.textBuilder(binding.tvMapHint).setTextColorByName("text_color_2");
        ViewStyles.imageBuilder(binding.ivMapHintArrow).loadImage("ic_right_arrow_color");
        // 任务名
        ViewStyles.viewGroupBuilder(binding.layoutBasicInfo).setRoundedColor(-1, R.dimen.size_8);
        ViewStyles.textBuilder(binding.tvTaskNameTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTaskName).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(binding.ivTaskNameArrow).loadImage("ic_right_arrow_large");
        // 时间
        ViewStyles.viewBuilder(binding.dividerTime).setFillColor("color_10");
        ViewStyles.textBuilder(binding.tvTimeTitle).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(binding.ivTimeHelp).loadImage("ic_popupwindow_help");
        ViewStyles.textBuilder(binding.tvTime).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(binding.ivTimeArrow).loadImage("ic_right_arrow_large");
        // 重复
        ViewStyles.viewBuilder(binding.dividerRepeat).setFillColor("color_10");
        ViewStyles.textBuilder(binding.tvRepeatTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvRepeat).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(binding.ivRepeatArrow).loadImage("ic_right_arrow_large");
        // 地点
        ViewStyles.viewGroupBuilder(binding.layoutLocation).setRoundedColor(-1, R.dimen.size_8);
        ViewStyles.textBuilder(binding.tvLocationTitle).setTextColorByName("text_color_3");
        refreshLocationText();
        // 人物
        ViewStyles.viewGroupBuilder(binding.layoutPerson).setRoundedColor(-1, R.dimen.size_8);
        ViewStyles.textBuilder(binding.tvPersonTitle).setTextColorByName("text_color_3");
        refreshPersonText();
        // 广播
        ViewStyles.viewGroupBuilder(binding.layoutBroadcast).setRoundedColor(-1, R.dimen.size_8);
        ViewStyles.textBuilder(binding.tvBroadcastTitle).setTextColorByName("text_color_3");
        refreshBroadcastContent();
        // 留言
        ViewStyles.viewGroupBuilder(binding.layoutMessage).setRoundedColor(-1, R.dimen.size_8);
        ViewStyles.textBuilder(binding.tvMessageTitle).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(binding.ivMessageArrow).loadImage("ic_right_arrow_large");
        // 保存
        ViewStyles.textBuilder(binding.btnSave).setTextColorByName("text_color_7").setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5).apply();
    }

    // region 刷新事件
    private void refreshTaskNameText() {
        // An empty name shows the input prompt as placeholder text; the task name itself stays
        // empty, and save rejects it.
        if (TextUtils.isEmpty(task.getScheduleName())) {
            binding.tvTaskName.setText(R.string.plz_input_task_name);
        } else {
            binding.tvTaskName.setText(task.getScheduleName());
        }
    }

    private void refreshTimeText() {
        // A periodic config needs both start and end to show "start-end", such as "08:00-09:30". A
        // non-periodic config shows the start alone. Anything incomplete shows the select prompt.
        if (scheduleType.isPeriodic() && !TextUtils.isEmpty(task.getStartTime()) && !TextUtils.isEmpty(task.getEndTime())) {
            binding.tvTime.setText(String.format("%1$s-%2$s", task.getStartTime(), task.getEndTime()));
        } else if (!scheduleType.isPeriodic() && !TextUtils.isEmpty(task.getStartTime())) {
            binding.tvTime.setText(task.getStartTime());
        } else {
            binding.tvTime.setText(R.string.plz_select);
        }
    }

    private void refreshMapState() {
        // The banner has three outcomes checked in order. For type 15 with map state other than 4,
        // it asks for a map. Failing that, if the config needs an entrance door and none is
        // marked, it asks for one. Otherwise it is hidden. Each case rebinds the click listener to
        // the matching action.
        if (scheduleType.getType() == 15 && AppManager.getInstance().getDeviceController().getMapInfo().getMapState() != 4) {
            binding.layoutMapHint.setVisibility(View.VISIBLE);
            binding.tvMapHint.setText(R.string.plz_create_map_first);
            binding.layoutMapHint.setOnClickListener(this::onMapClick);
        } else if (scheduleType.isCheckEntranceDoor() && !RoomMapUtil.hasEntranceDoor()) {
            binding.layoutMapHint.setVisibility(View.VISIBLE);
            binding.tvMapHint.setText(R.string.need_mark_entrance_door);
            binding.layoutMapHint.setOnClickListener(this::onEntranceDoorClick);
        } else {
            binding.layoutMapHint.setVisibility(View.GONE);
        }
        // Once a required entrance door exists, the location type is forced to 5 and the task is
        // tied to the current map. A map id of -1 leaves the stored version as it is.
        if (scheduleType.isCheckEntranceDoor() && RoomMapUtil.hasEntranceDoor()) {
            task.setLocationType("5");
            long mapId = AppManager.getInstance().getDeviceController().getMapInfo().getMapId();
            if (mapId != -1) {
                task.setMapVersion(mapId);
            }
        }
    }

    private void refreshRepeatText() {
        String text;
        // The week mask holds -1 for not chosen, which shows the select prompt, and 0 for no
        // repeat. A positive mask uses bit 1 for Sunday, 2 Monday, 4 Tuesday, 8 Wednesday, 16
        // Thursday, 32 Friday and 64 Saturday.
        if (task.getWeekMask() == -1) {
            text = "";
        } else if (task.getWeekMask() == 0) {
            text = getString(R.string.no_repeat);
        } else if (task.getWeekMask() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // The all-days and workday shortcuts win over listing single days. Only when neither
            // applies are the days joined, Sunday first, with the pause mark between them. For
            // example, mask 10 (2|8) gives Monday, mark, Wednesday.
            if (task.isAllDays()) {
                stringBuilder.append(getString(R.string.everyday));
            } else if (task.isWorkdaysOnly()) {
                stringBuilder.append(getString(R.string.monday_to_friday));
            } else {
                // The separator is added before every day except the first, by checking whether
                // the builder is still empty.
                if (task.hasFlag(1)) {
                    stringBuilder.append(getString(R.string.sunday));
                }
                if (task.hasFlag(2)) {
                    if (!stringBuilder.toString()
                            .isEmpty()) stringBuilder.append(getString(R.string.pause_mark));
                    stringBuilder.append(getString(R.string.monday));
                }
                if (task.hasFlag(4)) {
                    if (!stringBuilder.toString()
                            .isEmpty()) stringBuilder.append(getString(R.string.pause_mark));
                    stringBuilder.append(getString(R.string.tuesday));
                }
                if (task.hasFlag(8)) {
                    if (!stringBuilder.toString()
                            .isEmpty()) stringBuilder.append(getString(R.string.pause_mark));
                    stringBuilder.append(getString(R.string.wednesday));
                }
                if (task.hasFlag(16)) {
                    if (!stringBuilder.toString()
                            .isEmpty()) stringBuilder.append(getString(R.string.pause_mark));
                    stringBuilder.append(getString(R.string.thursday));
                }
                if (task.hasFlag(32)) {
                    if (!stringBuilder.toString()
                            .isEmpty()) stringBuilder.append(getString(R.string.pause_mark));
                    stringBuilder.append(getString(R.string.friday));
                }
                if (task.hasFlag(64)) {
                    if (!stringBuilder.toString()
                            .isEmpty()) stringBuilder.append(getString(R.string.pause_mark));
                    stringBuilder.append(getString(R.string.saturday));
                }
            }
            text = stringBuilder.toString();
        } else {
            text = null;
        }
        // An empty or null result, from mask -1 or a negative mask, falls back to the select
        // prompt.
        if (TextUtils.isEmpty(text)) {
            binding.tvRepeat.setText(R.string.plz_select);
        } else {
            binding.tvRepeat.setText(text);
        }
    }

    /**
     * A person id that no longer matches a sub-user gives an empty name and shows the prompt in
     * the placeholder style, even though the task still holds the id.
     */
    private void refreshPersonText() {
        String personName = getPersonName(task.getPersonId());
        if (TextUtils.isEmpty(personName)) {
            binding.tvPerson.setText(R.string.plz_select_the_person_robot_seen);
            ViewStyles.textBuilder(binding.tvPerson).setTextColorByName("text_color_5").setRoundedFillColor("color_8", R.dimen.size_8);
        } else {
            binding.tvPerson.setText(personName);
            ViewStyles.textBuilder(binding.tvPerson).setTextColorByName("text_color_2").setRoundedFillColor("color_13", R.dimen.size_8);
        }
    }

    /**
     * Location type 1 is named by device id, 2 by position id and 3 by a fixed string. Type 4 is
     * named only while map state is 4. Type 5 and unknown types stay empty.
     */
    private void refreshLocationText() {
        String locationName = "";
        if (task.getLocationTypeValue() == 1) {
            locationName = RoomMapUtil.getDeviceNameById(task.getLocationId());
        } else if (task.getLocationTypeValue() == 2) {
            locationName = RoomMapUtil.getRoomNameByPositionId(task.getPositionId());
        } else if (task.getLocationTypeValue() == 3) {
            locationName = getString(R.string.stay_put);
        } else if (task.getLocationTypeValue() == 4 && AppManager.getInstance()
                .getDeviceController()
                .getMapInfo()
                .getMapState() == 4) {
            locationName = getString(R.string.find_in_whole_house);
        }
        // The name is kept only if the task's map version equals the current map id. The one
        // exception is stay-put (type 3) on a schedule type other than 15. For example, a zone
        // saved on map 7 while the device now has map 9 is blanked and shown as unselected.
        boolean mapEquals = AppManager.getInstance()
                .getDeviceController()
                .getMapInfo()
                .getMapId() == task.getMapVersion() || scheduleType.getType() != 15 && task.getLocationTypeValue() == 3;
        if (!mapEquals) {
            locationName = "";
        }
        if (TextUtils.isEmpty(locationName)) {
            binding.tvLocation.setText(R.string.plz_select_the_zone_or_location);
            ViewStyles.textBuilder(binding.tvLocation).setTextColorByName("text_color_5").setRoundedFillColor("color_8", R.dimen.size_8);
        } else {
            binding.tvLocation.setText(locationName);
            ViewStyles.textBuilder(binding.tvLocation).setTextColorByName("text_color_2").setRoundedFillColor("color_13", R.dimen.size_8);
        }
    }

    /**
     * The broadcast row follows the same empty-versus-set styling as the location and person rows.
     */
    private void refreshBroadcastContent() {
        if (TextUtils.isEmpty(task.getContent())) {
            binding.tvBroadcastContent.setText(R.string.plz_input_broadcast_content);
            ViewStyles.textBuilder(binding.tvBroadcastContent).setTextColorByName("text_color_5").setRoundedFillColor("color_8", R.dimen.size_8);
        } else {
            binding.tvBroadcastContent.setText(task.getContent());
            ViewStyles.textBuilder(binding.tvBroadcastContent).setTextColorByName("text_color_2").setRoundedFillColor("color_13", R.dimen.size_8);
        }
    }
    // endregion

    // region 点击事件
    // 任务名
    private void onTaskNameClick(View v) {
        // The same handler serves both the keyboard's confirm action and the positive button, so
        // either path stores the name. Input is capped at 20 characters.
        new InputDialog.Builder(this).setTitle(R.string.plz_input_task_name)
                .setHint(R.string.plz_input_task_name)
                .setMaxLength(20)
                .setAlphanumericOnly(true)
                .setInputText(task.getScheduleName())
                .setImeActionLabel(R.string.confirm, this::onTaskNameConfirmed)
                .setPositiveButton(R.string.confirm, this::onTaskNameConfirmed)
                .setNegativeButton(R.string.cancel, CreateOrEditMobileScheduleActivity::dismissTaskNameDialog)
                .setCancelable(true)
                .show();
    }

    /**
     * 任务名点击确认按钮
     *
     * @param dialog    目标弹窗
     * @param inputText 输入的任务名
     */
    private void onTaskNameConfirmed(DialogInterface dialog, String inputText) {
        // An empty confirmed string is stored as is; refreshTaskNameText then shows the prompt
        // again, and save refuses it.
        dialog.dismiss();
        task.setScheduleName(inputText);
        refreshTaskNameText();
    }

    private static void dismissTaskNameDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // 时间
    private void onTimePickerClick(View v) {
        // The periodic branch opens a range picker. When no start is set, it starts at the current
        // time.
        if (scheduleType.isPeriodic()) {
            Date currentStart = TextUtils.isEmpty(task.getStartTime()) ? new Date() : DateUtils.parseDate(task.getStartTime(), "HH:mm");
            Date currentEnd;
            // Today's 23:59 is the fallback end, so a default end never crosses midnight.
            Date tempIntervalEndTime = new Date();
            tempIntervalEndTime.setHours(23);
            tempIntervalEndTime.setMinutes(59);
            Date now = new Date();
            // From 23:40 on, now plus 20 minutes would roll into the next day. For example, 23:45
            // + 20 min = 00:05, so 23:59 is used instead.
            boolean isAfter2340 = now.getHours() == 23 && now.getMinutes() >= 40;
            if (TextUtils.isEmpty(task.getEndTime())) {
                currentEnd = !isAfter2340 ? new Date(System.currentTimeMillis() + 20 * 60 * 1000) : tempIntervalEndTime;
            } else {
                currentEnd = DateUtils.parseDate(task.getEndTime(), "HH:mm");
            }
            BottomTimeSlotSelectDialog.Builder builder = new BottomTimeSlotSelectDialog.Builder();
            // The chained setters run in order, so the later interval call's value is the one the
            // builder is left with.
            builder.setClockMode(23)
                    .setCurrentStartTime(currentStart)
                    .setCurrentEndTime(currentEnd)
                    .setMaxTimeInterval(1)
                    .setMaxTimeInterval(120)
                    .setOvertimeIntervalTips(getString(R.string.plz_adjust_cause_time_interval_over_limit))
                    .build()
                    .showIfNotShowing(getSupportFragmentManager());
        } else {
            // The non-periodic branch opens a single-time picker seeded from the task's start
            // time.
            BottomTimeSelectDialog.TimeSelectDialogBuilder builder2 = new BottomTimeSelectDialog.TimeSelectDialogBuilder();
            builder2.setClockMode(23)
                    .setCurrentTime(task.getStartTimeDate())
                    .setMaxTimeInterval(1)
                    .setMaxTimeInterval(120)
                    .build()
                    .showIfNotAdded(getSupportFragmentManager());
        }
    }

    // 重复
    private void onRepeatClick(View v) {
        showRepeatPicker();
    }

    @Override
    public void onTimeSlotSelected(Date startTime, Date endTime) {
        // 是否命中晚间模式
        boolean isConflict = AppManager.getInstance()
                .getDeviceController()
                .isRangeInNightMode(startTime, endTime);
        // When the chosen range overlaps night mode, the user must confirm before it is stored.
        // Cancel only closes the dialog and keeps the previous times.
        if (isConflict) {
            new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint)
                    .setMessageRes(R.string.night_mode_conflict_time)
                    .setPositiveButton(R.string.continue_add, (dialog, which) -> onRangeTimeConfirmed(startTime, endTime, dialog, which))
                    .setNegativeButton(R.string.cancel, CreateOrEditMobileScheduleActivity::dismissNightConflictDialog)
                    .show();
        } else {
            // Times are stored as "HH:mm" text, the same pattern that onTimePickerClick and
            // onSaveClick parse back.
            task.setStartTime(DateUtils.format(startTime, "HH:mm"));
            task.setEndTime(DateUtils.format(endTime, "HH:mm"));
            refreshTimeText();
        }
    }

    private void onRangeTimeConfirmed(Date startTime, Date endTime, DialogInterface dialog, int which) {
        dialog.dismiss();
        task.setStartTime(DateUtils.format(startTime, "HH:mm"));
        task.setEndTime(DateUtils.format(endTime, "HH:mm"));
        refreshTimeText();
    }

    private static void dismissNightConflictDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Same night-mode guard as the range case, but for a single time point.
     */
    @Override
    public void onTimeSelected(Date time) {
        // 是否命中晚间模式
        boolean isConflict = AppManager.getInstance()
                .getDeviceController()
                .isInNightMode(time);
        if (isConflict) {
            new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint)
                    .setMessageRes(R.string.night_mode_conflict_time)
                    .setPositiveButton(R.string.continue_add, (dialog, which) -> onSingleTimeConfirmed(time, dialog, which))
                    .setNegativeButton(R.string.cancel, CreateOrEditMobileScheduleActivity::dismissNightDialog)
                    .show();
        } else {
            // A single time is written to both start and end, so checks that read the end time
            // also see a value for non-periodic schedules.
            task.setStartTime(DateUtils.format(time, "HH:mm"));
            task.setEndTime(DateUtils.format(time, "HH:mm"));
            refreshTimeText();
        }
    }

    private void onSingleTimeConfirmed(Date time, DialogInterface dialog, int which) {
        dialog.dismiss();
        task.setStartTime(DateUtils.format(time, "HH:mm"));
        task.setEndTime(DateUtils.format(time, "HH:mm"));
        refreshTimeText();
    }

    private static void dismissNightDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // 地图
    private void onMapClick(View v) {
        // The guide opens when map state is 1 or the map has no data; otherwise the creation
        // screen opens. onCreateMapConfirmed makes the same choice.
        boolean showGuide = AppManager.getInstance()
                .getDeviceController()
                .getMapInfo()
                .getMapState() == 1 || !RoomMapUtil.hasMapData(AppManager.getInstance()
                .getDeviceController()
                .getMapInfo()
                .getMapData());
        startActivity(new Intent(v.getContext(), showGuide ? RoomMapGuideActivity.class : RoomMapCreationActivity.class));
    }

    // 入户门
    private void onEntranceDoorClick(View v) {
        int mapType = AppManager.getInstance()
                .getDeviceController()
                .getMapInfo()
                .getMapState();
        // Marking a door needs a map, so without state 4 the user is offered map creation and the
        // door editor is not opened.
        if (mapType != 4) {
            // 没有地图，提示先创建地图
            new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint)
                    .setMessageRes(R.string.empty_map_hint)
                    .setPositiveButton(R.string.create_now, (dialog, which) -> onCreateMapConfirmed(mapType, dialog, which))
                    .setNegativeButton(R.string.cancel, CreateOrEditMobileScheduleActivity::dismissEmptyMapDialog)
                    .show();
            return;
        }
        Intent intent = new Intent(v.getContext(), RoomMapEditEntranceDoorActivity.class);
        intent.putExtra("INTENT_KEY_FINISH_AFTER_SAVE", true);
        // Request code 2 routes the result to the entrance-door branch of onActivityResult, which
        // re-checks the door and updates the banner and location type.
        startActivityForResult(intent, 2);
    }

    private void onCreateMapConfirmed(int mapType, DialogInterface dialog, int which) {
        dialog.dismiss();
        // mapType was captured when the dialog was built, so a state change while the dialog is
        // open is not seen here, while the map data check is read at click time.
        boolean showGuide = mapType == 1 || !RoomMapUtil.hasMapData(AppManager.getInstance()
                .getDeviceController()
                .getMapInfo()
                .getMapData());
        startActivity(new Intent(this, showGuide ? RoomMapGuideActivity.class : RoomMapCreationActivity.class));
    }

    private static void dismissEmptyMapDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    // 定位
    private void showLocationOptions(boolean hasStayPut, boolean hasZone, boolean hasWholeHouse, View v) {
        // With exactly one allowed kind, that kind is applied directly with no menu. Any mix of
        // two or three opens a list with one entry per allowed kind, in stay-put, zone,
        // whole-house order.
        if (hasStayPut && !hasZone && !hasWholeHouse) {
            selectStayPut();
        } else if (!hasStayPut && hasZone && !hasWholeHouse) {
            openLocationSelect();
        } else if (!hasStayPut && !hasZone && hasWholeHouse) {
            onWholeHouseSelected();
        } else {
            ArrayList<ListDialog.SimpleAdapter.ActionItem> actions = new ArrayList<>();
            if (hasStayPut) {
                actions.add(new ListDialog.SimpleAdapter.ActionItem(getString(R.string.stay_put), this::onStayPutClick));
            }
            if (hasZone) {
                actions.add(new ListDialog.SimpleAdapter.ActionItem(getString(R.string.plz_select_the_zone_or_location), this::onZoneClick));
            }
            if (hasWholeHouse) {
                actions.add(new ListDialog.SimpleAdapter.ActionItem(getString(R.string.find_in_whole_house), this::onWholeHouseClick));
            }
            new ListDialog.Builder(this).setLayoutManager(new LinearLayoutManager(this))
                    .setItemDecoration(new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, false))
                    .setAdapter(new ListDialog.SimpleAdapter(actions))
                    .show();
        }
    }

    private void onStayPutClick(View v) {
        selectStayPut();
    }

    private void onZoneClick(View v) {
        openLocationSelect();
    }

    private void onWholeHouseClick(View v) {
        onWholeHouseSelected();
    }

    // 人物
    private void onSelectPersonClick(View v) {
        // Request code 1 brings back the chosen person id. The current id is passed in so the
        // picker can show it.
        Intent intent = new Intent(v.getContext(), SelectCwSubUserFaceRegisteredActivity.class);
        intent.putExtra("INTENT_KEY_STRING", task.getPersonId());
        startActivityForResult(intent, 1);
    }

    // 广播
    private void onBroadcastContentClick(View v) {
        // One listener instance is shared by the keyboard action and the positive button. Like the
        // task name, input is capped at 20 characters, but symbols are allowed here.
        InputDialog.OnInputListener listener = (dialog, inputText) -> onBroadcastContentConfirmed(dialog, inputText);
        new InputDialog.Builder(this).setTitle(R.string.plz_input_broadcast_content)
                .setHint(R.string.plz_input_broadcast_content)
                .setMaxLength(20)
                .setSymbolsAllowed(true)
                .setInputText(task.getContent())
                .setImeActionLabel(R.string.confirm, listener)
                .setPositiveButton(R.string.confirm, listener)
                .setNegativeButton(R.string.cancel, CreateOrEditMobileScheduleActivity::dismissInputDialog)
                .setCancelable(true)
                .show();
    }

    private void onBroadcastContentConfirmed(DialogInterface dialog, String inputText) {
        dialog.dismiss();
        task.setContent(inputText);
        refreshBroadcastContent();
    }

    private static void dismissInputDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // 留言
    private void onMessageClick(View v) {
        startActivity(new Intent(v.getContext(), PatrolHomeMessageActivity.class));
    }

    // 生效时间说明
    private void onTimeHelpClick(View v) {
        // Shows the two effective-time description strings as bullet points in a one-button info
        // dialog; nothing on the task changes.
        ArrayList<String> descriptions = new ArrayList<>();
        descriptions.add(getString(R.string.effective_time_description_1));
        descriptions.add(getString(R.string.effective_time_description_2));
        PermissionDialogNew.Builder builder = new PermissionDialogNew.Builder(this);
        builder.setAdapter(new PermissionDialogNew.BulletPointStringAdapter(descriptions))
                .setTitle(getString(R.string.effective_time_description))
                .setTitleGravity(Gravity.CENTER)
                .setPositiveButton(R.string.i_got_it, CreateOrEditMobileScheduleActivity::dismissTipDialog)
                .setImageMode(false)
                .show();
    }

    private static void dismissTipDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // 保存
    private void onSaveClick(boolean showLocation, View v) {
        // Checks run in a fixed order, and the first failure shows its message and returns: map
        // and entrance-door state, name, time, repeat, location kind, location name, person,
        // broadcast text, then the past-time prompt. Only the first failing check is reported.
        int mapType = AppManager.getInstance()
                .getDeviceController()
                .getMapInfo()
                .getMapState();
        // For type 15, save is blocked while map state is not 4, with the same create-map dialog
        // as the banner.
        if (scheduleType.getType() == 15 && mapType != 4) {
            new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint)
                    .setMessageRes(R.string.empty_map_hint)
                    .setPositiveButton(R.string.create_now, (dialog, which) -> onCreateMapConfirmed(mapType, dialog, which))
                    .setNegativeButton(R.string.cancel, CreateOrEditMobileScheduleActivity::dismissEmptyMapDialog)
                    .show();
            return;
        } else if (scheduleType.isCheckEntranceDoor() && !RoomMapUtil.hasEntranceDoor()) {
            // 未设置入户门
            if (mapType != 4) {
                // 没有地图，提示先创建地图
                new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint)
                        .setMessageRes(R.string.empty_map_hint)
                        .setPositiveButton(R.string.create_now, (dialog, which) -> onCreateMapConfirmed(mapType, dialog, which))
                        .setNegativeButton(R.string.cancel, CreateOrEditMobileScheduleActivity::dismissEmptyMapDialog)
                        .show();
            } else {
                // 已经有地图
                new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint)
                        .setMessageRes(R.string.plz_mark_entrance_door)
                        .setPositiveButton(R.string.go_mark, (dialog, which) -> onEntranceDoorConfirmed(v, dialog, which))
                        .setNegativeButton(R.string.cancel, CreateOrEditMobileScheduleActivity::dismissConflictDialog)
                        .show();
            }
            return;
        }
        // 校验
        // 任务名
        if (TextUtils.isEmpty(task.getScheduleName())) {
            // Each validation message uses the clicked view's context and returns, leaving the
            // task and the screen untouched.
            DialogUtil.showMessage(v.getContext(), v.getContext()
                    .getString(R.string.plz_input_task_name));
            return;
        }
        // 生效时间
        if (TextUtils.isEmpty(task.getStartTime()) || (TextUtils.isEmpty(task.getEndTime()) && scheduleType.isPeriodic())) {
            // Start time is always required. End time is required only for periodic configs.
            DialogUtil.showMessage(v.getContext(), v.getContext()
                    .getString(R.string.plz_select_effective_time));
            return;
        }
        // 重复
        if (task.isNoDays()) {
            // Reads the repeat mask through isNoDays; a failing result blocks save with the
            // pick-a-weekday message.
            DialogUtil.showMessage(v.getContext(), v.getContext()
                    .getString(R.string.please_select_repeat_week));
            return;
        }
        // 地点
        if (showLocation && (task.getLocationTypeValue() > 4 || task.getLocationTypeValue() < 1)) {
            // Only location types 1 to 4 pass when the location row is shown. A task forced to
            // type 5 by the entrance-door logic would stop here if the location row were also
            // visible.
            DialogUtil.showMessage(v.getContext(), v.getContext()
                    .getString(R.string.plz_select_the_zone_or_location));
            return;
        }
        // 地点（无法获取名称）
        if (showLocation) {
            // Repeats refreshLocationText's name resolution, so a location that shows as
            // unselected on screen is also rejected on save, including one tied to a different map
            // version.
            String locationName = "";
            if (task.getLocationTypeValue() == 1) {
                locationName = RoomMapUtil.getDeviceNameById(task.getLocationId());
            } else if (task.getLocationTypeValue() == 2) {
                locationName = RoomMapUtil.getRoomNameByPositionId(task.getPositionId());
            } else if (task.getLocationTypeValue() == 3) {
                locationName = getString(R.string.stay_put);
            } else if (task.getLocationTypeValue() == 4 && AppManager.getInstance()
                    .getDeviceController()
                    .getMapInfo()
                    .getMapState() == 4) {
                locationName = getString(R.string.find_in_whole_house);
            }
            boolean mapEquals = AppManager.getInstance()
                    .getDeviceController()
                    .getMapInfo()
                    .getMapId() == task.getMapVersion() || scheduleType.getType() != 15 && task.getLocationTypeValue() == 3;
            if (!mapEquals) {
                locationName = "";
            }
            if (TextUtils.isEmpty(locationName)) {
                DialogUtil.showMessage(v.getContext(), v.getContext()
                        .getString(R.string.plz_select_the_zone_or_location));
                return;
            }
        }
        // 人物
        if (scheduleType.isShowSeeFamily()) {
            // A person is required only when the config shows the person row and the location type
            // is 4 or 5.
            if ((task.getLocationTypeValue() == 4 || task.getLocationTypeValue() == 5) && TextUtils.isEmpty(getPersonName(task.getPersonId()))) {
                DialogUtil.showMessage(v.getContext(), v.getContext()
                        .getString(R.string.plz_select_the_person_robot_seen));
                return;
            }
        }
        // 内容
        if (scheduleType.isShowBroadcast()) {
            // 广播
            if (TextUtils.isEmpty(task.getContent())) {
                DialogUtil.showMessage(v.getContext(), v.getContext()
                        .getString(R.string.plz_input_broadcast_content));
                return;
            }
            // Broadcast text made only of punctuation is refused with a separate message from
            // empty text.
            if (StringUtil.isPunctuationOnly(task.getContent())) {
                DialogUtil.showMessage(v.getContext(), v.getContext()
                        .getString(R.string.plz_input_valid_broadcast_content));
                return;
            }
        }
        // A periodic task is judged by its end time, a single-time task by its start time.
        String selectedTime = scheduleType.isPeriodic() ? task.getEndTime() : task.getStartTime();
        Date startTimeDate = DateUtils.parseDate(selectedTime, "HH:mm");
        // Current time comes from the shared-prefs controller's clock, not directly from the
        // system clock.
        Date now = new Date(AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis());
        // Times are compared as minutes since midnight. For example, 08:30 is 510 and 09:15 is
        // 555; 510 < 555, so 08:30 counts as already passed today.
        boolean pastExecutionDate = startTimeDate.getHours() * 60 + startTimeDate.getMinutes() < now.getHours() * 60 + now.getMinutes();
        boolean needToAskAgain = false;
        // A passed time triggers the prompt for a no-repeat task (mask 0). For a repeating task,
        // it triggers only if today's weekday bit is set.
        if (pastExecutionDate) {
            if (task.getWeekMask() == 0) {
                needToAskAgain = true;
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(now);
                // Calendar weekdays map to the same bits that refreshRepeatText reads, from Sunday
                // as 1 up to Saturday as 64. For example, Tuesday gives 4, so a mask of 34 (Monday
                // and Friday) does not prompt on a Tuesday.
                int field = calendar.get(Calendar.DAY_OF_WEEK);
                int targetFlag;
                switch (field) {
                    case Calendar.SUNDAY:
                        targetFlag = 1;
                        break;
                    case Calendar.MONDAY:
                        targetFlag = 2;
                        break;
                    case Calendar.TUESDAY:
                        targetFlag = 4;
                        break;
                    case Calendar.WEDNESDAY:
                        targetFlag = 8;
                        break;
                    case Calendar.THURSDAY:
                        targetFlag = 16;
                        break;
                    case Calendar.FRIDAY:
                        targetFlag = 32;
                        break;
                    case Calendar.SATURDAY:
                        targetFlag = 64;
                        break;
                    default:
                        targetFlag = -1;
                        break;
                }
                if (task.hasFlag(targetFlag)) {
                    needToAskAgain = true;
                }
            }
        }
        // The prompt's positive button reopens the time picker, and the negative button saves
        // anyway through onAddAnywayConfirmed.
        if (needToAskAgain) {
            new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint)
                    .setMessageRes(R.string.task_will_execute_next_time)
                    .setGravity(Gravity.CENTER)
                    .setPositiveButton(R.string.edit_time, this::onEditTimeClick)
                    .setNegativeButton(R.string.confirm_add, (dialog, which) -> onAddAnywayConfirmed(dialog, which))
                    .setCancelable(true)
                    .show();
            return;
        }
        if (!isAddMode) {
            // 编辑模式
            updateSchedule();
        } else {
            // 添加模式
            addSchedule();
        }
    }

    /**
     * performClick re-runs the time row's listener, so the right picker opens for the config's
     * periodic flag.
     */
    private void onEditTimeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        binding.layoutTime.performClick();
    }

    /**
     * Same add-or-update branch as the end of onSaveClick, reached only after the user accepts
     * that the task runs next time.
     */
    private void onAddAnywayConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!isAddMode) {
            // 编辑模式
            updateSchedule();
        } else {
            // 添加模式
            addSchedule();
        }
    }

    // 该时间已有任务，提示重新设置时间
    private void showTimeConflictDialog() {
        // Offers to reopen the time picker or give up; cancelling leaves the task unchanged.
        new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint)
                .setMessageRes(R.string.already_had_tasks_at_the_time)
                .setPositiveButton(R.string.reset_task_time, this::onResetTaskTimeClick)
                .setNegativeButton(R.string.cancel_set, CreateOrEditMobileScheduleActivity::dismissTimeConflictDialog)
                .show();
    }

    private void onResetTaskTimeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        binding.layoutTime.performClick();
    }

    private static void dismissTimeConflictDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // endregion

    // region 结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 0 comes from SelectLocationActivity, 1 from the person picker and 2 from
        // the entrance-door editor. A null data intent is ignored for 0 and 1, but code 2 is
        // handled without data.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && data != null) {
            // Result type 1 carries a location id; type 2 carries x and y coordinates plus a
            // position id. Other types change nothing.
            int type = data.getIntExtra("INTENT_KEY_TYPE", -1);
            if (type == 1) {
                // 区域
                int id = data.getIntExtra("INTENT_KEY_MAP_LOCATION_ID", -1);
                // Missing extras fall back to -1, and that value is stored on the task as the
                // location id.
                task.setLocationId(id);
                task.setLocationType(String.valueOf(type));
                long temp = AppManager.getInstance()
                        .getDeviceController()
                        .getMapInfo()
                        .getMapId();
                if (temp != -1) {
                    // The location is tied to the current map version, which refreshLocationText
                    // needs for the name to show. A map id of -1 keeps the older version, so the
                    // name may stay blank.
                    task.setMapVersion(temp);
                }
                refreshLocationText();
            } else if (type == 2) {
                // 其他位置
                float pointX = data.getFloatExtra("INTENT_KEY_MAP_LOCATION_FLOAT_POINTX", -1);
                float pointY = data.getFloatExtra("INTENT_KEY_MAP_LOCATION_FLOAT_POINTY", -1);
                String positionId = data.getStringExtra("INTENT_KEY_MAP_POSITION_ID");
                task.setXCoordinate(pointX);
                task.setYCoordinate(pointY);
                task.setLocationType(String.valueOf(type));
                task.setPositionId(positionId);
                long temp = AppManager.getInstance()
                        .getDeviceController()
                        .getMapInfo()
                        .getMapId();
                if (temp != -1) {
                    task.setMapVersion(temp);
                }
                refreshLocationText();
            }
        } else if (requestCode == 1 && data != null) {
            // 选择人物
            String personId = data.getStringExtra("INTENT_KEY_STRING");
            // A null or empty id clears the chosen person, and refreshPersonText then shows the
            // prompt.
            task.setPersonId(personId);
            refreshPersonText();
        } else if (requestCode == 2) {
            // 设置入户门
            binding.layoutMapHint.setVisibility(scheduleType.isCheckEntranceDoor() && !RoomMapUtil.hasEntranceDoor() ? View.VISIBLE : View.GONE);
            // After the door editor closes, the banner and the type-5 location are recomputed the
            // same way refreshMapState does for the door case.
            if (scheduleType.isCheckEntranceDoor() && RoomMapUtil.hasEntranceDoor()) {
                task.setLocationType("5");
                long temp = AppManager.getInstance()
                        .getDeviceController()
                        .getMapInfo()
                        .getMapId();
                if (temp != -1) {
                    task.setMapVersion(temp);
                }
            }
        }
    }

    // endregion

    // 点击保存，入户门还未设定，弹窗提示设置
    private void onEntranceDoorConfirmed(View view, DialogInterface dialog, int which) {
        // Opened with request code 2 but, unlike onEntranceDoorClick, without the
        // finish-after-save extra.
        dialog.dismiss();
        startActivityForResult(new Intent(view.getContext(), RoomMapEditEntranceDoorActivity.class), 2);
    }

    private static void dismissConflictDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // 显示重复选择
    private void showRepeatPicker() {
        // The selection list is rebuilt from the mask each time. Mask -1 gives an empty list and
        // mask 0 selects only no-repeat. For example, mask 10 selects Monday and Wednesday.
        ArrayList<String> selectedOptions = new ArrayList<>();
        if (task.getWeekMask() == 0) {
            selectedOptions.add(noRepeatLabel);
        } else if (task.getWeekMask() > 0) {
            if (task.hasFlag(1)) {
                selectedOptions.add(sundayLabel);
            }
            if (task.hasFlag(2)) {
                selectedOptions.add(mondayLabel);
            }
            if (task.hasFlag(4)) {
                selectedOptions.add(tuesdayLabel);
            }
            if (task.hasFlag(8)) {
                selectedOptions.add(wednesdayLabel);
            }
            if (task.hasFlag(16)) {
                selectedOptions.add(thursdayLabel);
            }
            if (task.hasFlag(32)) {
                selectedOptions.add(fridayLabel);
            }
            if (task.hasFlag(64)) {
                selectedOptions.add(saturdayLabel);
            }
        }
        // The adapter gets this new list, so toggles in the dialog change only it. Cancel drops
        // them, and the task mask changes only on confirm.
        repeatAdapter.setOptions(selectedOptions);
        repeatDialog.showIfNotShown(getSupportFragmentManager());
    }

    /**
     * A null or empty selection resets the mask to -1, shown as not chosen, and save then reports
     * no weekday.
     */
    private void applyRepeatSelection(ArrayList<String> selected) {
        if (selected != null && !selected.isEmpty()) {
            // No-repeat wins over any day. toggleOption already keeps it apart from days, so both
            // are not normally present together.
            if (selected.contains(noRepeatLabel)) {
                task.setWeekMask(0);
            } else {
                // Starting from -1 would leave every bit set, so the mask is zeroed before flags
                // are added or removed.
                if (task.getWeekMask() == -1) {
                    task.setWeekMask(0);
                }
                // Every weekday bit is set or cleared explicitly, so days left over from the old
                // mask cannot survive. For example, selecting Monday and Friday gives 2|32 = 34.
                if (selected.contains(mondayLabel)) {
                    task.addWeekFlag(2);
                } else {
                    task.removeWeekFlag(2);
                }
                if (selected.contains(tuesdayLabel)) {
                    task.addWeekFlag(4);
                } else {
                    task.removeWeekFlag(4);
                }
                if (selected.contains(wednesdayLabel)) {
                    task.addWeekFlag(8);
                } else {
                    task.removeWeekFlag(8);
                }
                if (selected.contains(thursdayLabel)) {
                    task.addWeekFlag(16);
                } else {
                    task.removeWeekFlag(16);
                }
                if (selected.contains(fridayLabel)) {
                    task.addWeekFlag(32);
                } else {
                    task.removeWeekFlag(32);
                }
                if (selected.contains(saturdayLabel)) {
                    task.addWeekFlag(64);
                } else {
                    task.removeWeekFlag(64);
                }
                if (selected.contains(sundayLabel)) {
                    task.addWeekFlag(1);
                } else {
                    task.removeWeekFlag(1);
                }
            }
        } else {
            task.setWeekMask(-1);
        }
        refreshRepeatText();
    }

    /**
     * Returns an empty string, never null, when no sub-user matches the id. Callers use this
     * emptiness to mean no valid person.
     */
    private String getPersonName(String id) {
        String nickname = "";
        UserProfile2 person = AppManager.getInstance()
                .getCwController()
                .findSubUser(id);
        if (person != null) {
            nickname = person.getNickname();
        }
        return nickname;
    }

    // 没有地图，提示创建地图
    private boolean checkMapEmpty() {
        // Returns true after showing the create-map dialog, so callers stop. Map state 4 is the
        // only state treated as having a map.
        int mapType = AppManager.getInstance()
                .getDeviceController()
                .getMapInfo()
                .getMapState();
        if (mapType != 4) {
            new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint)
                    .setMessageRes(R.string.empty_map_hint)
                    .setPositiveButton(R.string.create_now, (dialog, which) -> onCreateMapConfirmed(mapType, dialog, which))
                    .setNegativeButton(R.string.cancel, CreateOrEditMobileScheduleActivity::dismissEmptyMapDialog)
                    .show();
            return true;
        }
        return false;
    }

    // 选择位置
    private void openLocationSelect() {
        if (checkMapEmpty()) {
            return;
        }
        // The whole task is passed along so the picker can see the current location. Request code
        // 0 routes the result back to onActivityResult.
        Intent intent = new Intent(this, SelectLocationActivity.class);
        intent.putExtra("parcelable", task);
        startActivityForResult(intent, 0);
    }

    private void selectStayPut() {
        // Stay-put needs no map check, but it still records the current map version when one
        // exists, as the other location kinds do.
        task.setLocationType("3");
        long temp = AppManager.getInstance()
                .getDeviceController()
                .getMapInfo()
                .getMapId();
        if (temp != -1) {
            task.setMapVersion(temp);
        }
        refreshLocationText();
    }

    /**
     * Whole-house requires a map, like zone selection, and sets location type 4 only once that
     * check passes.
     */
    private void onWholeHouseSelected() {
        if (checkMapEmpty()) {
            return;
        }
        task.setLocationType("4");
        long temp = AppManager.getInstance()
                .getDeviceController()
                .getMapInfo()
                .getMapId();
        if (temp != -1) {
            task.setMapVersion(temp);
        }
        refreshLocationText();
    }

    // 添加任务
    private void addSchedule() {
        // doWork is called on each state change of the request. The loading indicator appears
        // while the state is Getting and is hidden once the request has finished.
        AuthenticatedRequest apiRequest = new AuthenticatedRequest();
        apiRequest.bindToActivity(CreateOrEditMobileScheduleActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                }
                else if (apiRequest.isFinished()) {
                    hideLoading();
                    // A retryCount of zero is handled as success. Any other value is passed, with
                    // the server's error message from extras, to the error dialog, and the screen
                    // stays open so the user can retry.
                    if (apiRequest.retryCount == 0) {
                        // 添加成功
                        finish();
                        Intent intent = new Intent(CreateOrEditMobileScheduleActivity.this, MobileScheduleHomeActivity.class);
                        intent.putExtra("INTENT_KEY_INDEX", 0);
                        intent.putExtra("INTENT_KEY_OPTION", 0);
                        intent.putExtra("parcelable", task);
                        // CLEAR_TOP with SINGLE_TOP returns to an existing
                        // MobileScheduleHomeActivity in the back stack, removing screens above it,
                        // instead of stacking a new copy. Option 0 marks an add, and
                        // updateSchedule sends 1.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        DialogUtil.showErrorDialog(CreateOrEditMobileScheduleActivity.this, apiRequest.retryCount, (String) apiRequest.extras.get("RESP_MAP_KEY_ERROR_MSG"));
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().addSchedule(apiRequest, task);
    }

    // 编辑任务
    private void updateSchedule() {
        // A person id that no longer resolves to a sub-user is cleared before sending, so an edit
        // does not resubmit a stale person. Add mode skips this step.
        if (!TextUtils.isEmpty(task.getPersonId()) && TextUtils.isEmpty(getPersonName(task.getPersonId()))) {
            task.setPersonId("");
        }
        AuthenticatedRequest apiRequest = new AuthenticatedRequest();
        apiRequest.bindToActivity(CreateOrEditMobileScheduleActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                }
                else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        // 编辑成功
                        finish();
                        Intent intent = new Intent(CreateOrEditMobileScheduleActivity.this, MobileScheduleHomeActivity.class);
                        intent.putExtra("INTENT_KEY_INDEX", 0);
                        intent.putExtra("INTENT_KEY_OPTION", 1);
                        intent.putExtra("parcelable", task);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        DialogUtil.showErrorDialog(CreateOrEditMobileScheduleActivity.this, apiRequest.retryCount, (String) apiRequest.extras.get("RESP_MAP_KEY_ERROR_MSG"));
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().modifySchedule(apiRequest, task);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads map state whenever the screen comes back, such as after returning from map
        // creation or the door editor.
        refreshMapState();
    }

    /**
     * Repeat list adapter with a title row first, one row per option, and a button footer last. It
     * holds the working selection until the footer confirms it.
     */
    private class RepeatAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private static final int TYPE_TITLE = 0;

        private static final int TYPE_ITEM = 1;

        private static final int TYPE_FOOTER = 2;

        /**
         * All options, in display order; the list is not changed after construction.
         */
        protected ArrayList<String> allOptions;

        /**
         * The working selection. setOptions replaces this reference, and toggleOption changes the
         * list in place.
         */
        protected ArrayList<String> selectedOptions;

        public RepeatAdapter(ArrayList<String> allOptions, ArrayList<String> selectedOptions) {
            this.allOptions = allOptions;
            this.selectedOptions = selectedOptions;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the title and the last position is the footer; everything between is
            // an option row.
            if (position == 0) {
                return TYPE_TITLE;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        @Override
        public @NonNull RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_TITLE:
                    return new TitleViewHolder(parent);
                case TYPE_ITEM:
                    return new ItemViewHolder(parent);
                case TYPE_FOOTER:
                    return new FooterViewHolder(parent);
                default:
                    // Only the three view types from getItemViewType can arrive here, so any other
                    // value is an error.
                    throw new AssertionError();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Skin styles are reapplied on every bind, because recycled holders may carry styles
            // from an earlier theme.
            holder.updateSkin();
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Option rows are shifted by one for the title. With eight options, positions 1 to
                // 8 map to list indexes 0 to 7.
                String option = allOptions.get(position - 1);
                itemViewHolder.itemBinding.content.setText(option);
                boolean isSelected = selectedOptions.contains(option);
                itemViewHolder.itemBinding.select.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                // The click listener is rebound on each bind, so a recycled row always toggles the
                // option it now shows.
                itemViewHolder.itemView.setOnClickListener(v -> toggleOption(option, v));
            }
        }

        @Override
        public int getItemCount() {
            // An empty option list gives no rows at all, not even the title and footer.
            if (allOptions == null || allOptions.isEmpty()) {
                return 0;
            }
            // The two extra rows are the title and footer. Eight options give a count of 10, with
            // the footer at position 9.
            return allOptions.size() + 2;
        }

        private void toggleOption(String option, View v) {
            String noRepeat = CreateOrEditMobileScheduleActivity.this.noRepeatLabel;
            // No-repeat excludes every day. Picking it clears the days, and picking a day removes
            // no-repeat. For example, Monday and Tuesday plus a tap on no-repeat leaves only
            // no-repeat, and a later tap on Wednesday leaves only Wednesday. Tapping a selected
            // item always deselects it.
            if (TextUtils.equals(option, noRepeat)) {
                if (selectedOptions.contains(option)) {
                    selectedOptions.remove(option);
                } else {
                    selectedOptions.clear();
                    selectedOptions.add(option);
                }
            } else {
                if (selectedOptions.contains(option)) {
                    selectedOptions.remove(option);
                } else {
                    selectedOptions.remove(noRepeat);
                    selectedOptions.add(option);
                }
            }
            // A whole-list refresh is needed because one tap can change several rows' check marks.
            notifyDataSetChanged();
        }

        /**
         * Only swaps the list reference and does not refresh rows; showRepeatPicker calls this
         * before showing the dialog.
         */
        public void setOptions(ArrayList<String> selectedOptions) {
            this.selectedOptions = selectedOptions;
        }

        private class TitleViewHolder extends RecyclerViewSkinViewHolder {
            /**
             * Looked up from the inflated layout right after the superclass constructor sets
             * itemView.
             */
            private final TextView titleView = itemView.findViewById(R.id.tv_item_title);

            TitleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_bottom_list_title);
                titleView.setText(R.string.repeat);
                titleView.getPaint().setFakeBoldText(true);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
            }
        }

        class ItemViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemContentReportedSingleSelectBinding itemBinding = ItemContentReportedSingleSelectBinding.bind(itemView);

            public ItemViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_content_reported_single_select);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(itemBinding.select).loadImage("ic_select");
                ViewStyles.textBuilder(itemBinding.content).setTextStateColorsByName("text_color_3", "text_color_2");
                ViewStyles.viewBuilder(itemView).setRoundedColor(-1, R.dimen.size_0);
            }
        }

        class FooterViewHolder extends RecyclerViewSkinViewHolder {
            /**
             * The footer binding is made from itemView, which the superclass constructor inflates
             * from the vertical-buttons layout, and the click listeners are attached right after.
             */
            private final ItemContentReportedSingleSelectDialogFooterBinding footerBinding = ItemContentReportedSingleSelectDialogFooterBinding.bind(itemView);

            public FooterViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_bottom_list_buttons_verticle);
                footerBinding.positive.setOnClickListener(this::onConfirmClick);
                footerBinding.negative.setOnClickListener(this::onCancelClick);
            }

            private void onConfirmClick(View v) {
                // Passes the adapter's live working list to applyRepeatSelection, which only reads
                // it, then closes the dialog.
                applyRepeatSelection(selectedOptions);
                repeatDialog.dismiss();
            }

            private void onCancelClick(View v) {
                // Closes without writing, so the task keeps its old mask and the next open
                // rebuilds the selection from it.
                repeatDialog.dismiss();
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(footerBinding.negative).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(footerBinding.positive).setTextColorByName("text_color_7")
                        .setGradientByName("color_6", "color_7", R.dimen.size_23).apply();
                ViewStyles.viewBuilder(itemView).setRoundedColor(-1, R.dimen.size_0);
            }
        }
    }
}
