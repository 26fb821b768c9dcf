/*
 * Holds the app's custom voice and story state and talks to the server endpoints that read or
 * change it. Each network method fills in the URL, parameters and HTTP method on the caller's
 * request, attaches a PendingTask callback and hands the request to the app's request manager.
 * Most callbacks run a shared response handler and then, when isFinished() holds and retryCount is
 * zero, parse the reply. The parsed data is either stored in this controller's fields or put into
 * request.extras for the caller. Setters that replace shared lists or the current voice send a
 * local broadcast so screens can refresh. requestAudition reads the token stored by fetchLsToken
 * and the template URLs stored by a voice-list load, so those calls must succeed first.
 */
package com.telbetia.sr.mobile.controller.voice;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class VoiceController extends BaseController {

	/**
	 * isStoryLimitReached compares this with the combined count from the uploaded and shared story
	 * lists, using >=, so exactly 100 stories already counts as reaching the limit.
	 */
	public static final int MAX_USE_COUNT = 100;  // 配音次数限制数
	
	/**
	 * 总配音数
	 */
	private int totalVoiceCount = 0;
	
	/**
	 * 总配音故事数
	 */
	private int totalStoryCount = 0;
	
	/**
	 * Copied from uselessVoiceCount in the getDeviceStatus reply, together with uselessStoryCount;
	 * both fields are rewritten when either one differs from the server.
	 */
	private int uselessVoiceCount = 0;
	
	private int uselessStoryCount = 0;
	
	/**
	 * The voice selected for the device, set from getDeviceCurrentVoice or after a successful
	 * setDeviceCurrentVoice; assigning it through setCurrentVoice broadcasts only on a real
	 * change.
	 */
	private VoiceRecord currentVoice;
	
	/**
	 * This list and the next two stay null until getDeviceAllVoiceList succeeds; their setters tag
	 * each record's type (user 0, public 1, customize 2), and setDeviceCurrentVoice later sends
	 * that type to the server.
	 */
	private List<VoiceRecord> userVoices;
	
	private List<VoiceRecord> customizeVoices;
	
	private List<VoiceRecord> publicVoices;
	
	/**
	 * Starts as an empty list and is replaced by getMyRecordStoryList; readers below still check
	 * for null because setUserUploadedStories accepts any value.
	 */
	private ArrayList<VoiceWork> userUploadedStories = new ArrayList<VoiceWork>();

	/**
	 * Template audio URLs stored by getDeviceAllVoiceList and getUserVoiceList; getAuditionUrl
	 * picks one by gender, and both are null until one of those loads succeeds.
	 */
	private String auditionTempBin;

	private String auditionTempBinFemale;
	
	/**
	 * Replaced by fetchLsToken and sent as the X-Token header in requestAudition.
	 */
	private String lsToken = "";

	private String lsRegisterId;

	/**
	 * Shared POST sender for saveCustomStory and saveStoryRole; callers must put their params
	 * first because the request is sent at the end of this method.
	 */
	private void saveCustomMadeStory(final VoiceTokenRequest request) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/story/save_custom_made_story"));
		request.method = OurRequest.ResRequestMethod.Post;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				request.isFinished();
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}
	
	/**
	 * Shared POST sender for saveVoiceName, saveVoiceAuditionAddress and saveVoiceTask; it adds
	 * source=1 to whatever params the caller already set.
	 */
	private void saveUserVoice(final VoiceTokenRequest request) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice/save_user_voice"));
		request.method = OurRequest.ResRequestMethod.Post;
		request.params.put("source", "1");
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				request.isFinished();
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}
	
	/**
	 * Sent after each successful getDeviceStatus parse so device-data screens reload the counts.
	 */
	private void notifyDeviceDataChanged() {
		Intent intent = new Intent();
		intent.setAction("BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED");
		LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
	}

	public void setUselessStoryCount(int uselessStoryCount) {
		this.uselessStoryCount = uselessStoryCount;
	}

	public void setUselessVoiceCount(int uselessVoiceCount) {
		this.uselessVoiceCount = uselessVoiceCount;
	}

	/**
	 * Compares the old and new records with CommonUtils.isEqualSafe before assigning. Re-setting
	 * an equal record sends no broadcast, while passing null after a voice was set clears it and
	 * broadcasts.
	 */
	public void setCurrentVoice(VoiceRecord currentVoice) {
		boolean changed = !CommonUtils.isEqualSafe(this.currentVoice, currentVoice);
		this.currentVoice = currentVoice;
		if (changed) {
			Intent intent = new Intent();
			intent.setAction("BROADCAST_ACTION_CURRENT_DEVICE_VOICE_CHANGED");
			LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
		}
	}

	/**
	 * Each record is tagged type 2 before the list is stored; the for loop needs a non-null list.
	 */
	public void setCustomizeVoices(List<VoiceRecord> customizeVoices) {
		for (VoiceRecord customizeVoice : customizeVoices) {
			customizeVoice.setType(2);
		}
		
		this.customizeVoices = customizeVoices;
		Intent intent = new Intent();
		intent.setAction("BROADCAST_ACTION_DEVICE_VOICE_INFO_LIST");
		LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
	}

	/**
	 * Tags every record as type 0 and sends the same broadcast as setCustomizeVoices, so one
	 * getDeviceAllVoiceList success sends this broadcast twice.
	 */
	public void setUserVoices(List<VoiceRecord> userVoices) {
		for (VoiceRecord userVoice : userVoices) {
			userVoice.setType(0);
		}
		
		this.userVoices = userVoices;
		
		Intent intent = new Intent();
		intent.setAction("BROADCAST_ACTION_DEVICE_VOICE_INFO_LIST");
		LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
	}

	/**
	 * Tags records as type 1 without broadcasting. getDeviceAllVoiceList sets this list before the
	 * two broadcasting setters, so their listeners already see the new public list.
	 */
	public void setPublicVoices(List<VoiceRecord> publicVoices) {
		for (VoiceRecord publicVoice : publicVoices) {
			publicVoice.setType(1);
		}
		
		this.publicVoices = publicVoices;
	}

	public void setTotalStoryCount(int totalStoryCount) {
		this.totalStoryCount = totalStoryCount;
	}

	public void setTotalVoiceCount(int totalVoiceCount) {
		this.totalVoiceCount = totalVoiceCount;
	}

	/**
	 * Matches storyId against each shared work's serial number, the same field isDuplicateVoice
	 * compares with its storyId.
	 */
	public boolean hasStoryId(int storyId) {
		for (VoiceWork voiceWork : getSharedVoiceWorks()) {
			if (storyId == voiceWork.getSerialNo()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Listeners are told through a local broadcast whenever the list is replaced, including by
	 * getMyRecordStoryList.
	 */
	public void setUserUploadedStories(ArrayList<VoiceWork> userUploadedStories) {
		this.userUploadedStories = userUploadedStories;
		
		Intent intent = new Intent("BROADCAST_ACTION_USER_UPLOADED_STORY_LIST_CHANGED");
		LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
	}

	/**
	 * Compares audioUrl with each uploaded story's completeAudioUrl through
	 * CommonUtils.isEqualSafe; returns false when the uploaded list is null.
	 */
	public boolean hasStoryWithAudioUrl(String audioUrl) {
		if (userUploadedStories == null) return false;
		
		for (VoiceWork voiceWork : userUploadedStories) {
			if (CommonUtils.isEqualSafe(audioUrl, voiceWork.getCompleteAudioUrl())) {
				return true;
			}
		}
		
		for (VoiceWork voiceWork : userUploadedStories) {
			if (CommonUtils.isEqualSafe(audioUrl, voiceWork.getCompleteAudioUrl())) {
				return true;
			}
		}
		
		return false;
	}

	public int getUselessStoryCount() {
		return uselessStoryCount;
	}

	public int getUselessVoiceCount() {
		return uselessVoiceCount;
	}

	public VoiceRecord getCurrentVoice() {
		return currentVoice;
	}

	public List<VoiceRecord> getCustomizeVoices() {
		return customizeVoices;
	}

	public List<VoiceRecord> getUserVoices() {
		return userVoices;
	}
	
	public String getLsRegisterId() {
		return lsRegisterId;
	}
	
	public List<VoiceRecord> getPublicVoices() {
		return publicVoices;
	}
	
	
	public ArrayList<VoiceWork> getSharedVoiceWorks(){
		return AppManager.getInstance().getSharedDataController().getStories();
	}

	public int getTotalStoryCount() {
		return totalStoryCount;
	}

	public int getTotalVoiceCount() {
		return totalVoiceCount;
	}
	

	public ArrayList<VoiceWork> getUserUploadedStories() {
		return userUploadedStories;
	}

	/**
	 * The training task of the device's selected voice; null until getDeviceCurrentVoice has
	 * loaded one.
	 */
	public String getPendingTrainTask() {
		return currentVoice == null ? null : currentVoice.getTaskId();
	}

	/**
	 * Gender 2 selects the female template; every other value, including 0, gets the default
	 * template.
	 */
	public String getAuditionUrl(VoiceRecord record) {
		if (record.getGender() == 2) {
			return auditionTempBinFemale;
		} else {
			return auditionTempBin;
		}
	}
	
	public String getLsToken() {
		return lsToken;
	}

	/**
	 * Counts works of the given type in both the uploaded and shared lists and skips a list that
	 * is null. For example, 60 uploaded plus 40 shared works of type 0 gives 100 and returns true,
	 * while 99 returns false.
	 */
	public boolean isStoryLimitReached(int type) {
		int count = 0;
		if (getUserUploadedStories() != null)
			for (VoiceWork voiceWork : getUserUploadedStories()) {
				if (voiceWork.getType() == type) {
					++count;
				}
			}
		
		if (getSharedVoiceWorks() != null)
			for (VoiceWork voiceWork : getSharedVoiceWorks()) {
				if (voiceWork.getType() == type) {
					++count;
				}
			}
		return count >= MAX_USE_COUNT;
	}

	/**
	 * Only checks when both name and role are non-empty; otherwise the result is false. An
	 * uploaded work with the same role and name counts unless workId is non-empty and equal to
	 * that work's id, so editing work "w1" does not clash with itself. A shared work counts unless
	 * its serial number equals storyId.
	 */
	public boolean isDuplicateVoice(String workId, String name, String role, int storyId) {
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(role)) {
			if (getUserUploadedStories() != null)
				for (VoiceWork workDB : getUserUploadedStories()) {
					if (TextUtils.equals(workDB.getRole(), role) && TextUtils.equals(name, workDB.getName())) {
						if (TextUtils.isEmpty(workId) || !TextUtils.equals(workId, workDB.getWorkId()))
							return true;
					}
				}
			
			
			if (getSharedVoiceWorks() != null)
				for (VoiceWork voiceWork : getSharedVoiceWorks()) {
					if (TextUtils.equals(voiceWork.getRole(), role) && TextUtils.equals(name, voiceWork.getName()))
						if (voiceWork.getSerialNo() != storyId)
							return true;
				}
		}
		return false;
	}

	/**
	 * Stores nothing here; the caller reads the outcome from the request through its own
	 * callbacks.
	 */
	public void checkVoiceCode(final VoiceTokenRequest request, String code) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice_limit/check_use_voice_code"));
		request.params.put("code", code);
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Deletes by my_record_story_id without touching userUploadedStories, so the caller must
	 * reload the list to reflect the deletion.
	 */
	public void deleteMyRecordStory(final VoiceTokenRequest request, String myRecordStoryId) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/story/delete_my_record_story"));
		request.params.put("my_record_story_id", myRecordStoryId);
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * The local voice lists keep the deleted voice until the next voice-list load.
	 */
	public void deleteUserVoice(final VoiceTokenRequest request, String voiceId) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice/delete_user_voice"));
		request.params.put("id", voiceId);
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				request.isFinished();
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Releases a voice training task that was never saved (see saveVoiceTask): the voice it was
	 * made for and the task id the training returned.
	 */
	public void deleteTrainTask(final VoiceTokenRequest request, String voiceId, String taskId) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice/delete_train_task"));
		request.params.put("id", voiceId);
		request.params.put("taskId", taskId);
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * On success, the two audition template URLs are stored first, then the public, user and
	 * customize lists in that order. If a later key is missing, the exception is caught but
	 * earlier assignments stay. For example, a missing customizeVoices key keeps the new templates
	 * and the public and user lists, while retryCount becomes CODE_RESPONSE_DATA.
	 */
	public void getDeviceAllVoiceList(final VoiceTokenRequest request) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice/get_device_all_voice_list"));
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
					try {
						// request.tag is parsed as the response JSON text, and the payload sits
						// under "content".
						JsonObject jsonobject = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
						JsonObject data = jsonobject.get("content").getAsJsonObject();
						auditionTempBin = data.get("audition_temp_bin").getAsString();
						auditionTempBinFemale = data.get("audition_temp_bin_female").getAsString();
						List<VoiceRecord> publicVoices = new GsonHelper().create().fromJson(data.get("publicVoices"), new TypeToken<List<VoiceRecord>>() {
						}.getType());
						checkNotNull(publicVoices);
						setPublicVoices(publicVoices);
						List<VoiceRecord> userVoices = new GsonHelper().create().fromJson(data.get("voices"), new TypeToken<List<VoiceRecord>>() {
						}.getType());
						checkNotNull(userVoices);
						setUserVoices(userVoices);
						List<VoiceRecord> customizeVoices = new GsonHelper().create().fromJson(data.get("customizeVoices"), new TypeToken<List<VoiceRecord>>() {
						}.getType());
						checkNotNull(customizeVoices);
						setCustomizeVoices(customizeVoices);
					}catch (Exception e) {
						// Marks the reply as a data failure for callers that check retryCount
						// after this callback.
						request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Stores no state; the parsed storyList is handed back under the "list" key in request.extras.
	 */
	public void getDeviceAllStoryList(VoiceTokenRequest request) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice/get_device_all_story_list"));
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
					try {
						JsonObject jsonobject = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
						JsonObject data = jsonobject.get("content").getAsJsonObject();
						ArrayList<VoiceWork> stories = new GsonHelper().create().fromJson(data.get("storyList"), new TypeToken<ArrayList<VoiceWork>>() {
						}.getType());
						stories = nonNullList(stories);
						request.extras.put("list", stories);
					}catch (Exception e) {
						request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * The whole content object is deserialized as one VoiceRecord. A null result leaves
	 * currentVoice unchanged, so this path never clears the selection.
	 */
	public void getDeviceCurrentVoice(VoiceTokenRequest request) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice/get_device_current_voice"));
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
					try {
						JsonObject jsonobject = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
						JsonObject data = jsonobject.get("content").getAsJsonObject();
						VoiceRecord currentVoice = new GsonHelper().create().fromJson(data, new TypeToken<VoiceRecord>() {
						}.getType());
						if (currentVoice != null) {
							setCurrentVoice(currentVoice);
						}
					}catch (Exception e) {
						request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * All four counts are read before any setter runs. If any key is missing, the exception skips
	 * every update, so the counts never end up half-updated.
	 */
	public void getDeviceStatus(final VoiceTokenRequest request) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice/get_device_status"));
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
					try {
						JsonObject jsonobject = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
						JsonObject data = jsonobject.get("content").getAsJsonObject();
						int uselessVoiceCount = data.get("uselessVoiceCount").getAsInt();
						int totalVoiceCount = data.get("totalVoiceCount").getAsInt();
						int uselessStoryCount = data.get("uselessStoryCount").getAsInt();
						int totalStoryCount = data.get("totalStoryCount").getAsInt();
						// The two counts are compared and replaced as a pair, while the totals
						// below are assigned on every successful parse.
						if (getUselessStoryCount() != uselessStoryCount || getUselessVoiceCount() != uselessVoiceCount) {
							setUselessVoiceCount(uselessVoiceCount);
							setUselessStoryCount(uselessStoryCount);
						}
						setTotalVoiceCount(totalVoiceCount);
						setTotalStoryCount(totalStoryCount);
						// Broadcast after every successful parse, even when no count changed.
						notifyDeviceDataChanged();
					}catch (Exception e) {
						request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Uses a different API base and reads the already parsed reply from the
	 * RESP_MAP_KEY_RESP_JSON_OBJECT extra instead of request.tag. The URL is returned under "url".
	 */
	public void getTempUploadUrl(BaseApiRequest request) {
		request.setUrl(ApiEndpoints.idcTcApiUrlAlt("fileCloud/get_temp_upload_url"));
		request.params.put("type", "mp3");
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
					try {
						JsonObject jsonResponse = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
						String url = jsonResponse.get("url").getAsString();
						request.extras.put("url", url);
					}catch (Exception e) {
						request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * signAndSetData runs after resId has been added, so resId is among the params present at
	 * signing. This callback uses handleStatusResponse and reads the story from "returnValue".
	 */
	public void getFormStory(BaseApiRequest request, String resId) {
		request.setUrl(ApiEndpoints.idcTcResUrl("media/form_story"));
		request.params.put("resId", resId);
		request.signAndSetData();
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask(true) {
			@Override
			public void doWork() {
				handleStatusResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
					try {
						JsonObject jsonObject = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
						StoryContent story = new GsonHelper().create().fromJson(jsonObject.get("returnValue"), StoryContent.class);
						checkNotNull(story);
						request.extras.put("RESP_MAP_KEY_MODEL_STORY_RES", story);
					}catch (Exception e) {
						request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Without a try block, a malformed body throws out of doWork instead of setting retryCount. A
	 * missing freeRecordBgSounds key yields a null list in "list".
	 */
	public void getFreeRecordBgSounds(VoiceTokenRequest request) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/story/get_free_record_bg_sound"));
		request.params.put("refresh", "1");
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
					JsonParser parser = new JsonParser();
					JsonObject jsonobject = parser.parse(request.tag).getAsJsonObject();
					JsonObject data = jsonobject.get("content").getAsJsonObject();
					List<VoiceCategory> list = (List<VoiceCategory>) new GsonHelper().create().fromJson(data.get("freeRecordBgSounds"), new TypeToken<List<VoiceCategory>>() {}.getType());
					request.extras.put("list", list);
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Stores the result through setUserUploadedStories, which broadcasts, instead of returning it
	 * in extras; a malformed body throws out of doWork as in getFreeRecordBgSounds.
	 */
	public void getMyRecordStoryList(VoiceTokenRequest request) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/story/get_my_record_story_list"));
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
					JsonParser parser = new JsonParser();
					JsonObject jsonobject = parser.parse(request.tag).getAsJsonObject();
					JsonObject data = jsonobject.get("content").getAsJsonObject();
					ArrayList<VoiceWork> list = (ArrayList<VoiceWork>) new GsonHelper().create().fromJson(data.get("stories"), new TypeToken<ArrayList<VoiceWork>>() {}.getType());
					list = nonNullList(list);
					setUserUploadedStories(list);
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Refreshes the audition templates as getDeviceAllVoiceList does. The voices and unused auth
	 * codes only go into extras and are not stored in userVoices. The templates are assigned
	 * before the lists are parsed, so a later failure keeps them.
	 */
	public void getUserVoiceList(final VoiceTokenRequest request) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice/get_user_voice_list"));
		request.method = OurRequest.ResRequestMethod.Get;
		request.params.put("source", "1");
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
					try {
						JsonObject jsonobject = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
						JsonObject data = jsonobject.get("content").getAsJsonObject();
						auditionTempBin = data.get("audition_temp_bin").getAsString();
						auditionTempBinFemale = data.get("audition_temp_bin_female").getAsString();
						ArrayList<VoiceRecord> list = new GsonHelper().create().fromJson(data.get("userVoiceMsgs"), new TypeToken<ArrayList<VoiceRecord>>() {
						}.getType());
						ArrayList<ResponseCode> codes = new GsonHelper().create().fromJson(data.get("unusedAuthCodeViews"), new TypeToken<ArrayList<ResponseCode>>() {
						}.getType());
						list = nonNullList(list);
						codes = nonNullList(codes);
						request.extras.put("RESP_MAP_KEY_RESP_USER_VOICE_LIST", list);
						request.extras.put("RESP_MAP_KEY_VOICE_AUTH_CODE_RES", codes);
						Intent intent = new Intent("BROADCAST_ACTION_USER_VOICE_LIST_CHANGED");
						LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
					}catch (Exception e) {
						request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}
	
	/**
	 * The phone number comes from the current user info copy. The token is stored before
	 * ls_register_id is read, so a reply missing that key still replaces lsToken while retryCount
	 * marks a failure.
	 */
	public void fetchLsToken(final VoiceTokenRequest request){
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice/get_ls_token"));
		request.params.put("phone_num", AppManager.getInstance().getUserController().getUserInfoCopy().getParentPhone());
		request.params.put("source", "1");
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && (request.retryCount == 0 && request.retryCount == 0)) {
					try {
						JsonObject jsonobject = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
						JsonObject data = jsonobject.get("content").getAsJsonObject();
						lsToken = data.get("token").getAsString();
						lsRegisterId = data.get("ls_register_id").getAsString();
						// An empty token still overwrites lsToken, but the request is reported as
						// a data failure.
						if (TextUtils.isEmpty(lsToken))
							request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}catch (Exception e) {
						request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Sends the same code param as checkVoiceCode to the use_voice_code endpoint, and stores
	 * nothing locally.
	 */
	public void useVoiceCode(VoiceTokenRequest request, String code) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice_limit/use_voice_code"));
		request.params.put("code", code);
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				request.isFinished();
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Sends only id and name; saveUserVoice adds source and posts to the shared save endpoint.
	 */
	public void saveVoiceName(VoiceTokenRequest request, VoiceRecord voiceRecord, String name) {
		request.params.put("id", voiceRecord.getVoiceId());
		request.params.put("name", name);
		saveUserVoice(request);
	}

	/**
	 * The "auditionAddress" key matches the extra that requestAudition returns on success.
	 */
	public void saveVoiceAuditionAddress(VoiceTokenRequest request, VoiceRecord voiceRecord, String address) {
		request.params.put("id", voiceRecord.getVoiceId());
		request.params.put("auditionAddress", address);
		saveUserVoice(request);
	}

	/**
	 * Name, role, type, audio URL and duration are always sent. resId and icon are added only when
	 * type is 0 and a story is attached, so a type 1 work posts no resId.
	 */
	public void saveCustomStory(VoiceTokenRequest request, VoiceWork voiceWork) {
		request.params.put("name", voiceWork.getName());
		request.params.put("role", voiceWork.getRole());
		request.params.put("type", String.valueOf(voiceWork.getType()));
		request.params.put("completeAudioUrl", voiceWork.getCompleteAudioUrl());
		request.params.put("duration", String.valueOf(voiceWork.getDuration()));
		if (voiceWork.getType() == 0 && voiceWork.getStory() != null) {
			request.params.put("resId", voiceWork.getStory().getContentId());
			request.params.put("icon", voiceWork.getStory().getPicture());
		}
		saveCustomMadeStory(request);
	}

	/**
	 * Sends the work id with the new role through the same save endpoint as saveCustomStory.
	 */
	public void saveStoryRole(VoiceTokenRequest request, VoiceWork voiceWork, String role) {
		request.params.put("id",voiceWork.getWorkId() );
		request.params.put("role", role);
		saveCustomMadeStory(request);
	}
	
	/**
	 * Attaches taskId to the user voice through the same save endpoint as name and audition
	 * address.
	 */
	public void saveVoiceTask(VoiceTokenRequest request, String voiceId, String taskId) {
		request.params.put("id", voiceId);
		request.params.put("taskId", taskId);
		saveUserVoice(request);
	}

	/**
	 * A null record sends an empty voiceId and no type. On success, setCurrentVoice(null) then
	 * clears the local selection.
	 */
	public void setDeviceCurrentVoice(VoiceTokenRequest request, final VoiceRecord voiceRecord) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice/set_device_current_voice"));
		request.params.put("voiceId", voiceRecord == null ? "" : voiceRecord.getVoiceId());
		if (voiceRecord != null) {
			request.params.put("type", String.valueOf(voiceRecord.getType()));
		}
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				if (request.isFinished() && request.retryCount == 0) {
					// The local selection changes only after the server accepts it, and
					// setCurrentVoice broadcasts if it differs.
					setCurrentVoice(voiceRecord);
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * The work id is sent under the storyId param.
	 */
	public void setStoryRoleForDevice(VoiceTokenRequest request, VoiceWork voiceWork, String currentRole) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice/set_story_role_for_device"));
		request.params.put("storyId", voiceWork.getWorkId());
		request.params.put("role", currentRole);
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				request.isFinished();
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * Stores nothing locally; the caller inspects the request for the result.
	 */
	public void setUserVoiceRoleForDevice(VoiceTokenRequest request, VoiceRecord voiceRecord, String currentRole) {
		request.setUrl(ApiEndpoints.idcTccpUrl("custom_voice_story/voice/set_user_voice_role_for_device"));
		request.params.put("voiceId", voiceRecord.getVoiceId());
		request.params.put("role", currentRole);
		request.method = OurRequest.ResRequestMethod.Get;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				handleResultResponse(request);
				request.isFinished();
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}

	/**
	 * The full target URL comes from the caller instead of ApiEndpoints. The file at filepath is
	 * sent with PutWithFile, and connectTimeout is 300000 ms, which is five minutes.
	 */
	public void uploadAudio(BaseApiRequest req, final String filepath, final String uploadAddress) {
		req.setUrl(uploadAddress);
		req.params.put("media_type", "audio/mpeg; charset=utf-8");
		req.params.put("file_path", filepath);
		req.connectTimeout = 300000L;
		req.method = OurRequest.ResRequestMethod.PutWithFile;
		req.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				// Uses handleEmptyResponse instead of the JSON result handler used by the server
				// calls above.
				handleEmptyResponse(req);
				req.isFinished();
			}
		});
		AppManager.getInstance().getRequestManager().send(req);
	}
	
	/**
	 * Sends the token, a parameter string carrying the record's vcn and the gender-chosen template
	 * URL as headers. The callback sets retryCount itself: 0 with "auditionAddress" when ret_code
	 * matches the value checked, 1 with "ret_desc" otherwise, and CODE_RESPONSE_DATA when parsing
	 * fails.
	 */
	public void requestAudition(SignedVoiceRequest request, final VoiceRecord voiceRecord){
		request.setUrl(ApiEndpoints.toyliushengUrl("xvc"));
		request.headers.set("X-Token", getLsToken());
		request.headers.set("X-Xvc-Param", "appid=YOUR_APP_ID&vcn_type=1&mode=2&aue=raw&rse=lame&vcn=" + voiceRecord.getVcn() + "&model_ver=2");
		request.headers.set("X-Xvc-Url", getAuditionUrl(voiceRecord));
		request.method = OurRequest.ResRequestMethod.Post;
		request.addCallback(new PendingTask() {
			@Override
			public void doWork() {
				if (request.isFinished()) {
					try {
						JsonObject jsonobject = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
						JsonObject base = jsonobject.get("base").getAsJsonObject();
						if (TextUtils.equals(base.get("ret_code").getAsString(), "000000")) {
							request.retryCount = 0;
							request.extras.put("auditionAddress", jsonobject.get("audio_url").getAsString());
						}else {
							request.retryCount = 1;
							request.extras.put("ret_desc", base.get("ret_desc").getAsString());
						}
					}catch (Exception e) {
						request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
					}
				}
			}
		});
		AppManager.getInstance().getRequestManager().send(request);
	}
}
