/*
 * Lets the user create or edit one family member record (a UserProfile2) for the current device:
 * nickname, sex, birthday, grade or relationship, face and voiceprint registration, and a linked
 * parent account. readIntentExtras loads the record and initViews wires the controls. Each edit
 * writes straight into cwSubUserInfo, then calls the matching refresh method and
 * refreshSubmitState, which keeps submit selected only while every required field is set.
 * Sub-screens report back through onActivityResult by request code, and server calls run through
 * BaseApiRequest objects whose PendingTask callbacks toggle loading, then finish or show an error.
 * An empty subUserId marks a record not yet created, which changes the title, the submit call, the
 * face and voiceprint handling and the back-press prompt.
 */
package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.controller.shared.Option;
import com.telbetia.sr.mobile.controller.shared.OptionItem;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.controller.user.ParentAccount;
import com.telbetia.sr.mobile.databinding.ActivityCreateOrEditCwFamilyInfoBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.cw.device_transfer.SelectTransferOrAddDeviceActivity;
import com.telbetia.sr.mobile.ui.cw.video_call_contact.ContactSearchActivity;
import com.telbetia.sr.mobile.ui.family.FamilyParentInfoActivity;
import com.telbetia.sr.mobile.ui.shared.AlphanumericInputFilter;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyIconActivity;
import com.telbetia.sr.mobile.ui.shared.modify.UserType;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomDateSelectDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomGradeSelectDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.BirthdayUtils;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the listener interfaces of both bottom dialogs; the picked birthday arrives in
 * onDateSelected and the picked grade in onGradeSelected.
 */
public class CreateOrEditCwFamilyInfoActivity extends BaseActivity implements BottomDateSelectDialog.DateSelectListener, BottomGradeSelectDialog.GradeSelectListener {
    //请求码
    private static final int REQUEST_MODIFY_ICON = 0;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tests them in one if/else
     * chain, so each must stay distinct or a later branch could never run.
     */
    private static final int REQUEST_RELATIONSHIP = 1;
    private static final int REQUEST_PROTECT_FACE_PREVIEW = 2;
    private static final int REQUEST_FACE_REGISTER = 3;
    private static final int REQUEST_PROTECT_VOICE_PREVIEW = 4;
    private static final int REQUEST_VOICEPRINT_REGISTER = 5;
    private static final int REQUEST_DELETE_INFO = 6;
    private static final int REQUEST_CONTACT_SEARCH = 7;
    private static final int REQUEST_FAMILY_PARENT_INFO = 8;

    //key
    private static final String FACE_DATA_URL_KEY = "key_face_data_url";
    /**
     * Bundle keys under which onSaveInstanceState keeps the two cached registration values, so
     * onCreate can restore them when the activity is recreated.
     */
    private static final String VOICEPRINT_FILE_PATH_KEY = "key_voiceprint_file_path";

    //view
    private ActivityCreateOrEditCwFamilyInfoBinding binding;

    //data
    private UserProfile2 cwSubUserInfo;
    /**
     * Built once at the end of initViews with the full grade table; onGradeClick only updates its
     * preselected grade before showing it again.
     */
    private BottomGradeSelectDialog gradeDialog;

    /**
     * Face data URL returned by FaceRegisterActivity for a member that has no subUserId yet. It is
     * sent with the create request and, while non-empty, makes refreshRegisterState report access
     * level 1. Empty means nothing is cached.
     */
    private String faceDataUrl = "";    //创建成功之前，暂时保存在缓存中
    /**
     * Voiceprint file path returned by VoiceprintRegisterActivity for a new member. It is passed
     * to registerCwSubAccount and, while non-empty, makes refreshVoiceprintState report verify
     * state 0.
     */
    private String voiceprintFilePath = ""; //创建成功之前，暂时保存在缓存中

    /**
     * Read from INTENT_KEY_FROM_BLE_CONNECT. When true, the toolbar offers Skip instead of Delete,
     * and a successful create calls finishToGrowthPartner instead of returning a result.
     */
    private boolean fromBleConnect = false;

    /**
     * 初始化视图
     */
    private void initViews() {
        // User type 2 gets the child titles and every other type the parent titles; an empty
        // subUserId picks the create title, otherwise the edit title.
        if (cwSubUserInfo.getUserType() == 2) {
            setToolbarTitleRes(TextUtils.isEmpty(cwSubUserInfo.getSubUserId()) ? R.string.create_child_info : R.string.edit_child_info);
        } else {
            setToolbarTitleRes(TextUtils.isEmpty(cwSubUserInfo.getSubUserId()) ? R.string.create_parent_info : R.string.edit_parent_info);
        }
        toolbarDivider.setVisibility(View.GONE);
        // Skip takes precedence in the BLE flow; outside it, delete is offered only for a record
        // that already exists on the server, since a new one has nothing to delete.
        if (fromBleConnect) {
            setToolbarEndAction(this::onSkipClick, R.string.skip);
        } else {
            if (!TextUtils.isEmpty(cwSubUserInfo.getSubUserId())) {
                setToolbarEndAction(this::onDeleteInfoClick, R.string.delete_info);
            }
        }

        // For type 2 the avatar opens the icon picker. For other types the avatar follows the
        // chosen relationship, so tapping it opens the relationship picker, whose result sets both
        // relationDesc and the icon URL.
        if (cwSubUserInfo.getUserType() == 2) {
            binding.ivAvatar.setOnClickListener(this::onModifyIconClick);
        } else {
            binding.ivAvatar.setOnClickListener(this::onParentRelationshipClick);
        }

        if (cwSubUserInfo.getUserType() == 2) {
            binding.etNickname.setHint(R.string.input_child_nickname);
            binding.tvNicknameHint.setText(R.string.child_name_hint);
            binding.layoutRelationship.setVisibility(View.GONE);
            binding.layoutGrade.setVisibility(View.VISIBLE);
        } else {
            binding.etNickname.setHint(R.string.please_input_nick_name);
            binding.tvNicknameHint.setText(R.string.parent_name_hint);
            binding.layoutRelationship.setVisibility(View.VISIBLE);
            binding.layoutGrade.setVisibility(View.GONE);
        }

        // Each refresh method reads cwSubUserInfo, so these run after readIntentExtras has loaded
        // it; refreshLinkState gets false so no result dialog pops up on open.
        loadAvatar();
        refreshSexViews();
        refreshRelationshipView();
        refreshRegisterState();
        refreshVoiceprintState();
        refreshBirthday();
        refreshGrade();
        refreshLinkState(false);

        // Copies the field's current filters and appends AlphanumericInputFilter, so filters
        // already set on the view stay in force instead of being replaced by setFilters.
        List<InputFilter> nicknameFilterList = new ArrayList<>();
        Collections.addAll(nicknameFilterList, binding.etNickname.getFilters());
        nicknameFilterList.add(new AlphanumericInputFilter());

        binding.etNickname.setFilters(nicknameFilterList.toArray(new InputFilter[0]));

        binding.etNickname.setText(cwSubUserInfo.getNickname());
        // The hint shows only while the text is empty; the TextWatcher below keeps this rule as
        // the user types.
        binding.etNickname.setHint(TextUtils.isEmpty(cwSubUserInfo.getNickname()) ? getString(cwSubUserInfo.getUserType() == 2 ? R.string.input_child_nickname : R.string.please_input_nick_name) : "");
        // Moves the cursor to the end of the loaded nickname rather than leaving it at position 0.
        binding.etNickname.setSelection(binding.etNickname.getText().length());
        binding.etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every later change, including the setText in
                // applyMatchingSubUserInfo, so the record's nickname and the submit state follow
                // the field. The initial setText above runs before the watcher is added and so
                // does not reach it.
                if (TextUtils.isEmpty(s.toString())) {
                    binding.etNickname.setHint(getString(cwSubUserInfo.getUserType() == 2 ? R.string.input_child_nickname : R.string.please_input_nick_name));
                } else {
                    binding.etNickname.setHint("");
                }
                cwSubUserInfo.setNickname(s.toString());
                refreshSubmitState();
            }
        });

        binding.tvMan.setOnClickListener(this::onManClick);
        binding.tvWoman.setOnClickListener(this::onWomanClick);
        binding.layoutRelationship.setOnClickListener(this::onRelationshipClick);
        binding.layoutFace.setOnClickListener(this::onFaceClick);
        binding.layoutVoiceprint.setOnClickListener(this::onVoiceprintClick);
        binding.layoutBirthday.setOnClickListener(this::onBirthdayClick);
        binding.tvFaceHint.setText(cwSubUserInfo.getUserType() == 2 ? R.string.face_info_hint : R.string.parent_face_info_hint);
        binding.layoutGrade.setOnClickListener(this::onGradeClick);
        binding.layoutLinkAccount.setOnClickListener(this::onContactSearchClick);
        binding.tvSubmit.setOnClickListener(this::onSubmitClick);

        // 年级选项，按学段分组；空白项用于补齐列
        ArrayList<List<OptionItem>> grades = new ArrayList<>();
        // Grade picker data, one inner list per school stage. Values 14 to 16 are the three
        // kindergarten years, 1 to 12 the school grades and 0 is "other"; the value code is what
        // onGradeSelected stores as the grade.
        List<OptionItem> optionItems0 = new ArrayList<>();
        optionItems0.add(new OptionItem(getString(R.string.kindergarten_little), 14, "pre_school"));
        optionItems0.add(new OptionItem(getString(R.string.kindergarten_medium), 15, "pre_school"));
        optionItems0.add(new OptionItem(getString(R.string.kindergarten_large), 16, "pre_school"));
        // Blank entries with value -1 pad the first four stages to 4 or 8 entries, and the last
        // group holds only "other". The same -1 means "no grade" in refreshGrade and
        // refreshSubmitState.
        optionItems0.add(new OptionItem("", -1, ""));

        List<OptionItem> optionItems1 = new ArrayList<>();
        optionItems1.add(new OptionItem(getString(R.string.first_grade), 1, "elementary"));
        optionItems1.add(new OptionItem(getString(R.string.second_grade), 2, "elementary"));
        optionItems1.add(new OptionItem(getString(R.string.third_grade), 3, "elementary"));
        optionItems1.add(new OptionItem(getString(R.string.fourth_grade), 4, "elementary"));
        optionItems1.add(new OptionItem(getString(R.string.fifth_grade), 5, "elementary"));
        optionItems1.add(new OptionItem(getString(R.string.sixth_grade), 6, "elementary"));
        optionItems1.add(new OptionItem("", -1, ""));
        optionItems1.add(new OptionItem("", -1, ""));

        List<OptionItem> optionItems2 = new ArrayList<>();
        optionItems2.add(new OptionItem(getString(R.string.seventh_grade), 7, "middle"));
        optionItems2.add(new OptionItem(getString(R.string.eighth_grade), 8, "middle"));
        optionItems2.add(new OptionItem(getString(R.string.ninth_grade), 9, "middle"));
        optionItems2.add(new OptionItem("", -1, ""));

        List<OptionItem> optionItems3 = new ArrayList<>();
        optionItems3.add(new OptionItem(getString(R.string.highschool_first_grade), 10, "high"));
        optionItems3.add(new OptionItem(getString(R.string.highschool_second_grade), 11, "high"));
        optionItems3.add(new OptionItem(getString(R.string.highschool_third_grade), 12, "high"));
        optionItems3.add(new OptionItem("", -1, ""));

        List<OptionItem> optionItems4 = new ArrayList<>();
        optionItems4.add(new OptionItem(getString(R.string.other), 0, "other"));

        grades.add(optionItems0);
        grades.add(optionItems1);
        grades.add(optionItems2);
        grades.add(optionItems3);
        grades.add(optionItems4);

        // setProvince passes the member's current grade as the preselection, which is -1 while no
        // grade is chosen.
        gradeDialog = new BottomGradeSelectDialog.Builder()
                .setTitle(getString(R.string.select_grade))
                .setProvince(cwSubUserInfo.getGrade())
                .setGradeGroups(grades)
                .build();

        // Initial check of the required fields, so a fully filled existing record opens with
        // submit already enabled.
        refreshSubmitState();
    }

    /**
     * Returns true when any parent in the family list has the given parentId. A null or empty
     * list, or an empty id, gives false without looping. Used to tell an associated parent
     * (already a family member) from one that was only invited.
     */
    private boolean hasMatchingMember(ArrayList<FamilyParent> list, String parentId) {
        if (list != null && list.size() != 0 && !TextUtils.isEmpty(parentId)) {
            for (FamilyParent familyParent : list) {
                if (CommonUtils.isEqualSafe(parentId, familyParent.getParentId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches the screens of the member info flow that finishToGrowthPartner closes: the device
     * transfer or add choice, the family type choice and this screen, including any other
     * instances of it on the stack.
     */
    private static boolean isInfoEditingActivity(Activity activity) {
        return (activity instanceof SelectTransferOrAddDeviceActivity) || (activity instanceof SelectFamiliesTypeActivity) || (activity instanceof CreateOrEditCwFamilyInfoActivity);
    }

    /**
     * Runs for each emission of the sub-user list. For every entry whose subUserId equals this
     * record's, it copies nickname, access level and verify state into the local record and
     * redraws those rows. Other local edits such as sex, birthday or grade are left untouched.
     */
    private void applyMatchingSubUserInfo(ArrayList<UserProfile2> arrayList) {
        for (UserProfile2 userProfile2 : arrayList) {
            if (CommonUtils.isEqualSafe(userProfile2.getSubUserId(), this.cwSubUserInfo.getSubUserId())) {
                this.cwSubUserInfo.setNickname(userProfile2.getNickname());
                // setText fires the nickname TextWatcher, which stores the same value again and
                // refreshes the submit state.
                this.binding.etNickname.setText(this.cwSubUserInfo.getNickname());
                this.binding.etNickname.setSelection(this.binding.etNickname.getText().length());
                this.cwSubUserInfo.setAccessLevel(userProfile2.getAccessLevel());
                this.cwSubUserInfo.setVerifyState(userProfile2.getVerifyState());
                refreshRegisterState();
                refreshVoiceprintState();
                refreshSubmitState();
            }
        }
    }

    /**
     * 跳过点击
     *
     * @param view
     */
    private void onSkipClick(View view) {
        finishToGrowthPartner();
    }

    /**
     * 出生年月点击
     *
     * @param view
     */
    private void onBirthdayClick(View view) {
        // The earliest birthday is 1 January 2000 for type 2 and 1 January 1900 for other types.
        // Only year, month and day are set, so the start keeps the current time of day. The latest
        // selectable date is the current moment.
        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.YEAR, cwSubUserInfo.getUserType() == 2 ? 2000 : 1900);
        startCal.set(Calendar.MONTH, 0);
        startCal.set(Calendar.DAY_OF_MONTH, 1);

        Calendar endCal = Calendar.getInstance();
        // Opens the picker on the stored birthday unless it is null or the unset sentinel (see
        // refreshBirthday), in which case today is shown.
        new BottomDateSelectDialog.DateSelectDialogBuilder()
                .setTitle(view.getContext().getString(R.string.select_birthday))
                .setDateRange(startCal.getTime(), endCal.getTime())
                .setCurrentDate(cwSubUserInfo.getBirthday() != null && new Date(-1899, 0, 1).compareTo(cwSubUserInfo.getBirthday()) != 0 ? cwSubUserInfo.getBirthday() : new Date())
                .build()
                .showIfNotShown(getSupportFragmentManager());
    }

    /**
     * 年级点击
     *
     * @param view
     */
    private void onGradeClick(View view) {
        // The dialog object is reused, so its preselection is refreshed first; it then opens on
        // the grade picked last, not the one from initViews.
        gradeDialog
                .setProvince(cwSubUserInfo.getGrade())
                .showSafely(getSupportFragmentManager());
    }

    /**
     * 联系人搜索点击
     *
     * @param view
     */
    private void onContactSearchClick(View view) {
        // Passes the whole record. A RESULT_OK return carries the chosen parent id and phone,
        // which onActivityResult handles.
        Intent intent = new Intent(view.getContext(), ContactSearchActivity.class);
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", cwSubUserInfo);
        startActivityForResult(intent, REQUEST_CONTACT_SEARCH);
    }

    /**
     * 提交点击
     *
     * @param view
     */
    private void onSubmitClick(View view) {
        // refreshSubmitState sets the selected state only when all required fields are filled, so
        // a tap on an incomplete form does nothing.
        if (!binding.tvSubmit.isSelected()) {
            return;
        }

        // No subUserId means the record is not on the server yet, so it is created together with
        // the cached face and voiceprint; otherwise the existing record is updated. Both paths set
        // the create source to 1 first.
        if (TextUtils.isEmpty(cwSubUserInfo.getSubUserId())) {
            cwSubUserInfo.setCreateSource(1);
            createSubUserInfo();
        } else {
            cwSubUserInfo.setCreateSource(1);
            updateSubUserInfo();
        }
    }

    /**
     * 删除点击
     *
     * @param view
     */
    private void onDeleteInfoClick(View view) {
        confirmDeleteInfo();
    }

    /**
     * 修改头像点击
     *
     * @param view
     */
    private void onModifyIconClick(View view) {
        // The picker returns the new icon URL under INTENT_KEY_STRING, handled in
        // onActivityResult.
        Intent intent = new Intent(view.getContext(), ModifyIconActivity.class);
        intent.putExtra("modify_key_user_type", UserType.ChildAccount);
        startActivityForResult(intent, REQUEST_MODIFY_ICON);
    }

    /**
     * 关系头像修改
     *
     * @param view
     */
    private void onParentRelationshipClick(View view) {
        Intent intent = new Intent(view.getContext(), RelationshipSelectActivity.class);
        startActivityForResult(intent, REQUEST_RELATIONSHIP);
    }

    /**
     * 男点击
     *
     * @param view
     */
    private void onManClick(View view) {
        // Each sex change redraws both toggles and rechecks the submit state, since sex is a
        // required field.
        cwSubUserInfo.setSex(Sex.Man);
        refreshSexViews();
        refreshSubmitState();
    }

    /**
     * 女点击
     *
     * @param view
     */
    private void onWomanClick(View view) {
        cwSubUserInfo.setSex(Sex.Woman);
        refreshSexViews();
        refreshSubmitState();
    }

    /**
     * 关系点击：关系选择
     *
     * @param view
     */
    private void onRelationshipClick(View view) {
        // Same target as the parent avatar tap; both results arrive under REQUEST_RELATIONSHIP and
        // update relationDesc and the icon together.
        Intent intent = new Intent(view.getContext(), RelationshipSelectActivity.class);
        startActivityForResult(intent, REQUEST_RELATIONSHIP);
    }

    /**
     * 人脸信息点击：已有成员且已注册人脸的，预览脱敏信息；否则进入人脸注册
     *
     * @param view
     */
    private void onFaceClick(View view) {
        // A saved member with primary access already has face data on the server, so the tap opens
        // the masked preview (type 1). A new member, or one without access, goes to face
        // registration.
        if (!TextUtils.isEmpty(cwSubUserInfo.getSubUserId()) && cwSubUserInfo.hasPrimaryAccess()) {
            //预览人脸脱敏信息
            Intent intent = new Intent(view.getContext(), ProtectDataPreviewActivity.class);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", cwSubUserInfo);
            intent.putExtra("INTENT_KEY_TYPE", 1);
            startActivityForResult(intent, REQUEST_PROTECT_FACE_PREVIEW);
        } else {
            Intent intent = new Intent(view.getContext(), FaceRegisterActivity.class);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", cwSubUserInfo);
            startActivityForResult(intent, REQUEST_FACE_REGISTER);
        }
    }

    /**
     * 声纹信息点击：已有成员且已注册声纹的，预览脱敏信息；否则进入声纹注册
     *
     * @param view
     */
    private void onVoiceprintClick(View view) {
        // Same split as onFaceClick but keyed on isVerified: verified saved members see the
        // voiceprint preview (type 2), all others record a new voiceprint.
        if (!TextUtils.isEmpty(cwSubUserInfo.getSubUserId()) && cwSubUserInfo.isVerified()) {
            //预览声纹脱敏信息
            Intent intent = new Intent(view.getContext(), ProtectDataPreviewActivity.class);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", cwSubUserInfo);
            intent.putExtra("INTENT_KEY_TYPE", 2);
            startActivityForResult(intent, REQUEST_PROTECT_VOICE_PREVIEW);
        } else {
            //声纹注册
            Intent intent = new Intent(view.getContext(), VoiceprintRegisterActivity.class);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", cwSubUserInfo);
            startActivityForResult(intent, REQUEST_VOICEPRINT_REGISTER);
        }
    }

    /**
     * 查看家庭信息
     *
     * @param familyId
     * @param dialog
     * @param id
     */
    private void openFamilyParentInfo(String familyId, DialogInterface dialog, int id) {
        // The reminder dialog is closed before leaving so it is not still showing on return. A
        // RESULT_OK from the family parent screen clears the link in onActivityResult.
        dialog.dismiss();

        Intent intent = new Intent(this, FamilyParentInfoActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID", familyId);
        intent.putExtra("INTENT_KEY_PARENT_ID", cwSubUserInfo.getRelationParentId());
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", cwSubUserInfo);
        intent.putExtra("boolean", true);
        startActivityForResult(intent, REQUEST_FAMILY_PARENT_INFO);
    }

    /**
     * 刷新关联账号状态
     *
     * @param showHint 是否弹出关联/邀请结果提示
     */
    private void refreshLinkState(boolean showHint) {
        // There are three outcomes. No relation parent id shows "unassociated" with the row
        // tappable. An id found in the current device's family parent list shows "associated" and
        // locks the row. An id not in that list, or no family found, shows "invited" and keeps the
        // row tappable so the user can search again.
        boolean isEmpty = TextUtils.isEmpty(this.cwSubUserInfo.getRelationParentId());
        if (isEmpty) {
            ViewStyles.textBuilder(this.binding.tvLinkState).setTextColorByName("text_color_11");
            this.binding.tvLinkState.setText(R.string.unassociated);
            this.binding.tvLinkPhone.setText("");
            this.binding.layoutLinkAccount.setEnabled(true);
            this.binding.ivLinkArrow.setVisibility(View.VISIBLE);
        } else {
            // The family is looked up through the current device's bound family id, so the result
            // depends on which device is current.
            String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
            FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
            boolean matchingMember = familyDetail != null && hasMatchingMember(familyDetail.getParents(), this.cwSubUserInfo.getRelationParentId());
            ViewStyles.textBuilder(this.binding.tvLinkState).setTextColorByName("text_color_3");
            this.binding.tvLinkState.setText(matchingMember ? R.string.associated : R.string.invited);
            this.binding.tvLinkPhone.setText(this.cwSubUserInfo.getRelationParentPhone());
            this.binding.layoutLinkAccount.setEnabled(!matchingMember);
            // INVISIBLE rather than GONE keeps the arrow's space, so the phone text does not
            // shift.
            this.binding.ivLinkArrow.setVisibility(matchingMember ? View.INVISIBLE : View.VISIBLE);
            // The result dialog appears only when asked for (after a contact search) and only for
            // a record that already exists; for a new record the link is just stored in the
            // record.
            if (showHint && !TextUtils.isEmpty(this.cwSubUserInfo.getSubUserId())) {
                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.hint)
                        .setMessageRes(matchingMember ? R.string.associate_account_success_hint : R.string.invite_send_success_hint)
                        .setCancelable(true)
                        .show();
            }
        }
    }

    /**
     * 刷新出生年月文本
     */
    private void refreshBirthday() {
        // new Date(-1899, 0, 1) uses the deprecated year-minus-1900 constructor, giving local
        // midnight on 1 January of year 1. A birthday equal to it counts as unset and shows the
        // grey prompt. The same sentinel is tested in refreshSubmitState and onBirthdayClick.
        if (cwSubUserInfo.getBirthday().compareTo(new Date(-1899, 0, 1)) == 0) {
            ViewStyles.textBuilder(binding.tvBirthday)
                    .setTextColorByName("text_color_11");
            binding.tvBirthday.setText(R.string.select_birthday);
        } else {
            ViewStyles.textBuilder(binding.tvBirthday)
                    .setTextColorByName("text_color_3");
            binding.tvBirthday.setText(BirthdayUtils.formatBirthday(cwSubUserInfo.getBirthday()));
        }
    }

    /**
     * 刷新提交按钮状态
     */
    private void refreshSubmitState() {
        boolean isSelected;

        //检查必填字段
        if (cwSubUserInfo.getUserType() == 2) {
            // The flag is true when any required field is missing. Both types need a nickname, a
            // sex other than null or Unknown, and a birthday other than the sentinel. Type 2 also
            // needs a grade other than -1, and other types need a relationship. Face, voiceprint
            // and link are not checked here.
            isSelected =
                    TextUtils.isEmpty(cwSubUserInfo.getNickname())
                            || cwSubUserInfo.getSex() == null || cwSubUserInfo.getSex() == Sex.Unknown
                            || cwSubUserInfo.getBirthday().compareTo(new Date(-1899, 0, 1)) == 0
                            || cwSubUserInfo.getGrade() == -1;
        } else {
            isSelected =
                    TextUtils.isEmpty(cwSubUserInfo.getNickname())
                            || cwSubUserInfo.getSex() == null || cwSubUserInfo.getSex() == Sex.Unknown
                            || cwSubUserInfo.getBirthday().compareTo(new Date(-1899, 0, 1)) == 0
                            || TextUtils.isEmpty(cwSubUserInfo.getRelationDesc());
        }

        // Selected means submittable: onSubmitClick checks this state, and the submit style shows
        // a gradient only while selected.
        binding.tvSubmit.setSelected(!isSelected);
    }

    /**
     * 成员人脸注册状态
     */
    private void refreshRegisterState() {
        // A saved member shows the server's access level. A new member has none yet, so a cached
        // faceDataUrl counts as level 1 and is also written into the record. With neither, level 0
        // falls through to the default branch.
        int accessLevel = 0;
        if (!TextUtils.isEmpty(cwSubUserInfo.getSubUserId())) {
            accessLevel = cwSubUserInfo.getAccessLevel();
        } else {
            if (!TextUtils.isEmpty(faceDataUrl)) {
                accessLevel = 1;
                cwSubUserInfo.setAccessLevel(accessLevel);
            }
        }

        // Levels 1 and 2 show "registered" and "registration success", level 3 shows a red failure
        // text prefixed with an asterisk, and any other value shows "unregistered".
        switch (accessLevel) {
            case 1:
                ViewStyles.textBuilder(binding.tvFaceState).setTextColorByName("text_color_5");
                binding.tvFaceState.setText(R.string.registered);
                break;

            case 2:
                ViewStyles.textBuilder(binding.tvFaceState).setTextColorByName("text_color_5");
                binding.tvFaceState.setText(R.string.register_success);
                break;

            case 3:
                ViewStyles.textBuilder(binding.tvFaceState).setTextColorByName("text_color_8");
                binding.tvFaceState.setText(String.format(Locale.getDefault(), "*%s", getString(R.string.register_failed)));
                break;

            default:
                ViewStyles.textBuilder(binding.tvFaceState).setTextColorByName("text_color_5");
                binding.tvFaceState.setText(R.string.unregistered);
                break;
        }
    }

    /**
     * 刷新年级文本
     */
    private void refreshGrade() {
        // Grade -1 is unset and shows the grey prompt; otherwise the stored grade text is shown in
        // the normal colour.
        if (cwSubUserInfo.getGrade() == -1) {
            ViewStyles.textBuilder(binding.tvGrade)
                    .setTextColorByName("text_color_11");
            binding.tvGrade.setText(R.string.select_grade);
        } else {
            ViewStyles.textBuilder(binding.tvGrade)
                    .setTextColorByName("text_color_3");
            binding.tvGrade.setText(cwSubUserInfo.getGradeText());
        }
    }

    /**
     * 加载用户头像
     */
    private void loadAvatar() {
        // Type 2 uses the default child face as placeholder and other types the generic head
        // image; circleCrop renders the avatar round.
        Glide.with(this)
                .load(cwSubUserInfo.getIconUrl())
                .placeholder(cwSubUserInfo.getUserType() == 2 ? R.drawable.common_child_face_default : R.drawable.common_ic_headimage_placeholder)
                .circleCrop()
                .into(binding.ivAvatar);
    }

    /**
     * 刷新关系视图
     */
    private void refreshRelationshipView() {
        // The relationship row exists only for members other than type 2; an empty relationDesc
        // shows the grey "not selected" text.
        if (cwSubUserInfo.getUserType() == 2) {
            binding.layoutRelationship.setVisibility(View.GONE);
        } else {
            binding.layoutRelationship.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(cwSubUserInfo.getRelationDesc())) {
                ViewStyles.textBuilder(binding.tvRelationship)
                        .setTextColorByName("text_color_11");
                binding.tvRelationship.setText(R.string.not_select);
            } else {
                ViewStyles.textBuilder(binding.tvRelationship)
                        .setTextColorByName("text_color_3");
                binding.tvRelationship.setText(cwSubUserInfo.getRelationDesc());
            }
        }
    }

    /**
     * 刷新性别视图
     */
    private void refreshSexViews() {
        // The selected sex gets a fixed colour resource for its text and border, plus its coloured
        // icon. The other toggle gets the themed default text colour, the default icon and a plain
        // rounded fill.
        int color8 = AppManager.getInstance().getDataManager().getColor("color_8");
        int color;
        if (cwSubUserInfo.getSex() == Sex.Man) {
            color = getResources().getColor(R.color.blue_63bbff);
            ViewStyles.textBuilder(binding.tvMan)
                    .setTextColor(color)
                    .setLeftDrawable("ic_man", R.dimen.size_24, R.dimen.size_24, R.dimen.size_2)
                    .setBorderBackground(color8, R.dimen.size_15, true, true, true, true, R.dimen.size_2, color)
                    .apply();
        } else {
            ViewStyles.textBuilder(binding.tvMan)
                    .setTextColorByName("text_color_5")
                    .setLeftDrawable("ic_man_default", R.dimen.size_24, R.dimen.size_24, R.dimen.size_2)
                    .setRoundedColor(color8, R.dimen.size_15).apply();
        }

        if (cwSubUserInfo.getSex() == Sex.Woman) {
            color = getResources().getColor(R.color.red_ff8484);
            ViewStyles.textBuilder(binding.tvWoman)
                    .setTextColor(color)
                    .setLeftDrawable("ic_woman", R.dimen.size_24, R.dimen.size_24, R.dimen.size_2)
                    .setBorderBackground(color8, R.dimen.size_15, true, true, true, true, R.dimen.size_2, color)
                    .apply();
        } else {
            ViewStyles.textBuilder(binding.tvWoman)
                    .setTextColorByName("text_color_5")
                    .setLeftDrawable("ic_woman_default", R.dimen.size_24, R.dimen.size_24, R.dimen.size_2)
                    .setRoundedColor(color8, R.dimen.size_15).apply();
        }
    }

    /**
     * 成员声纹注册状态
     */
    private void refreshVoiceprintState() {
        // Mirrors refreshRegisterState with a different code scheme: -1 is the starting value, and
        // a cached voiceprint path on a new member counts as state 0.
        int verifyState = -1;
        if (!TextUtils.isEmpty(cwSubUserInfo.getSubUserId())) {
            verifyState = cwSubUserInfo.getVerifyState();
        } else {
            if (!TextUtils.isEmpty(voiceprintFilePath)) {
                verifyState = 0;
                cwSubUserInfo.setVerifyState(verifyState);
            }
        }

        // Here 0 means registered, 2 success and 1 failure. Value 1 is a failure for voiceprint,
        // whereas for face it is the registered level.
        switch (verifyState) {
            case 0:
                ViewStyles.textBuilder(binding.tvVoiceprintState).setTextColorByName("text_color_5");
                binding.tvVoiceprintState.setText(R.string.registered);
                break;

            case 2:
                ViewStyles.textBuilder(binding.tvVoiceprintState).setTextColorByName("text_color_5");
                binding.tvVoiceprintState.setText(R.string.register_success);
                break;

            case 1:
                ViewStyles.textBuilder(binding.tvVoiceprintState).setTextColorByName("text_color_8");
                binding.tvVoiceprintState.setText(String.format(Locale.getDefault(), "*%s", getString(R.string.register_failed)));
                break;

            default:
                ViewStyles.textBuilder(binding.tvVoiceprintState).setTextColorByName("text_color_5");
                binding.tvVoiceprintState.setText(R.string.unregistered);
                break;
        }
    }

    /**
     * 创建用户信息
     */
    private void createSubUserInfo() {
        BaseApiRequest apiRequest = new BaseApiRequest();

        // doWork runs on the request's state changes: Getting shows the spinner, and a finished
        // request hides it and reads retryCount as the result code. 0 counts as success; any other
        // value goes to the hint dialog.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    int errCode = apiRequest.retryCount;
                    if (errCode == 0) {
                        //from ble
                        if (fromBleConnect) {
                            // In the BLE flow no result is returned; the user is sent on to the
                            // growth partner page instead.
                            finishToGrowthPartner();
                        } else {
                            //成功
                            String subUserId = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                            cwSubUserInfo.setSubUserId(subUserId);

                            Intent intent = new Intent();
                            intent.putExtra("parcelable", cwSubUserInfo);
                            setResult(RESULT_OK);

                            finish();
                        }

                    } else {
                        //失败，显示错误信息
                        DialogUtil.showHintDialog(CreateOrEditCwFamilyInfoActivity.this, errCode);
                    }
                }
            }
        });

        // Sends the record together with the cached face URL and voiceprint path; the callback
        // above is attached before this call issues the request.
        AppManager.getInstance().getCwController().registerCwSubAccount(apiRequest, cwSubUserInfo, faceDataUrl, voiceprintFilePath);
    }

    /**
     * 删除用户信息
     */
    private void deleteSubUserInfo() {
        BaseApiRequest apiRequest = new BaseApiRequest();

        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    // Same result-code handling as the create request; on success the caller gets
                    // RESULT_OK and this screen closes.
                    int errCode = apiRequest.retryCount;
                    if (errCode == 0) {
                        //成功
                        setResult(RESULT_OK);

                        finish();
                    } else {
                        //失败，显示错误信息
                        DialogUtil.showHintDialog(CreateOrEditCwFamilyInfoActivity.this, errCode);
                    }
                }
            }
        });

        AppManager.getInstance().getCwController().deleteSubAccount(apiRequest, cwSubUserInfo);
    }

    /**
     * 更新用户信息
     */
    private void updateSubUserInfo() {
        BaseApiRequest apiRequest = new BaseApiRequest();

        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    int errCode = apiRequest.retryCount;
                    if (errCode == 0) {
                        //成功

                        Intent intent = new Intent();
                        intent.putExtra("parcelable", cwSubUserInfo);
                        setResult(RESULT_OK);

                        // Closes every stacked EditRobotRecognizedPeopleInfoActivity and every
                        // instance of this screen, this one included, rather than finishing only
                        // itself.
                        ActivityStack.finishMatching((((Activity pop) -> (pop instanceof EditRobotRecognizedPeopleInfoActivity) || (pop instanceof CreateOrEditCwFamilyInfoActivity))));
                    } else {
                        //失败，显示错误信息
                        DialogUtil.showHintDialog(CreateOrEditCwFamilyInfoActivity.this, errCode);
                    }
                }
            }
        });

        AppManager.getInstance().getCwController().editSubAccount(apiRequest, cwSubUserInfo);
    }

    /**
     * 解除关联
     */
    private void unlinkFamilyInfo() {
        BaseApiRequest apiRequest = new BaseApiRequest();

        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    int errCode = apiRequest.retryCount;
                    if (errCode == 0) {
                        //成功
                    } else {
                        //失败，显示错误信息
                        DialogUtil.showHintDialog(CreateOrEditCwFamilyInfoActivity.this, errCode);
                    }
                }
            }
        });

        // Removes the server binding for this sub-user's id. Success has no follow-up in the
        // callback; a failure shows the hint dialog.
        AppManager.getInstance().getCwController().deleteSubBind(apiRequest, cwSubUserInfo.getSubUserId());
    }

    /**
     * 跳转至二次确认删除页面，或 进入家长资料页面（去移除）
     */
    private void confirmDeleteInfo() {
        ParentAccount parentAccount = AppManager.getInstance().getUserController().getUserInfoCopy();
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        // The remind dialog shows only when all three hold: the record has a relation parent; that
        // parent is not the logged-in user, or no user copy is available; and either the family is
        // not found or the parent is one of its members. For example, linked to another parent who
        // is in the family, the user must remove that parent first. Linked to oneself or to a
        // parent who was only invited, the confirm-delete screen opens directly.
        if (!(!TextUtils.isEmpty(cwSubUserInfo.getRelationParentId()) && (parentAccount == null || !CommonUtils.isEqualSafe(parentAccount.getParentId(), cwSubUserInfo.getRelationParentId())) && (familyDetail == null || hasMatchingMember(familyDetail.getParents(), cwSubUserInfo.getRelationParentId())))) {
            Intent intent = new Intent(this, ConfirmDeleteCwFamilyInfoActivity.class);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", cwSubUserInfo);
            startActivityForResult(intent, REQUEST_DELETE_INFO);
        } else {
            // Cancel just closes the dialog; "go remove" opens the family parent screen for the
            // linked parent.
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.kindly_remind)
                    .setMessageRes(R.string.delete_cw_family_info_hint)
                    .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                    .setNegativeButton(R.string.cancel, (di, id) -> {
                        di.dismiss();
                    })
                    .setPositiveButton(R.string.go_remove, (di, id) -> {
                        openFamilyParentInfo(familyId, di, id);
                    })
                    .show();
        }
    }

    /**
     * 完成信息创建/编辑，回到“成长伯乐”
     */
    private void finishToGrowthPartner() {
        //通知切换到“成长伯乐”
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("BROADCAST_ACTION_SWITCH_TO_GROWTH_PARTNER_FRAGMENT"));

        // The local broadcast is sent first, then every info-editing screen matched by
        // isInfoEditingActivity is finished, this one included.
        ActivityStack.finishMatching(pop -> {
            return isInfoEditingActivity(pop);
        });
    }

    /**
     * 获取数据
     */
    private void readIntentExtras() {
        // Defaults to false when the extra is absent.
        this.fromBleConnect = getIntent().getBooleanExtra("INTENT_KEY_FROM_BLE_CONNECT", false);
        cwSubUserInfo = getIntent().getParcelableExtra("INTENT_KEY_CW_SUB_USER_INFO");
        // Without a record there is nothing to show or edit, so the screen is finished.
        if (cwSubUserInfo == null) {
            finish();
            return;
        } else {
            //新建的孩子账号使用默认头像
            if (TextUtils.isEmpty(cwSubUserInfo.getSubUserId()) && cwSubUserInfo.getUserType() == 2) {
                // A new type 2 member starts with a fixed default child icon URL.
                cwSubUserInfo.setIconUrl("http://static.example/pic/system_child_face_01.png");
            }

            //创建来源为2时，年级和生日默认为未设置
            if (cwSubUserInfo.getCreateSource() == 2) {
                // Records with create source 2 start with grade -1 and a cleared birthday, so the
                // user must choose both again.
                cwSubUserInfo.setGrade(-1);
                cwSubUserInfo.setBirthday(null);
            }
        }
    }

    /**
     * 观察家庭成员列表
     */
    private void observeFamilyList() {
        // Observed with this activity as lifecycle owner, so updates are delivered only while it
        // is active and stop when it is destroyed.
        AppManager.getInstance().getCwController().getSubUsersLiveData().observe(this, list -> {
            applyMatchingSubUserInfo(list);
        });
    }

    @Override
    public void onGradeSelected(OptionItem item, List<Option> method) {
        // Stores both the display text and the value code; refreshGrade shows the text, and the
        // value code is what the -1 checks read.
        cwSubUserInfo.setGradeText(item.getName());
        cwSubUserInfo.setGrade(item.getValueCode());
        refreshGrade();
        refreshSubmitState();
    }

    @Override
    public void onDateSelected(Date date) {
        // A date after the current moment is rejected with a message and not stored, so the
        // previous birthday stays.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // 判断是不是在未来
        if (Calendar.getInstance().before(calendar)) {
            DialogUtil.showMessage(this, getString(R.string.data_is_in_future));
            return;
        }
        cwSubUserInfo.setBirthday(date);
        refreshBirthday();
        refreshSubmitState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All branches except delete, contact search and family parent need only a non-null data
        // intent and ignore resultCode; those three act only on RESULT_OK.
        if (requestCode == REQUEST_MODIFY_ICON && data != null) {
            String iconUrl = data.getStringExtra("INTENT_KEY_STRING");
            cwSubUserInfo.setIconUrl(iconUrl);
            loadAvatar();
        }
        //修改关系
        else if (requestCode == REQUEST_RELATIONSHIP && data != null) {
            // The relationship picker returns both the relation name and its avatar URL, so the
            // avatar is reloaded along with the relationship row.
            String relationDesc = data.getStringExtra("INTENT_KEY_NAME");
            String iconUrl = data.getStringExtra("url");
            cwSubUserInfo.setRelationDesc(relationDesc);
            cwSubUserInfo.setIconUrl(iconUrl);
            refreshRelationshipView();
            loadAvatar();
            refreshSubmitState();
        }
        //人脸脱敏信息预览返回
        else if (requestCode == REQUEST_PROTECT_FACE_PREVIEW && data != null) {
            // Only a true flag changes anything, setting access level 1; false leaves the level as
            // it was.
            boolean protect = data.getBooleanExtra("boolean", false);
            if (protect) {
                cwSubUserInfo.setAccessLevel(1);
                refreshRegisterState();
                refreshSubmitState();
            }
        }
        //人脸注册返回
        else if (requestCode == REQUEST_FACE_REGISTER && data != null) {
            //新建成员
            if (TextUtils.isEmpty(cwSubUserInfo.getSubUserId())) {
                // For a new member only the URL is cached, and refreshRegisterState below turns a
                // non-empty value into access level 1. A missing extra gives null, which it treats
                // like empty.
                faceDataUrl = data.getStringExtra("url");
            }
            //已有成员
            else {
                // For a saved member the registration screen reports through the boolean extra:
                // true sets access level 1, and false keeps the current level.
                boolean existed = data.getBooleanExtra("boolean", false);
                if (existed) {
                    cwSubUserInfo.setAccessLevel(1);
                }
            }

            Log.d("name", " REQUEST_UPLOAD_FACE add cwSubUserInfo " + cwSubUserInfo.getNickname() + " face = " + cwSubUserInfo.getAccessLevel() + " face1 = " + cwSubUserInfo.hasPrimaryAccess() + " voice " + cwSubUserInfo.isVerified());
            refreshRegisterState();
            refreshSubmitState();
        }
        //声纹脱敏信息预览返回
        else if (requestCode == REQUEST_PROTECT_VOICE_PREVIEW && data != null) {
            // Unlike the face preview, false here resets the verify state to -1, so the row shows
            // "unregistered".
            boolean protect = data.getBooleanExtra("boolean", false);
            if (protect) {
                cwSubUserInfo.setVerifyState(0);
            } else {
                cwSubUserInfo.setVerifyState(-1);
            }
            refreshVoiceprintState();
            refreshSubmitState();
        }
        //声纹注册返回
        else if (requestCode == REQUEST_VOICEPRINT_REGISTER && data != null) {
            // For a new member, the returned path is cached for the create request and a non-empty
            // path sets state 0. For a saved member, the boolean extra decides between 0 and -1.
            if (TextUtils.isEmpty(cwSubUserInfo.getSubUserId())) {
                voiceprintFilePath = data.getStringExtra("INTENT_KEY_STRING");
                if (!TextUtils.isEmpty(voiceprintFilePath)) {
                    cwSubUserInfo.setVerifyState(0);
                } else {
                    cwSubUserInfo.setVerifyState(-1);
                }
            } else {
                boolean existed = data.getBooleanExtra("boolean", false);
                if (existed) {
                    cwSubUserInfo.setVerifyState(0);
                } else {
                    cwSubUserInfo.setVerifyState(-1);
                }
            }
            refreshVoiceprintState();
            refreshSubmitState();
        }
        //删除信息成功
        else if (requestCode == REQUEST_DELETE_INFO && resultCode == RESULT_OK) {
            // The confirm-delete screen carried out the deletion, so its RESULT_OK closes this
            // screen too.
            finish();
        }
        //搜索返回
        else if (requestCode == REQUEST_CONTACT_SEARCH && resultCode == RESULT_OK) {
            // The chosen parent id and phone are stored in the record, and refreshLinkState(true)
            // shows "associated" or "invited", with the result dialog for a saved record.
            String parentId = data.getStringExtra("INTENT_KEY_PARENT_ID");
            String phone = data.getStringExtra("phone");

            cwSubUserInfo.setRelationParentId(parentId);
            cwSubUserInfo.setRelationParentPhone(phone);

            refreshLinkState(true);
        }
        //家庭成员移除返回
        else if (requestCode == REQUEST_FAMILY_PARENT_INFO && resultCode == RESULT_OK) {
            // A RESULT_OK from the family parent screen clears the link locally, and the empty id
            // makes refreshLinkState show "unassociated".
            cwSubUserInfo.setRelationParentId("");
            cwSubUserInfo.setRelationParentPhone("");

            refreshLinkState(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Only an unsaved record asks first, since leaving would drop everything entered; a saved
        // or missing record goes back directly.
        if (cwSubUserInfo != null && TextUtils.isEmpty(cwSubUserInfo.getSubUserId())) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.confirm_quit_create_family_info)
                    .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                    .setPositiveButton(R.string.go_submit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "Go submit" only closes the dialog, so the user stays on the form.
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.back_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Calls the superclass back handling directly, because calling
                            // this.onBackPressed would show the same dialog again.
                            CreateOrEditCwFamilyInfoActivity.super.onBackPressed();
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCreateOrEditCwFamilyInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Restored before readIntentExtras and initViews, so the first refreshRegisterState and
        // refreshVoiceprintState already see the cached registrations.
        if (savedInstanceState != null) {
            faceDataUrl = savedInstanceState.getString(FACE_DATA_URL_KEY, "");
            voiceprintFilePath = savedInstanceState.getString(VOICEPRINT_FILE_PATH_KEY, "");
        }

        // Order matters: the record must be loaded before initViews wires the views to it, and
        // onSkinChanged then calls refresh methods that read both the record and the bound views.
        readIntentExtras();
        initViews();
        onSkinChanged();
        observeFamilyList();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the keyboard and removes focus from the nickname field whenever the screen pauses,
        // for example when a picker screen opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(binding.etNickname.getWindowToken(), 0);
            binding.etNickname.clearFocus();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the two cached registration values are saved here; the record itself comes back
        // from the intent.
        outState.putString(FACE_DATA_URL_KEY, faceDataUrl);
        outState.putString(VOICEPRINT_FILE_PATH_KEY, voiceprintFilePath);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Re-applies every themed colour and icon by name. The refresh calls are interleaved
        // because those rows' colours depend on state, for example the birthday text is grey when
        // unset and dark when set.
        ViewStyles.textBuilder(binding.tvNicknameRequired).setTextColorByName("text_color_8");
        ViewStyles.textBuilder(binding.etNickname).setTextColorByName("text_color_3").setHintColor("text_color_5").setRoundedFillColor("color_8", R.dimen.size_22_dot_5);
        ViewStyles.textBuilder(binding.tvNicknameHint).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvSexRequired).setTextColorByName("text_color_8");
        ViewStyles.textBuilder(binding.tvSexTitle).setTextColorByName("text_color_3");
        refreshSexViews();
        ViewStyles.textBuilder(binding.tvRelationshipRequired).setTextColorByName("text_color_8");
        ViewStyles.textBuilder(binding.tvRelationshipTitle).setTextColorByName("text_color_3");
        refreshRelationshipView();
        ViewStyles.imageBuilder(binding.ivRelationshipArrow).loadImage("ic_right_arrow_large");
        ViewStyles.textBuilder(binding.tvFaceRequired).setTextColorByName("text_color_8");
        ViewStyles.textBuilder(binding.tvFaceTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvFaceHint).setTextColorByName("text_color_5");
        refreshRegisterState();
        ViewStyles.imageBuilder(binding.ivFaceArrow).loadImage("ic_right_arrow_large");
        ViewStyles.textBuilder(binding.tvVoiceprintRequired).setTextColorByName("text_color_8");
        ViewStyles.textBuilder(binding.tvVoiceprintTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvVoiceprintHint).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvVoiceprintNote).setTextColorByName("text_color_9");
        refreshVoiceprintState();
        ViewStyles.imageBuilder(binding.ivVoiceprintArrow).loadImage("ic_right_arrow_large");
        ViewStyles.textBuilder(binding.tvBirthdayRequired).setTextColorByName("text_color_8");
        ViewStyles.textBuilder(binding.tvBirthdayTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvBirthdayHint).setTextColorByName("text_color_5");
        refreshBirthday();
        ViewStyles.imageBuilder(binding.ivBirthdayArrow).loadImage("ic_right_arrow_large");
        ViewStyles.textBuilder(binding.tvGradeRequired).setTextColorByName("text_color_8");
        ViewStyles.textBuilder(binding.tvGradeTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvGradeHint).setTextColorByName("text_color_5");
        refreshGrade();
        ViewStyles.imageBuilder(binding.ivGradeArrow).loadImage("ic_right_arrow_large");
        ViewStyles.textBuilder(binding.tvLinkAccountTitle).setTextColorByName("text_color_3").setLeftDrawable("ic_cw_link_account", R.dimen.size_20, R.dimen.size_20, R.dimen.size_8);
        ViewStyles.textBuilder(binding.tvLinkAccountNote).setTextColorByName("text_color_9");
        // Called with false so a theme change does not pop up the link result dialog.
        refreshLinkState(false);
        ViewStyles.textBuilder(binding.tvLinkPhone).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(binding.ivLinkArrow).loadImage("ic_right_arrow_large");
        // Uses two text colours for the normal and selected states, and a flat fill normally but a
        // gradient when selected; setSelected in refreshSubmitState switches between them.
        ViewStyles.textBuilder(binding.tvSubmit)
                .setTextStateColorsByName("text_color_4", "text_color_7")
                .setRoundedFillColor("color_20", R.dimen.size_22_dot_5)
                .setSelectedGradientByName("color_6", "color_7", R.dimen.size_22_dot_5)
                .apply();
    }
}
