/*
 * Shows the screen where a device being bound gets a nickname and a family group, then checks the
 * choice and either moves on to the bind-code screen or binds right away. onCreate fills a shared
 * DeviceInfo through initSelectedFamily, builds the list in initView around that same DeviceInfo
 * and the family list, applies the skin, then registers a local broadcast receiver for the
 * family-list action. The adapter writes the chosen family id and nickname into that DeviceInfo,
 * so the confirm button reads whatever was picked in the list. refreshFamilies brings the
 * selection and the list back in step when the controller's family list changes.
 */
package com.iflytek.hi_panda_parent.ui.device.bind;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.controller.family.FamilyInfo;
import com.iflytek.hi_panda_parent.framework.ActivityStack;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.device.BaseDeviceBindFinishActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.MessageDialog;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 绑定信息页
 *
 */
public class DeviceBindInfoActivity extends BaseDeviceBindFinishActivity {
    /**
     * One instance shared by reference with the adapter: the list rows write into it and the
     * confirm handlers read from it.
     */
    private DeviceInfo deviceInfo = new DeviceInfo();
    private RecyclerView recyclerView;
    Handler handler8 = new Handler();
    private TextView confirmButton;
    /**
     * Snapshot of the controller's family list; refreshFamilies compares the new list against it
     * before replacing it.
     */
    private ArrayList<FamilyInfo> families;
    /**
     * Registered in onCreate and unregistered in onDestroy through LocalBroadcastManager.
     */
    private BroadcastReceiver familyReceiver = new FamilyListReceiver(this);

    /**
     * Picks the first selection: the family id passed in the intent if it matches a known family,
     * else the first family, else an empty id when there are none. When the extra is missing the
     * id is null, no equals call matches, and the first family is chosen. The default nickname
     * then comes from the chosen family, which is null when the list is empty.
     */
    private void initSelectedFamily() {
        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"); // 传过来的家庭id

        families = AppContext.getInstance().getFamilyController().getFamilies();
        FamilyInfo f = null;
        boolean isFindTransFamily = false;
        if (!families.isEmpty()) {
            for (FamilyInfo family : families) { // 从全局变量匹配相应的家庭id
                if (family.getId().equals(familyId)) {
                    isFindTransFamily = true;
                    f = family;
                    break;
                }
            }
            if (!isFindTransFamily) {
                f = families.get(0); // 有列表，但库里找不到，取第一个
                familyId = families.get(0).getId();
            }
        } else {
            f = null;
            familyId = "";
        }
        deviceInfo.setFamilyId(familyId); // familyId赋值
        deviceInfo.setNickname(AppContext.getInstance().getFamilyController().getDefaultDeviceNickname(f, null));
    }

    /**
     * Package-visible and final, so other classes in this package can call it. Order matters here:
     * the comparison against the old snapshot must run before families is reassigned below, or no
     * family would look new.
     */
    final void refreshFamilies() {
        ArrayList<FamilyInfo> temp = new ArrayList<>(AppContext.getInstance().getFamilyController().getFamilies());
        // removeAll compares with FamilyInfo.equals, and whatever is left counts as newly added;
        // the first of these becomes the selection.
        temp.removeAll(families); // 移除两list共有的
        if (!temp.isEmpty()) { // 新家庭
            deviceInfo.setFamilyId(temp.get(0).getId()); // 选中新家庭
        }

        //存储在库中的家庭列表，当前的家庭列表，用于在列表发生改变时，同步改变
        int libraryFamilySelectedPosition = 0;
        boolean isFoundLibrarySelectedFamily = false;
        ArrayList<FamilyInfo> libraryFamilys = AppContext.getInstance().getFamilyController().getFamilies(); // 库中家庭列表
        if (!libraryFamilys.isEmpty()) {
            for (FamilyInfo family : libraryFamilys) {
                if (family.getId().equals(deviceInfo.getFamilyId())) { // 找到之前选择的家庭库中列表
                    isFoundLibrarySelectedFamily = true;
                    libraryFamilySelectedPosition = libraryFamilys.indexOf(family);
                    break;
                }
            } // 家庭库中无之前选中家庭，选中第一个
            // If the selected family was removed, the selection falls back to the first family.
            if (!isFoundLibrarySelectedFamily) {
                deviceInfo.setFamilyId(libraryFamilys.get(0).getId());
            }
        } else { // 家庭库中家庭为空
            deviceInfo.setFamilyId("");
        }

        families = AppContext.getInstance().getFamilyController().getFamilies();
        if (recyclerView.getAdapter() != null) {
            ((DeviceBindInfoAdapter) recyclerView.getAdapter()).setFamilies(families);


            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();

            if (families.size() > 0) {
                // For example, a selected family at index 1 is scrolled to adapter row 3.
                llm.scrollToPosition(libraryFamilySelectedPosition + 2);//列表上方设备项和标题项占两项
            }
        }
    }

    private void registerFamilyReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_FAMILY_INFO_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(familyReceiver, filter);
    }

    private void unregisterFamilyReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(familyReceiver);
    }

    /**
     * Sets up the confirm button in one of two modes, chosen by whether a device id was passed,
     * then builds the list. It must run after initSelectedFamily, because the adapter is built
     * from deviceInfo and families, and before refreshStyle, which uses recyclerView and
     * confirmButton.
     */
    private void initView() {
        setToolbarTitle2(getString(R.StringRes2.bind_device_to_group,
                AppContext.getInstance().getDeviceController().getCustomString("home_tab_chat_group")));
        confirmButton = findViewById(R.IdRes.tv_confirm);

        // With no device id the button reads "next" and, once the checks pass, hands deviceInfo to
        // DeviceBindCodeActivity. With a device id it reads "confirm" and binds right away.
        if (TextUtils.isEmpty(getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"))) {
            confirmButton.setText(R.StringRes2.next);
            confirmButton.setOnClickListener(view -> {
                // Checks run in order: a nickname, then at least one family, then a selected
                // family id. The first one that fails shows a dialog and stops the click.
                if (TextUtils.isEmpty(deviceInfo.getNickname())) {
                    MessageDialog.Builder builder = new MessageDialog.Builder(DeviceBindInfoActivity.this);
                    builder.setMessage(getString(R.StringRes2.plz_input_device_nickname)).show();
                } else if (families == null || families.isEmpty()) {
                    MessageDialog.Builder builder = new MessageDialog.Builder(DeviceBindInfoActivity.this);
                    builder.
                            setMessage(String.format(getString(R.StringRes2.plz_create_a_xxx), AppContext.getInstance().getDeviceController().getCustomString("home_tab_chat_group"))).show();
                } else {
                    if (TextUtils.isEmpty(deviceInfo.getFamilyId())) {
                        MessageDialog.Builder builder = new MessageDialog.Builder(DeviceBindInfoActivity.this);
                        builder.
                                setMessage(String.format(getString(R.StringRes2.plz_select_member_to_bind_device),
                                        AppContext.getInstance().getDeviceController().getCustomString("home_tab_chat_group"))).show();
                    } else {
                        Intent intent = new Intent(DeviceBindInfoActivity.this,
                                DeviceBindCodeActivity.class);
                        intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceInfo);
                        startActivity(intent);
                    }
                }
            });


        } else {//INTENT_KEY_DEVICE_ID不为空

            confirmButton.setText(R.StringRes2.confirm);
            confirmButton.setOnClickListener(view -> {
                if (TextUtils.isEmpty(deviceInfo.getNickname())) {
                    MessageDialog.Builder builder = new MessageDialog.Builder(DeviceBindInfoActivity.this);

                    builder.setMessage(getString(R.StringRes2.plz_input_device_nickname)).show();
                } else if (families == null || families.isEmpty()) {
                    MessageDialog.Builder builder = new MessageDialog.Builder(DeviceBindInfoActivity.this);

                    builder.
                            setMessage(String.format(getString(R.StringRes2.plz_create_a_xxx),
                                    AppContext.getInstance().getDeviceController().getCustomString("home_tab_chat_group"))).show();
                } else {
                    if (TextUtils.isEmpty(deviceInfo.getFamilyId())) {
                        MessageDialog.Builder builder = new MessageDialog.Builder(DeviceBindInfoActivity.this);

                        builder.
                                setMessage(String.format(getString(R.StringRes2.plz_select_member_to_bind_device),
                                        AppContext.getInstance().getDeviceController().getCustomString("home_tab_chat_group"))).show();
                    } else {
                        // The device id is copied into deviceInfo only at this point, just before
                        // binding.
                        deviceInfo.setDeviceId(getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"));
                        boolean isSpecialGroup = DeviceUtil.isSpecialDeviceGroup(
                                AppContext.getInstance().getDeviceController().getDeviceUsers(deviceInfo.getDeviceId()));
                        // bindDeviceInfo is inherited. Its second argument is true unless
                        // DeviceUtil judges the device's user list to be a special group.
                        bindDeviceInfo(deviceInfo, !isSpecialGroup, false);
                    }
                }
            });


        }
        recyclerView = (RecyclerView) findViewById(R.IdRes.rv_bind_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DeviceBindInfoDecoration(this));
        recyclerView.setAdapter(new DeviceBindInfoAdapter(this, deviceInfo, families));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 with RESULT_OK is handled. The new nickname is read from the
        // result extra, and the list is redrawn so the device row shows it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {
                String newName = data.getStringExtra("modify_key_new_name");
                deviceInfo.setNickname(newName);
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_device_bind_info);
        initSelectedFamily();
        initView();
        refreshStyle();
        registerFamilyReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFamilyReceiver();
    }

    /**
     * Redraws the list and reapplies the skin colours to the confirm button.
     */
    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        SkinUtils.setButtonStyle(confirmButton, "text_color_7", "color_6",
                "color_7", R.DimenRes2.size_20);
    }

    /**
     * Base-class hook; here it finishes every activity tracked by ActivityStack.
     */
    @Override
    protected void isSaving() {
        ActivityStack.finishAll();
    }

}
