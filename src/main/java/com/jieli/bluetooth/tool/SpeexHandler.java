/*
 * Turns Speex voice data into PCM, either as a recorded file or as a live stream, and reports
 * results to one OnSpeexHandlerListener. For files, callers start a SaveFile thread, feed it bytes
 * with saveFile and end it with stopSaveFile. The thread then writes the queued bytes to the .spx
 * path and posts a decode request through the Handler, which calls SpeexManager.decodeFile. When
 * the file-decode callback reports the end, success posts the output path back through the Handler
 * to onAsrStart, and failure goes to onAsrError. Stream decoding is started and stopped by Handler
 * messages, fed with addDecodeStreamData, and its PCM comes back through onStream.
 */
package com.jieli.bluetooth.tool;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.utils.FileUtil;
import com.jieli.bluetooth.utils.JL_Log;
import com.jieli.jlspeex.SpeexManager;
import com.jieli.jlspeex.interfaces.OnSpeexListener;
import com.jieli.jlspeex.utils.SpeexState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class SpeexHandler {
    private String tag = SpeexHandler.class.getSimpleName();
    private SpeexManager speexManager;
    private SaveFile saveThread;
    private OnSpeexHandlerListener listener;
    private String outFilePath;
    private String speexFilePath;
    /**
     * Message ids; they are only compared against each other in the Handler's switch.
     */
    private final int MSG_SEX_FILE_DECODE = 0x1A08;
    private final int MSG_SEX_STREAM_DECODE = 0x1A0B;
    private final int MSG_SEX_ASR_RESULT = 0x1A09;
    private final int MSG_SEX_ASR_ERROR = 0x1A0A;
    /**
     * Set when a file decode is started on the Handler's thread and cleared in the file-decode
     * callback; volatile so the clear is seen by the next request.
     */
    private volatile boolean decoding;
    /**
     * Created without a Looper, so it binds to the Looper of the thread that constructs this
     * object, and constructing on a thread without one throws. onAsrStart and onAsrError run on
     * that thread, while onSpeexState and onStream are called straight from the SpeexManager
     * callbacks.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) return false;
            switch (msg.what) {
                case MSG_SEX_FILE_DECODE: {
                    Bundle data = msg.getData();
                    if (data == null) break;
                    String outFile = data.getString("out_file");
                    String inFile = data.getString("in_file");
                    // A request arriving while a decode is already running is dropped, not queued,
                    // as is any request after release has nulled the manager.
                    if (speexManager != null && !decoding && !TextUtils.isEmpty(inFile) && !TextUtils.isEmpty(outFile)) {
                        JL_Log.i(tag, " decodeFile start --> ");
                        speexManager.decodeFile(inFile, outFile);
                        decoding = true;
                    }
                    break;
                }
                case MSG_SEX_ASR_RESULT:{
                    String path = (String) msg.obj;
                    // If the decoded file is missing, the result is dropped without calling either
                    // listener method.
                    if (FileUtil.checkFileExist(path)) {
                        if (listener != null) {
                            listener.onAsrStart(path);
                        }
                    }
                    break;
                }
                case MSG_SEX_ASR_ERROR: {
                    // Senders pack the error code in arg1 and the message text in obj.
                    int code = msg.arg1;
                    String content = (String) msg.obj;
                    if (listener != null) {
                        listener.onAsrError(new BaseError(5, code, content));
                    }
                    break;
                }
                case MSG_SEX_STREAM_DECODE: {
                    if (speexManager == null) return false;
                    int op = msg.arg1;
                    JL_Log.i(tag, "MSG_DECODE_STREAM ::  op = " + op +", state = "+ speexManager.getStreamState());
                    // For op 1 a running stream (state 1) is first stopped, then started again
                    // once the state reads 0, so start restarts. Any other op only stops a running
                    // stream.
                    if (op == 1) {
                        if (speexManager.getStreamState() == 1) {
                            speexManager.decodeVoiceStream(0);
                            // This blocks the Handler's thread for 100 ms between the stop and the
                            // state check below.
                            SystemClock.sleep(100);
                        }
                        if (speexManager.getStreamState() == 0) {
                            speexManager.decodeVoiceStream(1);
                        }
                    } else {
                        if (speexManager.getStreamState() == 1) {
                            speexManager.decodeVoiceStream(0);
                        }
                    }
                }
                    break;
            }
            return false;
        }
    });
    private OnSpeexListener speexListener = new OnSpeexListener() {
        @Override
        public void onDecodeFileStateChange(SpeexState state) {
            if (state == null) return;
            int state1 = state.getState();
            if (listener != null) {
                listener.onSpeexState(state1);
            }
            // State 2 is treated as the end of a file decode; decoding is cleared before the
            // result is posted, so a request handled afterwards is accepted.
            if (state1 == 2) {
                decoding = false;
                if (state.getResult() == 1) {
                    String path = state.getContent();
                    JL_Log.e(tag, "path : " + path);
                    if (handler != null) handler.sendMessage(handler.obtainMessage(MSG_SEX_ASR_RESULT, path));
                } else {
                    JL_Log.e(tag, "onDecodeFileStateChange : 解码失败.");
                    if (handler != null) handler.sendMessage(handler.obtainMessage(MSG_SEX_ASR_ERROR, state.getErrCode(), 0, state.getContent()));
                }
            }
        }

        @Override
        public void onEncodeFileStateChange(SpeexState state) {

        }

        @Override
        public void onDecodeStreamStateChange(SpeexState state) {
            if (state == null) return;
            int state1 = state.getState();
            if (listener != null) {
                listener.onSpeexState(state1);
            }
            // Any state other than 1 with result 0 is reported as an error, each time such a
            // callback arrives.
            if (state1 != 1 && state.getResult() == 0) {
                if (handler != null)
                    handler.sendMessage(handler.obtainMessage(MSG_SEX_ASR_ERROR, state.getErrCode(), 0, state.getContent()));
            }
        }

        @Override
        public void onStream(int len, byte[] pcmData) {
            // len only gates the call; the listener receives pcmData as the manager passed it.
            if (len > 0 && listener != null) {
                listener.onStream(pcmData);
            }
        }
    };

    public SpeexHandler(Context context) {
        // Both working files share one directory derived from the package name, so a new recording
        // overwrites the previous .spx and .pcm unless setOutFilePath changes the output.
        String dir = FileUtil.splicingFilePath(context.getApplicationContext().getPackageName(), "audio", null, null);
        this.speexFilePath = dir + "/jl_speex.spx";
        this.outFilePath = dir + "/jl_ai_data.pcm";
        this.speexManager = new SpeexManager();
        this.speexManager.registerOnSpeexListener(speexListener);
    }

    public void setOnSpeexHandlerListener(OnSpeexHandlerListener listener) {
        this.listener = listener;
    }

    /**
     * A new, non-empty path ends the current recording, which still writes and decodes with its
     * old paths, and immediately starts a fresh save thread for the new path.
     */
    public void setOutFilePath(String path) {
        if (!TextUtils.isEmpty(path) && !path.equals(outFilePath)) {
            outFilePath = path;
            stopSaveFile();
            startFileThread(speexFilePath, outFilePath);
        }
    }

    public String getOutFilePath() {
        return outFilePath;
    }

    public String getOutSpeexPath() {
        return speexFilePath;
    }

    public boolean isSaveFile() {
        // Stays true after cancel is requested on a thread until cancelSaveFile drops the
        // reference.
        return saveThread != null && saveThread.running;
    }

    public void startFileThread() {
        startFileThread(speexFilePath, outFilePath);
    }

    /**
     * Data passed before a thread is started or after finish is silently discarded.
     */
    public void saveFile(byte[] data) {
        if (saveThread != null && saveThread.running) {
            saveThread.enqueue(data);
        }
    }

    public void stopDecodeStream() {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SEX_STREAM_DECODE, 0, 0));
        }
    }

    public void startDecodeStream() {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SEX_STREAM_DECODE, 1, 0));
        }
    }

    public void addDecodeStreamData(byte[] data) {
        // Data is only accepted while the stream is in state 1; otherwise it is dropped.
        if (speexManager != null && speexManager.getStreamState() == 1) {
            speexManager.addVoiceStream(data);
        }
    }

    private void sendDecodeRequest(String speexPath, String outPath) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = MSG_SEX_FILE_DECODE;
            Bundle data = new Bundle();
            data.putString("in_file", speexPath);
            data.putString("out_file", outPath);
            message.setData(data);
            handler.sendMessage(message);
        }
    }

    /**
     * Lets the thread leave its wait loop normally, so the queued data is written and decoded.
     */
    public void stopSaveFile() {
        Log.w(tag, "-stopSaveFile-");
        if (saveThread != null) {
            saveThread.finish();
            saveThread = null;
        }
    }

    /**
     * Unlike stopSaveFile, the queued data is discarded and no decode or error follows; a thread
     * that has already finished is not affected.
     */
    public void cancelSaveFile() {
        if (saveThread != null && saveThread.running) {
            saveThread.cancel();
            saveThread = null;
        }
    }

    public void release() {
        if (speexManager != null) {
            speexManager.release();
            speexManager = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void startFileThread(String speexPath, String filePath) {
        // A still-running thread that has not been cancelled is kept, and the paths passed in are
        // ignored.
        if (saveThread == null || !saveThread.running || saveThread.stopRequested) {
            saveThread = new SaveFile(speexPath, filePath);
            saveThread.start();
        }
    }

    private class SaveFile extends Thread {
        private String filePath, decodedPath;
        private LinkedBlockingQueue<byte[]> queue;
        private volatile boolean running, stopRequested;
        /**
         * Counts bytes queued rather than written; run() uses it only to tell whether anything was
         * recorded.
         */
        private long bytesWritten;

        SaveFile(String speexPath, String filePath) {
            super("SaveFile");
            // filePath holds the Speex input path and decodedPath holds the PCM output path.
            this.filePath = speexPath;
            this.decodedPath = filePath;
        }

        @Override
        public synchronized void start() {
            // The queue and state are set here, before the thread runs, so enqueue() never sees
            // a null queue and a finish or cancel issued before run() is not lost.
            queue = new LinkedBlockingQueue<>();
            running = true;
            stopRequested = false;
            bytesWritten = 0;
            super.start();
        }

        @Override
        public void run() {
            super.run();
            JL_Log.w(tag, "saveFile Thread start");
            // Clears the previous Speex file as soon as the thread starts.
            if (FileUtil.checkFileExist(filePath)) {//删除之前的文件
                FileUtil.deleteFile(new File(filePath));
            }
            // Wait until the recording is either cancelled or finished
            while (true) {
                if (stopRequested) {
                    reset();
                    break;
                }
                // Spins without sleeping while recording continues, until finish or cancel changes
                // the flags.
                if (running) {
                    continue;
                }
                // On a normal finish, the previous decoded output is deleted before the new decode
                // writes it.
                if (FileUtil.checkFileExist(decodedPath)) {//删除之前的文件
                    FileUtil.deleteFile(new File(decodedPath));
                }
                break;
            }
            JL_Log.i(tag, "save file end, file size = " + bytesWritten);
            // Example: if 3 chunks of 640 bytes were queued, bytesWritten is 1920, so all three
            // are written in order to the .spx file and then decoded.
            if (bytesWritten > 0) {
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(filePath);
                    while (!queue.isEmpty()) {
                        byte[] data = queue.poll();
                        if (data == null) continue;
                        outputStream.write(data);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                            outputStream.close();
                            // The decode request goes out only after the stream is closed, so
                            // decodeFile reads a complete file.
                            sendDecodeRequest(filePath, decodedPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (handler != null) {
                                // The exception's hash code serves as the error code.
                                handler.sendMessage(handler.obtainMessage(MSG_SEX_ASR_ERROR, e.hashCode(), 0, e.getMessage()));
                            }
                        }
                    } else {
                        if (handler != null) {
                            handler.sendMessage(handler.obtainMessage(MSG_SEX_ASR_ERROR, 60929, 0, "outputStream is null."));
                        }
                    }
                }
            } else {
                // After cancel, reset has zeroed the count but stopRequested is true, so no error
                // is sent; a finished recording with no data reports an error.
                if (!stopRequested && !running && handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_SEX_ASR_ERROR, 61167, 0, "save file is null."));
                }
            }
            // Clears any data left in the queue before the thread exits.
            reset();
            JL_Log.w(tag, "saveFile Thread exit");
        }

        private synchronized void cancel() {
            stopRequested = true;
        }

        /**
         * The queue is unbounded, so put does not wait for space; the count grows only when the
         * buffer was actually queued.
         */
        private void enqueue(byte[] buffer) {
            if (buffer == null)
                return;
            boolean success = false;
            try {
                queue.put(buffer);
                success = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (success)
                bytesWritten += buffer.length;
        }

        /**
         * Empties the queue and zeroes the count so nothing is written after a cancel.
         */
        private void reset() {
            if (queue != null) {
                queue.clear();
            }
            bytesWritten = 0;
        }

        /**
         * Only clears running; the writing and decode happen in run() on the save thread.
         */
        private synchronized void finish() {
            running = false;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Performs the same teardown as stopSaveFile, stopDecodeStream and release.
        stopSaveFile();
        stopDecodeStream();
        if (speexManager != null) {
            speexManager.release();
            speexManager = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.finalize();
    }

    /**
     * onSpeexState receives the raw state number from both the file and the stream callbacks,
     * while errors reach onAsrError as a BaseError built in the Handler.
     */
    public interface OnSpeexHandlerListener {
        void onSpeexState(int state);

        void onStream(byte[] data);

        void onAsrStart(String path);

        void onAsrError(BaseError error);
    }
}
