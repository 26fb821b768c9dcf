/*
 * Supplies the info window shown above a map marker, reusing one inflated view whose loading icon
 * and title are rewritten for a loading, no-network, timeout or result state. Callers set the
 * state and the location text, and the content is rebuilt from those two fields only when
 * getInfoWindow runs.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 地图Marker的InfoWindow适配器
 * 支持加载中/获取到结果/无网络/定位超时四种状态
 */
public class LocationInfoWindowAdapter implements AMap.InfoWindowAdapter {

    // 状态常量
    public static final int STATE_IDLE = 0;       // 显示定位结果
    public static final int STATE_LOADING = 1;    // 加载中
    public static final int STATE_NO_NETWORK = 2; // 无网络
    public static final int STATE_TIMEOUT = 3;    // 定位超时

    private final Context context;
    /**
     * Inflated once in the constructor and returned for every marker passed in, so the window
     * always reflects the adapter's current state.
     */
    private View infoView;
    private ImageView loadingView;
    private TextView titleView;

    // 当前状态
    private int state = STATE_IDLE;
    /**
     * Starts empty, so an idle window shown before setLocationText has a blank title.
     */
    private String locationText = "";

    public LocationInfoWindowAdapter(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        infoView = LayoutInflater.from(context).inflate(R.layout.layout_map_info_window, null);
        titleView = infoView.findViewById(R.id.tv_title);
        loadingView = infoView.findViewById(R.id.iv_loading);
    }

    /**
     * Takes one of the STATE_ constants; any other value falls through to the location display in
     * refreshContent.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        refreshContent();
        return infoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Only the full window from getInfoWindow is customised, so no separate contents view is
        // provided.
        return null;
    }

    private void refreshContent() {
        switch (state) {
            case STATE_LOADING:
                showLoading();
                break;
            case STATE_NO_NETWORK:
                showNoNetwork();
                break;
            case STATE_TIMEOUT:
                showTimeout();
                break;
            default:
                showLocation();
                break;
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // Loads the animated loading image as a GIF each time the loading state is shown, caching
        // the source data on disk.
        Glide.with(loadingView)
                .asGif()
                .load(R.drawable.skin1_ic_agent_talk_loading)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(loadingView);
        titleView.setText(R.string.locating);
        ViewStyles.textBuilder(titleView).setTextColorByName("text_color_5");
    }

    private void showLocation() {
        loadingView.setVisibility(View.GONE);
        titleView.setText(locationText);
        ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
    }

    private void showNoNetwork() {
        loadingView.setVisibility(View.GONE);
        // Hides the spinner and clears any view animation left on it before the error text is
        // shown.
        loadingView.clearAnimation();
        titleView.setText(R.string.device_network_unconnected);
        ViewStyles.textBuilder(titleView).setTextColorByName("text_color_5");
    }

    private void showTimeout() {
        loadingView.setVisibility(View.GONE);
        loadingView.clearAnimation();
        titleView.setText(R.string.location_timeout);
        ViewStyles.textBuilder(titleView).setTextColorByName("text_color_5");
    }
}
