/*
 * Edits one device contact that arrives as the "device_contact" intent extra: a name, two numbers
 * (slots 0 and 1) and a short number (slot -1), one of which is marked as the default by a
 * highlighted icon. The shared contact object is updated in place as the user types, and the same
 * object is sent to the device controller on save or delete. During each request a loading state
 * is shown, and the screen closes when the request ends with a zero retryCount. onCreate must run
 * initViews, then loadContact, then onSkinChanged: the views and watchers must exist before text
 * is loaded, and the icon states painted at the end of onSkinChanged read the loaded contact.
 */
package com.telbetia.sr.mobile.ui.device.contacts;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.contacts.Contact;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class DeviceContactDetailActivity extends BaseActivity {

    /**
     * Default-number markers for slots 0, 1 and -1. Selecting one resets all three first, so only
     * one is shown as selected at a time.
     */
    private ImageView phoneOneIcon;
    private ImageView phoneTwoIcon;
    private ImageView phoneShortIcon;

    private ImageView helpIcon;

    private TextView introView;
    private TextView nameView;
    private TextView phoneOneView;
    private TextView phoneTwoView;
    private TextView phoneShortView;
    private EditText nameInput;

    private EditText phoneOneInput;
    private EditText phoneTwoInput;

    private EditText phoneShortInput;
    private TextView deleteView;

    /**
     * Edited in place by the text watchers and the icon clicks. The same instance is passed to the
     * controller's set and delete calls, so unsaved edits are not kept separately.
     */
    private Contact contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_contact_detail);

        initViews();
        loadContact();
        onSkinChanged();
    }

    private void loadContact() {
        // Slot indices used throughout are 0 and 1 for the two numbers and -1 for the short
        // number.
        contact = getIntent().getParcelableExtra("device_contact");
        if (null == contact) {
            finish();
        }

        // Each setText fires the watchers added in initViews, but every watcher returns early when
        // the text equals the contact's current value, so loading changes neither the contact nor
        // the default number.
        nameInput.setText(contact.getName());

        phoneOneInput.setText(contact.getPhoneNumber(0));
        phoneTwoInput.setText(contact.getPhoneNumber(1));
        phoneShortInput.setText(contact.getPhoneNumber(-1));
    }

    private void initPhoneIcons() {
        updatePhoneIcon(phoneOneIcon, 0);
        updatePhoneIcon(phoneTwoIcon, 1);
        updatePhoneIcon(phoneShortIcon, -1);
    }

    /**
     * Only the name and number watchers write into contact; the icons are assigned further down,
     * and the watchers only read them when text changes after loading.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.contact_detail);
        setToolbarEndDefault(v -> saveContact());
        introView = findViewById(R.id.tv_intro);
        nameView = findViewById(R.id.tv_name);
        phoneOneView = findViewById(R.id.tv_phone_one);
        phoneTwoView = findViewById(R.id.tv_phone_two);
        phoneShortView = findViewById(R.id.tv_phone_short);
        nameInput = findViewById(R.id.et_name);
        phoneOneInput = findViewById(R.id.et_phone_one);
        phoneTwoInput = findViewById(R.id.et_phone_two);
        phoneShortInput = findViewById(R.id.et_phone_short);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The comparison avoids rewriting the name when the text already matches, for
                // example on the initial load.
                if (!s.toString().equals(contact.getName())) {
                    contact.setName(s.toString());
                }
            }
        });


        phoneOneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped when the text equals the stored number, so onPhoneInput runs only on
                // real edits to slot 0.
                if (s.toString().equals(contact.getPhoneNumber(0))) return;
                onPhoneInput(phoneOneIcon, 0, s.toString());
            }
        });

        phoneTwoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(contact.getPhoneNumber(1))) return;
                onPhoneInput(phoneTwoIcon, 1, s.toString());
            }
        });
        phoneShortInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(contact.getPhoneNumber(-1))) return;
                onPhoneInput(phoneShortIcon, -1, s.toString());
            }
        });

        introView.setText(R.string.contact_intro);
        nameView.setText(R.string.contact_info_name);
        // The visible labels count from 1 while the slots are 0 and 1.
        phoneOneView.setText(getString(R.string.contact_phone_index, 1));
        phoneTwoView.setText(getString(R.string.contact_phone_index, 2));
        phoneShortView.setText(R.string.contact_phone_short_info);

        phoneOneIcon = findViewById(R.id.iv_phone_one);
        phoneOneIcon.setOnClickListener(v -> onPhoneIconClick(0));
        phoneTwoIcon = findViewById(R.id.iv_phone_two);
        phoneTwoIcon.setOnClickListener(v -> onPhoneIconClick(1));
        phoneShortIcon = findViewById(R.id.iv_phone_short);
        phoneShortIcon.setOnClickListener(v -> onPhoneIconClick(-1));

        helpIcon = findViewById(R.id.iv_help);
        helpIcon.setOnClickListener(v -> {
            // Explains what the short number is, aligned to the start edge for longer help text.
            new ToastDialog.ToastDialogBuilder(this)
                    .setTitleRes(R.string.contact_phone_short)
                    .setMessageRes(R.string.contact_phone_short_intro)
                    .setGravity(Gravity.START | Gravity.CENTER_VERTICAL)
                    .show();
        });

        deleteView = findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(v -> {
            // Deletion only starts after the positive button, which dismisses the dialog before
            // sending the request.
            new ConfirmDialog2.Builder(v.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessage(getString(R.string.confirm_delete_contact, contact.getName()))
                    .setNegativeButtonRes(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        deleteContact();
                    })
                    .show();
        });
    }

    /**
     * Stores the typed number into its slot and repairs the default when the contact reports none.
     * Example: slots 0 and 1 are empty and the user types "12" into the short field, so toSet
     * becomes -1 and the short icon is highlighted. If all three slots are empty, no default can
     * be chosen and every icon is shown unselected.
     */
    private void onPhoneInput(ImageView icon, int whichPhone, String phone) {
        contact.setPhone(whichPhone, phone);
        if (!contact.hasDefaultPhone()) {
            // Fall back to the first non-empty number (0, 1, then short number -1) as default
            int toSet;
            if (!TextUtils.isEmpty(contact.getPhoneNumber(0))) {
                toSet = 0;
            } else if (!TextUtils.isEmpty(contact.getPhoneNumber(1))) {
                toSet = 1;
            } else if (!TextUtils.isEmpty(contact.getPhoneNumber(-1))) {
                toSet = -1;
            } else {
                resetPhoneIcons();
                return;
            }
            contact.setDefaultPhone(toSet);
            selectPhone(toSet);
        }
    }


    /**
     * Refuses to mark an empty slot as default. Otherwise it clears all three icons, then records
     * and highlights the chosen slot; an index other than 0, 1 or -1 leaves every icon unselected.
     */
    private void selectPhone(int whichPhone) {
        if (TextUtils.isEmpty(contact.getPhoneNumber(whichPhone))) {
            return;
        }
        resetPhoneIcons();
        contact.setDefaultPhone(whichPhone);
        switch (whichPhone) {
            case 0:
                ViewStyles.setImageFromResource(this, phoneOneIcon, "ic_phone_select");
                break;
            case 1:
                ViewStyles.setImageFromResource(this, phoneTwoIcon, "ic_phone_select");
                break;
            case -1:
                ViewStyles.setImageFromResource(this, phoneShortIcon, "ic_phone_select");
                break;
        }
    }

    private void onPhoneIconClick(int whichPhone) {
        // Tapping the current default does nothing, which avoids redrawing the icons.
        if (contact.isDefaultPhone(whichPhone)) {
            return;
        }
        selectPhone(whichPhone);
    }

    private void deleteContact() {
        BaseApiRequest task = new BaseApiRequest();
        // The pending task is bound before the controller call, so its callback is attached when
        // the request runs.
        task.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // While the request is in the Getting state a loading indicator is shown. When it
                // finishes, a retryCount of 0 counts as success and closes the screen with
                // RESULT_OK; any other count is passed to a hint dialog and the screen stays open.
                if (task.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (task.isFinished()) {
                    hideLoading();
                    if (task.retryCount == 0) {
                        finishWithResult();
                    } else {
                        DialogUtil.showHintDialog(DeviceContactDetailActivity.this, task.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().deleteDeviceContact(task, contact);
    }


    /**
     * Checks run in order and only the first failure is reported. The field texts are read here
     * only for validation; what is sent is the contact object the watchers have kept in step with
     * those fields.
     */
    private void saveContact() {
        String name = nameInput.getText().toString();
        String phoneOne = phoneOneInput.getText().toString();
        String phoneTwo = phoneTwoInput.getText().toString();
        String phoneShort = phoneShortInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            DialogUtil.showMessage(this, getString(R.string.error_something_empty, getString(R.string.contact_name)));
        } else if (name.length() > 16) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_more_than_some_words, getString(R.string.contact_name), 16));
        } else if (!name.matches("^[\u4e00-\u9fa5]+$")) {
            DialogUtil.showMessage(this, getString(R.string.error_something_can_only_contain_something, getString(R.string.contact_name), getString(R.string.chinese)));
        } else if (!contact.isDefaultPhone(0) && !contact.isDefaultPhone(1) && !contact.isDefaultPhone(-1)) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_less_than_some_words, getString(R.string.contact_phone), 2));
        } else if (!validatePhone(phoneOne)
                || !validatePhone(phoneTwo)
                || !validatePhoneShort(phoneShort)) {
        } else {
            BaseApiRequest task = new BaseApiRequest();
            // Same request handling as deleteContact, except that success calls plain finish()
            // without setting a result.
            task.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (task.state == OurRequest.ResRequestState.Getting) {
                        showLoading();
                    } else if (task.isFinished()) {
                        hideLoading();
                        if (task.retryCount == 0) {
                            finish();
                        } else {
                            DialogUtil.showHintDialog(DeviceContactDetailActivity.this, task.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getDeviceController().setDeviceContact(task, contact);
        }
    }

    /**
     * An empty number is accepted, which makes each slot optional. A non-empty number must have 2
     * to 20 characters and consist of an optional leading plus followed only by digits. For
     * example, "+861234" passes, "+" fails on length, and "12-34" or "1+2" fail the pattern.
     */
    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return true;
        }
        if (phone.length() < 2) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_less_than_some_words, getString(R.string.contact_phone), 2));
            return false;
        } else if (phone.length() > 20) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_more_than_some_words, getString(R.string.contact_phone), 20));
            return false;
        } else if (!phone.matches("^(\\+)?[0-9]+$")) {
            DialogUtil.showMessage(this, getString(R.string.error_something_can_only_contain_something, getString(R.string.contact_phone), getString(R.string.plus_and_number)));
            return false;
        }
        return true;
    }

    /**
     * Applies the same empty, length and pattern checks as validatePhone, labelled as the short
     * number in its messages.
     */
    private boolean validatePhoneShort(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return true;
        }
        if (phone.length() < 2) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_less_than_some_words, getString(R.string.contact_phone_short), 2));
            return false;
        } else if (phone.length() > 20) {
            DialogUtil.showMessage(this, getString(R.string.error_something_cannot_more_than_some_words, getString(R.string.contact_phone_short), 6));
            return false;
        } else if (!phone.matches("^(\\+)?[0-9]+$")) {
            DialogUtil.showMessage(this, getString(R.string.error_something_can_only_contain_something, getString(R.string.contact_phone_short), getString(R.string.plus_and_number)));
            return false;
        }
        return true;
    }

    private void resetPhoneIcons() {
        ViewStyles.setImageFromResource(this, phoneOneIcon, "ic_phone_unselect");
        ViewStyles.setImageFromResource(this, phoneTwoIcon, "ic_phone_unselect");
        ViewStyles.setImageFromResource(this, phoneShortIcon, "ic_phone_unselect");
    }

    /**
     * Paints one icon from the contact's recorded default. Unlike selectPhone, it does not check
     * whether the slot is empty.
     */
    private void updatePhoneIcon(ImageView icon, int whichPhone) {
        if (contact.isDefaultPhone(whichPhone)) {
            ViewStyles.setImageFromResource(this, icon, "ic_phone_select");
        } else {
            ViewStyles.setImageFromResource(this, icon, "ic_phone_unselect");
        }
    }

    /**
     * RESULT_OK lets the launching screen tell that the contact was deleted.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Restyles every view from resources named in the current skin. It is called from onCreate
     * after loadContact and runs again on skin changes.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setBackgroundByName(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setImageFromResource(this, helpIcon, "ic_phone_short_help");
        ViewStyles.setTextColorAndSize(introView, "text_size_label_4", "text_color_label_3");
        ViewStyles.setSolidBackground(introView, "color_cell_1");
        ViewStyles.setTextColorAndSize(nameView, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextColorAndSize(phoneOneView, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextColorAndSize(phoneTwoView, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextColorAndSize(phoneShortView, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextColorAndSize(phoneShortView, "text_size_label_4", "text_color_label_2");

        // The name field gets text colours and size together with its background fill, corner
        // radius and border colour in one call. The number fields set these in two calls.
        ViewStyles.setTextAppearance(nameInput,
                "text_size_label_4", "text_color_label_2",
                "text_size_label_4",
                "color_cell_1",
                "radius_input_1", "color_line_4"

        );
        ViewStyles.setTextColorAndSize(phoneOneInput, "text_size_label_3", "text_color_label_2");
        ViewStyles.setInputBackground(phoneOneInput,
                "color_cell_1",
                "radius_input_1", "color_line_4"
        );

        ViewStyles.setTextColorAndSize(phoneTwoInput, "text_size_label_3", "text_color_label_2");
        ViewStyles.setInputBackground(phoneTwoInput,
                "color_cell_1",
                "radius_input_1", "color_line_4"
        );

        ViewStyles.setTextColorAndSize(phoneShortInput, "text_size_label_3", "text_color_label_2");
        ViewStyles.setInputBackground(phoneShortInput,
                "color_cell_1",
                "radius_input_1", "color_line_4"
        );


        ViewStyles.setTextColorAndSize(deleteView, "text_size_cell_3", "text_color_cell_5");
        ViewStyles.setSolidTintBackground(deleteView, "color_cell_1");


        ViewStyles.setSolidBackground(findViewById(R.id.cl_name), "color_cell_1");
        ViewStyles.setSolidBackground(findViewById(R.id.cl_phone_one), "color_cell_1");
        ViewStyles.setSolidBackground(findViewById(R.id.cl_phone_two), "color_cell_1");
        ViewStyles.setSolidBackground(findViewById(R.id.cl_phone_short), "color_cell_1");
        ViewStyles.setSolidBackground(findViewById(R.id.iv_divider_0), "color_line_2");
        ViewStyles.setSolidBackground(findViewById(R.id.iv_divider_1), "color_line_2");
        ViewStyles.setSolidBackground(findViewById(R.id.iv_divider_2), "color_line_2");
        ViewStyles.setSolidBackground(findViewById(R.id.iv_divider_3), "color_line_2");

        // Runs last so that the selected and unselected icon images are reloaded for the new skin
        // and match the contact's current default.
        initPhoneIcons();
    }
}
