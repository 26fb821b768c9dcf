/*
 * Records microphone audio into a new .pcm file in the app cache directory and reports the outcome
 * through a RecordListener. start opens the file stream, initialises the shared AudioRecorder at
 * 16 kHz mono 16-bit, and registers writePcm as its data callback, which updates a loudness
 * estimate and appends each chunk. stop or cancel halts the recorder and closes the stream, then
 * hands over or deletes the file; the listener is cleared after each final callback.
 */
package audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;

import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class RecordManager {
    public interface RecordListener{
        void onStart2();
        void onSaved(File file);
        void onError(String msg);
    }

    private final Context context;

    private File cacheFile;

    private FileOutputStream outputStream;

    //最近一段时间Volume值
    private double volume = 0;

    public RecordListener listener;

    public RecordManager(Context context) {
        // Holds the application context rather than the one passed in.
        this.context = context.getApplicationContext();
    }

    private String newFileName() {
        return UUID.randomUUID().toString() + ".pcm";
    }

    /**
     * offset is the byte count read, not a start index. Bytes are paired little-endian into 16-bit
     * samples, e.g. 0x10 then 0x02 give 0x0210 = 528. volume is 10·log10 of the summed squared
     * samples divided by the byte count, so a 0-byte read yields NaN and a negative count yields
     * -Infinity; getLevel maps both to its lowest level.
     */
    private void writePcm(byte[] data, int offset) throws UnsupportedEncodingException {
        long temp = 0;
        for (int i = 0; i < offset / 2; i++) {
            short buf2 = (short) (((data[i * 2 + 1] & 0xff) << 8) | (data[i * 2] & 0xff));
            temp += buf2 * buf2;
        }
        this.volume=10*Math.log10((double) temp/offset);

        //write to cache
        try {
            // Writes only the first offset bytes of the buffer; a failed read (negative) writes none.
            outputStream.write(data, 0, Math.max(offset, 0));
        } catch (IOException e) {
            AppLog.error("RecordManager", "write output stream error",e);
        }
    }

    /**
     * Same shutdown as stop, but the cache file is deleted and the listener gets onError("record
     * cancelled") instead of onSaved.
     */
    public void cancel() {
        AudioRecorder.getInstance().stop();

        try {
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            AppLog.error("RecordManager", "cancel record error",e);
        }

        if(cacheFile!=null&&cacheFile.exists()) {
            cacheFile.delete();
            cacheFile=null;
        }

        if(listener!=null) {
            listener.onError("record cancelled");
            listener=null;
        }

    }

    //@param level:等级分
    public int getLevel(int level) {
        // Maps volume onto 1..level: it is clamped to (38, 74] and the 36-wide span is split into
        // level steps, rounded up. With level 5, volume 56 gives ceil(18 / 7.2) = 3, 74 gives 5,
        // and anything at or below 38 or NaN gives 1; level below 1 always returns 1.
        AppLog.debug("RecordManager","volume:"+volume);
        if (level < 1)
            return 1;
        double volume=this.volume;
        if(volume>74)
            volume=74;
        if(volume<=38||Double.isNaN(volume))
            volume=38.1f;
        return (int)Math.ceil((volume -38.0d) / (36.0d/(double)level));
    }
    public double getVolume(){
        return volume;
    }

    public boolean isRecording(){
        return AudioRecorder.getInstance().isRecording();
    }

    public boolean start(RecordListener listener) {
        this.listener=listener;
        // A random name per start gives each session its own file.
        cacheFile = new File(context.getCacheDir(), newFileName());
        try {
            outputStream = new FileOutputStream(cacheFile);
        } catch (FileNotFoundException e) {
            AppLog.error("RecordManager","cache file not founded.",e);
            if(this.listener!=null) {
                this.listener.onError("cache file not founded.");
                this.listener=null;
            }
            return false;
        }
        AudioRecorder audioRecorder=AudioRecorder.getInstance();
        int ret=audioRecorder.init(16000,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT, MediaRecorder.AudioSource.MIC);
        // ERROR_FAILED here means the shared recorder already holds an AudioRecord from an earlier
        // start, so that one is reused.
        if(ret==AudioRecorder.SUCCESS||ret==AudioRecorder.ERROR_FAILED) {
            // writePcm runs on the recorder's reader thread, not the caller's.
            audioRecorder.start((data, offset) -> {
                writePcm(data, offset);
            });
            if(this.listener!=null)
                this.listener.onStart2();
            return true;
        }else {
            AppLog.warn("RecordManager", "init recorder failed");
            if(this.listener!=null) {
                this.listener.onError("init recorder failed");
                this.listener=null;
            }
            return false;
        }

    }


    /**
     * When AudioRecorder.stop reaches its join, the reader thread has ended, so no writePcm runs
     * after the stream is closed below.
     */
    public void stop() {
        AudioRecorder audioRecorder=AudioRecorder.getInstance();
        audioRecorder.stop();

        try {
            outputStream.flush();
            outputStream.close();

            if(listener!=null) {
                // onSaved is reported only after flush and close succeed; a failure there reports
                // onError instead.
                listener.onSaved(cacheFile);
                listener=null;
            }
        } catch (Exception e) {
            AppLog.error("RecordManager", "release error",e);
            if(this.listener!=null) {
                this.listener.onError("save record file error");
                this.listener=null;
            }

        }
    }
}
