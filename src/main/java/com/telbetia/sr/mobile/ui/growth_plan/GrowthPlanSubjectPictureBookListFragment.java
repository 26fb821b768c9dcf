/*
 * Shows one subject's reading period, its picture books and its extended audios. The host may hand
 * data in before or after the view exists. setSubjectData and updateReadDays only store their
 * values and call bindData, which does nothing until both the binding and the subject are present.
 * onCreateView calls bindData again, so data given earlier still appears. bindData copies books
 * and audios into the fields read by the two adapters and the "all audio" click, and switches
 * views on readDays and on whether any audio exists. onDestroyView clears the binding, so later
 * calls only store values until a new view is created.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.content.Subject;
import com.telbetia.sr.mobile.databinding.FragmentGrowthPlanSubjectPictureBookListBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * The "picture book list" page of a subject: the reading period, the books of the subject and its
 * extended audios. The host hands the subject in with setSubjectData and the planned read days,
 * once the subject is in the growth plan, with updateReadDays.
 */
public class GrowthPlanSubjectPictureBookListFragment extends BaseFragment {

    private FragmentGrowthPlanSubjectPictureBookListBinding binding;
    private Subject subject;
    /**
     * Zero means the subject is not yet in the plan. A positive value shows the date card and
     * replaces the plan date in the days text.
     */
    private int readDays;
    /**
     * The book and audio lists are final and refilled in place, because the adapters and the "all
     * audio" click keep reading them.
     */
    private final ArrayList<BookInfo> books = new ArrayList<>();
    private final ArrayList<ContentItem2> audios = new ArrayList<>();

    public static GrowthPlanSubjectPictureBookListFragment newInstance() {
        return new GrowthPlanSubjectPictureBookListFragment();
    }

    /**
     * Safe to call before the view exists. The value is stored and shown by the bindData call in
     * onCreateView.
     */
    public void setSubjectData(Subject subject) {
        this.subject = subject;
        bindData();
    }

    public void updateReadDays(int readDays) {
        this.readDays = readDays;
        bindData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentGrowthPlanSubjectPictureBookListBinding.inflate(inflater, container, false);
        binding.bookList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.bookList.setAdapter(new BookAdapter());
        binding.audioList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.audioList.setAdapter(new AudioAdapter());
        // Passes the audios list as it stood after the last bindData to the extended audio list
        // screen.
        binding.allAudioLayout.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), GrowthPlanSubjectExtendAudioListActivity.class);
            intent.putParcelableArrayListExtra("INTENT_KEY_SINGLE_LIST", audios);
            startActivity(intent);
        });
        // Picks up any subject or read days handed in before the view was created.
        bindData();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Styles are applied once the view has been created and the binding assigned.
        onSkinChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the binding cleared, bindData and onSkinChanged return early until a new view
        // exists.
        binding = null;
    }

    private void bindData() {
        // Both the view and the subject are needed. A missing subject leaves the views as
        // inflated.
        if (binding == null || subject == null) {
            return;
        }
        // Clear, then copy, so each call mirrors the current subject. A null getter leaves its
        // list empty.
        books.clear();
        if (subject.getPictureBooks() != null) {
            books.addAll(subject.getPictureBooks());
        }
        audios.clear();
        if (subject.getAudioRes() != null) {
            audios.addAll(subject.getAudioRes());
        }
        binding.bookListTitleText.setText(R.string.picture_book_list);
        // Uses readDays when it is positive, otherwise the subject's plan date. So readDays 14
        // shows 14, and readDays 0 shows getPlanDate().
        binding.readPlanDaysText.setText(getString(R.string.subject_read_count, readDays > 0 ? readDays : subject.getPlanDate()));
        binding.suggestReadDurationText.setText(getString(R.string.learn_some_minutes_everyday, subject.getRecommendDuration()));
        // The date card is shown once the subject is in the plan; before that a hint asks to add it.
        binding.dateTimeCard.setVisibility(readDays > 0 ? View.VISIBLE : View.GONE);
        // The hint is the exact opposite of the date card, so only one of them is visible at a
        // time.
        binding.addPlanHintText.setVisibility(readDays > 0 ? View.GONE : View.VISIBLE);
        binding.addPlanHintText.setText(R.string.add_read_period_first);
        // The extended study title, subtitle, "all audio" row and audio list are shown or hidden
        // together.
        boolean hasAudio = !audios.isEmpty();
        binding.extentStudyTitleText.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        binding.extentStudySubtitleText.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        binding.allAudioLayout.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        binding.audioList.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        // Both lists are refreshed because both backing lists were just refilled.
        binding.bookList.getAdapter().notifyDataSetChanged();
        binding.audioList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Skin changes can arrive while no view exists, so the styling is skipped then.
        if (binding == null) {
            return;
        }
        ViewStyles.setTextColorStyle(binding.readPeriodTitleText, "text_color_2");
        ViewStyles.setTextColorStyle(binding.readPlanDaysText, "text_color_3");
        ViewStyles.setTextColorStyle(binding.suggestReadDurationText, "text_color_5");
        ViewStyles.setTextColorStyle(binding.addPlanHintText, "text_color_5");
        ViewStyles.setTextColorStyle(binding.bookListTitleText, "text_color_2");
        ViewStyles.setTextColorStyle(binding.extentStudyTitleText, "text_color_2");
        ViewStyles.setTextColorStyle(binding.extentStudySubtitleText, "text_color_5");
        ViewStyles.setTextColorStyle(binding.allAudioText, "text_color_5");
        ViewStyles.setImageFromResource(getContext(), binding.arrowImage, "ic_right_arrow");
        // Rebinding the rows runs updateSkin on every visible holder.
        binding.bookList.getAdapter().notifyDataSetChanged();
        binding.audioList.getAdapter().notifyDataSetChanged();
    }

    private class BookAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The ids select the icon, name and description views of the book row layout.
            return new ItemViewHolder(parent, R.layout.item_picture_book, R.id.iv_item_icon, R.id.tv_item_name, R.id.tv_item_description);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.updateSkin();
            BookInfo book = books.get(position);
            holder.titleView.setText(book.getBookName());
            holder.subtitleView.setText(book.getBookAuthor());
            // Glide is scoped to the row view, and the placeholder is resolved through the skin
            // data manager.
            Glide.with(holder.itemView).load(book.getBookPic())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(holder.iconView);
        }

        @Override
        public int getItemCount() {
            return books.size();
        }
    }

    private class AudioAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reuses ItemViewHolder with the family row layout's own ids for its icon, title and
            // subtitle.
            return new ItemViewHolder(parent, R.layout.item_family_base, R.id.iv_item_icon, R.id.tv_item_title, R.id.tv_item_subtitle);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.updateSkin();
            ContentItem2 audio = audios.get(position);
            holder.titleView.setText(audio.getContentName());
            // The subtitle shows the audio's duration text instead of an author.
            holder.subtitleView.setText(audio.getDurationText());
            Glide.with(holder.itemView).load(audio.getPicUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(holder.iconView);
        }

        @Override
        public int getItemCount() {
            return audios.size();
        }
    }

    /**
     * The row view ids are passed in, so one holder serves both the book layout and the audio
     * layout. Each id must exist in the inflated layout, or the lookup returns null and binding
     * fails.
     */
    private static class ItemViewHolder extends RecyclerViewSkinViewHolder {
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView subtitleView;

        ItemViewHolder(@NonNull ViewGroup parent, int layoutId, int iconId, int titleId, int subtitleId) {
            super(parent, layoutId);
            iconView = itemView.findViewById(iconId);
            titleView = itemView.findViewById(titleId);
            subtitleView = itemView.findViewById(subtitleId);
        }

        @Override
        protected void onSkinChanged(Context context) {
            // Colors only the two texts; the icon comes from Glide.
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
            ViewStyles.setTextColorStyle(subtitleView, "text_color_5");
        }
    }
}
