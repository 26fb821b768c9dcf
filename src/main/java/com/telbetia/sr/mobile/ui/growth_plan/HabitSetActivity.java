/*
 * Lets the user create or edit one habit (a GrowthPlanStage) and save it through the growth plan
 * controller. onCreate reads the habit from the launching intent, or starts a blank one, and picks
 * add mode when it has no id and edit mode otherwise. initViews then binds the views and calls
 * refreshUi. The name and encouragement text are edited in InputContentNewActivity and reminder
 * times in HabitSetTimeActivity, each launched for a result; onActivityResult writes the returned
 * value into habit, sets changed and refreshes. The nested TimeAdapter lists the habit's schedules
 * and calls back into the activity to open the time editor.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanStage;
import com.telbetia.sr.mobile.controller.growth_plan.TaskSchedule;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.modify.InputContentNewActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class HabitSetActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell which editor returned; all three must stay
     * distinct.
     */
    private static final int REQUEST_HABIT_NAME = 1001;
    private static final int REQUEST_HABIT_DESC = 1002;
    private static final int REQUEST_TIME = 1003;

    /**
     * Chosen once in onCreate from whether the habit has an id. It decides the toolbar title, the
     * delete action and how strictly refreshUi enables the confirm button.
     */
    private static final int MODE_ADD = 0;
    private static final int MODE_EDIT = 1;

    private int mode = MODE_ADD;

    private GrowthPlanStage habit;
    /**
     * Set only in onActivityResult, when a returned value differs or a new habit arrives from the
     * time editor. refreshUi keeps the confirm button disabled while it is false.
     */
    private boolean changed = false;

    private LinearLayout habitNameLayout;
    private TextView habitNameTitle;
    private TextView habitNameText;
    private ImageView habitNameArrow;

    private ConstraintLayout descLayout;
    private TextView descTitle;
    private TextView descText;
    private ImageView descArrow;

    private TextView dateTimeText;
    private ImageView addDateTimeIcon;

    private RecyclerView dateTimeList;
    private TimeAdapter timeAdapter;

    private TextView confirmButton;
    private ImageView bottomCover;

    /**
     * Must run after habit and mode are set in onCreate, since it reads mode and ends with
     * refreshUi, which dereferences habit and the views found here.
     */
    private void initViews() {
        if (mode == MODE_ADD) {
            setToolbarTitleRes(R.string.add_habit);
        } else {
            setToolbarTitleRes(R.string.edit_habit);
            // Only edit mode offers delete. Deleting is a save with status set to 0, so the same
            // request path and result handling apply.
            setToolbarEndAction(v -> {
                new ConfirmDialog.ConfirmDialogBuilder(v.getContext())
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.confirm_delete_habit_hint)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            habit.setStatus(0);
                            saveHabit();
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
            }, R.string.delete);
        }

        habitNameLayout = findViewById(R.id.ll_habit_name);
        habitNameLayout.setOnClickListener(v -> {
            openNameEditor(v);
        });
        habitNameTitle = findViewById(R.id.tv_habit_name_title);
        habitNameText = findViewById(R.id.tv_habit_name);
        habitNameArrow = findViewById(R.id.iv_habit_name_arrow);

        descLayout = findViewById(R.id.cl_habit_desc);
        descLayout.setOnClickListener(v -> {
            openDescEditor(v);
        });
        descTitle = findViewById(R.id.tv_habit_desc_title);
        descText = findViewById(R.id.tv_habit_desc);
        descArrow = findViewById(R.id.iv_habit_desc_arrow);

        dateTimeText = findViewById(R.id.tv_date_time);

        addDateTimeIcon = findViewById(R.id.iv_add_date_time);
        addDateTimeIcon.setOnClickListener(v -> {
            onAddDateTimeClick(v);
        });

        confirmButton = findViewById(R.id.tv_confirm_add);
        confirmButton.setOnClickListener(v -> {
            onConfirmClick(v);
        });

        bottomCover = findViewById(R.id.iv_bottom_cover);

        dateTimeList = findViewById(R.id.rv_date_time);
        dateTimeList.setNestedScrollingEnabled(false);
        dateTimeList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no habit; refreshUi at the end of this method hands it the
        // habit.
        timeAdapter = new TimeAdapter();
        dateTimeList.setAdapter(timeAdapter);

        refreshUi();
    }

    /**
     * Opens the shared text editor prefilled with the current title and limited to 16 characters;
     * the edited text comes back under modify_key_content with REQUEST_HABIT_NAME.
     */
    private void openNameEditor(View v) {
        Intent intent = new Intent(this, InputContentNewActivity.class);
        intent.putExtra("modify_key_title", getString(R.string.name));
        intent.putExtra("modify_key_content", habit.getTitle());
        intent.putExtra("modify_key_hint", getString(R.string.habit_name_input_hint));
        intent.putExtra("modify_key_content_length", 16);
        startActivityForResult(intent, REQUEST_HABIT_NAME);
    }

    /**
     * Uses the same editor as the name, for the encouragement text, limited to 100 characters and
     * returned with REQUEST_HABIT_DESC.
     */
    private void openDescEditor(View v) {
        Intent intent = new Intent(this, InputContentNewActivity.class);
        intent.putExtra("modify_key_title", getString(R.string.encouragement_words));
        intent.putExtra("modify_key_content", habit.getText());
        intent.putExtra("modify_key_hint", getString(R.string.encouragement_words_input_hint));
        intent.putExtra("modify_key_content_length", 100);
        startActivityForResult(intent, REQUEST_HABIT_DESC);
    }

    private void onAddDateTimeClick(View v) {
        openNewTimeSetting();
    }

    private void onConfirmClick(View v) {
        saveHabit();
    }

    /**
     * Recomputes every derived part of the screen from habit, mode and changed; it is called after
     * each change so the button state, add icon and texts follow the data.
     */
    private void refreshUi() {
        if (timeAdapter != null) {
            timeAdapter.setHabit(habit);
        }

        // In add mode the button stays disabled until the habit has at least one schedule, a title
        // and a text. Once those hold, the next branch still requires changed, which setting the
        // title has already done; e.g. a new habit with a title, a text and one time passes both
        // checks and is enabled.
        if (mode == MODE_ADD
                && (habit == null || habit.getTaskList() == null || habit.getTaskList().size() == 0
                || TextUtils.isEmpty(habit.getTitle()) || TextUtils.isEmpty(habit.getText()))) {
            confirmButton.setEnabled(false);
            ViewStyles.textBuilder(confirmButton)
                    .setTextColorByName("text_color_4")
                    .setRoundedFillColor("color_20", R.dimen.size_25).apply();
        } else if (!changed || habit.getTaskList() == null || habit.getTaskList().size() <= 0) {
            confirmButton.setEnabled(false);
            ViewStyles.textBuilder(confirmButton)
                    .setTextColorByName("text_color_4")
                    .setRoundedFillColor("color_20", R.dimen.size_25).apply();
        } else {
            confirmButton.setEnabled(true);
            ViewStyles.textBuilder(confirmButton)
                    .setTextColorByName("text_color_4")
                    .setStateBackground("color_6", "color_7", R.dimen.size_25).apply();
        }

        // With no schedules the adapter shows its own add row, so the header plus icon is hidden
        // to avoid two add controls; INVISIBLE keeps its space in the layout.
        if (habit.getTaskList() == null || habit.getTaskList().size() == 0) {
            addDateTimeIcon.setVisibility(View.INVISIBLE);
        } else {
            addDateTimeIcon.setVisibility(View.VISIBLE);
        }

        habitNameText.setText(habit.getTitle());

        // An empty description hides the text view entirely (GONE) rather than showing a blank
        // line.
        if (TextUtils.isEmpty(habit.getText())) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(habit.getText());
        }
    }

    /**
     * Binds a progress callback to the request before handing it to the controller, so updates
     * from the start of the save are observed. While the request is Getting a loading indicator
     * shows; when finished, a retryCount of 0 closes the screen, 20000 shows the error message
     * stored in extras, and any other value goes to the hint dialog.
     */
    private void saveHabit() {
        GrowthPlanRequest growthPlanRequest = new GrowthPlanRequest();
        growthPlanRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (isActivityAlive()) {
                    return;
                }
                if (growthPlanRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (growthPlanRequest.isFinished()) {
                    hideLoading();

                    if (growthPlanRequest.retryCount == 0) {
                        finish();
                    } else if (growthPlanRequest.retryCount == 20000) {
                        String errorMsg = (String) growthPlanRequest.extras.get("RESP_MAP_KEY_ERROR_MSG");
                        DialogUtil.showMessage(HabitSetActivity.this, errorMsg);
                    } else {
                        DialogUtil.showHintDialog(HabitSetActivity.this, growthPlanRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGrowthPlanController().saveGrowthHabit(growthPlanRequest, habit);
    }

    /**
     * Passes the whole habit with no index, which HabitSetTimeActivity treats as adding a new
     * time.
     */
    public void openNewTimeSetting() {
        Intent intent = new Intent(this, HabitSetTimeActivity.class);
        intent.putExtra("INTENT_KEY_HABIT_INFO", habit);
        startActivityForResult(intent, REQUEST_TIME);
    }

    /**
     * Passing the list index puts HabitSetTimeActivity in edit mode for that schedule, with a
     * delete action.
     */
    public void openTimeSettingAt(int index) {
        Intent intent = new Intent(this, HabitSetTimeActivity.class);
        intent.putExtra("INTENT_KEY_HABIT_INFO", habit);
        intent.putExtra("INTENT_KEY_TASK_PERIOD_INFO_INDEX", index);
        startActivityForResult(intent, REQUEST_TIME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any editor that closes without returning data leaves the habit untouched.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_HABIT_NAME: {
                String newName = data.getStringExtra("modify_key_content");
                // TextUtils.equals treats two nulls as equal, so returning the same text from the
                // editor does not mark the habit changed.
                if (!TextUtils.equals(newName, habit.getTitle())) {
                    habit.setTitle(newName);
                    changed = true;
                    refreshUi();
                }
            }
            break;
            case REQUEST_HABIT_DESC: {
                String newDesc = data.getStringExtra("modify_key_content");
                if (!TextUtils.equals(newDesc, habit.getText())) {
                    habit.setText(newDesc);
                    changed = true;
                    refreshUi();
                }
            }
            break;
            case REQUEST_TIME: {
                // The time editor returns the whole habit with its updated schedule list, so it
                // replaces habit outright rather than being merged, and changed is set without
                // comparing.
                GrowthPlanStage gp = data.getParcelableExtra("INTENT_KEY_HABIT_INFO");
                if (gp != null) {
                    habit = gp;
                    changed = true;
                    refreshUi();
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_set);

        Intent intent = getIntent();
        // With no habit extra, a blank GrowthPlanStage is used; it has no id and so opens in add
        // mode.
        habit = intent.getParcelableExtra("INTENT_KEY_HABIT_INFO");
        if (habit == null) {
            habit = new GrowthPlanStage();
        }

        if (TextUtils.isEmpty(habit.getId())) {
            mode = MODE_ADD;
        } else {
            mode = MODE_EDIT;
        }

        initViews();

        // Called after initViews because it styles the views found there.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setTextColorStyle(habitNameTitle, "text_color_3");
        ViewStyles.setTextColorStyle(habitNameText, "text_color_5");
        ViewStyles.setImageFromResource(this, habitNameArrow, "ic_right_arrow_large");

        ViewStyles.setTextColorStyle(descTitle, "text_color_3");
        ViewStyles.setTextColorStyle(descText, "text_color_5");
        ViewStyles.setImageFromResource(this, descArrow, "ic_right_arrow_large");

        ViewStyles.setTextColorStyle(dateTimeText, "text_color_3");
        ViewStyles.setImageFromResource(this, addDateTimeIcon, "ic_btn_plus");

        ViewStyles.imageBuilder(bottomCover).setGradientBackground(0, 0xffffffff, 0);
    }

    /**
     * Lists the habit's schedules, one row each with time and repeat days; when the list is empty
     * or missing it shows exactly one add row instead. Rows call back into HabitSetActivity
     * through their view context, so the adapter relies on being shown inside that activity.
     */
    protected static class TimeAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_ADD = 0;

        private GrowthPlanStage habit;

        /**
         * Replaces the habit reference and redraws all rows, since any schedule may have changed.
         */
        public void setHabit(GrowthPlanStage habit) {
            this.habit = habit;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The empty case returns 1 for the add row; e.g. 3 schedules give 3 rows and 0 give 1.
            if (habit == null || habit.getTaskList() == null || habit.getTaskList().size() == 0) {
                return 1;
            }
            return habit.getTaskList().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the single row of an empty list is the add type; every other position is a
            // schedule row.
            if (habit == null || habit.getTaskList() == null || habit.getTaskList().size() == 0) {
                if (position == 0) {
                    return VIEW_TYPE_ADD;
                }
            }
            return VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ADD) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_growth_plan_time_add, parent, false);
                return new AddViewHolder(view);
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_growth_plan_time, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Restyles each holder as it is bound so every row uses the current skin.
            holder.updateSkin();

            if (holder instanceof AddViewHolder) {
                AddViewHolder vh = (AddViewHolder) holder;
                vh.addText.setText(R.string.add_habit_remind_time);
                holder.itemView.setOnClickListener(v -> {
                    ((HabitSetActivity) v.getContext()).openNewTimeSetting();
                });
            } else {
                ItemViewHolder vh = (ItemViewHolder) holder;
                // position indexes the task list directly; getItemCount keeps it below the list
                // size whenever the list is non-empty.
                TaskSchedule period = habit.getTaskList().get(position);
                vh.timeText.setText(period.getTime());
                vh.weekdayText.setText(period.getRepeatDescription(vh.itemView.getContext()));

                // The position captured here is the one at bind time; setHabit's full refresh
                // rebinds every row, so indexes match after the list changes.
                holder.itemView.setOnClickListener(v -> {
                    ((HabitSetActivity) v.getContext()).openTimeSettingAt(position);
                });
            }
        }

        private static class ItemViewHolder extends RecyclerViewSkinViewHolder {

            ImageView dotIcon;
            TextView timeText;
            TextView weekdayText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                dotIcon = itemView.findViewById(R.id.iv_item_dot);
                timeText = itemView.findViewById(R.id.tv_item_time);
                weekdayText = itemView.findViewById(R.id.tv_item_weekday);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(timeText, "text_color_2");
                ViewStyles.setTextColorStyle(weekdayText, "text_color_10");
                ViewStyles.setImageFromResource(context, dotIcon, "ic_task_spot");
            }
        }

        private static class AddViewHolder extends RecyclerViewSkinViewHolder {

            ImageView addIcon;
            TextView addText;

            public AddViewHolder(View itemView) {
                super(itemView);

                addIcon = itemView.findViewById(R.id.iv_item_add);
                addText = itemView.findViewById(R.id.tv_item_add);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setImageFromResource(context, addIcon, "ic_task_plus");
                ViewStyles.setTextColorStyle(addText, "text_color_3");
            }
        }
    }
}
