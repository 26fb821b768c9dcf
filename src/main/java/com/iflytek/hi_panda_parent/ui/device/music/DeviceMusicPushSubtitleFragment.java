/*
 * Shows subtitle HTML in an X5 WebView inside a pull-to-refresh layout. The host context must
 * implement OnSubtitleRefreshListener; onAttach checks this and onDetach clears it. The refresh
 * layout's listener is built with this fragment. Content arrives through loadSubtitle, which needs
 * initViews to have assigned webView, so it must be called only after the view exists. The
 * WebView's pause and resume follow the fragment's own lifecycle.
 */
package com.iflytek.hi_panda_parent.ui.device.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.tencent.smtt.sdk.WebView;

public class DeviceMusicPushSubtitleFragment extends BaseFragment {
    /**
     * Placeholder markup: one centered paragraph, used when no subtitle is given.
     */
    private static final String EMPTY_SUBTITLE_HTML = "<div align=\"center\">\n" +
            "\t<p style=\"margin-left:0in;text-align:center;\">\n" +
            "\t\t<span style=\"font-size:14.0pt;font-family:微软雅黑;color:black;\">暂无字幕</span>\n" +
            "\t</p>\n" +
            "</div>";
    /**
     * This holds the host during attachment and is null after onDetach; it is not private, so
     * classes in this package can call it.
     */
    OnSubtitleRefreshListener listener;
    private WebView webView;
    SwipeRefreshLayout refreshLayout;

    public static DeviceMusicPushSubtitleFragment newInstance() {
        return new DeviceMusicPushSubtitleFragment();
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        SkinUtils.setBackgroundSkin(webView, "color_bg_1");
        SkinUtils.setRefreshSkin(refreshLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSubtitleRefreshListener) {
            listener = (OnSubtitleRefreshListener) context;
        } else {
            // Attaching to a host that lacks the interface fails immediately instead of failing
            // later on refresh.
            throw new RuntimeException(context.toString() + " must implement OnSubtitleRefreshListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_music_push_subtitle, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The skin is applied here because webView and refreshLayout are only assigned in
        // initViews during onCreateView.
        onSkinReloaded();
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initViews(View v) {
        webView = v.findViewById(R.id.web_view);
        refreshLayout = v.findViewById(R.id.srl_subtitle);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    public void loadSubtitle(String subtitle) {
        // 无字幕时显示占位内容
        if (TextUtils.isEmpty(subtitle)) {
            // Both branches pass a null base URL and declare the data as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, EMPTY_SUBTITLE_HTML, "text/html", "utf-8", null);
        } else {
            // A non-empty subtitle is loaded exactly as given, as HTML markup.
            webView.loadDataWithBaseURL(null, subtitle, "text/html", "utf-8", null);
        }
    }

    public interface OnSubtitleRefreshListener {
        void onSubtitleRefresh();
    }
}
