/*
 * Exposes native data and actions to JavaScript running in the hosted WebView. Getters read the
 * signed-in user, the selected device and child from AppManager and return them as strings. Action
 * methods hop onto the activity's UI thread with runOnUiThread, because JavaScript interface
 * methods are not called on it, and then drive toolbar items, dialogs, toasts, navigation and
 * sharing. Sharing starts in shareContent, which parses a JSON payload and a channel bitmask and
 * then either shares directly or shows a share dialog whose items call the same per-channel
 * methods. Saving to the album may first need the storage permission; the pending image and type
 * wait in fields until the permission callback resolves.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookFollowReadDetailActivity;
import com.telbetia.sr.mobile.ui.device.english_course.SituationalDialoguePlayActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ShareDialog;
import com.telbetia.sr.mobile.utility.AppInfoUtil;
import com.telbetia.sr.mobile.utility.BitmapUtils;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ShareUtil;
import app.storage.PersistentCache;
import app.permission.PermissionFragmentManager;
import app.permission.PermissionResultCallback;
import json2.GsonHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obsalin.android.common.permission.PermissionFragment;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JsBridge {

    /**
     * Values of the payload's "shareType": WEB shares a link card, IMAGE a captured page bitmap,
     * FILE the decoded shareImgData bytes, and DOC a file downloaded from shareUrl.
     */
    private static final int SHARE_TYPE_WEB = 0;
    private static final int SHARE_TYPE_IMAGE = 1;
    private static final int SHARE_TYPE_FILE = 2;
    private static final int SHARE_TYPE_DOC = 3;
    /**
     * Channel constants are single bits, so the page can combine them in "shareChannel"; for
     * example 11 (0b1011) selects WeChat, QQ and save-local.
     */
    private static final int CHANNEL_WECHAT = 0b1;
    private static final int CHANNEL_QQ = 0b10;
    private static final int CHANNEL_WECHAT_MOMENTS = 0b100;
    private static final int CHANNEL_SAVE_LOCAL = 0b1000;

    /**
     * Host activity; nearly every method calls runOnUiThread, getString or startActivity on it, so
     * it must be non-null.
     */
    protected FragmentActivity activity;
    /**
     * Stays null when the single-argument constructor is used; the reload, capture and
     * toolbar-callback paths check for that.
     */
    protected WebView webView;

    /**
     * Without a WebView this bridge cannot reload the page, capture it or call back into its
     * JavaScript.
     */
    public JsBridge(FragmentActivity activity) {
        this.activity = activity;
    }

    public JsBridge(FragmentActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public String getToken() {
        AppLog.debug("JSBridge", "getToken");
        // Returned synchronously to the calling script; the method only reads state, so it needs
        // no UI-thread hop.
        return AppManager.getInstance().getUserController().getUserInfoCopy().getToken();
    }

    @JavascriptInterface
    public void gotoAnywhere(final String content) {
        AppLog.debug("JSBridge", "gotoAnywhere");

        // Null or empty payloads are dropped before any UI work is scheduled.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        activity.runOnUiThread(() -> handleH5Navigation(content));
    }

    @JavascriptInterface
    public void closeH5() {
        AppLog.debug("JSBridge", "closeH5");

        // Finishing the host activity is how the page closes itself.
        activity.finish();
    }

    @JavascriptInterface
    public String getParentPhone() {
        AppLog.debug("JSBridge", "getParentPhone");
        return AppManager.getInstance().getUserController().getUserInfoCopy().getParentPhone();
    }

    @JavascriptInterface
    public String getParentId() {
        AppLog.debug("JSBridge", "getParentId");
        return AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
    }

    @JavascriptInterface
    public String getSelectDeviceId() {
        AppLog.debug("JSBridge", "getSelectDeviceId");
        return AppManager.getInstance().getDeviceController().getCurrentDeviceId();
    }

    @JavascriptInterface
    public String getSelectDeviceIcon() {
        AppLog.debug("JSBridge", "getSelectDeviceIcon");
        return AppManager.getInstance().getDeviceController().getCurrentDevice().getAvatarUrl();
    }

    @JavascriptInterface
    public String getDeviceBindNickname() {
        AppLog.debug("JSBridge", "getDeviceBindNickname");
        return AppManager.getInstance().getDeviceController().getCurrentDevice().getBindNickname();
    }

    @JavascriptInterface
    public String getSelectDeviceBindParentId() {
        AppLog.debug("JSBridge", "getSelectDeviceBindParentId");
        return AppManager.getInstance().getDeviceController().getCurrentDevice().getBindParentOrChildId();
    }

    @JavascriptInterface
    public String getDomainWithIdc() {
        AppLog.debug("JSBridge", "getDomainWithIdc");
        // Builds the API base URL by inserting the "idc" value from PersistentCache into the host
        // name, so the page uses the same cached value as the app.
        return "https://api-" + PersistentCache.getInstance(AppManager.getInstance().getContext()).get("idc", String.class) + ".service.example/";
    }

    @JavascriptInterface
    public String getProductType() {
        AppLog.debug("JSBridge", "getProductType");
        return "0001";
    }

    @JavascriptInterface
    public String getDeviceType() {
        AppLog.debug("JSBridge", "getDeviceType");
        return "0030";
    }

    @JavascriptInterface
    public String getAppType() {
        return "1";
    }

    @JavascriptInterface
    public String getAppVersion() {
        AppLog.debug("JSBridge", "getAppVersion");
        // Version name as reported by AppInfoUtil for the application context.
        return AppInfoUtil.getVersionName(AppManager.getInstance().getContext());
    }

    @JavascriptInterface
    public void printLog(boolean isDebug, String tag, String msg) {
        AppLog.debug(tag, msg);
    }

    @JavascriptInterface
    public void jumpSystemSetting(String json) {
        // The JSON is parsed on the UI thread by jumpSystemSettingByPhoneType, so parse errors
        // never reach the script.
        activity.runOnUiThread(() -> jumpSystemSettingByPhoneType(json));
    }

    @JavascriptInterface
    public String getChildName() {
        AppLog.debug("JSBridge", "getChildName");
        return AppManager.getInstance().getDeviceController().getCurrentChild().getNickname();
    }

    @JavascriptInterface
    public String getChildBirthday() {
        AppLog.debug("JSBridge", "getChildBirthday");
        // Formats with the "yyyy-MM-dd" pattern: four-digit year, then two-digit month and
        // two-digit day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(AppManager.getInstance().getDeviceController().getCurrentChild().getBirthday());
    }

    @JavascriptInterface
    public String getChildIcon() {
        AppLog.debug("JSBridge", "getChildIcon");
        return AppManager.getInstance().getDeviceController().getCurrentChild().getIconUrl();
    }

    @JavascriptInterface
    public String getCurrentChildInfo() {
        // Serialises the whole current child object with the GsonHelper configuration, so the
        // field names follow that class's rules rather than a hand-built map.
        return new GsonHelper()
                .create()
                .toJson(AppManager.getInstance().getDeviceController().getCurrentChild());
    }

    @JavascriptInterface
    public String getUserPhone() {
        return AppManager.getInstance().getUserController().getUserInfoCopy().getParentPhone();
    }

    @JavascriptInterface
    public void toast(String duration, String msg) {
        // Parsed on the calling thread before the hop, so a non-numeric duration throws
        // NumberFormatException back to the script and no toast is shown.
        final long t2 = Long.parseLong(duration);
        activity.runOnUiThread(() -> showToast(msg, t2));
    }

    @JavascriptInterface
    public String getAppLanguageSync() {
        Locale appLanguage;
        // From API 24 on, the first entry of the configuration's locale list is used; older
        // releases expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            appLanguage = activity.getResources().getConfiguration().getLocales().get(0);
        } else {
            appLanguage = activity.getResources().getConfiguration().locale;
        }
        // Joins language and country with a dash, for example "zh" and "CN" become "zh-CN"; an
        // empty country gives a trailing dash such as "en-".
        return appLanguage.getLanguage() + "-" + appLanguage.getCountry();
    }

    @JavascriptInterface
    public boolean deviceState() {
        // Online flag of the selected device's current state, returned synchronously.
        return AppManager.getInstance().getDeviceController().getDeviceState().isOnline();
    }

    @JavascriptInterface
    public void querySms(String phone) {
        // queryShortMessage starts the request; its result is handled by VerificationCodeCallback.
        activity.runOnUiThread(() -> queryShortMessage(phone));
    }

    @JavascriptInterface
    public void refreshWebView() {
        // The null check runs before posting, so a bridge without a WebView schedules no work.
        if (webView == null) return;

        activity.runOnUiThread(() -> reloadWebView());
    }

    @JavascriptInterface
    public void setToolbarRightButton(String visible) {
        AppLog.debug("JSBridge", "setToolbarRightButton:" + visible);
        // Boolean.parseBoolean shows the button only for "true" in any letter case; any other
        // text, including null, hides it.
        activity.runOnUiThread(() -> applyToolbarRightButton(visible));
    }

    /**
     * 通知工具栏设置 item_text 和 item_url
     * 1. 当 item_text 和 item_url 都不为空时设置为 item_text
     * 2. 当 item_url 有值时设置为 item_url
     * 3. 当 is_show 值的时候才生效，is_show 为 true 时显示，为 false 时隐藏
     */
    @JavascriptInterface
    public void setToolbarRightItem(String json) {
        // The JSON is interpreted on the UI thread by applyToolbarRightItem.
        AppLog.debug("JSBridge", "setToolbarRightItem:" + json);
        activity.runOnUiThread(() -> applyToolbarRightItem(json));
    }

    @JavascriptInterface
    public void showConfirmDialog(String json) {
        AppLog.debug("JSBridge", "showConfirmDialog:" + json);
        // A dialog appears only when the JSON has both "title" and "content"; any other payload is
        // ignored.
        activity.runOnUiThread(() -> showConfirmPopup(json));
    }

    @JavascriptInterface
    public void showOvertime() {
        if (activity == null) return;
        // Returns early unless the host implements OvertimeHandler, which lets notifyOvertime cast
        // without a check.
        if (!(activity instanceof OvertimeHandler)) return;
        activity.runOnUiThread(() -> notifyOvertime());
    }

    @JavascriptInterface
    public void setToolbarTitle(String title) {
        AppLog.debug("JSBridge", "setToolbarTitle:" + title);
        activity.runOnUiThread(() -> applyToolbarTitle(title));
    }

    @JavascriptInterface
    public void shareToSocialMedia(String content) {
        AppLog.debug("shareToSocialMedia", "content:" + content);

        // Parsing, statistics and channel dispatch all happen in shareContent on the UI thread.
        activity.runOnUiThread(() -> shareContent(content));
    }

    @JavascriptInterface
    public void showErrorInfo(int errorCode, String errorMsg) {
        if (activity == null) return;
        // Only BaseActivity hosts can show the hint; DialogUtil chooses it from errorCode.
        if (!(activity instanceof BaseActivity)) return;
        DialogUtil.showHintDialog((BaseActivity) activity, errorCode);
    }

    /**
     * Matched in the permission callback so that results of other requests on the shared
     * permission fragment are ignored.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 102;

    /**
     * The share SDK handles are created on first use in shareToWeChat and shareToQq and kept for
     * this bridge's lifetime.
     */
    private IWXAPI wxApi;
    private IUiListener tencentListener;
    private Tencent tencentApi;

    /**
     * Holds the save request while the storage permission prompt is open; the grant branch of the
     * callback reads both fields back.
     */
    private byte[] pendingImageData;
    private int pendingSaveType;

    /**
     * Notice dialog shown above the system permission prompt; it is built once, then reshown, and
     * is dismissed on grant, cancel or the go-to-settings choice.
     */
    private PermissionNoticeDialog dialog;

    /**
     * Always writes to the same "share.jpg" in the external cache directory, at JPEG quality 30 of
     * 100 for a smaller file. It recycles the bitmap, so callers must not use it afterwards, and
     * it returns the file even if writing failed.
     */
    private File saveBitmapToCache(Bitmap bitmap) {
        String folderPath = AppManager.getInstance().getContext().getExternalCacheDir() + File.separator;
        File testFile = new File(folderPath, "share.jpg");
        if (testFile.exists()) testFile.delete();
        try {
            FileOutputStream fos = new FileOutputStream(testFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return testFile;
    }

    private void showConfirmPopup(String message) {
        if (!(activity instanceof BaseActivity)) return;

        try {
            // Malformed JSON throws and is caught below, so no dialog is shown.
            JsonObject jsonObject = new JsonParser().parse(message).getAsJsonObject();

            if (jsonObject.get("title") != null && jsonObject.get("content") != null) {
                String title = jsonObject.get("title").getAsString();
                String content = jsonObject.get("content").getAsString();
                // "ok_text" is optional; without it the button uses R.string.confirm.
                String okText = jsonObject.get("ok_text") == null ? activity.getString(R.string.confirm) :
                        jsonObject.get("ok_text").getAsString();
                new ConfirmDialog.ConfirmDialogBuilder(activity)
                        .setTitle2(title)
                        .setMessage(content)
                        .setPositiveButton(okText, JsBridge::dismissDialog)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyToolbarRightItem(String message) {
        if (!(activity instanceof BaseActivity)) return;

        try {
            // Only JsonSyntaxException is caught here, so malformed text is logged and the toolbar
            // is left unchanged.
            JsonObject jsonObject = new JsonParser().parse(message).getAsJsonObject();
            // With is_show true, "item_text" wins over "item_url" whenever its key exists, even
            // when empty: {"is_show":true,"item_text":"","item_url":"x"} changes nothing. With
            // is_show false the actions are hidden, and without is_show nothing happens.
            if (jsonObject.get("is_show") != null && jsonObject.get("is_show").getAsBoolean()) {
                if (jsonObject.get("item_text") != null) {
                    String rightItemTxt = jsonObject.get("item_text").getAsString();
                    if (!TextUtils.isEmpty(rightItemTxt)) {
                        ((BaseActivity) activity).setToolbarEndText(this::onToolbarRightItemClick, rightItemTxt);
                    }
                } else if (jsonObject.get("item_url") != null) {
                    String rightItemUrl = jsonObject.get("item_url").getAsString();
                    if (!TextUtils.isEmpty(rightItemUrl)) {
                        ((BaseActivity) activity).setRightIconUrl(this::onToolbarRightItemUrlClick, rightItemUrl);
                    }
                }
            } else if (jsonObject.get("is_show") != null && !jsonObject.get("is_show").getAsBoolean()) {
                ((BaseActivity) activity).hideToolbarActions();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private void applyToolbarTitle(String title) {
        if (!(activity instanceof BaseActivity)) return;
        ((BaseActivity) activity).setToolbarTitle2(title);
    }

    private void applyToolbarRightButton(String visible) {
        if (!(activity instanceof BaseActivity)) return;
        ((BaseActivity) activity).setRightSquareVisible(Boolean.parseBoolean(visible));
    }

    // Toolbar上右侧按钮点击监听
    private void onToolbarRightItemClick(View view) {
        // Reads the field once into a local so the null check and the call use the same reference.
        WebView webView = this.webView;
        if (webView != null) {
            // Text and icon items both call the same global page function with no arguments, so
            // the page must define onClickToolbarRightItem.
            webView.evaluateJavascript("javascript:onClickToolbarRightItem()", null);
        }
    }

    private void onToolbarRightItemUrlClick(View view) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.evaluateJavascript("javascript:onClickToolbarRightItem()", null);
        }
    }

    private void reloadWebView() {
        // Reached only through refreshWebView, which has already checked webView for null.
        this.webView.reload();
    }

    /**
     * Expands the bitmask into a list in the fixed order WeChat, Moments, QQ, save-local, whatever
     * the bit order; this order becomes the share dialog's item order. For example 14 (0b1110)
     * gives [4, 2, 8]. 0 gives an empty list, and bits above 0b1000 are ignored.
     */
    public List<Integer> getShareChannels(int shareChannel) {
        List<Integer> shareChannels = new ArrayList<>();
        if ((shareChannel & CHANNEL_WECHAT) != 0) {
            shareChannels.add(CHANNEL_WECHAT);
        }
        if ((shareChannel & CHANNEL_WECHAT_MOMENTS) != 0) {
            shareChannels.add(CHANNEL_WECHAT_MOMENTS);
        }
        if ((shareChannel & CHANNEL_QQ) != 0) {
            shareChannels.add(CHANNEL_QQ);
        }
        if ((shareChannel & CHANNEL_SAVE_LOCAL) != 0) {
            shareChannels.add(CHANNEL_SAVE_LOCAL);
        }
        return shareChannels;
    }

    private void shareContent(String content) {
        try {
            // "shareType" and "shareChannel" are required: if either is missing, get returns null,
            // the call throws, and the catch below ends the share silently.
            JsonObject jsonObject = new GsonBuilder().create().fromJson(content, JsonObject.class);
            int shareType = jsonObject.get("shareType").getAsInt();
            String shareUrl = jsonObject.get("shareUrl") == null ? "" :
                    jsonObject.get("shareUrl").getAsString();
            String urlTitle = jsonObject.get("urlTitle") == null ? "" :
                    jsonObject.get("urlTitle").getAsString();
            // A missing or empty title falls back to a string resource; the summary below does the
            // same.
            if (TextUtils.isEmpty(urlTitle)) {
                urlTitle = activity.getString(R.string.share_from_alpha_egg);
            }
            String urlSummary = jsonObject.get("urlSummary") == null ? "" :
                    jsonObject.get("urlSummary").getAsString();
            if (TextUtils.isEmpty(urlSummary)) {
                urlSummary = activity.getString(R.string.share_recite_report_summary);
            }
            String urlImgData = jsonObject.get("urlImgData") == null ? "" :
                    jsonObject.get("urlImgData").getAsString();
            // "urlImgData" is expected as a data URI; when decoding yields null, the bytes of a
            // bundled drawable are used, so link shares always carry a thumbnail.
            byte[] urlImage = BitmapUtils.decodeDataUri(urlImgData);
            if (urlImage == null) {
                // 用默认图片代替
                Bitmap urlBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.recite_report_share_icon);
                urlImage = BitmapUtils.bitmapToBytes(urlBitmap, true);
            }
            String shareImgData = jsonObject.get("shareImgData") == null ? "" :
                    jsonObject.get("shareImgData").getAsString();
            // Unlike the thumbnail, this can stay null; image capture then falls back to a
            // snapshot of the page.
            byte[] shareImage = BitmapUtils.decodeDataUri(shareImgData);
            // Parsed before the statistics step, so a missing channel field also skips the
            // reporting.
            List<Integer> shareChannels =
                    getShareChannels(jsonObject.get("shareChannel").getAsInt());

            // 1、打点
            if (activity instanceof SettingHelpActivity) {
                if (webView != null) {
                    if ("https://h5.example/vnxt/h5-report/#/themereport".equals(webView.getUrl())) {
                        CommonUtils.reportHomeFunctionStatistic("click_share_h5_read_report");
                    }
                }
            } else if (activity instanceof PictureBookFollowReadDetailActivity) {
                CommonUtils.reportHomeFunctionStatistic("click_share_picture_book_follow_read");
            } else if (activity instanceof SituationalDialoguePlayActivity) {
                CommonUtils.reportHomeFunctionStatistic("share_situational_dialogue_play");
            }
            //2、根据渠道确定弹窗样式
            if (shareChannels.size() == 1) {
                dispatchShareByChannel(shareChannels.get(0), shareType, shareUrl, urlTitle, urlSummary, urlImage, shareImage);
            } else if (shareChannels.size() > 1) {
                //显示底部分享拉起列表
                showShareDialog(shareChannels, shareType, shareUrl, urlTitle, urlSummary, urlImage, shareImage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * image is the link thumbnail and icon the picture to share or save. WeChat gets scene 0 for a
     * chat and 1 for Moments, and unknown channel values are ignored.
     */
    public void dispatchShareByChannel(int channel, int shareType, String shareUrl,
                                       String title, String summary, byte[] image, byte[] icon) {
        switch (channel) {
            case CHANNEL_QQ:
                shareToQq(shareType, shareUrl, title, summary, image, icon);
                break;
            case CHANNEL_WECHAT:
                shareToWeChat(shareType, shareUrl, title, summary, image, icon, 0);
                break;
            case CHANNEL_WECHAT_MOMENTS:
                shareToWeChat(shareType, shareUrl, title, summary, image, icon, 1);
                break;
            case CHANNEL_SAVE_LOCAL:
                // Only the picture bytes go to the album path; the link fields do not apply there.
                saveImageOrRequestPermission(shareType, icon);
                break;
        }
    }

    // 保存到系统相册，需判断SDK版本
    public void saveImageOrRequestPermission(int shareType, byte[] image) {

        // SDK低于6.0直接保存，不需要弹窗授权
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveImageToAlbum(shareType, image);
            return;
        }

        // 判断是否有存储权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingSaveType = shareType;
            pendingImageData = image;

            showStoragePermissionDialog();
        } else {
            // 有权限，直接保存
            saveImageToAlbum(shareType, image);
        }
    }

    /**
     * Shown after a denial that can still be asked again: confirm restarts the permission flow,
     * and cancel abandons the save.
     */
    private void showPermissionRationaleDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(activity)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.common_permission_hint)
                .setPositiveButton(R.string.confirm, this::onConfirmRequestClick)
                .setNegativeButton(R.string.cancel, this::onCancelRequestClick)
                .show();
    }

    /**
     * Shown after a denial that can no longer be prompted: the only way forward is the app's
     * settings screen.
     */
    private void showPermissionDeniedDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(activity)
                .setTitleRes(R.string.request_permission)
                .setMessage(String.format(activity.getString(R.string.guide_setting_permission), activity.getString(R.string.external_storage)))
                .setPositiveButton(R.string.go_setting, this::onGoSettingClick)
                .setNegativeButton(R.string.cancel, this::onCancelSettingClick)
                .show();
    }

    private void showStoragePermissionDialog() {
        // The shared permission fragment is attached through the activity's fragment manager; each
        // call to this method registers a new listener on it.
        PermissionFragment permissionFragment = PermissionFragmentManager.getInstance()
                .getPermissionFragment(activity.getSupportFragmentManager());
        permissionFragment.addListener(new PermissionResultCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                // Results for other request codes leave this listener registered for the next
                // result.
                if (requestCode != REQUEST_CODE_STORAGE_PERMISSION) {
                    return;
                }
                // Removed before acting, so the listener handles exactly one result and a retry
                // from the rationale dialog adds a fresh one.
                permissionFragment.removeListener(this);
                // An empty grantResults array, as from an interrupted request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // 获取权限成功
                    saveImageToAlbum(pendingSaveType, pendingImageData);
                } else {
                    // 获取权限失败，判定是否需要再次提醒用户重新打开
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        showPermissionRationaleDialog();
                    } else {
                        showPermissionDeniedDialog();
                    }
                }
            }
        });

        // The notice dialog is not cancelable, so it stays up until a result handler or a dialog
        // button dismisses it.
        if (dialog == null) {
            dialog = new PermissionNoticeDialog
                    .Builder(activity)
                    .setTitle(String.format(activity.getString(R.string.permission_notice), activity.getString(R.string.storage)))
                    .setMessageRes(R.string.permission_storage_notice)
                    .setCancelable(false)
                    .show();
        } else {
            dialog.show();
        }
        // Posted to the decor view so the system request runs after the notice dialog has been
        // shown.
        activity.getWindow().getDecorView().post(() -> requestWriteStoragePermission(permissionFragment));
    }

    private static void requestWriteStoragePermission(PermissionFragment permissionFragment) {
        // Static because it needs only the fragment; the request code ties the result to the
        // callback above.
        permissionFragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE_PERMISSION);
    }

    /**
     * Closes both dialogs and gives up on the save; the pending fields remain until the next
     * request replaces them.
     */
    private void onCancelRequestClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Runs the whole flow again: notice dialog, new listener and new system request.
     */
    private void onConfirmRequestClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        showStoragePermissionDialog();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void onCancelSettingClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // 跳转应用详情设置页
    private void onGoSettingClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);

        } catch (Exception ignored) {

        }
    }

    /**
     * Tries the app details screen first; if it cannot start, openSystemSettings tries the general
     * settings screen and finally shows a toast.
     */
    private void openAppDetailSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            openSystemSettings();
        }
    }

    private void openSystemSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.manual_open_settings, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null without a WebView. When getX5WebViewExtension returns null, supplied bytes are
     * decoded if present and otherwise the view is drawn; when the extension exists, the whole
     * page is always snapshotted and the bytes are ignored.
     */
    private Bitmap captureBitmap(byte[] image) {
        if (webView == null) return null;
        if (webView.getX5WebViewExtension() == null) {
            if (image != null) {
                return BitmapFactory.decodeByteArray(image, 0, image.length);
            } else {
                return captureWebViewDraw(webView);
            }
        } else {
            return captureX5WebView(webView);
        }
    }

    /**
     * Measures without constraints so the measured size is the view's wanted size. RGB_565 has no
     * alpha and uses two bytes per pixel, so 1080×4000 needs about 8.6 MB.
     */
    private Bitmap captureWebViewDraw(WebView webView) {
        webView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();

        int w = webView.getMeasuredWidth();
        int h = webView.getMeasuredHeight();
        Bitmap snapshot = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(snapshot);
        Paint p = new Paint();
        int cHeight = webView.getMeasuredHeight();

        c.drawBitmap(snapshot, 0, cHeight, p);

        // The view draws itself onto the canvas backed by the snapshot bitmap, which is what gets
        // returned.
        webView.draw(c);
        return snapshot;
    }

    private Bitmap captureX5WebView(WebView webView) {
        if (webView == null) return null;
        // Measures unconstrained, so the bitmap takes the view's measured size rather than the
        // page content size.
        webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        int w = webView.getMeasuredWidth();
        int h = webView.getMeasuredHeight();
        Bitmap snapshot = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(snapshot);
        // 按webview内容的宽高缩放，使整页截图与位图大小吻合
        float scaleWidth = (float) w / webView.getContentWidth();
        float scaleHeight = (float) h / webView.getContentHeight();

        c.scale(scaleWidth, scaleHeight);
        // The extension paints every page region into the scaled canvas, not only the visible
        // viewport.
        webView.getX5WebViewExtension().snapshotWholePage(c, false, false);
        return snapshot;
    }

    /**
     * Only IMAGE and FILE produce a bitmap: IMAGE through captureBitmap and FILE by decoding the
     * bytes. WEB, DOC and undecodable bytes end in the save-failed message.
     */
    private void saveImageToAlbum(int type, byte[] image) {
        Bitmap bitmap = null;
        if (type == SHARE_TYPE_IMAGE) {
            bitmap = captureBitmap(image);
        } else if (type == SHARE_TYPE_FILE) {
            if (image != null) {
                bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            }
        }
        if (bitmap == null) {
            // Timed message dismissed after 1000 ms.
            DialogUtil.showTimedDialog(activity, activity.getString(R.string.save_fail), 1000L);
            return;
        }

        // Album directory from the photo controller, created with its parents if absent.
        File path = new File(AppManager.getInstance().getPhotoController().getAlbumDirectory());
        if (!path.exists()) {
            path.mkdirs();
        }
        // The millisecond timestamp gives each save its own file name, so earlier saves are never
        // overwritten.
        File testFile = new File(path, "share_" + System.currentTimeMillis() + ".jpg");
        if (testFile.exists()) testFile.delete();
        try {
            FileOutputStream fos = new FileOutputStream(testFile);
            // Full quality 100, unlike the quality 30 used for the share cache file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.showTimedDialog(activity, activity.getString(R.string.save_fail), 1000L);
            return;
        }
        // Asks the media scanner to index the new file so gallery apps show it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(testFile);
        intent.setData(uri);
        activity.sendBroadcast(intent);

        DialogUtil.showTimedDialog(activity, activity.getString(R.string.saved_into_system_album), 1000L);
    }

    /**
     * Builds one dialog item per channel in list order. Each click lambda captures all share
     * arguments, so the byte arrays stay referenced while the dialog lives; the save-local item
     * uses only shareType and the picture bytes.
     */
    public void showShareDialog(List<Integer> channels, int shareType, String shareUrl,
                                String title, String summary, byte[] image, byte[] icon) {

        ArrayList<ShareDialog.Adapter.ShareItem> dataList = new ArrayList<>();
        for (Integer channel : channels) {
            switch (channel) {
                case CHANNEL_WECHAT:
                    ShareDialog.Adapter.ShareItem item1 = new ShareDialog.Adapter.ShareItem(
                            activity.getString(R.string.wechat),
                            R.drawable.common_ic_we_chat_round,
                            view -> onWeChatItemClick(this, shareType, shareUrl,
                                    title, summary, image, icon, view));
                    dataList.add(item1);
                    break;
                case CHANNEL_WECHAT_MOMENTS:
                    ShareDialog.Adapter.ShareItem item2 = new ShareDialog.Adapter.ShareItem(
                            activity.getString(R.string.wechat_timeline),
                            R.drawable.common_ic_moments_round,
                            view -> onTimelineItemClick(this, shareType, shareUrl,
                                    title, summary, image, icon, view));
                    dataList.add(item2);
                    break;
                case CHANNEL_QQ:
                    ShareDialog.Adapter.ShareItem item3 = new ShareDialog.Adapter.ShareItem(
                            activity.getString(R.string.qq),
                            R.drawable.common_ic_qq_round,
                            view -> onQqItemClick(this, shareType, shareUrl,
                                    title, summary, image, icon, view));
                    dataList.add(item3);
                    break;
                case CHANNEL_SAVE_LOCAL:
                    ShareDialog.Adapter.ShareItem item4 = new ShareDialog.Adapter.ShareItem(
                            activity.getString(R.string.save_local),
                            R.drawable.common_ic_local_round,
                            view -> saveLocalByClick(shareType, icon, view));
                    dataList.add(item4);
                    break;
            }
        }

        new ShareDialog.ShareDialogBuilder(activity)
                .setAdapter(new ShareDialog.Adapter(dataList))
                .show();
    }

    /**
     * The View parameter only fits the click-listener shape; the save follows the same permission
     * flow as a direct save-local dispatch.
     */
    private void saveLocalByClick(int shareType, byte[] icon, View view) {
        saveImageOrRequestPermission(shareType, icon);
    }

    public void shareToWeChat(int shareType, String shareUrl, String title,
                              String summary, byte[] image, byte[] icon, int sceneType) {
        // Created and registered once, then reused for every later WeChat share from this bridge.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }

        if (shareType == SHARE_TYPE_WEB) {
            // Link shares send the thumbnail bytes with the card; the sceneType argument selects
            // chat or Moments.
            ShareUtil.shareLinkToWeChat(activity, wxApi, title, summary, shareUrl, image, sceneType, null);
        } else if (shareType == SHARE_TYPE_IMAGE) {
            // IMAGE shares capture a bitmap, write it to the shared cache JPEG and hand the path
            // to the SDK.
            String path = saveBitmapToCache(captureBitmap(icon)).getAbsolutePath();
            ShareUtil.shareImageToWeChat(activity, wxApi, path, sceneType, null);
        } else if (shareType == SHARE_TYPE_FILE) {
            // FILE shares write the raw bytes to cache, and a null file skips the share.
            File f = BitmapUtils.saveBytesToCache(activity, icon, "share.jpg");
            if (f != null) {
                ShareUtil.shareImageToWeChat(activity, wxApi, f.getAbsolutePath(), sceneType, null);
            }
        } else if (shareType == SHARE_TYPE_DOC) {
            // SHARE_TYPE_IMAGE is reused here only as the selector that makes shareDocumentFile
            // send to WeChat; shareToQq passes SHARE_TYPE_FILE to choose QQ.
            shareDocumentFile(SHARE_TYPE_IMAGE, shareUrl);
        }
    }

    private void shareWeChatFriendByClick(int shareType, String shareUrl,
                                          String title, String summary, byte[] image, byte[] icon, View view) {
        shareToWeChat(shareType, shareUrl, title, summary, image, icon, 0);
    }

    private void shareWeChatTimelineByClick(int shareType, String shareUrl,
                                            String title, String summary, byte[] image, byte[] icon, View view) {
        shareToWeChat(shareType, shareUrl, title, summary, image, icon, 1);
    }

    private void shareQqByClick(int shareType, String shareUrl,
                                String title, String summary, byte[] image, byte[] icon, View view) {
        shareToQq(shareType, shareUrl, title, summary, image, icon);
    }

    public void shareToQq(int shareType, String shareUrl, String title,
                          String summary, byte[] image, byte[] icon) {
        if (tencentApi == null) {
            // The third argument names the FileProvider authority the SDK uses to expose local
            // files.
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID",
                    activity, "com.telbetia.sr.mobile.allFileProvider");
        }
        if (tencentListener == null) {
            // Created once; only errors produce a message, while completion, cancel and warnings
            // pass silently.
            tencentListener = new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }

                @Override
                public void onError(UiError uiError) {
                    DialogUtil.showMessage(activity, activity.getString(R.string.share_fail));
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onWarning(int i) {
                }
            };
        }
        if (shareType == SHARE_TYPE_WEB) {
            // For link shares the thumbnail is written to a cache PNG, because the QQ helper takes
            // a file rather than bytes.
            File file = BitmapUtils.saveBytesToCache(activity, image, "test.png");
            ShareUtil.shareLinkToQq(activity, tencentApi, title, summary, shareUrl, file, tencentListener);
        } else if (shareType == SHARE_TYPE_IMAGE) {
            String path = saveBitmapToCache(captureBitmap(icon)).getAbsolutePath();
            ShareUtil.shareLocalImageToQQ(activity, tencentApi, path, tencentListener);
        } else if (shareType == SHARE_TYPE_FILE) {
            File f = BitmapUtils.saveBytesToCache(activity, icon, "share.jpg");
            if (f != null) {
                ShareUtil.shareLocalImageToQQ(activity, tencentApi,
                        f.getAbsolutePath(), tencentListener);
            }
        } else if (shareType == SHARE_TYPE_DOC) {
            shareDocumentFile(SHARE_TYPE_FILE, shareUrl);
        }
    }

    private void shareDocumentFile(final int type, final String shareUrl) {
        // The cache file name is the last URL path segment: a path ending in /docs/report.pdf
        // saves as report.pdf in the external cache directory. Empty, "." and ".." names are
        // rejected so the target cannot be the cache directory or its parent.
        final Uri uri = Uri.parse(shareUrl);
        final List<String> pathSegments = uri.getPathSegments();
        final String fileName = new File(pathSegments.get(pathSegments.size() - 1)).getName();
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            return;
        }
        final String filePath = new File(activity.getExternalCacheDir(), fileName).getPath();
        final BaseApiRequest request = new BaseApiRequest();
        // doWork runs on each request state change: "Getting" shows the loading view and a
        // finished request hides it. A retryCount of 0 counts as success and triggers the share;
        // any other value is passed to the hint dialog as its code.
        request.bindToActivity(activity, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    ((BaseActivity) activity).showLoading();
                } else if (request.isFinished()) {
                    ((BaseActivity) activity).hideLoading();
                    if (request.retryCount == 0) {
                        if (type == SHARE_TYPE_IMAGE) {
                            ShareUtil.shareMediaFileToWeChat(activity, filePath, ShareUtil.ShareFileType.Doc);
                        } else if (type == SHARE_TYPE_FILE) {
                            ShareUtil.shareMediaFileToQQ(activity, filePath, ShareUtil.ShareFileType.Doc);
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) activity, request.retryCount);
                    }
                }
            }
        });
        // Started after the callback is bound, so the first state change is already observed.
        AppManager.getInstance().getSharedPrefsController().downloadFile(request, shareUrl, filePath);
    }

    @JavascriptInterface
    public void downloadImg(String url) {
        AppLog.debug("JSBridge", "downloadImg");

        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.runOnUiThread(() -> {
            downloadImage(url);
        });
    }

    private void downloadImage(String url) {
        // Skips finishing or destroyed activities, which Glide refuses to load into; the loaded
        // bitmap goes to ImageDownloadTarget along with this bridge and the URL.
        if (!activity.isFinishing() && !activity.isDestroyed())
            Glide.with(activity).asBitmap().load(url).into(new ImageDownloadTarget(this, url));
    }

    private void handleH5Navigation(String content) {
        try {
            Gson gson = new GsonBuilder().create();
            JsonObject jsonObject = gson.fromJson(content, JsonObject.class);
            // "uri" is required; without it the call throws, the catch below ends the call, and
            // "shouldCloseH5" is never honoured.
            String uri = jsonObject.get("uri").getAsString();
            Uri ourUri = Uri.parse(uri);
            // The one local route: every query parameter becomes a string extra of a local
            // broadcast, so a uri with "?day=3" sends extra "day" with value "3".
            if (ourUri != null && "tchpp".equals(ourUri.getScheme()) && "cz_check_in_task".equals(ourUri.getHost())) {
                //发送广播：BROADCAST_ACTION_CZ_CHECK_IN_TASK_SPECIFIC_DAY，uri的查询参数作为intent extra
                Intent intent = new Intent("BROADCAST_ACTION_CZ_CHECK_IN_TASK_SPECIFIC_DAY");
                for (String k : ourUri.getQueryParameterNames()) {
                    // getQueryParameter returns only the first value, so repeated keys keep their
                    // first occurrence.
                    intent.putExtra(k, ourUri.getQueryParameter(k));
                }
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            } else {
                if (activity != null && webView != null &&
                        "https://h5.example/vnxt/h5-report/#/themereport".equals(webView.getUrl())) {
                    // Every other URI opens as a deep link, with an extra statistic recorded only
                    // while the WebView shows the report page.
                    CommonUtils.reportHomeFunctionStatistic("enter_h5_read_report_book");
                }
                CommonUtils.openDeepLink(activity, uri);
            }
            boolean shouldCloseH5 =
                    jsonObject.get("shouldCloseH5") != null && jsonObject.get("shouldCloseH5").getAsBoolean();
            // Closing runs after navigation is started, so the new screen launches before this
            // page's activity finishes.
            if (shouldCloseH5) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jumpSystemSettingByPhoneType(String json) {
        try {
            Gson gson = new GsonBuilder().create();
            JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
            String phoneType = jsonObject.get("phoneType").getAsString();
            // jumpType is read before the switch, so a missing jumpType aborts the jump for every
            // phoneType.
            int jumpType = jsonObject.get("jumpType").getAsInt();
            switch (phoneType) {
                case "HW":
                    openAppDetailSettings();
                    break;
                case "MI":
                    openAppDetailSettings();
                    break;
                case "OPPO":
                    openAppDetailSettings();
                    break;
                case "VIVO":
                    // Only "VIVO" with jumpType 4 opens the general settings screen; every other
                    // listed type opens the app details screen, and "APPLE" or unknown values do
                    // nothing.
                    if (jumpType == 4) {
                        openSystemSettings();
                    } else {
                        openAppDetailSettings();
                    }
                    break;
                case "SAM":
                    openAppDetailSettings();
                    break;
                case "OP":
                    openAppDetailSettings();
                    break;
                case "MZ":
                    openAppDetailSettings();
                    break;
                case "APPLE":
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Implemented by host activities that respond to showOvertime; other hosts make that call a
     * no-op.
     */
    public interface OvertimeHandler {
        void handleOvertime();
    }

    private void notifyOvertime() {
        ((OvertimeHandler) activity).handleOvertime();
    }

    private void showToast(String msg, long duration) {
        // Android offers only two toast lengths: 3000 ms or more maps to LENGTH_LONG, so "3000"
        // gives long and "2500" gives short.
        Toast.makeText(activity, msg, duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private void queryShortMessage(String phone) {
        // The request is bound to the activity, and VerificationCodeCallback receives both this
        // bridge and the request to handle its result.
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(activity, new VerificationCodeCallback(this, request));

        AppManager.getInstance().getUserController().requestParentRegisterQuerySms(request, phone);
    }

    /**
     * Static entry points take the bridge explicitly and are called by the share dialog's item
     * lambdas; the View argument is passed through unused.
     */
    public static void onTimelineItemClick(JsBridge jsBridge, int shareType, String shareUrl, String title, String summary, byte[] image, byte[] icon, View view) {
        jsBridge.shareWeChatTimelineByClick(shareType, shareUrl, title, summary, image, icon, view);
    }

    public static void onWeChatItemClick(JsBridge jsBridge, int shareType, String shareUrl, String title, String summary, byte[] image, byte[] icon, View view) {
        jsBridge.shareWeChatFriendByClick(shareType, shareUrl, title, summary, image, icon, view);
    }

    public static void onQqItemClick(JsBridge jsBridge, int shareType, String shareUrl, String title, String summary, byte[] image, byte[] icon, View view) {
        jsBridge.shareQqByClick(shareType, shareUrl, title, summary, image, icon, view);
    }
}
