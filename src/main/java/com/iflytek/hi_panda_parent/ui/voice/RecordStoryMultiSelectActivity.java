/*
 * Lets the user pick several recorded stories from a list and play the chosen ones on the device
 * or in the app. onCreate builds the views, then starts loading the story list from the intent
 * extras, then applies the skin. ListAdapter keeps one selection flag per story in a list parallel
 * to the stories. Row taps and the toolbar start button flip those flags and keep the button text
 * in step with whether every story is selected. A two-option bottom grid turns the selected
 * stories into MusicItem entries and hands them to ContentNavigator for device or in-app playback.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.voice.RecordStory;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;

public class RecordStoryMultiSelectActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private ViewGroup bottomLayout;
    private ListAdapter storyAdapter;
    private RecordStoryMultiSelectActivity.MultiSelectBottomAdapter bottomAdapter;
    /**
     * Read from the intent in loadStories; it decides which row layout onCreateViewHolder
     * inflates.
     */
    private boolean showSource = false;

    private void loadStories() {
        // The spinner shows while the extras load; the callback stops it and then disables
        // pull-to-refresh so it cannot be started again.
        refreshLayout.setRefreshing(true);
        showSource = getIntent().getBooleanExtra("INTENT_KEY_IS_SHOW_RECORD_STORY_SOURCE", false);
        loadIntentExtra(new RecordStoryListTypeToken(this).getType(), (stories) -> {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
            // The bottom play bar stays hidden until the story list has arrived.
            bottomLayout.setVisibility(View.VISIBLE);
            // storyAdapter is created in initView, which onCreate runs before loadStories.
            if (storyAdapter != null) {
                storyAdapter.setStories(stories);
                storyAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        setToolbarTitleRes(R.string.multi_select_edit);
        setToolbarStartButton((v) -> {
            // The button text holds the state. "Cancel" means every story is selected, so a tap
            // clears all flags and shows "select all"; any other text selects everything. For
            // example, after a row tap has selected 3 of 3 stories, the text is "cancel", so the
            // next tap clears all three.
            if (toolbarStartButton.getText().toString().equals(getString(R.string.cancel))) {
                storyAdapter.selectAll(false);
                toolbarStartButton.setText(R.string.select_all);
            } else {
                storyAdapter.selectAll(true);
                toolbarStartButton.setText(R.string.cancel);
            }
        },R.string.select_all);
        setToolbarEndButton((v) -> onBackPressed(), R.string.close);

        refreshLayout = findViewById(R.id.srl_list);
        bottomLayout = findViewById(R.id.layout_bottom);
        LoadMoreRecyclerView recyclerView =  findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, true));
        storyAdapter = new ListAdapter();
        recyclerView.setAdapter(storyAdapter);
        recyclerView.finishLoadMore(false);

        RecyclerView bottomRecyclerView =  findViewById(R.id.rv_bottom);
        bottomRecyclerView.setHasFixedSize(true);
        // The grid has OPTION_COUNT columns, so both bottom options sit side by side in one row.
        bottomRecyclerView.setLayoutManager(new GridLayoutManager(this, MultiSelectBottomAdapter.OPTION_COUNT));
        bottomAdapter = new MultiSelectBottomAdapter();
        bottomRecyclerView.setAdapter(bottomAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_story_multi_select);

        // initView must run before loadStories and refreshStyle, because both use refreshLayout
        // and the adapters it creates.
        initView();
        loadStories();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.ofRefreshLayout(refreshLayout).applyColors();
        // Rebinds every row and option so the new skin colours and images are applied.
        storyAdapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();
    }

    protected class ListAdapter extends RecyclerView.Adapter<ListAdapter.StoryViewHolder> {

        /**
         * selections.get(i) is the flag for stories.get(i); setStories replaces both lists
         * together so their sizes always match.
         */
        private ArrayList<RecordStory> stories;
        private ArrayList<Boolean> selections;

        @NonNull
        @Override
        public StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same view type, so showSource must be set before the first row is
            // created.
            if (showSource) {
                return new StoryWithSourceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_record_story_multi_select_with_source, parent, false));
            }
            return new StoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_record_story_multi_select, parent, false));
        }

        public void setStories(ArrayList<RecordStory> stories) {
            this.stories = stories;
            // The list must be non-null. Every story starts unselected, so loading a new list
            // drops any earlier selection.
            this.selections = new ArrayList<>(this.stories.size());
            for (int i = 0; i < this.stories.size(); i++) {
                this.selections.add(false);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull StoryViewHolder holder, int position) {
            holder.getDialog2();
            RecordStory story = this.stories.get(position);
            holder.nameView.setText(story.getName());
            holder.roleView.setText(getString(R.string.voice_name_prefix) + story.getVoiceName());
            // Only the with-source holder has a source view to fill.
            if (holder instanceof StoryWithSourceViewHolder) {
                StoryWithSourceViewHolder vh = (StoryWithSourceViewHolder) holder;
                vh.sourceView.setText(getString(R.string.voice_source_prefix) + story.getSource());
            }
            // Both the icon and the name use their selected state to switch to the skin's checked
            // image and colour.
            holder.iconView.setSelected(this.selections.get(position));
            holder.nameView.setSelected(this.selections.get(position));

            holder.itemView.setOnClickListener((v) -> {
                // The position is read at tap time instead of being captured at bind time, so a
                // moved row flips the right flag. A value of -1 (NO_POSITION) means the holder is
                // no longer bound, and the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == -1) return;

                boolean isSelect = !this.selections.get(pos);
                this.selections.set(pos, isSelect);
                holder.iconView.setSelected(isSelect);
                holder.nameView.setSelected(isSelect);

                // After each tap the toolbar text is recomputed, keeping it consistent with the
                // check in the start button listener.
                boolean isAllSelect = isAllSelected();
                if (isAllSelect) {
                    toolbarStartButton.setText(R.string.cancel);
                } else {
                    toolbarStartButton.setText(R.string.select_all);
                }
            });
        }

        private boolean isAllSelected() {
            // An empty list counts as not all selected, so with no stories the button keeps
            // showing "select all".
            if (this.selections.isEmpty()) {
                return false;
            }
            for (int i = 0; i < this.selections.size(); i++) {
                if (!this.selections.get(i)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int getItemCount() {
            return this.stories == null ? 0 : this.stories.size();
        }

        private void selectAll(boolean allSelect) {
            // Rebinds every row afterwards so each icon and name shows the new flag; on an empty
            // list nothing changes.
            for (int i = 0; i < this.selections.size(); i++) {
                this.selections.set(i, allSelect);
            }
            notifyDataSetChanged();
        }

        /**
         * Returns a new list in story order that is never null; it is empty when no flag is set.
         */
        private ArrayList<RecordStory> getSelectedStories() {
            ArrayList<RecordStory> stories = new ArrayList<>();
            for (int i = 0; i < this.selections.size(); i++) {
                if (this.selections.get(i)) {
                    stories.add(this.stories.get(i));
                }
            }
            return stories;
        }

        protected class StoryViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView iconView;
            private TextView nameView;
            private TextView roleView;

            public StoryViewHolder(View view) {
                super(view);
                iconView = view.findViewById(R.id.iv_item_icon);
                nameView = view.findViewById(R.id.tv_item_name);
                roleView = view.findViewById(R.id.tv_item_role);
                SkinUtils.of(view);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setSelectorImage(context, iconView, "ic_check_policy", "ic_check_policy_select");
                SkinUtils.setSelectorTextColor(nameView, "text_color_3", "text_color_2");
                SkinUtils.setTextColor(roleView, "text_color_5");
            }
        }

        /**
         * Adds a source line to the plain row; its applySkin colours that line after the parent
         * has styled the shared views.
         */
        protected class StoryWithSourceViewHolder extends StoryViewHolder {

            private TextView sourceView;

            public StoryWithSourceViewHolder(View view) {
                super(view);
                sourceView = view.findViewById(R.id.tv_item_source);
                SkinUtils.of(view);
            }

            @Override
            protected void applySkin(Context context) {
                super.applySkin(context);
                SkinUtils.setTextColor(sourceView, "text_color_5");
            }
        }
    }

    private class MultiSelectBottomAdapter extends RecyclerView.Adapter<MultiSelectBottomAdapter.BottomOptionViewHolder> {

        /**
         * Fixed at two options, device play and app play, and used both as the item count and as
         * the grid's column count.
         */
        private static final int OPTION_COUNT = 2;

        private class BottomOptionViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView iconView;
            private TextView titleView;

            private BottomOptionViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_multi_select_bottom_option);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                titleView = itemView.findViewById(R.id.tv_item_title);
                SkinUtils.of(itemView);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(titleView, "text_color_3");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BottomOptionViewHolder holder, int position) {
            holder.getDialog2();
            // Only positions 0 and 1 occur, because getItemCount returns OPTION_COUNT.
            switch (position) {
                case 0:
                    SkinUtils.setImage(holder.itemView.getContext(), holder.iconView, "ic_edit_bar_device_play");
                    holder.titleView.setText(R.string.device_play);
                    holder.itemView.setOnClickListener((v) -> {
                        ArrayList<RecordStory> selectedStories = storyAdapter.getSelectedStories();
                        // With nothing selected, a toast asks the user to pick something and
                        // nothing is played.
                        if (selectedStories == null || selectedStories.isEmpty()) {
                            ToastUtil.show(RecordStoryMultiSelectActivity.this, getString(R.string.plz_select_play_music));
                        } else {
                            ArrayList<MusicItem> items = new ArrayList<>();
                            for (RecordStory story : selectedStories) {
                                // Each story becomes a MusicItem from its name, id and audio URL,
                                // with the constant 7 passed as-is.
                                items.add(new MusicItem(story.getName(), story.getId(), 7, story.getAudioUrl()));
                            }
                            // Playback on the device starts at index 0 of the selected list.
                            ContentNavigator.playOnDevice(RecordStoryMultiSelectActivity.this, items, 0);
                        }
                    });
                    break;
                case 1:
                    SkinUtils.setImage(holder.itemView.getContext(), holder.iconView, "ic_edit_bar_app_play");
                    holder.titleView.setText(R.string.app_play);
                    holder.itemView.setOnClickListener((v) -> {
                        ArrayList<RecordStory> selectedStories = storyAdapter.getSelectedStories();
                        if (selectedStories == null || selectedStories.isEmpty()) {
                            ToastUtil.show(RecordStoryMultiSelectActivity.this, getString(R.string.plz_select_play_music));
                        } else {
                            ArrayList<MusicItem> items = new ArrayList<>();
                            for (RecordStory story : selectedStories) {
                                items.add(new MusicItem(story.getName(), story.getId(), 7, story.getAudioUrl()));
                            }
                            // In-app playback also starts at index 0, with the two flags false and
                            // true passed to playInApp.
                            ContentNavigator.playInApp(RecordStoryMultiSelectActivity.this, items, 0, false, true);
                        }
                    });
                    break;
            }
        }

        @NonNull
        @Override
        public BottomOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BottomOptionViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return OPTION_COUNT;
        }
    }
}
