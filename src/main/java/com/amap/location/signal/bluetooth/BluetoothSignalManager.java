/*
 * Fans out Bluetooth item updates to ItemFilter listeners and registers itself with
 * PlayerStateDelegate under the OR of their masks. An inner manager gathers IBeaconListeners
 * separately. It hands the delegate one proxy listener with the smallest interval any of them asks
 * for, then redispatches through throttled wrappers so each listener still sees its own rate. A
 * sensor listener for flag 256 stays registered while beacon listeners exist and forces the proxy
 * to re-register when that event fires. refresh() recomputes both registrations.
 */
package com.amap.location.signal.bluetooth;

import com.amap.location.support.dispatch.DispatchManager;
import com.amap.location.support.dispatch.ListenerWrapper;

import core.ServiceLocator;

import app.delegates.PlayerStateDelegate;

import feature.Feature;

import items.Item;

import listeners.IBeaconListener;
import listeners.ItemFilter;
import listeners.PlayerState;

import location.log.Log2;

import app.os.thread.MessageQueue;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BluetoothSignalManager extends DispatchManager implements ItemFilter, PlayerState {
    /**
     * Holds the beacon listeners, kept apart from this manager's own ItemFilter listeners.
     */
    private final IntervalSignalManager intervalManager = new IntervalSignalManager();
    /**
     * Comparing against this lets refresh() skip re-registering when the combined mask is
     * unchanged.
     */
    private int lastMask = 0;
    private final BluetoothModeListener listener = new BluetoothModeListener();
    private int mask = 0;

    /**
     * The registed flag keeps register() and unregister() idempotent; getFlags() selects only
     * sensor event 256.
     */
    private class BluetoothModeListener implements Feature {
        private boolean registed;

        public void register() {
            if (!this.registed) {
                ServiceLocator.environment().sensors().register(this, ServiceLocator.mainQueue());
                this.registed = true;
            }
        }

        public void unregister() {
            if (this.registed) {
                ServiceLocator.environment().sensors().unregister(this);
                this.registed = false;
            }
        }

        @Override
        public void fillJson(long type, JSONObject json) {
            if (type == 256L) {
                Log2.info("bluemgr", "bluetooth mode change");
                // Passing false makes the guard in updateRegistration true, so the proxy
                // re-registers even if the interval has not changed, and this listener's own
                // registration is left alone.
                BluetoothSignalManager.this.intervalManager.updateRegistration(false);
            }
        }

        @Override
        public long getFlags() {
            return 256L;
        }
    }

    private class IntervalSignalManager extends DispatchManager {
        /**
         * The single listener given to the delegate: it has mask 2, reports the aggregated minimum
         * interval, and redispatches incoming items as event 1 to the attached beacon listeners.
         */
        private IBeaconListener beaconIntervalListener;
        private long minInterval;
        private boolean registed;

        private IntervalSignalManager() {
            // Long.MAX_VALUE stands for no listener attached.
            this.minInterval = Long.MAX_VALUE;
            this.registed = false;
            this.beaconIntervalListener = new IBeaconListener() {
                @Override
                public int getMask() {
                    return 2;
                }

                @Override
                public void onItems(int type, List<Item> data) {
                    IntervalSignalManager.this.dispatch(1, type, 0, data);
                }

                @Override
                public long getMinInterval() {
                    return IntervalSignalManager.this.minInterval;
                }
            };
        }

        // Re-registers with the smallest interval requested by any attached listener.
        private void updateRegistration(boolean updateListener) {
            if (getListenerCount() > 0) {
                long newInterval = Long.MAX_VALUE;
                for (Iterator iterator = getListeners().iterator(); iterator.hasNext();) {
                    IBeaconListener beaconListener = (IBeaconListener) iterator.next();
                    newInterval = Math.min(newInterval, beaconListener.getMinInterval());
                }
                // For example, listeners asking for 1000 and 3000 give 1000; from refresh(), the
                // proxy is re-registered only if it is unregistered or the minimum moved away from
                // 1000.
                if (!updateListener || !this.registed || newInterval != this.minInterval) {
                    this.minInterval = newInterval;
                    PlayerStateDelegate.getInstance().matches(this.beaconIntervalListener);
                    this.registed = PlayerStateDelegate.getInstance().checkFilter(this.beaconIntervalListener, ServiceLocator.mainQueue());
                    if (updateListener) {
                        BluetoothSignalManager.this.listener.register();
                    }
                }
            } else {
                // With no listeners, a refresh() call acts only if the proxy was registered; it
                // resets the interval and drops the sensor listener, and registed ends up false in
                // every case.
                if (!updateListener || this.registed) {
                    PlayerStateDelegate.getInstance().matches(this.beaconIntervalListener);
                    this.minInterval = Long.MAX_VALUE;
                    if (updateListener) {
                        BluetoothSignalManager.this.listener.unregister();
                    }
                }
                this.registed = false;
            }
        }

        @Override
        public ListenerWrapper createWrapper(Object listener, MessageQueue queue) {
            return newIntervalWrapper((IBeaconListener) listener, queue);
        }

        @Override
        public void refresh() {
            updateRegistration(true);
        }

        public boolean addListener(IBeaconListener listener) {
            return attach(listener);
        }

        public boolean registerListener(IBeaconListener listener, MessageQueue fromQueue) {
            return attachWithQueue(listener, fromQueue);
        }

        /**
         * Each beacon listener is wrapped in a throttle so that it gets at most one delivery per
         * its own interval, even when the proxy runs at a smaller one.
         */
        public ListenerWrapper<IBeaconListener> newIntervalWrapper(IBeaconListener listener, MessageQueue toQueue) {
            return new ThrottledListenerWrapper(listener, toQueue);
        }
    }

    /**
     * ORs every listener mask; for example, masks 1 and 2 give 3, and no listeners give 0.
     */
    private int computeMask() {
        int current = 0;
        for (ItemFilter listener : getListeners()) {
            current |= listener.getMask();
        }
        return current;
    }

    @Override
    public boolean isActive() {
        return PlayerStateDelegate.getInstance().isActive();
    }

    @Override
    public boolean isEnabled(int type) {
        return PlayerStateDelegate.getInstance().isEnabled(type);
    }

    @Override
    public boolean isVisible() {
        return PlayerStateDelegate.getInstance().isVisible();
    }

    @Override
    public boolean isClosed() {
        return PlayerStateDelegate.getInstance().isClosed();
    }

    @Override
    public boolean isRunning() {
        return PlayerStateDelegate.getInstance().isRunning();
    }

    @Override
    public int getMask() {
        return this.mask;
    }

    @Override
    public boolean hasFlag(int flag) {
        return PlayerStateDelegate.getInstance().hasFlag(flag);
    }

    @Override
    public void refresh() {
        this.mask = computeMask();
        // A non-zero mask re-registers this manager only when it is not attached or the mask
        // changed; a zero mask marks it detached and calls addListener on the delegate.
        if (this.mask > 0 && (!this.attached || this.mask != this.lastMask)) {
            this.attached = PlayerStateDelegate.getInstance().registerListener(this, ServiceLocator.mainQueue());
        } else if (this.mask == 0) {
            this.attached = false;
            PlayerStateDelegate.getInstance().addListener(this);
        }
        this.lastMask = this.mask;
        // This runs on every refresh, so beacon registrations are updated together with the item
        // mask.
        this.intervalManager.refresh();
    }

    @Override
    public boolean checkFilter(IBeaconListener filter, MessageQueue fromQueue) {
        // Beacon listeners coming through the delegate-facing API go into the interval manager,
        // not into this manager's ItemFilter list.
        return this.intervalManager.registerListener(filter, fromQueue);
    }

    @Override
    public boolean matches(IBeaconListener beaconListener) {
        return this.intervalManager.addListener(beaconListener);
    }

    @Override
    public void onItems(int type, List<Item> changed) {
        // Items are redispatched as event 1, and each BluetoothListenerWrapper then filters them
        // by its listener's mask.
        dispatch(1, type, 0, changed);
    }

    @Override
    public List<Item> getItems(int type) {
        return PlayerStateDelegate.getInstance().getItems(type);
    }

    @Override
    public List<Item> getEntries(int type) {
        return PlayerStateDelegate.getInstance().getEntries(type);
    }

    @Override
    public List<Item> getAll() {
        return PlayerStateDelegate.getInstance().getAll();
    }

    public ListenerWrapper<ItemFilter> newWrapper(ItemFilter listener, MessageQueue toQueue) {
        return new BluetoothListenerWrapper(listener, toQueue);
    }

    @Override
    public boolean addListener(ItemFilter filter) {
        return attach(filter);
    }

    @Override
    public boolean registerListener(ItemFilter filter, MessageQueue fromQueue) {
        return attachWithQueue(filter, fromQueue);
    }

    @Override
    public ListenerWrapper createWrapper(Object listener, MessageQueue queue) {
        return newWrapper((ItemFilter) listener, queue);
    }
}
