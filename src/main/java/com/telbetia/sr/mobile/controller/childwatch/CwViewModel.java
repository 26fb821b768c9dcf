package com.telbetia.sr.mobile.controller.childwatch;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceChatInfo;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.FileUtils;

import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Robot endpoints, built with cwRobotUrl, go through BaseController.handleCodeMsgResponse.
 * Sub-account endpoints, built with idcTcApiUrlAlt, go through handleResultResponse. In both cases
 * that handler runs first in the callback, and the response body in request.tag is read only when
 * isFinished() holds and retryCount is 0, which is the success code used throughout this class.
 */
public class CwViewModel extends BaseController {

    /**
     * The growth level cache is filled from the JSON file on disk while the object is constructed.
     * getCurrentLevelValue therefore has data before requestGrowthLevels returns. On the first run
     * the file is missing and the cache starts as an empty list.
     */
    private final MutableLiveData<ArrayList<GrowthLevel>> growthLevels = new MutableLiveData<>(loadGrowthLevelsFromFile());
    /**
     * Starts as an empty list. It is replaced wholesale by loadMessageRecords,
     * requestSubAccountListV2 and updateSubUserCache, and is edited in place and republished by
     * the add, edit, bind and delete callbacks, which is why those callbacks null-check
     * getValue().
     */
    private final MutableLiveData<ArrayList<UserProfile2>> subUsers = new MutableLiveData<>(new ArrayList<>());
    /**
     * Filled only by requestFamilyMembers and edited by editSubAccount. It is kept apart from
     * subUsers, so the two lists can hold different UserProfile2 instances for the same sub-user
     * id.
     */
    private final MutableLiveData<ArrayList<UserProfile2>> familyMembers = new MutableLiveData<>(new ArrayList<>());
    /**
     * requestPictureList can publish null here when the response has no data, so readers such as
     * deletePictureById check for null before editing the list.
     */
    private final MutableLiveData<ArrayList<PromptPicture>> pictures = new MutableLiveData<>(new ArrayList<>());
    /**
     * Has no initial value, unlike the other caches. Observers receive nothing until the first
     * successful requestScheduleList publishes the schedule list.
     */
    private final MutableLiveData<ArrayList<ScheduleItem2>> scheduleUpdates = new MutableLiveData<>();

    // —— 通用对话列表请求
    private void requestDialogList(AuthenticatedRequest request, long dialogId, String count, boolean isDefault) {
        // Shared by the four dialog loaders. Every value in the body map is a String, so dialogId
        // and count reach the server as JSON strings, for example
        // {"dialogId":"-2","count":"-15","mode":"0"} for loadLatestDialogs.
        request.setUrl(ApiEndpoints.cwRobotUrl("app/dialog/list"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, String> map = new HashMap<>();
        map.put("dialogId", String.valueOf(dialogId));
        map.put("count", count);
        // isDefault picks mode "1", which only loadDialogListDefault uses; the paging loaders all
        // send "0".
        map.put("mode", isDefault ? "1" : "0");
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);
        request.params.put("json_string", json);
        // The connect timeout is raised to 9000 ms for this request only; other requests keep the
        // request manager's default.
        request.connectTimeout = 9000L;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        try {
                            // createTime in the dialog data is parsed with second precision using
                            // this pattern, which differs from the minute-level pattern used for
                            // robot messages and patrol pictures.
                            Gson gson = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            ArrayList<DialogMessage> messages = gson.fromJson(data, new TypeToken<ArrayList<DialogMessage>>(){}.getType());
                            // A response whose data is absent or JSON null yields null here; it
                            // becomes an empty list so that convert and the marking loop run over
                            // nothing, instead of the request being reported as a data error.
                            if (messages == null) {
                                messages = new ArrayList<>();
                            }

                            ArrayList<DeviceChatInfo> chatInfoList = convert(messages);

                            // The device id is read back from the request's own headers, so
                            // callers must set the "deviceId" header before calling a dialog
                            // loader; without it, null is passed to hasDeviceChatDelete.
                            String deviceId = request.headers.get("deviceId");
                            for (DeviceChatInfo info : chatInfoList) {
                                // Entries for which the shared data controller's
                                // hasDeviceChatDelete returns true for this device get
                                // setPlaying(true) before the list is handed to the caller.
                                if (AppManager.getInstance().getSharedDataController().hasDeviceChatDelete(deviceId, info)) {
                                    info.setPlaying(true);
                                }
                            }
                            request.extras.put("chat_list", chatInfoList);

                        } catch (Exception e) {
                            // Any parse or conversion failure turns an HTTP success into
                            // CODE_RESPONSE_DATA, so the caller sees a nonzero retryCount and no
                            // "chat_list" entry.
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Appends to the list already held by subUsers, creating one if the cache is null, and calls
     * setValue so observers see the new sub-user; registerCwSubAccount uses this after the server
     * returns the new id.
     */
    private void addSubUser(UserProfile2 info) {
        ArrayList<UserProfile2> subusers = subUsers.getValue();
        if(subusers == null) subusers = new ArrayList<>();
        subusers.add(info);
        subUsers.setValue(subusers);
    }

    /**
     * Fetches the sub-accounts of one family. Results go only into request.extras: the list under
     * RESP_MAP_KEY_LIST (never null) and, when present, the master sub-user id under
     * RESP_MAP_KEY_STRING. loadSubAccounts, loadMessageRecords and requestFamilyMembers all build
     * on it.
     */
    private void getSubAccountListByFamilyMember(BaseApiRequest request, String familyId) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("SubuserAccountV2/GetSubAccountListByFamilyMember"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;;

        HashMap<String, String> map = new HashMap<>();
        map.put("family_id", familyId);
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);

        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        // Sub-account dates come back in month/day/year order, so this parser uses
                        // a different pattern from the robot endpoints.
                        Gson gson = new GsonHelper().setDateFormat( "MM/dd/yyyy HH:mm:ss").create();
                        JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);

                        JsonElement data = wrap.get("datas");
                        // The local named subUsers shadows the field, so this callback leaves the
                        // LiveData cache untouched; callers that want the cache changed
                        // (loadMessageRecords, requestFamilyMembers) publish the list themselves.
                        ArrayList<UserProfile2> subUsers = gson.fromJson(data, new TypeToken<ArrayList<UserProfile2>>(){}.getType());
                        ArrayList<UserProfile2> subUsers2 = nonNullList(subUsers);
                        try {
                            // master_sub_user_id is optional: if it is missing or not a string,
                            // the inner catch swallows the error and the list is still delivered
                            // with retryCount 0.
                            String masterSubUserId = wrap.get("master_sub_user_id").getAsString();
                            request.extras.put("RESP_MAP_KEY_STRING", masterSubUserId);
                        }catch (Exception e){}

                        request.extras.put("RESP_MAP_KEY_LIST", subUsers2);
                    }catch (Exception e){
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Stores the received messages for the device first and only then broadcasts, so any receiver
     * that rereads storage on the unread broadcast already finds them.
     */
    private void saveAndBroadcastMessages(ArrayList<MessageItem> messages, String deviceId) {
        AppManager.getInstance().getSharedDataController().insertRobotMessages(messages, deviceId);
        Intent intent = new Intent("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Maps each DialogMessage field by field onto a new DeviceChatInfo, keeping the input order:
     * dialogId becomes chatId, text becomes rawText, audio becomes rawUrl, content becomes
     * answerText, createTime becomes time and subId becomes remark. An empty input gives an empty
     * list; requestDialogList replaces a null input with an empty list before calling this.
     */
    public static ArrayList<DeviceChatInfo> convert(ArrayList<DialogMessage> srList) {
        ArrayList<DeviceChatInfo> result = new ArrayList<>();
        for (DialogMessage src : srList) {
            DeviceChatInfo dst = new DeviceChatInfo();
            dst.setChatId(src.getDialogId());
            dst.setRawText(src.getText());
            dst.setRawUrl(src.getAudio());
            dst.setAnswerText(src.getContent());
            dst.setTime(src.getCreateTime());
            dst.setRemark(src.getSubId());
            result.add(dst);
        }
        return result;
    }

    /**
     * Builds the request that fetchDeviceMessages sends: one deviceInfoList entry per device of
     * type "1196", each asking for up to 10 messages. Only handleCodeMsgResponse is attached here;
     * the parsing is done by fetchDeviceMessages' own callback on the same request.
     */
    private void fetchMessageList(AuthenticatedRequest request) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/message/getDeviceMessageList"));
        ArrayList<Device> cwDevices = AppManager.getInstance().getDeviceController().getDevicesByType("1196");
        // When the current device is not of that product but such devices exist, the "deviceId"
        // header is set to the first one in the controller's list; when the current device is of
        // that product the header is left as the caller set it.
        if (!AppManager.getInstance().getDeviceController().getCurrentDevice().isProduct1196() && !cwDevices.isEmpty()) {
            request.headers.set("deviceId", cwDevices.get(0).getDeviceId());
        }
        HashMap<String, Object> req = new HashMap<>();
        Gson gson = new GsonHelper().create();
        // appUserId is the logged-in user's parent id, taken from a copy of the user info.
        req.put("appUserId", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        ArrayList<JsonObject> deviceInfoList = new ArrayList<>();
        for (Device device : cwDevices) {
            JsonObject obj = new JsonObject();
            obj.addProperty("deviceId", device.getDeviceId());
            obj.addProperty("bindUserId", device.getBinderParentId());
            obj.addProperty("size", 10);
            deviceInfoList.add(obj);
        }
        req.put("deviceInfoList", deviceInfoList);
        String json = gson.toJson(req);
        request.params.put("json_string", json);
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeMsgResponse(request);
            }
        });
        // 执行请求
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Returns the "cw" folder under the app's internal files directory and creates it on each
     * call. The mkdirs result is ignored: if creation fails, the later read or write throws, and
     * loadGrowthLevelsFromFile and saveGrowthLevelsToFile swallow that error.
     */
    private File getCwDir() {
        File dir = new File(AppManager.getInstance().getContext().getFilesDir().getPath() + File.separator + "cw");
        dir.mkdirs();
        return dir;
    }

    // 磁盘（cw/cw_growth_level_list.txt）
    private String getGrowthLevelFilePath() {
        // Calling getCwDir here makes sure the folder exists before either the load or the save
        // touches the file.
        File dir = getCwDir();
        return dir + File.separator + "cw_growth_level_list.txt";
    }

    /**
     * Requests the protection data (face and voice registration) of every family member for the
     * current device and its bound family. Only the common result handling is attached;
     * loadMessageRecords and refreshProtectData read request.tag themselves through
     * updateVerifyStates.
     */
    private void getUserProtectDataFamilyMemberlistByFamilyMember(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("SubuserAccountV2/GetUserProtectDataFamilyMemberlistByFamilyMember"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, String> map = new HashMap<>();
        map.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        map.put("family_id", AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId());
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);

        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleResultResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Any failure — no file yet, unreadable file or malformed JSON — gives an empty list, so the
     * constructor that calls this never throws on bad disk state.
     */
    private ArrayList<GrowthLevel> loadGrowthLevelsFromFile() {
        String filePath = getGrowthLevelFilePath();

        try {
            File f = new File(filePath);
            String json = FileUtils.readFileToString(f, StandardCharsets.UTF_8);
            // The date pattern matches the one saveGrowthLevelsToFile writes with, so dates
            // survive the round trip through the file.
            Gson gson = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            ArrayList<GrowthLevel> list = gson.fromJson(json,
                    new TypeToken<ArrayList<GrowthLevel>>(){}.getType());
            // A file holding the JSON literal null, which is what saving a null list writes,
            // parses to null and is turned into an empty list here.
            return (list != null) ? list : new ArrayList<>();
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    private ArrayList<GrowthLevel> getCurrentGrowthLevels() {
        return growthLevels.getValue();
    }

    /**
     * Picks the id of the newest message: the latest createTime wins, and on equal times the
     * larger id wins. For (5, 10:00), (9, 10:05), (7, 10:05) it returns 9. A null or empty list
     * gives 0. fetchDeviceMessages sends this id to the server as the device's last received
     * message.
     */
    private long getLatestMessageId(ArrayList<MessageItem> messageList){
        if (messageList == null || messageList.isEmpty()) {
            return 0L;
        }

        long latestId = messageList.get(0).getMessageId();
        Date latestTime = messageList.get(0).getCreateTime();
        for (int i = 1; i < messageList.size(); i++) {
            MessageItem item = messageList.get(i);
            // Only strictly later times replace the current pick; an equal time falls through to
            // the id tie-break below, so the result does not depend on the order of the list.
            if(item.getCreateTime().after(latestTime)) {
                latestTime = item.getCreateTime();
                latestId = item.getMessageId();
            }else if (item.getCreateTime().equals(latestTime) && item.getMessageId() > latestId) {
                latestId = item.getMessageId();
            }
        }
        return latestId;
    }

    /**
     * Parses a protection-data response and copies face_register_status into accessLevel and
     * voice_feature_id into verifyStateText on each matching sub-user, changing the objects in
     * place. Entries with no matching sub-user are skipped. A missing field or a non-array list
     * throws, and both callers turn that into CODE_RESPONSE_DATA. Callers must republish the list
     * themselves.
     */
    private void updateVerifyStates(String result, ArrayList<UserProfile2> subUserList) {
        Gson gson = new GsonHelper().create();
        JsonObject wrap =  gson.fromJson(result, JsonObject.class);
        JsonArray protect_data_list = wrap.get("protect_data_list").getAsJsonArray();

        for (JsonElement element : protect_data_list) {
            JsonObject object = element.getAsJsonObject();
            String subUserId = object.get("sub_user_id").getAsString();
            int face_register_status = object.get("face_register_status").getAsInt();
            String voice_feature_id = object.get("voice_feature_id").getAsString();
            for(UserProfile2 subUserProfile : subUserList) {
                if (subUserProfile.getSubUserId().equals(subUserId)) {
                    subUserProfile.setAccessLevel(face_register_status);
                    subUserProfile.setVerifyStateText(voice_feature_id);
                }
            }
        }
    }

    /**
     * Reports to the server which message id was last received for one device. The id is sent both
     * in the "deviceId" header and in the body next to appUserId. It is used by updateMessageIds
     * one device at a time.
     */
    private void updateMessageId(AuthenticatedRequest request, String deviceId, long messageId) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/message/updateMessageId"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.headers.put("deviceId", deviceId);

        HashMap<String, Object> req = new HashMap<>();
        Gson gson = new GsonHelper().create();
        req.put("appUserId", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        req.put("deviceId", deviceId);
        req.put("messageId", messageId);

        String json = gson.toJson(req);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Sort order for groupMessagesByDevice: newer createTime first, and for equal times the larger
     * message id first. For example, (id 4, 09:00) sorts after (id 2, 09:30), and (id 8, 09:30)
     * sorts before (id 2, 09:30).
     */
    private static int compareMessages(MessageItem m1, MessageItem m2) {
        if (m1.getCreateTime().after(m2.getCreateTime())) {
            return -1;
        } else if (m1.getCreateTime().before(m2.getCreateTime())) {
            return 1;
        } else {
            return Long.compare(m2.getMessageId(), m1.getMessageId());
        }
    }

    /**
     * Sends one updateMessageId per (deviceId, messageId) pair, one after another: it removes the
     * head of the list, sends it, and on success calls itself with the rest. After the last pair
     * it calls fetchDeviceMessages again, so the whole cycle repeats until a fetch returns no new
     * messages or a step fails.
     */
    private void updateMessageIds(AuthenticatedRequest request, ArrayList<Pair<String, Long>> messageList) {

        // An empty or null list counts as immediate success: the caller's callbacks run with
        // Success and retryCount 0 and no network call is made.
        if(messageList == null || messageList.isEmpty()) {
            request.state = OurRequest.ResRequestState.Success;
            request.retryCount = 0;
            request.runCallbacks();
            return;
        }

        // 移除第一个元素并获取它
        Pair<String, Long> removed = messageList.remove(0);
        String deviceId = removed.first;
        long messageId = removed.second;

        // The pair has already been removed from messageList, which is the caller's own list; the
        // callbacks below test its remaining size to decide between recursing and fetching again.
        // For [(A, 12), (B, 30)], the first call sends A/12, the recursion sends B/30, and then
        // the fetch runs.
        final AuthenticatedRequest request2 = new AuthenticatedRequest();
        request2.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request2.isFinished()) {
                    if(request2.retryCount == 0) {

                        // Pairs remain, so the next one is sent through a fresh request; whatever
                        // that sub-chain ends with, success or failure, is copied onto the
                        // caller's request.
                        if(!messageList.isEmpty()) {
                            AuthenticatedRequest request3 = new AuthenticatedRequest();
                            request3.addCallback(new PendingTask() {
                                @Override
                                public void doWork() {
                                    if (request3.isFinished()) {
                                        request.state = request3.state;
                                        request.retryCount = request3.retryCount;
                                        request.runCallbacks();
                                    }
                                }
                            });
                            updateMessageIds(request3, messageList);
                        }else {
                            // The list is used up: the messages are fetched again through
                            // fetchDeviceMessages, which may start another round of updates, and
                            // its outcome becomes the caller's outcome.
                            AuthenticatedRequest request4 = new AuthenticatedRequest();
                            request4.addCallback(new PendingTask() {
                                @Override
                                public void doWork() {
                                    if (request4.isFinished()) {
                                        request.state = request4.state;
                                        request.retryCount = request4.retryCount;
                                        request.runCallbacks();
                                    }
                                }
                            });
                            fetchDeviceMessages(request4);
                        }

                    } else {
                        // A failed update stops the chain; pairs still in the list are not sent,
                        // and the caller gets this step's state and error code.
                        request.state = request2.state;
                        request.retryCount = request2.retryCount;
                        request.runCallbacks();
                    }
                }
            }
        });
        updateMessageId(request2, deviceId,messageId);
    }

    /**
     * Writes the list as JSON over any previous file content (append is false). An IOException is
     * ignored, so in that case only the in-memory cache holds the new levels until the next
     * successful save.
     */
    private void saveGrowthLevelsToFile(ArrayList<GrowthLevel> list) {
        String filePath = getGrowthLevelFilePath();

        final Gson gson = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        String json = gson.toJson(list);
        File f = new File(filePath);
        try {
            FileUtils.writeStringToFile(f, json, StandardCharsets.UTF_8, false);
        } catch (IOException ignored) {
        }
    }

    // —— 辅助：更新 LiveData（保持原顺序）
    private void updateSubUserCache(ArrayList<UserProfile2> newSubUserList) {
        // Copies into a new list so that the published value is not the caller's instance; a null
        // input publishes an empty list, and the input order is kept.
        ArrayList<UserProfile2> safe = new ArrayList<>();
        if (newSubUserList != null) {
            safe.addAll(newSubUserList);
        }
        subUsers.setValue(safe);
    }

    /**
     * Deletes a schedule entry with a GET whose path ends in the id, for example
     * ".../app/schedule/delete/42"; no body is sent and no local cache is changed.
     */
    public void deleteSchedule(AuthenticatedRequest request, long id) {
        String idStr = String.valueOf(id);
        String url = ApiEndpoints.cwRobotUrl("app/schedule/delete") + "/" + idStr;

        request.method = OurRequest.ResRequestMethod.Get;
        request.setUrl(url);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * ids goes into the path as given. The body is the JSON of an empty map, "{}". The target
     * robot is named only through the "deviceId" header. The pictures cache is left unchanged;
     * deletePictureById is the variant that also edits it.
     */
    public void deletePicture(AuthenticatedRequest request, String ids, String deviceId) {
        String url = ApiEndpoints.cwRobotUrl("app/deletePicture") + "/" + ids;
        request.setUrl(url);
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.headers.put("deviceId", deviceId);

        HashMap<String, Object> req = new HashMap<>();
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(req);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Removes one kind of protection data from a sub-user on the server. After success only the
     * local flag for that kind is cleared on matching entries: type 0 sets accessLevel to 0 and
     * type 1 sets verifyState to -1. Any other type changes nothing locally, although the list is
     * still republished.
     */
    public void deleteUserProtectData(BaseApiRequest request, final String subUserId, final int type) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("SubuserAccountV2/DelUserProtectData"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("sub_user_id", subUserId);
        map.put("type", type);
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    ArrayList<UserProfile2> subUserList = subUsers.getValue();
                    // With no cached list there is nothing to adjust, so observers are not
                    // notified; the request itself has already succeeded.
                    if (subUserList == null) {
                        return;
                    }
                    for (UserProfile2 subUser : subUserList) {
                        if (TextUtils.equals(subUser.getSubUserId(), subUserId)) {
                            if (type == 0) {
                                subUser.setAccessLevel(0);
                            } else if (1 == type) {
                                subUser.setVerifyState(-1);
                            }
                        }
                    }
                    subUsers.setValue(subUserList);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Sends the edited profile, and on success copies the same fields onto the matching entry in
     * both the subUsers and familyMembers caches so that both screens agree without another fetch.
     */
    public void editSubAccount(BaseApiRequest request, final UserProfile2 userprofile) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("SubuserAccountV2/CwEditSubAccount"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("sub_user_id", userprofile.getSubUserId());
        map.put("nickname", userprofile.getNickname());
        map.put("icon", userprofile.getIconUrl());
        // sex is sent as the enum's ordinalString. The birthday is formatted as yyyy-MM-dd in the
        // device's default locale, for example 2016-03-09.
        map.put("sex", userprofile.getSex().ordinalString());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateString = simpleDateFormat.format(userprofile.getBirthday());
        map.put("birthday", dateString);
        map.put("user_type", userprofile.getUserType());
        // The relation description is sent only in the sub-to-creator direction; the other
        // direction is always sent empty.
        map.put("c2s_relation_desc", "");
        map.put("s2c_relation_desc", userprofile.getRelationDesc());
        // A grade of -1 means no grade is set: both grade and grade_txt are then left out of the
        // body.
        if (userprofile.getGrade() != -1) {
            map.put("grade", userprofile.getGrade());
            map.put("grade_txt", userprofile.getGradeText());
        }
        // A profile without its own family id falls back to the family bound to the current
        // device.
        if (TextUtils.isEmpty(userprofile.getFamilyId())) {
            map.put("family_id", AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId());
        } else {
            map.put("family_id", userprofile.getFamilyId());
        }
        // force_create_source is sent only when the profile's createSource is 2, and then carries
        // that value.
        if (userprofile.getCreateSource() == 2) {
            map.put("force_create_source", userprofile.getCreateSource());
        }

        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    ArrayList<UserProfile2> sub = subUsers.getValue();
                    if (sub != null) {
                        for (UserProfile2 info : sub) {
                            if (!TextUtils.equals(info.getSubUserId(), userprofile.getSubUserId())) {
                                continue;
                            }
                            // accessLevel and verifyState are copied too, although they were not
                            // part of the request body. The loop stops at the first matching id.
                            info.setNickname(userprofile.getNickname());
                            info.setIconUrl(userprofile.getIconUrl());
                            info.setSex(userprofile.getSex());
                            info.setBirthday(userprofile.getBirthday());
                            info.setRelationDesc(userprofile.getRelationDesc());
                            info.setGrade(userprofile.getGrade());
                            info.setGradeText(userprofile.getGradeText());
                            info.setFamilyId(userprofile.getFamilyId());
                            info.setVerifyState(userprofile.getVerifyState());
                            info.setAccessLevel(userprofile.getAccessLevel());
                            break;
                        }
                        subUsers.setValue(sub);
                    }

                    // The family member cache gets the same copy, because it may hold a separate
                    // UserProfile2 instance for the same sub-user.
                    ArrayList<UserProfile2> users = familyMembers.getValue();
                    if (users != null) {
                        for (UserProfile2 info : users) {
                            if (!TextUtils.equals(info.getSubUserId(), userprofile.getSubUserId())) {
                                continue;
                            }
                            info.setNickname(userprofile.getNickname());
                            info.setIconUrl(userprofile.getIconUrl());
                            info.setSex(userprofile.getSex());
                            info.setBirthday(userprofile.getBirthday());
                            info.setRelationDesc(userprofile.getRelationDesc());
                            info.setGrade(userprofile.getGrade());
                            info.setGradeText(userprofile.getGradeText());
                            info.setFamilyId(userprofile.getFamilyId());
                            info.setVerifyState(userprofile.getVerifyState());
                            info.setAccessLevel(userprofile.getAccessLevel());
                            break;
                        }
                        familyMembers.setValue(users);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Loads the default dialog list from the given dialog id; the result arrives under "chat_list"
     * like the other dialog loaders.
     */
    public void loadDialogListDefault(AuthenticatedRequest request, long latestDialogId) {
        // count=100，mode=1
        requestDialogList(request, latestDialogId, "100", true);
    }

    /**
     * Fetches the capacity topics for a child. The grade is turned into a phase: 14 gives 1, 15
     * gives 2, 16 gives 3 and any other grade, including -1, gives 0. The parsed TopicGroup is
     * stored under RESP_MAP_KEY_OBJECT and may be null when the data is absent.
     */
    public void requestCapacityList(AuthenticatedRequest request, UserProfile2 userprofile) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/capacity/list"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("childId", userprofile.getSubUserId());
        map.put("phase", switch (userprofile.getGrade()) {
            case 14 -> 1;
            case 15 -> 2;
            case 16 -> 3;
            default -> 0;
        });
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            TopicGroup topicGroup = gson.fromJson(data, TopicGroup.class);
                            request.extras.put("RESP_MAP_KEY_OBJECT", topicGroup);
                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches the extra dialog lists. The response must have data.dialogExtraList, otherwise the
     * nested getAsJsonObject or get throws and the request ends with CODE_RESPONSE_DATA. A null
     * list is stored as empty.
     */
    public void requestDialogExtra(AuthenticatedRequest request) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/dialog/extra"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data").getAsJsonObject().get("dialogExtraList");
                            ArrayList<MessageList> dialogExtras = gson.fromJson(data, new TypeToken<ArrayList<MessageList>>(){}.getType());

                            ArrayList<MessageList> dialogExtras2 = nonNullList(dialogExtras);
                            request.extras.put("RESP_MAP_KEY_LIST", dialogExtras2);

                        } catch (Exception e) {
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Same child id and grade-to-phase mapping as requestCapacityList; the response data is parsed
     * as a MonthGroup and stored under RESP_MAP_KEY_OBJECT.
     */
    public void requestThingList(AuthenticatedRequest request, UserProfile2 userprofile) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/thing/list"));

        request.method = OurRequest.ResRequestMethod.PostWithJson;
        HashMap<String, Object> map = new HashMap<>();
        map.put("childId", userprofile.getSubUserId());
        map.put("phase", switch (userprofile.getGrade()) {
            case 14 -> 1;
            case 15 -> 2;
            case 16 -> 3;
            default -> 0;
        });
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            MonthGroup monthGroup = gson.fromJson(data, MonthGroup.class);
                            request.extras.put("RESP_MAP_KEY_OBJECT", monthGroup);
                        } catch (Exception e) {
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The picture list goes only into the pictures LiveData, not into request.extras. Observers of
     * getPicturesLiveData receive it, including null when the data is absent.
     */
    public void requestPictureList(AuthenticatedRequest request) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/getUserPictureList"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            ArrayList<PromptPicture> promptPictures = gson.fromJson(data, new TypeToken<ArrayList<PromptPicture>>(){}.getType());
                            MutableLiveData<ArrayList<PromptPicture>> liveData = pictures;
                            liveData.setValue(promptPictures);
                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The profile returned here is stored on the device state, where getCurrentLevelValue reads
     * the growth value to compare with the cached growth levels.
     */
    public void requestCwInfo(AuthenticatedRequest request) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/getCwInfo"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            UserProfile userProfile = gson.fromJson(data, UserProfile.class);
                            AppManager.getInstance().getDeviceController().getDeviceState().setUserProfile(userProfile);
                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    // 从服务端拉取消息列表（逐台设备），入库+广播；若有新消息，则调用更新接口推进 lastMessageId；
    public void fetchDeviceMessages(AuthenticatedRequest request) {
        // No devices of type "1196" means nothing to fetch: the caller succeeds at once without a
        // network call.
        ArrayList<Device> cwDevices = AppManager.getInstance().getDeviceController().getDevicesByType("1196");
        if (cwDevices.isEmpty()) {
            request.state = OurRequest.ResRequestState.Success;
            request.retryCount = 0;
            request.runCallbacks();
            return;
        }

        // request2 carries the raw fetch built by fetchMessageList; the caller's request only
        // finishes after this fetch, and any update chain it starts, are complete.
        final AuthenticatedRequest request2 = new AuthenticatedRequest();
        request2.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request2.isFinished() && request2.retryCount == 0) {
                    try {
                        // Message times use a minute-level pattern, so several messages can share
                        // one createTime; getLatestMessageId breaks such ties by the larger id.
                        Gson gson = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm").create();
                        JsonObject wrap =  gson.fromJson(request2.tag, JsonObject.class);
                        JsonElement data = wrap.get("data");
                        JsonArray dataArray = gson.fromJson(data, JsonArray.class);
                        boolean needUpdateMessageId = false;
                        ArrayList<Pair<String, Long>> messageList = new ArrayList<>();
                        for (JsonElement element : dataArray) {
                            JsonObject messageObject = element.getAsJsonObject();
                            String deviceId = messageObject.get("deviceId").getAsString();
                            // Entries with an empty device id are skipped entirely: their messages
                            // are neither stored nor confirmed.
                            if (!TextUtils.isEmpty(deviceId)) {
                                JsonElement messageListJson = messageObject.get("messageList");
                                ArrayList<MessageItem> messageItems = gson.fromJson(messageListJson, new TypeToken<ArrayList<MessageItem>>(){}.getType());
                                if(messageItems != null && !messageItems.isEmpty()) {
                                    needUpdateMessageId = true;
                                    // Every non-empty batch is stored and broadcast as soon as it
                                    // is parsed, before any id update is sent, so a later failure
                                    // in the update chain does not undo the local insert.
                                    saveAndBroadcastMessages(messageItems, deviceId);
                                    // 重要，用于update message id， 必须是本地最新的消息。
                                    long messageId = getLatestMessageId(messageItems);
                                    messageList.add(new Pair<>(deviceId, messageId));
                                }
                            }
                        }

                        // Only devices that received messages get an id update. When the chain
                        // finishes, fetchDeviceMessages runs again from updateMessageIds; that
                        // loop stops once a fetch returns no messages for any device.
                        if(needUpdateMessageId) {
                            final AuthenticatedRequest request3 = new AuthenticatedRequest();
                            request3.addCallback(new PendingTask() {
                                @Override
                                public void doWork() {
                                    if (request3.isFinished()) {
                                        request.state = request3.state;
                                        request.retryCount = request3.retryCount;
                                        request.runCallbacks();
                                    }
                                }
                            });
                            updateMessageIds(request3, messageList);
                        }else {
                            // No new messages for any device: the fetch's own success state is
                            // passed to the caller and no update is sent.
                            request.state = request2.state;
                            request.retryCount = request2.retryCount;
                            request.runCallbacks();
                        }

                    }catch (Exception e){
                        // A malformed body keeps request2's finished state but reports
                        // CODE_RESPONSE_DATA to the caller. Messages already stored before the
                        // error stay stored.
                        request.state = request2.state;
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        request.runCallbacks();
                    }
                } else {
                    request.state = request2.state;
                    request.retryCount = request2.retryCount;
                    request.runCallbacks();
                }
            }
        });
        fetchMessageList(request2);
    }

    /**
     * Loads the sub-accounts of the current device's bound family. The list and master id arrive
     * only in request.extras; the subUsers cache is not changed by this path.
     */
    public void loadSubAccounts(BaseApiRequest request) {
        final String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        getSubAccountListByFamilyMember(request, familyId);
    }

    /**
     * Two-step load: first the family's sub-accounts, then the family's protection data, whose
     * face and voice states are merged into the sub-account list before it replaces the subUsers
     * cache. If either step fails, the caller gets that step's state and error code and the cache
     * is left as it was.
     */
    public void loadMessageRecords(BaseApiRequest request) {
        final BaseApiRequest request2 = new BaseApiRequest();
        request2.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request2.isFinished() && request2.retryCount == 0) {
                    // Reads the list that getSubAccountListByFamilyMember's callback stores on
                    // request2 under RESP_MAP_KEY_LIST; that callback stores it non-null.
                    ArrayList<UserProfile2> userProfile2list = (ArrayList<UserProfile2>) request2.extras.get("RESP_MAP_KEY_LIST");

                    final BaseApiRequest request3 = new BaseApiRequest();
                    request3.addCallback(new PendingTask() {
                        @Override
                        public void doWork() {
                            if (request3.isFinished()) {
                                if (request3.retryCount == 0) {
                                    try {
                                        // The merge and the publish happen only after both calls
                                        // succeeded. A protection response without
                                        // protect_data_list throws in updateVerifyStates, and the
                                        // caller gets CODE_RESPONSE_DATA with the cache unchanged.
                                        updateVerifyStates(request3.tag, userProfile2list);
                                        updateSubUserCache(userProfile2list);
                                        request.state = request3.state;
                                        request.retryCount = request3.retryCount;
                                        request.runCallbacks();
                                    } catch (Exception e) {
                                        request.state = request3.state;
                                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                                        request.runCallbacks();
                                    }
                                } else {
                                    request.state = request3.state;
                                    request.retryCount = request3.retryCount;
                                    request.runCallbacks();
                                }
                            }
                        }
                    });
                    getUserProtectDataFamilyMemberlistByFamilyMember(request3);
                } else {
                    request.state = request2.state;
                    request.retryCount = request2.retryCount;
                    request.runCallbacks();
                }
            }
        });

        // The family id is read when the load starts; the second step reads the current device
        // again when it is sent.
        final String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        getSubAccountListByFamilyMember(request2, familyId);
    }

    /**
     * Fetches the growth levels, replaces the cache, saves them to disk for the next start and
     * also returns them under RESP_MAP_KEY_LIST.
     */
    public void requestGrowthLevels(AuthenticatedRequest request) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/level"));
        // A plain POST with no JSON body, unlike the other POST calls here.
        request.method = OurRequest.ResRequestMethod.Post;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            ArrayList<GrowthLevel> list = gson.fromJson(data, new TypeToken<ArrayList<GrowthLevel>>(){}.getType());
                            // A missing data field gives null, which is published and saved as the
                            // JSON literal null; the next load from disk turns that back into an
                            // empty list.
                            growthLevels.setValue(list);
                            saveGrowthLevelsToFile(list);
                            request.extras.put("RESP_MAP_KEY_LIST", list);
                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Marks one stored message as read for the device, then sends the unread broadcast so
     * receivers can recount.
     */
    public void markMessageRead(long id, String deviceId) {
        AppManager.getInstance().getSharedDataController().markRobotMessageRead(id, deviceId);
        Intent intent = new Intent("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Hot skills are stored under RESP_MAP_KEY_LIST as parsed, and can be null when the data field
     * is absent.
     */
    public void requestSkillHot(AuthenticatedRequest request) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/skill/hot"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            ArrayList<SkillLevel> skillLevels = gson.fromJson(data, new TypeToken<ArrayList<SkillLevel>>(){}.getType());
                            request.extras.put("RESP_MAP_KEY_LIST", skillLevels);
                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Delegates to markRobotMessagesReadUpTo with the given id and device, then sends the unread
     * broadcast.
     */
    public void markMessageProcessed(long id, String deviceId) {
        AppManager.getInstance().getSharedDataController().markRobotMessagesReadUpTo(id, deviceId);
        Intent intent = new Intent("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * startDate and endDate are passed through as strings without any format check; the result is
     * a list of ScheduleDay under RESP_MAP_KEY_LIST, which may be null.
     */
    public void requestTaskList(AuthenticatedRequest request, String start, String end) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/task/get_task_list"));

        HashMap<String, Object> map = new HashMap<>();
        map.put("startDate", start);
        map.put("endDate", end);
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);

        request.params.put("json_string", json);
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {

                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            ArrayList<ScheduleDay> scheduleDays = gson.fromJson(data, new TypeToken<ArrayList<ScheduleDay>>(){}.getType());
                            request.extras.put("RESP_MAP_KEY_LIST", scheduleDays);
                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Filled only by requestFamilyMembers and edited in place by editSubAccount.
     */
    public MutableLiveData<ArrayList<UserProfile2>> getFamilyMembersLiveData() {
        return familyMembers;
    }

    /**
     * Gives the text for the current device's work mode, or an empty string when the device is
     * offline.
     */
    public String getStatusText() {
        if(!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) return "";

        int state = AppManager.getInstance().getDeviceController().getDeviceState().getWorkMode();
        StatusInfo statusInfo = AppManager.getInstance().getDeviceController().getDeviceState().getStatusInfo();
        String text = "";
        // Mode 0 uses the device's own status description, or stays empty when there is no
        // StatusInfo. Modes 1 to 4 use fixed string resources. Any other mode matches no case and
        // gives an empty string.
        switch (state) {
            case 0 -> {
                if(statusInfo != null)
                    text = statusInfo.getDescription();
            }
            case 1 -> text = AppManager.getInstance().getContext().getString(R.string.status_sleeping);
            case 2 -> text = AppManager.getInstance().getContext().getString(R.string.status_patrolling);
            case 3 -> text = AppManager.getInstance().getContext().getString(R.string.status_mapping);
            case 4 -> text = AppManager.getInstance().getContext().getString(R.string.status_docking);
        }

        return text;
    }

    /**
     * Fetches the schedule list, returns it under RESP_MAP_KEY_LIST and publishes the same
     * instance to the schedule LiveData; a null list is replaced by an empty one first.
     */
    public void requestScheduleList(AuthenticatedRequest request) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/schedule/list"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        try {
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            ArrayList<ScheduleItem2> scheduleItem2s = gson.fromJson(data, new TypeToken<ArrayList<ScheduleItem2>>(){}.getType());
                            ArrayList<ScheduleItem2> nonNullList = nonNullList(scheduleItem2s);
                            request.extras.put("RESP_MAP_KEY_LIST", nonNullList);
                            scheduleUpdates.setValue(nonNullList);
                        } catch (Exception e) {
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Resolves the url of the image mapping for the current device state, or an empty string when
     * the device is offline or no mapping matches.
     */
    public String getGrowthLevelName() {
        if(!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) return "";

        int state = AppManager.getInstance().getDeviceController().getDeviceState().getWorkMode();
        StatusInfo statusInfo = AppManager.getInstance().getDeviceController().getDeviceState().getStatusInfo();
        String name = "";
        ArrayList<StateUrl> deviceStateMappings = AppManager.getInstance().getDeviceController().getDeviceStateMappings();
        ArrayList<StateGroup> growthStateMappings = AppManager.getInstance().getDeviceController().getGrowthStateMappings();
        // First pass: the first device-state mapping whose state equals the work mode wins,
        // whatever that mode is.
        for (StateUrl stateUrl : deviceStateMappings) {
            if(stateUrl.getState() == state) {
                name = stateUrl.getUrl();
                break;
            }
        }
        // Second pass, only in mode 0 with a StatusInfo: find the first growth group with the same
        // state, then the first sub-range that holds the value, with both ends included. For
        // example, a value of 45 and ranges [0,30] and [31,60] gives the second range's url.
        if(TextUtils.isEmpty(name) && statusInfo != null) {
            if(state == 0) {
                for (StateGroup group : growthStateMappings) {
                    if(group.getState() == statusInfo.getState()) {
                        for(StateGroup.SubStateRange range : group.getSubStateRange()) {
                            if(range.getStart() <= statusInfo.getValue() && statusInfo.getValue() <= range.getEnd()) {
                                name = range.getUrl();
                                break;
                            }
                        }
                        // The search stops after the first group whose state matches, even if none
                        // of its ranges held the value, so a later group with the same state is
                        // never tried.
                        break;
                    }
                }
            }
        }
        return name;
    }

    /**
     * Fetches the sub-accounts for a given device using that device's bound family, and publishes
     * the parsed list to subUsers as is, which can be null.
     */
    @Deprecated
    public void requestSubAccountListV2(BaseApiRequest request, final String deviceId) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("SubuserAccountV2/CWGetSubAccountListV2"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;;

        HashMap<String, Object> map = new HashMap<>();
        map.put("device_id", deviceId);
        // The family id comes from the device found by the given id, not from the current device.
        String familyId = AppManager.getInstance().getDeviceController().findDeviceByTag(deviceId).getBindFamilyId();
        map.put("family_id", familyId);
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleResultResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        try {
                            Gson gson = new GsonHelper().setDateFormat( "MM/dd/yyyy HH:mm:ss").create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);

                            JsonElement data = wrap.get("datas");
                            ArrayList<UserProfile2> userProfile2s = gson.fromJson(data, new TypeToken<ArrayList<UserProfile2>>(){}.getType());
                            try {
                                String masterSubUserId = wrap.get("master_sub_user_id").getAsString();
                                // For the current device, the master sub-user id is passed to the
                                // device controller through onPropertyUpdated. For any other
                                // device it is returned to the caller under RESP_MAP_KEY_STRING
                                // instead.
                                if (CommonUtils.isEqualSafe(AppManager.getInstance().getDeviceController().getCurrentDeviceId(), deviceId)) {
                                    AppManager.getInstance().getDeviceController().onPropertyUpdated(masterSubUserId);
                                } else {
                                    request.extras.put("RESP_MAP_KEY_STRING", masterSubUserId);
                                }
                            }catch (Exception e){}

                            subUsers.setValue(userProfile2s);
                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Pages from currentStartId using count "15".
     */
    public void loadPreviousDialogs(AuthenticatedRequest request, long currentStartId) {
        // count=15，mode=0
        requestDialogList(request, currentStartId, "15", false);
    }

    /**
     * Same as loadPreviousDialogs but with count "-15"; the sign is passed to the server
     * unchanged.
     */
    public void loadNextDialogs(AuthenticatedRequest request, long currentEndId) {
        // count=-15，mode=0
        requestDialogList(request, currentEndId, "-15", false);
    }

    /**
     * Reuses the sub-account list call for the given family and publishes the result to
     * familyMembers instead of subUsers; a null list becomes an empty one.
     */
    public void requestFamilyMembers(BaseApiRequest request, String familyId) {
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    // The list comes from the RESP_MAP_KEY_LIST entry that
                    // getSubAccountListByFamilyMember's own callback puts on the same request.
                    ArrayList<UserProfile2> userProfile2list = (ArrayList<UserProfile2>)request.extras.get("RESP_MAP_KEY_LIST");
                    userProfile2list = nonNullList(userProfile2list);
                    familyMembers.setValue(userProfile2list);
                }
            }
        });
        getSubAccountListByFamilyMember(request, familyId);
    }

    public MutableLiveData<ArrayList<GrowthLevel>> getGrowthLevels() {
        return growthLevels;
    }

    /**
     * The schedule list each time requestScheduleList fetches it, so screens that show schedules
     * follow changes fetched elsewhere.
     */
    public MutableLiveData<ArrayList<ScheduleItem2>> getUpdateLiveData() {
        return scheduleUpdates;
    }

    /**
     * Tells the robot of the current device which page state the app is in; the voiceprint
     * screen reports 6 when it is shown and 7 when it is left.
     */
    public void reportPageState(BaseApiRequest request, int pageState) {
        // The body holds the current device's id and the state value as a number. Only the common
        // result handling is attached, so nothing is parsed or cached.
        request.setUrl(ApiEndpoints.cwRobotUrl("app/pageState"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        map.put("state", pageState);
        Gson gson = new GsonHelper().create();
        request.params.put("json_string", gson.toJson(map));

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeMsgResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Loads one page of patrol pictures for a device. pictureId is the paging position sent to the
     * server, and the page holds at most 10 pictures.
     */
    public void requestPatrolPictures(AuthenticatedRequest request, final long pictureId, final String deviceId) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/patrolPicture/page"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.headers.put("deviceId", deviceId);

        HashMap<String, Object> map = new HashMap<>();
        map.put("pictureId", pictureId);

        // The same constant sets the page size and decides the hasMore flag below, so the two
        // cannot disagree.
        final int count = 10;
        map.put("size", count);

        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);

        request.params.put("json_string", json);
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        try {
                            Gson gson = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm").create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            ArrayList<PictureInfo> pictures = gson.fromJson(data, new TypeToken<ArrayList<PictureInfo>>(){}.getType());
                            pictures = nonNullList(pictures);
                            // A full page means more may follow: 10 pictures give true and 7 give
                            // false. When exactly 10 remain, this still gives true, and the next
                            // call returns an empty page with false.
                            boolean hasMore = (count == pictures.size());
                            request.extras.put("RESP_MAP_KEY_BOOLEAN", hasMore);
                            request.extras.put("RESP_MAP_KEY_LIST", pictures);
                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Gives the level value for the growth stored on the device's user profile, or 0 when there
     * are no levels or no profile yet.
     */
    public int getCurrentLevelValue() {
        UserProfile userProfile = AppManager.getInstance().getDeviceController().getDeviceState().getUserProfile();
        ArrayList<GrowthLevel> growthLevels = getCurrentGrowthLevels();
        if (growthLevels == null || growthLevels.isEmpty() || userProfile == null) return 0;
        // The scan takes the first entry in stored order whose minGrowth is at or below the
        // growth, so the result depends on how the server ordered the list. With minGrowth values
        // ordered 300, 100, 0 and a growth of 150, it returns the level of the 100 entry. If
        // nothing qualifies, it returns 0.
        for (GrowthLevel item : growthLevels) {
            if (item.getMinGrowth() <= userProfile.getGrowth()) {
                return item.getLevelValue();
            }
        }
        return 0;
    }

    /**
     * The heart rank response data is parsed as a DietRating and returned under
     * RESP_MAP_KEY_OBJECT.
     */
    public void requestHeartRank(AuthenticatedRequest request) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/rank/heart"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {

                        try {
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            DietRating diet = gson.fromJson(data, DietRating.class);
                            request.extras.put("RESP_MAP_KEY_OBJECT", diet);
                        } catch (Exception e) {
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Published by requestPictureList and edited by deletePictureById after a successful delete.
     */
    public MutableLiveData<ArrayList<PromptPicture>> getPicturesLiveData() {
        return pictures;
    }

    /**
     * Starts at dialog id -2 with count "-15".
     */
    public void loadLatestDialogs(AuthenticatedRequest request) {
        // dialogId=-2，count=-15，mode=0
        requestDialogList(request, -2, "-15", false);
    }

    /**
     * Returns the cached sub-user with this id, or null when the id is empty, the cache is empty
     * or there is no match. The returned object is the cached instance itself.
     */
    @Nullable
    public UserProfile2 findSubUser(String SubUserId) {
        ArrayList<UserProfile2> subUserProfileList = subUsers.getValue();
        if (subUserProfileList == null || subUserProfileList.isEmpty() || TextUtils.isEmpty(SubUserId)) {
            return null;
        }
        for (UserProfile2 info : subUserProfileList) {
            if(TextUtils.equals(SubUserId, info.getSubUserId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Lists the bright spots of one child for one month. yearMonth is passed through as given. The
     * list is read from data.spotsDetailList, so a response without a data object ends in
     * CODE_RESPONSE_DATA.
     */
    public void requestBrightSpots(AuthenticatedRequest request, String childId, String yearMonth) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/brightSpots/list"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("childId", childId);
        map.put("yearMonth", yearMonth);
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {

                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data").getAsJsonObject().get("spotsDetailList");
                            ArrayList<DialogFeedback> feedbackList = gson.fromJson(data, new TypeToken<ArrayList<DialogFeedback>>(){}.getType());
                            ArrayList<DialogFeedback> nonNullList = nonNullList(feedbackList);
                            request.extras.put("RESP_MAP_KEY_LIST", nonNullList);

                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Returns the cached list instance itself; changing it changes the cache without notifying
     * observers until someone calls setValue.
     */
    public ArrayList<UserProfile2> getSubUsers() {
        return subUsers.getValue();
    }

    /**
     * childId is appended to the URL as a query parameter as given, and a GET is used, so there is
     * no body. The yearly counts are returned under RESP_MAP_KEY_LIST and may be null.
     */
    public void requestYearMonthCount(AuthenticatedRequest request, String childId) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/brightSpots/getYearMonthCount?childId=" + childId));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {

                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            ArrayList<YearlyStats> datList = gson.fromJson(data, new TypeToken<ArrayList<YearlyStats>>(){}.getType());
                            request.extras.put("RESP_MAP_KEY_LIST", datList);

                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public MutableLiveData<ArrayList<UserProfile2>> getSubUsersLiveData() {
        return subUsers;
    }

    /**
     * The skill list is parsed into CapacityKind entries and returned under RESP_MAP_KEY_LIST.
     */
    public void requestSkillList(AuthenticatedRequest request) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/skill/list"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {

                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            ArrayList<CapacityKind> scorelist = gson.fromJson(data, new TypeToken<ArrayList<CapacityKind>>(){}.getType());
                            request.extras.put("RESP_MAP_KEY_LIST", scorelist);

                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Returns the nickname of the cached sub-user with this id, or an empty string.
     */
    public String getSubUserNickname(String subUserId) {
        String defaultName = "";
        ArrayList<UserProfile2> subUserProfileList = subUsers.getValue();
        if (subUserProfileList == null || subUserProfileList.isEmpty() || TextUtils.isEmpty(subUserId)) {
            return defaultName;
        }
        for (UserProfile2 info : subUserProfileList) {
            // A sub-user that exists but for which hasAccessLevel() is false also gives an empty
            // string, so callers cannot tell it apart from an unknown id.
            if(TextUtils.equals(subUserId, info.getSubUserId()) && info.hasAccessLevel()) {
                return info.getNickname();
            }
        }
        return defaultName;
    }

    /**
     * The result is the server's boolean data under RESP_MAP_KEY_BOOLEAN.
     */
    public void checkTask(AuthenticatedRequest request) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/task/check_task"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {

                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonElement data = wrap.get("data");
                            // A missing, null or non-boolean data field throws here and is
                            // reported as CODE_RESPONSE_DATA rather than false.
                            boolean value = data.getAsBoolean();
                            request.extras.put("RESP_MAP_KEY_BOOLEAN", value);

                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Reads only local storage for the device; it makes no network call.
     */
    public ArrayList<MessageItem> queryMessages(String deviceId) {
        return AppManager.getInstance().getSharedDataController().getRobotMessages(deviceId);
    }

    /**
     * Fetches the protection data of a single sub-user on the current device and copies its face
     * status into accessLevel and its voice feature id into verifyStateText on the matching cached
     * entry, the same mapping that updateVerifyStates uses for the whole family.
     */
    public void requestProtectDataForSubUser(BaseApiRequest request, final String subUserId) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("SubuserAccountV2/GetUserProtectDataFamilyMember"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        map.put("sub_user_id", subUserId);
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);

        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleResultResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonObject protect_data = wrap.get("protect_data").getAsJsonObject();
                            ArrayList<UserProfile2> userProfiles = subUsers.getValue();
                            // With no cache, an empty list is created and published, so observers
                            // are notified even though no entry matched.
                            if (userProfiles == null) userProfiles = new ArrayList<>();
                            for(UserProfile2 user : userProfiles) {
                                if(CommonUtils.isEqualSafe(user.getSubUserId(), subUserId)) {
                                    user.setAccessLevel(protect_data.get("face_register_status").getAsInt());
                                    user.setVerifyStateText(protect_data.get("voice_feature_id").getAsString());
                                }
                            }
                            subUsers.setValue(userProfiles);
                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Groups the stored messages by their device, newest first. Devices appear in the order of
     * their newest message, and messages whose device cannot be found or is not valid are dropped.
     */
    public Map<Device, ArrayList<MessageItem>> groupMessagesByDevice() {
        Map<Device, ArrayList<MessageItem>> deviceListMap = new LinkedHashMap<>();
        ArrayList<MessageItem> messageItemList = AppManager.getInstance().getSharedDataController().getAllRobotMessages();
        // Sorting before grouping is what orders both the map and each device's list: the
        // LinkedHashMap keeps the order in which devices are first met, and each list is appended
        // in sorted order.
        Collections.sort(messageItemList, (m1, m2) -> compareMessages(m1, m2));
        for (MessageItem messageItem : messageItemList) {
            String deviceTag = messageItem.getDeviceId();
            Device device = AppManager.getInstance().getDeviceController().findDeviceByTag(deviceTag);
            if(!DeviceController.isValidDevice(device)) continue;
            // Devices are map keys, so grouping relies on findDeviceByTag giving objects that
            // Device.equals and hashCode treat as the same for the same tag.
            if (deviceListMap.containsKey(device)) {
                ArrayList<MessageItem> curList = deviceListMap.get(device);
                if(curList == null) curList = new ArrayList<>();
                curList.add(messageItem);
            }else {
                ArrayList<MessageItem> curList = new ArrayList<>();
                curList.add(messageItem);
                deviceListMap.put(device, curList);
            }
        }
        return deviceListMap;
    }

    /**
     * Same device filter as groupMessagesByDevice, but the storage order is kept and there is no
     * grouping.
     */
    public ArrayList<MessageItem> getCwMessages() {
        ArrayList<MessageItem> messageItemList = new ArrayList<>();
        ArrayList<MessageItem> receivedMessageList = AppManager.getInstance().getSharedDataController().getAllRobotMessages();
        for (MessageItem messageItem : receivedMessageList) {
            String deviceTag = messageItem.getDeviceId();
            Device device = AppManager.getInstance().getDeviceController().findDeviceByTag(deviceTag);
            if(!DeviceController.isValidDevice(device)) continue;
            messageItemList.add(messageItem);
        }
        return messageItemList;
    }

    /**
     * Refreshes face and voice states for the sub-users already cached, using the family-wide
     * protection data, and republishes the list.
     */
    public void refreshProtectData(BaseApiRequest request) {
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        try {
                            ArrayList<UserProfile2> userProfiles = subUsers.getValue();
                            // Without a cached list, the callback returns and the request still
                            // counts as a success, since retryCount stays 0.
                            if (userProfiles == null) {
                                return;
                            }
                            updateVerifyStates(request.tag, userProfiles);
                            subUsers.setValue(userProfiles);
                        } catch (Exception e) {
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        getUserProtectDataFamilyMemberlistByFamilyMember(request);
    }

    /**
     * Type 0 in addOrUpdateProtectData: faceUrl is sent as the face data URL.
     */
    public void registerFace(BaseApiRequest request, final String subUserId, String faceUrl) {
        addOrUpdateProtectData(request, subUserId, 0, faceUrl);
    }

    /**
     * Type 1 in addOrUpdateProtectData: the file at voiceFilePath is read and sent as Base64.
     */
    public void registerVoice(BaseApiRequest request, final String subUserId, String voiceFilePath) {
        addOrUpdateProtectData(request, subUserId, 1, voiceFilePath);
    }

    /**
     * Sends one assessment with the child id, capacity id and status as given; the response is
     * only checked through the common handler.
     */
    public void submitCapacityAssessment(AuthenticatedRequest request, String childId, int capacityId, int status) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/capacity/assessment"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("childId", childId);
        map.put("capacityId", capacityId);
        map.put("status", status);
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The whole ScheduleItem is serialized with Gson as the body, so its field names become the
     * JSON keys the server receives.
     */
    public void addTask(AuthenticatedRequest request, ScheduleItem item) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/task/add_task"));

        Gson gson = new GsonHelper().create();
        String json = gson.toJson(item);

        request.params.put("json_string", json);
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    int errCode = request.retryCount;
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Delegates to deleteRobotMessagesUpTo, which removes stored messages up to the given id for
     * the device, then sends the unread broadcast.
     */
    public void markMessageStarred(long id, String deviceId) {
        AppManager.getInstance().getSharedDataController().deleteRobotMessagesUpTo(id, deviceId);
        Intent intent = new Intent("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Sends one completion with the child id, thing id and status as given; no local state
     * changes.
     */
    public void completeThing(AuthenticatedRequest request, String childId, int thingId, int status) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/thing/complete"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("childId", childId);
        map.put("thingId", thingId);
        map.put("status", status);
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Serializes the whole ScheduleItem2 as the body and, on success, writes the server's values
     * back into the same caller-owned object.
     */
    public void addSchedule(AuthenticatedRequest request, ScheduleItem2 scheduleItem) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/schedule/add"));

        Gson gson = new GsonHelper().create();
        String json = gson.toJson(scheduleItem);

        request.params.put("json_string", json);
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonObject data = wrap.get("data").getAsJsonObject();
                            // The id assigned by the server is stored on the item, so later
                            // modifySchedule or deleteSchedule calls can use it.
                            scheduleItem.setScheduleId(data.get("scheduleId").getAsLong());
                            // An explicit JSON null scheduleDate keeps the item's current date. A
                            // missing scheduleDate key throws instead, and the request ends with
                            // CODE_RESPONSE_DATA even though the schedule was added on the server.
                            if(!data.get("scheduleDate").isJsonNull()) {
                                scheduleItem.setScheduleDate(data.get("scheduleDate").getAsString());
                            }
                            scheduleItem.setOpenStatus(data.get("openStatus").getAsString());

                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public boolean isCwEnabled() {
        return AppManager.getInstance().getSharedDataController().isCwEnabled();
    }

    /**
     * Delegates to deleteRobotMessage, which removes the one stored message with this id for the
     * device, then sends the unread broadcast.
     */
    public void markMessageArchived(long id, String deviceId) {
        AppManager.getInstance().getSharedDataController().deleteRobotMessage(id, deviceId);
        Intent intent = new Intent("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Turns a schedule on or off; the boolean is sent as the string "1" or "0" under openStatus.
     */
    public void changeScheduleStatus(AuthenticatedRequest request, boolean status, long scheduleId) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/schedule/change"));

        HashMap<String, Object> map = new HashMap<>();
        map.put("scheduleId", scheduleId);
        map.put("openStatus", String.valueOf(status ? 1 : 0));
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);
        request.params.put("json_string", json);
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Deletes pictures with an HTTP DELETE whose path ends in id; on success the same ids are
     * removed from the pictures cache.
     */
    public void deletePictureById(AuthenticatedRequest request, final String id) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/picture/delete") + "/" + id);
        request.method = OurRequest.ResRequestMethod.Delete;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    ArrayList<PromptPicture> list = pictures.getValue();
                    if (list != null) {
                        // id may hold several ids joined by commas. "12,15" removes pictures 12
                        // and 15, but "12, 15" gives the token " 15", which matches no picture, so
                        // that picture stays in the cache.
                        ArrayList<String> idList = new ArrayList<>(Arrays.asList(id.split(",")));
                        Iterator<PromptPicture> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            // Picture ids are ints compared as decimal strings, so a token such as
                            // "012" does not match picture 12.
                            if (idList.contains(Integer.toString(iterator.next().getPictureId()))) {
                                iterator.remove();
                            }
                        }
                        pictures.setValue(list);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    // 全部标记已读
    public void markAllMessagesRead(String deviceTag) {
        // Delegates to markUnreadType3RobotMessagesRead for the device, so only the messages that
        // storage call selects change; then it sends the unread broadcast.
        AppManager.getInstance().getSharedDataController().markUnreadType3RobotMessagesRead(deviceTag);
        Intent intent = new Intent("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Deletes the sub-account on the server and, on success, removes it from the subUsers cache.
     */
    public void deleteSubAccount(BaseApiRequest request, final UserProfile2 subUserProfile) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("SubuserAccountV2/DelSubAccount"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("sub_user_id", subUserProfile.getSubUserId());
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    ArrayList<UserProfile2> userProfiles = subUsers.getValue();
                    if (userProfiles == null) {
                        return;
                    }
                    // Only the first entry with a matching id is removed; an index loop is used so
                    // that the removal and the loop exit happen together.
                    for (int i = 0; i < userProfiles.size(); i++) {
                        if (TextUtils.equals(userProfiles.get(i).getSubUserId(), subUserProfile.getSubUserId())) {
                            userProfiles.remove(i);
                            break;
                        }
                    }
                    subUsers.setValue(userProfiles);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Unbinds a sub-user on the server; on success the relation parent id of each matching cached
     * entry is set to the empty string, which hasCurrentSubUserProtected then no longer matches.
     */
    public void deleteSubBind(BaseApiRequest request, final String subUserId) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("SubuserAccountV2/CwDelSubBind"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("sub_user_id", subUserId);
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);

        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleResultResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        ArrayList<UserProfile2> userProfiles = subUsers.getValue();
                        if (userProfiles == null) {
                            return;
                        }
                        for(UserProfile2 user : userProfiles) {
                            if(CommonUtils.isEqualSafe(user.getSubUserId(), subUserId)) {
                                user.setRelationParentId("");
                            }
                        }
                        subUsers.setValue(userProfiles);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Deletes a task with a GET whose path ends in the id; there is no body and no cache change.
     */
    public void deleteTask(AuthenticatedRequest request, long scheduleId) {
        String idStr = String.valueOf(scheduleId);
        String url = ApiEndpoints.cwRobotUrl("app/task/delete") + "/" + idStr;

        request.method = OurRequest.ResRequestMethod.Get;
        request.setUrl(url);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeMsgResponse(request);
                if (request.isFinished()) {
                    int errCode = request.retryCount;
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * True when the device controller reports a non-empty third user id for the current device.
     */
    public boolean hasMasterSubUser() {
        return !TextUtils.isEmpty(AppManager.getInstance().getDeviceController().getCurrentThirdUserId());
    }

    /**
     * True when at least one cached sub-user is bound to the logged-in user (its relation parent
     * id equals the user's parent id) and also has primary access and is verified; false for an
     * empty or missing cache.
     */
    public boolean hasCurrentSubUserProtected() {
        ArrayList<UserProfile2> users = subUsers.getValue();
        if (users == null || users.isEmpty()) return false;
        for(UserProfile2 info : users) {
            if(CommonUtils.isEqualSafe(info.getRelationParentId(), AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())
            && info.hasPrimaryAccess() && info.isVerified())
                return true;
        }
        return false;
    }

    /**
     * Sets the master sub-user of a device on the server; on success the device controller is told
     * through onPropertyUpdated, but only when that device is the current one.
     */
    public void setMasterSubUser(BaseApiRequest request, String deviceId, final String masterSubUserId) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("SubuserAccountV2/SetMasterSubUser"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("device_id", deviceId);
        map.put("master_sub_user_id", masterSubUserId);
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);

        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleResultResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        String accountId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
                        if (CommonUtils.isEqualSafe(accountId, deviceId)) {
                            AppManager.getInstance().getDeviceController().onPropertyUpdated(masterSubUserId);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Two steps: migrate robot data from the source device to the target device, then refresh the
     * device list and switch to the target. The caller's request finishes once, with the state of
     * the last step that ran.
     */
    public void migrateRobotData(BaseApiRequest callerRequest, String sourceDeviceId, final String targetDeviceId) {
        // 1. 数据迁移
        final BaseApiRequest request2 = new BaseApiRequest();
        // request2 is an inner request; callerRequest is reached only through the state copies in
        // the callbacks below.
        request2.setUrl(ApiEndpoints.idcTcApiUrlAlt("SubuserAccountV2/CwRobotDataMigration"));
        request2.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("source", sourceDeviceId);
        map.put("target", targetDeviceId);
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);

        request2.params.put("json_string", json);

        request2.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleResultResponse(request2);

                if (request2.isFinished() && request2.retryCount == 0) {

                    final BaseApiRequest request3 = new BaseApiRequest();
                    request3.addCallback(new PendingTask() {
                        @Override
                        public void doWork() {
                            if (request3.isFinished()) {
                                if(request3.retryCount == 0) {
                                    // The switch happens only when the device list refresh
                                    // succeeded. If the refresh fails, the migration has still
                                    // been done on the server but the app stays on its current
                                    // device.
                                    AppManager.getInstance().getDeviceController().switchDevice(targetDeviceId);
                                }
                                // After a successful migration, the caller's outcome is the
                                // refresh's outcome, whether or not the switch ran.
                                callerRequest.state = request3.state;
                                callerRequest.retryCount = request3.retryCount;
                                callerRequest.runCallbacks();
                            }
                        }
                    });

                    // 2. 刷新和切换设备
                    AppManager.getInstance().getDeviceController().requestDeviceList(request3);
                }else {
                    callerRequest.state = request2.state;
                    callerRequest.retryCount = request2.retryCount;
                    callerRequest.runCallbacks();
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request2);
    }

    /**
     * Adds or replaces one kind of protection data for a sub-user. Type 0 sends a face data URL,
     * type 1 sends a voice file as Base64, and on success the matching cached entry's flag is
     * updated.
     */
    public void addOrUpdateProtectData(BaseApiRequest request, final String subUserId, final int type, String data) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("SubuserAccountV2/AddOrUpdateUserProtectData"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("sub_user_id", subUserId);
        map.put("type", type);
        // For faces only the URL is sent; face_eigenvalues is always sent empty.
        if (type == 0) {
            map.put("face_data_url", data);
            map.put("face_eigenvalues", "");
        } else if (1 == type) {
            map.put("voice_data", com.telbetia.sr.mobile.utility.FileUtils.readFileAsBase64(data));
        } else {
            // Any other type throws here, before a callback is attached or the request is sent, so
            // the caller's request never finishes.
            throw new IllegalArgumentException("type error");
        }
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    ArrayList<UserProfile2> userProfiles = subUsers.getValue();
                    if (userProfiles == null) {
                        return;
                    }
                    for (UserProfile2 info : userProfiles) {
                        if (TextUtils.equals(info.getSubUserId(), subUserId)) {
                            // After success, type 0 sets accessLevel to 1; type 1 is the only
                            // other type that gets this far, and it sets verifyState to 0.
                            if (type == 0) {
                                info.setAccessLevel(1);
                            } else {
                                info.setVerifyState(0);
                            }
                        }
                    }
                    subUsers.setValue(userProfiles);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Like addTask, the whole ScheduleItem is serialized as the body; the response is only checked
     * through the common handler.
     */
    public void updateTask(AuthenticatedRequest request, ScheduleItem item) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/task/update_task"));

        Gson gson = new GsonHelper().create();
        String json = gson.toJson(item);

        request.params.put("json_string", json);
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    int errCode = request.retryCount;
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Binds a sub-user to another user within the current device's bound family; on success the
     * cached entries with that id get the target as their relation parent id.
     */
    public void bindSubUser(BaseApiRequest request, final String subUserId, final String targetSubUserId) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("SubuserAccountV2/CwSubBindUser"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("sub_user_id", subUserId);
        map.put("bind_to_user_id", targetSubUserId);
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        map.put("family_id", familyId);
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);

        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    ArrayList<UserProfile2> userProfiles = subUsers.getValue();
                    if (userProfiles == null) {
                        return;
                    }
                    for (UserProfile2 info : userProfiles) {
                        if (CommonUtils.isEqualSafe(info.getSubUserId(), subUserId)) {
                            info.setRelationParentId(targetSubUserId);
                        }
                    }
                    subUsers.setValue(userProfiles);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Sends the whole ScheduleItem2 and, on success, writes the server's scheduleDate and
     * openStatus back into the caller's object. The schedule id is not read back, unlike
     * addSchedule.
     */
    public void modifySchedule(AuthenticatedRequest request, ScheduleItem2 scheduleItem) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/schedule/modify"));

        Gson gson = new GsonHelper().create();
        String json = gson.toJson(scheduleItem);

        request.params.put("json_string", json);
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleCodeMsgResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {

                        try{
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);
                            JsonObject data = wrap.get("data").getAsJsonObject();
                            // An explicit JSON null scheduleDate keeps the item's date; a missing
                            // key throws and turns the result into CODE_RESPONSE_DATA.
                            if(!data.get("scheduleDate").isJsonNull()) {
                                scheduleItem.setScheduleDate(data.get("scheduleDate").getAsString());
                            }
                            scheduleItem.setOpenStatus(data.get("openStatus").getAsString());
                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Reads the recorded file and sends it as Base64 under "audio"; the outcome is reported only
     * through the common handler and retryCount.
     */
    public void checkVoiceprint(AuthenticatedRequest request, String filePath) {
        request.setUrl(ApiEndpoints.cwRobotUrl("app/voiceprint/check"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("audio", com.telbetia.sr.mobile.utility.FileUtils.readFileAsBase64(filePath));
        String json = new GsonHelper().create().toJson(map);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeMsgResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Registers a new sub-account with face and voice data in one call. filePath is sent as the
     * face data URL, and filePath2 is read from disk and sent as Base64 voice data. On success the
     * new id is returned and the profile is added to the subUsers cache.
     */
    public void registerCwSubAccount(BaseApiRequest request, final UserProfile2 subUserProfile, String filePath, String filePath2) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("SubuserAccountV2/RegistCwSubAccount"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        HashMap<String, Object> map = new HashMap<>();
        map.put("nickname", subUserProfile.getNickname());
        map.put("icon", subUserProfile.getIconUrl());
        map.put("sex", subUserProfile.getSex().ordinalString());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateString = simpleDateFormat.format(subUserProfile.getBirthday());
        map.put("birthday", dateString);
        map.put("user_type", subUserProfile.getUserType());
        map.put("c2s_relation_desc", "");
        map.put("s2c_relation_desc", subUserProfile.getRelationDesc());
        // As in editSubAccount, a grade of -1 leaves grade and grade_txt out of the body.
        if (subUserProfile.getGrade() != -1) {
            map.put("grade", subUserProfile.getGrade());
            map.put("grade_txt", subUserProfile.getGradeText());
        }
        map.put("face_data_url", filePath);
        map.put("face_eigenvalues", "");
        map.put("voice_data", com.telbetia.sr.mobile.utility.FileUtils.readFileAsBase64(filePath2));
        // A profile without a family id falls back to the current device's bound family, the same
        // rule editSubAccount uses.
        if (!TextUtils.isEmpty(subUserProfile.getFamilyId())) {
            map.put("family_id", subUserProfile.getFamilyId());
        } else {
            map.put("family_id", AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId());
        }
        // bind_to_user_id is sent only when the profile already has a relation parent, so the new
        // sub-account is bound in the same call.
        if(!TextUtils.isEmpty(subUserProfile.getRelationParentId())) {
            map.put("bind_to_user_id", subUserProfile.getRelationParentId());
        }
        Gson gson = new GsonHelper().create();
        String json = gson.toJson(map);
        request.params.put("json_string", json);

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {

                handleResultResponse(request);

                if (request.isFinished()) {
                    if(request.retryCount == 0) {
                        try {
                            Gson gson = new GsonHelper().create();
                            JsonObject wrap =  gson.fromJson(request.tag, JsonObject.class);

                            String new_subUserId = wrap.get("sub_user_id").getAsString();
                            request.extras.put("RESP_MAP_KEY_STRING", new_subUserId);

                            // The caller's own profile object gets the server's new id and the
                            // logged-in user's parent id as creator. That same object is then
                            // appended to the cache, so later changes to it show up in subUsers.
                            subUserProfile.setSubUserId(new_subUserId);
                            subUserProfile.setCreatorId(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
                            addSubUser(subUserProfile);

                        }catch (Exception e){
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }
}
