/*
 * Edits the fields of a child profile and submits them. The profile is either an existing child
 * found by id, or a fresh profile when creating or when the id matches no child. onCreate settles
 * the type and the UserProfile, and initViews wires the pickers and fills the views from it. Each
 * picker writes straight into that same profile before redisplaying its field. save checks the
 * name and birthday, then binds a task that shows loading; on success the task reloads the
 * families and closes with RESULT_OK, first opening the child select screen when creation started
 * from a device scan.
 */
package com.telbetia.sr.mobile.ui.child;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.UserProfile;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.databinding.ActivityChildAccountCreateEditBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindChildAccountSelectActivity;
import com.telbetia.sr.mobile.utility.BirthdayUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.Calendar;
import java.util.List;

/**
 * Creates a child account (INTENT_KEY_TYPE 0 from the device scan, 1 from the child select
 * screen, both with INTENT_KEY_DEVICE_ID) or edits one (TYPE_EDIT with INTENT_KEY_CHILD_ID):
 * name, sex, birthday and grade, sent with FamilyController.updateChildExtraInfo.
 */
public class ChildAccountCreateEditActivity extends BaseActivity {

    /**
     * Values of the INTENT_KEY_TYPE extra; a missing extra counts as TYPE_CREATE.
     */
    public static final int TYPE_CREATE_FROM_SCAN = 0;
    public static final int TYPE_CREATE = 1;
    public static final int TYPE_EDIT = 2;

    private ActivityChildAccountCreateEditBinding binding;
    private int type;
    /**
     * The profile being edited or built. The sex, birthday and grade pickers change it in place,
     * and save sends it as it stands.
     */
    private UserProfile child;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChildAccountCreateEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        type = getIntent().getIntExtra("INTENT_KEY_TYPE", TYPE_CREATE);
        // Only TYPE_EDIT looks up an existing child by INTENT_KEY_CHILD_ID.
        child = type == TYPE_EDIT
                ? AppManager.getInstance().getFamilyController().findChildAccount(getIntent().getStringExtra("INTENT_KEY_CHILD_ID"))
                : null;
        if (child == null) {
            // An edit whose child id is not found falls back to creating a new child, so the title
            // and the post-save flow follow TYPE_CREATE.
            type = type == TYPE_EDIT ? TYPE_CREATE : type;
            child = new UserProfile();
            child.setSex(Sex.Unknown);
            // No birthday and no grade text yet: FamilyChild's default birthday stands for one not
            // set (save asks for it first), and the request sends grade_txt, picked or not.
            child.setBirthday(null);
            child.setGradeText("");
            // A new child goes into the first family of the user; the request reads the family id
            // from the display name.
            List<FamilyDetail> families = AppManager.getInstance().getFamilyController().getMyFamilies();
            // With no families the display name is left empty.
            child.setDisplayName(families == null || families.isEmpty() ? "" : families.get(0).getFamilyId());
        }
        initViews();
        onSkinChanged();
    }

    private void initViews() {
        binding.toolbarBack.setOnClickListener(v -> finish());
        binding.tvCreateChild.setText(type == TYPE_EDIT ? R.string.edit_child_info : R.string.child_info);
        binding.childName.setText(child.getNickname());
        binding.tvSexMan.setOnClickListener(v -> selectSex(Sex.Man));
        binding.tvSexWomen.setOnClickListener(v -> selectSex(Sex.Woman));
        binding.layoutBirthday.setOnClickListener(this::pickBirthday);
        binding.layoutGrade.setOnClickListener(this::pickGrade);
        binding.layoutBackground.setOnClickListener(v -> {
            // The background screen gets the current background URL and is started without asking
            // for a result.
            Intent intent = new Intent(v.getContext(), ChildAccountInputBackgroundActivity.class);
            intent.putExtra("INTENT_KEY_STRING", child.getBackgroundUrl());
            startActivity(intent);
        });
        // Location, textbook edition and deletion are not offered here.
        binding.layoutLocation.setVisibility(View.GONE);
        binding.layoutEnglishEdition.setVisibility(View.GONE);
        binding.englishEditionRecommend.setVisibility(View.GONE);
        binding.tvEnglishEditionRecommend.setVisibility(View.GONE);
        binding.tvDelete.setVisibility(View.GONE);
        binding.tvConfirm.setOnClickListener(v -> save());
        // Runs after the listeners are set so the views show the profile's current values;
        // Sex.Unknown selects neither sex button.
        selectSex(child.getSex());
        showBirthday();
        showGrade();
    }

    /**
     * Stores the sex in the profile and selects only the button that matches it.
     */
    private void selectSex(Sex sex) {
        child.setSex(sex);
        binding.tvSexMan.setSelected(sex == Sex.Man);
        binding.tvSexWomen.setSelected(sex == Sex.Woman);
    }

    private void showBirthday() {
        binding.tvBirthdayContent.setText(child.getBirthday() == null ? "" : BirthdayUtils.formatBirthday(child.getBirthday()));
    }

    private void showGrade() {
        // A grade code that gradeToResId maps to -1 shows an empty field, as for a new child.
        int resId = FamilyChild.gradeToResId(child.getGrade());
        binding.tvGradeContent.setText(resId == -1 ? "" : getString(resId));
    }

    private void pickBirthday(View v) {
        // The picker opens at the stored birthday, or at today when none is set.
        Calendar calendar = Calendar.getInstance();
        if (child.getBirthday() != null) {
            calendar.setTime(child.getBirthday());
        }
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // clear resets the time of day, so the stored birthday is midnight local time of the
            // picked day and does not carry the current clock time.
            picked.clear();
            picked.set(year, month, day);
            child.setBirthday(picked.getTime());
            showBirthday();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after now are disabled, so a birthday cannot lie in the future.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void pickGrade(View v) {
        // Labels are built in gradeCodes order, so the dialog's which index maps back to the same
        // code.
        String[] names = new String[FamilyChild.gradeCodes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(FamilyChild.gradeToResId(FamilyChild.gradeCodes.get(i)));
        }
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> {
            child.setGrade(FamilyChild.gradeCodes.get(which));
            // The chosen label is kept as the grade text, in the current locale's language.
            child.setGradeText(names[which]);
            showGrade();
        }).show();
    }

    private void save() {
        String name = binding.childName.getText().toString().trim();
        // A name of only spaces is empty after trim and is rejected with a message.
        if (TextUtils.isEmpty(name)) {
            DialogUtil.showMessage(this, getString(R.string.nickname_can_not_be_empty));
            return;
        }
        // Without a birthday the date picker opens instead of saving, and the user has to press
        // confirm again after picking.
        if (child.getBirthday() == null) {
            pickBirthday(binding.layoutBirthday);
            return;
        }
        // The trimmed name is stored in the profile only after both checks pass.
        child.setNickname(name);
        final BaseApiRequest request = new BaseApiRequest();
        // Bound before updateChildExtraInfo is called below. After the request finishes, a
        // retryCount of 0 counts as success and any other value goes to the hint dialog.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        AppManager.getInstance().getFamilyController().reloadFamilies();
                        if (type == TYPE_CREATE_FROM_SCAN) {
                            // The new child is now there to pick for the scanned device.
                            Intent intent = new Intent(ChildAccountCreateEditActivity.this, DeviceBindChildAccountSelectActivity.class);
                            // The device id from the incoming intent is passed on unchanged.
                            intent.putExtra("INTENT_KEY_DEVICE_ID", getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"));
                            startActivity(intent);
                        }
                        // RESULT_OK only matters to a caller that started this screen for a
                        // result.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ChildAccountCreateEditActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getFamilyController().updateChildExtraInfo(request, child);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setImageFromResource(this, binding.toolbarBack, "ic_back");
        ViewStyles.textBuilder(binding.tvCreateChild).setTextColorByName("text_color_2");
        ViewStyles.setTextAppearance(binding.childName, "text_size_input_1", "text_color_input_2",
                "text_color_input_1", "color_input_1", "radius_input_1", "color_line_4");
        ViewStyles.setTextStateColorsByName(binding.tvSexMan, "text_color_5", "text_color_3");
        ViewStyles.setTextStateColorsByName(binding.tvSexWomen, "text_color_5", "text_color_3");
        ViewStyles.textBuilder(binding.tvConfirm).setTextColorByName("text_color_3");
        ViewStyles.setImageFromResource(this, binding.birthdayArrow, "ic_right_arrow");
        ViewStyles.setImageFromResource(this, binding.gradeArrow, "ic_right_arrow");
        ViewStyles.setImageFromResource(this, binding.backgroundArrow, "ic_right_arrow");
    }
}
