package com.jieli.jlspeex;

import com.jieli.jlspeex.interfaces.OnSpeexListener;
import com.jieli.jlspeex.utils.SpeexState;

/**
 * Stand-in for the speex codec SDK's manager (a native Speex codec; no registry serves a Java one,
 * and the codec is not rebuilt). It keeps the stream state and reports state changes. The stand-in
 * speaker (stubs/standin/JieliSpeaker) sends its voice as 16-bit 16 kHz mono PCM in place of Speex
 * frames, so a stream decode hands each piece on as it came (onStream), while the stream is on;
 * a file decode reports failure.
 */
public class SpeexManager {
    private OnSpeexListener listener;
    private int streamState;

    public void registerOnSpeexListener(OnSpeexListener listener) {
        this.listener = listener;
    }

    public int getStreamState() {
        return streamState;
    }

    /** op 1 starts stream decoding, 0 stops it. */
    public void decodeVoiceStream(int op) {
        streamState = op == 1 ? 1 : 0;
        if (listener != null) {
            listener.onDecodeStreamStateChange(new SpeexState(streamState, streamState == 1 ? 1 : 0, 0, null));
        }
    }

    public void addVoiceStream(byte[] data) {
        if (streamState == 1 && listener != null && data != null) {
            listener.onStream(data.length, data);
        }
    }

    public void decodeFile(String inFile, String outFile) {
        if (listener != null) {
            listener.onDecodeFileStateChange(new SpeexState(0, 0, -1, "speex decoding is not available"));
        }
    }

    public void release() {
        streamState = 0;
        listener = null;
    }
}
