/*
 * Multi-select screen over a list of voice works. The list is read from file asynchronously into
 * ListAdapter, which keeps a Boolean selection list aligned by index with the works. The toolbar's
 * start text doubles as the select-all state and is kept in sync on every toggle. The two-option
 * bottom grid turns the selected works into a media list and plays it either on the device or in
 * the app. An intent flag chooses rows that also show the creator's name.
 */
package com.telbetia.sr.mobile.ui.voice;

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

import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class RecordStoryMultiSelectActivity extends BaseActivity {


    private SwipeRefreshLayout swipeRefresh;
    private ViewGroup bottomContainer;
    private ListAdapter listAdapter;
    private BottomOptionAdapter bottomAdapter;

    /**
     * Read in loadStories before any rows exist; onCreateViewHolder uses it to pick the row
     * layout.
     */
    private boolean showSource = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_story_multi_select);

        initViews();
        loadStories();
        // Skin styling runs last because it touches the adapters that initViews creates.
        onSkinChanged();
    }

    private void loadStories() {
        swipeRefresh.setRefreshing(true);

        // The flag is set here, before the data arrives, so every row is created with the matching
        // layout.
        showSource = getIntent().getBooleanExtra("INTENT_KEY_IS_SHOW_RECORD_STORY_SOURCE", false);
        // The anonymous TypeToken subclass keeps the generic type ArrayList<VoiceWork> for Gson at
        // runtime.
        loadFromFileAsync(new TypeToken<ArrayList<VoiceWork>>() {
        }.getType(), this::onStoriesLoaded);
    }

    private void initViews() {
        setToolbarTitleRes(R.string.multi_select_edit);
        setToolbarStartText(this::onSelectAllClick, R.string.select_all);
        setToolbarEndAction(this::onCloseClick, R.string.close);

        swipeRefresh = findViewById(R.id.srl_list);

        bottomContainer = findViewById(R.id.layout_bottom);

        LoadMoreRecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, true));
        listAdapter = new ListAdapter();
        rvList.setAdapter(listAdapter);
        rvList.finishLoadMore(false);

        RecyclerView rvBottom = findViewById(R.id.rv_bottom);
        rvBottom.setHasFixedSize(true);
        // One grid column per option puts both options side by side in a single row.
        rvBottom.setLayoutManager(new GridLayoutManager(this, BottomOptionAdapter.OPTION_COUNT));
        bottomAdapter = new BottomOptionAdapter();
        rvBottom.setAdapter(bottomAdapter);
    }

    private void onStoriesLoaded(ArrayList<VoiceWork> data) {
        swipeRefresh.setRefreshing(false);
        // Swipe refresh is only used to show the initial load; after that pulling is turned off.
        swipeRefresh.setEnabled(false);
        bottomContainer.setVisibility(View.VISIBLE);
        if (listAdapter != null) {
            listAdapter.setStories(data);
            listAdapter.notifyDataSetChanged();
        }
    }

    private void onSelectAllClick(View v) {
        // The toolbar text itself holds the state: if it reads cancel, every item is selected, so
        // a tap clears all; otherwise a tap selects all.
        if (startTextView.getText().toString().equals(getString(R.string.cancel))) {
            listAdapter.selectAll(false);
            startTextView.setText(R.string.select_all);
        } else {
            listAdapter.selectAll(true);
            startTextView.setText(R.string.cancel);
        }
    }

    private void onCloseClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(swipeRefresh).applyColorScheme();

        listAdapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();
    }

    protected class ListAdapter extends RecyclerView.Adapter<ListAdapter.StoryViewHolder> {

        private ArrayList<VoiceWork> stories;
        private ArrayList<Boolean> selections;

        /**
         * Walks the selections by index and returns the matching works in list order; e.g. [false,
         * true, true] returns works 1 and 2.
         */
        private ArrayList<VoiceWork> getSelectedStories() {
            ArrayList<VoiceWork> selectedStories = new ArrayList<>();
            for (int i = 0; i < selections.size(); i++) {
                if (selections.get(i)) {
                    selectedStories.add(stories.get(i));
                }
            }
            return selectedStories;
        }

        private boolean isAllSelected() {
            // An empty list counts as not all selected, so the toolbar keeps showing select all.
            if (selections.isEmpty()) {
                return false;
            }
            for (int i = 0; i < selections.size(); i++) {
                if (!selections.get(i)) {
                    return false;
                }
            }
            return true;
        }


        private void toggleSelection(ListAdapter.StoryViewHolder holder, View v) {
            // The position is read at click time rather than captured at bind time, because rows
            // may move; NO_POSITION means the holder is being removed or rebound.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            boolean selection = !selections.get(position);
            selections.set(position, selection);
            // Only this row is updated, instead of rebinding the whole list.
            holder.iconView.setSelected(selection);
            holder.nameView.setSelected(selection);

            // Keeps the toolbar in step: with three items, selecting the third after the first two
            // makes all selected and the text becomes cancel.
            if (isAllSelected()) {
                startTextView.setText(R.string.cancel);
            } else {
                startTextView.setText(R.string.select_all);
            }
        }

        private void selectAll(boolean selection) {
            // The selections are null until setStories has run, so tapping select all before the
            // data loads does nothing.
            if (selections == null) {
                return;
            }
            for (int i = 0; i < selections.size(); i++) {
                selections.set(i, selection);
            }
            // A full rebind refreshes the check state of every visible row.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull StoryViewHolder holder, int position) {
            // Restyles on every bind so that recycled rows follow the current skin.
            holder.updateSkin();

            VoiceWork story = stories.get(position);
            holder.nameView.setText(story.getName());
            holder.roleView.setText(getString(R.string.voice_name_prefix) + story.getRole());
            // The source line exists only in rows created while showSource was true.
            if (holder instanceof StoryWithSourceViewHolder) {
                StoryWithSourceViewHolder withSourceHolder = (StoryWithSourceViewHolder) holder;
                withSourceHolder.sourceView.setText(getString(R.string.voice_source_prefix) + story.getCreateUserName());
            }
            holder.iconView.setSelected(selections.get(position));
            holder.nameView.setSelected(selections.get(position));
            // The listener is set again on every bind and reads the holder's position only when
            // clicked.
            holder.itemView.setOnClickListener(v -> toggleSelection(holder, v));
        }

        @Override
        public int getItemCount() {
            return (stories == null) ? 0 : stories.size();
        }

        @NonNull
        @Override
        public StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getItemViewType is not overridden, so every row uses the single layout that
            // showSource picks.
            if (showSource) {
                return new StoryWithSourceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_record_story_multi_select_with_source, parent, false));
            }
            return new StoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_record_story_multi_select, parent, false));
        }


        /**
         * Replaces the list and starts every item unselected, one false per story, which keeps
         * both lists the same size.
         */
        public void setStories(ArrayList<VoiceWork> stories) {
            this.stories = stories;
            selections = new ArrayList<>(this.stories.size());
            for (int i = 0; i < this.stories.size(); i++) {
                selections.add(false);
            }
        }

        protected class StoryViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView iconView;
            private TextView nameView;
            private TextView roleView;

            public StoryViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                nameView = itemView.findViewById(R.id.tv_item_name);
                roleView = itemView.findViewById(R.id.tv_item_role);

                ViewStyles.applyBackgroundTint(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // The check icon switches images through its selected state, which toggleSelection
                // and onBindViewHolder set.
                ViewStyles.setSelectedBackground(context, iconView, "ic_check_policy", "ic_check_policy_select");
                ViewStyles.setTextStateColorsByName(nameView, "text_color_3", "text_color_2");
                ViewStyles.setTextColorStyle(roleView, "text_color_5");
            }
        }

        protected class StoryWithSourceViewHolder extends StoryViewHolder {

            private TextView sourceView;

            public StoryWithSourceViewHolder(View itemView) {
                super(itemView);
                sourceView = itemView.findViewById(R.id.tv_item_source);

                ViewStyles.applyBackgroundTint(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                ViewStyles.setTextColorStyle(sourceView, "text_color_5");
            }
        }
    }

    private class BottomOptionAdapter extends RecyclerView.Adapter<BottomOptionAdapter.BottomOptionViewHolder> {

        /**
         * Two fixed options: position 0 plays on the device and position 1 plays in the app.
         */
        private static final int OPTION_COUNT = 2;

        private class BottomOptionViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView iconView;
            private TextView titleView;

            private BottomOptionViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_multi_select_bottom_option);

                iconView = itemView.findViewById(R.id.iv_item_icon);
                titleView = itemView.findViewById(R.id.tv_item_title);

                ViewStyles.applyBackgroundTint(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BottomOptionViewHolder holder, int position) {
            holder.updateSkin();

            switch (position) {
                case 0:
                    ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.iconView, "ic_edit_bar_device_play");
                    holder.titleView.setText(R.string.device_play);
                    holder.itemView.setOnClickListener(this::onDeviceOptionClick);
                    break;
                case 1:
                    ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.iconView, "ic_edit_bar_app_play");
                    holder.titleView.setText(R.string.app_play);
                    holder.itemView.setOnClickListener(this::onAppOptionClick);
                    break;
            }
        }

        /**
         * With nothing selected it shows a message; otherwise it builds a media item from each
         * selected work's name, full audio URL, the value 7 and its work id, and plays the list on
         * the device starting at the first selected work.
         */
        private void onDeviceOptionClick(View view) {
            ArrayList<VoiceWork> stories = listAdapter.getSelectedStories();
            if (stories == null || stories.isEmpty()) {
                DialogUtil.showMessage(RecordStoryMultiSelectActivity.this, getString(R.string.plz_select_play_music));
            } else {
                ArrayList<MediaItem2> mediaList = new ArrayList<>();
                for (VoiceWork story : stories) {
                    mediaList.add(new MediaItem2(story.getName(), story.getCompleteAudioUrl(), 7, story.getWorkId()));
                }
                ContentActions.playListOnDeviceAtIndex(RecordStoryMultiSelectActivity.this, mediaList, 0);
            }
        }

        /**
         * Builds the same media list as the device option but plays it in the app, starting at
         * index 0.
         */
        private void onAppOptionClick(View view) {
            ArrayList<VoiceWork> stories = listAdapter.getSelectedStories();
            if (stories == null || stories.isEmpty()) {
                DialogUtil.showMessage(RecordStoryMultiSelectActivity.this, getString(R.string.plz_select_play_music));
            } else {
                ArrayList<MediaItem2> mediaList = new ArrayList<>();
                for (VoiceWork story : stories) {
                    mediaList.add(new MediaItem2(story.getName(), story.getCompleteAudioUrl(), 7, story.getWorkId()));
                }
                ContentActions.playListLocally(RecordStoryMultiSelectActivity.this, mediaList, 0, false, true);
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
