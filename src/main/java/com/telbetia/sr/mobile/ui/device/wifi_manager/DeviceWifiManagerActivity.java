/*
 * Lists the device's saved Wi-Fi entries so they can be reordered by dragging and edited, next to
 * a network-first switch, and submits the whole list to the device controller. wifiList holds the
 * last loaded or saved list and serves as the baseline, while the adapter keeps its own copy that
 * drags and edits change. isListChanged compares the two lists, and the switch against the device
 * state, to drive the changed hint and the exit prompt. Tapping a row opens
 * DeviceWifiEditActivity, and its result replaces that row. On save, if Wi-Fi is on and the first
 * named entry differs from the connected SSID, the user picks whether the device reconnects now or
 * after reboot, and after a successful submit the adapter list becomes the new baseline.
 */
package com.telbetia.sr.mobile.ui.device.wifi_manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.WifiConfig;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;

public class DeviceWifiManagerActivity extends BaseActivity
{
    // 常量
    private static final int REQUEST_CODE_EDIT = 1;
    /**
     * These are the reconnect modes passed to sendWifiList; onSaveClick uses MODE_AFTER_REBOOT
     * without asking whenever the first named entry is still the connected network.
     */
    private static final int MODE_AFTER_REBOOT = 0;
    private static final int MODE_NOW = 1;

    // 数据
    private String currentSsid;
    /**
     * The switch state being edited; it is compared with the device's isNetworkFirst to tell
     * whether the user changed it.
     */
    private boolean switchOn;
    /**
     * Baseline list from the last successful load or save; the adapter works on a separate copy,
     * so this stays unchanged until a submit succeeds.
     */
    private ArrayList<WifiConfig> wifiList = new ArrayList<>();
    private BroadcastReceiver stateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null || intent.getAction() == null) return;
            if (!"BROADCAST_ACTION_DEVICE_STATE".equals(intent.getAction())) return;

            String newSsid = AppManager.getInstance().getDeviceController().getDeviceState().getWifiSsid();
            // This reacts only once an SSID is already known and has changed; numbering then falls
            // back to plain positions and rows are redrawn so the current-network label follows
            // the new SSID.
            if (currentSsid != null && !currentSsid.equals(newSsid)) {
                currentSsid = newSsid;
                listAdapter.setShowIndex(false);
                listAdapter.notifyDataSetChanged();
            }
        }
    };

    // UI组件
    private Adapter listAdapter;
    private TextView introView;
    private TextView changedHintView;
    private ImageView switchView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wifi_manager);

        // 加载数据
        loadData();

        // 初始化控件
        initViews();

        // 刷新显示
        onSkinChanged();

        // 注册状态更新广播
        registerStateReceiver();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterStateReceiver();
    }

    private void registerStateReceiver()
    {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter);
    }

    private void unregisterStateReceiver()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    private void loadData()
    {
        // Read before the list loads so rows can be matched against the connected network when
        // they are bound.
        currentSsid = AppManager.getInstance().getDeviceController().getDeviceState().getWifiSsid();

        switchOn = AppManager.getInstance().getDeviceController().getDeviceState().isNetworkFirst();

        // The result handler uses listAdapter, switchView and changedHintView, which initViews
        // creates only after loadData returns, so the response has to be handled after onCreate
        // finishes.
        fetchWifiList();

        sendInitRequest();
    }

    private void sendInitRequest()
    {
        BaseApiRequest request = new BaseApiRequest();
        // No task is bound to this request, so its outcome is not handled in this activity.
        AppManager.getInstance().getDeviceController().requestDeviceState(request);
    }

    private void initViews()
    {
        // 标题栏
        setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue("wifi_manager"));
        setToolbarEndAction(this :: onSaveClick, R.string.confirm);

        introView = findViewById(R.id.tv_intro);
        introView.setText(R.string.wifi_manager_intro);

        ConstraintLayout contentView = findViewById(R.id.cl_content);
        // The network-first switch row is shown only when the feature is enabled.
        contentView.setVisibility(AppManager.getInstance().getDeviceController().isFeatureEnabled("networks_first") ?
                View.VISIBLE : View.GONE);

        switchView = findViewById(R.id.iv_item_switch);
        switchView.setOnClickListener(this :: onSwitchClick);

        changedHintView = findViewById(R.id.tv_list_changed);

        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this,
                LinearLayout.VERTICAL, false, true));
        // The adapter takes its own copy of wifiList, which keeps the baseline apart from drags
        // and edits.
        listAdapter = new Adapter(wifiList);
        recyclerView.setAdapter(listAdapter);

        ItemTouchHelper.Callback callback = new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0)
        {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target)
            {
                // After any drag, rows show each entry's number from the last load or save instead
                // of its current position.
                listAdapter.setShowIndex(true);
                // Swaps the items and their original indexes together so both lists stay aligned.
                listAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                changedHintView.setVisibility(isListChanged() ? View.VISIBLE : View.GONE);
                return true;
            }

            // Swipe directions are 0, so no row can be swiped and this is left empty.
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction)
            {

            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private boolean isCurrentWifiChanged()
    {
        ArrayList<WifiConfig> list = listAdapter.getItems();
        // With device Wi-Fi off, nothing is reported as connected, so saving goes straight to
        // MODE_AFTER_REBOOT.
        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) return false;
        // Only the first entry with a non-empty SSID decides: e.g. entries "", "Home", "Office"
        // with currentSsid "Office" give true, because "Home" would come first.
        for (WifiConfig config : list) {
            String ssid = config.getSsid();
            if (TextUtils.isEmpty(ssid)) continue;

            return !ssid.equals(currentSsid);
        }
        return false;
    }

    private boolean isListChanged()
    {
        // A changed switch counts as a change even when the list order is the same.
        if (switchOn != AppManager.getInstance().getDeviceController().getDeviceState().isNetworkFirst()) return true;

        ArrayList<WifiConfig> list = listAdapter.getItems();
        // Walks by position using WifiConfig.equals; the adapter list and wifiList have the same
        // length because moves swap and edits replace in place.
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).equals(wifiList.get(i))) {
                return true;
            }
        }
        return false;
    }

    private void onSaveClick(View view)
    {
        // Asks about reconnect timing only when the save would change which network comes first;
        // otherwise it submits with MODE_AFTER_REBOOT.
        if (isCurrentWifiChanged()) {
            showReconnectDialog();
        } else {
            submitWifiList(MODE_AFTER_REBOOT);
        }
    }

    private void onSwitchClick(View view)
    {
        setSwitchOn(!switchOn);
    }

    private void setSwitchOn(boolean value)
    {
        // Returning early on no change means the icon is not redrawn here; onSkinChanged draws it
        // at start.
        if (switchOn == value) return;
        switchOn = value;
        refreshSwitchIcon();

        // Only the switch is compared here; isListChanged is the check that also covers list
        // order.
        if (value != AppManager.getInstance().getDeviceController().getDeviceState().isNetworkFirst()) {
            changedHintView.setVisibility(View.VISIBLE);
        } else {
            changedHintView.setVisibility(View.GONE);
        }
    }

    private void refreshSwitchIcon()
    {
        if (switchOn) {
            ViewStyles.setBackgroundByName(this, switchView, "ic_switch_on");
        } else {
            ViewStyles.setBackgroundByName(this, switchView, "ic_switch_off");
        }
    }

    private void showReconnectDialog()
    {
        new ConfirmDialog2.Builder(this)
                .setMessageRes(R.string.confirm_reconnect_mode)
                .setNegativeButtonRes(R.string.reconnect_after_reboot, (dialog, which) -> {
                    dialog.dismiss();
                    submitWifiList(MODE_AFTER_REBOOT);
                })
                .setPositiveButtonRes(R.string.reconnect_now, (dialog, which) -> {
                    dialog.dismiss();
                    submitWifiList(MODE_NOW);
                })
                .setCancelable(true)
                .show();
    }

    private void submitWifiList(int reconnectMode)
    {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int retCode = request.retryCount;

                    if (retCode == 0) {
                        // With device Wi-Fi off, the unconnected hint replaces the mode-specific
                        // success message.
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            new ToastDialog.ToastDialogBuilder(DeviceWifiManagerActivity.this)
                                    .setMessageRes(R.string.device_wifi_unconnected_hint).show();
                        } else if (reconnectMode == MODE_NOW) {
                            new ToastDialog.ToastDialogBuilder(DeviceWifiManagerActivity.this)
                                    .setMessageRes(R.string.success_and_reconnect_now).show();
                        } else if (reconnectMode == MODE_AFTER_REBOOT) {
                            new ToastDialog.ToastDialogBuilder(DeviceWifiManagerActivity.this)
                                    .setMessageRes(R.string.success_and_reconnect_after_reboot).show();
                        }
                        // The submitted order becomes the new baseline and numbering is reset to
                        // match positions, so isListChanged reports no change until the next edit.
                        wifiList.clear();
                        wifiList.addAll(listAdapter.getItems());
                        listAdapter.notifyDataSetChanged();
                        listAdapter.resetIndexes();
                        changedHintView.setVisibility(View.GONE);
                    } else {
                        DialogUtil.showHintDialog(DeviceWifiManagerActivity.this, retCode);
                    }
                }
            }
        });

        // Sends the adapter's current order, the chosen reconnect mode and the switch state
        // together.
        AppManager.getInstance().getDeviceController().sendWifiList(request, listAdapter.getItems(), reconnectMode, switchOn);
    }

    @Override
    public void onBackPressed()
    {
        // Unsaved drags, edits or switch changes prompt before leaving; the yes button finishes
        // without submitting.
        if (isListChanged()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog()
    {
        new ConfirmDialog2.Builder(this)
                .setMessageRes(R.string.confirm_end_edit)
                .setNegativeButtonRes(R.string.no, (dialog, which) -> dialog.dismiss())
                .setPositiveButtonRes(R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    private void fetchWifiList()
    {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int retCode = request.retryCount;

                    if (retCode == 0) {
                        ArrayList<WifiConfig> list = (ArrayList<WifiConfig>) request.extras.get("RESP_MAP_KEY_LIST");

                        // The switch is synced to the device state, so it matches what
                        // isListChanged compares it against.
                        setSwitchOn(AppManager.getInstance().getDeviceController().getDeviceState().isNetworkFirst());
                        wifiList.clear();
                        wifiList.addAll(list);
                        // setItems copies into the adapter's own list and resets the original
                        // indexes to 0..n-1.
                        listAdapter.setItems(wifiList);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(DeviceWifiManagerActivity.this, retCode);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().loadWifiList(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != REQUEST_CODE_EDIT || resultCode != RESULT_OK) {
            return;
        }

        int index = data.getIntExtra("INTENT_KEY_INDEX", 0);
        WifiConfig newWifiConfig = (WifiConfig) data.getSerializableExtra("INTENT_KEY_WIFI_EDIT");
        ArrayList<WifiConfig> list = listAdapter.getItems();
        // An index beyond the adapter list is ignored.
        if (list == null || list.size() <= index) return;

        WifiConfig oldWifiConfig = list.get(index);
        if (!newWifiConfig.equals(oldWifiConfig)) {
            // Renaming an entry that already had an SSID resets its type to 0, while filling in a
            // blank entry keeps the type chosen in the editor.
            if (!newWifiConfig.getSsid().equals(oldWifiConfig.getSsid()) && !TextUtils.isEmpty(oldWifiConfig.getSsid())) {
                newWifiConfig.setType(0);
            }
            list.set(index, newWifiConfig);
            // Switches numbering to the indexes from the last load or save, as after a drag.
            listAdapter.setShowIndex(true);
            listAdapter.notifyDataSetChanged();
        }

        // Recomputed from the full comparison, so an edit that makes the list match the baseline
        // again hides the hint.
        changedHintView.setVisibility(isListChanged() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSkinChanged()
    {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");

        ViewStyles.setTextColorAndSize(introView, "text_size_label_5", "text_color_label_6");
        ViewStyles.setTextColorAndSize(changedHintView, "text_size_label_8", "text_color_label_8");
        ViewStyles.setSimpleBackground(introView, "color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.cl_content), "color_cell_1");

        TextView itemTitleView = findViewById(R.id.tv_item_title);
        ViewStyles.setTextColorAndSize(itemTitleView, "text_size_cell_3", "text_color_cell_1");

        TextView itemSubTitleView = findViewById(R.id.tv_item_sub_title);
        ViewStyles.setTextColorAndSize(itemSubTitleView, "text_size_cell_5", "text_color_cell_2");

        // Redraws the switch icon with the current skin; from onCreate this is its first drawing.
        refreshSwitchIcon();
    }

    /*
     * **************************************************
     * Adapter部分
     * **************************************************
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.WifiViewHolder>
    {
        // 数据
        private ArrayList<WifiConfig> items;
        /**
         * indexes[i] is the position item i had at the last load or save, swapped alongside items
         * so the two lists stay parallel.
         */
        private ArrayList<Integer> indexes;
        /**
         * When true, rows show those original numbers; when false, their current positions; both
         * are 1-based.
         */
        private boolean showIndex;

        Adapter(ArrayList<WifiConfig> items)
        {
            // Copies the list so reordering here never touches the baseline wifiList.
            this.items = new ArrayList<>(items);
            resetIndexes();
        }

        ArrayList<WifiConfig> getItems()
        {
            return items;
        }

        @NonNull
        @Override
        public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_wifi_manager_info, parent, false);
            return new WifiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WifiViewHolder holder, int position)
        {
            holder.updateSkin();
            WifiConfig data = items.get(position);
            if (showIndex) {
                // Example: after the first two rows are swapped, indexes is [1, 0, 2] and the top
                // row shows 2.
                holder.indexView.setText(String.valueOf(indexes.get(position) + 1));
            } else {
                holder.indexView.setText(String.valueOf(position + 1));
            }

            // A blank entry shows a placeholder title and a set-prompt subtitle in the secondary
            // colour, while named entries hide the subtitle.
            if (TextUtils.isEmpty(data.getSsid())) {
                holder.titleView.setText(R.string.null_string);
                holder.subTitleView.setText(R.string.plz_set);
                holder.subTitleView.setVisibility(View.VISIBLE);
                ViewStyles.setTextColorAndSize(holder.titleView,
                        "text_size_cell_5", "text_color_cell_2");
                ViewStyles.setTextColorAndSize(holder.subTitleView,
                        "text_size_cell_5", "text_color_cell_2");
            } else {
                ViewStyles.setTextColorAndSize(holder.titleView,
                        "text_size_cell_5", "text_color_cell_1");
                ViewStyles.setTextColorAndSize(holder.subTitleView,
                        "text_size_cell_5", "text_color_cell_1");
                holder.subTitleView.setVisibility(View.GONE);

                // The current-network label needs device Wi-Fi on and an exact SSID match.
                if (AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()
                        && data.getSsid().equals(currentSsid)) {
                    holder.titleView.setText(getString(R.string.is_current_wifi, data.getSsid()));
                } else {
                    holder.titleView.setText(data.getSsid());
                }
            }

            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), DeviceWifiEditActivity.class);
                // getAdapterPosition is read at click time, so it reflects drags, and the same
                // position decides which SSID is left out of the duplicate list.
                intent.putExtra("INTENT_KEY_INDEX", holder.getAdapterPosition());
                intent.putExtra("INTENT_KEY_WIFI_EDIT", data);
                intent.putStringArrayListExtra("INTENT_KEY_WIFI_SSID_LIST", getOtherSsids(holder.getAdapterPosition()));
                startActivityForResult(intent, REQUEST_CODE_EDIT);
            });
        }

        /**
         * Returns every other row's SSID, empty ones included; the editor skips empty ones when it
         * checks for duplicates.
         */
        private ArrayList<String> getOtherSsids(int index)
        {
            ArrayList<String> ssidList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (i == index) continue;
                ssidList.add(items.get(i).getSsid());
            }
            return ssidList;
        }

        void moveItem(int position1, int position2)
        {
            Collections.swap(items, position1, position2);
            Collections.swap(indexes, position1, position2);
            notifyItemMoved(position1, position2);
        }

        @Override
        public int getItemCount()
        {
            return (items == null) ? 0 : items.size();
        }

        void resetIndexes()
        {
            // Creates the list on first use from the constructor, then refills it as 0..n-1 for
            // the current items.
            if (indexes == null) {
                indexes = new ArrayList<>();
            } else {
                indexes.clear();
            }
            for (int i = 0; i < items.size(); i++) {
                indexes.add(i);
            }
        }

        void setShowIndex(boolean value)
        {
            showIndex = value;
        }

        void setItems(ArrayList<WifiConfig> items)
        {
            this.items.clear();
            this.items.addAll(items);
            resetIndexes();
        }

        public class WifiViewHolder extends RecyclerViewSkinViewHolder
        {
            // UI组件
            private TextView indexView;
            private TextView titleView;
            private TextView subTitleView;
            private ImageView arrowView;

            WifiViewHolder(@NonNull View itemView)
            {
                super(itemView);
                indexView = itemView.findViewById(R.id.tv_item_index);
                titleView = itemView.findViewById(R.id.tv_item_title);
                subTitleView = itemView.findViewById(R.id.tv_item_sub_title);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);
            }

            @Override
            protected void onSkinChanged(Context context)
            {
                ViewStyles.setTextColorAndSize(indexView,
                        "text_size_cell_5", "text_color_cell_1");
                ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow");
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            }
        }
    }
}
