/*
 * Builds a device detail screen as a RecyclerView list of mixed row objects (header, info, icon,
 * button and empty placeholder rows). The rows come from the Device passed in the intent, or from
 * the controller's current device when none is passed. initItems picks the rows from the device's
 * bind type, product configuration and feature flags, and initRecyclerView hands that same list to
 * the adapter. Row callbacks open editors, copy menus, the QR code, warranty, address, company and
 * unbind screens. Nickname, address and unbind results come back through onActivityResult, while
 * family list updates and an asynchronous study account request also edit the shared items list;
 * each of these edits is followed by notifyDataSetChanged.
 */
package com.telbetia.sr.mobile.ui.device;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceInfo2;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.RegionAddress;
import com.telbetia.sr.mobile.controller.device.ServiceContact;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.connect.DeviceConnectSelectWifiActivity;
import com.telbetia.sr.mobile.ui.device.warning.DeviceAddressActivity;
import com.telbetia.sr.mobile.ui.family.FamilyInfoActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyNameActivity;
import com.telbetia.sr.mobile.ui.shared.modify.NicknameType;
import com.telbetia.sr.mobile.ui.shared.modify.UserType;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.EmptyPlaceholder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.CryptoUtil;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** @noinspection DataFlowIssue*/
public class DeviceInfoActivity extends BaseActivity {
    //调用方传入的设备信息，由它来的所有ID基本贯穿整个页面
    private Device device;

    //Recycler View的数据源，注意是不同类型的数据都在这里
    private ArrayList<Object> items;
    //显示设备昵称的item
    private HeaderItem headerItem;
    //显示绑定家庭的item
    private InfoItem bindFamilyItem;
    //显示当前学习账号的item，这玩意会单独更新
    private InfoItem accountItem;
    /**
     * Slot in items where accountItem belongs. It is recorded even when the row is not added yet,
     * so a later asynchronous result can insert it at the same spot.
     */
    private int accountItemIndex;
    /**
     * Wraps the same items list built by initItems, so edits to items show only after a notify
     * call.
     */
    private DeviceInfoAdapter adapter;

    /**
     * Fills items in display order. When isBindTypeOne is true it builds a short layout and
     * returns early. Otherwise it builds the full layout, driven by bind type, product code
     * configuration and feature flags.
     */
    private void initItems() {
        //当前界面展示的设备信息优先从intent获取，如果没有就使用当前设备
        device = getIntent().getParcelableExtra("INTENT_KEY_DEVICE_INFO");
        // Falls back to the controller's current device so that every later lookup in this method
        // has a device to read from.
        if (device == null) {
            device = AppManager.getInstance().getDeviceController().getCurrentDevice();
        }
        String stringId = device.getDeviceId();

        items = new ArrayList<>();
        // The short layout has only the header, the device ID with its QR code, and an unbind
        // button. That button's confirm path removes the device through removeLocalDevice and
        // sends no unbind request.
        if (device.isBindTypeOne()) {
            //第一个Header Item
            headerItem = new HeaderItem(device.getDisplayName(), device.getBindNickname(), (v) -> openNicknameEditor(stringId, v));
            items.add(headerItem);
            // The copy menu is wired as the long-click handler; the plain click listener is null.
            items.add(new InfoItem(getString(R.string.device_id), stringId, null, (v) -> showDeviceIdMenu(stringId, v)));
            items.add(new IconItem(getString(R.string.device_qr_code), "ic_qr_code", (v) -> openDeviceQrCodeFromMenu(stringId, v)));
            items.add(new EmptyPlaceholder());
            items.add(new ButtonItem(getString(R.string.unbind), (v) -> showUnbindJieliConfirm(v)));
            items.add(new EmptyPlaceholder());
            return;
        }

        //第一个Header Item
        headerItem = new HeaderItem(device.getDisplayName(), device.getBindNickname(), (v) -> openNicknameEditorFromMenu(stringId, v));
        items.add(headerItem);

        // Bind type 2 shows the current user's parent nickname under the admin title, and type 0
        // shows the bound family. Any other value adds neither row.
        if (device.getDeviceBindType() == 2) {
            items.add(new InfoItem(getString(R.string.admin), AppManager.getInstance().getUserController().getUserInfoCopy().getParentNickname(), null));
        } else if (device.getDeviceBindType() == 0) {
            String bindFamilyName;
            // The bind_family title is formatted with a name chosen per product. When
            // isProduct1196 is true it uses the default name for the product code; otherwise it
            // uses the device name looked up with the home_tab_chat_group key.
            if (device.isProduct1196()) {
                bindFamilyName = AppManager.getInstance().getDeviceController().getDefaultDeviceName(device.getProductCode());
            } else {
                bindFamilyName = AppManager.getInstance().getDeviceController().getDeviceName(stringId, "home_tab_chat_group");
            }

            // Kept in a field so onMembersChanged can change its subtitle when the family's group
            // name changes.
            bindFamilyItem = new InfoItem(String.format(getString(R.string.bind_family), bindFamilyName), device.getFamilyAlias(), this::openFamilyInfo);
            items.add(bindFamilyItem);
        }
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("bind_user_name", stringId)) {
            String bindUserName = AppManager.getInstance().getFamilyController().getMemberNickname(device);
            items.add(new InfoItem(getString(R.string.binder), bindUserName, null));
        }
        //当前学习账号可能稍后才插入，这里记录它的位置
        accountItem = new InfoItem(getString(R.string.current_study_account), "", null);
        // Taken before the row may be added. Example: header, bind family and binder rows occupy 0
        // to 2, so the index is 3 and a late insert lands right after the binder row.
        accountItemIndex = items.size();
        //回显登陆用户昵称
        if (CommonUtils.isEqualSafe(stringId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            String loginUserName = AppManager.getInstance().getDeviceController().getDeviceState().getLoginUserName();
            if (!TextUtils.isEmpty(loginUserName)) {
                accountItem.setSubtitle(loginUserName);
                items.add(accountItem);
            }
        }

        String wifiType = AppManager.getInstance().getDeviceController().getConnectType(device.getProductCode());
        //如果产品型号对应的联网方式是wifi，则放一个重连wifi的选项
        if (CommonUtils.isEqualSafe(wifiType, "wifi")) {
            items.add(new InfoItem(getString(R.string.reconnect_wifi), "", (v) -> reconnectWifi(stringId, v)));
        }
        // The ID row is chosen per product. device_sn shows the serial number with a copy menu,
        // device_id shows the ID plus a QR code row, and any other value shows neither.
        String idType = AppManager.getInstance().getDeviceController().getIdType(device.getProductCode());
        if ("device_sn".equals(idType)) {
            items.add(new InfoItem(getString(R.string.device_sn), device.getSn(), null, (v) -> showSnCopyMenu(v)));
        } else if ("device_id".equals(idType)) {
            items.add(new InfoItem(getString(R.string.device_id), stringId, null, (v) -> showDeviceIdMenuFromList(stringId, v)));
            items.add(new IconItem(getString(R.string.device_qr_code), "ic_qr_code", (v) -> openDeviceQrCode(stringId, v)));
        }
        items.add(new InfoItem(getString(R.string.warranty_info), "", (v) -> openWarrantyInfo(stringId, v)));
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("hardware_version", stringId)
                && CommonUtils.isEqualSafe(stringId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            String hardwareVersion = AppManager.getInstance().getDeviceController().getDeviceState().getHardwareVersion();
            // A version is shown only if it is non-empty and not the literal text "NULL". The
            // value is read from the current device state, so only the current device shows it.
            if (!TextUtils.isEmpty(hardwareVersion) && !"NULL".equals(hardwareVersion)) {
                items.add(new InfoItem(getString(R.string.hardware_version), AppManager.getInstance().getDeviceController().getDeviceState().getHardwareVersion(), null));
            }
        }
        // Same empty and NULL filter, and the same current-device restriction, as the hardware
        // version row.
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("software_version", stringId)
                && CommonUtils.isEqualSafe(stringId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            String softwareVersion = AppManager.getInstance().getDeviceController().getDeviceState().getSoftwareVersion();
            if (!TextUtils.isEmpty(softwareVersion) && !"NULL".equals(softwareVersion)) {
                items.add(new InfoItem(getString(R.string.software_version), AppManager.getInstance().getDeviceController().getDeviceState().getSoftwareVersion(), null));
            }
        }
        // The manufacturer row appears only when company info exists and its isShow flag is set.
        // Its click passes the whole device parcel to the company screen.
        ServiceContact company = AppManager.getInstance().getDeviceController().getCompanyInfo(stringId);
        if (company != null && company.isShow()) {
            items.add(new InfoItem(getString(R.string.manufacturer_info), "", this::openCompanyInfo));
        }
        // Either the warning or the air_clean feature enables the location row, and a missing
        // address shows an empty subtitle. The row's title text is what onActivityResult later
        // matches to find this row again.
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("warning", stringId) || AppManager.getInstance().getDeviceController().isFeatureEnabled("air_clean", stringId)) {
            String location = device.getAddress() != null ? device.getAddress().toString() : "";
            items.add(new InfoItem(getString(R.string.location_management), location, (v) -> openAddress(stringId, v)));
        }

        items.add(new EmptyPlaceholder());

        // Stays null when the current user may not unbind, which gives a button with no click
        // handler.
        View.OnClickListener unbindBtnListener = null;
        //需要走解绑页面时，只有绑定人或当前家庭的创建者/管理员才能点击解绑
        if (AppManager.getInstance().getDeviceController().isUnbindByAdmin(stringId)) {
            // Under the admin rule, the binder can unbind. Otherwise the user's entry in the bound
            // family's parent list must have the Creator or Admin role.
            boolean canUnbind = Objects.equals(device.getBinderParentId(), AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
            if (!canUnbind) {
                FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(device.getBindFamilyId());
                if (familyDetail != null && familyDetail.getParents() != null) {
                    for (FamilyParent self : familyDetail.getParents()) {
                        if (Objects.equals(self.getParentId(), AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                            if (self.getRole() == FamilyRole.Creator || self.getRole() == FamilyRole.Admin) {
                                canUnbind = true;
                            }
                            // Stops at the first entry matching the user's parent ID, whatever its
                            // role.
                            break;
                        }
                    }
                }
            }

            if (canUnbind) {
                unbindBtnListener = (v) -> openUnbind(v);
            } else {
                unbindBtnListener = null;
            }
        } else {
            // Without the admin rule the button shows a confirmation and then sends the unbind
            // request from this screen.
            unbindBtnListener = (v) -> showUnbindConfirm(stringId, v);
        }
        items.add(new ButtonItem(getString(R.string.unbind), unbindBtnListener));

        items.add(new EmptyPlaceholder());
    }

    /**
     * Any change to the family list re-checks the bound family; the list payload itself is not
     * read.
     */
    private void observeMembers() {
        AppManager.getInstance().getFamilyController().getFamilyListLiveData().observe(this, this::onMembersChanged);
    }

    /**
     * Must run after initItems, because the adapter wraps the items list built there.
     */
    private void initRecyclerView() {
        setToolbarTitleRes(R.string.device_info);

        RecyclerView recyclerView = findViewById(R.id.rv_device_info);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //这个可以防止使用notifyDataSetChanged产生的刷新闪烁
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        adapter = new DeviceInfoAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Opens the shared name editor for the device nickname, prefilled with the current nickname.
     * Request code 10001 routes the result to the header update in onActivityResult.
     */
    private void openNicknameEditor(String deviceId, View v) {
        Intent intent = new Intent(this, ModifyNameActivity.class);
        intent.putExtra("modify_key_name_type", NicknameType.Nickname);
        intent.putExtra("modify_key_user_type", UserType.Device);
        String nickname = device.getBindNickname();
        intent.putExtra("modify_key_default_content", nickname);
        intent.putExtra("modify_key_device_id", deviceId);
        intent.putExtra("modify_key_hint", getString(R.string.plz_input_something, getString(R.string.bind_nickname)));
        startActivityForResult(intent, 10001);
    }

    /**
     * Dismisses the menu first, then copies the ID as unlabelled plain text and reports success.
     * When no clipboard service is returned, it shows the unknown error message instead.
     */
    private void copyDeviceId(String deviceId, Dialog dialog, View v, ListDialog.NewSimpleAdapter.TextItem item) {
        dialog.dismiss();
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = ClipData.newPlainText(null, deviceId);
            clipboardManager.setPrimaryClip(clipData);
            DialogUtil.showMessage(v.getContext(), v.getContext().getString(R.string.already_copy));
        } else {
            DialogUtil.showMessage(v.getContext(), v.getContext().getString(R.string.error_unknown));
        }
    }

    /**
     * Same steps as copyDeviceId, but copies the serial number read from the device field at copy
     * time.
     */
    private void copyDeviceSn(Dialog dialog, View v, ListDialog.NewSimpleAdapter.TextItem item) {
        dialog.dismiss();
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = ClipData.newPlainText(null, device.getSn());
            clipboardManager.setPrimaryClip(clipData);
            DialogUtil.showMessage(v.getContext(), v.getContext().getString(R.string.already_copy));
        } else {
            DialogUtil.showMessage(v.getContext(), v.getContext().getString(R.string.error_unknown));
        }
    }

    /**
     * Returning true marks the long click as consumed, so the view does not also fire a plain
     * click.
     */
    private boolean showSnCopyMenu(View v) {
        ArrayList<ListDialog.NewSimpleAdapter.TextItem> items = new ArrayList<>();
        items.add(new ListDialog.NewSimpleAdapter.TextItem(v.getContext().getString(R.string.copy), this::copyDeviceSn));
        new ListDialog.Builder(v.getContext())
                .setLayoutManager(new LinearLayoutManager(v.getContext()))
                .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), LinearLayoutManager.VERTICAL, false, false))
                .setAdapter(new ListDialog.NewSimpleAdapter(items))
                .setCancelable(true)
                .show();
        return true;
    }

    /**
     * Same steps as copyDeviceId; used by the device ID row of the full layout.
     */
    private void copyDeviceIdFromList(String deviceId, Dialog dialog, View v, ListDialog.NewSimpleAdapter.TextItem item) {
        dialog.dismiss();
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = ClipData.newPlainText(null, deviceId);
            clipboardManager.setPrimaryClip(clipData);
            DialogUtil.showMessage(v.getContext(), v.getContext().getString(R.string.already_copy));
        } else {
            DialogUtil.showMessage(v.getContext(), v.getContext().getString(R.string.error_unknown));
        }
    }

    /**
     * Single-entry, cancelable menu whose copy action captures deviceId.
     */
    private boolean showDeviceIdMenuFromList(String deviceId, View v) {
        ArrayList<ListDialog.NewSimpleAdapter.TextItem> items = new ArrayList<>();
        items.add(new ListDialog.NewSimpleAdapter.TextItem(v.getContext().getString(R.string.copy), (dialog, view, item) -> copyDeviceIdFromList(deviceId, dialog, view, item)));
        new ListDialog.Builder(v.getContext())
                .setLayoutManager(new LinearLayoutManager(v.getContext()))
                .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), LinearLayoutManager.VERTICAL, false, false))
                .setAdapter(new ListDialog.NewSimpleAdapter(items))
                .setCancelable(true)
                .show();
        return true;
    }

    /**
     * Base64-encodes the UTF-8 bytes of the ID and appends them as the device_id query parameter
     * of a download page address. The QR code screen receives that address under the url key.
     */
    private void openDeviceQrCode(String deviceId, View v) {
        String base64DeviceId = CryptoUtil.base64Encode(deviceId.getBytes(StandardCharsets.UTF_8));
        String qr_code_url = "https://www.download-portal.example/AlphaEggApp/download.html?device_id=" + base64DeviceId;

        Intent intent = new Intent(this, DeviceQrCodeInfoActivity.class);
        intent.putExtra("url", qr_code_url);
        startActivity(intent);
    }

    /**
     * The warranty screen is given only the device ID.
     */
    private void openWarrantyInfo(String deviceId, View v) {
        Intent intent = new Intent(this, DeviceWarrantyInfoActivity.class);
        intent.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
        startActivity(intent);
    }

    private void openCompanyInfo(View v) {
        Intent intent = new Intent(this, DeviceCompanyActivity.class);
        intent.putExtra("INTENT_KEY_DEVICE_INFO", device);
        startActivity(intent);
    }

    /**
     * Request code 10009 brings a new address back for the location row.
     */
    private void openAddress(String deviceId, View v) {
        Intent intent = new Intent(this, DeviceAddressActivity.class);
        intent.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
        startActivityForResult(intent, 10009);
    }

    /**
     * Request code 10037: a RESULT_OK from the unbind page closes this screen as well.
     */
    private void openUnbind(View v) {
        Intent intent = new Intent(this, DeviceUnbindActivity.class);
        intent.putExtra("INTENT_KEY_DEVICE_ID", device.getDeviceId());
        startActivityForResult(intent, 10037);
    }

    /**
     * Copy menu for the short layout's device ID row.
     */
    private boolean showDeviceIdMenu(String deviceId, View v) {
        ArrayList<ListDialog.NewSimpleAdapter.TextItem> items = new ArrayList<>();
        items.add(new ListDialog.NewSimpleAdapter.TextItem(v.getContext().getString(R.string.copy), (dialog, view, item) -> copyDeviceId(deviceId, dialog, view, item)));
        new ListDialog.Builder(v.getContext())
                .setLayoutManager(new LinearLayoutManager(v.getContext()))
                .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), LinearLayoutManager.VERTICAL, false, false))
                .setAdapter(new ListDialog.NewSimpleAdapter(items))
                .setCancelable(true)
                .show();
        return true;
    }

    /**
     * Positive button of the unbind confirmation. It closes the dialog, then runs callDevice,
     * which sends requestUnbind.
     */
    private void onCallConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        callDevice();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The message names the device using the same home_tab_chat_group lookup as the bind family
     * title.
     */
    private void showUnbindConfirm(String deviceId, View v) {
        String deviceName = AppManager.getInstance().getDeviceController().getDeviceName(deviceId, "home_tab_chat_group");
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessage(getString(R.string.confirm_unbind, deviceName))
                .setPositiveButton(R.string.confirm, this::onCallConfirmed)
                .setNegativeButton(R.string.cancel, DeviceInfoActivity::cancelDialog)
                .show();
    }

    /**
     * Builds the same address as openDeviceQrCode; used by the short layout's QR row.
     */
    private void openDeviceQrCodeFromMenu(String deviceId, View v) {
        String base64DeviceId = CryptoUtil.base64Encode(deviceId.getBytes(StandardCharsets.UTF_8));
        String qr_code_url = "https://www.download-portal.example/AlphaEggApp/download.html?device_id=" + base64DeviceId;

        Intent intent = new Intent(this, DeviceQrCodeInfoActivity.class);
        intent.putExtra("url", qr_code_url);
        startActivity(intent);
    }

    /**
     * Confirm action of the short layout: removes the device through removeLocalDevice and closes
     * the screen, with no request sent.
     */
    private void unbindDevice(DialogInterface dialog, int which) {
        dialog.dismiss();

        AppManager.getInstance().getDeviceController().removeLocalDevice(device.getDeviceId());
        finish();
    }

    private static void dismissJieliUnbindDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Uses a fixed message resource instead of naming the device.
     */
    private void showUnbindJieliConfirm(View v) {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.unbind_jieli_device_message)
                .setPositiveButton(R.string.confirm, this::unbindDevice)
                .setNegativeButton(R.string.cancel, DeviceInfoActivity::dismissJieliUnbindDialog)
                .show();
    }

    /**
     * Same intent as openNicknameEditor; wired to the header of the full layout.
     */
    private void openNicknameEditorFromMenu(String deviceId, View v) {
        Intent intent = new Intent(this, ModifyNameActivity.class);
        intent.putExtra("modify_key_name_type", NicknameType.Nickname);
        intent.putExtra("modify_key_user_type", UserType.Device);
        String nickname = device.getBindNickname();
        intent.putExtra("modify_key_default_content", nickname);
        intent.putExtra("modify_key_device_id", deviceId);
        intent.putExtra("modify_key_hint", getString(R.string.plz_input_something, getString(R.string.bind_nickname)));
        startActivityForResult(intent, 10001);
    }

    /**
     * Starts from the clicked view's context and passes the bound family ID; no result is expected
     * back.
     */
    private void openFamilyInfo(View v) {
        Intent intent = new Intent(v.getContext(), FamilyInfoActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID", device.getBindFamilyId());

        v.getContext().startActivity(intent);
    }

    /**
     * Reports the click, then opens Wi-Fi setup using the first non-null method from the product's
     * list.
     */
    private void reconnectWifi(String deviceId, View v) {
        CommonUtils.reportDeviceHomeFunctionClick("click_reconnect_wifi");
        List<DeviceInfo2.WifiConnectMethod> connectMethodList = AppManager.getInstance().getDeviceController().getWifiConnectMethods(device.getProductCode());
        for (DeviceInfo2.WifiConnectMethod connectMethod : connectMethodList) {
            if (connectMethod == null) {
                continue;
            }

            Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
            intent.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
            intent.putExtra("device_type", device.getProductCode());
            // Maps the method type to the code the setup screen receives: ap to 1, ble to 0,
            // qr_code_v2 to 2. Any other type leaves the extra unset.
            if ("ap".equals(connectMethod.getType2())) {
                intent.putExtra("INTENT_KEY_CONNECT_METHOD", 1);
            } else if ("ble".equals(connectMethod.getType2())) {
                intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
            } else if ("qr_code_v2".equals(connectMethod.getType2())) {
                intent.putExtra("INTENT_KEY_CONNECT_METHOD", 2);
            }
            intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", true);
            startActivity(intent);
            // Only the first usable method is opened, even if more follow in the list.
            return;
        }

        // Fallback when the list has no non-null entry: it uses method code 0 and does not set the
        // reconnect flag.
        Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
        intent.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
        intent.putExtra("device_type", device.getProductCode());
        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
        startActivity(intent);
    }

    /**
     * Only bind type 0 has a family row to refresh, so other bind types ignore family list
     * changes.
     */
    private void onMembersChanged(List<?> members) {
        if (device.getDeviceBindType() != 0) {
            return;
        }

        //绑定的家庭已不存在时关闭当前界面
        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(device.getBindFamilyId());
        if (familyDetail == null) {
            finish();
            return;
        }

        // Writes the current group name into both the device and the row, so the subtitle follows
        // a family rename.
        device.setFamilyAlias(familyDetail.getGroupName());
        if (bindFamilyItem != null) {
            bindFamilyItem.setSubtitle(familyDetail.getGroupName());
        }
        adapter.notifyDataSetChanged();
    }

    //获取学习账号
    private void loadLoginUserName() {
        // Asks for the device's study account. The task bound to this activity applies the answer
        // once the request reports finished.
        BaseApiRequest request = new BaseApiRequest();
        PendingTask task = new PendingTask() {
            @Override
            public void doWork() {
                if(!request.isFinished()){
                    return;
                }
                // retryCount is read as the result code here. Zero is success, and any other value
                // is passed to the hint dialog.
                int retCode = request.retryCount;
                if ((retCode == 0)) {
                    String loginUserName = (String) request.extras.get("login_user_name");
                    if (!TextUtils.isEmpty(loginUserName) && accountItem != null) {
                        accountItem.setSubtitle(loginUserName);
                        // Inserts the row at the slot recorded in initItems only if it is not
                        // already in the list, so a second success never adds a duplicate row.
                        if (!items.contains(accountItem)) {
                            items.add(accountItemIndex, accountItem);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    DialogUtil.showHintDialog(DeviceInfoActivity.this, retCode);
                }
            }
        };
        // The task is bound before requestStudyAccount sends the request.
        request.bindToActivity(this, task);
        AppManager.getInstance().getDeviceController().requestStudyAccount(request, device.getDeviceId());
    }

    /**
     * Sends a device state request for four capability codes with no task bound, so this screen
     * does not react to its answer. The version rows were already built in initItems before this
     * request goes out.
     */
    private void loadDeviceCapabilities() {
        BaseApiRequest request = new BaseApiRequest();
        ArrayList<String> capabilities = new ArrayList<>();
        capabilities.add("604");
        capabilities.add("609");
        capabilities.add("503");
        capabilities.add("502");
        AppManager.getInstance().getDeviceController().requestDeviceState(request, capabilities);
    }

    /**
     * Sends requestUnbind for the device and shows a loader while the state is Getting. On a zero
     * retryCount it restores the floating call window for the device; otherwise it shows the hint
     * dialog for that code.
     */
    private void callDevice() {
        BaseApiRequest request = new BaseApiRequest();
        PendingTask getToTask = new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        AppManager.getInstance().getCallController().restoreFloatWindowCall(DeviceInfoActivity.this, device.getDeviceId());
                        //关闭当前界面
                        finish();
                    } else {
                        DialogUtil.showHintDialog(DeviceInfoActivity.this, request.retryCount);
                    }
                }
            }
        };
        request.bindToActivity(this, getToTask);
        AppManager.getInstance().getDeviceController().requestUnbind(request, device.getDeviceId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the page unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001: {
                    // The new name goes into the device object and the header subtitle; the header
                    // title keeps the display name.
                    String newName = data.getStringExtra("modify_key_new_name");
                    device.setBindNickname(newName);
                    headerItem.setSubtitle(newName);
                    adapter.notifyDataSetChanged();
                    break;
                }

                case 10009: {
                    RegionAddress newAddress = data.getParcelableExtra("device_address");
                    device.setAddress(newAddress);
                    // Finds the location row by comparing each title with the localized
                    // location_management string, since no field holds that row.
                    for (Object object : items) {
                        if (object instanceof InfoItem && getString(R.string.location_management).equals(((InfoItem) object).getTitle())) {
                            ((InfoItem) object).setSubtitle(newAddress.toString());
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }

                case 10037: {
                    // The unbind page reported success, so this page closes.
                    finish();
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Items exist before the adapter, and the adapter exists before
        // onSkinChanged and the family observer, both of which call notifyDataSetChanged. The two
        // requests are sent last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        initItems();
        initRecyclerView();
        onSkinChanged();
        observeMembers();
        loadDeviceCapabilities();
        loadLoginUserName();
    }

    @Override
    protected void onSkinChanged() {
        // After the base class applies the skin, redraws all rows. This needs adapter, which
        // onCreate builds before calling this method.
        super.onSkinChanged();
        adapter.notifyDataSetChanged();
    }

    /**
     * Top row whose title is fixed at construction. The subtitle holds the bind nickname and is
     * replaced after a nickname edit.
     */
    static class HeaderItem {
        private final String title;
        private final View.OnClickListener clickListener;
        private String subtitle;

        public HeaderItem(String title, String subtitle, View.OnClickListener listener) {
            this.title = title;
            this.subtitle = subtitle;
            this.clickListener = listener;
        }

        public String getTitle() {
            return title;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    /**
     * Title and subtitle row whose click and long-click handlers may each be null. The title never
     * changes after construction and doubles as the lookup key for the location row.
     */
    static class InfoItem {
        private final String title;
        private String subtitle;
        private final View.OnClickListener clickListener;
        /**
         * Set only by the four-argument constructor; otherwise null.
         */
        private View.OnLongClickListener longClickListener;

        InfoItem(@NonNull String title, @NonNull String subtitle, View.OnClickListener clickListener) {
            this.title = title;
            this.subtitle = subtitle;
            this.clickListener = clickListener;
        }

        InfoItem(@NonNull String title, @NonNull String subtitle, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            this.title = title;
            this.subtitle = subtitle;
            this.clickListener = clickListener;
            this.longClickListener = longClickListener;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public View.OnLongClickListener getLongClickListener() {
            return longClickListener;
        }

        String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    /**
     * Row showing an icon named by a string such as ic_qr_code, with no subtitle. No member
     * changes after construction in the shown code.
     */
    static class IconItem {
        private final String title;
        private final View.OnClickListener clickListener;
        private final String iconName;
        private View.OnLongClickListener longClickListener;

        IconItem(@NonNull String title, @NonNull String iconName, View.OnClickListener clickListener) {
            this.title = title;
            this.iconName = iconName;
            this.clickListener = clickListener;
        }

        IconItem(@NonNull String title, @NonNull String iconName, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            this.title = title;
            this.iconName = iconName;
            this.clickListener = clickListener;
            this.longClickListener = longClickListener;
        }

        String getIconName() {
            return iconName;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public View.OnLongClickListener getLongClickListener() {
            return longClickListener;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Action row at the end of the list. Its listener is null when the current user is not allowed
     * to unbind.
     */
    static class ButtonItem {
        private View.OnClickListener clickListener;
        private String title;

        ButtonItem(String title, View.OnClickListener listener) {
            this.title = title;
            this.clickListener = listener;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public String getTitle() {
            return title;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
