/*
 * Extends the album and single-track list adapter with one extra last row when the weekly info has
 * more than one week entry. That row holds a horizontal list of every week entry except the first;
 * each entry opens a detail screen with its week id. Once three or more earlier weeks exist, the
 * list ends with a tile that opens the history screen. The nested classes read the outer adapter's
 * weeklyUpdateInfo to build both intents, and the holder's items list is what its inner adapter
 * counts and binds. Each holder restyles itself through onSkinChanged when updateSkin is called at
 * bind time.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ColumnInfo;
import com.telbetia.sr.mobile.controller.content.WeekInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class WeeklyUpdateContentAdapter extends ObsaLinAlbumAndSingleListAdapter {

    /**
     * Marks the extra previous-updates row; create and bind check for it before deferring to the
     * base adapter.
     */
    private static final int VIEW_TYPE_MORE = 9999;

    private boolean hasMore;
    private ColumnInfo weeklyUpdateInfo;


    /**
     * Leaves weeklyUpdateInfo null and hasMore false, so the adapter behaves exactly like the base
     * list.
     */
    WeeklyUpdateContentAdapter() {
        super(false, false);
    }

    WeeklyUpdateContentAdapter(ColumnInfo weeklyUpdateInfo) {
        super(false, false);
        this.weeklyUpdateInfo = weeklyUpdateInfo;
        // More than one entry is needed because binding drops the first; e.g. four entries give
        // hasMore true and three earlier weeks.
        hasMore = weeklyUpdateInfo != null &&
                weeklyUpdateInfo.getBaseInfoList() != null &&
                weeklyUpdateInfo.getBaseInfoList().size() > 1;
    }

    @Override
    public int getItemCount() {
        // e.g. 5 base rows plus the extra row give 6 positions, and the extra row sits at index 5.
        return super.getItemCount() + (hasMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The extra row is always the last position, so base rows keep their own positions for
        // super.getItemViewType.
        if (hasMore && position == getItemCount() - 1) {
            return VIEW_TYPE_MORE;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MORE) {
            return new PreviousUpdatesViewHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_MORE) {
            holder.updateSkin();
            if (holder instanceof PreviousUpdatesViewHolder) {
                PreviousUpdatesViewHolder previousUpdatesHolder = (PreviousUpdatesViewHolder) holder;
                previousUpdatesHolder.titleView.setText(R.string.previous_update);
                // The copy lets the first entry be removed without changing the list held by
                // weeklyUpdateInfo.
                ArrayList<WeekInfo> previousUpdates = new ArrayList<>(weeklyUpdateInfo.getBaseInfoList());
                previousUpdates.remove(0);
                previousUpdatesHolder.setItems(previousUpdates);
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Owns a nested horizontal list; its inner adapter reads this holder's items field directly
     * instead of taking its own copy.
     */
    private class PreviousUpdatesViewHolder extends RecyclerViewSkinViewHolder {
        private TextView titleView;
        private ImageView leftIcon;
        private ImageView rightIcon;
        private RecyclerView recyclerView;
        private PreviousUpdatesAdapter adapter;
        private ArrayList<WeekInfo> items;

        PreviousUpdatesViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_previcous_content);

            titleView = itemView.findViewById(R.id.tv_item_title);
            leftIcon = itemView.findViewById(R.id.iv_item_left);
            rightIcon = itemView.findViewById(R.id.iv_item_right);

            recyclerView = itemView.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                    RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Puts size_15 spacing between cards, with zero space before the first and after the
            // last.
            RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.DecorationBuilder(itemView.getContext())
                    .setAllSizesRes(R.dimen.size_15)
                    .setOrientation(RecyclerViewListDecoration.HORIZONTAL)
                    .drawBeforeFirst().drawAfterLast()
                    .setBeforeSize(0)
                    .setAfterSize(0)
                    .build();
            recyclerView.addItemDecoration(decoration);
            adapter = new PreviousUpdatesAdapter();
            recyclerView.setAdapter(adapter);
        }

        /**
         * Keeps one list instance so the inner adapter sees the new contents after the notify;
         * until the first call items is null and the inner adapter reports zero rows.
         */
        void setItems(ArrayList<WeekInfo> newItems) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.clear();
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(titleView, "text_color_2");
            ViewStyles.setImageFromResource(context, leftIcon, "ic_weekly_updates_title_left");
            ViewStyles.setImageFromResource(context, rightIcon, "ic_weekly_updates_title_right");
        }

        private class PreviousUpdatesAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

            /**
             * These types apply only inside the nested list and are separate from the outer
             * VIEW_TYPE_MORE value.
             */
            private static final int VIEW_TYPE_ITEM = 0;
            private static final int VIEW_TYPE_MORE = 1;

            @NonNull
            @Override
            public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == VIEW_TYPE_ITEM) {
                    return new ContentViewHolder(parent);
                }
                return new MoreViewHolder(parent);
            }

            @Override
            public int getItemViewType(int position) {
                // The more tile takes the extra last position that getItemCount adds at three or
                // more items.
                if (items != null && items.size() >= 3 && position == getItemCount() - 1) {
                    return VIEW_TYPE_MORE;
                }
                return VIEW_TYPE_ITEM;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
                holder.updateSkin();
                if (holder instanceof ContentViewHolder) {
                    ContentViewHolder contentHolder = (ContentViewHolder) holder;
                    // Content positions are always below items.size, because the only extra
                    // position belongs to the more tile.
                    WeekInfo weekInfo = items.get(position);
                    if (weekInfo != null) {
                        // The cover is loaded as a center-cropped bitmap, with a placeholder
                        // drawable looked up by name until it arrives.
                        RequestBuilder<Bitmap> thumbnailRequest = Glide.with(itemView.getContext())
                                .asBitmap()
                                .load(weekInfo.getPicture())
                                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"));
                        thumbnailRequest.centerCrop().into(contentHolder.coverView);
                        contentHolder.dateView.setText(weekInfo.getFormattedDate());
                        contentHolder.titleView.setText(weekInfo.getWeekName());
                        contentHolder.subtitleView.setText(weekInfo.getDescription());
                        // The click handler captures this entry, so a tap opens the week bound at
                        // this position.
                        contentHolder.itemView.setOnClickListener((v) -> openDetail(weekInfo, v));
                    }
                }
            }

            // A trailing "more" entry is shown once there are at least three items
            @Override
            public int getItemCount() {
                if (items == null) return 0;
                // e.g. 5 items give 6 rows with the tile last, while 2 items give 2 rows and no
                // tile; this threshold must match getItemViewType.
                return items.size() >= 3 ? items.size() + 1 : items.size();
            }

            private void openDetail(WeekInfo weekInfo, View view) {
                Intent intent = new Intent(view.getContext(), WeeklyUpdateDetailActivity.class);
                // The detail screen receives the week id and uses the column's name as its title.
                intent.putExtra("INTENT_KEY_WEEK_ID", weekInfo.getWeekId());
                intent.putExtra("title", weeklyUpdateInfo.getName());
                view.getContext().startActivity(intent);
            }

            private class ContentViewHolder extends RecyclerViewSkinViewHolder {

                private ImageView coverView;
                private TextView dateView;
                private TextView titleView;
                private TextView subtitleView;

                ContentViewHolder(ViewGroup parent) {
                    super(parent, R.layout.item_previcous_content_content);
                    coverView = itemView.findViewById(R.id.iv_item_cover);
                    dateView = itemView.findViewById(R.id.tv_item_date);
                    titleView = itemView.findViewById(R.id.tv_item_title);
                    subtitleView = itemView.findViewById(R.id.tv_item_subtitle);
                    // Tint is applied once at creation, since onSkinChanged here restyles only the
                    // text colours.
                    ViewStyles.applyBackgroundTint(coverView);
                }

                @Override
                protected void onSkinChanged(Context context) {
                    ViewStyles.setTextColorStyle(titleView, "text_color_3");
                    ViewStyles.setTextColorStyle(subtitleView, "text_color_5");
                }
            }

            private class MoreViewHolder extends RecyclerViewSkinViewHolder {
                private ConstraintLayout contentLayout;
                private ImageView arrowView;
                private TextView moreView;

                MoreViewHolder(ViewGroup parent) {
                    super(parent, R.layout.item_previcous_content_more);
                    contentLayout = itemView.findViewById(R.id.cl_item_content);
                    arrowView = itemView.findViewById(R.id.iv_item_arrow);
                    moreView = itemView.findViewById(R.id.tv_item_more);
                    itemView.setOnClickListener((v) -> openHistory(v));
                }

                @Override
                protected void onSkinChanged(Context context) {
                    // A fresh rounded grey background, with a size_7 corner radius, is built on
                    // every skin change before the tint is applied.
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(context.getResources().getColor(R.color.grey_f7f7f7));
                    drawable.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.size_7));
                    contentLayout.setBackground(drawable);

                    ViewStyles.setTextColorStyle(moreView, "text_color_2");
                    ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow_round");
                    ViewStyles.applyBackgroundTint(contentLayout);
                }

                private void openHistory(View view) {
                    // The history screen receives only the column name as its title, with no week
                    // id.
                    Intent intent = new Intent(view.getContext(), WeeklyUpdateHistoryActivity.class);
                    intent.putExtra("title", weeklyUpdateInfo.getName());
                    view.getContext().startActivity(intent);
                }
            }
        }
    }
}
