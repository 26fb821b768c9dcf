/*
 * Shows a four-row settings list for one device's debug options: device id, log level, automatic
 * log upload and debug commands. Normally it targets the device controller's current device. With
 * the all-device extra set, the user enters an id through a ModifyStringActivity round trip
 * instead. The fields deviceId, logLevel and autoUpload are shared by the activity and its
 * adapter. Each server call binds a BaseApiRequest with a PendingTask callback that toggles the
 * loading indicator and, on success, updates those fields and redraws the whole list.
 */
package com.telbetia.sr.mobile.ui.device.debug;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyStringActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SwitchViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class DeviceDebugActivity extends BaseActivity {
    //入参
    private boolean allDeviceMode;
    //状态
    private String deviceId;
    /**
     * -1 means no logging. 0 to 3 each have their own label, and any other value gets the level-4
     * label.
     */
    private int logLevel;
    private boolean autoUpload;
    /**
     * Pairs of command id and display label. initState adds one entry, id 1 labelled "upload log",
     * and the debug-command dialog lists whatever is here.
     */
    private ArrayList<Pair<Integer, String>> commands = new ArrayList<>();
    //控件
    private RecyclerView recyclerView;

    /**
     * Each of -1, 0, 1, 2 and 3 maps to its own string. Every other value, such as 4 or an
     * unexpected 7, falls to log_level_4.
     */
    private String getLogLevelName(int level) {
        switch (level) {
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

    private void initState() {
        // A missing extra defaults to false, which selects current-device mode.
        allDeviceMode = getIntent().getBooleanExtra("INTENT_KEY_DEVICE_DEBUG_ALL_DEVICE", false);
        if (allDeviceMode) {
            // No device is chosen yet, so the id is empty. The click handlers test for an empty id
            // with TextUtils.isEmpty and refuse to send requests. Level -1 shows as "none".
            deviceId = "";
            logLevel = -1;
            autoUpload = false;
        } else {
            deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
            // Fetches the real level and upload flag. Until the reply arrives, the fields keep
            // Java defaults: logLevel 0 and autoUpload false.
            loadDebugInfo(deviceId);
        }
        // Runs once per onCreate, so the list holds a single command.
        commands.add(new Pair<>(1, getString(R.string.upload_log)));
    }

    private void initViews() {
        setToolbarTitleRes(R.string.device_debug);

        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, true));
        // The adapter holds no data of its own and reads the activity fields on every bind. That
        // is why the callbacks refresh it with notifyDataSetChanged.
        recyclerView.setAdapter(new DebugAdapter());
    }

    private void loadDebugInfo(String deviceId) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        // The callback reacts to two states only. Getting shows the loading indicator, and a
        // finished request hides it before the result is examined.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    //正在加载
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    //加载结束
                    hideLoading();
                    // A retryCount of zero is treated as success. Any other value is passed to
                    // DialogUtil.showHintDialog, and the fields fall back to none and off.
                    if (apiRequest.retryCount == 0) {
                        // These unboxing casts expect the extras to hold an Integer and a Boolean
                        // under these keys.
                        logLevel = (Integer) apiRequest.extras.get("RESP_MAP_KEY_LEVEL");
                        autoUpload = (Boolean) apiRequest.extras.get("RESP_MAP_KEY_AUTO_UPLOAD");
                    } else {
                        DialogUtil.showHintDialog(DeviceDebugActivity.this, apiRequest.retryCount);
                        logLevel = -1;
                        autoUpload = false;
                    }
                    // Redraws all four rows, so both the level text and the switch show the new
                    // values.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
        // The request is issued only after the callback is bound, so the callback is in place for
        // its state changes.
        AppManager.getInstance().getDeviceController().getDebugInfo(apiRequest, deviceId);
    }

    /**
     * Changes no local state. Only a non-zero retryCount produces any visible result, a hint
     * dialog.
     */
    private void sendCommand(int commandId) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    //正在加载
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    //加载结束
                    hideLoading();
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(DeviceDebugActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().sendDebugCommand(apiRequest, deviceId, commandId);
    }

    /**
     * The parameter shadows the field, and the field changes only after the server confirms. For
     * example, with autoUpload false, a tap calls setAutoUpload(true). On success the field
     * becomes true and the switch redraws checked. On failure it stays false and a hint dialog
     * appears.
     */
    private void setAutoUpload(boolean autoUpload) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    //正在加载
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    //加载结束
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        DeviceDebugActivity.this.autoUpload = autoUpload;
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(DeviceDebugActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setAutoUploadLog(apiRequest, deviceId, autoUpload);
    }

    /**
     * Works like setAutoUpload. The level chosen in the dialog is stored and shown only after a
     * successful reply, so a failed request leaves the old label in place.
     */
    private void setLogLevel(int logLevel) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    //正在加载
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    //加载结束
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        DeviceDebugActivity.this.logLevel = logLevel;
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(DeviceDebugActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setLogLevel(apiRequest, deviceId, logLevel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode 9999. Any RESULT_OK result is read as a
        // device id from the INTENT_KEY_DEVICE_ID extra.
        switch (resultCode) {
            case RESULT_OK:
                String newKey = data.getStringExtra("INTENT_KEY_DEVICE_ID");
                // Reloads only when the id actually changed. Re-entering the same id sends no
                // request.
                if (!deviceId.equals(newKey)) {
                    deviceId = newKey;
                    loadDebugInfo(deviceId);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_debug);
        // initState must run before initViews, so the mode and initial values are set when the
        // adapter first binds.
        initState();
        initViews();
        // Applies the skin once at startup, using the same path a later skin change takes.
        onSkinChanged();
    }

    // ----- Skin -----
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
    }

    // ---------- Adapter ----------
    private class DebugAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        /**
         * Row positions. The view-type constants below have the same values, so getItemViewType
         * maps positions 0 to 3 onto themselves.
         */
        private final int deviceIdType = 0;
        private final int logLevelType = 1;
        private final int autoUploadType = 2;
        private final int debugCommandType = 3;

        private final int deviceIdViewType = 0;
        private final int logLevelViewType = 1;
        private final int autoUploadViewType = 2;
        private final int debugCommandViewType = 3;

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case deviceIdType:
                    return deviceIdViewType;
                case logLevelType:
                    return logLevelViewType;
                case autoUploadType:
                    return autoUploadViewType;
                // Any position outside 0 to 2 falls through to the debug-command type.
                default:
                case debugCommandType:
                    return debugCommandViewType;
            }
        }

        @Override
        public int getItemCount() {
            // The list is fixed at four rows, one per position constant.
            return 4;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only the auto-upload row uses the switch layout. Device id, log level and debug
            // command (through default) all inflate item_info.
            switch (viewType) {
                case deviceIdViewType:
                case logLevelViewType:
                default:
                    return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info, parent, false));
                case autoUploadViewType:
                    return new SwitchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Restyles on every bind, so recycled holders pick up the current skin.
            holder.updateSkin();
            switch (position) {
                case deviceIdType: {
                    InfoViewHolder typedHolder = (InfoViewHolder) holder;
                    typedHolder.titleText.setText(R.string.device_id);
                    // In all-device mode the id row is editable. Tapping it opens
                    // ModifyStringActivity with the current id and type 1, and onActivityResult
                    // handles the reply.
                    if (allDeviceMode) {
                        typedHolder.arrowIcon.setVisibility(View.VISIBLE);
                        typedHolder.contentText.setText(deviceId);
                        typedHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(), ModifyStringActivity.class);
                                intent.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
                                intent.putExtra("modify_string_type", 1);
                                startActivityForResult(intent, 9999);
                            }
                        });
                    } else {
                        typedHolder.arrowIcon.setVisibility(View.GONE);
                        // In current-device mode the id is re-read from the device controller on
                        // every bind. This overwrites the field, so later requests use the
                        // controller's current device.
                        deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
                        typedHolder.contentText.setText(deviceId);
                    }
                    break;
                }
                case logLevelType: {
                    InfoViewHolder typedHolder = (InfoViewHolder) holder;
                    typedHolder.titleText.setText(R.string.log_level);
                    typedHolder.contentText.setText(getLogLevelName(logLevel));
                    typedHolder.arrowIcon.setVisibility(View.VISIBLE);
                    typedHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty id can only occur in all-device mode before an id is
                            // entered. In that case the user is asked for one and nothing is sent.
                            if (TextUtils.isEmpty(deviceId)) {
                                DialogUtil.showMessage(v.getContext(), getString(R.string.plz_input_device_id_first));
                            } else {
                                ArrayList<ListDialog.SimpleAdapter.ActionItem> actionItems = new ArrayList<>();
                                // Runs i from -1 through 4, giving six entries labelled by
                                // getLogLevelName. Entry 4 gets the default level-4 label.
                                for (int i = -1; i < 5; i++) {
                                    // A final copy is needed so each anonymous listener captures
                                    // its own level rather than the loop variable.
                                    final int level = i;
                                    ListDialog.SimpleAdapter.ActionItem actionItem = new ListDialog.SimpleAdapter.ActionItem(getLogLevelName(i), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setLogLevel(level);
                                        }
                                    });
                                    actionItems.add(actionItem);
                                }
                                new ListDialog.Builder(v.getContext())
                                        .setLayoutManager(new LinearLayoutManager(v.getContext()))
                                        .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), LinearLayoutManager.VERTICAL, false, false))
                                        .setAdapter(new ListDialog.SimpleAdapter(actionItems))
                                        .show();
                            }
                        }
                    });
                    break;
                }
                case autoUploadType: {
                    SwitchViewHolder typedHolder = (SwitchViewHolder) holder;
                    typedHolder.titleText.setText(R.string.auto_upload_log);
                    // The switch shows the stored flag. Clicks are handled on switchIcon, not on
                    // the whole row.
                    typedHolder.setChecked(autoUpload);
                    typedHolder.switchIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(deviceId)) {
                                DialogUtil.showMessage(v.getContext(), getString(R.string.plz_input_device_id_first));
                            } else {
                                // Requests the opposite of the current flag. The switch flips only
                                // when the success callback updates autoUpload and redraws.
                                setAutoUpload(!autoUpload);
                            }
                        }
                    });
                    break;
                }
                case debugCommandType: {
                    InfoViewHolder typedHolder = (InfoViewHolder) holder;
                    typedHolder.titleText.setText(R.string.debug_command);
                    // INVISIBLE hides the value text but keeps its space, so this row lines up
                    // with the other info rows.
                    typedHolder.contentText.setVisibility(View.INVISIBLE);
                    typedHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(deviceId)) {
                                DialogUtil.showMessage(v.getContext(), getString(R.string.plz_input_device_id_first));
                            } else {
                                ArrayList<ListDialog.SimpleAdapter.ActionItem> actionItems = new ArrayList<>();
                                // Adds one dialog entry per pair in commands. With the single
                                // entry from initState, choosing "upload log" calls
                                // sendCommand(1).
                                for (Pair<Integer, String> commandItem : commands) {
                                    ListDialog.SimpleAdapter.ActionItem actionItem = new ListDialog.SimpleAdapter.ActionItem(commandItem.second, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            sendCommand(commandItem.first);
                                        }
                                    });
                                    actionItems.add(actionItem);
                                }
                                new ListDialog.Builder(v.getContext())
                                        .setLayoutManager(new LinearLayoutManager(v.getContext()))
                                        .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), LinearLayoutManager.VERTICAL, false, false))
                                        .setAdapter(new ListDialog.SimpleAdapter(actionItems))
                                        .show();
                            }
                        }
                    });
                    break;
                }
            }
        }
    }
}
