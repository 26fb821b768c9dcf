/*
 * Shows a recharge-data web page in a com.tencent.smtt WebView under a titled toolbar, with
 * JavaScript on and caching and DOM storage off. The WebViewClient and the loadFailed flag decide
 * when a network-error layout with a reload button is shown or hidden. The activity forwards its
 * pause, resume, back and destroy events to the WebView, and the back key also calls the page's
 * onAppBackButtonClick.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityJ20RechargeDataBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.constants2.ErrorMessages;

public class J20RechargeDataActivity extends BaseActivity {
    private ActivityJ20RechargeDataBinding binding;
    /**
     * The current time is appended as the t parameter when the instance is created, so each new
     * activity requests a distinct address.
     */
    private final String url = "https://h5.example/vnxt/h5_j20_growth_report/j20_recaharge_data.html?t=" + System.currentTimeMillis();
    private ConstraintLayout errorLayout;
    private TextView reloadButton;
    /**
     * Set when an error arrives while offline, so the next onPageFinished leaves the error layout
     * visible instead of hiding it.
     */
    private boolean loadFailed = false;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setToolbarTitleRes(R.string.data_recharged);
        // 开启 webview JS 支持，返回键要调用页面的 onAppBackButtonClick
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // 关闭 webview 缓存
        binding.webView.getSettings().setCacheMode(2);
        binding.webView.getSettings().setDomStorageEnabled(false);
        binding.webView.clearCache(true);
        // 如果是安卓 5 之后的系统，做针对 https 的适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW keeps http resources from loading inside the
            // https page.
            binding.webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 让 webview 接受接口回调
        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Example: an offline load makes onReceivedError show the layout and set the flag,
                // and the following finish only clears the flag. After the user taps reload with a
                // connection, the next finish sees false and hides the layout.
                if (!loadFailed) {
                    errorLayout.setVisibility(View.GONE);
                } else {
                    loadFailed = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
                super.onReceivedError(webView, webResourceRequest, error);
                // Errors while a network is connected change nothing here; only the offline case
                // shows the hint and the error layout.
                if (!NetworkUtil.hasConnectedNetwork(J20RechargeDataActivity.this)) {
                    DialogUtil.showHintDialog(J20RechargeDataActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadFailed = true;
                }
            }
        });
        binding.webView.loadUrl(url);
        // These views are looked up after loadUrl. onSkinChanged styles reloadButton, so it has to
        // run after this method, as it does in onCreate.
        errorLayout = findViewById(R.id.layout_webview_network_error_load_failed);
        reloadButton = findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this::onReloadClicked);
    }

    private void onReloadClicked(View v) {
        binding.webView.reload();
    }

    @Override
    public void onBackPressed() {
        if (binding.webView != null) {
            // The page's hook runs first, and its result is not read. The WebView then steps back
            // through its own history when it can, and the activity closes only when no history is
            // left.
            binding.webView.evaluateJavascript("javascript:onAppBackButtonClick()", null);
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityJ20RechargeDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initWebView();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        // Clears the WebView's cache, history and form data and stops loading, then destroys it
        // before the activity's own teardown.
        binding.webView.clearCache(true);
        binding.webView.clearHistory();
        binding.webView.clearFormData();
        binding.webView.stopLoading();
        binding.webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // pauseTimers here is paired with resumeTimers in onResume.
        binding.webView.onPause();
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

        ViewStyles.textBuilder(reloadButton)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_40)
                .apply();
    }
}
