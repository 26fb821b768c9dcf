/*
 * Shows a list of stage progress records fetched from the device controller, with an empty-state
 * view when none come back and a floating hint that shows a stage's fail reason under its status.
 * onCreate inflates the layout, initViews wires the views and adapter, onSkinChanged styles them,
 * and requestRecords sends the request whose callback fills the adapter or shows the empty view.
 * The activity and its adapter share the hint views: a status-2 row opens the hint, and tapping
 * the hint hides it and rebinds every row.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.check_in.StageProgress;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class ExchangeRecordActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private StageAdapter adapter;
    private TextView emptyView;
    /**
     * Hint overlay, made visible only by showPopup and hidden again by onToastClick.
     */
    private ConstraintLayout toastLayout;
    private TextView toastView;

    private void initViews() {
        setToolbarTitleRes(R.string.exchange_record);

        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StageAdapter();
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.tv_empty);
        toastLayout = findViewById(R.id.cl_toast);
        toastView = findViewById(R.id.tv_toast);
        toastLayout.setOnClickListener(this::onToastClick);
        // Caps the hint text width at the screen width minus the size_30 dimension, so a long fail
        // reason wraps instead of running off screen.
        toastView.setMaxWidth(CommonUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.size_30));
    }

    /**
     * Rebinding all rows is what turns a status-2 row's up arrow, set when the hint opened, back
     * into the down arrow set in onBindViewHolder.
     */
    private void onToastClick(View view) {
        toastLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * The pending task's doWork is re-run as the request changes state: the Getting state shows
     * the loading indicator, and the finished state hides it and then handles the result.
     */
    private void requestRecords() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    int retryCode = apiRequest.retryCount;
                    // A retryCount of zero is treated as success; any other value is passed to the
                    // hint dialog as the error code.
                    if (retryCode == 0) {
                        // success
                        ArrayList<StageProgress> stageList = (ArrayList<StageProgress>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // A null or empty list hides the list and shows the empty view instead, so
                        // the adapter is only given a non-null, non-empty list.
                        if (stageList == null || stageList.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setStages(stageList);
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        // fail
                        DialogUtil.showHintDialog(ExchangeRecordActivity.this, retryCode);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestExchangeRecords(apiRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);

        initViews();
        // Called after initViews because it styles emptyView and toastView, which must already be
        // looked up.
        onSkinChanged();
        requestRecords();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(emptyView)
                .setTextColorByName("text_color_3")
                .setTopDrawable("list_listen_default", R.dimen.size_243, R.dimen.size_180, R.dimen.size_4);
        ViewStyles.textBuilder(toastView).setFillColor("ic_bg_pop_view_black");
    }

    private class StageAdapter extends RecyclerView.Adapter<StageAdapter.StageViewHolder> {

        /**
         * Null until the first setStages call; getItemCount reports zero rows until then.
         */
        private ArrayList<StageProgress> stages;

        @NonNull
        @Override
        public StageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StageViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull StageViewHolder holder, int position) {
            // Runs before the status styling below, so for each status the colour and drawable set
            // by the switch are the last ones applied.
            holder.updateSkin();

            StageProgress stage = stages.get(position);
            holder.stageIndexView.setText(getString(R.string.stage_index_is_x, stage.getStageName()));
            holder.stateView.setText(stage.getStatusText());
            int status = stage.getStatus();
            // Holders are recycled, so the non-2 branches must clear the arrow drawable and click
            // listener a previous status-2 binding may have left; status 2 gets red text, a down
            // arrow and a tap that opens the hint.
            switch (status) {
                case 2:
                    ViewStyles.textBuilder(holder.stateView)
                            .setTextColorByName("text_color_8")
                            .setRightDrawable("ic_down_arrow_red", R.dimen.size_15, R.dimen.size_8, R.dimen.size_5);
                    holder.stateView.setOnClickListener(view -> showPopup(holder, stage, view));
                    break;
                case 5:
                    holder.stateView.setCompoundDrawables(null, null, null, null);
                    ViewStyles.textBuilder(holder.stateView).setTextColorByName("text_color_5");
                    holder.stateView.setOnClickListener(null);
                    break;
                default:
                    holder.stateView.setCompoundDrawables(null, null, null, null);
                    ViewStyles.textBuilder(holder.stateView).setTextColorByName("text_color_2");
                    holder.stateView.setOnClickListener(null);
                    break;
            }
            holder.descView.setText(stage.getStagePrize());
        }

        /**
         * Places the hint just below the tapped status text: its top margin is the view's window y
         * minus the status bar height plus the view's height plus the size_6 gap, e.g. y 400,
         * status bar 60, height 40 and gap 12 give 392 pixels.
         */
        private void showPopup(StageViewHolder holder, StageProgress stage, View view) {
            int location[] = new int[2];
            view.getLocationInWindow(location);

            // While the hint is open the row shows an up arrow instead of the down arrow.
            ViewStyles.textBuilder(holder.stateView)
                    .setTextColorByName("text_color_8")
                    .setRightDrawable("ic_up_arrow_red", R.dimen.size_15, R.dimen.size_8, R.dimen.size_5);

            ConstraintLayout.LayoutParams toastLayoutParams = (ConstraintLayout.LayoutParams) toastView.getLayoutParams();
            int adjust = CommonUtils.getStatusBarHeight();
            toastLayoutParams.topMargin = location[1] - adjust +
                    holder.stateView.getHeight() + getResources().getDimensionPixelSize(R.dimen.size_6);
            toastView.setLayoutParams(toastLayoutParams);

            toastView.setText(stage.getFailReason());
            toastLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return stages == null ? 0 : stages.size();
        }

        /**
         * Reuses one backing list, clearing it before copying the new elements in, so the adapter
         * keeps its own list rather than the caller's; the argument must not be null.
         */
        public void setStages(ArrayList<StageProgress> list) {
            if (stages == null) {
                stages = new ArrayList<>();
            } else {
                stages.clear();
            }
            stages.addAll(list);
            notifyDataSetChanged();
        }

        private class StageViewHolder extends RecyclerViewSkinViewHolder {
            private TextView stageIndexView;
            private TextView stateView;
            private TextView descView;

            public StageViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_exchange_record);
                stageIndexView = itemView.findViewById(R.id.tv_item_stage_index);
                stateView = itemView.findViewById(R.id.tv_item_stage_state);
                descView = itemView.findViewById(R.id.tv_item_stage_desc);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.viewBuilder(itemView).setRoundedFillColor("color_13", R.dimen.size_8);
                ViewStyles.textBuilder(stageIndexView).setTextColorByName("text_color_2");
                ViewStyles.textBuilder(stateView).setTextColorByName("text_color_2");
                ViewStyles.textBuilder(descView).setTextColorByName("text_color_10");
            }
        }
    }
}
