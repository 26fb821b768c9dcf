/*
 * Lets the user build a new device contact from a name and up to three numbers (phone one, phone
 * two and a short number), choose which number is selected, and send the contact to the device
 * controller. Each field's watcher writes its text into the shared DeviceContact in
 * phoneController, using slot 0, 1 or -1 for the short number, and saveNumber keeps the selection
 * on a non-empty slot. The icon beside each field both shows and changes the selection through
 * choosePhone and selectPhone. Phone one and the name can also be filled from the system phone
 * picker once READ_CONTACTS is granted. submit validates the form, then calls addContact and
 * finishes with RESULT_OK on success.
 */
package com.iflytek.hi_panda_parent.ui.device.contacts;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.contact.DeviceContact;
import com.iflytek.hi_panda_parent.controller.device.contact.PhoneNumber;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.IObserver;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.FullImageDialog;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;

public class DeviceNewContactActivity extends BaseActivity {

    //////////////////////////       View       ////////////////////////////////


    private TextView tvIntro;
    /**
     * Labels whose text is set in initView and styled in refreshStyle; they never change after
     * that.
     */
    private TextView tvName;
    private TextView tvPhoneOne;
    private TextView tvPhoneTwo;
    private TextView tvPhoneShort;

    /**
     * Input fields; their watchers copy every edit into phoneController, so the controller holds
     * the data that addContact sends, while submit validates the raw text of these fields.
     */
    private EditText etName;
    private EditText etPhoneOne;
    private EditText etPhoneTwo;
    private EditText etPhoneShort;
    /**
     * Selection icons for slots 0, 1 and -1; they are assigned after the watchers are attached,
     * which works because the watchers read these fields only when text later changes.
     */
    ImageView ivPhoneOne;
    ImageView ivPhoneTwo;
    ImageView ivPhoneShort;

    /**
     * Opens a full-screen help image about the short number.
     */
    private ImageView ivHelp;

    private TextView tvImport; // 从通讯录添加

    //////////////////////////       Data       ////////////////////////////////

    DeviceContact phoneController;

    //////////////////////////       Logic       ////////////////////////////////

    private void initSelector() {
        // Starts with an empty id and an empty phone list; this object is what addContact
        // receives, so its name, numbers and selected slot must be filled through the watchers and
        // icons before submit.
        phoneController = new DeviceContact();
        ArrayList<PhoneNumber> numbers = new ArrayList<>();
        phoneController.setId("");
        phoneController.setPhones(numbers);
    }

    private void initView() {

        setToolbarTitleRes(R.string.new_contact);

        // The toolbar confirm button is the only path into submit.
        setToolbarConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Leading and trailing spaces are dropped here, but submit validates the untrimmed field
        // text, so a name with surrounding spaces still fails the Chinese-only check there.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneController.setName(s.toString().trim());
            }
        });
        // Slot 0; every keystroke goes through saveNumber, which can move the selection when this
        // field is emptied.
        etPhoneOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                saveNumber(ivPhoneOne, 0, number);
            }
        });
        etPhoneTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                saveNumber(ivPhoneTwo, 1, number);
            }
        });
        // Slot -1 holds the short number.
        etPhoneShort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                saveNumber(ivPhoneShort, -1, number);
            }
        });

        // Tapping an icon selects its slot; choosePhone ignores taps on the already-selected slot
        // and selectPhone ignores slots with no number.
        ivPhoneOne = findViewById(R.id.iv_phone_one);
        ivPhoneOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhone(0);
            }
        });
        ivPhoneTwo = findViewById(R.id.iv_phone_two);
        ivPhoneTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhone(1);
            }
        });
        ivPhoneShort = findViewById(R.id.iv_phone_short);
        ivPhoneShort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhone(-1);
            }
        });

        ivHelp = findViewById(R.id.iv_help);

        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FullImageDialog.Builder(DeviceNewContactActivity.this)
                        .setImage(R.drawable.img_contact_short_phone_help)
                        .show();
            }
        });

        // Both phone labels come from one format string, filled with the index 1 or 2.
        tvIntro.setText(R.string.contact_intro);
        tvName.setText(R.string.contact_info_name);
        tvPhoneOne.setText(getString(R.string.contact_phone_index, 1));
        tvPhoneTwo.setText(getString(R.string.contact_phone_index, 2));
        tvPhoneShort.setText(R.string.contact_phone_short_info);

        tvImport = findViewById(R.id.tv_import);
        tvImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission exists only from Android M; earlier versions grant
                // READ_CONTACTS at install, so the picker opens directly. Request code 100 is
                // matched in onRequestPermissionsResult, which opens the picker once the user
                // grants it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkCallPermission = ContextCompat.checkSelfPermission(DeviceNewContactActivity.this, Manifest.permission.READ_CONTACTS);
                    if (checkCallPermission != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = new String[1];
                        permissions[0] = Manifest.permission.READ_CONTACTS;
                        ActivityCompat.requestPermissions(DeviceNewContactActivity.this, permissions, 100);
                    } else {
                        pickContact();
                    }
                } else {
                    pickContact();
                }
            }
        });
    }

    /**
     * Makes which the selected slot only if it holds a non-empty number. All three icons are reset
     * first so only the new slot shows the selected image, e.g. selecting 1 while 0 was selected
     * turns icon 0 back to unselected.
     */
    private void selectPhone(int which) {
        String number = phoneController.getPhone(which);
        if (TextUtils.isEmpty(number)) {
            return;
        }

        resetIcons();
        phoneController.setSelected(which);

        switch (which) {
            case -1:
                SkinUtils.setImage(this, ivPhoneShort, "ic_phone_select");
                break;
            case 0:
                SkinUtils.setImage(this, ivPhoneOne, "ic_phone_select");
                break;
            case 1:
                SkinUtils.setImage(this, ivPhoneTwo, "ic_phone_select");
                break;
            default:
                break;

        }
    }

    /**
     * Request code 10011 links the picker result to onActivityResult.
     */
    final void pickContact() {
        // 启动系统联系人
        Intent intent = new Intent(Intent.ACTION_PICK);
        // This MIME type makes the picker list phone number rows, so the returned URI points at
        // one number together with its contact's display name.
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, 10011);
    }

    /**
     * Skips the slot that is already selected, so repeated taps do not reset and redraw the icons.
     */
    final void choosePhone(int which) {
        boolean selected = phoneController.isSelected(which);
        if (selected) {
            return;
        }

        selectPhone(which);
    }

    //////////////////////////       Activity       ////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick started by pickContact is handled; a cancelled pick, missing data
        // or a missing URI leaves the form as it was.
        if (resultCode == RESULT_OK && requestCode == 10011) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // Only the first row is read, since the URI names a single phone entry.
                    int columnNameIndex = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
                    String name = cursor.getString(columnNameIndex);

                    int columnNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String number = cursor.getString(columnNumberIndex);
                    // Removes every non-digit, so a number stored as "+86 138-0000-0000" becomes
                    // "8613800000000"; the plus sign is dropped too.
                    number = number.replaceAll("[^\\d]+", "");

                    // Setting the text fires the watchers, so the name and number also reach
                    // phoneController and saveNumber can select slot 0; a picked number always
                    // replaces phone one.
                    etName.setText(name);
                    etPhoneOne.setText(number);
                    // Cursors go to the end so further typing appends to the imported text.
                    etName.setSelection(etName.length());
                    etPhoneOne.setSelection(etPhoneOne.length());
                }
                cursor.close();
            }
        }
    }

    final void submit() {

        // Raw field texts, untrimmed; the controller already holds the same values through the
        // watchers (the name trimmed).
        String name = etName.getText().toString();
        String phoneOne = etPhoneOne.getText().toString();
        String phoneTwo = etPhoneTwo.getText().toString();
        String phoneShort = etPhoneShort.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(DeviceNewContactActivity.this, getString(R.string.error_something_empty, getString(R.string.contact_name)));
            return;
        }
        if (name.length() > 16) {
            ToastUtil.show(DeviceNewContactActivity.this, getString(R.string.error_something_cannot_more_than_some_words, getString(R.string.contact_name),
                    16));
            return;
        } else if (!name.matches("^[\u4e00-\u9fa5]+$")) {
            ToastUtil.show(DeviceNewContactActivity.this, getString(R.string.error_something_can_only_contain_something, getString(R.string.contact_name), getString(R.string.chinese)));
            return;
        }

        // Submission needs one of the three slots to be selected in phoneController.
        boolean empty = !phoneController.isSelected(0)
                && !phoneController.isSelected(1)
                && !phoneController.isSelected(-1);
        if (empty) {
            ToastUtil.show(DeviceNewContactActivity.this, getString(R.string.error_something_cannot_less_than_some_words, getString(R.string.contact_phone),
                    2));
            return;
        }

        // Empty fields pass, so only numbers actually entered are checked; phone two uses the same
        // rules as phone one.
        if (!checkPhoneOne(phoneOne)) {
            return;
        }
        if (!checkPhoneOne(phoneTwo)) {
            return;
        }
        if (!checkPhoneShort(phoneShort)) {
            return;
        }
        // On error code 0 the activity closes with RESULT_OK; otherwise the error is shown and the
        // form stays open so the user can retry.
        final RequestTask requestTask = new RequestTask();
        requestTask.observers.add(new IObserver() {
            @Override
            public void onRequestDone(int errorCode, Object message) {
                if (errorCode == 0) {
                    finishWithResult();
                } else {
                    ToastUtil.showError(DeviceNewContactActivity.this, errorCode);
                }
            }
        });
        AppContext.getInstance().getDeviceController().addContact(requestTask, phoneController);
    }

    /**
     * Draws all three icons as unselected without changing the selection stored in
     * phoneController.
     */
    private void resetIcons() {
        SkinUtils.setImage(this, ivPhoneOne, "ic_phone_unselect");
        SkinUtils.setImage(this, ivPhoneTwo, "ic_phone_unselect");
        SkinUtils.setImage(this, ivPhoneShort, "ic_phone_unselect");
    }

    /**
     * RESULT_OK tells the caller that a contact was added.
     */
    final void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Order matters: initView finds the views, initSelector creates phoneController, and
     * refreshStyle then reads its selection through refreshIcons, so phoneController must exist
     * before refreshStyle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_new_contact);
        initView();
        initSelector();
        refreshStyle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Opens the picker only when the READ_CONTACTS request from the import button is granted;
        // a denial does nothing.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            }
        }
    }

    //////////////////////////       Style       ////////////////////////////////

    @Override
    protected void refreshStyle() {
        // Reapplies skin resources to every view and ends with refreshIcons, so after a skin
        // change the icons again match the selection in phoneController.
        super.refreshStyle();
        SkinUtils.setBackgroundImage((Context) this, (View) findViewById(R.id.window_bg), "bg_main");
        SkinUtils.setImage(this, ivHelp, "ic_phone_short_help");
        SkinUtils.setTextStyle(tvIntro, "text_size_label_4", "text_color_label_3");
        SkinUtils.setBackgroundColor(tvIntro, "color_cell_1");
        SkinUtils.setTextStyle(tvName, "text_size_label_4", "text_color_label_2");
        SkinUtils.setTextStyle(tvPhoneOne, "text_size_label_4", "text_color_label_2");
        SkinUtils.setTextStyle(tvPhoneTwo, "text_size_label_4", "text_color_label_2");
        SkinUtils.setTextStyle(tvPhoneShort, "text_size_label_4", "text_color_label_2");
        SkinUtils.setInputStyle(etName, "text_size_label_4", "text_color_label_2",
                "text_size_label_4", "color_cell_1",
                "radius_input_1", "color_line_4");
        SkinUtils.setTextStyle(etPhoneOne, "text_size_label_3", "text_color_label_2");
        SkinUtils.setInputBackground(etPhoneOne, "color_cell_1", "radius_input_1", "color_line_4");
        SkinUtils.setTextStyle(etPhoneTwo, "text_size_label_3", "text_color_label_2");
        SkinUtils.setInputBackground(etPhoneTwo, "color_cell_1", "radius_input_1", "color_line_4");
        SkinUtils.setTextStyle(etPhoneShort, "text_size_label_3", "text_color_label_2");
        SkinUtils.setInputBackground(etPhoneShort, "color_cell_1", "radius_input_1", "color_line_4");
        SkinUtils.setTextStyle(tvImport, "text_size_button_3", "text_color_button_12");
        SkinUtils.setButtonBackground(tvImport, "color_cell_1");

        SkinUtils.setBackgroundColor(findViewById(R.id.cl_name), "color_cell_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.cl_phone_one), "color_cell_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.cl_phone_two), "color_cell_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.cl_phone_short), "color_cell_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_0), "color_line_2");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_1), "color_line_2");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_2), "color_line_2");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_3), "color_line_2");

        refreshIcons();

    }

    /**
     * Draws each icon from phoneController's selection, unlike resetIcons, which ignores it.
     */
    private void refreshIcons() {
        updateIcon(ivPhoneOne, 0);
        updateIcon(ivPhoneTwo, 1);
        updateIcon(ivPhoneShort, -1);

    }

    /**
     * An empty string counts as not entered and passes. Otherwise the number needs 2 to 20
     * characters of digits with an optional leading plus, e.g. "+8613800000000" passes, "1" fails
     * on length and "138-0000" fails the pattern.
     */
    private boolean checkPhoneOne(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return true;
        }
        if (phone.length() < 2) {
            ToastUtil.show(DeviceNewContactActivity.this, getString(R.string.error_something_cannot_less_than_some_words, getString(R.string.contact_phone),
                    2));
            return false;
        }
        if (phone.length() > 20) {
            ToastUtil.show(DeviceNewContactActivity.this, getString(R.string.error_something_cannot_more_than_some_words, getString(R.string.contact_phone),
                    20));
            return false;
        }

        if (!phone.matches("^(\\+)?[0-9]+$")) {
            ToastUtil.show(DeviceNewContactActivity.this, getString(R.string.error_something_can_only_contain_something, getString(R.string.contact_phone),
                    getString(R.string.plus_and_number)));
            return false;
        }
        return true;
    }

    /**
     * Same length range and pattern as checkPhoneOne, with the messages naming the short number.
     */
    private boolean checkPhoneShort(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return true;
        }
        if (phone.length() < 2) {
            ToastUtil.show(DeviceNewContactActivity.this, getString(R.string.error_something_cannot_less_than_some_words, getString(R.string.contact_phone_short),
                    2));
            return false;
        }
        if (phone.length() > 20) {
            ToastUtil.show(DeviceNewContactActivity.this, getString(R.string.error_something_cannot_more_than_some_words, getString(R.string.contact_phone_short),
                    6));
            return false;
        }

        if (!phone.matches("^(\\+)?[0-9]+$")) {
            ToastUtil.show(DeviceNewContactActivity.this, getString(R.string.error_something_can_only_contain_something, getString(R.string.contact_phone_short),
                    getString(R.string.plus_and_number)));
            return false;
        }
        return true;
    }

    /**
     * Shows the selected image for the slot phoneController reports as selected, and the
     * unselected image otherwise.
     */
    private void updateIcon(ImageView iv, int which) {
        boolean selected = phoneController.isSelected(which);
        if (selected) {
            SkinUtils.setImage(this, iv, "ic_phone_select");
        } else {
            SkinUtils.setImage(this, iv, "ic_phone_unselect");
        }
    }

    /**
     * Stores the number in slot which, then keeps the selection valid. If the selected number is
     * still valid nothing else changes; otherwise the first non-empty slot in the order 0, 1, -1
     * becomes selected. For example, if slot 0 is selected and cleared while slot 1 holds a
     * number, slot 1 is selected. If all three slots are empty, only the icons are reset.
     */
    final void saveNumber(ImageView iv, int which, String number) {
        phoneController.setPhone(which, number);
        if (phoneController.isSelectedPhoneValid()) {
            return;
        }

        // 当前选中的号码被清空时，改选第一个非空号码
        int newWhich;
        if (!TextUtils.isEmpty(phoneController.getPhone(0))) {
            newWhich = 0;
        } else if (!TextUtils.isEmpty(phoneController.getPhone(1))) {
            newWhich = 1;
        } else if (!TextUtils.isEmpty(phoneController.getPhone(-1))) {
            newWhich = -1;
        } else {
            resetIcons();
            return;
        }

        phoneController.setSelected(newWhich);
        selectPhone(newWhich);
    }

}
