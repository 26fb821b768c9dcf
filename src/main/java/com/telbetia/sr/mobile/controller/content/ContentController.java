/*
 * Builds and sends the app's content-service requests and turns their JSON replies into model
 * objects for callers. Most public methods fill a caller-supplied BaseApiRequest or
 * VoiceTokenRequest with a URL, parameters and HTTP method, then attach a PendingTask callback and
 * hand the request to the request manager. When that callback sees a finished request with
 * retryCount 0, it parses the reply and stores results in the request's extras under fixed keys; a
 * parse failure usually sets retryCount to ErrorMessages.CODE_RESPONSE_DATA instead. Two
 * per-device theme caches and one theme name are the only state kept between calls, and the theme
 * setters broadcast a local intent when the current device's list changes. A few methods chain two
 * requests and copy the deciding stage's state and retryCount onto the caller's request.
 */
package com.telbetia.sr.mobile.controller.content;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.player.PlayRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.GzipUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import json2.GsonHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * handleStatusResponse, handleResultResponse, checkNotNull and nonNullList are called unqualified
 * and are not declared here, so they come from BaseController or its supertypes. Callbacks call
 * them before the success test so that the test sees whatever they record on the request.
 */
public class ContentController extends BaseController {

    /**
     * Theme lists keyed by device id. Only setThemeList writes to it, which getThemeList calls.
     * getThemes and findThemeTitle read it and return null or an empty string for a device that
     * was never stored.
     */
    private HashMap<String, ArrayList<Theme>> themeListCache = new HashMap<>();
    /**
     * Picture-book theme lists keyed by device id. Only setPictureBookThemeList writes to it.
     * getPictureBookThemes and the findPictureBookTheme lookups read it.
     */
    private HashMap<String, ArrayList<BookTheme>> pictureBookThemeCache = new HashMap<>();

    /**
     * Column name taken from a type 4 theme with app-plus columns in a getThemeInfo reply. It
     * stays null until such a reply arrives and is overwritten by each later qualifying reply,
     * whatever device that reply was for.
     */
    private String themeName;

    /**
     * Product code sent by most idcTcResUrl requests. It is derived from the device id that is
     * current when the request is built, so a later device switch does not change a request
     * already prepared.
     */
    private String currentProductCode() {
        return DeviceController.extractDeviceType(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
    }

    /**
     * Only String items are tested; any other type leaves nameList empty and is never banned. The
     * device controller's filter content is compiled as a regular expression on every call and
     * matched with find(), so a match anywhere in the string counts. With pattern ab, the name
     * xaby is banned but xa is not. A filter string that is not a valid pattern throws
     * PatternSyntaxException to the caller.
     */
    private <T> boolean isBannedItem(T item) {
        ArrayList<String> nameList = new ArrayList<>();
        if (item instanceof String) {
            nameList.add((String) item);
        }
        if (nameList.isEmpty()) return false;
        boolean result = false;
        Pattern p = Pattern.compile(AppManager.getInstance().getDeviceController().getFilterContent());
        for (String name : nameList) {
            result |= p.matcher(name).find();
        }
        return result;
    }

    /**
     * Removes banned entries in place through the iterator and returns the same list object, or
     * null when given null. The list must support Iterator.remove: a fixed-size or unmodifiable
     * list throws UnsupportedOperationException as soon as a banned entry is found, possibly after
     * earlier entries were already checked.
     */
    public <T> List<T> filterBannedItems(List<T> list) {
        if (list != null) {
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (isBannedItem(iterator.next())) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * Sends type 1 for daily and 2 otherwise, sends endDate as yyyy-MM-dd only when it is given,
     * and always sends offset. For example, isDaily false, no endDate and offset -1 sends type=2
     * and offset=-1 with no endDate. The reply's returnValue becomes a ContentHistory list under
     * RESP_MAP_KEY_LIST.
     */
    public void getSleepRecommend(final BaseApiRequest apiRequest, boolean isDaily, Date endDate, int offset) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/getPeriodsSleepRecommend"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("type", isDaily ? "1" : "2");
        if (endDate != null) {
            apiRequest.params.put("endDate", DateUtils.format(endDate, "yyyy-MM-dd"));
        }
        apiRequest.params.put("offset", String.valueOf(offset));
        // Called only once every parameter is in place; each method here adds all its params
        // before this call and none after it.
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                // A finished request with retryCount 0 is the success test every callback in this
                // class uses before touching the reply.
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        // The reply body is read from extras as a JsonObject. A missing body makes
                        // the get below throw a NullPointerException, and a different object type
                        // fails the cast; both end in the catch.
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        // Each reply builds a fresh Gson from GsonHelper, so no parser state is
                        // shared between callbacks.
                        Gson gson = new GsonHelper().create();
                        ArrayList<ContentHistory> list = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<ContentHistory>>() {
                        }.getType());
                        list = CommonUtils.nonNullList(list);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        // Any failure above, such as a returnValue that is not an array of
                        // ContentHistory objects, is reported as a data error through retryCount
                        // rather than thrown to the request manager.
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Reuses getSleepRecommend with no endDate and offset -1. Before that call it registers its
     * own callback, which reads the ContentHistory list stored under RESP_MAP_KEY_LIST and copies
     * the first entry to RESP_MAP_KEY_WAKE_UP_SLEEP_CONTENT.
     */
    public void getWakeUpSleepContent(final BaseApiRequest apiRequest, boolean isDaily) {
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        ArrayList<ContentHistory> list = (ArrayList<ContentHistory>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // An empty list leaves the wake-up key unset without any error. If no list
                        // is stored when this runs, size() throws and the catch turns that into a
                        // data error.
                        if (list.size() > 0) {
                            apiRequest.extras.put("RESP_MAP_KEY_WAKE_UP_SLEEP_CONTENT", list.get(0));
                        }
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        getSleepRecommend(apiRequest, isDaily, null, -1);
    }

    /**
     * Returns without sending anything and without attaching a callback when there is no current
     * device id, so callers waiting on this request's callbacks get no call at all in that case.
     * On success a ColumnInfo is stored under RESP_MAP_KEY_WEEKLY_UPDATE_INFO.
     */
    public void getWeekInfo(final BaseApiRequest apiRequest) {
        if (!DeviceController.hasText(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) return;
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/getWeekInfo"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        // returnValue is read as a single ColumnInfo. A missing or JSON null
                        // returnValue makes Gson return null, which is stored without an error.
                        ColumnInfo weekInfo = gson.fromJson(jsonObject.get("returnValue"), ColumnInfo.class);
                        apiRequest.extras.put("RESP_MAP_KEY_WEEKLY_UPDATE_INFO", weekInfo);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Has the same current-device guard as getWeekInfo. It fetches one week by weekId and stores a
     * WeekInfo, which may be null, under RESP_MAP_KEY_WEEK_INFO.
     */
    public void getWeekBaseInfoDetail(final BaseApiRequest apiRequest, String weekId) {
        if (!DeviceController.hasText(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) return;
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/getWeekBaseInfoDetail"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("weekId", weekId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        WeekInfo weekInfo = gson.fromJson(jsonObject.get("returnValue"), WeekInfo.class);
                        apiRequest.extras.put("RESP_MAP_KEY_WEEK_INFO", weekInfo);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Pages through past weeks, with page and count passed through unchanged. The WeekInfo list is
     * stored as parsed without null replacement, so a missing returnValue stores null under
     * RESP_MAP_KEY_HISTORY_WEEK_INFO_LIST.
     */
    public void getHistoryWeekInfo(final BaseApiRequest apiRequest, int page, int count) {
        if (!DeviceController.hasText(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) return;
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/getHistoryWeekInfo"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("page", String.valueOf(page));
        apiRequest.params.put("count", String.valueOf(count));
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<WeekInfo> list = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<WeekInfo>>() {
                        }.getType());
                        apiRequest.extras.put("RESP_MAP_KEY_HISTORY_WEEK_INFO_LIST", list);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Fetches keyword suggestions for the current product, marked with platform Android, as a
     * String list under RESP_MAP_KEY_LIST.
     */
    public void getQueryKeywords(final BaseApiRequest apiRequest) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/getQueryKeywords"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("platform", "Android");
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<String> list = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<String>>() {
                        }.getType());
                        list = CommonUtils.nonNullList(list);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Returns without sending when no column ids are given. The ids are joined in order with
     * commas, so ids 12 and 34 become 12,34. productCode and deviceId both come from the deviceId
     * argument, not from the current device.
     */
    public void getColumnInfo(final BaseApiRequest apiRequest, String deviceId, final String... columnIds) {
        if (columnIds == null || columnIds.length == 0) return;
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/column/info"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        StringBuilder sb = new StringBuilder();
        for (String id : columnIds) {
            sb.append(id);
            sb.append(",");
        }
        // Drops the trailing comma left by the loop. The early return guarantees at least one id
        // and so at least one comma, even when an id is an empty string, so this never runs on an
        // empty builder.
        sb.deleteCharAt(sb.length() - 1);
        apiRequest.params.put("columnIds", sb.toString());
        apiRequest.params.put("deviceId", deviceId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<Column> columnList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<Column>>() {
                        }.getType());
                        // The reply must hold exactly as many Column entries as ids were
                        // requested. Three ids answered with two columns, or a null list, is
                        // turned into a data error, so RESP_MAP_KEY_LIST is set only when the
                        // sizes match.
                        if (columnList == null || columnList.size() != columnIds.length) {
                            throw new Exception("server data error.");
                        }

                        apiRequest.extras.put("RESP_MAP_KEY_LIST", columnList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Same as getColumnInfo for the device that is current when this is called.
     */
    public void getColumnInfoForCurrent(final BaseApiRequest apiRequest, final String... columnIds) {
        getColumnInfo(apiRequest, AppManager.getInstance().getDeviceController().getCurrentDeviceId(), columnIds);
    }

    /**
     * Shared by the show-column calls. columnType is passed through as given and needFormColumn is
     * always true. Results are ColumnSummary entries, passed through nonNullList, under
     * RESP_MAP_KEY_LIST.
     */
    private void requestShowColumn(final BaseApiRequest apiRequest, String deviceId, String columnType) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/show/column"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        apiRequest.params.put("deviceId", deviceId);
        apiRequest.params.put("columnType", columnType);
        apiRequest.params.put("needFormColumn", Boolean.TRUE.toString());
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<ColumnSummary> list = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<ColumnSummary>>() {
                        }.getType());
                        list = CommonUtils.nonNullList(list);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Differs from getShowColumnDefault only in the column type string handed to
     * requestShowColumn.
     */
    public void getShowColumn312(final BaseApiRequest apiRequest, String deviceId) {
        requestShowColumn(apiRequest, deviceId, "312");
    }

    /**
     * Sends column type 309 through requestShowColumn; getPictureBookShowColumn sends the same
     * type to the picture-book endpoint.
     */
    public void getShowColumnDefault(final BaseApiRequest apiRequest, String deviceId) {
        requestShowColumn(apiRequest, deviceId, "309");
    }

    /**
     * Goes to the column-theme endpoint through getThemeListForDevice with theme type 10, so the
     * result is a Theme list rather than ColumnSummary entries, and themeListCache is not updated.
     */
    public void getShowColumnThemeDefault(final BaseApiRequest apiRequest, String deviceId) {
        getThemeListForDevice(apiRequest, deviceId, "10");
    }

    /**
     * Calls requestAlbumColumnList for the current device with parent id 82109 and albums
     * included.
     */
    public void getDefaultColumnList(final BaseApiRequest apiRequest) {
        requestAlbumColumnList(apiRequest, AppManager.getInstance().getDeviceController().getCurrentDeviceId(), "82109", true);
    }

    /**
     * Targets the idcTcApiUrlAlt host with snake_case parameters and no signAndSetData call, and
     * checks the reply with handleResultResponse. The raw reply text in apiRequest.tag is parsed
     * again here, and its data field becomes a Column list. A null list is replaced with an empty
     * one before storing.
     */
    private void requestAlbumColumnList(final BaseApiRequest apiRequest, String deviceId, String pid, boolean returnAlbum) {
        apiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("mediaV2/get_column_list_sub"));
        apiRequest.params.put("device_id", deviceId);
        apiRequest.params.put("pid", pid);
        apiRequest.params.put("need_album", String.valueOf(returnAlbum));
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonObject = gson.fromJson(apiRequest.tag, JsonObject.class);
                        ArrayList<Column> list = gson.fromJson(jsonObject.get("data"), new TypeToken<ArrayList<Column>>() {
                        }.getType());
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Ids are joined with commas as in getColumnInfo. Unlike getBookIntensiveInfo, there is no
     * size check, and the BookInfo list is stored as parsed, so a missing returnValue stores null.
     */
    public void getSubjectBookInfo(final BaseApiRequest apiRequest, final String... bookIds) {
        if (bookIds == null || bookIds.length == 0) return;
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/sub/book/info"));
        StringBuilder sb = new StringBuilder();
        for (String id : bookIds) {
            sb.append(id);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        apiRequest.params.put("bookIds", sb.toString());
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<BookInfo> bookInfoList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<BookInfo>>() {
                        }.getType());
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", bookInfoList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Requires one IntensiveBookDetail per requested book id. A null list or a count mismatch,
     * such as two ids with one result, becomes a data error and nothing is stored.
     */
    public void getBookIntensiveInfo(final BaseApiRequest apiRequest, final String... bookIds) {
        if (bookIds == null || bookIds.length == 0) return;
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/bookIntensive/info"));
        StringBuilder sb = new StringBuilder();
        for (String id : bookIds) {
            sb.append(id);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        apiRequest.params.put("bookIds", sb.toString());
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<IntensiveBookDetail> intensiveBookDetailList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<IntensiveBookDetail>>() {
                        }.getType());
                        if (intensiveBookDetailList == null || intensiveBookDetailList.size() != bookIds.length) {
                            throw new Exception("server data error.");
                        }
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", intensiveBookDetailList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * returnValue must be a JSON object. A missing field makes get return null and the chained
     * getAsJsonObject throw; an array or primitive makes getAsJsonObject throw. Both cases end in
     * the catch as a data error.
     */
    public void getSubjectReadInfo(final BaseApiRequest apiRequest, String subjectId) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/getSubjectRead/info"));
        apiRequest.params.put("subjectId", subjectId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();

                        Subject subjectReadingInfo = gson.fromJson(jsonObject.get("returnValue").getAsJsonObject(), new TypeToken<Subject>() {
                        }.getType());
                        apiRequest.extras.put("RESP_MAP_KEY_SUBJECT_READING_INFO", subjectReadingInfo);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Turns each base64 photo into an entry of type 3 named after its position, so name cover with
     * two photos gives cover_0.jpg and cover_1.jpg. The entries are wrapped as small_files and
     * posted as one JSON string. A null photo list throws from size() before anything is sent.
     */
    public void uploadResourceByBusiness(BaseApiRequest apiRequest, String name, ArrayList<String> base64Photos) {
        apiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("fileCloud/upload_resource_by_business"));
        JsonArray photoList = new JsonArray();
        for (int i = 0; i < base64Photos.size(); ++i) {
            JsonObject photo = new JsonObject();
            photo.addProperty("type", 3);
            photo.addProperty("file_name", name + "_" + i + ".jpg");
            photo.addProperty("base64_data", base64Photos.get(i));
            photoList.add(photo);
        }
        HashMap<String, Object> jsonParam = new HashMap<>();
        jsonParam.put("small_files", photoList);
        apiRequest.params.put("json_string", new GsonHelper().create().toJson(jsonParam));
        apiRequest.method = OurRequest.ResRequestMethod.PostWithJson;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        // upload_result must be an array; a missing field or another type throws
                        // and becomes a data error.
                        JsonArray array = jsonObject.get("upload_result").getAsJsonArray();
                        ArrayList<String> urls = new ArrayList<>();
                        for (JsonElement je : array) {
                            JsonObject object = je.getAsJsonObject();
                            // Every entry must carry both isUploadSuc and permanent_url, or the
                            // whole reply fails. A failed upload contributes an empty string, so
                            // the url list keeps one slot per entry of upload_result, in reply
                            // order.
                            boolean isSuc = object.get("isUploadSuc").getAsBoolean();
                            String url = object.get("permanent_url").getAsString();
                            urls.add(isSuc ? url : "");
                        }
                        checkNotNull(urls);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", urls);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * returnValue is an object holding two Subject arrays. Each array is stored as parsed under
     * its own key, so a missing array stores null rather than an empty list.
     */
    public void getSubjectReadList(final BaseApiRequest apiRequest, String useDate) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/getSubjectRead/list"));
        apiRequest.params.put("useDate", useDate);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();

                        // A returnValue that is missing or not an object throws here, before
                        // either list is stored.
                        JsonObject returnValue = jsonObject.get("returnValue").getAsJsonObject();

                        ArrayList<Subject> currentSubjectReadingList = gson.fromJson(returnValue.get("currentSubjectReadings"), new TypeToken<ArrayList<Subject>>() {
                        }.getType());
                        ArrayList<Subject> pastSubjectReadingList = gson.fromJson(returnValue.get("pastSubjectReadings"), new TypeToken<ArrayList<Subject>>() {
                        }.getType());
                        apiRequest.extras.put("RESP_MAP_KEY_CURRENT_SUBJECT_READING_LIST", currentSubjectReadingList);
                        apiRequest.extras.put("RESP_MAP_KEY_PAST_SUBJECT_READING_LIST", pastSubjectReadingList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Same as getRepositoryListByKey, with an empty knowledge_key.
     */
    public void getRepositoryList(final BaseApiRequest apiRequest) {
        getRepositoryListByKey(apiRequest, "");
    }

    /**
     * Posts knowledge_key inside a json_string body. The callback has no try block, so a malformed
     * reply throws out of doWork instead of setting the data-error code. A missing data field
     * stores null under RESP_MAP_KEY_LIST.
     */
    public void getRepositoryListByKey(final BaseApiRequest apiRequest, String key) {
        apiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/GetRepositoryList"));
        HashMap<String, Object> jsonParam = new HashMap<>();
        jsonParam.put("knowledge_key", key);
        apiRequest.params.put("json_string", new GsonHelper().create().toJson(jsonParam));
        apiRequest.method = OurRequest.ResRequestMethod.PostWithJson;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    Gson gson = new GsonHelper().create();
                    JsonObject jsonObject = gson.fromJson(apiRequest.tag, JsonObject.class);
                    ArrayList<KnowledgeNode> list = gson.fromJson(jsonObject.get("data"), new TypeToken<ArrayList<KnowledgeNode>>() {
                    }.getType());
                    apiRequest.extras.put("RESP_MAP_KEY_LIST", list);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Posts knowledge_key as a form parameter. The whole reply object, not a data field, is mapped
     * onto one KnowledgeNode stored under RESP_MAP_KEY_OBJECT. As in getRepositoryListByKey, parse
     * failures are not caught.
     */
    public void getRepositoryByKey(final BaseApiRequest apiRequest, String repositoryKey) {
        apiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("User/GetRepositoryByKey"));
        apiRequest.params.put("knowledge_key", repositoryKey);
        apiRequest.method = OurRequest.ResRequestMethod.Post;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    Gson gson = new GsonHelper().create();
                    JsonObject jsonObject = gson.fromJson(apiRequest.tag, JsonObject.class);
                    KnowledgeNode knowledgeNode = gson.fromJson(jsonObject, new TypeToken<KnowledgeNode>() {
                    }.getType());
                    apiRequest.extras.put("RESP_MAP_KEY_OBJECT", knowledgeNode);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Looks repositories up by knowledge_name. The data array becomes the KnowledgeNode list under
     * RESP_MAP_KEY_LIST, with no catch around the parsing and no null replacement.
     */
    public void getRepositoryListByName(final BaseApiRequest apiRequest, String name) {
        apiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("User/GetRepositoryListByName"));
        apiRequest.params.put("knowledge_name", name);
        apiRequest.method = OurRequest.ResRequestMethod.Post;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    Gson gson = new GsonHelper().create();
                    JsonObject jsonObject = gson.fromJson(apiRequest.tag, JsonObject.class);
                    ArrayList<KnowledgeNode> list = gson.fromJson(jsonObject.get("data"), new TypeToken<ArrayList<KnowledgeNode>>() {
                    }.getType());
                    apiRequest.extras.put("RESP_MAP_KEY_LIST", list);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Returns the column name left by the most recent qualifying getThemeInfo reply, which is not
     * tied to any device id.
     */
    public String getThemeName() {
        return this.themeName;
    }

    /**
     * Returns the cached list object itself, or null if setThemeList was never called for this
     * device. Changes the caller makes to it change the cache.
     */
    public ArrayList<Theme> getThemes(String deviceId) {
        return themeListCache.get(deviceId);
    }

    /**
     * Cover lookup with no column limit, so the second stage always uses requestResByImage.
     */
    public void checkBookByCover(BaseApiRequest apiRequest, byte[] jpgData) {
        checkBookExistByCover(apiRequest, jpgData, null);
    }

    /**
     * Two-stage lookup. The cover image is first resolved to an image id, then books are fetched
     * by that id, optionally limited to a column. Every path ends in exactly one
     * resultRequest.runCallbacks() with state and retryCount copied from the stage that decided it.
     */
    public void checkBookExistByCover(final BaseApiRequest resultRequest, byte[] jpgData, final String columnId) {
        // This first-stage request is created here and never handed out; only resultRequest
        // reaches the caller.
        final VoiceTokenRequest voiceRequest = new VoiceTokenRequest();
        voiceRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (voiceRequest.isFinished() && voiceRequest.retryCount == 0) {
                    // Absent when the cover check found no match, because
                    // checkBookExistByCoverRequest stores an image code only when content is not
                    // JSON null.
                    String imageId = (String) voiceRequest.extras.get("RESP_MAP_KEY_STRING");
                    // No match is still a success. The caller gets an empty list together with the
                    // first stage's state and its retryCount of 0.
                    if (TextUtils.isEmpty(imageId)) {
                        resultRequest.extras.put("RESP_MAP_KEY_LIST", new ArrayList<>());
                        resultRequest.state = voiceRequest.state;
                        resultRequest.retryCount = voiceRequest.retryCount;
                        resultRequest.runCallbacks();
                    } else {
                        final BaseApiRequest resRequest = new BaseApiRequest();
                        resRequest.addCallback(new PendingTask() {
                            @Override
                            public void doWork() {
                                // Calls that arrive before the second stage is finished are
                                // ignored here; only a finished second stage reaches
                                // resultRequest.
                                if (resRequest.isFinished()) {
                                    if (resRequest.retryCount == 0) {
                                        // The list from the image lookups holds zero or one
                                        // BookInfo and is passed on unchanged.
                                        ArrayList<BookInfo> bookInfoList = (ArrayList<BookInfo>) resRequest.extras.get("RESP_MAP_KEY_LIST");
                                        resultRequest.extras.put("RESP_MAP_KEY_LIST", bookInfoList);
                                        resultRequest.state = OurRequest.ResRequestState.Success;
                                        resultRequest.retryCount = 0;
                                        resultRequest.runCallbacks();
                                    } else {
                                        resultRequest.state = resRequest.state;
                                        resultRequest.retryCount = resRequest.retryCount;
                                        resultRequest.runCallbacks();
                                    }
                                }
                            }
                        });

                        // A null or empty columnId searches all books. Any other value limits the
                        // search to that column.
                        if (TextUtils.isEmpty(columnId)) {
                            requestResByImage(resRequest, imageId);
                        } else {
                            requestColumnResByImage(resRequest, imageId, columnId);
                        }
                    }
                } else {
                    // Any other first-stage outcome, including one where the request is not yet
                    // finished, is copied onto resultRequest and ends the lookup.
                    resultRequest.state = voiceRequest.state;
                    resultRequest.retryCount = voiceRequest.retryCount;
                    resultRequest.runCallbacks();
                }
            }
        });
        // The callback above is attached before this call adds its own parsing callback and sends
        // the request.
        checkBookExistByCoverRequest(voiceRequest, jpgData);
    }

    /**
     * Uses the idcTccpUrl host with a VoiceTokenRequest. The reply's content array becomes the
     * PictureBook rank list under RESP_MAP_KEY_LIST after nonNullList.
     */
    public void getPictureBooksRank(final VoiceTokenRequest voiceRequest) {
        voiceRequest.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/get_picture_books_rank"));
        voiceRequest.method = OurRequest.ResRequestMethod.Get;
        voiceRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(voiceRequest);
                if (voiceRequest.isFinished() && voiceRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) voiceRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<PictureBook> rankList = gson.fromJson(jsonObject.get("content"), new TypeToken<ArrayList<PictureBook>>() {
                        }.getType());
                        rankList = nonNullList(rankList);
                        voiceRequest.extras.put("RESP_MAP_KEY_LIST", rankList);
                    } catch (Exception e) {
                        voiceRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(voiceRequest);
    }

    /**
     * Lists the recorded versions of one picture book. If content is missing, the list stays null
     * before nonNullList. If content is JSON null or not an object, getAsJsonObject throws, which
     * becomes a data error.
     */
    public void getResVersionRecords(final VoiceTokenRequest voiceRequest, String bookId) {
        voiceRequest.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/get_res_book_all_record_version"));
        voiceRequest.params.put("resPictureBookId", bookId);
        voiceRequest.method = OurRequest.ResRequestMethod.Get;
        voiceRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(voiceRequest);
                if (voiceRequest.isFinished() && voiceRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) voiceRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();

                        ArrayList<PictureBookRecord> pbList = null;
                        if (jsonObject.get("content") != null) {
                            pbList = gson.fromJson(
                                    jsonObject.get("content").getAsJsonObject().get("books"),
                                    new TypeToken<ArrayList<PictureBookRecord>>() {
                                    }.getType());
                        }
                        pbList = CommonUtils.nonNullList(pbList);

                        voiceRequest.extras.put("RESP_MAP_KEY_LIST", pbList);
                    } catch (Exception e) {
                        voiceRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(voiceRequest);
    }

    /**
     * type is always sent. The record id, version code and user voice id are sent only when
     * non-empty, so a record with only a type sends resPictureBookId and type alone. Only the
     * response check runs; nothing is stored in extras.
     */
    public void changePictureBookVersion(final VoiceTokenRequest voiceRequest, String bookId, PictureBookRecord record) {
        voiceRequest.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/change_picture_book_version"));
        voiceRequest.params.put("resPictureBookId", bookId);
        voiceRequest.params.put("type", String.valueOf(record.getType()));
        if (!TextUtils.isEmpty(record.getRecordPictureBookId())) {
            voiceRequest.params.put("recordPictureBookId", record.getRecordPictureBookId());
        }
        if (!TextUtils.isEmpty(record.getResPictureBookVersionCode())) {
            voiceRequest.params.put("resPictureBookVersionCode", record.getResPictureBookVersionCode());
        }
        if (!TextUtils.isEmpty(record.getUserVoiceId())) {
            voiceRequest.params.put("userVoiceId", record.getUserVoiceId());
        }
        voiceRequest.method = OurRequest.ResRequestMethod.Get;
        voiceRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(voiceRequest);
            }
        });
        AppManager.getInstance().getRequestManager().send(voiceRequest);
    }

    /**
     * The content object becomes a ContentItem stored under the plain key picture_book rather than
     * a RESP_MAP_KEY_ name, so readers must use exactly that key.
     */
    public void getRecordBookDetail(final VoiceTokenRequest voiceRequest, String bookId) {
        voiceRequest.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/get_record_book_detail"));
        voiceRequest.params.put("id", bookId);
        voiceRequest.method = OurRequest.ResRequestMethod.Get;
        voiceRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(voiceRequest);
                if (voiceRequest.isFinished() && voiceRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) voiceRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();

                        ContentItem book = gson.fromJson(
                                jsonObject.get("content"),
                                ContentItem.class);

                        voiceRequest.extras.put("picture_book", book);
                    } catch (Exception e) {
                        voiceRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(voiceRequest);
    }

    /**
     * A null image sends an empty data string. Otherwise the JPEG bytes are Base64 encoded with
     * NO_WRAP, which gives a single line without line breaks, suitable as one form value. The
     * connect timeout is raised to 30_000 for this request only.
     */
    public void checkBookExistByCoverRequest(final VoiceTokenRequest voiceRequest, byte[] jpgData) {
        voiceRequest.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/check_book_exist_by_cover"));
        String base64Data;
        if (jpgData == null) {
            base64Data = "";
        } else {
            base64Data = Base64.encodeToString(jpgData, Base64.NO_WRAP);
        }

        voiceRequest.params.put("data", base64Data);
        voiceRequest.connectTimeout = 30_000;
        voiceRequest.method = OurRequest.ResRequestMethod.Post;
        voiceRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(voiceRequest);
                if (voiceRequest.isFinished() && voiceRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) voiceRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        // content that is JSON null means no match and stores nothing. If the
                        // content field is missing entirely, get returns null and isJsonNull
                        // throws, which becomes a data error.
                        if (!jsonObject.get("content").isJsonNull()) {
                            // A match must carry imageCode; a match without it throws and also
                            // becomes a data error.
                            String imageId = jsonObject.get("content").getAsJsonObject().get("imageCode").getAsString();
                            voiceRequest.extras.put("RESP_MAP_KEY_STRING", imageId);
                        }
                    } catch (Exception e) {
                        voiceRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(voiceRequest);
    }

    /**
     * The subtitle field of the raw reply in apiRequest.tag is passed to GzipUtils.decompress, and
     * the resulting text is stored under RESP_MAP_KEY_SUBTITLE. A missing field, a non-string
     * value or an exception from decompress becomes a data error.
     */
    public void getResSubtitle(final BaseApiRequest apiRequest, String resId) {
        apiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("media/get_res_subtitle"));
        apiRequest.params.put("res_id", resId);
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        String subtitle = GzipUtils.decompress(new GsonHelper().setDateFormat("yyyy-MM-dd").create()
                                .fromJson(apiRequest.tag, JsonObject.class).get("subtitle").getAsString());
                        apiRequest.extras.put("RESP_MAP_KEY_SUBTITLE", subtitle);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Reads six ProgressSummary blocks from returnValue and stores each under its own key. A block
     * missing from the reply is stored as null, because Gson returns null for a null element. Only
     * a missing or non-object returnValue fails the request.
     */
    public void getStudyProgress(final BaseApiRequest apiRequest) {
        apiRequest.setUrl(ApiEndpoints.tcrbUrl("study_data/progress"));
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        apiRequest.signAndSetData();
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        JsonObject jsonRoot = jsonObject.getAsJsonObject("returnValue");
                        ProgressSummary monophthong = gson.fromJson(jsonRoot.get("vowelData"), new TypeToken<ProgressSummary>() {
                        }.getType());
                        ProgressSummary diphthong = gson.fromJson(jsonRoot.get("diphthongData"), new TypeToken<ProgressSummary>() {
                        }.getType());
                        ProgressSummary vcless = gson.fromJson(jsonRoot.get("voiceLessConsonantData"), new TypeToken<ProgressSummary>() {
                        }.getType());
                        ProgressSummary vced = gson.fromJson(jsonRoot.get("voicedConsonantData"), new TypeToken<ProgressSummary>() {
                        }.getType());
                        ProgressSummary letter = gson.fromJson(jsonRoot.get("letterData"), new TypeToken<ProgressSummary>() {
                        }.getType());
                        ProgressSummary word = gson.fromJson(jsonRoot.get("wordData"), new TypeToken<ProgressSummary>() {
                        }.getType());
                        apiRequest.extras.put("RESP_MAP_KEY_MONOPHTHONG", monophthong);
                        apiRequest.extras.put("RESP_MAP_KEY_DIPHTHONG", diphthong);
                        apiRequest.extras.put("RESP_MAP_KEY_VOICELESS_CONSONANT", vcless);
                        apiRequest.extras.put("RESP_MAP_KEY_VOICED_CONSONANT", vced);
                        apiRequest.extras.put("RESP_MAP_KEY_LETTER", letter);
                        apiRequest.extras.put("RESP_MAP_KEY_WORD", word);

                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Stores returnValue as a StudyReport under RESP_MAP_KEY_OBJECT. A null returnValue stores
     * null without an error, unlike getCardInfo.
     */
    public void getCapabilityMap(final BaseApiRequest apiRequest) {
        apiRequest.setUrl(ApiEndpoints.tcrbUrl("study_data/capability_map"));
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        apiRequest.signAndSetData();
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        StudyReport report = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<StudyReport>() {
                        }.getType());
                        apiRequest.extras.put("RESP_MAP_KEY_OBJECT", report);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * The capabilityId argument is sent as cardId. A null card is turned into a data error, so
     * RESP_MAP_KEY_OBJECT is set only when a card was parsed.
     */
    public void getCardInfo(final BaseApiRequest apiRequest, String capabilityId) {
        apiRequest.setUrl(ApiEndpoints.tcrbUrl("pic_card/card_info"));
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.params.put("cardId", capabilityId);
        apiRequest.signAndSetData();
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ContentCard card = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ContentCard>() {
                        }.getType());
                        if (card == null) {
                            throw new Exception("server data error.");
                        }
                        apiRequest.extras.put("RESP_MAP_KEY_OBJECT", card);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Sends the current device id and the card id. A null ReadingReport becomes a data error
     * rather than a stored null.
     */
    public void getCardStudyDetail(final BaseApiRequest apiRequest, String capabilityId) {
        apiRequest.setUrl(ApiEndpoints.tcrbUrl("study_data/card_study_detail"));
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        apiRequest.params.put("cardId", capabilityId);
        apiRequest.signAndSetData();
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ReadingReport report = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ReadingReport>() {
                        }.getType());
                        if (report == null) {
                            throw new Exception("server data error.");
                        }
                        nonNullList(report.getFollowReadDetails());
                        apiRequest.extras.put("RESP_MAP_KEY_OBJECT", report);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Sends only when paperIds has at least one element. Otherwise the URL, method and deviceId
     * are set on the request, but nothing is sent and no callback is attached. The ids are joined
     * with commas, so 3 and 7 become 3,7 in paperTypes.
     */
    public void getBatchRank(final BaseApiRequest apiRequest, List<Integer> paperIds) {
        apiRequest.setUrl(ApiEndpoints.tcrbUrl("study_data/batch_rank"));
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        if (paperIds != null && !paperIds.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Integer x : paperIds) {
                // A null element makes intValue throw from this method before anything is sent.
                sb.append(x.intValue());
                sb.append(",");
            }
            String ids = sb.toString();
            {
                // remove the last ","
                ids = ids.substring(0, ids.length() - 1);
            }
            apiRequest.params.put("paperTypes", ids);

            apiRequest.signAndSetData();
            apiRequest.addCallback(new PendingTask(true) {
                @Override
                public void doWork() {
                    handleStatusResponse(apiRequest);
                    if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                        try {
                            JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                            Gson gson = new GsonHelper().create();
                            ArrayList<PaperRanking> rankingList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<PaperRanking>>() {
                            }.getType());
                            rankingList = CommonUtils.nonNullList(rankingList);
                            apiRequest.extras.put("RESP_MAP_KEY_LIST", rankingList);
                        } catch (Exception e) {
                            apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            });
            AppManager.getInstance().getRequestManager().send(apiRequest);
        }
    }

    /**
     * Builds five CardGroupProgress rows in a fixed order: phonetic, word, oral, phrase, sentence.
     * Each row pairs the all-time count with the weekly count and a localized label, so
     * phoneticNum 12 overall and 3 this week gives a row of 12, 3 and the phonetic-symbol string.
     * Any missing count makes get or getAsInt throw, and the whole result becomes a data error.
     */
    public void getKnowledgePointStats(final BaseApiRequest apiRequest) {
        apiRequest.setUrl(ApiEndpoints.tcrbUrl("study_data/knowledge_point"));
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        apiRequest.signAndSetData();
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        JsonObject jsonRoot = jsonObject.getAsJsonObject("returnValue");
                        JsonObject all = jsonRoot.get("allKnowledgePointNum").getAsJsonObject();
                        JsonObject weekly = jsonRoot.get("weekKnowledgePointNum").getAsJsonObject();

                        ArrayList<CardGroupProgress> visible = new ArrayList<>();
                        // Labels are read from the app context's resources when the reply is
                        // parsed, so they follow the locale active at that moment.
                        Resources res = AppManager.getInstance().getContext().getResources();
                        visible.add(new CardGroupProgress(all.get("phoneticNum").getAsInt(), weekly.get("phoneticNum").getAsInt(), res.getString(R.string.phonetic_symbol)));
                        visible.add(new CardGroupProgress(all.get("wordNum").getAsInt(), weekly.get("wordNum").getAsInt(), res.getString(R.string.word)));
                        visible.add(new CardGroupProgress(all.get("oralNum").getAsInt(), weekly.get("oralNum").getAsInt(), res.getString(R.string.speaking)));
                        visible.add(new CardGroupProgress(all.get("phraseNum").getAsInt(), weekly.get("phraseNum").getAsInt(), res.getString(R.string.phrase)));
                        visible.add(new CardGroupProgress(all.get("sentenceNum").getAsInt(), weekly.get("sentenceNum").getAsInt(), res.getString(R.string.sentence_pattern)));

                        apiRequest.extras.put("RESP_MAP_KEY_LIST", visible);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Searches one column's resources by keyword, with count fixed at 40. returnValue must be an
     * array. It is parsed twice: once for each element's album_info and once as ContentItem2
     * items.
     */
    public void getColumnResByText(final BaseApiRequest apiRequest, String columnId, final String keyword) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/getColumnResByText"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("columnId", columnId);
        apiRequest.params.put("keyword", keyword);
        // Every text and tag search in this class sends the same fixed count of 40.
        apiRequest.params.put("count", "40");
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        JsonArray array = jsonObject.get("returnValue").getAsJsonArray();
                        ArrayList<AlbumInfo> albumList = new ArrayList<>();
                        // An element without album_info adds null here. That null later makes
                        // getAuthor throw, and the whole reply fails as a data error.
                        for (JsonElement je : array) {
                            AlbumInfo albumInfo = gson.fromJson(je.getAsJsonObject().get("album_info"), AlbumInfo.class);
                            albumList.add(albumInfo);
                        }
                        checkNotNull(albumList);

                        ArrayList<ContentItem2> list = gson.fromJson(
                                jsonObject.get("returnValue"),
                                new TypeToken<ArrayList<ContentItem2>>() {
                                }.getType());
                        list = CommonUtils.nonNullList(list);

                        // Items and albums come from the same array, so index i pairs an item with
                        // its own element's album. Each item's extra info becomes that album's
                        // author.
                        for (int i = 0; i < list.size(); ++i) {
                            ContentItem2 itemInfo = list.get(i);
                            itemInfo.setExtraInfo(albumList.get(i).getAuthor());
                        }

                        apiRequest.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Column-limited album search by keyword. Unlike getColumnResByText, returnValue is read
     * directly as AlbumInfo entries, with no author pairing.
     */
    public void getColumnAlbumByText(final BaseApiRequest apiRequest, String columnId, final String keyword) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/getColumnAlbumByText"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("columnId", columnId);
        apiRequest.params.put("keyword", keyword);
        apiRequest.params.put("count", "40");
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<AlbumInfo> albumInfoList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<AlbumInfo>>() {
                        }.getType());
                        albumInfoList = CommonUtils.nonNullList(albumInfoList);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", albumInfoList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Album search by keyword across the current product, with up to 40 results requested.
     */
    public void getAlbumByText(final BaseApiRequest apiRequest, final String keyword) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/getAlbumByText"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("keyword", keyword);
        apiRequest.params.put("count", "40");
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<AlbumInfo> albumInfoList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<AlbumInfo>>() {
                        }.getType());
                        albumInfoList = CommonUtils.nonNullList(albumInfoList);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", albumInfoList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Same request and parsing as getAlbumByText, sent to the study-album endpoint.
     */
    public void getStudyAlbumByText(final BaseApiRequest apiRequest, final String keyword) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/getStudyAlbumByText"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("keyword", keyword);
        apiRequest.params.put("count", "40");
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<AlbumInfo> albumInfoList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<AlbumInfo>>() {
                        }.getType());
                        albumInfoList = CommonUtils.nonNullList(albumInfoList);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", albumInfoList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Album search within one column by tags. The tags string is sent exactly as given.
     */
    public void getColumnAlbumByTags(final BaseApiRequest apiRequest, String columnId, final String tags) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/getColumnAlbumByTags"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("columnId", columnId);
        apiRequest.params.put("tags", tags);
        apiRequest.params.put("count", "40");
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<AlbumInfo> albumInfoList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<AlbumInfo>>() {
                        }.getType());
                        albumInfoList = CommonUtils.nonNullList(albumInfoList);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", albumInfoList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Album search by tags for the current product, without a column limit.
     */
    public void getAlbumByTags(final BaseApiRequest apiRequest, final String tags) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/getAlbumByTags"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("tags", tags);
        apiRequest.params.put("count", "40");
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<AlbumInfo> albumInfoList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<AlbumInfo>>() {
                        }.getType());
                        albumInfoList = CommonUtils.nonNullList(albumInfoList);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", albumInfoList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * returnValue is read twice: as the AlbumInfo itself and for its content_list items. A null
     * album becomes a data error before anything is stored. Otherwise every item receives the
     * album's author as extra info.
     */
    public void getAlbumInfo(final BaseApiRequest apiRequest, final String albumId) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/album/info"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("albumId", albumId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        AlbumInfo albumInfo = gson.fromJson(jsonObject.get("returnValue"), AlbumInfo.class);
                        checkNotNull(albumInfo);
                        ArrayList<ContentItem2> list = gson.fromJson(
                                jsonObject.get("returnValue").getAsJsonObject().get("content_list"),
                                new TypeToken<ArrayList<ContentItem2>>() {
                                }.getType());
                        list = CommonUtils.nonNullList(list);

                        for (ContentItem2 itemInfo : list) {
                            itemInfo.setExtraInfo(albumInfo.getAuthor());
                        }

                        apiRequest.extras.put("RESP_MAP_KEY_ALBUM_INFO", albumInfo);
                        apiRequest.extras.put("RESP_MAP_KEY_SINGLE_INFO_LIST", list);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Resolves a playable record for one resource of the current device. albumId is sent only when
     * non-empty, listenTime as true or false, and needVariable is always false. The params are
     * sent without a signAndSetData call. A null PlayRecord becomes a data error.
     */
    public void getMediaUrl(final BaseApiRequest apiRequest, String source, String resId, String albumId, boolean listenTime) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("media/url"));
        apiRequest.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        apiRequest.params.put("source", source);
        apiRequest.params.put("resId", resId);
        if (!TextUtils.isEmpty(albumId)) {
            apiRequest.params.put("albumId", albumId);
        }
        apiRequest.params.put("listenTime", Boolean.valueOf(listenTime).toString());
        apiRequest.params.put("needVariable", "false");
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        PlayRecord playRecord = gson.fromJson(jsonObject.get("returnValue"), PlayRecord.class);
                        checkNotNull(playRecord);
                        apiRequest.extras.put("RESP_MAP_KEY_PLAYER_SINGLE_INFO", playRecord);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Uses the idcTcApiUrlAlt host. The whole reply object is mapped onto AlbumInfo and its
     * res_list onto items. A null album fails the request before either key is stored.
     */
    public void getResList(final BaseApiRequest apiRequest, String albumId) {
        apiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("media/get_res_list"));
        apiRequest.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        apiRequest.params.put("album_id", albumId);
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        AlbumInfo album = gson.fromJson(jsonObject, AlbumInfo.class);
                        ArrayList<ContentItem2> list = gson.fromJson(jsonObject.get("res_list"), new TypeToken<ArrayList<ContentItem2>>() {
                        }.getType());
                        list = CommonUtils.nonNullList(list);
                        checkNotNull(album);
                        apiRequest.extras.put("RESP_MAP_KEY_SINGLE_INFO_LIST", list);
                        apiRequest.extras.put("RESP_MAP_KEY_ALBUM_INFO", album);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Fetches one page of a column, with page and size passed through as given. The items are
     * stored, and the total from returnValue is stored as an Integer under the plain key
     * totalRecordCount.
     */
    public void getColumnPageContent(final BaseApiRequest apiRequest, String columnId, int page, int size) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/column/page_content"));
        apiRequest.params.put("columnId", columnId);
        apiRequest.params.put("page", String.valueOf(page));
        apiRequest.params.put("size", String.valueOf(size));
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        ArrayList<ContentItem2> list = gson.fromJson(
                                jsonObject.get("returnValue").getAsJsonObject().get("list"),
                                new TypeToken<ArrayList<ContentItem2>>() {
                                }.getType());
                        list = CommonUtils.nonNullList(list);
                        // A missing totalRecordCount throws here, after the items were parsed, so
                        // the whole page fails and neither key is stored.
                        int totalRecordCount = jsonObject.get("returnValue").getAsJsonObject().get("totalRecordCount").getAsInt();
                        apiRequest.extras.put("RESP_MAP_KEY_SINGLE_INFO_LIST", list);
                        apiRequest.extras.put("totalRecordCount", totalRecordCount);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Returns without sending when no ids are given. Items are paired with their album_info by
     * index as in getColumnResByText, and both the album list and the item list are stored.
     */
    public void getEncContentList(final BaseApiRequest apiRequest, String[] contentIds, String albumId) {
        if (contentIds == null || contentIds.length == 0) return;
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("media/plus/enc/content/list"));
        StringBuilder sb = new StringBuilder();
        for (String id : contentIds) {
            sb.append(id);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        apiRequest.params.put("contentIds", sb.toString());
        // TextUtils.isEmpty covers both null and empty, so albumId is always present as a
        // parameter, possibly as an empty value.
        apiRequest.params.put("albumId", TextUtils.isEmpty(albumId) ? "" : albumId);
        apiRequest.params.put("needCount", "false");
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        JsonArray array = jsonObject.get("returnValue").getAsJsonArray();
                        ArrayList<AlbumInfo> albumList = new ArrayList<>();
                        for (JsonElement je : array) {
                            AlbumInfo albumInfo = gson.fromJson(je.getAsJsonObject().get("album_info"), AlbumInfo.class);
                            albumList.add(albumInfo);
                        }
                        checkNotNull(albumList);

                        ArrayList<ContentItem2> list = gson.fromJson(
                                jsonObject.get("returnValue"),
                                new TypeToken<ArrayList<ContentItem2>>() {
                                }.getType());
                        list = CommonUtils.nonNullList(list);

                        for (int i = 0; i < list.size(); ++i) {
                            ContentItem2 itemInfo = list.get(i);
                            itemInfo.setExtraInfo(albumList.get(i).getAuthor());
                        }

                        apiRequest.extras.put("RESP_MAP_KEY_ALBUM_INFO_LIST", albumList);
                        apiRequest.extras.put("RESP_MAP_KEY_SINGLE_INFO_LIST", list);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * isTrack chooses the parameter that carries text: barCode when true, keyword otherwise. The
     * BookInfo list goes under RESP_MAP_KEY_LIST.
     */
    public void getResByText(final BaseApiRequest apiRequest, final String text, boolean isTrack) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/getResByText"));
        apiRequest.params.put("productCode", currentProductCode());
        if (isTrack)
            apiRequest.params.put("barCode", text);
        else
            apiRequest.params.put("keyword", text);
        apiRequest.params.put("count", "40");
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<BookInfo> list = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<BookInfo>>() {
                        }.getType());
                        list = CommonUtils.nonNullList(list);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Same as getResByText, limited to columnId on the picture-book column endpoint.
     */
    public void getPictureBookColumnResByText(final BaseApiRequest apiRequest, final String text, boolean isTrack, String columnId) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/getColumnResByText"));
        apiRequest.params.put("productCode", currentProductCode());
        if (isTrack)
            apiRequest.params.put("barCode", text);
        else
            apiRequest.params.put("keyword", text);
        apiRequest.params.put("count", "40");
        apiRequest.params.put("columnId", columnId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<BookInfo> list = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<BookInfo>>() {
                        }.getType());
                        list = CommonUtils.nonNullList(list);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Resource search on the app endpoint. Items get their album's author by index, as in
     * getColumnResByText, and only the item list is stored.
     */
    public void getResByAppText(final BaseApiRequest apiRequest, final String text) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/getResByText"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("keyword", text);
        apiRequest.params.put("count", "40");
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        JsonArray array = jsonObject.get("returnValue").getAsJsonArray();
                        ArrayList<AlbumInfo> albumList = new ArrayList<>();
                        for (JsonElement je : array) {
                            AlbumInfo albumInfo = gson.fromJson(je.getAsJsonObject().get("album_info"), AlbumInfo.class);
                            albumList.add(albumInfo);
                        }
                        checkNotNull(albumList);

                        ArrayList<ContentItem2> list = gson.fromJson(
                                jsonObject.get("returnValue"),
                                new TypeToken<ArrayList<ContentItem2>>() {
                                }.getType());
                        list = CommonUtils.nonNullList(list);

                        for (int i = 0; i < list.size(); ++i) {
                            ContentItem2 itemInfo = list.get(i);
                            itemInfo.setExtraInfo(albumList.get(i).getAuthor());
                        }

                        apiRequest.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Sends the current device id and day. The Gson used here parses dates as yyyy-MM-dd, which is
     * how sys_date becomes the server's Date.
     */
    public void getDailyStartSubject(final BaseApiRequest apiRequest, int day) {
        apiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("media/get_daily_start_subject_app"));
        apiRequest.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        apiRequest.params.put("day", String.valueOf(day));
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().setDateFormat("yyyy-MM-dd").create();
                        JsonObject jsonObject = gson.fromJson(apiRequest.tag, JsonObject.class);
                        ArrayList<DailySubject> list = gson.fromJson(jsonObject.get("subject_list"),
                                new TypeToken<ArrayList<DailySubject>>() {
                                }.getType());
                        list = nonNullList(list);

                        // A missing or unparseable sys_date leaves null or throws. Either way the
                        // request fails as a data error, so the subject list is never stored
                        // without its date.
                        Date serverDate = gson.fromJson(jsonObject.get("sys_date"), Date.class);
                        checkNotNull(serverDate);

                        apiRequest.extras.put("RESP_MAP_KEY_LIST", list);
                        apiRequest.extras.put("RESP_MAP_KEY_DATE", serverDate);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Third-party content for one album, paged with page and size as given. The parsing has no try
     * block around it.
     */
    public void getThirdContentList(final BaseApiRequest apiRequest, String source, String albumId, int page, int size) {
        apiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("mediaV2/get_third_content_list"));
        apiRequest.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        apiRequest.params.put("source", source);
        apiRequest.params.put("album_id", albumId);
        apiRequest.params.put("page", String.valueOf(page));
        apiRequest.params.put("size", String.valueOf(size));
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    Gson gson = new GsonHelper().create();
                    JsonObject jsonObject = gson.fromJson(apiRequest.tag, JsonObject.class);
                    ArrayList<MediaContent> list = gson.fromJson(jsonObject.get("data"),
                            new TypeToken<ArrayList<MediaContent>>() {
                            }.getType());
                    // Null data, from a missing or JSON null field, becomes an empty list; this is
                    // the only null handling in the callback.
                    list = list == null ? new ArrayList<>() : list;
                    apiRequest.extras.put("RESP_MAP_KEY_SINGLE_INFO_LIST", list);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Third-party content search by keyword, with the same parsing and empty-list handling as
     * getThirdContentList.
     */
    public void getThirdContentQuery(final BaseApiRequest apiRequest, String source, String keyWords, int page, int size) {
        apiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("mediaV2/get_third_content_query"));
        apiRequest.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        apiRequest.params.put("source", source);
        apiRequest.params.put("keyword", keyWords);
        apiRequest.params.put("page", String.valueOf(page));
        apiRequest.params.put("size", String.valueOf(size));
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    Gson gson = new GsonHelper().create();
                    JsonObject jsonObject = gson.fromJson(apiRequest.tag, JsonObject.class);
                    ArrayList<MediaContent> list = gson.fromJson(jsonObject.get("data"),
                            new TypeToken<ArrayList<MediaContent>>() {
                            }.getType());
                    list = list == null ? new ArrayList<>() : list;
                    apiRequest.extras.put("RESP_MAP_KEY_SINGLE_INFO_LIST", list);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Third-party album search. data becomes Album entries stored under
     * RESP_MAP_KEY_ALBUM_INFO_LIST, with an empty list when data is null.
     */
    public void getThirdAlbumQuery(final BaseApiRequest apiRequest, String source, String keyWords, int page, int size) {
        apiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("mediaV2/get_third_album_query"));
        apiRequest.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        apiRequest.params.put("source", source);
        apiRequest.params.put("keyword", keyWords);
        apiRequest.params.put("page", String.valueOf(page));
        apiRequest.params.put("size", String.valueOf(size));
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    Gson gson = new GsonHelper().create();
                    JsonObject jsonObject = gson.fromJson(apiRequest.tag, JsonObject.class);
                    ArrayList<Album> list = gson.fromJson(jsonObject.get("data"),
                            new TypeToken<ArrayList<Album>>() {
                            }.getType());
                    list = list == null ? new ArrayList<>() : list;
                    apiRequest.extras.put("RESP_MAP_KEY_ALBUM_INFO_LIST", list);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * type is 2 for a content report and 1 otherwise, and reason is sent as its decimal string.
     * All fields go into one JSON string posted as json_string. Only the response check runs, so
     * callers read just state and retryCount.
     */
    public void reportResourceViolations(final BaseApiRequest apiRequest, boolean isContentReport, String albumId, String contentId,
            String contentName, int reason, String describe, String evidence) {
        apiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/report_resource_violations"));
        HashMap<String, Object> jsonParam = new HashMap<>();
        jsonParam.put("type", isContentReport ? "2" : "1");
        jsonParam.put("album_id", albumId);
        jsonParam.put("content_id", contentId);
        jsonParam.put("content_name", contentName);
        jsonParam.put("report_reason", String.valueOf(reason));
        jsonParam.put("report_describe", describe);
        jsonParam.put("report_evidence", evidence);
        apiRequest.params.put("json_string", new GsonHelper().create().toJson(jsonParam));
        apiRequest.method = OurRequest.ResRequestMethod.PostWithJson;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(apiRequest);
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Sends the book name and bar code, plus the current device id when there is one. Nothing is
     * parsed; callers read only the request's state and retryCount.
     */
    public void applyForPictureBook(final BaseApiRequest apiRequest, String picName, String barCode) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/applyForPictureBook"));
        apiRequest.params.put("picName", picName);
        apiRequest.params.put("barCode", barCode);
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // With no current device id the parameter is left out and the request is still sent.
        if (DeviceController.hasText(deviceId)) {
            apiRequest.params.put("deviceId", deviceId);
        }
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * bookId is always sent. The device id, error picture URL, message and selected messages are
     * sent only when non-empty.
     */
    private void correctPictureBook(final BaseApiRequest apiRequest, String bookId, String errPicUrl, String errMsg, String... errSelectMsgs) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/correctPictureBook"));
        apiRequest.params.put("bookId", bookId);
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        if (DeviceController.hasText(deviceId)) {
            apiRequest.params.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(errPicUrl)) {
            apiRequest.params.put("errPicUrl", errPicUrl);
        }
        if (!TextUtils.isEmpty(errMsg)) {
            apiRequest.params.put("errMsg", errMsg);
        }
        if (errSelectMsgs != null && errSelectMsgs.length != 0) {
            StringBuilder sb = new StringBuilder();
            // Selected messages are concatenated with no separator, so a and b give ab.
            for (String msg : errSelectMsgs) {
                sb.append(msg);
            }
            String selectMsg = sb.toString();
            // A set of only empty strings joins to an empty string, which is not sent.
            if (!TextUtils.isEmpty(selectMsg)) {
                apiRequest.params.put("errSelectMsg", selectMsg);
            }
        }
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    // Uploads the error picture first (if any), then reports the error with the picture URL without its query string.
    public void submitBookErrorFeedback(final BaseApiRequest resultRequest, final String bookId, String imagePath, final String errMsg,
            final String... errSelectMsgs) {
        // With no image there is nothing to upload, so the report is sent directly on the caller's
        // request.
        if (TextUtils.isEmpty(imagePath)) {
            correctPictureBook(resultRequest, bookId, null, errMsg, errSelectMsgs);
        } else {
            final BaseApiRequest uploadRequest = new BaseApiRequest();
            uploadRequest.addCallback(new PendingTask() {
                @Override
                public void doWork() {
                    // Only a finished upload with retryCount 0 moves on to the report. The
                    // upload's url must be present, since a null url throws here with no catch
                    // around it.
                    if (uploadRequest.isFinished() && uploadRequest.retryCount == 0) {
                        String url = (String) uploadRequest.extras.get("url");
                        // Everything from the first question mark on is removed, so a.jpg?k=v
                        // becomes a.jpg.
                        String picUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
                        final BaseApiRequest correctRequest = new BaseApiRequest();
                        correctRequest.addCallback(new PendingTask() {
                            @Override
                            public void doWork() {
                                // The report's finished state and retryCount become the caller's
                                // result.
                                if (correctRequest.isFinished()) {
                                    resultRequest.state = correctRequest.state;
                                    resultRequest.retryCount = correctRequest.retryCount;
                                    resultRequest.runCallbacks();
                                }
                            }
                        });
                        correctPictureBook(correctRequest, bookId, picUrl, errMsg, errSelectMsgs);
                        // Returning here keeps the lines below from running the caller's callbacks
                        // before the report has finished.
                        return;
                    }
                    // Any other call, including one where the upload is not yet finished, copies
                    // the upload's state to the caller and runs the caller's callbacks.
                    resultRequest.state = uploadRequest.state;
                    resultRequest.retryCount = uploadRequest.retryCount;
                    resultRequest.runCallbacks();
                }
            });
            // The upload starts only after its callback is attached. The path string is passed to
            // uploadPrivateFile unchanged.
            AppManager.getInstance().getSharedPrefsController().uploadPrivateFile(uploadRequest, "picture_book/book_error_feedback", imagePath);
        }
    }

    /**
     * themeType is sent as given, and deviceId only when it has text. The Theme list goes only
     * into extras; unlike getThemeList, this does not touch themeListCache or broadcast.
     */
    public void getThemeListForDevice(final BaseApiRequest apiRequest, String deviceId, String themeType) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/show/column_theme"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        apiRequest.params.put("themeType", themeType);
        if (DeviceController.hasText(deviceId)) {
            apiRequest.params.put("deviceId", deviceId);
        }
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<Theme> themeList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<Theme>>() {
                        }.getType());
                        themeList = CommonUtils.nonNullList(themeList);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", themeList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Besides storing the Theme under RESP_MAP_KEY_THEME_INFO, the callback can update the shared
     * themeName, whichever device deviceId names.
     */
    public void getThemeInfo(final BaseApiRequest apiRequest, String deviceId, String themeId) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/theme/info"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        apiRequest.params.put("themeId", themeId);
        apiRequest.params.put("platform", "Android");
        if (DeviceController.hasText(deviceId))
            apiRequest.params.put("deviceId", deviceId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        Theme theme = gson.fromJson(jsonObject.get("returnValue"), Theme.class);
                        // Only a type 4 theme with at least one app-plus column changes themeName;
                        // it takes the first column's name. Other types and a null theme leave it
                        // unchanged.
                        if (theme != null && theme.getThemeType() == 4) {
                            List<Column> columns = theme.getAppPlusColumns();
                            if (columns != null && columns.size() > 0) {
                                themeName = columns.get(0).getColumnName();
                            }
                        }
                        apiRequest.extras.put("RESP_MAP_KEY_THEME_INFO", theme);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * The reply is not placed in extras. It goes through setThemeList, which updates the cache and
     * may broadcast. A null returnValue is passed on as null and replaces the cached list.
     */
    public void getThemeList(BaseApiRequest apiRequest, String deviceId) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/theme/list"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        apiRequest.params.put("platform", "Android");
        if (DeviceController.hasText(deviceId))
            apiRequest.params.put("deviceId", deviceId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<Theme> themeList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<Theme>>() {
                        }.getType());
                        // deviceId is the method argument captured by the callback, so the entry
                        // updated is the one the request was built for, even if the current device
                        // changed meanwhile.
                        setThemeList(deviceId, themeList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Sends only when deviceId has text, the device is not a pen device, and its type is none of
     * the listed codes. Otherwise it returns without sending or attaching a callback. The reply
     * yields the age tag string and the selectOtherTags flag.
     */
    public void getAgeTags(final BaseApiRequest apiRequest, String deviceId) {
        String deviceType = DeviceController.extractDeviceType(deviceId);
        if (DeviceController.hasText(deviceId) &&
                !AppManager.getInstance().getDeviceController().isPenDevice(deviceId) &&
                !"1133".equals(deviceType) &&
                !"1136".equals(deviceType) &&
                !"1142".equals(deviceType) &&
                !"1151".equals(deviceType) &&
                !"1114".equals(deviceType) &&
                !"1130".equals(deviceType) &&
                !"1128".equals(deviceType) &&
                !"1139".equals(deviceType) &&
                !"1145".equals(deviceType) &&
                !"1131".equals(deviceType) &&
                !"1127".equals(deviceType)) {
            apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/device/ageTags"));
            apiRequest.params.put("deviceId", deviceId);
            apiRequest.signAndSetData();
            apiRequest.method = OurRequest.ResRequestMethod.Get;
            apiRequest.addCallback(new PendingTask() {
                @Override
                public void doWork() {
                    handleStatusResponse(apiRequest);
                    if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                        try {
                            JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                            // Both fields are required. A missing ageTag or selectOtherTags throws
                            // and fails the request before either key is stored.
                            JsonObject jsonValue = jsonObject.getAsJsonObject("returnValue");
                            apiRequest.extras.put("RESP_MAP_KEY_AGE_TAG", jsonValue.get("ageTag").getAsString());
                            apiRequest.extras.put("RESP_MAP_KEY_SELECT_OTHER_TAGS", jsonValue.get("selectOtherTags").getAsBoolean());
                        } catch (Exception e) {
                            apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            });
            AppManager.getInstance().getRequestManager().send(apiRequest);
        }
    }

    /**
     * Column type 5 for the given device, with resources included and weekly update support turned
     * on. ColumnSummary entries go under RESP_MAP_KEY_LIST.
     */
    public void getColumnList(final BaseApiRequest apiRequest, String deviceId) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/column/list"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        apiRequest.params.put("columnType", "5");
        apiRequest.params.put("platform", "Android");
        apiRequest.params.put("needRes", String.valueOf(true));
        apiRequest.params.put("deviceId", deviceId);
        apiRequest.params.put("supportWeeklyUpdate", String.valueOf(true));
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<ColumnSummary> columnList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<ColumnSummary>>() {
                        }.getType());
                        columnList = CommonUtils.nonNullList(columnList);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", columnList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Study resource search, with the same album_info pairing by index as getColumnResByText.
     */
    public void getStudyResByText(final BaseApiRequest apiRequest, final String text) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/getStudyResByText"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("keyword", text);
        apiRequest.params.put("count", "40");
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        JsonArray array = jsonObject.get("returnValue").getAsJsonArray();
                        ArrayList<AlbumInfo> albumList = new ArrayList<>();
                        for (JsonElement je : array) {
                            AlbumInfo albumInfo = gson.fromJson(je.getAsJsonObject().get("album_info"), AlbumInfo.class);
                            albumList.add(albumInfo);
                        }
                        checkNotNull(albumList);

                        ArrayList<ContentItem2> list = gson.fromJson(
                                jsonObject.get("returnValue"),
                                new TypeToken<ArrayList<ContentItem2>>() {
                                }.getType());
                        list = CommonUtils.nonNullList(list);

                        for (int i = 0; i < list.size(); ++i) {
                            ContentItem2 itemInfo = list.get(i);
                            itemInfo.setExtraInfo(albumList.get(i).getAuthor());
                        }

                        apiRequest.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Picture-book show-column request with column type 309, parsed into BookColumnEntry items.
     */
    public void getPictureBookShowColumn(final BaseApiRequest apiRequest, String deviceId) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/show/column"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        apiRequest.params.put("deviceId", deviceId);
        apiRequest.params.put("columnType", "309");
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<BookColumnEntry> bookColumnList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<BookColumnEntry>>() {
                        }.getType());
                        bookColumnList = CommonUtils.nonNullList(bookColumnList);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", bookColumnList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Picture-book counterpart of getColumnList with the same fixed parameters, parsed into
     * BookColumn items.
     */
    public void getPictureBookColumnList(final BaseApiRequest apiRequest, String deviceId) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/column/list"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        apiRequest.params.put("columnType", "5");
        apiRequest.params.put("platform", "Android");
        apiRequest.params.put("needRes", String.valueOf(true));
        apiRequest.params.put("deviceId", deviceId);
        apiRequest.params.put("supportWeeklyUpdate", String.valueOf(true));
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<BookColumn> bookColumnList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<BookColumn>>() {
                        }.getType());
                        bookColumnList = CommonUtils.nonNullList(bookColumnList);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", bookColumnList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Picture-book counterpart of getColumnInfo: the same comma join and early return, and the
     * BookColumn list must match the number of requested ids.
     */
    public void getPictureBookColumnInfo(final BaseApiRequest apiRequest, String deviceId, final String... columnIds) {
        if (columnIds == null || columnIds.length == 0) return;
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/column/info"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        StringBuilder sb = new StringBuilder();
        for (String id : columnIds) {
            sb.append(id);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        apiRequest.params.put("columnIds", sb.toString());
        apiRequest.params.put("deviceId", deviceId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<BookColumn> columnList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<BookColumn>>() {
                        }.getType());
                        if (columnList == null || columnList.size() != columnIds.length) {
                            throw new Exception("server data error.");
                        }

                        apiRequest.extras.put("RESP_MAP_KEY_LIST", columnList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Uses the device that is current when this is called.
     */
    public void getPictureBookColumnInfoForCurrent(final BaseApiRequest apiRequest, final String... columnIds) {
        getPictureBookColumnInfo(apiRequest, AppManager.getInstance().getDeviceController().getCurrentDeviceId(), columnIds);
    }

    /**
     * Picture-book keyword suggestions. Unlike getQueryKeywords, no platform parameter is sent.
     */
    public void getPictureBookQueryKeywords(final BaseApiRequest apiRequest) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/getQueryKeywords"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<String> list = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<String>>() {
                        }.getType());
                        list = CommonUtils.nonNullList(list);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Sub-columns of one or more parents, joined with commas, with needRes sent as true or false.
     * Giving no parent ids means no request and no callback.
     */
    public void getPictureBookSubColumnList(final BaseApiRequest apiRequest, String deviceId, boolean needRes, final String... parentIds) {
        if (parentIds == null || parentIds.length == 0) return;
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/column/list/sub"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        StringBuilder sb = new StringBuilder();
        for (String id : parentIds) {
            sb.append(id);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        apiRequest.params.put("parentIds", sb.toString());
        apiRequest.params.put("platform", "Android");
        apiRequest.params.put("needRes", String.valueOf(needRes));
        apiRequest.params.put("deviceId", deviceId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<BookColumn> bookColumnList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<BookColumn>>() {
                        }.getType());
                        bookColumnList = CommonUtils.nonNullList(bookColumnList);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", bookColumnList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Current-device form of getPictureBookSubColumnList.
     */
    public void getPictureBookSubColumnListForCurrent(final BaseApiRequest apiRequest, boolean needRes, final String... parentIds) {
        getPictureBookSubColumnList(apiRequest, AppManager.getInstance().getDeviceController().getCurrentDeviceId(), needRes, parentIds);
    }

    /**
     * Current-device form of getColumnSubList.
     */
    public void getColumnSubListForCurrent(final BaseApiRequest apiRequest, boolean needRes, final String... parentIds) {
        getColumnSubList(apiRequest, AppManager.getInstance().getDeviceController().getCurrentDeviceId(), needRes, parentIds);
    }

    /**
     * App-column counterpart of getPictureBookSubColumnList, parsed into Column items.
     */
    public void getColumnSubList(final BaseApiRequest apiRequest, String deviceId, boolean needRes, final String... parentIds) {
        if (parentIds == null || parentIds.length == 0) return;
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("app/v3/column/list/sub"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        StringBuilder sb = new StringBuilder();
        for (String id : parentIds) {
            sb.append(id);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        apiRequest.params.put("parentIds", sb.toString());
        apiRequest.params.put("platform", "Android");
        apiRequest.params.put("needRes", String.valueOf(needRes));
        apiRequest.params.put("deviceId", deviceId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<Column> columnList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<Column>>() {
                        }.getType());
                        columnList = CommonUtils.nonNullList(columnList);
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", columnList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Shares its endpoint with getPictureBookBookInfoWithPictures. One BookInfo per requested id
     * is required, or the request fails as a data error.
     */
    public void getPictureBookBookInfo(final BaseApiRequest apiRequest, final String... bookIds) {
        if (bookIds == null || bookIds.length == 0) return;
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/book/info"));
        StringBuilder sb = new StringBuilder();
        for (String id : bookIds) {
            sb.append(id);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        apiRequest.params.put("bookIds", sb.toString());
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<BookInfo> bookInfoList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<BookInfo>>() {
                        }.getType());
                        if (bookInfoList == null || bookInfoList.size() != bookIds.length) {
                            throw new Exception("server data error.");
                        }
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", bookInfoList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Adds needAllPicture=true to the book info request. The size check and storage are the same
     * as in getPictureBookBookInfo.
     */
    public void getPictureBookBookInfoWithPictures(final BaseApiRequest apiRequest, final String... bookIds) {
        if (bookIds == null || bookIds.length == 0) return;
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/book/info"));
        StringBuilder sb = new StringBuilder();
        for (String id : bookIds) {
            sb.append(id);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        apiRequest.params.put("bookIds", sb.toString());
        apiRequest.params.put("needAllPicture", Boolean.TRUE.toString());
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<BookInfo> bookInfoList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<BookInfo>>() {
                        }.getType());
                        if (bookInfoList == null || bookInfoList.size() != bookIds.length) {
                            throw new Exception("server data error.");
                        }
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", bookInfoList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Stores returnValue as one BookTheme, which may be null, under
     * RESP_MAP_KEY_PICTURE_BOOK_THEME_INFO. This does not update pictureBookThemeCache.
     */
    public void getPictureBookThemeInfo(final BaseApiRequest apiRequest, String deviceId, String themeId) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/theme/info"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        apiRequest.params.put("themeId", themeId);
        apiRequest.params.put("platform", "Android");
        if(DeviceController.hasText(deviceId))
            apiRequest.params.put("deviceId", deviceId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        BookTheme bookTheme = gson.fromJson(jsonObject.get("returnValue"), BookTheme.class);
                        apiRequest.extras.put("RESP_MAP_KEY_PICTURE_BOOK_THEME_INFO", bookTheme);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Works like getThemeList: the BookTheme list is handed to setPictureBookThemeList rather than
     * stored in extras.
     */
    public void getPictureBookThemeList(BaseApiRequest apiRequest, String deviceId) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/theme/list"));
        apiRequest.params.put("productCode", DeviceController.extractDeviceType(deviceId));
        apiRequest.params.put("platform", "Android");
        if(DeviceController.hasText(deviceId))
            apiRequest.params.put("deviceId", deviceId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        ArrayList<BookTheme> themeList = gson.fromJson(jsonObject.get("returnValue"), new TypeToken<ArrayList<BookTheme>>() {
                        }.getType());
                        // The captured deviceId argument keys the cache entry, not the current
                        // device at reply time.
                        setPictureBookThemeList(deviceId, themeList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Returns the cached list object itself, or null for a device with no entry.
     */
    public ArrayList<BookTheme> getPictureBookThemes(String deviceId) {
        return pictureBookThemeCache.get(deviceId);
    }

    /**
     * Returns the id, not the name, of the first cached theme whose type matches. It returns an
     * empty string when the device has no cached list or nothing matches.
     */
    public String findThemeTitle(int themeType, String deviceId) {
        ArrayList<Theme> themes = themeListCache.get(deviceId);
        if (themes == null)
            return "";
        for (Theme theme : themes)
            if (theme.getThemeType() == themeType)
                return theme.getThemeId();
        return "";
    }

    /**
     * Returns the theme id, or "" when nothing is cached or nothing matches.
     */
    public String findPictureBookThemeId(int themeType, String deviceId) {
        // When several themes share a type, the first one in cached order wins.
        ArrayList<BookTheme> themes = pictureBookThemeCache.get(deviceId);
        if (themes == null)
            return "";
        for (BookTheme theme : themes)
            if (theme.getThemeType() == themeType)
                return theme.getThemeId();
        return "";
    }

    /**
     * Returns the name of the first cached picture-book theme with the given type, or an empty
     * string.
     */
    public String findPictureBookThemeDesc(int themeType, String deviceId) {
        ArrayList<BookTheme> themes = pictureBookThemeCache.get(deviceId);
        if (themes == null)
            return "";
        for (BookTheme theme : themes)
            if (theme.getThemeType() == themeType)
                return theme.getThemeName();
        return "";
    }

    /**
     * The new list counts as unchanged only when both lists exist, have the same size and match
     * pairwise by type, id and name; then nothing is cached or broadcast. Order matters, so the
     * same two themes swapped count as a change. A null list on either side always counts as a
     * change.
     */
    public void setThemeList(String deviceId, ArrayList<Theme> themeList) {
        boolean itemChanged = true;
        ArrayList<Theme> theOldThemeList = themeListCache.get(deviceId);
        if (theOldThemeList != null && themeList != null && theOldThemeList.size() == themeList.size()) {
            itemChanged = false;
            for (int i = 0; i < theOldThemeList.size(); ++i) {
                Theme oldTheme = theOldThemeList.get(i);
                Theme newTheme = themeList.get(i);
                // Id and name are dereferenced on the cached theme, so a null id or name there
                // throws; when reached from getThemeList, that lands in its catch as a data error.
                if (oldTheme.getThemeType() != newTheme.getThemeType()
                        || !oldTheme.getThemeId().equals(newTheme.getThemeId())
                        || !oldTheme.getThemeName().equals(newTheme.getThemeName())) {
                    itemChanged = true;
                    break;
                }
            }
        }

        if (!itemChanged) {
            return;
        }

        // The stored list is the caller's own object, and later changes to it show up in the
        // cache.
        themeListCache.put(deviceId, themeList);

        // Only a change for the current device is announced. Lists for other devices are cached
        // without a broadcast.
        if (Objects.equals(deviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            Intent intent = new Intent();
            intent.setAction("BROADCAST_ACTION_THEME_INFO_LIST_CHANGED");
            LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Same change test and broadcast rule as setThemeList, applied to the picture-book cache with
     * its own broadcast action.
     */
    public void setPictureBookThemeList(String deviceId, ArrayList<BookTheme> themeList) {
        boolean itemChanged = true;
        ArrayList<BookTheme> theOldThemeList = pictureBookThemeCache.get(deviceId);
        if (theOldThemeList != null && themeList != null && theOldThemeList.size() == themeList.size()) {
            itemChanged = false;
            for (int i = 0; i < theOldThemeList.size(); ++i) {
                BookTheme oldTheme = theOldThemeList.get(i);
                BookTheme newTheme = themeList.get(i);
                if (oldTheme.getThemeType() != newTheme.getThemeType()
                        || !oldTheme.getThemeId().equals(newTheme.getThemeId())
                        || !oldTheme.getThemeName().equals(newTheme.getThemeName())) {
                    itemChanged = true;
                    break;
                }
            }
        }

        if (!itemChanged) {
            return;
        }

        pictureBookThemeCache.put(deviceId, themeList);

        if (Objects.equals(deviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            Intent intent = new Intent();
            intent.setAction("BROADCAST_ACTION_PICTURE_BOOK_THEME_INFO_LIST_CHANGED");
            LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
        }
    }

    /**
     * bookId is sent as album_id. The reply's exist flag is stored as a Boolean under
     * RESP_MAP_KEY_BOOLEAN, and a missing flag becomes a data error.
     */
    public void isAlbumOnGoing(final BaseApiRequest apiRequest, String bookId) {
        apiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("mediaV2/album_on_going"));
        apiRequest.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        apiRequest.params.put("album_id", bookId);
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        boolean hasBook = jsonObject.get("exist").getAsBoolean();

                        apiRequest.extras.put("RESP_MAP_KEY_BOOLEAN", hasBook);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Second stage of the cover lookup. The single BookInfo in returnValue is wrapped in a list of
     * zero or one book, so a no-match reply gives an empty list rather than an error.
     */
    private void requestResByImage(final BaseApiRequest apiRequest, final String imageId) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/getResByImg"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("imgId", imageId);
        apiRequest.params.put("count", "40");
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        BookInfo bookInfo = gson.fromJson(jsonObject.get("returnValue"), BookInfo.class);
                        ArrayList<BookInfo> bookInfoList = new ArrayList<BookInfo>();
                        if (bookInfo != null) {
                            bookInfoList.add(bookInfo);
                        }
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", bookInfoList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Column-limited form of requestResByImage, with the same zero-or-one list result.
     */
    private void requestColumnResByImage(final BaseApiRequest apiRequest, final String imageId, String columnId) {
        apiRequest.setUrl(ApiEndpoints.idcTcResUrl("pic_book/getColumnResByImg"));
        apiRequest.params.put("productCode", currentProductCode());
        apiRequest.params.put("imgId", imageId);
        apiRequest.params.put("count", "40");
        apiRequest.params.put("columnId", columnId);
        apiRequest.signAndSetData();
        apiRequest.method = OurRequest.ResRequestMethod.Get;
        apiRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(apiRequest);
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) apiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        BookInfo bookInfo = gson.fromJson(jsonObject.get("returnValue"), BookInfo.class);
                        ArrayList<BookInfo> bookInfoList = new ArrayList<BookInfo>();
                        if (bookInfo != null) {
                            bookInfoList.add(bookInfo);
                        }
                        apiRequest.extras.put("RESP_MAP_KEY_LIST", bookInfoList);
                    } catch (Exception e) {
                        apiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(apiRequest);
    }

    /**
     * Lists report dates between begin and end, both sent as given. If content is JSON null,
     * getAsJsonObject throws a ClassCastException, which becomes a data error. A missing content
     * or readReportsDates leaves the list null before nonNullList.
     */
    public void getFollowReadReportsDates(final VoiceTokenRequest voiceRequest, String begin, String end) {
        voiceRequest.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/get_follow_read_reports_date"));
        voiceRequest.params.put("begin", begin);
        voiceRequest.params.put("end", end);
        voiceRequest.method = OurRequest.ResRequestMethod.Get;
        voiceRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(voiceRequest);
                if (voiceRequest.isFinished() && voiceRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) voiceRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();

                        JsonObject rawContent = jsonObject.getAsJsonObject("content");

                        ArrayList<String> dateList = null;
                        if (rawContent != null && rawContent.get("readReportsDates") != null) {
                            dateList = gson.fromJson(
                                    rawContent.get("readReportsDates"),
                                    new TypeToken<ArrayList<String>>() {
                                    }.getType());
                        }
                        dateList = CommonUtils.nonNullList(dateList);
                        voiceRequest.extras.put("RESP_MAP_KEY_LIST", dateList);
                    } catch (Exception e) {
                        voiceRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(voiceRequest);
    }

    /**
     * Fetches the follow-read records for one date. content.records becomes BookSummary entries,
     * with the same missing and JSON null handling as getFollowReadReportsDates.
     */
    public void getFollowReadReports(final VoiceTokenRequest voiceRequest, String dateStr) {
        voiceRequest.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/get_follow_read_reports"));
        voiceRequest.params.put("reportDate", dateStr);
        voiceRequest.method = OurRequest.ResRequestMethod.Get;
        voiceRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(voiceRequest);
                if (voiceRequest.isFinished() && voiceRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) voiceRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();

                        JsonObject rawContent = jsonObject.getAsJsonObject("content");

                        ArrayList<BookSummary> bookSummary = null;
                        if (rawContent != null && rawContent.get("records") != null) {
                            bookSummary = gson.fromJson(
                                    rawContent.get("records"),
                                    new TypeToken<ArrayList<BookSummary>>() {
                                    }.getType());
                        }
                        bookSummary = CommonUtils.nonNullList(bookSummary);
                        voiceRequest.extras.put("RESP_MAP_KEY_LIST", bookSummary);
                    } catch (Exception e) {
                        voiceRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(voiceRequest);
    }
}
