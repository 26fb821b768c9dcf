/*
 * Lets the user edit one schedule inside a list received through the intent, showing its theme,
 * text, date, time, repeat days and music as fixed rows of a RecyclerView and writing each change
 * straight into the ScheduleInfo at index. Date and time pickers, two bottom list dialogs for
 * repeat presets and custom weekdays, and a music activity started for a result all report back
 * through callbacks that update the schedule and rebind the matching row. Confirming runs
 * saveSchedule and the delete row runs deleteSchedule; each passes a list to the device
 * controller's saveScheduleList and, once the bound request finishes with a retryCount of 0,
 * returns RESULT_OK and closes. onCreate must set the list, index and time before initDialogs and
 * initView run, since every callback reads them.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MusicInfo;
import com.telbetia.sr.mobile.controller.device.ScheduleInfo;
import com.telbetia.sr.mobile.controller.device.ToolInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialogMultiSelectAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomDateSelectDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialogSingleSelectAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomTimeSelectDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.NegativeOpViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Edits one schedule, chosen by index, inside the full list passed in the intent; save and delete
 * both send the whole list back through updateSchedules.
 */
public class DeviceWishScheduleSetActivity extends BaseActivity implements BottomDateSelectDialog.DateSelectListener,
        BottomTimeSelectDialog.TimeSelectListener {
    /**
     * Time of day being edited, parsed from the schedule's time string in onCreate and replaced by
     * onTimeSelected; the time picker opens at it and saveSchedule formats it back as HH:mm:ss.
     */
    Date time;
    /**
     * Full list from the intent; edits change the ScheduleInfo at index in place, and saveSchedule
     * sends this same list object.
     */
    ArrayList<ScheduleInfo> scheduleInfoList;
    /**
     * Themes of the current device, shown by the theme row; the empty default remains only when
     * onCreate returns early.
     */
    List<ToolInfo> themes = new ArrayList<>();
    /**
     * Theme selected in the theme row. It is written into the schedule only by saveSchedule, but
     * its key also goes to the music picker and its msg becomes the content hint.
     */
    ToolInfo currentTheme = new ToolInfo();
    /**
     * Position of the edited schedule in scheduleInfoList. onCreate only stops early when it falls
     * outside 0..size-1.
     */
    int index;
    RecyclerView recyclerView;
    /**
     * Item decoration whose theme is reapplied on every skin change.
     */
    private DeviceWishScheduleSetDecoration decoration;
    /**
     * Read from the intent; when true the toolbar shows the new-schedule title and the adapter
     * leaves out the delete row.
     */
    private boolean isNewSchedule = false;
    /**
     * Repeat preset dialog and its single-select adapter, kept as fields so onAttachFragment can
     * hand the adapter to a recreated dialog.
     */
    private BottomListDialog repeatDialog;
    /**
     * Weekday dialog with its multi-select adapter, opened only from showCustomRepeatDialog.
     */
    private BottomListDialog customDialog;
    private BottomListDialogSingleSelectAdapter repeatAdapter;
    private BottomListDialogMultiSelectAdapter customAdapter;
    /**
     * Localized labels loaded in initDialogs. The dialog callbacks identify the picked item by
     * comparing its text with these strings, so if two labels in a group had the same text the
     * first matching branch would win.
     */
    private String notRepeatText;
    private String mondayToFridayText;
    private String everydayText;
    private String customizeText;
    private String sundayText;
    private String mondayText;
    private String tuesdayText;
    private String wednesdayText;
    private String thursdayText;
    private String fridayText;
    private String saturdayText;
    /**
     * Tags that let onAttachFragment tell the two BottomListDialog instances apart.
     */
    private static final String REPEAT_TAG = "repeat";
    private static final String CUSTOM_TAG = "custom";

    // Weekday bits: Sunday = 1, Monday = 2, ... Saturday = 64
    private void initDialogs() {
        // Labels are read before the lists and callbacks are built, because the callbacks compare
        // against these fields.
        notRepeatText = getString(R.string.not_repeat);
        mondayToFridayText = getString(R.string.monday_to_friday);
        everydayText = getString(R.string.everyday);
        customizeText = getString(R.string.customize);

        sundayText = getString(R.string.sunday);
        mondayText = getString(R.string.monday);
        tuesdayText = getString(R.string.tuesday);
        wednesdayText = getString(R.string.wednesday);
        thursdayText = getString(R.string.thursday);
        fridayText = getString(R.string.friday);
        saturdayText = getString(R.string.saturday);

        // The order of this list is the order shown in the repeat dialog; the callback matches by
        // text, not by position.
        ArrayList<String> repeatList = new ArrayList<>();
        repeatList.add(notRepeatText);
        repeatList.add(mondayToFridayText);
        repeatList.add(everydayText);
        repeatList.add(customizeText);

        // Day labels run Sunday to Saturday, in the same order as the bit values 1 to 64. The same
        // list is passed as both list arguments of the multi-select adapter.
        ArrayList<String> weeksList = new ArrayList<>();
        weeksList.add(sundayText);
        weeksList.add(mondayText);
        weeksList.add(tuesdayText);
        weeksList.add(wednesdayText);
        weeksList.add(thursdayText);
        weeksList.add(fridayText);
        weeksList.add(saturdayText);

        // Built once here; its tag is what onAttachFragment matches later.
        repeatDialog = new BottomListDialog.Builder()
                .setDialogTag(REPEAT_TAG)
                .build();

        // Picking "customize" does not change the schedule itself; it opens the weekday dialog,
        // and that dialog's callback writes the result.
        repeatAdapter = new BottomListDialogSingleSelectAdapter(repeatDialog, getString(R.string.repeat), repeatList, text -> {
            if (customizeText.equals(text)) {
                showCustomRepeatDialog();
            } else {
                // A text that matches none of the three presets changes nothing and only rebinds
                // row 4.
                if (notRepeatText.equals(text)) {
                    // The weekday bits are left as they were; only the repeat flag is cleared.
                    scheduleInfoList.get(index).setRepeating(false);
                } else if (mondayToFridayText.equals(text)) {
                    // The preset replaces the whole mask rather than adding to it. Example: a
                    // schedule with mask 65 (Sunday 1 plus Saturday 64) ends with 62 after this
                    // branch.
                    scheduleInfoList.get(index).setRepeating(true);
                    // 62 is the Monday through Friday bits added together: 2+4+8+16+32.
                    scheduleInfoList.get(index).setRepeatWeekday(62);
                } else if (everydayText.equals(text)) {
                    scheduleInfoList.get(index).setRepeating(true);
                    // 127 is all seven bits, 1 through 64.
                    scheduleInfoList.get(index).setRepeatWeekday(127);
                }
                // Row 4 is the repeat row in Adapter, so only that row is rebound. If the row
                // order changes, this position has to change with it.
                recyclerView.getAdapter().notifyItemChanged(4);
            }
        });

        // Built like the repeat dialog, with its own tag for onAttachFragment.
        customDialog = new BottomListDialog.Builder()
                .setDialogTag(CUSTOM_TAG)
                .build();

        // Every weekday bit is set or cleared one by one, so after a save the mask matches the
        // ticked days exactly. For example, ticking Monday and Wednesday gives 2+8 = 10.
        customAdapter = new BottomListDialogMultiSelectAdapter(customDialog, getString(R.string.customize), weeksList, weeksList, list -> {
            // Saving with no days ticked turns repeating off and leaves the old weekday bits
            // unchanged.
            if (list == null || list.isEmpty()) {
                scheduleInfoList.get(index).setRepeating(false);
            } else {
                if (list.contains(sundayText)) {
                    scheduleInfoList.get(index).addWeekday(1);
                } else {
                    scheduleInfoList.get(index).removeWeekday(1);
                }

                if (list.contains(mondayText)) {
                    scheduleInfoList.get(index).addWeekday(2);
                } else {
                    scheduleInfoList.get(index).removeWeekday(2);
                }

                if (list.contains(tuesdayText)) {
                    scheduleInfoList.get(index).addWeekday(4);
                } else {
                    scheduleInfoList.get(index).removeWeekday(4);
                }

                if (list.contains(wednesdayText)) {
                    scheduleInfoList.get(index).addWeekday(8);
                } else {
                    scheduleInfoList.get(index).removeWeekday(8);
                }

                if (list.contains(thursdayText)) {
                    scheduleInfoList.get(index).addWeekday(16);
                } else {
                    scheduleInfoList.get(index).removeWeekday(16);
                }

                if (list.contains(fridayText)) {
                    scheduleInfoList.get(index).addWeekday(32);
                } else {
                    scheduleInfoList.get(index).removeWeekday(32);
                }

                if (list.contains(saturdayText)) {
                    scheduleInfoList.get(index).addWeekday(64);
                } else {
                    scheduleInfoList.get(index).removeWeekday(64);
                }
                // Repeating is switched on only on this branch, after all seven bits have been
                // rebuilt.
                scheduleInfoList.get(index).setRepeating(true);
            }
            // Runs on both branches, so after an empty save the repeat row shows the not-repeat
            // text.
            recyclerView.getAdapter().notifyItemChanged(4);
        });
    }

    /**
     * Removes the entry from a copy of the list, so scheduleInfoList is not changed if the request
     * fails.
     */
    final void deleteSchedule() {
        // The task checks the request on each run: while its state is Getting a loading view
        // shows; once isFinished is true the loading view hides and the screen closes with
        // RESULT_OK when retryCount is 0, otherwise showHintDialog receives the retryCount. Any
        // other state leaves the screen as it is.
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        finishWithResult();
                    } else {
                        DialogUtil.showHintDialog(DeviceWishScheduleSetActivity.this, request.retryCount);
                    }
                }
            }
        });
        ArrayList<ScheduleInfo> scheduleInfo = new ArrayList<>(scheduleInfoList);
        // remove(int) removes by position, so the later entries each shift down one. Example:
        // removing index 1 from [A, B, C] sends [A, C].
        scheduleInfo.remove(index);
        AppManager.getInstance().getDeviceController().saveScheduleList(request, scheduleInfo);
    }

    /**
     * Theme and time are written into the schedule before the text is checked. If a check fails,
     * those fields stay modified in memory even though nothing is sent.
     */
    final void saveSchedule() {
        // Example: with a theme whose key is k and time set to 7:05 am, the schedule gets theme k
        // and time 07:05:00.
        scheduleInfoList.get(index).setTheme(currentTheme.getKey());
        scheduleInfoList.get(index).setTime(DateUtils.format(time, "HH:mm:ss"));
        String text = scheduleInfoList.get(index).getText();
        // This throws if getText() returns null. Text made only of whitespace counts as empty.
        if (TextUtils.isEmpty(text.trim())) {
            DialogUtil.showMessage(this, getString(R.string.content_empty_hint));
            return;
        }
        // The limit of 32 is counted in Java chars, which are UTF-16 units, not the characters a
        // user sees.
        if (text.length() > 32) {
            DialogUtil.showMessage(this, String.format(getString(R.string.content_over_length_limit), 32));
            return;
        }
        // If the schedule is not switched on, saving switches it on.
        if (!scheduleInfoList.get(index).isOn()) {
            scheduleInfoList.get(index).setOn(true);
        }
        // Reached only once both text checks pass, so a refused save leaves the set time
        // unchanged.
        Date currentTime = new Date(System.currentTimeMillis());
        // Records the moment of saving in local time using the format yyyy-MM-dd HH:mm:ss.
        scheduleInfoList.get(index).setSetTime(DateUtils.format(currentTime, "yyyy-MM-dd HH:mm:ss"));
        // Result handling matches deleteSchedule: loading while Getting, then close with RESULT_OK
        // when retryCount is 0, or show the hint dialog with the count.
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        finishWithResult();
                    } else {
                        DialogUtil.showHintDialog(DeviceWishScheduleSetActivity.this, request.retryCount);
                    }
                }
            }
        });
        // Unlike deleteSchedule, the list sent is scheduleInfoList itself, so every edit already
        // made in memory goes out with it.
        AppManager.getInstance().getDeviceController().saveScheduleList(request, scheduleInfoList);
    }

    @Override
    public void onDateSelected(Date currentDate) {
        // The date is stored as yyyy-MM-dd, the same pattern row 2 parses when it reopens the
        // picker; only row 2 is rebound.
        scheduleInfoList.get(index).setDate(DateUtils.format(currentDate, "yyyy-MM-dd"));
        recyclerView.getAdapter().notifyItemChanged(2);
    }

    /**
     * The chosen time is also written into the schedule so row 3 shows it; saveSchedule formats it
     * into the schedule again when saving.
     */
    @Override
    public void onTimeSelected(Date selectedTime) {
        time = selectedTime;
        scheduleInfoList.get(index).setTime(DateUtils.format(time, "HH:mm:ss"));
        recyclerView.getAdapter().notifyItemChanged(3);
    }

    /**
     * setResult carries no Intent data, so the caller learns only that the request succeeded, not
     * the new list.
     */
    final void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Pre-ticks the days from the current mask. When the schedule does not repeat, the dialog
     * opens with nothing ticked.
     */
    private void showCustomRepeatDialog() {
        ArrayList<String> selected = new ArrayList<>();
        ScheduleInfo schedule = scheduleInfoList.get(index);
        if (schedule.isRepeating()) {
            if (schedule.hasWeekday(1)) {
                selected.add(sundayText);
            }

            if (schedule.hasWeekday(2)) {
                selected.add(mondayText);
            }

            if (schedule.hasWeekday(4)) {
                selected.add(tuesdayText);
            }

            if (schedule.hasWeekday(8)) {
                selected.add(wednesdayText);
            }

            if (schedule.hasWeekday(16)) {
                selected.add(thursdayText);
            }

            if (schedule.hasWeekday(32)) {
                selected.add(fridayText);
            }

            if (schedule.hasWeekday(64)) {
                selected.add(saturdayText);
            }
        }
        // The selection is set before the dialog shows so it opens with the current days ticked.
        // Example: a repeating schedule with mask 10 opens with Monday and Wednesday ticked.
        customAdapter.setSelectedItems(selected);
        customDialog.showIfNotShown(getSupportFragmentManager());
    }

    /**
     * The checks run in order: not repeating, then weekdays, then everyday, then customize. A mask
     * that fits none of the presets shows as customize.
     */
    final void showRepeatDialog() {
        ScheduleInfo schedule = scheduleInfoList.get(index);
        String repeat;
        if (!schedule.isRepeating()) {
            repeat = notRepeatText;
        } else if (schedule.isWeekdays()) {
            repeat = mondayToFridayText;
        } else if (schedule.isEveryday()) {
            repeat = everydayText;
        } else {
            repeat = customizeText;
        }

        // The preset chosen above is marked in the adapter before the dialog opens.
        repeatAdapter.setSelectedValue(repeat);
        repeatDialog.showIfNotShown(getSupportFragmentManager());
    }

    /**
     * Needs isNewSchedule already read from the intent, and must run before onSkinChanged, which
     * uses recyclerView and decoration.
     */
    private void initView() {
        if (isNewSchedule) {
            setToolbarTitleRes(R.string.new_schedule);
        } else {
            setToolbarTitleRes(R.string.wish_schedule_set);
        }

        // Confirm runs saveSchedule; the screen closes only if that request finishes with a
        // retryCount of 0.
        setToolbarEndAction(v -> saveSchedule(), R.string.confirm);

        recyclerView = findViewById(R.id.rv_schedule_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        decoration = new DeviceWishScheduleSetDecoration(this);
        recyclerView.addItemDecoration(decoration);
        // The adapter reads schedule fields from scheduleInfoList on each bind, so the list and
        // index must be set before it is attached.
        recyclerView.setAdapter(new Adapter());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10022 is the request code for the music picker. The picked MusicInfo replaces the
        // schedule's music and every row is rebound.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 10022) {

            // The music comes back under the extra modify_key_schedule_music; if the extra is
            // absent this is null, and row 5 then shows the empty text.
            MusicInfo musicInfo = data.getParcelableExtra("modify_key_schedule_music");
            scheduleInfoList.get(index).setMusic(musicInfo);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Dialogs that the fragment manager recreates, for example after a configuration change, get
     * their adapter back here by matching the dialog tag.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        // Any other fragment type, or a BottomListDialog with a different tag, is left unchanged.
        if (fragment instanceof BottomListDialog) {
            BottomListDialog BottomListDialog = (BottomListDialog) fragment;
            if (BottomListDialog.isDialogTag(REPEAT_TAG)) {
                BottomListDialog.setAdapter(repeatAdapter);
            } else if (BottomListDialog.isDialogTag(CUSTOM_TAG)) {
                BottomListDialog.setAdapter(customAdapter);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wish_schedule_set);

        // A missing index extra defaults to 0 and a missing new-schedule flag to false.
        scheduleInfoList = getIntent().getParcelableArrayListExtra("INTENT_KEY_SCHEDULE_INFO_LIST");
        index = getIntent().getIntExtra("INTENT_KEY_INDEX", 0);
        isNewSchedule = getIntent().getBooleanExtra("INTENT_KEY_IS_NEW_SCHEDULE", false);
        // getTime() is read before the guard below checks scheduleInfoList and index, so a null
        // list or an index out of range throws at this line instead.
        time = DateUtils.parseDate(scheduleInfoList.get(index).getTime(), "HH:mm:ss");

        // When this returns, the dialogs, views and recyclerView are never set up, and
        // onSkinChanged would throw on a null recyclerView.
        if (scheduleInfoList == null || index >= scheduleInfoList.size() || index < 0 || time == null) {
            return;
        }

        // Both values come from the current device; the theme key stored in the schedule picks
        // currentTheme.
        themes = AppManager.getInstance().getDeviceController().getCurrentDevice().getScheduleThemes();
        currentTheme = AppManager.getInstance().getDeviceController().getCurrentDevice().getScheduleTheme(scheduleInfoList.get(index).getTheme());

        // Order matters: initDialogs fills the labels the dialog callbacks compare against,
        // initView creates recyclerView and decoration, and onSkinChanged then uses both.
        initDialogs();
        initView();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        // Reloads the window background and the decoration theme, and rebinds every row so each
        // holder's updateSkin runs again.
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        recyclerView.getAdapter().notifyDataSetChanged();
        decoration.applyTheme(this);
    }

    /**
     * The rows are fixed: 0 theme, 1 content, 2 date, 3 time, 4 repeat, 5 music, and 6 delete,
     * which is only shown for an existing schedule.
     */
    protected class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * The type numbers do not follow row order: TYPE_CONTENT is 2 and is used for row 1, while
         * TYPE_INFO is 1 and covers rows 2 to 5.
         */
        protected static final int TYPE_THEME = 0;
        protected static final int TYPE_INFO = 1;
        protected static final int TYPE_CONTENT = 2;
        protected static final int TYPE_OPERATION = 3;

        @Override
        public int getItemCount() {
            // A new schedule has 6 rows because it has no delete row. Any other position falls
            // through to TYPE_OPERATION.
            return DeviceWishScheduleSetActivity.this.isNewSchedule ? 6 : 7;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: position 0 gives TYPE_THEME, 1 gives TYPE_CONTENT, 2 to 5 give TYPE_INFO,
            // and 6 gives TYPE_OPERATION.
            switch (position) {
                case 0:
                    return TYPE_THEME;
                case 1:
                    return TYPE_CONTENT;
                case 2:
                case 3:
                case 4:
                case 5:
                    return TYPE_INFO;
            }
            return TYPE_OPERATION;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // TYPE_INFO has no case here and falls through to the InfoViewHolder built after the
            // switch.
            switch (viewType) {
                case TYPE_THEME:
                    return new WishScheduleThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wish_schedule_theme_list, viewGroup, false));
                case TYPE_CONTENT:
                    return new ContentEditViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wish_schedule_content, viewGroup, false));
                case TYPE_OPERATION:
                    return new NegativeOpViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_operation, viewGroup, false));
            }

            InfoViewHolder infoViewHolder = new InfoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_info, viewGroup, false));
            // Limits the value text to size_240 so a long value, such as a music name, does not
            // push over the title.
            infoViewHolder.contentText.setMaxWidth(viewGroup.getContext().getResources().getDimensionPixelSize(com.telbetia.sr.mobile.R.dimen.size_240));
            return infoViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder viewHolder, int i) {
            // updateSkin runs on every bind, which is how skin changes reach existing holders
            // after notifyDataSetChanged.
            viewHolder.updateSkin();

            if (viewHolder instanceof WishScheduleThemeViewHolder) {
                // The theme list gets the themes, the selection and a new click listener on each
                // bind. A click replaces currentTheme and rebinds all rows, which also updates the
                // content hint from the new theme's msg.
                WishScheduleThemeViewHolder viewHolder1 = (WishScheduleThemeViewHolder) viewHolder;
                ((WishScheduleThemeAdapter) viewHolder1.themeList.getAdapter()).setThemes(themes);
                ((WishScheduleThemeAdapter) viewHolder1.themeList.getAdapter()).setSelectedTheme(currentTheme);
                ((WishScheduleThemeAdapter) viewHolder1.themeList.getAdapter()).setOnItemChildClickListener((view, position) -> {
                    currentTheme = themes.get(position);
                    notifyDataSetChanged();
                });
            } else if (viewHolder instanceof InfoViewHolder) {
                InfoViewHolder infoViewHolder = (InfoViewHolder) viewHolder;

                // i is the adapter position; each case sets the title, the value text and a click
                // listener for its row.
                switch (i) {
                    case 2:
                        infoViewHolder.titleText.setText(R.string.date);
                        // The value is shown through formatDisplayDate but parsed again as
                        // yyyy-MM-dd for the picker, which reports back through onDateSelected.
                        infoViewHolder.contentText.setText(DateUtils.formatDisplayDate(scheduleInfoList.get(index).getDate()));
                        infoViewHolder.itemView.setOnClickListener(v -> new BottomDateSelectDialog.DateSelectDialogBuilder()
                                .setCurrentDate(DateUtils.parseDate(scheduleInfoList.get(index).getDate(), "yyyy-MM-dd"))
                                .build()
                                .showIfNotShown(getSupportFragmentManager()));
                        break;
                    case 3:
                        infoViewHolder.titleText.setText(R.string.time);
                        // The row shows the schedule's getDisplayTime, while the picker opens at
                        // the time field and reports back through onTimeSelected.
                        infoViewHolder.contentText.setText(scheduleInfoList.get(index).getDisplayTime());
                        infoViewHolder.itemView.setOnClickListener(v -> new BottomTimeSelectDialog.TimeSelectDialogBuilder()
                                .setCurrentTime(time)
                                .build()
                                .showIfNotAdded(getSupportFragmentManager()));
                        break;
                    case 4:
                        infoViewHolder.titleText.setText(R.string.repeat);
                        // Everyday is checked before weekdays. Custom days are listed from Sunday
                        // to Saturday, with pause_mark placed only between entries.
                        if (scheduleInfoList.get(index).isRepeating()) {
                            // Example: when neither everyday nor weekdays matches, mask 42
                            // (2+8+32) gives Monday, Wednesday and Friday joined by pause_mark.
                            StringBuilder texts = new StringBuilder();
                            if (scheduleInfoList.get(index).isEveryday()) {
                                texts.append(getString(R.string.everyday));
                            } else if (scheduleInfoList.get(index).isWeekdays()) {
                                texts.append(getString(R.string.monday_to_friday));
                            } else {
                                if (scheduleInfoList.get(index).hasWeekday(1)) {
                                    texts.append(getString(R.string.sunday));
                                }
                                if (scheduleInfoList.get(index).hasWeekday(2)) {
                                    if (!texts.toString().isEmpty()) {
                                        texts.append(getString(R.string.pause_mark));
                                    }
                                    texts.append(getString(R.string.monday));
                                }
                                if (scheduleInfoList.get(index).hasWeekday(4)) {
                                    if (!texts.toString().isEmpty()) {
                                        texts.append(getString(R.string.pause_mark));
                                    }
                                    texts.append(getString(R.string.tuesday));
                                }
                                if (scheduleInfoList.get(index).hasWeekday(8)) {
                                    if (!texts.toString().isEmpty()) {
                                        texts.append(getString(R.string.pause_mark));
                                    }
                                    texts.append(getString(R.string.wednesday));
                                }
                                if (scheduleInfoList.get(index).hasWeekday(16)) {
                                    if (!texts.toString().isEmpty()) {
                                        texts.append(getString(R.string.pause_mark));
                                    }
                                    texts.append(getString(R.string.thursday));
                                }
                                if (scheduleInfoList.get(index).hasWeekday(32)) {
                                    if (!texts.toString().isEmpty()) {
                                        texts.append(getString(R.string.pause_mark));
                                    }
                                    texts.append(getString(R.string.friday));
                                }
                                if (scheduleInfoList.get(index).hasWeekday(64)) {
                                    if (!texts.toString().isEmpty()) {
                                        texts.append(getString(R.string.pause_mark));
                                    }
                                    texts.append(getString(R.string.saturday));
                                }
                            }
                            infoViewHolder.contentText.setText(texts.toString());
                        } else {
                            infoViewHolder.contentText.setText(R.string.not_repeat);
                        }
                        // Tapping opens the preset dialog; the weekday dialog is reached from
                        // there by picking customize.
                        infoViewHolder.itemView.setOnClickListener(v -> showRepeatDialog());
                        break;
                    case 5:
                        infoViewHolder.titleText.setText(R.string.wish_schedule_music);
                        // A null music, or one with an empty name, shows the empty string
                        // resource.
                        MusicInfo musicInfo = scheduleInfoList.get(index).getMusic();
                        if (musicInfo != null && !TextUtils.isEmpty(musicInfo.getName())) {
                            infoViewHolder.contentText.setText(musicInfo.getName());
                        } else {
                            infoViewHolder.contentText.setText(R.string.empty);
                        }
                        infoViewHolder.itemView.setOnClickListener(v -> {
                            // The picker receives the current theme key and music, and its result
                            // arrives in onActivityResult.
                            Intent intent = new Intent(DeviceWishScheduleSetActivity.this, DeviceWishScheduleSetMusicActivity.class);
                            intent.putExtra("INTENT_KEY_WISH_SCHEDULE_THEME", currentTheme.getKey());
                            intent.putExtra("INTENT_KEY_WISH_SCHEDULE_MUSIC_INFO", scheduleInfoList.get(index).getMusic());
                            startActivityForResult(intent, 10022);
                        });
                        break;
                }
            } else if (viewHolder instanceof ContentEditViewHolder) {
                ContentEditViewHolder contentEditViewHolder = (ContentEditViewHolder) viewHolder;
                // The hint comes from the selected theme, so it changes on the rebind that follows
                // a theme click.
                contentEditViewHolder.contentEdit.setHint(currentTheme.getMsg());
                // setText runs before this bind's watcher is added, so that watcher sees only
                // later edits.
                contentEditViewHolder.contentEdit.setText(scheduleInfoList.get(index).getText());
                // A new watcher is added every time this row is bound, and the ones added before
                // are not removed.
                contentEditViewHolder.contentEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit is written straight into the schedule; saveSchedule reads
                        // this text for its empty and length checks.
                        scheduleInfoList.get(index).setText(s.toString());
                    }
                });
            } else if (viewHolder instanceof NegativeOpViewHolder) {
                NegativeOpViewHolder negativeOpViewHolder = (NegativeOpViewHolder) viewHolder;
                switch (i) {
                    // The delete row exists only at position 6, which is present when
                    // isNewSchedule is false.
                    case 6:
                        // Deletion runs only from the positive button of the confirm dialog;
                        // cancel only dismisses it.
                        negativeOpViewHolder.operationText.setText(R.string.delete);
                        negativeOpViewHolder.itemView.setOnClickListener(v -> new ConfirmDialog2.Builder(v.getContext())
                                .setMessage(getString(R.string.confirm_do_something, getString(R.string.delete)))
                                .setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
                                    // The dialog is dismissed before the delete request starts.
                                    dialog.dismiss();
                                    deleteSchedule();
                                })
                                .setNegativeButtonRes(R.string.cancel, (dialog, which) -> dialog.dismiss())
                                .show());
                        break;
                }
            }
        }

        /**
         * Holds the EditText for row 1; its styling comes from skin keys applied in onSkinChanged.
         */
        private class ContentEditViewHolder extends RecyclerViewSkinViewHolder {
            private final EditText contentEdit;

            private ContentEditViewHolder(View itemView) {
                super(itemView);
                contentEdit = itemView.findViewById(R.id.et_content);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Background and input styles are looked up by skin key names, so a skin change
                // restyles the field without rebuilding it.
                ViewStyles.setSimpleBackground(itemView, "color_cell_1");
                ViewStyles.setTextAppearance(contentEdit,
                        "text_size_input_1",
                        "text_color_input_2",
                        "text_color_input_1",
                        "color_input_1",
                        "radius_input_1",
                        "color_line_4");
            }
        }

    }
}
