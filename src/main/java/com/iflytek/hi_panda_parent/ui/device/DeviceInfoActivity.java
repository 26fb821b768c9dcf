/*
 * Shows the details of one bound device as a list of rows and lets the user act on them.
 * buildItems picks the device, from the intent or else the controller's current device, and fills
 * the shared items list with info, icon, name, button and separator rows, each carrying its own
 * click handlers. initView then hands that same list to DeviceInfoAdapter. Row handlers open the
 * nickname, family, reconnect, address and QR screens or unbind the device. Results from the
 * nickname and address screens are written back into the device and the matching row, and the
 * adapter then redraws; a local broadcast receiver lives from onCreate to onDestroy.
 */
package com.iflytek.hi_panda_parent.ui.device;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceConfigManager;
import com.iflytek.hi_panda_parent.controller.device.DeviceAddress;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.device.connect.DeviceConnectSelectWifiActivity;
import com.iflytek.hi_panda_parent.ui.device.warning.DeviceAddressActivity;
import com.iflytek.hi_panda_parent.ui.family.FamilyInfoActivity;
import com.iflytek.hi_panda_parent.ui.shared.modify.ModifyNameActivity;
import com.iflytek.hi_panda_parent.ui.shared.modify.NicknameType;
import com.iflytek.hi_panda_parent.ui.shared.modify.UserType;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.SeparatorItem;
import com.iflytek.hi_panda_parent.utility.ByteEncoder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfoActivity extends BaseActivity {

    /**
     * Device being shown, set once in buildItems and updated in place when nickname or address
     * edits return. Like the other row fields it is package-private, so any class in this package
     * can reach it.
     */
    DeviceInfo device;

    /**
     * Row models in display order. The adapter holds this same list object, so a change made here
     * shows up once notifyDataSetChanged is called.
     */
    ArrayList<Object> items;
    InfoItem familyItem;
    /**
     * Index the study account row takes when it is added, recorded as the list size just before
     * that point. For example, name, family and binder rows give 3, or 2 when the binder row is
     * not shown.
     */
    int studyAccountPosition;
    /**
     * Name row, kept so the nickname edit result can rename it without searching the list.
     */
    private IconAndNameItem nameItem;
    /**
     * Created for every non-Jieli device but only put in the list when the device is the current
     * one and a study account is known.
     */
    InfoItem studyAccountItem;
    InfoItem networkItem;
    DeviceInfoAdapter adapter;


    /**
     * Receives the device state and family list broadcasts while this activity exists.
     */
    private BroadcastReceiver stateReceiver = new DeviceStateReceiver(this);

    /**
     * Text for the network row: the network name when the controller's device state reports a
     * connection, otherwise the localized unconnected label. It reads the controller's shared
     * state, not this activity's device object.
     */
    final String getNetworkText() {
        return AppContext.getInstance().getDeviceController().getDeviceState().isNetworkConnected() ? AppContext.getInstance().getDeviceController().getDeviceState().getNetworkName() : getString(R.string.device_network_unconnected);
    }

    /**
     * Chooses the row set by device kind. Jieli devices get only name, ID, QR code and an unbind
     * button. Other devices also get family, optional binder, status, version, manufacturer and
     * location rows, and their unbind goes through a request task. Must run before initView, which
     * wraps items in the adapter.
     */
    private void buildItems() {
        // A device passed in the intent wins; without one the controller's current device is used,
        // and the code below assumes the result is not null.
        device = (DeviceInfo) getIntent().getSerializableExtra("INTENT_KEY_DEVICE_INFO");
        if (device == null) {
            device = AppContext.getInstance().getDeviceController().getCurrentDevice();
        }
        String deviceId = device.getDeviceId();
        items = new ArrayList<>();
        if (device.isJieliDevice()) {
            // Opens the nickname editor with the current nickname as its default; the new name
            // comes back in onActivityResult under request code 10001.
            nameItem = new IconAndNameItem(device.getAvatarUrl(), device.getNickname(), view -> {
                Intent intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("modify_key_name_type", NicknameType.Nickname);
                intent.putExtra("modify_key_user_type", UserType.Device);
                intent.putExtra("modify_key_default_content", device.getNickname());
                intent.putExtra("modify_key_device_id", deviceId);
                intent.putExtra("modify_key_hint", getString(R.string.plz_input_something, getString(R.string.bind_nickname)));
                startActivityForResult(intent, 10001);
            });
            items.add(nameItem);
            // Long press on the ID offers a dialog with a single Copy entry. The lambda's local
            // items list shadows the activity field of the same name.
            items.add(new InfoItem(getString(R.string.device_id), deviceId, null, (View.OnLongClickListener) v -> {
                ArrayList<ListDialog.NewSimpleAdapter.Item> items = new ArrayList<ListDialog.NewSimpleAdapter.Item>();
                items.add(new ListDialog.NewSimpleAdapter.Item(v.getContext().getString(R.string.copy), (dialog, view, item) -> {
                    dialog.dismiss();
                    ClipboardManager cmb = (ClipboardManager) DeviceInfoActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    // If no clipboard service is available, the user sees the unknown error toast
                    // instead of a copy.
                    if (null != cmb) {
                        ClipData mClipData = ClipData.newPlainText(null, deviceId);
                        cmb.setPrimaryClip(mClipData);
                        ToastUtil.show(view.getContext(), view.getContext().getString(R.string.already_copy));
                    } else {
                        ToastUtil.show(view.getContext(), view.getContext().getString(R.string.error_unknown));
                    }
                }));

                new ListDialog.Builder(v.getContext())
                        .setLayoutManager(new LinearLayoutManager(v.getContext()))
                        .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), LinearLayout.VERTICAL, false, false))
                        .setAdapter(new ListDialog.NewSimpleAdapter(items))
                        .setCancelable(true)
                        .show();
                return true;
            }));
            items.add(new IconItem(getString(R.string.device_qr_code), "ic_qr_code", v -> {
                // The device ID's UTF-8 bytes are encoded with ByteEncoder and appended as the
                // device_id query parameter of a download page address. The QR screen receives the
                // result as its url extra.
                String url = "https://www.app-download.example/app/download.html?device_id=" + ByteEncoder.encode(deviceId.getBytes(StandardCharsets.UTF_8));
                Intent intent = new Intent(DeviceInfoActivity.this, DeviceQrCodeInfoActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

            }));
            items.add(new SeparatorItem());
            items.add(new ButtonItem(getString(R.string.unbind), view -> {
                // Jieli unbind: after confirmation the device is removed through the controller's
                // removeDevice directly, with no request task, and the screen closes.
                new PopDialog2.PopDialogBuilder(this).setTitle(R.string.hint).setMessage(R.string.unbind_jieli_device_message).setPositiveButton(R.string.confirm, (d, i) -> {
                    d.dismiss();
                    AppContext.getInstance().getDeviceController().removeDevice(device.getDeviceId());
                    finish();
                }).setNegativeButton(R.string.cancel, (d, i) -> d.dismiss()).show();
            }));
        } else {
            nameItem = new IconAndNameItem(device.getAvatarUrl(), device.getNickname(), view -> {
                Intent intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("modify_key_name_type", NicknameType.Nickname);
                intent.putExtra("modify_key_user_type", UserType.Device);
                intent.putExtra("modify_key_default_content", device.getNickname());
                intent.putExtra("modify_key_device_id", deviceId);
                intent.putExtra("modify_key_hint", getString(R.string.plz_input_something, getString(R.string.bind_nickname)));
                startActivityForResult(intent, 10001);
            });
            items.add(nameItem);

            //  家庭
            familyItem = new InfoItem(
                    String.format(getString(R.string.bind_family), AppContext.getInstance().getDeviceController().getConfigText(deviceId, "home_tab_chat_group")),
                    device.getFamilyName(), v -> {
                // Tapping opens the info screen for the device's family id. The row title is the
                // bind_family string filled with this device's "home_tab_chat_group" config text.
                Intent intent = new Intent(v.getContext(), FamilyInfoActivity.class);
                intent.putExtra("INTENT_KEY_FAMILY_ID", device.getFamilyId());
                v.getContext().startActivity(intent);
            });
            items.add(familyItem);

            // 绑定人
            boolean isShowNick = AppContext.getInstance().getDeviceController().isFunctionSupported("bind_user_name", deviceId);
            // The binder row appears only when the device supports the bind_user_name function.
            if (isShowNick)
                items.add(new InfoItem(getString(R.string.binder), AppContext.getInstance().getMemberController().getBinderName(device), null));

            // Stays empty unless the location row below finds a stored address.
            String address = "";
            // 当前学习账号
            studyAccountItem = new InfoItem(getString(R.string.current_study_account), "", null);
            // Recorded before the conditional add, so the value is set even when the row is left
            // out.
            studyAccountPosition = items.size();

            // Live values such as the study account come from the controller's state for the
            // current device, so any other device skips this row.
            if (ScreenUtils.isEqual(deviceId, AppContext.getInstance().getDeviceController().getCurrentDeviceId())) {
                String studyAccount = AppContext.getInstance().getDeviceController().getDeviceState().getStudyAccount();
                if (!TextUtils.isEmpty(studyAccount)) {
                    studyAccountItem.setValue(studyAccount);
                    items.add(studyAccountItem);
                }
            }

            // 当前网络
            networkItem = new InfoItem(getString(R.string.current_network), getNetworkText(), null);
            items.add(networkItem);

            // The reconnect row is offered unless the bind type for this device type is exactly
            // "bind".
            String deviceTypePrefix = AppContext.getInstance().getDeviceController().getBindType(device.getDeviceType());
            if (!ScreenUtils.isEqual(deviceTypePrefix, "bind")) {
                items.add(new InfoItem(getString(R.string.reconnect_wifi), "", v -> {
                    ScreenUtils.logEvent("click_reconnect_wifi");
                    // The first non-null connect method decides the launch. "ap" sends method 1,
                    // "ble" sends method 0, and any other type sends no method extra; each of
                    // these sets the reconnect flag. If the list holds no non-null entry, the
                    // fallback below starts the same screen with method 0 and no reconnect flag.
                    List<DeviceConfigManager.ConnectMethod> connectMethods = AppContext.getInstance().getDeviceController().getConnectMethods(device.getDeviceType());
                    for (DeviceConfigManager.ConnectMethod method : connectMethods) {
                        if (method == null) continue;
                        Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
                        intent.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
                        intent.putExtra("device_type", device.getDeviceType());
                        if ("ap".equals(method.getType())) {
                            intent.putExtra("INTENT_KEY_CONNECT_METHOD", 1);
                        } else if ("ble".equals(method.getType())) {
                            intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
                        }
                        intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", true);
                        startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
                    intent.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
                    intent.putExtra("device_type", device.getDeviceType());
                    intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
                    startActivity(intent);
                }));
            }
            // Same ID row with copy-on-long-press as in the Jieli branch.
            items.add(new InfoItem(getString(R.string.device_id), deviceId, null, (View.OnLongClickListener) v -> {
                ArrayList<ListDialog.NewSimpleAdapter.Item> items = new ArrayList<ListDialog.NewSimpleAdapter.Item>();
                items.add(new ListDialog.NewSimpleAdapter.Item(v.getContext().getString(R.string.copy), (dialog, view, item) -> {
                    dialog.dismiss();
                    ClipboardManager cmb = (ClipboardManager) DeviceInfoActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (null != cmb) {
                        ClipData mClipData = ClipData.newPlainText(null, deviceId);
                        cmb.setPrimaryClip(mClipData);
                        ToastUtil.show(view.getContext(), view.getContext().getString(R.string.already_copy));
                    } else {
                        ToastUtil.show(view.getContext(), view.getContext().getString(R.string.error_unknown));
                    }
                }));

                new ListDialog.Builder(v.getContext())
                        .setLayoutManager(new LinearLayoutManager(v.getContext()))
                        .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), LinearLayout.VERTICAL, false, false))
                        .setAdapter(new ListDialog.NewSimpleAdapter(items))
                        .setCancelable(true)
                        .show();
                return true;
            }));
            // Same QR row as in the Jieli branch.
            items.add(new IconItem(getString(R.string.device_qr_code), "ic_qr_code", v -> {
                String url = "https://www.app-download.example/app/download.html?device_id=" + ByteEncoder.encode(deviceId.getBytes(StandardCharsets.UTF_8));
                Intent intent = new Intent(this, DeviceQrCodeInfoActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }));

            // Needs both function support and this being the current device, since the value comes
            // from the shared device state. Empty values and the literal text "NULL" are skipped.
            if (AppContext.getInstance().getDeviceController().isFunctionSupported("hardware_version", deviceId)
                    && ScreenUtils.isEqual(deviceId, AppContext.getInstance().getDeviceController().getCurrentDeviceId())) {
                String hardwareVersion = AppContext.getInstance().getDeviceController().getDeviceState().getHardwareVersion();
                if (!TextUtils.isEmpty(hardwareVersion) && !"NULL".equals(hardwareVersion))
                    items.add(new InfoItem(getString(R.string.hardware_version), AppContext.getInstance().getDeviceController().getDeviceState().getHardwareVersion(), null));
            }

            // 软件版本
            if (AppContext.getInstance().getDeviceController().isFunctionSupported("software_version", deviceId)
                    && ScreenUtils.isEqual(deviceId, AppContext.getInstance().getDeviceController().getCurrentDeviceId())) {
                // Software version follows the same rules as the hardware version row.
                String softwareVersion = AppContext.getInstance().getDeviceController().getDeviceState().getSoftwareVersion();
                if (!TextUtils.isEmpty(softwareVersion) && !"NULL".equals(softwareVersion))
                    items.add(new InfoItem(getString(R.string.software_version), AppContext.getInstance().getDeviceController().getDeviceState().getSoftwareVersion(), null));
            }

            // This row depends on the device params rather than a function flag, and it passes the
            // whole device object to DeviceCompanyActivity.
            if (AppContext.getInstance().getDeviceController().getDeviceParams(deviceId).hasManufacturerInfo()) {
                items.add(new InfoItem(getString(R.string.manufacturer_info), "", view -> {
                    Intent intent = new Intent(this, DeviceCompanyActivity.class);
                    intent.putExtra("INTENT_KEY_DEVICE_INFO", device);
                    startActivity(intent);
                }));
            }

            // The location row appears when either warning or air_clean is supported; its result
            // returns under request code 10009.
            if (AppContext.getInstance().getDeviceController().isFunctionSupported("warning", deviceId)
                    || AppContext.getInstance().getDeviceController().isFunctionSupported("air_clean", deviceId)) {
                // Without a stored address, the row value stays the empty string.
                if (device.getAddress() != null) {
                    address = device.getAddress().toString();
                }
                items.add(new InfoItem(getString(R.string.location_management), address, v -> {
                    Intent intent = new Intent(this, DeviceAddressActivity.class);
                    intent.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
                    startActivityForResult(intent, 10009);
                }));
            }
            items.add(new SeparatorItem());
            items.add(new ButtonItem(getString(R.string.unbind), view -> {
                // 设备, 设备归属人, 非本人
                if (AppContext.getInstance().getDeviceController().isOwnerOnlyUnbind(deviceId) && !ScreenUtils.isEqual(device.getOwnerId(), AppContext.getInstance().getAccountController().getUser().getUserId())) {
                    String name = device.getNickname();
                    SpannableString spannable = new SpannableString(getString(R.string.you_are_not_binder_of_the_device_and_cannot_unbind, name));
                    // Colours name.length() characters starting at offset 3 of the message. For a
                    // 4-character nickname that covers offsets 3 to 7, with the end exclusive.
                    spannable.setSpan(new ForegroundColorSpan(AppContext.getInstance().getSkinController().getColor("text_color_label_1")), 3, name.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    PopDialog2.PopDialogBuilder builder = new PopDialog2.PopDialogBuilder(this)
                            .setTitle(R.string.hint)
                            .setMessage(spannable)
                            .setMessageGravity(Gravity.CENTER)
                            .setPositiveButton(R.string.got_it, (d, i) -> d.dismiss());
                    // Built with cancelable set to false; the got_it button dismisses it.
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    // Otherwise a confirmation dialog names this device's group text, and
                    // confirming runs unbindDevice.
                    new PopDialog2.PopDialogBuilder(this)
                            .setTitle(R.string.hint)
                            .setMessage(getString(R.string.confirm_unbind, AppContext.getInstance().getDeviceController().getConfigText(deviceId, "home_tab_chat_group")))
                            .setPositiveButton(R.string.confirm, (d, i) -> {
                                d.dismiss();
                                unbindDevice();
                            }).setNegativeButton(R.string.cancel, (d, i) -> d.dismiss()).show();
                }
            }));
        }
    }

    /**
     * Both the device state and the family list actions go to the one receiver. Registration is
     * through LocalBroadcastManager and is undone in onDestroy.
     */
    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        filter.addAction("BROADCAST_ACTION_FAMILY_INFO_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter);
    }

    /**
     * Asks the controller for this device's state, with DeviceStatusCallback attached to the task
     * to handle the reply.
     */
    private void requestDeviceState() {
        RequestTask task = new RequestTask();
        task.callbacks.add(new DeviceStatusCallback(this, task));
        AppContext.getInstance().getDeviceController().requestDeviceState(task, device.getDeviceId());
    }

    /**
     * Requests by a fixed list of four codes. Unlike the other requests in this class, no callback
     * is added to this task.
     */
    private void requestFamilyList() {
        RequestTask task = new RequestTask();
        ArrayList<String> requestIdList = new ArrayList<String>();
        requestIdList.add("604");
        requestIdList.add("609");
        requestIdList.add("503");
        requestIdList.add("502");
        AppContext.getInstance().getDeviceController().requestByCodes(task, requestIdList);
    }

    /**
     * Reached only from the confirm button of the non-Jieli unbind dialog; UnbindCallback is
     * attached to the task.
     */
    private void unbindDevice() {
        RequestTask task = new RequestTask();
        task.callbacks.add(new UnbindCallback(this, task));
        AppContext.getInstance().getDeviceController().unbindDevice(task, device.getDeviceId());
    }

    private void unregisterStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    /**
     * Needs items already built, because the adapter keeps a reference to that list rather than a
     * snapshot.
     */
    private void initView() {
        setTitleText(R.string.device_info);
        RecyclerView rvDeviceInfo = findViewById(R.id.rv_device_info);
        rvDeviceInfo.setLayoutManager(new LinearLayoutManager(this));
        rvDeviceInfo.setItemAnimator(new NoBlinkItemAnimator());
        adapter = new DeviceInfoAdapter(items);
        rvDeviceInfo.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Codes 10001 and 10009 match the launches made
        // in buildItems.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    String nickname = data.getStringExtra("modify_key_new_name");
                    // The new nickname updates both the device object and the name row before the
                    // redraw.
                    device.setNickname(nickname);
                    nameItem.setName(nickname);
                    adapter.notifyDataSetChanged();
                    break;
                case 10009:
                    DeviceAddress address = (DeviceAddress) data.getSerializableExtra("device_address");
                    device.setAddress(address);
                    // The location row is found by comparing titles with the location_management
                    // string, so every InfoItem with that title gets the new address text.
                    for (Object item : items) {
                        if (item instanceof InfoItem) {
                            String title = getString(R.string.location_management);
                            InfoItem i = (InfoItem) item;
                            if (title.equals(i.getTitle())) {
                                i.setValue(address.toString());
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_info);

        // Order matters here. Items must exist before initView builds the adapter, and the adapter
        // must exist before refreshStyle, whose override notifies it.
        buildItems();

        initView();
        refreshStyle();

        registerStateReceiver();
        requestFamilyList();
        requestDeviceState();
    }

    @Override
    protected void onDestroy() {
        unregisterStateReceiver();
        super.onDestroy();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // Redraws every row after the base class has applied its style changes.
        adapter.notifyDataSetChanged();
    }

    /**
     * Plain title/value row. The adapter shows its arrow only when a click listener is set; either
     * listener may be null.
     */
    static class InfoItem {
        private String title;
        private String value;

        private View.OnClickListener clickListener;
        private View.OnLongClickListener longClickListener;
        InfoItem(@NonNull String title, @NonNull String value, View.OnClickListener clickListener) {
            this.title = title;
            this.value = value;
            this.clickListener = clickListener;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public View.OnLongClickListener getLongClickListener() {
            return longClickListener;
        }

        String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Lets values that change after creation, such as the study account or the address, be
         * replaced in place.
         */
        void setValue(String value) {
            this.value = value;
        }

        InfoItem(@NonNull String title, @NonNull String value, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            this.title = title;
            this.value = value;
            this.clickListener = clickListener;
            this.longClickListener = longClickListener;
        }
    }

    /**
     * Button row. The adapter attaches its listener to the button text view, not to the whole row.
     */
    static class ButtonItem {
        private String text;
        private View.OnClickListener clickListener;

        ButtonItem(String text, View.OnClickListener clickListener) {
            this.text = text;
            this.clickListener = clickListener;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }


    }

    /**
     * Row with an icon looked up by iconKey through SkinUtils, plus an optional long-click
     * handler.
     */
    static class IconItem {
        private String name;
        private String iconKey;

        private View.OnClickListener clickListener;
        private View.OnLongClickListener longClickListener;

        IconItem(@NonNull String name, @NonNull String iconKey, View.OnClickListener clickListener) {
            this.name = name;
            this.iconKey = iconKey;
            this.clickListener = clickListener;
        }

        String getIconKey() {
            return iconKey;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public View.OnLongClickListener getLongClickListener() {
            return longClickListener;
        }

        public String getName() {
            return name;
        }

        IconItem(@NonNull String name, @NonNull String iconKey, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            this.name = name;
            this.iconKey = iconKey;
            this.clickListener = clickListener;
            this.longClickListener = longClickListener;
        }
    }

    /**
     * Header row with avatar and name. The name is mutable so a nickname edit can update it in
     * place, and one listener serves both the name text and the edit icon.
     */
    static class IconAndNameItem {
        private String avatarUrl;
        private String name;

        private View.OnClickListener clickListener;

        public IconAndNameItem(String avatarUrl, String name, View.OnClickListener clickListener) {
            this.avatarUrl = avatarUrl;
            this.name = name;
            this.clickListener = clickListener;
        }

        public void setName(String name) {
            this.name = name;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public String getName() {
            return name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

}
