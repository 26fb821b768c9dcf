/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). The evaluator
 * records the phone's microphone (16 kHz, 16-bit mono) from startEvaluating until stopEvaluating,
 * keeps the recording as a WAV at "ise_audio_path", and sends it with the text to read and the
 * "category" to the speech service's evaluation (SERVICE_URL, which the "sr.server" setting points
 * at the stand-in, HttpClient.redirect); it answers, on the main thread, as the SDK does: the
 * service's result (the SDK's XML, read_chapter with total_score) as the last result. Pronunciation
 * scoring is not rebuilt here; a service that cannot be reached answers SpeechEngine.UNAVAILABLE.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator extends SpeechEngine {
    static final String SERVICE_URL = "https://msc.speech.example/v1/ise";
    private static final int RATE = 16000;

    private final Map<String, String> params = new HashMap<>();
    /** The running session; null when none runs. */
    private volatile Session session;

    private final class Session {
        final String text;
        final Map<String, String> asked = new HashMap<>(params);
        final EvaluatorListener listener;
        volatile boolean recording = true;
        volatile boolean cancelled;

        Session(String text, EvaluatorListener listener) {
            this.text = text;
            this.listener = listener;
        }

        void run(AudioRecord record) {
            ByteArrayOutputStream audio = new ByteArrayOutputStream();
            byte[] buffer = new byte[640];
            record.startRecording();
            while (recording) {
                int n = record.read(buffer, 0, buffer.length);
                if (n < 0) {
                    break;
                }
                audio.write(buffer, 0, n);
            }
            recording = false;
            record.stop();
            record.release();
            if (cancelled) {
                return;
            }
            byte[] wav = wav(audio.toByteArray());
            String path = asked.get("ise_audio_path");
            if (path != null) {
                try (FileOutputStream out = new FileOutputStream(path)) {
                    out.write(wav);
                } catch (Exception ignored) {
                }
            }
            String answer = ask(wav);
            main.post(() -> {
                if (cancelled) {
                    return;
                }
                if (answer == null) {
                    listener.onError(new SpeechError(UNAVAILABLE, "service unavailable"));
                } else {
                    listener.onResult(new EvaluatorResult(answer), true);
                }
            });
        }

        private String ask(byte[] wav) {
            try {
                String query = "?text=" + URLEncoder.encode(text, "UTF-8") + "&category="
                        + URLEncoder.encode(asked.getOrDefault("category", "read_sentence"), "UTF-8");
                return post(SERVICE_URL + query, "audio/wav", wav);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * The init listener is never called in this stub, unlike the SDK, which reports its init code
     * through onInit.
     */
    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        return new SpeechEvaluator();
    }

    @Override
    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        cancel();
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, 3200);
        } catch (Exception e) {
            return UNAVAILABLE;
        }
        Session started = new Session(text, listener);
        session = started;
        Thread thread = new Thread(() -> started.run(record), "speech-evaluator");
        thread.setDaemon(true);
        thread.start();
        return 0;
    }

    public boolean isEvaluating() {
        Session running = session;
        return running != null && running.recording;
    }

    public void stopEvaluating() {
        Session running = session;
        if (running != null) {
            running.recording = false;
        }
    }

    public void cancel() {
        Session running = session;
        session = null;
        if (running != null) {
            running.cancelled = true;
            running.recording = false;
        }
    }

    /** The samples in a WAV file (16 kHz, 16-bit mono). */
    private static byte[] wav(byte[] pcm) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE)
                .putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(pcm.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 44);
        out.write(pcm, 0, pcm.length);
        return out.toByteArray();
    }
}
