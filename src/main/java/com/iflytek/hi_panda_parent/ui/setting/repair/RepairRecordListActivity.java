/*
 * Shows the user's after-sales repair orders as a list, or an empty-state image and text when
 * there are none. loadRecords fetches the orders on every onResume and on pull-to-refresh. Its
 * callback replaces the shared records field, then calls refreshRecordView to switch between the
 * list and the empty state. The adapter reads records directly, so it must be notified only after
 * that swap. A top banner and a bottom request button appear only when the user service and device
 * manager allow them. The button runs an eligibility check, and the reply decides between device
 * selection, a plain notice, or a continue-or-cancel dialog.
 */
package com.iflytek.hi_panda_parent.ui.setting.repair;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.repair.RepairOrder;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.setting.SettingHelpActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;

/*
    售后进度查询 - 售后列表（售后进度查询、售后信息查询）
 */
public class RepairRecordListActivity extends BaseActivity {

    /**
     * Tappable banner that opens RepairQueryActivity; it is hidden when repair query is disabled
     * for the user.
     */
    private View topBackground;
    private RecyclerView recordList;
    private TextView requestRepairText;
    private RepairRecordAdapter recordAdapter;
    private TextView noOrderText;
    private ImageView noOrderImage;
    /**
     * Pull-to-refresh container; the loadRecords callback stops its spinner whether the request
     * succeeded or failed.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * Backing data for the adapter. It starts empty so refreshRecordView and getItemCount work
     * before the first reply. Each successful load replaces it with a new list rather than editing
     * it.
     */
    ArrayList<RepairOrder> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_record_list);
        // initView must run before refreshStyle, because refreshStyle skins the fields that
        // initView assigns.
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.refreshSkin(refreshLayout);
        SkinUtils.backgroundSkin(topBackground, "color_13");
        SkinUtils.textSkin((TextView) findViewById(R.id.tv_query_record_old), "text_color_1");
        SkinUtils.imageSkin(this, (ImageView) findViewById(R.id.iv_arrow), "ic_right_arrow_color");
        SkinUtils.textStyleSkin(requestRepairText, "text_color_4", "color_6",
                "color_7", R.dimen.size_20);
        SkinUtils.textSkin(noOrderText, "text_color_3");
        SkinUtils.imageSkin(this, noOrderImage, "repair_history_default");
    }

    private void initView() {
        setToolbarTitleRes(R.string.after_sales_repair);
        refreshLayout = findViewById(R.id.srl_orders);
        topBackground = findViewById(R.id.view_top_bg);
        recordList = (RecyclerView) findViewById(R.id.rv_order);
        requestRepairText = (TextView) findViewById(R.id.tv_request_repair);
        noOrderText = (TextView) findViewById(R.id.tv_no_order);
        noOrderImage = (ImageView) findViewById(R.id.iv_no_order);
        // Pull-to-refresh uses the same loader as onResume, so both paths update the list the same
        // way.
        refreshLayout.setOnRefreshListener(this::loadRecords);
        // The flag is read once, during onCreate; a later change does not alter the banner until
        // the activity is recreated.
        if(AppContext.getInstance().getUserService().isRepairQueryEnabled()){
            topBackground.setVisibility(View.VISIBLE);
            topBackground.setOnClickListener(view -> {
                Intent intent = new Intent(this, RepairQueryActivity.class);
                view.getContext().startActivity(intent);
            });
        } else {
            topBackground.setVisibility(View.GONE);
        }
        // Uses the same repairable-device test as RecordSpacingDecoration, which leaves room under
        // the last item only while this button is visible.
        if(AppContext.getInstance().getDeviceManager().isRepairable(
                AppContext.getInstance().getDeviceManager().getCurrentDeviceId())){
            requestRepairText.setVisibility(View.VISIBLE);
            requestRepairText.setOnClickListener(view -> {
                checkRepairEligibility();
            });
        } else {
            requestRepairText.setVisibility(View.GONE);
        }
        // The adapter is kept in a field so refreshRecordView can notify it after each load.
        recordList.setAdapter(recordAdapter = new RepairRecordAdapter());
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordList.addItemDecoration(new RecordSpacingDecoration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the front. Orders submitted in later screens,
        // such as after RepairRequestResultActivity navigates back here, appear without a manual
        // pull.
        loadRecords();
    }

    private void loadRecords() {
        RequestTask task = new RequestTask();
        task.callbacks.add((taskDescription, o) -> {
            if (task.isSuccess) {
                // Only a successful reply replaces records, so a failed refresh keeps showing the
                // previous list. The unchecked cast assumes the service delivers an ArrayList of
                // RepairOrder.
                records = (ArrayList<RepairOrder>) o;
            }
            // The view is refreshed and the spinner stopped on both outcomes, so a failed
            // pull-to-refresh does not keep spinning.
            refreshRecordView();
            refreshLayout.setRefreshing(false);
            if (!task.isSuccess) {
                ToastUtil.requestFailed(this, task);
            }
            return false;
        });
        AppContext.getInstance().getUserService().loadRepairOrders(task);
    }

    /**
     * Asks the device manager whether a new repair may be filed; success opens device selection
     * directly.
     */
    private void checkRepairEligibility(){
        RequestTask task = new RequestTask();
        task.callbacks.add((taskDescription, o) -> {
            if(task.isSuccess){
                Intent intent = new Intent(this, SelectRepairDeviceActivity.class);
                startActivity(intent);
            } else if(task.responseJson != null){
                String description = task.responseJson.getString("Description");
                if(TextUtils.isEmpty(description)){
                    showMessageDialog(task.responseJson.getString("Message"));
                } else {
                    // 可以继续申请时由用户确认
                    showContinueDialog(description);
                }
            } else {
                // With no JSON body, only the response code can be shown.
                ToastUtil.show(this, getString(R.string.submit_failed_with_param, task.responseCode));
            }
            return false;
        });
        AppContext.getInstance().getDeviceManager().checkRepairEligibility(task);
    }

    /**
     * Single-button notice; it only dismisses, so the user stays on this list.
     */
    private void showMessageDialog(String message){
        new PopDialog2.PopDialogBuilder(this)
                .setTitle(R.string.hint)
                .setMessage(message)
                .setPositiveButton(R.string.i_got_it, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Its positive button opens the same device-selection screen as a successful eligibility
     * check; cancel only dismisses.
     */
    final void showContinueDialog(String message){
        new PopDialog2.PopDialogBuilder(this)
                .setTitle(R.string.hint)
                .setMessage(message)
                .setPositiveButton(R.string.continue_apply, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(this, SelectRepairDeviceActivity.class);
                    startActivity(intent);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * The adapter is notified only in the non-empty branch; in the empty branch the list view is
     * just hidden behind the empty-state image and text.
     */
    final void refreshRecordView() {
        if (records.isEmpty()) {
            recordList.setVisibility(View.GONE);
            noOrderImage.setVisibility(View.VISIBLE);
            noOrderText.setVisibility(View.VISIBLE);
        } else {
            recordList.setVisibility(View.VISIBLE);
            recordAdapter.notifyDataSetChanged();
            noOrderImage.setVisibility(View.GONE);
            noOrderText.setVisibility(View.GONE);
        }
    }

    /**
     * Bottom gaps between order cards. Every item except the last gets size_10. The last gets
     * size_35 while the request button is visible and no gap otherwise.
     */
    private class RecordSpacingDecoration extends RecyclerView.ItemDecoration {
        private int itemSpacing;
        // 最后一个item的底部留白
        private int lastItemSpacing;

        RecordSpacingDecoration() {
            itemSpacing = getResources().getDimensionPixelSize(R.dimen.size_10);
            lastItemSpacing = getResources().getDimensionPixelSize(R.dimen.size_35);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Offsets stay at zero until an adapter is attached.
            if (parent.getAdapter() == null) {
                return;
            }
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
            // During removal animations the adapter position can be NO_POSITION, so the old
            // position is used to keep the gap on the right item.
            int position = viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION
                    ? viewHolder.getOldPosition() : viewHolder.getAdapterPosition();
            // Example: with 3 orders, positions 0 and 1 get itemSpacing, and position 2 gets
            // lastItemSpacing or 0.
            if (position == parent.getAdapter().getItemCount() - 1) {
                if(AppContext.getInstance().getDeviceManager().isRepairable(
                        AppContext.getInstance().getDeviceManager().getCurrentDeviceId())){
                    // 如果当前设备可以申请售后则最后一个item需要留出底部按钮的空间
                    outRect.set(0, 0, 0, lastItemSpacing);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            } else {
                outRect.set(0, 0, 0, itemSpacing);
            }
        }
    }

    /**
     * Binds entries of the activity's records list to item_repair_order cards; tapping a card
     * opens that order's detail page in SettingHelpActivity.
     */
    class RepairRecordAdapter extends RecyclerView.Adapter<RepairRecordAdapter.RepairRecordViewHolder>{

        @Override
        public void onBindViewHolder(@NonNull RepairRecordViewHolder holder, int position) {
            // Skin is reapplied on every bind because holders are recycled across items.
            holder.refreshSkin();
            RepairOrder record = records.get(position);
            holder.billNoValue.setText(record.getBillNo());
            // An empty submit time shows blank text. Otherwise the time is parsed and reformatted
            // as year, month and day, then HH:mm.
            if(TextUtils.isEmpty(record.getSubmitTime())){
                holder.submitTimeValue.setText("");
            } else {
                holder.submitTimeValue.setText(DateUtil.format(
                        DateUtil.parseDate(record.getSubmitTime()), "yyyy年M月d日 HH:mm"
                ));
            }
            // An empty check result or repair cost falls back to a placeholder string instead of
            // blank text.
            if(TextUtils.isEmpty(record.getCheckResult())){
                holder.checkResultValue.setText(getString(R.string.wait_check));
            } else {
                holder.checkResultValue.setText(record.getCheckResult());
            }
            if(TextUtils.isEmpty(record.getRepairCost())){
                holder.repairCostValue.setText(getString(R.string.wait_confirm));
            } else {
                holder.repairCostValue.setText(record.getRepairCost());
            }
            holder.progressValue.setText(record.getProgress());
            // The progress colour depends on the order status, so it is set per bind after
            // refreshSkin.
            SkinUtils.textSkin(holder.progressValue, statusTextColor(record.getStatus()));
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(RepairRecordListActivity.this,SettingHelpActivity.class);
                intent.putExtra("title", getString(R.string.after_sales_repair));
                // The detail URL is built by the user service from the order's bill number and
                // opened with the after-sales title.
                intent.putExtra("url",
                        AppContext.getInstance().getUserService().getRepairDetailUrl(record.getBillNo()));
                view.getContext().startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // Treats a null list as empty so the RecyclerView can still lay out.
            return records == null ? 0: records.size();
        }

        @NonNull
        @Override
        public RepairRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RepairRecordViewHolder(parent);
        }

        /**
         * Maps a status to a skin colour key: 2 gives text_color_8, 7 and 9 give text_color_3.
         * Every other value, including unknown ones, gives text_color_9.
         */
        private String statusTextColor(int status){
            switch (status){
                case 2:
                    return "text_color_8";
                case 7:
                case 9:
                    return "text_color_3";
                default:
                    return "text_color_9";
            }
        }

        /**
         * Holds the label and value views of one order card, built from item_repair_order by the
         * skin-aware base holder.
         */
        class RepairRecordViewHolder extends RecyclerViewSkinViewHolder {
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
            TextView moreText;

            RepairRecordViewHolder(ViewGroup parent) {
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
                moreText = itemView.findViewById(R.id.tv_item_more);
            }

            /**
             * progressValue is not coloured here; onBindViewHolder sets its colour from the order
             * status right after refreshSkin.
             */
            @Override
            protected void applySkin(Context context) {
                SkinUtils.textSkin(billNoLabel, "text_color_3");
                SkinUtils.textSkin(billNoValue, "text_color_3");
                SkinUtils.textSkin(submitTimeLabel, "text_color_3");
                SkinUtils.textSkin(submitTimeValue, "text_color_5");
                SkinUtils.textSkin(checkResultLabel, "text_color_3");
                SkinUtils.textSkin(checkResultValue, "text_color_5");
                SkinUtils.textSkin(repairCostLabel, "text_color_3");
                SkinUtils.textSkin(repairCostValue, "text_color_5");
                SkinUtils.textSkin(progressLabel, "text_color_3");
                SkinUtils.iconTextSkin(moreText, "text_color_5", "ic_right_arrow",
                        R.dimen.size_6, R.dimen.size_10, R.dimen.size_0,
                        R.dimen.size_5, R.dimen.size_0);
            }
        }
    }
}
