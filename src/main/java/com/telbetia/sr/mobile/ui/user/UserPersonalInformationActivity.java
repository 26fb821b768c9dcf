/*
 * Shows a remote personal-information page in an in-app WebView, exposes a JavaScript bridge named
 * appBridge, and provides an error panel with a reload button. initWebView configures the view,
 * loads the page and then wires up the error panel. The WebViewClient shows the panel when a load
 * error happens while no network is connected, and hides it after a page finishes cleanly.
 * pageLoadFailed carries a failure from onReceivedError to the next onPageFinished. The lifecycle
 * methods pause, resume and destroy the WebView along with the activity.
 */
package com.telbetia.sr.mobile.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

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

public class UserPersonalInformationActivity extends BaseActivity {

    /**
     * Serves both as the start page and as the host reference for the same-host check in
     * shouldOverrideUrlLoading.
     */
    private static final String PERSONAL_INFO_URL = "https://webapp.example/vnxt/h5_user_personal_information/#/userInfoPrew/";

    private WebView webView;
    private ViewGroup errorLayout;
    private TextView reloadText;

    /**
     * Set only by an offline load error, and consumed by the next onPageFinished. For example, an
     * offline error leaves the panel visible and resets the flag when that page finishes, and the
     * following clean finish hides the panel.
     */
    private boolean pageLoadFailed = false;

    // init webView
    private void initWebView() {
        setToolbarTitleRes(R.string.personal_information_view_and_download);
        webView = findViewById(R.id.wv_content);

        // The bridge is added before loadUrl so that scripts on the first page can already see
        // appBridge.
        JsBridge jsBridge = new JsBridge(this, webView);
        webView.addJavascriptInterface(jsBridge, "appBridge");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21. Never-allow blocks http subresources on
            // the https page.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                AppLog.debug("UserPersonalInformation", "curr:" + webView.getUrl());
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // A clean finish hides the error panel. A finish that follows a failure keeps the
                // panel and clears the flag.
                if (pageLoadFailed == false) {
                    errorLayout.setVisibility(View.GONE);
                } else {
                    pageLoadFailed = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Errors that occur while a network is connected are ignored and the panel stays
                // as it was.
                if (!NetworkUtil.hasConnectedNetwork(UserPersonalInformationActivity.this)) {
                    DialogUtil.showHintDialog(UserPersonalInformationActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                    errorLayout.setVisibility(View.VISIBLE);
                    pageLoadFailed = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                AppLog.debug("UserPersonalInformation", "shouldOverrideUrlLoading:" + url);
                WebView.HitTestResult curr = webView.getHitTestResult();
                // A link the user tapped (known hit type), any non-http(s) URL or a URL on another
                // host is handed to an outside app through ACTION_VIEW; failures such as no
                // matching app are ignored.
                boolean sameHost = Uri.parse(PERSONAL_INFO_URL).getHost().equals(Uri.parse(url).getHost());
                // && binds tighter than ||. So a tapped same-host https link still leaves the app,
                // while a script redirect to a same-host https URL, with a null or UNKNOWN_TYPE
                // hit result, stays in the WebView.
                if (curr != null && curr.getType() != WebView.HitTestResult.UNKNOWN_TYPE
                        || !(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) || !sameHost) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }
                // Returning false lets the WebView load other URLs on the same host.
                return false;
            }
        });
        webView.loadUrl(PERSONAL_INFO_URL);

        errorLayout = findViewById(R.id.layout_webview_network_error_load_failed);
        reloadText = findViewById(R.id.tv_reload);
        reloadText.setOnClickListener(this::onReloadClick);
    }

    /**
     * Reloads the current page. The outcome comes back through the same client callbacks that show
     * or hide the panel.
     */
    private void onReloadClick(View v) {
        webView.reload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_personal_information);
        initWebView();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        // Stops loading before destroying the view, then sets the field to null so the view is
        // released.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the page and its JavaScript timers while the activity is in the background.
        // onResume undoes both.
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
        ViewStyles.imageBuilder(findViewById(R.id.iv_load_failed))
                .loadImage("ic_discover_loading_fail");
        ViewStyles.textBuilder(findViewById(R.id.tv_load_failed))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(reloadText)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_40)
                .apply();
    }
}
