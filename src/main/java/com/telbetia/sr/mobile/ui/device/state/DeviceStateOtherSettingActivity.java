/*
 * Shows a settings screen of device features that can be toggled, here a child mode and an
 * arithmetic helper, each as a switch row in a list. onCreate builds the list, applies the skin,
 * fills settingKeys from the device controller's feature flags and sends two state requests. A
 * local device-state broadcast rebuilds the list, so rows rebind against the controller's latest
 * state. Tapping a switch flips the row at once and sends a set request through the device
 * controller. Each request is bound to the activity with a PendingTask that shows a loading
 * indicator while Getting and, once finished, hides it and reports the result code in a dialog.
 */
package com.telbetia.sr.mobile.ui.device.state;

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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

// 设备状态 - 其他设置
public class DeviceStateOtherSettingActivity extends BaseActivity
{
    private RecyclerView recyclerView;
    private RecyclerViewListDecoration listDecoration;
    /**
     * Keys of the rows to show, in display order; it starts empty so getItemCount returns 0 until
     * the first loadSettings.
     */
    private ArrayList<String> settingKeys = new ArrayList<>();

    private void unregisterSkinReceiver()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void loadSettings()
    {
        // A fresh list replaces the old one. The adapter reads this field on every call, so it
        // sees the new list after the notify below. The order is fixed, child mode before
        // arithmetic helper: with both enabled the list is ["child_mode", "arithmetic_server_v2"],
        // and with only the second enabled it has one row.
        settingKeys = new ArrayList<>();
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("child_mode"))
        {
            settingKeys.add("child_mode");
        }
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("arithmetic_server_v2"))
        {
            settingKeys.add("arithmetic_server_v2");
        }
        // Needs initViews to have set the adapter first, or getAdapter returns null here.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void initViews()
    {
        setToolbarTitleRes(R.string.other);
        recyclerView = findViewById(R.id.rv_functions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, 1, false, true);
        recyclerView.addItemDecoration(listDecoration);
        // Returning true from both overloads lets DefaultItemAnimator animate a changed item
        // inside its existing view holder instead of cross-fading between an old and a new holder.
        recyclerView.setItemAnimator(new DefaultItemAnimator()
        {
            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder)
            {
                return true;
            }

            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads)
            {
                return true;
            }
        });
        recyclerView.setAdapter(new OtherSettingAdapter());
    }

    private void requestArithmeticStatus()
    {
        BaseApiRequest apiRequest = new BaseApiRequest();
        // Only key "3501" is requested here, unlike requestOtherSettings, which passes no key
        // list.
        ArrayList<String> allKeys = new ArrayList<>();
        allKeys.add("3501");
        apiRequest.bindToActivity(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                // doWork checks the request state each time it runs: Getting shows the loading
                // indicator, and a finished request hides it.
                if (apiRequest.state == OurRequest.ResRequestState.Getting)
                {
                    showLoading();
                }
                else if (apiRequest.isFinished())
                {
                    hideLoading();
                    // The request's retryCount is read as the result code. Zero shows nothing
                    // here, and any other value is passed to the hint dialog.
                    int status = apiRequest.retryCount;
                    if (status != 0)
                    {
                        DialogUtil.showHintDialog(DeviceStateOtherSettingActivity.this, status);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest, allKeys);
    }

    private void requestOtherSettings()
    {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (apiRequest.state == OurRequest.ResRequestState.Getting)
                {
                    showLoading();
                }
                else if (apiRequest.isFinished())
                {
                    hideLoading();
                    int status = apiRequest.retryCount;
                    if (status != 0)
                    {
                        DialogUtil.showHintDialog(DeviceStateOtherSettingActivity.this, status);
                    }
                }
            }
        });
        // Same handling as requestArithmeticStatus, but this calls the overload without a key
        // list.
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest);
    }

    private void setChildMode(boolean enabled)
    {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (apiRequest.state == OurRequest.ResRequestState.Getting)
                {
                    showLoading();
                }
                else if (apiRequest.isFinished())
                {
                    hideLoading();
                    int errorCode = apiRequest.retryCount;
                    // On success the message depends on the captured enabled flag, and errorCode
                    // passed to the dialog is always 0 in this branch.
                    if (errorCode == 0)
                    {
                        if (enabled)
                        {
                            DialogUtil.showTextDialog(DeviceStateOtherSettingActivity.this, errorCode, getString(R.string.child_mode_on));
                        }
                        else
                        {
                            DialogUtil.showTextDialog(DeviceStateOtherSettingActivity.this, errorCode, getString(R.string.child_mode_off));
                        }
                    }
                    else
                    {
                        DialogUtil.showHintDialog(DeviceStateOtherSettingActivity.this, errorCode);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setChildMode(apiRequest, enabled);
    }

    private void setArithmeticHelper(boolean isOn)
    {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (apiRequest.state == OurRequest.ResRequestState.Getting)
                {
                    showLoading();
                }
                else if (apiRequest.isFinished())
                {
                    hideLoading();
                    int errorCode = apiRequest.retryCount;
                    if (errorCode == 0)
                    {
                        // Only turning the helper on gets a confirmation, and turning it off
                        // succeeds without a dialog. Failures in either direction reach the hint
                        // dialog below.
                        if (isOn)
                        {
                            DialogUtil.showTextDialog(DeviceStateOtherSettingActivity.this, errorCode, getString(R.string.arithmetic_helper_on));
                        }
                    }
                    else
                    {
                        DialogUtil.showHintDialog(DeviceStateOtherSettingActivity.this, errorCode);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setArithmeticHelper(apiRequest, isOn);
    }

    private void registerSkinReceiver()
    {
        // Listens for the device state action, and each such broadcast rebuilds the rows through
        // loadSettings.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            loadSettings();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_state_other_setting);
        // The order matters: initViews creates listDecoration and sets the adapter, and
        // onSkinChanged and loadSettings both use them. The receiver is registered before the
        // requests are sent, so a state broadcast sent while they run reaches loadSettings.
        initViews();
        onSkinChanged();
        loadSettings();
        registerSkinReceiver();
        requestArithmeticStatus();
        requestOtherSettings();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes the receiver registered in onCreate so later broadcasts no longer call
        // loadSettings on this activity.
        unregisterSkinReceiver();
    }

    @Override
    protected void onSkinChanged()
    {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        // Restyles the row separators for the current skin; this needs listDecoration, which
        // initViews creates.
        listDecoration.updateStyle();
    }

    private class OtherSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public int getItemCount()
        {
            return settingKeys.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            // The cast holds because onCreateViewHolder only ever creates SwitchViewHolder2.
            SwitchViewHolder2 viewHolder = (SwitchViewHolder2) holder;
            viewHolder.updateSkin();
            String settingKey = settingKeys.get(position);
            switch (settingKey)
            {
                case "child_mode":
                    ViewStyles.setImageFromResource(viewHolder.itemView.getContext(), viewHolder.icon, "ic_children_mode");
                    viewHolder.title.setText(R.string.child_mode);
                    viewHolder.subtitle.setText(R.string.child_mode_description);
                    // The switch state is taken from the controller's device state on each bind,
                    // so a rebind after a state broadcast replaces any local toggle.
                    viewHolder.setChecked(AppManager.getInstance().getDeviceController().getDeviceState().isChildModeOn());
                    // A new listener is set on every bind, replacing whatever this recycled holder
                    // had for the row it showed before.
                    viewHolder.switchIcon.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The switch icon flips immediately and the new value is sent to the
                            // device controller. The displayed state is only read again from the
                            // device state on the next bind.
                            boolean checked = !viewHolder.isChecked();
                            viewHolder.setChecked(checked);
                            setChildMode(checked);
                        }
                    });
                    break;
                case "arithmetic_server_v2":
                    ViewStyles.setImageFromResource(viewHolder.itemView.getContext(), viewHolder.icon, "ic_arithmetic_helper_on");
                    viewHolder.title.setText(R.string.arithmetic_helper);
                    viewHolder.subtitle.setText(R.string.arithmetic_helper_description);
                    viewHolder.setChecked(AppManager.getInstance().getDeviceController().getDeviceState().isArithmeticHelperOn());
                    viewHolder.switchIcon.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            boolean checked = !viewHolder.isChecked();
                            viewHolder.setChecked(checked);
                            setArithmeticHelper(checked);
                        }
                    });
                    break;
                // loadSettings only ever adds the two keys above, so this branch does nothing.
                default:
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new SwitchViewHolder2(LayoutInflater.from(DeviceStateOtherSettingActivity.this).inflate(R.layout.item_switch_with_icon_subtitle, parent, false));
        }
    }

    private class SwitchViewHolder2 extends RecyclerViewSkinViewHolder
    {
        private ImageView icon;
        private TextView title;
        private TextView subtitle;
        private ImageView switchIcon;
        /**
         * Tracks what the switch icon shows; setChecked is the only writer and updates the icon
         * with it.
         */
        private boolean checked = false;

        @Override
        protected void onSkinChanged(Context context)
        {
            // Applies the skin's cell background and the title and subtitle text sizes and colors.
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
            ViewStyles.setTextColorAndSize(title, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize(subtitle, "text_size_cell_5", "text_color_cell_2");
        }

        public boolean isChecked()
        {
            return checked;
        }

        public void setChecked(boolean checked)
        {
            this.checked = checked;
            if (checked)
            {
                ViewStyles.setBackgroundByName(itemView.getContext(), switchIcon, "ic_switch_on");
            }
            else
            {
                ViewStyles.setBackgroundByName(itemView.getContext(), switchIcon, "ic_switch_off");
            }
        }

        /**
         * Looks up the row's views once, so each bind reuses these references.
         */
        private SwitchViewHolder2(View itemView)
        {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            switchIcon = (ImageView) itemView.findViewById(R.id.iv_switch);
        }
    }
}
