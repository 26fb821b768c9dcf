/*
 * Plays 16-bit PCM that arrives in numbered frames, both live as it arrives and again later from a
 * saved copy. appendAudioFrame puts the bytes on a queue. A single write thread drains that queue,
 * adds each chunk to pcmAccumulator and, while the state is STREAMING, also writes it to the
 * stream AudioTrack. finalizeStream waits off the main thread for that writer to finish, then on
 * the main thread sets a notification marker at the total frame count, so completion is reported
 * when playback reaches the last frame. play starts a replay thread that reads pcmAccumulator from
 * offset zero and keeps following its end while the writer is still adding data.
 */
package com.telbetia.sr.mobile.controller.ai_agent;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.obsalin.android.common.utils.AppLog;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * AI Agent 流式音频播放器
 * <p>
 * 支持两种播放模式：
 * <ul>
 *   <li><b>流式播放</b>：PCM 帧到达后立即写入 AudioTrack</li>
 *   <li><b>转圈回放</b>：调用 play 时对累积的 PCM 做尾部跟随回放</li>
 * </ul>
 */
public class AgentAudioStreamPlayer {
    private static final String TAG = "AgentAudioStreamPlayer";

    // ==================== 回调接口 ====================

    /**
     * 播放回调
     */
    public interface PlaybackCallback {
        /** 播放开始 */
        void onStart();
        /** 播放正常结束 */
        void onComplete();
        /** 播放出错 */
        void onError(String message);
    }

    // ==================== 状态定义 ====================

    /** 播放状态 */
    enum PlaybackState {
        /**
         * Of these states, the write path checks only STREAMING. STOPPED survives stopStream, and
         * the next status-0 frame turns the state back into STREAMING.
         */
        IDLE,       // 空闲
        STREAMING,  // 流式播放中
        PAUSED,     // 转圈已暂停
        STOPPED     // 全部停止
    }

    // ==================== 成员变量 ====================

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Supplies sampleRate, channels and bitDepth. Both tracks are opened as 16-bit PCM, while the
     * frame counts for completion markers divide by bitDepth.
     */
    private final AiAgentController.TtsConfig config;

    /** PCM 累积缓冲区（用于流式播放 + 转圈回放） */
    private final ByteArrayOutputStream pcmAccumulator = new ByteArrayOutputStream();

    /** 流式播放的内部队列 */
    private final LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();

    // ==================== 播放器资源 ====================

    /** 流式播放的 AudioTrack */
    private AudioTrack streamAudioTrack;

    /** 转圈回放的 AudioTrack */
    private volatile AudioTrack replayAudioTrack;

    /** 音频写入线程 */
    private Thread audioWriteThread;

    // ==================== 状态控制标志 ====================

    /** 当前播放状态 */
    private volatile PlaybackState state = PlaybackState.IDLE;

    /** 转圈是否被停止 */
    private volatile boolean replayStopped = false;

    /** 转圈播放的偏移量 */
    private volatile int replayOffset = 0;

    /** 转圈回放线程 */
    private volatile Thread replayThread;

    // ==================== 构造函数 ====================

    public AgentAudioStreamPlayer(AiAgentController.TtsConfig config) {
        this.config = config;
    }

    // ==================== 流式播放接口 ====================

    /**
     * 追加音频帧
     *
     * @param pcmData PCM 数据
     * @param seq     帧序号
     * @param status  帧状态：0=首帧, 1=中间帧, 2=末尾帧
     */
    public void appendAudioFrame(byte[] pcmData, int seq, int status) {
        // Frames go onto a FIFO queue in call order, so the writer plays and accumulates them in
        // arrival order. A status-2 frame's own bytes are queued before the end sentinel, so they
        // are still written.
        AppLog.debug(TAG, "appendAudioFrame: seq=" + seq + " status=" + status
                + " len=" + (pcmData == null ? 0 : pcmData.length));

        // 检测首帧
        if (status == 0) {
            // Status 0 opens a session; any bytes it carries are queued below like other frames.
            handleStreamStart();
        }

        // PCM 数据入队
        if (pcmData != null && pcmData.length > 0) {
            // The queue is unbounded, so offer does not block the caller; the writer thread
            // absorbs any slowness of the hardware.
            audioQueue.offer(pcmData);
        }

        // 检测末尾帧
        if (status == 2) {
            AppLog.debug(TAG, "appendAudioFrame: stream done, seq=" + seq);
            // The sentinel is matched by reference, not by length. Caller arrays are never empty
            // here because of the length check above, so only this object can end the writer loop.
            audioQueue.offer(EMPTY_CHUNK);
        }
    }

    /**
     * 流式播放结束。
     * <p>
     * 在子线程中等待音频写入线程把数据全部写入 pcmAccumulator，
     * 然后通过 setNotificationMarkerPosition 监听播放完成事件。
     *
     * @param onStartCallback  主线程回调：缓冲完成，开始回放
     * @param onCompleteCallback 回调：播放正常结束
     */
    public void finalizeStream(Runnable onStartCallback, Runnable onCompleteCallback) {
        // Returns at once. The waiting and the frame counting run on a new background thread, and
        // completion work is posted to the main thread.
        AppLog.debug(TAG, "finalizeStream: state=" + state + " accumSize=" + pcmAccumulator.size());

        // 快照当前写入线程引用
        Thread writeThread = audioWriteThread;

        // 在子线程中等待写入线程完成，然后计算总帧数并在主线程设置完成标记
        Thread cacheThread = new Thread(() -> finalizeStreamCache(
                writeThread, onStartCallback, onCompleteCallback), "AgentAudioCache");
        cacheThread.start();
    }

    /**
     * 完成所有播放，停止流式播放和转圈 AudioTrack
     */
    public synchronized void stopAll() {
        AppLog.debug(TAG, "stopAll: stopping everything");
        // STOPPED is set before stopStream, because stopStream resets any other state to IDLE.
        state = PlaybackState.STOPPED;
        stopStream();
        stopReplayAudioTrack();
    }

    /**
     * 释放所有播放器资源（流式 AudioTrack + 转圈 AudioTrack）。
     */
    public synchronized void stopAllTracks() {
        AppLog.debug(TAG, "stopAll: stopping everything");
        // Unlike stopAll, this leaves the queue and the writer thread running. With the state
        // STOPPED, incoming chunks are still accumulated but no longer played.
        state = PlaybackState.STOPPED;
        stopStreamAudioTrack();
        stopReplayAudioTrack();
    }

    /**
     * 停止流式播放：清空队列、结束写入线程并释放流式 AudioTrack。下次首帧到达时将重新创建 AudioTrack
     */
    public void stopStream() {
        synchronized (this) {
            AppLog.debug(TAG, "stopStream: currentState=" + state);

            // Pending chunks are dropped rather than drained, and the sentinel is queued behind
            // nothing, so the writer exits after its current write. Dropped chunks never reach
            // pcmAccumulator.
            audioQueue.clear();
            audioQueue.offer(EMPTY_CHUNK);

            Thread writeThread = audioWriteThread;
            if (writeThread != null) {
                try {
                    // The wait is bounded at two seconds while this monitor is held. The writer
                    // locks only pcmAccumulator, so it can still finish.
                    writeThread.join(2000);
                } catch (InterruptedException e) {
                    // 忽略
                }
            }
            // The field is cleared even if the join timed out, so the next status-0 frame creates
            // a fresh track and writer.
            audioWriteThread = null;

            stopStreamAudioTrack();
            if (state != PlaybackState.STOPPED) {
                state = PlaybackState.IDLE;
            }
        }
    }

    // ==================== 播放控制 ====================

    /**
     * 暂停播放：停止正在进行的流式播放或转圈回放
     */
    public synchronized void pause() {
        AppLog.debug(TAG, "pause: currentState=" + state);
        // When streaming, the track is released but the writer keeps accumulating. PAUSED makes
        // writePcmToTrack skip the hardware, so the next play() replays everything from the start.
        if (state == PlaybackState.STREAMING) {
            state = PlaybackState.PAUSED;
            stopStreamAudioTrack();
        } else if (replayAudioTrack != null) {
            state = PlaybackState.PAUSED;
            // Stopping the replay track also sets replayStopped, which ends the tail-follow loop.
            stopReplayAudioTrack();
        } else {
            AppLog.warn(TAG, "pause: invalid state " + state);
        }
    }

    /**
     *播放：如果已累积数据，则从头开始尾部跟随回放
     *
     * @param callback 回放状态回调
     */
    public void play(PlaybackCallback callback) {
        AppLog.debug(TAG, "play: currentState=" + state);

        int size;
        synchronized (pcmAccumulator) {
            size = pcmAccumulator.size();
        }
        // With nothing accumulated, no thread is started; the error callback is posted to the main
        // thread.
        if (size == 0) {
            AppLog.warn(TAG, "play: no PCM data to replay");
            if (callback != null) {
                mainHandler.post(() -> {
                    if (callback != null) callback.onError("No audio data");
                });
            }
            return;
        }

        AppLog.debug(TAG, "play: starting tail-follow playback, initial size=" + size + " bytes");

        // 先停止并等待上一次回放线程结束，避免共享偏移量
        stopReplayAudioTrack();
        Thread previousReplay = replayThread;
        if (previousReplay != null) {
            try {
                previousReplay.join();
            } catch (InterruptedException e) {
                // 忽略
            }
        }

        // 如果流式 track 仍在运行，先停止以释放硬件音频资源
        synchronized (this) {
            // Streaming output is silenced because the replay restarts from byte zero and would
            // otherwise play the same audio twice at once.
            if (state == PlaybackState.STREAMING) {
                stopStreamAudioTrack();
            }
            state = PlaybackState.IDLE;
            replayOffset = 0;
        }
        // Must come after the join above. Clearing the flag earlier could let the previous loop
        // keep running.
        replayStopped = false;

        Thread newReplay = new Thread(() -> playReplay(callback), "AgentReplay");
        // Published before start so the next play() or stop can find and join this thread.
        replayThread = newReplay;
        newReplay.start();
    }

    // ==================== 内部方法 ====================

    /**
     * 执行尾部跟随回放（在子线程中）
     */
    private void playReplay(PlaybackCallback callback) {
        playTailFollow(callback);
    }

    /**
     * 尾部跟随回放：从累积缓冲区按偏移持续写入新 AudioTrack，直到被停止或数据耗尽且写入线程已结束，
     * 然后在主线程设置完成标记等待播放结束。
     *
     * @param callback 播放状态回调
     */
    private void playTailFollow(PlaybackCallback callback) {
        AudioTrack track = null;
        try {
            int channelConfig = (config.channels == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            int minBuf = AudioTrack.getMinBufferSize(config.sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer is four times the platform minimum but at least one second of audio. At
            // 16000 Hz mono, one second is 16000 * 1 * 2 = 32000 bytes, so a minimum of 1280 gives
            // max(5120, 32000) = 32000.
            int bufSize = minBuf * 4;
            bufSize = Math.max(bufSize, config.sampleRate * config.channels * 2);

            track = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    config.sampleRate,
                    channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufSize,
                    AudioTrack.MODE_STREAM);

            // If the track failed to initialise, it is released here and no callback other than
            // onError is sent.
            if (track.getState() != AudioTrack.STATE_INITIALIZED) {
                track.release();
                if (callback != null) {
                    mainHandler.post(() -> {
                        if (callback != null) callback.onError("AudioTrack init failed");
                    });
                }
                return;
            }

            synchronized (this) {
                // Published under the monitor so pause, stopAll and play can find and stop this
                // track.
                replayAudioTrack = track;
            }
            track.play();

            if (callback != null) {
                mainHandler.post(() -> {
                    if (callback != null) callback.onStart();
                });
            }
            AppLog.debug(TAG, "playTailFollow: " + config.sampleRate + "Hz ch=" + config.channels + " bufSize=" + bufSize);

            // 循环写入，直到被停止或数据耗尽
            while (!replayStopped) {
                byte[] chunk;
                synchronized (pcmAccumulator) {
                    int totalAccumulated = pcmAccumulator.size();
                    if (replayOffset >= totalAccumulated) {
                        chunk = null;
                    } else {
                        // Copies the whole accumulator each pass and takes at most bufSize bytes
                        // from the offset. With 50000 bytes stored, offset 32000 and bufSize
                        // 32000, it copies 18000 bytes and the offset becomes 50000; the next pass
                        // finds nothing new and waits.
                        byte[] allPcm = pcmAccumulator.toByteArray();
                        int toCopy = Math.min(bufSize, totalAccumulated - replayOffset);
                        chunk = new byte[toCopy];
                        System.arraycopy(allPcm, replayOffset, chunk, 0, toCopy);
                        replayOffset += toCopy;
                    }
                }

                if (chunk != null && chunk.length > 0) {
                    // In MODE_STREAM this write blocks until the track accepts the data, which
                    // paces the loop to the playback speed.
                    int written = track.write(chunk, 0, chunk.length);
                    if (written < 0) {
                        AppLog.error(TAG, "playTailFollow: write failed, error=" + written);
                        if (callback != null) {
                            mainHandler.post(() -> {
                                if (callback != null) callback.onError("write failed: " + written);
                            });
                        }
                        return;
                    }
                } else {
                    // 数据耗尽，等待新数据
                    Thread writeThread = audioWriteThread;
                    // The loop ends only when the writer field is null, which finalizeStreamCache
                    // or stopStream set. A finished writer whose field is still set makes the join
                    // return at once, and the loop keeps polling.
                    if (writeThread == null) {
                        break;
                    }
                    try {
                        // Waits up to 50 ms for the writer to exit or for more data to arrive
                        // before checking the accumulator again.
                        writeThread.join(50);
                    } catch (InterruptedException ignored) {
                        break;
                    }
                }
            }

            // 如果是因为 stopped 跳出循环，直接清理并返回
            if (replayStopped) {
                // Returning here still runs the finally block, which releases the still-owned
                // track.
                return;
            }

            // 数据全部写完且非停止跳出，设置完成标记等待播放结束
            int bytesPerFrame = config.channels * (config.bitDepth / 8);
            // The replay wrote the accumulator from byte zero, so this count matches the frames
            // written. For two channels at 16 bits, bytesPerFrame is 4, and 64000 bytes give 16000
            // frames.
            int totalFrames = pcmAccumulator.size() / bytesPerFrame;
            int curPos = track.getPlaybackHeadPosition();
            AppLog.debug(TAG, "playTailFollow: loop done, accumSize=" + pcmAccumulator.size()
                    + " bytesPerFrame=" + bytesPerFrame
                    + " totalFrames=" + totalFrames
                    + " curPos=" + curPos
                    + " replayOffset=" + replayOffset);

            // With no whole frame written, no marker could fire, so the track is released and
            // completion is posted directly.
            if (totalFrames <= 0) {
                AppLog.warn(TAG, "playTailFollow: totalFrames=0, completing immediately");
                releaseTrack(track);
                mainHandler.post(() -> completeIdle(callback));
                return;
            }

            // 在主线程设置 marker 和监听器
            final AudioTrack finalTrack = track;
            // Ownership of the track passes to the posted task; clearing the local below stops
            // finally from releasing it under that task.
            mainHandler.post(() -> onReplayMarkerSet(finalTrack, totalFrames, callback));
            // track 的释放交给 onMarkerReached 回调，这里不执行 finally 中的释放
            track = null;

        } catch (Exception e) {
            AppLog.error(TAG, "playTailFollow", e);
            // Errors raised while stopping, such as a write on a just-released track, are not
            // reported to the caller.
            if (callback != null && !replayStopped) {
                mainHandler.post(() -> {
                    if (callback != null) callback.onError(e.getMessage());
                });
            }
        } finally {
            if (track != null) {
                releaseTrack(track);
            }
        }
    }

    /**
     * 处理流式启动。
     * <p>
     * 使用 {@code synchronized(this)} 保证多线程安全，防止两个线程同时创建 AudioTrack
     */
    private void handleStreamStart() {
        synchronized (this) {
            // Only a first frame with no live writer starts a new session. A repeated status 0
            // during a session just sets STREAMING and keeps adding to the same buffer.
            if (audioWriteThread == null) {
                audioQueue.clear();
                pcmAccumulator.reset();
                AppLog.debug(TAG, "handleStreamStart: new session, reset accumulator");
                // If track creation fails, the writer still starts, so data keeps accumulating for
                // replay even without live output.
                createStreamTrack(config.sampleRate, config.channels);
                startWriteThread();
            }
            state = PlaybackState.STREAMING;
        }
    }

    /**
     * 创建流式播放的 AudioTrack
     */
    private void createStreamTrack(int sampleRate, int channels) {
        int channelConfig = (channels == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int minBuf = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // When no valid minimum size is returned, streamAudioTrack is left unset, and
        // writePcmToTrack logs instead of playing.
        if (minBuf <= 0) {
            AppLog.error(TAG, "getMinBufferSize failed");
            return;
        }

        int bufSize = minBuf * 4;
        bufSize = Math.max(bufSize, sampleRate * channels * 2);

        streamAudioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                sampleRate,
                channelConfig,
                AudioFormat.ENCODING_PCM_16BIT,
                bufSize,
                AudioTrack.MODE_STREAM);

        // A track that did not initialise is released and nulled, so writers never touch it.
        if (streamAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            streamAudioTrack.play();
            AppLog.debug(TAG, "AudioTrack started: " + sampleRate + "Hz ch=" + channels + " bufSize=" + bufSize + " raw");
        } else {
            AppLog.error(TAG, "AudioTrack init failed");
            streamAudioTrack.release();
            streamAudioTrack = null;
        }
    }

    /**
     * 启动音频写入线程
     * <p>
     * 从 audioQueue 中取出音频块，写入 pcmAccumulator，并在 STREAMING 状态下写入 streamAudioTrack
     */
    private void startWriteThread() {
        // The field is set before start, so the writer is visible to handleStreamStart checks and
        // to finalizeStream snapshots.
        audioWriteThread = new Thread(this::audioWriteLoop, "AgentAudioWrite");
        audioWriteThread.start();
    }

    /**
     * 写入 PCM 数据到 AudioTrack 和累积缓冲区
     */
    private void writePcmToTrack(byte[] pcm) {
        if (pcm == null || pcm.length == 0) return;

        // 所有模式都先写入 accumulator
        // synchronized 确保与其他线程的读取有正确的 happens-before 关系
        synchronized (pcmAccumulator) {
            // Every chunk is accumulated whatever the state, so a later play() can replay all
            // received audio.
            pcmAccumulator.write(pcm, 0, pcm.length);
        }

        // State is read once so the check and the log agree even if another thread changes it.
        PlaybackState currentState = state;
        AppLog.debug(TAG, "writePcmToTrack: len=" + pcm.length + " state=" + currentState
                + " accumTotal=" + pcmAccumulator.size());

        // 流式播放到硬件
        if (currentState == PlaybackState.STREAMING) {
            AudioTrack track = streamAudioTrack;
            if (track != null) {
                try {
                    // This blocking write paces the writer. If stopStreamAudioTrack releases the
                    // track mid-write, the exception is caught and the chunk stays only in the
                    // accumulator.
                    track.write(pcm, 0, pcm.length);
                } catch (IllegalStateException e) {
                    // AudioTrack 被 release 后写入会抛此异常
                    AppLog.warn(TAG, "writePcmToTrack: AudioTrack released during write");
                }
            } else {
                AppLog.warn(TAG, "writePcmToTrack: streamAudioTrack null in STREAMING state");
            }
        }
    }

    /**
     * 停止流式 AudioTrack 并释放资源
     */
    private synchronized void stopStreamAudioTrack() {
        AppLog.debug(TAG, "stopStreamAudioTrack: stopping stream playback");
        // The field is cleared before stopping, so the writer sees null on its next chunk instead
        // of a released track. flush discards queued audio so stop does not play it out.
        AudioTrack track = streamAudioTrack;
        streamAudioTrack = null;
        if (track != null) {
            try {
                track.pause();
                track.flush();
                track.stop();
                track.release();
            } catch (Exception e) {
                AppLog.error(TAG, "stopStreamAudioTrack", e);
            }
        }
    }

    /**
     * 完成并跳回空闲状态
     */
    private void completeIdle(PlaybackCallback callback) {
        // Runs on the main thread through a post from the replay thread.
        state = PlaybackState.IDLE;
        if (callback != null) callback.onComplete();
    }

    /**
     * 释放 AudioTrack（同步 field）
     */
    private void releaseTrack(AudioTrack track) {
        synchronized (this) {
            // The field is cleared only if it still holds this track, so a newer replay's track is
            // not dropped.
            if (replayAudioTrack == track) {
                replayAudioTrack = null;
            }
        }
        try {
            track.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * 在主线程中设置 marker 监听和完成标记
     */
    private void onReplayMarkerSet(AudioTrack track, int totalFrames, PlaybackCallback callback) {
        // Checked on the main thread because a stop or a new play may have happened between the
        // post and this run.
        if (!replayStopped && replayAudioTrack == track) {
            setCompletionMarker(track, totalFrames,
                    () -> releaseAndNotify(track, callback));
        } else {
            AppLog.warn(TAG, "playTailFollow[main]: stopped or track replaced, skip marker."
                    + " stopped=" + replayStopped);
            releaseTrack(track);
        }
    }

    /**
     * 释放 AudioTrack 并触发回调
     */
    private void releaseAndNotify(AudioTrack track, PlaybackCallback callback) {
        releaseTrack(track);
        if (callback != null) callback.onComplete();
    }

    /**
     * 在主线程中设置完成标记
     * <p>
     * 如果此时 AudioTrack 的播放位置已经超过标记位置，立即触发完成回调；
     * 否则设置 setNotificationMarkerPosition，播放到该位置时触发 onMarkerReached。
     */
    private void setCompletionMarker(AudioTrack track, int totalFrames, Runnable onDone) {
        int curPos = track.getPlaybackHeadPosition();
        AppLog.debug(TAG, "setCompletionMarker: curPos=" + curPos + " totalFrames=" + totalFrames);

        // A marker at or behind the playback head would never fire, so completion runs at once.
        // With totalFrames 16000 and curPos 16000, it completes here.
        if (curPos >= totalFrames) {
            AppLog.error(TAG, "setCompletionMarker: ALREADY PAST MARKER! completing immediately");
            state = PlaybackState.IDLE;
            onDone.run();
            return;
        }

        // Passing mainHandler makes onMarkerReached run on the main thread. Setting a listener
        // replaces any earlier one on this track.
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack t) {
                AppLog.debug(TAG, "setCompletionMarker: marker reached, pos=" + t.getPlaybackHeadPosition());
                state = PlaybackState.IDLE;
                onDone.run();
            }

            @Override
            public void onPeriodicNotification(AudioTrack t) {
            }
        }, mainHandler);
        // The marker position is in frames counted from the track's start.
        int ret = track.setNotificationMarkerPosition(totalFrames);
        AppLog.debug(TAG, "setCompletionMarker: setNotificationMarkerPosition ret=" + ret);
    }

    /**
     * 停止转圈回放的 AudioTrack
     */
    private synchronized void stopReplayAudioTrack() {
        AppLog.debug(TAG, "stopReplayAudioTrack: stopping replay playback");
        // The flag is set even when no track exists; it also stops onReplayMarkerSet from arming a
        // marker later.
        replayStopped = true;
        AudioTrack track = replayAudioTrack;
        replayAudioTrack = null;
        if (track != null) {
            try {
                // The listener is removed first so a marker cannot report completion for a track
                // stopped on purpose.
                track.setPlaybackPositionUpdateListener(null);
                track.pause();
                track.flush();
                track.stop();
                track.release();
            } catch (Exception e) {
                AppLog.error(TAG, "stopReplayAudioTrack", e);
            }
        }
    }

    /**
     * 在子线程中等待写入线程结束，计算总帧数后在主线程设置完成标记
     */
    private void finalizeStreamCache(Thread writeThread,
                                      Runnable onStartCallback, Runnable onCompleteCallback) {
        if (writeThread != null) {
            AppLog.debug(TAG, "finalizeStream[cache]: waiting for audioWriteThread...");
            try {
                // After up to 30 seconds it continues with whatever has been accumulated so far,
                // even if the writer is still running.
                writeThread.join(30000); // 最多等 30 秒
            } catch (InterruptedException e) {
                // 忽略
            }
            AppLog.debug(TAG, "finalizeStream[cache]: audioWriteThread joined, accumSize=" + pcmAccumulator.size());
        }

        // The copy is used only for its length, which sets the frame count for the marker.
        byte[] allPcm = pcmAccumulator.toByteArray();

        // 通知调用方：缓冲完成，开始回放
        if (onStartCallback != null) {
            // onStart is posted before any marker is set, so on the main thread it runs before
            // completion.
            mainHandler.post(onStartCallback);
        }

        // 清除写入线程引用，允许下一次流式写入创建新 AudioTrack
        this.audioWriteThread = null;

        // Without a completion callback, only the onStart notice and the writer reset are needed.
        if (onCompleteCallback == null) return;

        // 计算总帧数，然后设置 marker 监听播放完成
        int bytesPerFrame = config.channels * (config.bitDepth / 8);
        // For mono 16-bit audio, bytesPerFrame is 2, so 32000 bytes give 16000 frames.
        int totalFrames = allPcm.length / bytesPerFrame;
        AppLog.debug(TAG, "finalizeStream[cache]: pcmBytes=" + allPcm.length
                + " bytesPerFrame=" + bytesPerFrame
                + " totalFrames=" + totalFrames);

        if (totalFrames <= 0) {
            AppLog.warn(TAG, "finalizeStream[cache]: no frames, completing immediately");
            mainHandler.post(() -> completeImmediately(onCompleteCallback));
            return;
        }

        // 设置完成标记等待播放结束
        mainHandler.post(() -> finalizeStreamMain(totalFrames, onCompleteCallback));
    }

    /**
     * 在主线程中设置流式完成标记
     */
    private void finalizeStreamMain(int totalFrames, Runnable onCompleteCallback) {
        // Both tracks are read on the main thread at run time, since pause, play or stop may have
        // swapped them after the post.
        AudioTrack track = streamAudioTrack;
        // 检查是否有 tail-follow 回放在进行中
        AudioTrack runningReplay = replayAudioTrack;

        AppLog.debug(TAG, "finalizeStream[main]: state=" + state
                + " streamTrack=" + (track != null ? "exists(pos=" + track.getPlaybackHeadPosition() + ")" : "null")
                + " replayTrack=" + (runningReplay != null ? "exists(pos=" + runningReplay.getPlaybackHeadPosition() + ")" : "null")
                + " totalFrames=" + totalFrames);

        if (track == null && runningReplay == null) {
            // 即没有流式 track，也没有 tail-follow，直接完成
            AppLog.warn(TAG, "finalizeStream[main]: both tracks null, completing immediately");
            state = PlaybackState.IDLE;
            onCompleteCallback.run();
            return;
        }

        // The stream track is used only while still STREAMING. A replay track plays the whole
        // accumulator from byte zero, so the same frame total marks its end.
        if (track != null && state == PlaybackState.STREAMING) {
            // 流式模式，设置 marker 和 listener
            setCompletionMarker(track, totalFrames, onCompleteCallback);
        } else if (runningReplay != null) {
            // 转圈回放已在进行中，替换 marker 监听
            setCompletionMarker(runningReplay, totalFrames, onCompleteCallback);
        } else {
            // state 被其他操作改为非 STREAMING 且没有 tail-follow，直接完成
            AppLog.warn(TAG, "finalizeStream[main]: state=" + state + " not STREAMING and no replayTrack, completing immediately");
            state = PlaybackState.IDLE;
            onCompleteCallback.run();
        }
    }

    /**
     * 立即完成播放循环（用于 totalFrames <= 0 等边界情况）
     */
    private void completeImmediately(Runnable onCompleteCallback) {
        // Shares completeIdle's effect but takes a Runnable, matching finalizeStream's callback
        // type.
        state = PlaybackState.IDLE;
        onCompleteCallback.run();
    }

    /**
     * 音频写入循环：从 audioQueue 取出数据写入 AudioTrack
     */
    private void audioWriteLoop() {
        AppLog.debug(TAG, "audioWriteThread started");
        while (true) {
            try {
                // Blocks until a chunk or the sentinel arrives. An interrupt also ends the loop,
                // leaving queued data unwritten.
                byte[] data = audioQueue.take();
                if (data == EMPTY_CHUNK) {
                    break; // 结束信号
                }
                writePcmToTrack(data);
            } catch (InterruptedException e) {
                break;
            }
        }
        AppLog.debug(TAG, "audioWriteThread exited");
    }

    /** 哨兵对象，标记流式数据结束 */
    private static final byte[] EMPTY_CHUNK = new byte[0];
}
