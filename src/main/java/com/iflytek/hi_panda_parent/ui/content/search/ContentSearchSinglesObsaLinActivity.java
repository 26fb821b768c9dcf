/*
 * Lists the single audio results passed in the launching intent, and does no further loading. A
 * boolean extra chooses the row style for the whole screen. Record-story rows open
 * ModelStoryPreviewActivity by single id, and ObsaLinSingleViewHolder rows open the item through
 * ContentNavigator.openSingle. Bottom list dialog selections are passed, together with the full
 * list, to ContentNavigator.handleSingleSelected.
 */
package com.iflytek.hi_panda_parent.ui.content.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.voice.ModelStoryPreviewActivity;
import com.iflytek.hi_panda_parent.ui.voice.RecordStoryContentViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;

import java.util.ArrayList;

public class ContentSearchSinglesObsaLinActivity extends BaseActivity implements
        BottomListDialog.OnItemSelectedListener {

    private ArrayList<AudioItem> singles = new ArrayList<>();
    private SinglesAdapter adapter;
    private RecyclerViewListDecoration decoration;
    /**
     * Set once in onCreate, so every holder the adapter creates is of the same kind and
     * onBindViewHolder only takes one of its two branches.
     */
    private boolean isFormStory;

    private void initView() {
        this.setToolbarTitleRes(R.string.single);
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.rv_singles);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        decoration = new RecyclerViewListDecoration(this, 1,
                R.dimen.play_simple_controller_view_margin_bottom);
        recyclerView.addItemDecoration(decoration);
        adapter = new SinglesAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_search_singles_obsalin);
        isFormStory = getIntent().getBooleanExtra("INTENT_KEY_SEARCH_FORM_STORY", false);
        singles = getIntent().getParcelableArrayListExtra("INTENT_KEY_SINGLE_LIST");
        // finish does not end onCreate, so setup continues with a null or empty list; getItemCount
        // covers the null case.
        if (singles == null || singles.isEmpty()) {
            finish();
        }
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        adapter.notifyDataSetChanged();
        decoration.refreshDivider();
    }

    @Override
    public void onItemSelected(int position, Parcelable data) {
        // A selection at position 12 is also logged as an analytics event before the shared
        // handling.
        if (position == 12) {
            ScreenUtils.logEvent("click_enter_album_from_search");
        }
        // The whole singles list goes along with the position, so the navigator can resolve the
        // selected item from it.
        ContentNavigator.handleSingleSelected(this, singles, position, data);
    }


    private class SinglesAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return isFormStory ?
                    new RecordStoryContentViewHolder(parent) : new ObsaLinSingleViewHolder(parent);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.refreshSkin();
            // The item is captured on each bind, so after recycling the click listeners set here
            // refer to the row's current item.
            AudioItem single = singles.get(position);
            if (holder instanceof ObsaLinSingleViewHolder) {
                ObsaLinSingleViewHolder viewHolder = (ObsaLinSingleViewHolder) holder;
                viewHolder.bind(single, true, null, this, true);
                // The index is looked up with indexOf, so it is the position of the first entry
                // equal to this item.
                holder.itemView.setOnClickListener(view -> ContentNavigator.openSingle(view.getContext(), single,
                        singles.indexOf(single), false, true));
            } else if (holder instanceof RecordStoryContentViewHolder) {
                RecordStoryContentViewHolder viewHolder =
                        (RecordStoryContentViewHolder) holder;
                viewHolder.bind(single);
                // The preview is opened by single id alone; the list is not passed on.
                holder.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(view.getContext(), ModelStoryPreviewActivity.class);
                    intent.putExtra("INTENT_KEY_SINGLE_ID", single.getId());
                    startActivity(intent);
                });
            }
        }

        @Override
        public int getItemCount() {
            // Guarded against null because singles may be null while a finish called from onCreate
            // is pending.
            return singles == null ? 0 : singles.size();
        }
    }
}
