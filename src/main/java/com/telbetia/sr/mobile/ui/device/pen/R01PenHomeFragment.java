/*
 * Hosts a web page in the home screen and forwards device data into it. onCreateView builds the
 * WebView, loads either a debug address saved in preferences or the default page, and wires an
 * error layout with a reload button. onViewCreated then registers a local broadcast receiver that
 * turns storage, transfer and connection-state notifications into JavaScript callbacks in the
 * page. Storage notifications start a device-state request, and its records become one
 * deviceEventCallback each. The page turns back handling on and off through
 * setBackInterceptEnabled, and onDestroyView unregisters the receiver and destroys the WebView, so
 * registration and teardown must stay paired.
 */
package com.telbetia.sr.mobile.ui.device.pen;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.ValueRecord;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.PreferenceUtils;

import java.util.ArrayList;

import app.constants2.ErrorMessages;
import json2.GsonHelper;

/**
 * Implements BackPressInterceptor so the JavaScript bridge built in initWebView can switch
 * canGoBack on and off.
 */
public class R01PenHomeFragment extends HomeFragment implements R01JSBridge.BackPressInterceptor {

    /**
     * Loaded only when the DEBUG_URL_FOR_R01 preference is empty.
     */
    private static final String H5_URL = "https://tcwx.openspeech.cn/vnxt/h5-ry/#/";

    private WebView webView;
    /**
     * Set only through setBackInterceptEnabled; while true, isSkinEnabled sends the back action to
     * the page instead of the host.
     */
    private boolean canGoBack = false;
    private ViewGroup networkErrorLayout;
    private TextView reloadButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by onReceivedError only while offline; onPageFinished reads it to decide whether the
     * error layout stays visible, then clears it.
     */
    private boolean loadFailed = false;
    /**
     * Holds a device id despite its name; compared in onDeviceIdChanged so the page reloads only
     * when the id really changes.
     */
    private String lastUrl;

    private BroadcastReceiver forwardBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action is ignored while no user is logged in, and a null action is rejected
            // here because switching on a null String throws.
            if (!AppManager.getInstance().getUserController().isLoggedIn() || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "BROADCAST_ACTION_PEN_H5_REALTIME_DISPLAY_STATE_CHANGE_STORAGE":
                    ArrayList<String> storageKeyList = (ArrayList<String>) intent.getSerializableExtra("INTENT_KEY_STORAGE_KEY_LIST");
                    // A missing or empty key list never starts a network request.
                    if (storageKeyList != null && storageKeyList.size() > 0) {
                        requestStorageValues(storageKeyList);
                    }
                    break;
                case "BROADCAST_ACTION_PEN_H5_REALTIME_DISPLAY_STATE_CHANGE_TRANSFER":
                    // 透传事件通知
                    String sid = intent.getStringExtra("INTENT_KEY_STORAGE_KEY");
                    String data = intent.getStringExtra("INTENT_KEY_STORAGE_VALUE");
                    String transferId = intent.getStringExtra("INTENT_KEY_STORAGE_TRANSFER_ID");
                    // Unlike sendDeviceEvents, the transfer value is passed as the raw string, not
                    // JSON-encoded again.
                    if (webView == null) {
                        return;
                    }
                    JsonObject deviceEvent = new JsonObject();
                    deviceEvent.addProperty(KEY_SID, sid);
                    deviceEvent.addProperty(KEY_DATA, data);
                    // transfer_id is added only when non-empty, while errcode is always 0.
                    if (!TextUtils.isEmpty(transferId)) {
                        deviceEvent.addProperty(KEY_TRANSFER_ID, transferId);
                    }
                    deviceEvent.addProperty(KEY_ERR_CODE, 0);
                    // For sid "a" and data "b" this runs
                    // javascript:deviceEventCallback({"sid":"a","data":"b","errcode":0}).
                    webView.evaluateJavascript(String.format(DEVICE_EVENT_CALLBACK_FORMAT, deviceEvent.toString()), null);
                    break;
                case "BROADCAST_ACTION_DEVICE_STATE":
                    // Reads the current online state from the device controller rather than from
                    // the intent, and formats the boolean as true or false in the call.
                    boolean isConnected = AppManager.getInstance().getDeviceController().getDeviceState().isOnline();
                    webView.evaluateJavascript(String.format(DEVICE_STATE_FORMAT, isConnected), null);
                    break;
                default:
                    break;
            }
        }
    };


    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter();
        // 键值对型实时变量通知的广播
        filter.addAction("BROADCAST_ACTION_PEN_H5_REALTIME_DISPLAY_STATE_CHANGE_STORAGE");
        filter.addAction("BROADCAST_ACTION_PEN_H5_REALTIME_DISPLAY_STATE_CHANGE_TRANSFER");
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        // Registered with the local broadcast manager on the application context, so only
        // in-process senders reach the receiver.
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(forwardBroadcastReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        // Must be paired with registerSkinReceiver; called from onDestroyView.
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(forwardBroadcastReceiver);
    }

    private static final String KEY_ERR_CODE = "errcode";
    private static final String KEY_SID = "sid";
    private static final String KEY_DATA = "data";
    private static final String KEY_TRANSFER_ID = "transfer_id";
    private static final String DEVICE_EVENT_CALLBACK_FORMAT = "javascript:deviceEventCallback(%s)";
    private static final String DEVICE_STATE_FORMAT = "javascript:deviceStateCallback(%s)";
    /**
     * Sends one JavaScript call per record, each with errcode 0; nothing is sent once the WebView
     * has been destroyed.
     */
    private void sendDeviceEvents(ArrayList<ValueRecord> valueRecords) {
        if (webView == null) {
            return;
        }
        for (ValueRecord record : valueRecords) {
            JsonObject item = new JsonObject();
            item.addProperty(KEY_SID, record.getKey());
            // The value is serialized to JSON text and stored as a string property, so the page
            // gets a JSON string to parse again; a value of 5 arrives as "5".
            item.addProperty(KEY_DATA, new GsonHelper().create().toJson(record.getValue()));
            item.addProperty(KEY_ERR_CODE, 0);
            webView.evaluateJavascript(String.format(DEVICE_EVENT_CALLBACK_FORMAT, item.toString()), null);
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View rootView) {
        webView = rootView.findViewById(R.id.wv_content);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Exposed to page scripts as appBridge; it is added before any loadUrl so the first page
        // can already call it.
        webView.addJavascriptInterface(new R01JSBridge(this, webView), "appBridge");
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true); // 支持DOM Storage
        // Mixed content is blocked only on API levels that offer the setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 禁止https页面加载http资源
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Needs a null check because swipeRefreshLayout is assigned only after loadUrl
                // below, and onDestroyView clears it.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A failed load leaves the error layout visible and only resets the flag, so the
                // next successful load, for example after Reload, hides it. Trace: error sets the
                // flag and shows the layout, finish clears the flag, reload finishes with the flag
                // false and hides the layout.
                if (!loadFailed) {
                    networkErrorLayout.setVisibility(View.GONE);
                    return;
                }
                loadFailed = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors are shown only when no network is connected; other load errors leave the
                // page as it is.
                if (getActivity() == null || NetworkUtil.hasConnectedNetwork(getActivity())) {
                    return;
                }
                BaseActivity activity = ((BaseActivity) getActivity());
                DialogUtil.showHintDialog(activity, ErrorMessages.CODE_NETWORK_ERROR);
                networkErrorLayout.setVisibility(View.VISIBLE);
                loadFailed = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // A non-empty debug address stored in preferences replaces the default page.
        if (TextUtils.isEmpty(PreferenceUtils.getString("DEBUG_URL_FOR_R01", ""))) {
            webView.loadUrl(H5_URL); // 加载url
        } else {
            webView.loadUrl(PreferenceUtils.getString("DEBUG_URL_FOR_R01", ""));
        }

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
        // 把swipe refresh下移
        params.topMargin = CommonUtils.getStatusBarHeight();
        swipeRefreshLayout.setLayoutParams(params);
        // 禁止下拉刷新
        swipeRefreshLayout.setEnabled(false);

        networkErrorLayout = rootView.findViewById(R.id.layout_webview_network_error_load_failed);
        reloadButton = rootView.findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(v -> {
            onReloadClick(v);
        });
    }

    /**
     * Reloads the current page; the error layout is hidden again through onPageFinished once the
     * load succeeds.
     */
    private void onReloadClick(View v) {
        webView.reload();
    }

    public static R01PenHomeFragment newInstance() {
        return new R01PenHomeFragment();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // getView is null before the view exists or after it is destroyed, and then no styling is
        // applied.
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        // 状态栏字体为黑色
        setLightStatusBar(true);
        ViewStyles.swipeRefreshBuilder(swipeRefreshLayout).applyColorScheme();
        ViewStyles.imageBuilder((ImageView) rootView.findViewById(R.id.iv_load_failed)).loadImage("ic_discover_loading_fail");
        ViewStyles.textBuilder((TextView) rootView.findViewById(R.id.tv_load_failed)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(reloadButton).setTextColorByName("text_color_7").setGradientByName("color_6", "color_7", R.dimen.size_40).apply();
    }

    @Override
    protected void applyStatusBarStyle() {
        // 状态栏字体为黑色
        setLightStatusBar(true);
    }

    /**
     * The bound PendingTask runs when the request completes. It stops early when there is no
     * activity or the request has not finished, shows a hint dialog when retryCount is non-zero,
     * and otherwise forwards the records stored under RESP_MAP_KEY_LIST.
     */
    private void requestStorageValues(ArrayList<String> idList) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (getActivity() == null) {
                    return;
                }
                BaseActivity activity = ((BaseActivity) getActivity());
                if (activity.isActivityAlive()) {
                    return;
                }
                if (!request.isFinished()) {
                    return;
                }
                if (request.retryCount != 0) {
                    DialogUtil.showHintDialog(activity, request.retryCount);
                    return;
                }
                ArrayList<ValueRecord> valueRecords = (ArrayList<ValueRecord>) request.extras.get("RESP_MAP_KEY_LIST");
                sendDeviceEvents(valueRecords);
            }
        });
        // The request is sent only after the callback is bound, so its completion cannot be
        // missed.
        AppManager.getInstance().getDeviceController().requestDeviceState(request, idList);
    }

    @Override
    public boolean isSkinEnabled() {
        // While the page intercepts back, the page's own goBack() runs and true reports the event
        // as handled.
        if (canGoBack && webView != null) {
            webView.evaluateJavascript("javascript:goBack()", null);
            return true;
        } else {
            return super.isSkinEnabled();
        }
    }

    @Override
    protected void onDeviceIdChanged(String newDeviceId) {
        // TextUtils.equals treats two nulls as equal, so an unchanged or still-absent id does not
        // reload.
        if (TextUtils.equals(newDeviceId, lastUrl)) {
            return;
        }
        // Reloads first, then records the id so later calls with the same id are skipped.
        webView.reload();
        lastUrl = newDeviceId;
    }

    @Override
    public void setBackInterceptEnabled(boolean enabled) {
        canGoBack = enabled;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before the view is built so a later onDeviceIdChanged with the same id does not
        // reload the page right away.
        lastUrl = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        View rootView = inflater.inflate(R.layout.fragment_r01_pen_home, container, false);
        initWebView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistered first so no queued broadcast reaches the WebView after it is destroyed.
        unregisterSkinReceiver();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            // Cleared so the null-guarded paths, such as sendDeviceEvents and isSkinEnabled, skip
            // work after destruction.
            webView = null;
        }
        swipeRefreshLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause views that can be paused.
        // For example: any playing HTML5 audio will be paused.
        // Operating pause timers of all WebViews in the current application.
        webView.onPause();
        // pauseTimers acts on every WebView in the app, so onResume must call resumeTimers or
        // other WebViews stay frozen.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opposite to WebView.onPause(), should be called to re-enable the
        // WebView.
        webView.onResume();
        // Resume the processing of all paused WebViews within the app.
        webView.resumeTimers();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registration here matches the unregistration in onDestroyView; onSkinChanged runs once
        // the view exists so its findViewById lookups succeed.
        registerSkinReceiver();
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The device callbacks below do nothing here; only device id changes affect the page.
     */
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
}
