/*
 * Loads the page named by the intent's url extra in a WebView with JavaScript and DOM storage
 * enabled, and shows it full screen. The WebViewClient shows a loading indicator while a page
 * loads. When a load fails while there is no connection, it shows a network-error panel with a
 * reload button. The loadFailed flag carries that failure from onReceivedError to the following
 * onPageFinished, so the panel stays up for that page finish. Links starting with intent or youku
 * are swallowed instead of loaded, and the WebView is paused and resumed along with the activity.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.constants2.ErrorMessages;

public class FullScreenVideoPlayActivity extends BaseActivity {

    private String url;
    private WebView webView;

    private TextView reloadText;
    private ConstraintLayout networkErrorLayout;

    /**
     * This flag is set only by onReceivedError when there is no connection, and cleared by the
     * next onPageFinished.
     */
    private boolean loadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_full_screen_video_play);

        this.url = this.getIntent().getStringExtra("url");

        this.setupWebView();

        this.onSkinChanged();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        this.webView = this.findViewById(R.id.web_view);
        this.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        ImageView ivLoading = this.findViewById(R.id.iv_loading);

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                showLoading();
                ivLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                hideLoading();
                ivLoading.setVisibility(View.GONE);

                // For example, a load while offline makes onReceivedError show the panel and set
                // the flag, and onPageFinished then keeps the panel and clears the flag. After a
                // tap on reload once back online, onPageFinished sees the flag false and hides the
                // panel.
                if (!loadFailed) {
                    networkErrorLayout.setVisibility(View.GONE);
                } else {
                    loadFailed = false;
                }
            }


            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Errors that happen while a network is connected are ignored here, so the panel
                // and the hint dialog appear only when there is no connection.
                if (NetworkUtil.hasConnectedNetwork(FullScreenVideoPlayActivity.this)) {
                    return;
                }

                DialogUtil.showHintDialog(FullScreenVideoPlayActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                networkErrorLayout.setVisibility(View.VISIBLE);
                loadFailed = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith("intent") || url.startsWith("youku")) {
                    // Returning true tells the WebView the URL was handled, so links with these
                    // two prefixes are neither loaded in the page nor passed on.
                    return true;
                }

                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        this.webView.loadUrl(url);

        // webView network error load failed
        networkErrorLayout = this.findViewById(R.id.layout_webview_network_error_load_failed);
        reloadText = this.findViewById(R.id.tv_reload);
        reloadText.setOnClickListener(this::onReloadClick);
    }

    private void onBackClick(View view) {
        this.onBackPressed();
    }

    private void onReloadClick(View view) {
        // This reloads the current page, which runs the start, error and finish callbacks again,
        // so the panel is hidden or kept by the same rules.
        webView.reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause on to the WebView so the page is paused together with the activity;
        // onResume undoes it.
        this.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.imageBuilder((ImageView)this.findViewById(R.id.iv_load_failed))
                .loadImage("ic_discover_loading_fail");

        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_load_failed))
                .setTextColorByName("text_color_3");

        ViewStyles
                .textBuilder(reloadText)
                .setTextColorByName("text_color_7")
                .setStateBackground("color_6", "color_7", R.dimen.size_40)
                .apply();
    }
}
