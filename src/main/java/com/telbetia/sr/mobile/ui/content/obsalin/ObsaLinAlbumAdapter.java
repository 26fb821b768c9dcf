/*
 * Lists an album's content items, using one row layout for the whole list that is chosen by album
 * type: type 3 uses the dictation row and every other type uses the single-item row. Whether
 * pictures are shown is decided from the first item's picture URL and applies to every row. Each
 * row gets its 1-based position as its index text. Tapping a row of either kind passes its item to
 * the ItemSelectListener, if one was given.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.viewholders.DictationViewHolder;
import com.telbetia.sr.mobile.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;

import java.util.ArrayList;

/**
 * 用于显示专辑中的内容列表
 */
public class ObsaLinAlbumAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

    private static final int VIEW_TYPE_SINGLE = 0;
    private static final int VIEW_TYPE_DICTATION = 1;

    private ArrayList<ContentItem2> items;
    private final ItemSelectListener itemListener;
    private AlbumInfo album;
    private boolean showImages;
    private boolean showDetails;

    ObsaLinAlbumAdapter(AlbumInfo album, ArrayList<ContentItem2> items, ItemSelectListener listener) {
        // Details are shown unless the album marks them as hidden, so album must not be null here.
        this(album, items, listener, !album.isDetailsHidden());
    }

    ObsaLinAlbumAdapter(AlbumInfo album, ArrayList<ContentItem2> items, ItemSelectListener listener, boolean showDetails) {
        this.album = album;
        this.items = items;
        this.itemListener = listener;
        this.showDetails = showDetails;

        // The image flag is computed here from the items given. A later change to the first item
        // only takes effect after updateImageFlag is called again.
        updateImageFlag();
    }

    private void onSingleItemClick(ContentItem2 item, View view) {
        if (itemListener != null) {
            itemListener.onItemSelected(item);
        }
    }

    private void onDictationItemClick(ContentItem2 item, View view) {
        if (itemListener != null) {
            itemListener.onItemSelected(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        holder.updateSkin();
        if (holder instanceof ObsaLinSingleViewHolder) {
            ObsaLinSingleViewHolder singleHolder = (ObsaLinSingleViewHolder) holder;
            ContentItem2 item = items.get(position);
            // Position 0 is shown as "1". The adapter itself is passed along with the details
            // flag.
            singleHolder.bind(item, showImages, String.valueOf(position + 1), this, showDetails);
            singleHolder.itemView.setOnClickListener(view -> onSingleItemClick(item, view));
        } else if (holder instanceof DictationViewHolder) {
            DictationViewHolder dictationHolder = (DictationViewHolder) holder;
            dictationHolder.showIcon(showImages);
            ContentItem2 item = items.get(position);
            dictationHolder.indexView.setText(String.valueOf(position + 1));
            // When images are off, no picture load is started for the row.
            if (showImages) {
                Glide.with(dictationHolder.itemView.getContext())
                        .asBitmap()
                        .load(item.getPicUrl())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .into(dictationHolder.iconView);
            }
            dictationHolder.titleView.setText(item.getContentName());
            // TextUtils.isEmpty treats null as empty, so a missing introduction hides the
            // description line.
            if (TextUtils.isEmpty(item.getIntroduction())) {
                dictationHolder.descriptionView.setVisibility(View.GONE);
            } else {
                dictationHolder.descriptionView.setVisibility(View.VISIBLE);
                dictationHolder.descriptionView.setText(item.getIntroduction());
            }
            dictationHolder.playCountView.setText(ContentActions.formatCount(item.getPlayCount()));
            dictationHolder.itemView.setOnClickListener(view -> onDictationItemClick(item, view));
            dictationHolder.setSubtitleShown(item.isHasRich());
        }
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_SINGLE:
                return new ObsaLinSingleViewHolder(parent);
            case VIEW_TYPE_DICTATION:
                return new DictationViewHolder(parent);
            default:
                // getItemViewType only returns the two types above, so any other value is an
                // error.
                throw new AssertionError();
        }
    }

    /**
     * 测试第一首内容是否有图片
     */
    void updateImageFlag() {
        // Stays false for a null or empty list. If the first item has an empty URL, no row shows a
        // picture, even when later items have one.
        showImages = false;
        if (items != null && !items.isEmpty()) {
            showImages = !TextUtils.isEmpty(items.get(0).getPicUrl());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The type depends only on the album, never on the position, so all rows share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        // 专辑类型 3 使用听写样式
        if (album.getAlbumType() == 3) {
            return VIEW_TYPE_DICTATION;
        }
        return VIEW_TYPE_SINGLE;
    }

    /**
     * Takes effect on the next bind; this method does not notify the adapter itself.
     */
    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }
}
