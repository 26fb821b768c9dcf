/*
 * Static helpers shared across the app's screens: text and screen measurement, px, dp and
 * design-width conversions, analytics event reporting, and launching pages from operation content
 * or deep-link URLs. Deep links whose host is open_url_out_of_app are unwrapped to their url query
 * parameter and opened with a view intent. Other links go to the app's own START action,
 * restricted to this package, with each query parameter copied as a string extra. The screen-size,
 * status-bar and reporting helpers read the application context from AppManager, so it must be set
 * up before they are called. The class holds no mutable state.
 */
package com.telbetia.sr.mobile.utility;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.OperationContentInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.assistant.AssistantActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.scankit.ScanResult2;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CommonUtils {

    /**
     * Layout design width; scaleToScreen multiplies sizes by the real screen width over this
     * value.
     */
    private static final float designWidth = 375;

    /**
     * Returns true as soon as any laid-out line reports a nonzero ellipsis count. It returns false
     * when the view is null, has no ellipsize mode, uses marquee, or has no layout yet because it
     * has not been measured.
     */
    public static boolean isTextEllipsized(TextView textView) {
        if (textView == null) {
            return false;
        }
        final TextUtils.TruncateAt ellipsize = textView.getEllipsize();
        if (ellipsize == null || TextUtils.TruncateAt.MARQUEE.equals(ellipsize)) {
            return false;
        }
        final Layout layout = textView.getLayout();
        boolean isEllipsized = false;
        if (layout != null) {
            final int lineCount = layout.getLineCount();
            for (int i = 0; i < lineCount; i++) {
                if (layout.getEllipsisCount(i) > 0) {
                    isEllipsized = true;
                } else {
                    isEllipsized = false;
                }
                if (isEllipsized) {
                    break;
                }
            }
        }
        return isEllipsized;

    }


    /**
     * Reports an analytics event for the clicked content, then dispatches on its click method.
     * Missing click params are sent as empty strings, and the event id falls back to
     * event_operation_click. The event is sent before the per-case checks, so a click that opens
     * nothing is still counted.
     */
    public static void handleOperationClick(final OperationContentInfo content, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (content == null || content.getClickMethod() == null) {
            return;
        }
        Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
        final HashMap<String, String> eventsAttributes = new HashMap<>();
        eventsAttributes.put("device_type", device.getProductCode());
        eventsAttributes.put("mediatype", content.getMediaType().string());
        eventsAttributes.put("mediacontent", content.getMediaContent());
        eventsAttributes.put("mediaclicktype", content.getClickMethod().string());
        eventsAttributes.put("clickpramone", content.getClickParamOne() == null ? "" : content.getClickParamOne());
        eventsAttributes.put("clickpramtwo", content.getClickParamTwo() == null ? "" : content.getClickParamTwo());
        eventsAttributes.put("clickpramthree", content.getClickParamThree() == null ? "" : content.getClickParamThree());
        String eventId = content.getEventIdentifier();
        if (TextUtils.isEmpty(eventId)) {
            eventId = "event_operation_click";
        }
        MobclickAgent.onEvent(AppManager.getInstance().getContext(), eventId, eventsAttributes);

        switch (content.getClickMethod()) {
            case LoadUrlInApp:
                if (TextUtils.isEmpty(content.getClickParamOne())) {
                    return;
                }
                // Opens the URL in the in-app help page, with param two as the title and param
                // three as the should_request_token extra.
                Intent intent = new Intent(activity, SettingHelpActivity.class);
                intent.putExtra("url", content.getClickParamOne());
                intent.putExtra("title", content.getClickParamTwo());
                intent.putExtra("should_request_token", content.getClickParamThree());
                activity.startActivity(intent);
                break;
            case LoadUrlOutApp:
                if (TextUtils.isEmpty(content.getClickParamOne())) {
                    return;
                }
                // Parsing and launching are wrapped, so a URL with no app to handle it is only
                // logged.
                try {
                    Uri uri = Uri.parse(content.getClickParamOne());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    AppLog.error(activity.toString(), "load url out app error, url:" + content.getClickParamOne());
                }
                break;
            case GotoAlbum:
                // Proceeds when any of the three params is set, while only param one is passed on
                // as album_id.
                if (TextUtils.isEmpty(content.getClickParamOne()) && TextUtils.isEmpty(content.getClickParamTwo()) && TextUtils.isEmpty(content.getClickParamThree())) {
                    return;
                }
                intent = new Intent(activity, ObsaLinAlbumActivity.class);
                intent.putExtra("album_id", content.getClickParamOne());
                activity.startActivity(intent);
                break;
            case GotoAssistant:
                activity.startActivity(new Intent(activity, AssistantActivity.class));
                break;
            case GotoAnywhere:
                String url = content.getClickParamOne();
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    if (Objects.equals(host, "open_url_out_of_app")) {
                        String jumpUrl = uri.getQueryParameter("url");
                        if (TextUtils.isEmpty(jumpUrl)) return;
                        uri = Uri.parse(jumpUrl);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    } else {
                        // setPackage limits this implicit action to the app's own activities.
                        intent = new Intent("com.telbetia.sr.mobile.action.activity.START");
                        intent.setPackage(activity.getPackageName());
                        intent.setData(uri);
                        for (String queryKey : uri.getQueryParameterNames()) {
                            intent.putExtra(queryKey, uri.getQueryParameter(queryKey));
                        }
                        if (Objects.equals(host, "scan_qr_code")) {
                            intent.putExtra("INTENT_KEY_SCAN_QR_CODE_TYPE", 2);
                        }
                    }
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        AppLog.debug("Operation", "Activity not found: " + url);
                    } catch (Exception ex) {
                        AppLog.debug("Operation", "Unexpected exception.");
                        ex.printStackTrace();
                    }
                }
                break;
        }

    }

    /**
     * Divides by display density and truncates toward zero; at density 3.0, 100 px gives 33.
     */
    public static int px2dp(@NonNull Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    /**
     * Sends device_fragment_click_event with one attribute whose key is eventName and whose value
     * is the second argument.
     */
    public static void reportDeviceEvent(Context context, String eventName, String mobclickDeviceEventName) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put(eventName, mobclickDeviceEventName);
        MobclickAgent.onEvent(context, "device_fragment_click_event", attributes);
    }

    /**
     * Same event id as reportDeviceEvent, but with the fixed attribute key
     * device_home_function_click and the application context.
     */
    public static void reportDeviceHomeFunctionClick(String eventName) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("device_home_function_click", eventName);
        MobclickAgent.onEvent(AppManager.getInstance().getContext(), "device_fragment_click_event", attributes);
    }

    /**
     * Sends the analytics event with no attributes.
     */
    public static void trackEvent(String eventId) {
        MobclickAgent.onEvent(AppManager.getInstance().getContext(), eventId);
    }

    /**
     * Same attribute as reportDeviceHomeFunctionClick, sent under a separate statistics event id.
     */
    public static void reportHomeFunctionStatistic(String eventName) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("device_home_function_click", eventName);
        MobclickAgent.onEvent(AppManager.getInstance().getContext(), "statistical_event_22_1_17", attributes);
    }

    /**
     * Shows the dialog only when checkOp returns 1, which is AppOpsManager.MODE_IGNORED; any other
     * mode shows nothing. The permission argument goes to checkOp, so it must be an app-op name.
     * Any exception from the check or from building the dialog is swallowed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void showPermissionSettingDialog(final Context context, String permission, String message) {
        AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsMgr == null) return;
        try {
            int res = appOpsMgr.checkOp(permission, android.os.Process.myUid(), context.getPackageName());
            if (res == 1) {
                new ConfirmDialog2.Builder(context)
                        .setTitleRes(R.string.request_permission)
                        .setMessage(message)
                        .setPositiveButtonRes(R.string.go_setting, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Opens the system app-details page for this package. If that
                                // start fails, a message asking the user to open settings manually
                                // is shown instead.
                                try {
                                    Intent mIntent = new Intent();
                                    mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri mUri = Uri.fromParts("package", context.getPackageName(), null);
                                    mIntent.setData(mUri);
                                    context.startActivity(mIntent);
                                } catch (Exception ex) {
                                    DialogUtil.showMessage(context, context.getString(R.string.manual_open_settings));
                                }
                            }
                        }).setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
            }
        } catch (Exception ex) {
        }
    }

    public static boolean hasNavigationBar(@NonNull Context context) {
        boolean haveNav = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A nonzero force_fsg_nav_bar global setting returns false before the resource or
            // properties are read.
            if (Settings.Global.getInt(context.getContentResolver(),
                    "force_fsg_nav_bar", 0) != 0) {
                return false;
            }
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            haveNav = res.getBoolean(id);
        }
        // SystemProperties is a hidden platform class, so it is reached by reflection. If any
        // reflective or settings read throws, the resource value from above is returned unchanged.
        try {
            Class sysProperties = Class.forName("android.os.SystemProperties");
            Method getBoolMethod = sysProperties.getMethod("get", String.class);
            String mainkeysValue = (String) getBoolMethod.invoke(sysProperties, "qemu.hw.mainkeys");
            int navMinValue;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                navMinValue = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            } else {
                navMinValue = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            }
            // hardware keys or a minimized bar hide it; "0" forces it on, otherwise the resource value stands
            if ("1".equals(mainkeysValue) || 1 == navMinValue) {
                haveNav = false;
            } else if ("0".equals(mainkeysValue)) {
                haveNav = true;
            }
        } catch (Exception ex) {
        }
        return haveNav;
    }

    /**
     * On API 23 and above, calls Context.checkSelfPermission by reflection and returns false if
     * that call throws. Below 23, asks the PackageManager about this package.
     */
    private static boolean hasPermission(Context context, String permisson) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class conClass = Class.forName("android.content.Context");
                Method m = conClass.getMethod("checkSelfPermission", String.class);
                int result = (Integer) (m.invoke(context, permisson));
                return result == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
            }
        } else {
            return context.getPackageManager().checkPermission(permisson, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    /**
     * Multiplies by real screen width over 375. On a 1080-px-wide screen the factor is 2.88, so 10
     * becomes 28.8. If the window service is unavailable the width reads 0, and so does the
     * result.
     */
    public static float scaleToScreen(final float orignSize) {
        return orignSize * (getScreenWidth() / designWidth);
    }

    /**
     * Truncates the scaled value, so 10 on a 1080-px screen gives 28.
     */
    public static int scaleToScreenInt(final int originSize) {
        return (int) scaleToScreen(originSize);
    }

    /**
     * Opens the dialer prefilled with the number rather than placing the call. A failed start
     * shows the dial_fail message.
     */
    public static void dialPhone(Context context, String phoneNumber) {
        Intent dialPhoneIntent = new Intent(Intent.ACTION_DIAL);
        Uri dialPhoneUri = Uri.parse("tel:" + phoneNumber);
        dialPhoneIntent.setData(dialPhoneUri);
        try {
            context.startActivity(dialPhoneIntent);
        } catch (Exception e) {
            DialogUtil.showMessage(context, context.getString(R.string.dial_fail));
        }
    }

    /**
     * applyDimension multiplies by density and the cast truncates, so 10 dp at density 2.75 gives
     * 27.
     */
    public static int dp2px(@NonNull Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Two nulls are equal and a null never equals a non-null; otherwise o1.equals decides.
     */
    public static boolean isEqualSafe(Object o1, Object o2) {
        return (o1 == o2) || (o1 != null && o1.equals(o2));
    }

    /**
     * Returns 0 when hasNavigationBar reports no bar. Otherwise it uses the framework
     * navigation_bar_height dimension. If that dimension is absent, it uses real screen height
     * minus the app's display height, e.g. 2340 - 2210 = 130.
     */
    public static int getNavigationBarHeight(Context context) {
        boolean flag = hasNavigationBar(context);
        if (flag) {
            final Resources res = context.getResources();
            final int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return res.getDimensionPixelSize(resourceId);
            } else {
                return CommonUtils.getScreenHeight() - context.getResources().getDisplayMetrics().heightPixels;
            }
        } else {
            return 0;
        }
    }

    /**
     * Builds JSON with model, mac and device_id. The MAC comes from the wlan0 address file, and
     * from eth0 only when wlan0 is absent. device_id prefers the telephony id (read only with
     * READ_PHONE_STATE), then the MAC, then ANDROID_ID. An exception after model is set, including
     * eth0 also being absent, is caught and printed, leaving only the fields already added.
     */
    public static String getDeviceInfoJson(Context context) {
        FileReader fstream = null;
        BufferedReader in = null;
        JsonObject jo = new JsonObject();
        jo.addProperty("model", Build.MODEL);
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice = hasPermission(context, Manifest.permission.READ_PHONE_STATE) ? tm.getDeviceId() : null;
            String mac = null;

            try {
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fstream = new FileReader("/sys/class/net/eth0/address");
            }

            // A read error yields an empty MAC. The finally block closes both readers whether or
            // not the read succeeded.
            try {
                in = new BufferedReader(fstream, 1024);
                mac = in.readLine();
            } catch (IOException e) {
                mac = "";
            } finally {
                if (fstream != null) {
                    try {
                        fstream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            jo.addProperty("mac", mac);

            if (TextUtils.isEmpty(tmDevice)) {
                tmDevice = mac;
            }
            if (TextUtils.isEmpty(tmDevice)) {
                tmDevice = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            jo.addProperty("device_id", tmDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * Example: 3221225472 bytes divides to 3145728, 3072 and then 3, stopping at i = 3, so
     * decimals 2 gives "3.00G". Small sizes still print in M: 500 bytes divides twice to about
     * 0.000477, which prints "0.00M".
     */
    public static String formatFileSize(long size, int decimals) {
        int i;
        float v = size;
        // the unit is at least M and grows while the value is still 1024 or more
        for (i = 0; i < 2 || (i <= 3 && v >= 1024); i++, v = v / 1024) {
        }

        // Pattern is "0" plus a dot and one zero per decimal, so 2 gives "0.00"; zero or negative
        // decimals give "0".
        StringBuilder sb = new StringBuilder("0");
        if (decimals > 0) {
            sb.append(".");
        }
        while (decimals > 0) {
            sb.append("0");
            decimals--;
        }
        String format = sb.toString();
        DecimalFormat df = new DecimalFormat(format);

        String result = df.format(v);
        // The loop leaves i between 2 and 4, so the suffix is M, G or T.
        switch (i) {
            case 0:
                return result + "B";
            case 1:
                return result + "K";
            case 2:
                return result + "M";
            case 3:
                return result + "G";
            case 4:
                return result + "T";
            case 5:
                return result + "P";
            default:
                return result + "UNKNOWN";
        }
    }

    /**
     * Returns the scanned text only when its format code is 8 and the text is exactly 13 ASCII
     * digits; otherwise returns null.
     */
    public static String getEan13Code(ScanResult2 scanResult) {
        if (scanResult.getFormat() != 8) {
            return null;
        }

        String code = scanResult.getText();
        if (code.length() != 13) {
            return null;
        }

        if (!code.matches("^[\\d]{13}$")) {
            return null;
        }

        return code;
    }

    /**
     * Only a missing key, where get returns null, yields the default. An exception thrown by
     * getAsInt itself reaches the caller.
     */
    public static int getIntOrDefault(JsonObject data, String key, int defaultValue) {
        try {
            return data.get(key).getAsInt();
        } catch (NullPointerException e) {
        }
        return defaultValue;
    }

    public static String maskPhoneOrEmail(String input) {
        if (!TextUtils.isEmpty(input)) {
            if (input.matches("^1\\d{10}$")) {
                input = input.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            } else if (input.contains("@")) {
                String[] parts = input.split("@");
                String part1 = parts[0];
                String part2 = parts[1];

                int length = part1.length();
                if (length > 1) {
                    if (length == 2) {
                        part1 = part1.charAt(0) + "*";
                    } else {
                        part1 = part1.charAt(0)
                                + "****".substring(0, Math.min(3, length - 2))
                                + part1.charAt(length - 1);
                    }
                } else {
                    part1 = "*";
                }
                input = part1 + "@" + part2;
            }
        }
        return input;
    }

    /**
     * Integer percent capped at 100, where any nonzero progress shows at least 1. Progress 3 of
     * 1000 gives 1 instead of 0, 5 of 10 gives 50, and 12 of 10 gives 100. Zero progress or zero
     * total gives 0.
     */
    public static int getPercent(int progress, int total) {
        int percent;
        if (progress == 0 || total == 0) {
            percent = 0;
        } else {
            if (progress * 100 < total) {
                percent = 1;
            } else {
                percent = (progress * 100) / total;
                if (percent > 100) {
                    percent = 100;
                }
            }
        }
        return percent;
    }

    /**
     * Real display metrics include the system bars, so this is the full physical height. Returns 0
     * if the window service is unavailable.
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) AppManager.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Full real display width from the application context, or 0 if the window service is
     * unavailable.
     */
    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) AppManager.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * If the framework identifier is not found, id is 0 and getDimensionPixelSize throws. The
     * app's size_24 dimension is then returned instead.
     */
    public static int getStatusBarHeight() {
        Resources res = AppManager.getInstance().getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        try {
            int height = res.getDimensionPixelSize(id);
            return height;
        } catch (Exception ex) {
            return res.getDimensionPixelSize(R.dimen.size_24);
        }
    }

    /**
     * Ignores the context and delegates to getStatusBarHeight.
     */
    @Deprecated
    public static int getStatusBarHeightLegacy(@NonNull Context context) {
        return getStatusBarHeight();
    }

    /**
     * For use from an existing activity. An open_url_out_of_app link returns early when its url
     * parameter is empty. Other links use CLEAR_TOP with SINGLE_TOP, so a running target instance
     * is brought forward instead of stacking a new one. A missing handler is only logged.
     */
    public static void openDeepLink(Context context, String url) {
        Uri uri;
        Intent intent;

        uri = Uri.parse(url);
        String host = uri.getHost();
        if ("open_url_out_of_app".equals(host)) {
            String jumpUrl = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(jumpUrl)) return;

            uri = Uri.parse(jumpUrl);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            intent = new Intent("com.telbetia.sr.mobile.action.activity.START");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setPackage(context.getPackageName());
            intent.setData(uri);
            for (String key : uri.getQueryParameterNames()) {
                intent.putExtra(key, uri.getQueryParameter(key));
            }
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.debug("Operation", "Activity not found: " + url);
        } catch (Exception ex) {
            AppLog.debug("Operation", "Unexpected exception.");
            ex.printStackTrace();
        }
    }

    /**
     * For callers that may not be an Activity. Both branches set FLAG_ACTIVITY_NEW_TASK, which the
     * platform requires when starting from a non-Activity context. The in-app branch pairs it with
     * CLEAR_TOP but not SINGLE_TOP.
     */
    public static void openDeepLinkNewTask(Context context, String url) {
        Uri uri;
        Intent intent;

        uri = Uri.parse(url);
        String host = uri.getHost();
        if ("open_url_out_of_app".equals(host)) {
            String jumpUrl = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(jumpUrl)) return;
            uri = Uri.parse(jumpUrl);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent("com.telbetia.sr.mobile.action.activity.START");
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            for (String key : uri.getQueryParameterNames()) {
                intent.putExtra(key, uri.getQueryParameter(key));
            }
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.debug("Operation", "Activity not found: " + url);
        } catch (Exception ex) {
            AppLog.debug("Operation", "Unexpected exception.");
            ex.printStackTrace();
        }
    }

    /**
     * Arrays.hashCode makes the result depend on order, and null elements hash as 0.
     */
    public static int hashAll(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Returns the same list when it is non-null, otherwise a new empty list, so the result is
     * never null.
     */
    @NonNull
    public static <T> ArrayList<T> nonNullList(ArrayList<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Reads the system auto-rotate setting; a missing value counts as off.
     */
    public static boolean isAutoRotateEnabled(@NonNull Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }

    /**
     * Maps null to the empty string and returns other strings unchanged.
     */
    @NonNull
    public static String nonNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * True only for 4901 through 5899; both bounds are excluded.
     */
    public static boolean isInValidRange(int value) {
        if (value > 4900 && value < 5900) {
            return true;
        }
        return false;
    }
}
