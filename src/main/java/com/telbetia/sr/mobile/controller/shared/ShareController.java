/*
 * Builds and sends API requests used across the app: upload URL lookups and file uploads,
 * downloads, server time, version checks, district and area lists, and grade and publisher
 * categories. Each method fills a BaseApiRequest's url, params and method, then adds a callback
 * that runs the base response handler and stops unless the request finished with retryCount 0. The
 * callback then parses the body and puts the results into request.extras under fixed keys before
 * the request goes through the app's request manager. A parse error sets retryCount to
 * ErrorMessages.CODE_RESPONSE_DATA, so callers see a failure. The controller also keeps the time
 * sync from the last server time reply and a flag that is cleared once a version check succeeds.
 */
package com.telbetia.sr.mobile.controller.shared;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.AppInfoUtil;
import com.obsalin.android.common.request.OurRequest.ResRequestMethod;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.PreferenceUtils;

import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ShareController extends BaseController
{
    /**
     * Marks a sync field that no server time reply has set yet.
     */
    private static final long UNSET_TIME = -1;

    /**
     * Stays true until a requestVersion reply finishes with retryCount 0, and nothing sets it back
     * to true.
     */
    private boolean versionCheckPending = true;
    /**
     * Set only through setLastServerTime and unrelated to the sync pair below.
     */
    private long lastServerTime = 0;
    /**
     * The device's elapsed realtime and the server's epoch time are captured together by
     * requestServerTime, and both must be set before server time can be derived.
     */
    private long syncElapsedTime = UNSET_TIME;
    private long syncServerTime = UNSET_TIME;

    private void requestUploadUrl(final BaseApiRequest request, String type)
    {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("fileCloud/get_temp_upload_url"));
        request.params.put("type", type);
        request.method = ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork()
            {
                // handleResultResponse runs first, and the JSON object read below is what the
                // request's extras hold under that key afterwards.
                handleResultResponse(request);

                // Only a finished request with retryCount 0 is parsed, and any other call of this
                // callback leaves the request as the handler left it.
                if (!request.isFinished() || request.retryCount != 0) return;

                try {
                    JsonObject obj = (JsonObject)request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                    // A missing "url" throws and is reported as a data error, so a successful
                    // request always carries a URL in its extras.
                    String url = obj.get("url").getAsString();
                    request.extras.put("url", url);
                } catch (Exception e) {
                    request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                }
            }
        });

        // The callback is registered before sending, so it is in place whenever the reply arrives.
        AppManager.getInstance().getRequestManager().send(request);
    }

    private void requestPrivateUploadUrl(final BaseApiRequest request, String subdir, String type)
    {
        // Same flow as requestUploadUrl, with the subdir sent as well to a different endpoint
        // path.
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("fileCloud/get_temp_upload_url_privres"));
        request.params.put("subdir", subdir);
        request.params.put("type", type);
        request.method = ResRequestMethod.Get;
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork()
            {
                handleResultResponse(request);

                if (!request.isFinished() || request.retryCount != 0) return;

                try {
                    JsonObject obj = (JsonObject)request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                    String url = obj.get("url").getAsString();
                    request.extras.put("url", url);
                } catch (Exception e) {
                    request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    private void requestServerTime(final BaseApiRequest request, final String timezone)
    {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("helper/get_current_time"));
        request.params.put("timezone", timezone);
        request.method = ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork()
            {
                handleResultResponse(request);

                if (!request.isFinished() || request.retryCount != 0) return;

                try {
                    // Parses the raw reply text in request.tag rather than an object from the
                    // extras.
                    JsonObject obj = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                    String date = obj.get("date").getAsString();
                    String time = obj.get("time").getAsString();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // The date and time are read as wall-clock values in the requested timezone,
                    // which turns them into an epoch value that does not depend on the device's
                    // zone.
                    sdf.setTimeZone(TimeZone.getTimeZone(timezone));
                    // Read just before the parse, this pairs the server instant with the monotonic
                    // clock, which does not jump when the device clock is changed.
                    syncElapsedTime = SystemClock.elapsedRealtime();
                    syncServerTime = sdf.parse(date + " " + time).getTime();
                    request.extras.put("RESP_MAP_KEY_TIMEZONE", timezone);
                    request.extras.put("RESP_MAP_KEY_DATE", date);
                    request.extras.put("RESP_MAP_KEY_TIME", time);
                } catch (Exception e) {
                    request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    private void uploadFile(final BaseApiRequest request, final String url, String filePath)
    {
        request.setUrl(url);

        // The type is the text after the last dot. "a/photo.jpg" gives "jpg", while "clip.JPG" and
        // "x.tar.gz" fall to the default because the match is case-sensitive and only the last
        // part counts. A path with no dot yields the whole path, which also falls to the default.
        String tags[] = filePath.split("\\.");
        String type = tags[tags.length - 1];
        switch (type) {
            case "jpg":
                request.params.put("media_type", "image/jpeg; charset=utf-8");
                break;

            case "png":
                request.params.put("media_type", "image/png; charset=utf-8");
                break;

            case "mp3":
                request.params.put("media_type", "audio/mpeg; charset=utf-8");
                break;

            default:
                request.params.put("media_type", "application/octet-stream");
                break;
        }
        request.params.put("file_path", filePath);
        request.connectTimeout = 5 * 60 * 1000;
        request.method = ResRequestMethod.PutWithFile;
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork()
            {
                // Uses handleEmptyResponse, since nothing is parsed from the upload reply.
                handleEmptyResponse(request);

                if (!request.isFinished() || request.retryCount != 0) return;

                // A URL is stripped only when it has exactly one '?': "a/b.png?sig=1" stores
                // "a/b.png", and a URL with no query stores nothing here.
                String tokens[] = url.split("\\?");
                if (tokens.length == 2) request.extras.put("url", tokens[0]);
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    private void saveServerVersionCode(int versionCode)
    {
        // -1 means that no server code has been saved yet.
        int served = PreferenceUtils.getInt("APP_SP_KEY_SHARE_SERVER_VERSION_CODE", -1);
        // The code is written and broadcast only when it changes, so repeated checks with the same
        // code send a single broadcast.
        if (versionCode != served) {
            PreferenceUtils.putInt("APP_SP_KEY_SHARE_SERVER_VERSION_CODE", versionCode);

            Intent intent = new Intent();
            intent.setAction("BROADCAST_ACTION_SHARE_SERVER_VERSION_CODE");
            LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
        }
    }

    public long getLastServerTime() { return lastServerTime; }

    public long getServerTime()
    {
        // Callers that can fall back to the device clock use getCurrentTimeMillis instead.
        if (isTimeUnsynced()) throw new RuntimeException("Server time unavailable. RequestGetServerTime must have been succeed before using it!");

        // Server time at sync plus the time elapsed since then
        return SystemClock.elapsedRealtime() - syncElapsedTime + syncServerTime;
    }

    public long getCurrentTimeMillis()
    {
        // Falls back to the device wall clock until a server time reply has been parsed.
        if (isTimeUnsynced()) return System.currentTimeMillis();

        // Example: synced at elapsed 10000 with server time S, a call at elapsed 25000 returns S +
        // 15000.
        return SystemClock.elapsedRealtime() - syncElapsedTime + syncServerTime;
    }

    public File getShareCacheDir(Context context)
    {
        File file = new File(context.getExternalCacheDir(), "shared");
        // Creates the folder on first use so callers can write into it directly.
        if (!file.exists()) file.mkdirs();

        return file;
    }

    public boolean isVersionOutdated()
    {
        int version2 = PreferenceUtils.getInt("APP_SP_KEY_SHARE_SERVER_VERSION_CODE", -1);
        int version1 = AppInfoUtil.getVersionCode(AppManager.getInstance().getContext());
        // With no saved server code, the default -1 makes this false for any installed code of -1
        // or more. It turns true only after a check has saved a code higher than the installed
        // one.
        return version1 < version2;
    }

    public boolean isVersionCheckPending()
    {
        return versionCheckPending;
    }

    public boolean isTimeUnsynced()
    {
        return syncElapsedTime == UNSET_TIME || syncServerTime == UNSET_TIME;
    }

    public void requestVersion(final BaseApiRequest request)
    {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("Soft/GetVersion"));
        request.params.put("version", AppInfoUtil.getVersionName(AppManager.getInstance().getContext()));
        request.method = ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork()
            {
                handleEmptyResponse(request);

                if (!request.isFinished() || request.retryCount != 0) return;

                // Cleared before parsing, so a reply that fails to parse still ends the pending
                // state.
                versionCheckPending = false;

                try {
                    GsonHelper gsonHelper = new GsonHelper();
                    SoftwareInfo softwareInfo = gsonHelper.create().fromJson(request.tag, SoftwareInfo.class);
                    // A null parse result saves the installed version code, which keeps
                    // isVersionOutdated false. A non-numeric code throws and is reported as a data
                    // error, and then nothing is saved or stored.
                    int versionCode = softwareInfo == null ? AppInfoUtil.getVersionCode(AppManager.getInstance().getContext()) : Integer.parseInt(softwareInfo.getVersionCode());
                    saveServerVersionCode(versionCode);
                    request.extras.put("RESP_MAP_KEY_VERSION_INFO", softwareInfo);
                } catch (Exception e) {
                    request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    public void downloadFile(BaseApiRequest request, String url, String downloadFilePath)
    {
        // Returns without sending, so no callbacks run for an empty url or path.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(downloadFilePath)) return;

        request.setUrl(url);
        request.params.put("download_file_path", downloadFilePath);
        request.method = ResRequestMethod.Download;
        // Headers already set on the request are removed, so the download is sent without them.
        request.headers.clear();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork()
            {
                handleEmptyResponse(request);
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    public void requestDistricts(final BaseApiRequest request, final Region parent)
    {
        request.setUrl("https://restapi.amap.com/v3/config/district");
        request.params.put("key", "YOUR_AMAP_KEY");
        // Without a parent, no keywords parameter is sent.
        if (parent != null) request.params.put("keywords", parent.getName());
        request.params.put("subdistrict", "1");
        request.method = ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork()
            {
                handleEmptyResponse(request);

                if (!request.isFinished() || request.retryCount != 0) return;

                try {
                    GsonHelper gsonHelper = new GsonHelper().excludeFieldsWithoutExposeAnnotation();
                    Gson gson = gsonHelper.create();
                    JsonObject obj = gson.fromJson(request.tag, JsonObject.class);
                    JsonArray array = obj.get("districts").getAsJsonArray();
                    Region district = null;
                    for (int i = 0; i < array.size(); i++)
                    {
                        Region tmp = gson.fromJson(array.get(i).getAsJsonObject(), Region.class);
                        // Takes the first district when there is no parent adcode to match, and
                        // otherwise the first whose adcode equals the parent's. No match, or an
                        // empty array, stores null.
                        if (parent == null || TextUtils.isEmpty(parent.getAdcode()) || parent.getAdcode().equals(tmp.getAdcode()))
                        {
                            district = tmp;
                            break;
                        }
                    }
                    request.extras.put("RESP_MAP_KEY_DISTRICT", district);
                } catch (Exception e) {
                    request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    public void requestAreas(final BaseApiRequest request, Region region)
    {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("helper/get_area"));
        // null or level 1 queries the country with id "1", and levels 2 and 3 send the region id
        // as province or city. Any other level sends no area parameter.
        if (region == null || region.getLevel() == 1) {
            request.params.put("country_id", "1");
        } else if (region.getLevel() == 2) {
            request.params.put("province_id", region.getId());
        } else if (region.getLevel() == 3) {
            request.params.put("city_id", region.getId());
        }
        request.maxRetries = 86400;
        request.method = ResRequestMethod.Get;
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork()
            {
                handleResultResponse(request);

                if (!request.isFinished() || request.retryCount != 0) return;

                try {
                    JsonObject obj = (JsonObject)request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                    GsonHelper gsonHelper = new GsonHelper();
                    // Reads "area_list" from the result object that handleResultResponse left in
                    // the extras.
                    ArrayList<Region> list = gsonHelper.create().fromJson(obj.get("area_list"), new TypeToken<ArrayList<Region>>() {}.getType());
                    nonNullList(list);
                    request.extras.put("RESP_MAP_KEY_LIST", list);
                } catch (Exception e) {
                    request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    public void requestGradePublisherSelection(BaseApiRequest request)
    {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/GetGradePublisherSelection"));
        Map<String, int[]> map = new HashMap<>();
        // Sends {"type":[0]} as the json_string parameter.
        map.put("type", new int[] { 0 });
        final GsonHelper gsonHelper = new GsonHelper();
        request.params.put("json_string", gsonHelper.create().toJson(map));
        request.method = ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork()
            {
                handleResultResponse(request);

                if (!request.isFinished() || request.retryCount != 0) return;

                try {
                    JsonObject obj = (JsonObject)request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                    ArrayList<Category> list = new GsonHelper().create().fromJson(obj.get("en_selections"), new TypeToken<ArrayList<Category>>() {}.getType());
                    nonNullList(list);
                    List<OptionItem> publishers = new ArrayList<>();
                    OptionCache optionCache = new OptionCache();
                    // Each category stores its items in the cache under its value and adds one
                    // OptionItem, built from its title, value and group, to the publisher list in
                    // reply order.
                    for (Category category : list) {
                        optionCache.putOptions(category.getValue(), category.getItems());
                        publishers.add(new OptionItem(category.getTitle(), category.getValue(), category.getGroup()));
                    }
                    request.extras.put("RESP_MAP_KEY_OBJECT", optionCache);
                    request.extras.put("RESP_MAP_KEY_LIST", publishers);
                } catch (Exception e) {
                    request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    public void requestResourceCategoryPublisher(BaseApiRequest request)
    {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("helper/GetResourceCategory"));
        request.params.put("type", "1");
        request.params.put("filter", "1");
        request.method = ResRequestMethod.Post;
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork()
            {
                handleResultResponse(request);

                if (!request.isFinished() || request.retryCount != 0) return;

                try {
                    JsonObject obj = (JsonObject)request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                    final GsonHelper gsonHelper = new GsonHelper();
                    Gson gson = gsonHelper.create();
                    ArrayList<Option> options = gson.fromJson(obj.get("publisher"), new TypeToken<ArrayList<Option>>() {}.getType());
                    nonNullList(options);
                    OptionCache optionCache = new OptionCache();
                    // Maps each grade to the publisher options named by its code list, in the
                    // order of the codes.
                    JsonArray array = obj.get("grade_publisher").getAsJsonArray();
                    for (JsonElement element : array) {
                        JsonObject object = element.getAsJsonObject();
                        int grade = object.get("grade").getAsInt();
                        List<String> codes = gson.fromJson(object.get("publisher"), new TypeToken<ArrayList<String>>() {}.getType());
                        List<Option> filtered = new ArrayList<>();
                        if (codes != null) {
                            for (String code : codes) {
                                for (Option option : options) {
                                    // Example: codes ["B","Z","A"] against options A and B give
                                    // [B, A]. Unknown or null codes are skipped, a repeated code
                                    // adds its option again, and a missing code list stores an
                                    // empty list for that grade.
                                    if (code != null && code.equals(option.getValueCode())) {
                                        filtered.add(option);
                                        break;
                                    }
                                }
                            }
                        }
                        optionCache.putOptions(grade, filtered);
                    }
                    request.extras.put("RESP_MAP_KEY_OBJECT", optionCache);
                } catch (Exception e) {
                    request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    public void requestGradeCategory(BaseApiRequest request)
    {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("helper/GetResourceCategory"));
        // Same endpoint as requestResourceCategoryPublisher with type "3" and no filter, and only
        // the "grade" array is read.
        request.params.put("type", "3");
        request.method = ResRequestMethod.Post;
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork()
            {
                handleResultResponse(request);

                if (!request.isFinished() || request.retryCount != 0) return;

                try {
                    JsonObject obj = (JsonObject)request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                    GsonHelper gsonHelper = new GsonHelper();
                    ArrayList<OptionItem> list = gsonHelper.create().fromJson(obj.get("grade"), new TypeToken<ArrayList<OptionItem>>() {}.getType());
                    nonNullList(list);
                    request.extras.put("RESP_MAP_KEY_LIST", list);
                } catch (Exception e) {
                    request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    public void requestDefaultServerTime(BaseApiRequest request)
    {
        // The reply's date and time are read as GMT+8 wall-clock values, and the sync is stored
        // from them.
        requestServerTime(request, "GMT+8");
    }

    /**
     * Like requestVersion but with a "obsalin_" prefix on the version, and it neither stores the
     * version code nor clears the pending flag.
     */
    public void requestVersionInfo(final BaseApiRequest request)
    {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("Soft/GetVersion"));
        request.params.put("version", "obsalin_" + AppInfoUtil.getVersionName(AppManager.getInstance().getContext()));
        request.method = ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork()
            {
                handleEmptyResponse(request);

                if (!request.isFinished() || request.retryCount != 0) return;

                try {
                    GsonHelper gsonHelper = new GsonHelper();
                    // A null parse result is stored as null without raising an error.
                    SoftwareInfo softwareInfo = gsonHelper.create().fromJson(request.tag, SoftwareInfo.class);
                    request.extras.put("RESP_MAP_KEY_VERSION_INFO", softwareInfo);
                } catch (Exception e) {
                    request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    public void uploadFileWithType(final BaseApiRequest request, final String filePath)
    {
        // Same last-dot rule as uploadFile, and here the type selects the upload URL.
        String tags[] = filePath.split("\\.");
        String type = tags[tags.length - 1];
        // tempRequest fetches the temporary upload URL first, and the caller's request only
        // receives state, error code, URL and callbacks at the end.
        final BaseApiRequest tempRequest = new BaseApiRequest();
        tempRequest.addCallback(new PendingTask() {
            @Override
            public void doWork()
            {
                // A failed URL lookup copies its state and error code to the caller's request and
                // runs its callbacks, so no upload starts.
                if (!tempRequest.isFinished() || tempRequest.retryCount != 0) {
                    request.state = tempRequest.state;
                    request.retryCount = tempRequest.retryCount;
                    request.runCallbacks();
                    return;
                }
                String url = (String)tempRequest.extras.get("url");
                BaseApiRequest innerRequest = new BaseApiRequest();
                innerRequest.addCallback(new PendingTask() {
                    @Override
                    public void doWork()
                    {
                        // Waits for the upload to finish, then copies its outcome, success or
                        // failure, to the caller's request.
                        if (!innerRequest.isFinished()) return;

                        request.state = innerRequest.state;
                        request.retryCount = innerRequest.retryCount;

                        // Stores the URL up to its first '?', so "a/b.jpg?sig=1" becomes
                        // "a/b.jpg", and a URL with no '?' is stored as is.
                        if (url.contains("?"))
                            request.extras.put("url", url.substring(0, url.indexOf("?")));
                        else
                            request.extras.put("url", url);

                        request.runCallbacks();
                    }
                });
                // The file path is passed unchanged, and uploadFile picks the media type from its
                // extension.
                uploadFile(innerRequest, url, filePath);
            }
        });
        requestUploadUrl(tempRequest, type);
    }

    public void uploadPrivateFile(final BaseApiRequest request, String subdir, final String filePath)
    {
        String tags[] = filePath.split("\\.");
        String type = tags[tags.length - 1];
        final BaseApiRequest tempRequest = new BaseApiRequest();
        tempRequest.addCallback(new PendingTask() {
            @Override
            public void doWork()
            {
                // Same failure handoff as in uploadFileWithType: the caller's callbacks run and no
                // upload starts.
                if (!tempRequest.isFinished() || tempRequest.retryCount != 0) {
                    request.state = tempRequest.state;
                    request.retryCount = tempRequest.retryCount;
                    request.runCallbacks();
                    return;
                }
                final String url = (String)tempRequest.extras.get("url");
                BaseApiRequest innerRequest = new BaseApiRequest();
                innerRequest.addCallback(new PendingTask() {
                    @Override
                    public void doWork()
                    {
                        if (!innerRequest.isFinished()) return;

                        request.state = innerRequest.state;
                        request.retryCount = innerRequest.retryCount;
                        // Unlike uploadFileWithType, this stores the full upload URL, query
                        // included, for the caller.
                        request.extras.put("url", url);
                        request.runCallbacks();
                    }
                });
                uploadFile(innerRequest, url, filePath);
            }
        });
        requestPrivateUploadUrl(tempRequest, subdir, type);
    }

    public void setLastServerTime(long serverTime) { this.lastServerTime = serverTime; }

    /**
     * Remembers when the start-up ad was last shown (milliseconds).
     */
    public void setStartAdShownTime(long time)
    {
        PreferenceUtils.putLong("APP_SP_KEY_START_AD_SHOWN_TIME", time);
    }

    /**
     * Asks for the newest app version. A newer one goes in "RESP_MAP_KEY_APP_VERSION_INFO"; when
     * the server offers none, or the installed version, retryCount becomes -90004.
     */
    public void requestAppVersion(final BaseApiRequest request, Context context)
    {
        // The installed name is read once and used both as the request parameter and in the
        // comparison.
        final String installed = AppInfoUtil.getVersionName(context);
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("Soft/GetAppVersion"));
        request.params.put("version", installed);
        request.method = ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork()
            {
                handleEmptyResponse(request);

                if (!request.isFinished() || request.retryCount != 0) return;

                try {
                    AppVersionInfo info = new GsonHelper().create().fromJson(request.tag, AppVersionInfo.class);
                    // Only equality with the installed name is checked, so any non-empty name that
                    // differs is passed on, and a null result or empty name is treated like the
                    // installed one.
                    if (info == null || TextUtils.isEmpty(info.getVersionName()) || info.getVersionName().equals(installed)) {
                        request.retryCount = -90004;
                    } else {
                        request.extras.put("RESP_MAP_KEY_APP_VERSION_INFO", info);
                    }
                } catch (Exception e) {
                    request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }
}
