/*
 * Static bridge from locate parameters and registered providers to protocol-layer inputs.
 * toProtocolInfo wraps a LocateParams in a ProtocolInfo view; its getters read the params fields
 * when they are called. In that view, the account id comes from the provider registry and debug
 * mode comes from global config. The other helpers look up the account provider or network
 * settings in ProviderRegistry on every call. When nothing is registered, they return null, do
 * nothing, or use a default.
 */
package com.amap.location.networklocator.utils;

import com.amap.location.networklocator.AccountInfoProvider;
import com.amap.location.networklocator.LocateParams;
import com.amap.location.networklocator.NetworkLocatorConfig;
import com.amap.location.networklocator.NetworkSettings;
import com.amap.location.networklocator.ProviderRegistry;
import com.amap.location.protocol.ProtocolInfo;

import org.json.JSONObject;

public class LocatorHelper {
    public static ProtocolInfo toProtocolInfo(LocateParams params) {
        // The anonymous view keeps a reference to params, so later changes to its fields show up
        // in what the getters return.
        return new ProtocolInfo() {
            @Override
            public String getDeviceId() {
                return params.deviceId;
            }

            @Override
            public String getMacAddress() {
                return params.macAddress;
            }

            @Override
            public String getWifiName() {
                return params.wifiName;
            }

            @Override
            public String getCellInfo() {
                return params.cellInfo;
            }

            @Override
            public String getAccountId() {
                // Looked up on each call, so a provider registered after the view was built is
                // still seen.
                return LocatorHelper.getAccountId();
            }

            @Override
            public String getBssid() {
                return params.bssid;
            }

            @Override
            public String getNetworkType() {
                return params.networkType;
            }

            @Override
            public boolean isOffline() {
                return params.offline;
            }

            @Override
            public boolean isDebugMode() {
                return NetworkLocatorConfig.debugMode;
            }

            @Override
            public boolean isAllowFallback() {
                return params.allowFallback;
            }
        };
    }

    public static String getAccountId() {
        AccountInfoProvider provider = ProviderRegistry.getAccountProvider();
        // Null when no account provider is registered.
        return provider != null ? provider.getAccountId() : null;
    }

    public static void appendExtras(JSONObject json) {
        AccountInfoProvider provider = ProviderRegistry.getAccountProvider();
        if (provider != null) {
            provider.appendExtras(json);
        }
    }

    public static byte[] getEncryptedData(boolean useCache) {
        byte[] data = null;
        // With useCache true the provider is never asked and null is returned; with false, null
        // still results when no provider is registered.
        if (!useCache) {
            AccountInfoProvider provider = ProviderRegistry.getAccountProvider();
            if (provider != null) {
                data = provider.getEncryptedData();
            }
        }
        return data;
    }

    public static int getNetworkType() {
        NetworkSettings settings = ProviderRegistry.getNetworkSettings();
        // Falls back to 3 when no NetworkSettings is registered.
        return settings != null ? settings.getNetworkType() : 3;
    }
}
