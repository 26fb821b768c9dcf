/*
 * Shows one remote page in a Tencent X5 WebView with JavaScript and DOM storage on, and exposes a
 * JsBridge to the page as appBridge. initWebView runs once from onCreate: it configures the view,
 * installs a client and starts the load. The client and the reload button share the loadFailed
 * flag and the error layout to decide whether the error panel stays up. Links the user taps, and
 * every URL that is not http or https, are handed to other apps through ACTION_VIEW; other http(s)
 * navigation stays in the view.
 */
package com.telbetia.sr.mobile.ui.device.pen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.constants2.ErrorMessages;

public class PenCompositionCorrectionActivity extends BaseActivity {

    private static final String CORRECTION_URL = " https://pen-h5.example/vnxt/h5-app/compostion/";

    private ViewGroup errorLayout;
    private TextView reloadButton;
    private WebView webView;
    /**
     * Set by onReceivedError when there is no network, so the next onPageFinished leaves the error
     * panel visible and clears the flag instead of hiding the panel; without it, the finish
     * callback that follows a failed load would hide the panel at once.
     */
    private boolean loadFailed = false;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setToolbarTitleRes(R.string.composition_correction);

        webView = findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this, webView), "appBridge");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode exists only from API 21; blocking it stops the page from loading http
        // subresources into an https page.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Example: an offline load calls onReceivedError, which shows the panel and sets
                // the flag; onPageFinished then only resets the flag, so the panel stays; a later
                // clean reload finishes with the flag false and hides the panel.
                if (!loadFailed) {
                    errorLayout.setVisibility(View.GONE);
                } else {
                    loadFailed = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Errors that happen while a network is connected are ignored, so the panel
                // appears only when the device has no connection.
                if (!NetworkUtil.hasConnectedNetwork(PenCompositionCorrectionActivity.this)) {
                    DialogUtil.showHintDialog(PenCompositionCorrectionActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadFailed = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // A null hit test, or type 0 (Android's unknown hit type, which covers navigation
                // not started by tapping a link), together with an http or https URL returns false
                // so the page loads here; tapped links and other schemes take the else branch.
                if ((hitTestResult == null || hitTestResult.getType() == 0)
                        && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
                    return false;
                } else {
                    // Returning true stops the web view from loading the URL, even when no app can
                    // take it and the exception is swallowed.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception ex) {
                        // 如果系统没有其他应用可以处理该 URL Scheme，将提示异常
                    }
                    return true;
                }
            }
        });
        // Client callbacks arrive on the UI thread after this method returns, by which time
        // errorLayout below has been assigned.
        webView.loadUrl(CORRECTION_URL);

        errorLayout = findViewById(R.id.layout_webview_network_error_load_failed);

        reloadButton = findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this::reloadWebView);
    }

    private void reloadWebView(View view)
    {
        // Reloads the current URL; the panel hides only if the resulting onPageFinished sees
        // loadFailed as false.
        webView.reload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pen_composition_correction);
        initWebView();
        // Must follow initWebView, because onSkinChanged styles reloadButton, which is only
        // assigned there.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ImageView loadFailedImage = findViewById(R.id.iv_load_failed);
        ViewStyles.imageBuilder(loadFailedImage)
                .loadImage("ic_discover_loading_fail");

        TextView loadFailedText = findViewById(R.id.tv_load_failed);
        ViewStyles.textBuilder(loadFailedText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(reloadButton)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_40)
                .apply();
    }
}
