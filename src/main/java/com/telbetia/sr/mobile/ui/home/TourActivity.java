/*
 * Acts as the launch screen: it checks and requests runtime permissions, initializes the login SDK
 * and push support only while AppManager reports itself uninitialized, and then routes the user.
 * checkPermissions leads either straight to startMainFlow or to a request whose answer arrives in
 * onRequestPermissionsResult, which initializes and continues or shows a denial dialog that closes
 * the screen. startMainFlow waits one second, then sends users without a token to the guide or
 * login, users with a token but no current group through a family fetch in navigateWhenReady, and
 * the rest to the main screen after a login call. Each of these routes finishes this activity
 * after starting the next one.
 */
package com.telbetia.sr.mobile.ui.home;

import com.obsalin.android.common.utils.PreferenceUtils;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.request.OurRequest;
import OurUtility.OurRequestManager.RequestListener;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.iflytek.pushclient.PushManager;
import com.cyvabex.cloud.juslogin.LoginDelegate;
import com.cyvabex.cloud.juslogin.R;
import com.cyvabex.cloud.juspush.MiPush;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.dialog.MessageDialog;
import com.telbetia.sr.mobile.ui.user.LoginActivity;
import com.telbetia.sr.mobile.utility.DialogUtils;

public class TourActivity extends BaseActivity {

	private Handler handler;
	private boolean hasPhonePermission=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tour);
		// The handler is created on the main thread here, so the delayed routing in startMainFlow
		// runs on the UI thread.
		handler = new Handler();
		
		if (Build.VERSION.SDK_INT > 22
				&& ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// 没有电话权限
			hasPhonePermission = false;
			AppLog.debug("test", "no permission in TourActivity");
			
		}
		
		checkPermissions();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	private void navigateWhenReady() {
		final RequestTask task = new RequestTask();
		task.listeners.add(new RequestListener() {

			@Override
			public void onStateChanged() {
				// The listener can fire on each state change; it acts only once the task has left
				// the Getting state and reports itself finished.
				if ((task.state != OurRequest.ResRequestState.Getting && task.isFinished())) {

					// A finished fetch with a retry count of 0 sends the login call and opens the
					// main screen; any other retry count sends the user to the guide on first
					// start, otherwise to login.
					if (task.retryCount == 0) {
						
					if (AppManager.getInstance().getCallController().loginCyvabex(
							AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(),
							AppManager.getInstance().getUserController().getUserInfoCopy().getToken())) {
						AppLog.debug("Myjustalk", "loginSendSuccess");
					} else {
						AppLog.debug("Myjustalk", "loginSendFail");
					}
					Intent intent = new Intent(TourActivity.this, MainActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses a main screen already in the task instead
					// of stacking a new one on top.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
					} else {
						if (PreferenceUtils.getBoolean("APP_SP_KEY_IS_FIRST_START", true)) {
							Intent destIntent = new Intent(TourActivity.this, GuideActivity.class);
							startActivity(destIntent);
						} else {
							Intent destIntent = new Intent(TourActivity.this, LoginActivity.class);
							startActivity(destIntent);
						}

						finish();
					}
				}
			}
		});
		// The fetch reports progress through the listener registered above, which is why the
		// listener is added before this call.
		AppManager.getInstance().getFamilyController().fetchFamilies(task);
	}

	private void checkPermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			AppLog.debug("test", "checkPermissions");

			AppLog.debug("test",
					"READ_PHONE_STATE : " + ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE));

			AppLog.debug("test",
					"WRITE_EXTERNAL_STORAGE : "
							+ ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));

			AppLog.debug("test",
					"ACCESS_FINE_LOCATION : "
							+ ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION));

			AppLog.debug("test",
					"ACCESS_COARSE_LOCATION : "
							+ ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION));

			// The check passes with phone and storage granted plus either fine or coarse location,
			// so coarse location alone satisfies it even though only fine location is requested
			// below.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
							|| ContextCompat.checkSelfPermission(this,
									Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
				
					startMainFlow();
				
				
			} else {
				// We don't have permission so prompt the user
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
						&& !ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
						&& !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
					requestRequiredPermissions();
				} else {
					final MessageDialog dialog = new MessageDialog(TourActivity.this);
					dialog.setTitleText(R.string.info_title)
							.setMessage(R.string.permission_warn)
							.setPositiveButton(R.string.button_ok, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestRequiredPermissions();
							dialog.dismiss();
						}
					}).show();
				}
			}
		} else {
			
				// Below API 23 no runtime prompt is involved, so the flow starts directly.
				startMainFlow();
			
		}
	}

	private void requestRequiredPermissions() {
		// Request code 201 is the one onRequestPermissionsResult handles; results under any other
		// code are ignored there.
		ActivityCompat
				.requestPermissions(
						this,
						new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.ACCESS_FINE_LOCATION }, 201);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		AppLog.debug("test", "onRequestPermissionsResult");
		String permissionsStr = "";
		for (String permission : permissions) {
			permissionsStr += (" " + permission);
		}
		String gr = "";
		for (int result : grantResults) {
			gr += (" " + result);
		}
		AppLog.debug("test", "permissions:" + permissionsStr);
		AppLog.debug("test", "grantResults:" + gr);
		String permissionName = "";
		boolean permissionAllGranted = true;
		switch (requestCode) {
		case 201: {
			// An empty result, as when the request is interrupted, skips this block and leaves
			// permissionAllGranted true, so the main flow starts anyway.
			if (permissions.length >= 1) {

				// if all permissions are granted
				for (int index = 0; index < permissions.length; index++) {
					if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
						permissionAllGranted = false;

						switch (permissions[index]) {
						case Manifest.permission.READ_PHONE_STATE:

							permissionName += "电话、";
							break;
						case Manifest.permission.WRITE_EXTERNAL_STORAGE:
							permissionName += "存储、";
							break;

						case Manifest.permission.ACCESS_FINE_LOCATION:
							permissionName += "位置、";
							break;
						}
					}
				}

				// When not yet initialized, the SDK is set up here only if phone state access was
				// granted in this result; without it the denial path below is forced.
				if (!AppManager.getInstance().isInitialized()) {
					boolean success = false;
					for (int index = 0; index < permissions.length; index++) {
						if (TextUtils.equals(permissions[index], Manifest.permission.READ_PHONE_STATE)) {
							if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
								AppLog.debug("test", "ReadPhoneStatePermissionGranted");
								success = true;
								break;
							}
						}
					}

					if (success) {
						int initCode = LoginDelegate.init(this, "YOUR_CYVABEX_APP_KEY");
						// An init code other than 1 returns at once, leaving this screen open with
						// no dialog and no navigation.
						if (initCode != 1) {
							AppLog.debug("cyvabex", "initFail");
							return;
						}
						AppManager.getInstance().getCallController();
						MiPush.setCallPushParm();
						AppLog.debug("test", "init in TourActivity finish");
						// Setting the flag makes the startMainFlow call below skip a second init
						// and go straight to the delayed routing.
						AppManager.getInstance().setInitialized(true);

					} else {

						AppLog.debug("test", "ReadPhoneStatePermission not Granted");

						permissionAllGranted = false;
					}

				}
			}
			if (!permissionAllGranted) {

				// 权限不足？
				if (!TextUtils.isEmpty(permissionName)) {
					// 关闭应用
					if (permissionName.endsWith("、")) {
						permissionName = permissionName.substring(0, permissionName.length() - 1);
					}
					DialogUtils.showPermissionDeniedDialog(TourActivity.this, permissionName, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppLog.debug("test", "!permissionAllGranted" + " " + " return");
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppLog.debug("test", "!permissionAllGranted" + " " + " return");
							finish();
						}
					});
					return;
				}

			} else {

				startMainFlow();
				
			}
			break;
		}
		}
	}
	
	private void startMainFlow(){
		// The push service is started on every call, before the initialization check.
		PushManager.startWork(this, "YOUR_IFLYTEK_PUSH_APP_ID");
		// Init runs here only if nothing earlier did it; a return code of 1 means success, and any
		// other code logs and leaves the screen with no routing scheduled.
		if (!AppManager.getInstance().isInitialized()) {
			AppLog.debug("test", "PermissionAllGranted");
			int initCode = LoginDelegate.init(this, "YOUR_CYVABEX_APP_KEY");

			if (initCode != 1) {
				AppLog.debug("cyvabex", "initFail");
			} else {
				AppManager.getInstance().getCallController();
				MiPush.setCallPushParm();
				AppLog.debug("test", "init in TourActivity PermissionAllGranted finish");
				AppManager.getInstance().setInitialized(true);

				// The one-second delay keeps the launch screen visible before routing; the token
				// and current group are read only when the runnable runs.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// An empty token sends the user to the guide on first start, else to
						// login; a token with an empty current group id goes through
						// navigateWhenReady, and otherwise the login call is sent and the main
						// screen opened whether that call reports success or not.
						if (TextUtils.isEmpty(AppManager.getInstance().getUserController().getUserInfoCopy().getToken())) {
							if (PreferenceUtils.getBoolean("APP_SP_KEY_IS_FIRST_START", true)) {
								Intent destIntent = new Intent(TourActivity.this, GuideActivity.class);
								startActivity(destIntent);
							} else {
								Intent destIntent = new Intent(TourActivity.this, LoginActivity.class);
								startActivity(destIntent);
							}
							finish();
						} else {
							if (TextUtils
									.isEmpty(AppManager.getInstance().getGroupController().getCurrentGroup().getGroupId())) {
								navigateWhenReady();

							} else {
								if (AppManager
										.getInstance()
										.getCallController()
										.loginCyvabex(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(),
												AppManager.getInstance().getUserController().getUserInfoCopy().getToken())) {
									AppLog.debug("Myjustalk", "loginSendSuccess");
								} else {
									AppLog.debug("Myjustalk", "loginSendFail");
								}
								Intent intent = new Intent(TourActivity.this, MainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
								finish();
							}
						}
					}
				}, 1000);
			}
		}else{

			// Same routing as above, used when initialization was already done, for example by
			// onRequestPermissionsResult just before calling this method.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (TextUtils.isEmpty(AppManager.getInstance().getUserController().getUserInfoCopy().getToken())) {
						if (PreferenceUtils.getBoolean("APP_SP_KEY_IS_FIRST_START", true)) {
							Intent destIntent = new Intent(TourActivity.this, GuideActivity.class);
							startActivity(destIntent);
						} else {
							Intent destIntent = new Intent(TourActivity.this, LoginActivity.class);
							startActivity(destIntent);
						}
						finish();
					} else {
						if (TextUtils
								.isEmpty(AppManager.getInstance().getGroupController().getCurrentGroup().getGroupId())) {
							navigateWhenReady();

						} else {
							if (AppManager
									.getInstance()
									.getCallController()
									.loginCyvabex(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(),
											AppManager.getInstance().getUserController().getUserInfoCopy().getToken())) {
								AppLog.debug("Myjustalk", "loginSendSuccess");
							} else {
								AppLog.debug("Myjustalk", "loginSendFail");
							}
							Intent intent = new Intent(TourActivity.this, MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							finish();
						}
					}
				}
			}, 1000);
		
			
		}
	}
	
}
