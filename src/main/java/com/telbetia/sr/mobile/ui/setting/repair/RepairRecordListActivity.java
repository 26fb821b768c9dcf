/*
 * Shows repair orders in a pull-to-refresh list in one of two modes, chosen by the "phone" extra.
 * With no phone, it loads the signed-in account's orders and shows the entry that opens
 * RepairQueryActivity. In that mode it also offers a request-repair button when on-site repair is
 * supported for the current device. With a phone, as passed by RepairQueryActivity, it loads
 * orders for that number and hides both. Each load runs on onResume and on swipe refresh, refills
 * the shared orders list, then switches between the list and an empty-state icon and text. The
 * request-repair button first fetches device config and decides whether to block with a hint, ask
 * to continue, or open device selection.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.user.RepairBill;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 维修服务-订单列表
 */
public class RepairRecordListActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OrderAdapter adapter;
    private TextView requestRepairButton;
    /**
     * Backing list read by OrderAdapter. Loads clear and refill it in place, so the adapter always
     * sees the same reference.
     */
    private ArrayList<RepairBill> orders = new ArrayList<>();
    private ImageView noOrderIcon;
    private TextView noOrderText;
    /**
     * Set from the intent in onCreate before initViews. A null or empty value selects account mode
     * in every branch below.
     */
    private String phone;
    private View topBackground;

    private void initViews() {
        if (TextUtils.isEmpty(phone)) {
            setToolbarTitleRes(R.string.after_sales_repair);
        } else {
            setToolbarTitleRes(R.string.after_sales_query);
        }
        refreshLayout = findViewById(R.id.srl_orders);
        topBackground = findViewById(R.id.view_top_bg);
        recyclerView = findViewById(R.id.rv_order);
        requestRepairButton = findViewById(R.id.tv_request_repair);
        noOrderText = findViewById(R.id.tv_no_order);
        noOrderIcon = findViewById(R.id.iv_no_order);
        // A swipe reruns the same mode-dependent load as onResume. Both load callbacks stop the
        // spinner when they finish.
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        topBackground.setOnClickListener(v -> onQueryClick(v));
        if (!TextUtils.isEmpty(phone)) {
            topBackground.setVisibility(View.GONE);
        } else {
            topBackground.setVisibility(View.VISIBLE);
        }
        // Both conditions must hold: phone-mode lists never show the button, and account mode
        // shows it only when the current device supports on-site repair.
        if (AppManager.getInstance().getDeviceController().isRepairOnSiteSupported(AppManager.getInstance().getDeviceController().getCurrentDeviceId())
        && TextUtils.isEmpty(phone)) {
            requestRepairButton.setVisibility(View.VISIBLE);
            requestRepairButton.setOnClickListener(v -> onRequestRepairClick(v));
        } else {
            requestRepairButton.setVisibility(View.GONE);
        }
        adapter = new OrderAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Gaps between items come from ItemSpacingDecoration, defined at the end of this class.
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
    }

    private void onRefresh() {
        if (TextUtils.isEmpty(phone)) {
            loadOrders();
        } else {
            loadOrdersByPhone(phone);
        }
    }

    private void onQueryClick(View v) {
        Intent intent = new Intent(this, RepairQueryActivity.class);
        startActivityForResult(intent, 10038);
    }


    private void onRequestRepairClick(View v) {
        checkRepairEligibility();
    }

    /**
     * When the list is empty the RecyclerView is hidden, so the adapter is only notified in the
     * non-empty branch. The next non-empty load notifies it before the list is shown again.
     */
    private void updateListVisibility() {
        if (orders.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noOrderIcon.setVisibility(View.VISIBLE);
            noOrderText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            noOrderIcon.setVisibility(View.GONE);
            noOrderText.setVisibility(View.GONE);
        }
    }

    /**
     * Phone-mode load. On code 0 the orders come from the request's extras under
     * RESP_MAP_KEY_LIST, not from the user controller.
     */
    private void loadOrdersByPhone(String phone){
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) { //请求中
                    showLoading();
                } else if (apiRequest.isFinished()) { //已完成
                    hideLoading();
                    // A load may start from onResume or from a swipe, so both the loader and the
                    // swipe spinner are cleared here.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    int resultCode = apiRequest.retryCount;
                    if (resultCode == 0) {
                        orders.clear();
                        // Unchecked raw cast: each entry must be a RepairBill, or onBindViewHolder
                        // fails with ClassCastException when orders.get reads it.
                        orders.addAll((Collection) apiRequest.extras.get("RESP_MAP_KEY_LIST"));
                        updateListVisibility();
                    } else {
                        DialogUtil.showHintDialog(RepairRecordListActivity.this, resultCode);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestVenderOrderListByUserCreateNo(apiRequest, phone);
    }

    /**
     * Account-mode load. The request goes through the user controller, and on code 0 the list is
     * copied from getRepairOrders().
     */
    private void loadOrders() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) { //请求中
                    showLoading();
                } else if (apiRequest.isFinished()) { //已完成
                    hideLoading();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    int resultCode = apiRequest.retryCount;
                    if (resultCode == 0) {
                        orders.clear();
                        orders.addAll(AppManager.getInstance().getUserController().getRepairOrders());
                        updateListVisibility();
                    } else {
                        // On failure the previous orders stay on screen unchanged, and a hint
                        // dialog shows the code.
                        DialogUtil.showHintDialog(RepairRecordListActivity.this, resultCode);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestRepairOrders(apiRequest);
    }

    /**
     * Fetches device config first, so the suspend and per-account settings read below are those
     * returned by requestDeviceConfig.
     */
    private void checkRepairEligibility() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) { //请求中
                    showLoading();
                } else if (apiRequest.isFinished()) { //已完成
                    hideLoading();
                    int resultCode = apiRequest.retryCount;
                    if (resultCode == 0) {
                        String accountId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
                        String deviceType = DeviceController.extractDeviceType(accountId);
                        // The suspend type is looked up per device type, which is extracted from
                        // the current device id held in accountId.
                        int status = AppManager.getInstance().getDeviceController().getServerConfig().getSuspendType(deviceType);
                        // This value is used as the dialog message for statuses 1 and 2.
                        String suspendHint = AppManager.getInstance().getDeviceController().getServerConfig().getSuspendHint();
                        int configType = AppManager.getInstance().getDeviceController().getIntConfig(accountId);
                        String hintText = AppManager.getInstance().getDeviceController().getConfigValue(accountId);
                        // Status 0 defers to configType: 1 blocks with hintText, and 2 opens
                        // device selection directly when hintText is empty or asks to continue
                        // otherwise. Status 1 blocks with suspendHint, and status 2 acts like
                        // configType 2 using suspendHint. Any other status or configType does
                        // nothing. For example, status 0, configType 2 and an empty hintText open
                        // SelectRepairDeviceActivity at once.
                        if (status == 0) {
                            // 按账号配置的类型和文案处理
                            if (configType == 1) {
                                showHintDialog(hintText);
                            } else if (configType == 2){
                                if (TextUtils.isEmpty(hintText)) {
                                    Intent intent = new Intent(RepairRecordListActivity.this, SelectRepairDeviceActivity.class);
                                    startActivity(intent);
                                } else {
                                    showContinueDialog(hintText);
                                }
                            }
                        } else if (status == 1) {
                            showHintDialog(suspendHint);
                        } else if (status == 2) {
                            if (TextUtils.isEmpty(suspendHint)) {
                                Intent intent = new Intent(RepairRecordListActivity.this, SelectRepairDeviceActivity.class);
                                startActivity(intent);
                            } else {
                                showContinueDialog(suspendHint);
                            }
                        }
                    } else {
                        DialogUtil.showHintDialog(RepairRecordListActivity.this, resultCode);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestDeviceConfig(apiRequest);
    }

    /**
     * Single-button dialog that only dismisses, so the repair flow stops here.
     */
    private void showHintDialog(String message) {
        new ConfirmDialog.ConfirmDialogBuilder(RepairRecordListActivity.this)
                .setTitleRes(R.string.hint)
                .setMessage(message)
                .setPositiveButton(R.string.i_got_it, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Only the positive button goes on to SelectRepairDeviceActivity; cancel just dismisses.
     */
    private void showContinueDialog(String message) {
        new ConfirmDialog.ConfirmDialogBuilder(RepairRecordListActivity.this)
                .setTitleRes(R.string.hint)
                .setMessage(message)
                .setPositiveButton(R.string.continue_apply, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(RepairRecordListActivity.this, SelectRepairDeviceActivity.class);
                    startActivity(intent);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_record_list);
        // Must be read before initViews, which uses phone for the title, the query entry and the
        // request button.
        phone = getIntent().getStringExtra("phone");
        initViews();
        onSkinChanged();
    }

    /**
     * Reloads on every resume, including the first one after onCreate, so returning from the
     * query, detail or repair screens shows fresh orders.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(phone)) {
            loadOrders();
        } else {
            loadOrdersByPhone(phone);
        }
    }

    /**
     * Styles the activity-level views only. Items are handled per holder when they are bound.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setSolidBackground(topBackground, "color_13");
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_query_record_old), "text_color_1");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_arrow), "ic_right_arrow_color");
        ViewStyles.setTextGradientStyle(requestRepairButton, "text_color_4", "color_6", "color_7", R.dimen.size_20);
        ViewStyles.setTextColorStyle(noOrderText, "text_color_3");
        ViewStyles.setImageFromResource(this, noOrderIcon, "repair_history_default");
    }

    class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
        @NonNull
        @Override
        public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OrderViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
            // Called on every bind, before the fields are filled, so it also runs for recycled
            // holders.
            holder.updateSkin();
            RepairBill order = orders.get(position);
            holder.billNoValue.setText(order.getBillNo());
            // An empty create time leaves the field blank. Otherwise the time is parsed and
            // reformatted with year, month, day and 24-hour time.
            if (TextUtils.isEmpty(order.getBillCreateTime())) {
                holder.submitTimeValue.setText("");
            } else {
                holder.submitTimeValue.setText(DateUtils.format(DateUtils.parseDate(order.getBillCreateTime()), "yyyy年M月d日 HH:mm"));
            }
            // A missing fault memo or cost falls back to placeholder strings rather than an empty
            // field.
            if (TextUtils.isEmpty(order.getFaultMemo())) {
                holder.checkResultValue.setText(getString(R.string.wait_check));
            } else {
                holder.checkResultValue.setText(order.getFaultMemo());
            }
            if (TextUtils.isEmpty(order.getCost())) {
                holder.repairCostValue.setText(getString(R.string.wait_confirm));
            } else {
                holder.repairCostValue.setText(order.getCost());
            }
            holder.progressValue.setText(order.getStatusName());
            // Set per bind because the holder's onSkinChanged leaves progressValue uncolored; the
            // color depends on each order's status.
            String progressColor = getStatusColor(order.getStatusCode());
            ViewStyles.setTextColorStyle(holder.progressValue, progressColor);
            // The lambda captures this position's order, and each bind replaces the listener so
            // recycled holders never open a stale bill.
            holder.itemView.setOnClickListener(v -> openOrderDetail(order, v));
        }

        private void openOrderDetail(RepairBill bill, View v) {
            Intent intent = new Intent(RepairRecordListActivity.this, SettingHelpActivity.class);
            intent.putExtra("title", getString(R.string.after_sales_repair));
            // The detail URL is built from the bill number and passed with the repair title to
            // SettingHelpActivity.
            intent.putExtra("url", AppManager.getInstance().getUserController().buildScheduleUrlByBillNo(bill.getBillNo()));
            v.getContext().startActivity(intent);
        }


        @Override
        public int getItemCount() {
            // orders is created with the activity and only cleared or refilled, so this returns
            // its current size.
            return orders == null ? 0 : orders.size();
        }

        /**
         * Holds the label and value views of one item_repair_order row, looked up once when the
         * holder is created.
         */
        class OrderViewHolder extends RecyclerViewSkinViewHolder {
            TextView billNoLabel;
            TextView billNoValue;
            TextView submitTimeLabel;
            TextView submitTimeValue;
            TextView checkResultLabel;
            TextView checkResultValue;
            TextView repairCostLabel;
            TextView repairCostValue;
            TextView progressLabel;
            TextView progressValue;
            TextView moreButton;

            OrderViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_repair_order);
                billNoLabel = itemView.findViewById(R.id.tv_item_bill_no);
                billNoValue = itemView.findViewById(R.id.tv_item_bill_no_value);
                submitTimeLabel = itemView.findViewById(R.id.tv_item_submit_time);
                submitTimeValue = itemView.findViewById(R.id.tv_item_submit_time_value);
                checkResultLabel = itemView.findViewById(R.id.tv_item_check_result);
                checkResultValue = itemView.findViewById(R.id.tv_item_check_result_value);
                repairCostLabel = itemView.findViewById(R.id.tv_item_repair_cost);
                repairCostValue = itemView.findViewById(R.id.tv_item_repair_cost_value);
                progressLabel = itemView.findViewById(R.id.tv_item_progress);
                progressValue = itemView.findViewById(R.id.tv_item_progress_value);
                moreButton = itemView.findViewById(R.id.tv_item_more);
            }

            /**
             * Labels use text_color_3 and values text_color_5, except billNoValue, which matches
             * its label. progressValue is colored in onBindViewHolder instead.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(billNoLabel, "text_color_3");
                ViewStyles.setTextColorStyle(billNoValue, "text_color_3");
                ViewStyles.setTextColorStyle(submitTimeLabel, "text_color_3");
                ViewStyles.setTextColorStyle(submitTimeValue, "text_color_5");
                ViewStyles.setTextColorStyle(checkResultLabel, "text_color_3");
                ViewStyles.setTextColorStyle(checkResultValue, "text_color_5");
                ViewStyles.setTextColorStyle(repairCostLabel, "text_color_3");
                ViewStyles.setTextColorStyle(repairCostValue, "text_color_5");
                ViewStyles.setTextColorStyle(progressLabel, "text_color_3");
                ViewStyles.textBuilder(moreButton).setTextColorByName("text_color_5").setRightDrawable("ic_right_arrow", R.dimen.size_6, R.dimen.size_10, R.dimen.size_5);
            }
        }

        /**
         * For example, statusCode 2 gives text_color_8, 7 or 9 give text_color_3, and any other
         * code, such as 5, falls to text_color_9.
         */
        private String getStatusColor(int statusCode) {
            String color;
            switch (statusCode) {
                case 2:
                    color = "text_color_8";
                    break;
                case 7:
                case 9:
                    color = "text_color_3";
                    break;
                default:
                    color = "text_color_9";
            }
            return color;
        }
    }

    /**
     * Both sizes are resolved once, when initViews creates the decoration, from the activity's
     * resources.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        int topSpacing = getResources().getDimensionPixelSize(R.dimen.size_10);
        int bottomSpacing = getResources().getDimensionPixelSize(R.dimen.size_35);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Without an adapter there is no item count to compare against, so the offsets are
            // left as they are.
            if (parent.getAdapter() == null){
                return;
            }
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            // getAdapterPosition returns -1 (NO_POSITION) while an adapter update is pending, so
            // the old position is used instead.
            int position = holder.getAdapterPosition() == -1 ? holder.getOldPosition() : holder.getAdapterPosition();
            // With 3 items, positions 0 and 1 get topSpacing below them. Position 2 gets
            // bottomSpacing when on-site repair is supported for the current device, and no gap
            // otherwise.
            if (position == parent.getAdapter().getItemCount() - 1) {
                if (AppManager.getInstance().getDeviceController().isRepairOnSiteSupported(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    outRect.set(0, 0, 0, bottomSpacing);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            } else {
                outRect.set(0, 0, 0, topSpacing);
            }
        }
    }
}
