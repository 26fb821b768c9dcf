package com.jieli.jlspeex.interfaces;

import com.jieli.jlspeex.utils.SpeexState;

/**
 * Stand-in for the speex codec SDK's listener.
 */
public interface OnSpeexListener {
    void onDecodeFileStateChange(SpeexState state);

    void onEncodeFileStateChange(SpeexState state);

    void onDecodeStreamStateChange(SpeexState state);

    void onStream(int len, byte[] pcmData);
}
