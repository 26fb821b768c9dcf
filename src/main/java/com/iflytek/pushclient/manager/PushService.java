/*
 * Runs a background Android service that keeps a push connection alive only in the process that
 * HeartbeatManager reports as the main service, and turns incoming start intents into calls on
 * that connection. onCreate records how often the service is recreated, takes the HeartbeatManager
 * singleton, decides whether this instance is main, and connects if so. On Android M and later it
 * also registers a network callback that reconnects or breaks down as networks come and go.
 * onStartCommand routes by intent action and by a "method" extra: a main instance serves every
 * method, while a non-main instance only handles unbind and main-service checks, either of which
 * may promote it to main.
 */
package com.iflytek.pushclient.manager;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.iflytek.pushclient.PushManager;
import com.iflytek.pushclient.core.setup.SdkInitializer;
import com.iflytek.pushclient.core.report.MessageReporter;
import com.iflytek.pushclient.core.connection.HeartbeatManager;
import com.iflytek.pushclient.util.PrefsStore;
import com.iflytek.pushclient.util.Logger;
import com.iflytek.pushclient.data.PushConstants;

/**
 * Push服务
 */
public final class PushService extends Service
{
    public static final long DELAY_MILLIS = 1 * 1000l;
    private ConnectivityManager.NetworkCallback networkCallback;
    private ConnectivityManager connectivityManager;
    /**
     * is main process run {@link PushService}
     */
    private boolean isMainService;

    private Handler handler = new Handler();
    /**
     * Set in onCreate, which the system runs before onStartCommand or any network callback, so
     * every handler below can use it without a null check.
     */
    private HeartbeatManager connection;
    /**
     * 心跳次数
     */
    private int heartbeatCount = 0;

    /**
     * A window of 1000 * 1000 = 1,000,000 ms, about 16.7 minutes. A creation within this time of
     * the previous one raises the recreate count, and a later one resets it to zero.
     */
    private int recreateWindowMillis = 1000 * 1000;

    private Runnable stopSelfRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service cannot be bound, so clients reach it only through start
        // intents.
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate()
    {
        super.onCreate();
        Logger.debug("PushService", "onCreate");
        PrefsStore.getInstance(getApplicationContext());
        SdkInitializer.init(getApplicationContext());
        // Runs on every creation so the stored recreate count and last creation time always
        // reflect this start.
        updateRecreateCount();
        connection = HeartbeatManager.getInstance(getApplicationContext());
        // Only the instance reported as main initializes and opens the connection. Others stay
        // idle until a start command promotes them through handleUnbind or checkPushService.
        isMainService = connection.checkMainService();
        if (isMainService)
        {
            connection.init();
            connection.connect();
        }
        // Before API 23, connectivity changes arrive instead as CONNECTIVITY_CHANGE intents
        // handled in onStartCommand; see isConnectivityChange.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            //this is your cariable of type
            //ConnectivityManager.NetworkCallback
            networkCallback = new NetworkCallbackImpl();
            NetworkRequest request = new NetworkRequest.Builder().build();
            connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDestroy()
    {
        Logger.debug("PushService", "onDestroy");
        super.onDestroy();
        // the callback is only registered from API 23 on
        if (connectivityManager != null && networkCallback != null)
        {
            // Unregisters the same callback object registered in onCreate, keeping registration
            // and removal paired over the service lifetime.
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    /**
     * Forwards system network events to the push connection. It acts only while the connection is
     * not stopped and FLAG_RECONECT_BY_NETCHANGE is set, and otherwise only logs.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback
    {
        @Override
        public void onAvailable(Network network)
        {
            super.onAvailable(network);
            Logger.debug("PushService", " network is available,we will connect the network!");
            if (!connection.isStopped() && PushConstants.FLAG_RECONECT_BY_NETCHANGE)
            {
                // Resetting the reconnect count before startWork lets a newly available network
                // start its reconnect attempts from zero.
                connection.setReconnectCount(0);
                PushManager.startWork(getBaseContext());
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network,
            NetworkCapabilities networkCapabilities)
        {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties)
        {
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive)
        {
            super.onLosing(network, maxMsToLive);
            Logger.debug("PushService", " network is losing");
        }

        @Override
        public void onLost(Network network)
        {
            super.onLost(network);
            Logger.debug("PushService", " network is losed, we will disconnect the network");
            if (!connection.isStopped() && PushConstants.FLAG_RECONECT_BY_NETCHANGE)
            {
                // Under the same two conditions as onAvailable, a lost network tears the
                // connection down through breakDown with false and null.
                PushManager.breakDown(getBaseContext(), false, null);
            }
        }
    }

    /**
     * 处理心跳
     */
    private void handleHeartbeat()
    {
        // Called from onStartCommand for each heartbeat alarm, and only while the connection is
        // not stopped.
        connection.sendHeartbeat();
    }

    /**
     * 检测是否是唯一PushService
     * 
     * @param intent
     */
    private boolean checkPushService(Intent intent)
    {
        // Re-asks whether this process is now the main service and connects at once on promotion,
        // because a non-main instance opened no connection in onCreate. The result becomes
        // isHandled, so a promoted instance returns START_STICKY.
        isMainService = connection.checkMainService();
        if (isMainService)
        {
            connection.connect();
            Logger.info("PushService",
                "handleUnBind | I am a new ain PushService, unbind app and connect");
        }
        return isMainService;
    }

    /**
     * 通知栏点击事件
     *
     * @param intent
     */
    private void handleNotificationClick(Intent intent)
    {
        // A missing extra makes getStringExtra return null, and that null is passed on to the
        // connection unchanged.
        String message =
            intent.getStringExtra("message");
        String appId = intent.getStringExtra("appId");
        String msgId = intent.getStringExtra("msgId");
        connection.onNotificationClick(message, appId, msgId);
    }

    /**
     * 通知栏删除事件
     * 
     * @param intent
     */
    private void handleNotificationDelete(Intent intent)
    {
        String message =
            intent.getStringExtra("message");
        String appId = intent.getStringExtra("appId");
        String msgId = intent.getStringExtra("msgId");
        connection.onNotificationDelete(message, appId, msgId);
    }

    /**
     * 处理命令
     * 
     * @param intent
     */
    private void handleCmd(Intent intent)
    {
        // The command name is passed on as is, including null when the extra is missing.
        String cmd =
            intent.getStringExtra("method_cmd_name");
        Logger.debug("PushService", "handleCmd | cmd = " + cmd);
        connection.executeCmd(cmd);
    }

    /**
     * 应用切换到前台
     * 
     * @param intent
     */
    private void handleOnResume(Intent intent)
    {
        connection.onResume();
    }

    /**
     * 处理PushTime设置
     * 
     * @param intent
     */
    private void handlePushTime(Intent intent)
    {
        String pkgName = intent.getStringExtra("pkgName");
        String appid = intent.getStringExtra("appId");
        String pushtime = intent.getStringExtra("pushtime_set");
        int msgcacheNum =
            intent.getIntExtra("msg_cache_num", 0);
        connection.setPushTime(pkgName, appid, pushtime, msgcacheNum);
    }

    /**
     * 处理PushTimeAlarm闹钟事件
     * 
     * @param intent
     */
    private void handlePushTimeAlarm(Intent intent)
    {
        String appid = intent.getStringExtra("appId");
        String pkgName = intent.getStringExtra("pkgName");
        connection.onPushTimeAlarm(pkgName, appid);
    }

    /**
     * 处理SlientTime设置
     * 
     * @param intent
     */
    private void handleSlientTime(Intent intent)
    {
        String appid = intent.getStringExtra("appId");
        String pkgName = intent.getStringExtra("pkgName");
        String slientTime =
            intent.getStringExtra("slient_time");
        connection.setSilentTime(pkgName, appid, slientTime);
    }

    /**
     * 推送消息回执
     *
     * @param intent
     */
    private void handleMsgAck(Intent intent)
    {
        String appId = intent.getStringExtra("appId");
        String msgId = intent.getStringExtra("msgId");
        String msgType = intent.getStringExtra("msgType");
        // The ack timestamp is taken when the intent is handled, not read from the intent.
        long curTimestamp = System.currentTimeMillis();
        MessageReporter.reportMessageAck(this.getApplicationContext(), msgId, msgType, curTimestamp, appId);
    }

    /**
     * 处理客户端与服务器断开连接
     */
    private void handleBreak()
    {
    }

    /**
     * 处理新的任务<br/>
     * 更新任务线程列表<br/>
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Decides the return value: true asks the system to restart the service with START_STICKY.
        boolean isHandled = false; // 是否是对整个应用有用的有用的Intent
        if (intent == null)
        {
            // The system can deliver a null intent when it restarts a sticky service. There is
            // nothing to route, so no further restart is requested.
            return START_NOT_STICKY;
        }
        
        if (isMainService)
        {
            String action = intent.getAction();
            // START, and before API 23 also CONNECTIVITY_CHANGE, triggers startWork when reconnect
            // on network change is enabled. From API 23 the registered network callback covers
            // connectivity instead.
            if ("com.iflytek.pushclient.action.START".equals(action)
                || isConnectivityChange(action))
            {
                if (PushConstants.FLAG_RECONECT_BY_NETCHANGE)
                {
                    PushManager.startWork(getBaseContext());
                }
                
            }
            else if ("com.iflytek.pushclient.action.notification.CLICK".equals(action))
            {
                handleNotificationClick(intent);
            }
            else if ("com.iflytek.pushclient.action.notification.DELETE".equals(action))
            {
                handleNotificationDelete(intent);
            }
            // Every intent reaching a main instance counts as handled, whatever its action or
            // method.
            isHandled = true;
            Logger.debug("PushService", "enter  onStartCommand............");
            String alarmAlert =
                intent.getStringExtra("com.iflytek.pushclient.ALARM_ALERT");
            Logger.debug("PushService", "pushSDK.getIsStopped()=" + connection.isStopped());
            if ("com.iflytek.pushclient.action.START".equals(action))
            {
                // The stopped flag is cleared after startWork was requested above, so the alarm
                // check just below already treats the connection as running.
                connection.setStopped(false);
            }
            // An ALARM_ALERT extra equal to OK marks a heartbeat alarm, which is ignored while the
            // connection is stopped.
            if ("OK".equals(alarmAlert))
            {
                // 定时器服务开启状态
                if (!connection.isStopped())
                {
                    Logger.debug("PushService", "mHeartbeatCount | handleHeartbeatAlarm()");
                    handleHeartbeat();
                    heartbeatCount++;
                    // Every 24th heartbeat uploads the log and restarts the count. After 23 alarms
                    // the count is 23, the next alarm makes it 24, sendLog runs, and the count
                    // returns to 0. The count lives in this instance only, so it starts again at 0
                    // after a recreation.
                    if (heartbeatCount == 24)
                    {
                        Logger.debug("PushService", "mHeartbeatCount | send log");
                        MessageReporter.sendLog(PushService.this);
                        heartbeatCount = 0;
                    }
                }
            }

            // The method extra is read independently of the action above, so one intent can
            // trigger both an action branch and a method handler.
            String method =
                intent.getStringExtra("method");
            Logger.info("PushService", "onStartCommand & method is " + method);
            if ("method_bind".equals(method))
            {
                handleBind(intent);
            }
            else if ("method_unbind".equals(method))
            {
                handleUnbind(intent);
            }
            else if ("method_cmd".equals(method))
            {
                handleCmd(intent);
            }
            else if ("method_onresume".equals(method))
            {
                handleOnResume(intent);
            }
            else if ("method_tags".equals(method))
            {
                // tags 不做处理
            }
            else if ("method_pushtime".equals(method))
            {
                handlePushTime(intent);
            }
            else if ("method_pushtime_alarm".equals(method))
            {
                handlePushTimeAlarm(intent);
            }
            else if ("method_slient_time".equals(method))
            {
                handleSlientTime(intent);
            }
            else if ("method_msgack".equals(method))
            {
                handleMsgAck(intent);
            }
            else if ("method_break".equals(method))
            {
                // method_break reuses handleUnbind. Its result is not needed here, since a main
                // instance has already counted the intent as handled.
                handleUnbind(intent);
                handleBreak();
            }
        }
        else
        {
            String method =
                intent.getStringExtra("method");
            // A non-main instance reacts only to unbind and main-service checks. Either may
            // promote it to main, and the returned value decides whether the service asks to stay
            // sticky.
            if ("method_unbind".equals(method))
            {
                isHandled = handleUnbind(intent);
            }
            else if ("method_check_pushservice".equals(method))
            {
                isHandled = checkPushService(intent);
            }
            else
            {
                // 不做任何处理
                Logger.debug("PushService", "onStartCommand | I am not a main PushService");
            }
        }

        if (isHandled)
        {
            return START_STICKY;
        }
        else
        {
            return START_NOT_STICKY;
        }
    }

    /**
     * Keeps a persistent counter of quick recreations. If more than recreateWindowMillis has
     * passed since the last recorded creation, the count resets to 0; otherwise it rises by one
     * modulo 11, staying within 0 to 10. For example, a creation 5 minutes after the last one with
     * a stored count of 10 gives (10 + 1) % 11 = 0. With no stored time, the default of 0 makes
     * the gap exceed the window and the count resets. The current time is always stored last.
     */
    private void updateRecreateCount()
    {
        long curTime = System.currentTimeMillis();
        PrefsStore prefsStore = PrefsStore.getInstance(getApplicationContext());
        long lastTime =
            prefsStore.getLong("com.iflytek.pushclient.last_push_last_create_time",
                0l);
        if ((curTime - lastTime) > recreateWindowMillis)
        {
            prefsStore.putInt("com.iflytek.pushclient.recreate_count",
                0);
        }
        else
        {
            int recreateCount =
                prefsStore.getInt("com.iflytek.pushclient.recreate_count", 0);
            prefsStore.putInt("com.iflytek.pushclient.recreate_count",
                (recreateCount + 1) % 11);
        }
        
        prefsStore.putLong("com.iflytek.pushclient.last_push_last_create_time",
            curTime);
    }

    /**
     * Passes pkgName, appId and forceBind to the connection. forceBind is false when the extra is
     * missing.
     */
    private void handleBind(Intent intent)
    {
        String appId = intent.getStringExtra("appId");
        String pkgName = intent.getStringExtra("pkgName");
        boolean forceBind = intent.getBooleanExtra("forceBind", false);
        connection.bind(pkgName, appId, forceBind);
    }

    /**
     * 处理解绑<br/>
     * 判断是否满足停止服务要求
     *
     * @param intent
     * @return 如果进程正在关闭，返回false
     */
    private boolean handleUnbind(Intent intent)
    {
        String appId = intent.getStringExtra("appId");
        boolean isUnbind = intent.getBooleanExtra("unbind", false);
        Logger.debug("PushService", "onStartCommand | isUnbind =" + isUnbind);
        String pkgName = intent.getStringExtra("pkgName");
        // A main instance unbinds only when the unbind extra is true, yet it always reports the
        // intent as handled.
        if (isMainService)
        {
            if (isUnbind)
            {
                Logger.debug("PushService",
                    "handleUnBind | I am main PushService, unbind this app");
                connection.unbind(pkgName, appId);
            }
            return true;
        }
        else
        {
            Logger.debug("PushService",
                "handleUnBind | I am not main PushService, re init LocalServerSocket!");
            // Rechecks main status. If this instance has just become main, it first unbinds when
            // asked and then connects, since onCreate opened no connection for a non-main
            // instance.
            isMainService = connection.checkMainService();
            if (isMainService)
            {
                Logger.info("PushService",
                    "handleUnBind |Main PushService app is uninstall");
                // 1、先解绑
                if (isUnbind)
                {
                    connection.unbind(pkgName, appId);
                    Logger.info("PushService",
                        "handleUnBind | I am a new ain PushService, unbind app and connect");
                }
                // 2、启动连接
                connection.connect();
                return true;
            }
            else
            {
                // Still not main, so onStartCommand answers START_NOT_STICKY.
                return false;
            }
        }
    }

    /**
     * Counts CONNECTIVITY_CHANGE as a reconnect trigger only below API 23, so it does not repeat
     * the work of the network callback registered on newer versions.
     */
    private boolean isConnectivityChange(final String action)
    {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)
            && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
