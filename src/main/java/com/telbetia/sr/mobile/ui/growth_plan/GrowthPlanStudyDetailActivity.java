/*
 * Shows one growth plan task: a header built from the parcelable task extra, then the task's
 * day-by-day schedule fetched from the growth plan controller. onCreate fills the header and sets
 * up the list and pull-to-refresh before the first loadSchedules call. Each load binds a new
 * GrowthPlanRequest to the activity. Its PendingTask callback turns the refresh spinner on and off
 * and, on success, refills the schedules list that DayAdapter reads. A finished request with a
 * non-zero retryCount shows a hint dialog and keeps the rows already shown.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanTask;
import com.telbetia.sr.mobile.controller.growth_plan.ScheduleDetail;
import com.telbetia.sr.mobile.databinding.ActivityGrowthPlanStudyDetailBinding;
import com.telbetia.sr.mobile.databinding.ItemGrowthPlanSchedulePreviewBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Study detail of one growth plan task (extra INTENT_KEY_GROWTH_PLAN_TASK_INFO): its progress and
 * the day-by-day schedule with each day's completion.
 */
public class GrowthPlanStudyDetailActivity extends BaseActivity {

    private ActivityGrowthPlanStudyDetailBinding binding;
    private GrowthPlanTask task;
    /**
     * Backing list shared by loadSchedules and DayAdapter. It is final and refilled in place, so
     * the adapter always reads the same instance.
     */
    private final ArrayList<ScheduleDetail> schedules = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGrowthPlanStudyDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolbarTitle2(getString(R.string.study_detail));
        // The view is already inflated, but without a task the activity closes before
        // loadSchedules can dereference task.getId().
        task = getIntent().getParcelableExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO");
        if (task == null) {
            finish();
            return;
        }
        binding.tvTitle.setText(task.getTitle());
        binding.tvSubtitle.setText(getString(R.string.study_progress));
        // Joins the two dates with a hyphen, so dates A and B read "A-B".
        binding.tvDate.setText(String.format(Locale.CHINA, "%s-%s", task.getBeginDate(), task.getEndDate()));
        // %% is a literal percent sign, so a progress of 45 is shown as "45%".
        binding.tvPercent.setText(String.format(Locale.CHINA, "%d%%", task.getRateOfProgress()));
        Glide.with(this).load(task.getIcon())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .into(binding.ivIcon);
        // The arrow in the shared header layout is hidden because this header is not clickable.
        binding.ivArrow.setVisibility(View.GONE);
        binding.rvSchedule.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSchedule.setAdapter(new DayAdapter());
        // A pull runs loadSchedules again, which creates a fresh request each time.
        binding.srlStudyDetail.setOnRefreshListener(this::loadSchedules);
        // Applies the skin colors once, after every bound view exists.
        onSkinChanged();
        loadSchedules();
    }

    private void loadSchedules() {
        final GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The callback runs as the request changes state. Getting shows the spinner, and
                // any finished state hides it.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    binding.srlStudyDetail.setRefreshing(true);
                } else if (request.isFinished()) {
                    binding.srlStudyDetail.setRefreshing(false);
                    // A retryCount of zero is treated as success, and the rows come from the
                    // "list" extra.
                    if (request.retryCount == 0) {
                        @SuppressWarnings("unchecked")
                        ArrayList<ScheduleDetail> list = (ArrayList<ScheduleDetail>) request.extras.get("list");
                        // Clearing first makes a refresh replace the rows instead of appending to
                        // them. A null list leaves the schedule empty.
                        schedules.clear();
                        if (list != null) {
                            schedules.addAll(list);
                        }
                        binding.rvSchedule.getAdapter().notifyDataSetChanged();
                    } else {
                        // On failure the schedules list is left untouched, so the previous rows
                        // stay visible under the dialog.
                        DialogUtil.showHintDialog(GrowthPlanStudyDetailActivity.this, request.retryCount);
                    }
                }
            }
        });
        // The callback is bound before the request is started, so every state change of this
        // request reaches doWork.
        AppManager.getInstance().getGrowthPlanController().getTaskDetailsList(request, task.getId());
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle(binding.tvTitle, "text_color_2");
        ViewStyles.setTextColorStyle(binding.tvSubtitle, "text_color_5");
        ViewStyles.setTextColorStyle(binding.tvDate, "text_color_5");
        ViewStyles.setTextColorStyle(binding.tvPercent, "text_color_3");
        // Recolors the refresh spinner to match the current skin.
        ViewStyles.refreshSwipeColors(binding.srlStudyDetail);
    }

    /**
     * Non-static so it can read the activity's schedules list directly.
     */
    private class DayAdapter extends RecyclerView.Adapter<DayViewHolder> {
        @NonNull
        @Override
        public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DayViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
            // Restyles each row as it is bound, so recycled holders follow the current skin.
            holder.updateSkin();
            ScheduleDetail detail = schedules.get(position);
            holder.binding.tvDayIndex.setText(detail.getDetailDate());
            holder.binding.tvContentNumber.setText(detail.getDisplayTitle());
            // The status text is picked from isCompleted: the complete string when true, the
            // uncompleted string otherwise.
            holder.binding.tvCurrent.setText(detail.isCompleted() ? R.string.complete : R.string.uncompleted);
        }

        @Override
        public int getItemCount() {
            return schedules.size();
        }
    }

    /**
     * Static holder. The base class inflates the row layout from the id passed to super.
     */
    private static class DayViewHolder extends RecyclerViewSkinViewHolder {
        private final ItemGrowthPlanSchedulePreviewBinding binding;

        DayViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_growth_plan_schedule_preview);
            // Binds to the itemView that super already inflated, rather than inflating the layout
            // a second time.
            binding = ItemGrowthPlanSchedulePreviewBinding.bind(itemView);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(binding.tvDayIndex, "text_color_3");
            ViewStyles.setTextColorStyle(binding.tvContentNumber, "text_color_10");
            ViewStyles.setTextColorStyle(binding.tvCurrent, "text_color_5");
        }
    }
}
