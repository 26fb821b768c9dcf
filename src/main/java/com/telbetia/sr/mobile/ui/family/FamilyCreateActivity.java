/*
 * Lets the user name and create a new family. The name field is prefilled with the controller's
 * default name, cut to 16 characters. An AlphanumericInputFilter is added to the field's existing
 * filters. On confirm the trimmed text is validated as both account name and title, and a create
 * request goes to the family controller. The screen finishes on success and shows an error dialog
 * with the returned code otherwise.
 */
package com.telbetia.sr.mobile.ui.family;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.AlphanumericInputFilter;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FamilyCreateActivity extends BaseActivity {

    private EditText nameInput;

    private void initViews() {
        // The family-type label comes from the device config value "home_tab_chat_group" and fills
        // the title string.
        setToolbarTitle2(getString(R.string.create_family, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
        setToolbarEndAction(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The trimmed input serves as both the name and the title of
                                    // the new family.
                                    String familyName = nameInput.getText().toString().trim();
                                    createFamily(familyName, familyName);
                                }
                            },
                R.string.confirm);

        String nickname = AppManager.getInstance().getFamilyController().getDefaultFamilyName(this);
        // A 20-character default keeps its first 16 characters; shorter defaults are left as they
        // are.
        if(nickname.length() > 16) {
            nickname = nickname.substring(0, 16);
        }

        nameInput = findViewById(R.id.et_family_name);

        // setFilters replaces the whole array, so the existing filters are copied first and the
        // alphanumeric filter is appended to keep them.
        List<InputFilter> list = new ArrayList<>();
        Collections.addAll(list, nameInput.getFilters());
        list.add(new AlphanumericInputFilter());
        InputFilter[] filters = list.toArray(new InputFilter[0]);
        nameInput.setFilters(filters);
        nameInput.setHint(String.format(getString(R.string.family_pls_input_name), AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
        // The filters are installed before setText, so the default name also passes through them.
        nameInput.setText(nickname);
        // Puts the cursor after the prefilled text so the user can edit from the end.
        nameInput.setSelection(nameInput.length());
    }

    private void createFamily(String name, String title) {
        // A code of 0 means valid; the title is checked only when the name passed, so the first
        // failure's code is shown.
        int errorCode = InputValidator.validateAccountName(name);
        if(errorCode == 0) {
            errorCode = InputValidator.validateTitle(title);
        }

        if(errorCode != 0) {
            DialogUtil.showHintDialog(FamilyCreateActivity.this, errorCode);
            return;
        }

        BaseApiRequest apiRequest = new BaseApiRequest();
        // While the request is in progress loading is shown. Once it finishes, a retryCount of 0
        // is success and any other value is the error code for the dialog.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        // The screen closes on success. The new family reaches other screens through
                        // the controller's data, which createFamilyWithLogin refreshes first.
                        finish();
                    } else {
                        DialogUtil.showHintDialog(FamilyCreateActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // Sent after the callback is bound so the first state change is observed.
        AppManager.getInstance().getFamilyController().createFamilyWithLogin(apiRequest, name, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_family_create);

        initViews();

        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.loadBackgroundImage(FamilyCreateActivity.this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_content), "color_cell_1");

        ViewStyles.setTextAppearance(nameInput, "text_size_input_1", "text_color_input_2", "text_color_input_1", "color_input_1", "radius_input_1", "color_line_4");
    }
}
