/*
 * Shows the detail of the family named by the INTENT_KEY_FAMILY_ID extra in a four-column
 * staggered grid backed by FamilyInfoAdapter. initViews builds the adapter, seeds group-chat
 * unread state and, for family type 2, seeds the member list. It then registers a local broadcast
 * receiver for unread changes and LiveData observers for the family list and sub-users. Each
 * refresh looks the family up again by id, and the screen finishes when it is no longer found.
 * onCreate must run initViews first because the receiver and observers write to infoAdapter.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

public class FamilyInfoActivity extends BaseActivity {

    /**
     * Column count of the staggered grid layout.
     */
    protected static final int SPAN_COUNT = 4;

    private FamilyInfoAdapter infoAdapter;

    /**
     * On each unread-count broadcast it maps the family id to its group id and sets the unread
     * flag when that group's count is above zero.
     */
    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if ("BROADCAST_ACTION_GROUP_UNREAD_COUNT".equals(action)) {
                    String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
                    String groupId = AppManager.getInstance().getGroupController().getGroupIdByFamilyId(familyId);
                    boolean newUnread = AppManager.getInstance().getGroupController().getUnreadCount(groupId) > 0;
                    infoAdapter.setGroupChatUnread(newUnread);
                }
            }
        }
    };

    /**
     * Removes the unread receiver added in registerSkinReceiver; called from onDestroy.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
    }

    private void observeFamilyData() {
        // The observer ignores the list it is given and looks the family up again by id in
        // refreshFamilyInfo.
        AppManager.getInstance().getFamilyController().getFamilyListLiveData().observe(this, familyInfoList -> refreshFamilyInfo(familyInfoList));

        final String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        FamilyDetail family = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        // Only type 2 families observe sub-users, and only when the family is missing or of
        // another type is nothing more observed.
        if (family == null || family.getFamilyType() != 2) {
            return;
        }
        // When the current device id equals the family id the sub-users feed the group members.
        // Otherwise they are observed only for a user whose role is Creator.
        if (CommonUtils.isEqualSafe(AppManager.getInstance().getDeviceController().getCurrentDevice().getDeviceId(), family.getFamilyId())) {
            AppManager.getInstance().getCwController().getSubUsersLiveData().observe(this, cwSubUsers -> applyGroupMembers(cwSubUsers));
        } else {
            if (AppManager.getInstance().getFamilyController().getMyRoleInFamily(family.getFamilyId()) == FamilyRole.Creator) {
                AppManager.getInstance().getCwController().getSubUsersLiveData().observe(this, cwSubUsers -> applyCreatorMembers(cwSubUsers));
            }
        }
    }

    private void initViews() {
        final String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        FamilyDetail familyDetails = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        if (familyDetails == null) {
            finish();
            return;
        }

        // The family type selects the label that fills the title string.
        setToolbarTitle2(String.format(getString(R.string.family_info), AppManager.getInstance().getDeviceController().getFamilyTypeName(familyDetails.getFamilyType())));

        RecyclerView rv = findViewById(R.id.rv_family);
        // Vertical staggered grid with SPAN_COUNT columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        infoAdapter = new FamilyInfoAdapter();
        infoAdapter.setFamilyInfo(familyDetails);
        // setFamilyInfo runs first, so the members start position given to the decoration reflects
        // this family.
        rv.addItemDecoration(new FamilyInfoDecoration(this, infoAdapter.getMembersStartPosition()));

        // 设置群未读消息状态初值
        String groupId = AppManager.getInstance().getGroupController().getGroupIdByFamilyId(familyDetails.getFamilyId());
        boolean unread = AppManager.getInstance().getGroupController().getUnreadCount(groupId) > 0;
        infoAdapter.setGroupChatUnread(unread);

        rv.setAdapter(infoAdapter);

        // Three cases for type 2: the current device matches the family, so its sub-users are
        // loaded now; a non-creator gets null members; a creator starts a member request.
        if (familyDetails.getFamilyType() == 2) {
            if (CommonUtils.isEqualSafe(AppManager.getInstance().getDeviceController().getCurrentDevice().getDeviceId(), familyDetails.getFamilyId())) {
                infoAdapter.setCwSubUsers(AppManager.getInstance().getCwController().getSubUsers());
            } else {
                if (AppManager.getInstance().getFamilyController().getMyRoleInFamily(familyDetails.getFamilyId()) != FamilyRole.Creator) {
                    infoAdapter.setCwSubUsers(null);
                } else {
                    // The request callback only handles loading and errors; the adapter gets
                    // creator members only through the sub-users observer set in
                    // observeFamilyData.
                    loadCreatorData(familyDetails.getFamilyId());
                }
            }
        }
    }

    /**
     * The list argument is unused; the family is looked up by id instead.
     */
    private void refreshFamilyInfo(List familyInfoList) {
        final String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");

        FamilyDetail familyDetails = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        if (familyDetails == null) {
            // The family is gone from the controller's data, so the screen closes.
            finish();
        } else {
            infoAdapter.setFamilyInfo(familyDetails);
            infoAdapter.notifyDataSetChanged();
        }
    }

    private void applyGroupMembers(ArrayList cwSubUsers) {
        infoAdapter.setCwSubUsers(cwSubUsers);
    }

    private void applyCreatorMembers(ArrayList cwSubUsers) {
        infoAdapter.setCwSubUsers(cwSubUsers);
    }

    private void loadCreatorData(String familyId) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        // Bound to the activity lifecycle, as in the other screens, so the callback is dropped
        // when this activity is gone.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // Only failures are handled here: a non-zero retryCount is shown as an error
                    // code.
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(FamilyInfoActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getCwController().requestFamilyMembers(apiRequest, familyId);
    }

    private void registerSkinReceiver() {
        // Listens only for the unread-count action through LocalBroadcastManager, which delivers
        // within this app.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_GROUP_UNREAD_COUNT");
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_info);

        initViews();
        onSkinChanged();
        // Registered after initViews so broadcasts find infoAdapter already set.
        registerSkinReceiver();
        observeFamilyData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerSkinReceiver so the receiver stops after the activity is destroyed.
        unregisterSkinReceiver();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The adapter is missing when the family could not be found and the activity is finishing
        if (infoAdapter != null) {
            infoAdapter.notifyDataSetChanged();
        }
    }
}
