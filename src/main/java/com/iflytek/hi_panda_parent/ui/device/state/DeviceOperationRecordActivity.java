/*
 * Shows a device's operation records as a web page in an embedded WebView, with JavaScript, DOM
 * storage and a script bridge switched on. Links with the same scheme and host as the start page
 * load in the WebView; any other link goes to another app through ACTION_VIEW. onCreate must call
 * initUrl before initView, because initView loads url and isRecordPage parses it. The pause and
 * resume callbacks forward to the WebView and its timers.
 */
package com.iflytek.hi_panda_parent.ui.device.state;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.BaseJsBridge;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 操作记录页面
 */
public class DeviceOperationRecordActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private void initUrl() {
        url = "https://web.example/h5-device-record/index.html/#/";
    }

    /**
     * Compares only scheme and host, ignoring case, so a link to another path or port on the same
     * host still counts as a record page.
     */
    private boolean isRecordPage(Uri uri) {
        Uri base = Uri.parse(this.url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost());
    }
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings({"ConstantConditions"})
    private void initView() {
        setToolbarTitleRes(R.string.operation_record);

        webView = findViewById(R.id.wv_report);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the BaseJsBridge instance under the name "appBridge".
        webView.addJavascriptInterface(new BaseJsBridge(this), "appBridge");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21; the platform constant
        // MIXED_CONTENT_NEVER_ALLOW blocks plain HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Uri uri = Uri.parse(url);
                if (isRecordPage(uri)) {
                    // Loads the link in place; returning true below means the WebView does no
                    // navigation of its own.
                    webView.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        // If no app can handle the link, the error is only printed and the current
                        // page stays shown.
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(this.url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_operation_record);

        // Order matters: initView reads url, which initUrl sets.
        initUrl();
        initView();

        refreshStyle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // Paired with resumeTimers in onResume, so timers stop while the page is hidden and
        // restart when it returns.
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
    }
}
