/*
 * Screen for entering a new contact (a name, two phone numbers and a short number) and sending it
 * to the device controller. Text watchers copy each field into the Contact held in contactForm.
 * The three phone slots, indexed 0, 1 and -1 (the short number), each have an icon showing which
 * number is the default, and the first non-empty slot becomes the default automatically. The
 * import button fills the name and first number from the system contact picker, asking for
 * READ_CONTACTS first with notice, rationale or go-to-settings dialogs as needed. Submit validates
 * the edit fields, sends the form through a BaseApiRequest, and finishes with RESULT_OK once the
 * request succeeds.
 */
package com.telbetia.sr.mobile.ui.device.contacts;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.contacts.Contact;
import com.telbetia.sr.mobile.controller.device.contacts.PhoneNumber;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * Each phone slot is addressed by the same index everywhere in this class: 0 for the first number,
 * 1 for the second and -1 for the short number.
 */
public class DeviceNewContactActivity extends BaseActivity {

    private TextView tvIntro;

    private TextView tvName;

    private TextView tvPhoneOne;

    private TextView tvPhoneTwo;

    private TextView tvPhoneShort;

    private EditText etName;

    private EditText etPhoneOne;

    private EditText etPhoneTwo;

    private EditText etPhoneShort;

    private TextView tvImport;

    private ImageView ivPhoneOne;

    private ImageView ivPhoneTwo;

    private ImageView ivPhoneShort;

    private ImageView ivHelp;

    /**
     * Non-cancelable notice shown while the system READ_CONTACTS prompt is up. It is created on
     * first use and reused afterwards.
     */
    private PermissionNoticeDialog noticeDialog;

    /**
     * Rationale dialog, built once on first denial and reused for later denials.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Dialog that sends the user to the app's system settings page, built once on first use.
     */
    private ConfirmDialog permissionSettingDialog;

    /**
     * In-memory contact edited by the text watchers and icon clicks. Its state is what submit
     * sends to the controller.
     */
    private Contact contactForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_new_contact);
        // initViews must run before initForm and onSkinChanged: onSkinChanged styles the view
        // fields, and updateAllPhoneIcons reads contactForm. The watchers registered in initViews
        // only fire on later edits, by which time initForm has created contactForm.
        initViews();
        initForm();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        if (permissionSettingDialog != null) {
            if (permissionSettingDialog.isShowing()) {
                permissionSettingDialog.dismiss();
            }
            permissionSettingDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 联系人的选取
        if (requestCode == 10011 && resultCode == RESULT_OK && data != null) {
            Uri contactData = data.getData();
            if (contactData != null) {
                // 查询游标
                Cursor cursor = getContentResolver().query(contactData, null, null,null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        // 获取联系人姓名
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        // 获取联系人号码
                        String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // 格式化手机号码
                        phoneNumber = phoneNumber.replaceAll("[^\\d]+", "");
                        // These setText calls fire the text watchers, so the name and phone slot 0
                        // in contactForm are updated, and a default phone may be chosen, exactly
                        // as if the user had typed them.
                        etName.setText(name);
                        etPhoneOne.setText(phoneNumber);
                        // Places the cursor at the end of the filled text.
                        etName.setSelection(etName.length());
                        etPhoneOne.setSelection(etPhoneOne.length());
                    }
                    cursor.close();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code used by requestContactsPermission.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On grant, opens the picker and removes the notice that covered the system
                // prompt.
                startContactPicker();
                if (noticeDialog != null && noticeDialog.isShowing()) {
                    noticeDialog.dismiss();
                }
            } else {
                // The system returns false here once the user has chosen not to be asked again. In
                // that case only the settings page can grant access, so the settings dialog is
                // shown instead of the rationale.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showRationaleDialog();
                } else {
                    showSettingPermissionDialog(permissions[0]);
                }
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        // Restyles every view from named style keys. It runs once from onCreate and again whenever
        // the base activity applies a new skin.
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setImageFromResource(this, ivHelp, "ic_phone_short_help");
        ViewStyles.setTextColorAndSize(tvIntro, "text_size_label_4", "text_color_label_3");
        ViewStyles.setSimpleBackground(tvIntro, "color_cell_1");
        ViewStyles.setTextColorAndSize(tvName, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextColorAndSize(tvPhoneOne, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextColorAndSize(tvPhoneTwo, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextColorAndSize(tvPhoneShort, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextAppearance(etName, "text_size_label_4", "text_color_label_2",
                "text_size_label_4", "color_cell_1", "radius_input_1", "color_line_4");
        ViewStyles.setTextColorAndSize(etPhoneOne, "text_size_label_3", "text_color_label_2");
        ViewStyles.setBackgroundWithBorder(etPhoneOne, "color_cell_1", "radius_input_1", "color_line_4");
        ViewStyles.setTextColorAndSize(etPhoneTwo, "text_size_label_3", "text_color_label_2");
        ViewStyles.setBackgroundWithBorder(etPhoneTwo, "color_cell_1", "radius_input_1", "color_line_4");
        ViewStyles.setTextColorAndSize(etPhoneShort, "text_size_label_3", "text_color_label_2");
        ViewStyles.setBackgroundWithBorder(etPhoneShort, "color_cell_1", "radius_input_1", "color_line_4");
        ViewStyles.setTextColorAndSize(tvImport, "text_size_button_3", "text_color_button_12");
        ViewStyles.setSolidTintBackground(tvImport, "color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.cl_name), "color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.cl_phone_one), "color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.cl_phone_two), "color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.cl_phone_short), "color_cell_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_0), "color_line_2");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_line_2");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_2), "color_line_2");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_3), "color_line_2");
        // Icons are redrawn from contactForm, so the selected and unselected state survives a
        // reskin.
        updateAllPhoneIcons();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.new_contact);
        setToolbarEndDefault(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar end button is the only path to submit.
                submit();
            }
        });

        tvIntro = findViewById(R.id.tv_intro);
        tvName = findViewById(R.id.tv_name);
        tvPhoneOne = findViewById(R.id.tv_phone_one);
        tvPhoneTwo = findViewById(R.id.tv_phone_two);
        tvPhoneShort = findViewById(R.id.tv_phone_short);
        etName = findViewById(R.id.et_name);
        etPhoneOne = findViewById(R.id.et_phone_one);
        etPhoneTwo = findViewById(R.id.et_phone_two);
        etPhoneShort = findViewById(R.id.et_phone_short);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String newName = s.toString();
                // Skips the update when the form already holds this text, such as an unchanged
                // value.
                if (newName.equals(contactForm.getName())) {
                    return;
                }
                contactForm.setName(newName);
            }
        });
        etPhoneOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String newPhone = s.toString();
                // Only a real change reaches onPhoneInputChanged, which may reassign the default
                // phone.
                if (newPhone.equals(contactForm.getPhoneNumber(0))) {
                    return;
                }
                onPhoneInputChanged(ivPhoneOne, 0, newPhone);
            }
        });
        etPhoneTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String newPhone = s.toString();
                if (newPhone.equals(contactForm.getPhoneNumber(1))) {
                    return;
                }
                onPhoneInputChanged(ivPhoneTwo, 1, newPhone);
            }
        });
        etPhoneShort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String newPhone = s.toString();
                if (newPhone.equals(contactForm.getPhoneNumber(-1))) {
                    return;
                }
                onPhoneInputChanged(ivPhoneShort, -1, newPhone);
            }
        });

        ivPhoneOne = findViewById(R.id.iv_phone_one);
        ivPhoneOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhoneIconClick(0);
            }
        });
        ivPhoneTwo = findViewById(R.id.iv_phone_two);
        ivPhoneTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhoneIconClick(1);
            }
        });
        ivPhoneShort = findViewById(R.id.iv_phone_short);
        ivPhoneShort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhoneIconClick(-1);
            }
        });
        ivHelp = findViewById(R.id.iv_help);
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ToastDialog.ToastDialogBuilder(DeviceNewContactActivity.this)
                        .setTitleRes(R.string.contact_phone_short)
                        .setMessageRes(R.string.contact_phone_short_intro)
                        .setGravity(Gravity.START | Gravity.CENTER_VERTICAL)
                        .show();
            }
        });
        tvIntro.setText(R.string.contact_intro);
        tvName.setText(R.string.contact_info_name);
        tvPhoneOne.setText(getString(R.string.contact_phone_index, 1));
        tvPhoneTwo.setText(getString(R.string.contact_phone_index, 2));

        // The icon listeners below use slot indices 0, 1 and -1, the same ones the watchers use.
        tvPhoneShort.setText(R.string.contact_phone_short_info);
        tvImport = findViewById(R.id.tv_import);
        tvImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission already granted, the picker opens directly; otherwise the
                // notice and system prompt are shown, and onRequestPermissionsResult continues the
                // flow.
                if (ContextCompat.checkSelfPermission(DeviceNewContactActivity.this,
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    startContactPicker();
                }else {
                    requestContactsPermission();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CommonUtils.showPermissionSettingDialog(DeviceNewContactActivity.this, "android:read_contacts",
                            getString(R.string.guide_setting_permission, getString(R.string.read_contacts)));
                }
            }
        });
    }


    private void initForm() {
        // The form starts with an empty name and an empty phone list. Phone slots are filled later
        // through setPhone.
        contactForm = new Contact();
        ArrayList<PhoneNumber> phoneNumbers = new ArrayList<>();
        contactForm.setName("");
        contactForm.setPhoneList(phoneNumbers);
    }

    private void requestContactsPermission() {
        // The notice is built and shown on the first request. Later requests reuse it and show it
        // again only if it is hidden.
        if (noticeDialog == null) {
            noticeDialog = new PermissionNoticeDialog.Builder(DeviceNewContactActivity.this)
                    .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.read_contacts)))
                    .setMessageRes(R.string.permission_contracts_notice)
                    .setCancelable(false)
                    .show();
        } else {
            if (!noticeDialog.isShowing()) {
                noticeDialog.show();
            }

        }
        // The result comes back to onRequestPermissionsResult with request code 100.
        ActivityCompat.requestPermissions(DeviceNewContactActivity.this,
                new String[]{Manifest.permission.READ_CONTACTS}, 100);
    }

    private void onSettingDialogConfirm(DialogInterface dialog, int which) {
        // Both the settings dialog and the notice are closed before leaving for the system
        // settings page.
        dialog.dismiss();
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds a package: URI for this app so the settings screen opens on its details page.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception ignored) {}
    }

    private void onSettingDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
    }

    private void onRationaleConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Asking again shows the notice once more and re-runs the system prompt.
        requestContactsPermission();
    }

    private void onRationaleCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
    }

    private void showRationaleDialog() {
        if (confirmDialog == null) {
            // Buttons route to onRationaleConfirm and onRationaleCancel, which both close the
            // dialog.
            confirmDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.common_permission_hint)
                    .setPositiveButton(R.string.confirm, (dialog, which)
                            -> onRationaleConfirm(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which)
                            -> onRationaleCancel(dialog, which))
                    .create();
        }
        confirmDialog.show();
    }

    private void showSettingPermissionDialog(String permission) {
        String permissionName;
        // Maps a permission to a readable name for the message. Only WRITE_EXTERNAL_STORAGE has a
        // mapped name.
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionName = getString(R.string.external_storage);
                break;
            default:
                permissionName = "";
                break;
        }
        if (permissionSettingDialog == null) {
            // The message is formatted only when the dialog is first built, so a later call with a
            // different permission reuses the first text.
            permissionSettingDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessage(String.format(getString(R.string.guide_setting_permission), permissionName))
                    .setPositiveButton(R.string.go_setting, (dialog, which)
                            -> onSettingDialogConfirm(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which)
                            -> onSettingDialogCancel(dialog, which))
                    .create();
        }
        permissionSettingDialog.show();
    }

    private void startContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limiting the picker to phone entries makes the returned URI a phone data row, which
        // onActivityResult queries for DISPLAY_NAME and NUMBER.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, 10011);
    }

    private void onPhoneInputChanged(ImageView ivPhone, int phoneIndex, String newPhoneNumber) {
        // The number is stored first so the emptiness checks below see the new value.
        contactForm.setPhone(phoneIndex, newPhoneNumber);
        // When no default is set, slots are tried in the order 0, 1, -1. For example, with slot 0
        // empty and "12345" typed into slot 1, slot 1 becomes the default and its icon is marked.
        // If all three slots are empty, every icon is shown unselected.
        if (!contactForm.hasDefaultPhone()) {
            // the first non-empty number becomes the default one
            int defaultIndex;
            if (!TextUtils.isEmpty(contactForm.getPhoneNumber(0))) {
                defaultIndex = 0;
            } else if (!TextUtils.isEmpty(contactForm.getPhoneNumber(1))) {
                defaultIndex = 1;
            } else if (!TextUtils.isEmpty(contactForm.getPhoneNumber(-1))){
                defaultIndex = -1;
            } else {
                resetPhoneIcons();
                return;
            }
            contactForm.setDefaultPhone(defaultIndex);
            selectPhone(defaultIndex);
        }
    }

    private void onPhoneIconClick(int phoneIndex) {
        // Clicking the icon of the current default does nothing. Any other slot is handed to
        // selectPhone, which ignores empty slots.
        if (!contactForm.isDefaultPhone(phoneIndex)) {
            selectPhone(phoneIndex);
        }
    }

    private void selectPhone(int phoneIndex) {
        // An empty slot can never become the default, so clicking its icon leaves the selection
        // unchanged.
        if (TextUtils.isEmpty(contactForm.getPhoneNumber(phoneIndex))) {
            return;
        }
        // All icons are cleared before one is marked, so at most one slot shows the select icon.
        resetPhoneIcons();
        contactForm.setDefaultPhone(phoneIndex);
        switch (phoneIndex) {
            case 0:
                ViewStyles.setImageFromResource(this, ivPhoneOne, "ic_phone_select");
                break;
            case 1:
                ViewStyles.setImageFromResource(this, ivPhoneTwo, "ic_phone_select");
                break;
            case -1:
                ViewStyles.setImageFromResource(this, ivPhoneShort, "ic_phone_select");
                break;
        }
    }

    private void resetPhoneIcons() {
        ViewStyles.setImageFromResource(this, ivPhoneOne, "ic_phone_unselect");
        ViewStyles.setImageFromResource(this, ivPhoneTwo, "ic_phone_unselect");
        ViewStyles.setImageFromResource(this, ivPhoneShort, "ic_phone_unselect");
    }

    private void updateAllPhoneIcons() {
        updatePhoneIcon(ivPhoneOne, 0);
        updatePhoneIcon(ivPhoneTwo, 1);
        updatePhoneIcon(ivPhoneShort, -1);
    }

    private void updatePhoneIcon(ImageView ivPhone, int index) {
        // Draws the icon from contactForm alone, without checking whether the slot is empty.
        if (contactForm.isDefaultPhone(index)) {
            ViewStyles.setImageFromResource(this, ivPhone, "ic_phone_select");
        } else {
            ViewStyles.setImageFromResource(this, ivPhone, "ic_phone_unselect");
        }
    }

    private void submit() {
        // Validation reads the edit fields directly, while the request sends contactForm, which
        // the watchers keep in step with these fields.
        String name = etName.getText().toString();
        String phoneOne = etPhoneOne.getText().toString();
        String phoneTwo = etPhoneTwo.getText().toString();
        String phoneShort = etPhoneShort.getText().toString();
        // Checks stop at the first failure, show a message and return without sending. The order
        // is: name empty, longer than 16 characters, then not made only of characters in U+4E00 to
        // U+9FA5. For example, "Tom" fails the last check.
        if (TextUtils.isEmpty(name)) {
            DialogUtil.showMessage(this, getString(R.string.error_something_empty, getString(R.string.contact_name)));
            return;
        } else if (name.length() > 16) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_more_than_some_words,
                    getString(R.string.contact_name), 16));
            return;
        } else if (!name.matches("^[\u4E00-\u9FA5]+$")) {
            DialogUtil.showMessage(this, getString(R.string.error_something_can_only_contain_something,
                    getString(R.string.contact_name), getString(R.string.chinese)));
            return;
        }
        // Submission is refused unless one of the three slots is marked default. Because a default
        // is picked automatically, this happens only when every slot is empty.
        if (!contactForm.isDefaultPhone(0)
                && !contactForm.isDefaultPhone(1)
                && !contactForm.isDefaultPhone(-1)) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_less_than_some_words,
                    getString(R.string.contact_phone), 2));
            return;
        }
        // Evaluation short-circuits, so at most one phone error message is shown. The first
        // failing field is reported.
        if (!checkPhone(phoneOne)|| !checkPhone(phoneTwo) || !checkShortPhone(phoneShort)) {
            return;
        }
        BaseApiRequest baseRequest = new BaseApiRequest();
        // The task is bound before addContact hands the request to the controller. doWork shows
        // the loading indicator while the request is in the Getting state and hides it once the
        // request has finished.
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                OurRequest request = baseRequest;
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // The request's retryCount is read as the result code. Zero closes the screen
                    // with RESULT_OK, and any other value is passed to DialogUtil.showHintDialog.
                    int resultCode = baseRequest.retryCount;
                    if (resultCode == 0) {
                        finishWithResult();
                    } else {
                        DialogUtil.showHintDialog(DeviceNewContactActivity.this, resultCode);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().addContact(baseRequest, contactForm);
    }

    private void finishWithResult() {
        // The caller receives RESULT_OK only after the server accepted the contact.
        setResult(RESULT_OK);
        finish();
    }

    private boolean checkPhone(@NonNull String phone) {
        // An empty number passes because each phone slot is optional. The rule that at least one
        // slot is filled is enforced by the default check in submit.
        if (TextUtils.isEmpty(phone)) {
            return true;
        }
        if (phone.length() < 2) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_less_than_some_words,
                    getString(R.string.contact_phone), 2));
            return false;
        }
        if (phone.length() > 20) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_more_than_some_words,
                    getString(R.string.contact_phone), 20));
            return false;
        }
        // Accepts an optional single leading plus followed by digits. For example,
        // "+8613800000000" passes, "12-34" fails here, and "1" already failed the length check.
        if (!phone.matches("^(\\+)?[0-9]+$")) {
            DialogUtil.showMessage(this, getString(R.string.error_something_can_only_contain_something,
                    getString(R.string.contact_phone),getString(R.string.plus_and_number)));
            return false;
        }
        return true;
    }

    private boolean checkShortPhone(@NonNull String phone) {
        // Same rules as checkPhone (empty passes, 2 to 20 characters, optional plus then digits),
        // but messages name the short-number field.
        if (TextUtils.isEmpty(phone)) {
            return true;
        }
        if (phone.length() < 2) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_less_than_some_words,
                    getString(R.string.contact_phone_short), 2));
            return false;
        }
        if (phone.length() > 20) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_more_than_some_words,
                    getString(R.string.contact_phone_short), 6));
            return false;
        }
        if (!phone.matches("^(\\+)?[0-9]+$")) {
            DialogUtil.showMessage(this, getString(R.string.error_something_can_only_contain_something,
                    getString(R.string.contact_phone_short),getString(R.string.plus_and_number)));
            return false;
        }
        return true;
    }

}
