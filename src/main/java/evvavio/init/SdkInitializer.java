/*
 * Sets up the location SDK's process-wide services at startup. It stores the context and storage
 * paths, fills AppInfo with the SDK version, package, identity and the caller's config values,
 * then installs one implementation of each service into ServiceLocator. Everything goes through
 * static setters, so one call changes global state for every later caller in the process.
 */
package evvavio.init;

import android.content.Context;
import android.os.Looper;

import java.io.File;

import appinfo.AppContext;
import appinfo.DeviceInfoProvider;
import app.database.DatabaseFactory;
import com.amap.location.sdk.gather.b_2;
import com.amap.location.sdk.gather.d_2;
import com.amap.location.sdk.gather.e_2;
import com.amap.location.signal.impl.bluetooth.f_2;
import com.amap.location.support.app.c_2;
import component.ComponentProvider;
import device.AppInfo;
import gnss.rtk.NativeRtkBridge;
import location.prefs.KeyValueStoreFactory;
import locator.ServiceLocator;

public class SdkInitializer {

    /**
     * Reads config fields a through g and j. config.e is used for both the device id and the
     * install id.
     */
    public static void initialize(Context context, com.amap.location.sdk.api.a_2 config, Looper looper) {
        c_2.y(false);
        AppContext.init(context);
        ServiceLocator.setContext(context);
        ServiceLocator.enabled = false;

        ServiceLocator.setSystemService(new com.amap.location.b.b.c_2());
        // getExternalFilesDir(null) returns null when shared storage is unavailable; the internal
        // files dir is then used in its place.
        File externalDir = context.getExternalFilesDir(null);
        // The first argument is always the internal files path. The second is the external path,
        // or that same internal path when the external directory is null.
        ServiceLocator.setStoragePaths(context.getFilesDir().getAbsolutePath(),
                externalDir != null ? externalDir.getAbsolutePath() : context.getFilesDir().getAbsolutePath());
        AppInfo.setSdkVersion("15.20.00.104");
        AppInfo.setPackageName(context.getPackageName());
        AppInfo.setBuildVersion("15.20.00.104");
        AppInfo.setVersionCode("1520");
        AppInfo.setIdentity(b_2.i());

        // Mode is first set to 6 and replaced by 12 only when config.j is true, since the later
        // setter call overwrites the earlier one.
        AppInfo.setMode((byte) 6);
        if (config.j) {
            AppInfo.setMode((byte) 12);
        }

        AppInfo.setAppKey(config.a);
        AppInfo.setUserId(config.b);
        AppInfo.setChannel(config.c);
        AppInfo.setAppName(config.d);
        AppInfo.setDeviceId(config.e);
        AppInfo.setInstallId(config.e);

        ServiceLocator.setPlatformStatus(new com.amap.location.b.c.a_2());
        // verbose is switched on before the options are handed to the DeviceInfoProvider
        // constructor, so the provider is built with it already set.
        DeviceInfoProvider.Options2 options = new DeviceInfoProvider.Options2();
        options.verbose = true;
        AppInfo.setDeviceInfoProvider(new DeviceInfoProvider(options));

        ServiceLocator.setRtkBridge(new NativeRtkBridge());
        ServiceLocator.setKeyValueStoreFactory(new KeyValueStoreFactory());
        ServiceLocator.setDatabaseFactory(new DatabaseFactory());
        ServiceLocator.setSignalProvider(new f_2());
        ServiceLocator.setComponentProvider(new ComponentProvider());

        ServiceLocator.setLogger(new d_2(config.f));

        // The same looper provider instance is both installed in ServiceLocator and registered
        // with its dispatcher, so both refer to one object bound to the caller's looper.
        com.amap.location.b.b.d_2 looperProvider = new com.amap.location.b.b.d_2(looper);
        ServiceLocator.setLooperProvider(looperProvider);
        ServiceLocator.getDispatcher().register(looperProvider);

        ServiceLocator.setUploader(new com.amap.location.sdk.b.f_2());
        ServiceLocator.setNetworkClient(new e_2(config.g));

        com.amap.location.support.fpsage.b_2.b().c();
    }

}
