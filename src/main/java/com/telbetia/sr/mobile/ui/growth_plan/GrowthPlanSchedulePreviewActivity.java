/*
 * Lists every day of a growth plan schedule passed in the intent, showing its day number, a
 * content count line and a marker on today's day. onCreate reads the schedule list and the play
 * mode. DayAdapter binds each ScheduleDetail, using contentInfo for the count text and the row
 * position to hide the ends of the timeline. Tapping a row calls openDetail, which forwards that
 * day, the same play mode and the album extra to GrowthPlanSchedulePreviewDetailActivity.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.growth_plan.ScheduleDetail;
import com.telbetia.sr.mobile.controller.growth_plan.ScheduleResource;
import com.telbetia.sr.mobile.databinding.ActivityGrowthPlanSchedulePreviewBinding;
import com.telbetia.sr.mobile.databinding.ItemGrowthPlanSchedulePreviewFullBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

/**
 * The whole schedule of a growth plan task, one row per day, as GrowthPlanSetActivity passes it
 * (INTENT_KEY_GROWTH_TASK_SCHEDULE_LIST, INTENT_KEY_GROWTH_AUDIO_PLAY_MODE, INTENT_KEY_ALBUM_INFO).
 * A row opens the day's detail.
 */
public class GrowthPlanSchedulePreviewActivity extends BaseActivity {

    private ActivityGrowthPlanSchedulePreviewBinding binding;
    private ArrayList<ScheduleDetail> schedules;
    private int playModeType;
    /**
     * Computed once per activity; rows are matched against it by exact string, so getDetailDate
     * must use the same yyyy-MM-dd pattern for the marker to show.
     */
    private final String todayDate = DateUtils.format(new Date(), "yyyy-MM-dd");

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGrowthPlanSchedulePreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolbarTitle2(getString(R.string.growth_plan));
        schedules = (ArrayList<ScheduleDetail>) getIntent().getSerializableExtra("INTENT_KEY_GROWTH_TASK_SCHEDULE_LIST");
        // A missing extra leaves an empty list, so the adapter shows no rows instead of failing on
        // null.
        if (schedules == null) {
            schedules = new ArrayList<>();
        }
        // Defaults to 0 when the extra is absent; only the value 1 changes the count text.
        playModeType = getIntent().getIntExtra("INTENT_KEY_GROWTH_AUDIO_PLAY_MODE", 0);
        binding.scheduleList.setLayoutManager(new LinearLayoutManager(this));
        binding.scheduleList.setAdapter(new DayAdapter());
    }

    private void openDetail(ScheduleDetail detail) {
        Intent intent = new Intent(this, GrowthPlanSchedulePreviewDetailActivity.class);
        intent.putExtra("INTENT_KEY_GROWTH_TASK_SCHEDULE_INFO", detail);
        intent.putExtra("INTENT_KEY_GROWTH_AUDIO_PLAY_MODE", playModeType);
        // getParcelableExtra is generic, so the cast selects the Parcelable overload of putExtra;
        // a missing album extra is forwarded as null.
        intent.putExtra("INTENT_KEY_ALBUM_INFO", (android.os.Parcelable) getIntent().getParcelableExtra("INTENT_KEY_ALBUM_INFO"));
        startActivity(intent);
    }

    /**
     * Same counting as the inline preview: distinct contents, type 0 new and any other review; the
     * review count shows only in play mode 1.
     */
    private String contentInfo(Context context, ScheduleDetail detail) {
        // The sets count each content id once, so two type 0 resources with the same id add only 1
        // to the new count.
        HashSet<String> newIds = new HashSet<>();
        HashSet<String> reviewIds = new HashSet<>();
        if (detail.getContentResources() != null) {
            for (ScheduleResource resource : detail.getContentResources()) {
                (resource.getContentType() == 0 ? newIds : reviewIds).add(resource.getContentId());
            }
        }
        String info = "";
        // In mode 1 both counts can appear, joined by the comma string when both are non-zero: 2
        // new and 3 review give the new text, a comma, then the review text. In other modes only a
        // non-zero new count is shown, as study text, so a day with only review content shows an
        // empty line.
        if (playModeType == 1) {
            if (newIds.size() > 0) {
                info += context.getString(R.string.new_content_number, newIds.size());
            }
            if (reviewIds.size() > 0) {
                if (!TextUtils.isEmpty(info)) {
                    info += context.getString(R.string.comma);
                }
                info += context.getString(R.string.review_content_number, reviewIds.size());
            }
        } else if (newIds.size() > 0) {
            info += context.getString(R.string.study_content_number, newIds.size());
        }
        return info;
    }

    private class DayAdapter extends RecyclerView.Adapter<DayViewHolder> {
        @NonNull
        @Override
        public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DayViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
            holder.updateSkin();
            ScheduleDetail detail = schedules.get(position);
            Context context = holder.itemView.getContext();
            holder.binding.tvDayIndex.setText(context.getString(R.string.day_index, detail.getDayCount()));
            holder.binding.tvContentNumber.setText(contentInfo(context, detail));
            // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not
            // they are today.
            holder.binding.tvCurrent.setVisibility(TextUtils.equals(detail.getDetailDate(), todayDate) ? View.VISIBLE : View.INVISIBLE);
            // The first row hides the line above it and the last row hides the line below it; a
            // list with one row hides both.
            holder.binding.ivItemTopLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.binding.ivItemBottomLine.setVisibility(position == schedules.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            holder.itemView.setOnClickListener(v -> openDetail(detail));
        }

        @Override
        public int getItemCount() {
            return schedules.size();
        }
    }

    private static class DayViewHolder extends RecyclerViewSkinViewHolder {
        private final ItemGrowthPlanSchedulePreviewFullBinding binding;

        DayViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_growth_plan_schedule_preview_full);
            binding = ItemGrowthPlanSchedulePreviewFullBinding.bind(itemView);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(binding.tvDayIndex, "text_color_3");
            ViewStyles.setTextColorStyle(binding.tvCurrent, "text_color_2");
            ViewStyles.setRoundedBackground(binding.tvCurrent, "color_13", R.dimen.size_9);
            ViewStyles.setTextColorStyle(binding.tvContentNumber, "text_color_10");
            ViewStyles.setImageFromResource(context, binding.ivArrow, "ic_right_arrow");
        }
    }
}
