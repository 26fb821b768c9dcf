/*
 * Builds a home tab with three sections: a horizontal strip of recommended course images, a paged
 * carousel of growth plan sub-columns that each show up to three tiles, and a list of today's
 * tasks ending in an add tile. Data arrives through BaseApiRequest objects bound to the fragment.
 * loadThemeInfo fills recommendCourses and currentColumn, loadColumnPlans hangs fetched
 * sub-columns under their parents, and refreshViews turns that shared state into visibilities and
 * adapter contents. Today's tasks are read from the task controller when a local broadcast
 * arrives, and a second broadcast reloads the theme. Tapping a task opens a type-specific action
 * menu whose entries start requests that report through the loading overlay and hint dialogs.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OffsetPagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.AlbumResource;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.RecommendCourse;
import com.telbetia.sr.mobile.controller.content.Theme;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.task.AlbumTask;
import com.telbetia.sr.mobile.controller.task.GenericTask;
import com.telbetia.sr.mobile.controller.task.NotificationTask;
import com.telbetia.sr.mobile.controller.task.Task;
import com.telbetia.sr.mobile.controller.task.TemplateTask;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.adapters.DisplayBaseViewHolder;
import com.telbetia.sr.mobile.ui.content.adapters.ListItem;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumAndSingleListActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.task.TaskAddOrModifyStudyActivity;
import com.telbetia.sr.mobile.ui.task.TaskCalendarActivity;
import com.telbetia.sr.mobile.ui.task.TaskModifyStartTimeActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * The overridden onSkinChanged, onDeviceIdChanged and applyStatusBarStyle hooks come from
 * HomeFragment; the four empty overrides below leave operation, device info, device config and
 * config state notifications without effect on this screen.
 */
public class GrowthPlanFragment extends HomeFragment {

    /**
     * Every view reference and adapter below is assigned in initViews and set back to null in
     * releaseViews, so code that reaches them after onDestroyView would find null.
     */
    private RecyclerView recommendRecycler;
    private RecommendAdapter recommendAdapter;
    private RecyclerView growthPlanRecycler;
    private GrowthPlanAdapter growthPlanAdapter;
    private RecyclerView todayPlanRecycler;
    private TodayPlanAdapter todayPlanAdapter;
    /**
     * Shown in place of the today list when the task controller returns no tasks; tapping it opens
     * the current column's page.
     */
    private ConstraintLayout emptyPlanLayout;
    private SwipeRefreshLayout refreshLayout;
    private TextView recommendTitle;
    private TextView growthPlanTitle;
    private TextView todayPlanText;
    private TextView allPlanText;
    private TextView addPlanLabel;
    private TextView moreText;
    private TextView itemLabelText;
    private ImageView itemLabelIcon;
    private ImageView arrowIcon;
    private ImageView addPlanIcon;
    private ImageView moreIcon;
    private LinearLayout moreLayout;

    /**
     * Carousel entries taken from the theme's rotation pictures. The field starts as an empty list
     * but is set to null at the start of each successful theme result and on a device change; null
     * or empty hides the recommend title and strip in refreshViews.
     */
    private ArrayList<RecommendCourse> recommendCourses = new ArrayList<>();
    /**
     * First column of the theme's column list, the root of the growth plan carousel. While it is
     * null the carousel section is hidden and the more, empty-plan, all-plan, add-tile and card
     * click handlers return without navigating.
     */
    private Column currentColumn;
    /**
     * Replaced, not refilled, by loadTodayTasks with whatever list the task controller returns;
     * TodayPlanAdapter copies it into its own item list, so later edits to this list do not reach
     * the adapter on their own.
     */
    private ArrayList<Task> todayTasks = new ArrayList<>();
    /**
     * Window from the moment loadTodayTasks last ran to six days later, passed to opened pages as
     * start_time_lower_limit and start_time_upper_limit. Both stay null until the first today-task
     * broadcast is handled, and then null is what those extras carry.
     */
    private Date startDate;
    private Date endDate;

    public static GrowthPlanFragment newInstance() {
        return new GrowthPlanFragment();
    }

    /**
     * Static, so it cannot touch fragment state; it keeps its own list of course references that
     * only setCourses changes.
     */
    private final static class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendHolder> {

        private final ArrayList<RecommendCourse> courses = new ArrayList<>();

        private static class RecommendHolder extends RecyclerView.ViewHolder {

            private final ImageView coverImage;

            private RecommendHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.iv_item_icon);
            }

        }

        @NonNull
        @Override
        public RecommendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches item views itself; the
            // parent is still passed so the layout's own size parameters are honoured.
            return new RecommendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_course, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecommendHolder holder, int position) {
            RecommendCourse course = courses.get(position);
            // Glide's into(ImageView) replaces any earlier load aimed at the same view, so a
            // recycled holder does not end up showing the previous course's image.
            Glide.with(holder.itemView.getContext()).load(course.getImageUrl()).into(holder.coverImage);
            // The listener is set on every bind because holders are reused for different positions
            // and the lambda captures this position's course.
            holder.itemView.setOnClickListener(v -> openCourse(course, v));
        }

        @Override
        public int getItemCount() {
            return courses.size();
        }

        /**
         * Null clears the strip. A different size replaces the contents. An equal size is compared
         * element by element with Objects.equals, and the adapter is rebuilt only if some pair
         * differs. Example: the old list is [a, b, c], and a refresh returns three courses equal
         * to a, b and c, so nothing is notified and no images reload.
         */
        public void setCourses(ArrayList<RecommendCourse> courses) {
            if ((courses == null)) {
                this.courses.clear();
                notifyDataSetChanged();
                return;
            }

            // Size mismatch means the lists cannot be equal, so the element comparison is skipped
            // and the list is replaced directly.
            if (courses.size() != this.courses.size()) {
                this.courses.clear();
                this.courses.addAll(courses);
                notifyDataSetChanged();
            } else {
                // Stops at the first differing index; Objects.equals also treats two null entries
                // as equal.
                boolean changed = false;
                for (int i = 0; i < this.courses.size(); i++) {
                    if (!Objects.equals(this.courses.get(i), courses.get(i))) {
                        changed = true;
                        break;
                    }
                }

                // Only a real difference triggers notifyDataSetChanged, so repeated theme loads
                // with identical courses leave the strip untouched.
                if (changed) {
                    this.courses.clear();
                    this.courses.addAll(courses);
                    notifyDataSetChanged();
                }
            }
        }

        // 打开课程
        private static void openCourse(RecommendCourse course, View view) {
            // 打开深度链接
            CommonUtils.openDeepLink(view.getContext(), course.getLinkUrl());
        }

    }

    /**
     * Inner (non-static) adapter, so its click handlers read the fragment's currentColumn,
     * startDate and endDate at click time rather than at bind time.
     */
    private class GrowthPlanAdapter extends RecyclerView.Adapter<GrowthPlanAdapter.ColumnHolder> {

        /**
         * Stored by reference, not copied. refreshViews passes currentColumn.getSubColumns(), the
         * same list loadColumnPlans appends to, so a later notifyDataSetChanged shows newly
         * fetched cards.
         */
        List<Column> columns;
        /**
         * Pixel width forced on every card, computed in initViews as the screen width minus the
         * size_58 dimension so a card is narrower than the screen.
         */
        int itemWidth;

        public GrowthPlanAdapter(int itemWidth) {
            this.itemWidth = itemWidth;
        }

        /**
         * Does not notify; callers must call notifyDataSetChanged afterwards, as refreshViews
         * does.
         */
        public void setColumns(List<Column> columns) {
            this.columns = columns;
        }

        @NonNull
        @Override
        public ColumnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The holder inflates the card layout itself; its width is then overwritten so each
            // card takes the fixed itemWidth whatever the layout declares.
            ColumnHolder holder = new ColumnHolder(parent, R.layout.item_growth_plan_column);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ColumnHolder holder, int position) {
            // Skin is refreshed before data binding so recycled cards pick up a theme change that
            // happened while they were off screen.
            holder.updateSkin();
            Column column = columns.get(position);
            holder.titleText.setText(column.getColumnName());

            // 标签
            holder.bindLabel(column.getRecommendType(), column.getRecommendTypeStr());
            // Tile items are rebuilt from the sub-column on each bind; setItems then removes
            // single-course entries in place before the inner grid is redrawn.
            List<ListItem> items = ContentActions.buildAdapterItems(column, false);
            holder.contentAdapter.setItems(items);
            holder.contentAdapter.notifyDataSetChanged();

            // Tapping anywhere on the card opens the top column's page with this sub-column
            // preselected, not the sub-column's own page.
            holder.itemView.setOnClickListener(v -> openColumn(column, v));
        }

        @Override
        public int getItemCount() {
            // columns is null until the first setColumns call, which gives an empty carousel.
            return columns == null ? 0 : columns.size();
        }

        // 打开子栏目
        private void openColumn(Column column, View view) {

            // The page is keyed on the top column, so without it there is nothing to open.
            if (currentColumn == null) {
                return;
            }

            Context context = view.getContext();
            Intent intent = new Intent(context, ObsaLinColumnInfoSpecialActivity.class);
            // Default start is the next whole hour clamped to six to twenty-two, computed at click
            // time from defaultStartTime.
            intent.putExtra("start_time", defaultStartTime());
            // These are the fragment's window fields and are null if no today-task broadcast has
            // been handled yet.
            intent.putExtra("start_time_lower_limit", startDate);
            intent.putExtra("start_time_upper_limit", endDate);
            intent.putExtra("start_activity", MainActivity.class);
            // column_id and column_title name the top column, while selected_column_id names the
            // tapped sub-column inside it.
            intent.putExtra("column_id", currentColumn.getColumnId()); // 当前栏目的 id
            intent.putExtra("column_title", currentColumn.getColumnName()); // 当前栏目的标题
            intent.putExtra("selected_column_id", column.getColumnId());

            // 标记从首页成长计划进入
            intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN", true);
            context.startActivity(intent);
        }

        /**
         * Card holder with its own three-column grid of tiles; the grid adapter is created once
         * here and fed new items on each bind.
         */
        class ColumnHolder extends RecyclerViewSkinViewHolder {

            private final TextView titleText;
            private final TextView labelText;
            private final ImageView labelIcon;
            private final ImageView moreIcon;
            private final ColumnContentAdapter contentAdapter;

            public ColumnHolder(@NonNull ViewGroup parent, int layoutId) {
                super(parent, layoutId);

                titleText = itemView.findViewById(R.id.tv_title);
                labelText = itemView.findViewById(R.id.tv_item_label);
                labelIcon = itemView.findViewById(R.id.iv_item_label);
                moreIcon = itemView.findViewById(R.id.iv_more);

                RecyclerView recyclerView = itemView.findViewById(R.id.rv_column);
                recyclerView.setItemAnimator(new NoBlinkItemAnimator());
                // The inner grid does not take part in nested scrolling, so its tiles stay laid
                // out in place inside the horizontally scrolling card.
                recyclerView.setNestedScrollingEnabled(false);

                // Three spans match the cap of three in ColumnContentAdapter.getItemCount, so each
                // card shows a single row of tiles.
                GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
                recyclerView.setLayoutManager(layoutManager);

                GridDecoration decoration = new GridDecoration(3,
                        1, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18), 0,
                        true, true, false, true);
                recyclerView.addItemDecoration(decoration);

                // One content adapter per holder; binding a different column reuses it through
                // setItems instead of creating a new adapter.
                contentAdapter = new ColumnContentAdapter();
                recyclerView.setAdapter(contentAdapter);

            }

            // 栏目标签：0 不显示，未知类型按普通样式显示
            private void bindLabel(int recommendType, String tagText) {
                // Type 0 hides both views; 1, 2 and 3 pick their own icon and text colour; any
                // other value, for example 5, falls to the last branch with the normal icon and
                // colour. Each visible branch sets both views to VISIBLE because a recycled holder
                // may have hidden them for a type-0 column.
                if (recommendType == 0) {
                    labelIcon.setVisibility(View.GONE);
                    labelText.setVisibility(View.GONE);
                } else if (recommendType == 1) {
                    labelIcon.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.VISIBLE);
                    ViewStyles.setImageFromResource(itemView.getContext(), labelIcon, "ic_tag_title_new");
                    labelText.setTextColor(Color.parseColor("#FFF66E00"));
                    labelText.setText(tagText);
                } else if (recommendType == 2) {
                    labelIcon.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.VISIBLE);
                    ViewStyles.setImageFromResource(itemView.getContext(), labelIcon, "ic_tag_title_hot");
                    labelText.setTextColor(Color.parseColor("#FFF15A38"));
                    labelText.setText(tagText);
                } else if (recommendType == 3) {
                    labelIcon.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.VISIBLE);
                    ViewStyles.setImageFromResource(itemView.getContext(), labelIcon, "ic_tag_title_recommend");
                    labelText.setTextColor(Color.parseColor("#FFF9425B"));
                    labelText.setText(tagText);
                } else {
                    labelIcon.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.VISIBLE);
                    ViewStyles.setImageFromResource(itemView.getContext(), labelIcon, "ic_tag_title_normal");
                    labelText.setTextColor(Color.parseColor("#FFF13838"));
                    labelText.setText(tagText);
                }
            }

            /**
             * Re-applies theme colours and images on a skin change. The drawable id of
             * ic_content_placeholder is stored through setItemWidth and later handed to Glide's
             * placeholder(int) in onBindViewHolder, then every tile is rebound.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleText, "text_color_3");
                ViewStyles.imageBuilder(moreIcon).
                        loadImage("ic_right_arrow_large");
                contentAdapter.setItemWidth(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"));
                contentAdapter.notifyDataSetChanged();

            }

        }

        /**
         * Grid of up to three tiles inside one card; each tile is a column or album and opens its
         * own page when tapped.
         */
        class ColumnContentAdapter extends RecyclerView.Adapter<DisplayBaseViewHolder> {

            private List<ListItem> items;
            /**
             * Holds the int that onBindViewHolder passes to Glide's placeholder(int), which Glide
             * treats as a drawable resource id; onSkinChanged is what sets it.
             */
            private int itemWidth;

            /**
             * Removes single-course entries from the caller's list in place. The loop runs from
             * the end so a removal does not shift the indices still to be visited; for [col,
             * single, single, album] it checks index 3, then removes index 2 and index 1, and
             * leaves [col, album].
             */
            public void setItems(List<ListItem> items) {
                // 不显示单独的课的栏目
                for (int i = items.size() - 1; i >= 0; --i) {
                    if (items.get(i).isSingle()) {
                        items.remove(i);
                    }
                }

                // The filtered list is kept by reference and nothing is notified here; the card's
                // bind calls notifyDataSetChanged right after.
                this.items = items;
            }

            public void setItemWidth(int itemWidth) {
                this.itemWidth = itemWidth;
            }

            @NonNull
            @Override
            public DisplayBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new DisplayBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_growth_plan, parent, false), 0);
            }

            @Override
            public void onBindViewHolder(@NonNull DisplayBaseViewHolder holder, int position) {
                // Skin is re-applied on each bind so recycled tiles follow the current theme.
                holder.updateSkin();

                ListItem item = items.get(position);
                // Loaded as a bitmap and center-cropped into the icon view, with the stored
                // drawable id shown while loading.
                Glide.with(holder.itemView.getContext())
                        .asBitmap()
                        .load(item.getImageUrl())
                        .placeholder(itemWidth)
                        .centerCrop()
                        .into(holder.iconView);

                // The voice badge needs both the item's own flag and the device's voice_train
                // feature; INVISIBLE rather than GONE keeps the tile layout the same width either
                // way.
                if (item.isVoiceEnabled() && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
                    holder.voiceView.setVisibility(View.VISIBLE);
                } else {
                    holder.voiceView.setVisibility(View.INVISIBLE);
                }

                // Only columns and albums carry a recommend type, so the label is set from
                // whichever of the two this item wraps.
                if (item.isColumn()) {
                    Column column = (Column)item.getData();
                    holder.setLabel(column.getRecommendType(), column.getRecommendTypeStr());
                }
                if (item.isAlbum()) {
                    AlbumInfo album = (AlbumInfo)item.getData();
                    holder.setLabel(album.getRecommendType(), album.getRecommendTypeStr());
                }

                holder.nameView.setText(item.getTitle());

                // The listener captures this position's item and is reset on each bind because
                // holders are recycled.
                holder.itemView.setOnClickListener(v -> openItem(item, v));
            }

            @Override
            public int getItemCount() {
                // At most three tiles are shown per card: six filtered items give three, two give
                // two, and null gives zero.
                return items == null ? 0 : Math.min(items.size(), 3);
            }

            /**
             * Columns with children open the column info page with the start-time window.
             * Childless columns open the album and single list page with only their id and title.
             * Albums open the album page with their id and type. Other item kinds do nothing.
             */
            private void openItem(ListItem item, View view) {
                if (item.isColumn()) {
                    Column column = (Column)item.getData();
                    // Child count decides the page: a column that has sub-columns is browsed as a
                    // column, one without is listed as albums and single courses.
                    if (column.getChildCount() > 0) {
                        Intent intent = new Intent(view.getContext(), ObsaLinColumnInfoSpecialActivity.class);
                        intent.putExtra("start_time", defaultStartTime());
                        intent.putExtra("start_time_lower_limit", startDate);
                        intent.putExtra("start_time_upper_limit", endDate);
                        intent.putExtra("start_activity", MainActivity.class);
                        intent.putExtra("column_id", column.getColumnId()); // 当前栏目的 id
                        intent.putExtra("column_title", column.getColumnName()); // 当前栏目的标题

                        // 标记从首页成长计划进入
                        intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN", true);
                        view.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(view.getContext(), ObsaLinAlbumAndSingleListActivity.class);
                        intent.putExtra("column_id", column.getColumnId());
                        intent.putExtra("column_title", column.getColumnName());
                        view.getContext().startActivity(intent);
                    }
                } else if (item.isAlbum()) {
                    AlbumInfo album = (AlbumInfo)item.getData();
                    Intent intent = new Intent(view.getContext(), ObsaLinAlbumActivity.class);
                    intent.putExtra("start_time", defaultStartTime());
                    intent.putExtra("start_time_lower_limit", startDate);
                    intent.putExtra("start_time_upper_limit", endDate);
                    intent.putExtra("start_activity", MainActivity.class);
                    intent.putExtra("album_id", album.getAlbumId());
                    intent.putExtra("album_type", album.getAlbumType());
                    view.getContext().startActivity(intent);
                }
            }

        }

    }

    /**
     * Item list mixes Task objects with one Integer marker for the add tile; getItemViewType tells
     * them apart by runtime type.
     */
    private class TodayPlanAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * TYPE_ADD doubles as the marker stored in the item list, so getItemViewType can return
         * the boxed value directly.
         */
        private static final int TYPE_TASK = 1;
        private static final int TYPE_ADD = 2;

        /**
         * Set once by the fragment to route task taps to showTaskMenu; null turns taps into
         * no-ops.
         */
        private final TaskActionListener listener;
        /**
         * Adapter's own window, fixed at construction. Inside this class startDate and endDate
         * mean these fields, not the fragment's fields of the same names that loadTodayTasks
         * resets.
         */
        private final Date startDate;
        private final Date endDate;
        private ArrayList<Object> items;

        public TodayPlanAdapter(ArrayList<Task> tasks, TaskActionListener listener) {
            this.listener = listener;
            this.startDate = new Date();
            this.endDate = new Date();
            // Date normalises an out-of-range day, so built on 28 April this gives 4 May.
            this.endDate.setDate(endDate.getDate() + 6);
            // todayTasks is still the initial empty list here, so setItems returns early and items
            // stays null until the first non-empty load.
            setItems(tasks);
        }

        /**
         * Builds a fresh item list from the tasks and appends the add marker unless the count is
         * exactly seventeen. On null or empty input it returns before touching items, so the list
         * set by an earlier call stays in place.
         */
        public void setItems(ArrayList<Task> tasks) {
            if (tasks == null || tasks.isEmpty()) {
                return;
            }

            items = new ArrayList<>();
            items.addAll(tasks);

            // Five tasks give six items, the last one the add tile; seventeen tasks give seventeen
            // items with no add tile.
            if (tasks.size() != 17) {
                // 只有在没达到上限时显示“添加”选项
                items.add(TYPE_ADD);
            }

            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // TYPE_TASK gets the task row; every other view type, which here can only be TYPE_ADD,
            // gets the add tile.
            if (viewType == TYPE_TASK) {
                return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_list_task, parent, false));
            } else {
                return new AddTaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_list_add, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {

            // Skin first, so the type-specific colours set below for template tasks are not
            // overwritten by the holder's skin styling afterwards.
            holder.updateSkin();
            if (holder instanceof TaskHolder) {
                TaskHolder taskHolder = (TaskHolder)holder;
                // Safe cast: TaskHolder is only created for TYPE_TASK, and the only non-Task entry
                // in items is the Integer marker, which maps to TYPE_ADD.
                Task task = (Task)items.get(position);

                // INVISIBLE keeps the tick's space so rows line up whether or not the task is
                // done.
                if (task.isCompleted()) {
                    taskHolder.completedIcon.setVisibility(View.VISIBLE);
                } else {
                    taskHolder.completedIcon.setVisibility(View.INVISIBLE);
                }

                // Start time shown as a 24-hour clock, for example 07:05 or 19:30.
                taskHolder.timeText.setText(DateUtils.format(task.getStartTime(), "HH:mm"));
                taskHolder.nameText.setText(task.getTaskName());

                // Template tasks show description, a red-styled category chip and a fixed cover;
                // the other branches hide the category chip.
                if (task instanceof TemplateTask) {
                    TemplateTask exam = (TemplateTask)task;
                    taskHolder.descriptionText.setText(exam.getDescription());
                    taskHolder.categoryText.setText(exam.getCategory());
                    taskHolder.categoryText.setVisibility(View.VISIBLE);

                    // 设置分类标签样式
                    taskHolder.categoryText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red_fe734e));
                    ViewStyles.setColorRadiusBackground(taskHolder.categoryText, holder.itemView.getContext().getResources().getColor(R.color.red_ffe9df), "radius_pop_view_1");

                    ViewStyles.setImageFromResource(taskHolder.itemView.getContext(), taskHolder.iconImage, "ic_cover_system_request");
                } else if (task instanceof NotificationTask) {
                    NotificationTask notification = (NotificationTask)task;
                    taskHolder.descriptionText.setText(notification.getNotificationText());
                    taskHolder.categoryText.setVisibility(View.GONE);

                    ViewStyles.setImageFromResource(taskHolder.itemView.getContext(), taskHolder.iconImage, "ic_cover_free_request");
                } else if (task instanceof AlbumTask) {
                    AlbumTask albumTask = (AlbumTask)task;

                    // Course text lists the order numbers of the album resources. One resource
                    // with order 4 fills the course_num format with "4". Resources ordered 3 to 7
                    // fill it with "3-7", using the first and last entries as they stand in the
                    // list. A null or empty list leaves the text null.
                    ArrayList<AlbumResource> list = albumTask.getResList();
                    String courseStr = null;
                    if (list != null) {
                        int count = list.size();
                        String format = holder.itemView.getContext().getString(R.string.course_num);
                        if (count == 1) {
                            courseStr = String.format(format, String.valueOf(list.get(0).getOrderNum()));
                        } else if (count > 1) {
                            courseStr = String.format(format, String.format("%1$s-%2$s", list.get(0).getOrderNum(), list.get(count - 1).getOrderNum())) ;
                        }

                    }
                    // Null clears any text left from a recycled row.
                    taskHolder.descriptionText.setText(courseStr);
                    taskHolder.categoryText.setVisibility(View.GONE);
                    // Album cover loaded by Glide and fitted inside the icon, with the skin's
                    // placeholder drawable shown until it arrives.
                    Glide.with(taskHolder.itemView.getContext())
                            .asBitmap()
                            .load(albumTask.getAlbumIcon())
                            .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                            .fitCenter()
                            .into(taskHolder.iconImage);
                } else {
                    // Task types without a branch of their own clear the description and hide the
                    // category chip.
                    taskHolder.descriptionText.setText(null);
                    taskHolder.categoryText.setVisibility(View.GONE);
                }

                taskHolder.moreIcon.setVisibility(View.VISIBLE);

                // Tapping a row hands the task and this adapter's window to the listener, which
                // opens the task menu.
                holder.itemView.setOnClickListener(v -> onTaskClick(task, v));
            } else if (holder instanceof AddTaskHolder) {
                ((AddTaskHolder)holder).itemView.setOnClickListener(v -> onAddClick(v));
            }
        }

        @Override
        public int getItemCount() {
            // items is null until setItems receives a non-empty list, which gives an empty list
            // view.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Task objects map to TYPE_TASK; the Integer marker returns its own value, TYPE_ADD;
            // anything else falls back to TYPE_TASK.
            Object item = items.get(position);
            if (item instanceof Task) {
                return TYPE_TASK;
            } else if (item instanceof Integer) {
                return (int)item;
            } else {
                return TYPE_TASK;
            }
        }

        /**
         * Passes this adapter's fixed window, not the fragment's, so menu actions use the range
         * set when the adapter was built.
         */
        private void onTaskClick(Task task, View view) {
            if (listener != null) {
                listener.onTaskAction(view.getContext(), task, startDate, endDate);
            }
        }

        /**
         * Same navigation as the empty-plan tap, but the limits sent here are this adapter's own
         * window fields, because they shadow the fragment's fields of the same names.
         */
        private void onAddClick(View view) {

            if (currentColumn == null) {
                return;
            }

            Context context = view.getContext();
            Intent intent = new Intent(context, ObsaLinColumnInfoSpecialActivity.class);
            intent.putExtra("start_time", defaultStartTime());
            intent.putExtra("start_time_lower_limit", startDate);
            intent.putExtra("start_time_upper_limit", endDate);
            intent.putExtra("start_activity", MainActivity.class);
            intent.putExtra("column_id", currentColumn.getColumnId()); // 当前栏目的 id
            intent.putExtra("column_title", currentColumn.getColumnName()); // 当前栏目的标题

            // 标记从首页成长计划进入
            intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN", true);
            context.startActivity(intent);
        }

        /**
         * Row for one task; the field views are looked up once here and filled on every bind.
         */
        private class TaskHolder extends RecyclerViewSkinViewHolder {

            private final TextView timeText;
            private final TextView nameText;
            private final TextView descriptionText;
            private final TextView categoryText;
            private final ImageView iconImage;
            private final ImageView completedIcon;
            private final ImageView moreIcon;
            private final ImageView dotIcon;

            private TaskHolder(View itemView) {
                super(itemView);
                timeText = itemView.findViewById(R.id.tv_item_time);
                nameText = itemView.findViewById(R.id.tv_item_name);
                descriptionText = itemView.findViewById(R.id.tv_item_description);
                categoryText = itemView.findViewById(R.id.tv_item_category);
                iconImage = itemView.findViewById(R.id.iv_item_icon);
                completedIcon = itemView.findViewById(R.id.iv_item_completed);
                moreIcon = itemView.findViewById(R.id.iv_item_more);
                dotIcon = itemView.findViewById(R.id.iv_item_dot);
            }

            /**
             * Theme-dependent styling is applied here and re-run through updateSkin on each bind.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorStyle(timeText, "text_color_10");
                ViewStyles.setTextColorStyle(nameText, "text_color_3");
                ViewStyles.setTextColorStyle(descriptionText, "text_color_5");
                ViewStyles.setImageFromResource(context, completedIcon, "ic_big_complete");
                ViewStyles.setImageFromResource(context, moreIcon, "ic_btn_voice_character_more");
                ViewStyles.setImageFromResource(context, dotIcon, "ic_task_spot");
            }

        }

        /**
         * The add tile has no data of its own; only its click handler and skin styling are set.
         */
        private class AddTaskHolder extends RecyclerViewSkinViewHolder {

            private final TextView titleText;
            private final ImageView iconImage;

            private AddTaskHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_item_title);
                iconImage = itemView.findViewById(R.id.iv_item_icon);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorStyle(titleText, "text_color_3");
                ViewStyles.setBackgroundByName(context, iconImage, "ic_task_plus");
            }

        }

    }

    /**
     * Registers actionReceiver2 for the today-task and theme-changed actions. Without a context
     * nothing is registered, and onDestroyView's matching unregister is skipped in the same way.
     */
    private void registerSkinReceiver() {

        if (getContext() == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_TODAY_TASK_INFO_LIST");
        intentFilter.addAction("BROADCAST_ACTION_THEME_INFO_LIST_CHANGED");
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(actionReceiver2, intentFilter);
    }

    private void unregisterSkinReceiver() {

        if (getContext() == null) {
            return;
        }

        // Must pair with the registration in onViewCreated; after this, broadcasts can no longer
        // reach loadTodayTasks or loadThemeInfo.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(actionReceiver2);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_growth_plan, container, false);
        // All lookups and adapters are set up before the view is returned, so onViewCreated can
        // style and load data right away.
        initViews(view);

        return view;
    }

    /**
     * Looks up every view, wires click listeners and builds the three recyclers with their
     * adapters and decorations.
     */
    private void initViews(View view) {

        refreshLayout = view.findViewById(R.id.srl_growth_plan);
        // Pull-to-refresh reloads tasks, theme and ongoing albums together through refreshAll.
        refreshLayout.setOnRefreshListener(() -> refreshAll());
        // 适配顶部安全区域
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)refreshLayout.getLayoutParams();
        // The refresh layout is pushed below the status bar so content does not draw under it.
        params.topMargin = CommonUtils.getStatusBarHeight();
        refreshLayout.setLayoutParams(params);

        recommendTitle = view.findViewById(R.id.tv_recommend_course);
        growthPlanTitle = view.findViewById(R.id.tv_growth_plan);
        itemLabelText = view.findViewById(R.id.tv_item_label);
        itemLabelIcon = view.findViewById(R.id.iv_item_label);
        moreText = view.findViewById(R.id.tv_more);
        moreIcon = view.findViewById(R.id.iv_more);
        moreLayout = view.findViewById(R.id.ll_more);
        // Each header and empty-state click goes through a handler that returns early while
        // currentColumn is null.
        moreLayout.setOnClickListener(v -> onMoreClick(v));
        todayPlanText = view.findViewById(R.id.tv_plan_today);
        emptyPlanLayout = view.findViewById(R.id.cl_empty_plan);
        emptyPlanLayout.setOnClickListener(v -> onEmptyPlanClick(v));
        addPlanIcon = view.findViewById(R.id.iv_add_plan);
        addPlanLabel = view.findViewById(R.id.tv_add_plan);
        arrowIcon = view.findViewById(R.id.iv_arrow);
        allPlanText = view.findViewById(R.id.tv_all_plan);
        allPlanText.setOnClickListener(v -> onAllPlanClick(v));

        recommendRecycler = view.findViewById(R.id.rv_recommend_course);
        // Horizontal strip of course covers, none reversed.
        recommendRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new RecommendAdapter();
        recommendRecycler.setAdapter(recommendAdapter);
        // Transparent spacing, since colour 0 is fully clear in ARGB, with size_8 steps that also
        // apply before the first and after the last cover.
        RecyclerViewListDecoration recommendListDecoration = new RecyclerViewListDecoration.DecorationBuilder(view.getContext())
                .setAllSizesRes(R.dimen.size_8)
                .setOrientation(RecyclerViewListDecoration.HORIZONTAL)
                .drawBeforeFirst().drawAfterLast()
                .setColor(0)
                .setInsetRes(R.dimen.size_0)
                .build();
        recommendRecycler.addItemDecoration(recommendListDecoration);

        growthPlanRecycler = view.findViewById(R.id.rv_growth_plan);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false);

        growthPlanRecycler.setLayoutManager(layoutManager);

        // Carousel spacing differs at the edges: size_11 before the first card, size_4 between
        // cards and size_47 after the last.
        RecyclerViewListDecoration growthPlanListDecoration = new RecyclerViewListDecoration.DecorationBuilder(view.getContext())
                .setBeforeRes(R.dimen.size_11)
                .setBetweenRes(R.dimen.size_4)
                .setAfterRes(R.dimen.size_47)
                .setOrientation(RecyclerViewListDecoration.HORIZONTAL)
                .setColor(0)
                .setInsetRes(R.dimen.size_0)
                .build();
        growthPlanRecycler.addItemDecoration(growthPlanListDecoration);

        growthPlanRecycler.setItemAnimator(new NoBlinkItemAnimator());
        // Card width equals the screen width minus size_58, read once here, so cards keep that
        // width after a rotation until the view is rebuilt.
        growthPlanAdapter = new GrowthPlanAdapter(CommonUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.size_58));
        growthPlanRecycler.setAdapter(growthPlanAdapter);

        // Attaches a pager-style snap helper built with the size_18 offset, so the carousel
        // settles on individual cards.
        OffsetPagerSnapHelper snapHelper = new OffsetPagerSnapHelper(getResources().getDimensionPixelSize(R.dimen.size_18));
        snapHelper.attachToRecyclerView(growthPlanRecycler);

        todayPlanRecycler = view.findViewById(R.id.rv_today_plan);
        todayPlanRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The today list does not take part in nested scrolling and sits inside the surrounding
        // scrolling layout.
        todayPlanRecycler.setNestedScrollingEnabled(false);
        // The listener hands taps to showTaskMenu with the adapter's window as start and end.
        todayPlanAdapter = new TodayPlanAdapter(todayTasks, (context, task, start, end) -> showTaskMenu(context, task, start, end));
        todayPlanRecycler.setAdapter(todayPlanAdapter);

    }

    /**
     * Re-applies theme colours and images to the fragment's own views, then rebinds the carousel
     * so each card restyles itself.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Passes true when the skin's color_5 is light: white has luminance 1.0 and gives true,
        // black has 0.0 and gives false, and any value at or under 0.5 gives false.
        setLightStatusBar(ColorUtils.calculateLuminance(AppManager.getInstance().getDataManager().getColor("color_5")) > 0.5);
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setTextColorStyle(recommendTitle, "text_color_3");
        ViewStyles.setTextColorStyle(growthPlanTitle, "text_color_3");

        ViewStyles.setTextColorStyle(moreText, "text_color_5");
        ViewStyles.setImageFromResource(getActivity(), moreIcon, "ic_right_arrow");

        ViewStyles.setTextColorStyle(todayPlanText, "text_color_3");
        ViewStyles.setTextColorStyle(allPlanText, "text_color_5");

        ViewStyles.setTextColorStyle(addPlanLabel, "text_color_3");
        ViewStyles.setImageFromResource(getActivity(), addPlanIcon, "ic_task_default_plus");
        ViewStyles.setImageFromResource(getActivity(), arrowIcon, "ic_right_arrow");


        // Only the carousel is rebound here; the today list and recommend strip keep their current
        // rows until their next bind.
        growthPlanAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDeviceIdChanged(String oldDeviceId) {
        // Both fields are cleared and the views refreshed before the reload, so the previous
        // device's carousel and columns are hidden while the new theme loads. Today's tasks are
        // fetched again for the new device.
        recommendCourses = null;
        currentColumn = null;
        refreshViews();
        // Both loads read the current device id themselves, so they request data for the new
        // device.
        loadThemeInfo();
        loadRefreshState();
    }

    @Override
    protected void onOperationConfigChanged() {
    }

    @Override
    protected void onDeviceInfoChanged(Device dev) {
    }

    @Override
    protected void onDeviceConfigChanged() {
    }

    @Override
    protected void onConfigStateChanged() {
    }

    /**
     * Same luminance rule as onSkinChanged, applied when HomeFragment asks for the status bar
     * style alone.
     */
    @Override
    protected void applyStatusBarStyle() {
        setLightStatusBar(ColorUtils.calculateLuminance(AppManager.getInstance().getDataManager().getColor("color_5")) > 0.5);
    }

    // 跳转详情页
    private void onMoreClick(View view) {

        // Without a top column there is no page to open.
        if (currentColumn == null) {
            return;
        }

        Context context = view.getContext();
        Intent intent = new Intent(context, ObsaLinColumnInfoSpecialActivity.class);
        // Same extras as the card and empty-plan taps, including the fragment's window limits,
        // which are null before the first today-task broadcast.
        intent.putExtra("start_time", defaultStartTime());
        intent.putExtra("start_time_lower_limit", startDate);
        intent.putExtra("start_time_upper_limit", endDate);
        intent.putExtra("start_activity", MainActivity.class);
        intent.putExtra("column_id", currentColumn.getColumnId()); // 当前栏目的 id
        intent.putExtra("column_title", currentColumn.getColumnName()); // 当前栏目的标题

        // 标记从首页成长计划进入
        intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN", true);
        context.startActivity(intent);
    }

    // 点击空白提示 跳转，添加
    private void onEmptyPlanClick(View view) {

        // Opens the same column page as the more button, so the user can add a plan from there.
        if (currentColumn == null) {
            return;
        }

        Context context = view.getContext();
        Intent intent = new Intent(context, ObsaLinColumnInfoSpecialActivity.class);
        intent.putExtra("start_time", defaultStartTime());
        intent.putExtra("start_time_lower_limit", startDate);
        intent.putExtra("start_time_upper_limit", endDate);
        intent.putExtra("start_activity", MainActivity.class);
        intent.putExtra("column_id", currentColumn.getColumnId()); // 当前栏目的 id
        intent.putExtra("column_title", currentColumn.getColumnName()); // 当前栏目的标题
        // 标记从首页成长计划进入
        intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN", true);
        context.startActivity(intent);

    }

    /**
     * Opens the task calendar for the current column; unlike the column page, no start-time extras
     * are passed.
     */
    private void onAllPlanClick(View view) {
        if (currentColumn == null) {
            return;
        }
        Context context = view.getContext();
        Intent intent = new Intent(context, TaskCalendarActivity.class);
        intent.putExtra("column_id", currentColumn.getColumnId());
        intent.putExtra("column_title", currentColumn.getColumnName());
        context.startActivity(intent);
    }

    /**
     * The receiver is unregistered before views are released, because a late today-task broadcast
     * would otherwise reach loadTodayTasks and dereference the nulled recycler.
     */
    @Override
    public void onDestroyView() {
        unregisterSkinReceiver();
        releaseViews();
        super.onDestroyView();
    }

    /**
     * Styles the views first, then registers the receiver, then starts the today-task, theme and
     * ongoing-album requests. The today-task list itself is read in loadTodayTasks when its
     * broadcast arrives.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onSkinChanged();
        registerSkinReceiver();

        loadThemeInfo();
        loadRefreshState();
        loadRecommendState();
    }

    /**
     * Reloads ongoing albums each time the tab becomes visible, but only once the view exists; an
     * earlier call is covered by onViewCreated's own load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            loadRecommendState();
        }
    }

    /**
     * Callback from TodayPlanAdapter to the fragment, carrying the context and the adapter's date
     * window with the tapped task.
     */
    private interface TaskActionListener {
        void onTaskAction(Context context, Task task, Date startDate, Date endDate);
    }


    // 下一个整点，限制在 6 点到 22 点之间
    private static Date defaultStartTime(){
        Date defaultStartTime = new Date();
        // Examples: at 14:35 the result is 15:00 today; at 02:10 it is 06:00 today; at 23:40 the
        // hour would be 24 and is clamped, giving 22:00 today.
        int targetHour = new Date().getHours() + 1;
        if(targetHour < 6){
            targetHour = 6;
        }else if(targetHour > 22){
            targetHour = 22;
        }
        // setHours keeps today's date because the target hour is already inside 6..22, so the day
        // never rolls over.
        defaultStartTime.setHours(targetHour);
        defaultStartTime.setMinutes(0);
        defaultStartTime.setSeconds(0);

        return defaultStartTime;
    }

    /**
     * Menu entry that completes the task; completeTask itself ignores types other than
     * notification and template tasks.
     */
    private ListDialog.SimpleAdapter.ActionItem createCompleteItem(Task task){
        return new ListDialog.SimpleAdapter.ActionItem(getString(R.string.complete_task), v -> onCompleteTask(task, v));
    }

    private void onCompleteTask(Task task, View v) {
        completeTask(task);
    }

    /**
     * Completed album tasks get the study-again label; every other task, finished or not, gets the
     * start label. Both run startTask.
     */
    private ListDialog.SimpleAdapter.ActionItem createStartItem(Task task) {
        return new ListDialog.SimpleAdapter.ActionItem((task instanceof AlbumTask && task.isCompleted()) ? getString(R.string.study_again)
                : getString(R.string.start_task), v -> onStartTask(task, v));
    }

    private void onStartTask(Task task, View v) {
        startTask(task);
    }

    /**
     * Deletion goes through a confirmation dialog first rather than deleting on tap.
     */
    private ListDialog.SimpleAdapter.ActionItem createDeleteItem(Task task){
        return new ListDialog.SimpleAdapter.ActionItem(getString(R.string.delete_task), v -> showDeleteConfirm(task, v));
    }

    /**
     * The dialog is built on the tapped view's context; confirm deletes and dismisses, cancel only
     * dismisses.
     */
    private void showDeleteConfirm(Task task, View v) {
        Context context = v.getContext();
        new ConfirmDialog2.Builder(v.getContext())
                .setMessage(context.getString(R.string.confirm_delete_task))
                .setPositiveButtonRes(R.string.confirm, (dialog, which) -> onDeleteConfirmed(task, dialog, which))
                .setNegativeButtonRes(R.string.cancel, (dialog, which) -> onDeleteCancelled(dialog, which))
                .show();
    }

    /**
     * The delete request is sent before the dialog closes; its progress then shows through the
     * fragment's loading overlay.
     */
    private void onDeleteConfirmed(Task task, DialogInterface dialog, int which) {
        deleteTask(task);
        dialog.dismiss();
    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Returns null for any task that is neither a template nor a notification task. Its two
     * callers, the exam and free menus, only pass those types, so they always receive an entry.
     */
    private ListDialog.SimpleAdapter.ActionItem createModifyTimeItem(Task task, Date startTime, Date endTime){
        if (task instanceof TemplateTask || task instanceof NotificationTask) {
            return new ListDialog.SimpleAdapter.ActionItem(getString(R.string.modify_task), v -> openModifyTime(task, startTime, endTime, v));
        }
        return null;
    }

    /**
     * Opens the start-time editor with the task and the window limits that arrived through the
     * menu.
     */
    private static void openModifyTime(Task task, Date startTime, Date endTime, View v) {
        Intent intent = new Intent(v.getContext(), TaskModifyStartTimeActivity.class);
        intent.putExtra("task_info", task);
        intent.putExtra("start_time_lower_limit", startTime);
        intent.putExtra("start_time_upper_limit", endTime);
        v.getContext().startActivity(intent);
    }

    /**
     * Album tasks get the study editor instead of the time editor; only the task is passed.
     */
    private ListDialog.SimpleAdapter.ActionItem createModifyStudyItem(AlbumTask albumTask){
        return new ListDialog.SimpleAdapter.ActionItem(getString(R.string.modify_task), v -> openModifyStudy(albumTask, v));
    }

    private static void openModifyStudy(AlbumTask albumTask, View v) {
        Intent intent = new Intent(v.getContext(), TaskAddOrModifyStudyActivity.class);
        intent.putExtra("task_info", albumTask);
        v.getContext().startActivity(intent);
    }

    // 刷新内容
    private void refreshAll() {
        // Today tasks are requested first so the refresh spinner starts right away; each request
        // then sets the shared spinner when it finishes.
        loadRefreshState();
        loadThemeInfo();
        loadRecommendState();
    }

    /**
     * Picks a menu by the task's runtime type, checking AlbumTask first, then TemplateTask,
     * NotificationTask and GenericTask. A task matching none of them gets no menu.
     */
    private void showTaskMenu(Context context, Task task, Date startDate, Date endDate) {
        if (task instanceof AlbumTask) {
            showStudyTaskMenu(context, (AlbumTask)task);
        } else if (task instanceof TemplateTask) {
            showExamTaskMenu(context, (TemplateTask)task, startDate, endDate);
        } else if (task instanceof NotificationTask) {
            showFreeTaskMenu(context, (NotificationTask)task, startDate, endDate);
        } else if (task instanceof GenericTask) {
            showRecordTaskMenu(context, (GenericTask)task);
        }
    }

    /**
     * Start and delete are always listed; modify appears only while the task is unfinished.
     */
    private void showStudyTaskMenu(Context context, AlbumTask task) {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> list = new ArrayList<>();
        list.add(createStartItem(task));
        list.add(createDeleteItem(task));
        if(!task.isCompleted()){
            list.add(createModifyStudyItem(task));
        }
        // The dialog shows the entries as a vertical list with a divider decoration between them.
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, 1, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(list))
                .show();
    }

    /**
     * Template tasks list start and delete, then modify time and complete while the task is
     * unfinished; a finished task shows only the first two.
     */
    private void showExamTaskMenu(Context context, TemplateTask task, Date startDate, Date endDate) {

        ArrayList<ListDialog.SimpleAdapter.ActionItem> list = new ArrayList<>();
        list.add(createStartItem(task));
        list.add(createDeleteItem(task));
        // Unfinished template tasks get the modify entry ahead of the complete entry.
        if(!task.isCompleted()){
            list.add(createModifyTimeItem(task, startDate, endDate));
        }
        if(!task.isCompleted()){
            list.add(createCompleteItem(task));
        }
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, 1, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(list))
                .show();
    }

    /**
     * Same entries and order as the template menu, for notification tasks.
     */
    private void showFreeTaskMenu(Context context, NotificationTask task, Date startDate, Date endDate) {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> list = new ArrayList<>();
        list.add(createStartItem(task));
        list.add(createDeleteItem(task));
        if(!task.isCompleted()){
            list.add(createModifyTimeItem(task, startDate, endDate));
        }
        if(!task.isCompleted()){
            list.add(createCompleteItem(task));
        }
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, 1, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(list))
                .show();
    }

    /**
     * Generic tasks offer only start and delete; they cannot be edited or marked complete here.
     */
    private void showRecordTaskMenu(Context context, GenericTask task) {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> list = new ArrayList<>();
        list.add(createStartItem(task));
        list.add(createDeleteItem(task));
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, 1, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(list))
                .show();
    }

    // 加载成长计划
    private void loadThemeInfo() {

        // The device id is captured now so the callback can drop a result that arrives after the
        // user has switched devices.
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The string from findThemeTitle for this device is sent as the access token; if it is
        // null or empty nothing is requested and the views keep their current state.
        String accessToken = AppManager.getInstance().getContentController().findThemeTitle(6, deviceId);
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }

        BaseApiRequest request = new BaseApiRequest();
        // doWork checks the request state: while Getting it shows the refresh spinner, and once
        // finished it hides it and handles the result.
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // A result for a device that is no longer current is ignored, so it cannot
                    // overwrite the new device's state.
                    if (!Objects.equals(deviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        return;
                    }

                    // retryCount zero is treated as success; any other value is shown through the
                    // hint dialog.
                    if (request.retryCount == 0) {
                        // Old state is cleared before the new theme is read, so a theme without
                        // pictures or columns hides those sections instead of leaving stale ones.
                        recommendCourses = null;
                        currentColumn = null;
                        Theme theme = (Theme) request.extras.get("RESP_MAP_KEY_THEME_INFO");
                        // No theme in the response: both sections are hidden and no column request
                        // starts.
                        if (theme == null) {
                            refreshViews();
                            return;
                        }

                        // 加载轮播图
                        if (theme.getRotationPictures() != null) {
                            recommendCourses = theme.getRotationPictures();
                        }

                        // 加载成长计划栏目
                        ArrayList<Column> columnList = theme.getAppPlusColumns();
                        if (columnList != null && !columnList.isEmpty()) {
                            // Only the first column becomes the growth plan root; later columns in
                            // the list are not shown here.
                            currentColumn = columnList.get(0);
                            ArrayList<Column> requestParents = new ArrayList<>();
                            // Sub-columns are requested only when the root reports children;
                            // otherwise the carousel stays empty.
                            if (currentColumn.getChildCount() > 0) {
                                requestParents.add(currentColumn);
                            }

                            if (!requestParents.isEmpty()) {
                                loadColumnPlans(requestParents, true);
                            }
                        }

                        // Runs before the sub-column request finishes, so the header and tag
                        // appear first and the cards follow when loadColumnPlans calls
                        // refreshViews again.
                        refreshViews();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });

        // The request starts only after its callback is bound, so no state change is missed.
        AppManager.getInstance().getContentController().getThemeInfo(request, deviceId, accessToken);
    }

    // 刷新视图
    private void refreshViews() {

        // Shows or hides the two sections from recommendCourses and currentColumn, and hands data
        // to their adapters.
        if (recommendCourses == null || recommendCourses.isEmpty()) {
            recommendTitle.setVisibility(View.GONE);
            recommendRecycler.setVisibility(View.GONE);
        } else {
            recommendTitle.setVisibility(View.VISIBLE);
            recommendRecycler.setVisibility(View.VISIBLE);
            recommendAdapter.setCourses(recommendCourses);
        }

        // The tag views are hidden with the section because showColumnTag is skipped while there
        // is no column.
        if (currentColumn == null) {
            growthPlanTitle.setVisibility(View.GONE);
            itemLabelIcon.setVisibility(View.GONE);
            itemLabelText.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            growthPlanRecycler.setVisibility(View.GONE);

        } else {
            growthPlanTitle.setVisibility(View.VISIBLE);

            moreLayout.setVisibility(View.VISIBLE);
            growthPlanRecycler.setVisibility(View.VISIBLE);

            growthPlanTitle.setText(currentColumn.getColumnName());

            showColumnTag(currentColumn.getRecommendType(), currentColumn.getRecommendTypeStr());

            // With no sub-columns the carousel adapter is not updated and keeps whatever list it
            // was given before.
            if (currentColumn.getSubColumns() != null && !currentColumn.getSubColumns().isEmpty()) {
                growthPlanAdapter.setColumns(currentColumn.getSubColumns());
                growthPlanAdapter.notifyDataSetChanged();
            }
        }

    }

    // 加载今日任务列表
    private void loadTodayTasks() {
        // Resets the fragment's window to now through six days later; on 28 April that ends on 4
        // May.
        startDate = new Date();
        endDate = new Date();
        endDate.setDate(endDate.getDate() + 6);

        // Read from the task controller's cache, which fetchTodayTasks in loadRefreshState fills;
        // this method sends no request itself.
        todayTasks = AppManager.getInstance().getTaskController().getTodayTaskList();
        if (todayTasks != null && todayTasks.size() > 0) {
            todayPlanRecycler.setVisibility(View.VISIBLE);
            emptyPlanLayout.setVisibility(View.GONE);
        } else {
            todayPlanRecycler.setVisibility(View.GONE);
            emptyPlanLayout.setVisibility(View.VISIBLE);
        }

        // On an empty list setItems returns early, but the recycler is already hidden above so its
        // old rows are not seen.
        todayPlanAdapter.setItems(todayTasks);
        todayPlanAdapter.notifyDataSetChanged();

    }

    // 完成任务
    private void completeTask(Task task) {
        // Only notification and template tasks can be completed; other types return before any
        // request.
        if (!(task instanceof NotificationTask) && !(task instanceof TemplateTask)) {
            return;
        }
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // A success reply while the device's Wi-Fi is off shows the Wi-Fi hint; a
                    // failure shows the generic hint. A success with Wi-Fi on shows nothing here.
                    if (request.retryCount == 0 && !AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                        DialogUtil.showTextDialog((BaseActivity) getActivity(), request.retryCount, getString(R.string.device_wifi_unconnected_hint));
                    } else if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getTaskController().completeTaskChain(request, task.getTaskId());
    }

    // 开始任务
    private void startTask(Task task) {

        // Uses the same loading overlay and error handling as completeTask; the request passes the
        // whole task to the task controller.
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0 && !AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                        DialogUtil.showTextDialog((BaseActivity) getActivity(), request.retryCount, getString(R.string.device_wifi_unconnected_hint));
                    } else if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getTaskController().cancelTask(request, task);
    }

    /**
     * Uses the same loading overlay and error handling as completeTask, sending only the task id.
     */
    private void deleteTask(Task task) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0 && !AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                        DialogUtil.showTextDialog((BaseActivity) getActivity(), request.retryCount, getString(R.string.device_wifi_unconnected_hint));
                        // In the Wi-Fi-off case the ongoing-album state is also reloaded after the
                        // hint is shown.
                        loadRecommendState();
                    } else if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getTaskController().deleteTaskChain(request, task.getTaskId());
    }

    /**
     * Runs without a spinner or loading overlay; only a failure is shown, through the hint dialog.
     */
    private void loadRecommendState() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount != 0) {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                }
            }
        });

        AppManager.getInstance().getTaskController().fetchOngoingAlbums(request);
    }

    /**
     * Fetches today's tasks while driving the refresh spinner; the list reaches the screen through
     * the today-task broadcast and loadTodayTasks.
     */
    private void loadRefreshState() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getTaskController().fetchTodayTasks(request);
    }

    // 加载列表数据
    private void loadColumnPlans(ArrayList<Column> parents, boolean checkChild) {

        // The device id is captured as in loadThemeInfo so a late reply for another device is
        // dropped.
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (!Objects.equals(deviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        return;
                    }

                    if (request.retryCount == 0) {
                        // A missing list ends handling quietly with no refresh and no dialog.
                        ArrayList<Column> children = (ArrayList<Column>) request.extras.get("RESP_MAP_KEY_LIST");
                        if ((children == null)) {
                            return;
                        }

                        ArrayList<Column> copyParents = new ArrayList<>();
                        // Each child goes to the first parent whose id equals its parent id;
                        // children matching no parent are dropped. The parent's sub-column list
                        // must be non-null, since add is called on it.
                        for (Column column : children) {
                            for(Column parent : parents){
                                if(Objects.equals(parent.getColumnId(), column.getParentId())){
                                    parent.getSubColumns().add(column);
                                    // Children that have their own children are gathered so one
                                    // more level can be requested.
                                    if (column.getChildCount() > 0) {
                                        copyParents.add(column);
                                    }
                                    break;
                                }
                            }

                        }

                        // checkChild limits the walk to two levels. The root's request passes
                        // true, so its children with children get a second request; that request
                        // passes false, so grandchildren are attached but their children are never
                        // fetched.
                        if (!copyParents.isEmpty() && checkChild) {
                            loadColumnPlans(copyParents, false);
                        }

                        // Redraws after each level so new cards appear as soon as their data
                        // arrives.
                        refreshViews();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });

        // The array is sized to the parents, so toArray fills it in place with the parent ids in
        // list order.
        String[] ids = new String[parents.size()];
        ArrayList<String> parentIds = new ArrayList<>();
        for (Column column : parents) {
            parentIds.add(column.getColumnId());
        }

        // Asks for the sub-columns of all given parents in one request for the captured device.
        AppManager.getInstance().getContentController().getColumnSubList(request, deviceId, true, parentIds.toArray(ids));
    }

    /**
     * Drops every view and adapter reference so the destroyed view hierarchy is not kept alive by
     * the fragment; initViews reassigns them when a new view is created.
     */
    private void releaseViews() {
        refreshLayout = null;
        recommendTitle = null;
        growthPlanTitle = null;
        todayPlanText = null;
        allPlanText = null;
        moreText = null;
        itemLabelText = null;
        recommendRecycler = null;
        growthPlanRecycler = null;
        todayPlanRecycler = null;
        emptyPlanLayout = null;
        addPlanIcon = null;
        arrowIcon = null;
        moreIcon = null;
        itemLabelIcon = null;
        addPlanLabel = null;
        moreLayout = null;

        todayPlanAdapter = null;
        recommendAdapter = null;
        growthPlanAdapter = null;
    }


    // 栏目标签：0 不显示，未知类型按普通样式显示
    private void showColumnTag(int recommendType, String tagText) {

        // Same mapping as the card label: type 0 hides the header tag, 1 to 3 get their own icon
        // and colour, and any other value gets the normal style.
        if (recommendType == 0) {
            itemLabelIcon.setVisibility(View.GONE);
            itemLabelText.setVisibility(View.GONE);
        } else if (recommendType == 1) {
            itemLabelIcon.setVisibility(View.VISIBLE);
            itemLabelText.setVisibility(View.VISIBLE);
            ViewStyles.setImageFromResource(getContext(), itemLabelIcon, "ic_tag_title_new");
            itemLabelText.setTextColor(Color.parseColor("#FFF66E00"));
            itemLabelText.setText(tagText);
        } else if (recommendType == 2) {
            itemLabelIcon.setVisibility(View.VISIBLE);
            itemLabelText.setVisibility(View.VISIBLE);
            ViewStyles.setImageFromResource(getContext(), itemLabelIcon, "ic_tag_title_hot");
            itemLabelText.setTextColor(Color.parseColor("#FFF15A38"));
            itemLabelText.setText(tagText);
        } else if (recommendType == 3) {
            itemLabelIcon.setVisibility(View.VISIBLE);
            itemLabelText.setVisibility(View.VISIBLE);
            ViewStyles.setImageFromResource(getContext(), itemLabelIcon, "ic_tag_title_recommend");
            itemLabelText.setTextColor(Color.parseColor("#FFF9425B"));
            itemLabelText.setText(tagText);
        } else {
            itemLabelIcon.setVisibility(View.VISIBLE);
            itemLabelText.setVisibility(View.VISIBLE);
            ViewStyles.setImageFromResource(getContext(), itemLabelIcon, "ic_tag_title_normal");
            itemLabelText.setTextColor(Color.parseColor("#FFF13838"));
            itemLabelText.setText(tagText);
        }

    }


    /**
     * Handles the two actions registered in registerSkinReceiver; an intent without an action is
     * ignored.
     */
    private final BroadcastReceiver actionReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            // A theme change re-requests the theme; a today-task broadcast re-reads the cached
            // task list and resets the date window.
            switch (action) {
                case "BROADCAST_ACTION_THEME_INFO_LIST_CHANGED": {
                    loadThemeInfo();
                    break;
                }
                case "BROADCAST_ACTION_TODAY_TASK_INFO_LIST": {
                    loadTodayTasks();
                    break;
                }
                default: {
                    break;
                }
            }
        }

    };
}
