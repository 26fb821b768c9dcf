/*
 * Builds one audio file from a recorded story on an IntentService worker thread, reporting start
 * and finish through local broadcasts. onHandleIntent collects every non-empty segment audio path
 * from the VoiceWork extra and concatenates them into contact.wav under the external cache's story
 * folder. It normalizes that into normalize.wav and deletes the concatenation. With a background
 * music path it mixes the normalized voice with the music at the two weight extras (defaults 1.0
 * and 0.5); without one it encodes the normalized wav to mp3 in the clip's own format. Either way
 * STATE_FINISHED is broadcast and normalize.wav is removed.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.normalizepcm.NormalizePcm;
import com.telbetia.sr.mobile.controller.voice.StoryPage;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.AudioCompose.AudioClip;
import com.telbetia.sr.mobile.utility.AudioCompose.AudioComposer;
import com.telbetia.sr.mobile.utility.AudioCompose.AudioDecoder;
import com.telbetia.sr.mobile.utility.AudioFileUtils;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class AudioMixService extends IntentService {
    public AudioMixService(){
        super("AudioMixService");
    }
    //混音
    public static final String ACTION_MIX_STATE = "BROADCAST_ACTION_MIX_STATE_CHANGE";
    /**
     * Intent extra holding one of the STATE_ values below, sent with ACTION_MIX_STATE.
     */
    public static final String EXTRA_MIX_STATE = "audio_mix_state";

    public static final  int STATE_STARTED =  0;
    public static final  int STATE_PROGRESS =  1;
    public static final  int STATE_FINISHED =  2;
    /**
     * Input extras read by onHandleIntent: the optional background music path, the output path,
     * and the voice and music mix weights.
     */
    public static final String EXTRA_BG_MUSIC_PATH = "bg_music_path";
    public static final String EXTRA_MIXED_AUDIO_PATH = "mixed_audio_path";
    public static final String EXTRA_AUDIO_WEIGHT_1 = "audio_weight_1";
    public static final String EXTRA_AUDIO_WEIGHT_2 = "audio_weight_2";

    private void decodeToWav(String src, final String targetPath){
        if(FileUtils.fileExists(targetPath)){
            //先删除已经存在的文件
            FileUtils.deleteFile(targetPath);
        }
        // The listener only logs; whether decoding worked is judged afterwards by
        // mixWithBackground checking that the target file exists.
        AudioDecoder.getInstance().decode(src, targetPath, new AudioDecoder.DecodeListener() {
            @Override
            public void onDecodeSuccess() {
                AppLog.debug("decodeAudio", "decodeSuccess");
            }

            @Override
            public void onDecodeFail() {
                AppLog.debug("decodeAudio", "decodeFail");
            }

            @Override
            public void onProgress(int progress) {
                AppLog.debug("decodeAudio", "progress" + progress);
            }
        });
    }
    /**
     * Returns null when the file is absent, when the platform is below API 16, or when parsing
     * throws; callers treat null as nothing to mix or encode.
     */
    private AudioClip loadAudioFile(String filePath){
        AudioClip clip = null;
        if(!FileUtils.fileExists(filePath)){
            return null;
        }
        if(android.os.Build.VERSION.SDK_INT >= 16){
            try {
                clip = AudioClip.parse(new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clip;
    }

    /**
     * The voice and music weights are passed unchanged to AudioComposer.mixAudio, and the result
     * is written to saveFilePath.
     */
    private void mixWithBackground(final String voiceFile, final String bgFile, float voiceWeight, float bgWeight, final String saveFilePath){
        String wavVoiceFile = voiceFile;
        String wavMusicFile = bgFile;
        //必须解码为wav文件再混音
        if(!voiceFile.endsWith(".wav")){
            wavVoiceFile = voiceFile.substring(0, voiceFile.lastIndexOf('.')) + "wav";
            decodeToWav(voiceFile, wavVoiceFile);
        }
        if(!bgFile.endsWith(".wav")){
            wavMusicFile = bgFile.substring(0, bgFile.lastIndexOf('.')) + "wav";
            decodeToWav(bgFile, wavMusicFile);
        }
        // Sends STATE_FINISHED and stops when either file is missing, so listeners still see an
        // end state.
        if(!FileUtils.fileExists(wavVoiceFile)){
            sendMixState(STATE_FINISHED);
            return;
        }
        if(!FileUtils.fileExists(wavMusicFile)){
            sendMixState(STATE_FINISHED);
            return;
        }
        // Loads the decoded wav paths checked above.
        final AudioClip voiceClip = loadAudioFile(wavVoiceFile);
        final AudioClip musicClip = loadAudioFile(wavMusicFile);
        AudioClip mixedClip = new AudioClip();
        mixedClip.setPath(saveFilePath);

        // Zero places the voice at the very start of the mix.
        float voiceStartTime = 0;
        // If either file exists but fails to parse, no mix is written, yet STATE_FINISHED is still
        // broadcast below.
        if(voiceClip != null && musicClip != null){
            AudioComposer.mixAudio(voiceClip, musicClip, mixedClip,
                    voiceStartTime, voiceWeight, bgWeight);
        }
        AppLog.debug("decodeAudio", "合成完成");
        sendMixState(STATE_FINISHED);

    }

    /**
     * Reads the whole input into memory, runs NormalizePcm over it as 16-bit samples and writes
     * the result as little-endian bytes. Any exception, including an incomplete read, is only
     * printed; because the output stream is opened first, out may then be left empty.
     */
    private void normalizeWav(String in, String out){
        try{
            AppLog.debug("wavNormalize", "11111");
            FileInputStream fis = new FileInputStream(in);
            FileOutputStream fos = new FileOutputStream(out);
            File file = new File(in);
            long longLen = file.length();
            if(longLen > Integer.MAX_VALUE){
                System.out.println("file too big...");
            }
            int size = (int) longLen;
            byte[] buffer = new byte[size];
            int offset = 0;
            int numRead = 0;
            // read can return fewer bytes than asked, so the loop keeps reading until the buffer
            // is full or the stream ends with -1.
            while(offset < buffer.length && (numRead = fis.read(buffer, offset, buffer.length - offset)) >= 0){
                offset += numRead;
            }
            // 确保所有数据均被读取
            if(offset != buffer.length){
                throw new IOException("Could not completely read file " + file.getName());
            }
            AppLog.debug("wavNormalize", "22222");
            short[] shortBuffer = AudioFileUtils.bytesToShorts(buffer, buffer.length);
            int length = shortBuffer.length ;
            short[] bufferOut = new short[length];
            NormalizePcm.normalizePcm(shortBuffer, size, 1, bufferOut);
            //处理完成了，重新转正
            AppLog.debug("wavNormalize", "333333");
            // Each output sample takes two bytes, so 500 normalized samples become 1,000 bytes.
            byte[] bytes = new byte[length * 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(bufferOut);

            fos.write(bytes);
            AppLog.debug("wavNormalize", "444444");
            fos.flush();
            fis.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts through the application context from AppManager rather than the service itself.
     */
    public void sendMixState(int state){
        Intent intent = new Intent();
        intent.setAction(ACTION_MIX_STATE);
        intent.putExtra(EXTRA_MIX_STATE, state);
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent produces no work and no broadcasts.
        if(intent == null){
            return;
        }
        String backgroundMusicName = intent.getStringExtra(AudioMixService.EXTRA_BG_MUSIC_PATH);
        String mixedAudioPath = intent.getStringExtra(AudioMixService.EXTRA_MIXED_AUDIO_PATH);
        // When the caller supplies no weights, the voice keeps full weight and the music gets
        // half.
        float audioWeight1 = intent.getFloatExtra(AudioMixService.EXTRA_AUDIO_WEIGHT_1, 1.0f);
        float audioWeight2 = intent.getFloatExtra(AudioMixService.EXTRA_AUDIO_WEIGHT_2, 0.5f);
        VoiceWork storyInfo = intent.getParcelableExtra("INTENT_KEY_RECORD_STORY_INFO");
        List<String> segmentFiles = new ArrayList<String>();
        // Segments without an audio path are skipped, so only recorded pages are concatenated, in
        // their list order.
        if (storyInfo.getSegments() != null && storyInfo.getSegments().size() > 0) {
            for (StoryPage segment : storyInfo.getSegments()) {
                //录音文件
                if(!TextUtils.isEmpty(segment.getAudioPath())){
                    segmentFiles.add(segment.getAudioPath());
                }
            }
        }
        AppLog.debug("decodeAudio", "开始合并");
        // Listeners get STATE_STARTED before any file work begins; both branches below end by
        // sending STATE_FINISHED.
        sendMixState(AudioMixService.STATE_STARTED);
        String cacheDir = String.valueOf(AppManager.getInstance().getContext().getExternalCacheDir());
        cacheDir += File.separator + "story" + File.separator;
        // Creates the story cache folder on first use so the intermediate files can be written.
        File saveFilePath = new File(cacheDir);
        if(!saveFilePath.exists()){
            saveFilePath.mkdirs();
        }
        //拼接
        String concatenateFile = saveFilePath.getPath() + File.separator + "contact.wav";
        String normalizeFile = saveFilePath.getPath() + File.separator + "normalize.wav";
        AudioComposer.concatenate(segmentFiles, concatenateFile);
        AppLog.debug("decodeAudio", "拼接完成");
        //朗读人声音量整体调整
        normalizeWav(concatenateFile, normalizeFile);
        FileUtils.deleteFile(concatenateFile);
        AppLog.debug("decodeAudio", "音量规整完成");
        // A non-empty music path selects mixing; otherwise the normalized voice is encoded
        // straight to the output path.
        if(!TextUtils.isEmpty(backgroundMusicName)){
            mixWithBackground(normalizeFile, backgroundMusicName, audioWeight1, audioWeight2,
                    mixedAudioPath);
        } else {//没有背景音乐，直接转码
            AudioClip voiceClip = loadAudioFile(normalizeFile);
            // If the normalized file cannot be parsed, no mp3 is written but the finish state is
            // still broadcast.
            if(voiceClip != null){
                AudioFileUtils.encodeWavToMp3(normalizeFile, mixedAudioPath,
                        voiceClip.getSampleRate(), voiceClip.getChannels(), voiceClip.getBitDepth());
            }
            sendMixState(AudioMixService.STATE_FINISHED);
            AppLog.debug("decodeAudio", "合成完成");
        }
        //删除最后的文件
        FileUtils.deleteFile(normalizeFile);
    }
}
