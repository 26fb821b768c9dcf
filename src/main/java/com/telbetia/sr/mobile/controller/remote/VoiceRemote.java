/*
 * All connection state is static and shared: connection, recorder and appContext are guarded by
 * the VoiceRemote class lock, while listener is volatile and may be swapped at any time. connect
 * starts a Connection thread that opens the socket and then keeps reading frames. sendKey and the
 * Recorder thread both call send, which queues each frame on that connection's single writer
 * thread. When the connection fails, lost drops it, cancels any recording and reports the error.
 * Recording needs a connected device, so connect must come first. Every callback is posted to the
 * main thread and reads the listener when it runs.
 */
package com.telbetia.sr.mobile.controller.remote;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Remote control of one device found by DeviceFinder, over a TCP connection to its command port.
 * Every message, both ways, is one frame: a type byte, a 4-byte big-endian payload length, the
 * payload. The app sends key presses (the Android key code) and voice: the microphone's 16 kHz
 * 16-bit mono PCM between a start and a stop (the device then recognizes it) or a cancel; the
 * device sends a voice-end frame when its recognition is over. Listener calls arrive on the main
 * thread; onError code 5 means the connection is lost.
 */
public class VoiceRemote {
    private static final String TAG = "VoiceRemote";

    public interface VoiceRemoteListener {
        void onRec();

        void onVolume(int volume);

        void onRecognizing();

        void onError(int code, String message);

        void onConnected();

        void onEnd();
    }

    /**
     * Types 1 to 5 are sent by the app; only type 6 is read from the device, and other incoming
     * types are skipped.
     */
    static final int FRAME_KEY = 1;
    static final int FRAME_VOICE_START = 2;
    static final int FRAME_VOICE_DATA = 3;
    static final int FRAME_VOICE_STOP = 4;
    static final int FRAME_VOICE_CANCEL = 5;
    static final int FRAME_VOICE_END = 6;

    /**
     * Code 1 means the connection never came up, code 2 means recording could not start, and code
     * 5 means a connection that had been up was lost.
     */
    static final int ERROR_CONNECT = 1;
    static final int ERROR_RECORD = 2;
    static final int ERROR_CONNECTION_LOST = 5;

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int SAMPLE_RATE = 16000;

    private static volatile VoiceRemoteListener listener;
    /**
     * Set by connect and never reset. startRecording uses it only after seeing a connected device,
     * so it is always set by then.
     */
    private static Context appContext;
    private static Connection connection;
    private static Recorder recorder;

    public static synchronized void connect(Context context, RemoteDeviceInfo device, VoiceRemoteListener listener) {
        // The old connection is removed before it closes, so its reader thread's lost() finds a
        // different connection and reports no error.
        disconnect();
        appContext = context.getApplicationContext();
        VoiceRemote.listener = listener;
        connection = new Connection(device);
        connection.start();
    }

    public static synchronized void disconnect() {
        // finish only sets flags; the recorder thread sends its last frame after its current read,
        // on whatever connection is live by then.
        stopRecorder(true);
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    public static synchronized RemoteDeviceInfo getConnectedDevice() {
        // connected turns true only after both streams are open, so a connection still dialing
        // counts as no device.
        return connection != null && connection.connected ? connection.device : null;
    }

    public static void setListener(VoiceRemoteListener listener) {
        VoiceRemote.listener = listener;
    }

    public static void sendKey(int keyCode) {
        // ByteBuffer is big-endian by default, so key code 66 is sent as the bytes 00 00 00 42.
        send(FRAME_KEY, ByteBuffer.allocate(4).putInt(keyCode).array());
    }

    public static synchronized void startRecording() {
        // Calling again while a recorder exists does nothing, so two microphones never stream at
        // once.
        if (getConnectedDevice() == null || recorder != null) {
            return;
        }
        // A missing permission reports code 2, and no recorder is created.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            notifyError(ERROR_RECORD, "no record permission");
            return;
        }
        recorder = new Recorder();
        recorder.start();
    }

    public static synchronized void stopRecording() {
        stopRecorder(false);
    }

    public static synchronized void cancelRecording() {
        stopRecorder(true);
    }

    private static void stopRecorder(boolean cancel) {
        if (recorder != null) {
            recorder.finish(cancel);
            recorder = null;
        }
    }

    /** Queues a frame on the live connection; without one it is dropped. */
    private static void send(final int type, final byte[] payload) {
        final Connection c;
        // The lock is held only to pick the connection; the write itself runs on the writer
        // thread.
        synchronized (VoiceRemote.class) {
            c = connection != null && connection.connected ? connection : null;
        }
        if (c == null) {
            return;
        }
        try {
            // One writer thread runs frames in the order they were queued, so the header and
            // payload of one frame never interleave with another, even when keys and voice are
            // sent together.
            c.writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        c.out.writeByte(type);
                        c.out.writeInt(payload.length);
                        c.out.write(payload);
                        // The stream is buffered, so each frame is flushed to go out whole and at
                        // once.
                        c.out.flush();
                    } catch (IOException e) {
                        c.lost(e);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // closed meanwhile
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static void notifyError(final int code, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                VoiceRemoteListener l = listener;
                if (l != null) {
                    l.onError(code, message);
                }
            }
        });
    }

    /** Connects, then reads the device's frames until the connection ends. */
    private static class Connection extends Thread {
        /**
         * out is assigned before the volatile connected is set, so any thread that sees connected
         * true also sees out.
         */
        final RemoteDeviceInfo device;
        final ExecutorService writer = Executors.newSingleThreadExecutor();
        final Socket socket = new Socket();
        volatile boolean connected;
        volatile boolean closed;
        DataOutputStream out;

        Connection(RemoteDeviceInfo device) {
            super("VoiceRemote");
            this.device = device;
        }

        @Override
        public void run() {
            try {
                // A connect that fails or takes more than 5 seconds reaches lost while connected
                // is still false, giving code 1.
                socket.connect(new InetSocketAddress(device.getIp(), device.getPort()), CONNECT_TIMEOUT_MS);
                out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                DataInputStream in = new DataInputStream(socket.getInputStream());
                connected = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        VoiceRemoteListener l = listener;
                        // closed drops the callback if the connection was closed before the main
                        // thread ran it.
                        if (!closed && l != null) {
                            l.onConnected();
                        }
                    }
                });
                while (true) {
                    // Example: the bytes 06 00 00 00 00 are a voice-end frame with an empty
                    // payload.
                    int type = in.readUnsignedByte();
                    int length = in.readInt();
                    // A length with its top bit set reads as negative and is treated as a broken
                    // stream.
                    if (length < 0) {
                        throw new IOException("bad frame length " + length);
                    }
                    // The payload is read and discarded to stay aligned with the next frame; only
                    // the type is acted on.
                    in.readFully(new byte[length]);
                    if (type == FRAME_VOICE_END) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                VoiceRemoteListener l = listener;
                                if (!closed && l != null) {
                                    l.onEnd();
                                }
                            }
                        });
                    }
                }
            } catch (IOException e) {
                lost(e);
            }
        }

        /** The connection failed or ended by itself: it is dropped and the listener told. */
        void lost(IOException e) {
            // Only the current connection tears down; one that was already replaced or
            // disconnected returns here without reporting anything.
            synchronized (VoiceRemote.class) {
                if (connection != this) {
                    return;
                }
                stopRecorder(true);
                connection = null;
                close();
            }
            Log.e(TAG, "connection to " + device + " ended: " + e);
            if (connected) {
                notifyError(ERROR_CONNECTION_LOST, "connection lost");
            } else {
                notifyError(ERROR_CONNECT, "connect failed");
            }
        }

        void close() {
            // closed is set first so that queued main-thread callbacks drop. Frames already queued
            // still run, hit the closed socket and end in lost(), which returns early.
            closed = true;
            writer.shutdown();
            try {
                // Closing the socket also breaks the reader thread's blocking read, which ends
                // that thread.
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close " + e);
            }
        }
    }

    /** Records the microphone and streams it to the device until finished. */
    private static class Recorder extends Thread {
        private volatile boolean finished;
        private volatile boolean cancelled;

        Recorder() {
            super("VoiceRemoteRecorder");
        }

        void finish(boolean cancel) {
            // cancelled is written before the volatile finished, so the loop that sees finished
            // also sees the right cancelled value.
            cancelled = cancel;
            finished = true;
        }

        @Override
        public void run() {
            // At least 100 ms of audio: 16000 / 10 samples times 2 bytes gives 3200 bytes. A
            // negative error code from getMinBufferSize also falls back to 3200.
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
            AudioRecord audioRecord = null;
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IllegalStateException("recorder not initialized");
                }
                audioRecord.startRecording();
            } catch (RuntimeException e) {
                Log.e(TAG, "record failed: " + e);
                if (audioRecord != null) {
                    audioRecord.release();
                }
                // recorder is cleared only if it is still this one, so a later startRecording can
                // run.
                synchronized (VoiceRemote.class) {
                    if (recorder == this) {
                        recorder = null;
                    }
                }
                notifyError(ERROR_RECORD, "record failed");
                return;
            }
            // Sent only once the microphone is running; without a live connection the frame is
            // dropped.
            send(FRAME_VOICE_START, new byte[0]);
            post(new Runnable() {
                @Override
                public void run() {
                    VoiceRemoteListener l = listener;
                    if (l != null) {
                        l.onRec();
                    }
                }
            });
            byte[] buffer = new byte[bufferSize];
            while (!finished) {
                // This read blocks; a negative result is an error code and is skipped like an
                // empty read.
                int read = audioRecord.read(buffer, 0, buffer.length);
                // finished is checked again after the blocking read, so no data frame follows a
                // stop or cancel.
                if (read <= 0 || finished) {
                    continue;
                }
                // The chunk is copied because the buffer is refilled on the next pass while the
                // writer thread may still hold the queued payload.
                byte[] chunk = new byte[read];
                System.arraycopy(buffer, 0, chunk, 0, read);
                send(FRAME_VOICE_DATA, chunk);
                final int volume = volumeOf(chunk);
                post(new Runnable() {
                    @Override
                    public void run() {
                        VoiceRemoteListener l = listener;
                        // This drops volume updates that reach the main thread after the recording
                        // ended.
                        if (l != null && !finished) {
                            l.onVolume(volume);
                        }
                    }
                });
            }
            audioRecord.stop();
            audioRecord.release();
            // A cancel sends the cancel frame only; a stop sends the stop frame and then reports
            // onRecognizing.
            if (cancelled) {
                send(FRAME_VOICE_CANCEL, new byte[0]);
            } else {
                send(FRAME_VOICE_STOP, new byte[0]);
                post(new Runnable() {
                    @Override
                    public void run() {
                        VoiceRemoteListener l = listener;
                        if (l != null) {
                            l.onRecognizing();
                        }
                    }
                });
            }
        }

        /** Loudness of little-endian 16-bit PCM, 30 to 90 dB mapped to 0 to 30. */
        private static int volumeOf(byte[] pcm) {
            // An odd trailing byte is ignored.
            int samples = pcm.length / 2;
            if (samples == 0) {
                return 0;
            }
            double sum = 0;
            for (int i = 0; i < samples; i++) {
                // The low byte is masked and the high byte keeps its sign through the shift, so 00
                // 80 gives -32768.
                short sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                sum += (double) sample * sample;
            }
            // Adding 1 keeps silence at log10(1) = 0 dB. An RMS of 1000 gives a mean square of
            // 1e6, which is 60 dB and maps to 15.
            double db = 10 * Math.log10(sum / samples + 1);
            // A full-scale signal at about 90.3 dB maps to 30.15 and is clamped to 30; the cast
            // drops the fraction.
            return (int) Math.max(0, Math.min(30, (db - 30) / 2));
        }
    }
}
