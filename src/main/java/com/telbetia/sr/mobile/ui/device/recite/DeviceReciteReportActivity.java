/*
 * Shows a recite report web page in a full-screen WebView and lets the user share it to WeChat
 * chats, WeChat Moments or QQ. onCreate sets up the window, then initReportUrl and initWebView
 * load the page. The page calls the "appBridge" JavaScript bridge to set the toolbar title and to
 * turn sharing on, which stores the share mode, option bitmask and URL prefix. The toolbar share
 * icon then opens a dialog that holds only the enabled targets. Each target shares either the page
 * link or a screenshot that captureWebView takes and saveBitmapToFile writes to disk.
 */
package com.telbetia.sr.mobile.ui.device.recite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ShareDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ShareUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.AppLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.constants2.ErrorMessages;

public class DeviceReciteReportActivity extends BaseActivity {
    /**
     * Bit flags tested against shareOptions by isShareTypeEnabled. SHARE_DEFAULT has the value
     * 0x01 and gates the WeChat chat item, SHARE_QQ gates QQ and SHARE_WECHAT_TIMELINE gates
     * Moments.
     */
    private static final int SHARE_NONE = 0;
    private static final int SHARE_DEFAULT = 1;
    private static final int SHARE_WECHAT = 0x01;
    private static final int SHARE_QQ = 0x02;
    private static final int SHARE_WECHAT_TIMELINE = 0x04;


    private ConstraintLayout networkErrorLayout;
    private TextView reloadButton;
    /**
     * Set when a main-frame load fails, so that the onPageFinished call for that same failed load
     * does not hide the error layout again.
     */
    private boolean pendingReload = false;
    private WebView webView;
    private String reportUrl;
    /**
     * Sharing settings that only the page's setShareOption call sets. Mode 0 shares the link and
     * mode 1 shares a screenshot; any other mode makes the share items do nothing.
     */
    private int shareMode;
    private int shareOptions;
    /**
     * Starts empty, so buildShareUrl falls back to the plain page URL until the page supplies a
     * prefix.
     */
    private String shareTextPrefix = "";

    /**
     * Static, so the share clients are created lazily on the first click and then reused by later
     * instances of this activity.
     */
    private static IWXAPI wxApi;
    private static Tencent qqShareApi;
    private void showShareDialog() {
        ArrayList<ShareDialog.Adapter.ShareItem> shareItems = new ArrayList<>();
        // One dialog item is added per enabled bit. For example, options 5 (0x01|0x04) shows
        // WeChat and Moments but not QQ, because 5 & 0x02 is 0.
        if (isShareTypeEnabled(SHARE_DEFAULT)) {
            shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.wechat), R.drawable.common_ic_we_chat_round, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wxApi == null) {
                        wxApi = WXAPIFactory.createWXAPI(DeviceReciteReportActivity.this, "YOUR_WX_APP_ID", true);
                        wxApi.registerApp("YOUR_WX_APP_ID");
                    }
                    if (shareMode == 0) {
                        ShareUtil.shareWebToWeChat(DeviceReciteReportActivity.this, wxApi, buildShareUrl(), getString(R.string.share_recite_report_title), getString(R.string.share_recite_report_summary), R.drawable.recite_report_share_icon, SendMessageToWX.Req.WXSceneSession, null);
                    } else if (shareMode == 1) {
                        // The screenshot bitmap is recycled inside saveBitmapToFile after it is
                        // written, so only the file path is passed on.
                        String filePath = saveBitmapToFile(captureWebView()).getAbsolutePath();
                        ShareUtil.shareImageToWeChat(DeviceReciteReportActivity.this, wxApi, filePath, SendMessageToWX.Req.WXSceneSession, null);
                    }
                }
            }));
        }
        if (isShareTypeEnabled(SHARE_WECHAT_TIMELINE)) {
            shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.wechat_timeline), R.drawable.common_ic_moments_round, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wxApi == null) {
                        wxApi = WXAPIFactory.createWXAPI(DeviceReciteReportActivity.this, "YOUR_WX_APP_ID", true);
                        wxApi.registerApp("YOUR_WX_APP_ID");
                    }
                    if (shareMode == 0) {
                        ShareUtil.shareWebToWeChat(DeviceReciteReportActivity.this, wxApi, buildShareUrl(), getString(R.string.share_recite_report_title), getString(R.string.share_recite_report_summary), R.drawable.recite_report_share_icon, SendMessageToWX.Req.WXSceneTimeline, null);
                    } else if (shareMode == 1) {
                        String filePath = saveBitmapToFile(captureWebView()).getAbsolutePath();
                        ShareUtil.shareImageToWeChat(DeviceReciteReportActivity.this, wxApi, filePath, SendMessageToWX.Req.WXSceneTimeline, null);
                    }
                }
            }));
        }
        if (isShareTypeEnabled(SHARE_QQ)) {
            shareItems.add(new ShareDialog.Adapter.ShareItem(getString(R.string.qq), R.drawable.common_ic_qq_round, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (qqShareApi == null) {
                        // Unlike the WeChat items, QQ link sharing sends webView.getUrl()
                        // directly, so shareTextPrefix is never applied for QQ.
                        qqShareApi = Tencent.createInstance("YOUR_QQ_APP_ID", DeviceReciteReportActivity.this, "com.telbetia.sr.mobile.allFileProvider");
                    }
                    if (shareMode == 0) {
                        ShareUtil.shareWebToQQ(DeviceReciteReportActivity.this, qqShareApi, webView.getUrl(),
                                getString(R.string.share_recite_report_title), getString(R.string.share_recite_report_summary),
                                R.drawable.recite_report_share_icon, qqShareListener);
                    } else if (shareMode == 1) {
                        String filePath = saveBitmapToFile(captureWebView()).getAbsolutePath();
                        ShareUtil.shareLocalImageToQQ(DeviceReciteReportActivity.this, qqShareApi, filePath, qqShareListener);
                    }
                }
            }));
        }
        ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder(DeviceReciteReportActivity.this);
        builder.setAdapter(new ShareDialog.Adapter(shareItems)).show();
    }


    /**
     * Builds the shared link as the prefix followed by the Base64 of the current URL, with NO_WRAP
     * keeping it on one line. For example, prefix "p?u=" and URL "a" give "p?u=YQ==". With no
     * prefix, the plain URL is returned.
     */
    private String buildShareUrl() {
        String shareUrl = "";
        if (!TextUtils.isEmpty(shareTextPrefix)) {
            shareUrl = shareTextPrefix + Base64.encodeToString(webView.getUrl().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        if (TextUtils.isEmpty(shareUrl)) shareUrl = webView.getUrl();
        return shareUrl;
    }

    private void initReportUrl() {
        reportUrl = "https://report.example/h5_picturebook_cn_learn/index.html";
    }

    /**
     * Takes a whole-page snapshot through the X5 extension. Measuring with UNSPECIFIED gives the
     * view's natural size, and the canvas is scaled so the page content fills that size. For
     * example, a measured width of 1080 over a content width of 360 scales by 3. RGB_565 uses two
     * bytes per pixel and has no alpha.
     */
    private Bitmap captureX5WebView(com.tencent.smtt.sdk.WebView webView) {
        if(null == webView){
            return null;
        }
        webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();

        int w = webView.getMeasuredWidth();
        int h = webView.getMeasuredHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        canvas.scale((float) w / webView.getContentWidth(), (float) h / webView.getContentHeight());
        webView.getX5WebViewExtension().snapshotWholePage(canvas, false, false);
        return bmp;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The title comes from the device config key "recite_report", and the page may replace it
        // later through setToolbarTitle.
        setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue("recite_report"));
        setRightIconAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        }, "ic_toolbar_share");
        // The share icon stays hidden until the page enables sharing through setShareOption.
        rightSquareIcon.setVisibility(View.INVISIBLE);
        webView = findViewById(R.id.wv_report);
        webView.addJavascriptInterface(new WebBridge(this), "appBridge");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the https page load some http subresources instead of
            // blocking all of them.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(com.tencent.smtt.sdk.WebView webView, String s) {
                AppLog.debug("ReciteReport", "curr:" + DeviceReciteReportActivity.this.webView.getUrl());
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView webview, String s) {
                super.onPageFinished(webview, s);
                // The first finish after an error only clears the flag and leaves the error view
                // shown. A later successful load, such as after a reload, hides it.
                if (!pendingReload) {
                    networkErrorLayout.setVisibility(View.GONE);
                } else {
                    pendingReload = false;
                }
            }

            @Override
            public void onReceivedError(WebView webview, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webview, request, error);
                // The hint dialog appears only when the device is offline. The error view appears
                // only for main-frame failures, so a failed image or script leaves the page
                // visible.
                if (!NetworkUtil.hasConnectedNetwork(DeviceReciteReportActivity.this)) {
                    DialogUtil.showHintDialog(DeviceReciteReportActivity.this, ErrorMessages.CODE_NETWORK_ERROR);
                }
                if (request.isForMainFrame()) {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    pendingReload = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.debug("ReciteReport", "shouldOverrideUrlLoading:" + url);

                WebView.HitTestResult hit = view.getHitTestResult();
                // A non-zero hit-test type means the load came from a tap on page content. Such
                // loads, and any non-http(s) scheme, are sent to an external app instead of the
                // WebView.
                if ((hit != null && hit.getType() != 0)
                        || !(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
                    try {
                        // Hand the link over to another app
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector leaves the intent implicit, so only
                        // the chooser's resolution of the URL decides which app opens it.
                        i.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            i.setSelector(null);
                        }
                        startActivity(i);
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
        });
        // reportUrl must already be set by initReportUrl, which onCreate calls first.
        webView.loadUrl(reportUrl);

        networkErrorLayout = findViewById(R.id.layout_webview_network_error_load_failed);
        reloadButton = findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(v -> onReloadClick(v));
    }


    private boolean isShareTypeEnabled(int type) {
        return (shareOptions & type) != 0;
    }

    private void onReloadClick(View v) {
        webView.reload();
    }

    public class WebBridge extends JsBridge {

        public WebBridge(FragmentActivity hostActivity) {
            super(hostActivity);
        }

        @JavascriptInterface
        @Override
        public void setToolbarTitle(final String title) {
            AppLog.debug("JSBridge", "setToolbarTitle:" + title);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceReciteReportActivity.this.setToolbarTitle2(title);
                }
            });
        }

        @JavascriptInterface
        public void setShareOption(final boolean visible, final int mode, final int options, final String prefix) {
            AppLog.debug("JSBridge", "setShareOption:" + visible);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Hiding sharing only hides the icon and keeps the earlier mode, options and
                    // prefix, which are unreachable while the icon is hidden.
                    if (visible) {
                        rightSquareIcon.setVisibility(View.VISIBLE);
                        shareMode = mode;
                        shareOptions = options;
                        shareTextPrefix = prefix;
                    } else {
                        rightSquareIcon.setVisibility(View.INVISIBLE);

                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the QQ share result to the SDK so it can reach qqShareListener. This happens
        // only after a QQ client has been created by a share click.
        if (qqShareApi != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }

    }

    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onError(UiError arg0) {
            // Only failures are reported to the user. Completion, warning and cancel are ignored.
            DialogUtil.showMessage(DeviceReciteReportActivity.this, getString(R.string.share_fail));
        }
        @Override
        public void onComplete(Object arg0) {
        }
        @Override
        public void onWarning(int arg0) {
        }

        @Override
        public void onCancel() {
        }
    };


    @Override
    public void onBackPressed() {
        // Steps back through the page's own history before leaving the activity.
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
        // Lets content draw into the display cutout area, and together with the immersive flags
        // keeps the report full-screen.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        int sysVisibility = getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(sysVisibility);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android V5.0版本以上
            android.webkit.WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_device_recite);
        // Remote debugging of page content is on only in debuggable builds.
        com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        initReportUrl();
        initWebView();
        // Runs after initWebView because it styles reloadButton, which initWebView looks up.
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Stopping and destroying releases the WebView's resources. Setting it to null makes
            // captureWebView and onBackPressed see it as gone.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers and resumeTimers act on all WebViews in the process, not just this one.
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    public File saveBitmapToFile(Bitmap bitmap) {
        String path = AppManager.getInstance().getContext().getExternalCacheDir() + File.separator;

        // Uses a single fixed file name in the external cache, so each share overwrites the
        // previous screenshot.
        File file = new File(path,"share"+".jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                // JPEG quality 30 keeps the shared image small. The bitmap is recycled after
                // writing and must not be used again.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
                out.flush();
                out.close();
                bitmap.recycle();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
        }
        // The File is returned even if writing failed, because exceptions are only printed or
        // ignored.
        return file;
    }





    /**
     * Uses the X5 whole-page snapshot when the X5 extension is present and falls back to drawing
     * the view otherwise. Returns null when the WebView has been destroyed.
     */
    public Bitmap captureWebView() {
        if (webView == null)
            return null;
        if (webView.getX5WebViewExtension() == null) {
            return captureWebViewDrawing(webView);
        } else {
            return captureX5WebView(webView);
        }
    }

    public Bitmap captureWebViewDrawing(WebView webView) {
        // The view is measured at its natural size so the bitmap matches the page's full measured
        // height, not just the visible area.
        webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        int top = webView.getMeasuredHeight();
        Paint paint = new Paint();
        canvas.drawBitmap(bmp, 0, top, paint);
        webView.draw(canvas);
        return bmp;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Applies theme images and colours, looked up by resource name, to the load-failure view
        // and the reload button, so they follow the current skin.
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_load_failed)).loadImage("ic_discover_loading_fail");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_load_failed)).setTextColorByName("text_color_3");
        ViewStyles.TextViewBuilder reloadBuilder = ViewStyles.textBuilder(reloadButton)
                .setTextColorByName("text_color_7")
                .setStateBackground("color_6", "color_7", R.dimen.size_40);
        reloadBuilder.apply();
    }
}
