/*
 * Edits a single name chosen by the user type and name type passed in the Intent: the user's own
 * nickname, a family member's nickname, a device name, a family name or a monitored child's
 * nickname. initViews reads the extras, sets the title, fills the field with the default text cut
 * to 16 characters and adds extra input filters in some cases. Confirming from the toolbar button
 * or the keyboard goes through confirmInput. It closes the screen when the trimmed text equals the
 * default and otherwise calls one submit method. Each submit method validates the name, sends a
 * request through a controller, shows loading while it runs and closes on a zero result.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.user.ParentAccount;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.AlphanumericInputFilter;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.ui.shared.RegexStripInputFilter;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.constants2.ErrorMessages;

/**
 * 修改昵称/姓名/改变家庭名称
 */

public class ModifyNameActivity extends BaseActivity {
    private EditText nameInput;//昵称输入框
    private ImageView clearButton;
    /**
     * Starting text of the field and the value confirmInput compares against; initViews may
     * replace it with the account nickname and cuts it to 16 characters.
     */
    private String defaultContent;
    /**
     * Together with nameType, picks the title, the hint, the input filters and the submit path in
     * confirmInput.
     */
    private UserType userType;
    private NicknameType nameType;
    /**
     * -1 when absent; the value 2 turns on the stricter character filter and the empty-name checks
     * for members and families.
     */
    private int familyType;//家庭类型

    /**
     * 初始化数据和view绑定
     */
    private void initViews() {
        nameType = (NicknameType) getIntent().getSerializableExtra("modify_key_name_type");
        userType = (UserType) getIntent().getSerializableExtra("modify_key_user_type");
        defaultContent = getIntent().getStringExtra("modify_key_default_content");
        familyType = getIntent().getIntExtra("INTENT_KEY_FAMILY_TYPE", -1);
        String title = getIntent().getStringExtra("modify_key_title");
        //标题
        if (nameType == NicknameType.Nickname) {
            // For the signed-in user, the account's own nickname replaces any default passed in
            // the Intent.
            if (userType == UserType.User) {
                defaultContent = AppManager.getInstance().getUserController().getUserInfoCopy().getParentNickname();
            }
            if (TextUtils.isEmpty(title)) {
                setToolbarTitleRes(R.string.modify_nickname);
            } else {
                setToolbarTitle2(title);
            }
        } else {
            // A title extra takes priority; otherwise the title is built from the device config's
            // chat-group label.
            if (TextUtils.isEmpty(title)) {
                String name = AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group");
                setToolbarTitle2(getString(R.string.family_nickname, name));
            } else {
                setToolbarTitle2(title);
            }
        }
        //右侧确定按钮
        setToolbarEndDefault(v -> onConfirmClick(v));

        nameInput = (EditText) findViewById(R.id.et_nickname);
        clearButton = (ImageView) findViewById(R.id.iv_clear);

        if (defaultContent != null) {
            // defaultContent itself is cut, so an untouched 20-character default is shown as 16
            // characters and still equals the field text on confirm.
            if (defaultContent.length() > 16) {
                //最多设置16个字符
                defaultContent = defaultContent.substring(0, 16);
            }
            nameInput.setText(defaultContent);
            // Puts the cursor at the end of the prefilled text.
            nameInput.setSelection(nameInput.length());
        }
        String hint = getIntent().getStringExtra("modify_key_hint");
        // A hint extra takes priority; only the Family user type gets the fallback hint built from
        // the title.
        if (hint != null) {
            nameInput.setHint(getIntent().getStringExtra("modify_key_hint"));
        } else if (userType == UserType.Family) {
            nameInput.setHint(getString(R.string.plz_input_something, title));
        }
        //清空按钮
        clearButton.setOnClickListener(v -> onClearClick(v));
        // New filters are appended to those already on the field, so the existing ones stay in
        // force.
        if (familyType == 2) {
            //家庭类型为2时过滤中文、字母和数字以外的字符
            List<InputFilter> list = new ArrayList<>();
            Collections.addAll(list, nameInput.getFilters());
            list.add(new AlphanumericInputFilter());
            nameInput.setFilters(list.toArray(new InputFilter[0]));
            if (defaultContent != null) {
                // defaultContent is not changed here, so a default of "Ab-1" is shown as "Ab1",
                // and confirming it unchanged submits "Ab1" because it no longer equals the
                // default.
                nameInput.setText(defaultContent.replaceAll("[^\u4e00-\u9fa50-9a-zA-Z]", ""));
                nameInput.setSelection(nameInput.length());
            }
        } else if (userType == UserType.Device && nameType == NicknameType.Nickname) {
            List<InputFilter> list = new ArrayList<>();
            Collections.addAll(list, nameInput.getFilters());
            list.add(new RegexStripInputFilter());
            nameInput.setFilters(list.toArray(new InputFilter[0]));
        }

        //编辑框内容变化监听
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is added after the field is prefilled, so the clear button's first
                // visibility comes from the layout and not from this check.
                if (s == null || s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        //编辑框点击回车
        nameInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private void onConfirmClick(View view) {
        confirmInput();
    }

    private void onClearClick(View view) {
        // Setting null empties the field, and the watcher then hides the clear button.
        nameInput.setText(null);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles the IME Done action and a hardware Enter key. The event can be null for IME
        // actions, hence the check. Returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            confirmInput();
            return true;
        }
        return false;
    }

    /**
     * 提交监控子用户昵称
     * @param name 昵称
     */
    private void submitCwSubUserName(String name) {
        // A validation failure shows the error code and leaves the screen open with nothing sent.
        int errorCode = InputValidator.validateAccountName(name);
        if (errorCode != 0) {
            DialogUtil.showHintDialog(this, errorCode);
            return;
        }

        // Without the child's parcelled profile there is nothing to update, so the screen just
        // closes.
        UserProfile2 subUser = getIntent().getParcelableExtra("INTENT_KEY_CW_SUB_USER_INFO");
        if (subUser == null) {
            finish();
            return;
        }
        // The new nickname is written into the parcelled copy, and the whole profile is sent to
        // editSubAccount.
        subUser.setNickname(name);

        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int result = request.retryCount;
                    if (result == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ModifyNameActivity.this, result);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().editSubAccount(request, subUser);
    }

    //提交设备设备昵称
    private void submitDeviceName(String name) {
        // Device names go through validateAccountName, the same check used for monitored-child
        // nicknames.
        int errorCode = InputValidator.validateAccountName(name);
        if (errorCode != 0) {
            DialogUtil.showHintDialog(this, errorCode);
            return;
        }

        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int result = request.retryCount;
                    if (result == 0) {
                        // Only this path returns data: the caller receives the new name under
                        // modify_key_new_name with RESULT_OK.
                        Intent data = new Intent();
                        data.putExtra("modify_key_new_name", name);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ModifyNameActivity.this, result);
                    }
                }
            }
        });
        // The device id comes from the Intent; if the extra is missing, null is passed on.
        AppManager.getInstance().getDeviceController().updateDeviceItem(request, getIntent().getStringExtra("modify_key_device_id"), name);
    }

    //提交家庭名
    private void submitFamilyName(String name) {
        // Uses validateAccount. Three of its codes get messages built with the title extra, and
        // any other non-zero code goes to the generic hint dialog.
        int errorCode = InputValidator.validateAccount(name);
        String title = getIntent().getStringExtra("modify_key_title");
        if (errorCode == ErrorMessages.CODE_CHINESE_ENGLISH_HINT) {
            DialogUtil.showMessage(this, getString(R.string.x_only_contained_chinese_english_numbers_hint, title));
            return;
        } else if (errorCode == ErrorMessages.CODE_EMPTY_NICKNAME) {
            DialogUtil.showMessage(this, getString(R.string.error_something_empty, title));
            return;
        } else if (errorCode == ErrorMessages.CODE_NICKNAME_FORMAT) {
            DialogUtil.showMessage(this, getString(R.string.something_format_error, title));
            return;
        } else if (errorCode != 0) {
            DialogUtil.showHintDialog(this, errorCode);
            return;
        }
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int result = request.retryCount;
                    if (result == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ModifyNameActivity.this, result);
                    }
                }
            }
        });
        // The same name is passed for both name arguments of updateFamilyInfo.
        AppManager.getInstance().getFamilyController().updateFamilyInfo(request, getIntent().getStringExtra("modify_key_family_id"), name, name);
    }

    /**
     * 确认输入昵称
     */
    private void confirmInput() {
        // The text is trimmed before comparing, so " Tom " against a default of "Tom" closes
        // without a request.
        String text = nameInput.getText().toString().trim();
        if (text.equals(defaultContent)) {
            finish();
        } else {
            // Each case acts only for one name type; a case reached with the other name type sends
            // nothing and leaves the screen open.
            switch (userType) {
                case User: {
                    if (nameType == NicknameType.Nickname) {
                        //设置用户昵称
                        submitUserNickname(text);
                    }
                }
                break;

                case Parent: {
                    if (nameType == NicknameType.NicknameInFamily) {
                        //修改家庭成员昵称
                        if (TextUtils.isEmpty(text) && familyType == 2) {
                            DialogUtil.showMessage(this, getString(R.string.nickname_can_not_be_empty));
                            return;
                        }
                        submitParentNickname(text);
                    }
                }
                break;

                case Device: {
                    if (nameType == NicknameType.Nickname) {
                        submitDeviceName(text);
                    }
                }
                break;

                case Family: {
                    if (nameType == NicknameType.Nickname) {
                        //修改家庭名称
                        if (TextUtils.isEmpty(text) && familyType == 2) {
                            DialogUtil.showMessage(this, getString(R.string.plz_input_family_management_nickname));
                            return;
                        }
                        submitFamilyName(text);
                    }
                }
                break;

                case CwChild: {
                    if (nameType == NicknameType.NicknameInFamily) {
                        // Monitored-child nicknames are rejected when empty, whatever the family
                        // type.
                        if (TextUtils.isEmpty(text)) {
                            DialogUtil.showMessage(this, getString(R.string.nickname_can_not_be_empty));
                            return;
                        }
                        submitCwSubUserName(text);
                    }
                }
                break;
            }
        }
    }

    private void submitParentNickname(String name) {
        //如果设置非法昵称，
        int errorCode = InputValidator.validateAccount(name);
        if (errorCode != 0) {
            DialogUtil.showHintDialog(this, errorCode);
            return;
        }

        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int result = request.retryCount;
                    if (result == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ModifyNameActivity.this, result);
                    }
                }
            }
        });
        // Both the family id and the member id come from Intent extras.
        AppManager.getInstance().getFamilyController().updateParentNickname(request, getIntent().getStringExtra("modify_key_family_id"),
                getIntent().getStringExtra("modify_key_parent_id"), name);
    }

    //提交用户昵称
    private void submitUserNickname(String name) {
        //如果设置非法昵称，
        int errorCode = InputValidator.validateAccount(name);
        if (errorCode != 0) {
            DialogUtil.showHintDialog(this, errorCode);
            return;
        }

        // Read before the request so the current sex and birthday are sent again unchanged with
        // the new nickname.
        ParentAccount parentAccount = AppManager.getInstance().getUserController().getUserInfoCopy();

        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int result = request.retryCount;
                    if (result == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(ModifyNameActivity.this, result);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().updateParentInfo(request, name, parentAccount.getParentSex(), parentAccount.getParentBirthday());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        initViews();
        // Runs after initViews because it styles nameInput and clearButton.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(nameInput).setTextColorByName("text_color_3").setHintColor("text_color_5").setRoundedFillColor("color_8", R.dimen.size_23);
        ViewStyles.imageBuilder(clearButton).loadImage("ic_fork_grey");
    }
}
