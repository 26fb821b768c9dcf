/*
 * Lists the sub-user profiles of the family bound to the current device, split into profiles with
 * any access and the rest. Family parents not yet linked to a sub-user are added to the rest as
 * placeholder profiles. refreshList rebuilds the whole list from the controllers' current data. It
 * runs from initViews and whenever either observed LiveData emits, while onResume reloads
 * sub-accounts from the server behind a loading indicator. The add menu and the empty-state
 * buttons open CreateOrEditCwFamilyInfoActivity with a new UserProfile2: true for a child, false
 * for a parent.
 */
package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.databinding.ActivityCwFamilyInfoBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.BottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

public class CwFamilyInfoActivity extends BaseActivity {
    private ActivityCwFamilyInfoBinding binding;

    /**
     * Both observers only call refreshList, so a change to either the sub-users or the family list
     * rebuilds the adapter from scratch. Using this as the lifecycle owner ties delivery to the
     * activity's lifecycle.
     */
    private void bindObservers() {
        AppManager.getInstance().getCwController().getSubUsersLiveData().observe(this, this::onFamilyListChanged);
        AppManager.getInstance().getFamilyController().getFamilyListLiveData().observe(this, this::onSubUserListChanged);
    }

    private void initViews() {
        this.setToolbarTitleRes(R.string.my_families);

        this.binding.familyList.setLayoutManager(new LinearLayoutManager(this));
        this.binding.familyList.addItemDecoration(new BottomMarginDecoration(this, R.dimen.size_15));
        // The layout and its text both open the same menu, so a tap on either one works.
        this.binding.addButtonLayout.setOnClickListener(this::showAddMenu);
        this.binding.addButtonText.setOnClickListener(this::showAddMenu);
        // This first render uses whatever the controllers already hold before any fetch, and it
        // may finish the activity at once.
        refreshList();
    }

    /**
     * Returns false only when some sub-user's relation parent id equals familyParentId. A null or
     * empty list, or an empty id, counts as not in the family. Example: parent "p1" with sub-users
     * linked to "p2" and "p3" returns true.
     */
    private boolean isNotInFamily(ArrayList<UserProfile2> subUserList, String familyParentId) {
        if(subUserList == null || subUserList.size() == 0 || TextUtils.isEmpty(familyParentId)) {
            return true;
        }
        for(UserProfile2 subUser : subUserList) {
            if(CommonUtils.isEqualSafe(familyParentId, subUser.getRelationParentId())) {
                return false;
            }
        }
        return true;
    }

    private void onFamilyListChanged(ArrayList familyList) {
        this.refreshList();
    }

    private void onSubUserListChanged(List subUserList) {
        this.refreshList();
    }

    private void onAddParentClick(View v) {
        Intent intent = new Intent(this, CreateOrEditCwFamilyInfoActivity.class);
        // Parent entries get UserProfile2(false), under the same extra key the delete screen
        // reads.
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", new UserProfile2(false));
        this.startActivity(intent);
    }

    private void onAddChildClick(View v) {
        Intent intent = new Intent(this, CreateOrEditCwFamilyInfoActivity.class);
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", new UserProfile2(true));
        this.startActivity(intent);
    }

    /**
     * Builds a two-item list dialog whose entries route to the add-parent and add-child handlers.
     */
    private void showAddMenu(View anchor) {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> actionItems = new ArrayList<>();
        actionItems.add(new ListDialog.SimpleAdapter.ActionItem(
                this.getString(R.string.add_parent_information),
                this::onAddParentClick)
        );
        actionItems.add(new ListDialog.SimpleAdapter.ActionItem(
                this.getString(R.string.add_child),
                this::onAddChildClick)
        );
        new ListDialog.Builder(this)
                .setLayoutManager(new LinearLayoutManager(this))
                .setItemDecoration(new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(actionItems))
                .show();
    }

    /**
     * Does the same as onAddChildClick, but is wired to the empty-state button.
     */
    private void onEmptyAddChildClick(View v) {
        Intent intent = new Intent(this, CreateOrEditCwFamilyInfoActivity.class);
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", new UserProfile2(true));
        this.startActivity(intent);
    }

    private void onEmptyAddParentClick(View v) {
        Intent intent = new Intent(this, CreateOrEditCwFamilyInfoActivity.class);
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", new UserProfile2(false));
        this.startActivity(intent);
    }

    private void refreshList() {
        // The family id bound to the current device picks the family. A missing family, or group
        // type 0, closes the screen instead of showing a list.
        String sn = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(sn);
        if (familyDetail == null || familyDetail.getGroupType() == 0) {
            this.finish();
            return;
        }
        ArrayList<FamilyParent> familyParents = familyDetail.getParents();
        ArrayList<UserProfile2> subUserList = AppManager.getInstance().getCwController().getSubUsers();
        ArrayList<UserProfile2> whitelistedSubUserList = new ArrayList<>();
        ArrayList<UserProfile2> notWhitelistedDataSource = new ArrayList<>();
        // The sub-user list may be null or empty, so the split is skipped and only parent
        // placeholders can fill the list.
        if(subUserList != null && subUserList.size() > 0) {
            for(UserProfile2 subUser : subUserList) {
                if(subUser.hasAnyAccess()) {
                    whitelistedSubUserList.add(subUser);
                } else {
                    notWhitelistedDataSource.add(subUser);
                }
            }
        }
        // family parents not yet linked to a sub-user are listed as new entries
        for(FamilyParent parent : familyParents) {
            if(this.isNotInFamily(subUserList, parent.getParentId())) {
                UserProfile2 item = new UserProfile2(false);
                // The parent's own nickname wins, with the in-family nickname as fallback.
                // Example: nickname "" and nicknameInFamily "Dad" gives "Dad".
                String nickname = TextUtils.isEmpty(parent.getNickname()) ? parent.getNicknameInFamily() : parent.getNickname();
                // Placeholders get create source 1, and carry the parent's id and phone as their
                // relation fields.
                item.setCreateSource(1);
                item.setIconUrl(parent.getIconUrl());
                item.setNickname(nickname);
                item.setRelationParentId(parent.getParentId());
                item.setRelationParentPhone(parent.getPhone());
                notWhitelistedDataSource.add(item);
            }
        }
        // The empty state shows only when both lists are empty. Its buttons get their listeners
        // here, each time it is shown.
        if(whitelistedSubUserList.size() == 0 && notWhitelistedDataSource.size() == 0) {
            this.toolbarDivider.setVisibility(View.GONE);
            this.binding.familyList.setVisibility(View.GONE);
            this.binding.addButtonLayout.setVisibility(View.GONE);
            this.binding.addButtonText.setVisibility(View.GONE);
            this.binding.emptyLayout.setVisibility(View.VISIBLE);
            this.binding.addChildButton.setOnClickListener(this::onEmptyAddChildClick);
            this.binding.addParentButton.setOnClickListener(this::onEmptyAddParentClick);
        } else {
            // The toolbar divider is hidden in both branches.
            this.toolbarDivider.setVisibility(View.GONE);
            this.binding.familyList.setVisibility(View.VISIBLE);
            this.binding.addButtonLayout.setVisibility(View.VISIBLE);
            this.binding.addButtonText.setVisibility(View.VISIBLE);
            this.binding.emptyLayout.setVisibility(View.GONE);
            // A new adapter is set on every refresh, with the access list and the rest passed
            // separately.
            FamilyInfoItemAdapter adapter = new FamilyInfoItemAdapter(this, whitelistedSubUserList, notWhitelistedDataSource);
            this.binding.familyList.setAdapter(adapter);
        }
    }

    /**
     * Reloads sub-accounts through the controller. A zero retryCount needs no action here, and a
     * non-zero one goes to the hint dialog.
     */
    private void fetchFamilyInfo() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // do nothing
                    } else {
                        DialogUtil.showHintDialog(CwFamilyInfoActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().loadSubAccounts(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ActivityCwFamilyInfoBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());

        // init views:
        this.initViews();

        // bind observers:
        this.bindObservers();

        // apply skin
        this.onSkinChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetch sub-users:
        this.fetchFamilyInfo();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // add button
        ViewStyles.textBuilder(this.binding.addButtonText)
                .setTextColorByName("text_color_2")
                .setLeftDrawable("ic_btn_plus", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);

        // add button background
        ViewStyles.viewBuilder(this.binding.addButtonLayout)
                .setBorderBackground(
                Color.WHITE,
                R.dimen.size_22_dot_5,
                true,
                true,
                true,
                true,
                R.dimen.size_1,
                AppManager.getInstance().getDataManager().getColor("color_19")
        ).applyPressedTint();

        // empty container background
        ViewStyles.viewGroupBuilder(this.binding.emptyLayout)
                .setFillColor("color_bg_1");

        // empty icon
        ViewStyles.imageBuilder(this.binding.emptyIcon)
                .loadImage("ic_family_empty");

        // empty text 1
        ViewStyles.textBuilder(this.binding.emptyTitleText)
                .setTextColorByName("text_color_3");

        // empty text 2
        ViewStyles.textBuilder(this.binding.emptyHintText)
                .setTextColorByName("text_color_5");

        // empty add child button
        ViewStyles.textBuilder(this.binding.addChildButton)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5)
                .apply();

        // empty add parent button
        ViewStyles.textBuilder(this.binding.addParentButton)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_16", "color_17", R.dimen.size_22_dot_5)
                .apply();
    }
}
