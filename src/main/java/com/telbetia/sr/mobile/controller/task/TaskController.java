/*
 * Keeps task data for the current device and calls the task endpoints. Each call builds a
 * BaseApiRequest, adds a PendingTask that parses the JSON reply into req.extras or controller
 * fields, and sends it. Create, update, complete and delete run on a private request chained to
 * the caller's request, so a success first refreshes the daily task list before the caller's
 * callbacks run. The day list, its today index and per-device task names are shared state;
 * applyDailyTaskList persists list and index, re-sorts today's tasks, re-arms the single
 * completion alarm and broadcasts so screens redraw.
 */
package com.telbetia.sr.mobile.controller.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.content.Album2;
import com.telbetia.sr.mobile.framework.AppApplication;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.PreferenceUtils;
import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Android APP用于管理任务数据的Controller.
 * <p>
 * 错误码说明：
 * <ul>
 * <li> -90002: 解包错误 </li>
 * <li> 14008: 有冲突任务 </li>
 * </ul>
 */
public class TaskController extends BaseController {
    /**
     * Each run fetches the daily task list with a fresh request. Once that request finishes, with
     * any result, it posts itself again 1,800,000 ms (30 × 60 × 1000) later, so refreshes continue
     * until stopRefresh removes the pending post.
     */
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            final BaseApiRequest req = new BaseApiRequest();
            req.addCallback(new PendingTask() {
                @Override
                public void doWork() {
                    if (req.isFinished()) {
                        // 30分钟后再刷新
                        mainHandler.postDelayed(refreshRunnable, 30 * 60 * 1000L);
                    }
                }
            });
            fetchDailyTasks(req);
        }
    }

    /**
     * One shared instance, so stopRefresh removes exactly the Runnable that startRefresh and the
     * repost in run() put on the handler.
     */
    private RefreshRunnable refreshRunnable = new RefreshRunnable();

    /**
     * Ongoing album task names, keyed by the device id that was current when fetchOngoingAlbums
     * was called.
     */
    private Map<String, List<String>> taskNamesByDevice = new HashMap<String, List<String>>();

    /**
     * Set only through setTodayTasks, from fetchTodayTasks or applyDailyTaskList; null until one
     * of them runs.
     */
    private ArrayList<Task> todayTaskList;
    /**
     * Day entries around today, older days first, with todayIndex pointing at today's entry;
     * written to the cache by saveDailyTaskList.
     */
    private ArrayList<TaskListPayload> dailyTaskList;
    private int todayIndex;

    /**
     * The cached index and list are restored before reloadTasks, because reloadTasks reads both to
     * sort today's tasks and re-arm the alarm.
     */
    public TaskController() {
        todayIndex = loadTodayIndex();
        dailyTaskList = loadDailyTaskList();
        reloadTasks();
    }

    /**
     * Cancelling matches only an alarm whose PendingIntent has the same component, action and
     * request code 20001 that scheduleNextTaskAlarm uses. Intent extras play no part in that
     * match, so the task attached there does not matter.
     */
    private void cancelTaskAlarm() {
        Intent alarm = new Intent(AppManager.getInstance().getContext(), TaskAlarmReceiver.class);
        alarm.setAction("BROADCAST_ACTION_ALARM_ASK_IF_TASK_IS_COMPLETE");

        PendingIntent sender = PendingIntent.getBroadcast(AppManager.getInstance().getContext(), 20001, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) AppManager.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    private ArrayList<TaskListPayload> loadDailyTaskList() {
        final Type listType = new TypeToken<ArrayList<TaskListPayload>>() {}.getType();
        ArrayList<TaskListPayload> list = (ArrayList<TaskListPayload>) readCache("APP_SP_KEY_DAILY_TASK_INFO_LIST_LIST", listType);
        return CommonUtils.nonNullList(list);
    }

    private int loadTodayIndex() {
        return PreferenceUtils.getInt("APP_SP_KEY_TASK_TODAY_INDEX", 0);
    }

    /**
     * Shared by every create path: callers put the task fields in req.params first, and
     * addTimedTask adds device and start time. removeConflictedTask goes out as the text true or
     * false.
     */
    private void addTask(final BaseApiRequest req, boolean removeConflictedTask) {
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("task/add_task"));

        req.params.put("remove_conflicted_task", String.valueOf(removeConflictedTask));
        req.method = OurRequest.ResRequestMethod.Post;
        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(req);

                // Only finished requests are parsed. The result code kept in retryCount picks the
                // field: 0 reads task_alert into RESP_MAP_KEY_INTEGER, 14008 reads
                // conflicted_task_names into RESP_MAP_KEY_STRING, and other codes leave extras as
                // they are.
                if (req.isFinished()) {
                    try {
                        if (req.retryCount == 0) {
                            GsonHelper g = new GsonHelper();
                            JsonObject json = g.create().fromJson(req.tag, JsonObject.class);

                            // A missing task_alert makes JsonObject.get return null, so getAsInt
                            // throws. The catch then replaces the code with CODE_RESPONSE_DATA,
                            // and callers see a parse failure although the call itself returned 0.
                            int taskAlert = json.get("task_alert").getAsInt();
                            req.extras.put("RESP_MAP_KEY_INTEGER", taskAlert);
                        }
                        else if (req.retryCount == 14008) {
                            // 有冲突任务
                            GsonHelper g = new GsonHelper();
                            JsonObject json = g.create().fromJson(req.tag, JsonObject.class);

                            String conflictedTaskNames = json.get("conflicted_task_names").getAsString();
                            req.extras.put("RESP_MAP_KEY_STRING", conflictedTaskNames);
                        }
                    }
                    catch (Exception e) {
                        req.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }

    /**
     * Fills the two fields every timed create needs: the current device id, and the start time as
     * text in the pattern yyyy-MM-dd HH:mm:ss. It then hands off to addTask.
     */
    private void addTimedTask(BaseApiRequest req, Date startTime, boolean removeConflictedTask) {
        req.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        req.params.put("start_time", DateUtils.format(startTime, "yyyy-MM-dd HH:mm:ss"));
        addTask(req, removeConflictedTask);
    }

    /**
     * Nothing is parsed from the reply. The chained caller gets the code and extras as
     * handleResultResponse leaves them.
     */
    private void completeTask(final BaseApiRequest req, long taskId) {
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("task/complete_task"));
        req.params.put("task_id", String.valueOf(taskId));
        req.method = OurRequest.ResRequestMethod.Post;
        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(req);
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }

    /**
     * Same shape as completeTask, against task/delete_task.
     */
    private void deleteTask(final BaseApiRequest req, long taskId) {
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("task/delete_task"));
        req.params.put("task_id", String.valueOf(taskId));
        req.method = OurRequest.ResRequestMethod.Post;
        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(req);
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }

    /**
     * On code 0 the course_list array becomes an ArrayList of Album2 under
     * RESP_MAP_KEY_STUDY_COMPLETE_INFO_LIST. A missing array makes Gson return null, which is
     * replaced by an empty list; malformed JSON gives CODE_RESPONSE_DATA.
     */
    private void fetchStudyTaskHistory(final BaseApiRequest req, final String deviceId) {
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("task/get_study_task_history"));
        req.params.put("device_id", deviceId);
        req.method = OurRequest.ResRequestMethod.Get;

        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(req);

                if (req.isFinished() && req.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();

                        JsonObject json = gson.fromJson(req.tag, JsonObject.class);
                        ArrayList<Album2> studyCompleteInfoList = (ArrayList<Album2>) gson.fromJson(json.get("course_list"), new TypeToken<ArrayList<Album2>>() {}.getType());
                        ArrayList<Album2> finalList = studyCompleteInfoList == null ? new ArrayList<Album2>() : studyCompleteInfoList;

                        req.extras.put("RESP_MAP_KEY_STUDY_COMPLETE_INFO_LIST", finalList);
                    }
                    catch (Exception e) {
                        req.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(req);
    }

    /**
     * task_type_list is sent as a JSON array string. The time window is sent only when both ends
     * are given; if either is null, no range parameters go out.
     */
    private void fetchTaskList(final BaseApiRequest req, String deviceId, ArrayList<Integer> taskTypeList, Date startTime, Date endTime) {
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("task/get_task_list"));

        req.params.put("device_id", deviceId);

        if (taskTypeList != null) {
            GsonHelper g = new GsonHelper();
            req.params.put("task_type_list", g.create().toJson(taskTypeList));
        }

        if (startTime != null && endTime != null) {
            req.params.put("start_time", DateUtils.format(startTime, "yyyy-MM-dd HH:mm:ss"));
            req.params.put("end_time", DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        }

        req.method = OurRequest.ResRequestMethod.Get;

        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(req);

                if (req.isFinished() && req.retryCount == 0) {
                    try {
                        // Reply dates are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and Task
                        // objects through TaskInfoAdapter. A missing daily_list becomes an empty
                        // list, so every parsed success leaves a list under
                        // RESP_MAP_KEY_DAILY_TASK_INFO_LIST_LIST.
                        Gson gson = new GsonHelper().registerTypeAdapter(Task.class, new TaskInfoAdapter()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

                        JsonObject json = gson.fromJson(req.tag, JsonObject.class);
                        ArrayList<TaskListPayload> dailyTaskInfoList = (ArrayList<TaskListPayload>) gson.fromJson(json.get("daily_list"), new TypeToken<ArrayList<TaskListPayload>>() {}.getType());
                        ArrayList<TaskListPayload> finalList = dailyTaskInfoList == null ? new ArrayList<TaskListPayload>() : dailyTaskInfoList;

                        req.extras.put("RESP_MAP_KEY_DAILY_TASK_INFO_LIST_LIST", finalList);
                    }
                    catch (Exception e) {
                        req.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(req);
    }

    private void requestTaskTemplates(final BaseApiRequest req, String deviceId) {
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("task/get_task_template"));

        req.params.put("device_id", deviceId);

        req.method = OurRequest.ResRequestMethod.Get;

        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(req);

                if (req.isFinished() && req.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().registerTypeAdapter(Task.class, new TaskInfoAdapter()).create();

                        JsonObject json = gson.fromJson(req.tag, JsonObject.class);
                        // Unlike the other list fetches, a missing template_list is stored as null
                        // rather than replaced by an empty list.
                        ArrayList<TemplateTask> taskInfoList = (ArrayList<TemplateTask>) gson.fromJson(json.get("template_list"), new TypeToken<ArrayList<TemplateTask>>() {}.getType());

                        req.extras.put("RESP_MAP_KEY_TASK_INFO_LIST", taskInfoList);
                    }
                    catch (Exception e) {
                        req.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(req);
    }

    /**
     * Moves an existing task to startTime. Reply handling matches addTask, including the 14008
     * conflict case and its conflicted_task_names string.
     */
    private void updateTask(final BaseApiRequest req, long taskId, Date startTime, boolean removeConflictedTask) {
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("task/update_task"));
        req.params.put("task_id", String.valueOf(taskId));

        req.params.put("start_time", DateUtils.format(startTime, "yyyy-MM-dd HH:mm:ss"));
        req.params.put("remove_conflicted_task", String.valueOf(removeConflictedTask));

        req.method = OurRequest.ResRequestMethod.Post;

        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(req);

                if (req.isFinished()) {
                    try {
                        if (req.retryCount == 0) {
                            GsonHelper g = new GsonHelper();
                            JsonObject json = g.create().fromJson(req.tag, JsonObject.class);

                            int taskAlert = json.get("task_alert").getAsInt();
                            req.extras.put("RESP_MAP_KEY_INTEGER", taskAlert);
                        }
                        else if (req.retryCount == 14008) {
                            // 有冲突任务
                            GsonHelper g = new GsonHelper();
                            JsonObject json = g.create().fromJson(req.tag, JsonObject.class);

                            String conflictedTaskNames = json.get("conflicted_task_names").getAsString();
                            req.extras.put("RESP_MAP_KEY_STRING", conflictedTaskNames);
                        }
                    }
                    catch (Exception e) {
                        req.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }

    /**
     * Adds the ChainedRequestCallback to the private request so that its outcome reaches
     * parentReq, after a daily-list refresh on success. The returned value is the same req, and
     * the callers here do not use it.
     */
    private BaseApiRequest chainRequest(BaseApiRequest req, BaseApiRequest parentReq) {
        req.addCallback(new ChainedRequestCallback(this, req, parentReq));

        return req;
    }

    /**
     * Cancel comes first and scheduling second, so at most one completion alarm with request code
     * 20001 is pending, and none if no task qualifies any more.
     */
    private void resetAlarms() {
        cancelTaskAlarm();
        scheduleNextTaskAlarm();
    }

    /**
     * Index and list are kept only if todayIndex names an existing entry. Otherwise both reset:
     * index 5 with five entries falls back to index 0 and an empty list. The result is stored in
     * fields and cache, today's tasks are re-sorted, the alarm is re-armed and then
     * BROADCAST_ACTION_DAILY_TASK_INFO_LIST is sent.
     */
    private void applyDailyTaskList(int todayIndex, ArrayList<TaskListPayload> dailyList) {
        if (dailyList != null && todayIndex >= 0 && dailyList.size() > todayIndex) {
            // setTodayTasks sends its own today-list broadcast, before the daily-list broadcast
            // below.
            this.setTodayTasks(dailyList.get(todayIndex).getTaskList());
        }
        else {
            todayIndex = 0;
            dailyList = new ArrayList<TaskListPayload>();
            this.setTodayTasks(new ArrayList<Task>());
        }

        this.todayIndex = todayIndex;
        this.dailyTaskList = dailyList;

        // Persisted so the constructor can restore the same day view after a restart.
        saveTodayIndex(todayIndex);
        saveDailyTaskList(dailyList);

        // Runs after the fields are set, because reloadTasks reads them through getCurrentTasks.
        reloadTasks();

        Intent intent = new Intent("BROADCAST_ACTION_DAILY_TASK_INFO_LIST");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);

    }

    private void saveDailyTaskList(ArrayList<TaskListPayload> dailyList) {
        GsonHelper gsonHelper = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss");
        Gson gson = gsonHelper.create();
        writeCacheAsync("APP_SP_KEY_DAILY_TASK_INFO_LIST_LIST", gson.toJson(dailyList));
    }

    private void saveTodayIndex(int todayIndex) {
        PreferenceUtils.putInt("APP_SP_KEY_TASK_TODAY_INDEX", todayIndex);
    }

    /**
     * Sorts in place, earliest start first. Collections.sort is stable, so tasks with the same
     * start keep their order. scheduleNextTaskAlarm relies on this order because it stops at the
     * first qualifying task.
     */
    private void sortTasks(ArrayList<Task> list) {
        if (list == null) return;

        // 按照开始时间升序排列
        Collections.sort(list, new Comparator<Task>() {
            @Override
            public int compare(Task task1, Task task2) {
                if (task1.getStartTime().before(task2.getStartTime())) {
                    return -1;
                }
                else if (task1.getStartTime().after(task2.getStartTime())) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
        });
    }

    /**
     * Removing first leaves a single pending refreshRunnable. This post runs one refresh at once,
     * and later ones come from the Runnable's own delayed repost.
     */
    private void startRefresh() {
        stopRefresh();

        mainHandler.post(refreshRunnable);
    }

    private void stopRefresh() {
        mainHandler.removeCallbacks(refreshRunnable);
    }

    /**
     * Picks the alarm call by API level. Before 19, set fires at the exact time; from 19, set may
     * be batched, so setExact is used; from 23, setExactAndAllowWhileIdle also fires while the
     * device is idle. RTC_WAKEUP takes wall-clock milliseconds and wakes the device.
     */
    private void scheduleAlarm(long dateTime, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) AppManager.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel < 19) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, dateTime, pendingIntent);
        }
        else if (19 <= apiLevel && apiLevel < 23) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, dateTime, pendingIntent);
        }
        else if (apiLevel >= 23) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, dateTime, pendingIntent);
        }
    }

    /**
     * Walks today's tasks in start order and acts only on the first one that needs something. A
     * task needing a completion prompt gets an immediate broadcast to TaskAlarmReceiver, a task
     * needing a start reminder gets an alarm, and the loop then stops. Without a current day entry
     * it returns at once.
     */
    public void scheduleNextTaskAlarm() {
        if (getCurrentTasks() == null) return;

        for (final Task task : getCurrentTasks()) {
            if (task.needsCompletionPrompt()) {
                // 立即询问任务完成情况
                if (AppApplication.isForeground()) // in the background nothing asks: BaseActivity.onResume does on return
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AppManager.getInstance().getContext(), TaskAlarmReceiver.class);
                        intent.setAction("BROADCAST_ACTION_ALARM_ASK_IF_TASK_IS_COMPLETE");
                        intent.putExtra("task_info", task);
                        AppManager.getInstance().getContext().sendBroadcast(intent);
                    }
                });
                break;
            }
            else if (task.needsStartReminder()) {
                Intent intent = new Intent(AppManager.getInstance().getContext(), TaskAlarmReceiver.class);
                intent.setAction("BROADCAST_ACTION_ALARM_ASK_IF_TASK_IS_COMPLETE");
                intent.putExtra("task_info", task);

                // 任务开始15分钟后询问完成情况
                PendingIntent sender = PendingIntent.getBroadcast(AppManager.getInstance().getContext(), 20001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // 15 minutes is 900,000 ms (1000 × 60 × 15), so a task starting at 09:00 is asked
                // about at 09:15. FLAG_UPDATE_CURRENT with the fixed request code reuses one
                // PendingIntent, so this alarm replaces any earlier one for it.
                scheduleAlarm(task.getStartTime().getTime() + 1000 * 60 * 15, sender);
                break;
            }
        }
    }

    /**
     * Index 0 with a null list takes the reset branch of applyDailyTaskList. That clears the day
     * list and today's tasks, persists the empty state and cancels the alarm; periodic refresh
     * then starts if the system_task feature is on.
     */
    public void initTasks() {
        applyDailyTaskList(0, null);
        startSystemTaskRefresh();
    }

    /**
     * 添加自定义任务后将自定义任务存放到本地
     * 并发送广播刷新界面
     */
    public void addCustomTaskHistory(LeveledNotificationTask notification) {
        AppManager.getInstance().getSharedDataController().saveTaskCreateHistory(notification);

        Intent intent = new Intent("BROADCAST_ACTION_CUSTOM_TASK_INFO_HISTORY");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    public List<String> getTaskNames() {
        // For an unknown device a new empty list is returned and not stored, so adding to it does
        // not change the map.
        List<String> result = taskNamesByDevice.get(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        if (result == null) {
            result = new ArrayList<String>();
        }
        return result;
    }

    public ArrayList<LeveledNotificationTask> getCustomTasks() {
        return AppManager.getInstance().getSharedDataController().getRecentTasks();
    }

    /**
     * Returns the live field, not a copy, so changes made by callers change controller state.
     */
    public ArrayList<TaskListPayload> getDailyTaskList() {
        return dailyTaskList;
    }

    public int getTodayIndex() {
        return todayIndex;
    }

    /**
     * Returns null, not an empty list, when there is no day list, the index is out of range or the
     * entry is null; sortTasks and scheduleNextTaskAlarm check for this.
     */
    public ArrayList<Task> getCurrentTasks() {
        if (dailyTaskList != null && todayIndex >= 0 && dailyTaskList.size() > todayIndex && dailyTaskList.get(todayIndex) != null) {
            return dailyTaskList.get(todayIndex).getTaskList();
        }
        else {
            return null;
        }
    }


    public ArrayList<Task> getTodayTaskList() {
        return todayTaskList;
    }

    /**
     * Creates a custom timed task (task_type 2) on a private request chained to req. On success
     * the notification goes into the create history, through saveTaskCreateHistory for a
     * LeveledNotificationTask or insertTaskCreateHistory otherwise, and
     * BROADCAST_ACTION_CUSTOM_TASK_INFO_HISTORY is sent. The caller's req gets the outcome through
     * the chain.
     */
    public void saveCustomTask(final BaseApiRequest req, final NotificationTask notification, boolean removeConflictedTask) {
        final BaseApiRequest timedReq = new BaseApiRequest();

        timedReq.params.put("task_name", notification.getTaskName());

        timedReq.params.put("task_type", String.valueOf(2));
        timedReq.params.put("notification", notification.getNotificationText());

        timedReq.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (timedReq.isFinished() && timedReq.retryCount == 0) {
                    if (notification instanceof LeveledNotificationTask) {
                        LeveledNotificationTask levelNotification = (LeveledNotificationTask) notification;
                        AppManager.getInstance().getSharedDataController().saveTaskCreateHistory(levelNotification);
                    }
                    else {
                        AppManager.getInstance().getSharedDataController().insertTaskCreateHistory(notification);
                    }

                    Intent intent = new Intent("BROADCAST_ACTION_CUSTOM_TASK_INFO_HISTORY");
                    LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
                }
            }
        });

        chainRequest(timedReq, req);
        addTimedTask(timedReq, notification.getStartTime(), removeConflictedTask);
    }

    /**
     * Sends task_type 1 with the template id. There is no local history step here, so only the
     * chain reports back to req.
     */
    public void addTemplateTask(final BaseApiRequest req, Date startTime, int templateId, boolean removeConflictedTask) {
        // 1. 设置定时
        // 2. APP成功回调
        final BaseApiRequest timedReq = new BaseApiRequest();

        timedReq.params.put("task_type", String.valueOf(1));
        timedReq.params.put("template_id", String.valueOf(templateId));

        chainRequest(timedReq, req);
        addTimedTask(timedReq, startTime, removeConflictedTask);
    }

    /**
     * Sends task_type 0. The per-album repeat values go out under the keys repeat_days_per_res and
     * repeat_count_per_res.
     */
    public void addAlbumTask(final BaseApiRequest req, Date startTime, String taskName, String albumId, int courseCountPerDay, int repeatDaysPerAlbum, int repeatCountPerAlbum, boolean removeConflictedTask) {
        // 1.设置定时
        // 2.APP成功回调
        final BaseApiRequest timedReq = new BaseApiRequest();

        timedReq.params.put("task_name", taskName);
        timedReq.params.put("task_type", String.valueOf(0));
        timedReq.params.put("album_id", albumId);
        timedReq.params.put("course_count_per_day", String.valueOf(courseCountPerDay));
        timedReq.params.put("repeat_days_per_res", String.valueOf(repeatDaysPerAlbum));
        timedReq.params.put("repeat_count_per_res", String.valueOf(repeatCountPerAlbum));

        chainRequest(timedReq, req);
        addTimedTask(timedReq, startTime, removeConflictedTask);
    }

    /**
     * The caller's req is never sent itself. It receives the temporary request's outcome, after a
     * daily-list refresh on success; deleteTaskChain and updateTaskChain work the same way.
     */
    public void completeTaskChain(final BaseApiRequest req, long taskId) {
        final BaseApiRequest temReq = new BaseApiRequest();
        chainRequest(temReq, req);

        completeTask(temReq, taskId);
    }

    public void deleteTaskChain(final BaseApiRequest req, long taskId) {
        final BaseApiRequest temReq = new BaseApiRequest();
        chainRequest(temReq, req);

        deleteTask(temReq, taskId);
    }

    /**
     * Stores the list array of album task names under the device id captured at call time, even if
     * the current device changes before the reply. It reads the parsed reply from extras under
     * RESP_MAP_KEY_RESP_JSON_OBJECT rather than from req.tag. If that entry is missing,
     * respJson.get throws and the code becomes CODE_RESPONSE_DATA.
     */
    public void fetchOngoingAlbums(final BaseApiRequest req) {
        final String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("task/AlbumsOngoing"));
        req.params.put("device_id", deviceId);
        req.method = OurRequest.ResRequestMethod.Get;

        req.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(req);

                if (req.isFinished() && req.retryCount == 0) {
                    try {
                        JsonObject respJson = (JsonObject) req.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");

                        GsonHelper g = new GsonHelper();
                        Gson gson = g.create();
                        final Type listType = new TypeToken<ArrayList<String>>() {}.getType();
                        ArrayList<String> taskNames = gson.fromJson(respJson.get("list"), listType);

                        taskNames = CommonUtils.nonNullList(taskNames);

                        setTaskNames(deviceId, taskNames);
                    }
                    catch (Exception e) {
                        req.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }

    public void fetchStudyHistory(final BaseApiRequest req) {
        fetchStudyTaskHistory(req, AppManager.getInstance().getDeviceController().getCurrentDeviceId());
    }

    /**
     * Fetches in two steps: first the current device's list with no time range, then the span from
     * three days before the first returned day up to that day. The replies are joined older-first
     * and applied, with todayIndex set to the number of older entries. The caller's req gets only
     * state and result code; the lists go to the controller fields, not to req.extras.
     */
    public void fetchDailyTasks(final BaseApiRequest req) {
        final BaseApiRequest todayReq = new BaseApiRequest();
        todayReq.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (todayReq.isFinished() && todayReq.retryCount == 0) {
                    try {
                        String sQueriedDeviceId = todayReq.params.get("device_id");
                        ArrayList<TaskListPayload> todayListOfList = (ArrayList<TaskListPayload>) todayReq.extras.get("RESP_MAP_KEY_DAILY_TASK_INFO_LIST_LIST");
                        // An empty first reply throws here on get(0), and the catch below reports
                        // it as CODE_RESPONSE_DATA.
                        Date today = todayListOfList.get(0).getDate();

                        final Date startCal = new Date(today.getTime());
                        // Steps back three calendar days. Date.setDate rolls over month ends, so
                        // three days before the 2nd lands in the previous month.
                        startCal.setDate(startCal.getDate() - 3);

                        final BaseApiRequest prevReq = new BaseApiRequest();
                        prevReq.addCallback(new PendingTask() {
                            @Override
                            public void doWork() {
                                if (prevReq.isFinished() && prevReq.retryCount == 0) {
                                    try {
                                        String sQueriedDeviceId = prevReq.params.get("device_id");
                                        String sCurrentDeviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

                                        // The lists are applied only if the device the first
                                        // request asked about is still current, so a device switch
                                        // during the fetch does not overwrite the new device's
                                        // list. The result is passed to req either way.
                                        if (sQueriedDeviceId != null && sQueriedDeviceId.equals(sCurrentDeviceId)) {
                                            ArrayList<TaskListPayload> todayListOfList = (ArrayList<TaskListPayload>) todayReq.extras.get("RESP_MAP_KEY_DAILY_TASK_INFO_LIST_LIST");
                                            ArrayList<TaskListPayload> prevListOfList = (ArrayList<TaskListPayload>) prevReq.extras.get("RESP_MAP_KEY_DAILY_TASK_INFO_LIST_LIST");

                                            // Three older entries and two from the first reply
                                            // give a five-entry list with todayIndex 3, which is
                                            // the first day of the first reply.
                                            int todayIndex = prevListOfList.size();

                                            ArrayList<TaskListPayload> dailyList = new ArrayList<TaskListPayload>();
                                            dailyList.addAll(prevListOfList);
                                            dailyList.addAll(todayListOfList);

                                            applyDailyTaskList(todayIndex, dailyList);
                                        }

                                        req.state = prevReq.state;
                                        req.retryCount = prevReq.retryCount;
                                        req.runCallbacks();
                                    }
                                    catch (Exception e) {
                                        // 解包错误
                                        req.state = prevReq.state;
                                        req.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                                        req.runCallbacks();
                                    }
                                }
                                else if (prevReq.isFinished()) {
                                    req.state = prevReq.state;
                                    req.retryCount = prevReq.retryCount;
                                    req.runCallbacks();
                                }
                            }
                        });
                        fetchTaskList(prevReq, sQueriedDeviceId, null, startCal, today);
                    }
                    catch (Exception e) {
                        // 解包错误
                        req.state = todayReq.state;
                        req.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        req.runCallbacks();
                    }
                    // Returning here keeps the first request's success from reaching req before
                    // the second fetch ends; the second callback reports instead.
                    return;
                }


                // In every other case this callback passes the first request's state and code
                // straight to req.
                req.state = todayReq.state;
                req.retryCount = todayReq.retryCount;
                req.runCallbacks();
            }
        });
        fetchTaskList(todayReq, AppManager.getInstance().getDeviceController().getCurrentDeviceId(), null, null, null);
    }

    public void fetchTaskTemplates(final BaseApiRequest req) {
        requestTaskTemplates(req, AppManager.getInstance().getDeviceController().getCurrentDeviceId());
    }

    /**
     * Asks for tasks from now until the same clock time tomorrow: setDate adds one calendar day,
     * so a call at 20:00 covers up to 20:00 the next day. The first day entry's tasks, or an empty
     * list, become todayTaskList and are also put in extras.
     */
    public void fetchTodayTasks(final BaseApiRequest req) {
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("task/get_task_list"));
        req.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());

        Date today = new Date();
        Date tomorrow = new Date(today.getTime());
        tomorrow.setDate(today.getDate() + 1);

        req.params.put("start_time", DateUtils.format(today, "yyyy-MM-dd HH:mm:ss"));
        req.params.put("end_time", DateUtils.format(tomorrow, "yyyy-MM-dd HH:mm:ss"));
        req.method = OurRequest.ResRequestMethod.Get;

        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(req);

                if (req.isFinished() && req.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().registerTypeAdapter(Task.class, new TaskInfoAdapter()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

                        JsonObject json = gson.fromJson(req.tag, JsonObject.class);
                        ArrayList<TaskListPayload> dailyList = (ArrayList<TaskListPayload>) gson.fromJson(json.get("daily_list"), new TypeToken<ArrayList<TaskListPayload>>() {}.getType());
                        ArrayList<Task> taskList = new ArrayList<Task>();
                        if (dailyList != null && dailyList.size() > 0) {
                            taskList = dailyList.get(0).getTaskList();
                        }
                        setTodayTasks(taskList);
                        req.extras.put("RESP_MAP_KEY_TODAY_TASK_INFO_LIST", taskList);
                    }
                    catch (Exception e) {
                        req.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(req);
    }

    /**
     * A locked album task is refused locally: req is marked Success with code CODE_PLAY_STUDY_TASK
     * and its callbacks run at once, with no network call. Other tasks go only to the current
     * device, as device command 1501 carrying the task id.
     */
    public void cancelTask(final BaseApiRequest req, final Task task) {
        if (task instanceof AlbumTask && AppManager.getInstance().getDeviceController().getDeviceState().isAlbumTaskLocked()) {
            req.state = OurRequest.ResRequestState.Success;
            req.retryCount = ErrorMessages.CODE_PLAY_STUDY_TASK;
            req.runCallbacks();
        }
        else {
            ArrayList<String> recipientDeviceIdList = new ArrayList<String>();
            recipientDeviceIdList.add(AppManager.getInstance().getDeviceController().getCurrentDeviceId());

            JsonObject params = new JsonObject();
            params.addProperty("task_id", Long.valueOf(task.getTaskId()));
            AppManager.getInstance().getDeviceController().sendDeviceCommand(req, "1501", params, recipientDeviceIdList);
        }
    }

    public void updateTaskChain(final BaseApiRequest req, long taskId, Date startTime, boolean removeConflictedTask) {
        final BaseApiRequest temReq = new BaseApiRequest();
        chainRequest(temReq, req);

        updateTask(temReq, taskId, startTime, removeConflictedTask);
    }

    /**
     * Sorting must come before resetAlarms, which schedules an alarm for the first qualifying task
     * in list order.
     */
    protected void reloadTasks() {
        sortTasks(getCurrentTasks());

        resetAlarms();
    }

    public void setTaskNames(String deviceID, ArrayList<String> taskName) {
        taskNamesByDevice.put(deviceID, taskName);
    }

    /**
     * Broadcasts on every call, even when the list is unchanged, so listeners reload from
     * getTodayTaskList.
     */
    public void setTodayTasks(ArrayList<Task> list) {
        this.todayTaskList = list;

        Intent intent = new Intent("BROADCAST_ACTION_TODAY_TASK_INFO_LIST");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Starts refresh only when the system_task feature is on. Otherwise nothing starts, and a
     * refresh that is already running is not stopped.
     */
    public void startSystemTaskRefresh() {
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("system_task")) {
            startRefresh();
        }
    }
}
