/*
 * Owns three location sources: an optional preferred locator, an RTK GPS provider and a
 * NetworkLocator. Each reports back to this object through a PriorityListener with its own
 * priority. Engine results and errors reach onLocationReceived and onErrorReceived, go to the
 * outside listener, and are handed to a handler on the given queue. The handler's callback then
 * fans each location out to every source and the LocationGuarder. startSources picks the sources
 * to run from a bit mask and an interval, and an interval change first stops everything through
 * stopAll.
 */
package com.amap.location.fusion.original;

import com.amap.location.fusion.original.gps.RtkLocationProvider;
import com.amap.location.fusion.original.specific.SpecificLocator;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.guard.GuardStatus;
import com.amap.location.support.guard.LocationGuardListener;
import com.amap.location.support.guard.LocationGuarder;
import com.amap.location.support.location.LocationSource;
import com.amap.location.support.location.PriorityListener;

import device.AppInfo;
import location.GnssStatusListener;
import link.LinkSender;
import listener.FrameKind;
import location.log.Log2;
import service.ServiceLocator;
import app.os.thread.MessageCallback;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;

import org.json.JSONObject;

/**
 * 原始定位管理类
 */
public class FusionLocator extends LocationSource {

    private final BaseLocator networkProvider;
    private final BaseLocator gpsProvider;

    /**
     * Null unless useIndoor is set, the source id is not 12 and SpecificLocator.create returns a
     * locator, so every use checks for null.
     */
    private BaseLocator preferredProvider;
    private final MessageHandler sensorSource;
    private final FrameKind listener;
    private final boolean enableGuard;

    private long interval = 1000L;
    /**
     * Id 1 sends a location to all sources; NetworkLocator reacts by stopping its own request when
     * the location came from another source. Id 2 goes only to the guard, and messages with a null
     * object are ignored.
     */
    private MessageCallback callback = new MessageCallback() {
        @Override
        public void handleMessage(int msgId, int arg1, int arg2, Object obj) {
            if (msgId == 1 && obj != null) {
                //定位结果
                AmapLocation location = (AmapLocation) obj;
                if (preferredProvider != null) {
                    preferredProvider.onLocation(location);
                }
                gpsProvider.onLocation(location);
                networkProvider.onLocation(location);
                LocationGuarder.getInstance().onLocationUpdate(location);
            } else if(msgId == 2 && obj != null){
                //网络定位错误
                AmapLocation error = (AmapLocation) obj;
                LocationGuarder.getInstance().onNetworkError(error);
            }
        }
    };

    /**
     * Guard events are dropped when the status is null or no LinkSender exists; otherwise they are
     * forwarded with the status type, code and JSON form.
     */
    private LocationGuardListener guardListener = new LocationGuardListener() {
        @Override
        public void onGuardEvent(GuardStatus status) {
            if (status == null) {
                return;
            }
            if (LinkSender.getSender() == null) {
                return;
            }
            JSONObject extra = status.toJson();

            LinkSender.getSender().send(
                    "location_guarder",
                    status.type,
                    status.code,
                    extra);
        }
    };

    /**
     * The preferred, GPS and network sources get PriorityListener values 500, 300 and 100, each
     * pointing back at this object.
     */
    public FusionLocator(boolean useIndoor, FrameKind listener, JSONObject indoorConfig, MessageQueue looper) {
        super(5000L, looper);
        //配置参数
        this.enableGuard = useIndoor;
        this.listener = listener;
        // The handler runs on the same queue as the providers, so the callback's fan-out happens
        // on that queue's thread.
        sensorSource = ServiceLocator.getHandlerFactory().createHandler(looper, callback);
        //优选定位
        if (useIndoor && AppInfo.getSourceId() != 12) {
            preferredProvider = SpecificLocator.create(looper);
            if (preferredProvider != null) {
                preferredProvider.setListener(new PriorityListener(500, this));
            }
        }

        //GPS定位
        gpsProvider = new RtkLocationProvider(useIndoor, looper);
        gpsProvider.setListener(new PriorityListener(300, this));

        //网络定位
        networkProvider = new NetworkLocator(useIndoor, indoorConfig, looper);
        networkProvider.setListener(new PriorityListener(100, this));
    }

    @Override
    public void onLocationReceived(AmapLocation location) {
        if (listener != null) {
            //来自engine的定位结果
            listener.onLocationResult(location);
        }
        //通过消息分发给各定位源
        sensorSource.hasMessagesWithToken(1, location);
    }

    @Override
    public void onErrorReceived(AmapLocation location) {
        if (listener != null) {
            //来自engine的错误信息
            listener.onLocationError(location);
        }
        //通过消息分发错误信息
        sensorSource.hasMessagesWithToken(2, location);
    }

    @Override
    public void onTimeout() {
        Log2.info("oriloc", "no loc timeout");
        // NetworkLocator.restart issues a new request only if the provider is still started.
        networkProvider.restart();
    }

    /**
     * Stops every source and the guard and cancels the timeout; startSources calls it when the
     * interval changes.
     */
    public synchronized void stopAll() {
        Log2.logDefault("oriloc", "stop");

        networkProvider.stop();

        gpsProvider.stop();

        if (preferredProvider != null) {
            preferredProvider.stop();
        }

        LocationGuarder.getInstance().stop();

        cancelTimeout();
    }

    /**
     * 启动所有定位
     * @param locationPriority 定位源开关位
     * @param newInterval 定位请求间隔，最小1000ms
     */
    public synchronized void startSources(int locationPriority, long newInterval) {
        //间隔时间最小1秒
        newInterval = Math.max(1000L, newInterval);

        Log2.logDefault("oriloc", "start:" + locationPriority + ",s:" + (preferredProvider != null
                && preferredProvider.isRunning()) + ",g:" + gpsProvider.isRunning() + ",n:" +
                networkProvider.isRunning() + ",i:" + newInterval);

        //间隔发生变化，先停服各定位，再启动
        if (this.interval != newInterval) {
            Log2.logDefault("oriloc", "stop as interval changed:" +
                    newInterval + " last:" + this.interval);
            stopAll();
        }
        this.interval = newInterval;

        //优选定位
        if (preferredProvider != null) {
            // Bit 4 is the preferred source, bit 1 GPS and bit 2 network; for example, a mask of 3
            // starts GPS and network and stops the preferred source.
            if ((locationPriority & 4) == 4) {
                preferredProvider.setInterval(this.interval);
                preferredProvider.start();
            } else {
                preferredProvider.stop();
            }
        }

        //GPS定位
        if ((locationPriority & 1) == 1) {
            gpsProvider.setInterval(this.interval);
            gpsProvider.start();
            // This local shadows the field: the guard starts only if the constructor's useIndoor
            // was true and the cloud flag "enablelocguarder" (default true) allows it.
            boolean enableGuard = this.enableGuard && CloudConfig.getInstance()
                    .getBoolean("enablelocguarder", true);
            if (enableGuard) {
                LocationGuarder.getInstance().start(guardListener);
            }
        }else {
            gpsProvider.stop();
            // The guard runs only alongside GPS, so turning GPS off stops it too.
            LocationGuarder.getInstance().stop();
        }

        //网络定位
        if ((locationPriority & 2) == 2) {
            networkProvider.setInterval(this.interval);
            networkProvider.start();
        } else {
            networkProvider.stop();
        }
    }

    /**
     * 设置GPS卫星状态回调
     */
    public void setGpsConfig(GnssStatusListener callback) {
        // The constructor always creates an RtkLocationProvider, so the check passes for any
        // instance built here.
        if (gpsProvider instanceof RtkLocationProvider) {
            RtkLocationProvider rtkLocationProvider = (RtkLocationProvider) gpsProvider;
            rtkLocationProvider.setSatelliteListener(callback);
        }
    }

    /**
     * 巡航过程中回调暂停状态
     */
    public void setSuspended(boolean needSuspended) {
        //通知定位引擎
        gpsProvider.setSuspended(needSuspended);
        // The preferred source is not told about suspension; only GPS and network are.
        networkProvider.setSuspended(needSuspended);
    }

    /**
     * 强制刷新
     */
    public void refresh() {
        // Only the preferred source is refreshed; with no preferred source this does nothing.
        if (preferredProvider != null) {
            preferredProvider.refresh();
        }
    }

    /**
     * 开启或关闭网络定位
     */
    public void setNetworkEnabled(boolean enabled) {
        networkProvider.setNetworkEnabled(enabled);
    }
}
