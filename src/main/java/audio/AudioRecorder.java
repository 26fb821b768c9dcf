/*
 * Captures microphone audio through one shared AudioRecord and streams it to a callback on a
 * background thread. Callers init first, which sizes the buffer from the platform minimum and
 * builds the AudioRecord, then start, which launches run as the reader thread, and stop, which
 * ends the loop and joins that thread. The recording flag and callback are shared between the
 * caller and the reader thread.
 */
package audio;

import android.media.AudioRecord;

import java.io.UnsupportedEncodingException;

public class AudioRecorder implements Runnable{


    public static final int SUCCESS = 0;
    public static final int ERROR_FAILED = -1;
    public static final int ERROR_INIT = -2;
    public static final int ERROR_PARAMS = -3;

    private static AudioRecorder instance=null;
    private AudioRecord audioRecord;
    private volatile boolean recording=false;
    private Thread readThread;
    private AudioDataCallback callback;
    /**
     * Reused for every read; the callback receives this same array each time, so it must consume
     * the bytes before returning.
     */
    private byte[] buffer;
    private int bufferSize;

    private AudioRecorder(){

    }

    public static AudioRecorder getInstance(){
        if(instance==null)
            instance=new AudioRecorder();
        return instance;
    }

    public int init(int sampleRate,int channel, int audioFormat, int mic){
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, audioFormat);
        // 参数不支持，无法获取缓冲区大小
        if (bufferSize == AudioRecord.ERROR ||
                bufferSize == AudioRecord.ERROR_BAD_VALUE){
            return ERROR_PARAMS;
        }
        // Checked after parameter validation, so bad parameters still report ERROR_PARAMS;
        // otherwise an existing recorder is kept and a repeat init reports ERROR_FAILED even with
        // new parameters.
        if(this.audioRecord!=null)
            return ERROR_FAILED;
        this.bufferSize=bufferSize;
        buffer=new byte[bufferSize];
        try {
            audioRecord = new AudioRecord(mic, sampleRate, channel, audioFormat, bufferSize);
        }catch(IllegalArgumentException e){
            return ERROR_INIT;
        }
        // 创建AudioRecord失败
        if (audioRecord.getState() != audioRecord.STATE_INITIALIZED){
            // Released and cleared so a later init can try again instead of stopping at the
            // ERROR_FAILED check.
            audioRecord.release();
            audioRecord=null;
            return ERROR_INIT;
        }
        return SUCCESS;
    }

    public boolean isRecording(){
        return recording;
    }

    /**
     * Returns 0 when a new reader thread is launched and -1 if already recording, interrupted
     * while waiting, or startRecording throws; the callback is replaced even when -1 is returned.
     */
    public int start(AudioDataCallback callback){
        this.callback=callback;
        if(!recording) {
            Thread previous = readThread;
            if(previous != null) {
                try {
                    // Waits for the reader of an earlier session to finish so two threads do not
                    // read the same AudioRecord.
                    previous.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return -1;
                }
            }
            try {
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                return -1;
            }
            // Set before the thread starts so the loop condition in run holds on its first check.
            recording=true;
            Thread thread = new Thread(this);
            readThread = thread;
            thread.start();
            return 0;
        }
        return -1;
    }

    public int stop(){
        // Clearing the flag ends the read loop after its current read returns; stop waits for it,
        // so no callback runs once it has returned.
        recording=false;
        callback=null;
        try {
            audioRecord.stop();
        }catch(Exception e){
            return -1;
        }
        Thread thread = readThread;
        if(thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
        }
        return 0;
    }

    @Override
    public void run() {
        while(recording) {
            // readSize can be negative when the read fails; it is passed to the callback
            // unchanged.
            int readSize = audioRecord.read(buffer, 0, bufferSize);
            // Read into a local so a stop that clears the field cannot null it between the check
            // and the call.
            AudioDataCallback cb = callback;
            if(cb != null) {
                try {
                    cb.onAudioData(buffer,readSize);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
