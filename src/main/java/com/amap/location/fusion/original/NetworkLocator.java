/*
 * Network location provider that builds engine parameters from device info and creates and
 * initializes a NetworkLocatorEngine in the constructor. The engine delivers results to
 * netRequest.handleRequest. There each valid result is passed through a ShakeFilter unless the
 * provider is paused, then cached, tagged "amapnl" and dispatched. A change in the indoor flag is
 * pushed into the SdkLocationStrategy. startRequest and stopRequest are guarded by the running
 * flag, and a location from any other source stops the request.
 */
package com.amap.location.fusion.original;

import com.amap.location.fusion.iod.ShakeFilter;
import com.amap.location.fusion.netparam.NetParamHelper;
import com.amap.location.fusion.netparam.SdkLocationStrategy;
import com.amap.location.networklocator.LocateParams;
import com.amap.location.networklocator.NetworkLocatorEngine;
import com.amap.location.support.app.AppState;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.util.LocationFormatter;

import location2.RecentLocationCache;
import device.AppInfo;
import feature.FeatureVector;
import location.log.Log2;
import log.bridge.LogRouter;
import app.location.config.LocationOptions;
import app.location.LocationResult;
import service.ServiceLocator;
import app.os.thread.MessageQueue;

import org.json.JSONObject;

/**
 * 网络定位类
 */
public class NetworkLocator extends BaseLocator {
    private NetworkLocatorEngine networkLocator;
    private MessageQueue listener;
    private LocateParams netConfig;
    private ShakeFilter shakeFilter = new ShakeFilter();
    /**
     * Starts at -1, so the first filtered point is logged unless the filter also reports -1;
     * later, a raw log is written only when the code changes.
     */
    private int lastCode = -1;
    /**
     * Set by setSuspended; while true, results skip filtering and only update the filter's state.
     */
    private boolean paused = false;
    /**
     * Last indoor flag sent to the strategy, so setIndoor is called only when the flag flips.
     */
    private boolean indoorState = false;
    /**
     * True for the first request; afterwards only AppInfo.shouldForceUpdate sets it again, and
     * each request clears it.
     */
    private boolean forceUpdate = true;
    private boolean running = false;
    private LocationOptions netRequest = new LocationOptions(1) {
        // Types 1 to 4 each flush their own log ids; any other type flushes nothing.
        private void logLocationType(LocationResult location) {
            int locationType = location.getLocationType();
            if (locationType == 1) {
                LogRouter.flush(108);
            } else if (locationType == 2) {
                LogRouter.flush(100042);
                LogRouter.flush(107);
            } else if (locationType == 3) {
                LogRouter.flush(100048);
                LogRouter.flush(107);
            } else if (locationType == 4) {
                LogRouter.flush(100044);
            }
        }

        @Override
        public void handleRequest(LocationResult location, FeatureVector accessor) {
            String logLocation = LocationFormatter.toDebugString(location); //load location for log

            // Null or invalid results are counted and dropped before anything is cached or
            // dispatched.
            if (location == null || !location.isValid()) {
                LogRouter.flush(112);
                Log2.info("netloc", "receive wrong net loc:" + logLocation);
                return;
            }

            if (!paused) {
                long lastTime = location.getTime();
                // 剔除飘点
                LocationResult filterLocation = shakeFilter.filter(location);
                int code = shakeFilter.getCode();
                //最后一个点时间修改了，代表有过滤
                if (filterLocation != null && filterLocation.getTime() != lastTime) {
                    // 设置为最后一个点
                    filterLocation.setLastFlag(true);
                    filterLocation.setFilterOther(true);
                    LogRouter.flush(100231);
                    Log2.info("netloc", "net loc filter shake:" + logLocation);
                    if (code != lastCode) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("code:").append(code)
                                .append("|").append(logLocation)
                                .append("|").append(LocationFormatter.toDebugString(filterLocation));
                        LogRouter.writeRaw(110113, buffer.toString().getBytes());
                    }
                }
                // Updated for every non-paused result, including filtered ones, so the comparison
                // above always uses the previous result's code.
                lastCode = code;
                // 后续使用过滤后的位置
                location = filterLocation;
                // A null from the filter drops the result entirely, without caching or dispatch.
                if (location == null) {
                    return;
                }
            } else {
                //更新飘点过滤状态
                shakeFilter.update(location);
            }

            RecentLocationCache.getInstance().add(location);

            //统一来源
            location.setSource("amapnl");

            // 分发定位结果
            dispatchLocation(location);

            // 室内状态变化时更新网络定位策略
            boolean indoor = "-1".equals(location.getRetype()) && "3".equals(location.getResubtype());
            if (indoor != indoorState) {
                ((SdkLocationStrategy)netConfig.location).setIndoor(indoor);
                indoorState = indoor;
            }

            logLocationType(location);
        }
    };

    public NetworkLocator(boolean workInside, JSONObject indoorConfig, MessageQueue listener) {
        this.listener = listener;
        // 配置网络定位参数
        netConfig = new LocateParams();
        netConfig.macAddress = AppInfo.getMacAddress();
        netConfig.wifiName = AppInfo.getWifiName();
        // Source id 0 uses a fixed device id string; every other source uses the device's own id.
        netConfig.deviceId = AppInfo.getSourceId() == 0 ? "AmapSS_v2.0_R131029" : AppInfo.getDeviceId();
        netConfig.cellInfo = AppInfo.getCellInfo();
        netConfig.locationType = AppInfo.getLocationType();
        //签名信息仅特定来源设置
        if (AppInfo.getSourceId() == 0 || AppInfo.getSourceId() == 3||
                AppInfo.getSourceId() == 8) {
            netConfig.payload = NetParamHelper.buildPayload(indoorConfig);
        }
        netConfig.cell = NetParamHelper.buildCellParams();
        netConfig.location = new SdkLocationStrategy(workInside);
        netConfig.offline = false;
        netConfig.useCache = true;
        NetParamHelper.applyIndoorConfig(indoorConfig, netConfig.flags, (SdkLocationStrategy)netConfig.location);

        // 初始化引擎
        networkLocator = new NetworkLocatorEngine(netConfig);
        // The engine is registered with ServiceLocator before init runs.
        ServiceLocator.registerNetworkLocator(networkLocator);
        networkLocator.init();
    }

    private static final int COMMON_UPDATE_INTERVAL = 3000;
    private static final int NAVI_UPDATE_INTERVAL = 10000;
    /**
     * The timeout is always 3000 ms; the maximum wait is 3000 ms in the foreground and 10000 ms
     * otherwise. It runs at every start and on suspend changes when adjustment is enabled.
     */
    private void applyRequestConfig() {
        netRequest.setTimeoutMs(3000);
        netRequest.setMaxWaitMs(AppState.isForeground() ? COMMON_UPDATE_INTERVAL : NAVI_UPDATE_INTERVAL);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void onInit() {

    }

    @Override
    public void startRequest() {
        // Repeated calls while running do nothing, so a new interval needs stopRequest first.
        if(!running) {
            running = true;

            // 注册网络定位
            netRequest.setIntervalMs((int) getInterval());
            netRequest.setShortIntervalEnabled(false);

            applyRequestConfig();

            if (AppInfo.shouldForceUpdate()) {
                forceUpdate = true;
            }

            networkLocator.requestLocation(netRequest, forceUpdate, listener);
            forceUpdate = false;
            Log2.info("netloc", "req net update");
        }
    }

    @Override
    public void stopRequest() {
        if(running) {
            // The shake filter is reset so that the next request does not filter against points
            // from before the stop.
            running = false;

            //  停止网络定位
            networkLocator.removeRequest(netRequest);
            //  重置飘点状态
            shakeFilter.reset();
        }
    }

    @Override
    public void release() {
        networkLocator.destroy();
    }

    @Override
    public void onLocation(AmapLocation location) {
        // Any location not tagged "amapnl" stops the network request while the provider is
        // started; only running is cleared, so restart can issue the request again.
        if (location != null && !"amapnl".equals(location.getSource())) {
            if (isStarted()) {
                //非网络定位，且当前网络定位开启，停止网络定位
                stopRequest();
            }
        }
    }

    @Override
    public void setSuspended(boolean needSuspended) {
        paused = needSuspended;
        // paused always follows the flag; the navigating state and request timing change only when
        // AppInfo allows suspend adjustment.
        if (AppInfo.isSuspendAdjustEnabled()) {
            ((SdkLocationStrategy) netConfig.location).setNavigating(needSuspended);
            applyRequestConfig();
        }
    }

    @Override
    public void setNetworkEnabled(boolean enabled) {
        ((SdkLocationStrategy) netConfig.location).setReducedMode(enabled);
    }

    @Override
    public void restart() {
        // Re-issues the request only when started; after onLocation has stopped the request, this
        // brings it back.
        if (isStarted()) {
            //更新网络定位
            startRequest();
        }
    }

    @Override
    public void refresh() {
        //do nothing
    }
}
