/*
 * Screen where the user chooses whether to edit parent or child identity information for the
 * current device's family. On setup it looks up the signed-in account, the family bound to the
 * current device, and that account's parent record within the family. If any of these is absent,
 * or the family's group type is 0, it switches to the growth partner view instead. Otherwise the
 * two cards open CreateOrEditCwFamilyInfoActivity with a new UserProfile2 linked to that parent.
 * Skip and every failed lookup share the same exit path.
 */
package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.controller.user.ParentAccount;
import com.telbetia.sr.mobile.databinding.ActivitySelectFamiliesTypeBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.cw.device_transfer.SelectTransferOrAddDeviceActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class SelectFamiliesTypeActivity extends BaseActivity {

    private ActivitySelectFamiliesTypeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectFamiliesTypeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupView();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.imageBuilder(binding.ivParent).loadImage("ic_cw_identity_parent");
        ViewStyles.imageBuilder(binding.ivChild).loadImage("ic_cw_identity_kid");
        ViewStyles.textBuilder(binding.tvParent).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvChild).setTextColorByName("text_color_3");
        ViewStyles.viewGroupBuilder(binding.clParent)
                .setBorderBackground(Color.parseColor("#EEF9FD"), R.dimen.size_16, true, true, true, true, R.dimen.size_1,
                        AppManager.getInstance().getDataManager().getColor("color_19")).apply();
        ViewStyles.viewGroupBuilder(binding.clChild)
                .setBorderBackground(Color.parseColor("#FFFAE8"), R.dimen.size_16, true, true, true, true, R.dimen.size_1,
                        AppManager.getInstance().getDataManager().getColor("color_19")).apply();
    }

    private void setupView() {
        setToolbarTitleRes(R.string.select_identity_information);
        // Skip is set up before the checks, so it stays available on every path.
        setToolbarEndAction(this::onSkipClick, R.string.skip);
        ParentAccount user = AppManager.getInstance().getUserController().getUserInfoCopy();
        // With no signed-in user there is no parent ID to match, so the screen leaves at once.
        if (null == user) {
            navigateToGrowthPartner();
            return;
        }
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDevice().getDeviceId();
        FamilyDetail family = AppManager.getInstance().getFamilyController().findFamilyById(AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId());
        // A missing family or a group type of 0 ends setup here, before the parents list is read.
        if (null == family || family.getGroupType() == 0) {
            navigateToGrowthPartner();
            return;
        }
        FamilyParent parent = null;
        // Finds the parent entry whose ID matches the account's. The first match wins and the loop
        // stops.
        for (FamilyParent p :family.getParents()) {
            if (CommonUtils.isEqualSafe(p.getParentId(), user.getParentId())) {
                parent = p;
                break;
            }
        }

        if (null == parent) {
            navigateToGrowthPartner();
            return;
        }
        // The loop variable is copied into a final local so the click lambdas can capture it.
        final FamilyParent finalParent = parent;
        binding.clParent.setOnClickListener(v -> openEditParent(finalParent, v));
        binding.clChild.setOnClickListener(v -> openEditKid(finalParent, v));
    }

    /**
     * Predicate passed to ActivityStack.finishMatching. It matches this screen and the
     * transfer-or-add-device screen, so both are closed together.
     */
    private static boolean isSelectScreen(Activity activity) {
        if (activity instanceof SelectTransferOrAddDeviceActivity) {
            return true;
        } else if (activity instanceof SelectFamiliesTypeActivity) {
            return true;
        }
        return false;
    }

    /**
     * Broadcasts the switch to the growth partner fragment locally first, then closes every
     * matching select screen, including this one.
     */
    private void navigateToGrowthPartner() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BROADCAST_ACTION_SWITCH_TO_GROWTH_PARTNER_FRAGMENT"));
        ActivityStack.finishMatching(SelectFamiliesTypeActivity::isSelectScreen);
    }

    private void onSkipClick(View view) {
        navigateToGrowthPartner();
    }

    /**
     * Both card handlers build the same profile except for the UserProfile2 constructor flag:
     * false here and true in openEditKid. The profile is enabled, has create source 1 and carries
     * the parent's ID and phone.
     */
    private void openEditParent(FamilyParent parent, View v) {
        Intent intent = new Intent(this, CreateOrEditCwFamilyInfoActivity.class);
        UserProfile2 userInfo = new UserProfile2(false);
        userInfo.setEnabled(true);
        userInfo.setCreateSource(1);
        userInfo.setRelationParentId(parent.getParentId());
        userInfo.setRelationParentPhone(parent.getPhone());
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", userInfo);
        // Marks the launch as coming from the BLE connect flow for the edit screen.
        intent.putExtra("INTENT_KEY_FROM_BLE_CONNECT", true);
        startActivity(intent);
    }

    private void openEditKid(FamilyParent parent, View v) {
        Intent intent = new Intent(this, CreateOrEditCwFamilyInfoActivity.class);
        UserProfile2 userInfo = new UserProfile2(true);
        userInfo.setEnabled(true);
        userInfo.setCreateSource(1);
        userInfo.setRelationParentId(parent.getParentId());
        userInfo.setRelationParentPhone(parent.getPhone());
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", userInfo);
        intent.putExtra("INTENT_KEY_FROM_BLE_CONNECT", true);
        startActivity(intent);
    }
}
