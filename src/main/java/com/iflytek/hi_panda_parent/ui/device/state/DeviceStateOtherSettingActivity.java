/*
 * Lists on/off switches for child mode and the arithmetic helper, with one row for each of these
 * settings that the device controller reports as enabled. onCreate builds the list, registers a
 * local broadcast receiver, then sends a device status query and a settings list request. A
 * "BROADCAST_ACTION_DEVICE_STATE" broadcast rebuilds the list and rebinds every row from the
 * controller's device state. Tapping a switch sends a request to set the opposite of that row's
 * shown state; the receiver is removed in onDestroy.
 */
package com.iflytek.hi_panda_parent.ui.device.state;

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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DeviceStateOtherSettingActivity extends BaseActivity {
    /**
     * Adapter positions index this list of setting keys, with child_mode always before
     * arithmetic_server.
     */
    private ArrayList<String> enabledSettings = new ArrayList<>();

    private RecyclerView recyclerView;

    private RecyclerViewListDecoration listDecoration;

    /**
     * Replaces the whole list instead of clearing it. It needs the adapter from initView, or
     * getAdapter() returns null. For example, if only arithmetic_server is enabled, the list has
     * one row at position 0.
     */
    final void refreshSettings() {
        enabledSettings = new ArrayList<>();
        if (AppContext.getInstance().getDeviceController().isSettingEnabled("child_mode")) {
            enabledSettings.add("child_mode");
        }
        if (AppContext.getInstance().getDeviceController().isSettingEnabled("arithmetic_server")) {
            enabledSettings.add("arithmetic_server");
        }
        // A full rebind, which also re-reads each switch's state from getDeviceState().
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("BROADCAST_ACTION_DEVICE_STATE".equals(action)) {
                refreshSettings();
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intent = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intent);
    }

    private void queryDeviceStatus() {
        // Each request gets a new RequestTask, and its callback is given this activity and that
        // same task.
        RequestTask requestTask = new RequestTask();
        // ids of the device status entries to query
        ArrayList<String> idsList = new ArrayList<>();
        // The only status id this page queries.
        idsList.add("3501");
        requestTask.callbacks.add(new DeviceStatusQueryCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().queryDeviceStatus(requestTask, idsList);
    }

    private void requestSettings() {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new SettingsListCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().requestSettingsList(requestTask);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void setChildModeEnabled(boolean enabled) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new ChildModeSettingCallback(this, requestTask, enabled));
        AppContext.getInstance().getDeviceController().setChildMode(requestTask, enabled);
    }

    private void setArithmeticEnabled(boolean enabled) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new ArithmeticHelperSettingCallback(this, requestTask, enabled));
        AppContext.getInstance().getDeviceController().setArithmeticHelper(requestTask, enabled);
    }

    @SuppressWarnings("ConstantConditions")
    private void initView() {
        setToolbarTitleRes(R.string.other);

        recyclerView = findViewById(R.id.rv_functions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, 1, false, true);
        recyclerView.addItemDecoration(listDecoration);
        // Returning false from animateChange means notifyDataSetChanged rebinds rows without a
        // change animation.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                         int fromLeft, int fromTop, int toLeft, int toTop) {
                return false;
            }
        });
        recyclerView.setAdapter(new SettingsAdapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_state_other_setting);

        // initView comes first because refreshStyle uses listDecoration and refreshSettings uses
        // the adapter.
        initView();
        refreshStyle();

        refreshSettings();

        // The receiver is registered before the two requests are sent, so a state broadcast that
        // arrives after them reaches this page.
        registerReceiver();

        queryDeviceStatus();

        requestSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches registerReceiver in onCreate; the receiver stays registered for the activity's
        // whole life.
        unregisterReceiver();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        listDecoration.refreshDivider();
    }

    class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same view type and layout.
            return new SwitchViewHolder2(LayoutInflater.from(DeviceStateOtherSettingActivity.this).
                    inflate(R.layout.item_switch_with_icon_subtitle, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            SwitchViewHolder2 holder = (SwitchViewHolder2) viewHolder;
            // Skin is applied on every bind, so recycled holders pick up the current skin.
            holder.refreshSkin();

            String key = enabledSettings.get(position);
            // refreshSettings adds only the two keys handled here, so the default branch is not
            // reached from it.
            switch (key) {
                case "child_mode":
                    SkinUtils.setImage(holder.itemView.getContext(), holder.iconView, "ic_children_mode");
                    holder.titleView.setText(R.string.child_mode);
                    holder.subtitleView.setText(R.string.child_mode_description);
                    holder.setChecked(AppContext.getInstance().getDeviceController().getDeviceState().isChildModeOn());
                    holder.switchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Requests the opposite of the shown state and does not redraw the
                            // switch; setChecked runs only during bind, so the image changes after
                            // the next list refresh.
                            setChildModeEnabled(!holder.getChecked());
                        }
                    });
                    break;
                case "arithmetic_server":
                    SkinUtils.setImage(holder.itemView.getContext(), holder.iconView, "ic_arithmetic_helper_on");
                    holder.titleView.setText(R.string.arithmetic_helper);
                    holder.subtitleView.setText(R.string.arithmetic_helper_description);
                    holder.setChecked(AppContext.getInstance().getDeviceController().getDeviceState().isArithmeticHelperOn());
                    holder.switchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setArithmeticEnabled(!holder.getChecked());
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return enabledSettings.size();
        }

        class SwitchViewHolder2 extends RecyclerViewSkinViewHolder {
            private ImageView iconView;
            private TextView titleView;
            private TextView subtitleView;
            /**
             * Mirrors which switch image is shown and starts false until onBindViewHolder sets it.
             */
            private boolean checked = false;
            private ImageView switchView;

            private SwitchViewHolder2(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_icon);
                titleView = itemView.findViewById(R.id.tv_title);
                subtitleView = itemView.findViewById(R.id.tv_subtitle);
                switchView = itemView.findViewById(R.id.iv_switch);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");
                SkinUtils.setTextStyle(subtitleView, "text_size_cell_5", "text_color_cell_2");
            }

            public boolean getChecked() {
                return checked;
            }

            /**
             * Stores the state and swaps the switch image to match, so getChecked always reflects
             * the image on screen.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
                if (this.checked) {
                    SkinUtils.setImageSource(itemView.getContext(), switchView, "ic_switch_on");
                } else {
                    SkinUtils.setImageSource(itemView.getContext(), switchView, "ic_switch_off");
                }
            }
        }
    }
}
