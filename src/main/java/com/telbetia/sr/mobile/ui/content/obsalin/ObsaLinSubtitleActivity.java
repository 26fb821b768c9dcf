/*
 * Shows the subtitle of one resource in a WebView inside a pull-to-refresh layout. The resource id
 * comes from the INTENT_KEY_RES_ID extra. If it is missing or empty, the activity closes without
 * sending any request. Otherwise loadSubtitles sends a request bound to this activity and handled
 * by SubtitleRequestCallback, and the same method can be reused to refresh.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import com.telbetia.sr.mobile.utility.ViewStyles;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * 功能描述：玩具云子页-字幕页
 */
public class ObsaLinSubtitleActivity extends BaseActivity {

    SwipeRefreshLayout refreshLayout;
    WebView webView;

    private String subtitleId;

    /**
     * Stores the id before requesting, because loadSubtitles reads it from the field rather than
     * taking it as a parameter.
     */
    private void loadSubtitleId() {
        Intent intent = getIntent();
        subtitleId = intent.getStringExtra("INTENT_KEY_RES_ID");
        if (TextUtils.isEmpty(subtitleId)) {
            finish();
            return;
        }
        loadSubtitles();
    }

    /**
     * 请求网络数据，查询字幕
     */
    final void loadSubtitles() {
        // Each call builds a new request bound to this activity and passes the stored subtitleId
        // to the content controller.
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new SubtitleRequestCallback(this, apiRequest));
        AppManager.getInstance().getContentController().getResSubtitle(apiRequest, subtitleId);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initView() {
        // 标题栏
        setToolbarTitle2(getString(R.string.subtitle_in_album));
        // 内容Web加载
        webView = findViewById(R.id.web_view);
        // 下拉刷新
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The refresh action is delegated to SubtitleRefreshListener, which receives this
        // activity.
        refreshLayout.setOnRefreshListener(new SubtitleRefreshListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toy_cloud_subtitle);
        // Views must be bound before the id check, because onSkinChanged below and the lifecycle
        // callbacks touch refreshLayout and webView even when finish() was called.
        initView();
        loadSubtitleId();
        onSkinChanged();
    }

    @Override
    protected void onPause() {
        // WebView pausing follows the activity's lifecycle, and its timers are resumed
        // symmetrically in onResume.
        super.onPause();
        // 暂停WebView
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 恢复WebView
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Applies the skin's refresh colours and the solid page background to the WebView. This
        // runs on creation and again on every skin change.
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setSolidBackground(webView, "color_bg_1");
    }
}
