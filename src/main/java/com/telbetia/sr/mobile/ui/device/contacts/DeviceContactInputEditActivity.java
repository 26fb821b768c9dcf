/*
 * Lets the user edit a device contact passed in through the "device_contact" Intent extra: a name,
 * two phone numbers and a short number, one of which is marked as the default. onCreate builds the
 * views and listeners, fills the fields from the contact, then applies styling and icon state. The
 * text watchers write each edit straight into the shared contact and keep a default phone
 * selected, while the icon clicks choose the default explicitly. The toolbar action validates the
 * fields and returns the contact as the activity result.
 */
package com.telbetia.sr.mobile.ui.device.contacts;

import com.telbetia.sr.mobile.utility.ViewStyles;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.contacts.Contact;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.utility.ToastUtils;

public class DeviceContactInputEditActivity extends BaseActivity {
    private TextView tvIntro, tvName, tvPhoneOne, tvPhoneTwo, tvPhoneShort;
    private ImageView ivPhoneOne, ivPhoneTwo, ivPhoneShort, ivHelp;
    private EditText nameEdit, phoneOneEdit, phoneTwoEdit, phoneShortEdit;
    /**
     * Edited in place by the text watchers and icon clicks, so the object sent back in saveContact
     * already holds every change; it is null only when no extra was supplied.
     */
    private Contact contact;

    /**
     * Validates an optional phone field: empty passes, otherwise it needs 2 to 20 characters and
     * must match the pattern below. A toast explains the first rule that fails, so the caller only
     * needs the boolean.
     */
    private boolean checkPhone(String number) {
        boolean isEmpty = TextUtils.isEmpty(number);
        if (isEmpty) {
            return true;
        }
        if (number.length() < 2) {
            ToastUtils.showToast(this, getString(R.string.error_something_cannot_less_than_some_words, getString(R.string.contact_phone), 2));

            return false;
        }
        if (number.length() > 20) {
            ToastUtils.showToast(this, getString(R.string.error_something_cannot_more_than_some_words, getString(R.string.contact_phone), 20));

            return false;
        }
        // An optional leading plus followed by one or more digits. For example "+8613" passes,
        // "12-34" and "+" fail, and "+1" passes the length check because the plus is counted.
        String regex = "^(\\+)?[0-9]+$";
        boolean result = number.matches(regex);
        if (!result) {
            ToastUtils.showToast(this, getString(R.string.error_something_can_only_contain_something, getString(R.string.contact_phone), getString(R.string.plus_and_number)));
            return false;
        }
        return true;
    }

    /**
     * Same rules as checkPhone, applied to the short-number field, with messages that name the
     * short number instead.
     */
    private boolean checkPhoneShort(String number) {
        boolean isEmpty = TextUtils.isEmpty(number);
        if (isEmpty) {
            return true;
        }
        if (number.length() < 2) {
            ToastUtils.showToast(this, getString(R.string.error_something_cannot_less_than_some_words, getString(R.string.contact_phone_short), 2));


            return false;
        }
        if (number.length() > 20) {
            ToastUtils.showToast(this, getString(R.string.error_something_cannot_more_than_some_words, getString(R.string.contact_phone_short), 6));


            return false;
        }
        String regex = "^(\\+)?[0-9]+$";
        boolean result = number.matches(regex);
        if (!result) {
            ToastUtils.showToast(this, getString(R.string.error_something_can_only_contain_something, getString(R.string.contact_phone_short), getString(R.string.plus_and_number)));

            return false;
        }
        return true;
    }

    /**
     * Runs after initViews because it writes into the edit fields. Each setText fires that field's
     * watcher, but the watcher sees text equal to the contact's value and does nothing.
     */
    private void loadContact() {
        contact = getIntent().getParcelableExtra("device_contact");
        // With no contact the activity finishes, but onCreate still goes on to onSkinChanged, so
        // code reached from there must tolerate a null contact.
        if (contact == null) {
            finish();
            return;
        }
        nameEdit.setText(contact.getName());
        phoneOneEdit.setText(contact.getPhoneNumber(0));
        phoneTwoEdit.setText(contact.getPhoneNumber(1));
        // Phone slots are addressed as 0 and 1 for the two regular numbers and -1 for the short
        // number, throughout the class.
        phoneShortEdit.setText(contact.getPhoneNumber(-1));
    }

    private void refreshPhoneIcons() {
        // Guards the path from onCreate when loadContact finished early, and any later skin
        // change.
        if (contact == null)
            return;
        refreshPhoneIcon(ivPhoneOne, 0);

        refreshPhoneIcon(ivPhoneTwo, 1);

        refreshPhoneIcon(ivPhoneShort, -1);

    }

    /**
     * Must run before loadContact, because the watchers it installs depend on the edit fields
     * already existing.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.contact_detail);

        setToolbarEndDefault(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveContact();
            }
        });
        tvIntro = findViewById(R.id.tv_intro);
        tvName = findViewById(R.id.tv_name);
        tvPhoneOne = findViewById(R.id.tv_phone_one);
        tvPhoneTwo = findViewById(R.id.tv_phone_two);
        tvPhoneShort = findViewById(R.id.tv_phone_short);
        nameEdit = findViewById(R.id.et_name);
        phoneOneEdit = findViewById(R.id.et_phone_one);
        phoneTwoEdit = findViewById(R.id.et_phone_two);
        phoneShortEdit = findViewById(R.id.et_phone_short);
        // Keeps the contact's name in sync with each keystroke; it is validated only when the user
        // saves.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals(contact.getName()))
                    contact.setName(s.toString());
            }
        });
        phoneOneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips text that already matches the stored number, which covers the initial
                // fill, so updatePhone runs only on real user edits.
                if (s.toString().equals(contact.getPhoneNumber(0)))
                    return;
                updatePhone(ivPhoneOne, 0, s.toString());
            }
        });
        phoneTwoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(contact.getPhoneNumber(1)))
                    return;
                updatePhone(ivPhoneTwo, 1, s.toString());
            }
        });
        phoneShortEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(contact.getPhoneNumber(-1)))
                    return;
                updatePhone(ivPhoneShort, -1, s.toString());
            }
        });
        tvIntro.setText(R.string.contact_intro);
        tvName.setText(R.string.contact_info_name);
        tvPhoneOne.setText(getString(R.string.contact_phone_index, 1));
        tvPhoneTwo.setText(getString(R.string.contact_phone_index, 2));
        tvPhoneShort.setText(R.string.contact_phone_short_info);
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
                new ConfirmDialog2.Builder(DeviceContactInputEditActivity.this).setTitleRes(R.string.contact_phone_short).setMessageRes(R.string.contact_phone_short_intro).setGravity(Gravity.START | Gravity.CENTER_VERTICAL).setCancelable(true).show();
            }
        });
    }

    /**
     * Stores the new number in its slot, then keeps a usable default. If the contact still reports
     * a default phone, nothing more happens. Otherwise the first non-empty slot in the order 0, 1,
     * -1 becomes the default. For example, with default 1, phone one "123" and phone two cleared,
     * index 0 is chosen and its icon is highlighted. If every slot is empty, all icons are
     * cleared.
     */
    private void updatePhone(ImageView iv, int num, String phone) {
        contact.setPhone(num, phone);

        if (contact.hasDefaultPhone())
            return;
        // The selected phone is no longer usable: fall back to the first non-empty one
        int index = 0;
        // Stays true unless all three slots are empty, which decides between selecting a fallback
        // and clearing the icons.
        boolean hasPhone = true;
        if (!TextUtils.isEmpty(contact.getPhoneNumber(0)))
            index = 0;
        else if (!TextUtils.isEmpty(contact.getPhoneNumber(1)))
            index = 1;
        else if (!TextUtils.isEmpty(contact.getPhoneNumber(-1)))
            index = -1;
        else
            hasPhone = false;
        if (hasPhone) {
            contact.setDefaultPhone(index);
            selectPhone(index);
        } else
            resetPhoneIcons();
    }

    /**
     * Does nothing for an empty slot, so tapping the icon beside a blank field leaves the
     * selection unchanged. Otherwise it clears all three icons first, so that only the newly
     * chosen slot shows the selected image.
     */
    private void selectPhone(int num) {
        if (TextUtils.isEmpty(contact.getPhoneNumber(num)))
            return;
        resetPhoneIcons();
        contact.setDefaultPhone(num);
        switch (num) {
            case -1:
                ViewStyles.setImageFromResource(this, ivPhoneShort, "ic_phone_select");
                break;
            case 0:
                ViewStyles.setImageFromResource(this, ivPhoneOne, "ic_phone_select");
                break;
            case 1:
                ViewStyles.setImageFromResource(this, ivPhoneTwo, "ic_phone_select");
                break;
        }
    }

    /**
     * Ignores taps on the slot that is already the default, which avoids redrawing the icons for
     * no change.
     */
    private void onPhoneIconClick(int num) {
        if (contact.isDefaultPhone(num))
            return;
        selectPhone(num);
    }

    /**
     * Validation runs in this order, and the first failure shows a toast and leaves the activity
     * open. The name must be non-empty, at most 16 characters, and made only of characters in the
     * class on the regex below. Then some slot must be the default. Finally each phone field must
     * pass its check, with empty fields accepted.
     */
    private void saveContact() {
        String name = nameEdit.getText().toString();
        String phone = phoneOneEdit.getText().toString();
        String backup = phoneTwoEdit.getText().toString();
        String phoneShort = phoneShortEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, getString(R.string.error_something_empty, getString(R.string.contact_name)));

            return;
        }
        if (name.length() > 16) {
            ToastUtils.showToast(this, getString(R.string.error_something_cannot_more_than_some_words, getString(R.string.contact_name), 16));

            return;
        }
        // Every character of the name must fall inside the character-class range, which matches
        // the message built from R.string.chinese.
        if (!name.matches("^[一-龥]+$")) {
            ToastUtils.showToast(this, getString(R.string.error_something_can_only_contain_something, getString(R.string.contact_name), getString(R.string.chinese)));

            return;
        }
        // A default phone exists only if at least one slot holds a number, given how updatePhone
        // and selectPhone assign it. This branch therefore also rejects a contact with no numbers,
        // using the phone-length message.
        if (contact.isDefaultPhone(0) || contact.isDefaultPhone(1) || contact.isDefaultPhone(-1)) {
            if ((!checkPhone(phone)) || (!checkPhone(backup)) || (!checkPhoneShort(phoneShort)))
                return;
            // Hands the edited contact back under the same extra key it arrived with, so the
            // caller reads it the same way it sent it.
            Intent data = new Intent();
            data.putExtra("device_contact", contact);
            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastUtils.showToast(this, getString(R.string.error_something_cannot_less_than_some_words, getString(R.string.contact_phone), 2));

        }
    }

    private void resetPhoneIcons() {
        ViewStyles.setImageFromResource(this, ivPhoneOne, "ic_phone_unselect");
        ViewStyles.setImageFromResource(this, ivPhoneTwo, "ic_phone_unselect");
        ViewStyles.setImageFromResource(this, ivPhoneShort, "ic_phone_unselect");
    }

    /**
     * Sets one icon from the contact's current default without clearing the others;
     * refreshPhoneIcons calls it for all three slots to redraw the full state.
     */
    private void refreshPhoneIcon(ImageView iv, int num) {
        if (contact.isDefaultPhone(num))
            ViewStyles.setImageFromResource(this, iv, "ic_phone_select");
        else
            ViewStyles.setImageFromResource(this, iv, "ic_phone_unselect");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_contact_input_edit);
        initViews();
        // Runs after initViews so the edit fields exist, and before onSkinChanged so the icon
        // refresh can see the loaded contact.
        loadContact();

        onSkinChanged();
    }

    /**
     * Reapplies all themed colors, sizes and backgrounds by resource name. It also reruns the icon
     * refresh, so a skin change does not lose the selected-phone highlight.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setBackgroundByName(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setImageFromResource(this, ivHelp, "ic_phone_short_help");
        ViewStyles.setTextColorAndSize(tvIntro, "text_size_label_4", "text_color_label_3");
        ViewStyles.setSolidBackground(tvIntro, "color_cell_1");
        ViewStyles.setTextColorAndSize(tvName, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextColorAndSize(tvPhoneOne, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextColorAndSize(tvPhoneTwo, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextColorAndSize(tvPhoneShort, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextColorAndSize(tvPhoneShort, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextAppearance(nameEdit, "text_size_label_4", "text_color_label_2", "text_size_label_4", "color_cell_1", "radius_input_1", "color_line_4");
        ViewStyles.setTextColorAndSize(phoneOneEdit, "text_size_label_3", "text_color_label_2");
        ViewStyles.setInputBackground(phoneOneEdit, "color_cell_1", "radius_input_1", "color_line_4");
        ViewStyles.setTextColorAndSize(phoneTwoEdit, "text_size_label_3", "text_color_label_2");
        ViewStyles.setInputBackground(phoneTwoEdit, "color_cell_1", "radius_input_1", "color_line_4");
        ViewStyles.setTextColorAndSize(phoneShortEdit, "text_size_label_3", "text_color_label_2");
        ViewStyles.setInputBackground(phoneShortEdit, "color_cell_1", "radius_input_1", "color_line_4");
        ViewStyles.setSolidBackground(findViewById(R.id.cl_name), "color_cell_1");
        ViewStyles.setSolidBackground(findViewById(R.id.cl_phone_one), "color_cell_1");
        ViewStyles.setSolidBackground(findViewById(R.id.cl_phone_two), "color_cell_1");
        ViewStyles.setSolidBackground(findViewById(R.id.cl_phone_short), "color_cell_1");
        ViewStyles.setSolidBackground(findViewById(R.id.iv_divider_0), "color_line_2");
        ViewStyles.setSolidBackground(findViewById(R.id.iv_divider_1), "color_line_2");
        ViewStyles.setSolidBackground(findViewById(R.id.iv_divider_2), "color_line_2");
        ViewStyles.setSolidBackground(findViewById(R.id.iv_divider_3), "color_line_2");
        // Runs last because setting the background and colors above does not decide which phone
        // icon is selected; only the contact does.
        refreshPhoneIcons();
    }
}
