/*
 * Shows a web page of achievements inside an X5 WebView, with a native error panel and a reload
 * button. onCreate inflates the binding, then initWebView sets up the WebView, its client and the
 * error views, and then onSkinChanged styles those views. The client's callbacks share the
 * loadFailed flag so the error panel stays up until a later load finishes cleanly. Lifecycle
 * overrides pass pause, resume, destroy and back-press on to the WebView.
 */
package com.telbetia.sr.mobile.ui.cw;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.DialogUtil;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityAchievementBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.constants2.ErrorMessages;

@Deprecated
public class AchievementActivity extends BaseActivity {
    /**
     * Loaded at start and also used as the host reference. Only https links on this URL's host
     * stay inside the WebView.
     */
    public static final String ACHIEVEMENT_URL = "https://web.example/h5-device-record/index.html/#/";

    private ActivityAchievementBinding binding;

    /**
     * 页面加载失败
     */
    private boolean loadFailed = false;
    /**
     * 加载失败页面
     */
    private ConstraintLayout networkErrorLayout;
    private TextView reloadButton;

    /**
     * Must run before onSkinChanged, because it assigns reloadButton, which the styling code uses.
     */
    private void initWebView() {
        setToolbarTitleRes(R.string.my_achievement);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches JsBridge under the name appBridge, so page scripts depend on this name.
        binding.webView.addJavascriptInterface(new JsBridge(AchievementActivity.this), "appBridge");
        binding.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setMixedContentMode(
                android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // A failed load still fires onPageFinished. The flag keeps the error panel visible
                // through that one finish and is then cleared, so the next clean finish hides the
                // panel.
                if (!loadFailed) {
                    networkErrorLayout.setVisibility(View.GONE);
                } else {
                    loadFailed = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                                        WebResourceError error) {
                super.onReceivedError(webView, webResourceRequest, error);
                // 断网显示加载失败的页面
                if (!NetworkUtil.isMobileNetwork(AchievementActivity.this)) {
                    DialogUtil.showHintDialog(AchievementActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    loadFailed = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // A navigation with no hit-test result or type 0 may stay in the WebView. For
                // example, an https link on the same host is kept, while an http link, another
                // host, or a link with any other hit type goes out to an external app.
                if (hitTestResult == null || hitTestResult.getType() == 0) {
                    // 在WebView中跳转
                    if (URLUtil.isHttpsUrl(s) && Uri.parse(ACHIEVEMENT_URL).getHost().equals(Uri.parse(s).getHost())) {
                        return false;
                    }
                }

                // 在手机中用浏览器跳转
                try {
                    // 以下固定写法 实现普通链接和scheme协议跳转
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(s));
                    AchievementActivity.this.startActivity(intent);
                } catch (Exception ignored) {
                }
                // Returns true even when no activity could handle the intent, so the WebView never
                // loads that URL itself.
                return true;
            }
        });

        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.loadUrl(ACHIEVEMENT_URL);

        networkErrorLayout = findViewById(R.id.layout_webview_network_error_load_failed);
        reloadButton = findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this::onReloadClick);
    }

    private void onReloadClick(View view) {
        binding.webView.reload();
    }

    @Override
    public void onBackPressed() {
        // The page is told about every back press, whether or not the WebView can go back.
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
        binding = ActivityAchievementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initWebView();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        // binding is null if onCreate ended before inflating it.
        if (binding != null) {
            binding.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        binding.webView.onPause();
        // Timers are paused together with the view and are resumed in onResume.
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

        // Restyles the error panel and the reload button by resource name, so the styles follow
        // the current skin.
        ViewStyles.imageBuilder(findViewById(R.id.iv_load_failed))
                .loadImage("ic_discover_loading_fail");
        ViewStyles.textBuilder(findViewById(R.id.tv_load_failed)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(reloadButton)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_40)
                .apply();
    }
}
