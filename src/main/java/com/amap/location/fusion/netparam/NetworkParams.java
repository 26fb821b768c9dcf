/*
 * Exposes request parameters by calling static no-argument methods, looked up by class and method
 * name through ReflectUtil, so these calls carry no compile-time dependency on those classes. Any
 * exception from the lookup or the call is swallowed and a fallback is returned. Non-null results
 * are turned into strings with String.valueOf. getSession and getSpm fall back to null,
 * getAosChannel falls back to a fixed channel string, and every other getter falls back to an
 * empty string.
 */
package com.amap.location.fusion.netparam;

import com.amap.location.support.util.ReflectUtil;

public class NetworkParams {

    /**
     * Returns null rather than an empty string when the value is unavailable, so callers must
     * check for null.
     */
    public static String getSession() {
        Object session = null;
        try {
            session = ReflectUtil.invokeStatic("com.amap.bundle.network.request.param.NetworkParam", "getSession");
        } catch (Exception e) {
            // NetworkParam 不可用时返回默认值
        }
        if (session != null) {
            return String.valueOf(session);
        }
        return null;
    }

    /**
     * Same null fallback as getSession.
     */
    public static String getSpm() {
        Object spm = null;
        try {
            spm = ReflectUtil.invokeStatic("com.amap.bundle.network.request.param.NetworkParam", "getSpm");
        } catch (Exception e) {
            // NetworkParam 不可用时返回默认值
        }
        if (spm != null) {
            return String.valueOf(spm);
        }
        return null;
    }

    /**
     * Reads from a different class than the other getters and falls back to a fixed value instead
     * of an empty string.
     */
    public static String getAosChannel() {
        Object aosChannel = null;
        try {
            aosChannel = ReflectUtil.invokeStatic("com.autonavi.server.aos.serverkey", "getAosChannel");
        } catch (Exception e) {
            // serverkey 不可用时返回默认值
        }
        if (aosChannel == null) {
            return "amap7a";
        } else {
            return String.valueOf(aosChannel);
        }
    }

    /**
     * The getters from here to the end share one pattern: a null result or any failure yields an
     * empty string, so callers cannot tell a missing value from an empty one.
     */
    public static String getDip() {
        Object dip = null;
        try {
            dip = ReflectUtil.invokeStatic("com.amap.bundle.network.request.param.NetworkParam", "getDip");
        } catch (Exception e) {
            // NetworkParam 不可用时返回默认值
        }
        if (dip == null) {
            return "";
        } else {
            return String.valueOf(dip);
        }
    }

    public static String getDiv() {
        Object div = null;
        try {
            div = ReflectUtil.invokeStatic("com.amap.bundle.network.request.param.NetworkParam", "getDiv");
        } catch (Exception e) {
            // NetworkParam 不可用时返回默认值
        }
        if (div == null) {
            return "";
        } else {
            return String.valueOf(div);
        }
    }

    public static String getDibv() {
        Object dibv = null;
        try {
            dibv = ReflectUtil.invokeStatic("com.amap.bundle.network.request.param.NetworkParam", "getDibv");
        } catch (Exception e) {
            // NetworkParam 不可用时返回默认值
        }
        if (dibv == null) {
            return "";
        } else {
            return String.valueOf(dibv);
        }
    }

    public static String getDic() {
        Object dic = null;
        try {
            dic = ReflectUtil.invokeStatic("com.amap.bundle.network.request.param.NetworkParam", "getDic");
        } catch (Exception e) {
            // NetworkParam 不可用时返回默认值
        }
        if (dic == null) {
            return "";
        } else {
            return String.valueOf(dic);
        }
    }

    public static String getMac() {
        Object mac = null;
        try {
            mac = ReflectUtil.invokeStatic("com.amap.bundle.network.request.param.NetworkParam", "getMac");
        } catch (Exception e) {
            // NetworkParam 不可用时返回默认值
        }
        if (mac == null) {
            return "";
        } else {
            return String.valueOf(mac);
        }
    }

    public static String getIsn() {
        Object isn = null;
        try {
            isn = ReflectUtil.invokeStatic("com.amap.bundle.network.request.param.NetworkParam", "getIsn");
        } catch (Exception e) {
            // NetworkParam 不可用时返回默认值
        }
        if (isn == null) {
            return "";
        } else {
            return String.valueOf(isn);
        }
    }

    public static String getCifa() {
        Object cifa = null;
        try {
            cifa = ReflectUtil.invokeStatic("com.amap.bundle.network.request.param.NetworkParam", "getCifa");
        } catch (Exception e) {
            // NetworkParam 不可用时返回默认值
        }
        if (cifa == null) {
            return "";
        } else {
            return String.valueOf(cifa);
        }
    }

    public static String getTaobaoID() {
        Object taobaoId = null;
        try {
            taobaoId = ReflectUtil.invokeStatic("com.amap.bundle.network.request.param.NetworkParam", "getTaobaoID");
        } catch (Exception e) {
            // NetworkParam 不可用时返回默认值
        }
        if (taobaoId == null) {
            return "";
        } else {
            return String.valueOf(taobaoId);
        }
    }

    /**
     * Because of String.valueOf, a non-String return value is passed on in its text form rather
     * than rejected.
     */
    public static String getAdiu() {
        Object adiu = null;
        try {
            adiu = ReflectUtil.invokeStatic("com.amap.bundle.network.request.param.NetworkParam", "getAdiu");
        } catch (Exception e) {
            // NetworkParam 不可用时返回默认值
        }
        if (adiu == null) {
            return "";
        } else {
            return String.valueOf(adiu);
        }
    }

}
