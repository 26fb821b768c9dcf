/*
 * Binds a list of picture-book items to cards inflated from one layout at a fixed width. Each bind
 * loads the cover with Glide, sets the title, and shows or hides the voice label, the read tags,
 * the child count and the subtitle from the item's state and the display mode. A click opens a
 * column, collection or book screen according to the item's kind. setData supplies the list, the
 * count to show and the mode, and must be called before anything can bind.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;

import java.util.ArrayList;

public class PictureBookDisplayUnitListAdapter extends RecyclerView.Adapter<PictureBookDisplayUnitBaseViewHolder> {

    private @LayoutRes
    int layoutRes;
    /**
     * Defaults to -1, the value of ViewGroup.LayoutParams.MATCH_PARENT, so without a width each
     * card fills its parent.
     */
    private int itemWidth;

    private ArrayList<PictureBookItem> items;
    private int placeholderRes;
    /**
     * Returned by getItemCount in place of the list size, so it may show fewer items than the list
     * holds but must never exceed the list size, or binding indexes past its end.
     */
    private int itemCount;
    private int displayMode;

    public PictureBookDisplayUnitListAdapter(@LayoutRes int layoutRes) {
        this(layoutRes, -1);
    }

    public PictureBookDisplayUnitListAdapter(@LayoutRes int layoutRes, int itemWidth) {
        this.layoutRes = layoutRes;
        this.itemWidth = itemWidth;
    }

    // Display modes 2, 3 and 4 each hide some of the item tags
    private boolean showsIntensiveRead() {
        // For example, mode 2 hides the voice label and the follow-read tags, mode 3 hides the
        // voice label and the intensive-read tag, mode 4 hides the follow-read and intensive-read
        // tags, and any other mode hides none.
        return displayMode != 2 && displayMode != 3;
    }

    private boolean showsFollowRead() {
        return displayMode != 2 && displayMode != 4;
    }

    private boolean showsVoiceTag() {
        return displayMode != 3 && displayMode != 4;
    }

    @NonNull
    @Override
    public PictureBookDisplayUnitBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PictureBookDisplayUnitBaseViewHolder holder = new PictureBookDisplayUnitBaseViewHolder(LayoutInflater.from
                (parent.getContext()).inflate(layoutRes, parent, false));
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The width is forced onto each new card, so one layout can be reused at different widths.
        layoutParams.width = itemWidth;
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    /**
     * Checks remote, completed and pending in that order and acts on the first that holds; an item
     * that is none of these does nothing.
     */
    private static void onItemClick(PictureBookItem item, View view) {
        if (item.isRemote()) {
            BookColumn column = (BookColumn) item.getSource();
            if (column.getChildCount() > 0) {
                // Columns with children open either the sub-display activity or the plain column
                // list, which alone also receives the show mode.
                if (column.isSubDisplayOne()) {
                    Intent intent = new Intent(view.getContext(), PictureBookColumnListSpecialActivity.class);
                    intent.putExtra("column_id", column.getColumnId());
                    intent.putExtra("column_title", column.getName());
                    view.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(view.getContext(), PictureBookColumnListActivity.class);
                    intent.putExtra("column_id", column.getColumnId());
                    intent.putExtra("column_title", column.getName());
                    intent.putExtra("column_show_mode", column.getShowMode());
                    view.getContext().startActivity(intent);
                }
            } else {
                Intent intent = new Intent(view.getContext(), PictureBookCollectionAndBookListActivity.class);
                intent.putExtra("column_id", column.getColumnId());
                intent.putExtra("column_title", column.getName());
                view.getContext().startActivity(intent);
            }
        } else if (item.isCompleted()) {
            BookInfo picture = (BookInfo) item.getSource();
            CommonUtils.reportDeviceHomeFunctionClick("enter_picture_book_collection");
            Intent intent = new Intent(view.getContext(), PictureBookCollectionActivity.class);
            intent.putExtra("INTENT_KEY_PICTURE_BOOK", picture);
            view.getContext().startActivity(intent);
        } else if (item.isPending()) {
            BookInfo picture = (BookInfo) item.getSource();
            // These books only show a hint and are never opened from here.
            if (picture.isTypeThree()) {
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.teach_book_click_hint));
                return;
            }
            CommonUtils.reportHomeFunctionStatistic("enter_picture_book_detail");
            // Intensive-read books open in their own activity; all others open in the standard
            // book screen.
            Intent intent = new Intent(view.getContext(), picture.isIntensiveRead() ? PictureBookIntensiveBookActivity.class : PictureBookActivity.class);
            intent.putExtra("INTENT_KEY_RES_ID", picture.getBookId());
            view.getContext().startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PictureBookDisplayUnitBaseViewHolder holder, int position) {
        // The skin is applied first so a recycled holder starts from the current theme colors.
        holder.updateSkin();
        PictureBookItem item = items.get(position);
        Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(item.getImageUrl())
                .placeholder(placeholderRes)
                .centerCrop()
                .into(holder.iconView);
        holder.nameView.setText(item.getTitle());

        // Each group is null-checked because a layout may leave out these views.
        if (holder.customVoiceView != null) {
            // The voice label needs a pending, recordable item, a mode other than 2 or 3, and the
            // device's voice_train feature enabled.
            if (showsIntensiveRead()
                    && item.isPending()
                    && item.isRecordable()
                    && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
                holder.customVoiceView.setVisibility(View.VISIBLE);
            } else {
                holder.customVoiceView.setVisibility(View.GONE);
            }
        }

        if (holder.intensiveReadTag != null
                && holder.followReadTag != null
                && holder.followReadSecondTag != null) {
            if (item.isPending()) {
                // For example, a pending, playable item with a reward in mode 0 shows the
                // intensive tag plus the second follow tag; the same item without a reward, or in
                // mode 3 or 4, shows only the plain follow tag when follow-read is allowed.
                if (showsVoiceTag() && item.hasReward()) {
                    holder.intensiveReadTag.setVisibility(View.VISIBLE);
                    holder.followReadTag.setVisibility(View.GONE);
                    if (showsFollowRead() && item.isPlayable()) {
                        holder.followReadSecondTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.followReadSecondTag.setVisibility(View.GONE);
                    }
                } else {
                    holder.intensiveReadTag.setVisibility(View.GONE);
                    holder.followReadSecondTag.setVisibility(View.GONE);
                    if (showsFollowRead() && item.isPlayable()) {
                        holder.followReadTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.followReadTag.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.intensiveReadTag.setVisibility(View.GONE);
                holder.followReadTag.setVisibility(View.GONE);
                holder.followReadSecondTag.setVisibility(View.GONE);
            }
        }

        if (holder.childCountIcon != null
                && holder.childCountBackground != null
                && holder.childCountView != null) {
            // Completed items show the count badge filled from the item's level.
            if (item.isCompleted()) {
                holder.childCountIcon.setVisibility(View.VISIBLE);
                holder.childCountBackground.setVisibility(View.VISIBLE);
                holder.childCountView.setVisibility(View.VISIBLE);
                holder.childCountView.setText(String.valueOf(item.getLevel()));
            } else {
                holder.childCountIcon.setVisibility(View.GONE);
                holder.childCountBackground.setVisibility(View.GONE);
                holder.childCountView.setVisibility(View.GONE);
            }
        }

        if (holder.descriptionView != null) {
            holder.descriptionView.setText(item.getSubtitle());
            // TextUtils.isEmpty treats null as empty, so a missing subtitle also hides the line.
            if (TextUtils.isEmpty(item.getSubtitle())) {
                holder.descriptionView.setVisibility(View.GONE);
            } else {
                holder.descriptionView.setVisibility(View.VISIBLE);
            }
        }

        // The listener holds the item bound here, so it must be rebound after the data changes.
        holder.itemView.setOnClickListener((v) -> onItemClick(item, v));
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every item.
     */
    public void setData(ArrayList<PictureBookItem> data, int dataCount, int displayMode) {
        items = data;
        itemCount = dataCount;
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    /**
     * Applies only to binds that happen after it, since no redraw is requested.
     */
    public void setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }
}
