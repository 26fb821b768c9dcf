/*
 * Shows a four-row debug screen for a device: device id, log level, automatic log upload and a
 * debug command entry. onCreate reads the intent to choose between the current device and an
 * all-devices mode, then builds a RecyclerView whose adapter binds each row from the activity's
 * deviceId, logLevel, autoUploadLog and allDevices fields. Every server operation builds a
 * RequestTask, attaches a callback object given this activity, and hands it to the device
 * controller together with the deviceId field. Choosing another device through onActivityResult
 * swaps deviceId and requests that device's debug settings again.
 */
package com.iflytek.hi_panda_parent.ui.device.debug;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.SwitchViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DeviceDebugActivity extends BaseActivity {

    /**
     * Row keys compared against the adapter position in onBindViewHolder: position 0 is the device
     * id row and position 3 the debug command row.
     */
    private final int deviceIdType = 0, logLevelType = 1, autoUploadLogType = 2, debugCommandType = 3;

    /**
     * View types returned by getItemViewType. Because they are final ints with constant values,
     * they can serve as case labels in onCreateViewHolder; the first two both produce an
     * InfoViewHolder.
     */
    private final int deviceIdViewType = 0, logLevelViewType = 1, autoUploadLogViewType = 2, debugCommandViewType = 3;


    RecyclerView recyclerView;

    String deviceId;

    /**
     * -1 stands for no level, and logLevelName turns any value into display text.
     */
    int logLevel;

    boolean autoUploadLog;

    /**
     * Read from the intent in loadArguments. When true, the device id row shows an arrow, takes
     * clicks and starts empty instead of following the current device.
     */
    private boolean allDevices;

    ArrayList<Pair<Integer, String>> menuItems = new ArrayList<>();

    private void loadArguments() {
        Intent intent = getIntent();
        // The extra defaults to false, so a launch without it edits only the current device.
        allDevices = intent.getBooleanExtra("INTENT_KEY_DEVICE_DEBUG_ALL_DEVICE", false);
        if (allDevices) {
            // No device is chosen yet, so nothing is requested, and logLevel -1 displays as the
            // "none" label.
            deviceId = "";
            logLevel = -1;
            autoUploadLog = false;
        } else {
            deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
            // The request is asynchronous, so until its callback runs the rows bind with the field
            // defaults (logLevel 0, autoUploadLog false).
            loadDeviceLogLevel(deviceId);
        }

        // Adds a single entry pairing the key 1 with the upload-log label.
        menuItems.add(new Pair<Integer, String>(1, getString(R.string.upload_log)));
    }

    private void loadDeviceLogLevel(String deviceId) {
        RequestTask requestTask = new RequestTask();
        // The callback is given both this activity and the task it listens on.
        requestTask.listeners.add(new DeviceIdCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().getDebugSettings(requestTask, deviceId);
    }

    private void setAutoUploadLog(boolean autoUploadLog) {
        RequestTask requestTask = new RequestTask();
        // The requested value goes to the callback as well as to the controller, alongside the
        // current deviceId field.
        requestTask.listeners.add(new AutoUploadLogCallback(this, requestTask, autoUploadLog));
        AppContext.getInstance().getDeviceController().setAutoUploadLog(requestTask, deviceId, autoUploadLog);
    }

    private void initView() {
        setToolbarTitleRes(R.string.device_debug);
        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, 1, false, true));
        // The adapter has a fixed four rows and reads the activity fields at bind time, so a field
        // change shows only after those rows are bound again.
        recyclerView.setAdapter(new DeviceDebugAdapter());
    }

    /**
     * Maps -1 and 0 to 3 to their own labels; any other value falls to the default, so 4, 9 and -5
     * all show the log_level_4 text.
     */
    final String logLevelName(int logLevel) {
        switch (logLevel) {
            case -1:
                return getString(R.string.log_level_none);
            case 0:
                return getString(R.string.log_level_0);
            case 1:
                return getString(R.string.log_level_1);
            case 2:
                return getString(R.string.log_level_2);
            case 3:
                return getString(R.string.log_level_3);
            default:
                return getString(R.string.log_level_4);
        }
    }

    /**
     * Uses the deviceId field, which in all-devices mode stays empty until a device is picked.
     */
    final void queryLogLevel(int logLevel) {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new LogLevelQueryCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().queryLogLevel(requestTask, deviceId, logLevel);
    }

    final void setLogLevel(int logLevel) {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new LogLevelSetCallback(this, requestTask, logLevel));
        AppContext.getInstance().getDeviceController().setLogLevel(requestTask, deviceId, logLevel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the current device unchanged.
        if (resultCode == RESULT_OK) {
            String deviceId = data.getStringExtra("INTENT_KEY_DEVICE_ID");
            // Reloads only when the returned id differs, so picking the same device again sends no
            // request; the field is the receiver of equals and must be non-null here.
            if (!this.deviceId.equals(deviceId)) {
                this.deviceId = deviceId;
                loadDeviceLogLevel(this.deviceId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_debug);
        // setContentView comes first because initView looks up the RecyclerView, and loadArguments
        // precedes initView so the first bind already sees allDevices and deviceId.
        loadArguments();
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackground(this, (View) findViewById(R.id.window_bg), "bg_main");
    }

    class DeviceDebugAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        @Override
        @NonNull
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Device id and log level rows share the info layout, and the auto-upload row gets the
            // switch layout. Any other type, including the debug command, falls through to the
            // info layout.
            switch (viewType) {
                case deviceIdViewType:
                case logLevelViewType:
                    return new InfoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_info, viewGroup, false));
                case autoUploadLogViewType:
                    return new SwitchViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_switch, viewGroup, false));
            }
            return new InfoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_info, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder recyclerViewSkinViewHolder, int i) {
            recyclerViewSkinViewHolder.getDialog2();
            // Switches on the position i, not the view type; the casts hold because
            // getItemViewType gives each position the matching holder class.
            switch (i) {
                case deviceIdType: {
                    InfoViewHolder infoViewHolder = (InfoViewHolder) recyclerViewSkinViewHolder;
                    infoViewHolder.title.setText(R.string.device_id);
                    // In all-devices mode the row shows the picked id and takes clicks. Otherwise
                    // it hides the arrow, re-reads the current device id and writes it back into
                    // the deviceId field as well.
                    if (allDevices) {
                        infoViewHolder.arrow.setVisibility(View.VISIBLE);
                        infoViewHolder.content.setText(deviceId);
                        infoViewHolder.itemView.setOnClickListener(new DeviceIdClickListener(this));
                    } else {
                        infoViewHolder.arrow.setVisibility(View.GONE);
                        infoViewHolder.content.setText(deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId());
                    }
                    break;
                }
                case logLevelType: {
                    InfoViewHolder infoViewHolder = (InfoViewHolder) recyclerViewSkinViewHolder;
                    infoViewHolder.title.setText(R.string.log_level);
                    infoViewHolder.content.setText(logLevelName(logLevel));
                    infoViewHolder.arrow.setVisibility(View.VISIBLE);
                    infoViewHolder.itemView.setOnClickListener(new LogLevelClickListener(this));
                    break;
                }
                case autoUploadLogType: {
                    SwitchViewHolder switchViewHolder = (SwitchViewHolder) recyclerViewSkinViewHolder;
                    switchViewHolder.title.setText(R.string.auto_upload_log);
                    switchViewHolder.setChecked(autoUploadLog);
                    // The listener sits on the switch icon rather than the whole row, so only taps
                    // on the icon reach it.
                    switchViewHolder.switchIcon.setOnClickListener(new AutoUploadClickListener(this));
                    break;
                }
                case debugCommandType: {
                    InfoViewHolder infoViewHolder = (InfoViewHolder) recyclerViewSkinViewHolder;
                    infoViewHolder.title.setText(R.string.debug_command);
                    // INVISIBLE rather than GONE keeps the content view's space, so the row's
                    // layout matches the others.
                    infoViewHolder.content.setVisibility(View.INVISIBLE);
                    infoViewHolder.itemView.setOnClickListener(new DebugCommandClickListener(this));
                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at four, matching the positions handled in getItemViewType and
            // onBindViewHolder.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return deviceIdViewType;
                case 1:
                    return logLevelViewType;
                case 2:
                    return autoUploadLogViewType;
            }
            // Position 3, and any higher position, maps to the debug command type.
            return debugCommandViewType;
        }
    }

}
