/*
 * Receives broadcasts about registration and forwards the work to PushService. A METHOD action
 * copies the broadcast's extras into an explicit PushService start intent, so the "method" extra
 * picks what the service does. Removing an app that AppRegistry knows about, when it is not being
 * replaced, sends a "method_unbind" request to the service. A BIND_SYNC broadcast either stores a
 * notification builder or, for "relogin", broadcasts a "method_bind" METHOD intent. That METHOD
 * intent comes back into this same onReceive and is then forwarded to PushService.
 */
package com.iflytek.pushclient.manager;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.iflytek.pushclient.core.model.RegisteredApp;
import com.iflytek.pushclient.core.connection.AppRegistry;
import com.iflytek.pushclient.util.PrefsStore;
import com.iflytek.pushclient.util.Logger;
import com.iflytek.pushclient.notification.NotificationBuilderManager;
import com.iflytek.pushclient.notification.PushNotificationBuilder;

/**
 * PushService相关的事件Receiver:<br/>
 * 1、包卸载；<br/>
 * 2、调用服务端接口动作<br/>
 * 3、登录<br/>
 * 
 */
public class RegistrationReceiver extends BroadcastReceiver {

    private final String logTag = "RegistrationReceiver";

    public RegistrationReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        Logger.debug(logTag, "onReceive | action = " + action);
        if ("com.iflytek.pushclient.action.METHOD".equals(action)) {
            Intent newIntent = new Intent(context, PushService.class);
            newIntent.putExtras(intent.getExtras());
            try {
                // The "method" extra is read only for this log line. Exceptions from reading the
                // extras or from startService are caught here and logged at debug level.
                Logger.info(logTag, "receive ACTION_METHOD ,start service,& "
                    + intent.getExtras().getString("method"));
                context.startService(newIntent);
            } catch (Exception e) {
                Logger.debug(logTag, "", e);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            handlePackageRemoved(context, intent);
        } else if ("com.iflytek.pushclient.action.BIND_SYNC".equals(action)) {
            handleBindSync(context, intent);
        }
    }

    private void handlePackageRemoved(Context context, Intent intent) {
        // The package name is the scheme-specific part of the data URI. For example,
        // "package:com.example.app" yields "com.example.app".
        String packageName = intent.getData().getSchemeSpecificPart();
        boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        Logger.info(logTag,
            "onPackageRemoved | packageName: " + packageName + ", replacing: " + isReplacing);
        RegisteredApp registeredApp = AppRegistry.getInstance(context.getApplicationContext()).findByPackageName(packageName);
        // EXTRA_REPLACING is true when the package is being updated, so only a real uninstall
        // triggers an unbind. Packages that AppRegistry does not know about are ignored.
        if (!isReplacing && null != registeredApp) {
            notifyAppRemoved(context, registeredApp);
        }
    }

    private void handleBindSync(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        // Any method value other than these two is ignored.
        if ("relogin".equals(method)) {
            startWork(context);
        } else if ("setNotificationBuilder".equals(method)) {
            handleSetNotificationBuilder(context, intent);
        }
    }

    private void handleSetNotificationBuilder(Context context, Intent intent) {
        try {
            PushNotificationBuilder pushNotificationBuilder =
                (PushNotificationBuilder) intent
                    .getSerializableExtra("pushNotificationBuilder");
            intent.getStringExtra("pkgName");
            int notificationBuilderId =
                intent.getIntExtra("notificationBuilderId", 0);
            // A missing builder returns here, so neither the default builder nor an id-keyed
            // builder is changed.
            if (null == pushNotificationBuilder) {
                return;
            }
            // An id of 0 replaces the default builder, and 0 is also the value used when the extra
            // is absent. Any other id stores the builder under that id.
            if (0 == notificationBuilderId) {
                NotificationBuilderManager
                    .setDefaultNotificationBuilder(context, pushNotificationBuilder);
            } else {
                NotificationBuilderManager
                    .setNotificationBuilder(context, notificationBuilderId,
                        pushNotificationBuilder);
            }
        } catch (Exception e) {
            Logger.error(this.logTag, "onSetNotificationBuilder error", e);
        }
    }

    /**
     * 应用卸载通知服务
     * 
     * @param context
     * @param registeredApp
     */
    private void notifyAppRemoved(Context context, RegisteredApp registeredApp) {
        // The unbind request goes straight to PushService as an explicit METHOD intent. It carries
        // the removed app's package name and appId.
        Intent intent = new Intent();
        intent.setAction("com.iflytek.pushclient.action.METHOD");
        intent.putExtra("method",
            "method_unbind");
        intent.putExtra("pkgName", registeredApp.getPackageName());
        intent.putExtra("appId", registeredApp.getAppId());
        try {
            intent.setClass(context, PushService.class);
            context.startService(intent);
        } catch (Exception e) {
            Logger.error(this.logTag, "onPushAppRemoved | error", e);
        }
    }

    /**
     * 应用开始服务<br/>
     *
     * @param context
     */
    private void startWork(Context context) {
        String appId = "";
        // peekInstance is tried first, and getInstance with the context is used only when it
        // returns null.
        PrefsStore prefsStore = PrefsStore.peekInstance();

        if (prefsStore == null) {
            prefsStore = PrefsStore.getInstance(context);
        }
        
        // 应用的数据(登录信息)
        appId =
            prefsStore.getString("appId",
                "");

        try {
            Intent methodIntent = new Intent("com.iflytek.pushclient.action.METHOD");
            methodIntent.putExtra("method",
                "method_bind");
            methodIntent.putExtra("appId", appId);
            methodIntent.putExtra("pkgName", context.getPackageName());
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also reach packages that are in the
            // stopped state.
            methodIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // From Android 8.0, manifest receivers mostly do not get implicit broadcasts. The
            // intent is therefore made explicit, targeting this receiver in the calling package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                methodIntent.setComponent(new ComponentName(context.getPackageName(),
                    "com.iflytek.pushclient.manager.RegistrationReceiver"));
            }
            context.sendBroadcast(methodIntent);
        } catch (Exception e) {
            Logger.error(this.logTag, "startWork", e);
        }
    }
}
