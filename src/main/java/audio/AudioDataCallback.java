/*
 * Receives each chunk of recorded audio bytes with the count read.
 */
package audio;

import java.io.UnsupportedEncodingException;

public interface AudioDataCallback {
    void onAudioData(byte[] data, int size) throws UnsupportedEncodingException;
}
