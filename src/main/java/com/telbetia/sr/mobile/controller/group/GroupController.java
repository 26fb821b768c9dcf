/*
 * Keeps the cached list of message groups and drives group messaging: it loads and pages messages
 * from the server and the local store, sends text, image and voice messages, and sends the group
 * membership and admin requests. Most network methods fill the caller's BaseApiRequest with a URL,
 * params and method, then add a callback. That callback first runs handleResultResponse or
 * handleEmptyResponse, then parses the reply into request.extras, and the request goes to the
 * request manager. In these callbacks a finished request with retryCount 0 is a success, and a
 * reply that fails to parse turns retryCount into ErrorMessages.CODE_RESPONSE_DATA. Messages not
 * yet accepted by the server are kept as local rows with negative ids until a send succeeds.
 * Changes to the group list are cached and announced by a local broadcast.
 */
package com.telbetia.sr.mobile.controller.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.controller.group.MsgInfo.MsgType;
import com.telbetia.sr.mobile.controller.group.MsgInfo.SendState;
import com.telbetia.sr.mobile.controller.shared.LocalDataStore;
import com.telbetia.sr.mobile.controller.speech.SpeechManager;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

public class GroupController extends BaseController {

	/**
	 * Message counts sent as msg_count. The negative size goes with loadOlderMsgs, loadLatestMsgs
	 * and getSentMsgPage; the positive one goes with loadNewerMsgs and getRecentLocalMsgs.
	 */
	private static final String REVERSE_PAGE_SIZE = "-15";
	private static final String PAGE_SIZE = "15";
	private static final long NO_MSG_ID = -1;
	/**
	 * Start id that loadLatestMsgs passes as msg_id_start in place of a real message id.
	 */
	private static final long LATEST_MSG_ID = -2;

	/**
	 * Filled from the cache while the controller is being built, since field initializers run
	 * during construction; setGroupList replaces it.
	 */
	private ArrayList<GroupInfo> groupList = loadGroupList();
	private ArrayList<String> groupIds = new ArrayList<String>();
	/**
	 * The group the user has picked; null until one is picked.
	 */
	private GroupInfo currentGroup;
	/**
	 * Device configurations by device type, read by getOperationGuideUrl (nothing loads them yet).
	 */
	private HashMap<String, DeviceBaseConfigInfo> deviceBaseConfigs = new HashMap<String, DeviceBaseConfigInfo>();

	/**
	 * Reads the JSON list cached under the same key that saveGroupList writes. The TypeToken makes
	 * Gson build GroupInfo elements rather than maps, and the result passes through
	 * CommonUtils.nonNullList before it becomes the field that the lookups iterate.
	 */
	@SuppressWarnings("serial")
	private ArrayList<GroupInfo> loadGroupList() {
		Type groupListType = new TypeToken<ArrayList<GroupInfo>>(){}.getType();
		ArrayList<GroupInfo> groupList = (ArrayList<GroupInfo>) readCache("APP_SP_KEY_GROUP_LIST", groupListType);
		return CommonUtils.nonNullList(groupList);
	}

	private void saveGroupList(ArrayList<GroupInfo> array) {
		// Dates are written as yyyy-MM-dd HH:mm:ss. The write is asynchronous, so right after a
		// change the in-memory groupList is the value to read.
		String expJson = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(array);
		writeCacheAsync("APP_SP_KEY_GROUP_LIST", expJson);
	}

	/**
	 * Unread counts live in the local data store, not in GroupInfo; updateGroupUnread writes them.
	 */
	public int getUnreadCount(String groupId) {
		return AppManager.getInstance().getSharedDataController().getGroupUnreadCount(groupId);
	}

	public ArrayList<String> getGroupIds() {
		return groupIds == null ? new ArrayList<String>() : groupIds;
	}

	/**
	 * Builds a local view of a group: the sent messages the data store returns for startId,
	 * followed by that group's unsent messages, with msgText and msgUrl filled from msgContent
	 * according to the type.
	 */
	public ArrayList<MsgInfo> getLocalMsgsFrom(String groupId, long startId) {
		ArrayList<MsgInfo> msgList = AppManager.getInstance().getSharedDataController().getSendMsgsFrom(groupId, startId);
		msgList.addAll(AppManager.getInstance().getSharedDataController().getUnsentMsgs(groupId, "2"));
		for (MsgInfo msgInfo : msgList) {
			// These three types hold a JSON object with text and url fields. When it does not
			// parse, the error is only logged, and msgText and msgUrl keep the values they had.
			switch (msgInfo.getMsgType()) {
				case IcoUrlAndText:
				case JpgText:
				case PngUrl:
					try {
						GsonHelper helper = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss");
						JsonObject contentObj = helper.create().fromJson(msgInfo.getMsgContent(), JsonObject.class);
						msgInfo.setMsgText(contentObj.get("text").getAsString());
						msgInfo.setMsgUrl(contentObj.get("url").getAsString());
					} catch (Exception ex) {
						AppLog.debug("GroupController", "msg info content parse error", ex);
					}
					break;
				// A JpgUrl message may hold a bare URL instead of JSON. A Gson syntax error, or a
				// missing field whose null get result throws on getAsString, leaves the text empty
				// and takes the whole content as the URL. For example, content with no "text" key
				// gives text "" and the content as its URL.
				case JpgUrl:
					try {
						GsonHelper helper = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss");
						JsonObject contentObj = helper.create().fromJson(msgInfo.getMsgContent(), JsonObject.class);
						msgInfo.setMsgText(contentObj.get("text").getAsString());
						msgInfo.setMsgUrl(contentObj.get("url").getAsString());
					} catch (JsonSyntaxException | NullPointerException jsonEx) {
						msgInfo.setMsgText("");
						msgInfo.setMsgUrl(msgInfo.getMsgContent());
					} catch (Exception ex) {
						AppLog.debug("GroupController", "msg info content parse error", ex);
					}
					break;
				default:
					msgInfo.setMsgText(msgInfo.getMsgContent());
					break;
			}
		}
		return msgList;
	}

	/**
	 * Returns the data store's page as it is, without the msgText and msgUrl decoding that the
	 * other two local readers apply, so callers see only msgContent.
	 */
	public ArrayList<MsgInfo> getSentMsgPage(String groupId, long startId) {
		ArrayList<MsgInfo> msgList = AppManager.getInstance().getSharedDataController().getSendMsgsPage(groupId, REVERSE_PAGE_SIZE, startId);
		return msgList;
	}

	/**
	 * Decodes the same way as getLocalMsgsFrom, but over the most recent sent messages (PAGE_SIZE
	 * of them, as asked of the data store), with the group's unsent messages appended after them.
	 */
	public ArrayList<MsgInfo> getRecentLocalMsgs(String groupId) {
		ArrayList<MsgInfo> msgList = AppManager.getInstance().getSharedDataController().getSendMsgs(groupId, PAGE_SIZE);
		msgList.addAll(AppManager.getInstance().getSharedDataController().getUnsentMsgs(groupId, "2"));
		for (MsgInfo msgInfo : msgList) {
			switch (msgInfo.getMsgType()) {
				case IcoUrlAndText:
				case JpgText:
				case PngUrl:
					try {
						GsonHelper helper = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss");
						JsonObject contentObj = helper.create().fromJson(msgInfo.getMsgContent(), JsonObject.class);
						msgInfo.setMsgText(contentObj.get("text").getAsString());
						msgInfo.setMsgUrl(contentObj.get("url").getAsString());
					} catch (Exception ex) {
						AppLog.debug("GroupController", "msg info content parse error", ex);
					}
					break;
				case JpgUrl:
					try {
						GsonHelper helper = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss");
						JsonObject contentObj = helper.create().fromJson(msgInfo.getMsgContent(), JsonObject.class);
						msgInfo.setMsgText(contentObj.get("text").getAsString());
						msgInfo.setMsgUrl(contentObj.get("url").getAsString());
					} catch (JsonSyntaxException | NullPointerException jsonEx) {
						msgInfo.setMsgText("");
						msgInfo.setMsgUrl(msgInfo.getMsgContent());
					} catch (Exception ex) {
						AppLog.debug("GroupController", "msg info content parse error", ex);
					}
					break;
				default:
					// Other types use the raw content as text.
					msgInfo.setMsgText(msgInfo.getMsgContent());
					break;
			}
		}
		return msgList;
	}

	/**
	 * Makes sure a group's message tables exist. The two column checks run after the sent-message
	 * table is created and before the unsent table, so an existing table that lacks the sub-user
	 * or temp-URL column gets it.
	 */
	public void resetGroupTables(String groupId) {
		AppManager.getInstance().getSharedDataController().createMsgTable(groupId);
		AppManager.getInstance().getSharedDataController().ensureSendMsgSubUserColumn(groupId);
		AppManager.getInstance().getSharedDataController().ensureSendMsgTempUrlColumn(groupId);
		AppManager.getInstance().getSharedDataController().createUnsentMsgTable(groupId);
	}

	/**
	 * Downloads the file at the message's URL to localPath. With an empty URL it returns before
	 * sending, so the request's callbacks never run and the caller never sees a finished state.
	 */
	public void downloadMsgFile(final BaseApiRequest request, final MsgInfo msgInfo, String localPath) {
		String downloadUrl = msgInfo.getMsgUrl();
		if (TextUtils.isEmpty(downloadUrl)) {
			return;
		}
		request.setUrl(downloadUrl);
		request.params.put("download_file_path", localPath);
		request.method = BaseApiRequest.ResRequestMethod.Download;
		// The download goes to the message URL exactly as stored, with any headers the caller's
		// request carried removed.
		request.headers.clear();
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleEmptyResponse(request);
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Exchanges a stored file URL for a temporary download URL; on success the callback copies the
	 * reply's url into request.extras under "url".
	 */
	public void requestTempDownloadUrl(final BaseApiRequest request, String oldUrl) {
		request.setUrl(ApiEndpoints.idcTcApiUrlAlt("fileCloud/get_temp_download_url_privres"));
		request.params.put("url", oldUrl);
		request.method = BaseApiRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				// Callbacks can run before the request finishes, so parsing waits for a finished
				// request with no error. A missing JSON object under that extras key, or one with
				// no url string, becomes a response-data error.
				if (request.isFinished() && request.retryCount == 0) {
					try {
						JsonObject resultJson = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
						String resultUrl = resultJson.get("url").getAsString();
						request.extras.put("url", resultUrl);
					} catch (Exception ex) {
						request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Asks for a temporary upload URL for a jpg under the message subdirectory. The url is parsed
	 * into request.extras under "url", as in requestTempDownloadUrl.
	 */
	public void requestTempUploadUrl(final BaseApiRequest request) {
		request.setUrl(ApiEndpoints.idcTcApiUrlAlt("fileCloud/get_temp_upload_url_privres"));
		request.params.put("type", "jpg");
		request.params.put("subdir", "tcapi/message");
		request.method = BaseApiRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
					try {
						JsonObject resultJson = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
						String resultUrl = resultJson.get("url").getAsString();
						request.extras.put("url", resultUrl);
					} catch (Exception ex) {
						request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Asks for a page of 15 from startId. loadOlderMsgs asks for -15 from startId, and
	 * loadLatestMsgs asks for -15 from LATEST_MSG_ID.
	 */
	public void loadNewerMsgs(BaseApiRequest request, final String groupId, long startId) {
		requestMsgList(request, groupId, startId, PAGE_SIZE);
	}

	public void loadOlderMsgs(BaseApiRequest request, final String groupId, long startId) {
		requestMsgList(request, groupId, startId, REVERSE_PAGE_SIZE);
	}

	public void loadLatestMsgs(BaseApiRequest request, final String groupId) {
		requestMsgList(request, groupId, LATEST_MSG_ID, REVERSE_PAGE_SIZE);
	}

	/**
	 * Shared by the three load methods. It asks the server for a page of a group's messages,
	 * decodes each message and stores it with saveSendMsg. It then puts last_read_msg_id,
	 * last_msg_id and the list into request.extras under those same keys.
	 */
	private void requestMsgList(final BaseApiRequest request, final String groupId, long startId, String size) {
		request.setUrl(ApiEndpoints.idcTcApiUrlAlt("message/get_msg_list"));
		// Read once here; the callback compares each message's sender with it to decide
		// visibility.
		final String loginParentOrChildId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
		request.params.put("parent_or_child_id", loginParentOrChildId);
		// The acting id and the object id are both the signed-in user.
		request.params.put("object_parent_or_child_id", loginParentOrChildId);
		request.params.put("msg_group_id", groupId);
		request.params.put("msg_id_start", startId + "");
		request.params.put("msg_count", size);
		request.method = BaseApiRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
					try {
						GsonHelper helper = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss");
						// The reply text is read from request.tag, not from the parsed object that
						// other callbacks take from extras.
						JsonObject resultJson = helper.create().fromJson(request.tag, JsonObject.class);
						long lastReadMsgId = resultJson.get("last_read_msg_id").getAsLong();
						long maxMsgId = resultJson.get("last_msg_id").getAsLong();
						JsonElement resultArray = resultJson.get("msg_info_list");
						Type msgInfoListType = new TypeToken<ArrayList<MsgInfo>>(){}.getType();
						// A null list (msg_info_list missing or JSON null) becomes an empty one,
						// so on success the extras always get a list.
						ArrayList<MsgInfo> msgList = helper.create().fromJson(resultArray, msgInfoListType);
						if (msgList == null) {
							msgList = new ArrayList<MsgInfo>();
						}
						for (MsgInfo msgInfo : msgList) {
							switch (msgInfo.getMsgType()) {
								case IcoUrlAndText:
								case JpgText:
								case PngUrl:
									// There is no try here, unlike the local readers. A bad
									// payload throws to the outer catch, which fails the whole
									// page with CODE_RESPONSE_DATA, while messages already saved
									// earlier in the loop stay saved.
									JsonObject contentObj = helper.create().fromJson(msgInfo.getMsgContent(), JsonObject.class);
									msgInfo.setMsgText(contentObj.get("text").getAsString());
									msgInfo.setMsgUrl(contentObj.get("url").getAsString());
									break;
								case JpgUrl:
									try {
										contentObj = helper.create().fromJson(msgInfo.getMsgContent(), JsonObject.class);
										msgInfo.setMsgText(contentObj.get("text").getAsString());
										msgInfo.setMsgUrl(contentObj.get("url").getAsString());
									} catch (JsonSyntaxException | NullPointerException jsonEx) {
										msgInfo.setMsgText("");
										msgInfo.setMsgUrl(msgInfo.getMsgContent());
									}
									break;
								default:
									msgInfo.setMsgText(msgInfo.getMsgContent());
									break;
							}
							// Own messages are always shown; another user's IcoUrlAndText message
							// newer than last_read_msg_id is hidden; every other message is shown.
							// For example, with last_read_msg_id 100, another user's IcoUrlAndText
							// message 101 is hidden, while message 101 of type Text, or message
							// 100, is shown.
							if (loginParentOrChildId.equals(msgInfo.getParentOrChildId())) {
								msgInfo.setVisible(true);
							}
							else if (msgInfo.getMsgId() > lastReadMsgId && msgInfo.getMsgType().equals(MsgType.IcoUrlAndText)) {
								msgInfo.setVisible(false);
							}
							else {
								msgInfo.setVisible(true);
							}
							// Every message of the page is saved locally, visible or not.
							AppManager.getInstance().getSharedDataController().saveSendMsg(msgInfo);
						}
						// These keys are put only after the loop completes, so a failed page
						// leaves none of them set.
						request.extras.put("last_read_msg_id", lastReadMsgId);
						request.extras.put("last_msg_id", maxMsgId);
						request.extras.put("msg_info_list", msgList);
					} catch (Exception ex) {
						request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * if msgInfo has id, update it
	 * else insert new msgInfo
	 *
	 * check msgInfo.msgId after request:
	 *   > 0 is sent, save database
	 *   < 0 is unsent, update/insert database
	 */
	public void sendMsg(final BaseApiRequest pendingRequest, final MsgInfo msg) {
		// The sender is always the signed-in user, whatever the caller set. IcoUrlAndText messages
		// first go through speech recognition of the local audio file. Image types get a JSON
		// content of url plus a fixed notice text, and every other type sends msgText as its
		// content.
		msg.setParentOrChildId(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
		if (msg.getMsgType() == MsgType.IcoUrlAndText) {
			// The caller's callbacks run once with an unfinished request before recognition
			// starts.
			pendingRequest.state = BaseApiRequest.ResRequestState.Getting;
			pendingRequest.runCallbacks();
			AppManager.getInstance().getSpeechController().recognizeAudio(msg.getLocalPath(), new SpeechManager.RecognizerCallback() {
				@Override
				public void onError(int errorCode) {
					// A recognition failure ends the request with the recognizer's error code as
					// retryCount. The message is kept locally as unsent, the same way
					// requestAddMsg handles a failed send.
					pendingRequest.state = BaseApiRequest.ResRequestState.Fail;
					pendingRequest.retryCount = errorCode;
					msg.setSendState(SendState.Unsent);
					msg.setMsgTime(new Date());
					// A negative id marks a message that already has a local unsent row, and that
					// row is updated. Otherwise a new row is inserted and its id is stored
					// negated; for example, row 7 becomes msgId -7.
					if (msg.getMsgId() < 0)
						AppManager.getInstance().getSharedDataController().updateFakeMsg(msg);
					else {
						long insertId = AppManager.getInstance().getSharedDataController().insertFakeMsg(msg);
						msg.setMsgId(-insertId);
					}
					pendingRequest.extras.put("msg_info", msg);
					pendingRequest.runCallbacks();
				}

				@Override
				public void onResult(String text, String audioUrl) {
					msg.setMsgText(text);
					msg.setMsgUrl(audioUrl);
					HashMap<String, String> contentMap = new HashMap<String, String>();
					contentMap.put("text", msg.getMsgText());
					contentMap.put("url", msg.getMsgUrl());
					msg.setMsgContent(new GsonHelper().disableHtmlEscaping().create().toJson(contentMap));
					// The send runs on its own request. When it finishes, its state, retryCount
					// and extras are copied onto pendingRequest, and the caller's callbacks run
					// once more.
					final BaseApiRequest ttsRequest = new BaseApiRequest();
					ttsRequest.addCallback(new PendingTask() {
						@Override
						public void doWork() {
							if (ttsRequest.isFinished()) {
								pendingRequest.state = ttsRequest.state;
								pendingRequest.retryCount = ttsRequest.retryCount;
								pendingRequest.extras.putAll(ttsRequest.extras);
								pendingRequest.runCallbacks();
							}
						}
					});
					requestAddMsg(ttsRequest, msg);
				}
			});
		}
		else if (msg.getMsgType() == MsgType.JpgUrl || msg.getMsgType() == MsgType.PngUrl || msg.getMsgType() == MsgType.JpgText) {
			JsonObject jsonContent = new JsonObject();
			jsonContent.addProperty("url", msg.getMsgUrl());
			// The text field carries a fixed notice asking the reader to upgrade to see the
			// message; the image is carried only by the url.
			jsonContent.addProperty("text", "请升级版本后，查看此消息");
			msg.setMsgContent(new GsonHelper().create().toJson(jsonContent));
			requestAddMsg(pendingRequest, msg);
		}
		else {
			msg.setMsgContent(msg.getMsgText());
			requestAddMsg(pendingRequest, msg);
		}
	}

	/**
	 * posts the message and puts the resulting msg_info into the request extras
	 */
	private void requestAddMsg(final BaseApiRequest request, final MsgInfo msg) {
		// On success the server's msg_id replaces the local id and the message is saved as sent.
		// On any failure, including an unreadable reply, the message is kept as an unsent local
		// row with a negative id.
		request.setUrl(ApiEndpoints.idcTcApiUrlAlt("message/add_msg"));
		request.params.put("parent_or_child_id", msg.getParentOrChildId());
		request.params.put("msg_group_id", msg.getMsgGroupId());
		request.params.put("msg_type", msg.getMsgTypeCode());
		request.params.put("msg_content", msg.getMsgContent());
		request.params.put("msg_size", msg.getMsgSize());
		request.method = BaseApiRequest.ResRequestMethod.Post;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished()) {
					if (request.retryCount == 0) {
						try {
							Gson gson = new GsonHelper().create();
							// The reply is parsed from request.tag, as in requestMsgList.
							JsonObject resultJson = gson.fromJson(request.tag, JsonObject.class);
							long msgId = resultJson.get("msg_id").getAsLong();
							// The local unsent row is found by its negative id, so it must be
							// deleted before setMsgId overwrites that id.
							if (msg.getMsgId() < 0)
								AppManager.getInstance().getSharedDataController().deleteFakeMsg(msg);
							msg.setMsgId(msgId);
							msg.setSendState(SendState.Sent);
							msg.setMsgTime(new Date());
							AppManager.getInstance().getSharedDataController().saveSendMsg(msg);
							request.extras.put("msg_info", msg);
						} catch (Exception ex) {
							request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
						}
					}
					// This is not an else: when parsing just above fails, it sets retryCount, so
					// that case also lands here and the message is stored as unsent.
					if (request.retryCount != 0) {
						msg.setSendState(SendState.Unsent);
						msg.setMsgTime(new Date());
						if (msg.getMsgId() < 0)
							AppManager.getInstance().getSharedDataController().updateFakeMsg(msg);
						else {
							long insertId = AppManager.getInstance().getSharedDataController().insertFakeMsg(msg);
							msg.setMsgId(-insertId);
						}
						request.extras.put("msg_info", msg);
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Sends feedback about a group. The group id and the text are packed into one JSON string as
	 * the content parameter, sent alongside the signed-in parent id and the current device id.
	 */
	public void createFeedback(final BaseApiRequest request, final String groupId, final String message) {
		HashMap<String, String> feedbackMap = new HashMap<String, String>();
		feedbackMap.put("group_id", groupId);
		feedbackMap.put("content", message);
		request.setUrl(ApiEndpoints.idcTcApiUrlAlt("helper/create_feedback"));
		request.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
		request.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
		request.params.put("content_type", "6");
		request.params.put("content", new GsonHelper().create().toJson(feedbackMap));
		request.method = BaseApiRequest.ResRequestMethod.Post;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Puts the file at filePath to url as image/jpeg; the 300000 ms connect timeout is 5 minutes.
	 */
	public void uploadImage(final BaseApiRequest request, String filePath, String url) {
		request.setUrl(url);
		request.params.put("media_type", "image/jpeg; charset=utf-8");
		request.params.put("file_path", filePath);
		request.connectTimeout = 300000L;
		request.method = BaseApiRequest.ResRequestMethod.PutWithFile;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleEmptyResponse(request);
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Clears the cached list: setGroupList turns null into an empty list, stores that and
	 * broadcasts the change.
	 */
	public void reloadGroupList() {
		setGroupList(null);
	}

	/**
	 * Null becomes an empty list. The list is handed to the cache before it replaces the field,
	 * and the local broadcast goes out last, so receivers that call getGroupList see the new list.
	 */
	public void setGroupList(ArrayList<GroupInfo> groupList) {
		if (groupList == null) {
			groupList = new ArrayList<GroupInfo>();
		}
		saveGroupList(groupList);
		this.groupList = groupList;
		Intent intent = new Intent("BROADCAST_ACTION_GROUP_INFO_LIST");
		LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
	}

	/**
	 * Inserts or updates the group's unread count in the data store, then sends the
	 * BROADCAST_ACTION_GROUP_UNREAD_COUNT local broadcast.
	 */
	public void updateGroupUnread(String groupId, int unreadCount) {
		LocalDataStore dataStore = AppManager.getInstance().getSharedDataController();
		if (dataStore.hasGroupUnreadCount(groupId)) {
			dataStore.updateGroupUnreadCount(groupId, unreadCount);
		} else {
			dataStore.insertGroupUnreadCount(groupId, unreadCount);
		}
		Intent intent = new Intent("BROADCAST_ACTION_GROUP_UNREAD_COUNT");
		LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
	}

	public void saveMsgKeepDeleted(MsgInfo msgInfo) {
		AppManager.getInstance().getSharedDataController().updateSendMsgKeepDeleted(msgInfo);
	}

	/**
	 * An unsent message's local row is deleted; a sent message's stored row is updated instead.
	 */
	public void resendOrUpdateMsg(MsgInfo msgInfo) {
		if (msgInfo.getSendState() == MsgInfo.SendState.Unsent) {
			AppManager.getInstance().getSharedDataController().deleteFakeMsg(msgInfo);
		} else {
			AppManager.getInstance().getSharedDataController().updateSendMsg(msgInfo);
		}
	}

	/**
	 * Prefers the app's external files directory. getExternalFilesDir returns null when shared
	 * storage is not available, and in that case a group folder under internal storage is created
	 * and used.
	 */
	public File getGroupDir(Context context) {
		File groupDir = context.getExternalFilesDir("group");
		if (groupDir == null) {
			groupDir = new File(context.getFilesDir().getPath() + File.separator + "group");
			groupDir.mkdirs();
		}
		return groupDir;
	}

	/**
	 * get group_id by first family's family_id
	 */
	public String getGroupIdByFamilyId(String familyId) {
		// Only the first family of each group is compared, so every group checked before a match
		// needs at least one family. The first match wins, and "" means no match.
		for (GroupInfo groupInfo : groupList) {
			if (groupInfo.getFamilies().get(0).getFamilyId().equals(familyId)) {
				return groupInfo.getGroupId();
			}
		}
		return "";
	}

	public GroupInfo getGroupInfoById(String groupId) {
		// Returns the very instance held in groupList, so changes to it change the cached list;
		// updateGroupNickName edits it this way.
		for (GroupInfo groupInfo : groupList) {
			if (groupInfo.getGroupId().equals(groupId)) {
				return groupInfo;
			}
		}
		return null;
	}

	/**
	 * Returns the live list, not a copy; setGroupList swaps in a new one.
	 */
	public ArrayList<GroupInfo> getGroupList() {
		return groupList;
	}

	/**
	 * The group the user has picked, as it stands in the latest group list, or the first group of
	 * the list when none is picked or the picked one is no longer listed; null when the list is
	 * empty.
	 */
	public GroupInfo getCurrentGroup() {
		if (currentGroup != null) {
			GroupInfo listed = getGroupInfoById(currentGroup.getGroupId());
			if (listed != null) {
				return listed;
			}
		}
		return groupList.isEmpty() ? null : groupList.get(0);
	}

	/**
	 * Stores the instance as given; getCurrentGroup looks it up again by id.
	 */
	public void setCurrentGroup(GroupInfo group) {
		currentGroup = group;
	}

	/**
	 * The operation guide page of the device type, or "" when its configuration is not known.
	 */
	public String getOperationGuideUrl(String deviceType) {
		DeviceBaseConfigInfo configInfo = deviceBaseConfigs.get(deviceType);
		return configInfo == null ? "" : configInfo.getDeviceOperationGuide();
	}

	/**
	 * Asks to join the group that the bind code (typed, or read from a QR code) names.
	 */
	public void bindByCode(final BaseApiRequest request, String bindCode) {
		// The result is only checked by handleResultResponse. Nothing is parsed or cached, so the
		// group list stays as it was until setGroupList is called.
		request.setUrl(ApiEndpoints.idcTcApiUrlAlt("message/bind_msg_group"));
		request.params.put("parent_or_child_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
		request.params.put("bind_code", bindCode);
		request.method = BaseApiRequest.ResRequestMethod.Post;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Requests to join the groups this user manages; on success the list is in the extras under
	 * "RESP_MAP_KEY_BIND_REQUEST_LIST".
	 */
	public void loadBindRequests(final BaseApiRequest request) {
		request.setUrl(ApiEndpoints.idcTcApiUrlAlt("message/get_bind_request_list"));
		request.params.put("parent_or_child_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
		request.method = BaseApiRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
					try {
						// The list is read from the parsed reply object under bind_request_list. A
						// missing object, or a list that does not fit BindRequestInfo, becomes a
						// response-data error.
						JsonObject resultJson = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
						Type listType = new TypeToken<ArrayList<BindRequestInfo>>(){}.getType();
						ArrayList<BindRequestInfo> bindRequests = new GsonHelper().create().fromJson(resultJson.get("bind_request_list"), listType);
						request.extras.put("RESP_MAP_KEY_BIND_REQUEST_LIST", CommonUtils.nonNullList(bindRequests));
					} catch (Exception ex) {
						request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	public void replyBindRequest(final BaseApiRequest request, String groupId, String userId, boolean agree) {
		request.setUrl(ApiEndpoints.idcTcApiUrlAlt("message/reply_bind_request"));
		request.params.put("parent_or_child_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
		request.params.put("msg_group_id", groupId);
		request.params.put("object_parent_or_child_id", userId);
		// The choice goes as agree "1" or "0"; the user being answered is the object id.
		request.params.put("agree", agree ? "1" : "0");
		request.method = BaseApiRequest.ResRequestMethod.Post;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Hands the group's admin role to userId; the local group list is not changed here.
	 */
	public void transferAdmin(final BaseApiRequest request, String groupId, String userId) {
		request.setUrl(ApiEndpoints.idcTcApiUrlAlt("message/transfer_msg_group_admin"));
		request.params.put("parent_or_child_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
		request.params.put("msg_group_id", groupId);
		request.params.put("object_parent_or_child_id", userId);
		request.method = BaseApiRequest.ResRequestMethod.Post;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	public void setMemberRole(final BaseApiRequest request, String groupId, String userId, int role) {
		request.setUrl(ApiEndpoints.idcTcApiUrlAlt("message/set_msg_group_member_role"));
		request.params.put("parent_or_child_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
		request.params.put("msg_group_id", groupId);
		request.params.put("object_parent_or_child_id", userId);
		// The role goes as its decimal string; for example, 2 becomes "2".
		request.params.put("role", String.valueOf(role));
		request.method = BaseApiRequest.ResRequestMethod.Post;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Sets the signed-in user's nickname in the group; on success the cached list keeps it.
	 */
	public void updateGroupNickName(final BaseApiRequest request, final String groupId, final String nickName) {
		// Read when the call is made, so the callback updates the entry of the user who was signed
		// in at that time.
		final String parentId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
		request.setUrl(ApiEndpoints.idcTcApiUrlAlt("message/update_nickname_in_msg_group"));
		request.params.put("parent_or_child_id", parentId);
		request.params.put("msg_group_id", groupId);
		request.params.put("nickname_in_msg_group", nickName);
		request.method = BaseApiRequest.ResRequestMethod.Post;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				// On success the matching parent entry of the cached group is changed in place,
				// and setGroupList(groupList) stores and broadcasts the whole list. Nothing
				// changes locally when the group or the user is not listed.
				if (request.isFinished() && request.retryCount == 0) {
					GroupInfo groupInfo = getGroupInfoById(groupId);
					if (groupInfo != null && groupInfo.getParents() != null) {
						for (FamilyParent parent : groupInfo.getParents()) {
							if (TextUtils.equals(parent.getParentId(), parentId)) {
								parent.setNicknameInFamily(nickName);
								setGroupList(groupList);
								break;
							}
						}
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}
}
