/*
 * Shows the operation guide full screen in a WebView: the window hides the status and navigation
 * bars, the page URL comes from the group controller for the current group's device type, and
 * links are followed inside the same WebView. A back button ends the activity. onCreate sets the
 * URL before initViews, which loads it, and onSkinChanged runs last because it styles the back
 * button that initViews assigns.
 */
package com.telbetia.sr.mobile.ui.help;

import com.telbetia.sr.mobile.utility.ViewStyles;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;

/**
 * 显示运营指导
 */
public class OperationGuideActivity extends BaseActivity {

    // UI references
    private WebView webView;
    private ImageView backButton;

    // Help guide url
    private String guideUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_guide);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat and later get sticky immersive mode, where bars swiped into view hide again
            // by themselves; older versions only hide the navigation bar, which the system shows
            // again on the first touch.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Without a current group, guideUrl keeps its initial value and that value is what the
        // WebView loads.
        if (AppManager.getInstance().getGroupController().getCurrentGroup() != null) {
            guideUrl = AppManager.getInstance().getGroupController().getOperationGuideUrl(
                    AppManager.getInstance().getGroupController().getCurrentGroup().getDeviceType());
        }

        initViews();
        onSkinChanged();

    }

    /**
     * Initial all the views in 运营指导 page.
     */
    private void initViews() {

        // Init back button
        backButton = (ImageView) findViewById(R.id.OperationGuideBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Init webview
        webView = (WebView) findViewById(R.id.OperationGuideWebView);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenHeight = display.getHeight();

        // The initial zoom percentage grows with screen height, 100 percent at 460 pixels; the
        // arithmetic is integer division done before widening to double, so a height of 1080 gives
        // 108000 / 460 = 234.
        double scale = screenHeight*100/460;
        webView.setInitialScale((int) scale);

        WebSettings webSettings = webView.getSettings();

        // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置JavaScript可用
        webSettings.setJavaScriptEnabled(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 启用缩放工具
        webSettings.setBuiltInZoomControls(true);
        // 不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 支持多窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 显示图像
        webSettings.setLoadsImagesAutomatically(true);
        // 设置网页编码
        webSettings.setDefaultTextEncodingName("utf-8");

        // 重写默认处理链接方式
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every link in this view and returning true keeps navigation inside the
                // guide instead of handing URLs to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(guideUrl);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Needs backButton, which is why onCreate calls this only after initViews.
        ViewStyles.setImageFromResource(OperationGuideActivity.this,
                backButton, "webview_back");
    }
}
