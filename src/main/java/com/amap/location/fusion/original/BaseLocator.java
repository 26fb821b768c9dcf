/*
 * Base for the fusion locators: adds location, suspend, refresh, network-switch and restart hooks
 * to LocationProvider, plus a request interval.
 */
package com.amap.location.fusion.original;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.location.LocationProvider;

/**
 * 定位接口类
 */
public abstract class BaseLocator extends LocationProvider {

    /**
     * Defaults to 1000 ms; FusionLocator sets it before each start, and NetworkLocator reads it
     * when it builds its request.
     */
    private long interval = 1000L;

    /**
     * 收到定位事件
     */
    public abstract void onLocation(AmapLocation location);

    /**
     * 暂停状态
     */
    public abstract void setSuspended(boolean needSuspended);

    /**
     * 强制刷新
     */
    public abstract void refresh();

    /**
     * 开启或关闭网络定位
     */
    public abstract void setNetworkEnabled(boolean enabled);

    /**
     * 重启引擎
     */
    public abstract void restart();


    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
