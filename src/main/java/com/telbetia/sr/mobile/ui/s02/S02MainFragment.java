/*
 * Shows a study report web page in a WebView and lets the page read the current device's bound
 * parent-or-child id through a JavaScript bridge. When a load fails while offline, a failure view
 * inflated on first use covers the page, and its reload button tries again. The loadFailed flag
 * carries that state from onReceivedError into the onPageFinished that follows. The page reloads
 * when the device id changes, and the WebView is paused, resumed and destroyed along with the
 * fragment.
 */
package com.telbetia.sr.mobile.ui.s02;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.constants2.ErrorMessages;

public class S02MainFragment extends HomeFragment {
    private static final String REPORT_URL = "https://h5.app.example/vnxt/h5_d1_study_report/";

    private WebView webView;

    private ViewGroup loadFailedView;

    private ImageView loadFailedIcon;

    private TextView loadFailedText;

    private TextView reloadButton;

    private boolean loadFailed = false;

    /**
     * Registered as appBridge. getChildId reads the id from the current device on every call, so
     * the page gets the value current when it asks, not one fixed at load time.
     */
    public class ChildIdBridge extends JsBridge {
        public ChildIdBridge(FragmentActivity activity, WebView webView) {
            super(activity, webView);
        }

        @JavascriptInterface
        public String getChildId() {
            return AppManager.getInstance().getDeviceController().getCurrentDevice().getBindParentOrChildId();
        }
    }

    /**
     * JavaScript and DOM storage are enabled and the bridge is added before the report URL loads;
     * returning false from shouldOverrideUrlLoading keeps every link inside this WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View view) {
        initToolbar(view);
        webView = view.findViewById(R.id.wv_report);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new ChildIdBridge(this.getActivity(), webView) , "appBridge");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is never loaded, so no http script runs beside the JS bridge.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After an offline error this call only clears the flag, so the failure view stays
                // up; the next load that finishes without an error hides it.
                if (!loadFailed) {
                    showLoadFailed(false);
                } else {
                    loadFailed = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only errors while offline switch to the failure view; errors while a network is
                // connected leave the page as it is.
                if (getActivity() != null && !NetworkUtil.hasConnectedNetwork(getActivity())) {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), ErrorMessages.CODE_NETWORK_ERROR);
                    loadFailed = true;
                    showLoadFailed(loadFailed);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(REPORT_URL);
    }

    private void onReloadClick(View view) {
        webView.reload();
    }

    public static S02MainFragment newInstance() {
        return new S02MainFragment();
    }

    /**
     * Does nothing until the stub has been inflated; showLoadFailed styles the view right after
     * inflating it.
     */
    private void refreshLoadFailedStyle() {
        if (loadFailedView == null || getView() == null) {
            return;
        }
        ViewStyles.imageBuilder(loadFailedIcon).loadImage("ic_discover_loading_fail");

        ViewStyles.textBuilder(loadFailedText).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(reloadButton).setTextColorByName("text_color_7")
                .setStateBackground("color_6", "color_7", R.dimen.size_40);
        ViewStyles.textBuilder(reloadButton).apply();
    }

    /**
     * The stub is inflated on the first failure only and offset below the status bar. The page is
     * hidden with INVISIBLE, not GONE, while the failure view shows. If the fragment has no view
     * yet, a failure stops after the status bar is set light.
     */
    private void showLoadFailed(boolean show) {
        if (show) {
            setLightStatusBar(true);
            if (loadFailedView == null) {
                if (getView() == null) {
                    return;
                }
                ViewStub stub = getView().findViewById(R.id.vs_load_failed);
                loadFailedView = (ViewGroup) stub.inflate();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) loadFailedView.getLayoutParams();
                layoutParams.topMargin = CommonUtils.getStatusBarHeight();
                loadFailedView.setLayoutParams(layoutParams);
                loadFailedIcon = (ImageView) loadFailedView.findViewById(R.id.iv_load_failed);
                loadFailedText = (TextView) loadFailedView.findViewById(R.id.tv_load_failed);
                reloadButton = (TextView) loadFailedView.findViewById(R.id.tv_reload);
                reloadButton.setOnClickListener(this::onReloadClick);
                refreshLoadFailedStyle();
            }
            webView.setVisibility(View.INVISIBLE);
            loadFailedView.setVisibility(View.VISIBLE);
        } else {
            if (loadFailedView != null) {
                webView.setVisibility(View.VISIBLE);
                loadFailedView.setVisibility(View.GONE);
                setLightStatusBar(false);
            } else {
                setLightStatusBar(false);
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        if (getView() == null) {
            return;
        }
        refreshLoadFailedStyle();
    }

    @Override
    protected void onDeviceInfoChanged(Device device) {
    }

    @Override
    protected void onDeviceConfigChanged() {
    }

    @Override
    protected void onOperationConfigChanged() {
    }

    @Override
    protected void onConfigStateChanged() {
    }

    @Override
    protected void onDeviceIdChanged(String deviceId) {
        // Reloading on a new non-empty id lets the page run again and read the new id through
        // getChildId.
        if (!TextUtils.isEmpty(deviceId)) {
            webView.reload();
        }
    }

    @Override
    protected void applyStatusBarStyle() {
        // The status bar is light whenever the failure view exists and is not GONE, which includes
        // INVISIBLE.
        boolean isLightMode = loadFailedView != null && loadFailedView.getVisibility() != View.GONE;
        setLightStatusBar(isLightMode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_s02_main, container, false);
        initWebView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed and the failure view references are dropped, so a recreated
        // view inflates its own stub.
        super.onDestroyView();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }

        loadFailedView = null;
        reloadButton = null;
        loadFailedText = null;
        loadFailedIcon = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView and its timers here, and resuming both in onResume, keeps the
        // report's scripts idle while the fragment is not resumed.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The views exist by now because initWebView ran in onCreateView; skin styles are applied
        // before the base onViewCreated runs.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }
}
