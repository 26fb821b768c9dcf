/*
 * Watches system settings and broadcasts, such as location mode, airplane mode, connectivity,
 * Wi-Fi, screen, shutdown, Bluetooth and the Wi-Fi scan-always setting, and reports each change to
 * one Feature through fillJson. applyFeature reads the Feature's flag bits to choose which
 * broadcast actions to register and whether to observe the setting. Events pass through a lazily
 * built handler that debounces them by one second, and each event code is reported with the same
 * bit that enabled it. The remaining FeatureChecker methods answer one-shot queries about
 * permissions, screen, location, metering, airplane mode and device brand.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import app.os.thread.MessageCallback;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import feature.Feature;
import feature.FeatureChecker;
import location.log.Log2;
import platform.ServiceLocator;
import com.amap.location.signal.impl.manu.DefaultManuFilter;
import com.amap.location.signal.impl.manu.PrimaryManuFilter;
import com.amap.location.signal.impl.manu.SecondaryManuFilter;
import com.amap.location.signal.impl.manu.TertiaryManuFilter;
import com.amap.location.signal.impl.device.PermissionChecker2;
import com.amap.location.signal.impl.device.SystemServiceHolder;
import com.amap.location.support.util.PlatformChecker;

import org.json.JSONObject;

public class SystemStateMonitor implements FeatureChecker {

    /**
     * Set by applyFeature; the receiver ignores every broadcast until it is set.
     */
    private Feature stateListener;
    /**
     * Created on first dispatch by initEventDispatcher on the shared looper; the class-level lock
     * keeps concurrent first events from building two handlers.
     */
    private MessageHandler eventDispatcher;

    private final String logTag = "systemphnprd";

    private boolean receiverRegistered = false;
    private boolean observerRegistered = false;

    private void dispatchEvent(int event, Object obj) {
        if (null == eventDispatcher) {
            synchronized (SystemStateMonitor.class) {
                if (null == eventDispatcher) {
                    initEventDispatcher();
                }
            }
        }
        // Dropping a pending message with the same code before posting a new one delayed by 1000
        // ms collapses a burst into one report, sent a second after the last event.
        eventDispatcher.removeMessagesByWhat(event);
        eventDispatcher.sendMessageDelayed(event, 0, 0, obj, 1000);
    }

    private boolean needsPermissionFallback() {
        // True on Android S and above when the app holds coarse but not fine location; isActive
        // treats this case as active.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionChecker2.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void unregisterSettingsObserver() {
        try {
            ContentResolver resolver = ((Context) ServiceLocator.getContext()).getContentResolver();
            resolver.unregisterContentObserver(settingsObserver);
        } catch (Exception e) {
            Log2.warnThrowable(logTag, "", e);
        }
    }

    /**
     * The handler uses the shared looper when one is provided, else the main looper. Any change to
     * the observed setting becomes event 7.
     */
    private ContentObserver settingsObserver = new ContentObserver(new Handler(ServiceLocator.getLooperHolder() != null ? (Looper) ServiceLocator.getLooperHolder().get() : Looper.getMainLooper())) {

        @Override
        public void onChange(boolean selfChange) {
            dispatchEvent(7, null);
        }

    };

    private void unregisterStateReceiver() {
        try {
            Context context = ((Context) ServiceLocator.getContext());
            context.unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            Log2.warnThrowable(logTag, "", e);
        }
    }

    /**
     * Maps each intent action to an event code 1 to 8 for the dispatcher; shutdown skips the
     * dispatcher and calls fillJson with bit 64 at once.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            if (null == stateListener) {
                return;
            }

            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())
                    || LocationManager.MODE_CHANGED_ACTION.equals(intent.getAction())) {

                dispatchEvent(1, null);

            } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {

                dispatchEvent(2, null);

            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                dispatchEvent(3, null);

            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())
                    || WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE.equals(intent.getAction())) {

                dispatchEvent(4, null);

            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {

                dispatchEvent(5, null);

            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                    || Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {

                dispatchEvent(6, null);

            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {

                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                // Only the settled on and off states are reported; transitional states, and the
                // default 0 used when the extra is missing, produce no event.
                if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_ON) {
                    dispatchEvent(8, null);
                }

            } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                stateListener.fillJson(64L, null);
            }

        }
    };

    private void initEventDispatcher() {
        // Converts each event code into the flag bit that applyFeature used to subscribe. For
        // example, event 3 (connectivity) reports 4, and event 7 (setting) reports 128. The obj is
        // passed only when it is a JSONObject; every shown dispatch sends null.
        eventDispatcher = ServiceLocator.getThreadService().createHandler(ServiceLocator.getLooperHolder(),
                new MessageCallback() {
                    @Override
                    public void handleMessage(int what, int arg1, int arg2, Object obj) {
                        Log2.info(logTag, "phone state changed:" + String.valueOf(what));
                        switch (what) {
                            case 1:
                                stateListener.fillJson(1L, (obj instanceof JSONObject) ? (JSONObject) obj : null);
                                break;
                            case 2:
                                stateListener.fillJson(2L, (obj instanceof JSONObject) ? (JSONObject) obj : null);
                                break;
                            case 3:
                                stateListener.fillJson(4L, (obj instanceof JSONObject) ? (JSONObject) obj : null);
                                break;
                            case 4:
                                stateListener.fillJson(8L, (obj instanceof JSONObject) ? (JSONObject) obj : null);
                                break;
                            case 5:
                                stateListener.fillJson(16L, (obj instanceof JSONObject) ? (JSONObject) obj : null);
                                break;
                            case 6:
                                stateListener.fillJson(32L, (obj instanceof JSONObject) ? (JSONObject) obj : null);
                                break;
                            case 7:
                                stateListener.fillJson(128L, (obj instanceof JSONObject) ? (JSONObject) obj : null);
                                break;
                            case 8:
                                stateListener.fillJson(256L, (obj instanceof JSONObject) ? (JSONObject) obj : null);
                                break;
                        }
                    }
                });

    }

    @Override
    public boolean isEnabled() {

        //验证设备屏幕状态
        final PowerManager powerManager = SystemServiceHolder.getPowerManager();
        // isInteractive is used on API 20 and above, isScreenOn below it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            return powerManager.isInteractive();
        } else {
            return powerManager.isScreenOn();
        }

    }

    @Override
    public boolean isReady() {
        //需要有位置权限
        return PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionChecker2.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public boolean supports(Feature feature) {
        // Unregisters the broadcast receiver if it is registered, leaving the settings observer in
        // place, and returns true in every case.
        if (receiverRegistered) {
            unregisterStateReceiver();
            receiverRegistered = false;
        }
        return true;
    }

    @Override
    public boolean isValid() {
        return PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public boolean isLocked() {
        return PermissionChecker2.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public boolean isVisible() {
        return SystemServiceHolder.getConnectivityManager().isActiveNetworkMetered();
    }

    @Override
    public boolean isActive() {

        boolean active = false;

        // Only the first matching brand filter is consulted. Without a brand match,
        // DefaultManuFilter decides, and the permission fallback can still make the result true.
        if (PlatformChecker.isPrimaryBrand()) {
            active = PrimaryManuFilter.matches();
        } else if (PlatformChecker.isSecondaryBrand()) {
            active = SecondaryManuFilter.matches();
        } else if (PlatformChecker.isTertiaryBrand()) {
            active = TertiaryManuFilter.matches();
        } else if (DefaultManuFilter.matches()) {
            active = DefaultManuFilter.isEnabled();
        }

        if (active || needsPermissionFallback()) {
            return true;
        }

        return false;

    }

    @Override
    public boolean isEmpty() {
        return PermissionChecker2.hasPermission(Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public boolean isClosed() {
        try {
            // From Android P the system's overall location switch is returned directly. Below P, a
            // LOCATION_MODE of off gives false; otherwise the result is true only if the GPS or
            // network provider is enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return SystemServiceHolder.getLocationManager().isLocationEnabled();
            }
            Context mContext = ((Context) ServiceLocator.getContext());
            int locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF);
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                return false;
            } else {
                if (SystemServiceHolder.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || SystemServiceHolder.getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log2.logError(e);
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        ContentResolver cr = ((Context) ServiceLocator.getContext()).getContentResolver();
        boolean airplaneMode = false;
        try {
            // The airplane setting is read from Settings.Global from API 17 and from
            // Settings.System below it; a failed read leaves false.
            if (Build.VERSION.SDK_INT >= 17) {
                airplaneMode = Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
            } else {
                airplaneMode = Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
            }
        } catch (SecurityException e) {
            Log2.warnThrowable(logTag, "", e);
        } catch (Throwable throwable) {
            Log2.warnThrowable(logTag, "", throwable);
        }
        return airplaneMode;
    }

    @Override
    public boolean applyFeature(Feature feature, MessageQueue mq) {

        stateListener = feature;

        // Each bit selects a group of actions, and the same bits come back through fillJson.
        // Example: flags 0b101 (5) subscribe to location and connectivity changes only.
        long supportFlags = feature.getFlags();

        IntentFilter filter = new IntentFilter();

        //关注位置开关和模式
        if ((supportFlags & 1L) == 1L) {
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            filter.addAction(LocationManager.MODE_CHANGED_ACTION);
        }

        //关注飞行模式
        if ((supportFlags & 2L) == 2L) {
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        }

        //关注连接开关
        if ((supportFlags & 4L) == 4L) {
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }

        //关注Wifi开关
        if ((supportFlags & 8L) == 8L) {
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE);
        }

        //关注wifi状态
        if ((supportFlags & 16L) == 16L) {
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        }

        //关注屏幕状态
        if ((supportFlags & 32L) == 32L) {
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
        }

        //关注关机广播
        if ((supportFlags & 64L) == 64L) {
            filter.addAction(Intent.ACTION_SHUTDOWN);
        }

        // 蓝牙状态
        if ((supportFlags & 256L) == 256L) {
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        }

        // Any earlier registration is removed first, so calling applyFeature again replaces the
        // old subscriptions instead of adding to them.
        if (receiverRegistered) {
            unregisterStateReceiver();
        }

        if (observerRegistered) {
            unregisterSettingsObserver();
        }

        // True if either the settings observer or the broadcast receiver registered successfully.
        boolean result = false;

        //关注WLAN随时扫描设置
        if ((supportFlags & 128L) == 128L) {
            try {
                String name = "wifi_scan_always_enabled";
                ContentResolver resolver = ((Context) ServiceLocator.getContext()).getContentResolver();
                resolver.registerContentObserver(Settings.Global.getUriFor(name), false, settingsObserver);
                observerRegistered = true;
                result = true;
            } catch (Exception e) {
                Log2.warnThrowable(logTag, "", e);
            }
        }

        try {

            if (filter.countActions() > 0) {
                // From API 34 a flag must be given; 2 is Context.RECEIVER_EXPORTED, so broadcasts
                // from other apps can reach this receiver.
                if (Build.VERSION.SDK_INT >= 34) {
                    ((Context) ServiceLocator.getContext()).registerReceiver(stateReceiver, filter, 2);
                } else {
                    ((Context) ServiceLocator.getContext()).registerReceiver(stateReceiver, filter);
                }
                // Skipped when no action bit is set, so the receiver is not registered with an
                // empty filter.
                receiverRegistered = true;
                result = true;
            }

        } catch (Exception e) {
            Log2.warnThrowable(logTag, "", e);
        }

        return result;

    }

    @Override
    public boolean isDirty() {
        return PermissionChecker2.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns -1 for every input.
     */
    @Override
    public int lookupId(String s) {
        return -1;
    }

    @Override
    public int getLevel() {
        return -1;
    }
}
