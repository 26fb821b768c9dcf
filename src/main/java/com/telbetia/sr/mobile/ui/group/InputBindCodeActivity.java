/*
 * Lets the user enter an 8-character bind code, sends it to the group controller, and on success
 * opens the main screen with the matching group selected. onClickConfirm checks the input and the
 * network, submitBindCode runs the bind request behind a progress dialog, and enterGroup then
 * fetches families before looking the code up among the controller's groups and navigating to
 * MainActivity.
 */
package com.telbetia.sr.mobile.ui.group;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import OurUtility.OurRequestManager.RequestListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.group.GroupInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;

public class InputBindCodeActivity extends BaseActivity {
	
	private EditText codeInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_code_input);
		initViews();
		onSkinChanged();
	}

	private void initViews() {
		codeInput = (EditText) findViewById(R.id.bind_code_input_edit_text);
	}
	
	@Override
	protected void onSkinChanged() {
		super.onSkinChanged();
		setToolbarTitleRes(R.string.input_bind_code);
		ViewStyles.setSolidBackground(findViewById(R.id.bind_root_view), "color_bg_2");
		ViewStyles.setTextColorAndSize((TextView)findViewById(R.id.bind_code_confirm_button), "text_size_button_2", "text_color_button_1");
		ViewStyles.setBackgroundWithBorder(findViewById(R.id.bind_code_confirm_button), "", "radius_line_1", "color_line_1");
		ViewStyles.setColorRadiusBackground(findViewById(R.id.bind_code_input_back_ground), AppManager.getInstance().getDataManager().getColor("color_pop_view_1"), "radius_pop_view_1");
		ViewStyles.setTextColorAndSize((TextView)findViewById(R.id.bind_code_input_title_text_view), "text_size_cell_1", "text_color_cell_1");
		ViewStyles.setSolidBackground(findViewById(R.id.bind_code_input_divider), "color_line_1");
		ViewStyles.setTextAppearance(codeInput, "text_size_input_1", "text_color_input_1", "text_color_input_2", "", "", "");
	}

	/**
	 * Checks run in order and stop at the first failure: the length must be exactly 8, then
	 * NetworkUtil.isMobileNetwork must be true. Example: "1234567" has 7 characters, so only the
	 * wrong-id toast appears and no request is sent.
	 */
	public void onClickConfirm(View confirmBtn) {
		final String bindCode = codeInput.getText().toString();
		if (bindCode.length() != 8) {
			showToast(getString(R.string.hint_wrong_groupId));
		} else if (!NetworkUtil.isMobileNetwork(this)) {
			showToast(getString(R.string.network_is_unavailable));
		} else {
			submitBindCode(bindCode);
		}
	}
	
	private void submitBindCode(final String bindCode) {
		final RequestTask requestTask = new RequestTask();
		requestTask.listeners.add(new RequestListener() {
			@Override
			public void onStateChanged() {
				// The applying hint shows while the request is in flight; the return keeps that
				// state away from the finished branch.
				if (requestTask.state == OurRequest.ResRequestState.Getting) {
					showLoading(R.string.hint_applying);
					return;
				}
				if (requestTask.isFinished()) {
					hideLoading();
					// A retryCount of 0 counts as success, and the follow-up family fetch starts
					// only after the loading dialog is hidden.
					if (requestTask.retryCount == 0) {
						enterGroup(bindCode);
					} else {
						showError(requestTask.retryCount);
					}
				}
			}
		});
		AppManager.getInstance().getGroupController().bindByCode(requestTask, bindCode);
	}

	/**
	 * No loading dialog is shown here, and a failed fetch leaves the user on this screen without a
	 * message.
	 */
	private void enterGroup(final String bindCode) {
		final RequestTask requestTask = new RequestTask();
		requestTask.listeners.add(new RequestListener() {
			@Override
			public void onStateChanged() {
				if (requestTask.state == OurRequest.ResRequestState.Getting) {
					return;
				}
				if (requestTask.isFinished()) {
					if (requestTask.retryCount == 0) {
						// The group list is read only after fetchFamilies has finished. Group ids
						// are compared with the bind code using equals; if none matches, the
						// current group stays as it was.
						for (GroupInfo info : AppManager.getInstance().getGroupController().getGroupList()) {
							if (info.getGroupId().equals(bindCode)) {
								AppManager.getInstance().getGroupController().setCurrentGroup(info);
								// Once entering the correct group, abort!
								break;
							}
						}
						// This navigation runs once, after the group lookup.
						Intent intent = new Intent(InputBindCodeActivity.this, MainActivity.class);
						// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the back
						// stack, closing every activity above it, including this one, and hands it
						// the intent rather than creating a new instance.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					}
				}
			}
		});
		AppManager.getInstance().getFamilyController().fetchFamilies(requestTask);
	}
}
