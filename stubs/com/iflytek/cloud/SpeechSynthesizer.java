/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). Synthesis is
 * not rebuilt: speaking lasts as long as the text would (MS_PER_CHAR each character) and then
 * completes; synthesizing to a file writes that much silence as 16 kHz 16-bit mono PCM WAV.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SpeechSynthesizer extends SpeechEngine {
    static final int MS_PER_CHAR = 200;
    private static final int SAMPLE_RATE = 16000;
    private Runnable pending;

    /**
     * The init listener is never called in this stub, unlike the SDK, which reports its init code
     * through onInit.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer();
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        listener.onSpeakBegin();
        pending = () -> {
            pending = null;
            listener.onSpeakProgress(100, 0, text.length());
            listener.onCompleted(null);
        };
        main.postDelayed(pending, (long) text.length() * MS_PER_CHAR);
        return 0;
    }

    public int synthesizeToUri(String text, String uri, SynthesizerListener listener) {
        int dataSize = (int) ((long) text.length() * MS_PER_CHAR * SAMPLE_RATE / 1000) * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(dataSize);
        try (FileOutputStream out = new FileOutputStream(uri)) {
            out.write(header.array());
            out.write(new byte[dataSize]);
        } catch (IOException e) {
            return 10116;
        }
        main.post(() -> listener.onCompleted(null));
        return 0;
    }

    public boolean isSpeaking() {
        return pending != null;
    }

    public void stopSpeaking() {
        main.removeCallbacks(pending);
        pending = null;
    }
}
