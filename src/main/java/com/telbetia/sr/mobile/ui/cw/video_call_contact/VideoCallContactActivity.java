/*
 * Lists the video-call contacts for the current device's bound family, merging the watch
 * sub-accounts with the family's parents. Each row lets the user set a relationship or link a
 * contact. refreshList builds the shared subUsers list from the controllers' current data and only
 * ever appends to it, so the LiveData observers and the search result clear it before rebuilding.
 * A row click stores the tapped entry in selectedSubUser and starts a relationship or
 * contact-search screen. onActivityResult then registers or edits that entry, or rebuilds the
 * list.
 */
package com.telbetia.sr.mobile.ui.cw.video_call_contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.databinding.ActivityVideoCallContactBinding;
import com.telbetia.sr.mobile.databinding.ItemVideoCallContactFamilyInfoBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.cw.cw_family_info.RelationshipSelectActivity;
import com.telbetia.sr.mobile.ui.family.FamilyInviteActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

public class VideoCallContactActivity extends BaseActivity {

    /**
     * Request code for the relationship screen; its result fills in the relation and icon, then
     * creates or edits the sub-account.
     */
    private static final int REQUEST_CODE_SELECT_RELATIONSHIP = 2;
    /**
     * Request code for the contact search screen; its result carries an INTENT_KEY_TYPE that picks
     * which dialog follows.
     */
    private static final int REQUEST_CODE_SEARCH_CONTACT = 1;

    private ActivityVideoCallContactBinding binding;
    private Adapter adapter;
    /**
     * Rows shown by the adapter, built only by refreshList; it is final and cleared in place, so
     * the adapter keeps reading the same list object.
     */
    private final ArrayList<UserProfile2> subUsers = new ArrayList<>();

    /**
     * Entry the user last tapped, kept across the child screen so onActivityResult knows what to
     * save; it is set to null again after a successful save or any handled search result.
     */
    private UserProfile2 selectedSubUser;

    /**
     * Reapplies themed colors and drawables by resource name; it reads binding, so it can only run
     * after onCreate has inflated the layout.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.imageBuilder(binding.topImage)
                .loadImage("ic_cw_address_book_bg");
        ViewStyles.textBuilder(binding.sourceText)
                .setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.emptyText)
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.addText)
                .setTextColorByName("text_color_2")
                .setLeftDrawable("ic_btn_plus", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);
        ViewStyles.viewBuilder(binding.addBackgroundView)
                .setBorderBackground(Color.WHITE, R.dimen.size_22_dot_5, true, true, true, true, R.dimen.size_1, AppManager.getInstance().getDataManager().getColor("color_19"))
                .apply();
    }

    /**
     * Tells whether a sub-account's linked parent id matches any parent in the family; a null or
     * empty list or an empty id gives false, which later marks the row disabled.
     */
    private boolean containsFamilyMember(ArrayList<FamilyParent> familyInfos, String subUserParentId) {
        if (familyInfos == null || familyInfos.size() == 0)
            return false;
        if (TextUtils.isEmpty(subUserParentId))
            return false;

        for (FamilyParent familyParent : familyInfos) {
            if (CommonUtils.isEqualSafe(subUserParentId, familyParent.getParentId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inverse lookup used to find parents with no sub-account: true when no sub-user links to the
     * given parent id, including when the list is null or empty or the id is empty.
     */
    private boolean isNotFamilyMember(ArrayList<UserProfile2> subUsers, String familyParentId) {
        if (subUsers == null || subUsers.size() == 0)
            return true;
        if (TextUtils.isEmpty(familyParentId))
            return true;
        for (UserProfile2 subUser : subUsers) {
            if (CommonUtils.isEqualSafe(familyParentId, subUser.getRelationParentId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up the parent in the current device's bound family whose id equals the sub-user's
     * linked parent id; it returns null when that id is empty, the family is not found, or no
     * parent matches.
     */
    private FamilyParent findMatchingFamilyMember(UserProfile2 subUser) {

        if (TextUtils.isEmpty(subUser.getRelationParentId()))
            return null;

        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        FamilyDetail family = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        if (family == null)
            return null;

        for (FamilyParent familyParent : family.getParents()) {
            if (TextUtils.equals(familyParent.getParentId(), subUser.getRelationParentId())) {
                return familyParent;
            }
        }
        return null;
    }

    /**
     * Wires the list and the invite controls, then does a first refreshList while subUsers is
     * still empty, so nothing is duplicated.
     */
    private void initViews() {

        setToolbarTitleRes(R.string.video_call_contact);

        binding.familyInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.familyInfoRecyclerView.setAdapter(adapter = new Adapter());

        // The background view and the text both open the invite screen, so a tap anywhere on the
        // add area works.
        binding.addBackgroundView.setOnClickListener(this::onInviteClick);
        binding.addText.setOnClickListener(this::onInviteClick);

        refreshList();
    }

    /**
     * Both observers are tied to this activity's lifecycle, so LiveData stops calling them after
     * destroy; each change triggers a full rebuild.
     */
    private void observeData() {
        AppManager.getInstance().getCwController().getSubUsersLiveData().observe(this, this::onContactsChanged);
        AppManager.getInstance().getFamilyController().getFamilyListLiveData().observe(this, this::onFamilyInfoChanged);
    }

    /**
     * The payload is ignored: refreshList reads the sub-users again from the controller, so only
     * the clear-then-rebuild matters here.
     */
    private void onContactsChanged(ArrayList<UserProfile2> userProfile2s) {
        subUsers.clear();
        refreshList();
    }

    private void onFamilyInfoChanged(List<?> families) {
        subUsers.clear();
        refreshList();
    }

    /**
     * Opens the family invite screen with the bound family; when the family cannot be found the
     * tap does nothing.
     */
    private void onInviteClick(View v) {
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        FamilyDetail family = AppManager.getInstance().getFamilyController().findFamilyById(familyId);

        if (family != null) {
            Intent intent = new Intent(v.getContext(), FamilyInviteActivity.class);
            intent.putExtra("INTENT_KEY_FAMILY_INFO", family);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds subUsers from the controllers and appends to it, so callers must clear it first.
     * Example: parents A and B, sub-users linked to A and to C. The result is the copy for A
     * (enabled), the copy for C (disabled), then a new placeholder row for B, because no sub-user
     * points to B.
     */
    private void refreshList() {

        //查看子账号列表
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        // With no bound family, or a group type of 0, there is nothing to list and the screen
        // closes.
        if (familyDetail == null || familyDetail.getGroupType() == 0) {
            finish();   //退出页面
        } else {
            ArrayList<FamilyParent> familyParents = familyDetail.getParents();
            //子账号中未关联家庭成员的项置为不可用
            ArrayList<UserProfile2> subUserList = AppManager.getInstance().getCwController().getSubUsers();
            if (subUserList != null && subUserList.size() > 0) {
                for (UserProfile2 subUser : subUserList) {
                    // Rows are new UserProfile2 objects built from the controller's entries, so
                    // setEnabled here changes the row and not the controller's entry.
                    UserProfile2 childWatch = new UserProfile2(subUser);
                    boolean contains = containsFamilyMember(familyParents, subUser.getRelationParentId());
                    childWatch.setEnabled(contains);
                    subUsers.add(childWatch);
                }
            }
            for (FamilyParent familyParent : familyParents) {
                // A parent counts as uncovered only when no sub-user at all links to its id; such
                // parents get a locally built row with no sub-user id.
                boolean isVoidSubUserInfo = isNotFamilyMember(subUserList, familyParent.getParentId());
                if (isVoidSubUserInfo) {
                    //无对应的子账号，新添加一个子账号
                    UserProfile2 userProfile = new UserProfile2(false);
                    String nickName = familyParent.getNickname();
                    // The nickname used inside the family wins over the account nickname when it
                    // is set.
                    if (!TextUtils.isEmpty(familyParent.getNicknameInFamily())) {
                        nickName = familyParent.getNicknameInFamily();
                    }
                    // userType 1 and createSource 1 keep this row out of the "child" label branch
                    // in bind, so its relation shows as not added.
                    userProfile.setUserType(1);
                    userProfile.setEnabled(true);    //使用家庭用户给出的数据填充了，所以这里需要置true
                    userProfile.setCreateSource(1);
                    userProfile.setIconUrl(familyParent.getIconUrl());
                    userProfile.setNickname(nickName);
                    userProfile.setRelationParentId(familyParent.getParentId());
                    userProfile.setRelationParentPhone(familyParent.getPhone());
                    subUsers.add(userProfile);
                }
            }
            // When the list is empty only the empty hint is shown; the adapter is notified only in
            // the non-empty branch.
            if (subUsers.isEmpty()) {
                binding.emptyText.setVisibility(View.VISIBLE);
            } else {
                binding.emptyText.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Registers selectedSubUser as a new sub-account. The bound task shows loading while the
     * request is Getting and hides it once finished. A zero retryCount clears selectedSubUser, and
     * any other value is shown as a hint message resource.
     */
    private void addSubUser() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    int resId = request.retryCount;
                    if (resId == 0) {
                        selectedSubUser = null;
                    } else {
                        DialogUtil.showHintDialog(VideoCallContactActivity.this, resId);
                    }
                }
            }
        });

        // The request starts only after the callback is bound, so its first state change reaches
        // doWork.
        AppManager.getInstance().getCwController().registerCwSubAccount(request, selectedSubUser, "", "");
    }

    /**
     * Same flow as addSubUser, but it edits an existing sub-account; it is chosen when
     * selectedSubUser already has a sub-user id.
     */
    private void updateSubUser() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    int resId = request.retryCount;
                    if (resId == 0) {
                        selectedSubUser = null;
                    } else {
                        DialogUtil.showHintDialog(VideoCallContactActivity.this, resId);
                    }
                }
            }
        });

        AppManager.getInstance().getCwController().editSubAccount(request, selectedSubUser);
    }

    /**
     * Runs once from onCreate and asks the controller to load the sub-accounts. Loading is shown
     * while the request runs, and a non-zero retryCount is shown as a hint; no local state changes
     * here.
     */
    private void deleteSubUser() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int resId = request.retryCount;
                    if (resId != 0){
                        DialogUtil.showHintDialog(VideoCallContactActivity.this, resId);
                    }
                }
            }
        });

        AppManager.getInstance().getCwController().loadSubAccounts(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Search results are only handled when the child activity returned OK and set the
        // "boolean" extra to true.
        if (requestCode == REQUEST_CODE_SEARCH_CONTACT && resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra("boolean", false)) {
                int type = data.getIntExtra("INTENT_KEY_TYPE", -1);
                if(type == 1){
                    //发送邀请
                    new ConfirmDialog.ConfirmDialogBuilder(this)
                            .setTitleRes(R.string.hint)
                            .setMessageRes(R.string.invite_send_success_hint)
                            .setCancelable(true)
                            .show();
                }else if(type == 2){
                    // A successful link changes which rows are enabled, so the list is cleared and
                    // rebuilt before the success dialog.
                    subUsers.clear();
                    refreshList();
                    //子账号关联成功
                    new ConfirmDialog.ConfirmDialogBuilder(this)
                            .setTitleRes(R.string.hint)
                            .setMessageRes(R.string.associate_account_success_hint)
                            .setCancelable(true)
                            .show();
                }
                // Cleared for both types, and also for any other type value, once a valid search
                // result arrives.
                selectedSubUser = null;
            }
        } else if (requestCode == REQUEST_CODE_SELECT_RELATIONSHIP && resultCode == RESULT_OK && selectedSubUser != null) {
            // Only reached when a row was tapped first, because selectedSubUser must be non-null;
            // the chosen relation name and avatar url are written onto that entry.
            String relationshipName = data.getStringExtra("INTENT_KEY_NAME");
            String avatarUrl = data.getStringExtra("url");
            selectedSubUser.setRelationDesc(relationshipName);
            selectedSubUser.setIconUrl(avatarUrl);
            selectedSubUser.setUserType(1);
            // No sub-user id means the row came from a family parent with no sub-account, so it
            // must be created; otherwise the existing one is edited.
            if (TextUtils.isEmpty(selectedSubUser.getSubUserId())) {
                addSubUser();
            } else {
                updateSubUser();
            }
        }
    }

    /**
     * Order matters: binding must exist before initViews and onSkinChanged touch it. initViews may
     * already call finish when no usable family exists. Observers then rebuild on data changes,
     * and the final call loads the sub-accounts from the server.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoCallContactBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        onSkinChanged();
        observeData();
        deleteSubUser();
    }

    /**
     * Reads the activity's subUsers directly, so any change to that list must be followed by a
     * notify call.
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Adapter.ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Skin is reapplied on every bind, so recycled holders pick up the current theme.
            holder.updateSkin();
            holder.bind(subUsers.get(position));
        }

        @Override
        public int getItemCount() {
            return subUsers.size();
        }

        public class ViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemVideoCallContactFamilyInfoBinding binding;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_video_call_contact_family_info);
                binding = ItemVideoCallContactFamilyInfoBinding.bind(itemView);
            }

            /**
             * Row state has three cases. A disabled sub-user shows only the associate button. An
             * enabled row missing a sub-user id or a relation shows the masked phone and the add
             * button. Otherwise the phone is shown and the arrow is INVISIBLE, keeping its space.
             */
            public void bind(UserProfile2 subUser) {
                //头像
                Glide.with(binding.icon)
                        .load(subUser.getIconUrl())
                        .placeholder(R.drawable.common_ic_headimage_placeholder)
                        .circleCrop()
                        .into(binding.icon);

                //用户角色的标记显示
                if (CommonUtils.isEqualSafe(subUser.getRelationParentId(), AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())) {
                    binding.tag.setVisibility(View.VISIBLE);
                } else {
                    binding.tag.setVisibility(View.GONE);
                }
                //昵称
                binding.nickName.setText(subUser.getNickname());

                boolean isEmptyRelation = false;
                // Rows created with source 1 and user type 2 are labelled as the child; every
                // other row shows its relation, with a "not added" fallback that also sets
                // isEmptyRelation.
                if (subUser.getCreateSource() == 1 && subUser.getUserType() == 2) {
                    binding.relationship.setText(R.string.child);
                } else {
                    isEmptyRelation = TextUtils.isEmpty(subUser.getRelationDesc());
                    binding.relationship.setText(getString(R.string.relationship_is_x, isEmptyRelation ? getString(R.string.not_added) : subUser.getRelationDesc()));
                }

                // The family parent is looked up again here; bind uses it for the phone, and
                // onItemClick uses null to choose contact search.
                FamilyParent familyParent = findMatchingFamilyMember(subUser);

                boolean isEmptyUserId = TextUtils.isEmpty(subUser.getSubUserId());

                if (!subUser.isEnabled()) {
                    //如果子账号不可用
                    binding.phone.setVisibility(View.GONE);
                    binding.addText.setVisibility(View.GONE);
                    binding.associateText.setVisibility(View.VISIBLE);
                    binding.arrow.setVisibility(View.GONE);
                } else if (isEmptyUserId || isEmptyRelation) {
                    //如果子账号id或是关系为空
                    binding.phone.setVisibility(View.VISIBLE);
                    binding.phone.setText(CommonUtils.maskPhoneOrEmail(familyParent.getPhone()));
                    binding.addText.setVisibility(View.VISIBLE);
                    binding.associateText.setVisibility(View.GONE);
                    binding.arrow.setVisibility(View.GONE);
                } else {
                    binding.phone.setVisibility(View.VISIBLE);
                    binding.phone.setText(CommonUtils.maskPhoneOrEmail(familyParent.getPhone()));
                    binding.addText.setVisibility(View.GONE);
                    binding.associateText.setVisibility(View.GONE);
                    binding.arrow.setVisibility(View.INVISIBLE);
                }
                // Listeners are reset on every bind so a recycled holder never acts on an earlier
                // row's entry.
                binding.addText.setOnClickListener(v -> onRelationshipClick(subUser,v));
                binding.associateText.setOnClickListener(v -> onSearchClick(subUser,v));
                itemView.setOnClickListener(v -> onItemClick(familyParent,isEmptyUserId, subUser, v));

            }

            //直接跳转关系设置界面
            private void onRelationshipClick(UserProfile2 subUser, View v) {
                // The nickname is filtered before saving: every character outside the CJK range
                // U+4E00 to U+9FA5, the digits 0 to 9 and the ASCII letters is removed, so "Mom
                // 😊!" becomes "Mom".
                Intent intent = new Intent(v.getContext(), RelationshipSelectActivity.class);
                selectedSubUser = subUser;
                if(!TextUtils.isEmpty(selectedSubUser.getNickname())){
                    selectedSubUser.setNickname(selectedSubUser.getNickname().replaceAll("[^\u4E00-\u9FA50-9a-zA-Z]",""));
                }
                selectedSubUser.setUserType(1);
                startActivityForResult(intent, REQUEST_CODE_SELECT_RELATIONSHIP);
            }

            //直接跳转联系人搜索界面
            private void onSearchClick(UserProfile2 subUser, View v) {
                // Passes the tapped sub-user to the search screen and remembers it for
                // onActivityResult.
                Intent intent = new Intent(v.getContext(), ContactSearchActivity.class);
                selectedSubUser = subUser;
                intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUser);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_CONTACT);
            }

            //根据当前状态进行分情况处理
            private void onItemClick(FamilyParent familyParent, boolean isEmptyUserId, UserProfile2 subUser, View v) {
                if (familyParent != null) {
                    if (isEmptyUserId) {
                        //子账号尚未创建，跳转关系设置界面
                        Intent intent = new Intent(v.getContext(), RelationshipSelectActivity.class);
                        selectedSubUser = subUser;
                        selectedSubUser.setUserType(1);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_RELATIONSHIP);
                    }
                } else {
                    //跳转联系人搜索界面
                    Intent intent = new Intent(v.getContext(), ContactSearchActivity.class);
                    selectedSubUser = subUser;
                    intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUser);
                    startActivityForResult(intent, REQUEST_CODE_SEARCH_CONTACT);
                }
            }

            /**
             * Colors and drawables are resolved by name from the current skin; the add and
             * associate buttons get rounded fills in different theme colors.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(binding.tag)
                        .loadImage("ic_family_me");
                ViewStyles.textBuilder(binding.nickName)
                        .setTextColorByName("text_color_3");
                ViewStyles.textBuilder(binding.relationship)
                        .setTextColorByName("text_color_5");
                ViewStyles.textBuilder(binding.phone)
                        .setTextColorByName("text_color_5");
                ViewStyles.textBuilder(binding.addText)
                        .setTextColorByName("text_color_10")
                        .setRoundedFillColor("color_19", R.dimen.size_17_dot_5);
                ViewStyles.textBuilder(binding.associateText)
                        .setTextColorByName("text_color_7")
                        .setRoundedFillColor("color_2", R.dimen.size_17_dot_5);
                ViewStyles.imageBuilder(binding.arrow)
                        .loadImage("ic_right_arrow_large");
            }
        }
    }
}
