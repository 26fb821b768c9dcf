/*
 * Fetches task templates from the server and lists them under category headers, each header drawn
 * in one of five colors. requestTasks sends a BaseApiRequest through the task controller. Once the
 * request is finished, it either hands the list to the adapter or shows a hint dialog, and a pull
 * on the SwipeRefreshLayout runs the same request again. Tapping a template sets its start time
 * and opens TaskAddReminderActivity with it, plus the limits and start activity from the host
 * activity's intent. Views are built in onCreateView, skinned and loaded in onViewCreated, and set
 * to null in onDestroyView.
 */
package com.telbetia.sr.mobile.ui.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.task.TemplateTask;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Date;

public class ServerTaskFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TaskListDecoration decoration;

    /**
     * The first load uses the same request as a pull to refresh.
     */
    private void loadTasks() {
        requestTasks();
    }

    private void initViews(View view) {
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        // The spinner started by the pull is turned off in the request callback once the request
        // is finished.
        swipeRefresh.setOnRefreshListener(this::requestTasks);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Kept in a field so onSkinChanged can reapply its theme.
        decoration = new TaskListDecoration(view.getContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(decoration);

        // Read from the host activity's intent; each one is null if its extra is missing.
        Date startTime = (Date) getActivity().getIntent().getSerializableExtra("start_time");
        Date lowerLimit = (Date) getActivity().getIntent().getSerializableExtra("start_time_lower_limit");
        Date upperLimit = (Date) getActivity().getIntent().getSerializableExtra("start_time_upper_limit");
        Class<?> startActivity = (Class<?>) getActivity().getIntent().getSerializableExtra("start_activity");
        recyclerView.setAdapter(new Adapter(startTime, lowerLimit, upperLimit, startActivity));
    }

    public static ServerTaskFragment newInstance() {
        ServerTaskFragment fragment = new ServerTaskFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a fresh request for each load; the callback is bound to this fragment, and the
     * controller fills the request's result fields.
     */
    private void requestTasks() {
        BaseApiRequest taskRequest = new BaseApiRequest();
        taskRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // Does nothing until the request reports it is finished.
                if(taskRequest.isFinished()){
                    swipeRefresh.setRefreshing(false);
                    // A retryCount of zero is treated as success, and the template list is read
                    // from the extras map; any other value goes to the hint dialog and the current
                    // list stays as it is.
                    if(taskRequest.retryCount == 0){
                        ArrayList<TemplateTask> templateTasks =
                                (ArrayList<TemplateTask>) taskRequest.extras.get(
                                        "RESP_MAP_KEY_TASK_INFO_LIST");
                        Adapter adapter = (Adapter) recyclerView.getAdapter();
                        // setTasks rebuilds the whole row list, so notifyDataSetChanged redraws
                        // everything.
                        adapter.setTasks(templateTasks);
                        adapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), taskRequest.retryCount);
                    }
                }
            }
        });
        // Starts the fetch; results come back through the PendingTask above.
        AppManager.getInstance().getTaskController().fetchTaskTemplates(taskRequest);
    }

    /**
     * Drops the references to the destroyed views; onSkinChanged and the request callback use
     * these fields, so they hold views only between onCreateView and onDestroyView.
     */
    private void clearViews() {
        swipeRefresh = null;
        recyclerView = null;
        decoration = null;
    }

    /**
     * Needs the views from initViews, which is why onViewCreated calls it after onCreateView.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(swipeRefresh);
        recyclerView.getAdapter().notifyDataSetChanged();
        decoration.applyTheme();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_task, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The skin is applied before loading, so swipe colors and decoration are styled before any
        // rows arrive.
        onSkinChanged();
        loadTasks();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Rows are a flat list of SectionHeader and TemplateTask objects built by setTasks; the list
     * stays null, giving zero rows, until the first successful response.
     */
    protected static class Adapter
            extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private final static int TYPE_TITLE = 0;
        private final static int TYPE_ITEM = 1;
        /**
         * Matches the five color cases in onBindViewHolder: indexes 0 to 3, plus the default for
         * 4.
         */
        private final static int COLOR_COUNT = 5;

        private ArrayList<Object> items;
        private final Date startTime;
        private final Date lowerLimit;
        private final Date upperLimit;
        private final Class<?> startActivity;

        public Adapter(Date startTime, Date lowerLimit, Date upperLimit, Class<?> startActivity) {
            this.startTime = startTime;
            this.lowerLimit = lowerLimit;
            this.upperLimit = upperLimit;
            this.startActivity = startActivity;
        }

        /**
         * Writes the start time into the task object itself, so the TemplateTask held in items
         * keeps that start time afterwards.
         */
        private void openTaskEditor(TemplateTask task, View view) {
            Intent intent = new Intent(view.getContext(), TaskAddReminderActivity.class);
            task.setStartTime(startTime);
            intent.putExtra("task_info", task);
            intent.putExtra("start_time_lower_limit", lowerLimit);
            intent.putExtra("start_time_upper_limit", upperLimit);
            intent.putExtra("start_activity", startActivity);
            view.getContext().startActivity(intent);
        }

        private void setTasks(ArrayList<TemplateTask> templateTasks) {
            ArrayList<Object> items = new ArrayList<>();

            if (templateTasks != null) {
                // This object only tracks the previous category and color and is never added to
                // the list; starting with an empty title and color -1 gives the first real header
                // color 0.
                SectionHeader lastSectionHeader = new SectionHeader("", -1);
                for (TemplateTask task : templateTasks) {
                    String taskCategory = task.getCategory();
                    // A header is added whenever the category differs from the previous task's, so
                    // only consecutive tasks are grouped. Categories A, A, B, A give: header A
                    // (color 0), two tasks, header B (color 1), a task, header A again (color 2),
                    // a task. A leading task with an empty category gets no header.
                    if (!lastSectionHeader.title.equals(taskCategory)) {
                        lastSectionHeader.title = taskCategory;
                        // Wraps around, so the sixth header reuses color 0.
                        lastSectionHeader.colorIndex = (lastSectionHeader.colorIndex + 1) % COLOR_COUNT;
                        SectionHeader sectionHeader = new SectionHeader(taskCategory, lastSectionHeader.colorIndex);
                        items.add(sectionHeader);
                    }
                    items.add(task);
                }
            }
            this.items = items;
        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder viewHolder, int position) {
            viewHolder.updateSkin();
            Object item = items.get(position);
            if (viewHolder instanceof SectionTitleViewHolder &&
                    item instanceof SectionHeader) {
                SectionTitleViewHolder sectionVH = (SectionTitleViewHolder) viewHolder;
                sectionVH.titleView.setText(((SectionHeader) item).title);
                // Each color index picks a text color and a matching rounded background; index 4
                // falls through to the default blue pair.
                switch (((SectionHeader) item).colorIndex) {
                    case 0:
                        sectionVH.titleView.setTextColor(viewHolder.itemView.getContext()
                                .getResources().getColor(R.color.orange_f99134));
                        ViewStyles.setColorRadiusBackground(sectionVH.titleView, viewHolder.itemView.getContext()
                                .getResources().getColor(R.color.orange_fff6c9), "radius_pop_view_1");
                        break;
                    case 1:
                        sectionVH.titleView.setTextColor(viewHolder.itemView.getContext()
                                .getResources().getColor(R.color.red_fe734e));
                        ViewStyles.setColorRadiusBackground(sectionVH.titleView, viewHolder.itemView.getContext()
                                .getResources().getColor(R.color.red_ffe9df), "radius_pop_view_1");
                        break;
                    case 2:
                        sectionVH.titleView.setTextColor(viewHolder.itemView.getContext()
                                .getResources().getColor(R.color.purple_ae6bf2));
                        ViewStyles.setColorRadiusBackground(sectionVH.titleView, viewHolder.itemView.getContext()
                                .getResources().getColor(R.color.purple_ece7ff), "radius_pop_view_1");
                        break;
                    case 3:
                        sectionVH.titleView.setTextColor(viewHolder.itemView.getContext()
                                .getResources().getColor(R.color.green_6ac745));
                        ViewStyles.setColorRadiusBackground(sectionVH.titleView, viewHolder.itemView.getContext()
                                .getResources().getColor(R.color.green_e7f7d3), "radius_pop_view_1");
                        break;
                    default:
                        sectionVH.titleView.setTextColor(viewHolder.itemView.getContext()
                                .getResources().getColor(R.color.blue_54bdf9));
                        ViewStyles.setColorRadiusBackground(sectionVH.titleView, viewHolder.itemView.getContext()
                                .getResources().getColor(R.color.blue_e7f4ff), "radius_pop_view_1");
                        break;
                }
            } else if (viewHolder instanceof TaskViewHolder &&
                    item instanceof TemplateTask) {
                TaskViewHolder taskHolder = (TaskViewHolder) viewHolder;
                TemplateTask task = (TemplateTask) item;

                taskHolder.nameView.setText(task.getTaskName());
                String description = task.getDescription();
                taskHolder.descriptionView.setText(description);
                // A new listener is set on each bind, so a recycled row opens the template now at
                // its position.
                taskHolder.itemView.setOnClickListener(v -> openTaskEditor(task, v));
            }
            viewHolder.updateSkin();
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                             int viewType) {
            switch (viewType) {
                case TYPE_TITLE:
                    return new SectionTitleViewHolder( LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_server_task_title, parent, false));
                case TYPE_ITEM:
                default:
                    return new TaskViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_task_available, parent, false));
            }
        }

        @Override
        public int getItemCount() {
            // Gives zero rows before any response, while items is still null.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // setTasks puts only headers and templates into items, so the error branch is reached
            // only if some other type gets into the list.
            Object item = items.get(position);
            if (item instanceof SectionHeader) {
                return TYPE_TITLE;
            } else if (item instanceof TemplateTask) {
                return TYPE_ITEM;
            } else {
                throw new AssertionError("list item type error.");
            }
        }

        /**
         * A plain mutable holder; setTasks reuses one instance as its running tracker and creates
         * a new one for each header row it adds.
         */
        private static class SectionHeader {
            String title;
            int colorIndex;

            private SectionHeader(String title, int colorIndex) {
                this.title = title;
                this.colorIndex = colorIndex;
            }
        }

        /**
         * Title text and colors are set on each bind from the SectionHeader; the skin sets the
         * background and text size.
         */
        protected static class SectionTitleViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSimpleBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(titleView,
                        "text_size_label_10", "text_color_label_9");
            }

            private SectionTitleViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tv_item_title);
            }
        }

        /**
         * The name and description are set on bind; addIcon only receives its skin image.
         */
        private static class TaskViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView nameView;
            private final TextView descriptionView;
            private final ImageView addIcon;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSimpleBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorStyle(nameView, "text_color_3");
                ViewStyles.setTextColorStyle(descriptionView, "text_color_10");
                ViewStyles.setImageFromResource(context, addIcon, "ic_btn_plus");
            }

            private TaskViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_item_name);
                descriptionView = itemView.findViewById(R.id.tv_item_description);
                addIcon = itemView.findViewById(R.id.iv_item_add);
            }
        }
    }
}
