/*
 * Keeps the signed-in parent account, a file-backed list of collected albums, server-synced app
 * settings and missed-call counters in memory, and builds the backend requests that read or change
 * them. Each request method fills a BaseApiRequest with URL, params and HTTP method, attaches a
 * PendingTask that parses request.tag and writes results into request.extras or into this
 * controller's fields, then hands the request to the app's request manager. The callbacks treat
 * retryCount 0 as success and use it as the result code. Changes are persisted through
 * PreferenceUtils or a JSON file and announced with local broadcasts. completeLogin must run after
 * any successful sign-in, since it stores the account, opens the shared data store and starts
 * collection sync and config polling. logout undoes that state.
 */
package com.telbetia.sr.mobile.controller.user;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.AppInfoUtil;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.CryptoUtil;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.FileUtils;
import com.obsalin.android.common.utils.PreferenceUtils;
import app.constants2.ApiEndpoints;
import app.constants2.AppConstants2;
import app.constants2.ErrorMessages;
import app.storage.PersistentCache;
import json2.GsonHelper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Holds the logged-in parent account, its app settings, collections and missed-call state,
 * and wraps the related backend requests.
 */
public class UserController extends BaseController {
    /**
     * Shared with logout, which resets messageOn and fengXiuRepaired to these same values, so a
     * fresh load and a logout leave the two flags in the same state.
     */
    private static final boolean defaultTrue = true;
    private static final boolean defaultFalse = false;
    /**
     * Loaded from preferences in the constructor and replaced only by updateUserInfo. Its parent
     * id is the suffix of several per-account preference keys, so it must be loaded before any of
     * those keys are read.
     */
    private ParentAccount userInfo;
    /**
     * Ordered album list mirrored in collectedAlbum.txt. saveAndBroadcastAlbums replaces it as a
     * whole; updateCollectedAlbum sets one element in place.
     */
    private ArrayList<Album> collectedAlbums;
    /**
     * Stays null until requestRepairOrders completes; getRepairOrders and hasReservedRepairOrder
     * treat null as an empty list.
     */
    private ArrayList<RepairBill> repairOrders;
    /**
     * Comma-joined ids of pushed messages already read. It is stored per parent id, pushed to the
     * server as config key 301, and split on commas by requestPushMessages to mark incoming
     * messages.
     */
    private String pushedMsgReadIds = "";
    /**
     * Mirrors config key 201; only the value "1" makes it true.
     */
    private boolean fengXiuRepaired;
    /**
     * Mirrors config key 101; persisted and restored to true on logout.
     */
    private boolean messageOn;
    /**
     * Mirrors config key 401. Unlike the other config flags, savePreferences does not write it, so
     * it lives in memory only.
     */
    private boolean highMemoryDevice;
    /**
     * Persisted per parent id. It is set the first time requestUserAppConfig succeeds, and
     * requestPushMessagesWithConfig reads it to decide whether to fetch the config before fetching
     * messages.
     */
    private boolean hasFetchedAppConfig;
    /**
     * Together with missedCallCount it drives hasUnreadMissedCalls; both must be positive or true
     * for it to report unread calls.
     */
    private boolean hasMissedCalls;
    private int missedCallCount;
    /**
     * Kept in memory only and starts at 0; setPolicyVersion updates it and compares it with
     * protocolPolicyVersion.
     */
    private int policyVersion;
    /**
     * Persisted policy version; it reads as -1 when nothing has been stored yet.
     */
    private int protocolPolicyVersion;
    /**
     * Null until requestMissedCallsStatus succeeds, after which it is the server time string, or
     * "" when the reply omits it or sends null.
     */
    private String latestMissedCallTime;

    public UserController() {
        // userInfo must be loaded first, because loadPreferences and the key on the next
        // statements append its parent id; with userInfo still null they would throw.
        userInfo = loadUserInfo();
        collectedAlbums = loadCollectedAlbums();
        loadPreferences();
        // The flag is keyed by the parent id just loaded, so each account tracks separately
        // whether its app config has been fetched.
        hasFetchedAppConfig = PreferenceUtils.getBoolean(
                "APP_SP_KEY_HAS_GET_USER_APP_CONFIG_" + userInfo.getParentId(),
                false);
        // -1 is the "never stored" default. setPolicyVersion adopts a server version directly only
        // when this is 0, so -1 is not overwritten there; hasPolicyUpdate compares against it.
        protocolPolicyVersion = PreferenceUtils.getInt(
                "APP_SP_KEY_PROTOCOL_AND_POLICY_VERSION", -1);
    }

    /**
     * Despite the name, this removes the given items from the shared music store and then
     * broadcasts the music-list action so views reload. Null or empty input does nothing, not even
     * the broadcast. It serves both server-confirmed deletions and the local-only items found by
     * syncUserCollectionList.
     */
    private void broadcastMusicInfoList(ArrayList<MediaItem2> musicInfoList) {
        if (musicInfoList != null && !musicInfoList.isEmpty()) {
            AppManager.getInstance().getSharedDataController().deleteMusicItems(musicInfoList);

            Intent intent = new Intent();
            intent.setAction("BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST");
            LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Posts albums to the add-collection endpoint as JSON. When showHintWhenOverflow is true, the
     * accepted albums are appended to the local list and the collection is marked unread. When it
     * is false, the server call is made but nothing local changes. addAlbumCollection passes true;
     * requestCancelAlbumCollection passes false.
     */
    private void requestAddAlbumCollections(BaseApiRequest request, ArrayList<Album> collectionList, boolean showHintWhenOverflow) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/add_user_album_collection_list"));
        HashMap<String, Object> body = new HashMap<>();
        body.put("parent_id", userInfo.getParentId());
        body.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        // The flag is inverted relative to the argument: showHintWhenOverflow true sends 0, false
        // sends 1.
        body.put("flag", showHintWhenOverflow ? 0 : 1);
        body.put("collection_list", collectionList);
        request.params.put("json_string", new GsonHelper().create().toJson(body));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                // Code 2011 is accepted as well as 0, because the reply then carries
                // overflow_count, the number of trailing entries the server did not take. Any
                // other code leaves the local list unchanged.
                if (request.isFinished() &&
                        (request.retryCount == 0 ||
                                request.retryCount == 2011)) {
                    try {
                        JsonObject jsonObject = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        int overflowCount = request.retryCount == 2011 ?
                                jsonObject.get("overflow_count").getAsInt() : 0;
                        // Only the first size - overflowCount albums count as added. For example,
                        // 5 albums with code 2011 and overflow_count 2 keep the first 3. An
                        // overflow larger than the list makes subList throw, which the catch turns
                        // into a failure code.
                        ArrayList<Album> validList = new ArrayList<>(collectionList.subList(0, collectionList.size() - overflowCount));
                        // An empty accepted list, for instance when every album overflowed, leaves
                        // both the unread mark and the local list untouched.
                        if (showHintWhenOverflow && !validList.isEmpty()) {
                            setMusicCollectionUnread(true);
                            addCollectedAlbums(validList, false);
                        }
                    } catch (Exception e) {
                        // A missing overflow_count or a bad subList range downgrades even a 2011
                        // reply to CODE_RESPONSE_DATA, so callers never see success without local
                        // state being consistent.
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Posts music items to the add-collection endpoint. Items whose res id is empty are dropped
     * before sending. On success or code 2011, the accepted items are stored in extras under
     * "collection_list", where requestAddMusicCollection and uploadMusicCollection pick them up.
     */
    private void requestAddMusicCollections(BaseApiRequest request, ArrayList<MediaItem2> collectionList) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/add_user_collection_list"));
        HashMap<String, Object> body = new HashMap<>();
        body.put("parent_id", userInfo.getParentId());
        ArrayList<MediaItem2> validList = new ArrayList<>();
        // Filtering happens before the body is built, so overflow_count applies to the filtered
        // list. For example, 4 items, one with an empty res id, send 3; a 2011 reply with
        // overflow_count 1 then keeps the first 2.
        if (collectionList != null) {
            for (MediaItem2 media : collectionList) {
                if (!TextUtils.isEmpty(media.getResId())) {
                    validList.add(media);
                }
            }
        }
        body.put("collection_list", validList);
        request.params.put("json_string", new GsonHelper().create().toJson(body));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() &&
                        (request.retryCount == 0 ||
                                request.retryCount == 2011)) {
                    try {
                        JsonObject jsonObject = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        int overflowCount = request.retryCount == 2011 ?
                                jsonObject.get("overflow_count").getAsInt() : 0;
                        ArrayList<MediaItem2> acceptedList = new ArrayList<>(validList.subList(0, validList.size() - overflowCount));
                        // Callers read this list rather than the one they passed in, because it
                        // excludes both empty-id items and overflowed items.
                        request.extras.put("collection_list", acceptedList);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Sends key/value pairs to the set-config endpoint as a data_list array. Only after the server
     * returns 0 are the same pairs applied locally through applyAppConfig, so local flags never
     * run ahead of the server.
     */
    private void requestSetAppConfig(BaseApiRequest request, ArrayList<Pair<String, String>> kvPairs) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/set_user_app_config"));
        JsonArray dataList = new JsonArray();
        for (Pair<String, String> kv : kvPairs) {
            JsonObject item = new JsonObject();
            item.addProperty("key", kv.first);
            item.addProperty("value", kv.second);
            dataList.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("data_list", dataList);
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    // Reuses the JsonArray that was sent, so the local update reflects exactly
                    // what the server accepted.
                    applyAppConfig(dataList);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Sets config key 201 to "1". On success applyAppConfig turns fengXiuRepaired on and persists
     * it.
     */
    private void requestFengXiuRepairedConfig(BaseApiRequest request) {
        ArrayList<Pair<String, String>> dataList = new ArrayList<>();
        dataList.add(new Pair<>("201", "1"));
        requestSetAppConfig(request, dataList);
    }

    /**
     * Wraps one album and sends it through the add-album path with showHintWhenOverflow false. The
     * server therefore receives flag 1, and no local change or unread mark follows.
     * updateAlbumInfo uses this to push edited album details, and updates the local copy from its
     * own callback.
     */
    private void requestCancelAlbumCollection(BaseApiRequest request, Album album) {
        ArrayList<Album> albumList = new ArrayList<>();
        albumList.add(album);
        requestAddAlbumCollections(request, albumList, false);
    }

    /**
     * Builds a copy of collectedAlbums and adds the new albums at index 0 or at the end. The field
     * is replaced only inside saveAndBroadcastAlbums after the file write, and the broadcast extra
     * tells listeners which end changed. Null or empty input does nothing.
     */
    private void addCollectedAlbums(ArrayList<Album> albums, boolean top) {
        if (albums != null && !albums.isEmpty()) {
            ArrayList<Album> newList = new ArrayList<>(collectedAlbums);
            if (top) {
                newList.addAll(0, albums);
                saveAndBroadcastAlbums(newList, "BROADCAST_EXTRA_VALUE_COLLECTED_ALBUM_LIST_ADD_TO_TOP");
            } else {
                newList.addAll(albums);
                saveAndBroadcastAlbums(newList, "BROADCAST_EXTRA_VALUE_COLLECTED_ALBUM_LIST_ADD_TO_BOTTOM");
            }
        }
    }

    /**
     * Stores the messages in the shared data store, then broadcasts the pushed-message unread
     * action so badge views re-read it.
     */
    private void broadcastPushedMessages(ArrayList<PushMessage> messages) {
        AppManager.getInstance().getSharedDataController().insertPushedMsgs(messages);

        Intent intent = new Intent("BROADCAST_ACTION_PUSHED_MSG_UNREAD");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Adds only items not already collected. Duplicates are judged by MediaItem2 equals and
     * hashCode through the HashSet, which also collapses repeats within the incoming list. For
     * example, a current collection {A, B} and incoming [B, C, C] add just [C]. When nothing is
     * new, the method returns before marking unread or broadcasting.
     */
    private void addMusicCollection(ArrayList<MediaItem2> mediaItems) {
        if (mediaItems != null && !mediaItems.isEmpty()) {
            ArrayList<MediaItem2> currList = getMusicInfoList();
            ArrayList<MediaItem2> addList = new ArrayList<>();
            HashSet<MediaItem2> nonDupSet = new HashSet<>(currList);
            for (MediaItem2 mediaItem : mediaItems) {
                if (nonDupSet.add(mediaItem)) {
                    addList.add(mediaItem);
                }
            }
            if (addList.isEmpty()) return;

            AppManager.getInstance().getSharedDataController().insertMusicItems(addList);

            setMusicCollectionUnread(true);

            Intent intent = new Intent();
            intent.setAction("BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST");
            LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Builds one signed repair-order record and posts it. The reply's isSucceed decides success;
     * on failure its errorMsg is put in extras under RESP_MAP_KEY_STRING. device must be non-null
     * because its sn or id is always read.
     */
    private void requestFixOrderInfo(BaseApiRequest request, String customerName, String telephone,
                                     String customerProvince, String customerCity, String customerCounty,
                                     String customerDetailAddress, String sendBackName, String sendBackPhoneNumber,
                                     String sendBackAddress, @NonNull Device device, String terminalColor,
                                     boolean terminalStatusGood, int busiType, String faultTypeLevel1Name,
                                     String faultTypeLevel2Name, String faultDetail, String orderChannel,
                                     String channelOrderNo, String serviceTime) {
        request.setUrl(ApiEndpoints.configBaseUrl("back/fixOrder/getFixOrderInfoNew.html"));

        Date nowTime = new Date();
        JsonObject fixOrderInfo = new JsonObject();
        StringBuilder prefix = new StringBuilder();
        // Needs a parent id of at least one character, since substring(1) drops the first one for
        // the bill number and throws on an empty id.
        String parentId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        String parentIdAbbr = parentId.substring(1);
        // busiType picks the two-letter bill prefix: 1 WX, 2 TH, 3 HH, 9 SM.
        switch (busiType) {
            case 1: {
                prefix.append("WX");
                break;
            }
            case 2: {
                prefix.append("TH");
                break;
            }
            case 3: {
                prefix.append("HH");
                break;
            }
            case 9: {
                prefix.append("SM");
                break;
            }
            default: {
                // Any other busiType throws here, before a request object is sent, so the caller's
                // callbacks never run.
                throw new AssertionError("Undefined businessType!");
            }
        }
        // The bill number is the prefix, "_TY", the parent id without its first character, and the
        // current time formatted yyMMddHHmmss. For example, busiType 2 and parent id P123 give
        // TH_TY123 followed by the twelve-digit time. Both time fields use the same nowTime so
        // they agree.
        fixOrderInfo.addProperty("billNo", prefix.append("_TY").append(parentIdAbbr).append(DateUtils.format(nowTime, "yyMMddHHmmss")).toString());
        fixOrderInfo.addProperty("billCreateTime", DateUtils.format(nowTime, "yyyy-MM-dd HH:mm:ss"));
        fixOrderInfo.addProperty("dataSource", "XFTY");
        fixOrderInfo.addProperty("sysFlag", "XFTY");
        fixOrderInfo.addProperty("fixType", "1");
        fixOrderInfo.addProperty("busiType", busiType);
        // The imei field carries the device serial number when there is one, and otherwise falls
        // back to the device id.
        if (TextUtils.isEmpty(device.getSn())) {
            fixOrderInfo.addProperty("imei", device.getDeviceId());
        } else {
            fixOrderInfo.addProperty("imei", device.getSn());
        }
        fixOrderInfo.addProperty("terminalColor", terminalColor);
        fixOrderInfo.addProperty("brandName", AppManager.getInstance().getDeviceController().getBrandName(device.getDeviceId()));
        fixOrderInfo.addProperty("terminalType", AppManager.getInstance().getDeviceController().getTerminalType(device.getDeviceId()));
        fixOrderInfo.addProperty("faultTypeName1", faultTypeLevel1Name);
        fixOrderInfo.addProperty("faultTypeName2", faultTypeLevel2Name);
        fixOrderInfo.addProperty("faultDetail", faultDetail);
        // userCreateNo is "TY" plus the full parent id; requestVenderOrdersForCurrentUser queries
        // orders by this same value.
        fixOrderInfo.addProperty("userCreateNo", "TY" + parentId);
        fixOrderInfo.addProperty("customerName", customerName);
        fixOrderInfo.addProperty("customerMobile", telephone);
        fixOrderInfo.addProperty("customerProvince", customerProvince);
        fixOrderInfo.addProperty("customerCity", customerCity);
        fixOrderInfo.addProperty("customerCounty", customerCounty);
        fixOrderInfo.addProperty("detailAddress", customerDetailAddress);
        // Encoded as 1 when the terminal is in good condition, 0 otherwise.
        fixOrderInfo.addProperty("terminalStatus", terminalStatusGood ? 1 : 0);
        fixOrderInfo.addProperty("sendBackPhone", sendBackPhoneNumber);
        fixOrderInfo.addProperty("sendBackName", sendBackName);
        fixOrderInfo.addProperty("sendBackAddress", sendBackAddress);
        fixOrderInfo.addProperty("channelNo", orderChannel);
        fixOrderInfo.addProperty("channelOrderNo", channelOrderNo);
        fixOrderInfo.addProperty("orderChannel", "13");
        fixOrderInfo.addProperty("sendStartTime", serviceTime);

        JsonArray list = new JsonArray();
        list.add(fixOrderInfo);
        String content = list.toString();
        // The signature is taken over the raw JSON array text, before the escaping below. The
        // server therefore has to undo the escaping before checking it, and the order of these two
        // statements must not change.
        String sign = CryptoUtil.base64Encode(CryptoUtil.md5Bytes(content + "ORDER_SIGN_KEY_PLACEHOLDER"));
        // Escape '%' and '+' in the signed content before sending it
        content = content.replaceAll("%", "%25").replaceAll("\\+", "%2B");
        request.params.put("sign", sign);
        request.params.put("content", content);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                // Like the other signed order endpoints, this uses handleEmptyResponse, and
                // success is then decided from the reply's own isSucceed field.
                handleEmptyResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject rootObj = new GsonHelper().create().fromJson(request.tag, JsonObject.class);

                        // Any isSucceed other than 1 becomes CODE_RESERVED_90017, with the
                        // server's errorMsg passed on for display.
                        if (rootObj.get("isSucceed").getAsInt() != 1) {
                            request.retryCount = ErrorMessages.CODE_RESERVED_90017;
                            String errorMsg = rootObj.get("errorMsg").getAsString();
                            request.extras.put("RESP_MAP_KEY_STRING", errorMsg);
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Removes by Album equals from a copy of the list, then saves and broadcasts a delete. Albums
     * not present are ignored, and null or empty input does nothing.
     */
    private void removeCollectedAlbums(ArrayList<Album> albums) {
        if (albums != null && !albums.isEmpty()) {
            ArrayList<Album> newList = new ArrayList<>(collectedAlbums);
            newList.removeAll(albums);
            saveAndBroadcastAlbums(newList,
                    "BROADCAST_EXTRA_VALUE_COLLECTED_ALBUM_LIST_DELETE");
        }
    }

    /**
     * Fetches one page of the album collection starting at offset row. The albums go into
     * RESP_MAP_KEY_LIST, and RESP_MAP_KEY_BOOLEAN is true when the page came back full. For
     * example, count 20 with 20 albums returned gives true, suggesting more may follow; 13
     * returned gives false.
     */
    private void requestAlbumCollectionList(BaseApiRequest request, int row, int count) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/get_user_album_collection_list"));
        request.params.put("parent_id", userInfo.getParentId());
        request.params.put("row", String.valueOf(row));
        request.params.put("count", String.valueOf(count));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject rootObj = gson.fromJson(request.tag, JsonObject.class);
                        ArrayList<Album> albums = gson.fromJson(rootObj.get("collection_list"),
                                new TypeToken<ArrayList<Album>>() {
                                }.getType());
                        albums = nonNullList(albums);
                        request.extras.put("RESP_MAP_KEY_LIST", albums);
                        request.extras.put("RESP_MAP_KEY_BOOLEAN", count == albums.size());
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Replaces the whole local album list, with null treated as empty, and broadcasts a reset.
     * logout uses it to empty the list and file; requestInitialAlbumCollections uses it to load
     * the first page.
     */
    private void resetCollectedAlbums(ArrayList<Album> albums) {
        if (albums == null) {
            albums = new ArrayList<>();
        }
        saveAndBroadcastAlbums(albums,
                "BROADCAST_EXTRA_VALUE_COLLECTED_ALBUM_LIST_RESET");
    }

    /**
     * MD5 over a fixed string joined with the millisecond timestamp; encryptPhone pairs this with
     * buildSignKeyB.
     */
    private static byte[] buildSignKeyA(long timeMillis) {
        return CryptoUtil.md5Bytes("PHONE_KEY_A_PLACEHOLDER" + timeMillis);
    }

    /**
     * Encrypts the phone number with keys derived from the given timestamp.
     */
    private static String encryptPhone(String phoneNumber, long timeMillis) {
        // Both byte arrays come from timeMillis, so the request must also carry the same
        // timestamp. Every caller reads System.currentTimeMillis once and uses it for both the
        // timestamp param and this call.
        return CryptoUtil.base64Encode(CryptoUtil.encryptAes(phoneNumber,
                buildSignKeyB(timeMillis), buildSignKeyA(timeMillis)));
    }

    /**
     * Broadcast after a picture book is collected or uncollected successfully.
     */
    private void broadcastPictureBookCollectChanged() {
        Intent intent = new Intent("BROADCAST_ACTION_PICTURE_BOOK_COLLECT_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Publishes the three missed-call fields. The time extra is null until
     * requestMissedCallsStatus has run.
     */
    private void broadcastMissedCallStatus() {
        Intent intent = new Intent("BROADCAST_ACTION_PEN_MISSED_VOICE_CALL_MSG_UNREAD");
        intent.putExtra("INTENT_KEY_NUMBER", missedCallCount);
        intent.putExtra("boolean", hasMissedCalls);
        intent.putExtra("INTENT_KEY_STRING", latestMissedCallTime);
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Queries repair orders for one userCreateNo with a signed JSON body. A reply code of 0 yields
     * the order list in RESP_MAP_KEY_LIST; any other code becomes CODE_RESERVED_90017 with
     * errorMsg in RESP_MAP_KEY_STRING.
     */
    private void requestVenderOrderByUserCreateNo(BaseApiRequest request, String userCreateNo) {
        request.setUrl(ApiEndpoints.configBaseUrl("back/forvender/getOrderInfoForVender.do"));
        JsonObject orderQueryObj = new JsonObject();
        orderQueryObj.addProperty("userCreateNo", userCreateNo);
        orderQueryObj.addProperty("sysFlag", "XFTY");
        String content = orderQueryObj.toString();
        String sign = CryptoUtil.base64Encode(CryptoUtil.md5Bytes(content + "ORDER_SIGN_KEY_PLACEHOLDER"));
        request.params.put("sign", sign);
        request.params.put("content", content);
        request.method = OurRequest.ResRequestMethod.Post;
        // Empties whatever headers this request object already holds, so none set earlier go out
        // with the signed call.
        request.headers.clear();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleEmptyResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject rootObj = gson.fromJson(request.tag, JsonObject.class);

                        if (rootObj.get("code").getAsInt() == 0) {
                            ArrayList<RepairBill> data = gson.fromJson(rootObj.get("data"),
                                    new TypeToken<ArrayList<RepairBill>>() {
                                    }.getType());
                            data = nonNullList(data);
                            request.extras.put("RESP_MAP_KEY_LIST", data);
                        } else {
                            request.retryCount = ErrorMessages.CODE_RESERVED_90017;
                            String errorMsg = rootObj.get("errorMsg").getAsString();
                            request.extras.put("RESP_MAP_KEY_STRING", errorMsg);
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Starts from the current read-id string and appends each valid id from the shared store that
     * it does not already contain, separated by commas. For example, "3,7" with stored ids [7, 9]
     * gives "3,7,9". Presence is tested with String.contains on the whole joined string.
     */
    private String buildPushedMsgReadIds() {
        ArrayList<String> sharedDataReadList = AppManager.getInstance().getSharedDataController().getValidPushedMsgIds();
        StringBuilder builder = new StringBuilder(pushedMsgReadIds);
        for (String s : sharedDataReadList) {
            if (!pushedMsgReadIds.contains(s)) {
                builder.append(",").append(s);
            }
        }
        return builder.toString();
    }

    /**
     * Uses "TY" plus the full parent id, the same value written into userCreateNo when an order is
     * created.
     */
    private void requestVenderOrdersForCurrentUser(BaseApiRequest request) {
        requestVenderOrderByUserCreateNo(request,
                "TY" + getUserInfoCopy().getParentId());
    }

    private void saveAndBroadcastAlbums(ArrayList<Album> albums, String extraValue) {
        if (albums == null) {
            albums = new ArrayList<>();
        }
        saveCollectedAlbums(albums);
        collectedAlbums = albums;

        Intent intent = new Intent();
        intent.setAction("BROADCAST_ACTION_COLLECTED_ALBUM_LIST");
        intent.putExtra("BROADCAST_EXTRA_KEY_COLLECTED_ALBUM_ACTION", extraValue);
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    private static byte[] buildSignKeyB(long timeMillis) {
        return CryptoUtil.md5Bytes("PHONE_KEY_B_PLACEHOLDER" + timeMillis);
    }

    /**
     * For example, P123 is queried as TY123. requestRepairOrders runs both this and the full-id
     * form and merges the results.
     */
    private void requestVenderOrdersForParent(BaseApiRequest request) {
        // Strip the leading "P" from the parent id
        String parentId = getUserInfoCopy().getParentId();
        requestVenderOrderByUserCreateNo(request,
                "TY" + (parentId.startsWith("P") ? parentId.substring(1) : parentId));
    }

    /**
     * Defaults to "0" before the first successful fetch. Later values are seconds, as written by
     * savePushedMsgLastGetTime.
     */
    private String getPushedMsgLastGetTime() {
        return PreferenceUtils.getString(
                "APP_SP_KEY_PUSHED_MSG_LIST_LAST_GET_TIME", "0");
    }

    /**
     * Any failure to read or parse the file, including a missing file on first run, yields an
     * empty list instead of an exception.
     */
    private ArrayList<Album> loadCollectedAlbums() {
        ArrayList<Album> albums;
        try {
            String content = FileUtils.readFileToString(collectedAlbumFile(), StandardCharsets.UTF_8);
            albums = new GsonHelper().create().fromJson(content,
                    new TypeToken<ArrayList<Album>>() {
                    }.getType());
            albums = nonNullList(albums);
        } catch (Exception e) {
            albums = new ArrayList<>();
        }
        return albums;
    }

    /**
     * Stores whole seconds rather than milliseconds; for example, 5999 ms is stored as "5".
     */
    private void savePushedMsgLastGetTime() {
        PreferenceUtils.putString("APP_SP_KEY_PUSHED_MSG_LIST_LAST_GET_TIME",
                String.valueOf((System.currentTimeMillis() / 1000)));
    }

    /**
     * The path has no parent id in it, so one file serves whichever account is signed in; logout
     * empties it through resetCollectedAlbums.
     */
    private File collectedAlbumFile() {
        return new File(AppManager.getInstance().getContext().getFilesDir().getPath() + File.separator +
                "user" + File.separator + "collectedAlbum.txt");
    }

    /**
     * Overwrites the file. Write errors are only printed, so the in-memory list can differ from
     * the file until the next successful save.
     */
    private void saveCollectedAlbums(ArrayList<Album> albums) {
        try {
            FileUtils.writeStringToFile(collectedAlbumFile(), new GsonHelper().create().toJson(albums), StandardCharsets.UTF_8, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the account from preferences. Missing keys give empty strings, the Sex for ordinal
     * 0 and a birthday at epoch 0, so the result is never null, and isLoggedIn reads false while
     * the token is empty.
     */
    private ParentAccount loadUserInfo() {
        ParentAccount parent = new ParentAccount();
        parent.setParentId(PreferenceUtils.getString("APP_SP_KEY_USER_ID", ""));
        parent.setParentPhone(PreferenceUtils.getString("APP_SP_KEY_USER_PHONE", ""));
        parent.setParentNickname(PreferenceUtils.getString("APP_SP_KEY_USER_NAME", ""));
        parent.setParentSex(Sex.valueOf(PreferenceUtils.getInt("APP_SP_KEY_USER_SEX", 0)));
        parent.setParentBirthday(new Date(PreferenceUtils.getLong("APP_SP_KEY_USER_BIRTHDAY", 0L)));
        parent.setParentIconUrl(PreferenceUtils.getString("APP_SP_KEY_USER_ICON_URL", ""));
        parent.setToken(PreferenceUtils.getString("APP_SP_KEY_USER_TOKEN", ""));
        parent.setSessionId(PreferenceUtils.getString("APP_SP_KEY_USER_PASSWORD_WITH_SHA1", ""));
        return parent;
    }

    /**
     * The read-id key ends with the current parent id, so this must run after userInfo is loaded.
     */
    private void loadPreferences() {
        pushedMsgReadIds = PreferenceUtils.getString("APP_SP_KEY_PUSHED_MSG_READ_IDS_" + userInfo.getParentId(), "");
        messageOn = PreferenceUtils.getBoolean("APP_SP_KEY_IS_MESSAGE_ON", defaultTrue);
        fengXiuRepaired = PreferenceUtils.getBoolean("APP_SP_KEY_IS_FENG_XIU_REPAIRED", defaultFalse);
    }

    /**
     * Writes the two flags and the read ids together. applyAppConfig and logout call it after
     * changing any of them.
     */
    private void savePreferences() {
        PreferenceUtils.putBoolean("APP_SP_KEY_IS_MESSAGE_ON", messageOn);
        PreferenceUtils.putBoolean("APP_SP_KEY_IS_FENG_XIU_REPAIRED", fengXiuRepaired);
        PreferenceUtils.putString("APP_SP_KEY_PUSHED_MSG_READ_IDS_" + userInfo.getParentId(), pushedMsgReadIds);
    }

    /**
     * A null parent is ignored. Otherwise sex and birthday must be non-null, since ordinal() and
     * getTime() are called on them directly.
     */
    private void saveUserInfo(ParentAccount parent) {
        if (parent == null) {
            return;
        }
        PreferenceUtils.putString("APP_SP_KEY_USER_ID", parent.getParentId());
        PreferenceUtils.putString("APP_SP_KEY_USER_PHONE", parent.getParentPhone());
        PreferenceUtils.putString("APP_SP_KEY_USER_NAME", parent.getParentNickname());
        PreferenceUtils.putInt("APP_SP_KEY_USER_SEX", parent.getParentSex().ordinal());
        PreferenceUtils.putLong("APP_SP_KEY_USER_BIRTHDAY", parent.getParentBirthday().getTime());
        PreferenceUtils.putString("APP_SP_KEY_USER_ICON_URL", parent.getParentIconUrl());
        PreferenceUtils.putString("APP_SP_KEY_USER_TOKEN", parent.getToken());
        PreferenceUtils.putString("APP_SP_KEY_USER_PASSWORD_WITH_SHA1", parent.getSessionId());
    }

    /**
     * Stores the list before broadcasting, so listeners calling getRepairOrders see the new data.
     */
    private void broadcastRepairOrders(ArrayList<RepairBill> orders) {
        repairOrders = orders;
        Intent intent = new Intent();
        intent.setAction("BROADCAST_ACTION_FX_REPAIR_ORDER_LIST");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Applies server config entries: 101 sets messageOn, 201 sets fengXiuRepaired, 301 replaces
     * pushedMsgReadIds and 401 sets highMemoryDevice. Unknown keys are skipped, and any value
     * other than "1" means false for the boolean keys. For example, [{101,"0"},{999,"x"}] with
     * messageOn true turns it off. Preferences are written and one broadcast is sent only when
     * some field actually changed.
     */
    private void applyAppConfig(JsonArray dataList) {
        boolean shouldPersist = false;
        for (int i = 0; i < dataList.size(); i++) {
            JsonObject item = dataList.get(i).getAsJsonObject();
            // An entry without key or value throws here. requestUserAppConfig catches that and
            // reports CODE_RESPONSE_DATA, but entries already applied stay applied.
            String key = item.get("key").getAsString();
            String value = item.get("value").getAsString();
            switch (key) {
                case "101": {
                    boolean trialMode = "1".equals(value);
                    if (messageOn != trialMode) {
                        messageOn = trialMode;
                        shouldPersist = true;
                    }
                    break;
                }
                case "201": {
                    boolean repaired = "1".equals(value);
                    if (fengXiuRepaired != repaired) {
                        fengXiuRepaired = repaired;
                        shouldPersist = true;
                    }
                    break;
                }
                case "301": {
                    if (!pushedMsgReadIds.equals(value)) {
                        pushedMsgReadIds = value;
                        shouldPersist = true;
                    }
                    break;
                }
                case "401": {
                    boolean highMem = "1".equals(value);
                    if (highMemoryDevice != highMem) {
                        highMemoryDevice = highMem;
                        shouldPersist = true;
                    }
                    break;
                }
            }
        }

        if (shouldPersist) {
            savePreferences();

            Intent intent = new Intent("BROADCAST_ACTION_USER_APP_CONFIG");
            LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Persists before swapping the field and broadcasting, so receivers that reload from
     * preferences see the new values. Most callers pass userInfo itself after mutating it.
     */
    private void updateUserInfo(ParentAccount parent) {
        saveUserInfo(parent);
        userInfo = parent;

        Intent intent = new Intent("BROADCAST_ACTION_USER_INFO");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Fetches the app config, and on any non-zero result schedules another attempt 300000 ms, five
     * minutes, later with a fresh request. The cycle repeats until one attempt succeeds. logout's
     * removeCallbacksAndMessages(null) on mainHandler cancels a pending retry.
     */
    private void scheduleAppConfigRetry() {
        BaseApiRequest request = new BaseApiRequest();
        request.addCallback(new PendingTask() {
            private static void retry(UserController instance) {
                instance.scheduleAppConfigRetry();
            }

            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount != 0) {
                    mainHandler.postDelayed(() -> retry(UserController.this), 300000L);
                }
            }
        });
        requestUserAppConfig(request);
    }

    /**
     * Replaces a collected album in memory when the server has accepted new details. It returns
     * early when the album is not collected (matched by equals), when it is the very same object,
     * or when name, cover URL and tags are all unchanged; otherwise it sets the element and
     * broadcasts an update.
     */
    private void updateCollectedAlbum(Album newAlbum) {
        int index = collectedAlbums.indexOf(newAlbum);
        if (index < 0) {
            return;
        }
        Album dupAlbum = collectedAlbums.get(index);
        if (dupAlbum == newAlbum) {
            return;
        }
        // Each field is compared null-safely: two nulls count as equal, and null against a value
        // counts as changed.
        if ((dupAlbum.getAlbumName() != null ?
                dupAlbum.getAlbumName().equals(newAlbum.getAlbumName()) :
                newAlbum.getAlbumName() == null) &&
                (dupAlbum.getCoverUrl() != null ?
                        dupAlbum.getCoverUrl().equals(newAlbum.getCoverUrl()) :
                        newAlbum.getCoverUrl() == null) &&
                (dupAlbum.getTags() != null ?
                        dupAlbum.getTags().equals(newAlbum.getTags()) :
                        newAlbum.getTags() == null)) {
            return;
        }

        collectedAlbums.set(index, newAlbum);

        Intent intent = new Intent("BROADCAST_ACTION_COLLECTED_ALBUM_LIST");
        intent.putExtra("BROADCAST_EXTRA_KEY_COLLECTED_ALBUM_ACTION",
                "BROADCAST_EXTRA_VALUE_COLLECTED_ALBUM_LIST_UPDATE");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Fetches the full server music collection into extras under "collection_list", with a missing
     * list stored as empty so syncUserCollectionList can iterate it.
     */
    private void requestUserCollectionList(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/get_user_collection_list"));
        request.params.put("parent_id", userInfo.getParentId());
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject rootObj = gson.fromJson(request.tag, JsonObject.class);
                        ArrayList<MediaItem2> data = gson.fromJson(rootObj.get("collection_list"),
                                new TypeToken<ArrayList<MediaItem2>>() {
                                }.getType());
                        data = data == null ? new ArrayList<>() : data;
                        request.extras.put("collection_list", data);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * If the account's local collection still needs uploading, it is uploaded first, and on
     * success or code 2011 a fresh sync is started. Otherwise the server list is merged with the
     * local one straight away. completeLogin calls this after every sign-in.
     */
    private void syncMusicCollection() {
        BaseApiRequest request = new BaseApiRequest();
        if (AppManager.getInstance().getUserController().isMusicUploadPending()) {
            request.addCallback(new PendingTask() {
                private void retrySync() {
                    syncUserCollectionList(new BaseApiRequest());
                }

                @Override
                public void doWork() {
                    if (request.isFinished() && (request.retryCount == 0 ||
                            request.retryCount == 2011)) {
                        // The follow-up sync runs on mainHandler with a new request object,
                        // because the upload request has already finished.
                        mainHandler.post(this::retrySync);
                    }
                }
            });
            AppManager.getInstance().getUserController().uploadMusicCollection(request);
        } else {
            AppManager.getInstance().getUserController().syncUserCollectionList(request);
        }
    }

    /**
     * Membership is answered by the shared data store, not by any list held here.
     */
    public boolean isMusicCollected(MediaItem2 media) {
        return AppManager.getInstance().getSharedDataController().hasMusic(media);
    }

    /**
     * Sends the phone with two derived hashes of sessionId: password_1 is SHA-1 of a fixed salt
     * plus sessionId, and password_2 is SHA-1 of SHA-1(sessionId) plus a second salt. On success
     * it builds the account from parent_info and token, and finishes through completeLogin.
     */
    public void requestParentLogin(BaseApiRequest request, String phone, String sessionId) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/parent_login"));
        request.params.put("phone", phone);
        request.params.put("password_1", CryptoUtil.sha1Hex("PASSWORD_SALT_1_PLACEHOLDER" + sessionId));
        request.params.put("password_2", CryptoUtil.sha1Hex(CryptoUtil.sha1Hex(sessionId) + "PASSWORD_SALT_2_PLACEHOLDER"));
        request.params.put("push_did", PreferenceUtils.getString("APP_SP_KEY_PUSH_DID", "0"));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject rootObj = new JsonParser().parse(request.tag).getAsJsonObject();
                        ParentAccount parent = new GsonHelper().create().fromJson(rootObj.get("parent_info"), ParentAccount.class);
                        parent.setToken(rootObj.get("token").getAsString());
                        // The stored session id is the salted hash sent as password_1;
                        // requestParentAutoLogin and requestParentDelete send it back unchanged.
                        parent.setSessionId(request.params.get("password_1"));
                        String idc = rootObj.get("idc").getAsString();
                        completeLogin(parent, idc);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Only the token decides; logout blanks it, so this becomes false after a local logout.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(userInfo.getToken());
    }

    /**
     * Local logout runs once the request finishes, whatever code the server returns, so the app
     * signs out even when the server call fails.
     */
    public void requestParentLogout(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/parent_logout"));
        request.params.put("parent_id", userInfo.getParentId());
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished()) {
                    PersistentCache.getInstance(AppManager.getInstance().getContext()).put("idc", "");
                    logout();
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public boolean isMessageOn() {
        return messageOn;
    }

    /**
     * Asks the server to sign out another signed-in client, identified by device model and app
     * type.
     */
    public void requestLogoutLoggedClient(BaseApiRequest request, String deviceModel, String deviceAppType) {
        request.setUrl(ApiEndpoints.idcTcApiUrl("user/LogoutLoggedClient"));
        request.params.put("device_model", deviceModel);
        request.params.put("device_app_type", deviceAppType);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished()) {
                    int responseCode = request.retryCount;
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Defaults to true, so each account uploads its local music collection once;
     * uploadMusicCollection clears the flag after a successful upload.
     */
    public boolean isMusicUploadPending() {
        return PreferenceUtils.getBoolean(
                "APP_SP_KEY_USER_MUSIC_COLLECTION_UPLOAD_PREFIX" + userInfo.getParentId(), true);
    }

    /**
     * Zeroes the unread count but leaves hasMissedCalls as is, so missed calls still exist while
     * hasUnreadMissedCalls turns false.
     */
    public void requestMarkAllMissedCallsRead(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("device/MarkAllMissedCallsAsRead"));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    missedCallCount = 0;
                    broadcastMissedCallStatus();
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Both the flag and a positive count are needed; after requestMarkAllMissedCallsRead the count
     * is 0, so this is false.
     */
    public boolean hasUnreadMissedCalls() {
        return hasMissedCalls && missedCallCount > 0;
    }

    /**
     * The old secret is sent as a plain SHA-1 and the new one 3DES-encrypted. On success the
     * stored session id is recomputed in the salted password_1 form used at login, so auto-login
     * keeps working with the new password.
     */
    public void requestModifyParentPassword(BaseApiRequest request, String oldSessionId, String sessionId) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/modify_parent_password"));
        request.params.put("parent_id", userInfo.getParentId());
        request.params.put("old_password_1", CryptoUtil.sha1Hex(oldSessionId));
        request.params.put("new_password_0", CryptoUtil.encrypt3Des(sessionId, "PASSWORD_3DES_KEY_PLACEHOLDER"));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    userInfo.setSessionId(CryptoUtil.sha1Hex("PASSWORD_SALT_1_PLACEHOLDER" + sessionId));
                    updateUserInfo(userInfo);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Per-account flag set through setMusicCollectionUnread; it is false until something marks the
     * collection unread.
     */
    public boolean hasUnreadMusicCollection() {
        return PreferenceUtils.getBoolean(
                "APP_SP_KEY_USER_MUSIC_COLLECTION_UNREAD" + userInfo.getParentId(), false);
    }

    /**
     * Same as requestModifyParentPassword, but the old password goes in both login hash forms,
     * old_password_1 and old_password_2.
     */
    public void requestModifyParentPasswordWithHash(BaseApiRequest request, String oldPassword, String sessionId) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/modify_parent_password"));
        request.params.put("parent_id", userInfo.getParentId());
        request.params.put("old_password_1", CryptoUtil.sha1Hex("PASSWORD_SALT_1_PLACEHOLDER" + oldPassword));
        request.params.put("old_password_2", CryptoUtil.sha1Hex(CryptoUtil.sha1Hex(oldPassword) + "PASSWORD_SALT_2_PLACEHOLDER"));
        request.params.put("new_password_0", CryptoUtil.encrypt3Des(sessionId, "PASSWORD_3DES_KEY_PLACEHOLDER"));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    userInfo.setSessionId(CryptoUtil.sha1Hex("PASSWORD_SALT_1_PLACEHOLDER" + sessionId));
                    updateUserInfo(userInfo);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The phone is encrypted with keys derived from the timestamp sent alongside, which the server
     * needs to decrypt it.
     */
    public void requestOperationSms(BaseApiRequest request, String phone) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("OperationActivity/OperationActivityQuerySms"));
        long timestamp = System.currentTimeMillis();
        request.params.put("timestamp", String.valueOf(timestamp));
        request.params.put("phone", encryptPhone(phone, timestamp));
        request.params.put("app_type", "1");
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Only result codes 24001 to 24003 carry mail and expire fields; those go into
     * RESP_MAP_KEY_STRING and RESP_MAP_KEY_DATE. A reply in that range without them becomes
     * CODE_RESPONSE_DATA, and any other code adds nothing.
     */
    public void requestExportPrivacyCheck(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/export_privacy_check"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished()) {
                    int responseCode = request.retryCount;
                    if (responseCode >= 24001 && responseCode <= 24003) {
                        try {
                            JsonObject rootObj = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                            String email = rootObj.get("mail").getAsString();
                            String expiryDate = rootObj.get("expire").getAsString();
                            request.extras.put("RESP_MAP_KEY_STRING", email);
                            request.extras.put("RESP_MAP_KEY_DATE", expiryDate);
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
     * Goes through the overflow-aware add path with the hint enabled, so accepted albums are
     * appended to the bottom of the local list and the collection is marked unread.
     */
    public void addAlbumCollection(BaseApiRequest request, Album album) {
        ArrayList<Album> albumList = new ArrayList<>();
        albumList.add(album);
        requestAddAlbumCollections(request, albumList, true);
    }

    public void requestExportPrivacyRegister(BaseApiRequest request, String smsCode, String email) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/export_privacy_register"));
        request.params.put("email", email);
        request.params.put("sms_code", smsCode);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The new password is sent 3DES-encrypted. No local account state changes on success, so
     * signing in is a separate step.
     */
    public void requestParentRegister(BaseApiRequest request, String phone, String sessionId, String smsCode, String nickname) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/parent_register"));
        request.params.put("phone", phone);
        request.params.put("password_0", CryptoUtil.encrypt3Des(sessionId, "PASSWORD_3DES_KEY_PLACEHOLDER"));
        request.params.put("sms_code", smsCode);
        request.params.put("nickname", nickname);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        // After it the sign-in names the first family with the product configuration's word.
        DeviceController devices = AppManager.getInstance().getDeviceController();
        devices.sendWithProductConfig(request, devices.getCurrentDeviceType());
    }

    /**
     * Sends the items and, on success or code 2011, merges the accepted list left in extras by
     * requestAddMusicCollections into the local collection through addMusicCollection, which
     * de-duplicates, marks unread and broadcasts.
     */
    public void requestAddMusicCollection(BaseApiRequest request, ArrayList<MediaItem2> collectionList) {
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && (request.retryCount == 0 ||
                        request.retryCount == 2011)) {
                    ArrayList<MediaItem2> list = (ArrayList<MediaItem2>) request.extras.get("collection_list");
                    addMusicCollection(list);
                }
            }
        });
        requestAddMusicCollections(request, collectionList);
    }

    public void requestParentRegisterQuerySms(BaseApiRequest request, String phone) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/parent_register_query_sms2"));
        long timestamp = System.currentTimeMillis();
        request.params.put("timestamp", String.valueOf(timestamp));
        request.params.put("phone", encryptPhone(phone, timestamp));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Joins the four send-back address parts with no separator, treating null parts as empty. For
     * example, "Prov", "City", null and "Road 1" give "ProvCityRoad 1". Everything else is passed
     * unchanged to the signed order request.
     */
    public void requestFixOrderWithAddress(BaseApiRequest request, String customerName, String telephone,
                                           String customerProvince, String customerCity, String customerCounty,
                                           String customerDetailAddress, String sendBackName,
                                           String sendBackPhoneNumber, String sendBackAddressProvince,
                                           String sendBackAddressCity, String sendBackAddressCounty,
                                           String sendBackAddressDetail, @NonNull Device device, String terminalColor,
                                           boolean terminalStatusGood, int busiType, String faultTypeLevel1Name,
                                           String faultTypeLevel2Name, String faultDetail, String orderChannel,
                                           String channelOrderNo, String serviceTime) {
        String sendBackAddress = (sendBackAddressProvince == null ? "" : sendBackAddressProvince) +
                (sendBackAddressCity == null ? "" : sendBackAddressCity) +
                (sendBackAddressCounty == null ? "" : sendBackAddressCounty) +
                (sendBackAddressDetail == null ? "" : sendBackAddressDetail);
        requestFixOrderInfo(request, customerName, telephone, customerProvince, customerCity, customerCounty, customerDetailAddress,
                sendBackName, sendBackPhoneNumber, sendBackAddress, device, terminalColor, terminalStatusGood, busiType,
                faultTypeLevel1Name, faultTypeLevel2Name, faultDetail, orderChannel, channelOrderNo, serviceTime);
    }

    /**
     * Approves a QR-code login for the given login URL; it uses the idcTcApiUrl base rather than
     * idcTcApiUrlAlt.
     */
    public void requestAllowLoginQrCode(BaseApiRequest request, String loginUrl) {
        request.setUrl(ApiEndpoints.idcTcApiUrl("user/AllowLoginQrCode"));
        request.params.put("login_url", loginUrl);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished()) {
                    int responseCode = request.retryCount;
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The stored session id is refreshed only when the reset phone is the signed-in account's
     * phone, so resetting some other number leaves local state alone.
     */
    public void requestResetParentPassword(BaseApiRequest request, String phone, String newPassword, String smsCode) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/reset_parent_password"));
        request.params.put("phone", phone);
        request.params.put("new_password_0", CryptoUtil.encrypt3Des(newPassword, "PASSWORD_3DES_KEY_PLACEHOLDER"));
        request.params.put("sms_code", smsCode);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0 &&
                        phone.equals(userInfo.getParentPhone())) {
                    userInfo.setSessionId(CryptoUtil.sha1Hex(
                            "PASSWORD_SALT_1_PLACEHOLDER" + newPassword));
                    updateUserInfo(userInfo);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Replays the phone and salted session id stored by an earlier login, so it only works after
     * one succeeded. A successful reply is handled like requestParentLogin and ends in
     * completeLogin.
     */
    public void requestParentAutoLogin(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/parent_auto_login"));
        request.params.put("phone", userInfo.getParentPhone());
        request.params.put("password_1", userInfo.getSessionId());
        request.params.put("push_did", PreferenceUtils.getString("APP_SP_KEY_PUSH_DID", "0"));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.retryCount == 0) {
                    try {
                        JsonObject rootObj = new JsonParser().parse(request.tag).getAsJsonObject();
                        ParentAccount parent = new GsonHelper().create().fromJson(rootObj.get("parent_info"), ParentAccount.class);
                        parent.setToken(rootObj.get("token").getAsString());
                        parent.setSessionId(request.params.get("password_1"));
                        String idc = rootObj.get("idc").getAsString();
                        completeLogin(parent, idc);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void requestResetPasswordQuerySms(BaseApiRequest request, String phone) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/reset_parent_password_query_sms2"));
        long timestamp = System.currentTimeMillis();
        request.params.put("timestamp", String.valueOf(timestamp));
        request.params.put("phone", encryptPhone(phone, timestamp));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * userUniqueId goes out as udid, the same field that requestWechatLogin returns under code
     * 2020. On success the returned account is signed in through completeLogin.
     */
    public void requestBindWeChat(BaseApiRequest request, String userUniqueId, String phoneNumber, String smsVerificationCode) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/bind_wechat"));
        request.params.put("udid", userUniqueId);
        request.params.put("phone", phoneNumber);
        request.params.put("sms_code", smsVerificationCode);
        request.params.put("push_did", PreferenceUtils.getString("APP_SP_KEY_PUSH_DID", "0"));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject rootObj = gson.fromJson(request.tag, JsonObject.class);
                        ParentAccount parent = gson.fromJson(rootObj.get("parent_info"), ParentAccount.class);
                        parent.setToken(rootObj.get("token").getAsString());
                        String idc = rootObj.get("idc").getAsString();
                        completeLogin(parent, idc);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The parent record is parsed with a yyyy-MM-dd HH:mm:ss date format and stored in extras
     * under "parent_info".
     */
    public void requestQueryParent(BaseApiRequest request, String phone) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/query_parent"));
        request.params.put("phone", phone);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonElement parentInfoObj = new GsonHelper().create().fromJson(request.tag, JsonObject.class).get("parent_info");
                        FamilyParent parent = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(parentInfoObj, FamilyParent.class);
                        request.extras.put("parent_info", parent);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void requestCheckFomsOrderSmsCode(BaseApiRequest request, String phone, String smsCode) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/check_foms_order_query_sms_code"));
        request.params.put("phone", phone);
        request.params.put("sms_code", smsCode);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Writes config key 101 as "1" or "0"; messageOn changes locally only after the server accepts
     * it.
     */
    public void requestMessageOnConfig(BaseApiRequest request, boolean messageOn) {
        ArrayList<Pair<String, String>> dataList = new ArrayList<>();
        dataList.add(new Pair<>("101", String.valueOf(messageOn ? 1 : 0)));
        requestSetAppConfig(request, dataList);
    }

    public void requestCheckToken(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("helper/check_token"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Sends the full comma-joined id string as key 301, which replaces pushedMsgReadIds locally
     * once the server accepts it.
     */
    public void requestPushedMsgReadIdsConfig(BaseApiRequest request, String pushedMsgReadIds) {
        ArrayList<Pair<String, String>> dataList = new ArrayList<>();
        dataList.add(new Pair<>("301", pushedMsgReadIds));
        requestSetAppConfig(request, dataList);
    }

    /**
     * Stores the server's has_binding flag in RESP_MAP_KEY_BOOLEAN.
     */
    public void requestCheckMiniProgramBinding(BaseApiRequest request, int appType) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/check_miniprogram_binding"));
        HashMap<String, Object> body = new HashMap<>();
        body.put("app_type", appType);
        request.params.put("json_string", new GsonHelper().create().toJson(body));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject rootObj = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        boolean
                                hasBinding = rootObj.get("has_binding").getAsBoolean();
                        request.extras.put("RESP_MAP_KEY_BOOLEAN", hasBinding);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Unlike marking as read, this also clears hasMissedCalls, so every missed-call indicator goes
     * off.
     */
    public void requestClearAllMissedCalls(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("device/ClearAllMissedCalls"));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    missedCallCount = 0;
                    hasMissedCalls = false;
                    broadcastMissedCallStatus();
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Sets the signed-in parent's count of unread child-watch robot messages on the server back
     * to zero.
     */
    public void resetCwUnreadCount(BaseApiRequest request) {
        // The body identifies the user by parent id as appUserId, and the reply is checked with
        // handleCodeMsgResponse rather than handleBaseResponse.
        request.setUrl(ApiEndpoints.cwRobotUrl("app/message/resetUnreadCount"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        HashMap<String, Object> req = new HashMap<>();
        req.put("appUserId", userInfo.getParentId());
        request.params.put("json_string", new GsonHelper().create().toJson(req));
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeMsgResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * On success the picture-book collect broadcast lets lists refresh their collected state.
     */
    public void requestUploadCollectRecord(VoiceTokenRequest request, String pictureBookResId) {
        request.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/upload_collect_record"));
        request.params.put("resPictureBookId", pictureBookResId);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    broadcastPictureBookCollectChanged();
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void cancelCollectPictureBook(VoiceTokenRequest request, String pictureBookResId) {
        request.setUrl(ApiEndpoints.idcTccpUrl(ApiEndpoints.PBROBOT_PICTURE_BOOK_CANCEL_COLLECT_RECORD));
        request.params.put("resPictureBookId", pictureBookResId);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    broadcastPictureBookCollectChanged();
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The key is the prefix with the parent id appended directly, so each account keeps its own
     * repair phone.
     */
    public void saveRepairPhone(String phone) {
        PreferenceUtils.putString("APP_SP_KEY_REPAIR_PHONE" + userInfo.getParentId(), phone);
    }

    /**
     * Merges the server music collection with the local one: local-only items are removed
     * locally, server-only items are added.
     */
    public void syncUserCollectionList(BaseApiRequest request) {
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    ArrayList<MediaItem2> localList = getMusicInfoList();
                    // The server list placed in extras by requestUserCollectionList.
                    ArrayList<MediaItem2> list2 = (ArrayList<MediaItem2>) request.extras.get("collection_list");
                    ArrayList<MediaItem2> pushList = new ArrayList<>();
                    ArrayList<MediaItem2> addList = new ArrayList<>();
                    // Seeded with the server items, so an add that returns true marks a local-only
                    // item to remove; items on both sides go into dupSet.
                    HashSet<MediaItem2> list2Set = new HashSet<>(list2);
                    HashSet<MediaItem2> dupSet = new HashSet<>();
                    for (MediaItem2 mediaItem : localList) {
                        if (list2Set.add(mediaItem)) {
                            pushList.add(mediaItem);
                        } else {
                            dupSet.add(mediaItem);
                        }
                    }
                    // dupSet already holds the shared items, so only server-only items are added,
                    // each once. For example, local [A, B] and server [B, C] remove A locally and
                    // add C.
                    for (MediaItem2 mediaItem : list2) {
                        if (dupSet.add(mediaItem)) {
                            addList.add(mediaItem);
                        }
                    }
                    broadcastMusicInfoList(pushList);
                    addMusicCollection(addList);
                }
            }
        });
        requestUserCollectionList(request);
    }

    /**
     * Sends the phones as an array of {phone} objects and returns the matching parents in extras
     * under "parent_info_list", empty when the reply has none.
     */
    public void requestQueryParentList(BaseApiRequest request, ArrayList<String> parentPhoneList) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/query_parent_list"));
        JsonArray phoneList = new JsonArray();
        for (String phone : parentPhoneList) {
            JsonObject item = new JsonObject();
            item.addProperty("phone", phone);
            phoneList.add(item);
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("phone_list", phoneList);
        request.params.put("json_string", new GsonHelper().create().toJson(body));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject rootObj = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        ArrayList<FamilyParent> parentList = new GsonHelper().create().fromJson(rootObj.get("parent_info_list"),
                                new com.google.gson.reflect.TypeToken<ArrayList<FamilyParent>>() {
                                }.getType());
                        parentList = parentList == null ? new ArrayList<>() : parentList;
                        request.extras.put("parent_info_list", parentList);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void requestParentDelete(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/parent_delete"));
        request.params.put("parent_id", userInfo.getParentId());
        // Authenticates with the stored salted session id; a successful delete ends in a local
        // logout.
        request.params.put("password_1", userInfo.getSessionId());
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    logout();
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Pushes changed details of an already collected album to the server, then updates the local
     * copy in the callback. The same checks as updateCollectedAlbum skip albums that are not
     * collected, are the same object, or have unchanged name, cover and tags, so no request is
     * sent in those cases.
     */
    public void updateAlbumInfo(Album album) {
        int index = collectedAlbums.indexOf(album);
        if (index < 0) {
            return;
        }
        Album dupAlbum = collectedAlbums.get(index);
        if (dupAlbum == album) {
            return;
        }
        if ((dupAlbum.getAlbumName() != null ?
                dupAlbum.getAlbumName().equals(album.getAlbumName()) :
                album.getAlbumName() == null) &&
                (dupAlbum.getCoverUrl() != null ?
                        dupAlbum.getCoverUrl().equals(album.getCoverUrl()) :
                        album.getCoverUrl() == null) &&
                (dupAlbum.getTags() != null ?
                        dupAlbum.getTags().equals(album.getTags()) :
                        album.getTags() == null)) {
            return;
        }
        BaseApiRequest request = new BaseApiRequest();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    updateCollectedAlbum(album);
                }
            }
        });
        requestCancelAlbumCollection(request, album);
    }

    /**
     * A null or empty list returns before anything is sent, so callbacks already on the request
     * never run. On success the albums are removed locally through removeCollectedAlbums.
     */
    public void requestDeleteAlbumCollections(BaseApiRequest request, ArrayList<Album> collectionList) {
        if (collectionList == null || collectionList.isEmpty()) {
            return;
        }
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/delete_user_album_collection_list"));
        HashMap<String, Object> body = new HashMap<>();
        body.put("parent_id", userInfo.getParentId());
        body.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        body.put("collection_list", collectionList);
        request.params.put("json_string", new GsonHelper().create().toJson(body));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    removeCollectedAlbums(collectionList);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Sends the stored push device id, or "0" when none is stored.
     */
    public void requestUpdateDid(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/UpdateDid"));
        request.params.put("push_did", PreferenceUtils.getString("APP_SP_KEY_PUSH_DID", "0"));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                int responseCode = request.retryCount;
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The real delete path for one album, unlike requestCancelAlbumCollection, which goes through
     * the add endpoint.
     */
    public void requestCancelAlbumCollectionOf(BaseApiRequest request, Album album) {
        ArrayList<Album> albumList = new ArrayList<>();
        albumList.add(album);
        requestDeleteAlbumCollections(request, albumList);
    }

    /**
     * The image is sent Base64 without line breaks, and a null array sends an empty string. On
     * success the new icon URL is saved to the account and copied into every family entry for this
     * parent before the families are re-applied.
     */
    public void updateParentIcon(BaseApiRequest request, String imageFormat, String iconIndex, byte[] imageData) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/update_parent_icon"));
        request.params.put("parent_id", userInfo.getParentId());
        request.params.put("icon_type", imageFormat);
        request.params.put("icon_index", iconIndex);
        String encodeStr = imageData == null ? "" : Base64.encodeToString(imageData, Base64.NO_WRAP);
        request.params.put("icon_data", encodeStr);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject rootObj = new JsonParser().parse(request.tag).getAsJsonObject();
                        String iconUrl = rootObj.get("parent_icon_url").getAsString();
                        userInfo.setParentIconUrl(iconUrl);
                        updateUserInfo(userInfo);
                        List<FamilyDetail> familyList = AppManager.getInstance().getFamilyController().getAllFamilies();
                        for (FamilyDetail family : familyList) {
                            for (FamilyParent parent : family.getParents()) {
                                if (parent.getParentId().equals(userInfo.getParentId())) {
                                    parent.setIconUrl(userInfo.getParentIconUrl());
                                }
                            }
                        }
                        AppManager.getInstance().getFamilyController().applyFamilies(familyList);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Sends a delete only for an album currently in the local list; the request is created here,
     * so nobody observes its result.
     */
    public void removeAlbumIfPresent(Album album) {
        int index = collectedAlbums.indexOf(album);
        if (index < 0) {
            return;
        }
        ArrayList<Album> albumList = new ArrayList<>();
        albumList.add(album);
        requestDeleteAlbumCollections(new BaseApiRequest(), albumList);
    }

    /**
     * The birthday is sent as yyyy-MM-dd in the default locale and sex as its ordinal string. The
     * local account and every family entry for this parent change only after the server accepts.
     */
    public void updateParentInfo(BaseApiRequest request, String nickname, Sex sex, Date birthday) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/update_parent_info"));
        request.params.put("parent_id", userInfo.getParentId());
        request.params.put("nickname", nickname);
        request.params.put("sex", sex.ordinalString());
        request.params.put("birthday", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(birthday));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    userInfo.setParentNickname(nickname);
                    userInfo.setParentSex(sex);
                    userInfo.setParentBirthday(birthday);
                    updateUserInfo(userInfo);
                    List<FamilyDetail> familyList = AppManager.getInstance().getFamilyController().getAllFamilies();
                    for (FamilyDetail family : familyList) {
                        for (FamilyParent parent : family.getParents()) {
                            if (parent.getParentId().equals(userInfo.getParentId())) {
                                parent.setNickname(userInfo.getParentNickname());
                                parent.setSex(userInfo.getParentSex());
                                parent.setBirthday(userInfo.getParentBirthday());
                            }
                        }
                    }
                    AppManager.getInstance().getFamilyController().applyFamilies(familyList);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Tears down the signed-in state locally without calling the server. Notifications are
     * cancelled and the call controller is logged out if it is signed in. The account fields are
     * blanked and saved, the album list is emptied, and the player and shared data are cleared.
     * The config flags are reset to defaults, pending mainHandler work is cancelled, and the app's
     * controllers are released.
     */
    public void logout() {
        NotificationManager notificationManager = (NotificationManager) AppManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        if (AppManager.getInstance().getCallController().isLoggedIn()) {
            AppManager.getInstance().getCallController().logoutCyvabex();
        }
        // The phone number is not cleared, so the loaded account keeps it after logout.
        userInfo.setParentId("");
        userInfo.setParentNickname("");
        userInfo.setParentIconUrl("");
        userInfo.setToken("");
        userInfo.setSessionId("");
        userInfo.setParentSex(Sex.Unknown);
        updateUserInfo(userInfo);
        resetCollectedAlbums(null);
        AppManager.getInstance().getPlayerController().clearPlaylistAndStop();
        // After the playlist is cleared in it, the account's database is closed.
        AppManager.getInstance().getSharedDataController().clear();
        fengXiuRepaired = defaultFalse;
        messageOn = defaultTrue;
        pushedMsgReadIds = "";
        savePreferences();
        hasFetchedAppConfig = false;
        PreferenceUtils.putBoolean(
                "APP_SP_KEY_HAS_GET_USER_APP_CONFIG_" + userInfo.getParentId(),
                hasFetchedAppConfig);
        // Drops every queued mainHandler task, including a pending scheduleAppConfigRetry attempt
        // and any posted collection sync.
        mainHandler.removeCallbacksAndMessages(null);
        AppManager.getInstance().releaseControllers();
    }

    /**
     * On success the new phone is stored in the account and copied into every family entry for
     * this parent.
     */
    public void updateParentPhone(BaseApiRequest request, String phone, String smsCode) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/update_parent_phone"));
        request.params.put("parent_id", userInfo.getParentId());
        request.params.put("phone", phone);
        request.params.put("sms_code", smsCode);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    userInfo.setParentPhone(phone);
                    updateUserInfo(userInfo);
                    List<FamilyDetail> familyList = AppManager.getInstance().getFamilyController().getAllFamilies();
                    for (FamilyDetail family : familyList) {
                        for (FamilyParent parent : family.getParents()) {
                            if (parent.getParentId().equals(userInfo.getParentId())) {
                                parent.setPhone(userInfo.getParentPhone());
                            }
                        }
                    }
                    AppManager.getInstance().getFamilyController().applyFamilies(familyList);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * A null or empty list returns before sending and without running callbacks. On success the
     * items leave the local store through broadcastMusicInfoList.
     */
    public void requestDeleteMusicCollections(BaseApiRequest request, ArrayList<MediaItem2> collectionList) {
        if (collectionList == null || collectionList.isEmpty()) {
            return;
        }
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/delete_user_collection_list"));
        HashMap<String, Object> body = new HashMap<>();
        body.put("parent_id", userInfo.getParentId());
        body.put("collection_list", collectionList);
        request.params.put("json_string", new GsonHelper().create().toJson(body));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    broadcastMusicInfoList(collectionList);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Unlike the other SMS requests, this one also identifies the signed-in parent.
     */
    public void requestUpdateParentPhoneQuerySms(BaseApiRequest request, String phone) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/update_parent_phone_query_sms2"));
        long timestamp = System.currentTimeMillis();
        request.params.put("timestamp", String.valueOf(timestamp));
        request.params.put("phone", encryptPhone(phone, timestamp));
        request.params.put("parent_id", userInfo.getParentId());
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Acts on pushed messages: the shared store keeps only the latest, and listeners of the
     * pushed-message unread action refresh.
     */
    public void clearMusicUnread() {
        AppManager.getInstance().getSharedDataController().clearPushedMsgsExceptLatest();

        Intent intent = new Intent("BROADCAST_ACTION_PUSHED_MSG_UNREAD");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Uploads a snapshot of the local collection taken when this is called. On success or code
     * 2011, the local collection is replaced by the accepted list, so overflowed items disappear
     * locally, and the account's pending-upload flag is cleared.
     */
    public void uploadMusicCollection(BaseApiRequest request) {
        ArrayList<MediaItem2> musicInfos = getMusicInfoList();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && (request.retryCount == 0 ||
                        request.retryCount == 2011)) {
                    ArrayList<MediaItem2> list = (ArrayList<MediaItem2>) request.extras.get("collection_list");
                    setMusicInfoList(list);
                    String jsonStr = request.params.get("json_string");
                    // The parent id is read back from the JSON that was sent, so the flag is
                    // cleared for the account that made the upload even if the signed-in account
                    // changed before the reply arrived.
                    String parentId = new GsonHelper().create().fromJson(jsonStr, JsonObject.class).get("parent_id").getAsString();
                    PreferenceUtils.putBoolean(
                            "APP_SP_KEY_USER_MUSIC_COLLECTION_UPLOAD_PREFIX" + parentId, false);
                }
            }
        });
        requestAddMusicCollections(request, musicInfos);
    }

    /**
     * Reads the server config through an inner request, then writes only what is missing or
     * different: key 101 set to "1" when absent, and key 401 when its value differs from the
     * version check. The result is reported on the caller's request, either from that write or,
     * when nothing needs writing, by marking it successful directly.
     */
    public void requestAppConfigCheck(BaseApiRequest request) {
        BaseApiRequest request1 = new BaseApiRequest();
        request1.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/get_user_app_config"));
        request1.method = OurRequest.ResRequestMethod.Get;
        request1.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request1);
                if (request1.isFinished() && request1.retryCount == 0) {
                    try {
                        JsonObject rootObj = new GsonHelper().create().fromJson(request1.tag, JsonObject.class);
                        JsonArray dataList = rootObj.get("data_list").getAsJsonArray();
                        ArrayList<Pair<String, String>> pairList = new ArrayList<>();
                        Pair<String, String> messageOnPair = new Pair<>("101", "1");
                        // Key 401 should be "1" when the installed version code exceeds 21500 and
                        // "0" otherwise; for example, a server holding 101 only, on a version code
                        // of 21600, gets [401:"1"].
                        Pair<String, String> highMemoryCheckPair = new Pair<>("401", String.valueOf(AppInfoUtil.getVersionCode(AppManager.getInstance().getContext()) > 21500 ? 1 : 0));
                        for (int i = 0; i < dataList.size(); i++) {
                            // A 101 entry with any value drops the default, while a 401 entry
                            // drops its pair only when the value already matches.
                            if (dataList.get(i).getAsJsonObject().get("key").getAsString().equals("101")) {
                                messageOnPair = null;
                            } else if (dataList.get(i).getAsJsonObject().get("key").getAsString().equals("401") &&
                                    dataList.get(i).getAsJsonObject().get("value").getAsString().equals(highMemoryCheckPair.second)) {
                                highMemoryCheckPair = null;
                            }
                        }
                        if (messageOnPair != null) {
                            pairList.add(messageOnPair);
                        }
                        if (highMemoryCheckPair != null) {
                            pairList.add(highMemoryCheckPair);
                        }
                        if (pairList.size() > 0) {
                            requestSetAppConfig(request, pairList);
                        } else {
                            // Update old OurRequest
                            request.state = OurRequest.ResRequestState.Success;
                            request.retryCount = 0;
                            request.runCallbacks();
                        }
                    } catch (Exception e) {
                        // Update old OurRequest
                        request.state = request1.state;
                        request.retryCount = request1.retryCount;
                        request.runCallbacks();
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request1);
    }

    /**
     * Code 0 signs in through completeLogin. Code 2020 returns a udid in RESP_MAP_KEY_STRING
     * instead, which the caller can pass to requestBindWeChat.
     */
    public void requestWechatLogin(BaseApiRequest request, String weChatAuthCode) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/wechat_login"));
        request.params.put("code", weChatAuthCode);
        request.params.put("push_did", PreferenceUtils.getString("APP_SP_KEY_PUSH_DID", "0"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() &&
                        (request.retryCount == 0 ||
                                request.retryCount == 2020)) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject rootObj = gson.fromJson(request.tag, JsonObject.class);
                        if (request.retryCount == 0) {
                            ParentAccount parent = gson.fromJson(rootObj.get("parent_info"), ParentAccount.class);
                            parent.setToken(rootObj.get("token").getAsString());
                            String idc = rootObj.get("idc").getAsString();
                            completeLogin(parent, idc);
                        } else {
                            String udid = rootObj.get("udid").getAsString();
                            request.extras.put("RESP_MAP_KEY_STRING", udid);
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The count is handed to the shared store's delete-or-expire routine, then the pushed-message
     * unread broadcast is sent.
     */
    public void setPushedMsgUnread(int count) {
        AppManager.getInstance().getSharedDataController().deletePushedMsgOrExpire(count);

        Intent intent = new Intent("BROADCAST_ACTION_PUSHED_MSG_UNREAD");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Loads the first page of 20 from offset 0 and replaces the whole local list with it.
     */
    public void requestInitialAlbumCollections(BaseApiRequest request) {
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    ArrayList<Album> albums = (ArrayList<Album>) request.extras.get("RESP_MAP_KEY_LIST");
                    resetCollectedAlbums(albums);
                }
            }
        });
        requestAlbumCollectionList(request, 0, 20);
    }

    public void requestBindWeChatQuerySms(BaseApiRequest request, String phone) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/bind_we_chat_query_sms"));
        long timestamp = System.currentTimeMillis();
        request.params.put("timestamp", String.valueOf(timestamp));
        request.params.put("phone", encryptPhone(phone, timestamp));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Performs the same local clean-up as a finished requestParentLogout without contacting the
     * server.
     */
    public void logoutAndClearIdc() {
        PersistentCache.getInstance(AppManager.getInstance().getContext()).put("idc", "");
        logout();
    }

    /**
     * Reads the parsed reply from extras under RESP_MAP_KEY_RESP_JSON_OBJECT rather than parsing
     * request.tag. The books array under content goes into RESP_MAP_KEY_LIST, and a missing
     * content passes null to CommonUtils.nonNullList.
     */
    public void requestPictureBookCollectRecords(VoiceTokenRequest request) {
        request.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/query_collect_record"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject rootObj = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        ArrayList<PictureBook> bookList = CommonUtils.nonNullList(rootObj.get("content") != null ?
                                (ArrayList<PictureBook>) new GsonHelper().create().fromJson(
                                        rootObj.get("content").getAsJsonObject().get("books"),
                                        new TypeToken<ArrayList<PictureBook>>() {
                                        }.getType()) : null);
                        request.extras.put("RESP_MAP_KEY_LIST", bookList);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Replaces the whole shared music collection and broadcasts the music-list action.
     */
    public void setMusicInfoList(ArrayList<MediaItem2> musicInfoList) {
        AppManager.getInstance().getSharedDataController().replaceMusicCollection(musicInfoList);

        Intent intent = new Intent();
        intent.setAction("BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Chains two order queries, first by "TY" plus the full parent id and then by the id without
     * its leading P, and merges them in a LinkedHashSet. For example, [X, Y] and [Y, Z] become [X,
     * Y, Z]. If the second query fails, the first list is still published and the second's code
     * and message are reported. If the first fails, nothing is published.
     */
    public void requestRepairOrders(BaseApiRequest request) {
        BaseApiRequest request1 = new BaseApiRequest();
        request1.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request1.isFinished()) {
                    if (request1.retryCount == 0) {
                        ArrayList<RepairBill> orders1 = (ArrayList<RepairBill>) request1.extras.get("RESP_MAP_KEY_LIST");
                        BaseApiRequest request2 = new BaseApiRequest();
                        request2.addCallback(new PendingTask() {
                            @Override
                            public void doWork() {
                                if (request2.isFinished()) {
                                    if (request2.retryCount == 0) {
                                        ArrayList<RepairBill> orders2 = (ArrayList<RepairBill>) request2.extras.get("RESP_MAP_KEY_LIST");
                                        LinkedHashSet<RepairBill> billSet = new LinkedHashSet<>();
                                        billSet.addAll(orders1);
                                        billSet.addAll(orders2);
                                        broadcastRepairOrders(new ArrayList<>(billSet));
                                        request.state = request2.state;
                                        request.retryCount = request2.retryCount;
                                        request.runCallbacks();
                                    } else {
                                        broadcastRepairOrders(orders1);
                                        request.state = request2.state;
                                        request.retryCount = request2.retryCount;
                                        request.extras.put("RESP_MAP_KEY_STRING", request2.extras.get("RESP_MAP_KEY_STRING"));
                                        request.runCallbacks();
                                    }
                                }
                            }
                        });
                        requestVenderOrdersForParent(request2);
                    } else {
                        // Update old OurRequest
                        request.state = request1.state;
                        request.retryCount = request1.retryCount;
                        request.extras.put("RESP_MAP_KEY_STRING", request1.extras.get("RESP_MAP_KEY_STRING"));
                        request.runCallbacks();
                    }
                }
            }
        });
        requestVenderOrdersForCurrentUser(request1);
    }

    /**
     * Returns the live list, not a copy; it is replaced wholesale on every save, so callers
     * holding it may see an older list.
     */
    public ArrayList<Album> getCollectedAlbums() {
        return collectedAlbums;
    }

    /**
     * Same signed query as requestVenderOrderByUserCreateNo, against the order-list endpoint.
     */
    public void requestVenderOrderListByUserCreateNo(BaseApiRequest request, String userCreateNo) {
        request.setUrl(ApiEndpoints.configBaseUrl("back/forvender/orderListVender.do"));
        JsonObject orderListQueryObj = new JsonObject();
        orderListQueryObj.addProperty("userCreateNo", userCreateNo);
        orderListQueryObj.addProperty("sysFlag", "XFTY");
        String content = orderListQueryObj.toString();
        String sign = CryptoUtil.base64Encode(CryptoUtil.md5Bytes(content + "ORDER_SIGN_KEY_PLACEHOLDER"));
        request.params.put("sign", sign);
        request.params.put("content", content);
        request.method = OurRequest.ResRequestMethod.Post;
        request.headers.clear();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleEmptyResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject rootObj = gson.fromJson(request.tag, JsonObject.class);

                        if (rootObj.get("code").getAsInt() == 0) {
                            ArrayList<RepairBill> repairBillList = gson.fromJson(rootObj.get("data"),
                                    new TypeToken<ArrayList<RepairBill>>() {
                                    }.getType());
                            repairBillList = nonNullList(repairBillList);
                            request.extras.put("RESP_MAP_KEY_LIST", repairBillList);
                        } else {
                            request.retryCount = ErrorMessages.CODE_RESERVED_90017;
                            String errorMsg = rootObj.get("errorMsg").getAsString();
                            request.extras.put("RESP_MAP_KEY_STRING", errorMsg);
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public int getProtocolPolicyVersion() {
        return protocolPolicyVersion;
    }

    /**
     * Marks every pushed message read locally and broadcasts, then sends the merged id string only
     * when it differs from the current one. pushedMsgReadIds itself changes only when the server
     * accepts key 301.
     */
    public void refreshPushedMsgUnread() {
        AppManager.getInstance().getSharedDataController().markAllPushedAlertAndRead();

        Intent intent = new Intent("BROADCAST_ACTION_PUSHED_MSG_UNREAD");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);

        String newReadIds = buildPushedMsgReadIds();
        if (!pushedMsgReadIds.equals(newReadIds)) {
            // Send update
            requestPushedMsgReadIdsConfig(new BaseApiRequest(), newReadIds);
        }
    }

    /**
     * Stores the version in memory and in preferences, where the constructor reads it on the next
     * start.
     */
    public void setProtocolPolicyVersion(int version) {
        protocolPolicyVersion = version;
        PreferenceUtils.putInt("APP_SP_KEY_PROTOCOL_AND_POLICY_VERSION", version);
    }

    public void requestLoggedClients(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrl("user/GetLoggedClients"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject rootObj = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        ArrayList<DeviceInfo2> loggedClients = new GsonHelper().create().fromJson(rootObj.get("list"),
                                new TypeToken<ArrayList<DeviceInfo2>>() {
                                }.getType());
                        request.extras.put("RESP_MAP_KEY_LIST", loggedClients);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void setMusicCollectionUnread(boolean unread) {
        PreferenceUtils.putBoolean(
                "APP_SP_KEY_USER_MUSIC_COLLECTION_UNREAD" + userInfo.getParentId(),
                unread);
        Intent intent = new Intent();
        intent.setAction("BROADCAST_ACTION_IS_SHOW_USER_COLLECTION_UNREAD_DOT");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * The whole reply object is parsed as DeviceInfo2 and stored under
     * INTENT_KEY_REQUEST_LOGIN_CLIENT_INFO.
     */
    public void requestLoginQrCodeInfo(BaseApiRequest request, String qrCodeStr) {
        request.setUrl(ApiEndpoints.idcTcApiUrl("user/GetLoginQrcodeInfo"));
        request.params.put("login_url", qrCodeStr);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject rootObj = gson.fromJson(request.tag, JsonObject.class);
                        DeviceInfo2 deviceInfo2 = gson.fromJson(rootObj, DeviceInfo2.class);
                        request.extras.put("INTENT_KEY_REQUEST_LOGIN_CLIENT_INFO", deviceInfo2);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches one page of call records for the given direction. hasMissedCalls is set from
     * total_count, and the unread count is zeroed, so viewing the list counts as reading it. A
     * status broadcast follows.
     */
    public void requestMissedCalls(BaseApiRequest request, int page, int size, int callType) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("device/GetMissedCalls"));
        HashMap<String, Object> body = new HashMap<>();
        body.put("page_index", page);
        body.put("page_size", size);
        body.put("call_direction", callType);
        request.params.put("json_string", new GsonHelper().create().toJson(body));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject rootObj = gson.fromJson(request.tag, JsonObject.class);
                        ArrayList<CallRecord> callRecords = gson.fromJson(rootObj.get("list"),
                                new TypeToken<ArrayList<CallRecord>>() {
                                }.getType());
                        callRecords = callRecords == null ? new ArrayList<>() : callRecords;
                        // The value is not kept, but a reply without unread_count fails here and
                        // is reported as CODE_RESPONSE_DATA.
                        rootObj.get("unread_count").getAsInt();
                        int totalCount = rootObj.get("total_count").getAsInt();
                        hasMissedCalls = totalCount > 0;
                        missedCallCount = 0;
                        broadcastMissedCallStatus();
                        request.extras.put("RESP_MAP_KEY_LIST", callRecords);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Continues from the current list size, so after 20 albums are loaded the next page starts at
     * row 20, and appends results to the bottom.
     */
    public void requestNextAlbumCollections(BaseApiRequest request) {
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    ArrayList<Album> albums = (ArrayList<Album>) request.extras.get("RESP_MAP_KEY_LIST");
                    addCollectedAlbums(albums, false);
                }
            }
        });
        requestAlbumCollectionList(request,
                collectedAlbums == null ? 0 : collectedAlbums.size(),
                20);
    }

    /**
     * Reads the collection from the shared data store each time; nothing is cached here.
     */
    public ArrayList<MediaItem2> getMusicInfoList() {
        return AppManager.getInstance().getSharedDataController().getMusicCollection();
    }

    public void requestOperationToken(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/get_operation_token"));
        request.params.put("parent_id", userInfo.getParentId());
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject rootObj = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        String token = rootObj.get("token").getAsString();
                        request.extras.put("token", token);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Builds the schedule page URL with the mobile number and vendor params appended directly,
     * without URL encoding.
     */
    public String buildScheduleUrl(String mobileNoToBind) {
        return ApiEndpoints.configBaseUrl("fixedForXfty/toSchedule.html") +
                "?mobileNo=" + mobileNoToBind +
                "&vendor=" + "ORDER_SIGN_KEY_PLACEHOLDER";
    }

    public void requestExportPrivacyQuerySms(BaseApiRequest request, String phone) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/export_privacy_query_sms"));
        long timestamp = System.currentTimeMillis();
        request.params.put("timestamp", String.valueOf(timestamp));
        request.params.put("phone", encryptPhone(phone, timestamp));
        request.params.put("app_type", "1");
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Marks one message read locally and broadcasts. Unless the id already appears in the read-id
     * string, it sends the string with ",id" appended; for example, "3,7" and 9 send "3,7,9".
     */
    public void addPushedMsgReadId(int pushedMsgId) {
        AppManager.getInstance().getSharedDataController().markPushedAlertAndRead(pushedMsgId);

        Intent intent = new Intent("BROADCAST_ACTION_PUSHED_MSG_UNREAD");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);

        if (!pushedMsgReadIds.contains(String.valueOf(pushedMsgId))) {
            // Send update
            requestPushedMsgReadIdsConfig(new BaseApiRequest(), pushedMsgReadIds + "," + pushedMsgId);
        }
    }

    /**
     * Signs the raw content and URL-encodes both content and signature. UTF-8 is always available,
     * so the null return after the catch is not reached in practice.
     */
    public String buildOrderPageUrl(String content) {
        String sign = CryptoUtil.base64Encode(CryptoUtil.md5Bytes(content + "ORDER_SIGN_KEY_PLACEHOLDER"));
        try {
            return ApiEndpoints.configBaseUrl("back/forvender/toXftyOrderPage.html") +
                    "?content=" + URLEncoder.encode(content, "UTF-8") +
                    "&sign=" + URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void requestCollectStatus(VoiceTokenRequest request, String pictureBookResId) {
        request.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/get_collect_status"));
        request.params.put("resPictureBookId", pictureBookResId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject rootObj = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        // The flag sits at content.hasCollect; a reply without it becomes
                        // CODE_RESPONSE_DATA.
                        boolean isCollected = rootObj.get("content").getAsJsonObject().get("hasCollect").getAsBoolean();
                        request.extras.put("RESP_MAP_KEY_BOOLEAN", isCollected);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Signs a JSON body holding the bill number and adds way=xd to the schedule page URL.
     */
    public String buildScheduleUrlByBillNo(String billNo) {
        JsonObject scheduleObj = new JsonObject();
        scheduleObj.addProperty("billNo", billNo);
        scheduleObj.addProperty("sysFlag", "XFTY");
        String content = scheduleObj.toString();
        String sign = CryptoUtil.base64Encode(CryptoUtil.md5Bytes(content + "ORDER_SIGN_KEY_PLACEHOLDER"));
        try {
            return ApiEndpoints.configBaseUrl("back/forvender/toSchedule.html") +
                    "?content=" + URLEncoder.encode(content, "UTF-8") +
                    "&sign=" + URLEncoder.encode(sign, "UTF-8") +
                    "&way=xd";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches pushed messages newer than the stored last-get time. Each message is marked received
     * and read when its id is in pushedMsgReadIds, and a non-empty batch is stored and broadcast.
     */
    public void requestPushMessages(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("push_message/get_msgs_by_userid"));
        request.params.put("last_time", getPushedMsgLastGetTime());
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    // The last-get time moves forward before parsing, so a reply that fails to
                    // parse is not requested again.
                    savePushedMsgLastGetTime();
                    ArrayList<PushMessage> messages;
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject rootObj = gson.fromJson(request.tag, JsonObject.class);
                        messages = gson.fromJson(rootObj.get("resultContent"), new TypeToken<ArrayList<PushMessage>>() {
                        }.getType());
                        if (messages == null) {
                            messages = new ArrayList<>();
                        }
                        // An empty read-id string splits into a single empty entry, which matches
                        // no message id.
                        String[] ids = pushedMsgReadIds.split(",");
                        ArrayList<String> idList = new ArrayList<>(Arrays.asList(ids));
                        for (PushMessage message : messages) {
                            message.setReceiveStatus(idList.contains(String.valueOf(message.getId())) ? 1 : 0);
                            message.setReadStatus(idList.contains(String.valueOf(message.getId())) ? 1 : 0);
                        }
                        if (messages.size() > 0) {
                            broadcastPushedMessages(messages);
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Runs requestAppConfigCheck at most once per account. The per-parent flag is set only when
     * the check succeeds, so a failed attempt is repeated on the next call.
     */
    public void syncServerMsgPushVersion() {
        if (!PreferenceUtils.getBoolean(
                "APP_SP_KEY_SERVER_MSG_PUSH_VERSION_IS_SED_PREFIX" + userInfo.getParentId(),
                false)) {
            BaseApiRequest request = new BaseApiRequest();
            request.addCallback(new PendingTask() {
                @Override
                public void doWork() {
                    if (request.isFinished() && request.retryCount == 0) {
                        PreferenceUtils.putBoolean(
                                "APP_SP_KEY_SERVER_MSG_PUSH_VERSION_IS_SED_PREFIX" + userInfo.getParentId(),
                                true);
                    }
                }
            });
            requestAppConfigCheck(request);
        }
    }

    public ArrayList<RepairBill> getRepairOrders() {
        return repairOrders == null ? new ArrayList<>() : repairOrders;
    }

    /**
     * Same extraction as requestPictureBookCollectRecords, against the read-record endpoint.
     */
    public void requestReadRecords(VoiceTokenRequest request) {
        request.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/query_read_record"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject rootObj = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        ArrayList<PictureBook> bookList = CommonUtils.nonNullList(rootObj.get("content") != null ?
                                (ArrayList<PictureBook>) new GsonHelper().create().fromJson(
                                        rootObj.get("content").getAsJsonObject().get("books"),
                                        new TypeToken<ArrayList<PictureBook>>() {
                                        }.getType()) : null);
                        request.extras.put("RESP_MAP_KEY_LIST", bookList);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Takes the server's version and broadcasts a policy update when it changes and is newer than
     * the accepted protocolPolicyVersion. For example, with accepted version 2,
     * setPolicyVersion(3) broadcasts once and repeated calls with 3 stay silent. The server value
     * is adopted as accepted directly only when the stored version is 0.
     */
    public void setPolicyVersion(int policyVersion) {
        if (protocolPolicyVersion == 0) {
            setProtocolPolicyVersion(policyVersion);
        }
        if (this.policyVersion != policyVersion) {
            this.policyVersion = policyVersion;
            if (policyVersion > protocolPolicyVersion) {
                Intent intent = new Intent("BROADCAST_ACTION_PROTOCOL_AND_POLICY_UPDATE");
                LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
            }
        }
    }

    public int getPolicyVersion() {
        return policyVersion;
    }

    /**
     * When this account has not fetched its config yet, the config is loaded first, so
     * pushedMsgReadIds is current before messages are marked. A config failure is copied onto the
     * caller's request.
     */
    public void requestPushMessagesWithConfig(BaseApiRequest request) {
        // Fetch the app config first if it has not been fetched yet
        if (!hasFetchedAppConfig) {
            BaseApiRequest request1 = new BaseApiRequest();
            request1.addCallback(new PendingTask() {
                @Override
                public void doWork() {
                    if (request1.isFinished()) {
                        if (request1.retryCount == 0) {
                            requestPushMessages(request);
                        } else {
                            // Update old OurRequest
                            request.state = request1.state;
                            request.retryCount = request1.retryCount;
                            request.runCallbacks();
                        }
                    }
                }
            });
            requestUserAppConfig(request1);
        } else {
            requestPushMessages(request);
        }
    }

    /**
     * Hands callers a separate ParentAccount built from userInfo instead of the field itself.
     */
    public ParentAccount getUserInfoCopy() {
        return new ParentAccount(userInfo);
    }

    public void requestFomsOrderQuerySms(BaseApiRequest request, String phone) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/foms_order_query_sms"));
        long timestamp = System.currentTimeMillis();
        request.params.put("timestamp", String.valueOf(timestamp));
        request.params.put("phone", encryptPhone(phone, timestamp));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * True whenever the server version is newer than the accepted one; with nothing stored, -1
     * makes even version 0 count as newer.
     */
    public boolean hasPolicyUpdate() {
        return policyVersion > protocolPolicyVersion;
    }

    /**
     * Applies the server's data_list through applyAppConfig and, the first time it succeeds for
     * this account, records that in the per-parent hasFetchedAppConfig flag.
     */
    public void requestUserAppConfig(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("user/get_user_app_config"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject rootObj = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        JsonArray dataList = rootObj.get("data_list").getAsJsonArray();
                        applyAppConfig(dataList);
                        if (!hasFetchedAppConfig) {
                            hasFetchedAppConfig = true;
                            PreferenceUtils.putBoolean(
                                    "APP_SP_KEY_HAS_GET_USER_APP_CONFIG_" + userInfo.getParentId(),
                                    hasFetchedAppConfig);
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void completeLogin(ParentAccount parent, String idc) {
        // The account must be stored first, because the database open, the per-account preference
        // keys and the sync steps below all use the new parent id.
        updateUserInfo(parent);
        AppManager.getInstance().getSharedDataController().openDatabase();
        PersistentCache.getInstance(AppManager.getInstance().getContext())
                .put("idc", idc);
        AppManager.getInstance().getStorageClient().setHashToken(parent.getTokenSignature());
        NotificationManager notificationManager = (NotificationManager)
                AppManager.getInstance().getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Removes notification 2001 on the push channel when a sign-in completes.
            notificationManager.cancel(AppConstants2.XPUSH_NOTIFICATION_CHANNEL, 2001);
        }
        // Starts the music collection sync and the config fetch that keeps retrying every five
        // minutes until it succeeds.
        syncMusicCollection();
        scheduleAppConfigRetry();
    }

    /**
     * True when any loaded repair order has status code 2; false when no orders have been loaded
     * yet.
     */
    public boolean hasReservedRepairOrder() {
        if (repairOrders == null) {
            return false;
        }
        for (RepairBill order : repairOrders) {
            if (order.getStatusCode() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by album id with Objects.equals, so a null id matches an album whose id is null.
     */
    public boolean hasCollectedAlbum(String albumId) {
        if (collectedAlbums != null) {
            for (Album album : collectedAlbums) {
                if (Objects.equals(album.getAlbumId(), albumId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFengXiuRepaired() {
        return fengXiuRepaired;
    }

    /**
     * Reads the missed-call summary for a call direction and updates the count, flag and latest
     * time before broadcasting. The same values go into RESP_MAP_KEY_BOOLEAN, RESP_MAP_KEY_INTEGER
     * and RESP_MAP_KEY_STRING.
     */
    public void requestMissedCallsStatus(BaseApiRequest request, int callType) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("device/HasUnreadMissedCalls"));
        HashMap<String, Object> body = new HashMap<>();
        body.put("call_direction", callType);
        request.params.put("json_string", new GsonHelper().create().toJson(body));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject rootObj = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        // This local shadows the field, so the field is assigned through
                        // UserController.this below.
                        boolean hasMissedCalls = rootObj.get("has_missed_calls").getAsBoolean();
                        // The value is discarded, but a reply without has_unread fails here and
                        // becomes CODE_RESPONSE_DATA.
                        rootObj.get("has_unread").getAsBoolean();
                        int unreadCount = rootObj.get("unread_count").getAsInt();
                        missedCallCount = unreadCount;
                        UserController.this.hasMissedCalls = hasMissedCalls;
                        JsonElement timeElement = rootObj.get("latest_missed_call_time");
                        UserController.this.latestMissedCallTime = (timeElement != null && !timeElement.isJsonNull()) ? timeElement.getAsString() : "";
                        request.extras.put("RESP_MAP_KEY_BOOLEAN", hasMissedCalls);
                        request.extras.put("RESP_MAP_KEY_INTEGER", unreadCount);
                        request.extras.put("RESP_MAP_KEY_STRING", latestMissedCallTime);
                        broadcastMissedCallStatus();
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }
}
