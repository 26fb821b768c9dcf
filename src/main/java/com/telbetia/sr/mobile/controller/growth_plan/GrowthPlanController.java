/*
 * Wraps the growth-plan server endpoints. Most public methods fill a GrowthPlanRequest with a
 * tcgp2 URL, parameters and an HTTP method, attach a PendingTask callback, and hand the request to
 * the app's request manager. Each callback first runs handleResultResponse. When the request is
 * finished and retryCount is 0, it parses request.tag as JSON and puts the "content" payload into
 * request.extras under keys the callers read. Some callbacks also update state held here: the
 * current and completed task lists, a per-date schedule cache and a per-user list of enabled
 * resource ids. Saving or deleting tasks clears that schedule cache.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowthPlanController extends BaseController {

    /**
     * updateTasks compares each resource's external type against VALUE_1 to pick the ids it
     * records as enabled for the current user.
     */
    public static final int VALUE_1 = 1;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;
    public static final int VALUE_7 = 7;

    /**
     * Schedules keyed by date string. Only single-day fetches in getTaskScheduleListV2 fill it. It
     * is cleared when the task list is replaced, a task is saved or deleted, or clearScheduleCache
     * is called.
     */
    private HashMap<String, ArrayList<ScheduleDetail>> scheduleCache = new HashMap<>();
    /**
     * Replaced wholesale by updateTasks, never merged, so any reference a caller obtained earlier
     * keeps pointing at the old list.
     */
    private ArrayList<GrowthPlanTask> normalTasks = new ArrayList<>();
    /**
     * Starts as an empty list and changes only through setCompletedTasks, which getTaskRecordList
     * calls with the parsed tasksComplete array.
     */
    private ArrayList<GrowthPlanTask> completedTasks = new ArrayList<>();

    /**
     * Keyed by the device controller's current third-party user id at the moment updateTasks ran,
     * so each device user keeps their own id list across user switches.
     */
    private Map<String, List<String>> enabledIdsByUser = new HashMap<>();

    /**
     * Returns the field itself, not a copy, so edits by the caller change the controller's list.
     */
    public ArrayList<GrowthPlanTask> getNormalTasks() {
        return normalTasks;
    }

    /**
     * Installs a new task list and rebuilds the enabled-id list from it. getTaskRecordList and
     * deleteAllTasks are its only callers.
     */
    private void updateTasks(ArrayList<GrowthPlanTask> tasks) {
        this.normalTasks = tasks;
        // Drops schedules fetched while the previous task list was in force, so getCachedSchedule
        // cannot return them afterwards.
        scheduleCache.clear();

        // The broadcast carries no extras; receivers have to read the new list through
        // getNormalTasks.
        Intent intent = new Intent("BROADCAST_ACTION_GROWTH_PLAN_TASK_LIST_CHANGED");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);

        // 更新可用读物列表
        ArrayList<String> idList = new ArrayList<>();
        // Example: tasks whose resources have types 1, 2 and 1 yield the two type-1 ids, in task
        // order and then resource order. Duplicate ids are kept.
        for (GrowthPlanTask task : tasks) {
            // Tasks with a null resource list are skipped rather than iterated.
            if (task.getTaskAlbumResources() == null) {
                continue;
            }
            for (TaskResource resource : task.getTaskAlbumResources()) {
                if (resource.getExternalResType() == VALUE_1) {
                    idList.add(resource.getExternalResId());
                }
            }
        }
        // Stored for whichever user is current now. An empty task list stores an empty list, and
        // getEnabledTaskIds returns that list as it is.
        enabledIdsByUser.put(AppManager.getInstance().getDeviceController().getCurrentThirdUserId(), idList);
    }

    /**
     * A later single-day fetch for the same date overwrites the earlier entry.
     */
    private void cacheSchedule(String date, ArrayList<ScheduleDetail> list) {
        if (scheduleCache == null) {
            scheduleCache = new HashMap<String, ArrayList<ScheduleDetail>>();
        }
        scheduleCache.put(date, list);
    }

    /**
     * 计算最小学习时长
     */
    public void calculateLeastStudyTime(final GrowthPlanRequest request, int contentRepeatType, String externalResId) {
        // GET with content_repeat_type and external_res_id. The integer answer is placed in extras
        // rather than returned.
        request.setUrl(ApiEndpoints.tcgp2Url("task/calculate_least_study_time"));
        // A fresh map discards any params left on the request from earlier use.
        request.params = new HashMap<>();
        request.params.put("content_repeat_type", String.valueOf(contentRepeatType));
        request.params.put("external_res_id", externalResId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                // retryCount 0 is the success case here. The content value is stored under
                // RESP_MAP_KEY_CONTENT_LEAST_STUDY_DURATION for the caller to read from extras.
                if (request.isFinished() && request.retryCount == 0) {
                    JsonObject jsonResponse = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                    int value = jsonResponse.get("content").getAsInt();
                    request.extras.put("RESP_MAP_KEY_CONTENT_LEAST_STUDY_DURATION", value);
                }
            }
        });
        // The callback is attached before send, so it is in place before any response is handled.
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 修改设备配置
     */
    public void changeDeviceSetting(final GrowthPlanRequest request, String settingType, int settingValue) {
        request.setUrl(ApiEndpoints.tcgp2Url("device/change_device_setting"));
        request.params = new HashMap<>();
        // The setting type itself becomes the parameter name: settingType "x" with settingValue 5
        // sends x=5.
        request.params.put(settingType, String.valueOf(settingValue));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                // Success puts nothing into extras; callers judge the outcome from the request's
                // own state.
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        // 修改成功，暂无回调
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 删除全部任务
     */
    public void deleteAllTasks(final GrowthPlanRequest request) {
        // The server call takes no parameters; the fresh map clears any the request already
        // carried.
        request.setUrl(ApiEndpoints.tcgp2Url("task/delete_all_task_v2"));
        request.params = new HashMap<>();
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    // On success the local state is reset without another fetch. updateTasks
                    // installs an empty list, which broadcasts the change and stores an empty
                    // enabled-id list for the current user. completedTasks is left as it was.
                    if (request.retryCount == 0) {
                        scheduleCache.clear();
                        // 置空任务列表
                        updateTasks(new ArrayList<GrowthPlanTask>());
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 删除单个任务
     */
    public void deleteTask(final GrowthPlanRequest request, String taskId) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/delete_task"));
        request.params = new HashMap<>();
        request.params.put("task_id", taskId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    // On success the task list is refetched with a new request rather than edited
                    // locally. That fetch updates normalTasks and completedTasks when it succeeds,
                    // and its outcome is not reported through this delete request.
                    if (request.retryCount == 0) {
                        // 清空日程缓存
                        scheduleCache.clear();
                        // 刷新任务列表
                        getTaskRecordList(new GrowthPlanRequest());
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Reports that a resource was finished (a shared dialogue book passes its book id and type 3),
     * so the growth plan counts its points. taskId -1 names no particular task.
     */
    public void finishGrowthPlanPoints(final GrowthPlanRequest request, int taskId, long externalResId, int externalResType) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/finish_growth_plan_points"));
        request.params = new HashMap<>();
        // All three values go out as decimal strings, so taskId -1 is sent as "-1".
        request.params.put("task_id", String.valueOf(taskId));
        request.params.put("external_res_id", String.valueOf(externalResId));
        request.params.put("external_res_type", String.valueOf(externalResType));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                // Nothing from the response body is copied into extras.
                handleResultResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 判断资源是否在成长计划中
     *
     * @param externalResId   资源id
     * @param externalResType 资源类型
     */
    public void checkResInGrowthPlan(final GrowthPlanRequest request, String externalResId, int externalResType) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/check_res_in_growthplan"));
        request.params = new HashMap<>();
        request.params.put("external_res_id", externalResId);
        request.params.put("external_res_type", String.valueOf(externalResType));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        // The parsing is wrapped so that a missing or malformed content object
                        // turns into an error code instead of an exception leaving the callback.
                        try {
                            JsonObject jsonResponse = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                            // content must be an object holding albumInGrowthplan and readDays. An
                            // albumInGrowthplan of 1 means the resource is in the plan; any other
                            // integer means it is not.
                            JsonObject obj = jsonResponse.get("content").getAsJsonObject();
                            // 资源是否在成长计划中
                            boolean isInGrowthPlan = obj.get("albumInGrowthplan").getAsInt() == 1 ? true : false;
                            // 阅读天数
                            int readDays = obj.get("readDays").getAsInt();

                            request.extras.put("RESP_MAP_KEY_CONTENT_IS_IN_GROWTH_PLAN", isInGrowthPlan);
                            request.extras.put("RESP_MAP_KEY_GROWTH_PLAN_READ_DAYS", readDays);
                        } catch (Exception e) {
                            // Replacing retryCount with CODE_RESPONSE_DATA makes the request read
                            // as failed to callers that test for 0. Both puts come after both
                            // reads, so extras stay unset on failure.
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 获取设备配置
     */
    public void getDeviceSetting(final GrowthPlanRequest request, String settingType) {
        request.setUrl(ApiEndpoints.tcgp2Url("device/get_device_setting"));
        request.params = new HashMap<>();
        request.params.put("setting_type", settingType);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        JsonObject jsonResponse = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        int value = jsonResponse.get("content").getAsInt();
                        // Stored under the plain key "value", unlike the RESP_MAP_KEY_ names used
                        // by the other callbacks.
                        request.extras.put("value", value);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 根据日期获得习惯养成阶段列表
     */
    public void getGrowthHabitListByDate(final GrowthPlanRequest request, String date) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/get_growth_habit_list_date"));
        // params is not replaced here, so the date is added to whatever map the request already
        // holds.
        request.params.put("date", date);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonResponse = gson.fromJson(request.tag, JsonObject.class);
                        Type type = new TypeToken<ArrayList<HabitEntry>>() {
                        }.getType();
                        // The TypeToken makes Gson build HabitEntry objects rather than its
                        // default maps for the list elements.
                        ArrayList<HabitEntry> list = gson.fromJson(jsonResponse.get("content"), type);
                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 获取习惯养成某一阶段的所有信息
     */
    public void getGrowthHabitInfo(final GrowthPlanRequest request, String growthPlanHabitId) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/get_growth_habit_info"));
        // As with the date lookup, the id is added to the request's existing params map.
        request.params.put("growth_plan_habit_id", growthPlanHabitId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonResponse = gson.fromJson(request.tag, JsonObject.class);
                        Type type = new TypeToken<GrowthPlanStage>() {
                        }.getType();
                        // content becomes a single GrowthPlanStage, the same type that
                        // saveGrowthHabit sends to the server.
                        GrowthPlanStage targetObj = gson.fromJson(jsonResponse.get("content"), type);
                        request.extras.put("RESP_MAP_KEY_OBJECT", targetObj);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 获取习惯养成列表
     */
    public void getGrowthHabitList(final GrowthPlanRequest request) {
        // No parameters are set, so the request goes out with whatever params it already had.
        request.setUrl(ApiEndpoints.tcgp2Url("task/get_growth_habit_list"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonResponse = gson.fromJson(request.tag, JsonObject.class);
                        Type type = new TypeToken<ArrayList<GrowthPlanHabit>>() {
                        }.getType();
                        ArrayList<GrowthPlanHabit> list = gson.fromJson(jsonResponse.get("content"), type);
                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 获取习惯养成模板
     */
    public void getGrowthPlanTemplate(final GrowthPlanRequest request) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/growth_plan_template"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonResponse = gson.fromJson(request.tag, JsonObject.class);
                        Type type = new TypeToken<ArrayList<JsonObject>>() {
                        }.getType();
                        ArrayList<JsonObject> templateList = gson.fromJson(jsonResponse.get("content"), type);
                        // Flattens the groups into one mixed list: each group adds its
                        // templateType string, then its HabitTemplate entries. Groups A with two
                        // templates and B with one give ["A", t1, t2, "B", t3].
                        ArrayList<Object> combList = new ArrayList<>();
                        // A null or empty content yields an empty list in extras rather than null.
                        if (templateList != null && !templateList.isEmpty()) {
                            for (JsonObject obj : templateList) {
                                combList.add(obj.get("templateType").getAsString());
                                combList.addAll(gson.fromJson(obj.get("templateList"), new TypeToken<ArrayList<HabitTemplate>>() {
                                }.getType()));
                            }
                        }

                        request.extras.put("RESP_MAP_KEY_LIST", combList);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 获取某段时间内的任务完成日程列表
     */
    public void getTaskCompleteScheduleListV2(final GrowthPlanRequest request, String beginDate, String endDate) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/get_task_complete_schedule_list_v2"));
        // begin_date and end_date are added to the existing params map, not a fresh one.
        request.params.put("begin_date", beginDate);
        request.params.put("end_date", endDate);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        handleResultResponse(request);
                        if (request.isFinished()) {
                            if (request.retryCount == 0) {
                                Gson gson = new GsonHelper().create();
                                JsonObject jsonResponse = gson.fromJson(request.tag, JsonObject.class);
                                Type type = new TypeToken<ArrayList<HabitDetail>>() {
                                }.getType();
                                ArrayList<HabitDetail> list = gson.fromJson(jsonResponse.get("content"), type);
                                // The HabitDetail list for the date range is stored under "list".
                                request.extras.put("list", list);
                            }
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 获取任务记录列表
     */
    public void getTaskRecordListV2(final GrowthPlanRequest request) {
        // Parses the same tasksNormal and tasksComplete structure as getTaskRecordList, but leaves
        // the controller's lists, cache and broadcasts untouched.
        request.setUrl(ApiEndpoints.tcgp2Url("task/get_task_record_list_v2"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonResponse = gson.fromJson(request.tag, JsonObject.class);
                        // A JSON null content means there are no tasks. Both keys then get empty
                        // lists, so callers do not see null for that case.
                        if (!jsonResponse.get("content").isJsonNull()) {
                            Type type = new TypeToken<ArrayList<GrowthPlanTask>>() {
                            }.getType();
                            ArrayList<GrowthPlanTask> tasksNormal = gson.fromJson(jsonResponse.get("content").getAsJsonObject().get("tasksNormal"), type);
                            ArrayList<GrowthPlanTask> tasksComplete = gson.fromJson(jsonResponse.get("content").getAsJsonObject().get("tasksComplete"), type);
                            request.extras.put("tasksNormal", tasksNormal);
                            request.extras.put("tasksComplete", tasksComplete);
                        } else {
                            request.extras.put("tasksNormal", new ArrayList<GrowthPlanTask>());
                            request.extras.put("tasksComplete", new ArrayList<GrowthPlanTask>());
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 获取任务绘本列表
     */
    public void getTaskPicturebookList(final GrowthPlanRequest request) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/get_task_picturebook_list"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonResponse = gson.fromJson(request.tag, JsonObject.class);
                        Type type = new TypeToken<ArrayList<GrowthPlanTask>>() {
                        }.getType();
                        // Here content is a plain array of GrowthPlanTask, not the object with
                        // tasksNormal and tasksComplete that the record lists use.
                        ArrayList<GrowthPlanTask> list = gson.fromJson(jsonResponse.get("content"), type);
                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 获取任务详情，具体日程
     */
    public void getTaskDetailsList(final GrowthPlanRequest request, String taskId) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/get_task_details_list"));
        request.params = new HashMap<>();
        request.params.put("task_id", taskId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonResponse = gson.fromJson(request.tag, JsonObject.class);
                        Type type = new TypeToken<ArrayList<ScheduleDetail>>() {
                        }.getType();
                        // The schedules go only to extras under "list"; they are not added to
                        // scheduleCache, which is keyed by date.
                        ArrayList<ScheduleDetail> list = gson.fromJson(jsonResponse.get("content"), type);
                        request.extras.put("list", list);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 获取任务记录列表，并更新本地任务列表
     */
    public void getTaskRecordList(final GrowthPlanRequest request) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/get_task_record_list"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                // This is the only fetch that writes normalTasks and completedTasks; deleteTask
                // relies on it to refresh after a deletion.
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonResponse = gson.fromJson(request.tag, JsonObject.class);
                        if (!jsonResponse.get("content").isJsonNull()) {
                            Type type = new TypeToken<ArrayList<GrowthPlanTask>>() {
                            }.getType();
                            ArrayList<GrowthPlanTask> tasksNormal = gson.fromJson(jsonResponse.get("content").getAsJsonObject().get("tasksNormal"), type);
                            ArrayList<GrowthPlanTask> tasksComplete = gson.fromJson(jsonResponse.get("content").getAsJsonObject().get("tasksComplete"), type);
                            updateTasks(tasksNormal);
                            setCompletedTasks(tasksComplete);
                            request.extras.put("tasksNormal", tasksNormal);
                            request.extras.put("tasksComplete", tasksComplete);
                        } else {
                            // On null content the normal list is emptied but completedTasks keeps
                            // its previous value.
                            updateTasks(new ArrayList<GrowthPlanTask>());
                            request.extras.put("tasksNormal", new ArrayList<GrowthPlanTask>());
                            request.extras.put("tasksComplete", new ArrayList<GrowthPlanTask>());
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 获取某一日的任务日程
     */
    public void getTaskScheduleByDate(final GrowthPlanRequest request, String date) {
        // Passing the same date twice makes getTaskScheduleListV2 store the result in
        // scheduleCache instead of extras, so callers read it through getCachedSchedule once the
        // request has finished.
        getTaskScheduleListV2(request, date, date);
    }

    /**
     * 获取某段时间内的任务日程
     */
    public void getTaskScheduleListV2(final GrowthPlanRequest request, final String beginDate, final String endDate) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/get_task_schedule_list_v2"));
        request.params = new HashMap<>();
        request.params.put("begin_date", beginDate);
        request.params.put("end_date", endDate);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonResponse = gson.fromJson(request.tag, JsonObject.class);
                        Type type = new TypeToken<ArrayList<ScheduleDetail>>() {
                        }.getType();
                        ArrayList<ScheduleDetail> list = gson.fromJson(jsonResponse.get("content"), type);
                        // When the two dates are equal, the list goes only into the cache under
                        // that date and RESP_MAP_KEY_LIST stays unset; a real range goes only to
                        // extras. TextUtils.equals also treats two nulls as equal.
                        if (TextUtils.equals(beginDate, endDate)) {
                            cacheSchedule(beginDate, list);
                        } else {
                            request.extras.put("RESP_MAP_KEY_LIST", list);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Returns null for a date not fetched as a single day since the last clear. A fetched day with
     * no schedules yields whatever the server sent, such as an empty list.
     */
    public ArrayList<ScheduleDetail> getCachedSchedule(String date) {
        if (scheduleCache == null) {
            return null;
        }
        return scheduleCache.get(date);
    }

    public void previewTaskSchedule(final GrowthPlanRequest request, GrowthPlanTask task) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/schedule_preview"));
        request.params = new HashMap<>();
        // The task fields go into a separate map that is serialized to JSON and sent as the single
        // json_string parameter of a PostWithJson request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_type", task.getType());
        // id and icon are sent only when non-empty, so a task without an id goes out with no
        // task_id.
        if (!TextUtils.isEmpty(task.getId())) {
            params.put("task_id", task.getId());
        }
        if (!TextUtils.isEmpty(task.getIcon())) {
            params.put("task_icon", task.getIcon());
        }
        params.put("task_title", task.getTitle());

        // Joins each period's weekdays into repeatWeek, so [1, 3, 5] becomes "1,3,5". This changes
        // the caller's task objects. Periods with null or empty weekdays keep their previous
        // repeatWeek, and getTaskPeriods itself must not be null.
        for (PlanSchedule taskPeriod : task.getTaskPeriods()) {
            if (taskPeriod.getWeekdays() != null && taskPeriod.getWeekdays().size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < taskPeriod.getWeekdays().size(); i++) {
                    sb.append(taskPeriod.getWeekdays().get(i));
                    if (i < taskPeriod.getWeekdays().size() - 1) {
                        sb.append(",");
                    }
                }
                taskPeriod.setRepeatWeek(sb.toString());
            }
        }

        params.put("taskPeriods", task.getTaskPeriods());
        // Resources are sent only when there is at least one.
        if (task.getTaskAlbumResources() != null && task.getTaskAlbumResources().size() > 0) {
            params.put("taskAlbumResources", task.getTaskAlbumResources());
        }
        // read_days is sent only when positive, whereas saveTask sends it even when it is 0.
        if (task.getReadDays() > 0) {
            params.put("read_days", task.getReadDays());
        }
        // The repeatWeek strings set above are serialized as part of the nested period objects.
        request.params.put("json_string", new GsonHelper().create().toJson(params));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        Gson gson = new GsonHelper().create();
                        JsonObject jsonResponse = gson.fromJson(request.tag, JsonObject.class);
                        Type type = new TypeToken<ArrayList<ScheduleDetail>>() {
                        }.getType();
                        ArrayList<ScheduleDetail> list = gson.fromJson(jsonResponse.get("content"), type);
                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 新增/修改习惯养成
     */
    public void saveGrowthHabit(final GrowthPlanRequest request, GrowthPlanStage growthPlanHabit) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/save_growth_habit"));
        request.params = new HashMap<>();
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(growthPlanHabit.getId())) {
            params.put("id", growthPlanHabit.getId());
        }
        params.put("title", growthPlanHabit.getTitle());
        params.put("text", growthPlanHabit.getText());
        if (!TextUtils.isEmpty(growthPlanHabit.getPicture())) {
            params.put("picture", growthPlanHabit.getPicture());
        }
        params.put("status", growthPlanHabit.getStatus());
        // Each schedule's weekdays are joined into repeatWeekday the same way, for example [2, 4]
        // becomes "2,4". There is no null check, so every schedule needs a weekday list.
        if (growthPlanHabit.getTaskList() != null && growthPlanHabit.getTaskList().size() > 0) {
            for (TaskSchedule taskSchedule : growthPlanHabit.getTaskList()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < taskSchedule.getWeekdays().size(); i++) {
                    sb.append(taskSchedule.getWeekdays().get(i));
                    if (i < taskSchedule.getWeekdays().size() - 1) {
                        sb.append(",");
                    }
                }
                taskSchedule.setRepeatWeekday(sb.toString());
            }
        } else {
            // An absent or empty task list is replaced with a new empty list on the caller's
            // object, so taskList is always sent as a JSON array and never omitted.
            growthPlanHabit.setTaskList(new ArrayList<>());
        }

        params.put("taskList", growthPlanHabit.getTaskList());
        request.params.put("json_string", new GsonHelper().create().toJson(params));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    // This callback tests for 20000 rather than 0 and copies the server's
                    // error_msg into extras. Any other outcome leaves extras untouched.
                    if (request.retryCount == 20000) {
                        String errorMsg = new GsonHelper().create().fromJson(request.tag, JsonObject.class).get("error_msg").getAsString();
                        request.extras.put("RESP_MAP_KEY_ERROR_MSG", errorMsg);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 创建/修改任务
     */
    public void saveTask(final GrowthPlanRequest request, GrowthPlanTask task) {
        request.setUrl(ApiEndpoints.tcgp2Url("task/save_task_r2"));
        request.params = new HashMap<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_type", task.getType());
        if (!TextUtils.isEmpty(task.getId())) {
            params.put("task_id", task.getId());
        }
        if (!TextUtils.isEmpty(task.getIcon())) {
            params.put("task_icon", task.getIcon());
        }
        params.put("task_title", task.getTitle());

        // Unlike previewTaskSchedule, every period is joined without a null check, so each one
        // needs a weekday list; an empty list yields an empty repeatWeek.
        for (PlanSchedule taskPeriod : task.getTaskPeriods()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < taskPeriod.getWeekdays().size(); i++) {
                sb.append(taskPeriod.getWeekdays().get(i));
                if (i < taskPeriod.getWeekdays().size() - 1) {
                    sb.append(",");
                }
            }
            taskPeriod.setRepeatWeek(sb.toString());
        }

        params.put("taskPeriods", task.getTaskPeriods());
        if (task.getTaskAlbumResources() != null && task.getTaskAlbumResources().size() > 0) {
            params.put("taskAlbumResources", task.getTaskAlbumResources());
        }
        // Sent even when it is 0.
        params.put("read_days", task.getReadDays());
        request.params.put("json_string", new GsonHelper().create().toJson(params));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished()) {
                    // Only the cache is cleared. normalTasks and completedTasks stay as they were
                    // until the next getTaskRecordList succeeds.
                    if (request.retryCount == 0) {
                        // 清空日程缓存
                        scheduleCache.clear();
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * 发送日程消息给当前设备
     */
    public void sendScheduleMessage(BaseApiRequest request, final ScheduleDetail schedule) {
        // Addresses device command "1503", carrying the schedule id, to the current third-party
        // user only. The request goes through the device controller, not a tcgp2 endpoint, and no
        // callback is attached here.
        ArrayList<String> thirdUserIds = new ArrayList<>();
        thirdUserIds.add(AppManager.getInstance().getDeviceController().getCurrentThirdUserId());
        JsonObject object = new JsonObject();
        object.addProperty("task_schedule_id", schedule.getId());
        AppManager.getInstance().getDeviceController().sendDeviceCommand(request, "1503", object, thirdUserIds);
    }

    public void setCompletedTasks(ArrayList<GrowthPlanTask> completedTasks) {
        // Stores the reference as given, with no copy.
        this.completedTasks = completedTasks;
    }

    /**
     * 清空成长计划中的日程缓存
     */
    public void clearScheduleCache() {
        // The public way to drop every cached schedule without touching the task lists.
        if (scheduleCache != null) {
            scheduleCache.clear();
        }
    }

    /**
     * 返回当前设备用户在成长计划中可用的资源ID。
     */
    public List<String> getEnabledTaskIds() {
        // Looks up the user current at call time. It returns that user's last stored list itself,
        // not a copy, or a new empty list if updateTasks never ran for them.
        List<String> ids = enabledIdsByUser.get(AppManager.getInstance().getDeviceController().getCurrentThirdUserId());
        if (ids == null) {
            return new ArrayList<>();
        } else {
            return ids;
        }
    }

    public ArrayList<GrowthPlanTask> getCompletedTasks() {
        return completedTasks;
    }
}
