/*
 * Shows after-sales options for one device, passed as a parcelable under INTENT_KEY_DEVICE_INFO,
 * and picks which options to offer from the device's warranty age. On create it reads the device
 * and wires the buttons while warrantyType is still WARRANTY_EXPIRED and the main buttons are
 * unclickable. It then fetches server time. When the time arrives, computeWarrantyType compares it
 * with the device's activation and expiry times, updateServiceButtons shows the matching buttons,
 * and the buttons become clickable. A failure offers retry or leave. Each request choice opens a
 * request screen carrying the device, warrantyType and a service type label.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.setting.SettingNetworkDetectActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class SelectCustomServiceOrRepairActivity extends BaseActivity {
	/**
	 * computeWarrantyType matches this string exactly and maps it to WARRANTY_WITHIN_7_DAYS
	 * without any date arithmetic.
	 */
	private static final String UNKNOWN_DATE_TIME = "1970-01-01T00:00:00";

	private Device deviceInfo;

	/**
	 * Source-retained marker grouping the four warranty states, ordered from shortest to longest
	 * time since activation; it is not kept in compiled classes.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface WarrantyStatus {
		int WARRANTY_WITHIN_7_DAYS = 0;

		int WARRANTY_WITHIN_15_DAYS = 1;

		int WARRANTY_WITHIN_1_YEAR = 2;

		int WARRANTY_EXPIRED = 3;
	}

	/**
	 * Stays WARRANTY_EXPIRED until server time is fetched and computeWarrantyType replaces it; it
	 * is passed as INTENT_KEY_WARRANTY_TYPE to each repair, exchange or self-repair screen opened
	 * from here.
	 */
	@WarrantyStatus
	private int warrantyType = WarrantyStatus.WARRANTY_EXPIRED;

	private TextView onlineServiceView;
	private TextView manualServiceView;
	private TextView requestRepairView;
	private TextView quitView;
	private TextView requestExchangeView;
	private TextView returnView;
	private TextView afterSalesTypeView;
	private TextView repairBySelfView;
	private TextView repairOnSiteView;
	private TextView afterSalesPolicyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// loadDeviceInfo must come first because initViews reads the device id and valid period;
		// loadWarrantyInfo runs last, after the views exist, since its callback updates them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_custom_service_or_repair);
		loadDeviceInfo();
		initViews();
		onSkinChanged();
		loadWarrantyInfo();
	}

	@Override
	protected void onSkinChanged() {
		super.onSkinChanged();
		ViewStyles.setTextColorStyle(
				findViewById(R.id.tv_custom_service_prompt), "text_color_3");
		ViewStyles.setTextColorStyle(findViewById(R.id.tv_repair_prompt),
				"text_color_3");
		ViewStyles.setTextColorStyle(findViewById(R.id.tv_afte_sales_type),
				"text_color_3");

		ViewStyles.setTextHintStyle(onlineServiceView, "text_color_9", null,
				R.dimen.size_1, "color_16", R.dimen.size_20);
		ViewStyles.setTextHintStyle(manualServiceView, "text_color_9", null,
				R.dimen.size_1, "color_16", R.dimen.size_20);

		// The five action buttons share text_color_7 on a color_6-to-color_7 gradient, while quit
		// gets a bordered fill instead.
		ViewStyles.textBuilder(requestRepairView).setTextColorByName("text_color_7").apply()
				.setGradientByName("color_6", "color_7", R.dimen.size_20);
		ViewStyles.textBuilder(repairOnSiteView).setTextColorByName("text_color_7").apply()
				.setGradientByName("color_6", "color_7", R.dimen.size_20);
		ViewStyles.textBuilder(requestExchangeView).setTextColorByName("text_color_7").apply()
				.setGradientByName("color_6", "color_7", R.dimen.size_20);
		ViewStyles.textBuilder(returnView).setTextColorByName("text_color_7").apply()
				.setGradientByName("color_6", "color_7", R.dimen.size_20);
		ViewStyles.textBuilder(repairBySelfView).setTextColorByName("text_color_7").apply()
				.setGradientByName("color_6", "color_7", R.dimen.size_20);

		ViewStyles.textBuilder(quitView).setTextColorByName("text_color_8")
				.apply().setBorderedFill("", R.dimen.size_20, true, true, true, true,
						R.dimen.size_1, "color_19");

		ViewStyles.textBuilder(afterSalesPolicyView).setTextColorByName("text_color_2");
	}

	private void loadDeviceInfo() {
		Intent intent = getIntent();
		// The device is read from the intent once; initViews and later steps dereference it, so
		// the extra has to be present.
		deviceInfo = intent.getParcelableExtra("INTENT_KEY_DEVICE_INFO");
	}

	private void initViews() {
		setToolbarTitleRes(R.string.after_sales_repair);
		setToolbarEndAction(v -> openNetworkDetect(v),
				R.string.device_detect_by_self);

		onlineServiceView = findViewById(R.id.tv_online_service);
		manualServiceView = findViewById(R.id.tv_manual_service);
		requestRepairView = findViewById(R.id.tv_request_repair);
		quitView = findViewById(R.id.tv_quit);
		requestExchangeView = findViewById(R.id.tv_request_exchange);
		returnView = findViewById(R.id.tv_request_return);
		afterSalesTypeView = findViewById(R.id.tv_afte_sales_type);
		repairBySelfView = findViewById(R.id.tv_request_repair_by_self);
		repairOnSiteView = findViewById(R.id.tv_request_repair_on_site);
		afterSalesPolicyView = findViewById(R.id.tv_after_sales_policy);
		ImageView repairOnSiteHelp = findViewById(R.id.iv_help);

		onlineServiceView.setOnClickListener(v -> openCustomService(v));
		manualServiceView.setOnClickListener(v -> onManualServiceClick(v));
		requestRepairView.setOnClickListener(v -> openRepairRequest(v));
		quitView.setOnClickListener(v -> openRepairRecordList(v));
		returnView.setOnClickListener(v -> showReturnHint(v));
		requestExchangeView.setOnClickListener(v -> openExchangeRequest(v));
		repairBySelfView.setOnClickListener(v -> openRepairBySelf(v));
		repairOnSiteView.setOnClickListener(v -> onRepairOnSiteClick(v));
		repairOnSiteHelp.setOnClickListener(v -> showDeadlineDialog(v));

		// On-site repair is shown or hidden here by device id only; updateServiceButtons never
		// changes it.
		AppManager appManager = AppManager.getInstance();
		if (appManager.getDeviceController()
				.isRepairOnSiteSupported(deviceInfo.getDeviceId())) {
			repairOnSiteView.setVisibility(View.VISIBLE);
		} else {
			repairOnSiteView.setVisibility(View.GONE);
		}

		afterSalesPolicyView.setOnClickListener(v -> openWarrantyPolicy(v));

		// Listeners are set before setButtonsClickable(false) because setting a click listener
		// makes a view clickable again; this order keeps those four buttons inert until warranty
		// info loads.
		updateServiceButtons();
		setButtonsClickable(false);
	}

	private void openNetworkDetect(View v) {
		Intent intent = new Intent(v.getContext(), SettingNetworkDetectActivity.class);
		intent.putExtra("auto_start", true);
		startActivity(intent);
	}

	/**
	 * Opens the in-app help page with the user's parent id as the customerId query value and the
	 * toolbar end action hidden; setFlags replaces any flags with SINGLE_TOP alone.
	 */
	private void openCustomService(final View view) {
		Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
		intent.putExtra("title", view.getContext().getString(R.string.custom_service_and_feedback));
		intent.putExtra("url", "https://kf.support.example/ydgdwx/hotIssues.html?id=YOUR_HOT_ISSUES_ID&customerId=" + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
		intent.putExtra("INTENT_KEY_SHOW_TOOLBAR_END", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	private void onManualServiceClick(View view) {
		openAfterSalesQuote();
	}

	/**
	 * Dials the service phone taken from the device controller's server config.
	 */
	private void openAfterSalesQuote() {
		CommonUtils.dialPhone(this, AppManager.getInstance().getDeviceController()
				.getServerConfig()
				.getServicePhone());
	}

	/**
	 * Repair, exchange and on-site requests all open RepairRequestActivity and differ only in
	 * INTENT_KEY_SERVICE_TYPE; self-repair opens RepairBySelfConfirmActivity with the same three
	 * extras.
	 */
	private void openRepairRequest(View view) {
		Intent intent = new Intent(view.getContext(), RepairRequestActivity.class);
		intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceInfo);
		intent.putExtra("INTENT_KEY_WARRANTY_TYPE", warrantyType);
		intent.putExtra("INTENT_KEY_SERVICE_TYPE", getString(R.string.repair));
		view.getContext().startActivity(intent);
	}

	/**
	 * Uses only the view's context; CLEAR_TOP with SINGLE_TOP brings an existing record list
	 * forward and drops the screens above it, this one included.
	 */
	private static void openRepairRecordList(View view) {
		Intent intent = new Intent(view.getContext(), RepairRecordListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		view.getContext().startActivity(intent);
	}

	private void showReturnHint(View view) {
		DialogUtil.showMessage(view.getContext(), getString(R.string.request_return_hint));
	}

	private void openExchangeRequest(View view) {
		Intent intent = new Intent(view.getContext(), RepairRequestActivity.class);
		intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceInfo);
		intent.putExtra("INTENT_KEY_WARRANTY_TYPE", warrantyType);
		intent.putExtra("INTENT_KEY_SERVICE_TYPE", getString(R.string.exchange));
		view.getContext().startActivity(intent);
	}

	private void openRepairBySelf(View view) {
		Intent intent = new Intent(view.getContext(), RepairBySelfConfirmActivity.class);
		intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceInfo);
		intent.putExtra("INTENT_KEY_WARRANTY_TYPE", warrantyType);
		intent.putExtra("INTENT_KEY_SERVICE_TYPE", getString(R.string.repair_by_self));
		view.getContext().startActivity(intent);
	}

	/**
	 * An expired warranty first asks the user to agree to the self-repair hint; agreeing opens the
	 * same on-site request as the in-warranty branch, and cancelling only dismisses.
	 */
	private void onRepairOnSiteClick(View view) {
		if (warrantyType == WarrantyStatus.WARRANTY_EXPIRED) {
			new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
					.setTitleRes(R.string.hint)
					.setMessageRes(R.string.repair_by_self_hint)
					.setPositiveButton(R.string.agree,
							(dialog, which) -> onRepairOnSiteConfirmed(view, dialog, which))
					.setNegativeButton(R.string.cancel,
							(dialog, which) -> dismissDialog(dialog, which))
					.show();
		} else {
			Intent intent = new Intent(view.getContext(), RepairRequestActivity.class);
			intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceInfo);
			intent.putExtra("INTENT_KEY_WARRANTY_TYPE", warrantyType);
			intent.putExtra("INTENT_KEY_SERVICE_TYPE", getString(R.string.request_repair_on_site));
			view.getContext().startActivity(intent);
		}
	}

	private void onRepairOnSiteConfirmed(View view, DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(view.getContext(), RepairRequestActivity.class);
		intent.putExtra("INTENT_KEY_DEVICE_INFO", deviceInfo);
		intent.putExtra("INTENT_KEY_WARRANTY_TYPE", warrantyType);
		intent.putExtra("INTENT_KEY_SERVICE_TYPE", getString(R.string.request_repair_on_site));
		view.getContext().startActivity(intent);
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	/**
	 * Ignores the view and shows an informational dialog about the after-sales deadline.
	 */
	private void showDeadlineDialog(View view) {
		new ToastDialog.ToastDialogBuilder(this)
				.setTitleRes(R.string.after_sales_deadline)
				.setMessageRes(R.string.after_sales_deadline_hint)
				.show();
	}

	/**
	 * Opens the warranty clause page in the help screen; unlike openCustomService it sets no flags
	 * and leaves the toolbar end action at its default.
	 */
	private void openWarrantyPolicy(View view) {
		Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
		intent.putExtra("url", "https://www.toys.example/AlphaEggApp/devicehelp/WarrantyClause.html");
		intent.putExtra("title", getString(R.string.after_sales_policy));
		view.getContext().startActivity(intent);
	}

	private void updateServiceButtons() {
		// The label uses the device's valid period, not warrantyType, so it reads the same before
		// and after server time arrives.
		afterSalesTypeView.setText(getString(R.string.warranty_is, deviceInfo.getValidPeriod()));
		// Within 7 days shows exchange, repair and return; within 15 days drops return; within 1
		// year keeps only repair; expired hides those three and shows self-repair instead.
		switch (warrantyType) {
			case WarrantyStatus.WARRANTY_WITHIN_7_DAYS:
				requestExchangeView.setVisibility(View.VISIBLE);
				requestRepairView.setVisibility(View.VISIBLE);
				returnView.setVisibility(View.VISIBLE);
				repairBySelfView.setVisibility(View.GONE);
				break;
			case WarrantyStatus.WARRANTY_WITHIN_15_DAYS:
				requestExchangeView.setVisibility(View.VISIBLE);
				requestRepairView.setVisibility(View.VISIBLE);
				returnView.setVisibility(View.GONE);
				repairBySelfView.setVisibility(View.GONE);
				break;
			case WarrantyStatus.WARRANTY_WITHIN_1_YEAR:
				requestExchangeView.setVisibility(View.GONE);
				requestRepairView.setVisibility(View.VISIBLE);
				returnView.setVisibility(View.GONE);
				repairBySelfView.setVisibility(View.GONE);
				break;
			case WarrantyStatus.WARRANTY_EXPIRED:
				requestExchangeView.setVisibility(View.GONE);
				requestRepairView.setVisibility(View.GONE);
				returnView.setVisibility(View.GONE);
				repairBySelfView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	private void loadWarrantyInfo() {
		final BaseApiRequest request = new BaseApiRequest();
		request.bindToActivity(this, new PendingTask() {
			@Override
			public void doWork() {
				// A zero retryCount takes the success path, which reads date and time strings from
				// the request extras.
				if (request.state == OurRequest.ResRequestState.Getting) {
					showLoading();
				} else if (request.isFinished()) {
					hideLoading();
					if (request.retryCount == 0) {
						String date = (String) request.extras.get("RESP_MAP_KEY_DATE");
						String time = (String) request.extras.get("RESP_MAP_KEY_TIME");
						// Date and time are joined with one space to match the yyyy-MM-dd HH:mm:ss
						// pattern; warrantyType is set before updateServiceButtons reads it, and
						// the buttons unlock only after that.
						String currentDateTime = date + " " + time;
						Date currentDate = DateUtils.parseDate(currentDateTime, "yyyy-MM-dd HH:mm:ss");
						computeWarrantyType(currentDate);
						updateServiceButtons();
						setButtonsClickable(true);
					} else {
						// Any other retryCount offers retry, which calls loadWarrantyInfo again
						// with a new request, or back, which closes this screen.
						new ConfirmDialog.ConfirmDialogBuilder(SelectCustomServiceOrRepairActivity.this)
								.setTitleRes(R.string.hint)
								.setMessageRes(R.string.fail_get_device_warranty)
								.setPositiveButton(R.string.retry, (dialog, which) -> onRetryClick(dialog, which))
								.setNegativeButton(R.string.back, (dialog, which) -> onBackClick(dialog, which))
								.show();
					}
				}
			}

			private void onRetryClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				loadWarrantyInfo();
			}

			private void onBackClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		AppManager.getInstance().getSharedPrefsController().requestDefaultServerTime(request);
	}

	/**
	 * Covers online service, manual service, repair-by-self and quit only; the other buttons keep
	 * the clickable state their listeners gave them.
	 */
	private void setButtonsClickable(boolean clickable) {
		onlineServiceView.setClickable(clickable);
		manualServiceView.setClickable(clickable);
		repairBySelfView.setClickable(clickable);
		quitView.setClickable(clickable);
	}

	private void computeWarrantyType(Date currentDate) {
		// An exact match with UNKNOWN_DATE_TIME skips parsing and counts as the first seven days.
		if (UNKNOWN_DATE_TIME.equals(deviceInfo.getActiveTime())) {
			warrantyType = WarrantyStatus.WARRANTY_WITHIN_7_DAYS;
			return;
		}
		Date activeDate = DateUtils.parseDate(deviceInfo.getActiveTime(),"yyyy-MM-dd'T'HH:mm:ss");
		long deltaMillis = currentDate.getTime() - activeDate.getTime();
		// The week and half-month products fit in int (604,800,000 and 1,296,000,000 ms), but a
		// year is 31,536,000,000 ms, so 365L forces long arithmetic to avoid overflow.
		long deltaMillisInWeek = 7 * 24 * 3600 * 1000;
		long deltaMillisInHalfMonth = 15 * 24 * 3600 * 1000;
		long deltaMillisInYear = 365L * 24 * 3600 * 1000;
		// Example: activation 10 days earlier gives 864,000,000 ms, which is not under a week but
		// is under 15 days, so WARRANTY_WITHIN_15_DAYS. A negative delta, from an activation after
		// server time, also lands in the 7-day case.
		if (deltaMillis < deltaMillisInWeek) {
			warrantyType = WarrantyStatus.WARRANTY_WITHIN_7_DAYS;
		} else if (deltaMillis < deltaMillisInHalfMonth) {
			warrantyType = WarrantyStatus.WARRANTY_WITHIN_15_DAYS;
		} else if (!TextUtils.isEmpty(deviceInfo.getExpireTime())) {
			Date expireDate = DateUtils.parseDate
					(deviceInfo.getExpireTime(),"yyyy-MM-dd'T'HH:mm:ss");
			if (currentDate.getTime() < expireDate.getTime()) {
				warrantyType = WarrantyStatus.WARRANTY_WITHIN_1_YEAR;
			} else {
				warrantyType = WarrantyStatus.WARRANTY_EXPIRED;
			}
		} else if (deltaMillis < deltaMillisInYear) {
			warrantyType = WarrantyStatus.WARRANTY_WITHIN_1_YEAR;
		} else {
			warrantyType = WarrantyStatus.WARRANTY_EXPIRED;
		}
	}
}
