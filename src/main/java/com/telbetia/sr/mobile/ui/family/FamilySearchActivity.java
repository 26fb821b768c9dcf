/*
 * Family search by a member's phone number or email. The text is typed in, or it comes from
 * FamilyContactsActivity, which needs READ_CONTACTS. Either way, searchFamily checks the text,
 * sends queryFamilyByPhone through a BaseApiRequest bound to this activity, and fills
 * FamilySearchAdapter with the families returned. onSkinChanged restyles the fixed views and
 * redraws the list and its decoration.
 */
package com.telbetia.sr.mobile.ui.family;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyInfo;
import com.telbetia.sr.mobile.databinding.ActivityFamilySearchBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * Searches families by the phone number or email of a member, typed in or picked from the
 * contacts. Each found family opens its base info screen, where the user may apply to join.
 */
public class FamilySearchActivity extends BaseActivity {

    /**
     * These codes are matched only in this activity's result and permission callbacks.
     */
    private static final int REQUEST_CODE_CONTACTS = 12;
    private static final int PERMISSION_REQUEST_CODE = 100;

    private ActivityFamilySearchBinding binding;
    private final FamilySearchAdapter adapter = new FamilySearchAdapter();
    private RecyclerViewListDecoration listDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFamilySearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        onSkinChanged();
    }

    private void initViews() {
        setToolbarTitle2(getString(R.string.search));
        setToolbarEndAction(v -> searchFamily(), R.string.search);
        binding.rvResult.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is kept in a field because onSkinChanged restyles it. initViews must
        // therefore run before the first onSkinChanged, or that call would use a null field.
        listDecoration = new RecyclerViewListDecoration(this, RecyclerViewListDecoration.VERTICAL, false, true);
        binding.rvResult.addItemDecoration(listDecoration);
        binding.rvResult.setAdapter(adapter);
        binding.llContacts.setOnClickListener(v -> {
            // If the permission is already granted, the contacts list opens now. Otherwise the
            // permission is requested, and onRequestPermissionsResult opens the list on grant; a
            // refusal leaves the screen as it is.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                openContacts();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);
            }
        });
    }

    private void openContacts() {
        startActivityForResult(new Intent(this, FamilyContactsActivity.class), REQUEST_CODE_CONTACTS);
    }

    private void searchFamily() {
        String phoneOrEmail = binding.etSearch.getText().toString();
        // validateAddress returns 0 when the text passes; any other value is an error code shown
        // as a hint, and no request is sent.
        int errCode = InputValidator.validateAddress(phoneOrEmail);
        if (errCode != 0) {
            DialogUtil.showHintDialog(this, errCode);
            return;
        }
        final BaseApiRequest request = new BaseApiRequest();
        // The bound task checks the request state each time it runs: while Getting it shows the
        // loading spinner, and once finished it hides the spinner and reads the outcome.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // A retryCount of 0 marks a good answer, whose extras hold the list under
                    // family_base_info_list; a nonzero value is passed to the hint dialog as its
                    // code.
                    if (request.retryCount == 0) {
                        @SuppressWarnings("unchecked")
                        ArrayList<FamilyInfo> families = (ArrayList<FamilyInfo>) request.extras.get("family_base_info_list");
                        adapter.setFamilyList(families);
                        adapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(FamilySearchActivity.this, request.retryCount);
                    }
                }
            }
        });
        // The task is bound before this call, so it is in place before the query starts.
        AppManager.getInstance().getFamilyController().queryFamilyByPhone(request, phoneOrEmail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONTACTS && resultCode == RESULT_OK && data != null) {
            // The picked contact's phone replaces the typed text and the cursor moves to its end.
            // The search then starts at once, with no tap on the toolbar action.
            binding.etSearch.setText(data.getStringExtra("phone"));
            binding.etSearch.setSelection(binding.etSearch.length());
            searchFamily();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because READ_CONTACTS is the only permission asked
        // for.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openContacts();
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.viewBuilder(binding.viewRoot).setFillColor("color_4");
        ViewStyles.setSimpleBackground(binding.ivDivider0, "color_line_1");
        ViewStyles.setSimpleBackground(binding.ivDivider1, "color_line_1");
        ViewStyles.setSimpleBackground(binding.llContent, "color_cell_1");
        ViewStyles.setTextAppearance(binding.etSearch, "text_size_input_1",
                "text_color_input_2", "text_color_input_1", "color_input_1",
                "radius_input_1", "color_line_4");
        ViewStyles.setSolidTintBackground(binding.llContacts, "color_cell_1");
        ViewStyles.setImageFromResource(this, binding.ivIcon, "ic_contact_friend");
        ViewStyles.setImageFromResource(this, binding.ivIconDecoration, "ic_icon_decoration");
        ViewStyles.setImageFromResource(this, binding.ivRightArrow, "ic_right_arrow");
        ViewStyles.setTextColorAndSize(binding.tvTitle, "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setTextColorAndSize(binding.tvSubtitle, "text_size_cell_5", "text_color_cell_2");
        // Rows are bound again so their holders take the new skin, and the divider decoration is
        // restyled with them.
        adapter.notifyDataSetChanged();
        listDecoration.updateStyle();
    }
}
