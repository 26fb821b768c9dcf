/*
 * Lets the user edit a device contact on this screen and hands the edited contact back to the
 * calling screen instead of sending a request. The contact comes from the "device_contact" extra
 * and lives in the contact field, which the text watchers, the icon click listeners and the
 * methods here read and change. Phone slots use index 0 for the first number, 1 for the second and
 * -1 for the short number, and the selected slot is shown by a highlighted icon. Confirming runs
 * the form checks and, if they pass, returns the contact under the same extra key with RESULT_OK.
 */
package com.iflytek.hi_panda_parent.ui.device.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.contact.DeviceContact;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

public class DeviceContactInputEditActivity extends BaseActivity {

    private ImageView helpIcon;

    private TextView introLabel;
    private TextView nameLabel;
    private TextView phoneOneLabel;
    private TextView phoneTwoLabel;
    private TextView shortPhoneLabel;

    private EditText nameInput;
    private EditText phoneOneInput;
    private EditText phoneTwoInput;
    private EditText shortPhoneInput;

    /**
     * Package-private, so classes in the same package can reach these icons; each shows whether
     * its slot is the contact's selected phone.
     */
    ImageView phoneOneIcon;
    ImageView phoneTwoIcon;
    ImageView shortPhoneIcon;

    /**
     * The contact being edited; setPhone and setSelectedPhone change it in place, and confirmEdit
     * returns this same object to the caller.
     */
    DeviceContact contact;

    /**
     * Copies the contact's name and its three phone slots into the inputs. The watchers attached
     * in initView receive these setText calls.
     */
    private void loadContact() {
        // The contact is read from the "device_contact" extra. finish() does not stop execution,
        // so a null contact returns here before getName() below.
        contact = getIntent().getParcelableExtra("device_contact");
        if (contact == null) {
            finish();
            return;
        }
        nameInput.setText(contact.getName());
        phoneOneInput.setText(contact.getPhone(0));
        phoneTwoInput.setText(contact.getPhone(1));
        shortPhoneInput.setText(contact.getPhone(-1));
    }

    /**
     * Redraws each slot's icon from the contact's current selection, without looking at whether
     * that slot's number is empty.
     */
    private void initPhoneIcons() {
        updatePhoneIcon(phoneOneIcon, 0);
        updatePhoneIcon(phoneTwoIcon, 1);
        updatePhoneIcon(shortPhoneIcon, -1);
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast: empty name, more than
     * 16 characters, a character outside U+4E00 to U+9FA5, no slot selected, then the phone
     * fields. The strings read here only feed validation; the contact object itself is what gets
     * returned.
     */
    final void confirmEdit() {
        String name = nameInput.getText().toString();
        String phoneOne = phoneOneInput.getText().toString();
        String phoneTwo = phoneTwoInput.getText().toString();
        String shortPhone = shortPhoneInput.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this
                    , getString(R.StringRes2.error_something_empty,
                            getString(R.StringRes2.contact_name)));
            return;
        }

        if (name.length() > 16) {
            ToastUtil.show(this
                    , getString(R.StringRes2.error_something_cannot_more_than_some_words,
                            getString(R.StringRes2.contact_name), 16));
            return;
        }

        // Anchored pattern, so a name passes only if every character is a CJK ideograph; a digit
        // or a space anywhere fails.
        if (!name.matches("^[\u4e00-\u9fa5]+$")) {
            ToastUtil.show(this
                    , getString(R.StringRes2.error_something_can_only_contain_something,
                            getString(R.StringRes2.contact_name), getString(R.StringRes2.chinese)));
            return;
        }

        // Blocks confirming when none of the three slots is marked as selected.
        if (!contact.isSelectedPhone(0) && !contact.isSelectedPhone(1) && !contact.isSelectedPhone(-1)) {
            ToastUtil.show(this
                    , getString(R.StringRes2.error_something_cannot_less_than_some_words,
                            getString(R.StringRes2.contact_phone), 2));
            return;
        }

        // Only the first invalid field shows a toast, because || stops at the first false; empty
        // fields count as valid.
        if (!isValidPhone(phoneOne) || !isValidPhone(phoneTwo)
                || !isValidShortPhone(shortPhone)) {
            return;
        }

        // The caller gets the edited contact back under the same key it was passed in with; no
        // request is sent from this screen.
        Intent data = new Intent();
        data.putExtra("device_contact", contact);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Shows all three slots as unselected without touching the contact's stored selection.
     */
    private void resetPhoneIcons() {
        SkinUtils.setImage(this, phoneOneIcon, "ic_phone_unselect");
        SkinUtils.setImage(this, phoneTwoIcon, "ic_phone_unselect");
        SkinUtils.setImage(this, shortPhoneIcon, "ic_phone_unselect");
    }

    /**
     * Looks up the views and attaches watchers to the inputs and click listeners to the phone and
     * help icons. Must run before loadContact, which fills these inputs.
     */
    private void initView() {
        setToolbarTitleRes(R.StringRes2.contact_detail);
        setToolbarConfirmButton(new EditBackListener(this));

        introLabel = (TextView) findViewById(R.IdRes.tv_intro);
        nameLabel = (TextView) findViewById(R.IdRes.tv_name);
        phoneOneLabel = (TextView) findViewById(R.IdRes.tv_phone_one);
        phoneTwoLabel = (TextView) findViewById(R.IdRes.tv_phone_two);
        shortPhoneLabel = (TextView) findViewById(R.IdRes.tv_phone_short);

        nameInput = (EditText) findViewById(R.IdRes.et_name);
        phoneOneInput = (EditText) findViewById(R.IdRes.et_phone_one);
        phoneTwoInput = (EditText) findViewById(R.IdRes.et_phone_two);
        shortPhoneInput = (EditText) findViewById(R.IdRes.et_phone_short);

        nameInput.addTextChangedListener(new EditNameWatcher(this));
        phoneOneInput.addTextChangedListener(new EditPhoneOneWatcher(this));
        phoneTwoInput.addTextChangedListener(new EditPhoneTwoWatcher(this));
        shortPhoneInput.addTextChangedListener(new EditShortPhoneWatcher(this));

        introLabel.setText(R.StringRes2.contact_intro);
        nameLabel.setText(R.StringRes2.contact_info_name);
        phoneOneLabel.setText(getString(R.StringRes2.contact_phone_index, 1));
        phoneTwoLabel.setText(getString(R.StringRes2.contact_phone_index, 2));
        shortPhoneLabel.setText(R.StringRes2.contact_phone_short_info);

        phoneOneIcon = (ImageView) findViewById(R.IdRes.iv_phone_one);
        phoneOneIcon.setOnClickListener(new EditPhoneOneClick(this));
        phoneTwoIcon = (ImageView) findViewById(R.IdRes.iv_phone_two);
        phoneTwoIcon.setOnClickListener(new EditPhoneTwoClick(this));
        shortPhoneIcon = (ImageView) findViewById(R.IdRes.iv_phone_short);
        shortPhoneIcon.setOnClickListener(new EditShortPhoneClick(this));

        helpIcon = (ImageView) findViewById(R.IdRes.iv_help);
        helpIcon.setOnClickListener(new EditHelpClick(this));
    }

    /**
     * Ignores a slot whose number is empty; otherwise it stores the slot as selected, clears all
     * icons and highlights the one for index. An index other than -1, 0 or 1 is stored but
     * highlights nothing.
     */
    private void selectPhone(int index) {
        if (TextUtils.isEmpty(contact.getPhone(index))) {
            return;
        }

        resetPhoneIcons();
        contact.setSelectedPhone(index);

        switch (index) {
            case -1:
                SkinUtils.setImage(this, shortPhoneIcon, "ic_phone_select");
                break;
            case 0:
                SkinUtils.setImage(this, phoneOneIcon, "ic_phone_select");
                break;
            case 1:
                SkinUtils.setImage(this, phoneTwoIcon, "ic_phone_select");
                break;
            default:
                break;
        }
    }

    /**
     * Avoids the clear-and-highlight pass when index is already selected.
     */
    final void selectPhoneIfUnset(int index) {
        if (!contact.isSelectedPhone(index)) {
            selectPhone(index);
        }
    }

    /**
     * Views must exist before loadContact writes into them, and refreshStyle must follow loading,
     * because its icon pass reads the contact.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_device_contact_input_edit);
        initView();
        loadContact();
        // A missing contact has already triggered finish(); returning here skips refreshStyle,
        // whose icon drawing reads the contact.
        if (contact == null) {
            return;
        }
        refreshStyle();
    }

    /**
     * Reapplies every skin image, text style and background, then redraws the phone icons from the
     * contact so the selection still shows after a skin change.
     */
    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        View windowBg = findViewById(R.IdRes.window_bg);
        SkinUtils.setBackgroundImage(this, windowBg, "bg_main");

        SkinUtils.setImage(this, helpIcon, "ic_phone_short_help");
        SkinUtils.setTextStyle(introLabel, "text_size_label_4", "text_color_label_3");
        SkinUtils.setBackgroundColor(introLabel, "color_cell_1");

        SkinUtils.setTextStyle(nameLabel, "text_size_label_4", "text_color_label_2");
        SkinUtils.setTextStyle(phoneOneLabel, "text_size_label_4", "text_color_label_2");
        SkinUtils.setTextStyle(phoneTwoLabel, "text_size_label_4", "text_color_label_2");
        SkinUtils.setTextStyle(shortPhoneLabel, "text_size_label_4", "text_color_label_2");
        SkinUtils.setTextStyle(shortPhoneLabel, "text_size_label_4", "text_color_label_2");

        SkinUtils.setInputStyle(nameInput, "text_size_label_4", "text_color_label_2", "text_size_label_4",
                "color_cell_1", "radius_input_1", "color_line_4");
        SkinUtils.setTextStyle(phoneOneInput, "text_size_label_3", "text_color_label_2");
        SkinUtils.setInputBackground(phoneOneInput, "color_cell_1", "radius_input_1", "color_line_4");
        SkinUtils.setTextStyle(phoneTwoInput, "text_size_label_3", "text_color_label_2");
        SkinUtils.setInputBackground(phoneTwoInput, "color_cell_1", "radius_input_1", "color_line_4");
        SkinUtils.setTextStyle(shortPhoneInput, "text_size_label_3", "text_color_label_2");
        SkinUtils.setInputBackground(shortPhoneInput, "color_cell_1", "radius_input_1", "color_line_4");

        SkinUtils.setBackgroundColor(findViewById(R.IdRes.cl_name), "color_cell_1");
        SkinUtils.setBackgroundColor(findViewById(R.IdRes.cl_phone_one), "color_cell_1");
        SkinUtils.setBackgroundColor(findViewById(R.IdRes.cl_phone_two), "color_cell_1");
        SkinUtils.setBackgroundColor(findViewById(R.IdRes.cl_phone_short), "color_cell_1");
        SkinUtils.setBackgroundColor(findViewById(R.IdRes.iv_divider_0), "color_line_2");
        SkinUtils.setBackgroundColor(findViewById(R.IdRes.iv_divider_1), "color_line_2");
        SkinUtils.setBackgroundColor(findViewById(R.IdRes.iv_divider_2), "color_line_2");
        SkinUtils.setBackgroundColor(findViewById(R.IdRes.iv_divider_3), "color_line_2");

        initPhoneIcons();
    }

    /**
     * Empty counts as valid, so the field is optional. Otherwise the value must be 2 to 20
     * characters of an optional leading plus and digits: "+861" passes, "7" is too short, and "12
     * 34" fails the pattern. Each failing check shows its own toast and returns false.
     */
    private boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return true;
        }

        if (phone.length() < 2) {
            ToastUtil.show(this
                    , getString(R.StringRes2.error_something_cannot_less_than_some_words,
                            getString(R.StringRes2.contact_phone),
                            2));
            return false;
        }

        if (phone.length() > 20) {
            ToastUtil.show(this
                    , getString(R.StringRes2.error_something_cannot_more_than_some_words,
                            getString(R.StringRes2.contact_phone), 20));
            return false;
        }

        if (!phone.matches("^(\\+)?[0-9]+$")) {
            ToastUtil.show(this
                    , getString(R.StringRes2.error_something_can_only_contain_something,
                            getString(R.StringRes2.contact_phone),
                            getString(R.StringRes2.plus_and_number)));
            return false;
        }

        return true;
    }

    /**
     * Applies the same empty, 2 to 20 length and plus-and-digits rules as isValidPhone, with
     * toasts naming the short number.
     */
    private boolean isValidShortPhone(String shortPhone) {
        if (TextUtils.isEmpty(shortPhone)) {
            return true;
        }

        if (shortPhone.length() < 2) {
            ToastUtil.show(this
                    , getString(R.StringRes2.error_something_cannot_less_than_some_words,
                            getString(R.StringRes2.contact_phone_short),
                            2));
            return false;
        }

        if (shortPhone.length() > 20) {
            ToastUtil.show(this
                    , getString(R.StringRes2.error_something_cannot_more_than_some_words,
                            getString(R.StringRes2.contact_phone_short),
                            6));
            return false;
        }

        if (!shortPhone.matches("^(\\+)?[0-9]+$")) {
            ToastUtil.show(this
                    , getString(R.StringRes2.error_something_can_only_contain_something,
                            getString(R.StringRes2.contact_phone_short),
                            getString(R.StringRes2.plus_and_number)));
            return false;
        }

        return true;
    }

    /**
     * Chooses the selected or unselected image for the icon, depending on whether index is the
     * contact's selected slot.
     */
    private void updatePhoneIcon(ImageView icon, int index) {
        if (contact.isSelectedPhone(index)) {
            SkinUtils.setImage(this, icon, "ic_phone_select");
        } else {
            SkinUtils.setImage(this, icon, "ic_phone_unselect");
        }
    }

    /**
     * Stores the new text for the slot at index, then, if isSelectedPhoneValid reports the
     * selection as unusable, picks the first non-empty slot in the order first, second, short. For
     * example, with only the short number "110" left filled, the selection moves to -1. If every
     * slot is empty, only the icons are cleared.
     */
    final void onPhoneEntered(ImageView icon, int index, String phone) {
        contact.setPhone(index, phone);

        // The selected number is no longer usable: fall back to the first non-empty one
        if (!contact.isSelectedPhoneValid()) {
            int newIndex = 0;

            if (!TextUtils.isEmpty(contact.getPhone(0))) {
                newIndex = 0;
            } else if (!TextUtils.isEmpty(contact.getPhone(1))) {
                newIndex = 1;
            } else if (!TextUtils.isEmpty(contact.getPhone(-1))) {
                newIndex = -1;
            } else {
                resetPhoneIcons();
                return;
            }

            // selectPhone would store the selection itself as well; it does so here, because the
            // chosen slot is non-empty.
            contact.setSelectedPhone(newIndex);
            selectPhone(newIndex);
        }
    }

}
