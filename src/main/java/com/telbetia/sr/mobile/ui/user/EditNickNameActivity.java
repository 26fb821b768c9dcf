/*
 * Edits either the user's own nickname (type 1001) or the user's nickname in the current group
 * (type 1002), chosen by an intent extra. onCreate loads the current value for that type before
 * inflating the layout and calling initInput, which puts the value in the field. onSkinChanged
 * runs afterwards so the input it styles already exists. A text watcher removes illegal characters
 * as they are typed, onClickConfirm checks the text with spaces removed, and a request task sends
 * the update and closes the screen on success.
 */
package com.telbetia.sr.mobile.ui.user;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import OurUtility.OurRequestManager.RequestListener;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.PasswordValidator;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;

public class EditNickNameActivity extends BaseActivity {

    private EditText nickNameInput;

    /**
     * 1001 edits the user's own nickname and 1002 the group nickname; 1001 is used when the extra
     * is missing. With any other value no name is loaded, no hint or title is set, and confirming
     * sends nothing.
     */
    private int editType = 1001;
    private String nickName = "";
    /**
     * Taken from the current group in onCreate and used by updateGroupNickName; it stays empty in
     * 1001 mode.
     */
    private String groupId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editType = getIntent().getIntExtra("INTENT_KEY_EDIT_NICKNAME_TYPE", 1001);
        if (editType == 1001)
            nickName = AppManager.getInstance().getUserController().getUserInfoCopy().getParentNickname();
        else if (editType == 1002) {
            nickName = AppManager.getInstance().getGroupController().getCurrentGroup().getNickName();
            groupId = AppManager.getInstance().getGroupController().getCurrentGroup().getGroupId();
        }
        setContentView(R.layout.fragment_edit_nick_name);
        initInput();
        onSkinChanged();
    }

    private void initInput() {
        nickNameInput = (EditText) findViewById(R.id.et_nick_name);
        nickNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 删除刚输入的非法字符
                int currentIndex = nickNameInput.getSelectionStart() - 1;
                if (currentIndex >= 0 && PasswordValidator.isIllegalChar(s.charAt(currentIndex))) {
                    nickNameInput.getText().delete(currentIndex, currentIndex + 1);
                    showToast(getString(R.string.toast_nickname_input_illegal));
                }
            }
        });
        if (editType == 1001)
            nickNameInput.setHint(R.string.et_hint_nick_name);
        else if (editType == 1002)
            nickNameInput.setHint(R.string.et_hint_group_nick_name);
        nickNameInput.setText(nickName);
        // Moves the cursor to the end of the preloaded name so that typing appends to it.
        nickNameInput.setSelection(nickNameInput.length());
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        if (editType == 1001)
            setToolbarTitleRes(R.string.item_nick_name);
        else if (editType == 1002)
            setToolbarTitleRes(R.string.item_chat_nick_name);
        ViewStyles.setSolidBackground(findViewById(R.id.nick_name_bg), "color_bg_2");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.btn_save), "text_size_button_2", "text_color_button_1");
        ViewStyles.setBackgroundWithBorder(findViewById(R.id.btn_save), "", "radius_line_1", "color_line_1");
        ViewStyles.setColorRadiusBackground(findViewById(R.id.cl_nickname_container), AppManager.getInstance().getDataManager().getColor("color_pop_view_1"), "radius_pop_view_1");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_item_title), "text_size_cell_1", "text_color_cell_1");
        ViewStyles.setSolidBackground(findViewById(R.id.v_item_divider), "color_line_1");
        ViewStyles.setTextAppearance(nickNameInput, "text_size_input_1", "text_color_input_1", "text_color_input_2", "", "", "");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_clear_input), "icon_clear_input");
    }

    public void onClickIvClearNicknameInput(View view) {
        nickNameInput.setText("");
        nickNameInput.requestFocus();
    }

    public void onClickConfirm(View view) {
        // All spaces are removed before the checks, so " a b " becomes "ab" with length 2. The
        // 8-character limit applies to this stripped text, and the stripped text is what gets
        // saved.
        String inputContent = nickNameInput.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(inputContent)) {
            showToast(getString(R.string.toast_nick_name_empty));
            nickNameInput.requestFocus();
        } else if (inputContent.length() > 8) {
            showToast(getString(R.string.toast_nickname_count));
        } else {
            if (editType == 1001)
                updateNickName(inputContent);
            else if (editType == 1002) {
                // In group mode the literal text "null" is rejected with its own toast.
                if (TextUtils.equals(inputContent, "null")) {
                    showToast(getString(R.string.toast_group_nickname_illegal));
                } else
                    updateGroupNickName(inputContent);
            }
        }
    }

    public void updateNickName(String newNickName) {
        RequestTask task = new RequestTask();
        task.listeners.add(new RequestListener() {
            @Override
            public void onStateChanged() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    showLoading(R.string.about_content_1);
                } else if (task.isFinished()) {
                    hideLoading();
                    if (task.retryCount == 0) {
                        finish();
                    } else {
                        showError(task.retryCount);
                    }
                }
            }
        });
        // Sends the current sex and birthday from the user info copy along with the new name, so
        // only the nickname changes.
        AppManager.getInstance().getUserController().updateParentInfo(task, newNickName, AppManager.getInstance().getUserController().getUserInfoCopy().getParentSex(), AppManager.getInstance().getUserController().getUserInfoCopy().getParentBirthday());
    }

    /**
     * Uses the groupId captured in onCreate. The listener shows loading while the state is
     * Getting; when the task finishes it closes the screen if retryCount is 0, and otherwise shows
     * that value as an error.
     */
    private void updateGroupNickName(final String newNickName) {
        RequestTask task = new RequestTask();
        task.listeners.add(new RequestListener() {
            @Override
            public void onStateChanged() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    showLoading(R.string.toast_update_groupNickName);
                } else if (task.isFinished()) {
                    hideLoading();
                    if (task.retryCount == 0) {
                        finish();
                    } else {
                        showError(task.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGroupController().updateGroupNickName(task, groupId, newNickName);
    }

}
