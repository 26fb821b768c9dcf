/*
 * Final fast-bind screen: it picks a target family, fills the shared bindState with that family
 * id, the device id from the intent and a default nickname, and shows them in a list. The list's
 * adapter holds the same bindState and family list, so edits made here or in the adapter are seen
 * by both. Confirm runs a chain of checks and then calls bindDeviceToFamily, and onBindReady
 * closes the bind flow. Family list updates from LiveData re-pick the target through
 * refreshFamilyList. onCreate's order matters: data is loaded before the views, views before
 * styling, and the observer last.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.device.BaseDeviceBindFinishActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindInfoAdapter;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindInfoDecoration;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectFastBindActivity extends BaseDeviceBindFinishActivity {

    private List<FamilyDetail> familyList;
    private RecyclerView deviceInfoList;
    private TextView confirmButton;
    /**
     * Single bind request shared with the adapter; the family id, device id and nickname set here
     * are what confirm validates and submits.
     */
    private Device bindState = new Device();

    Handler handler = new Handler();

    /**
     * Worked example: intent family id "B" with families [A, B] selects B; an id of "C", or no id
     * at all (equals on a null argument is false), falls back to A. With no families the id
     * becomes "" and selectFamily stays null.
     */
    private void loadFamilyAndDevice() {
        boolean hasFamily = false;
        FamilyDetail selectFamily = null;

        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        familyList = AppManager.getInstance().getFamilyController().getFamiliesByRole(2);

        if (!familyList.isEmpty()) {
            for (FamilyDetail familyInfo : familyList) {
                if (familyInfo.getFamilyId().equals(familyId)) {
                    hasFamily = true;
                    selectFamily = familyInfo;
                    break;
                }
            }

            if (!hasFamily) {
                selectFamily = familyList.get(0);
                familyId = familyList.get(0).getFamilyId();
            }
        } else {
            // With an empty list the confirm handler stops at its family-list check, before this
            // empty id is ever checked.
            familyId = "";
        }

        bindState.setBindFamilyId(familyId);
        bindState.setDeviceId(getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"));
        // The default nickname is built from the chosen family, which is null when the family list
        // is empty.
        bindState.setBindNickname(AppManager.getInstance().getFamilyController().buildDefaultNickname(selectFamily, bindState.getDeviceId()));
    }

    /**
     * Re-picks the target after a family list change. Families present now but not in the previous
     * familyList (compared by FamilyDetail.equals through removeAll) take priority. Example: old
     * [A, B], new [A, B, C] makes C the target. If the target is no longer listed, e.g. B was
     * removed from [A, B], it falls back to A; an empty list clears it to "".
     */
    final void refreshFamilyList() {
        // removeAll runs on a copy, so the list returned by the controller is not changed.
        ArrayList<FamilyDetail> newFamilyList = new ArrayList<>(AppManager.getInstance().getFamilyController().getFamiliesByRole(2));
        newFamilyList.removeAll(familyList);

        if (!newFamilyList.isEmpty()) {
            bindState.setBindFamilyId(newFamilyList.get(0).getFamilyId());
        }

        List<FamilyDetail> originalFamilyList = AppManager.getInstance().getFamilyController().getFamiliesByRole(2);
        boolean hasTargetFamily = false;
        // Stays 0 when the target is not found, so the fallback to the first family scrolls to the
        // matching row.
        int familyIndex = 0;
        if (!originalFamilyList.isEmpty()) {
            for (FamilyDetail familyInfo : originalFamilyList) {
                if (familyInfo.getFamilyId().equals(bindState.getBindFamilyId())) {
                    hasTargetFamily = true;
                    familyIndex = originalFamilyList.indexOf(familyInfo);
                    break;
                }
            }

            if (!hasTargetFamily) {
                bindState.setBindFamilyId(originalFamilyList.get(0).getFamilyId());
            }
        } else {
            bindState.setBindFamilyId("");
        }

        familyList = AppManager.getInstance().getFamilyController().getFamiliesByRole(2);

        if (deviceInfoList.getAdapter() != null) {
            ((DeviceBindInfoAdapter) deviceInfoList.getAdapter()).setMembers(familyList);

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) deviceInfoList.getLayoutManager();
            if (familyList.size() > 0) {
                // Scrolls to the target family's index plus 2; for example, index 1 scrolls to
                // position 3.
                linearLayoutManager.scrollToPosition(familyIndex + 2);
            }
        }
    }

    /**
     * Observed with this screen as the owner, so it only gets updates while this screen exists.
     */
    private void registerFamilyReceiver() {
        AppManager.getInstance().getFamilyController().getFamilyListLiveData().observe(this, families -> refreshFamilyList());
    }

    private void initView() {
        // The configured group name fills the toolbar title and the toasts shown by the confirm
        // checks.
        String groupName = AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group");
        String title = this.getString(R.string.bind_this_device_to_group, groupName);
        setToolbarTitle2(title);
        setToolbarEndAction(v -> {
            exitBindFlow();
        }, R.string.skip);

        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(v -> {
            // Checks run in this order: nickname present, at least one family, a family selected,
            // then the validators; only the first failure is shown.
            if (TextUtils.isEmpty(bindState.getBindNickname())) {
                new ToastDialog.ToastDialogBuilder(this).setMessage(getString(R.string.plz_input_device_nickname)).show();
            } else if (familyList == null || familyList.isEmpty()) {
                new ToastDialog.ToastDialogBuilder(this).setMessage(
                        String.format(getString(R.string.plz_create_a_xxx), AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"))).show();
            } else if (TextUtils.isEmpty(bindState.getBindFamilyId())) {
                new ToastDialog.ToastDialogBuilder(this).setMessage(
                        String.format(getString(R.string.plz_select_member_to_bind_device), AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"))).show();
            } else {

                // A result of 0 means valid; any other value is an error code shown in a hint
                // dialog.
                int invalidMessage = InputValidator.validateNickname(bindState.getDeviceId());
                // The nickname is only validated once the device id passes, so at most one error
                // code reaches the dialog.
                if (invalidMessage == 0) {
                    invalidMessage = InputValidator.validateAccountName(bindState.getBindNickname());
                }

                if (invalidMessage != 0) {
                    DialogUtil.showHintDialog(this, invalidMessage);
                    return;
                }

                bindDeviceToFamily(bindState, true, true);
            }
        });

        deviceInfoList = findViewById(R.id.rv_bind_info);
        deviceInfoList.setLayoutManager(new LinearLayoutManager(this));
        deviceInfoList.addItemDecoration(new DeviceBindInfoDecoration(this));
        // The adapter receives the same bindState and familyList references; refreshFamilyList
        // later swaps the list in with setMembers.
        deviceInfoList.setAdapter(new DeviceBindInfoAdapter(this, bindState, familyList));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 10001 is handled: the returned name replaces
        // the nickname in bindState, and the list is redrawn to show it.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            String deviceNickName = data.getStringExtra("modify_key_new_name");
            bindState.setBindNickname(deviceNickName);

            if (deviceInfoList.getAdapter() != null) {
                deviceInfoList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also clears the connect and bind steps, so they are not shown again.
        ActivityStack.finishDeviceBindActivities();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wifi_fast_bind);

        // Has to run before initView, because the adapter is built from familyList and bindState.
        loadFamilyAndDevice();

        initView();
        onSkinChanged();

        // Registered last, because refreshFamilyList uses deviceInfoList and familyList, which
        // exist only after the steps above.
        registerFamilyReceiver();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_join_group), "text_color_3");
        // confirmButton is assigned in initView, so this method relies on initView having already
        // run.
        ViewStyles.setTextGradientStyle(confirmButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);

        if (deviceInfoList.getAdapter() != null) {
            deviceInfoList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onBindReady() {
        // Closes all device-bind screens once binding is ready, as skip and back do.
        ActivityStack.finishDeviceBindActivities();
    }
}
