package com.jieli.jlspeex;

import com.jieli.jlspeex.interfaces.OnSpeexListener;
import com.jieli.jlspeex.utils.SpeexState;

/**
 * Stand-in for the speex codec SDK's manager (a native codec, not rebuilt): it keeps the stream
 * state and reports state changes, but decodes nothing; a file decode reports failure.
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
