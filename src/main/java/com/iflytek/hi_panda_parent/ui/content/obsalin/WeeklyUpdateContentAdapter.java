/*
 * Lists one week's albums and singles through the inherited album/single adapter, and appends one
 * extra row when the column holds more than one weekly update. That row shows every update except
 * the first in a horizontal strip. When three or more earlier updates exist, the strip ends with a
 * "more" card that opens WeeklyUpdateHistoryActivity. Tapping an update card opens
 * WeeklyUpdateDetailActivity with that update's id. Both screens receive the column's header
 * title.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.content.Context;
import android.content.Intent;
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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.model.content.WeeklyUpdate;
import com.iflytek.hi_panda_parent.model.content.WeeklyUpdateColumn;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class WeeklyUpdateContentAdapter extends ObsaLinAlbumAndSingleListAdapter {

    private WeeklyUpdateColumn updateInfo;
    /**
     * Fixed in the constructor and never recomputed. A later change to the column's list does not
     * add or remove the trailing row.
     */
    private boolean hasPrevious;
    // 往期更新条目类型
    private static final int PREVIOUS_VIEW_TYPE = 9999;

    WeeklyUpdateContentAdapter(WeeklyUpdateColumn updateInfo) {
        super(false, false);
        this.updateInfo = updateInfo;
        // Earlier updates exist only when there are at least two entries, because the first entry
        // is treated as the current week. Example: 3 entries makes this true, and 1 entry makes it
        // false.
        this.hasPrevious = updateInfo != null
                && updateInfo.getWeeklyUpdates() != null && updateInfo.getWeeklyUpdates().size() > 1;
    }

    /**
     * Leaves updateInfo null and hasPrevious false, so this adapter only ever shows the inherited
     * rows.
     */
    WeeklyUpdateContentAdapter() {
        super(false, false);
    }

    @Override
    public int getItemCount() {
        // Adds exactly one row for the whole strip of earlier updates, not one row per update.
        // Example: 5 inherited rows plus the strip gives 6.
        return super.getItemCount() + (hasPrevious ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The strip always takes the last position. Every earlier position keeps the parent's view
        // type, so parent indices stay unchanged.
        if (hasPrevious && position == getItemCount() - 1) {
            return PREVIOUS_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every other view type is handled by the parent. PREVIOUS_VIEW_TYPE must not collide with
        // any type the parent returns.
        if (viewType == PREVIOUS_VIEW_TYPE) {
            return new PreviousUpdateHolder(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        // The type is recomputed from the position, so the strip row is detected even when the
        // holder was recycled.
        if (getItemViewType(position) == PREVIOUS_VIEW_TYPE) {
            holder.getDialog2();
            if (holder instanceof PreviousUpdateHolder) {
                PreviousUpdateHolder updateHolder = (PreviousUpdateHolder) holder;
                updateHolder.titleView.setText(R.string.previous_update);

                // A copy is made before removing index 0, so the column's own list is left intact.
                // Example: updates [w5, w4, w3, w2] give the strip [w4, w3, w2].
                ArrayList<WeeklyUpdate> previousUpdates = new ArrayList<>(updateInfo.getWeeklyUpdates());
                previousUpdates.remove(0);
                updateHolder.setItems(previousUpdates);
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * A non-static inner class, so its click handlers can read the outer adapter's updateInfo.
     */
    private class PreviousUpdateHolder extends RecyclerViewSkinViewHolder {

        private TextView titleView = itemView.findViewById(R.id.tv_item_title);
        private ImageView leftIcon = itemView.findViewById(R.id.iv_item_left);
        private ImageView rightIcon = itemView.findViewById(R.id.iv_item_right);
        private RecyclerView recyclerView;
        private ArrayList<WeeklyUpdate> weeklyList;
        private PreviousUpdateListAdapter listAdapter;

        PreviousUpdateHolder(ViewGroup parent) {
            super(parent, R.layout.item_previcous_content);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            // A horizontal list with fixed spacing between cards and no edge spacing. It is
            // created once per holder and then reused across binds.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new RecyclerViewListDecoration.Builder(itemView.getContext())
                    .spaceRes(R.dimen.size_15)
                    .horizontal()
                    .noEdge()
                    .color(0)
                    .padding(0)
                    .build());
            listAdapter = new PreviousUpdateListAdapter();
            recyclerView.setAdapter(listAdapter);
        }

        /**
         * Copies into the holder's own list and refreshes the whole inner adapter. The inner
         * adapter reads weeklyList directly, so the list must be filled here before it is counted.
         */
        void setItems(ArrayList<WeeklyUpdate> list) {
            if (weeklyList == null) {
                weeklyList = new ArrayList<>();
            }
            weeklyList.clear();
            weeklyList.addAll(list);
            listAdapter.notifyDataSetChanged();
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.applyTextColor(titleView, "text_color_2");
            SkinUtils.applyIcon(context, leftIcon, "ic_weekly_updates_title_left");
            SkinUtils.applyIcon(context, rightIcon, "ic_weekly_updates_title_right");
        }

        /**
         * Reads weeklyList from the enclosing holder. Its item count and view types depend on that
         * list's size.
         */
        private class PreviousUpdateListAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

            private static final int ITEM_VIEW_TYPE = 0;
            private static final int MORE_VIEW_TYPE = 1;

            @NonNull
            @Override
            public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Any type other than ITEM_VIEW_TYPE produces the "more" card.
                if (viewType == ITEM_VIEW_TYPE) {
                    return new PreviousItemHolder(parent);
                } else {
                    return new PreviousMoreHolder(parent);
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder viewHolder, int position) {
                viewHolder.getDialog2();
                if (viewHolder instanceof PreviousItemHolder) {
                    PreviousItemHolder holder = (PreviousItemHolder) viewHolder;
                    // Cards map one-to-one to weeklyList indices. The "more" card sits past the
                    // end of the list, and the instanceof check above keeps it from reaching this
                    // get call. A null entry leaves the card unbound.
                    WeeklyUpdate weeklyUpdate = weeklyList.get(position);
                    if (weeklyUpdate != null) {
                        Glide.with(itemView.getContext())
                                .asBitmap()
                                .load(weeklyUpdate.getCoverUrl())
                                .placeholder(AppContext.getInstance().getResourceProvider().getDrawable("ic_content_placeholder"))
                                .centerCrop()
                                .into(holder.coverView);
                        holder.dateView.setText(weeklyUpdate.getDate());
                        holder.titleView.setText(weeklyUpdate.getTitle());
                        holder.subtitleView.setText(weeklyUpdate.getDescription());
                        // The listener captures this bind's weeklyUpdate, so a recycled card
                        // always opens the update it was last bound to.
                        holder.itemView.setOnClickListener(v -> {
                            Intent intent = new Intent(v.getContext(), WeeklyUpdateDetailActivity.class);
                            intent.putExtra("INTENT_KEY_WEEK_ID", weeklyUpdate.getId());
                            intent.putExtra("title", updateInfo.getHeaderTitle());
                            v.getContext().startActivity(intent);
                        });
                    }
                }
            }

            @Override
            public int getItemCount() {
                // The extra "more" card appears only from three earlier updates upward. Example: 2
                // earlier updates give 2 cards, and 3 give 4 (3 plus "more").
                return weeklyList == null ? 0 : (weeklyList.size() >= 3 ? weeklyList.size() + 1 : weeklyList.size());
            }

            @Override
            public int getItemViewType(int position) {
                // Uses the same threshold of three as getItemCount, so the last position is the
                // "more" card exactly when one was counted.
                if (weeklyList != null && weeklyList.size() >= 3 && position == getItemCount() - 1) {
                    return MORE_VIEW_TYPE;
                }
                return ITEM_VIEW_TYPE;
            }

            private class PreviousItemHolder extends RecyclerViewSkinViewHolder {

                private ImageView coverView = itemView.findViewById(R.id.iv_item_cover);
                private TextView dateView = itemView.findViewById(R.id.tv_item_date);
                private TextView titleView = itemView.findViewById(R.id.tv_item_title);
                private TextView subtitleView = itemView.findViewById(R.id.tv_item_subtitle);

                PreviousItemHolder(ViewGroup parent) {
                    super(parent, R.layout.item_previcous_content_content);
                    // Skin is applied to the cover once, at creation; the text colours are handled
                    // in applySkin.
                    SkinUtils.applySkin((View) coverView);
                }

                @Override
                protected void applySkin(Context context) {
                    SkinUtils.applyTextColor(titleView, "text_color_3");
                    SkinUtils.applyTextColor(subtitleView, "text_color_5");
                }
            }

            private class PreviousMoreHolder extends RecyclerViewSkinViewHolder {

                private ConstraintLayout container = itemView.findViewById(R.id.cl_item_content);
                private ImageView arrowIcon = itemView.findViewById(R.id.iv_item_arrow);
                private TextView moreText = itemView.findViewById(R.id.tv_item_more);

                PreviousMoreHolder(ViewGroup parent) {
                    super(parent, R.layout.item_previcous_content_more);
                    // The click is wired once in the constructor because this card carries no
                    // per-position data. It opens the history screen with the column's header
                    // title.
                    itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(v.getContext(), WeeklyUpdateHistoryActivity.class);
                        intent.putExtra("title", updateInfo.getHeaderTitle());
                        v.getContext().startActivity(intent);
                    });
                }

                @Override
                protected void applySkin(Context context) {
                    // The rounded grey background is rebuilt on every skin application and is then
                    // passed through SkinUtils along with the container.
                    GradientDrawable gd = new GradientDrawable();//创建drawable
                    gd.setColor(context.getResources().getColor(R.color.grey_f7f7f7));
                    gd.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.size_7));
                    container.setBackground(gd);

                    SkinUtils.applyTextColor(moreText, "text_color_2");
                    SkinUtils.applyIcon(context, arrowIcon, "ic_right_arrow_round");
                    SkinUtils.applySkin(container);
                }
            }
        }
    }
}
