/*
 * Shows the healthy-eating web page in the SDK WebView and swaps in an error panel with a reload
 * button when loading fails. onCreate inflates the layout and calls setupWebView, which enables
 * JavaScript, registers the JsBridge as appBridge, installs the navigation and error client,
 * starts the page load and finds the error views. onSkinChanged runs only after that, because it
 * styles reloadButton, which must already be found. The hasLoadError flag links onReceivedError to
 * the following onPageFinished, and handleOvertime, the JsBridge.OvertimeHandler callback, also
 * shows the panel.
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
import com.telbetia.sr.mobile.databinding.ActivityHealthyEatingHabitsBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.constants2.ErrorMessages;

/**
 * 健康饮食习惯
 */
public class HealthyEatingHabitsActivity extends BaseActivity implements JsBridge.OvertimeHandler {
    // 健康饮食习惯web地址
    public static final String HEALTH_URL = "https://app-h5.example/health";

    private ActivityHealthyEatingHabitsBinding binding;

    private TextView reloadButton;
    private ConstraintLayout errorLayout;
    /**
     * Set only when an error arrives while offline, and cleared by the next onPageFinished, which
     * leaves the panel shown; a later clean load finds the flag false and hides the panel. Trace:
     * an offline load shows the panel and sets the flag, its onPageFinished clears the flag, and a
     * reload once online hides the panel.
     */
    private boolean hasLoadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHealthyEatingHabitsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupWebView();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView only when the binding was created.
        if (binding != null) {
            binding.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers here and resumeTimers in onResume form a pair, so the page's JavaScript
        // timers stop while the activity is in the background.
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

        // 加载失败image
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_load_failed))
                .loadImage("ic_discover_loading_fail");

        // 加载失败文本
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_load_failed))
                .setTextColorByName("text_color_3");

        // 加载失败按钮
        ViewStyles.textBuilder(reloadButton)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_40)
                .apply();
    }

    @Override
    public void onBackPressed() {
        // 通知js:点击返回按钮
        binding.webView.evaluateJavascript("javascript:onAppBackButtonClick()", null);

        // After the page has been notified, back steps through WebView history first and closes
        // the activity only when there is no history left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 设置WebView
     */
    private void setupWebView() {
        setToolbarTitleRes(R.string.healthy_eating_habits);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // JsBridge receives this activity as its OvertimeHandler, which is how handleOvertime gets
        // called; page scripts reach the bridge under the name appBridge.
        binding.webView.addJavascriptInterface(new JsBridge(this), "appBridge");
        binding.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        binding.webView.getSettings().setDomStorageEnabled(true);
        // MIXED_CONTENT_NEVER_ALLOW, so http resources are not loaded inside the https page.
        binding.webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                if (!hasLoadError) {
                    errorLayout.setVisibility(View.GONE);
                } else {
                    hasLoadError = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                                        WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Errors that arrive while a network is connected change nothing here; only an
                // offline error shows the dialog and the panel.
                if (!NetworkUtil.hasConnectedNetwork(HealthyEatingHabitsActivity.this)) {
                    DialogUtil.showHintDialog(HealthyEatingHabitsActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                    errorLayout.setVisibility(View.VISIBLE);
                    hasLoadError = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();

                // An https navigation to the page's own host without a hit-test target, such as a
                // script redirect, stays in the WebView; link taps and all other URLs go to an
                // external app.
                if ((hitTestResult == null || hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) &&
                        URLUtil.isHttpsUrl(s) && Uri.parse(HEALTH_URL).getHost().equals(Uri.parse(s).getHost())) {
                    return false;
                }

                // A URL that no app can open is dropped without notice, and returning true still
                // keeps the WebView from loading it.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(s);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
                return true;
            }
        });
        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.loadUrl(HEALTH_URL);

        errorLayout = findViewById(R.id.layout_webview_network_error_load_failed);
        reloadButton = findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this::reloadPage);
    }

    private void reloadPage(View v) {
        // Clearing history first means back presses after a reload close the activity instead of
        // walking back through earlier pages.
        binding.webView.clearHistory();
        binding.webView.reload();
    }

    @Override
    public void handleOvertime() {
        // Unlike onReceivedError, this leaves hasLoadError false, so the next finished page load
        // hides the panel again.
        errorLayout.setVisibility(View.VISIBLE);
    }
}
