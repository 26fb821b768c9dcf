/*
 * Lists the audio items of one album in a RecyclerView and forwards row taps to an
 * ItemClickListener. Every row is drawn with one of two holders, chosen from the album's type.
 * Binding reads two flags: showImage, which only changes when updateImageFlag runs, and showIndex,
 * which comes from the album or the caller.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.model.content.Album;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.viewholders.DictationViewHolder;
import com.iflytek.hi_panda_parent.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;

import java.util.ArrayList;

public class ObsaLinAlbumAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
    private static final int VIEW_TYPE_SINGLE = 0;
    private static final int VIEW_TYPE_DICTATION = 1;

    private ItemClickListener clickListener;
    /**
     * Decided by the first item alone, and then applied to every row. It is true when that first
     * item has a non-empty image URL.
     */
    private boolean showImage;
    private boolean showIndex;
    private ArrayList<AudioItem> items;
    private Album album;

    ObsaLinAlbumAdapter(Album album, ArrayList<AudioItem> items, ItemClickListener clickListener) {
        // Shows the index unless the album reports its index as hidden.
        this(album, items, clickListener, !album.isIndexHidden());
    }

    ObsaLinAlbumAdapter(Album album, ArrayList<AudioItem> items, ItemClickListener clickListener, boolean showIndex) {
        this.album = album;
        this.items = items;
        this.clickListener = clickListener;
        this.showIndex = showIndex;
        updateImageFlag();
    }

    /**
     * The flag is reset first, so a null or empty list leaves it false. A first item with a null
     * or empty image URL also gives false.
     */
    void updateImageFlag() {
        showImage = false;
        if (items != null && !items.isEmpty()) {
            AudioItem i = items.get(0);
            showImage = !TextUtils.isEmpty(i.getImageUrl());
        }
    }

    /**
     * Only stores the flag. Rows already on screen keep the old setting until they are bound
     * again.
     */
    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Every row gets the same type. Album type 3 gives 1 (VIEW_TYPE_DICTATION) and any other type
     * gives 0 (VIEW_TYPE_SINGLE), so one list never mixes the two holders. The album must be
     * non-null here.
     */
    @Override
    public int getItemViewType(int position) {
    	if (album.getType() == 3){
    		return 1;
    	} else {
    		return 0;
    	}
    }

    @Override
    @NonNull
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_SINGLE:
                return new ObsaLinSingleViewHolder(parent);
            case VIEW_TYPE_DICTATION:
                return new DictationViewHolder(parent);
            default:
                // Cannot be reached through getItemViewType, which only returns 0 or 1.
                throw new AssertionError();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        // The skin is reapplied on each bind, so a recycled holder picks up the current skin.
        holder.refreshSkin();
        if (holder instanceof ObsaLinSingleViewHolder) {
            ObsaLinSingleViewHolder h = (ObsaLinSingleViewHolder) holder;
            {
                AudioItem item = items.get(position);
                // The index text is 1-based: position 0 shows "1". The adapter itself is passed to
                // the holder along with both flags.
                h.bind(item, showImage, String.valueOf(position + 1), ObsaLinAlbumAdapter.this, showIndex);
                h.itemView.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onItemClick(item);
                    }
                });
            }
        } else if (holder instanceof DictationViewHolder) {
            DictationViewHolder h = (DictationViewHolder) holder;
            {
	            // The icon's visibility follows the shared flag. The image is only requested from
	            // Glide when the flag is true, with the skinned placeholder shown while it loads.
	            h.setIconShown(showImage);
	            AudioItem item = items.get(position);
	            // 序号
	            h.indexView.setText(String.valueOf(position + 1));
	
	            // 缩略图
	            if (showImage) {
		            Glide.with(h.itemView.getContext()).asBitmap()
				            .load(item.getImageUrl()).placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_content_placeholder"))
				            .into(h.iconView);
	            }
	
	            // 标题
	            h.titleView.setText(item.getName());
	
	            // 描述
	            if (TextUtils.isEmpty(item.getDescription())) {
		            // Visibility is set in both branches because a recycled holder may still carry
		            // the previous item's state.
		            h.descriptionView.setVisibility(View.GONE);
	            } else {
		            h.descriptionView.setVisibility(View.VISIBLE);
		            h.descriptionView.setText(item.getDescription());
	            }
	
	            // 听读次数
	            h.playCountView.setText(ContentNavigator.formatPlayCount(item.getPlayCount()));
	
	            // Works the same as for single rows: with no listener, a tap does nothing.
	            h.itemView.setOnClickListener(v -> {
		            if (clickListener != null) {
			            clickListener.onItemClick(item);
		            }
	            });
                // The subtitle marker follows the item's own hasSubtitle value.
                h.setSubtitleVisible(item.hasSubtitle());
            }

        }
    }
}
