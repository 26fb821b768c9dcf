/*
 * Downloads an audition audio file from the address carried in an intent into a new file under the
 * app's external cache directory. If the download succeeds, it asks the voice controller, on the
 * main thread, for an upload address for that file. onHandleIntent stores the voice info and
 * address in fields, and downloadAndNotify runs the download on the service's worker thread before
 * posting submitAuditionFile to the main looper. The static startUpload and startSaveAudition
 * hooks let other classes in this package drive the later steps: uploading the file to an address,
 * then saving the audition with a URL.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.hi_panda_parent.core.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.core.voice.VoiceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

//试听保存
public class SaveVoiceAuditionAddressIntentService extends IntentService {
	/**
	 * Set as a side effect of downloadFile and read later by the runnable posted to the main
	 * looper, so this field is shared across two threads.
	 */
	private String cachedFilePath;
	public static final String ACTION_NAME = "ACTION_SAVE_VOICE_AUDITION_ADDRESS";
	public static final String EXTRA_VOICE_INFO = "EXTRA_PARAM_VOICE_INFO";
	public static final String EXTRA_AUDITION_ADDRESS = "EXTRA_PARAM_AUDITION_ADDRESS";
	private String auditionAddress;
	VoiceInfo voiceInfo;

	public SaveVoiceAuditionAddressIntentService() {
		super("SaveVoiceAuditionAddressIntentService");
	}

	/**
	 * Package-private and static so objects in this package holding the service can trigger the
	 * upload step.
	 */
	static void startUpload(SaveVoiceAuditionAddressIntentService service, String filePath, String address) {
		service.uploadFile(filePath, address);
	}

	//文件下载
	private boolean downloadFile() {
		try {
			// A null or malformed address throws MalformedURLException, which is an IOException,
			// so downloadFile returns false and nothing is posted.
			URL url = new URL(auditionAddress);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();

			conn.getContentLength();
			InputStream is = conn.getInputStream();
			// The path is stored in the field here so downloadAndNotify can hand it on after a
			// successful copy.
			File saveFile = new File(cachedFilePath = createCacheFilePath());
			FileOutputStream fos = new FileOutputStream(saveFile);
			byte[] buffer = new byte[1024];
			// Copies the stream in 1024-byte chunks; read returns -1 at end of stream, and any
			// value of 0 or less ends the loop.
			while (true) {
				int numread = is.read(buffer);
				if (numread <= 0) {
					break;
				} else {
					fos.write(buffer, 0, numread);
				}
			}
			fos.close();
			is.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	private String createCacheFilePath() {

		File cacheDir = new File(AppContext.getInstance().getContext().getExternalCacheDir() + File.separator);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// A random UUID file name keeps repeated downloads from overwriting each other in the
		// cache directory.
		File saveFile = new File(cacheDir + File.separator + UUID.randomUUID());
		return saveFile.toString();
	}

	private void downloadAndNotify() {
        if (downloadFile()) {
            // submitAuditionFile runs on the main thread, and the lambda reads cachedFilePath only
            // when it executes.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
				submitAuditionFile(cachedFilePath);
            });
        }
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			// Intents with any other action are ignored.
			if (ACTION_NAME.equals(action)) {
				voiceInfo = intent.getParcelableExtra(EXTRA_VOICE_INFO);
				auditionAddress = intent.getStringExtra(EXTRA_AUDITION_ADDRESS);
				downloadAndNotify();
			}
		}
	}

	static void startSaveAudition(SaveVoiceAuditionAddressIntentService service, VoiceInfo voiceInfo, String url) {
		service.saveVoiceAudition(voiceInfo, url);
	}

	/**
	 * 获取试听文件上传地址
	 */
	private void submitAuditionFile(String filePath) {
		// An empty path means there is nothing to upload, so no request is made.
		if (TextUtils.isEmpty(filePath)) {
			return;
		}

		RequestTask task = new RequestTask();
		// The listener keeps the task and file path so it can continue with this file once the
		// upload address arrives.
		task.listeners.add(new AuditionUrlListener(this, task, filePath));
		AppContext.getInstance().getVoiceController().requestAuditionUploadUrl(task);
	}

	/**
	 * 上传试听文件
	 */
	private void uploadFile(String filePath, String address) {
		RequestTask task = new RequestTask();
		task.listeners.add(new AuditionFileListener(this, task, filePath));
		AppContext.getInstance().getVoiceController().uploadAuditionFile(task, address, filePath);
	}

	/**
	 * 保存语音试听
	 */
	private void saveVoiceAudition(VoiceInfo voiceInfo, String url) {
		VoiceRequest request = new VoiceRequest();
		request.listeners.add(new VoiceAuditionListener(this, request));
		AppContext.getInstance().getVoiceController().saveVoiceAudition(request, voiceInfo, url);
	}
}
