/*
 * Hosts one web page in a Tencent X5 WebView and shows a reload panel in its place when loading
 * fails while offline. onCreate inflates the binding, then initWebView sets up the view, installs
 * the JsBridge and the navigation client, and starts loading; onSkinChanged then styles the
 * failure panel. The loadFailed flag is shared between the error and finish callbacks, so a failed
 * load keeps the panel up until a retry reloads the page. The lifecycle overrides pause, resume
 * and destroy the WebView along with the activity, and Back walks the page history first.
 */
package com.telbetia.sr.mobile.ui.device.pen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityH5ReciteWordsBinding;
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

public class H5ReciteWordsActivity extends BaseActivity {

    /**
     * Its host also decides which links stay in the WebView.
     */
    private final String recitePageUrl = "https://h5host.example/vnxt/h5_recite_words/";
    private ActivityH5ReciteWordsBinding binding;
    /**
     * Set by an offline load error; the next onPageFinished clears it instead of hiding the panel.
     */
    private boolean loadFailed = false;


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setToolbarTitle2(getString(R.string.recite_words_plan));

        binding.layoutLoadFailed.tvReload.setOnClickListener(this::onRetryClick);

        WebView webView = binding.wvReport;

        // Enable JavaScript so H5 can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // setMixedContentMode exists from API 21; below that the call is skipped.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Page scripts reach the bridge through the global object appBridge.
        webView.addJavascriptInterface(new JsBridge(this, webView), "appBridge");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // An offline failure still ends in onPageFinished: the flag is reset here and the
                // panel stays up; onRetryClick then hides it, and when the reload finishes with
                // the flag false the page is shown.
                if (!loadFailed) {
                    showErrorView(false);
                } else {
                    loadFailed = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Errors while a network is connected change nothing here, so the WebView shows
                // its own content.
                if (!NetworkUtil.hasConnectedNetwork(H5ReciteWordsActivity.this)) {
                    DialogUtil.showHintDialog(H5ReciteWordsActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                    loadFailed = true;
                    showErrorView(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only https pages of the recite page's own host stay here, beside the app bridge;
                // any other URL goes to an outside app.
                if (URLUtil.isHttpsUrl(url) && Uri.parse(recitePageUrl).getHost().equals(Uri.parse(url).getHost())) {
                    // Returning false lets the WebView load the URL itself; a URL with no host
                    // fails the equals check and is sent outside.
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // no app handles it: the page stays as it is
                }
                // Returning true tells the WebView the URL is handled, so it does not navigate,
                // whether or not an app opened it.
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(recitePageUrl);
    }

    private void onRetryClick(View v) {
        showErrorView(false);
        binding.wvReport.reload();
    }

    private void showErrorView(boolean show) {
        binding.layoutLoadFailed.getRoot().setVisibility(show ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the WebView's layout space while the panel covers it.
        binding.wvReport.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // binding is null only if Back arrives before onCreate has inflated it.
        if (binding != null && binding.wvReport.canGoBack()) {
            binding.wvReport.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityH5ReciteWordsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initWebView reads the binding, so inflation must come first.
        initWebView();

        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        if (binding != null) {
            // Loading stops and the WebView is freed before the activity itself is destroyed.
            binding.wvReport.stopLoading();
            binding.wvReport.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.wvReport.onPause();
        // Timers stay paused while the activity is hidden and resume in onResume.
        binding.wvReport.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.wvReport.onResume();
        binding.wvReport.resumeTimers();

    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Returns when called before onCreate has set the binding, since there is nothing to style
        // yet.
        if (binding == null) {
            return;
        }

        ViewStyles.imageBuilder(binding.layoutLoadFailed.ivLoadFailed)
                .loadImage("ic_discover_loading_fail");

        ViewStyles.textBuilder(binding.layoutLoadFailed.tvLoadFailed)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.layoutLoadFailed.tvReload)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_40)
                .apply();
    }
}
