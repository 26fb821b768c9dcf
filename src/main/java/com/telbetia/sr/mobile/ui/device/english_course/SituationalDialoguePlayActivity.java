/*
 * Shows a situational English dialogue by loading a web page whose URL carries the current child's
 * details and the book and record ids of a BookRecord passed in the intent. onCreate reads that
 * record, configures an X5 web view with a JavaScript bridge and a custom client, and loads the
 * page. The client reveals an error layout when loading fails with no network, and a reload button
 * retries. The toolbar share icon opens a dialog for sharing the page to a WeChat chat or Moments,
 * and a successful share reports growth-plan points. captureWebView renders the page into a
 * bitmap, through X5 when available.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.BookRecord;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ShareDialog;
import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.telbetia.sr.mobile.utility.ShareUtil;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

import app.constants2.ErrorMessages;

public class SituationalDialoguePlayActivity extends BaseActivity {
    /**
     * Filled by readIntentDialogue and read by buildPlayUrl and both share paths, so it must be
     * set before initWebView runs.
     */
    private BookRecord dialogue;
    private WebView webView;
    /**
     * Static, so one WeChat API instance is created by the first share and then reused by every
     * later instance of this activity.
     */
    private static IWXAPI wxApi;
    private ConstraintLayout errorLayout;
    /**
     * Raised by onReceivedError when offline and cleared by the next onPageFinished, so the error
     * layout survives exactly one page-finished callback.
     */
    private boolean loadFailed = false;
    private TextView reloadButton;

    /**
     * 使用X5截图
     */
    private Bitmap captureX5Snapshot(WebView webView) {
        if (webView == null) {
            return null;
        } else {
            // A size of 0 with UNSPECIFIED mode imposes no limit, so the web view measures at the
            // size it wants.
            int spec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            webView.measure(spec, spec);
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache();

            final int width = webView.getMeasuredWidth();
            final int height = webView.getMeasuredHeight();

            // RGB_565 stores no alpha at 2 bytes per pixel, so a 1080 by 5000 page takes about
            // 10.8 MB.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

            // Maps the page's content size onto the measured size; for example, a measured width
            // of 720 over a content width of 360 gives scaleX 2.0.
            float scaleX = (float) width / (float) webView.getContentWidth();
            float scaleY = (float) height / (float) webView.getContentHeight();
            canvas.scale(scaleX, scaleY);

            webView.getX5WebViewExtension().snapshotWholePage(canvas, false, false);
            return bitmap;
        }
    }

    private String buildPlayUrl() {
        FamilyChild familyChild = AppManager.getInstance().getDeviceController().getCurrentChild();
        return "https://h5.example/h5_english_dialogue/index.html" +
                "?childNickName=" + familyChild.getGroupName() +
                "&childIconUrl=" + familyChild.getGroupId() +
                "&bookId=" + dialogue.getBookId() +
                "&recordId=" + dialogue.getRecordId();
    }

    private void readIntentDialogue() {
        this.dialogue = getIntent().getParcelableExtra("INTENT_KEY_SITUATIONAL_DIALOGUE");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setToolbarTitle2(getString(R.string.situational_dialogues));
        setRightIconAction(this::onShareClicked, "ic_toolbar_share");
        webView = findViewById(R.id.wv_report);
        // Page scripts reach the JsBridge instance under the global name appBridge.
        webView.addJavascriptInterface(new JsBridge(this), "appBridge");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content; the constant comes
            // from the platform WebSettings.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                // Logs the activity field's current URL, not the resource URL s, for every
                // resource loaded.
                AppLog.debug("ReciteReport", "curr:" + SituationalDialoguePlayActivity.this.webView.getUrl());
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Keep the error layout visible for a load that just failed
                if (!loadFailed) {
                    errorLayout.setVisibility(View.GONE);
                } else {
                    // Consuming the flag here means a later successful reload reaches the branch
                    // above and hides the error layout.
                    loadFailed = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Errors while a network is connected are left to the page; only the offline case
                // shows the hint and the error layout.
                if (!NetworkUtil.hasConnectedNetwork(SituationalDialoguePlayActivity.this)) {
                    DialogUtil.showHintDialog(SituationalDialoguePlayActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadFailed = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.debug("ReciteReport", "shouldOverrideUrlLoading:" + url);
                WebView.HitTestResult result = view.getHitTestResult();
                // A non-zero hit-test type (0 is the unknown type) or a scheme other than http or
                // https sends the URL to an external app through ACTION_VIEW; returning false lets
                // the web view load plain http and https navigations itself.
                if ((result != null && result.getType() != 0)
                        || (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url))) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    // Returns true even when startActivity threw because no app handles the URL,
                    // so the web view never loads it.
                    return true;
                } else {
                    return false;
                }
            }
        });
        webView.loadUrl(buildPlayUrl());

        errorLayout = findViewById(R.id.layout_webview_network_error_load_failed);

        reloadButton = findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this::onReloadClicked);
    }

    private void onShareClicked(View view) {
        showShareDialog();
    }

    private void onReloadClicked(View view) {
        // The result of the reload comes back through onPageFinished or onReceivedError, which
        // decide whether the error layout stays.
        webView.reload();
    }

    private void onWeChatShared() {
        // Runs as the success callback of a chat share and reports growth-plan points for the
        // book.
        AppManager.getInstance().getGrowthPlanController().finishGrowthPlanPoints(new GrowthPlanRequest(), -1, dialogue.getBookId(), 3);
    }

    private void shareToWeChat(View view) {
        // Created and registered only once per process; shareToTimeline shares the same lazy
        // setup.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        // Shares whatever URL the web view currently shows, titled with the book and role names;
        // WXSceneSession targets a chat.
        ShareUtil.shareWebToWeChat(this, wxApi, webView.getUrl(), getString(R.string.i_play_role_y_in_book_x, dialogue.getBookName(), dialogue.getRoleName()), getString(R.string.share_recite_report_summary), R.drawable.common_ic_english_dialogue_share_cover, SendMessageToWX.Req.WXSceneSession, this::onWeChatShared);
    }

    private void onTimelineShared() {
        AppManager.getInstance().getGrowthPlanController().finishGrowthPlanPoints(new GrowthPlanRequest(), -1, dialogue.getBookId(), 3);
    }

    private void shareToTimeline(View view) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        // Identical to shareToWeChat except for the WXSceneTimeline scene and its callback.
        ShareUtil.shareWebToWeChat(this, wxApi, webView.getUrl(), getString(R.string.i_play_role_y_in_book_x, dialogue.getBookName(), dialogue.getRoleName()), getString(R.string.share_recite_report_summary), R.drawable.common_ic_english_dialogue_share_cover, SendMessageToWX.Req.WXSceneTimeline, this::onTimelineShared);
    }

    private void showShareDialog() {
        ArrayList<ShareDialog.Adapter.ShareItem> shareItems = new ArrayList<>();
        // Items appear in the dialog in the order they are added.
        shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.wechat), R.drawable.common_ic_we_chat_round, this::shareToWeChat));
        shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.wechat_timeline), R.drawable.common_ic_moments_round, this::shareToTimeline));
        new ShareDialog.ShareDialogBuilder(this)
                .setAdapter(new ShareDialog.Adapter(shareItems))
                .show();
    }

    /**
     * Returns null once onDestroy has cleared webView; otherwise it takes the X5 whole-page
     * snapshot when the extension exists and the plain draw path when it does not.
     */
    public Bitmap captureWebView() {
        if (webView == null) {
            return null;
        } else {
            if (webView.getX5WebViewExtension() == null) {
                return captureWebViewFallback(webView);
            } else {
                return captureX5Snapshot(webView);
            }
        }
    }

    public Bitmap captureWebViewFallback(WebView webView) {
        // UNSPECIFIED is 0, so this builds the same unbounded spec that captureX5Snapshot uses.
        webView.measure(View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(
                        View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();

        final int width = webView.getMeasuredWidth();
        final int height = webView.getMeasuredHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int iHeight = bitmap.getHeight();
        canvas.drawBitmap(bitmap, 0, iHeight, paint);
        // Draws the view into the bitmap at its measured size.
        webView.draw(canvas);

        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history and leaves the activity only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            AppLog.debug("ReciteReport", "goback");
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Must run before any web view exists, so before setContentView inflates one; it lets
            // parts of the page outside the screen be drawn for capture.
            android.webkit.WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_situational_dialogue_play);
        // Must come before initWebView, whose URL and share callbacks read dialogue.
        readIntentDialogue();
        initWebView();
        // Runs after initWebView because it styles reloadButton, which initWebView looks up.
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Clearing the field lets captureWebView and onBackPressed see null after teardown.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which restarts the same timers.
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
        ViewStyles.textBuilder(reloadButton)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_40)
                .apply();
    }
}
