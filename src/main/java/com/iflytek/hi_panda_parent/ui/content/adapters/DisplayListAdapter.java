/*
 * Shows a list of content entries (columns, albums or single audios) with cover, name, description
 * and tag. A click on an entry opens the matching screen or starts playback. setData supplies the
 * entries, a source name, the story mode flag and the number of rows to show. The row count comes
 * from that number rather than the list size, so a caller can show only the first few entries.
 * Each row uses a DisplayBaseViewHolder built from the layout and label style given at
 * construction. Audio playback goes through the FragmentManager when one is set, and otherwise
 * through the clicked view's context.
 */
package com.iflytek.hi_panda_parent.ui.content.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.data.content.AudioItem;
import com.iflytek.hi_panda_parent.data.content.Album;
import com.iflytek.hi_panda_parent.data.content.ColumnInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinAlbumActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinAlbumAndSingleListActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinColumnListActivity;
import com.iflytek.hi_panda_parent.ui.voice.ModelStoryAlbumActivity;
import com.iflytek.hi_panda_parent.ui.voice.ModelStoryPreviewActivity;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 通用 RecyclerView列表适配器
 */
public class DisplayListAdapter extends RecyclerView.Adapter<DisplayBaseViewHolder> {
    /**
     * Row width in pixels. The default of -1 equals ViewGroup.LayoutParams.MATCH_PARENT.
     */
    private int itemWidth;
    @LayoutRes
    private int layoutRes;
    /**
     * Number of rows to show. It stays 0 until setData runs, so items is never read while it is
     * null. It must not exceed items.size(), or binding throws IndexOutOfBoundsException.
     */
    private int itemCount;
    private ArrayList<ColumnItem> items;
    private boolean modelStoryMode;
    /**
     * Drawable that Glide shows while the cover loads; it is set through setPlaceholder.
     */
    private int placeholderRes;
    /**
     * Handed to playback as the source name. The child list adapter passes the child column's id
     * here.
     */
    private String sourceName;

    /**
     * DisplayBaseViewHolder style, which is STYLE_DEFAULT unless the three-argument constructor is
     * given another.
     */
    private int labelStyle;

    public DisplayListAdapter(@LayoutRes int layoutRes) {
        this(layoutRes, -1);
    }

    public DisplayListAdapter(@LayoutRes int layoutRes, int itemWidth) {
        this(layoutRes, itemWidth, DisplayBaseViewHolder.STYLE_DEFAULT);
    }

    public DisplayListAdapter(@LayoutRes int layoutRes, int itemWidth, int labelStyle) {
        this.layoutRes = layoutRes;
        this.itemWidth = itemWidth;
        this.labelStyle = labelStyle;
    }

    @Override
    @NonNull
    public DisplayBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
        DisplayBaseViewHolder holder = new DisplayBaseViewHolder(view,labelStyle);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Replaces the inflated layout's width with itemWidth.
        layoutParams.width = this.itemWidth;
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    private FragmentManager fragmentManager;

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onBindViewHolder(@NonNull DisplayBaseViewHolder holder, int position) {
        holder.getDialog2();
        ColumnItem item = this.items.get(position);
        // Loads the cover as a center-cropped bitmap, with the placeholder shown until it arrives.
        Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(item.getImageUrl())
                .placeholder(this.placeholderRes)
                .centerCrop()
                .into(holder.icon);
        // The badge needs both a custom-voice item and the voice_train feature. INVISIBLE keeps
        // the badge's space, so the row layout stays the same either way.
        if (item.isCustomVoice() && AppContext.getInstance().getFeatureController().isFeatureSupported("voice_train")) {
            holder.customVoice.setVisibility(View.VISIBLE);
        } else {
            holder.customVoice.setVisibility(View.INVISIBLE);
        }
        // Tag type and text are read from the entry's data object, which is cast according to the
        // entry's kind.
        if (item.isColumn()) {
            ColumnInfo columnInfo = (ColumnInfo) item.getData();
            holder.setTagLabel(columnInfo.getTagType(),columnInfo.getTagText());
        }
        if(item.isAlbum()) {
            Album album = (Album)item.getData();
            holder.setTagLabel(album.getTagType(), album.getTagText());
        } else if(item.isAudio()) {
            AudioItem audioItem = (AudioItem)item.getData();
            holder.setTagLabel(audioItem.getTagType(),audioItem.getTagText());
        }
        holder.name.setText(item.getName());
        // Layouts without a description view leave this field null. An empty description hides the
        // view.
        if (holder.description != null) {
            holder.description.setText(item.getDescription());
            if (TextUtils.isEmpty(item.getDescription())) {
                holder.description.setVisibility(View.GONE);
            } else {
                holder.description.setVisibility(View.VISIBLE);
            }
        }
        // The listener is rebuilt on each bind, so it captures this row's item.
        holder.itemView.setOnClickListener(view -> {
            if (item.isColumn()) {
                ColumnInfo columnInfo = (ColumnInfo) item.getData();
                // A column with children opens the column list when its layout type is 0, passing
                // the show-column and show-mode extras. Any other layout type opens the special
                // column screen. A column without children opens its album and single list.
                if (columnInfo.getChildColumnCount() > 0) {
                    if (columnInfo.getLayoutType() == 0) {
                        Intent intent = new Intent(view.getContext(), ObsaLinColumnListActivity.class);
                        intent.putExtra("column_id", columnInfo.getId());
                        intent.putExtra("column_title", columnInfo.getTitle());
                        intent.putExtra("column_show_column", columnInfo.getShowColumn());
                        intent.putExtra("column_show_mode", columnInfo.getShowMode());
                        view.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(view.getContext(), ObsaLinColumnInfoSpecialActivity.class);
                        intent.putExtra("column_id", columnInfo.getId());
                        intent.putExtra("column_title", columnInfo.getTitle());
                        view.getContext().startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(view.getContext(), ObsaLinAlbumAndSingleListActivity.class);
                    intent.putExtra("column_id", columnInfo.getId());
                    intent.putExtra("column_title", columnInfo.getTitle());
                    view.getContext().startActivity(intent);
                }
            } else if (item.isAlbum()) {
                Album album = (Album) item.getData();
                // Story mode opens the model-story album screen. Otherwise an enter_album event is
                // tracked before the normal album screen opens.
                if (modelStoryMode) {
                    Intent intent = new Intent(view.getContext(), ModelStoryAlbumActivity.class);
                    intent.putExtra("album_id", album.getId());
                    intent.putExtra("album_type", album.getType());
                    view.getContext().startActivity(intent);
                } else {
                    ScreenUtils.trackEvent("enter_album");
                    Intent intent = new Intent(view.getContext(), ObsaLinAlbumActivity.class);
                    intent.putExtra("album_id", album.getId());
                    intent.putExtra("album_type", album.getType());
                    view.getContext().startActivity(intent);
                }
            } else if (item.isAudio()) {
                AudioItem audioItem = (AudioItem) item.getData();
                if (!modelStoryMode) {
                    // 计算当前单曲在列表所有单曲中的序号
                    int autoPlayIndex = 0;
                    // Only audio entries ahead of the clicked one are counted; columns and albums
                    // are skipped. For [column, audio A, album, audio B], clicking B gives index
                    // 1. The match uses ColumnItem's own equals.
                    for (int i = 0; i < items.size(); i++) {
                        ColumnItem columnChildItem = items.get(i);
                        if (columnChildItem.isAudio()) {
                            if (Objects.equals(columnChildItem, item)) {
                                break;
                            } else {
                                autoPlayIndex++;
                            }
                        }
                    }
                    // With a FragmentManager, playback is started through it; otherwise it is
                    // started through the clicked view's context.
                    if(fragmentManager != null) {
                        ContentNavigator.playAudio(fragmentManager,audioItem, autoPlayIndex, this.sourceName,false,false);
                    } else{
                        ContentNavigator.playAudio(view.getContext(), audioItem, autoPlayIndex, this.sourceName,false,false);
                    }
                } else {
                    // In story mode the single is previewed instead of played.
                    Intent intent = new Intent(view.getContext(), ModelStoryPreviewActivity.class);
                    intent.putExtra("INTENT_KEY_SINGLE_ID", audioItem.getId());
                    view.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the count given to setData, not items.size().
        return this.itemCount;
    }

    /**
     * Keeps the given list by reference and refreshes every row. itemCount must not exceed
     * items.size().
     */
    public void setData(String sourceName, ArrayList<ColumnItem> items, boolean modelStoryMode, int itemCount) {
        this.sourceName = sourceName;
        this.items = items;
        this.modelStoryMode = modelStoryMode;
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }

    /**
     * Only stored here, so rows bound later use it. Callers rebind to apply it at once, as
     * applySkin in the child list adapter does.
     */
    public void setPlaceholder(int resource) {
        this.placeholderRes = resource;
    }
}
