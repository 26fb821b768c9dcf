/*
 * Edits one family member recognised by the robot, held as a UserProfile2 record read from the
 * launching intent. The screen shows the member's nickname, avatar, face state and voiceprint
 * state, and lets the user save, delete, or re-add the member as a parent or child. Each
 * sub-screen is started with startActivityForResult under one of the INDEX_ request codes.
 * onActivityResult writes what comes back into the shared subUserInfo, then refreshes the status
 * rows and the save button. A LiveData observer on the controller's sub-user list also overwrites
 * the face and voiceprint fields whenever a matching entry is delivered.
 */
package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.controller.user.ParentAccount;
import com.telbetia.sr.mobile.databinding.ActivityEditRobotRecognizedPeopleInfoBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.family.FamilyParentInfoActivity;
import com.telbetia.sr.mobile.ui.shared.AlphanumericInputFilter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class EditRobotRecognizedPeopleInfoActivity extends BaseActivity {
    private ActivityEditRobotRecognizedPeopleInfoBinding viewBinding;
    /**
     * The one mutable record every handler reads and writes; it is also the parcelable extra
     * handed to each sub-screen, so local edits travel with it.
     */
    private UserProfile2 subUserInfo; // 家庭成员信息
    /**
     * Read by refreshFaceStatus only when subUserInfo has no sub-user id; holds the "url" returned
     * under INDEX_3 so the face row can still show registered.
     */
    private String faceImageUrl = "";
    /**
     * Read by refreshVoiceprintStatus only when subUserInfo has no sub-user id; a non-empty value
     * set from the INDEX_5 result makes the voiceprint row show registered.
     */
    private String voiceprintId = "";
    /**
     * Set by the add-as-parent and add-as-child handlers just before they overwrite the user type,
     * so onActivityResult can put it back.
     */
    private int userTypeBeforeAdd;

    /**
     * These double as request codes and as INTENT_KEY_TYPE values: 0 avatar, 2 face preview, 3
     * face register, 4 voiceprint preview, 5 voiceprint register, 6 delete confirm, 7 and 8 add as
     * parent or child, 9 parent info; 1 and 2 are also the preview types.
     */
    private final static int INDEX_0 = 0;
    private final static int INDEX_1 = 1;
    private final static int INDEX_2 = 2;
    private final static int INDEX_3 = 3;
    private final static int INDEX_4 = 4;
    private final static int INDEX_5 = 5;
    private final static int INDEX_6 = 6;
    private final static int INDEX_7 = 7;
    private final static int INDEX_8 = 8;
    private final static int INDEX_9 = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityEditRobotRecognizedPeopleInfoBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        // readSubUserInfoExtra must run first because initViews dereferences subUserInfo; the
        // observer is attached last so a delivered list refreshes views that initViews has already
        // bound.
        readSubUserInfoExtra();
        initViews();
        onSkinChanged();
        observeFamilyList();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(viewBinding.tvStarName).setTextColorByName("text_color_8");
        ViewStyles.textBuilder(viewBinding.etFamilyName).setTextColorByName("text_color_3").setHintColor("text_color_5").setRoundedFillColor("color_8", R.dimen.size_22_dot_5);
        ViewStyles.textBuilder(viewBinding.tvFamilyNameHint).setTextColorByName("text_color_5");

        ViewStyles.textBuilder(viewBinding.tvStarFace).setTextColorByName("text_color_8");
        ViewStyles.textBuilder(viewBinding.tvFace).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(viewBinding.tvFaceContent).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(viewBinding.ivFaceArrow).loadImage("ic_right_arrow_large");

        ViewStyles.textBuilder(viewBinding.tvStarVoiceprint).setTextColorByName("text_color_8");
        ViewStyles.textBuilder(viewBinding.tvVoiceprint).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(viewBinding.tvTips).setTextColorByName("text_color_9");
        ViewStyles.textBuilder(viewBinding.tvVoiceprintContent).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(viewBinding.ivVoiceprintArrow).loadImage("ic_right_arrow_large");

        ViewStyles.textBuilder(viewBinding.tvAdd).setTextColorByName("text_color_2").setLeftDrawable("ic_btn_plus", R.dimen.size_30, R.dimen.size_30, R.dimen.size_0);
        ViewStyles.viewBuilder(viewBinding.viewAddBg).setBorderBackground(-1, R.dimen.size_22_dot_5, true, true, true, true,
                R.dimen.size_1, AppManager.getInstance().getDataManager().getColor("color_19")).apply();

        ViewStyles.textBuilder(viewBinding.tvConfirm).setTextColorByName("text_color_3").apply()
                .setBorderedFill("", R.dimen.size_22_dot_5, true, true, true, true,
                        R.dimen.size_1, "color_19");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 关闭键盘
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the name field whenever the screen pauses, for example when
        // a sub-screen is launched, and drops the field's focus.
        if (mInputMethodManager != null && mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(viewBinding.etFamilyName.getWindowToken(), 0);
            viewBinding.etFamilyName.clearFocus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /* 更换头像 回传头像地址 */
        if (requestCode == INDEX_0 && data != null) {
            // A null data intent skips every branch, so a cancelled avatar picker leaves the
            // current icon in place.
            String iconUrl = data.getStringExtra("INTENT_KEY_STRING");
            subUserInfo.setIconUrl(iconUrl);
            loadAvatar();
        }
        // 人脸照片
        else if (requestCode == INDEX_2 && data != null) {
            // Only a true "boolean" marks the face as registered (access level 1); false leaves
            // the current face state unchanged.
            boolean isSelected = data.getBooleanExtra("boolean", false);
            if (isSelected) {
                subUserInfo.setAccessLevel(1);
                refreshFaceStatus();
                updateSaveButtonState();
            }
        } else if (requestCode == INDEX_3 && data != null) {
            // 尚无成员id时, 只记录传回的照片url
            if (TextUtils.isEmpty(subUserInfo.getSubUserId())) {
                faceImageUrl = data.getStringExtra("url");
            } else {
                boolean isSelected = data.getBooleanExtra("boolean", false);
                if (isSelected) {
                    subUserInfo.setAccessLevel(1);
                }
            }
            // Both paths end by redrawing: with no id, refreshFaceStatus shows registered because
            // faceImageUrl is now set; with an id, it reads the access level.
            refreshFaceStatus();
            updateSaveButtonState();
        }
        /* 声纹确认 */
        else if (requestCode == INDEX_4 && data != null) {
            // The preview's true or false maps to verifyState 0 or -1, which
            // refreshVoiceprintStatus shows as registered or unregistered.
            boolean isSelected = data.getBooleanExtra("boolean", false);
            if (isSelected) {
                subUserInfo.setVerifyState(0);
            } else {
                subUserInfo.setVerifyState(-1);
            }
            refreshVoiceprintStatus();
            updateSaveButtonState();

        } else if (requestCode == INDEX_5 && data != null) {
            // 尚无成员id时, 只记录传回的voiceprintId
            if (TextUtils.isEmpty(subUserInfo.getSubUserId())) {
                voiceprintId = data.getStringExtra("INTENT_KEY_STRING");
                if (!TextUtils.isEmpty(voiceprintId)) {
                    subUserInfo.setVerifyState(0);
                } else {
                    subUserInfo.setVerifyState(-1);
                }
            } else {
                // With an id, the enrolled flag alone decides the state; for example false sets -1
                // and the row reads unregistered.
                boolean hasEnrolled = data.getBooleanExtra("boolean", false);
                if (hasEnrolled) {
                    subUserInfo.setVerifyState(0);
                } else {
                    subUserInfo.setVerifyState(-1);
                }
            }
            refreshVoiceprintStatus();
            updateSaveButtonState();
        } else if (requestCode == INDEX_6 && resultCode == RESULT_OK) {
            //移除识别人后，在确认页点击已加完成，回到此页面，则关闭此页面
            finish();
        } else if ((requestCode == INDEX_7 || requestCode == INDEX_8) && resultCode != RESULT_OK) {
            subUserInfo.setUserType(userTypeBeforeAdd);
        }
    }

    /**
     * Closes the screen when the extra is missing or carries no sub-user id.
     */
    private void readSubUserInfoExtra() {
        subUserInfo = getIntent().getParcelableExtra("INTENT_KEY_CW_SUB_USER_INFO");
        if (subUserInfo == null || TextUtils.isEmpty(subUserInfo.getSubUserId())) {
            finish();
        }
    }

    /**
     * Linear scan comparing the given parent id with each member's parent id through
     * CommonUtils.isEqualSafe; a null or empty list, or an empty id, returns false without
     * scanning.
     */
    private boolean containsMatchingMember(ArrayList<FamilyParent> members, String relationParentId) {
        if (members == null || members.size() == 0 || TextUtils.isEmpty(relationParentId)) {
            return false;
        }
        for (FamilyParent parent : members) {
            if (CommonUtils.isEqualSafe(relationParentId, parent.getParentId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletion goes straight to the confirm screen when the member has no linked parent, is linked
     * to the signed-in account, or is linked to a parent no longer in the current device's family.
     * Otherwise a dialog offers to open that parent's info page. Example: linked id p1, own id p2,
     * family parents [p1] gives false, so the dialog is shown.
     */
    private void confirmDeleteRecognizedPerson() {
        ParentAccount parentAccount = AppManager.getInstance().getUserController().getUserInfoCopy();
        String currDeviceId = AppManager.getInstance().getDeviceController().getCurrentDevice().getDeviceId();
        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(currDeviceId);
        // The family is looked up with the current device id; if no family is found and neither
        // earlier test holds, the result is false.
        boolean isOperationAllowed = TextUtils.isEmpty(subUserInfo.getRelationParentId())
                || (parentAccount != null && CommonUtils.isEqualSafe(parentAccount.getParentId(), subUserInfo.getRelationParentId()))
                || (familyDetail != null && !containsMatchingMember(familyDetail.getParents(), subUserInfo.getRelationParentId()));
        if (isOperationAllowed) {
            Intent intent = new Intent(this, ConfirmDeleteCwFamilyInfoActivity.class);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
            startActivityForResult(intent, INDEX_6);
        } else {
            new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.kindly_remind).setMessageRes(R.string.delete_cw_family_info_hint).setGravity(Gravity.CENTER)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    }).setPositiveButton(R.string.go_remove, (dialog, which) -> {
                        openFamilyParentInfo(currDeviceId, dialog, which);
                    }).show();
        }
    }

    /**
     * Dismisses the dialog first, then opens the parent page with the device id as family id, the
     * linked parent id, the member record and a true "boolean" flag, under request code INDEX_9.
     */
    private void openFamilyParentInfo(String familyId, DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this, FamilyParentInfoActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID", familyId);
        intent.putExtra("INTENT_KEY_PARENT_ID", subUserInfo.getRelationParentId());
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
        intent.putExtra("boolean", true);
        startActivityForResult(intent, INDEX_9);
    }

    private void observeFamilyList() {
        // Bound to this activity's lifecycle, so every list the controller publishes while the
        // screen is active is run through syncMatchingFamilyInfo.
        AppManager.getInstance().getCwController().getSubUsersLiveData().observe(this, cwFamilyInfoList -> {
            syncMatchingFamilyInfo(cwFamilyInfoList);
        });
    }

    /**
     * Copies only accessLevel and verifyState from entries whose sub-user id equals ours, so an
     * unsaved nickname edit survives the refresh; entries with no match change nothing.
     */
    private void syncMatchingFamilyInfo(ArrayList<UserProfile2> familyInfoList) {
        for (UserProfile2 info : familyInfoList) {
            if (CommonUtils.isEqualSafe(info.getSubUserId(), subUserInfo.getSubUserId())) {
                subUserInfo.setAccessLevel(info.getAccessLevel());
                subUserInfo.setVerifyState(info.getVerifyState());
                refreshFaceStatus();
                refreshVoiceprintStatus();
                updateSaveButtonState();
            }
        }
    }

    // 初始化视图
    private void initViews() {
        setToolbarTitleRes(R.string.edit_msg);
        toolbarDivider.setVisibility(View.GONE);
        // The toolbar's end action is the delete entry, routed through onDeleteClicked.
        setToolbarEndAction(this::onDeleteClicked, R.string.delete_info);
        /* 基本信息 */
        viewBinding.etFamilyName.setHint(R.string.please_input_nick_name);
        viewBinding.tvFamilyNameHint.setText(R.string.parent_name_hint);
        // 头像
        loadAvatar();
        // 人脸 声纹
        refreshFaceStatus();
        refreshVoiceprintStatus();

        // Appends AlphanumericInputFilter to whatever filters the field already has rather than
        // replacing them.
        List<InputFilter> filterList = new ArrayList<>();
        Collections.addAll(filterList, viewBinding.etFamilyName.getFilters());
        filterList.add(new AlphanumericInputFilter());
        viewBinding.etFamilyName.setFilters(filterList.toArray(new InputFilter[0]));
        // The text is filled before the watcher is attached, so loading the stored nickname does
        // not run afterTextChanged.
        viewBinding.etFamilyName.setText(subUserInfo.getNickname());
        viewBinding.etFamilyName.setHint(TextUtils.isEmpty(subUserInfo.getNickname()) ? getString(R.string.please_input_nick_name) : "");
        // Places the cursor after the loaded nickname.
        viewBinding.etFamilyName.setSelection(viewBinding.etFamilyName.getText().length());
        viewBinding.etFamilyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit writes the text straight into subUserInfo and re-checks the save
                // button; the hint is shown only while the field is empty.
                if (TextUtils.isEmpty(editable.toString())) {
                    viewBinding.etFamilyName.setHint(getString(R.string.please_input_nick_name));
                } else {
                    viewBinding.etFamilyName.setHint("");
                }
                subUserInfo.setNickname(editable.toString());
                updateSaveButtonState();
            }
        });
        viewBinding.layoutFace.setOnClickListener(this::onFaceRegisterClicked);
        viewBinding.layoutVoiceprint.setOnClickListener(this::onVoiceprintClicked);
        // 新增
        View.OnClickListener clickListener = this::showAddMemberDialog;
        viewBinding.viewAddBg.setOnClickListener(clickListener);
        viewBinding.tvAdd.setOnClickListener(clickListener);
        // 按钮
        viewBinding.tvConfirm.setOnClickListener(this::onSaveClicked);
        updateSaveButtonState();
    }

    /**
     * Draws subUserInfo's icon URL cropped to a circle, with the placeholder drawable shown while
     * it loads; it is called again after the avatar result arrives.
     */
    private void loadAvatar() {
        Glide.with(this)
                .load(subUserInfo.getIconUrl())
                .placeholder(R.drawable.common_ic_headimage_placeholder)
                .circleCrop()
                .into(viewBinding.ivIcon);
    }

    /**
     * With an id, the status is the record's access level; without one, 1 if a face URL came back,
     * else 0. 0 or any unknown value shows unregistered, 1 registered, 2 success, and 3 shows the
     * failure text with a leading "*" in text_color_8.
     */
    private void refreshFaceStatus() {
        int status;
        if (!TextUtils.isEmpty(subUserInfo.getSubUserId())) {
            status = subUserInfo.getAccessLevel();
        } else if (!TextUtils.isEmpty(faceImageUrl)) {
            status = 1;
        } else {
            status = 0;
        }
        switch (status) {
            case 0:
            default:
                ViewStyles.textBuilder(viewBinding.tvFaceContent).setTextColorByName("text_color_5");
                viewBinding.tvFaceContent.setText(R.string.unregistered);
                break;
            case 1:
                ViewStyles.textBuilder(viewBinding.tvFaceContent).setTextColorByName("text_color_5");
                viewBinding.tvFaceContent.setText(R.string.registered);
                break;
            case 2:
                ViewStyles.textBuilder(viewBinding.tvFaceContent).setTextColorByName("text_color_5");
                viewBinding.tvFaceContent.setText(R.string.register_success);
                break;
            case 3:
                ViewStyles.textBuilder(viewBinding.tvFaceContent).setTextColorByName("text_color_8");
                viewBinding.tvFaceContent.setText(String.format(Locale.getDefault(), "*%s", (getString(R.string.register_failed))));
                break;
        }
    }

    /**
     * Unlike the face row, 0 here means registered: 1 is the starred failure text, 2 success, and
     * -1 or any other value unregistered. Without an id, a returned voiceprintId also writes 0
     * into the record.
     */
    private void refreshVoiceprintStatus() {
        int status;
        if (!TextUtils.isEmpty(subUserInfo.getSubUserId())) {
            status = subUserInfo.getVerifyState();
        } else if (!TextUtils.isEmpty(voiceprintId)) {
            subUserInfo.setVerifyState(0);
            status = 0;
        } else {
            status = -1;
        }
        switch (status) {
            case 0:
                ViewStyles.textBuilder(viewBinding.tvVoiceprintContent).setTextColorByName("text_color_5");
                viewBinding.tvVoiceprintContent.setText(R.string.registered);
                break;
            case 1:
                ViewStyles.textBuilder(viewBinding.tvVoiceprintContent).setTextColorByName("text_color_8");
                viewBinding.tvVoiceprintContent.setText(String.format(Locale.getDefault(), "*%s", (getString(R.string.register_failed))));
                break;
            case 2:
                ViewStyles.textBuilder(viewBinding.tvVoiceprintContent).setTextColorByName("text_color_5");
                viewBinding.tvVoiceprintContent.setText(R.string.register_success);
                break;
            default:
            case -1:
                ViewStyles.textBuilder(viewBinding.tvVoiceprintContent).setTextColorByName("text_color_5");
                viewBinding.tvVoiceprintContent.setText(R.string.unregistered);
                break;

        }
    }

    private void onDeleteClicked(View view) {
        confirmDeleteRecognizedPerson();

    }

    /**
     * The nickname is the only condition: the save button is enabled exactly when it is non-empty.
     */
    private void updateSaveButtonState() {
        boolean isNicknameEmpty = TextUtils.isEmpty(subUserInfo.getNickname());
        viewBinding.tvConfirm.setEnabled(!isNicknameEmpty);
    }

    /**
     * With an id and primary access, opens the preview screen as type INDEX_1 (result under
     * INDEX_2); otherwise opens face registration under INDEX_3.
     */
    private void onFaceRegisterClicked(View view) {
        if (!TextUtils.isEmpty(subUserInfo.getSubUserId()) && subUserInfo.hasPrimaryAccess()) {
            Intent intent = new Intent(view.getContext(), ProtectDataPreviewActivity.class);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
            intent.putExtra("INTENT_KEY_TYPE", INDEX_1);
            startActivityForResult(intent, INDEX_2);
        } else {
            Intent intent = new Intent(view.getContext(), FaceRegisterActivity.class);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
            startActivityForResult(intent, INDEX_3);
        }
    }

    /**
     * With an id and a verified voiceprint, opens the preview screen as type INDEX_2 (result under
     * INDEX_4); otherwise opens voiceprint registration under INDEX_5.
     */
    private void onVoiceprintClicked(View view) {
        if (!TextUtils.isEmpty(subUserInfo.getSubUserId()) && subUserInfo.isVerified()) {
            Intent intent = new Intent(view.getContext(), ProtectDataPreviewActivity.class);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
            intent.putExtra("INTENT_KEY_TYPE", INDEX_2);
            startActivityForResult(intent, INDEX_4);
        } else {
            Intent intent = new Intent(view.getContext(), VoiceprintRegisterActivity.class);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
            startActivityForResult(intent, INDEX_5);
        }
    }

    private void onAddAsParentClicked(View view) {
        Intent intent = new Intent(this, CreateOrEditCwFamilyInfoActivity.class);
        // This changes the user type on the shared subUserInfo before the launch; onActivityResult
        // puts the previous type back when the user cancels the INDEX_7 or INDEX_8 screen.
        userTypeBeforeAdd = subUserInfo.getUserType();
        subUserInfo.setUserType(1); // 设置为"家长"
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
        startActivityForResult(intent, INDEX_7);
    }

    /**
     * Mirrors onAddAsParentClicked with user type 2 and request code INDEX_8.
     */
    private void onAddAsChildClicked(View view) {
        Intent intent = new Intent(this, CreateOrEditCwFamilyInfoActivity.class);
        userTypeBeforeAdd = subUserInfo.getUserType();
        subUserInfo.setUserType(2); // 设置为"孩子"
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
        startActivityForResult(intent, INDEX_8);
    }

    // 显示添加成员的对话框
    private void showAddMemberDialog(View view) {
        // Two list entries, add as parent and add as child, each bound to the matching handler.
        ArrayList<ListDialog.SimpleAdapter.ActionItem> items = new ArrayList<>();
        items.add(new ListDialog.SimpleAdapter.ActionItem(getString(R.string.add_as_parent), this::onAddAsParentClicked));
        items.add(new ListDialog.SimpleAdapter.ActionItem(getString(R.string.add_as_child), this::onAddAsChildClicked));

        new ListDialog.Builder(this).setLayoutManager(new LinearLayoutManager(this))
                .setItemDecoration(new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(items)).show();
    }

    private void onSaveClicked(View view) {
        // Marks the record with create source 2 before it is sent.
        subUserInfo.setCreateSource(2);
        saveRemoteSubUserInfo();
    }

    /**
     * The task is bound before editSubAccount starts the request. doWork shows loading while the
     * state is Getting; once the request finishes, a retryCount of 0 closes the screen with
     * RESULT_OK, and any other value is passed to DialogUtil.showHintDialog.
     */
    private void saveRemoteSubUserInfo() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        Intent nicknameUnchangedIntent = new Intent().putExtra("parcelable", subUserInfo);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(EditRobotRecognizedPeopleInfoActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().editSubAccount(request, subUserInfo);
    }

    /**
     * Same request flow as saveRemoteSubUserInfo but without touching the create source: a zero
     * retryCount closes the screen with RESULT_OK, otherwise the hint dialog is shown.
     */
    private void updateRemoteSubUserInfo() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(EditRobotRecognizedPeopleInfoActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().editSubAccount(request, subUserInfo);
    }
}
