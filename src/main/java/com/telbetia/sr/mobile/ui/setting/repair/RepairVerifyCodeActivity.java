/*
 * Collects the SMS code sent to the number in the "phone" extra and checks it with the server
 * before opening the repair record list. A 60-second countdown runs on the resend label from entry
 * and again after each resend, and it makes the label active once it ends. Entering a full code
 * calls verifyLogin. On success it saves the phone, opens the record list and closes the repair
 * screens. On failure it clears the entry.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.view.VerifyCodeView;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

public class RepairVerifyCodeActivity extends BaseActivity {
	private TextView inputTitleView;
	private TextView sendToView;
	private TextView getAgainView;

	private VerifyCodeView verifyCodeView;

	private String phone;

	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_verify_code);

		phone = getIntent().getStringExtra("phone");
		if (TextUtils.isEmpty(phone)) {
			finish();
		}
		// initViews must run before onSkinChanged and countDownTimer.start(), because both use the
		// views and the timer that it creates.
		initViews();
		onSkinChanged();
		countDownTimer.start();
	}

	@Override
	protected void onSkinChanged() {
		super.onSkinChanged();
		ViewStyles.setTextColorStyle(inputTitleView, "text_color_3");
		ViewStyles.setTextColorStyle(sendToView, "text_color_5");
		ViewStyles.setTextColorStyle(getAgainView, "text_color_5");
		verifyCodeView.applyStyle();
	}

	private void initViews() {
		setToolbarTitleRes(R.string.after_sales_query);
		inputTitleView = findViewById(R.id.tv_input_verify_code_title);
		sendToView = findViewById(R.id.tv_verify_code_send_to);
		sendToView.setText(
				String.format(getString(R.string.verify_code_send_to), phone));
		getAgainView = findViewById(R.id.tv_get_verify_code_again);
		// Counts down 60 seconds in 1-second ticks; onTick shows whole seconds by integer
		// division, so 59,500 ms left shows as 59.
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getAgainView.setText(String.format(
						getString(R.string.get_verify_code_again_after_seconds),
						millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// When the countdown ends, the label gets the active color and text and accepts
				// clicks again.
				ViewStyles.setTextColorStyle(getAgainView, "text_color_2");
				getAgainView.setText(R.string.get_verify_code_again);
				getAgainView.setClickable(true);
			}
		};
		getAgainView.setClickable(false);
		getAgainView.setOnClickListener(v -> onGetAgainClick(v));

		verifyCodeView = findViewById(R.id.verify_code);
		verifyCodeView.setOnInputFinishListener(s -> onVerifyCodeInput(s));
	}

	/**
	 * Resets the label to its waiting color and restarts the countdown before asking for a new
	 * code, so the label cannot be tapped while that request is out.
	 */
	private void onGetAgainClick(View view) {
		ViewStyles.setTextColorStyle(getAgainView, "text_color_5");
		countDownTimer.start();
		getAgainView.setClickable(false);
		requestVerifyCode(phone);
	}

	private void onVerifyCodeInput(String s) {
		AppLog.debug("verifyCode", "input finished");
		verifyLogin(phone, s);
	}

	private void verifyLogin(String phone, String verifyCode) {
		final BaseApiRequest request = new BaseApiRequest();
		request.bindToActivity(this, new PendingTask() {
			@Override
			public void doWork() {
				// While the request is Getting a loading indicator shows; once finished, a
				// retryCount of zero takes the success path and any other value goes to the hint
				// dialog.
				if (request.state == OurRequest.ResRequestState.Getting) {
					showLoading();
				} else if (request.isFinished()) {
					hideLoading();
					if (request.retryCount == 0) {
						AppManager.getInstance().getUserController()
								.saveRepairPhone(phone);
						Intent intent = new Intent(RepairVerifyCodeActivity.this, RepairRecordListActivity.class);
						intent.putExtra("phone", phone);
						startActivity(intent);
						// The record list gets the phone in its extra before ActivityStack closes
						// the repair activities.
						ActivityStack.finishRepairActivities();
					} else {
						// The code entry is cleared so that a fresh code can be typed after the
						// dialog.
						verifyCodeView.clear();
						DialogUtil.showHintDialog(RepairVerifyCodeActivity.this, request.retryCount);
					}
				}
			}
		});
		AppManager.getInstance().getUserController().requestCheckFomsOrderSmsCode(request,
				phone, verifyCode);
	}

	private void requestVerifyCode(String phone) {
		final BaseApiRequest request = new BaseApiRequest();
		request.bindToActivity(this, new PendingTask() {
			@Override
			public void doWork() {
				if (request.state == OurRequest.ResRequestState.Getting) {
					showLoading();
				} else if (request.isFinished()) {
					hideLoading();

					// A retryCount of 2022 gets its own message from a string resource; any other
					// nonzero value goes to the generic hint dialog, and zero shows nothing.
					int rescCode = request.retryCount;
					if (rescCode != 0) {
						if (rescCode == 2022) {
							DialogUtil.showMessage(
									RepairVerifyCodeActivity.this,
									getString(R.string.get_foms_verify_code_frequency_exceed_hint));
						} else {
							DialogUtil.showHintDialog(
									RepairVerifyCodeActivity.this, rescCode);
						}
					}
				}
			}
		});
		AppManager.getInstance().getUserController().requestFomsOrderQuerySms(request,
				phone);
	}
}
