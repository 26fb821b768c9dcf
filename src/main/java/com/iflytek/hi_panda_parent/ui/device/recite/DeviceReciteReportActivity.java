/*
 * Hosts a web-based recite report in an X5 WebView and lets the page drive the toolbar title and
 * sharing options. onCreate turns on whole-document drawing, sets the report URL, configures the
 * WebView with the appBridge JavaScript object, and loads the page. Bridge calls arrive off the UI
 * thread and are handed to tasks that run on it. showShareDialog builds its entries from the
 * shareFlags bits. isSaving takes a screenshot by one of two paths, and saveBitmapToFile writes it
 * as a JPEG to the external cache. QQ results from onActivityResult are forwarded to qqListener.
 */
package com.iflytek.hi_panda_parent.ui.device.recite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ShareDialog;
import com.iflytek.hi_panda_parent.ui.shared.BaseJsBridge;
import com.obsalin.android.common.logging.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class DeviceReciteReportActivity extends BaseActivity {

    /**
     * These fields are static, so they are shared by all instances of this activity.
     */
    static IWXAPI wxApi;

    static com.tencent.tauth.Tencent qqAuth;

    com.tencent.tauth.IUiListener qqListener = new QqAuthListener(this);

    WebView webView;

    /**
     * The prefix starts empty, so buildShareUrl returns the page's own URL until a prefix is set.
     */
    String urlPrefix = "";
    private String reportUrl;

    /**
     * These are bit flags tested by hasShareFlag; for example, shareFlags 0x0005 gives the WeChat
     * and timeline entries but no QQ entry.
     */
    private static final int SHARE_FLAG_NONE = 0x0000;
    private static final int SHARE_FLAG_WECHAT = 0x0001;
    private static final int SHARE_FLAG_WECHAT_SESSION = 0x0001;
    private static final int SHARE_FLAG_QQ = 0x0002;
    private static final int SHARE_FLAG_TIMELINE = 0x0004;

    int shareMode;
    /**
     * A value of 0 makes showShareDialog list no entries. Both fields are not private, so classes
     * in this package can set them.
     */
    int shareFlags;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after a QQ instance exists.
        if (null != qqAuth) {
            com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web page history first, and leaves the activity only when there
        // is no history left.
        if (webView != null && webView.canGoBack()) {
            Logger.info("ReciteReport", "goback");
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enableSlowWholeDocumentDraw must run before any WebView is created, which is why it
        // comes before setContentView inflates wv_report.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许绘制整个网页，用于截图
            android.webkit.WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_device_recite);
        initReportUrl();
        initView();
        refreshStyle();
    }

    @Override
    protected void onPause() {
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
    protected void refreshStyle() {
        super.refreshStyle();
    }

    /**
     * 截取当前网页
     * 无X5内核扩展时使用绘制缓存截图，否则使用腾讯X5的整页截图
     */
    public Bitmap isSaving() {
        WebView webV = webView;
        if (webV == null) {
            return null;
        }
        // A null extension means the X5 kernel is not in use, so the plain drawing-cache capture
        // is used.
        if (webV.getX5WebViewExtension() == null) {
            return captureDrawingCache(webView);
        } else {
            return captureWholePage(webView);
        }
    }

    /**
     * 腾讯X5使用的全屏截图方法
     */
    private Bitmap captureWholePage(WebView webView) {
        if (webView == null) {
            return null;
        }
        // UNSPECIFIED specs let the view report its full desired size instead of the size of the
        // screen.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(widthMeasureSpec, heightMeasureSpec);
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        int width = webView.getMeasuredWidth();
        int height = webView.getMeasuredHeight();
        // RGB_565 uses 2 bytes per pixel and has no alpha.
        Bitmap bitmap =  Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The ratios map the content size onto the bitmap; for example, a measured width of 1080
        // over a content width of 360 gives 3.0. Height is scaled on its own.
        final float scale = (float)width / webView.getContentWidth();
        canvas.scale(scale, (float)height/webView.getContentHeight());
        // The X5 snapshot draws the whole page through the scaled canvas into the bitmap.
        webView.getX5WebViewExtension().snapshotWholePage(canvas, false, false);
        return bitmap;
    }

    /**
     * 原生使用的缓存读取缓存截屏的方法
     */
    public Bitmap captureDrawingCache(WebView original_web_view){
        original_web_view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        original_web_view.setDrawingCacheEnabled(true);
        original_web_view.buildDrawingCache();
        Bitmap screenShoot = Bitmap.createBitmap(original_web_view.getMeasuredWidth(),
                original_web_view.getMeasuredHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas2 = new Canvas(screenShoot);
        Paint paint = new Paint();
        canvas2.drawBitmap(screenShoot, 0,
                original_web_view.getMeasuredHeight(), paint);
        // Drawing the view onto a canvas backed by the bitmap renders it into the returned image.
        original_web_view.draw(canvas2);
        return screenShoot;
    }


    /**
     * 保存bitmp到文件
     */
    public File saveBitmapToFile(Bitmap bmp) {
        String dir = AppContext.getInstance().getContext().getExternalCacheDir() + File.separator;
        // The fixed name means each save replaces the previous share image.
        File file = new File(dir, "share.jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality is 30 on a 0–100 scale. The bitmap is recycled after writing, so callers
            // must not use bmp again once this returns.
            bmp.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.flush();
            fos.close();
            bmp.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    final String buildShareUrl() {
        // The current page URL is Base64-encoded from UTF-8 bytes; NO_WRAP keeps line breaks out
        // of it. It is appended to the prefix, and the raw URL is returned when there is no
        // prefix.
        String bridgeUrl = TextUtils.isEmpty(urlPrefix) ? "" :
                urlPrefix + Base64.encodeToString(webView.getUrl().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        return TextUtils.isEmpty(bridgeUrl) ? webView.getUrl() : bridgeUrl;
    }

    private void initReportUrl() {
        // 直接首页
        reportUrl = "https://h5.example/h5_picturebook_cn_learn/index.html";
    }

    final void showShareDialog() {
        ArrayList<ShareDialog.Adapter.ShareItem> shareItems = new ArrayList<>();

        // Entries are added in a fixed order: WeChat, then timeline, then QQ, each only if its bit
        // is set.
        if (hasShareFlag(SHARE_FLAG_WECHAT)) {
            // 微信-朋友
            shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.wechat), R.drawable.common_ic_we_chat_round, new WechatShareListener(this)));
        }

        if (hasShareFlag(SHARE_FLAG_TIMELINE)) {
            // 微信-朋友圈
            shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.wechat_timeline), R.drawable.common_ic_moments_round, new WechatTimelineShareListener(this)));
        }

        if (hasShareFlag(SHARE_FLAG_QQ)) {
            // QQ
            shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.qq), R.drawable.common_ic_qq_round, new QqShareListener(this)));
        }

        new ShareDialog.ShareDialogBuilder(this)
                .setAdapter(new ShareDialog.Adapter(shareItems))
                .show();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        //左上角标题
        setToolbarTitle2(AppContext.getInstance().getTaskManager().getPageTitle("recite_report"));
        setToolbarRightIcon(new ShareMenuListener(this), "ic_toolbar_share");
        // The share icon starts hidden; the page's share options reach the activity through
        // setShareOption.
        toolbarRightIcon.setVisibility(View.INVISIBLE);

        webView = findViewById(R.id.wv_report);
        // The bridge is added before loadUrl, so scripts can see appBridge on the first page load.
        webView.addJavascriptInterface(new AppBridge(this), "appBridge");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT>=21){
            // Mixed content is never allowed, so HTTP resources do not load inside HTTPS pages.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new ReportWebViewClient(this));
        webView.loadUrl(reportUrl);
    }

    private boolean hasShareFlag(int flag) {
        // This is true when any bit of the given flag is set in shareFlags.
        return (flag & shareFlags) != 0;
    }

    public class AppBridge extends BaseJsBridge {

        /**
         * 绑定Activity
         */
        public AppBridge(Activity activity) {
            super(activity);
        }

        @JavascriptInterface
        public void setToolbarTitle(String title) {
            Logger.info("JSBridge", "setToolbarTitle:" + title);
            // Methods marked @JavascriptInterface run on a WebView background thread, so the title
            // change is passed to the UI thread.
            DeviceReciteReportActivity.this.runOnUiThread(new SetToolbarTitleTask(this, title));
        }

        // 设置是否可以分享
        @JavascriptInterface
        public void setShareOption(boolean enableShare, int shareMode, int shareFlags, String templateUrl) {
            Logger.info("JSBridge", "setShareOption:" + enableShare);
            // Posting to the WebView runs the task on the UI thread, which updates the share
            // state.
            DeviceReciteReportActivity.this.webView.post(new SetShareOptionTask(this, enableShare, shareMode, shareFlags, templateUrl));
        }
    }
}
