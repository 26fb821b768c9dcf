/*
 * Holds one process-wide IOD strategy and forwards location events to it. start reads the "inout"
 * cloud config block and picks either IodDiscernController or LocalIodStrategy, giving both the
 * same interval, raw-GNSS, INS-filter and scene settings. It then initialises the chosen strategy
 * on the given message queue. Each other public method copies the strategy field into a local and
 * calls through only when it is non-null, so calls made before the first start that gets past its
 * isUseIod check do nothing.
 */
package com.amap.location.fusion.iod;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.CloudConfig;

import org.json.JSONObject;

import app.os.thread.MessageQueue;

/**
 * IOD调度去总入口
 */
public class IodController {

    private IodStrategy strategy;

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed controller.
     */
    private static volatile IodController instance;

    private static Object lock = new Object();

    private IodController() {
    }

    public static IodController getInstance() {
        if (null == instance) {
            synchronized (lock) {
                // The second null check under the lock stops two threads that both saw null from
                // creating two controllers.
                if (null == instance) {
                    instance = new IodController();
                }
            }
        }
        return instance;
    }

    /**
     * 启动IOD
     *
     * @param msgQueue
     * @param isUseIod
     */
    public void start(MessageQueue msgQueue, boolean isUseIod) {
        if (!isUseIod) {
            return;
        }
        // Resets the strategy from an earlier start, if any, before the field is replaced by a new
        // one.
        reset();

        JSONObject json = CloudConfig.getInstance().getJson("inout", new JSONObject());
        // When keys are missing the defaults are the local strategy, a 2000 ms interval, raw GNSS
        // and INS filtering on, and an empty scene.
        boolean isUseCloud = json.optBoolean("iod", false);
        int intervalMs = json.optInt("interval", 2000);
        boolean useRgm = json.optBoolean("rgm", true);
        boolean filterIns = json.optBoolean("filter_ins", true);
        String osdScene = json.optString("osd_scene", "");

        if (isUseCloud) {
            strategy = new IodDiscernController(intervalMs, useRgm, filterIns, osdScene);
        } else {
            strategy = new LocalIodStrategy(intervalMs, useRgm, filterIns, osdScene);
        }
        // init must follow construction, because the strategy registers its listeners on this
        // queue.
        strategy.init(msgQueue);
    }

    /**
     * 设置是否跳过修正
     *
     * @param isUseIod
     */
    public void setCollecting(boolean isUseIod) {
        // Reading the field once means the null check and the call always use the same object,
        // even if start replaces the field meanwhile.
        IodStrategy st = strategy;
        if (null != st) {
            st.setSkipFix(isUseIod);
        }
    }

    /**
     * 停止IOD
     */
    public void stop() {
        IodStrategy st = strategy;
        if (null != st) {
            st.stop();
        }
    }

    /**
     * 设置定位结果
     *
     * @param location
     */
    public void onFixLocation(AmapLocation location) {
        IodStrategy st = strategy;
        if (null != st) {
            // Always passes true, which in LocalIodStrategy also removes a pending scan request
            // when the location is a LocationResult.
            st.cacheLocation(location, true);
        }
    }

    /**
     * 重置
     */
    public void reset() {
        IodStrategy st = strategy;
        if (null != st) {
            st.reset();
        }
    }

    /**
     * 处理定位结果
     *
     * @param location
     */
    public void onLocation(AmapLocation location) {
        IodStrategy st = strategy;
        if (null != st) {
            st.processLocation(location);
        }
    }

    /**
     * 原始定位更新
     *
     * @param loc
     */
    public void onLocationUpdate(AmapLocation loc) {
        IodStrategy st = strategy;
        if (null != st) {
            st.onRawLocation(loc);
        }
    }


    /**
     * Contract for the indoor/outdoor strategies that IodController drives; start calls init
     * first, and the other methods relay location events and lifecycle calls.
     */
    public interface IodStrategy {

        /**
         * 初始化
         *
         * @param msgQueue
         */
        void init(MessageQueue msgQueue);

        /**
         * 处理定位结果
         *
         * @param loc
         */
        void processLocation(AmapLocation loc);

        /**
         * 设置定位结果
         *
         * @param location
         * @param highPriority
         */
        void cacheLocation(AmapLocation location, boolean highPriority);

        /**
         * 停止IOD
         */
        void stop();

        /**
         * 重置
         */
        void reset();

        /**
         * 设置是否跳过修正
         *
         * @param isSkip
         */
        void setSkipFix(boolean isSkip);

        /**
         * 原始定位更新
         *
         * @param loc
         */
        void onRawLocation(AmapLocation loc);
    }
}
