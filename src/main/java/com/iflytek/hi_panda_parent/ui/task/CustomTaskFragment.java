/*
 * Shows a list whose first row opens NewTaskActivity to create a task. When the task controller
 * holds any custom task history, a section title and one row per stored task follow, and tapping a
 * task row opens NewTaskActivity with that task. The start-time and start-activity extras read
 * from the host activity's intent go to the adapter, which passes them on unchanged with every
 * launch. A local broadcast carrying the custom-history action makes the adapter reload from the
 * controller and redraw. The receiver is live from onViewCreated to onDestroyView, and skin
 * reloads repaint the rows and the divider decoration.
 */
package com.iflytek.hi_panda_parent.ui.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.task.CustomTaskHistoryInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class CustomTaskFragment extends BaseFragment {

    /**
     * Set in initViews. The receiver and onSkinReloaded both use its adapter, so neither may run
     * before onCreateView.
     */
    RecyclerView recyclerView;

    /**
     * Reads the history again from the controller instead of taking data from the intent. The
     * reload must come before notifyDataSetChanged so the row count matches the new list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals("BROADCAST_ACTION_CUSTOM_TASK_INFO_HISTORY", intent.getAction())) {
                ((Adapter) recyclerView.getAdapter()).loadTasks();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    };
    /**
     * Kept so onSkinReloaded can recolor the dividers after a skin change.
     */
    private TaskListDecoration decoration;

    /**
     * The arguments bundle is empty; every input comes from the host activity's intent in
     * initViews.
     */
    public static CustomTaskFragment newInstance() {
        CustomTaskFragment fragment = new CustomTaskFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers with the local broadcast manager, so only broadcasts sent through
     * LocalBroadcastManager reach the receiver. It is paired with unregisterTaskReceiver in
     * onDestroyView.
     */
    private void registerTaskReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_CUSTOM_TASK_INFO_HISTORY");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    private void unregisterTaskReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    /**
     * Runs on skin changes and also once from onViewCreated.
     */
    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        recyclerView.getAdapter().notifyDataSetChanged();
        decoration.updateColor();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_task, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration in onViewCreated. A view recreated later
        // registers afresh instead of twice, and no broadcast touches the destroyed RecyclerView.
        unregisterTaskReceiver();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has built the adapter and decoration, which onSkinReloaded
        // dereferences; calling it earlier would throw.
        onSkinReloaded();
        initEmpty();
        registerTaskReceiver();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        decoration = new TaskListDecoration(getContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(decoration);

        // An absent extra comes back null, and that null is passed on as is to NewTaskActivity.
        Date startTime = (Date) getActivity().getIntent().getSerializableExtra("start_time");
        Date lowerLimit = (Date) getActivity().getIntent().getSerializableExtra("start_time_lower_limit");
        Date upperLimit = (Date) getActivity().getIntent().getSerializableExtra("start_time_upper_limit");
        Class<?> activityClass = (Class<?>) getActivity().getIntent().getSerializableExtra("start_activity");
        recyclerView.setAdapter(new Adapter(startTime, lowerLimit, upperLimit, activityClass));
    }

    private void initEmpty() {

    }

    /**
     * Rows are positional: 0 is the add row, 1 the section title, and 2 onward map to tasks at
     * index position minus 2.
     */
    protected static class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * The view types are 0, 1 and 2, and getItemViewType picks them by position alone.
         */
        private static final int TYPE_ADD = 0;
        private static final int TYPE_TITLE = TYPE_ADD + 1;
        private static final int TYPE_TASK = TYPE_TITLE + 1;
        Date startTime;
        Date lowerLimit;
        Date upperLimit;
        Class<?> activityClass;
        private ArrayList<CustomTaskHistoryInfo> tasks;

        private Adapter(Date startTime, Date lowerLimit, Date upperLimit, Class<?> activityClass) {
            this.startTime = startTime;
            this.lowerLimit = lowerLimit;
            this.upperLimit = upperLimit;
            this.activityClass = activityClass;
            loadTasks();
        }

        /**
         * Replaces the list reference with whatever the controller returns; getItemCount tolerates
         * a null result.
         */
        final void loadTasks() {
            tasks = AppContext.getInstance().getTaskController().getCustomTaskHistory();
        }

        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Any unknown type falls through to the task row layout.
            switch (viewType) {
                case TYPE_ADD:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_custom_add, parent, false);
                    return new AddTaskViewHolder(view, startTime, lowerLimit, upperLimit, activityClass);
                case TYPE_TITLE:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_info_title, parent, false);
                    return new SectionTitleViewHolder(view);
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_available, parent, false);
                    return new CustomTaskViewHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder holder, final int position) {
            if (holder instanceof CustomTaskViewHolder) {
                final CustomTaskViewHolder taskHolder = (CustomTaskViewHolder) holder;
                // The first two rows are the add button and the section title.
                final CustomTaskHistoryInfo taskInfo = tasks.get(position - 2);
                taskHolder.nameView.setText(taskInfo.getName());
                taskHolder.descriptionView.setText(taskInfo.getDescription());
                taskHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), NewTaskActivity.class);
                        // The clicked history entry goes out as the task extra, which the add row
                        // does not send.
                        intent.putExtra("task", taskInfo);
                        intent.putExtra("start_time", startTime);
                        intent.putExtra("start_time_lower_limit", lowerLimit);
                        intent.putExtra("start_time_upper_limit", upperLimit);
                        intent.putExtra("start_activity", activityClass);
                        v.getContext().startActivity(intent);
                    }
                });
            }
            // Every holder, the add and title rows included, reapplies the current skin on each
            // bind. This is how notifyDataSetChanged in onSkinReloaded recolors them.
            holder.refreshSkin();
        }

        @Override
        public int getItemCount() {
            // With no history only the add row shows, so position 1 is never asked for. Example:
            // three tasks give 5 rows, and position 4 binds tasks.get(2).
            if (tasks == null || tasks.isEmpty()) {
                return 1;
            }
            return tasks.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return TYPE_ADD;
                case 1:
                    return TYPE_TITLE;
                default:
                    break;
            }
            return TYPE_TASK;
        }

        /**
         * Built with the adapter's extras. Its click listener is set once in the constructor
         * because the row carries no per-position data.
         */
        static class AddTaskViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView icon;
            private TextView titleView;

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundSelector(itemView, "color_cell_1");
                SkinUtils.setImage(context, icon, "ic_task_plus");
                SkinUtils.setTextColor(titleView, "text_color_3");
            }

            private AddTaskViewHolder(View itemView, final Date startTime, final Date lowerLimit, final Date upperLimit, final Class<?> activityClass) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_item_icon);
                titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), NewTaskActivity.class);
                        intent.putExtra("start_time", startTime);
                        intent.putExtra("start_time_lower_limit", lowerLimit);
                        intent.putExtra("start_time_upper_limit", upperLimit);
                        intent.putExtra("start_activity", activityClass);
                        v.getContext().startActivity(intent);
                    }
                });
            }
        }

        /**
         * Sets its fixed title text once at construction; binding only reapplies the skin.
         */
        protected static class SectionTitleViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setTextSizeAndColor(titleView, "text_size_section_2", "text_color_section_3");
            }

            private SectionTitleViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
                titleView.setText(R.string.custom_task_history);
            }
        }

        /**
         * onBindViewHolder fills in the name, the description and the click listener.
         */
        private static class CustomTaskViewHolder extends RecyclerViewSkinViewHolder {
            private TextView nameView;
            private TextView descriptionView;
            private ImageView addIcon;

            private CustomTaskViewHolder(View itemView) {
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
    }
}
