/*
 * Wraps one recognizer, speech understander, text understander, synthesizer and evaluator from the
 * speech SDK, plus a SpeechPlayer for URL playback. Each engine is created once in the constructor
 * and reused by every call. Each operation first writes its parameters onto the shared engine, and
 * most cancel or stop a session still running on it. It then starts a new session whose anonymous
 * listener turns SDK results into one of the nested callback interfaces. Start codes and listener
 * errors go through convertErrorCode, except in synthesizeToFile, which passes the SDK's own code.
 */
package com.telbetia.sr.mobile.controller.speech;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.FloatRange;

import com.google.gson.JsonObject;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.common.utils.AppLog;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Manager for speech recognition, understanding, synthesis and evaluation.
 * <p>
 * 语音识别合成管理
 */
public class SpeechManager {

    private static final String TAG = "SpeechManager";

    /**
     * Keys into recognizeAudio's per-call result map; the map holding both keys is what signals
     * that text and URL have both arrived.
     */
    private static final String RESULT_TEXT_KEY = "result_text";
    private static final String RESULT_URL_KEY = "result_url";

    /**
     * Serves playAudio and stopPlayback; it is built with no arguments, so it holds no reference
     * to the SDK engines below.
     */
    private final SpeechPlayer player;
    /**
     * Each engine is created once per manager with the constructor's context; its init code is
     * only logged and not checked here.
     */
    private final SpeechRecognizer recognizer;
    private final SpeechUnderstander understander;
    private final TextUnderstander textUnderstander;
    private final SpeechSynthesizer synthesizer;
    private final SpeechEvaluator evaluator;

    /**
     * Reports an evaluation score; onResult only receives values from 0 to 5, and the listener
     * turns anything outside that range into onError.
     */
    public interface EvaluateCallback {
        /**
         * Error occurred.
         *
         * @param errorCode error code.
         */
        void onError(int errorCode);

        /**
         * Called when evaluation completed.
         *
         * @param score evaluate result.
         */
        void onResult(@FloatRange(from = 0, to = 5) float score);
    }

    /**
     * Completion of synthesizeToFile; onFailure gets the SDK's own error code, not one mapped by
     * convertErrorCode.
     */
    public interface SynthesizeCallback {
        /**
         * Called when synthesis done.
         */
        void onSuccess();

        /**
         * Called when synthesis failed.
         *
         * @param errorCode error code.
         */
        void onFailure(int errorCode);
    }

    /**
     * Delivers recognizeAudio's joined text together with the full download URL, in a single call
     * once both have arrived.
     */
    public interface RecognizerCallback {
        /**
         * Error occurred.
         *
         * @param errorCode error code.
         */
        void onError(int errorCode);

        /**
         * Result text got from {@link com.iflytek.cloud.RecognizerResult#getResultString()}, and the url.
         *
         * @param text result text.
         * @param url  url.
         */
        void onResult(String text, String url);
    }

    /**
     * Shared by the four understanding methods; text comes from the result JSON's rawtext or iat
     * field, and json is the unparsed result string.
     */
    public interface UnderstanderCallback {
        /**
         * Error occurred.
         *
         * @param errorCode error code.
         */
        void onError(int errorCode);

        /**
         * Called when convert completed.
         *
         * @param text complete text needs to display.
         * @param json json to be parsed.
         */
        void onResult(String text, String json);
    }

    /**
     * Annotation type used as a marker on String voice parameters; its constants are the values
     * passed to the synthesizer's voice_name.
     */
    public @interface VoiceName {
        /**
         * Voice names for the synthesizer.
         */
        String XIAOYAN = "xiaoyan";
        String NANNAN = "nannan";
    }

    /**
     * Mirrors the synthesizer listener events for speak; onError receives codes already mapped by
     * convertErrorCode.
     */
    public interface SpeakCallback {
        /**
         * Called when playback started.
         */
        void onStart();

        /**
         * Called when playback completed.
         */
        void onCompleted();

        /**
         * Called when playback resumed.
         */
        void onResume();

        /**
         * Called when playback paused.
         */
        void onPause();

        /**
         * Called when playback failed.
         */
        void onError(int errorCode);
    }

    /**
     * Creates every engine eagerly with the same context; each init listener is a static method
     * reference, so the listeners hold no reference to this manager.
     */
    public SpeechManager(Context context) {
        player = new SpeechPlayer();

        recognizer = SpeechRecognizer.createRecognizer(context, SpeechManager::logRecognizerInit);
        understander = SpeechUnderstander.createUnderstander(context, SpeechManager::logUnderstanderInit);
        textUnderstander = TextUnderstander.createTextUnderstander(context, SpeechManager::logTextUnderstanderInit);
        synthesizer = SpeechSynthesizer.createSynthesizer(context, SpeechManager::logSynthesizerInit);
        evaluator = SpeechEvaluator.createEvaluator(context, SpeechManager::logEvaluatorInit);
    }

    /**
     * Rewrites the whole synthesizer setup on each use, since synthesizeToFile and speak share the
     * same object but may ask for different voices; speed, pitch and volume are all passed as the
     * string 50.
     */
    private void configureSynthesizer(@VoiceName String voiceName) {
        synthesizer.setParameter("params", null);
        synthesizer.setParameter("engine_type", "cloud");

        synthesizer.setParameter("voice_name", voiceName);
        synthesizer.setParameter("speed", "50");
        synthesizer.setParameter("pitch", "50");
        synthesizer.setParameter("volume", "50");

        synthesizer.setParameter("stream_type", "3");
        synthesizer.setParameter("request_audio_focus", "true");

        synthesizer.setParameter("audio_format", "wav");
        synthesizer.setParameter("aue", "ico");
    }

    // Log the init code of each speech object
    private static void logRecognizerInit(int code) {
        AppLog.debug(TAG, "speechRecognizer init() code = " + code);
    }

    private static void logUnderstanderInit(int code) {
        AppLog.debug(TAG, "speechUnderstander init() code = " + code);
    }

    private static void logTextUnderstanderInit(int code) {
        AppLog.debug(TAG, "textUnderstander init() code = " + code);
    }

    private static void logSynthesizerInit(int code) {
        AppLog.debug(TAG, "speechSynthesizer init() code = " + code);
    }

    private static void logEvaluatorInit(int code) {
        AppLog.debug(TAG, "speechEvaluator init() code = " + code);
    }

    /**
     * Used by evaluateText after configureEvaluator has run, because only the format and cache
     * path are set here; the text must already carry any category prefix.
     */
    private void startEvaluation(String text, String cacheFile, EvaluateCallback callback) {
        evaluator.setParameter("audio_format", "wav");
        // cacheFile may be null per evaluateText's contract; it is passed unchanged as the audio
        // path.
        evaluator.setParameter("ise_audio_path", cacheFile);
        // The evaluator is shared across calls, so a running evaluation is cancelled before the
        // new one starts.
        if (evaluator.isEvaluating()) {
            evaluator.cancel();
        }
        int ret = evaluator.startEvaluating(text, null, new EvaluatorListener() {

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(SpeechError error) {
                AppLog.error(TAG, "speech evaluate error", error);
                callback.onError(convertErrorCode(error.getErrorCode()));
            }

            @Override
            public void onResult(EvaluatorResult result, boolean isLast) {
                // -1 lies outside the valid range, so if no read_chapter element is found the
                // range check below reports an error instead of a score.
                float total = -1;
                // Intermediate results with isLast false produce no callback at all.
                if (isLast) {   //结果为xml格式，使用pull进行解析，获取总分
                    try {
                        String resultXml = result.getResultString();
                        AppLog.debug(TAG, "Evaluate result: " + resultXml);

                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        XmlPullParser xmlPullParser = factory.newPullParser();
                        xmlPullParser.setInput(new StringReader(resultXml));

                        int eventType = xmlPullParser.getEventType();
                        // Walks events until the first read_chapter start tag and breaks there, so
                        // only that element's attributes are used.
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG && "read_chapter".equals(xmlPullParser.getName())) {
                                // A missing is_rejected parses as false, so the score is then
                                // taken from total_score; for example total_score "3.8" leads to
                                // onResult(3.8).
                                if (Boolean.parseBoolean(xmlPullParser.getAttributeValue(null, "is_rejected"))) {
                                    //被拒绝的结果，记为0分
                                    total = 0;
                                } else {
                                    total = Float.parseFloat(xmlPullParser.getAttributeValue(null, "total_score"));
                                }
                                break;
                            }
                            eventType = xmlPullParser.next();
                        }
                    } catch (Exception e) {
                        callback.onError(ErrorMessages.CODE_MSC_ERROR);
                    }
                    // Range check against the EvaluateCallback contract of 0 to 5; for example 5.2
                    // or the untouched -1 both become CODE_MSC_ERROR.
                    if ((total < 0) || (total > 5)) {
                        callback.onError(ErrorMessages.CODE_MSC_ERROR);
                    } else {
                        callback.onResult(total);
                    }
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            }
        });
        // Start failures come back as a return value rather than through the listener, so they are
        // mapped and forwarded here.
        if (ret != 0) {
            callback.onError(convertErrorCode(ret));
        }
    }

    /**
     * Selects read_word or read_sentence; evaluateText pairs read_word with a [word] line prefixed
     * to the text, so the two must change together.
     */
    private void configureEvaluator(boolean word) {
        evaluator.setParameter("language", "en_us");
        if (word) {
            evaluator.setParameter("category", "read_word");
        } else {
            evaluator.setParameter("category", "read_sentence");
        }
        evaluator.setParameter("text_encoding", "utf-8");
        evaluator.setParameter("result_level", "complete");
    }

    /**
     * Synthesize the text to file described by {@code filePath}.
     *
     * @param text     text to be synthesized.
     * @param filePath file path.
     * @param callback callback.
     */
    public void synthesizeToFile(String text, String filePath, SynthesizeCallback callback) {
        // Always uses XIAOYAN, whatever voice speak last used; speech in progress on the shared
        // synthesizer is stopped before this synthesis starts.
        configureSynthesizer(VoiceName.XIAOYAN);
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
        // Only onCompleted matters here: a null error counts as success, and otherwise the raw SDK
        // code goes to onFailure.
        int code = synthesizer.synthesizeToUri(text, filePath, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {

            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {

            }

            @Override
            public void onCompleted(SpeechError speechError) {
                if (speechError == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(speechError.getErrorCode());
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

            }
        });
        // Raw code again, consistent with onCompleted above; synthesizeToFile never calls
        // convertErrorCode.
        if (code != 0) {
            callback.onFailure(code);
        }
    }

    /**
     * Check the speech evaluator is running or not.
     * <p>
     * 检测说话评测是否运行中
     *
     * @return The speech evaluator is running or not
     */
    public boolean isEvaluating() {
        // Reads the same shared evaluator that evaluateText starts and stopEvaluation stops.
        return evaluator.isEvaluating();
    }

    /**
     * Evaluate the pronunciation of the input text.
     * <p>
     * Called on onResult() with a float.
     * <p>
     * 评测算分 输入文本
     *
     * @param text     text.
     * @param word     是否是单词
     * @param cacheUrl nullable 缓存文件位置
     * @param callback The callback to handle the evaluate result.
     */
    public void evaluateText(String text, boolean word, String cacheUrl, EvaluateCallback callback) {
        // Configuration must come before startEvaluation; in word mode the text becomes, for
        // example, "[word]\nhello", while sentences are passed unchanged.
        configureEvaluator(word);
        startEvaluation(word ? "[word]\n" + text : text, cacheUrl, callback);
    }

    /**
     * Input audio file -> Result text and a url. Support Chinese only.
     * <p>
     * Called on onResult() with the result text and the url.
     *
     * @param file     The audio file.
     * @param callback The callback to handle the recognize result.
     */
    public void recognizeAudio(String file, RecognizerCallback callback) {
        // All recognizer settings are rewritten on every call because the recognizer is shared;
        // audio_source is set to -1 here, and the audio is then fed through writeAudio after
        // listening starts.
        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", "cloud");
        recognizer.setParameter("result_type", "json");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", "10000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，自动停止录音
        recognizer.setParameter("vad_eos", "10000");

        recognizer.setParameter("asr_ptt", "1");
        // 设置音频保存格式为wav
        recognizer.setParameter("audio_format", "wav");
        //设置缓存路径
        recognizer.setParameter("asr_audio_path", AppManager.getInstance().getContext().getCacheDir().getPath() + File.separator + "sr.wav");
        recognizer.setParameter("asr_dwa", "0");

        // Asks for the audio URL that arrives later through onEvent; the recognition result alone
        // never completes resultMap, so onResult depends on this URL arriving.
        recognizer.setParameter("request_audio_url", "1");//请求返回地址
        recognizer.setParameter("domain", "toycloudrobot");
        recognizer.setParameter("aue", "ico");
        recognizer.setParameter("audio_source", "-1");

        // Per-call state captured by the listener: partial texts keyed by sn in arrival order, and
        // resultMap collecting final text and URL. For example, sn 1 "hello " then sn 2 "world"
        // join to "hello world". A repeated sn overwrites its text but keeps its first position.
        // Both maps are new per call, so segments from different recognitions never mix.
        Map<String, String> resultTextOrderMap = new LinkedHashMap<>();
        Map<String, String> resultMap = new HashMap<>();
        int code = recognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                // Text comes from ResultParser, and sn is read separately from the same JSON
                // string; optString yields an empty string when sn is absent, so all such segments
                // share one key.
                String result = ResultParser.parseText(recognizerResult.getResultString());
                String sn;
                try {
                    JSONObject object = new JSONObject(recognizerResult.getResultString());
                    sn = object.optString("sn");
                } catch (JSONException e) {
                    callback.onError(ErrorMessages.CODE_MSC_ERROR);
                    return;
                }
                resultTextOrderMap.put(sn, result);

                // On the final segment all texts are concatenated and stored; whichever of this
                // and the URL event arrives second triggers the callback, so their order does not
                // matter.
                if (b) {
                    StringBuilder resultText = new StringBuilder();
                    for (String key : resultTextOrderMap.keySet()) {
                        resultText.append(resultTextOrderMap.get(key));
                    }
                    resultMap.put(RESULT_TEXT_KEY, resultText.toString());
                    if (resultMap.size() == 2) {
                        callback.onResult(resultMap.get(RESULT_TEXT_KEY), resultMap.get(RESULT_URL_KEY));
                    }
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
                // 23001 is the event whose bundle carries the audio URL under audio_url; other
                // event types are ignored.
                if (23001 == eventType)//返回音频地址
                {
                    String url = bundle.getString("audio_url");
                    if (url == null) {
                        callback.onError(ErrorMessages.CODE_MSC_ERROR);
                        return;
                    }
                    // The first two characters of the returned key select the download host, and
                    // the key itself is appended whole. For example, "GZ1234" uses the GZ host and
                    // ends in key=GZ1234. An unlisted pair such as "SH" fills the template host's
                    // xx placeholder with "sh".
                    String abbr = url.substring(0, 2);
                    String prefix;
                    switch (abbr) {
                        case "CH":
                            prefix = "https://meepo-ch.xf-yun.com/download?key=";
                            break;
                        case "LI":
                            prefix = "https://meepo-li.xf-yun.com/download?key=";
                            break;
                        case "DX":
                            prefix = "https://meepo-dx.xf-yun.com/download?key=";
                            break;
                        case "HF":
                            prefix = "https://meepo-hf.xf-yun.com/download?key=";
                            break;
                        case "GZ":
                            prefix = "https://meepo-gz.xf-yun.com/download?key=";
                            break;
                        default:
                            prefix = "https://meepo-xx.xf-yun.com/download?key=";
                            prefix = prefix.replace("xx", abbr.toLowerCase());
                            break;
                    }
                    resultMap.put(RESULT_URL_KEY, prefix + url);
                    if (resultMap.size() == 2) {
                        callback.onResult(resultMap.get(RESULT_TEXT_KEY), resultMap.get(RESULT_URL_KEY));
                    }
                }
            }

            @Override
            public void onError(SpeechError error) {
                callback.onError(convertErrorCode(error.getErrorCode()));
            }
        });
        // Audio is pushed only after listening started successfully; on a start failure the file
        // is never opened.
        if (code != 0) {
            callback.onError(convertErrorCode(code));
        } else {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);

                // The file is streamed in 1280-byte chunks; each write passes the real length len,
                // so stale bytes left from an earlier read are not sent, and stopListening then
                // marks the end of input.
                byte[] buffer = new byte[1280];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    recognizer.writeAudio(buffer, 0, len);
                }
                recognizer.stopListening();
            } catch (IOException e) {
                // On a read failure the session is cancelled rather than stopped, and
                // CODE_MSC_ERROR is reported.
                recognizer.cancel();
                callback.onError(ErrorMessages.CODE_MSC_ERROR);
                AppLog.debug(TAG, "read file and write audio failed.");
            } finally {
                // The stream is closed on every path; a failure to close is only printed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Play the param through speaker.
     * <p>
     * Called on different callbacks according to its execution status.
     *
     * @param voice    voice name.
     * @param text     output text.
     * @param callback The callback to handle the speak event causing by called.
     */
    void speak(@VoiceName String voice, String text, SpeakCallback callback) {
        // The synthesizer is shared with synthesizeToFile, so a running session of either kind is
        // stopped before this one starts.
        configureSynthesizer(voice);
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
        // Synthesizer events map one to one onto SpeakCallback; buffer and progress events are
        // dropped, and a non-null error in onCompleted becomes a mapped onError instead of
        // onCompleted.
        int code = synthesizer.startSpeaking(text, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
                callback.onStart();
            }

            @Override
            public void onSpeakPaused() {
                callback.onPause();
            }

            @Override
            public void onSpeakResumed() {
                callback.onResume();
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
            }

            @Override
            public void onCompleted(SpeechError speechError) {
                if (speechError != null) {
                    callback.onError(convertErrorCode(speechError.getErrorCode()));
                } else {
                    callback.onCompleted();
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            }
        });
        if (code != 0) {
            callback.onError(convertErrorCode(code));
        }
    }

    /**
     * Call the {@code SpeechPlayer#play(voice, text, url)} by its parameters.
     * <p>
     * 调用播放
     *
     * @param voice Voice name.
     * @param text  Text.
     * @param url   Url.
     */
    public void playAudio(@VoiceName String voice, String text, String url) {
        // Pair with stopPlayback; stopSpeaking acts only on the synthesizer.
        player.play(voice, text, url);
    }

    /**
     * Stop playback
     */
    public void stopPlayback() {
        player.stopPlayback();
    }

    /**
     * Input audio file (local)-> Text and a result json. Support Chinese only.
     *
     * @param audioPath The local audio file.
     * @param callback  The callback to handle the understander result.
     */
    public void understandSpeech(String audioPath, UnderstanderCallback callback) {
        // Unlike understandSpeechWithDevice, params is cleared and the device is always the parent
        // account. audio_source -2 is set together with asr_source_path pointing at audioPath, and
        // no writeAudio call follows.
        understander.setParameter("params", null);
        understander.setParameter("language", "zh_cn");
        understander.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        understander.setParameter("vad_bos", "10000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，自动停止录音
        understander.setParameter("vad_eos", "10000");

        understander.setParameter("asr_ptt", "1");
        // 设置音频保存格式为wav
        understander.setParameter("audio_format", "wav");
        //设置缓存路径
        understander.setParameter("asr_audio_path", AppManager.getInstance().getContext().getCacheDir().getPath() + File.separator + "su.wav");

        understander.setParameter("aue", "ico");
        understander.setParameter("domain", "toycloudrobot");
        understander.setParameter("device_type", "HiPandaParent");
        understander.setParameter("device_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        understander.setParameter("audio_source", "-2");
        understander.setParameter("asr_source_path", audioPath);

        // Any understanding still running on the shared understander, from either speech
        // understand method, is cancelled before the new session starts.
        if (understander.isUnderstanding()) {
            understander.cancel();
        }
        int code = understander.startUnderstanding(new SpeechUnderstanderListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {

            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            }

            // The displayed text is the JSON's rawtext field; a parse failure, a missing field or
            // an empty string leads to CODE_MSC_ERROR instead of onResult.
            @Override
            public void onResult(UnderstanderResult understanderResult) {
                String json = null;
                String text = null;
                try {
                    json = understanderResult.getResultString();
                    text = new GsonHelper().create().fromJson(json, JsonObject.class).get("rawtext").getAsString();
                } catch (Exception e) {
                    callback.onError(ErrorMessages.CODE_MSC_ERROR);
                }
                if (TextUtils.isEmpty(json) || TextUtils.isEmpty(text)) {
                    callback.onError(ErrorMessages.CODE_MSC_ERROR);
                } else {
                    callback.onResult(text, json);
                }
            }

            @Override
            public void onError(SpeechError error) {
                AppLog.error(TAG, "speech understand error", error);
                callback.onError(convertErrorCode(error.getErrorCode()));
            }
        });
        if (code != 0) {
            callback.onError(convertErrorCode(code));
        }
    }

    /**
     * Input audio file (caller device)-> Text and a result json. Support Chinese only.
     *
     * @param caller    caller device id.
     * @param params    params.
     * @param audioPath The local audio file.
     * @param callback  The callback to handle the understander result.
     */
    public void understandSpeechWithDevice(String caller, String params, String audioPath, UnderstanderCallback callback) {
        // Caller-supplied params replace the reset done in understandSpeech, and source is set to
        // 3.11; the remaining audio settings match understandSpeech.
        understander.setParameter("params", params);
        understander.setParameter("source", "3.11");
        understander.setParameter("language", "zh_cn");
        understander.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        understander.setParameter("vad_bos", "10000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，自动停止录音
        understander.setParameter("vad_eos", "10000");

        understander.setParameter("asr_ptt", "1");
        // 设置音频保存格式为wav
        understander.setParameter("audio_format", "wav");
        //设置缓存路径
        understander.setParameter("asr_audio_path", AppManager.getInstance().getContext().getCacheDir().getPath() + File.separator + "su.wav");

        understander.setParameter("aue", "ico");
        understander.setParameter("domain", "toycloudrobot");
        understander.setParameter("audio_source", "-2");
        understander.setParameter("asr_source_path", audioPath);

        // An empty or null caller falls back to the parent account, as in understandSpeech;
        // otherwise the caller id becomes device_id and DeviceController derives its device_type.
        if (TextUtils.isEmpty(caller)) {
            understander.setParameter("device_type", "HiPandaParent");
            understander.setParameter("device_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        } else {
            understander.setParameter("device_type", DeviceController.extractDeviceType(caller));
            understander.setParameter("device_id", caller);
        }

        if (understander.isUnderstanding()) {
            understander.cancel();
        }
        int code = understander.startUnderstanding(new SpeechUnderstanderListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {

            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            }

            // Reads iat instead of rawtext; otherwise failures and empty values are handled as in
            // understandSpeech.
            @Override
            public void onResult(UnderstanderResult understanderResult) {
                String json = null;
                String text = null;
                try {
                    json = understanderResult.getResultString();
                    text = new GsonHelper().create().fromJson(json, JsonObject.class).get("iat").getAsString();
                } catch (Exception e) {
                    callback.onError(ErrorMessages.CODE_MSC_ERROR);
                }
                if (TextUtils.isEmpty(json) || TextUtils.isEmpty(text)) {
                    callback.onError(ErrorMessages.CODE_MSC_ERROR);
                } else {
                    callback.onResult(text, json);
                }
            }

            @Override
            public void onError(SpeechError error) {
                AppLog.error(TAG, "speech understand error", error);
                callback.onError(convertErrorCode(error.getErrorCode()));
            }
        });
        if (code != 0) {
            callback.onError(convertErrorCode(code));
        }
    }

    /**
     * Cancel the evaluation.
     */
    public void stopEvaluation() {
        // Only acts while an evaluation is running, and it stops rather than cancels, unlike the
        // cancel used before a new evaluation starts.
        if (evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
    }

    /**
     * Cancel the speaking.
     */
    public void stopSpeaking() {
        // Called unconditionally, unlike stopEvaluation; it affects both speak and
        // synthesizeToFile sessions, since they share the synthesizer.
        synthesizer.stopSpeaking();
    }

    /**
     * Input text -> Json.
     * <p>
     * Called on onResult() with a text and a result json.
     *
     * @param text     text.
     * @param callback The callback to handle the understander result.
     */
    public void understandText(String text, UnderstanderCallback callback) {
        // Text understanding needs no audio settings; only params and the parent device are set
        // before any running text session is cancelled.
        textUnderstander.setParameter("params", null);
        textUnderstander.setParameter("device_type", "HiPandaParent");
        textUnderstander.setParameter("device_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());

        if (textUnderstander.isUnderstanding()) {
            textUnderstander.cancel();
        }

        // Result handling matches understandSpeech: rawtext becomes parsedText, and a failure or
        // empty value is reported as CODE_MSC_ERROR.
        int code = textUnderstander.understandText(text, new TextUnderstanderListener() {
            @Override
            public void onResult(UnderstanderResult result) {
                String json = null;
                String parsedText = null;
                try {
                    json = result.getResultString();
                    parsedText = new GsonHelper().create().fromJson(json, JsonObject.class).get("rawtext").getAsString();
                } catch (Exception e) {
                    callback.onError(ErrorMessages.CODE_MSC_ERROR);
                }
                if (TextUtils.isEmpty(json) || TextUtils.isEmpty(parsedText)) {
                    callback.onError(ErrorMessages.CODE_MSC_ERROR);
                } else {
                    callback.onResult(parsedText, json);
                }
            }

            @Override
            public void onError(SpeechError error) {
                AppLog.error(TAG, "text understand error", error);
                callback.onError(convertErrorCode(error.getErrorCode()));
            }
        });
        if (code != 0) {
            callback.onError(convertErrorCode(code));
        }
    }

    /**
     * Input text (caller device)-> Text and a result json.
     *
     * @param caller   caller device id.
     * @param params   params.
     * @param text     The text to understand.
     * @param callback The callback to handle the understander result.
     */
    public void understandTextWithDevice(String caller, String params, String text, UnderstanderCallback callback) {
        // Same caller fallback as understandSpeechWithDevice; the result text is read from iat
        // rather than rawtext.
        textUnderstander.setParameter("params", params);
        textUnderstander.setParameter("source", "3.11");
        if (TextUtils.isEmpty(caller)) {
            textUnderstander.setParameter("device_type", "HiPandaParent");
            textUnderstander.setParameter("device_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        } else {
            textUnderstander.setParameter("device_type", DeviceController.extractDeviceType(caller));
            textUnderstander.setParameter("device_id", caller);
        }

        if (textUnderstander.isUnderstanding()) {
            textUnderstander.cancel();
        }

        int code = textUnderstander.understandText(text, new TextUnderstanderListener() {
            @Override
            public void onResult(UnderstanderResult result) {
                String json = null;
                String parsedText = null;
                try {
                    json = result.getResultString();
                    parsedText = new GsonHelper().create().fromJson(json, JsonObject.class).get("iat").getAsString();
                } catch (Exception e) {
                    callback.onError(ErrorMessages.CODE_MSC_ERROR);
                }
                if (TextUtils.isEmpty(json) || TextUtils.isEmpty(parsedText)) {
                    callback.onError(ErrorMessages.CODE_MSC_ERROR);
                } else {
                    callback.onResult(parsedText, json);
                }
            }

            @Override
            public void onError(SpeechError error) {
                AppLog.error(TAG, "text understand error", error);
                callback.onError(convertErrorCode(error.getErrorCode()));
            }
        });
        if (code != 0) {
            callback.onError(convertErrorCode(code));
        }
    }

    // Maps SDK error codes to the app's error codes
    private int convertErrorCode(int code) {
        // For example, 20002 becomes CODE_NETWORK_TIMEOUT, 10118 becomes CODE_MSC_NO_DATA, and any
        // unlisted code such as 12345 becomes CODE_MSC_ERROR; 0 passes through as 0.
        int retCode;
        switch (code) {
            case 0:
                retCode = 0;
                break;
            case 10200:
            case 20001:
            case 20003:
                retCode = ErrorMessages.CODE_NETWORK_ERROR;
                break;
            case 10114:
            case 20002:
                retCode = ErrorMessages.CODE_NETWORK_TIMEOUT;
                break;
            case 10118:
                retCode = ErrorMessages.CODE_MSC_NO_DATA;
                break;
            default:
                retCode = ErrorMessages.CODE_MSC_ERROR;
                break;
        }
        return retCode;
    }
}
