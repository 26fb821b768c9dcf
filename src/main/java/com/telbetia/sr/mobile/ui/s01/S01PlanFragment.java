/*
 * Shows the current device's study plan items for today, fetched on pull-to-refresh and whenever
 * the device id changes. loadTodayPlan binds a request to the fragment and asks the S01 controller
 * for today's plan. Its callback passes the list to bindItems, which fills the adapter, toggles
 * the empty layout and sets the overall state text. binding exists only between onCreateView and
 * onDestroyView, so the callback and onSkinChanged return early without it.
 */
package com.telbetia.sr.mobile.ui.s01;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.statistics.TitledStatus;
import com.telbetia.sr.mobile.databinding.FragmentS01PlanBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.Date;
import java.util.List;

/**
 * Home tab "s01_plan": today's study plan items of the current device, with the way to the
 * history of earlier days.
 */
@SuppressLint("NotifyDataSetChanged")
public class S01PlanFragment extends HomeFragment {

    /**
     * Null outside the view's lifetime; code reached from callbacks checks it before use.
     */
    private FragmentS01PlanBinding binding;
    /**
     * Created with the fragment, so it outlives a recreated view. Its items stay null until the
     * first response or after a device change.
     */
    private final PlanItemAdapter adapter = new PlanItemAdapter();

    public static S01PlanFragment newInstance() {
        return new S01PlanFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentS01PlanBinding.inflate(inflater, container, false);
        binding.planItemsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.planItemsRecyclerView.setAdapter(adapter);
        // Pull-to-refresh fetches again through the same path as a device change.
        binding.refreshLayout.setOnRefreshListener(this::loadTodayPlan);
        binding.historyText.setOnClickListener(v ->
                startActivity(new Intent(v.getContext(), S01HistoryPlanListActivity.class)));
        binding.todayPlanText.setText(R.string.study_plan);
        binding.historyText.setText(R.string.history_plans);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets late callbacks detect that the view is gone.
        binding = null;
    }

    private void loadTodayPlan() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // The response can arrive after the view is destroyed, so it is dropped then.
                if (binding == null) {
                    return;
                }
                if (request.state == OurRequest.ResRequestState.Getting) {
                    binding.refreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    binding.refreshLayout.setRefreshing(false);
                    if (request.retryCount == 0) {
                        // The list is read from the response extras under RESP_MAP_KEY_LIST.
                        bindItems((List<TitledStatus>) request.extras.get("RESP_MAP_KEY_LIST"));
                    } else {
                        // A nonzero retryCount is a failure code, shown by the shared hint dialog
                        // of the hosting activity.
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        // Same date form as the history list hands to the detail screen, with a midnight time.
        String dateText = DateUtils.format(new Date(), "MM月dd日") + " 00:00:00";
        // Binding the request before sending it lets the callback see the Getting state and turn
        // the spinner on.
        AppManager.getInstance().getS01Controller().requestStudyPlanReportByDate(request, dateText);
    }

    private void bindItems(List<TitledStatus> items) {
        adapter.items = items;
        adapter.notifyDataSetChanged();
        // A null list and an empty list are treated alike: the empty layout shows and the state
        // reads uncompleted.
        boolean empty = items == null || items.isEmpty();
        binding.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        int done = 0;
        if (!empty) {
            for (TitledStatus status : items) {
                if (status.isDone()) {
                    done++;
                }
            }
        }
        // Complete only when there is at least one item and every item is done. With 3 items of
        // which 2 are done, the state reads uncompleted.
        binding.planStateText.setText(!empty && done == items.size() ? R.string.complete : R.string.uncompleted);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        if (binding == null) {
            return;
        }
        // Restyled only while a view exists; the adapter refresh lets rows rebind with the new
        // skin.
        ViewStyles.swipeRefreshBuilder(binding.refreshLayout).applyColorScheme();
        ViewStyles.textBuilder(binding.todayPlanText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.historyText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.planStateText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.emptyText).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(binding.emptyImage).loadImage("ic_task_record_default");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDeviceIdChanged(String deviceId) {
        // The previous device's items are cleared at once, so they never show under the new device
        // while its plan loads.
        bindItems(null);
        loadTodayPlan();
    }

    /**
     * Device info, device config and operation config changes leave this tab unchanged.
     */
    @Override
    protected void onDeviceInfoChanged(Device currentDevice) {
    }

    @Override
    protected void onDeviceConfigChanged() {
    }

    @Override
    protected void onConfigStateChanged() {
    }

    @Override
    protected void onOperationConfigChanged() {
    }

    private static class PlanItemAdapter extends RecyclerView.Adapter<S01PlanItemViewHolder> {

        private List<TitledStatus> items;

        @NonNull
        @Override
        public S01PlanItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new S01PlanItemViewHolder(parent, R.layout.item_s01_plan_item);
        }

        @Override
        public void onBindViewHolder(@NonNull S01PlanItemViewHolder holder, int position) {
            // Each bind reapplies the skin, so recycled rows follow a skin change.
            holder.updateSkin();
            TitledStatus status = items.get(position);
            holder.nameText.setText(status.getTitle());
            holder.descriptionText.setText(status.getDesc());
            holder.stateText.setSelected(status.isDone());
            // The text and the selected state both come from isDone, so the style and the wording
            // stay in step.
            holder.stateText.setText(status.isDone() ? R.string.complete : R.string.uncompleted);
        }

        @Override
        public int getItemCount() {
            // Null items mean no rows.
            return items == null ? 0 : items.size();
        }
    }
}
