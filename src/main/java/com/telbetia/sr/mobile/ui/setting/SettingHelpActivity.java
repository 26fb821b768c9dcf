/*
 * Shows a web page named in the launching Intent inside an embedded WebView, with a title, an
 * optional toolbar action, a network-error panel and a reload button. onCreate reads the title,
 * address and token flag from the Intent. setupWebView then fills placeholders in the address, may
 * append an encrypted or token parameter, and starts the load. The WebViewClient hands payment and
 * chat app links to the system and toggles the error panel through errorShown. The WebChromeClient
 * starts a file-choosing flow: permission check, permission dialogs, the system chooser and
 * onActivityResult, in that order, with filePathCallback held until a result or null goes back to
 * the page.
 */
package com.telbetia.sr.mobile.ui.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.check_in.ExchangeRecordActivity;
import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.CryptoUtil;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;

import app.constants2.ErrorMessages;

public class SettingHelpActivity extends BaseActivity {

    private final static String TAG = "SettingHelpActivity";

    private WebView webView;
    private ConstraintLayout errorLayout;
    /**
     * Set by onReceivedError when it shows the error panel, so that the onPageFinished which
     * follows the failed load keeps the panel visible; that callback then clears the flag again.
     */
    private boolean errorShown = false;

    /**
     * Starts as the Intent's "url" extra and is rewritten in place by setupWebView.
     * fetchTokenAndLoad reads it again when the token arrives.
     */
    String url;
    private String pageTitle;
    /**
     * True only when the "should_request_token" extra parses to FLAG_SET. In that case the page
     * loads only after fetchTokenAndLoad obtains a token.
     */
    private boolean shouldRequestToken;

    /**
     * Pending file-chooser callback from the page. Each path that drops it first delivers a value
     * to it, either a Uri array or null, so the page is never left waiting.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Comes from the same chooser request; openFileChooser builds its Intent from these, so it is
     * set and cleared together with filePathCallback.
     */
    private WebChromeClient.FileChooserParams fileChooserParams;
    private TextView reloadView;
    private static final int REQUEST_CODE_FILE_CHOOSER = 1001;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1000;
    private static final int FLAG_NONE = 0;
    private static final int FLAG_SET = 1;

    /**
     * Each dialog is built lazily on first use and then reused. The notice dialog stays up while
     * the system permission prompt is shown, and every path that ends the request dismisses it.
     */
    private PermissionNoticeDialog permissionDialog;
    private ConfirmDialog rationaleDialog;
    private ConfirmDialog settingsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_help);
        // Order matters: readIntentExtras must set url and pageTitle before setupWebView parses
        // and loads them, and onSkinChanged styles reloadView, which setupWebView looks up.
        readIntentExtras();
        setupWebView();
        onSkinChanged();
    }

    private void readIntentExtras() {
        pageTitle = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        int nFlag = 0;
        try {
            // A missing or non-numeric extra makes parseInt throw; the exception is caught below
            // and nFlag stays 0. Example: "1" gives true, while "0", "2" or an absent extra give
            // false.
            nFlag = Integer.parseInt(getIntent().getStringExtra("should_request_token"));
        } catch (Exception e) {
            AppLog.error(TAG, "illegal parameter");
        }
        shouldRequestToken = nFlag == FLAG_SET;

        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = getString(R.string.app_name);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        setToolbarTitle2(pageTitle);

        Uri parsedUrl = Uri.parse(url);
        String schema = parsedUrl.getScheme();
        // The check-in flag wins over the toolbar-end flag. The more menu appears only when the
        // end flag is absent or true and the address has a scheme other than "file"; a relative
        // address has a null scheme and gets no menu.
        if (getIntent().getBooleanExtra("INTENT_KEY_CHECK_IN_SAVED_STORY_ID", false)) {
            setToolbarEndAction(this::openExchangeRecord, R.string.exchange_record);
        } else if (getIntent().getBooleanExtra("INTENT_KEY_SHOW_TOOLBAR_END", true)) {
            if (schema != null && !schema.equals("file")) {
                setRightIconAction(this::showMoreMenu, "ic_more");
            }
        }

        webView = (WebView) findViewById(R.id.wv_help);
        // JavaScript must stay enabled because JsBridge is exposed to the page as "appBridge" and
        // onBackPressed calls a page function. Mixed content is never allowed, so an https page
        // will not load http subresources.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.addJavascriptInterface(new JsBridge(this, webView), "appBridge");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // These schemes are sent to the system as a view Intent instead of being loaded.
                // When no app handles them, startActivity throws and a dialog offers to open the
                // Alipay download page. Returning true stops the WebView from loading the link
                // itself.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new ConfirmDialog.ConfirmDialogBuilder(SettingHelpActivity.this)
                                .setTitleRes(R.string.hint)
                                .setMessageRes(R.string.please_install_alipay_and_retry)
                                .setPositiveButton(R.string.install_now, (dialog, which) -> openAlipayDownload(dialog, which))
                                .setNegativeButton(R.string.cancel, (dialog, which) -> dismissAndClose(dialog, which))
                                .setCancelable(true)
                                .show();
                    }
                    return true;
                }

                // Same handling for WeChat links, except that the failure case only shows a
                // message.
                if (url.startsWith("weixin://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        DialogUtil.showMessage(SettingHelpActivity.this, getString(R.string.the_phone_is_not_installed_wechat));
                    }
                    return true;
                }
                // Any other link is left for the WebView to load normally.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Trace: a load that fails with no network calls onReceivedError (panel shown,
                // flag true), then onPageFinished resets the flag and leaves the panel visible.
                // The next load that finishes without an error, such as after Reload, reaches the
                // else branch and hides the panel.
                if (errorShown) {
                    errorShown = false;
                } else {
                    errorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors while a network is connected change nothing here. Only with no connected
                // network are the hint dialog and the error panel shown.
                if (!NetworkUtil.hasConnectedNetwork(SettingHelpActivity.this)) {
                    DialogUtil.showHintDialog(SettingHelpActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                    errorLayout.setVisibility(View.VISIBLE);
                    errorShown = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int statusCode = errorResponse.getStatusCode();
                    // Here url is the activity's field, not the failing request's address. History
                    // is cleared only when the status is 500 or higher and the whole page address
                    // equals this fixed string.
                    if (statusCode >= 500 && TextUtils.equals(url, "https://beian.miit.gov.cn")) {
                        view.clearHistory();
                    }
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // Dismisses the prompt first, then opens the download page in whatever app handles the
            // view Intent.
            private void openAlipayDownload(DialogInterface dialog, int which) {
                dialog.dismiss();
                Uri uri = Uri.parse("https://d.alipay.com");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

            private static void dismissAndClose(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // An earlier request still waiting gets null first. Returning true tells the
                // WebView that this activity now owns the callback and will answer it.
                SettingHelpActivity.this.clearFileCallback();
                SettingHelpActivity.this.filePathCallback = filePathCallback;
                SettingHelpActivity.this.fileChooserParams = fileChooserParams;
                SettingHelpActivity.this.requestStoragePermission();
                return true;
            }
        });

        boolean needDeviceIdParams = url.contains("device_id=${device_id}");
        boolean needUserIdParams = url.contains("user_id=${user_id}");
        if (needDeviceIdParams || needUserIdParams) {
            String encryptedParams = "";
            if (needDeviceIdParams) {
                url = url.replace("${device_id}", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
                encryptedParams += AppManager.getInstance().getDeviceController().getCurrentDeviceId();
            }

            if (needUserIdParams) {
                url = url.replace("${user_id}", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
                encryptedParams += AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
            }

            // only enc when either one or two params exists
            if (!TextUtils.isEmpty(encryptedParams)) {
                String publicKey = "YOUR_RSA_KEY";

                String code = CryptoUtil.encryptRsaBase64(encryptedParams, publicKey);
                // Picks the separator by whether a query string already exists, so the code
                // parameter is appended with "&" or starts the query with "?".
                if (url.contains("?")) {
                    url += "&code=" + code;
                } else {
                    url += "?code=" + code;
                }
            }
        } else {
            // Without those two placeholders, a second set is replaced. A placeholder missing from
            // the address leaves it unchanged, because replace does nothing without a match. The
            // timestamp is in whole seconds: 12345678 ms gives "12345".
            long time = System.currentTimeMillis();
            String timestamp = String.valueOf(time / 1000);
            // The hash is the MD5 hex of the salt followed by the seconds string. It becomes an
            // empty string if md5Hex returns null.
            String hash = CryptoUtil.md5Hex("YOUR_HASH_SALT" + timestamp);

            if (hash == null) {
                hash = "";
            }

            url = url.replace("${user_id_1}", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
            url = url.replace("${device_id_1}", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
            url = url.replace("${user_phone}", AppManager.getInstance().getUserController().getUserInfoCopy().getParentPhone());
            url = url.replace("${timestamp}", timestamp);
            url = url.replace("${hash}", hash);
            url = url.replace("${from}", "YOUR_FROM_ID");
            url = url.replace("${shuoke_id}", "YOUR_SHUOKE_ID");
        }

        // With the token flag set, nothing loads until the token request succeeds; on failure the
        // WebView stays empty.
        if (shouldRequestToken) {
            fetchTokenAndLoad();
        } else {
            webView.loadUrl(url);
        }

        // The client callbacks above and onSkinChanged dereference errorLayout and reloadView, so
        // these lookups must stay in setupWebView.
        errorLayout = (ConstraintLayout) findViewById(R.id.layout_webview_network_error_load_failed);
        reloadView = (TextView) findViewById(R.id.tv_reload);
        reloadView.setOnClickListener(this::reloadPage);
    }

    private void openExchangeRecord(View view) {
        startActivity(new Intent(this, ExchangeRecordActivity.class));
    }

    private void fetchTokenAndLoad() {
        BaseApiRequest api = new BaseApiRequest();
        api.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork can be called before the request completes, so it acts only once api
                // reports finished.
                if (!api.isFinished()) {
                    return;
                }

                final int error = api.retryCount;
                if (error == 0) {
                    String token = (String) api.extras.get("token");
                    String tokenUrl;
                    if (url.contains("?")) {
                        tokenUrl = url + "&token=" + token;
                    } else {
                        tokenUrl = url + "?token=" + token;
                    }
                    webView.loadUrl(tokenUrl);
                } else {
                    DialogUtil.showHintDialog(SettingHelpActivity.this, error);
                }
            }
        });
        // The request is sent only after the pending task is bound, so its completion reaches
        // doWork.
        AppManager.getInstance().getUserController().requestOperationToken(api);
    }

    /**
     * A one-item menu whose only action opens the page in an external browser through
     * OpenInBrowserListener.
     */
    private void showMoreMenu(View view) {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> actions = new ArrayList<>();
        actions.add(new ListDialog.SimpleAdapter.ActionItem(getString(R.string.open_in_browser), new OpenInBrowserListener(this)));

        new ListDialog.Builder(this)
                .setLayoutManager(new LinearLayoutManager(this))
                .setItemDecoration(new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(actions))
                .show();
    }

    /**
     * Reloads the current page. If it finishes without a network error, onPageFinished hides the
     * error panel.
     */
    private void reloadPage(View view) {
        webView.reload();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_load_failed))
                .loadImage("ic_discover_loading_fail");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_load_failed))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(reloadView)
                .setTextColorByName("text_color_7")
                .setStateBackground("color_6", "color_7", R.dimen.size_40)
                .apply();
    }

    /**
     * Below Android M, or when the permission is already granted, the chooser opens at once.
     * Otherwise the notice dialog is shown (built once, reshown if hidden) next to the system
     * prompt, and the answer arrives in onRequestPermissionsResult.
     */
    public void requestStoragePermission() {
        // Before android sdk m, we don't need to get runtime permission
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openFileChooser();
            return;
        }

        if (permissionDialog == null) {
            String permissionNoticeTitle = getString(R.string.storage);
            permissionDialog = new PermissionNoticeDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.permission_notice), permissionNoticeTitle))
                    .setMessageRes(R.string.permission_storage_notice)
                    .setCancelable(false)
                    .show();
        } else if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_STORAGE_PERMISSION);
    }

    /**
     * Confirm dismisses the dialog and asks for the permission again. Cancel ends the whole
     * request by delivering null to the page.
     */
    private void showRationaleDialog() {
        if (rationaleDialog == null) {
            rationaleDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.common_permission_hint)
                    .setPositiveButton(R.string.confirm, this::retryPermissionRequest)
                    .setNegativeButton(R.string.cancel, this::dismissRationaleDialog)
                    .create();
        }
        rationaleDialog.show();
    }

    private void retryPermissionRequest(DialogInterface dialog, int which) {
        dialog.dismiss();
        requestStoragePermission();
    }

    private void dismissRationaleDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        clearFileCallback();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE has a display name; any other permission gets an empty name. The
     * message is formatted only when the dialog is first built, so later calls reuse that first
     * text.
     */
    private void showSettingsDialog(String deniedPermission) {
        String permissionName = "";
        switch (deniedPermission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionName = getString(R.string.external_storage);
                break;
        }

        if (settingsDialog == null) {
            settingsDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessage(String.format(getString(R.string.guide_setting_permission), permissionName))
                    .setPositiveButton(R.string.go_setting, this::goToAppSettings)
                    .setNegativeButton(R.string.cancel, this::dismissSettingsDialog)
                    .create();
        }
        settingsDialog.show();
    }

    /**
     * Delivers null, meaning nothing was chosen, and drops both fields. It does nothing when no
     * request is pending, so it is safe to call twice.
     */
    private void clearFileCallback() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            fileChooserParams = null;
        }
    }

    /**
     * Any failure, including no app able to handle the chooser Intent, shows a message and cancels
     * the pending request so the page is not left waiting.
     */
    private void openFileChooser() {
        try {
            Intent fileChooserIntent = fileChooserParams.createIntent();
            startActivityForResult(fileChooserIntent, REQUEST_CODE_FILE_CHOOSER);
        } catch (Exception e) {
            DialogUtil.showMessage(SettingHelpActivity.this, "Cannot Open File Chooser");
            clearFileCallback();
        }
    }

    private void dismissSettingsDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Opens this app's system details screen so the permission can be granted by hand. If that
     * screen cannot be opened, the exception is swallowed and nothing else happens.
     */
    private void goToAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Three outcomes. Granted: open the chooser. Denied but a rationale may be shown: show the
        // rationale dialog, with the callback still pending. Denied permanently: cancel the
        // callback and show the settings dialog. An empty grantResults counts as denied.
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                openFileChooser();
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showRationaleDialog();
            } else {
                // the user checked the don't ask again check box
                clearFileCallback();
                showSettingsDialog(permissions[0]);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only chooser results are handled. parseResult gives null for a cancelled choice, and
        // both fields are cleared so the next request starts fresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (filePathCallback != null) {
                Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
                fileChooserParams = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (null != webView) {
            // The page's onAppBackButtonClick runs on every back press and its result is ignored.
            // The WebView then steps back in its history, and the activity closes only when there
            // is no history left.
            webView.evaluateJavascript("javascript:" + "onAppBackButtonClick()", null);
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, destroyed and nulled before super.onDestroy. Each dialog is
        // dismissed and dropped only if it is showing at that moment.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }

        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }

        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            rationaleDialog.dismiss();
            rationaleDialog = null;
        }

        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
            settingsDialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView and its JavaScript timers to match the pause in onPause.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

}
