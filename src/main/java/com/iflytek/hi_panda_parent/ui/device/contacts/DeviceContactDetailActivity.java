/*
 * Shows one device contact for editing and sends changes or a deletion to the device controller.
 * The contact arrives as a Parcelable intent extra and is kept in the contact field, which the
 * text watchers, the icon click listeners and the methods here all read and change. Phone slots
 * use index 0 for the first number, 1 for the second and -1 for the short number, and the contact
 * records which slot is selected, shown as a highlighted icon. onCreate must build the views
 * before loading the contact and apply the skin after it, because icon drawing reads the contact.
 * Saving validates the inputs, then hands the contact to the controller together with a callback
 * for the result.
 */
package com.iflytek.hi_panda_parent.ui.device.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.contact.DeviceContact;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

public class DeviceContactDetailActivity extends BaseActivity {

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

    private TextView deleteView;

    /**
     * Package-private, unlike the views above, so classes in the same package can reach them; each
     * icon shows whether its slot is the contact's selected phone.
     */
    ImageView phoneOneIcon;
    ImageView phoneTwoIcon;
    ImageView shortPhoneIcon;

    /**
     * The contact being edited, filled from the intent in loadContact; setPhone and
     * setSelectedPhone change it in place, and this same object is what saveContact and
     * deleteContact send.
     */
    DeviceContact contact;

    /**
     * Reads the contact from the "device_contact" extra and copies its name and its three phone
     * slots into the inputs. The text watchers are attached in initView first, so these setText
     * calls also reach them.
     */
    private void loadContact() {
        contact = getIntent().getParcelableExtra("device_contact");
        if (contact == null) {
            finish();
        }
        nameInput.setText(contact.getName());
        phoneOneInput.setText(contact.getPhone(0));
        phoneTwoInput.setText(contact.getPhone(1));
        shortPhoneInput.setText(contact.getPhone(-1));
    }

    /**
     * Redraws each slot's icon from the contact's current selection, without checking whether that
     * slot's number is empty.
     */
    private void initPhoneIcons() {
        updatePhoneIcon(phoneOneIcon, 0);
        updatePhoneIcon(phoneTwoIcon, 1);
        updatePhoneIcon(shortPhoneIcon, -1);
    }

    /**
     * Builds a RequestTask, registers the delete callback on it before the controller receives it,
     * and asks the controller to delete the contact. Nothing here changes the screen; what happens
     * next is left to the callback.
     */
    final void deleteContact() {
        RequestTask task = new RequestTask();
        task.callbacks.add(new DetailDeleteCallback(this, task));
        AppContext.getInstance().getDeviceController().deleteContact(task, contact);
    }

    /**
     * Validates the form and sends an update request only if every check passes. Checks run in
     * order, and the first failure shows a toast and stops: empty name, name over 16 characters, a
     * name character outside U+4E00 to U+9FA5, no slot selected, then the three phone fields. The
     * strings read here are used only for validation; the request carries the contact object as
     * the watchers and onPhoneEntered left it.
     */
    final void saveContact() {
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

        // Anchored pattern, so every character must be a CJK ideograph: "小明" passes, while "小明1"
        // or a name containing a space fails.
        if (!name.matches("^[\u4e00-\u9fa5]+$")) {
            ToastUtil.show(this
                    , getString(R.StringRes2.error_something_can_only_contain_something,
                            getString(R.StringRes2.contact_name), getString(R.StringRes2.chinese)));
            return;
        }

        // Refuses to save when none of the three slots is marked as selected.
        if (!contact.isSelectedPhone(0) && !contact.isSelectedPhone(1) && !contact.isSelectedPhone(-1)) {
            ToastUtil.show(this
                    , getString(R.StringRes2.error_something_cannot_less_than_some_words,
                            getString(R.StringRes2.contact_phone), 2));
            return;
        }

        // Short-circuit evaluation means only the first invalid field shows a toast. Empty fields
        // pass these checks, so blank slots never block a save here.
        if (!isValidPhone(phoneOne) || !isValidPhone(phoneTwo)
                || !isValidShortPhone(shortPhone)) {
            return;
        }

        // The callback is added before the task is handed to the controller, so it is already
        // registered when the result is delivered.
        RequestTask task = new RequestTask();
        task.callbacks.add(new DetailSaveCallback(this, task));
        AppContext.getInstance().getDeviceController().updateContact(task, contact);
    }

    /**
     * Shows every slot as unselected; only the icons change, and the contact's selection stays as
     * it is.
     */
    private void resetPhoneIcons() {
        SkinUtils.setImage(this, phoneOneIcon, "ic_phone_unselect");
        SkinUtils.setImage(this, phoneTwoIcon, "ic_phone_unselect");
        SkinUtils.setImage(this, shortPhoneIcon, "ic_phone_unselect");
    }

    /**
     * Reports RESULT_OK to the calling screen and closes this one; it is package-private, so other
     * classes in this package can call it.
     */
    final void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Looks up the views and attaches a watcher to each input and a click listener to each phone
     * icon, the help icon and the delete text. Must run before loadContact, which writes into
     * these inputs.
     */
    private void initView() {
        setToolbarTitleRes(R.StringRes2.contact_detail);
        setToolbarConfirmButton(new DetailBackListener(this));

        introLabel = (TextView) findViewById(R.IdRes.tv_intro);
        nameLabel = (TextView) findViewById(R.IdRes.tv_name);
        phoneOneLabel = (TextView) findViewById(R.IdRes.tv_phone_one);
        phoneTwoLabel = (TextView) findViewById(R.IdRes.tv_phone_two);
        shortPhoneLabel = (TextView) findViewById(R.IdRes.tv_phone_short);

        nameInput = (EditText) findViewById(R.IdRes.et_name);
        phoneOneInput = (EditText) findViewById(R.IdRes.et_phone_one);
        phoneTwoInput = (EditText) findViewById(R.IdRes.et_phone_two);
        shortPhoneInput = (EditText) findViewById(R.IdRes.et_phone_short);

        nameInput.addTextChangedListener(new DetailNameWatcher(this));
        phoneOneInput.addTextChangedListener(new DetailPhoneOneWatcher(this));
        phoneTwoInput.addTextChangedListener(new DetailPhoneTwoWatcher(this));
        shortPhoneInput.addTextChangedListener(new DetailShortPhoneWatcher(this));

        introLabel.setText(R.StringRes2.contact_intro);
        nameLabel.setText(R.StringRes2.contact_info_name);
        phoneOneLabel.setText(getString(R.StringRes2.contact_phone_index, 1));
        phoneTwoLabel.setText(getString(R.StringRes2.contact_phone_index, 2));
        shortPhoneLabel.setText(R.StringRes2.contact_phone_short_info);

        phoneOneIcon = (ImageView) findViewById(R.IdRes.iv_phone_one);
        phoneOneIcon.setOnClickListener(new DetailPhoneOneClick(this));
        phoneTwoIcon = (ImageView) findViewById(R.IdRes.iv_phone_two);
        phoneTwoIcon.setOnClickListener(new DetailPhoneTwoClick(this));
        shortPhoneIcon = (ImageView) findViewById(R.IdRes.iv_phone_short);
        shortPhoneIcon.setOnClickListener(new DetailShortPhoneClick(this));

        helpIcon = (ImageView) findViewById(R.IdRes.iv_help);
        helpIcon.setOnClickListener(new DetailHelpClick(this));

        deleteView = (TextView) findViewById(R.IdRes.tv_delete);
        deleteView.setOnClickListener(new DetailDeleteListener(this));
    }

    /**
     * Marks the slot at index as selected and highlights only its icon. An empty number at that
     * index is ignored, which leaves the selection and the icons unchanged. An index other than
     * -1, 0 or 1 is still stored on the contact but leaves all icons unselected.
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
     * Skips the reset-and-highlight pass when the slot is already the selected one.
     */
    final void selectPhoneIfUnset(int index) {
        if (!contact.isSelectedPhone(index)) {
            selectPhone(index);
        }
    }

    /**
     * Order matters: views first, then the contact, then the skin, because refreshStyle ends by
     * drawing the icons from the contact.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_device_contact_detail);
        initView();
        loadContact();
        refreshStyle();
    }

    /**
     * Reapplies skin images, text styles and backgrounds to every view, then redraws the phone
     * icons from the contact so the selection still shows after a skin change.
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

        SkinUtils.setTextStyle(deleteView, "text_size_cell_3", "text_color_cell_5");
        SkinUtils.setSelectableBackground(deleteView, "color_cell_1");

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
     * Checks one of the two regular numbers and returns true for an empty value, so the field is
     * optional. Otherwise the value needs 2 to 20 characters matching an optional leading plus
     * followed only by digits: "+8610" passes, "5" is too short, and "010-1" fails the pattern.
     * Each failure shows its own toast before returning false.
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
     * Same checks as isValidPhone: empty passes, otherwise 2 to 20 characters of an optional plus
     * and digits, with toasts naming the short number.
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
     * Sets the icon to the selected or unselected image, depending on whether index is the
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
     * Called with new text for the slot at index: stores it on the contact, then repairs the
     * selection if isSelectedPhoneValid reports it as unusable. The fallback order is first
     * number, second number, short number. For example, clearing a selected first number while the
     * second holds "123" moves the selection and the highlight to index 1. When all three are
     * empty, the icons are cleared but the contact's selection is not changed.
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

            // selectPhone stores the selection again itself, and it does so only for a non-empty
            // number, which the branch above guarantees.
            contact.setSelectedPhone(newIndex);
            selectPhone(newIndex);
        }
    }

}
