/*
 * Shows a fixed list of single content items handed over in the launching intent, with no further
 * loading. onCreate reads that list and a story flag, then builds the RecyclerView. The flag
 * decides in onCreateViewHolder which holder type every row uses, and onBindViewHolder picks the
 * click behaviour from that holder type. A row click either opens a content menu for the item's
 * position or starts a story preview with the item's content id. Selections from the bottom list
 * dialog come back through onItemSelected and are resolved against the same list.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.voice.ModelStoryPreviewActivity;
import com.telbetia.sr.mobile.ui.voice.RecordStoryContentViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.util.ArrayList;

public class ContentSearchSinglesObsaLinActivity extends BaseActivity implements BottomListDialog.ItemClickListener {

    /**
     * Replaced in onCreate by the intent's list; the adapter and both click handlers read this
     * field directly, so they always see the current list.
     */
    private ArrayList<ContentItem2> singles = new ArrayList<>();

    /**
     * Set once from the intent before the adapter exists, so every row on this screen gets the
     * same holder type.
     */
    private boolean fromStory ;

    private RecyclerViewListDecoration decoration;
    private SingleAdapter adapter;

    private void initViews() {
        setToolbarTitleRes(R.string.single);
        RecyclerView singlesView  = findViewById(R.id.rv_singles);
        singlesView.setHasFixedSize(true);
        singlesView.setLayoutManager(new LinearLayoutManager(this));
        decoration = new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, R.dimen.play_simple_controller_view_margin_bottom);
        singlesView.addItemDecoration(decoration);
        singlesView.setAdapter(adapter = new SingleAdapter());
    }

    @Override
    public void onItemSelected(int index, Parcelable selectedItem) {
        // Index 12 additionally sends a click report before the shared handling; every other index
        // goes straight to the handler.
        if (index == 12) {
            CommonUtils.reportDeviceHomeFunctionClick("click_enter_album_from_search");
        }
        // The whole list is passed with the index so the shared handler resolves the selection
        // against the same items the rows show.
        ContentActions.handleListActionFromParcel(this, singles, index, selectedItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_search_singles_obsalin);
        fromStory = getIntent().getBooleanExtra("INTENT_KEY_SEARCH_FORM_STORY", false);
        singles = getIntent().getParcelableArrayListExtra("INTENT_KEY_SINGLE_LIST");
        if (singles == null || singles.isEmpty()) {
            finish();
        }
        initViews();
        // Must come after initViews because onSkinChanged dereferences both the adapter and the
        // decoration.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Rows re-apply their skin on bind, so rebinding every row is enough to restyle them.
        adapter.notifyDataSetChanged();
        decoration.updateStyle();
    }


    private class SingleAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int i) {
            // The skin is refreshed on every bind, so recycled rows pick up a skin change made
            // while they were off screen.
            holder.updateSkin();
            ContentItem2 single = singles.get(i);
            if (holder instanceof ObsaLinSingleViewHolder) {
                ((ObsaLinSingleViewHolder) holder).bind(single, true, null, this, true);
                holder.itemView.setOnClickListener(v -> {
                    onSingleClick(single, v);
                });
            } else if (holder instanceof RecordStoryContentViewHolder){
                ((RecordStoryContentViewHolder) holder).bind(single);
                holder.itemView.setOnClickListener(v -> {
                    onStoryClick(single, v);
                });
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The choice ignores the view type argument; one holder type serves the whole screen.
            return fromStory ? new RecordStoryContentViewHolder(viewGroup) : new ObsaLinSingleViewHolder(viewGroup);
        }

        @Override
        public int getItemCount() {
            // Guards against a null list so the adapter reports zero rows instead of failing.
            return singles == null ? 0 : singles.size();
        }

        private void onSingleClick(ContentItem2 single, View v) {
            // The position is looked up in the list at click time rather than taken from the bind
            // position.
            ContentActions.showPlaylistContentMenu(v.getContext(), single, singles.indexOf(single), false, true);
        }

        private void onStoryClick(ContentItem2 single, View v) {
            // The preview screen receives only the content id, not the item itself.
            Intent intent = new Intent(v.getContext(), ModelStoryPreviewActivity.class);
            intent.putExtra("INTENT_KEY_SINGLE_ID", single.getContentId());
            startActivity(intent);
        }
    }


}
