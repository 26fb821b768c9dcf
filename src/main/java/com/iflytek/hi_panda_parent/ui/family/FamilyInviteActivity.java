/*
 * Lets the user invite someone into the family passed in the launching intent, by the nickname or
 * phone number in the search field. Text is either typed and sent from the toolbar search button,
 * or filled in from a number picked on the contacts screen and sent at once. In both cases it is
 * validated, then handed to the family controller's invite call on a request task that carries a
 * callback. initView must run before refreshStyle, because refreshStyle skins the view fields that
 * initView binds.
 */
package com.iflytek.hi_panda_parent.ui.family;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.family.FamilyInfo;
import com.iflytek.hi_panda_parent.controller.family.FamilyMember;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.InputValidator;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

public class FamilyInviteActivity extends BaseActivity {

    private TextView familyNameView;
    private EditText searchInput;
    FrameLayout parentLayout;
    ImageView iconView;
    TextView parentNameView;
    private LinearLayout contactsLayout;
    FamilyInfo familyInfo;
    FamilyMember parentInfo;

    /**
     * Builds and sends the invite from whatever is in the search field. The validator returns 0
     * for accepted input; any other code is shown as a toast and no request is made.
     */
    final void sendInvite() {
        String nickname = searchInput.getText().toString();
        int result = InputValidator.validate(nickname);
        if (result != 0) {
            ToastUtil.showMessage(this, result);
            return;
        }

        // The callback is attached to the task before the controller receives it, so the task
        // already carries its listener when the controller runs the request.
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new SendInviteCallback(this, requestTask));
        AppContext.getInstance().getFamilyController().invite(requestTask, nickname);
    }

    /**
     * Binds views and listeners. It requires the launching intent to carry a FamilyInfo under
     * "INTENT_KEY_FAMILY_INFO"; without it, getFamilyName below throws a NullPointerException.
     */
    private void initView() {
        setToolbarTitle2(getString(R.StringRes2.group_invite,
                AppContext.getInstance().getConfig().getStringValue("home_tab_chat_group")));
        // The search button, the parent row and the contacts row all get listeners that hold this
        // activity and call back into it.
        setToolbarEndButton(new SearchClickListener(this), R.StringRes2.search);
        familyInfo = (FamilyInfo) getIntent().getSerializableExtra("INTENT_KEY_FAMILY_INFO");
        familyNameView = (TextView) findViewById(R.IdRes.tv_family_name);
        familyNameView.setText(familyInfo.getFamilyName());
        searchInput = (EditText) findViewById(R.IdRes.et_search);
        parentLayout = (FrameLayout) findViewById(R.IdRes.fl_parent);
        iconView = (ImageView) findViewById(R.IdRes.iv_icon);
        parentNameView = (TextView) findViewById(R.IdRes.tv_parent_name);
        parentLayout.setOnClickListener(new ParentClickListener(this));
        contactsLayout = (LinearLayout) findViewById(R.IdRes.ll_contacts);
        contactsLayout.setOnClickListener(new ContactsClickListener(this));
    }

    /**
     * Request code 12 links this launch to the matching branch in onActivityResult. This method is
     * also reached after the permission for request 100 is granted.
     */
    final void openContacts() {
        Intent intent = new Intent(this, FamilyContactsActivity.class);
        startActivityForResult(intent, 12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A picked contact's "phone" extra replaces the search text, and the cursor moves to its
        // end. The invite is then sent immediately, so it goes through the same validation as a
        // typed entry.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            String phone = intent.getStringExtra("phone");
            searchInput.setText(phone);
            searchInput.setSelection(searchInput.length());
            sendInvite();
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_family_invite);
        // refreshStyle dereferences familyNameView, searchInput and the layouts, so it has to come
        // after initView.
        initView();
        refreshStyle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first grant result is checked. A denial or an empty result does nothing, so the
        // contacts screen stays closed.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openContacts();
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.applySkin(this, (View) findViewById(R.IdRes.window_bg), "bg_main");
        SkinUtils.applySkinColor(findViewById(R.IdRes.iv_divider_0), "color_line_1");
        SkinUtils.applySkinColor(findViewById(R.IdRes.iv_divider_1), "color_line_1");
        SkinUtils.applySkinColor(findViewById(R.IdRes.iv_divider_2), "color_line_1");
        SkinUtils.applySkinColor(findViewById(R.IdRes.ll_intro), "color_cell_1");
        SkinUtils.applySkin((TextView) findViewById(R.IdRes.tv_intro), "text_size_section_2", "text_color_section_2");
        SkinUtils.applySkin(familyNameView, "text_size_section_2", "text_color_section_1");
        SkinUtils.applySkinColor(findViewById(R.IdRes.ll_content), "color_cell_1");
        SkinUtils.applySkin(searchInput, "text_size_input_1", "text_color_input_2",
                "text_color_input_1", "color_input_1", "radius_input_1", "color_line_4");
        SkinUtils.applySkinBackground(parentLayout, "color_cell_1");
        SkinUtils.applySkin(this, (ImageView) findViewById(R.IdRes.iv_icon_decoration), "ic_icon_decoration");
        SkinUtils.applySkin(this, (ImageView) findViewById(R.IdRes.iv_arrow), "ic_right_arrow");
        SkinUtils.applySkin(parentNameView, "text_size_cell_3", "text_color_cell_1");
        SkinUtils.applySkin(this, (View) findViewById(R.IdRes.iv_right_arrow), "ic_right_arrow");
        SkinUtils.applySkin(this, (ImageView) findViewById(R.IdRes.iv_icon_contacts), "ic_contact_friend");
        SkinUtils.applySkinColor(findViewById(R.IdRes.iv_divider), "color_line_1");
        SkinUtils.applySkinBackground(contactsLayout, "color_cell_1");
        SkinUtils.applySkin(this, (ImageView) findViewById(R.IdRes.iv_icon_decoration_contacts), "ic_icon_decoration");
        SkinUtils.applySkin((TextView) findViewById(R.IdRes.tv_title), "text_size_cell_3", "text_color_cell_1");
        SkinUtils.applySkin((TextView) findViewById(R.IdRes.tv_subtitle), "text_size_cell_5",
                "text_color_cell_2");
    }
}
