/*
 * Shows a hosted web page in an SDK WebView with a JavaScript bridge and overlays an error panel
 * when loading fails. onCreate calls initWebView, which configures the view, loads OPERATION_URL
 * and wires the reload button; onSkinChanged then styles the error panel and needs reloadButton
 * already found. onReceivedError and onPageFinished share the loadFailed flag so the panel stays
 * up through the page-finished callback that follows a failure. JsBridge receives this activity as
 * its OvertimeHandler and can show the same panel through handleOvertime.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityFeedingRecordBinding;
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

public class FeedingRecordActivity extends BaseActivity implements JsBridge.OvertimeHandler {
    /**
     * The page loaded at start; its host is also the only one that shouldOverrideUrlLoading keeps
     * inside the WebView.
     */
    public static final String OPERATION_URL = "https://h5.service.example/operation";

    private ConstraintLayout errorLayout;
    private TextView reloadButton;
    private ActivityFeedingRecordBinding binding;
    /**
     * Set when an offline error shows the panel; the next onPageFinished consumes it instead of
     * hiding the panel.
     */
    private boolean loadFailed = false;

    private void initWebView() {
        setToolbarTitleRes(R.string.feeding_record);

        binding.webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge as the global "appBridge".
        binding.webView.addJavascriptInterface(new JsBridge(this), "appBridge");
        binding.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        binding.webView.getSettings().setDomStorageEnabled(true);
        // Mixed content is blocked, so an https page cannot pull in http resources.
        binding.webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // After a failure, the first finish only clears the flag and keeps the panel, and
                // a later successful load hides it. For example, offline error, then finish, then
                // a successful reload leaves the panel shown, still shown, then hidden.
                if (!loadFailed) {
                    errorLayout.setVisibility(View.GONE);
                } else {
                    loadFailed = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);

                // Errors while a network is connected are left to the page; only the offline case
                // shows the hint and the panel.
                if (!NetworkUtil.hasConnectedNetwork(FeedingRecordActivity.this)) {
                    DialogUtil.showHintDialog(FeedingRecordActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadFailed = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // The WebView keeps only https navigation to the hosted page's own host with no
                // hit-test type. Taps on elements with a type and all other URLs go to an outside
                // app. Failures are ignored, and the load is still consumed.
                if (hitTestResult != null && hitTestResult.getType() != 0
                        || !URLUtil.isHttpsUrl(url)
                        || !Uri.parse(OPERATION_URL).getHost().equals(Uri.parse(url).getHost())) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        //无法处理：忽略
                    }
                    return true;
                }
                // Returning false lets the WebView load the URL itself.
                return false;
            }
        });
        binding.webView.setWebChromeClient(new WebChromeClient());

        binding.webView.loadUrl(OPERATION_URL);

        // The error panel views are found by id in the inflated layout; onPageFinished,
        // onReceivedError and handleOvertime all use errorLayout.
        errorLayout = (ConstraintLayout) findViewById(R.id.layout_webview_network_error_load_failed);
        reloadButton = (TextView) findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(v -> reloadPage(v));
    }

    private void reloadPage(View v) {
        // Clearing history first means that back navigation after a reload does not return to
        // pages from before it.
        binding.webView.clearHistory();
        binding.webView.reload();
    }

    @Override
    public void handleOvertime() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The page is told about the back press first, with its result ignored; the WebView then
        // steps back in its history or lets the activity close.
        binding.webView.evaluateJavascript("javascript:onAppBackButtonClick()", null);
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedingRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initWebView();

        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        if (binding != null) {
            // The WebView is destroyed before super.onDestroy; the null check covers a binding
            // that was never inflated.
            binding.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        binding.webView.onPause();
        // pauseTimers also halts JavaScript timers, which resumeTimers in onResume starts again.
        binding.webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();

        binding.webView.onResume();
        binding.webView.resumeTimers();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_load_failed))
                .loadImage("ic_discover_loading_fail");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_load_failed))
                .setTextColorByName("text_color_3");
        // reloadButton must already be set by initWebView, which onCreate calls before this
        // method.
        ViewStyles.textBuilder(reloadButton)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_40)
                .apply();
    }
}
