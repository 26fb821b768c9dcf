/*
 * Shows a list for creating custom tasks: a fixed add row, then a section title and the user's
 * stored custom tasks from the task controller. The add row and each history row both open
 * TaskAddCustomActivity and pass on the start time, its lower and upper limits and the start
 * activity that the host activity received as intent extras. A history row also passes its task.
 * The view is built in onCreateView; onViewCreated then applies the skin and registers a local
 * broadcast receiver that reloads the history, and onDestroyView unregisters it.
 */
package com.telbetia.sr.mobile.ui.task;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.task.LeveledNotificationTask;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Date;

public class CustomTaskFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TaskListDecoration decoration;

    /**
     * On the history broadcast, reloads the adapter's list from the task controller and redraws
     * every row.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case "BROADCAST_ACTION_CUSTOM_TASK_INFO_HISTORY":
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Only this fragment's Adapter has loadHistory, so an adapter of any other
                    // type is left alone.
                    if(adapter instanceof Adapter) {
                        ((Adapter) adapter).loadHistory();
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Registered through LocalBroadcastManager, so only in-process broadcasts with this action
     * arrive; it is paired with unregisterSkinReceiver in onDestroyView.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_CUSTOM_TASK_INFO_HISTORY");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Kept in a field so onSkinChanged can reapply its theme.
        decoration = new TaskListDecoration(getContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        // The extras come from the host activity's intent, not from the fragment arguments; a
        // missing extra is null and reaches the adapter as null.
        Date startTime = (Date) getActivity().getIntent().getSerializableExtra("start_time");
        Date lowerLimit = (Date) getActivity().getIntent().getSerializableExtra("start_time_lower_limit");
        Date upperLimit = (Date) getActivity().getIntent().getSerializableExtra("start_time_upper_limit");
        Class<?> startActivity = (Class<?>) getActivity().getIntent().getSerializableExtra("start_activity");
        recyclerView.setAdapter(new Adapter(startTime, lowerLimit, upperLimit, startActivity));
    }

    /**
     * The arguments are an empty Bundle; all inputs are read from the activity's intent instead.
     */
    public static CustomTaskFragment newInstance() {
        CustomTaskFragment fragment = new CustomTaskFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses recyclerView and decoration from initViews, so it can only work once onCreateView has
     * run.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        recyclerView.getAdapter().notifyDataSetChanged();
        decoration.applyTheme();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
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
        // Matches the registration in onViewCreated, so broadcasts stop reaching this list once
        // the view is destroyed.
        unregisterSkinReceiver();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has built the views that onSkinChanged needs.
        onSkinChanged();
        initState();
        registerSkinReceiver();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initState() {

    }

    /**
     * Row layout: position 0 is the add row, position 1 is the history title, and each later
     * position is a history task. With no history, only the add row is shown.
     */
    protected static class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private final static int TYPE_ADD = 0;
        private final static int TYPE_TITLE = 1;
        private final static int TYPE_ITEM = 2;

        /**
         * Replaced as a whole by loadHistory; it may be null, which getItemCount treats like an
         * empty list.
         */
        private ArrayList<LeveledNotificationTask> history;
        private Date startTime;
        private Date lowerLimit;
        private Date upperLimit;
        private Class<?> startActivity;

        /**
         * Loads the history at once so the first layout already has its rows.
         */
        private Adapter(Date startTime, Date lowerLimit, Date upperLimit, Class<?> startActivity) {
            this.startTime = startTime;
            this.lowerLimit = lowerLimit;
            this.upperLimit = upperLimit;
            this.startActivity = startActivity;
            loadHistory();
        }

        private void loadHistory() {
            history = AppManager.getInstance().getTaskController().getCustomTasks();
        }

        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_ADD:
                    View addView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_task_custom_add, parent, false);
                    return new AddViewHolder(addView, startTime, lowerLimit, upperLimit, startActivity);
                case TYPE_TITLE:
                    View titleView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_family_info_title, parent, false);
                    return new SectionTitleViewHolder(titleView);
                default:
                    View taskView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_task_available, parent, false);
                    return new ItemViewHolder(taskView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {

            // Only task rows need binding; the add row and the title get their content in their
            // constructors.
            if (holder instanceof ItemViewHolder) {
                // Two header rows come first, so position 4 reads history index 2.
                LeveledNotificationTask
                        task = history.get(position - 2);
                ((ItemViewHolder) holder).nameView.setText(task.getTaskName());
                ((ItemViewHolder) holder).descriptionView.setText(task.getNotificationText());

                // A new listener is set on each bind, so a recycled row opens the task now at its
                // position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), TaskAddCustomActivity.class);
                        intent.putExtra("custom_task_history_info", task);
                        intent.putExtra("start_time", startTime);
                        intent.putExtra("start_time_lower_limit", lowerLimit);
                        intent.putExtra("start_time_upper_limit", upperLimit);
                        intent.putExtra("start_activity", startActivity);
                        v.getContext().startActivity(intent);
                    }
                });
            }
            // Applies the current skin to every row type after its data is set.
            holder.updateSkin();
        }

        @Override
        public int getItemCount() {
            // With no history there is no title either, so only the add row at position 0 remains.
            if (history == null || history.isEmpty()) {
                return 1;
            }
            // For example, three tasks give five rows: add, title and three items.
            return history.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Decided by position alone; positions 0 and 1 are never task rows, which matches the
            // offset of 2 in onBindViewHolder.
            switch (position) {
                case 0:
                    return TYPE_ADD;
                case 1:
                    return TYPE_TITLE;
                default:
                    return TYPE_ITEM;
            }
        }

        /**
         * Gets the time extras once at creation; its click opens TaskAddCustomActivity without a
         * task, for a new entry.
         */
        private static class AddViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView icon;
            private TextView title;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setImageFromResource(context, icon, "ic_task_plus");
                ViewStyles.setTextColorStyle(title, "text_color_3");
            }

            private AddViewHolder(View itemView, Date startTime, Date lowerLimit, Date upperLimit, Class<?> startActivity) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_item_icon);
                title = itemView.findViewById(R.id.tv_item_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, TaskAddCustomActivity.class);
                        intent.putExtra("start_time", startTime);
                        intent.putExtra("start_time_lower_limit", lowerLimit);
                        intent.putExtra("start_time_upper_limit", upperLimit);
                        intent.putExtra("start_activity", startActivity);
                        context.startActivity(intent);
                    }
                });
            }
        }

        /**
         * Its text is fixed, so it is set once in the constructor and not on bind.
         */
        protected static class SectionTitleViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSimpleBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(titleView,
                        "text_size_section_2", "text_color_section_3");
            }

            private SectionTitleViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tv_item_title);
                titleView.setText(R.string.custom_task_history);
            }
        }

        /**
         * Holds the views that onBindViewHolder fills; addIcon only receives its skin image.
         */
        private static class ItemViewHolder extends RecyclerViewSkinViewHolder {

            private TextView nameView;
            private TextView descriptionView;
            private ImageView addIcon;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSimpleBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorStyle(nameView, "text_color_3");
                ViewStyles.setTextColorStyle(descriptionView, "text_color_10");
                ViewStyles.setImageFromResource(context, addIcon, "ic_btn_plus");
            }

            private ItemViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_item_name);
                descriptionView = itemView.findViewById(R.id.tv_item_description);
                addIcon = itemView.findViewById(R.id.iv_item_add);
            }
        }
    }
}
