/*
 * Shows a mixed list of columns, albums and single items, inflates the given layout for each row,
 * and sends each tap to the screen for that kind. setData supplies the list, a source name, the
 * model-story mode and how many rows to show. getItemCount returns that count rather than the list
 * size, so a caller can show just a prefix. Binding loads the image with Glide and shows the voice
 * badge only when the entry allows it and the device feature "voice_train" is on. The label comes
 * from the wrapped data. The fragment manager and placeholder are plain setters, read at bind or
 * click time.
 */
package com.telbetia.sr.mobile.ui.content.adapters;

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
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumAndSingleListActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnListActivity;
import com.telbetia.sr.mobile.ui.voice.ModelStoryAlbumActivity;
import com.telbetia.sr.mobile.ui.voice.ModelStoryPreviewActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.util.ArrayList;

public class DisplayListAdapter extends RecyclerView.Adapter<DisplayBaseViewHolder> {
    /**
     * Inflated for every holder; it needs the view ids that DisplayBaseViewHolder looks up.
     */
    private @LayoutRes
    int layoutResId;
    /**
     * Null until setData. Rows are never bound before then because itemCount starts at 0.
     */
    private ArrayList<ListItem> items;
    private String sourceName;
    /**
     * Must not exceed items.size(), or items.get(position) throws during binding.
     */
    private int itemCount;
    private int itemWidth;
    private boolean isModelStory;
    private int placeholderResId;
    private int viewStyle;
    private FragmentManager fragmentManager;

    public DisplayListAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, -1);
    }

    public DisplayListAdapter(@LayoutRes int layoutResId, int itemWidth) {
        this(layoutResId, itemWidth, DisplayBaseViewHolder.STYLE_DEFAULT);
    }

    public DisplayListAdapter(@LayoutRes int layoutResId, int itemWidth, int viewStyle) {
        this.layoutResId = layoutResId;
        this.itemWidth = itemWidth;
        this.viewStyle = viewStyle;
    }

    @NonNull
    @Override
    public DisplayBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets layout params from its
        // XML that can be rewritten below.
        DisplayBaseViewHolder holder = new DisplayBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false), viewStyle);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DisplayBaseViewHolder holder, int position) {
        holder.updateSkin();
        ListItem item = items.get(position);
        Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(item.getImageUrl())
                .placeholder(placeholderResId)
                .centerCrop()
                .into(holder.iconView);
        if (item.isVoiceEnabled() && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
            holder.voiceView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the row layout does not shift between entries
            // with and without voice.
            holder.voiceView.setVisibility(View.INVISIBLE);
        }
        // Only one of these branches can match, because the wrapped data has a single type.
        if (item.isColumn()) {
            Column column = item.getData();
            holder.setLabel(column.getRecommendType(), column.getRecommendTypeStr());
        }
        if (item.isAlbum()) {
            AlbumInfo album = item.getData();
            holder.setLabel(album.getLabelType(), album.getLabelText());
        } else if (item.isSingle()) {
            ContentItem2 item1 = item.getData();
            holder.setLabel(item1.getRecommendType(), item1.getRecommendTypeStr());
        }
        holder.nameView.setText(item.getTitle());
        // Null when the row layout has no description view. A null or empty subtitle hides the
        // view.
        if (holder.descriptionView != null) {
            holder.descriptionView.setText(item.getSubtitle());
            if (TextUtils.isEmpty(item.getSubtitle())) holder.descriptionView.setVisibility(View.GONE);
            else holder.descriptionView.setVisibility(View.VISIBLE);
        }
        // The listener captures the item bound now; rebinding the holder replaces it.
        holder.itemView.setOnClickListener(v -> onItemClick(item ,v));
    }

    private void onItemClick(ListItem listItem, View v) {
        if (listItem.isColumn()) {
            Column columnInfo = listItem.getData();
            // A column with children opens the column list screen when its sub display mode is 0
            // and the special screen for any other mode. A childless column opens the
            // album-and-single list.
            if (columnInfo.getChildCount() > 0) {
                if (columnInfo.getSubDisplayMode() == 0) {
                    Intent intent = new Intent(v.getContext(), ObsaLinColumnListActivity.class);
                    intent.putExtra("column_id", columnInfo.getColumnId());
                    intent.putExtra("column_title", columnInfo.getColumnName());
                    intent.putExtra("column_show_column", columnInfo.getShowColumn());
                    intent.putExtra("column_show_mode", columnInfo.getShowMode());
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(v.getContext(), ObsaLinColumnInfoSpecialActivity.class);
                    intent.putExtra("column_id", columnInfo.getColumnId());
                    intent.putExtra("column_title", columnInfo.getColumnName());
                    v.getContext().startActivity(intent);
                }
            } else {

                Intent intent = new Intent(v.getContext(), ObsaLinAlbumAndSingleListActivity.class);
                intent.putExtra("column_id", columnInfo.getColumnId());
                intent.putExtra("column_title", columnInfo.getColumnName());
                v.getContext().startActivity(intent);
            }
        } else if (listItem.isAlbum()) {
            AlbumInfo albumInfo = listItem.getData();
            // Model-story mode sends albums and singles to the model-story screens. The
            // enter_album report is sent only on the normal path.
            if (isModelStory) {
                Intent intent = new Intent(v.getContext(), ModelStoryAlbumActivity.class);
                intent.putExtra("album_id", albumInfo.getAlbumId());
                intent.putExtra("album_type", albumInfo.getAlbumType());
                v.getContext().startActivity(intent);
            } else {
                CommonUtils.reportDeviceHomeFunctionClick("enter_album");
                Intent intent = new Intent(v.getContext(), ObsaLinAlbumActivity.class);
                intent.putExtra("album_id", albumInfo.getAlbumId());
                intent.putExtra("album_type", albumInfo.getAlbumType());
                v.getContext().startActivity(intent);
            }
        } else if (listItem.isSingle()) {
            ContentItem2 item = listItem.getData();
            if (!isModelStory) {
                // Position of the clicked entry among the single items only
                int playIndex = 0;
                // Scans the whole list, not only the rows shown. With [album, single A, column,
                // single B], tapping B skips the album and the column and counts A, giving 1. The
                // match uses ListItem.equals, so an equal earlier single stops the count at its
                // position.
                for (int i = 0; i < items.size(); i++) {
                    ListItem tmp = items.get(i);
                    if (tmp.isSingle()) {
                        if (tmp.equals(listItem)) {
                            break;
                        } else {
                            playIndex++;
                        }
                    }
                }
                // The menu goes through the fragment manager when one was given, otherwise through
                // the view's context.
                if (fragmentManager != null) {
                    ContentActions.showContentMenuForManager(fragmentManager, item, playIndex, sourceName, false, false);
                } else {
                    ContentActions.showContentMenuWithTitle(v.getContext(), item, playIndex, sourceName, false, false);
                }
            } else {
                Intent intent = new Intent(v.getContext(), ModelStoryPreviewActivity.class);
                intent.putExtra("INTENT_KEY_SINGLE_ID", item.getContentId());
                v.getContext().startActivity(intent);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * The list is kept by reference, so later changes to it by the caller show only after another
     * refresh.
     */
    public void setData(String sourceName, ArrayList<ListItem> items, boolean isModelStory, int itemCount) {
        this.sourceName = sourceName;
        this.items = items;
        this.isModelStory = isModelStory;
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }

    public void setFragmentManager(FragmentManager manager) {
        // No refresh here; the manager is read on the next tap of a single.
        this.fragmentManager = manager;
    }

    public void setPlaceholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }
}
