/*
 * A search starts when the keyboard's search action is pressed on the phone field. When the query
 * finishes, showResult displays the found parent or, if none was found, the number itself. Tapping
 * the result leads to one of three paths: invite, link or plain return. invite and link each send
 * a request and return on success, and every path ends in finishWithResult. foundParent and
 * searchedPhone, set by the last finished search, decide which path is taken and what the result
 * carries.
 */
package com.telbetia.sr.mobile.ui.cw.video_call_contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.databinding.ActivityContactSearchBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

/**
 * Looks up a parent account by phone number for a family member of the robot (the profile comes
 * under INTENT_KEY_CW_SUB_USER_INFO). A found parent is returned (INTENT_KEY_PARENT_ID, "phone");
 * a member that already exists is linked to it at once ("boolean" true, INTENT_KEY_TYPE 2). A
 * number without an account is invited into the robot's family ("boolean" true, INTENT_KEY_TYPE 1).
 */
public class ContactSearchActivity extends BaseActivity {

    private ActivityContactSearchBinding binding;
    /**
     * This is null when the extra is missing; a null here, or an empty sub-user id, leads to a
     * plain return instead of a link.
     */
    private UserProfile2 subUser;
    /**
     * Null before any search finishes and after a search that finds nothing or fails.
     */
    private FamilyParent foundParent;
    private String searchedPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContactSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        subUser = getIntent().getParcelableExtra("INTENT_KEY_CW_SUB_USER_INFO");

        // The result row stays hidden until a search finishes, so it cannot be tapped before then.
        binding.layoutParentInfo.setVisibility(View.GONE);
        binding.etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The text is trimmed, and search does nothing when what remains is empty.
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });
        binding.layoutParentInfo.setOnClickListener(this::onResultClick);
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.tvNickname).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTips).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(binding.ivArrow).loadImage("ic_right_arrow");
    }

    private void search(String phone) {
        if (TextUtils.isEmpty(phone)) return;
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    searchedPhone = phone;
                    // Any non-zero retryCount leaves foundParent null, so the row then offers an
                    // invite, just as it does for a number without an account.
                    foundParent = request.retryCount == 0 ? (FamilyParent) request.extras.get("parent_info") : null;
                    showResult();
                }
            }
        });
        AppManager.getInstance().getUserController().requestQueryParent(request, phone);
    }

    /**
     * A number without an account is shown as itself, to be invited.
     */
    private void showResult() {
        binding.layoutParentInfo.setVisibility(View.VISIBLE);
        if (foundParent != null) {
            binding.tvNickname.setText(foundParent.getNickname());
            Glide.with(this).load(foundParent.getIconUrl()).transform(new CircleCrop()).into(binding.ivIcon);
            // The tips are cleared, so invite text left from an earlier search does not stay under
            // a found parent.
            binding.tvTips.setText("");
        } else {
            binding.tvNickname.setText(searchedPhone);
            // The icon is cleared, so an avatar from an earlier search does not stay beside a bare
            // number.
            binding.ivIcon.setImageDrawable(null);
            binding.tvTips.setText(getString(R.string.invite_join_family, searchedPhone));
        }
    }

    /**
     * Three cases. No parent found leads to invite, which returns type 1. A parent plus a sub-user
     * with an id leads to link, which returns type 2. A parent without such a sub-user returns at
     * once with "boolean" false and type 0.
     */
    private void onResultClick(View view) {
        if (foundParent == null) {
            invite();
        } else if (subUser != null && !TextUtils.isEmpty(subUser.getSubUserId())) {
            link();
        } else {
            finishWithResult(false, 0);
        }
    }

    private void invite() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        finishWithResult(true, 1);
                    } else {
                        DialogUtil.showHintDialog(ContactSearchActivity.this, request.retryCount);
                    }
                }
            }
        });
        // The invitation goes to the family bound to the current device.
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        AppManager.getInstance().getFamilyController().inviteJoinFamily(request, familyId, searchedPhone, "");
    }

    private void link() {
        // The sub-user is changed before the request is sent, and these values stay set on it even
        // if the request then fails.
        subUser.setRelationParentId(foundParent.getParentId());
        subUser.setRelationParentPhone(foundParent.getPhone());
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        finishWithResult(true, 2);
                    } else {
                        DialogUtil.showHintDialog(ContactSearchActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().editSubAccount(request, subUser);
    }

    /**
     * Always finishes with RESULT_OK. The parent id and phone are added only when a parent was
     * found, so an invite result (type 1) carries neither of them.
     */
    private void finishWithResult(boolean done, int type) {
        Intent data = new Intent();
        data.putExtra("boolean", done);
        data.putExtra("INTENT_KEY_TYPE", type);
        if (foundParent != null) {
            data.putExtra("INTENT_KEY_PARENT_ID", foundParent.getParentId());
            data.putExtra("phone", foundParent.getPhone());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
