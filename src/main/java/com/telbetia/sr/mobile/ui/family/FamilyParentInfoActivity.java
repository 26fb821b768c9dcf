/*
 * Shows the profile of one parent in one family and keeps it current. The family and parent ids
 * come from the intent, the matching FamilyParent is looked up through the family controller, and
 * FamilyParentInfoAdapter draws it as a list. onCreate builds the views, then applies the skin,
 * then subscribes to LiveData. Each data change calls refreshContent, which re-reads the family,
 * works out whether the parent is the signed-in user and what role that user has, and hands all of
 * it to the adapter. In a type 2 family with a sub-user extra, more subscriptions keep the
 * adapter's sub-user profile current. The activity finishes itself once the family or the parent
 * can no longer be found.
 */
package com.telbetia.sr.mobile.ui.family;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.List;

public class FamilyParentInfoActivity extends BaseActivity {

    /**
     * Created in initViews. It stays null when initViews finishes the activity early, which
     * onSkinChanged checks for.
     */
    private RecyclerView recyclerView;
    /**
     * True when the shown parent is the signed-in user, compared by parent id. It is set in both
     * initViews and refreshContent.
     */
    private boolean isSelf;
    /**
     * Kept so onSkinChanged can restyle the list dividers through updateStyle.
     */
    private RecyclerViewListDecoration listDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_parent_info);

        // initViews must run first: onSkinChanged and the observers below rely on recyclerView and
        // its adapter existing.
        initViews();
        onSkinChanged();
        observeParentInfo();
    }

    private void observeParentInfo() {
        // The adapter gets its rows only from refreshContent. LiveData hands its latest value to a
        // new observer once the activity is started, so this subscription also supplies the first
        // data.
        AppManager.getInstance().getFamilyController().getFamilyListLiveData()
                .observe(this, familyDetails -> onFamilyListChanged(familyDetails));

        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        UserProfile2 userProfile2 = getIntent().getParcelableExtra("INTENT_KEY_CW_SUB_USER_INFO");
        // The sub-user subscriptions apply only to type 2 families that were opened with a
        // sub-user profile in the intent.
        if (familyDetail != null && familyDetail.getFamilyType() == 2 &&
                userProfile2 != null) {
            // If the current device is bound to this family, the sub-user list supplies the
            // profile. Otherwise, only the family's creator follows the family members list
            // instead.
            if (CommonUtils.isEqualSafe(AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId(), familyDetail.getFamilyId())) {
                AppManager.getInstance().getCwController().getSubUsersLiveData()
                        .observe(this, subUserDetailInfos ->
                                onSubUserChanged(userProfile2, subUserDetailInfos));
            } else if (AppManager.getInstance().getFamilyController().getMyRoleInFamily(familyDetail.getFamilyId()) == FamilyRole.Creator) {
                AppManager.getInstance().getCwController().getFamilyMembersLiveData()
                        .observe(this, subUserDetailInfos ->
                                onSubUserChangedForCreator(userProfile2, subUserDetailInfos));
            }

            // A sub-user list change also rebuilds the whole list, besides updating the single
            // profile.
            AppManager.getInstance().getCwController().getSubUsersLiveData()
                    .observe(this, subUserDetailInfos -> onParentListChanged(subUserDetailInfos));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks that both extras still resolve, sets the toolbar title, and attaches an empty
     * adapter. If the family or the parent is missing, it calls finish and returns before
     * recyclerView is assigned.
     */
    private void initViews() {
        // update views
        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        String parentId = getIntent().getStringExtra("INTENT_KEY_PARENT_ID");
        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        if (familyDetail == null) {
            finish();
            return;
        }
        FamilyParent familyParent = null;
        for (FamilyParent parent : familyDetail.getParents()) {
            if (parent.getParentId().equals(parentId)) {
                familyParent = parent;
                break;
            }
        }
        if (familyParent == null) {
            finish();
            return;
        }

        isSelf = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId().equals(parentId);

        // The "me" title is used only for the user's own entry outside type 2 families. Every
        // other case gets the generic parent title.
        if (isSelf && familyDetail.getFamilyType() != 2) {
            setToolbarTitleRes(R.string.me);
        } else {
            setToolbarTitleRes(R.string.parent_info);
        }

        // instantiate RecyclerView
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, 1, false, true);
        recyclerView.addItemDecoration(listDecoration);

        // The adapter starts with no rows. setFamilyData from refreshContent fills it later.
        FamilyParentInfoAdapter adapter = new FamilyParentInfoAdapter(this);
        UserProfile2 userProfile2 = getIntent().getParcelableExtra("INTENT_KEY_CW_SUB_USER_INFO");
        // Seeds the sub-user profile from the intent so the nickname row has a value before any
        // LiveData update arrives.
        if (familyDetail.getFamilyType() == 2 && userProfile2 != null) {
            adapter.setSubUserInfo(userProfile2);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * The list argument is not used; refreshContent reads the family from the controller again by
     * id.
     */
    private void onFamilyListChanged(List<FamilyDetail> familyDetail) {
        refreshContent();
    }

    /**
     * Finds the entry with the same sub-user id as the profile from the intent and pushes it to
     * the adapter. If several entries match, the last one wins. If none match, the adapter keeps
     * the profile it already has.
     */
    private void onSubUserChanged(UserProfile2 orgSubUserInfo, ArrayList<UserProfile2> subUserDetailInfos) {
        UserProfile2 userProfile2 = orgSubUserInfo;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            for (UserProfile2 subUserDetailInfo : subUserDetailInfos) {
                if (CommonUtils.isEqualSafe(subUserDetailInfo.getSubUserId(), userProfile2.getSubUserId())) {
                    ((FamilyParentInfoAdapter) recyclerView.getAdapter()).setSubUserInfo(subUserDetailInfo);
                }
            }
        }
    }

    /**
     * Does the same matching as onSubUserChanged, but is fed from the family members list, which
     * the creator follows.
     */
    private void onSubUserChangedForCreator(UserProfile2 orgSubUserInfo, ArrayList<UserProfile2> subUserDetailInfos) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            for (UserProfile2 subUserDetailInfo : subUserDetailInfos) {
                if (CommonUtils.isEqualSafe(subUserDetailInfo.getSubUserId(), orgSubUserInfo.getSubUserId())) {
                    ((FamilyParentInfoAdapter) recyclerView.getAdapter()).setSubUserInfo(subUserDetailInfo);
                }
            }
        }
    }

    /**
     * The list argument is not used; any sub-user change triggers a full rebuild.
     */
    private void onParentListChanged(ArrayList<UserProfile2> parentDetailList) {
        refreshContent();
    }

    /**
     * Rebuilds the adapter from the controller's current state. It is called after every family or
     * sub-user change.
     */
    private void refreshContent() {
        // update views
        String familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        String parentId = getIntent().getStringExtra("INTENT_KEY_PARENT_ID");
        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        if (familyDetail == null) {
            finish();
            return;
        }
        FamilyParent familyParent = null;
        for (FamilyParent parent : familyDetail.getParents()) {
            if (parent.getParentId().equals(parentId)) {
                familyParent = parent;
                break;
            }
        }
        if (familyParent == null) {
            // If the parent has left the family, for example after being removed, callers that set
            // the "boolean" extra receive RESULT_OK before the activity closes.
            boolean shouldResult = getIntent().getBooleanExtra("boolean", false);
            if (shouldResult) {
                setResult(Activity.RESULT_OK);
            }
            finish();
            return;
        }

        isSelf = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId().equals(parentId);

        // The signed-in user's role in this family. It stays None if that user is not among the
        // family's parents.
        FamilyRole familyRole = FamilyRole.None;
        for (FamilyParent parent : familyDetail.getParents()) {
            if (parent.getParentId().equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                familyRole = parent.getRole();
                break;
            }
        }

        ((FamilyParentInfoAdapter) recyclerView.getAdapter()).setFamilyData(familyParent, familyDetail, isSelf, familyRole);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // The window background is loaded even when the list was never built.
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        // views are not set up when initViews finished the activity early
        if (recyclerView == null) {
            return;
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        listDecoration.updateStyle();
    }
}
