/*
 * Shows a web-based reading report in the com.tencent.smtt WebView and links it to native UI.
 * Through the appBridge interface, the page can ask for the growth task id from the launching
 * intent and can show or hide the toolbar share icon. Tapping that icon calls a JavaScript
 * function in the page. When a load error happens with no network, an error layout with a reload
 * button appears, and the loadFailed flag keeps it visible through the next onPageFinished.
 * Lifecycle methods forward pause, resume and destroy to the WebView.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obsalin.android.common.utils.AppLog;

import app.constants2.ErrorMessages;

public class GrowthPlanBookReadReportActivity extends BaseActivity {
    private WebView webView;

    private ViewGroup errorLayout;
    private TextView reloadButton;

    private String reportUrl;
    private String taskId;
    /**
     * Set when the error layout is shown, so the next onPageFinished leaves that layout up and
     * clears the flag instead of hiding it.
     */
    private boolean loadFailed = false;

    private void initData() {
        reportUrl = "https://h5.example/vnxt/h5-report/#/themereport";
        // May be null if the intent lacks the extra; getGrowthTaskId returns whatever was read
        // here.
        taskId = getIntent().getStringExtra("INTENT_KEY_GROWTH_TASK_ID");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        setToolbarTitle2("");
        setRightIconAction(v -> onShareClicked(v), "ic_toolbar_share");
        // The share icon stays hidden until the page calls setToolbarRightButton(true).
        rightSquareIcon.setVisibility(View.INVISIBLE);

        webView = findViewById(R.id.wv_report);
        // The page reaches WebAppBridge under the name appBridge, and JavaScript must be enabled
        // for those methods to be callable.
        webView.addJavascriptInterface(new WebAppBridge(this, webView), "appBridge");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content: passive resources only, no insecure scripts
            webView.getSettings().setMixedContentMode(
                    android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // A load that finishes without a recorded error hides the error layout,
                        // which is how a successful reload clears it.
                        if (!loadFailed) {
                            errorLayout.setVisibility(View.GONE);
                        } else {
                            loadFailed = false;
                        }
                    }

                    @Override
                    public void onReceivedError(
                            WebView view,
                            WebResourceRequest request,
                            WebResourceError error) {

                        super.onReceivedError(view, request, error);
                        // Errors are surfaced only when the device has no connection; other
                        // resource errors leave the page as it is.
                        if (!NetworkUtil.hasConnectedNetwork(
                                GrowthPlanBookReadReportActivity.this)) {
                            DialogUtil.showHintDialog(GrowthPlanBookReadReportActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                            errorLayout.setVisibility(View.VISIBLE);
                            loadFailed = true;
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        final WebView.HitTestResult hitTestResult = view.getHitTestResult();
                        // Because && binds tighter than ||, the URL goes to the system when the
                        // hit test reports a known type or when the URL is neither http nor https.
                        // Otherwise false is returned and the WebView loads the URL itself.
                        if (hitTestResult != null &&
                                hitTestResult.getType() != WebView.HitTestResult.UNKNOWN_TYPE
                                || !URLUtil.isHttpUrl(url) &&
                                !URLUtil.isHttpsUrl(url)) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                // If starting the activity throws, for example because no app
                                // handles the URL, the exception is caught and the URL still
                                // counts as handled.
                                startActivity(intent);
                            } catch (Exception e) {

                            }
                            return true;
                        }
                        return false;
                    }
                });
        webView.loadUrl(reportUrl);

        errorLayout = findViewById(R.id.layout_webview_network_error_load_failed);
        reloadButton = findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(v -> onReloadClicked(v));
    }

    private void onShareClicked(View v) {
        // The native button only calls onToolbarRightButtonClicked in the page; no result is read
        // back.
        webView.evaluateJavascript("javascript:onToolbarRightButtonClicked()", null);
    }

    private void onReloadClicked(View v) {
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first and leaves the screen only when there is no history
        // left.
        if (webView != null &&
                        webView.canGoBack()) {
                    webView.goBack();
                } else {

                    super.onBackPressed();
                }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // enableSlowWholeDocumentDraw must be called before any WebView is created, so it
            // comes before setContentView inflates the layout.
            android.webkit.WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_growth_plan_book_read_report);
        initData();
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped before destroy, and the field is then nulled so the null check in
        // onBackPressed sees that it is gone.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_load_failed))
                .loadImage("ic_discover_loading_fail");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_load_failed))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(reloadButton)
                .setTextColorByName("text_color_7")
                .setStateBackground("color_6", "color_7", R.dimen.size_40)
                .apply();
    }

    public class WebAppBridge extends JsBridge {

        public WebAppBridge(FragmentActivity baseActivity, WebView webView) {
            super(baseActivity, webView);
        }

        /**
         * Called from page JavaScript; it returns the task id read in initData.
         */
        @JavascriptInterface
        public String getGrowthTaskId() {
            AppLog.debug("JSBridge", "getFollowReadReportId");
            return GrowthPlanBookReadReportActivity.this.taskId;
        }

        @JavascriptInterface
        public void setToolbarRightButton(boolean visible) {
            AppLog.debug("JSBridge", "setToolbarRightButton:" + visible);
            // JavaScript interface methods run off the UI thread, so the visibility change is
            // posted to the main thread through the WebView.
            GrowthPlanBookReadReportActivity.this.webView.post(() -> setShareButtonVisible(visible));
        }

        private void setShareButtonVisible(boolean visible) {
            if (visible) {
                GrowthPlanBookReadReportActivity.this.rightSquareIcon.setVisibility(View.VISIBLE);
            } else {
                GrowthPlanBookReadReportActivity.this.rightSquareIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
