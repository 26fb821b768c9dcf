/*
 * Fetches task templates from the server through the task controller and shows them grouped under
 * colored headers, adding a header each time the task type changes between consecutive items. A
 * RequestTask carries a listener that drives the swipe-refresh spinner. On success the listener
 * rebuilds the adapter's mixed list of headers and tasks, then redraws. The first request runs
 * from onViewCreated and later ones from a pull to refresh. Tapping a task opens NewTaskActivity
 * with its type, its template id and the start-time and start-activity extras from the host
 * activity's intent.
 */
package com.iflytek.hi_panda_parent.ui.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.task.ReminderTask;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Date;

public class ServerTaskFragment extends BaseFragment {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private TaskListDecoration decoration;

    public static ServerTaskFragment newInstance() {
        ServerTaskFragment fragment = new ServerTaskFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The initial load sends the same request that a pull to refresh sends.
     */
    private void loadData() {
        requestTasks();
    }

    /**
     * Each call builds a fresh RequestTask, so each request has its own listener.
     */
    final void requestTasks() {
        RequestTask task = new RequestTask();
        task.listeners.add(new RequestTask.ProgressStatusListener() {

            @Override
            public void onProgressStatusChanged(boolean running) {
                // Mirrors the request state on the spinner, so a pull shows progress until the
                // request ends.
                refreshLayout.setRefreshing(running);
            }

            @Override
            public void onResultReceived(boolean ok, ArrayList<ReminderTask> tasks) {
                // A failed request leaves the current list and rows unchanged.
                if (ok) {
                    ((Adapter) recyclerView.getAdapter()).setItems(tasks);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
        AppContext.getInstance().getTaskController().requestServerTasks(task);
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        // Reapplies the refresh colors, the row skins through rebinding, and the divider color. It
        // runs once from onViewCreated, after initViews has created all three.
        SkinUtils.setRefreshStyle(refreshLayout);
        recyclerView.getAdapter().notifyDataSetChanged();
        decoration.updateColor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_task, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters here. onSkinReloaded needs the views from onCreateView, and the adapter
        // must be in place before a result can arrive.
        onSkinReloaded();
        loadData();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestTasks();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        decoration = new TaskListDecoration(getContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        // An absent extra comes back null and is passed on as null.
        Date startTime = (Date) getActivity().getIntent().getSerializableExtra("start_time");
        Date lowerLimit = (Date) getActivity().getIntent().getSerializableExtra("start_time_lower_limit");
        Date upperLimit = (Date) getActivity().getIntent().getSerializableExtra("start_time_upper_limit");
        Class<?> activityClass = (Class<?>) getActivity().getIntent().getSerializableExtra("start_activity");
        recyclerView.setAdapter(new Adapter(startTime, lowerLimit, upperLimit, activityClass));
    }

    /**
     * Holds one flat list of GroupHeader and ReminderTask objects; positions index straight into
     * it with no offset.
     */
    protected static class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * COLOR_COUNT keeps the header color index within 0 to 4, matching the five branches in
         * onBindViewHolder.
         */
        private static final int TYPE_HEADER = 0,
                TYPE_ITEM = TYPE_HEADER + 1,
                COLOR_COUNT = 5;
        Date startTime;
        Date lowerLimit;
        Date upperLimit;
        Class<?> activityClass;
        /**
         * Null until the first successful response, so the list shows no rows until then.
         */
        private ArrayList<Object> items;

        public Adapter(Date startTime, Date lowerLimit, Date upperLimit, Class<?> activityClass) {
            this.startTime = startTime;
            this.lowerLimit = lowerLimit;
            this.upperLimit = upperLimit;
            this.activityClass = activityClass;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the two types that setItems inserts are expected; any other object in the list
            // throws.
            if (items.get(position) instanceof GroupHeader) {
                return TYPE_HEADER;
            }
            if (items.get(position) instanceof ReminderTask) {
                return TYPE_ITEM;
            }
            throw new AssertionError("list item type error.");
        }

        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case TYPE_HEADER:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_task_title, parent, false);
                    return new SectionTitleViewHolder(view);
                default:
                    break;
            }
            // Every view type other than the header gets the task row layout.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_available, parent, false);
            return new ServerTaskViewHolder(view);
        }

        /**
         * Builds a new list and swaps it in only at the end. A null input yields an empty list
         * rather than null.
         */
        final void setItems(ArrayList<ReminderTask> items) {
            ArrayList<Object> list = new ArrayList<>();
            if (items != null) {
                // Insert a header each time the type changes, cycling through the header colors.
                final GroupHeader header = new GroupHeader("", -1);
                for (ReminderTask task : items) {
                    String title = task.getType();
                    // Grouping follows consecutive runs only. For example, types A, A, B, A give
                    // headers A(0), B(1), A(2) with their tasks between them, and the sixth header
                    // wraps back to index 0.
                    if (!header.title.equals(title)) {
                        header.title = title;
                        header.colorIndex = (header.colorIndex + 1) % COLOR_COUNT;
                        list.add(new GroupHeader(title, header.colorIndex));
                    }
                    list.add(task);
                }
            }
            this.items = list;
        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {
            holder.refreshSkin();
            // Binding checks both the holder type and the item type, so a mismatch binds nothing
            // but the skin.
            final Object item = items.get(position);
            if (holder instanceof SectionTitleViewHolder && item instanceof GroupHeader) {
                SectionTitleViewHolder sectionTitleViewHolder = (SectionTitleViewHolder) holder;
                sectionTitleViewHolder.titleView.setText(((GroupHeader) item).title);
                // Index 4 lands in the default branch; each index pairs a text color with a
                // matching rounded background.
                switch (((GroupHeader) item).colorIndex) {
                    case 0:
                        sectionTitleViewHolder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.orange_f99134));
                        SkinUtils.setRoundBackground(sectionTitleViewHolder.titleView, holder.itemView.getContext().getResources().getColor(R.color.orange_fff6c9), "radius_pop_view_1");
                        break;
                    case 1:
                        sectionTitleViewHolder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red_fe734e));
                        SkinUtils.setRoundBackground(sectionTitleViewHolder.titleView, holder.itemView.getContext().getResources().getColor(R.color.red_ffe9df), "radius_pop_view_1");
                        break;
                    case 2:
                        sectionTitleViewHolder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.purple_ae6bf2));
                        SkinUtils.setRoundBackground(sectionTitleViewHolder.titleView, holder.itemView.getContext().getResources().getColor(R.color.purple_ece7ff), "radius_pop_view_1");
                        break;
                    case 3:
                        sectionTitleViewHolder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.green_6ac745));
                        SkinUtils.setRoundBackground(sectionTitleViewHolder.titleView, holder.itemView.getContext().getResources().getColor(R.color.green_e7f7d3), "radius_pop_view_1");
                        break;
                    default:
                        sectionTitleViewHolder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.blue_54bdf9));
                        SkinUtils.setRoundBackground(sectionTitleViewHolder.titleView, holder.itemView.getContext().getResources().getColor(R.color.blue_e7f4ff), "radius_pop_view_1");
                        break;
                }

            } else if (holder instanceof ServerTaskViewHolder && item instanceof ReminderTask) {
                ServerTaskViewHolder taskViewHolder = (ServerTaskViewHolder) holder;
                ReminderTask reminderTask = (ReminderTask) item;
                taskViewHolder.nameView.setText(reminderTask.getName());
                String description = reminderTask.getDescription();
                taskViewHolder.descriptionView.setText(description);
                // The listener captures this row's item, and each bind replaces it, so a recycled
                // holder opens the task it now shows.
                taskViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the type and template id are sent, not the task object itself.
                        Intent intent = new Intent(v.getContext(), NewTaskActivity.class);
                        intent.putExtra(Task.ENTRY_KEY_TYPE, ((ReminderTask) item).getType());
                        intent.putExtra(Task.ENTRY_KEY_TEMPLATE_ID, ((ReminderTask) item).getTemplateId());
                        intent.putExtra("start_time", startTime);
                        intent.putExtra("start_time_lower_limit", lowerLimit);
                        intent.putExtra("start_time_upper_limit", upperLimit);
                        intent.putExtra("start_activity", activityClass);
                        v.getContext().startActivity(intent);
                    }
                });
            }
            holder.refreshSkin();
        }

        /**
         * onBindViewHolder sets the title text and colors on every bind, since they vary by
         * header.
         */
        protected static class SectionTitleViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setTextSizeAndColor(titleView, "text_size_label_10", "text_color_label_9");
            }

            private SectionTitleViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            }
        }

        private static class ServerTaskViewHolder extends RecyclerViewSkinViewHolder {
            private TextView nameView;
            private TextView descriptionView;
            private ImageView addIcon;

            private ServerTaskViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
                descriptionView = (TextView) itemView.findViewById(R.id.tv_item_description);
                addIcon = (ImageView) itemView.findViewById(R.id.iv_item_add);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setTextColor(nameView, "text_color_3");
                SkinUtils.setTextColor(descriptionView, "text_color_10");
                SkinUtils.setImage(context, addIcon, "ic_btn_plus");
            }
        }

        /**
         * Serves as the scratch tracker inside setItems and as the list entries. Each entry is
         * created anew, so later changes to the tracker leave entries already added untouched.
         */
        private class GroupHeader {
            String title;
            int colorIndex;

            private GroupHeader(String title, int colorIndex) {
                this.title = title;
                this.colorIndex = colorIndex;
            }
        }
    }
}
