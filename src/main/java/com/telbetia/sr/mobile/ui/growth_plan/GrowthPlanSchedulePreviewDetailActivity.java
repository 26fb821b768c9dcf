/*
 * Shows one schedule day from the intent as two lists, new contents and review contents, split by
 * content type. onCreate sorts the day's resources into the two lists and sets the headers from
 * their sizes and the play mode. It hides the review part unless the mode is 1 and that list has
 * entries. Each list gets its own ContentAdapter, whose rows show the order number, name, play
 * count and icon.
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
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.growth_plan.ScheduleDetail;
import com.telbetia.sr.mobile.controller.growth_plan.ScheduleResource;
import com.telbetia.sr.mobile.databinding.ActivityGrowthPlanSchedulePreviewDetailBinding;
import com.telbetia.sr.mobile.databinding.ItemGrowthPlanSchedulePreviewDetailBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * One day of a growth plan schedule (extra INTENT_KEY_GROWTH_TASK_SCHEDULE_INFO): its new contents
 * and, in play mode 1, its review contents.
 */
public class GrowthPlanSchedulePreviewDetailActivity extends BaseActivity {

    private ActivityGrowthPlanSchedulePreviewDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGrowthPlanSchedulePreviewDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolbarTitle2(getString(R.string.growth_plan));
        // A missing extra gives null, which leaves both lists empty, both counts at 0 and the day
        // index text unset.
        ScheduleDetail detail = getIntent().getParcelableExtra("INTENT_KEY_GROWTH_TASK_SCHEDULE_INFO");
        int playModeType = getIntent().getIntExtra("INTENT_KEY_GROWTH_AUDIO_PLAY_MODE", 0);
        ArrayList<ScheduleResource> newContents = new ArrayList<>();
        ArrayList<ScheduleResource> reviewContents = new ArrayList<>();
        // The day index is written only when the resource list also exists, so a day with null
        // resources shows no index.
        if (detail != null && detail.getContentResources() != null) {
            binding.dayIndexText.setText(getString(R.string.day_index, detail.getDayCount()));
            for (ScheduleResource resource : detail.getContentResources()) {
                (resource.getContentType() == 0 ? newContents : reviewContents).add(resource);
            }
        }
        // The header wording follows the play mode: mode 1 uses the new content string and other
        // modes the study string, each with the new count, for example 4 for four type 0
        // resources.
        binding.newContentText.setText(getString(playModeType == 1 ? R.string.new_content_number : R.string.study_content_number, newContents.size()));
        binding.reviewContentText.setText(getString(R.string.review_content_number, reviewContents.size()));
        // The header and list are hidden together: mode 0 with 3 review items hides them, mode 1
        // with 0 items hides them, and mode 1 with 3 items shows them.
        boolean showReview = playModeType == 1 && !reviewContents.isEmpty();
        binding.reviewContentText.setVisibility(showReview ? View.VISIBLE : View.GONE);
        binding.reviewContentList.setVisibility(showReview ? View.VISIBLE : View.GONE);
        binding.newContentList.setLayoutManager(new LinearLayoutManager(this));
        binding.newContentList.setAdapter(new ContentAdapter(newContents));
        binding.reviewContentList.setLayoutManager(new LinearLayoutManager(this));
        binding.reviewContentList.setAdapter(new ContentAdapter(reviewContents));
        // Runs after the texts are set and binding exists, since onSkinChanged reads binding
        // fields.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle(binding.dayIndexText, "text_color_2");
        ViewStyles.setTextColorStyle(binding.newContentText, "text_color_3");
        ViewStyles.setTextColorStyle(binding.reviewContentText, "text_color_3");
    }

    private static class ContentAdapter extends RecyclerView.Adapter<ContentViewHolder> {
        private final ArrayList<ScheduleResource> items;

        /**
         * Keeps the caller's list as given; onCreate has already filled it and it is never null
         * here.
         */
        ContentAdapter(ArrayList<ScheduleResource> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
            // The skin is reapplied on each bind, so recycled rows take the current text colours.
            holder.updateSkin();
            ScheduleResource resource = items.get(position);
            holder.binding.tvItemIndex.setText(String.valueOf(resource.getOrderNum()));
            holder.binding.tvItemTitle.setText(resource.getContentName());
            holder.binding.tvItemPlayTimes.setText(String.valueOf(resource.getContentNum()));
            // Glide.with(itemView) ties the load to the view's lifecycle, and the placeholder
            // drawable shows while the icon loads.
            Glide.with(holder.itemView).load(resource.getContentIcon())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(holder.binding.ivItemIcon);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class ContentViewHolder extends RecyclerViewSkinViewHolder {
        private final ItemGrowthPlanSchedulePreviewDetailBinding binding;

        ContentViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_growth_plan_schedule_preview_detail);
            binding = ItemGrowthPlanSchedulePreviewDetailBinding.bind(itemView);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(binding.tvItemIndex, "text_color_5");
            ViewStyles.setTextColorStyle(binding.tvItemTitle, "text_color_3");
            ViewStyles.setTextColorStyle(binding.tvItemPlayTimes, "text_color_5");
        }
    }
}
