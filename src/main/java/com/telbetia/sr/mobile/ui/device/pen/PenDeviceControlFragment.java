/*
 * Hosts a remote device-management page in a Tencent X5 WebView as a home-screen fragment, with
 * the same JavaScript bridge, error panel and loadFailed handling as the composition page. The
 * page loads when the view is built, again on swipe-to-refresh, and whenever the base class
 * reports a new device id; the other device callbacks do nothing. The web view follows the
 * fragment lifecycle: it is paused and resumed with the fragment and destroyed in onDestroyView.
 * The page's webViewAppeared function is called when the fragment resumes while visible and when
 * the pager marks it visible.
 */
package com.telbetia.sr.mobile.ui.device.pen;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.constants2.ErrorMessages;

public class PenDeviceControlFragment extends HomeFragment {

    private static final String DEVICE_CONTROL_URL = "https://pen-h5.example/vnxt/h5-app/manager/";

    private ViewGroup errorLayout;
    private TextView reloadButton;

    private WebView webView;
    private SwipeRefreshLayout refreshLayout;

    private boolean loadFailed = false;

    /**
     * Loads the fixed URL rather than reloading the current page, so the page starts over for the
     * new device; webView is read without a null check, so this expects the view to exist.
     */
    @Override
    protected void onDeviceIdChanged(String newDeviceId) {
        webView.loadUrl(DEVICE_CONTROL_URL);
    }

    @Override
    protected void onDeviceInfoChanged(Device newCurrentDevice) {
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

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View view) {
        initToolbar(view);

        webView = view.findViewById(R.id.wv_device_control);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(getActivity(), webView), "appBridge");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // A finish that follows a network failure leaves the panel up and clears the flag;
                // a later clean finish hides the panel.
                if (!loadFailed) {
                    errorLayout.setVisibility(View.GONE);
                } else {
                    loadFailed = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // getActivity() is null once the fragment is detached; the check skips the
                // connectivity test and the dialog then. The cast expects the host activity to be
                // a BaseActivity.
                if (getActivity() != null && !NetworkUtil.hasConnectedNetwork(getActivity())) {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), ErrorMessages.CODE_NETWORK_ERROR);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadFailed = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Uses the client's default handling; no URL is handed to another app here.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(DEVICE_CONTROL_URL);

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this::refreshPage);

        errorLayout = view.findViewById(R.id.layout_webview_network_error_load_failed);

        reloadButton = view.findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this::reloadWebView);
    }

    private void refreshPage() {
        // The spinner is dismissed at once, not when the page finishes. Loading the fixed URL
        // instead of calling reload also returns the user to the start page from any page they
        // navigated to.
        refreshLayout.setRefreshing(false);
        webView.loadUrl(DEVICE_CONTROL_URL);
    }

    private void reloadWebView(View view)
    {
        webView.reload();
    }

    @Override
    protected void applyStatusBarStyle() {
        setLightStatusBar(true);
    }

    public static PenDeviceControlFragment newInstance() { return new PenDeviceControlFragment(); }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pen_device_control, container, false);
        initWebView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Stopping and destroying the view releases its resources; nulling the field makes the
            // null check in setUserVisibleHint skip the script after the view is gone.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        refreshLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers pauses timers for all web views in the process, hence the matching
        // resumeTimers in onResume.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
        // Only the visible pager page tells the page it appeared; a page that is not visible is
        // told later through setUserVisibleHint.
        if (getUserVisibleHint()) {
            webView.evaluateJavascript("javascript:webViewAppeared()", null);
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        View view = getView();
        // With no view there are no widgets to style, so the method returns early.
        if (view == null) {
            return;
        }
        setLightStatusBar(true);

        // 设置刷新布局颜色
        ViewStyles.refreshSwipeColors(refreshLayout);

        ImageView loadFailedImage = view.findViewById(R.id.iv_load_failed);
        ViewStyles.imageBuilder(loadFailedImage)
                .loadImage("ic_discover_loading_fail");

        TextView loadFailedText = view.findViewById(R.id.tv_load_failed);
        ViewStyles.textBuilder(loadFailedText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(reloadButton)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_40)
                .apply();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The widgets exist by now because onCreateView has already run initWebView; styling is
        // applied before the base class handles view creation.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager sets the hint before the view exists; the script is sent once the web view is there.
        if (isVisibleToUser && webView != null) {
            webView.evaluateJavascript("javascript:webViewAppeared()", null);
        }
    }
}
