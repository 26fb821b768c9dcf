/*
 * Manages a device's photo album: it builds upload, download, delete and sync requests against
 * server endpoints and sends each one through the app's request manager. Each request's
 * PendingTask callback first runs a base-class response handler, then treats a finished request
 * whose retryCount is 0 as a success. Downloaded photos are cached in app-specific external
 * folders keyed by device id, recorded through the shared data controller, copied into a public
 * Pictures album, and announced with a local broadcast so listeners can reload. The encrypted
 * upload chains three calls: requestAlbumUpload obtains a temporary URL and cipher parameters,
 * uploadEncryptedPhoto encrypts the file to a temp copy and PUTs it, and notifyUploadResult
 * reports the outcome. Shared state is the in-memory photo list and the list of device ids that
 * are being synced.
 */
package com.telbetia.sr.mobile.controller.photo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.FlavorUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.PreferenceUtils;

import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册控制器
 */
public class PhotoController extends BaseController {

    /**
     * 相册信息列表
     */
    private List<PhotoInfo> photoList = new ArrayList<>();

    /**
     * 正在同步中的设备id列表
     */
    private List<String> syncingDeviceIds = new ArrayList<>();

    /**
     * A single background thread. shutdownExecutor stops it with shutdownNow.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Keys for values that the request builders below put into req.params.
     */
    private static final String REQ_CSSP_PARAMS_K_DEVICE_ID = "device_id";
    private static final String REQ_CSSP_PARAMS_K_FILE_TYPE = "fileType";
    private static final String REQ_CSSP_PARAMS_K_MEDIA_TYPE = "media_type";
    private static final String REQ_CSSP_PARAMS_K_FILE_PATH = "file_path";
    private static final String REQ_CSSP_PARAMS_K_TIP = "tip";
    private static final String REQ_CSSP_PARAMS_K_UPID = "upload_id";
    private static final String REQ_CSSP_PARAMS_K_RESULT = "result";
    private static final String REQ_CSSP_PARAMS_K_OBJECT_NAME = "object_name";
    private static final String REQ_CSSP_PARAMS_K_LOCAL_OP_VERSION = "local_op_version";
    private static final String REQ_CSSP_PARAMS_K_DOWNLOAD_FILE_PATH = "download_file_path";

    /**
     * Keys read from the server's JSON responses.
     */
    private static final String RESP_CSSP_PARAM_K_OPS = "ops";
    private static final String RESP_CSSP_PARAM_K_UPLOADTO = "uploadTo";
    private static final String RESP_CSSP_PARAM_K_PERMANENTURL = "permanent_url";
    private static final String RESP_CSSP_PARAM_K_UPTRATO_OBJECT_NAME = "object_name";
    private static final String RESP_CSSP_PARAM_K_UPTRATO_CLOUD_TYPE = "cloudType";
    private static final String RESP_CSSP_PARAM_K_UPTRATO_TEMP_UPLOAD_URL = "temp_upload_url";
    /**
     * The same text serves both as a cloudType value (checked in requestAlbumUpload) and as the
     * name of the object that holds the cloud storage parameters (read in both requestAlbumUpload
     * and requestAlbumOpList).
     */
    private static final String RESP_CSSP_PARAM_K_UPTRATO_ES_PARAM_CSSP_HF_KEY = "cssp-hf";
    /**
     * Same text as the upload_id request key. requestAlbumUpload adds it to the cloud parameter
     * object, so uploadEncryptedPhoto can read it back through REQ_CSSP_PARAMS_K_UPID when it
     * notifies the result.
     */
    private static final String RESP_CSSP_PARAM_K_UPTRATO_ES_PARAM_CSSP_HF_UID = "upload_id";

    /**
     * Per-device downloaded photos live in photo/<deviceId>/ under the app's external files
     * directory.
     */
    private static final String PHOTO_DIR_NAME = "photo";

    private static final String MONITOR_PIC_DIR_NAME = "cwMonitorPic";

    /**
     * Final map images go straight into mapPic/, and intermediate ones go into mapPic/temp/, which
     * deleteMapTempFiles clears.
     */
    private static final String MAP_PIC_DIR_NAME = "mapPic";

    private static final String MAP_PIC_DIR_TEMP_NAME = "temp";

    /**
     * 上传文件处理
     *
     * @param req      请求封装体
     * @param fileName 文件路径
     */
    private void uploadResource(final BaseApiRequest req, String fileName, int fileScene) {
        // The default timeout is 300000 ms, that is five minutes, and is applied as the connect
        // timeout.
        uploadResourceWithTimeout(req, fileName, fileScene, 300000L);
    }

    /**
     * 上传文件处理，支持自定义超时时间
     *
     * @param req        请求封装体
     * @param fileName   文件路径
     * @param fileScene  文件场景
     * @param timeoutMs  超时时间（毫秒）
     */
    private void uploadResourceWithTimeout(final BaseApiRequest req, String fileName, int fileScene, long timeoutMs) {
        // fileScene is appended to the URL as the type query value.
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("filecloud/upload_resource_by_business_form") + "?type=" + fileScene);
        // 媒体类型
        String[] nameParts = fileName.split("\\.");
        // The last dot-separated piece is taken as the extension. For "a/b.JPG" it is "JPG", which
        // matches no case because the switch is case-sensitive, so the type falls back to
        // application/octet-stream. A name with no dot yields the whole name.
        String suffix = nameParts[nameParts.length - 1];
        switch (suffix) {
            case "png":
                req.params.put(REQ_CSSP_PARAMS_K_MEDIA_TYPE, "image/png; charset=utf-8");
                break;
            case "jpg":
            case "jpeg":
                req.params.put(REQ_CSSP_PARAMS_K_MEDIA_TYPE, "image/jpeg; charset=utf-8");
                break;
            default:
                req.params.put(REQ_CSSP_PARAMS_K_MEDIA_TYPE, "application/octet-stream");
                break;
        }
        // 文件路径
        req.params.put(REQ_CSSP_PARAMS_K_FILE_PATH, fileName);
        // Only the timeout differs between the default and the short-timeout uploads; every other
        // setting is shared.
        req.connectTimeout = timeoutMs;
        req.method = OurRequest.ResRequestMethod.PostWithFile;
        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(req);

                // Success means finished with retryCount 0. In this class retryCount also carries
                // error codes, as the catch block below shows.
                if (req.isFinished() && req.retryCount == 0) {
                    try {

                        // Reads the parsed response body that the base handler left in extras. A
                        // missing key or an unexpected shape throws and lands in the catch.
                        JsonObject jo = (JsonObject) req.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        JsonArray ja = jo.get("upload_result").getAsJsonArray();
                        ArrayList<String> strings = new ArrayList<>();
                        Iterator<JsonElement> iterator = ja.iterator();
                        while (iterator.hasNext()) {
                            JsonObject next = iterator.next().getAsJsonObject();
                            boolean isUploadSuc = next.get("isUploadSuc").getAsBoolean();
                            String permanentUrl = next.get(RESP_CSSP_PARAM_K_PERMANENTURL).getAsString();
                            // Each result keeps its position. A failed item contributes an empty
                            // string, so the list lines up one-to-one with upload_result; for
                            // example, [ok, failed] becomes [url, ""].
                            strings.add(isUploadSuc ? permanentUrl : "");
                        }
                        checkNotNull(strings);
                        // Callers read the URL list from extras under RESP_MAP_KEY_LIST.
                        req.extras.put("RESP_MAP_KEY_LIST", strings);
                    } catch (Exception e) {
                        // 服务器返回成功但解析失败时，请求算异常
                        req.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }

    /**
     * Encrypts a photo into a new temp file and returns that file's absolute path. It returns an
     * empty string if the source is missing, the temp file cannot be created, or encryption
     * returns false or throws. The key arrives as a hex string and is converted to bytes before
     * use.
     */
    public String encryptPhotoToTemp(String photoFilePath, String encryptType, String encryptKey) {
        File file = new File(photoFilePath);
        if (!file.exists()) {
            return "";
        }
        String encryptingPhotoFilePath = "";
        try {
            // createTempFile puts the file in the default temp directory with its own unique part,
            // plus the elapsedRealtime suffix given here.
            encryptingPhotoFilePath = File.createTempFile("encrypt", "_" + SystemClock.elapsedRealtime()).getAbsolutePath();
        } catch (IOException e) {
            AppLog.debug("requestUploadPhoto", "requestUploadPhoto IOException:" + e.getMessage());
            // At this point the path is still the initial empty string, so failure is reported as
            // "".
            return encryptingPhotoFilePath;
        }

        if (TextUtils.isEmpty(encryptingPhotoFilePath)) {
            return "";
        }
        try {
            FileInputStream inputStream = new FileInputStream(photoFilePath);
            FileOutputStream outputStream = new FileOutputStream(encryptingPhotoFilePath);
            byte[] keyBytes = CipherUtils.hexToBytes(encryptKey);
            // CipherUtils.encrypt streams input to output with the named cipher type. The temp
            // path is returned only when it reports true.
            if (CipherUtils.encrypt(encryptType, inputStream, keyBytes, outputStream)) {
                return encryptingPhotoFilePath;
            } else {
                AppLog.debug("CipherUtils", "encrypt failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("requestUploadPhoto", "exception: " + e.getMessage());
        }
        return "";
    }

    /**
     * 获取监视器图片本机缓存路径
     *
     * @param monitorPicId 监视器图片id
     * @return 监视器图片本机缓存路径，失败时返回空字符串
     */
    public String getMonitorPicPath(String monitorPicId) {
        // The folder is app-specific external storage and is created on first use. If creation
        // fails, the method returns "".
        File monitorPicDir =
                new File(AppManager.getInstance().getContext().getExternalFilesDir(MONITOR_PIC_DIR_NAME) + File.separator);
        if (!monitorPicDir.exists()) {
            if (!monitorPicDir.mkdirs()) {
                return "";
            }
        }
        // For id "abc" the result is <dir>/abc.jpeg; the .jpeg extension is always appended.
        return monitorPicDir + File.separator + monitorPicId + ".jpeg";
    }

    /**
     * 获取地图地点底图本机缓存路径
     *
     * @param picUrl  地点底图的下载链接
     * @param isFinal true表示最终图，无需加temp路径，false表示非最终底图，存放在temp目录
     * @return 地图底图本机缓存路径，失败时返回空字符串
     */
    public String getMapPicPath(String picUrl, boolean isFinal) {
        // The id is everything after the last slash. For a URL without a slash, lastIndexOf gives
        // -1, so the whole URL is used.
        String mapPicId = picUrl.substring(picUrl.lastIndexOf("/") + 1);
        if (isFinal) {
            File mapPicDir =
                    new File(AppManager.getInstance().getContext().getExternalFilesDir(MAP_PIC_DIR_NAME) + File.separator);
            if (!mapPicDir.exists()) {
                if (!mapPicDir.mkdirs()) {
                    return "";
                }
            }
            // Final images reuse the URL's file name, so downloading the same URL twice targets
            // the same file.
            return mapPicDir + File.separator + mapPicId;
        } else {
            File mapPicDir =
                    new File(AppManager.getInstance().getContext().getExternalFilesDir(MAP_PIC_DIR_NAME) + File.separator + MAP_PIC_DIR_TEMP_NAME + File.separator);
            if (!mapPicDir.exists()) {
                if (!mapPicDir.mkdirs()) {
                    return "";
                }
            }
            // Temporary images get a name built from the current time in milliseconds,
            // map_gray_<millis>.png, so calls made in different milliseconds get different paths.
            return mapPicDir + File.separator + "map_gray_" + System.currentTimeMillis() + ".png";
        }
    }

    /**
     * 获取照片本机缓存路径
     *
     * @param pi 照片信息管理类
     * @return 照片本机缓存路径，失败时返回空字符串
     */
    public String getPhotoPath(PhotoInfo pi) {

        // Two canonical-path checks shape the result. The device folder must sit inside the photo
        // folder, and the final file must sit inside the device folder, so a device id or object
        // name that resolves outside (for example, one containing ../) yields "".
        File baseDir =
                new File(AppManager.getInstance().getContext().getExternalFilesDir(PHOTO_DIR_NAME) + File.separator);
        File photoDir =
                new File(AppManager.getInstance().getContext().getExternalFilesDir(PHOTO_DIR_NAME) + File.separator +
                        pi.getDeviceId() + File.separator);
        if (!isInsideDir(baseDir, photoDir)) {
            return "";
        }
        if (!photoDir.exists()) {
            if (!photoDir.mkdirs()) {
                return "";
            }
        }
        // The result is <photo dir>/<deviceId>/<objectName>.<fileType>, for example
        // photo/d1/img42.jpg.
        String photoPath = photoDir + File.separator + pi.getObjectName() + "." + pi.getFileType();
        if (!isInsideDir(photoDir, new File(photoPath))) {
            return "";
        }
        return photoPath;
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. Appending the
     * separator keeps a sibling such as /a/bc from passing as inside /a/b. An IOException during
     * resolution counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * 获取相册内容
     *
     * @return 相册内容
     */
    public List<PhotoInfo> getPhotoList() {
        // Returns the held list itself, so a caller's changes are visible here.
        return photoList;
    }

    /**
     * Builds the public Pictures folder plus a subfolder chosen by flavor. The path ends with a
     * slash, which copyPhotoToSystemAlbum and refreshMediaStore rely on when they append a file
     * name directly.
     */
    public String getAlbumDirectory() {
        String albumDiectoryPath = "";
        if (FlavorUtils.isSecondaryBrand()) {
            albumDiectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/示例品牌/";
        } else {
            albumDiectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/示例公司/";
        }
        return albumDiectoryPath;
    }

    /**
     * 设备是否正在同步中
     *
     * @param deviceId 需要判断的设备ID
     * @return true：同步中 false:不是同步中
     */
    public boolean isSyncing(String deviceId) {
        // A device id is added during requestAlbumOpList's second pass and removed right after
        // that pass issues its download requests.
        return syncingDeviceIds.contains(deviceId);
    }

    /**
     * 通过Handler迁移旧相册目录下的文件
     */
    public void migrateFilesAsync() {
        // Runs the migration on the looper thread behind mainHandler, not on the executor.
        mainHandler.post(() -> migrateFilesIfNeeded());
    }

    private void migrateFilesIfNeeded() {
        // The flag defaults to true, so the first run attempts the migration. It is cleared after
        // a single attempt even when migrateFiles threw, because the exception is caught and
        // logged first.
        boolean needMigrateFiles = PreferenceUtils.getBoolean("APP_SP_KEY_NEED_MIGRATING_FILES", true);
        if (!needMigrateFiles) {
            return;
        }

        try {
            migrateFiles();
        } catch (Exception e) {
            AppLog.error("PhotoController", e.getMessage() + "");
        }

        PreferenceUtils.putBoolean("APP_SP_KEY_NEED_MIGRATING_FILES", false);
    }

    /**
     * Moves the old album folder under external storage to the public album path, then rewrites
     * the stored photo and video paths from the old prefix to the new one. Nothing happens unless
     * the old folder exists, is a directory, and lists at least one entry.
     */
    public void migrateFiles() {
        File oldAlbum = null;
        if (FlavorUtils.isSecondaryBrand()) {
            oldAlbum = new File(Environment.getExternalStorageDirectory().getPath() + "/SampleCloud/示例品牌/");
        } else {
            oldAlbum = new File(Environment.getExternalStorageDirectory().getPath() + "/SampleCloud/示例公司/");
        }
        File newAlbum = new File(getAlbumDirectory());
        if (!newAlbum.exists()) {
            newAlbum.mkdirs();
        }
        if (oldAlbum.exists() && oldAlbum.isDirectory() && oldAlbum.list() != null && oldAlbum.list().length > 0) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                try {
                    // On API 26 and later, Files.move with ATOMIC_MOVE is used, and a failure
                    // propagates as a RuntimeException that migrateFilesIfNeeded catches.
                    Files.move(oldAlbum.toPath(), newAlbum.toPath(),
                            StandardCopyOption.ATOMIC_MOVE);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                // Older API levels use File.renameTo.
                oldAlbum.renameTo(newAlbum);
            }
            // Any stored path that starts with the old folder's absolute path is rewritten to the
            // new folder's absolute path.
            AppManager.getInstance().getSharedDataController().replacePhotoFilePath(oldAlbum.getAbsolutePath(), newAlbum.getAbsolutePath());
            AppManager.getInstance().getSharedDataController().replaceVideoFilePath(oldAlbum.getAbsolutePath(), newAlbum.getAbsolutePath());
        }
    }

    /**
     * 请求删除照片
     *
     * @param req        网络请求
     * @param deviceId   设备ID
     * @param objectName 照片名称
     */
    public void requestDeleteAlbumFile(final BaseApiRequest req, final String deviceId, final String objectName) {
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("tyrobot/deleteAlbumFile"));
        req.params.put(REQ_CSSP_PARAMS_K_DEVICE_ID, deviceId);
        req.params.put(REQ_CSSP_PARAMS_K_OBJECT_NAME, objectName);
        req.method = OurRequest.ResRequestMethod.Get;
        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(req);
                if (req.isFinished() && req.retryCount == 0) {
                    // On success, the local record is removed by object name, and a local
                    // broadcast tells listeners to reload the photo list.
                    AppManager.getInstance().getSharedDataController().deletePhotoRecordByName(objectName);

                    // 刷新本地UI
                    Intent intent = new Intent("BROADCAST_ACTION_PHOTO_INFO_LIST");
                    LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }

    /**
     * 请求下载照片
     *
     * @param req execute 后存储数据
     *            {@link OurRequest#retryCount}
     * @param pi  下载照片需要对应的照片信息
     */
    public void requestDownloadPhoto(final BaseApiRequest req, final PhotoInfo pi) {
        // The object name and device id go into the query string of the download URL.
        String url = ApiEndpoints.idcTcApiUrlAlt("tyrobot/downloadFile") +
                "?" + REQ_CSSP_PARAMS_K_OBJECT_NAME + "=" + pi.getObjectName() +
                "&" + REQ_CSSP_PARAMS_K_DEVICE_ID + "=" + pi.getDeviceId();
        // The path is computed once up front, so the callback records the same path the download
        // was written to.
        String localPath = getPhotoPath(pi);

        req.setUrl(url);
        req.params.put(REQ_CSSP_PARAMS_K_DOWNLOAD_FILE_PATH, localPath);
        req.method = OurRequest.ResRequestMethod.Download;

        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                // Download requests use handleEmptyResponse rather than handleResultResponse, as
                // do the map download and the encrypted PUT.
                handleEmptyResponse(req);
                if (req.isFinished()) {
                    if (req.retryCount == 0) {
                        pi.setLocalPath(localPath);
                        // The copy to the system album and the reload broadcast happen only when
                        // saveUniquePhoto returns true.
                        if (AppManager.getInstance().getSharedDataController().saveUniquePhoto(pi)) {
                            copyPhotoToSystemAlbum(AppManager.getInstance().getContext(), pi);
                            Intent intent = new Intent("BROADCAST_ACTION_PHOTO_INFO_LIST");
                            LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
                        }
                    } else if (AppManager.getInstance().getSharedDataController().saveUniquePhoto(pi)) {
                        AppLog.debug("requestDownloadPhoto", "download fail save");
                    } else {
                        AppLog.debug("requestDownloadPhoto", "download fail save fail");
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }

    /**
     * 请求获取相册操作列表
     *
     * @param req execute 后存储数据
     *            {@link OurRequest#retryCount}
     * @param deviceId 要操作的设备ID
     */
    public void requestAlbumOpList(final BaseApiRequest req, final String deviceId) {
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("tyrobot/getAlbumOpListNew"));
        req.params.put(REQ_CSSP_PARAMS_K_DEVICE_ID, deviceId);
        // Incremental sync: the latest stored edit id for the device is sent as local_op_version.
        req.params.put(REQ_CSSP_PARAMS_K_LOCAL_OP_VERSION, String.valueOf(AppManager.getInstance().getSharedDataController().getLatestPhotoEditId(deviceId)));
        req.method = OurRequest.ResRequestMethod.Get;
        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(req);
                if (req.isFinished()) {
                    if (req.retryCount == 0) {
                        // req.tag holds the raw response text. It is parsed here to read ops and
                        // the cloud parameters.
                        JsonElement jsResp = new JsonParser().parse(req.tag);
                        JsonObject csspParams = jsResp.getAsJsonObject();

                        // 根据服务器返回的操作列表更新本地相册数据
                        JsonElement jsOps = csspParams.get(RESP_CSSP_PARAM_K_OPS);
                        Gson gson = new GsonHelper().create();
                        List<PhotoInfo> ops = gson.fromJson(jsOps, new TypeToken<List<PhotoInfo>>() {
                        }.getType());
                        // Ops with action delete remove the local record. Ops with a null or add
                        // action are saved through saveUniquePhoto. Any other action is skipped.
                        for (PhotoInfo op : ops) {
                            // 如果不做异常及父类空情况判断可能有空指针引起Crash
                            if (op.getAction() != null && !op.getAction().equals(PhotoInfo.ACTION_ADD)) {
                                if (op.getAction().equals(PhotoInfo.ACTION_DELETE)) {
                                    AppManager.getInstance().getSharedDataController().deletePhotoRecord(op);
                                }
                            } else {
                                if (AppManager.getInstance().getSharedDataController().saveUniquePhoto(op)) {
                                    AppLog.debug("CSSPUtils", "download fail save");
                                } else {
                                    AppLog.debug("CSSPUtils", "download fail save fail");
                                }
                            }
                        }
                        // 刷新本地UI
                        Intent intent = new Intent("BROADCAST_ACTION_PHOTO_INFO_LIST");
                        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);

                        // 遍历相册操作列表，如有增加项则下载该相片
                        List<PhotoInfo> list = AppManager.getInstance().getSharedDataController().getPhotos(deviceId);
                        // With no stored photos, the method returns before the cloud parameters
                        // are read or cached.
                        if (list.size() <= 0) return;
                        // 获取云存储参数，无则使用本地缓存
                        JsonObject jsParams = new JsonObject();
                        // Cloud parameters in the response are cached in preferences, and the
                        // cached copy is used when they are absent. With neither, jsParams stays
                        // empty and the method returns before any download.
                        if (csspParams.has(RESP_CSSP_PARAM_K_UPTRATO_ES_PARAM_CSSP_HF_KEY)) {
                            jsParams = csspParams.get(RESP_CSSP_PARAM_K_UPTRATO_ES_PARAM_CSSP_HF_KEY).getAsJsonObject();
                            PreferenceUtils.putString("APP_SP_KEY_CLOUD_STORAGE_PARAMS", jsParams.toString());
                        } else {
                            if (!TextUtils.isEmpty(PreferenceUtils.getString("APP_SP_KEY_CLOUD_STORAGE_PARAMS", ""))) {
                                jsParams = new JsonParser().parse(PreferenceUtils.getString("APP_SP_KEY_CLOUD_STORAGE_PARAMS", "")).getAsJsonObject();
                            }
                        }
                        if (jsParams.size() == 0) return;

                        // The contains check keeps the device id from being listed twice.
                        if (!syncingDeviceIds.contains(deviceId)) {
                            syncingDeviceIds.add(deviceId);
                        }
                        for (PhotoInfo op : list) {
                            // 如果不做异常及父类空情况判断可能有空指针引起Crash
                            if (op.getAction() != null && !op.getAction().equals(PhotoInfo.ACTION_ADD)) {
                                if (op.getAction().equals(PhotoInfo.ACTION_DELETE)) {
                                    AppManager.getInstance().getSharedDataController().deletePhotoRecord(op);
                                    Intent intent1 = new Intent("BROADCAST_ACTION_PHOTO_INFO_LIST");
                                    LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent1);
                                }
                            } else {
                                BaseApiRequest pmReq = new BaseApiRequest();

                                // Each download gets its own request object and its own callback,
                                // which saves the record and copies the photo on success.
                                requestDownloadPhoto(pmReq, op);
                            }
                        }
                        syncingDeviceIds.remove(deviceId);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }

    public void requestDownloadMap(final BaseApiRequest req, String photoUrl, final boolean isFinal) {
        // The target is a fresh temp name or the URL's file name, depending on isFinal. On success
        // it is stored in extras under RESP_MAP_KEY_STRING for the caller.
        String localPath = getMapPicPath(photoUrl, isFinal);
        req.setUrl(photoUrl);
        req.params.put(REQ_CSSP_PARAMS_K_DOWNLOAD_FILE_PATH, localPath);
        req.method = OurRequest.ResRequestMethod.Download;

        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleEmptyResponse(req);
                if (req.isFinished()) {
                    if (req.retryCount == 0) {
                        req.extras.put("RESP_MAP_KEY_STRING", localPath);
                    } else {
                        AppLog.debug("requestDownloadNewMap", "download fail");
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }

    /**
     * 请求相册通知上传结果
     *
     * @param req        execute 后存储数据
     *                   {@link OurRequest#retryCount}
     * @param deviceId   要操作的设备ID
     * @param uploadId   获取上传Id时返回的Id
     * @param isSuccess  是否上传成功
     */
    public void notifyUploadResult(final BaseApiRequest req, String deviceId, String uploadId, boolean isSuccess) {
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("tyrobot/albumNotifyUploadResult"));
        req.params.put(REQ_CSSP_PARAMS_K_DEVICE_ID, deviceId);
        req.params.put(REQ_CSSP_PARAMS_K_UPID, uploadId);
        // isSuccess is sent as the text "true" or "false".
        req.params.put(REQ_CSSP_PARAMS_K_RESULT, String.valueOf(isSuccess));
        req.method = OurRequest.ResRequestMethod.Post;
        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                // The callback does no local work beyond the base handler; callers read the
                // outcome from the request.
                handleResultResponse(req);
                if (req.isFinished()) {
                    if (req.retryCount == 0) {

                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }


    /**
     * 请求上传照片
     *
     * @param req execute 后存储数据
     *            {@link OurRequest#retryCount}
     * @param photoPath 要上传的照片路径
     */
    public void uploadPhoto(final BaseApiRequest req, final String photoPath) {
        // Uploads with file scene 7 and the default five-minute timeout.
        uploadResource(req, photoPath, 7);
    }

    /**
     * 请求上传照片时
     *
     * @param req execute 后存储数据
     *            {@link OurRequest#retryCount}
     * @param jsEsParams  云存储参数
     * @param photoUrl 上传地址
     * @param photoPath 本地照片路径
     */
    public void uploadEncryptedPhoto(final BaseApiRequest req, JsonObject jsEsParams, String photoUrl, String photoPath) {
        // Encrypts to a temp file first, using encryptType and the hex encryptKey from the cloud
        // parameters. If that yields "", the method returns without sending, and
        // notifyUploadResult is not called.
        String encryptingPicPath = encryptPhotoToTemp(photoPath,
                jsEsParams.get("encryptType").getAsString(),
                jsEsParams.get("encryptKey").getAsString());
        if (TextUtils.isEmpty(encryptingPicPath)) {
            return;
        }
        // The media type comes from the original photo's extension, because the encrypted temp
        // name has no matching extension.
        String[] nameParts = photoPath.split("\\.");
        String suffix = nameParts[nameParts.length - 1];
        switch (suffix) {
            case "png":
                req.params.put(REQ_CSSP_PARAMS_K_MEDIA_TYPE, "image/png; charset=utf-8");
                break;
            case "jpg":
            case "jpeg":
                req.params.put(REQ_CSSP_PARAMS_K_MEDIA_TYPE, "image/jpeg; charset=utf-8");
                break;
            default:
                req.params.put(REQ_CSSP_PARAMS_K_MEDIA_TYPE, "application/octet-stream");
                break;
        }
        req.setUrl(photoUrl);
        req.params.put(REQ_CSSP_PARAMS_K_FILE_PATH, encryptingPicPath);

        req.connectTimeout = 300000L;
        // A PUT of the encrypted file straight to the temporary upload URL that requestAlbumUpload
        // received.
        req.method = OurRequest.ResRequestMethod.PutWithFile;
        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleEmptyResponse(req);
                if (req.isFinished()) {
                    // Success or failure, the result is reported using the device_id and upload_id
                    // that requestAlbumUpload put into jsEsParams.
                    boolean isSuccess = req.retryCount == 0;
                    BaseApiRequest anotherReq = new BaseApiRequest();
                    notifyUploadResult(anotherReq,
                            jsEsParams.get(REQ_CSSP_PARAMS_K_DEVICE_ID).getAsString(),
                            jsEsParams.get(REQ_CSSP_PARAMS_K_UPID).getAsString(),
                            isSuccess);


                }
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }

    public void uploadPhotoWithShortTimeout(final BaseApiRequest req, final String photoPath) {
        // 使用较短超时时间（15秒）
        uploadResourceWithTimeout(req, photoPath, 8, 15000);
    }

    /**
     * 请求上传照片
     *
     * @param req execute 后存储数据
     *            {@link OurRequest#retryCount}
     * @param deviceId   要操作的设备ID,
     * @param strTip     显示照片时要用到的提示文字
     * @param strType    照片类型，如：JPG
     * @param filePath   文件路径，上传时要用到
     */
    public void requestAlbumUpload(final BaseApiRequest req, String deviceId , String strTip, String strType, String filePath) {
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("tyrobot/albumRequestUpload"));
        req.params.put(REQ_CSSP_PARAMS_K_DEVICE_ID, deviceId);
        req.params.put(REQ_CSSP_PARAMS_K_TIP, strTip);
        req.params.put(REQ_CSSP_PARAMS_K_FILE_TYPE, strType);
        // support=cssp is sent on every call.
        req.params.put("support", "cssp");
        req.method = OurRequest.ResRequestMethod.Post;
        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(req);
                if (req.isFinished()) {
                    if (req.retryCount == 0) {
                        JsonElement jsResp = new JsonParser().parse(req.tag);
                        JsonObject csspParams = jsResp.getAsJsonObject();
                        // The response must contain upload_id and an uploadTo object with
                        // object_name, cloudType and temp_upload_url. A missing field throws
                        // inside this callback.
                        String csspUploadId = csspParams.get("upload_id").getAsString();

                        JsonObject jsUploadTo = csspParams.get(RESP_CSSP_PARAM_K_UPLOADTO).getAsJsonObject();
                        final String object_name = jsUploadTo.get(RESP_CSSP_PARAM_K_UPTRATO_OBJECT_NAME).getAsString();
                        String cloudType = jsUploadTo.get(RESP_CSSP_PARAM_K_UPTRATO_CLOUD_TYPE).getAsString();
                        final String temp_upload_url = jsUploadTo.get(RESP_CSSP_PARAM_K_UPTRATO_TEMP_UPLOAD_URL).getAsString();
                        // Only cloudType cssp-hf is handled; for any other type nothing is
                        // uploaded.
                        if (cloudType.equals(RESP_CSSP_PARAM_K_UPTRATO_ES_PARAM_CSSP_HF_KEY)) {
                            final JsonObject jsEsParams = csspParams.get(RESP_CSSP_PARAM_K_UPTRATO_ES_PARAM_CSSP_HF_KEY).getAsJsonObject();
                            // Adds the upload id and device id to the parameter object, so
                            // uploadEncryptedPhoto can call notifyUploadResult without extra
                            // arguments.
                            jsEsParams.addProperty(RESP_CSSP_PARAM_K_UPTRATO_ES_PARAM_CSSP_HF_UID, csspUploadId);
                            jsEsParams.addProperty(REQ_CSSP_PARAMS_K_DEVICE_ID, deviceId);
                            // Encryption and upload run on a new thread, away from the thread that
                            // runs this callback.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    BaseApiRequest anotherReq = new BaseApiRequest();
                                    uploadEncryptedPhoto(anotherReq, jsEsParams, temp_upload_url, filePath);
                                }
                            }).start();
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }

    public void setPhotoList(List<PhotoInfo> photoList) {
        // Keeps the given list itself, not a copy.
        this.photoList = photoList;
    }

    /**
     * shutdownNow interrupts a running task and drops queued ones. The executor cannot accept work
     * afterwards.
     */
    public void shutdownExecutor() { executor.shutdownNow();}

    /**
     * Copies a downloaded photo into the public album as <album><objectName>.<fileType> and asks
     * the media scanner to index it. Nothing is copied when that file already exists or when the
     * name would resolve outside the album folder.
     */
    public void copyPhotoToSystemAlbum(Context context, PhotoInfo info) {

        File sourceDirFile = new File(AppManager.getInstance().getPhotoController().getAlbumDirectory());
        if (!sourceDirFile.exists()) {
            sourceDirFile.mkdirs();
        }

        String photoPath = AppManager.getInstance().getPhotoController().getAlbumDirectory() + info.getObjectName() + "." + info.getFileType();
        File file = new File(photoPath);
        if (!isInsideDir(sourceDirFile, file)) {
            AppLog.debug("copyPhotoToSystemAlbum", "invalid file path");
            return;
        }
        if (!file.exists()) {
            // The source is the localPath that requestDownloadPhoto set before calling this.
            if (FileUtils.copyFile(info.getLocalPath(), photoPath)) {
                // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE for the file's URI makes the media
                // store pick up the new file.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);
            } else {
                AppLog.debug("copyPhotoToSystemAlbum", "copy file fail");
            }
        } else {
            AppLog.debug("copyPhotoToSystemAlbum", "file Aready exits");
        }
    }

    /**
     * Deletes each entry in mapPic/temp, then the folder itself. It returns false if the folder is
     * missing; otherwise it returns the result of deleting the folder, which fails if any entry
     * remains.
     */
    public boolean deleteMapTempFiles() {
        File dir = new File(AppManager.getInstance().getContext().getExternalFilesDir(MAP_PIC_DIR_NAME) + File.separator + MAP_PIC_DIR_TEMP_NAME);
        if (!dir.exists()) return false;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * 从特定相册删除一项图片
     * @param context 上下文
     * @param artwork 特定的artwork类型
     */
    public void refreshMediaStore(Context context, PhotoInfo artwork) {
        // Uses the same album path rule as copyPhotoToSystemAlbum. A name that resolves outside
        // the album leaves the media store untouched.
        String photoPath = AppManager.getInstance().getPhotoController().getAlbumDirectory() + artwork.getObjectName() + "." + artwork.getFileType();
        if (!isInsideDir(new File(AppManager.getInstance().getPhotoController().getAlbumDirectory()), new File(photoPath))) {
            return;
        }

        // 这里添加删除删除特定相册里的一项图片
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String where = MediaStore.Images.Media.DATA + "=?";
        // Removes the image row whose DATA column equals this absolute path exactly.
        context.getContentResolver().delete(uri, where, new String[]{photoPath});

        // 这里添加最新插入特定相册里的一项图片
        File file = new File(photoPath);
        // Then requests a scan of the same path, so a file still on disk is indexed again.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri newUri = Uri.fromFile(file);
        intent.setData(newUri);
        context.sendBroadcast(intent);
    }
}
