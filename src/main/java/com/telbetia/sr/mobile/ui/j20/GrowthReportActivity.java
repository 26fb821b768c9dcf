/*
 * Shows a web-hosted growth report in a Tencent X5 WebView and swaps in a reload layout when a
 * load fails while offline. onCreate takes the address from the "url" extra, then initWebView
 * configures the WebView, exposes JsBridge to page scripts, installs the load callbacks and starts
 * loading. The flag hasLoadError is shared by onReceivedError and onPageFinished, so that the
 * finish callback after a failed load leaves the error layout visible. The lifecycle overrides
 * forward pause, resume and destroy to the WebView, and Back walks the page history before
 * closing.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityGrowthReportBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.constants2.ErrorMessages;

public class GrowthReportActivity extends BaseActivity {

    private ActivityGrowthReportBinding binding;

    private String url;

    private boolean hasLoadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGrowthReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing or empty extra falls back to the fixed report-list address, so a URL always
        // exists when initWebView calls loadUrl.
        String urlArg = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(urlArg)) {
            this.url = "https://reports.example/vnxt/h5_j20_growth_report/#/report/list";
        } else {
            this.url = urlArg;
        }
        initWebView();
        // This runs after initWebView so the failure layout is styled before any load error can
        // reveal it.
        onSkinChanged();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setToolbarTitle2(getString(R.string.growth_report));
        // The retry text hides the failure layout and reloads the current page through
        // onRefreshClicked.
        binding.layoutLoadFailed.tvReload.setOnClickListener(v -> onRefreshClicked(v));
        WebView webView = binding.wvReport;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is never loaded, so no http script runs beside the JS bridge.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Scripts in loaded pages can call the methods JsBridge exposes, through the object named
        // appBridge.
        webView.addJavascriptInterface(new JsBridge(this, webView), "appBridge");
        webView.setWebViewClient(new WebViewClient() {
            // 加载完成回调
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Trace: an offline error sets the flag and shows the failure layout, then this
                // finish callback sees true, keeps it shown and clears the flag, so the next
                // successful reload hides it.
                if (!hasLoadError) {
                    showErrorView(false); // 加载成功，隐藏错误页面
                } else {
                    hasLoadError = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Errors while a network is connected are not handled here, and only offline
                // failures bring up the dialog and failure layout.
                if (!NetworkUtil.hasConnectedNetwork(GrowthReportActivity.this)) {
                    DialogUtil.showHintDialog(GrowthReportActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                    hasLoadError = true;
                    showErrorView(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                // Returning false lets the WebView load every navigated URL itself, so links stay
                // inside this screen.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

    private void onRefreshClicked(View view) {
        showErrorView(false);
        binding.wvReport.reload();
    }

    private void showErrorView(boolean showError) {
        binding.layoutLoadFailed.getRoot().setVisibility(showError ? View.VISIBLE : View.GONE);
        // INVISIBLE, not GONE, keeps the WebView's layout space while the failure layout covers
        // the screen.
        binding.wvReport.setVisibility(showError ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and closes the activity only when no earlier page
        // exists.
        if (binding != null && binding.wvReport.canGoBack()) {
            binding.wvReport.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.wvReport.onPause();
        // pauseTimers here is paired with resumeTimers in onResume, so page timers stop only while
        // the activity is paused.
        binding.wvReport.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.wvReport.onResume();
        binding.wvReport.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        if (binding != null) {
            // The WebView is stopped and destroyed before super.onDestroy, while binding still
            // refers to it.
            binding.wvReport.stopLoading();
            binding.wvReport.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Returns early when the binding is not yet inflated, so a call that arrives before
        // onCreate finishes does not throw.
        if (binding == null) {
            return;
        }
        ViewStyles.imageBuilder(binding.layoutLoadFailed.ivLoadFailed).loadImage("ic_discover_loading_fail");
        ViewStyles.textBuilder(binding.layoutLoadFailed.tvLoadFailed).setTextColorByName("text_color_3");
        // Text colour and gradient are set on one builder, and the next step applies them
        // together.
        ViewStyles.TextViewBuilder retryBuilder = ViewStyles.textBuilder(binding.layoutLoadFailed.tvReload).setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_40);
        retryBuilder.apply();
    }
}
