/*
 * Loads the operation-record page into a WebView with JavaScript, DOM storage and a JsBridge, and
 * shows an error layout when loading fails. onCreate must call initUrl before initWebView, because
 * both loadUrl and the link filter read the url field. An error sets loadFailed and shows the
 * error layout; the next onPageFinished clears the flag instead of hiding the layout, and a later
 * finish without an error hides it. The WebView follows the activity's pause and resume and is
 * destroyed with it.
 */
package com.telbetia.sr.mobile.ui.device.state;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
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

public class DeviceOperationRecordActivity extends BaseActivity {

    private WebView webView;

    private String url;

    private ConstraintLayout errorLayout;

    private TextView reloadButton;

    /**
     * Set only by onReceivedError and cleared by the first onPageFinished after it, so it marks
     * whether the page that just finished had an error.
     */
    private boolean loadFailed = false;

    private void initUrl() {
        url = "https://records.example/h5-device-record/index.html/#/";
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setToolbarTitleRes(R.string.operation_record);
        webView = findViewById(R.id.wv_report);
        // 开启JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is exposed as "appBridge"; only https pages on the record page's host are
        // opened in place, other links are handed to another app.
        webView.addJavascriptInterface(new JsBridge(this), "appBridge");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content is never allowed, so http resources do not load inside the https page.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Trace: an error sets the flag, its finish resets it and leaves the layout
                // visible; tapping reload, if that load has no error, finishes with the flag false
                // and hides the layout.
                if (!loadFailed) {
                    errorLayout.setVisibility(View.GONE);
                } else {
                    loadFailed = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Errors are shown only when NetworkUtil.isMobileNetwork returns false; if it
                // returns true nothing is shown and loadFailed stays as it was.
                if (!NetworkUtil.isMobileNetwork(DeviceOperationRecordActivity.this)) {
                    DialogUtil.showHintDialog(DeviceOperationRecordActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadFailed = true;
                }
            }

            // 拦截URL访问
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView load the link itself; returning true tells it
                // the link was handled here, so the current page stays.
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // 如果HitTestResult为空或者HitTestResult中的type为0，并且url是与记录页同一主机的https链接，则使用当前webview加载新链接
                if ((hitTestResult == null || hitTestResult.getType() == 0)
                        && URLUtil.isHttpsUrl(url)
                        && Uri.parse(DeviceOperationRecordActivity.this.url).getHost().equals(Uri.parse(url).getHost())) {
                    return false;
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e1) {
                        // 没有可打开该链接的应用
                    }
                    // true is returned even when startActivity threw, so an unopenable link leaves
                    // the WebView on the current page rather than loading it.
                    return true;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient());

        webView.loadUrl(url);

        errorLayout = findViewById(R.id.layout_webview_network_error_load_failed);
        reloadButton = findViewById(R.id.tv_reload);
        // Reloading reruns the page load, so onPageFinished and onReceivedError decide again
        // whether the error layout stays.
        reloadButton.setOnClickListener(this::reload);
    }

    private void reload(View view) {
        webView.reload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_operation_record);

        initUrl();
        initWebView();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        // The field is nulled after destroy so the WebView is destroyed only once.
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
        // WebView pause and timer calls mirror the activity's onPause, and onResume undoes them.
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

        // Styles the failure image, its text and the reload button, which must already be found by
        // initWebView.
        ViewStyles.imageBuilder(findViewById(R.id.iv_load_failed)).loadImage("ic_discover_loading_fail");
        ViewStyles.textBuilder(findViewById(R.id.tv_load_failed)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(reloadButton).setTextColorByName("text_color_7").setStateBackground("color_6", "color_7", R.dimen.size_40).apply();
    }
}
