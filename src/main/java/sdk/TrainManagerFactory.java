/*
 * Static entry point that cannot be instantiated. init stores the application context, key and
 * secret in AppInfo and initialises DeviceInfo2. getEngine and getTrainer each lazily create one
 * shared implementation, and the remaining setters forward configuration to ApiEndpoints and
 * Logger.
 */
package sdk;

import android.content.Context;

import com.iflytek.pelrenia.manager.VoiceManagerImpl;
import com.iflytek.voiceplatform.train.VoiceTrainerImpl;
import com.iflytek.ys.core.util.device.DeviceInfo2;
import com.iflytek.ys.core.util.log.Logger;

import app.endpoints.ApiEndpoints;

import pelrenia.callback.TrainRemoteApi;
import pelrenia.callback.PelreNiaApi;

/**
 * <p>
 * 功能描述:SDK入口工厂类
 * </p>
 */
public class TrainManagerFactory {
    private static TrainRemoteApi engine;
    private static PelreNiaApi trainer;

    private TrainManagerFactory() {
        // Throwing here makes even reflective construction fail, keeping the class static-only.
        throw new RuntimeException("SHOULD not initialize");
    }

    public static  TrainRemoteApi getEngine() {
        if (engine == null) {
            // The second null check inside the class lock stops two threads that both saw null
            // from creating two engines; getTrainer uses the same lock.
            synchronized (TrainManagerFactory.class) {
                if (engine == null) {
                    engine = new VoiceManagerImpl();
                }
            }
        }
        return engine;
    }

    public static PelreNiaApi getTrainer() {
        if (trainer == null) {
            synchronized (TrainManagerFactory.class) {
                if (trainer == null) {
                    trainer = new VoiceTrainerImpl();
                }
            }
        }
        return trainer;
    }

    public static void init(Context context, String key, String secret) {
        // Stores getApplicationContext() rather than the passed context, so an Activity passed in
        // is not itself kept in the static; a null context throws NullPointerException.
        AppInfo.setAppContext(context.getApplicationContext());
        AppInfo.setAppKey(key);
        AppInfo.setAppSecret(secret);
        DeviceInfo2.init(context);
    }

    public static void setLogDir(String url) {
        ApiEndpoints.setBaseUrl(url);
    }

    public static void setDebugMode(boolean debugMode) {
        Logger.setEnabled(debugMode);
        Logger.setTagPrefix("VPSDK_");
    }

    /**
     * 功能描述:设置测试模式
     * @param loggerLevel 是否开启
     */
    public static void setLogEnabled(boolean loggerLevel) {
        ApiEndpoints.setTestMode(loggerLevel);
    }

    /**
     * 功能描述:设置H5地址
     * @param host 地址
     */
    public static void setHost(String host) {
        ApiEndpoints.setH5Url(host);
    }
}
