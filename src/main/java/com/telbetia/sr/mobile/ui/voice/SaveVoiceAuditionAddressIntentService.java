/*
 * Downloads the audio at a given address into the app's external cache and re-uploads it, then
 * saves the uploaded address for a voice record. Each intent is handled on the IntentService
 * worker thread: onHandleIntent stores the record and source address, and downloadAndNotify runs
 * the download synchronously. On success it posts to the main thread, which starts a chain of
 * requests: get a temporary upload URL, upload the file there, then submit that URL (without its
 * query) with the record. Each later step starts from the callback of the request before it, and
 * only when that request finished with retryCount 0; otherwise the chain stops without notice.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telbetia.sr.mobile.controller.voice.VoiceRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import com.obsalin.android.common.request.HttpClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 下载试听音频并上传（得到服务器地址后保存这个地址至服务器）
 */
public class SaveVoiceAuditionAddressIntentService extends IntentService
{
    /**
     * Intents with any other action, and null intents, are ignored by onHandleIntent.
     */
    public static final String ACTION_SAVE_VOICE_AUDITION_ADDRESS = "ACTION_SAVE_VOICE_AUDITION_ADDRESS";

    /**
     * Keys for the parcelable VoiceRecord and the source address string.
     */
    public static final String EXTRA_VOICE_INFO = "EXTRA_PARAM_VOICE_INFO";
    public static final String EXTRA_AUDITION_ADDRESS = "EXTRA_PARAM_AUDITION_ADDRESS";

    /**
     * These fields carry one job's state between steps on the worker thread; the posted
     * main-thread steps get the job's path and record, as a later intent overwrites the fields.
     */
    private String auditionAddress;
    private String localPath;
    private VoiceRecord voiceInfo;

    public SaveVoiceAuditionAddressIntentService() {
        super("SaveVoiceAuditionAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SAVE_VOICE_AUDITION_ADDRESS.equals(action)) {
                //保存（上传）
                voiceInfo = intent.getParcelableExtra(EXTRA_VOICE_INFO);
                auditionAddress = intent.getStringExtra(EXTRA_AUDITION_ADDRESS);
                downloadAndNotify();
            }
        }
    }

    private boolean downloadAudition()
    {
        URL url = null;
        try {
            //建立http连接
            url = new URL(HttpClient.redirect(auditionAddress));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            conn.getContentLength();

            InputStream in = conn.getInputStream();
            // Each download gets a fresh UUID file name, so successive jobs never write to the
            // same file.
            localPath = createCachePath();
            File file = new File(localPath);
            FileOutputStream fos = new FileOutputStream(file);

            int hasRead = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((hasRead = in.read(buffer)) > 0) {
                fos.write(buffer, 0, hasRead);
            }
            fos.close();
            in.close();

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private String createCachePath()
    {
        // Builds the cache directory path, creates it if missing, and returns that directory plus
        // a random UUID with no extension.
        String prefix = AppManager.getInstance().getContext().getExternalCacheDir() + File.separator;
        File file = new File(prefix);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file +
                File.separator + UUID.randomUUID();
    }

    private void onDownloadFinished(String path, VoiceRecord record)
    {
        uploadAudition(path, record);
    }

    private void uploadAudition(final String path, final VoiceRecord record)
    {
        // An empty path ends the chain here.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                // The callback may run on several state changes; it acts only once the request is
                // finished and succeeded (retryCount 0).
                if (apiRequest.isFinished()) {
                    if (apiRequest.retryCount == 0) {
                        // The temporary address from the response is both the upload target and
                        // the value later saved.
                        final String url = (String) apiRequest.extras.get("url");
                        saveAuditionAddress(url, path, record);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().getTempUploadUrl(apiRequest);
    }

    private void submitVoiceInfo(VoiceRecord voiceInfo, String auditionAddress)
    {
        final VoiceTokenRequest voiceTokenRequest = new VoiceTokenRequest();
        // No callback is attached, so nothing in this class reacts to the save's result.
        AppManager.getInstance().getVoiceController().saveVoiceAuditionAddress(voiceTokenRequest, voiceInfo, auditionAddress);

    }

    private void saveAuditionAddress(final String auditionAddress, String audioPath, final VoiceRecord record)
    {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    if (apiRequest.retryCount == 0) {
                        // Keeps only the part before the first "?", e.g. "a/b.mp3?x=1" becomes
                        // "a/b.mp3".
                        String addr = auditionAddress;
                        //删除参数
                        if (addr.contains("?"))
                            addr = addr.substring(0, addr.indexOf("?"));
                        submitVoiceInfo(record, addr);
                    }
                }
            }
        });

        // Uploads the local file at audioPath to the temporary address.
        AppManager.getInstance().getVoiceController().uploadAudio(apiRequest, audioPath, auditionAddress);
    }

    private void downloadAndNotify()
    {
        // Runs on the worker thread; the service moves on to the next queued intent only after
        // this method returns.
        boolean isSuccess = downloadAudition();
        if (isSuccess) {
            //在主线程中上传文件
            final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            final String path = localPath;
            final VoiceRecord record = voiceInfo;
            // The upload chain runs on the main looper, after the worker thread has already
            // returned.
            mainThreadHandler.post(() -> onDownloadFinished(path, record));
        }
    }
}
