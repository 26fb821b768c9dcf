/*
 * Holds device details in static fields that init fills once from an Android Context, and offers
 * static getters over them. init stores the context and system services, then builds a
 * pipe-separated summary of manufacturer, model, product, OS release, screen size and CPU
 * hardware. Getters called before init give zero or fall back to defaults. Once a context is
 * stored, later init calls are ignored.
 */
package com.iflytek.ys.core.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.security.MessageDigest;

import com.iflytek.ys.core.util.log.Logger;
import text.StringUtils;

/**
 * 取出运行的手机信息可静态方法，
 */
public class DeviceInfo2
{
    private static String hardwareName = "";
    private static TelephonyHelper telephony;
    private static Context context;
    private static PackageManager packageManager;
    private static WindowManager windowManager;
    /**
     * Built once by init in the form MANUFACTURER|MODEL|PRODUCT|ANDROID<release>|W*H|hardware.
     */
    private static String deviceInfoText;
    private static int screenWidth;
    private static int screenHeight;

    /**
     * @return 屏幕宽度
     */
    public static int getScreenWidth()
    {
        // Read lazily and cached. Zero counts as unset, so the display is queried again on each
        // call until it reports a nonzero width, and it is not queried while the window manager is
        // missing.
        if (screenWidth == 0 && windowManager != null)
        {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
        }
        return screenWidth;
    }

    /**
     * @return 屏幕高度
     */
    public static int getScreenHeight()
    {
        // Cached the same way as the width but separately, so one can be cached while the other is
        // still zero.
        if (screenHeight == 0 && windowManager != null)
        {
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        return screenHeight;
    }

    /**
     * 获取签名信息的散列值
     *
     * @param context       上下文
     * @param algorithmName 算法
     * @return 签名信息的散列值
     */
    public static String getAppSignature2(Context context, String algorithmName)
    {
        // Returns null before any lookup when the context is missing, the algorithm name is empty
        // or there is no package manager.
        if (context == null || StringUtils.isEmpty(algorithmName)) return null;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) return null;
        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            MessageDigest digestor = MessageDigest.getInstance(algorithmName);
            // All signatures feed one digest in array order, so an app with several signers gets
            // one combined hash over their bytes placed back to back, not one hash per signer.
            for (Signature signature : signatures)
            {
                digestor.update(signature.toByteArray());
            }
            return StringUtils.toHex(digestor.digest());
        }
        catch (Exception e)
        {
            // Unknown algorithm names and package lookup failures end here and give null.
            Logger.debug("IflyEnviroment", "getAppSignature()| error happened", e);
        }
        return null;
    }


    /**
     * 检查网络连接情况
     *
     * @return 当前网络情况
     */
    public static boolean isNetworkConnected()
    {
        // Before init the context is null, so this call throws, the error is logged and the method
        // returns true, as it also does when no connectivity service exists.
        try
        {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivity != null)
            {

                // 获取网络连接管理的对象
                NetworkInfo info = connectivity.getActiveNetworkInfo();

                // A network that is still connecting counts as connected.
                if (info != null && info.isConnectedOrConnecting())
                {

                    // 判断当前网络是否已经连接
                    return true;
                }
                return false;
            }
        }
        catch (Exception e)
        {
            Logger.error("", "", e);
        }
        return true;
    }


    /**
     * Reads a public static Build field by name through reflection and returns its text. It
     * returns an empty string when the field is absent or the read fails; a null field value also
     * ends in the empty string, since toString then throws and the exception is caught.
     */
    private static String getBuildField(String fieldName)
    {
        try
        {
            Field manufacturer = Build.class.getField(fieldName);
            Object manufacturerObj = manufacturer.get(new Build());
            if (manufacturer != null)
            {
                return manufacturerObj.toString();
            }
        }
        catch (Exception ex)
        {

        }
        return "";
    }

    /**
     * @return 屏幕信息
     */
    public static String getScreenSize()
    {
        // Gives text such as 1080*1920, or 0*0 before init.
        return getScreenWidth() + "*" + getScreenHeight();
    }

    /**
     * @return 硬件信息
     */
    public static String getCpuHardware()
    {
        return CpuInfoUtils.getHardware();
    }


    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context)
    {
        // The first non-null context wins; later calls only log and return, so the stored values
        // are not rebuilt.
        if (DeviceInfo2.context != null)
        {
            Logger.debug("IflyEnviroment", "initEnviroment()| has been invoked already, do nothing");
            return;
        }
        // A null context leaves everything unset, so a later call with a real context can still
        // initialize.
        if (context != null)
        {
            DeviceInfo2.context = context;
            telephony = new TelephonyHelper(context);
            // Must be set before the summary is built, because getScreenSize reads it through the
            // width and height getters.
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            packageManager = context.getPackageManager();
            // A Build field that can't be read adds an empty segment, and a missing hardware line
            // appends the text null.
            deviceInfoText = new StringBuilder()
                    //供应商
                    .append(getBuildField("MANUFACTURER"))
                    .append("|")
                    //型号
                    .append(getBuildField("MODEL"))
                    .append("|")
                    //产品名称
                    .append(getBuildField("PRODUCT"))
                    .append("|")
                            //操作系统前缀
                    .append("ANDROID" + android.os.Build.VERSION.RELEASE)
                    .append("|")
                            //屏幕
                    .append(getScreenSize())
                    .append("|")
                            //处理器
                    .append(getCpuHardware()).toString();
        }
    }
}
