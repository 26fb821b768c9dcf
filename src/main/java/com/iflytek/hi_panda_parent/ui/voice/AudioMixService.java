/*
 * Builds one story audio file on the IntentService worker thread. onHandleIntent gathers each
 * page's non-empty audio path from the RecordStory extra, joins them into contact.wav in a story
 * folder under the external cache, normalizes that into normalize.wav, then deletes contact.wav.
 * With a background music path, mixAudio brings both inputs to WAV, reads their AudioInfo and
 * mixes them into the target path using the two weights. Without one, normalize.wav is converted
 * straight to the target with its own audio parameters. Listeners get STATE_STARTED and then
 * STATE_FINISHED as local broadcasts, and normalize.wav is removed at the end.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.hi_panda_parent.model.story.RecordStory;
import com.iflytek.hi_panda_parent.model.story.StoryPage;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.utility.AudioConverter;
import com.iflytek.hi_panda_parent.utility.DebugLog;
import com.iflytek.hi_panda_parent.utility.audio.AudioInfo;
import com.iflytek.hi_panda_parent.utility.audio.AudioMixer;
import com.iflytek.hi_panda_parent.utility.audio.AudioTranscoder;
import com.iflytek.normalizepcm.NormalizePcm;
import com.obsalin.android.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class AudioMixService extends IntentService {
    // 本地广播 音频合成状态改变
    public static final String ACTION_MIX_STATE_CHANGE = "BROADCAST_ACTION_MIX_STATE_CHANGE";

    // 音频合成开始
    public static final int STATE_STARTED = 0;
    // 音频合成中
    public static final int STATE_PROCESSING = 1;
    // 音频合成结束
    public static final int STATE_FINISHED = 2;

    /**
     * Int extra key in ACTION_MIX_STATE_CHANGE broadcasts; its value is one of the STATE_
     * constants.
     */
    public static final String EXTRA_MIX_STATE = "audio_mix_state";

    public static final String EXTRA_BG_MUSIC_PATH = "bg_music_path";
    public static final String EXTRA_MIXED_AUDIO_PATH = "mixed_audio_path";
    /**
     * When absent, the voice weight defaults to 1.0 and the music weight to 0.5, as read in
     * onHandleIntent.
     */
    public static final String EXTRA_AUDIO_WEIGHT_1 = "audio_weight_1";
    public static final String EXTRA_AUDIO_WEIGHT_2 = "audio_weight_2";

    /**
     * The name given to IntentService labels the worker thread that runs onHandleIntent.
     */
    public AudioMixService() {
        super("AudioMixService");
    }

    /**
     * 语音文件和背景音乐文字文件解码,并混音
     * @param inAudioPath 语音文件路径
     * @param inMusicPath 背景音乐文件路径
     * @param weight1 语音文件权重
     * @param weight2 背景音乐文件权重
     * @param desPath 目标路径
     */
    private void mixAudio(String inAudioPath, String inMusicPath, float weight1, float weight2, final String desPath){
        String tmpAudioPath;
        // A .wav input is used as it is; any other input goes through decodeToWav into a path made
        // from the part before its last dot with wav appended.
        if(inAudioPath.endsWith(".wav")){
            tmpAudioPath = inAudioPath;
        }else {
            tmpAudioPath = inAudioPath.substring(0,inAudioPath.lastIndexOf('.')) + "wav";
            decodeToWav(inAudioPath, tmpAudioPath);
        }
        String tmpMusicPath;
        if(inMusicPath.endsWith(".wav")){
            tmpMusicPath = inMusicPath;
        }else {
            tmpMusicPath = inMusicPath.substring(0,inMusicPath.lastIndexOf('.')) + "wav";
            decodeToWav(inMusicPath, tmpMusicPath);
        }

        // If decoding did not produce the file, the method sends STATE_FINISHED and returns,
        // so listeners still see an end state.
        if(!DebugLog.exists(tmpAudioPath)){
            sendMixState(STATE_FINISHED);
            return ;
        }

        if(!DebugLog.exists(tmpMusicPath)){
            sendMixState(STATE_FINISHED);
            return ;
        }
        // Info is read from the decoded temporary paths.
        AudioInfo audio1Info = getAudioInfo(tmpAudioPath);
        AudioInfo audio2Info = getAudioInfo(tmpMusicPath);

        // desInfo carries only the target path into AudioMixer.mix, together with the two input
        // infos, 0 and both weights.
        AudioInfo desInfo = new AudioInfo();
        desInfo.setSourcePath(desPath);
        // If either info is null (missing file, API below Jelly Bean or a parse error, see
        // getAudioInfo), mixing is skipped but STATE_FINISHED is still broadcast.
        if(audio1Info != null && audio2Info!= null){
            AudioMixer.mix(audio1Info, audio2Info, desInfo, 0, weight1, weight2);
        }
        Logger.log("decodeAudio", "合成完成");
        sendMixState(STATE_FINISHED);
    }

    /**
     * Reads the whole input into memory, treats it as 16-bit samples through
     * AudioConverter.toShortArray, runs NormalizePcm.normalizePcm over them, and writes the output
     * as little-endian bytes. Every byte of the file, header included, goes through the
     * normalizer. Any exception is printed and swallowed, so the caller gets no error signal.
     */
    private void normalizeWav(String inAudioPath, String outAudioPath){
        try{
            Logger.log("wavNormalize","11111");
            FileInputStream fin = new FileInputStream(inAudioPath);
            FileOutputStream fout = new FileOutputStream(outAudioPath);
            File file = new File(inAudioPath);
            long l = file.length();
            if (l > 2147483647L)
                System.out.println("file too big...");
            byte byteArray[] = new byte[(int) l];
            int offset = 0;
            int numRead = 0;
            // A single read may return fewer bytes than requested, so the loop continues until the
            // buffer is full or read returns -1 at end of stream.
            for (;(offset < byteArray.length) && ((numRead = fin.read(byteArray, offset, byteArray.length - offset)) >= 0);)
                offset += numRead;
            // A short total means the stream ended early; the IOException raised here lands in the
            // catch below.
            if (offset != byteArray.length)
                throw new IOException(
                        (new StringBuilder()).append("Could not completely read file ")
                                .append(file.getName()).toString());
            Logger.log("wavNormalize","22222");
            short inputData[] = AudioConverter.toShortArray(byteArray, byteArray.length);
            short outputData[] = new short[inputData.length];
            NormalizePcm.normalizePcm(inputData, byteArray.length, 1, outputData);
            Logger.log("wavNormalize","333333");
            // Each 16-bit sample becomes two bytes, low byte first. For example, 0x1234 is written
            // as 0x34 then 0x12.
            byte result[] = new byte[outputData.length * 2];
            ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(outputData);
            fout.write(result);
            Logger.log("wavNormalize","444444");
            fout.flush();
            fin.close();
            fout.close();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent ends the call without sending any broadcast.
        if(intent == null){
            return ;
        }
        String bgMusicPath = intent.getStringExtra(EXTRA_BG_MUSIC_PATH);
        String mixedAudioPath = intent.getStringExtra(EXTRA_MIXED_AUDIO_PATH);
        float weight1 = intent.getFloatExtra(EXTRA_AUDIO_WEIGHT_1, 1.0f);
        float weight2 = intent.getFloatExtra(EXTRA_AUDIO_WEIGHT_2, 0.5f);
        RecordStory recordStory = intent.getParcelableExtra("INTENT_KEY_RECORD_STORY_INFO");

        // 页文件列表
        List<String> pageAudioList = new ArrayList<>();
        // Pages with no audio path are skipped, and the rest are concatenated in page order.
        if(recordStory.getPages() != null && recordStory.getPages().size() > 0){
            for(StoryPage page : recordStory.getPages()){
                if(!TextUtils.isEmpty(page.getAudioPath())){
                    pageAudioList.add(page.getAudioPath());
                }
            }
        }
        Logger.log("decodeAudio", "开始合并");
        // 开始合成
        sendMixState(STATE_STARTED);

        // Intermediate files go into a story folder under the external cache directory, which is
        // created if it is missing.
        String tmpDir = AppContext.getInstance().getContext().getExternalCacheDir() + File.separator + "story" + File.separator;
        File tmpFile = new File(tmpDir);
        if(!tmpFile.exists()){
            tmpFile.mkdirs();
        }

        // The names are fixed, so each run reuses and overwrites the previous run's intermediate
        // files.
        String contactPath = tmpFile.getPath() + File.separator + "contact.wav";
        String normalizePath = tmpFile.getPath() + File.separator + "normalize.wav";
        AudioMixer.concat(pageAudioList, contactPath);
        Logger.log("decodeAudio", "拼接完成");
        // 音量规整
        normalizeWav(contactPath, normalizePath);
        // 删除临时文件
        DebugLog.delete(contactPath);
        Logger.log("decodeAudio", "音量规整完成");
        // An empty or null music path skips mixing entirely.
        if(!TextUtils.isEmpty(bgMusicPath)){
            mixAudio(normalizePath, bgMusicPath, weight1, weight2, mixedAudioPath);
        }else {
            AudioInfo audioInfo = getAudioInfo(normalizePath);
            if(audioInfo != null){
                AudioConverter.convert(normalizePath, mixedAudioPath, audioInfo.getSampleRate(), audioInfo.getChannelCount(), audioInfo.getFormat());
            }
            // Sent even when audioInfo is null and no conversion took place.
            sendMixState(STATE_FINISHED);
            Logger.log("decodeAudio", "合成完成");
        }
        // 删除临时文件
        DebugLog.delete(normalizePath);
    }

    /**
     * desPath is the source here and tmpPath is the output. Any old file at tmpPath is deleted
     * first, so a leftover from an earlier run is not taken as this run's result. The work is done
     * by the AudioTranscoder singleton with an AudioDecodeListener bound to this service.
     */
    private void decodeToWav(String desPath, String tmpPath){
        if(DebugLog.exists(tmpPath)){
            DebugLog.delete(tmpPath);
        }
        AudioTranscoder.getInstance().transcode(desPath, tmpPath, new AudioDecodeListener(this));
    }

    /**
     * 获取音频信息
     */
    private AudioInfo getAudioInfo(String audioPath) {
        // Returns null for a missing file, for API levels below Jelly Bean, or when
        // AudioInfo.parse throws; callers treat null as a reason to skip the step.
        if(!DebugLog.exists(audioPath)){
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return null;
        }
        try {
            return AudioInfo.parse(new File(audioPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the state only inside the app through LocalBroadcastManager, using the application
     * context from AppContext. Receivers register for ACTION_MIX_STATE_CHANGE and read
     * EXTRA_MIX_STATE.
     */
    public void sendMixState(int state){
        Intent intent = new Intent();
        intent.setAction(ACTION_MIX_STATE_CHANGE);
        intent.putExtra(EXTRA_MIX_STATE, state);
        LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).sendBroadcast(intent);
    }
}
