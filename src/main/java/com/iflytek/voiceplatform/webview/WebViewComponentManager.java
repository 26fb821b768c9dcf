package com.iflytek.voiceplatform.webview;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import component.ComponentService;
import component.ComponentsManager;

/**
 * Lets the page in a WebView call the registered components: the page calls
 * {@code exec(serviceName, action, args)} on the JavaScript object {@link #JS_NAME} and gets the
 * component's result as JSON.
 */
public class WebViewComponentManager {
    public static final String JS_NAME = "ysvp_sdk_component";

    private WebView webView;
    private final ComponentsManager components;

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public WebViewComponentManager(WebView webView) {
        this.webView = webView;
        this.components = new ComponentsManager(webView.getContext(), this);
        webView.addJavascriptInterface(this, JS_NAME);
    }

    public void registerComponent(String name, ComponentService service) {
        components.register(name, service);
    }

    @JavascriptInterface
    public String exec(String serviceName, String action, String args) {
        return components.execute(serviceName, action, args);
    }

    /**
     * Releases every component and detaches from the WebView.
     */
    public void destroy() {
        components.releaseAll();
        if (webView != null) {
            webView.removeJavascriptInterface(JS_NAME);
            webView = null;
        }
    }
}
