/*
 * Issues the statistics API calls for the current device and child and turns their JSON replies
 * into model objects. Every request goes through one pattern: set the endpoint URL, put device_id
 * and child_id (plus dates where needed) into params, select POST, attach a PendingTask callback,
 * then hand the request to the request manager. The callback first runs the base class's
 * handleResultResponse. It parses only when the request is finished and retryCount is still 0. The
 * parsed list or object goes into extras for the caller, and a parse failure sets retryCount to
 * ErrorMessages.CODE_RESPONSE_DATA.
 */
package com.telbetia.sr.mobile.controller.statistics;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.util.ArrayList;
import java.util.Date;

public class StatisticsController extends BaseController {
    /**
     * Posts the report for one day, with day sent as given and no format check here; the result
     * lands under RESP_MAP_KEY_LIST as TitledStatus entries.
     */
    public void requestStudyPlanReportByDate(final BaseApiRequest baseApiRequest, String day) {
        baseApiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("User/GetStudyPlanReportByDate"));
        baseApiRequest.params.put("day", day);
        baseApiRequest.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        // getCurrentChild is dereferenced directly, so if it returns null the NullPointerException
        // escapes to the caller before anything is sent.
        baseApiRequest.params.put("child_id", AppManager.getInstance().getDeviceController().getCurrentChild().getChildId());
        baseApiRequest.method = OurRequest.ResRequestMethod.Post;
        baseApiRequest.addCallback(new PendingTask(true) {
            public void doWork() {
                StatisticsController.this.handleResultResponse(baseApiRequest);
                // retryCount is read as an error code here. A finished request is parsed only
                // while it is 0, and the catch below writes a data error into it, so callers check
                // this one field.
                if (baseApiRequest.isFinished() && baseApiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) baseApiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        // A missing response object throws here and lands in the catch, so callers
                        // see -90002; a missing "records" key parses to null.
                        ArrayList<TitledStatus> list = new GsonHelper().create().fromJson(jsonObject.get("records"), new TypeToken<ArrayList<TitledStatus>>() {
                        }.getType());
                        // The stored list is the one returned by nonNullList, as in
                        // requestStudyPlanExistList.
                        baseApiRequest.extras.put("RESP_MAP_KEY_LIST", StatisticsController.this.nonNullList(list));
                    } catch (Exception unused) {
                        baseApiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(baseApiRequest);
    }

    /**
     * Sends today's date with the time fixed at midnight, in the pattern yyyy-MM-dd 00:00:00, so
     * the time of day of the call never changes the request.
     */
    public void requestTodayStudyPlanReport(BaseApiRequest baseApiRequest) {
        requestStudyPlanReportByDate(baseApiRequest, DateUtils.format(new Date(), "yyyy-MM-dd 00:00:00"));
    }

    /**
     * Parses the whole response object, not a records array, into a StatisticsSummary and stores
     * it under RESP_MAP_KEY_OBJECT.
     */
    public void requestUsageStatistics(final BaseApiRequest baseApiRequest) {
        baseApiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("User/GetUsageStatistics"));
        baseApiRequest.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        baseApiRequest.params.put("child_id", AppManager.getInstance().getDeviceController().getCurrentChild().getChildId());
        baseApiRequest.method = OurRequest.ResRequestMethod.Post;
        baseApiRequest.addCallback(new PendingTask(true) {
            public void doWork() {
                StatisticsController.this.handleResultResponse(baseApiRequest);
                if (baseApiRequest.isFinished() && baseApiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) baseApiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        StatisticsSummary fromJson = new GsonHelper().create().fromJson(jsonObject, StatisticsSummary.class);
                        // Whatever this check throws is caught below, so a rejected result turns
                        // into the data error code instead of a stored object.
                        StatisticsController.this.checkNotNull(fromJson);
                        baseApiRequest.extras.put("RESP_MAP_KEY_OBJECT", fromJson);
                    } catch (Exception unused) {
                        baseApiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(baseApiRequest);
    }

    /**
     * Sends the date range as given and parses the whole response into a ListeningReport;
     * requestEnglishStatisticsReport differs only in the endpoint path.
     */
    public void requestChineseStatisticsReport(final BaseApiRequest baseApiRequest, String beginDate, String endDate) {
        baseApiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("User/GetChineseStatisticsReport"));
        baseApiRequest.params.put("begin_date", beginDate);
        baseApiRequest.params.put("end_date", endDate);
        baseApiRequest.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        baseApiRequest.params.put("child_id", AppManager.getInstance().getDeviceController().getCurrentChild().getChildId());
        baseApiRequest.method = OurRequest.ResRequestMethod.Post;
        baseApiRequest.addCallback(new PendingTask(true) {
            public void doWork() {
                StatisticsController.this.handleResultResponse(baseApiRequest);
                if (baseApiRequest.isFinished() && baseApiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) baseApiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        // No null check follows this call. Gson returns null for a null element,
                        // so a missing response object is stored as a null result with no error
                        // code.
                        ListeningReport fromJson = new GsonHelper().create().fromJson(jsonObject, ListeningReport.class);
                        baseApiRequest.extras.put("RESP_MAP_KEY_OBJECT", fromJson);
                    } catch (Exception unused) {
                        baseApiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(baseApiRequest);
    }

    /**
     * Follows the same flow as requestChineseStatisticsReport against the English endpoint, so a
     * missing response object also yields a null stored result.
     */
    public void requestEnglishStatisticsReport(final BaseApiRequest baseApiRequest, String beginDate, String endDate) {
        baseApiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("User/GetEnglishStatisticsReport"));
        baseApiRequest.params.put("begin_date", beginDate);
        baseApiRequest.params.put("end_date", endDate);
        baseApiRequest.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        baseApiRequest.params.put("child_id", AppManager.getInstance().getDeviceController().getCurrentChild().getChildId());
        baseApiRequest.method = OurRequest.ResRequestMethod.Post;
        baseApiRequest.addCallback(new PendingTask(true) {
            public void doWork() {
                StatisticsController.this.handleResultResponse(baseApiRequest);
                if (baseApiRequest.isFinished() && baseApiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) baseApiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        ListeningReport fromJson = new GsonHelper().create().fromJson(jsonObject, ListeningReport.class);
                        baseApiRequest.extras.put("RESP_MAP_KEY_OBJECT", fromJson);
                    } catch (Exception unused) {
                        baseApiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(baseApiRequest);
    }

    /**
     * Fetches the day list as DayStatus entries stored under RESP_MAP_KEY_LIST.
     */
    public void requestStudyPlanExistList(final BaseApiRequest baseApiRequest) {
        baseApiRequest.setUrl(ApiEndpoints.idcTcApiUrlAlt("User/GetStudyPlanExistList"));
        baseApiRequest.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        baseApiRequest.params.put("child_id", AppManager.getInstance().getDeviceController().getCurrentChild().getChildId());
        baseApiRequest.method = OurRequest.ResRequestMethod.Post;
        baseApiRequest.addCallback(new PendingTask(true) {
            public void doWork() {
                StatisticsController.this.handleResultResponse(baseApiRequest);
                if (baseApiRequest.isFinished() && baseApiRequest.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) baseApiRequest.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        // Only this request sets a yyyy-MM-dd date pattern, needed because
                        // DayStatus holds a Date field while TitledStatus has none. A parse
                        // failure is caught below as the data error code.
                        ArrayList<DayStatus> list = new GsonHelper().setDateFormat("yyyy-MM-dd").create().fromJson(jsonObject.get("records"), new TypeToken<ArrayList<DayStatus>>() {
                        }.getType());
                        // The raw type loses DayStatus as the element type at compile time.
                        ArrayList nonNullList = StatisticsController.this.nonNullList(list);
                        baseApiRequest.extras.put("RESP_MAP_KEY_LIST", nonNullList);
                    } catch (Exception unused) {
                        baseApiRequest.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(baseApiRequest);
    }
}
