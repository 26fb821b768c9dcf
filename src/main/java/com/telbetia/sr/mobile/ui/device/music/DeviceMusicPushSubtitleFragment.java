/*
 * Shows subtitle HTML in a WebView inside a swipe-to-refresh layout. The host activity must
 * implement OnSubtitleRefreshListener. A pull to refresh ends the spinner at once and asks the
 * host for new content, which comes back through loadSubtitle. The WebView is paused and resumed
 * along with the fragment and destroyed in onDestroy.
 */
package com.telbetia.sr.mobile.ui.device.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.smtt.sdk.WebView;

/**
 * Use the {@link DeviceMusicPushSubtitleFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DeviceMusicPushSubtitleFragment extends BaseFragment {

    /**
     * Placeholder page that loadSubtitle shows when the content is null or empty.
     */
    private static final String EMPTY_SUBTITLE_HTML = "<div align=\"center\">\n" +
            "\t<p style=\"margin-left:0in;text-align:center;\">\n" +
            "\t\t<span style=\"font-size:14.0pt;font-family:微软雅黑;color:black;\">暂无字幕</span>\n" +
            "\t</p>\n" +
            "</div>";

    /**
     * Implemented by the host activity. requestRefresh is its cue to fetch subtitles and pass them
     * to loadSubtitle.
     */
    public interface OnSubtitleRefreshListener {
        void requestRefresh();
    }

    private OnSubtitleRefreshListener listener;

    private SwipeRefreshLayout refreshLayout;

    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initViews(View rootView) {
        webView = rootView.findViewById(R.id.web_view);
        refreshLayout = rootView.findViewById(R.id.srl_subtitle);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared immediately, so it never waits for the host's reload to
                // finish.
                refreshLayout.setRefreshing(false);
                if (listener != null) {
                    listener.requestRefresh();
                }
            }
        });
    }

    public static DeviceMusicPushSubtitleFragment newInstance() {
        return new DeviceMusicPushSubtitleFragment();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSimpleBackground(webView, "color_bg_1");
        ViewStyles.refreshSwipeColors(refreshLayout);
    }

    /**
     * Both branches load the HTML as text/html in UTF-8 with no base or history URL. This needs
     * webView, which is set in onCreateView and cleared in onDestroy.
     */
    public void loadSubtitle(String content) {
        if (TextUtils.isEmpty(content)) {
            webView.loadDataWithBaseURL(null, EMPTY_SUBTITLE_HTML,
                    "text/html", "utf-8",null);
        } else {
            webView.loadDataWithBaseURL(null, content,
                    "text/html", "utf-8",null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host does not implement the listener, so refresh requests
        // always have somewhere to go.
        if (context instanceof OnSubtitleRefreshListener) {
            listener = (OnSubtitleRefreshListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSubtitleRefreshListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_music_push_subtitle, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * The WebView is stopped and destroyed here in onDestroy, not in onDestroyView. The null check
     * makes a second pass do nothing.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Dereferences webView without a null check and relies on the view existing between onResume
     * and onPause.
     */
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }
}
