/*
 * Hosts the pen's new word book web page in a WebView. When INTENT_KEY_TYPE is given, it is added
 * to the address as a query parameter. The page talks back through WebBridge under the name
 * appBridge. Back first walks the WebView history and leaves the screen only when there is nothing
 * to go back to.
 */
package com.telbetia.sr.mobile.ui.device.pen;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.FragmentPenNewWordBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.JsBridge;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The pen's new word book: the same web page as the s02 new word book (NewWordBookFragment), for
 * the home item given in INTENT_KEY_TYPE ("new_words" or "new_words_alias_collection").
 */
public class PenNewWordActivity extends BaseActivity {
    private static final String WORD_BOOK_URL = "https://h5.app.example/vnxt/h5-app/newwords/";

    private FragmentPenNewWordBinding binding;

    /**
     * This is an inner class so it can reach the activity's setToolbarTitle2; the title sent by
     * the page replaces the toolbar text.
     */
    public class WebBridge extends JsBridge {
        public WebBridge(FragmentActivity activity, WebView webView) {
            super(activity, webView);
        }

        @Override
        @JavascriptInterface
        public void setToolbarTitle(String title) {
            // JavaScript interface calls do not arrive on the UI thread, so the toolbar change is
            // posted to it.
            activity.runOnUiThread(() -> setToolbarTitle2(title));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentPenNewWordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolbarTitleRes(R.string.new_word_book);

        // The download panels of the shared layout are not used here, so both are hidden.
        binding.clDownload.setVisibility(View.GONE);
        binding.clDownloadFinish.setVisibility(View.GONE);
        WebView webView = binding.wvNewWord;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new WebBridge(this, webView), "appBridge");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        String type = getIntent().getStringExtra("INTENT_KEY_TYPE");
        // Example: type new_words gives the base address with ?type=new_words appended; a null or
        // empty type loads the base address as it is.
        String url = TextUtils.isEmpty(type) ? WORD_BOOK_URL
                : Uri.parse(WORD_BOOK_URL).buildUpon().appendQueryParameter("type", type).toString();
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (binding.wvNewWord.canGoBack()) {
            binding.wvNewWord.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
