/*
 * Answers connectivity questions through ConnectivityManager and WifiManager. These cover which
 * DNS servers the active network type uses, whether the active link is mobile or wifi, and whether
 * any network is connected. Others tell whether wifi is switched on and which addresses a host
 * name resolves to. Each method queries the system service afresh and keeps no state; the
 * no-argument isMobileNetwork reads its context from AppManager.
 */
package com.telbetia.sr.mobile.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.common.utils.AppLog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class NetworkUtil {

    /**
     * Returns null when ConnectivityManager is unavailable and an empty list when there is no
     * active network. Otherwise it collects the DNS servers of every network whose type equals the
     * active one's, so two networks of that type both contribute and an address can appear twice.
     */
    static public ArrayList<String> getDnsServers2() {
        ArrayList<String> dnsList = new ArrayList<>();
        ConnectivityManager connectivityManager = (ConnectivityManager)AppManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }
        NetworkInfo activityNetwork = connectivityManager.getActiveNetworkInfo();
        if (activityNetwork == null) {
            return dnsList;
        }
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            // getNetworkInfo can return null for a network that disappears between getAllNetworks
            // and this call, so such a network is skipped.
            if (networkInfo != null && networkInfo.getType() == activityNetwork.getType()) {
                LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                if (linkProperties == null) {
                    continue;
                }
                List<InetAddress> dnses = linkProperties.getDnsServers();
                for(InetAddress address : dnses) {
                    dnsList.add(address.getHostAddress());
                }
            }
        }
        return dnsList;
    }

    /**
     * True only for an active mobile-type connection; an active wifi connection returns false.
     */
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = false;
        if (cm == null) {
            AppLog.debug("NetworkUtil", "could not get ConnectivityManager");
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                // TYPE_MOBILE is 0, TYPE_WIFI is 1 and TYPE_MOBILE_HIPRI is 5, so types 0 and 2
                // through 5 count as mobile; an active wifi network, type 1, returns false, as
                // does a missing ConnectivityManager.
                int activeType = networkInfo.getType();
                // only mobile data connection types count
                if ((activeType == ConnectivityManager.TYPE_MOBILE)
                        || ((activeType > ConnectivityManager.TYPE_WIFI) && (activeType <= ConnectivityManager.TYPE_MOBILE_HIPRI))) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    /**
     * True when any network of any type is connected, unlike isMobileNetwork, which looks only
     * at the active mobile one.
     */
    public static boolean hasConnectedNetwork(Context context){
        // Returns false when ConnectivityManager is missing or reports no networks; the first
        // connected entry ends the scan with true.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            AppLog.debug("NetworkUtil", "could not get ConnectivityManager");
        } else {
            NetworkInfo[] netWorkInfos = cm.getAllNetworkInfo();
            if(netWorkInfos==null){
                return false;
            }
            for(NetworkInfo networkInfo:netWorkInfos){
                if(networkInfo.isConnected()){
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifi_service = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifi_service != null) {
            // Only WIFI_STATE_ENABLED gives true; enabling, disabling, disabled and any unlisted
            // state all end in false.
            switch(wifi_service.getWifiState()) {
                case WifiManager.WIFI_STATE_DISABLING: return false;
                case WifiManager.WIFI_STATE_ENABLING: return false;
                case WifiManager.WIFI_STATE_ENABLED: return true;
                case WifiManager.WIFI_STATE_DISABLED: return false;
            }
        }
        return false;
    }

    /**
     * InetAddress.getAllByName throws for a host it cannot resolve, so a failed lookup reaches the
     * caller as an exception, not an empty list; a literal IP string comes back as itself.
     */
    static public ArrayList<String> resolveHost(String host) throws Exception{
        ArrayList<String> ret = new ArrayList<String>();
        InetAddress[] ips = InetAddress.getAllByName(host);
        if(ips!=null&&ips.length>0){
            ret = new ArrayList<String>();
            for(InetAddress each:ips){
                ret.add(each.getHostAddress());
            }
        }
        return ret;
    }


    /**
     * True when the active network is a mobile (cellular) connection.
     */
    public static boolean isMobileNetwork() {
        return isMobileNetwork(AppManager.getInstance().getContext());
    }

    /**
     * True when the active network is a connected Wi-Fi network.
     */
    public static boolean isWifiConnected(Context context) {
        // Requires an active network that is connected and of TYPE_WIFI; a missing
        // ConnectivityManager or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
