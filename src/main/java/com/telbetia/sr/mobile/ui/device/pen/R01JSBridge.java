package com.telbetia.sr.mobile.ui.device.pen;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.tencent.smtt.sdk.WebView;

/**
 * The app bridge of the R01 pen home page: the common bridge, plus a call by which the page says
 * whether it handles the back key itself (then back runs the page's goBack()).
 */
public class R01JSBridge extends JsBridge {

    public interface BackPressInterceptor {
        void setBackInterceptEnabled(boolean enabled);
    }

    private final BackPressInterceptor interceptor;

    /**
     * The bound makes the fragment itself the interceptor, so the page's flag reaches the screen
     * that handles the back key.
     */
    public <T extends Fragment & BackPressInterceptor> R01JSBridge(T fragment, WebView webView) {
        super(fragment.requireActivity(), webView);
        this.interceptor = fragment;
    }

    @JavascriptInterface
    public void setBackInterceptEnabled(boolean enabled) {
        // Calls from the page arrive on a WebView thread, not the main thread, so the flag is
        // passed to the fragment through runOnUiThread.
        activity.runOnUiThread(() -> interceptor.setBackInterceptEnabled(enabled));
    }
}
