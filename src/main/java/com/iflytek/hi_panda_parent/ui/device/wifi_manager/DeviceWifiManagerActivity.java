/*
 * Manages the device's ordered list of saved Wi-Fi entries and its networks_first switch, and
 * sends both to the device controller when confirmed. onCreate takes the current SSID and switch
 * state from the cached device info and asks for fresh device state before building the views. It
 * then registers a local receiver for BROADCAST_ACTION_DEVICE_STATE, which onDestroy unregisters.
 * Tapping a row opens DeviceWifiEditActivity with the row's index, its config and the other rows'
 * SSIDs, and the returned config replaces that row; rows can also be dragged to reorder.
 * hasUnsavedChanges compares the adapter's rows and the switch against originalList and the
 * device's networks_first value, and that drives both the changed notice and the exit dialog.
 */
package com.iflytek.hi_panda_parent.ui.device.wifi_manager;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.WifiConfig;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Collections;

public class DeviceWifiManagerActivity extends BaseActivity {
    //编辑wifi的请求码
    private static final int REQUEST_EDIT_WIFI = 1;

    /**
     * Created with a reference to this activity; it is registered in onCreate after the views are
     * set up and unregistered in onDestroy.
     */
    private BroadcastReceiver stateReceiver = new DeviceStateReceiver(this);

    //提示信息
    private TextView introView;

    //列表更改
    TextView changedView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wifi_manager);
        // Runs before initView and refreshStyle, so switchOn and currentSsid are set before the
        // switch icon and the rows are drawn.
        loadDeviceState();
        initView();
        refreshStyle();
        // Registered after the adapter and views are created, so broadcasts are only received once
        // they exist.
        registerStateReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterStateReceiver();
    }

    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter);
    }

    private void unregisterStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    /**
     * Ignores calls that would not change the state. Otherwise the changed notice is shown only
     * while the new state differs from the device's cached networks_first value, so toggling twice
     * hides it again. This check looks only at the switch, not at list edits.
     */
    private void setSwitchOn(boolean switchOn) {
        //两个状态一样就终止
        if (this.switchOn == switchOn) {
            return;
        }
        //设置当前状态
        this.switchOn = switchOn;
        //开关状态
        updateSwitchIcon();
        //设备开关默认状态
        boolean iniOn = AppContext.getInstance().getDeviceController().getDeviceInfo().isNetworksFirst();
        //与设备当前状态不同则提示列表已更改
        if (switchOn != iniOn) {
            changedView.setVisibility(View.VISIBLE);
        } else {
            changedView.setVisibility(View.GONE);
        }
    }

    private void updateSwitchIcon() {
        if (switchOn) {
            SkinUtils.applyDrawable(this, switchView, "ic_switch_on");
        } else {
            SkinUtils.applyDrawable(this, switchView, "ic_switch_off");
        }
    }

    /**
     * 提交wifi
     */
    private void submitWifiList(final int reconnect) {
        //提交wifiList
        RequestTask requestTask = new RequestTask();
        // reconnect is MODE_AFTER_REBOOT or MODE_RECONNECT_NOW. The callback receives the same
        // mode, and the adapter's rows in their current display order are sent along with
        // switchOn.
        requestTask.postResultListeners.add(new ReconnectCallback(DeviceWifiManagerActivity.this,
                requestTask, reconnect));
        AppContext.getInstance().getDeviceController().setWifiList(requestTask, adapter.getItems(), reconnect, switchOn);
    }

    private void refreshDevice() {
        // The task has no listeners attached here, so nothing on this screen reacts to the
        // refresh's reply.
        AppContext.getInstance().getDeviceController().refreshDeviceInfo(new RequestTask());
    }

    private void requestDeviceState() {
        RequestTask requestTask = new RequestTask();
        // The callback holds this activity and its task so it can handle the state reply.
        requestTask.postResultListeners.add(new DeviceStateCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().requestDeviceState(requestTask);
    }

    /**
     * Prompts only when the device is online and the first row with an SSID differs from the SSID
     * it is connected to now; empty rows ahead of it are skipped. Example: while connected to
     * HomeA, rows (empty, HomeB) give true, rows (HomeA, HomeB) give false, and a list with no
     * SSIDs gives false.
     */
    private boolean needReconnectPrompt() {
        //返回wifi列表
        ArrayList<WifiConfig> wifiList = adapter.getItems();
        //设备未连接就不需要提示
        if (!AppContext.getInstance().getDeviceController().getDeviceInfo().isOnline()) {
            return false;
        }
        //找到第一个已设置的wifi
        for (WifiConfig wifiConfig : wifiList) {
            //ssid
            String ssid = wifiConfig.getSsid();
            //如果ssid不为空
            if (!TextUtils.isEmpty(ssid)) {
                //是不是当前wifi的ssid;
                return !ssid.equals(currentSsid);
            }
        }
        return false;
    }

    /**
     * Modes passed through submitWifiList: the reboot button and the plain confirm without a
     * prompt send 0, and the reconnect-now button sends 1.
     */
    private static final int MODE_AFTER_REBOOT = 0;
    private static final int MODE_RECONNECT_NOW = 1;
    //wifi列表
    ArrayList<WifiConfig> originalList = new ArrayList<>();
    //当前WiFi的SSID
    String currentSsid;
    //开关是否打开
    private boolean switchOn;
    //列表适配器
    Adapter adapter;
    private ImageView switchView;

    /**
     * 计算是否有未保存的修改
     */
    final boolean hasUnsavedChanges() {
        //如果开关状态不一样，就修改了，有未保存的
        if (switchOn != AppContext.getInstance().getDeviceController().getDeviceInfo().isNetworksFirst()) {
            return true;
        }
        ArrayList<WifiConfig> wifiList = adapter.getItems();
        for (int i = 0; i < wifiList.size(); i++) {
            if (!wifiList.get(i).equals(originalList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Yes discards the edits and closes the screen; No only dismisses the dialog.
     */
    private void showExitDialog() {
        new PopDialog.PopDialogBuilder(this)
                .setMessage(R.string.confirm_end_edit)
                .setNegativeButton(R.string.no, (dialog, which) ->
                        dialog.dismiss())
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).show();
    }

    /**
     * The dialog is cancelable, and dismissing it without pressing either button submits nothing.
     */
    private void showReconnectDialog() {
        new PopDialog.PopDialogBuilder(this)
                .setMessage(R.string.confirm_reconnect_mode)
                .setNegativeButton(R.string.reconnect_after_reboot, (dialog, which) -> {
                    dialog.dismiss();
                    submitWifiList(MODE_AFTER_REBOOT);
                }).setPositiveButton(R.string.reconnect_now, (dialog, which) -> {
            dialog.dismiss();
            submitWifiList(MODE_RECONNECT_NOW);
        }).setCancelable(true).show();
    }

    private void initView() {
        //设置标题
        setToolbarTitle(AppContext.getInstance().getDeviceController().getFunctionName("wifi_manager"));
        //点击事件
        setToolbarEndButton(view -> {
            //需要弹出提示信息
            if (needReconnectPrompt()) {
                //弹出提示信息
                showReconnectDialog();
            } else {
                //提交wifi列表
                submitWifiList(MODE_AFTER_REBOOT);
            }
        }, R.string.confirm);
        //提示信息控件
        introView = findViewById(R.id.tv_intro);
        //设置提示信息
        introView.setText(R.string.wifi_manager_intro);

        //顶部开关布局
        ConstraintLayout topLayout = findViewById(R.id.cl_content);
        //支持networks_first时显示
        topLayout.setVisibility(AppContext.getInstance().getDeviceController().isFunctionSupported("networks_first") ?
                View.VISIBLE : View.GONE);

        //开关
        switchView = findViewById(R.id.iv_item_switch);
        switchView.setOnClickListener(view -> {
            setSwitchOn(!switchOn);
        });
        //列表变化
        changedView = findViewById(R.id.tv_list_changed);
        //内容
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this,
                RecyclerView.VERTICAL, false, true));
        // The adapter works on its own copy of originalList, so edits go to the adapter's rows
        // while originalList stays as the baseline.
        adapter = new Adapter(originalList);
        recyclerView.setAdapter(adapter);
        // Only up and down drags are enabled and the swipe flags are 0, so rows can be reordered
        // but not swiped away.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new
                ItemMoveCallback(this, ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }


    /**
     * Replaces the row only when the returned config differs from it. If a previously named entry
     * gets a different SSID, its type is reset to 0 so the advanced setting does not carry over to
     * the new network; a first SSID on an empty slot keeps the type chosen in the editor. An
     * out-of-range index is ignored. The changed notice is then recomputed against the baseline.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理编辑wifi
        if (requestCode == REQUEST_EDIT_WIFI) {
            //返回成功
            if (resultCode == RESULT_OK) {
                //修改的wifi位置
                int index = data.getIntExtra("INTENT_KEY_INDEX", 0);
                //编辑之后的wifi
                WifiConfig wifiConfig = (WifiConfig) data.getSerializableExtra("INTENT_KEY_WIFI_EDIT");
                //wifi列表
                ArrayList<WifiConfig> items = adapter.getItems();
                //wifi列表合法
                if (items != null && items.size() > index) {
                    //原始的
                    WifiConfig originWifiConfig = items.get(index);
                    //修改了
                    if (!wifiConfig.equals(originWifiConfig)) {
                        //如果修改了名称并且之前有名称
                        if ((!wifiConfig.getSsid().equals(originWifiConfig.getSsid())) &&
                                !TextUtils.isEmpty(originWifiConfig.getSsid())) {
                            //重置类型
                            wifiConfig.setType(0);
                        }
                        //替换配置信息
                        items.set(index, wifiConfig);
                        //显示序号
                        adapter.setShowIndex(true);
                        //刷新adapter
                        adapter.notifyDataSetChanged();
                    }
                    //设置是否显示列表修改
                    changedView.setVisibility(hasUnsavedChanges() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Asks before leaving only when the rows or the switch differ from the baseline.
     */
    @Override
    public void onBackPressed() {
        //有未保存的更改
        if (hasUnsavedChanges()) {
            showExitDialog();
            //没有更改直接返回
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        //设置背景
        SkinUtils.applySkin((Context) this, (View) findViewById(R.id.window_bg), "bg_main");
        //提示信息文字颜色
        SkinUtils.applySkin(introView, "text_size_label_5", "text_color_label_6");
        //列表变化.文字颜色
        SkinUtils.applySkin(changedView, "text_size_label_8", "text_color_label_8");

        //设置提示语的背景颜色
        SkinUtils.applyDrawable(introView, "color_cell_1");
        //设置分割线条
        SkinUtils.applyDrawable(findViewById(R.id.iv_divider), "color_line_1");
        //设置顶部布局背景颜色
        SkinUtils.applyDrawable(findViewById(R.id.cl_content), "color_cell_1");
        //设置标题颜色文字大小
        SkinUtils.applySkin((TextView) findViewById(R.id.tv_item_title), "text_size_cell_3", "text_color_cell_1");
        SkinUtils.applySkin((TextView) findViewById(R.id.tv_item_sub_title), "text_size_cell_5", "text_color_cell_2");
        //设置开关图标
        updateSwitchIcon();
    }

    /**
     * Reads cached values first so the screen can draw at once, then requests device state, whose
     * reply goes to DeviceStateCallback, and a device-info refresh.
     */
    private void loadDeviceState() {
        //wifi名称
        currentSsid = AppContext.getInstance().getDeviceController().getDeviceInfo().getWifiSsid();
        //获取开关状态
        switchOn = AppContext.getInstance().getDeviceController().getDeviceInfo().isNetworksFirst();
        //申请设备状态
        requestDeviceState();
        //刷新设备状态
        refreshDevice();
    }

    /**
     * Keeps the rows in display order, plus positions, which records for each display slot the
     * index that row had when the list was last set; this lets rows show their original numbers
     * after drags.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.WifiViewHolder> {

        private ArrayList<WifiConfig> items;
        //是否显示原始索引
        private boolean showIndex;
        //原始位置列表
        private ArrayList<Integer> positions;

        Adapter(ArrayList<WifiConfig> wifiConfigs) {
            items = new ArrayList<>(wifiConfigs);
            //重建位置索引
            rebuildPositions();
        }

        ArrayList<WifiConfig> getItems() {
            return items;
        }

        /**
         * 重建位置索引
         */
        void rebuildPositions() {
            // Reuses the same list object and resets it to 0..n-1, one entry per row;
            // onBindViewHolder reads positions by display position, so there must be one entry for
            // each item.
            if (positions == null) {
                positions = new ArrayList<>();
            } else {
                positions.clear();
            }

            for (int i = 0; i < items.size(); i++) {
                positions.add(i);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Copies into the existing list instead of keeping the argument, so getItems keeps
         * returning the same object.
         */
        void setItems(ArrayList<WifiConfig> items) {
            this.items.clear();
            this.items.addAll(items);
            //重建位置索引
            rebuildPositions();
        }

        @NonNull
        @Override
        public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WifiViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_wifi_manager_info, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
            //刷新皮肤
            holder.refreshSkin();
            //当前的位置
            WifiConfig wifiConfig = items.get(position);
            //如果显示索引
            if (showIndex) {
                // Example: on rows A, B, C, moveItem(0, 2) gives C, B, A with positions 2, 1, 0,
                // so the labels read 3, 2, 1 when showIndex is on and 1, 2, 3 when it is off.
                holder.indexView.setText(String.valueOf(positions.get(position) + 1));
            } else {
                holder.indexView.setText(String.valueOf(position + 1));
            }
            //默认显示
            holder.subTitleView.setVisibility(View.VISIBLE);
            //没有ssid
            if (TextUtils.isEmpty(wifiConfig.getSsid())) {
                // Empty slots are drawn in the secondary colour with a prompt subtitle; named rows
                // hide the subtitle.
                holder.titleView.setText(R.string.null_string);
                holder.subTitleView.setText(R.string.plz_set);
                SkinUtils.applySkin(holder.titleView, "text_size_cell_5", "text_color_cell_2");
                SkinUtils.applySkin(holder.subTitleView, "text_size_cell_5", "text_color_cell_2");
            } else {
                SkinUtils.applySkin(holder.titleView, "text_size_cell_5", "text_color_cell_1");
                SkinUtils.applySkin(holder.subTitleView, "text_size_cell_5", "text_color_cell_1");
                holder.subTitleView.setVisibility(View.GONE);
                //设备已连接，且当前条目保存的是当前正在连接的 WiFi 信息
                if (AppContext.getInstance().getDeviceController().getDeviceInfo().isOnline() && wifiConfig.getSsid().equals(currentSsid)) {
                    // A row is marked as the current Wi-Fi only while the device is online and the
                    // row's SSID equals currentSsid exactly.
                    holder.titleView.setText(getString(R.string.is_current_wifi, wifiConfig.getSsid()));
                } else {
                    holder.titleView.setText(wifiConfig.getSsid());
                }
            }

            //处理点击 item 的事件。
            holder.itemView.setOnClickListener(view -> {
                // The index is read from getAdapterPosition at click time, so a row moved after
                // binding sends its current slot; the editor echoes it back so onActivityResult
                // knows which row to replace.
                Intent it = new Intent(view.getContext(), DeviceWifiEditActivity.class);
                //当前点击的位置
                it.putExtra("INTENT_KEY_INDEX", holder.getAdapterPosition());
                //点击位置的 WifiConfig 对象数据
                it.putExtra("INTENT_KEY_WIFI_EDIT", wifiConfig);
                //携带其他 WiFi 的 SSID 名称信息
                it.putStringArrayListExtra("INTENT_KEY_WIFI_SSID_LIST", getOtherSsids(holder.getAdapterPosition()));
                //启动编辑wifi页面
                startActivityForResult(it, REQUEST_EDIT_WIFI);
            });
        }

        /**
         * 移动 WiFi 配置项
         */
        void moveItem(int fromPosition, int toPosition) {
            //wifi交换
            Collections.swap(items, fromPosition, toPosition);
            //位置交换
            Collections.swap(positions, fromPosition, toPosition);
            //通知adapter移动
            notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * 是否显示原始索引
         */
        void setShowIndex(boolean showIndex) {
            // Once turned on it stays on for this adapter, so rows show their positions entry plus
            // one instead of their display order.
            this.showIndex = showIndex;

        }

        /**
         * 获取其他wifi的ssid
         *
         * @return ArrayList<String>
         */
        private ArrayList<String> getOtherSsids(int position) {
            // Includes the empty SSIDs of other rows, which the editor skips when checking
            // duplicates. Example: clicking row 0 of rows A, (empty), C gives (empty, C).
            ArrayList<String> list = new ArrayList<>();
            for (int index = 0; index < items.size(); ++index) {
                if (index != position) {
                    list.add(items.get(index).getSsid());
                }
            }
            return list;
        }

        /**
         * 内部类，使用 RecyclerView.ViewHolder 机制管理 item 中的控件。
         */
        public class WifiViewHolder extends RecyclerViewSkinViewHolder {
            //序列号
            private TextView indexView;
            //标题
            private TextView titleView;
            //副标题
            private TextView subTitleView;
            //箭头
            private ImageView arrowView;

            /**
             * The title and subtitle are restyled in onBindViewHolder, because their colours
             * depend on whether the row has an SSID.
             */
            WifiViewHolder(@NonNull View itemView) {
                super(itemView);
                indexView = itemView.findViewById(R.id.tv_item_index);
                titleView = itemView.findViewById(R.id.tv_item_title);
                subTitleView = itemView.findViewById(R.id.tv_item_sub_title);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);
            }

            /**
             * Sets only the styles that are the same for every row: the index text, the arrow icon
             * and the pressed background.
             */
            @Override
            protected void applySkin(Context context) {
                //设置索引号文字样式
                SkinUtils.applySkin(indexView, "text_size_cell_5", "text_color_cell_1");
                //右箭头
                SkinUtils.applySkin(context, arrowView, "ic_right_arrow");
                //设置条目背景
                SkinUtils.applyPressedBackground(itemView, "color_cell_1");
            }
        }
    }
}
