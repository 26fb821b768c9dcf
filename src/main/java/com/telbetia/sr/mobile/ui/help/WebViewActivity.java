/*
 * Shows one web page inside the app, with the title and URL read from the launching intent, plus a
 * toolbar button whose dialog hands the same URL to an external app. setupViews wires the button
 * and the WebView and starts the load, and onSkinChanged then styles the toolbar using the button
 * found there. In-page navigations stay in this view only for plain http or https URLs with an
 * unknown hit-test type; everything else is sent out as an ACTION_VIEW intent. On a mobile network
 * an .mp4 URL also gets a warning dialog, shown after loading has already started.
 */
package com.telbetia.sr.mobile.ui.help;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvabex.cloud.juslogin.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.dialog.MessageDialog;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private ImageView moreButton;

    private String title = "";
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        title = getIntent().getStringExtra("INTENT_KEY_WEBVIEW_TITLE");
        url = getIntent().getStringExtra("INTENT_KEY_WEBVIEW_URL");

        // A missing or empty title extra falls back to the app name, so the toolbar always has a
        // title to show.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }

        setupViews();
        // Runs after setupViews because it sets the icon on moreButton, which is only looked up
        // there.
        onSkinChanged();

        Log.d("brand", Build.BRAND + "");
        // The null check guards endsWith when the intent carries no URL; the dialog only warns and
        // does not stop the load already begun in setupViews.
        if (NetworkUtil.isMobileNetwork() && url != null && url.endsWith(".mp4")) {
            final MessageDialog dialog = new MessageDialog(WebViewActivity.this);
            dialog.setTitleText(R.string.info_title)
                    .setMessage(R.string.warn_mobile_play_video)
                    .setPositiveButton(R.string.button_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

            // Skipped while the activity is finishing, since the dialog needs a live window to
            // attach to.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    private void setupViews() {

        moreButton = (ImageView) findViewById(R.id.imageview_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final MessageDialog dialog = new MessageDialog(WebViewActivity.this);

                View view = getLayoutInflater().inflate(R.layout.include_dialog_select_item, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no app can handle the URL, startActivity throws, the error is logged
                        // and the dialog stays open because dismiss is never reached.
                        try {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                            dialog.dismiss();
                        } catch (Exception e) {
                            Log.e(WebViewActivity.this.toString(), "load url out app error, url:" + url);
                        }
                    }
                });
                ViewStyles.setTextColorAndSize((TextView) view.findViewById(R.id.textview_item), "text_size_label_3", "text_color_label_1");

                dialog.setView(view);
                dialog.setTitleText("");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

            }
        });

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);

        // 5.0以上开启混合模式加载
        if(Build.VERSION.SDK_INT>=21){
            // Compatibility mode lets an https page load some http subresources, such as images,
            // that the default mode blocks from API 21 on.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The hit-test result describes the last element touched; a type other than
                // UNKNOWN_TYPE, such as a tapped link, makes even an http URL open outside.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                boolean isAnchorTag = false;
                if(hitTestResult!=null) {
                	isAnchorTag = hitTestResult.getType() != WebView.HitTestResult.UNKNOWN_TYPE;
                }
                // Example: "tel:123" fails both URL checks and goes to an external app, while a
                // redirect to an https page with an unknown hit type is reloaded here; returning
                // true in both cases stops the WebView's own handling, and an exception from
                // startActivity is dropped, so an unhandled scheme does nothing.
                if (isAnchorTag  ||  (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url))) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                }
                else {
                    view.loadUrl(url);
                }
                return true;
            }

            // 证书校验失败时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such a page stays blank.
                handler.cancel();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        setToolbarTitle2(title);
        ViewStyles.setImageFromResource(WebViewActivity.this, moreButton, "open_in_browser");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // pauseTimers in onPause stops JavaScript timers for every WebView in the process, so
        // resumeTimers must run here or other web views stay frozen too.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();

        webView.onPause();
        webView.pauseTimers();
    }

}
