/*
 * Screen for choosing which family member owns the current device. It renders the cached
 * family-member LiveData, then observes that data and requests a fresh copy, so every update
 * rebuilds the list through refreshList. An empty list shows an empty state with create buttons,
 * and a non-empty list shows a selectable list and a confirm button that stays unclickable until
 * someone is selected. Saving sends a set-owner request only when the selection differs from the
 * current owner. Whether the screen was opened from BLE connect decides the toolbar action, the
 * Back behavior, and whether a growth partner broadcast is sent on leaving.
 */
package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.databinding.ActivitySetOwnerBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Objects;

public class SetOwnerActivity extends BaseActivity {

    private ActivitySetOwnerBinding binding;

    private FamilyInfoItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySetOwnerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Renders whatever is cached before observing and fetching. Once the requested data
        // arrives, onFamiliesChanged redraws the list.
        initViews();
        observeFamilies();
        onSkinChanged();

        fetchFamilies();
    }

    private void observeFamilies() {
        AppManager.getInstance().getCwController().getFamilyMembersLiveData()
                .observe(this, this::onFamiliesChanged);
    }

    private void initViews() {
        setToolbarTitleRes(R.string.set_owner);
        toolbarDivider.setVisibility(View.GONE);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        // Uses the current LiveData value, which may still be null here. A null value renders the
        // empty state.
        refreshList();
    }

    /**
     * The argument is ignored. refreshList reads the LiveData value itself.
     */
    private void onFamiliesChanged(ArrayList<UserProfile2> familyInfoItems) {
        refreshList();
    }

    private void skipToGrowthPartner(View v) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BROADCAST_ACTION_SWITCH_TO_GROWTH_PARTNER_FRAGMENT"));
        ActivityStack.finishDeviceBindSetupActivities();
    }

    /**
     * The two empty-state buttons each open the create screen with a fresh UserProfile2, differing
     * only in the constructor flag.
     */
    private void addParent(View v) {
        Intent intent = new Intent(this, CreateOrEditCwFamilyInfoActivity.class);
        UserProfile2 userInfo = new UserProfile2(true);
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", userInfo);
        startActivity(intent);
    }

    private void addKid(View v) {
        Intent intent = new Intent(this, CreateOrEditCwFamilyInfoActivity.class);
        UserProfile2 userInfo = new UserProfile2(false);
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", userInfo);
        startActivity(intent);
    }

    private void skipFromBle(View v) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BROADCAST_ACTION_SWITCH_TO_GROWTH_PARTNER_FRAGMENT"));
        ActivityStack.finishDeviceBindSetupActivities();
    }

    private void openAddFamily(View v) {
        Intent intent = new Intent(this, CwFamilyInfoActivity.class);
        intent.putExtra("INTENT_KEY_FROM_SET_OWNER", true);
        startActivity(intent);
    }


    /**
     * Saving with an unchanged owner sends no request and just closes the setup screens,
     * broadcasting first only for the BLE flow. A changed owner goes through setOwner, which
     * closes the screens once the request succeeds.
     */
    private void onSaveOwner(View view) {
        String userId = adapter.getSelectedUserId();
        String curOwnerId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindOwnerId();
        if (!Objects.equals(userId, curOwnerId)) {
            setOwner(userId);
        } else {
            if (getIntent().getBooleanExtra("INTENT_KEY_FROM_BLE_CONNECT", false)) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BROADCAST_ACTION_SWITCH_TO_GROWTH_PARTNER_FRAGMENT"));
            }
            ActivityStack.finishDeviceBindSetupActivities();
        }
    }

    private void refreshList() {
        // Reads the LiveData value directly, so this works both from onCreate and from the
        // observer.
        ArrayList<UserProfile2> familyInfoItems = AppManager.getInstance().getCwController().getFamilyMembersLiveData().getValue();
        String curOwnerId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindOwnerId();

        // Null and empty are treated the same: the list and confirm button are hidden. The skip
        // action appears only in the BLE flow, and other launches get no toolbar action.
        if (null == familyInfoItems || familyInfoItems.isEmpty()) {
            if (getIntent().getBooleanExtra("INTENT_KEY_FROM_BLE_CONNECT", false)) {
                setToolbarEndAction(this::skipToGrowthPartner, R.string.skip);
            } else {
                hideToolbarActions();
            }
            binding.rvContent.setVisibility(View.GONE);
            binding.tvConfirm.setVisibility(View.GONE);
            binding.clEmpty.setVisibility(View.VISIBLE);
            binding.tvCreateChildInfo.setOnClickListener(this::addParent);
            binding.tvCreateParentInfo.setOnClickListener(this::addKid);
        } else {
            // With members present, the BLE flow offers skip and other launches offer adding a
            // family member.
            if (getIntent().getBooleanExtra("INTENT_KEY_FROM_BLE_CONNECT", false)) {
                setToolbarEndAction(this::skipFromBle, R.string.skip);
            } else {
                setToolbarEndAction(this::openAddFamily, R.string.add_family);
            }
            binding.rvContent.setVisibility(View.VISIBLE);
            binding.tvConfirm.setVisibility(View.VISIBLE);
            binding.clEmpty.setVisibility(View.GONE);
            // A new adapter is built on every refresh and seeded with the current owner ID, so a
            // selection made before a data update is replaced by whatever the adapter derives from
            // that ID.
            adapter = new FamilyInfoItemAdapter(this, familyInfoItems, curOwnerId, new FamilyInfoItemAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(UserProfile2 info) {
                    updateSaveButton();
                }
            });
            binding.rvContent.setAdapter(adapter);
            binding.tvConfirm.setOnClickListener(this::onSaveOwner);
            // Called after setOnClickListener because setting a click listener makes the view
            // clickable again. Running it earlier would leave the disabled state overridden.
            updateSaveButton();
        }
    }

    private void updateSaveButton() {
        boolean enable = !TextUtils.isEmpty(adapter.getSelectedUserId());
        // Only clickability changes when no one is selected. The listener stays attached.
        binding.tvConfirm.setClickable(enable);
        if (enable) {
            ViewStyles.textBuilder(binding.tvConfirm).setTextColorByName("text_color_7")
                    .setGradientByName("color_6", "color_7", R.dimen.size_23).apply();
        } else {
            ViewStyles.textBuilder(binding.tvConfirm).setTextColorByName("text_color_4")
                    .setRoundedFillColor("color_20", R.dimen.size_23);
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.viewGroupBuilder(binding.rootLayout).setFillColor("color_4");
        ViewStyles.textBuilder(binding.tvTopHint).setTextColorByName("text_color_2")
                .setFillColor("color_13");


        ViewStyles.viewGroupBuilder(binding.clEmpty).setFillColor("color_bg_1");
        ViewStyles.imageBuilder(binding.ivEmpty).loadImage("ic_family_empty");
        ViewStyles.textBuilder(binding.tvEmpty).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvEmptyDesc).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvCreateChildInfo).setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5).apply();
        ViewStyles.textBuilder(binding.tvCreateParentInfo).setTextColorByName("text_color_7")
                .setGradientByName("color_16", "color_17", R.dimen.size_22_dot_5).apply();
    }

    /**
     * A non-zero retryCount on a finished request is passed to the hint dialog. Member data itself
     * arrives through the observed LiveData.
     */
    private void fetchFamilies() {
        BaseApiRequest request = new BaseApiRequest();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount != 0) {
                    DialogUtil.showHintDialog(SetOwnerActivity.this, request.retryCount);
                }
            }
        });
        AppManager.getInstance().getCwController().requestFamilyMembers(request, AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId());
    }

    private void setOwner(String newOwnerUserId) {
        BaseApiRequest request = new BaseApiRequest();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    // A finished request with retryCount 0 is treated as success and closes the
                    // setup flow. Any other value shows the hint dialog, and the user stays here
                    // to try again.
                    if (request.retryCount == 0) {
                        if (SetOwnerActivity.this.getIntent().getBooleanExtra("INTENT_KEY_FROM_BLE_CONNECT", false)) {
                            LocalBroadcastManager.getInstance(SetOwnerActivity.this).sendBroadcast(new Intent("BROADCAST_ACTION_SWITCH_TO_GROWTH_PARTNER_FRAGMENT"));
                        }
                        ActivityStack.finishDeviceBindSetupActivities();
                    } else {
                        DialogUtil.showHintDialog(SetOwnerActivity.this, request.retryCount);
                    }
                }
            }
        });
        String groupDeviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        AppManager.getInstance().getCwController().setMasterSubUser(request, groupDeviceId, newOwnerUserId);
    }

    @Override
    public void onBackPressed() {
        // In the BLE flow, Back leaves the whole setup flow, with the same broadcast as skip,
        // instead of only popping this screen.
        if (getIntent().getBooleanExtra("INTENT_KEY_FROM_BLE_CONNECT", false)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BROADCAST_ACTION_SWITCH_TO_GROWTH_PARTNER_FRAGMENT"));
            ActivityStack.finishDeviceBindSetupActivities();
        } else {
            super.onBackPressed();
        }
    }
}
