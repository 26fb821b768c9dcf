/*
 * Shows the English course introduction page in a web view and connects its JavaScript to native
 * screens through a bridge. onCreate adds a query to the page address based on the launch intent,
 * takes a qualifying result from the intent or starts a silent GrowthPlanRequest, and then sets up
 * the web view. When the page asks to start learning, the bridge opens the start screen or the
 * result screen from the stored result, or fetches the result first if it is not known yet. A
 * network-error layout with a reload button covers the page when loading fails without a
 * connection.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.ProgressReport;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import app.constants2.ErrorMessages;

public class EnglishCourseIntroduceActivity extends BaseActivity {

    private WebView webView;
    private ViewGroup failedLayout;
    private TextView reloadButton;
    /**
     * Set when an error occurred with no network, so that the following onPageFinished keeps the
     * error layout visible instead of hiding it.
     */
    private boolean loadFailed = false;
    /**
     * True once a result has been obtained from the intent or a successful request, even when that
     * result is null; startQualifying depends on it.
     */
    private boolean hasQualifyResult;
    private ProgressReport qualifyResult;

    /**
     * The query suffix is added in onCreate before setupWebView loads this address.
     */
    private String introUrl = "https://course.example/h5_english_detail/index.html";

    /**
     * A parcelable in the intent is used as the result directly; without one, the result is
     * fetched with no loading indicator and no error dialog.
     */
    private void handleIntent(Intent intent) {
        qualifyResult = intent.getParcelableExtra("parcelable");
        if (qualifyResult != null) {
            hasQualifyResult = true;
        } else {
            loadResult(false);
        }
    }

    private void setupWebView() {
        setToolbarTitleRes(R.string.egg_english);
        webView = findViewById(R.id.web_view);
        // The page reaches the native commands through the appBridge object name.
        webView.addJavascriptInterface(new CourseJsBridge(this, webView), "appBridge");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed content is never loaded, so no http script runs beside the JS bridge.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                AppLog.debug("ReciteReport", "curr:" + EnglishCourseIntroduceActivity.this.webView.getUrl());
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After a failed load the flag is consumed but the error layout stays visible; the
                // next load that finishes without an error hides it, for example a reload once the
                // network is back.
                if (!loadFailed) {
                    failedLayout.setVisibility(View.GONE);
                } else {
                    loadFailed = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors are shown only when no network is connected; other load errors leave the
                // page as it is.
                if (!NetworkUtil.hasConnectedNetwork(EnglishCourseIntroduceActivity.this)) {
                    DialogUtil.showHintDialog(EnglishCourseIntroduceActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                    failedLayout.setVisibility(View.VISIBLE);
                    loadFailed = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                AppLog.debug("ReciteReport", "shouldOverrideUrlLoading:" + s);
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // The && binds before the ||, so the link leaves the web view when the hit-test
                // result has a non-zero type or when the address is neither http nor https; it is
                // then sent to an ACTION_VIEW intent, and a failed start is ignored.
                if (hitTestResult != null && hitTestResult.getType() != 0
                        || !URLUtil.isHttpUrl(s) && !URLUtil.isHttpsUrl(s)) {
                    try {
                        Intent intent = new Intent();
                        //系统默认的acion，启动应用程序
                        intent.setAction(Intent.ACTION_VIEW);
                        //设置页面的地址
                        intent.setData(Uri.parse(s));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    return true;
                }
                return false; // 交给webview处理
            }
        });

        // The error layout and reload button are looked up after this call.
        webView.loadUrl(introUrl);

        failedLayout = findViewById(R.id.layout_webview_network_error_load_failed);
        reloadButton = findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this::reloadPage);
    }

    private void reloadPage(View v) {

        webView.reload();

    }

    /**
     * show controls the loading indicator and the error dialog; a success stores the result and
     * sets hasQualifyResult, and it does not start any screen itself.
     */
    private void loadResult(boolean show) {
        GrowthPlanRequest growthRequest = new GrowthPlanRequest();
        growthRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The request reports its Getting state through this callback, which shows the
                // loading indicator only for a visible load.
                if ((growthRequest.state == OurRequest.ResRequestState.Getting) && show) {
                    showLoading();
                } else if (growthRequest.isFinished()) {
                    if (show) {
                        hideLoading();
                    }
                    if (growthRequest.retryCount == 0) {
                        hasQualifyResult = true;
                        qualifyResult = (ProgressReport) growthRequest.extras.get("RESP_MAP_KEY_OBJECT");
                    } else {
                        if (show) {
                            DialogUtil.showHintDialog(EnglishCourseIntroduceActivity.this,
                                    growthRequest.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceStateController().getCourseArrangeStatus(growthRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_course_introduce);
        // A missing extra counts as coming from home, giving the type=1 page and using the
        // intent's result; otherwise the type=2 page is used and the result is fetched only when
        // the page asks to start learning.
        boolean from_home = getIntent().getBooleanExtra("INTENT_KEY_SHOW_NEXT", true);
        if (from_home) {
            introUrl += "?type=1";
            handleIntent(getIntent());
        } else {
            introUrl += "?type=2";
        }
        // onSkinChanged must come after setupWebView, because reloadButton is only found there.
        setupWebView();
        onSkinChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent can replace the stored result; with no parcelable it triggers another
        // silent fetch.
        handleIntent(intent);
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

    private class CourseJsBridge extends JsBridge {

        public CourseJsBridge(@NonNull FragmentActivity activity, WebView webView) {
            super(activity, webView);
        }

        /**
         * Example: after a successful fetch that returned no result the start screen opens; with a
         * result the result screen opens with both extras; with nothing known yet, a visible fetch
         * runs and the page has to send the command again.
         */
        private void startQualifying() {
            if (hasQualifyResult) {
                Intent intent;
                if (qualifyResult == null) {
                    intent = new Intent(EnglishCourseIntroduceActivity.this, EnglishCourseQualifyingStartActivity.class);
                } else {
                    intent = new Intent(EnglishCourseIntroduceActivity.this, EnglishCourseQualifyingResultActivity.class);
                    intent.putExtra("boolean", true);
                    intent.putExtra("parcelable", qualifyResult);
                }
                startActivity(intent);
            } else {
                loadResult(true);
            }
        }

        private void openUnlockBooksGuide() {
            CommonUtils.reportHomeFunctionStatistic("enter_picture_book_unlocking");
            Intent intent = new Intent(EnglishCourseIntroduceActivity.this, EnglishCourseUnlockBooksGuideActivity.class);
            startActivity(intent);
        }

        /**
         * The callback name is placed before a parenthesised JSON argument and evaluated in the
         * page.
         */
        private void callJs(String cb, JsonObject params) {
            webView.evaluateJavascript("javascript:" + cb + "(" + params.toString() + ")", null);
        }

        /**
         * Always replies with errcode 0, posted to the UI thread after the action was queued;
         * nothing is sent if the web view reference is null.
         */
        private void sendErrcodeCallback(String cb) {
            if (webView == null) {
                return;
            }
            JsonObject params = new JsonObject();
            params.addProperty("errcode", 0);
            activity.runOnUiThread(() -> callJs(cb, params));
        }

        @JavascriptInterface
        public void commandStartLearningDanDanEnglish(String cb) {
            if (webView == null) {
                return;
            }
            runOnUiThread(this::startQualifying);
            sendErrcodeCallback(cb);
        }

        @JavascriptInterface
        public void commandUnlockPictureBooks(String cb) {
            if (webView == null) {
                return;
            }
            runOnUiThread(this::openUnlockBooksGuide);
            sendErrcodeCallback(cb);
        }
    }
}
