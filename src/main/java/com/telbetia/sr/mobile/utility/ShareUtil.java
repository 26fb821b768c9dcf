/*
 * Sends app content to QQ and WeChat in two ways: through the vendor SDK handles (Tencent for QQ,
 * IWXAPI for WeChat) that the caller creates and passes in, and through explicit ACTION_SEND
 * intents aimed at a fixed package and activity. SDK methods check for a null handle and for the
 * installed app, then build a Bundle or a SendMessageToWX.Req and hand it over. QQ results reach
 * the caller's IUiListener, while WeChat methods fire ShareCallback only when sendReq returns
 * true. Intent methods check the target through PackageManager, confirm the file exists, resolve a
 * Uri (a MediaStore content URI from Android N, a file Uri below) and start the target activity
 * directly; the class keeps no state.
 */
package com.telbetia.sr.mobile.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.telbetia.sr.mobile.R;
import com.obsalin.android.common.utils.AppLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.List;

/**
 * 第三方分享工具类
 */
public class ShareUtil {
    /**
     * Package names compared against the packages of resolved ACTION_SEND activities in
     * isShareTargetInstalled, and passed with the activity names below to setClassName.
     */
    public final static String QQ_PACKAGE = "com.tencent.mobileqq";
    public final static String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Fully qualified activity classes inside the packages above; setClassName takes a package and
     * class together, so each pair must stay matched.
     */
    public static final String QQ_SHARE_ACTIVITY = "com.tencent.mobileqq.activity.JumpActivity";
    public static final String WECHAT_SHARE_ACTIVITY = "com.tencent.mm.ui.tools.ShareImgUI";

    /**
     * Picks the MIME type and the MediaStore collection used when sharing a local file.
     */
    public enum ShareFileType {
        Picture,
        Video,
        Doc
    }

    /**
     * Told when a share has been handed over successfully.
     */
    public interface ShareCallback {
        /**
         * Runs on the calling thread right after sendReq returns true; it does not wait for a
         * response from WeChat.
         */
        void onSuccess();
    }

    /**
     * Shares a web page to QQ through the SDK, with a drawable as the icon; the outcome arrives
     * later through uiListener's complete, error or cancel callbacks.
     */
    public static void shareWebToQQ(final Activity activity, Tencent mTencent,
                                    String targetUrl, String title, String summary, @DrawableRes int shareIcon, IUiListener uiListener) {
        // A null handle returns silently, with no toast, unlike the missing-app case below.
        if (mTencent == null) {
            return;
        }
        // QQ cannot share when its app is missing, so the user gets a toast and the method
        // returns.
        if (!mTencent.isQQInstalled((Context) activity)) {
            ToastUtils.showToast(activity, activity.getString(R.string.the_phone_is_not_installed_qq));
            return;
        }
        Bundle params = new Bundle();
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);
        // The drawable is written to a file because QQ takes the icon as a local path; without a
        // file the share goes on without an icon.
        File iconImageFile = BitmapUtils
                .saveResourceToCache(activity, shareIcon, "test.png", Bitmap.CompressFormat.PNG);
        if (iconImageFile != null) {
            params.putString("imageLocalUrl", iconImageFile.getPath());
        }

        params.putString("summary", summary);
        // appName is read from the app's own string resource and shown by QQ as the source.
        params.putString("appName", activity.getString(R.string.app_name));

        // The Activity is passed because the SDK launches QQ from it.
        mTencent.shareToQQ(activity, params, uiListener);
    }

    /**
     * Shares a web page to WeChat with a drawable as thumbnail; tMold goes into req.scene and
     * selects the destination, e.g. SendMessageToWX.Req.WXSceneSession for a chat or
     * WXSceneTimeline for moments.
     */
    public static void shareWebToWeChat(Context context, IWXAPI api, String targetUrl, String title,
                                        String summary, @DrawableRes int shareIcon, int tMold, ShareCallback callback) {
        if (api == null) {
            return;
        }
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context, context.getString(R.string.the_phone_is_not_installed_wechat));
            return;
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), shareIcon);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = summary;
        // WeChat needs the icon as bytes, so the bitmap is encoded before it is recycled at the
        // end.
        msg.thumbData = BitmapUtils.bitmapToBytes(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time serves as a per-request transaction id for matching the WeChat
        // response.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = tMold;
        // The && short-circuits after sendReq: the request is always sent, and the callback runs
        // only when sendReq returned true, so a null callback is allowed.
        if (api.sendReq(req) && callback != null) {
            callback.onSuccess();
        }
        bmp.recycle();
    }

    /**
     * A web page with a thumbnail given as bytes; callback (may be null) hears when WeChat took
     * the request.
     */
    public static void shareLinkToWeChat(Context context, IWXAPI api, String title, String description,
                                         String url, byte[] thumb, int scene, ShareCallback callback) {
        if (api == null) {
            return;
        }
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context, context.getString(R.string.the_phone_is_not_installed_wechat));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail bytes are used as given; unlike shareWebToWeChat, no bitmap is decoded or
        // encoded here.
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Same time-based transaction id as in shareWebToWeChat, so two calls in the same
        // millisecond get the same id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        if (api.sendReq(req) && callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * A local image file through the WeChat SDK; callback (may be null) hears when WeChat took the
     * request.
     */
    public static void shareImageToWeChat(Context context, IWXAPI api, String imagePath, int scene, ShareCallback callback) {
        if (api == null) {
            return;
        }
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context, context.getString(R.string.the_phone_is_not_installed_wechat));
            return;
        }
        WXImageObject imageObj = new WXImageObject();
        // The image is referenced by path, not copied into imageData, so WeChat reads the file
        // itself.
        imageObj.setImagePath(imagePath);
        // No title or description is set; the message carries only the image.
        WXMediaMessage msg = new WXMediaMessage(imageObj);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        if (api.sendReq(req) && callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * A web link to QQ with a local image file as its picture (none when the file is null).
     */
    public static void shareLinkToQq(final Activity activity, Tencent mTencent, String title, String summary,
                                     String targetUrl, File image, IUiListener uiListener) {
        if (mTencent == null) {
            return;
        }
        if (!mTencent.isQQInstalled((Context) activity)) {
            ToastUtils.showToast(activity, activity.getString(R.string.the_phone_is_not_installed_qq));
            return;
        }
        // Same parameters as shareWebToQQ, except the caller supplies the picture file, so no
        // resource is cached.
        Bundle params = new Bundle();
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);
        if (image != null) {
            params.putString("imageLocalUrl", image.getPath());
        }
        params.putString("summary", summary);
        params.putString("appName", activity.getString(R.string.app_name));
        mTencent.shareToQQ(activity, params, uiListener);
    }

    /**
     * Finds the content URI of a file by scanning the whole collection for a matching DATA path;
     * returns null if none matches.
     */
    private static Uri queryMediaUri(Context context, String path, ShareFileType type) {
        // The switch picks the collection for the type: Images or Video media, or the generic
        // Files table for Doc.
        Uri baseUri = null;
        switch (type) {
            case Picture:
                baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case Video:
                baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            case Doc:
                baseUri = MediaStore.Files.getContentUri("external");
                break;
            default:
                break;
        }

        Uri uri = null;
        // baseUri is only null if a new ShareFileType is added without a case above.
        Cursor cursor = context.getContentResolver().query(baseUri, null, null,
                null, null);
        if (cursor != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop never runs
            // and null is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String url = cursor.getString(cursor
                        .getColumnIndex(MediaStore.MediaColumns.DATA));
                // Comparison is exact on the stored DATA string, e.g. "/sdcard/a.jpg" will not
                // match a row stored as "/storage/emulated/0/a.jpg", even if both name the same
                // file.
                if (path.equals(url)) {
                    int imageID = cursor.getInt(cursor
                            .getColumnIndex(BaseColumns._ID));
                    // The URI is the collection URI plus the row id, e.g. id 42 gives the images
                    // collection followed by "/42".
                    uri = Uri.withAppendedPath(baseUri, "" + imageID);
                    break;
                }
                cursor.moveToNext();
            }
            // Close follows the loop, so the cursor is closed both after a match and after a full
            // scan.
            cursor.close();
        }
        return uri;
    }

    /**
     * Shares a local image to QQ through the SDK; no title, summary or target URL is sent, only
     * the image path and app name.
     */
    public static void shareLocalImageToQQ(final Activity activity, Tencent mTencent, String imagePath, IUiListener qqShareListener) {
        if (mTencent == null) {
            return;
        }
        if (!mTencent.isQQInstalled((Context) activity)) {
            ToastUtils.showToast(activity, activity.getString(R.string.the_phone_is_not_installed_qq));
            return;
        }
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", activity.getString(R.string.app_name));
        // These two values choose the QQ share kind for a local-image share.
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        mTencent.shareToQQ(activity, params, qqShareListener);
    }

    /**
     * Checks installation by asking which apps take a video ACTION_SEND, not by looking up the
     * package directly.
     */
    private static boolean isShareTargetInstalled(Context context, String flagPackage) {
        // Finds any activity that accepts a video ACTION_SEND and belongs to the given package.
        boolean result = false;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        // MATCH_DEFAULT_ONLY keeps only activities with CATEGORY_DEFAULT, the ones startActivity
        // can reach from an implicit intent.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfo) {
            // Any one activity of the package is enough; the first match ends the loop.
            if (flagPackage.equals(info.activityInfo.applicationInfo.packageName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Sends a local file to WeChat's share activity by explicit intent; type sets the MIME type
     * and the MediaStore collection searched for the URI.
     */
    public static void shareMediaFileToWeChat(Context context, String fileFullPath, ShareFileType type) {
        // The same video query gates every intent-based share here, including picture, doc and
        // text/plain ones.
        if (!isShareTargetInstalled(context, WECHAT_PACKAGE)) {
            ToastUtils.showToast(context, context.getString(R.string.the_phone_is_not_installed_wechat));
        } else {
            sendFileIntent(context, fileFullPath, type, WECHAT_PACKAGE, WECHAT_SHARE_ACTIVITY);
        }
    }

    /**
     * QQ counterpart of shareMediaFileToWeChat, with QQ's package and share activity.
     */
    public static void shareMediaFileToQQ(Context context, String fileFullPath, ShareFileType type) {
        if (!isShareTargetInstalled(context, QQ_PACKAGE)) {
            ToastUtils.showToast(context, context.getString(R.string.the_phone_is_not_installed_qq));
        } else {
            sendFileIntent(context, fileFullPath, type, QQ_PACKAGE, QQ_SHARE_ACTIVITY);
        }
    }

    /**
     * This overload skips IWXAPI and goes through sendPlainTextFileIntent, so the file is sent as
     * text/plain and, from Android N, is found only if MediaStore lists it as text/plain.
     */
    public static void shareImageToWeChat(Context context, String filePath) {
        if (!isShareTargetInstalled(context, WECHAT_PACKAGE)) {
            ToastUtils.showToast(context, context.getString(R.string.the_phone_is_not_installed_wechat));
        } else {
            sendPlainTextFileIntent(context, filePath, WECHAT_PACKAGE, WECHAT_SHARE_ACTIVITY);
        }
    }

    /**
     * QQ counterpart of the overload above, with the same text/plain handling.
     */
    public static void shareImageToQQ(Context context, String filePath) {
        if (!isShareTargetInstalled(context, QQ_PACKAGE)) {
            ToastUtils.showToast(context, context.getString(R.string.the_phone_is_not_installed_qq));
        } else {
            sendPlainTextFileIntent(context, filePath, QQ_PACKAGE, QQ_SHARE_ACTIVITY);
        }
    }

    private static void sendFileIntent(Context context, String fileFullPath, ShareFileType type, String packageName,
                                       String activityStr) {

        File file = new File(fileFullPath);
        // A missing file shows a short toast and no activity is started.
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        switch (type) {
            case Picture:
                intent.setType("image/*");
                break;
            case Video:
                intent.setType("video/*");
                break;
            case Doc:
                intent.setType("*/*");
                break;
            default:
                break;
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = queryMediaUri(context, fileFullPath, type);
            // The grant flags let the receiving app open the content URI without holding storage
            // permission itself.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below Android N the plain file Uri can be passed as is.
            uri = Uri.fromFile(file);
        }
        // From Android N uri is null when no MediaStore row matched the path, and the null extra
        // is still attached.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Naming the target activity skips the system chooser and goes straight to that app's
        // share screen.
        intent.setClassName(packageName, activityStr);
        // The installation check confirms only the package, so the named activity must also exist
        // for the start to resolve.
        context.startActivity(intent);

    }

    private static void sendPlainTextFileIntent(Context context, String fileFullPath, String packageName,
                                                String activityStr) {
        File file = new File(fileFullPath);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type is always text/plain here, whatever the file holds.
        intent.setType("text/plain");
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri baseUri;
            // Searches only the files MediaStore has indexed as text/plain; a file not yet indexed
            // gives a null stream.
            baseUri = MediaStore.Files.getContentUri("external");
            // The projection keeps only _ID and DATA, and the selection limits rows to those
            // MediaStore typed as text/plain.
            Cursor cursor = context.getContentResolver().query(baseUri, new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA},
                    MediaStore.Files.FileColumns.MIME_TYPE + "= ?", new String[]{"text/plain"}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String url = cursor.getString(cursor
                            .getColumnIndex(MediaStore.MediaColumns.DATA));
                    // Every scanned path is logged until a match is found.
                    AppLog.debug("shareTestssssss", url);
                    // Exact string match on DATA, as in queryMediaUri.
                    if (fileFullPath.equals(url)) {
                        int imageID = cursor.getInt(cursor
                                .getColumnIndex(BaseColumns._ID));
                        uri = Uri.withAppendedPath(baseUri, "" + imageID);
                        break;
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }

            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Explicit package and class, as in sendFileIntent, so no chooser appears.
        intent.setClassName(packageName, activityStr);
        context.startActivity(intent);
    }


    /**
     * Shares an image to WeChat by path with a title and summary; there is no callback.
     */
    public static void shareWebImageToWeChat(Context context, IWXAPI api, String targetImageUrl, String title,
                                             String summary, @DrawableRes int shareIcon, int tMold) {
        if (api == null) {
            return;
        }
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context, context.getString(R.string.the_phone_is_not_installed_wechat));
            return;
        }
        // This bitmap is decoded only to be recycled; the message sends the image path, not a
        // thumbnail.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), shareIcon);
        WXImageObject imageObj = new WXImageObject();
        // targetImageUrl goes into setImagePath, so WeChat treats it as a local file path.
        imageObj.setImagePath(targetImageUrl);

        WXMediaMessage msg = new WXMediaMessage(imageObj);
        msg.title = title;
        msg.description = summary;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = tMold;
        // The result of sendReq is ignored, so the caller cannot tell whether the request was
        // accepted.
        api.sendReq(req);
        bmp.recycle();
    }
}
