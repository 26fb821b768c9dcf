/*
 * Plays one audio item at a time on a single MediaPlayer for clients bound through
 * MediaPlayBinder; each item is a path plus a tag that identifies it. Binder calls stop and reset
 * the player, set the source and start an asynchronous prepare; onPrepared then starts playback,
 * onCompletion advances a playlist and onError clears it. Every state change goes through
 * broadcastState, which records it in state and sends a local broadcast with the current path, tag
 * and state. Audio focus is requested on play and abandoned on stop, and focus changes pause,
 * resume or stop playback. A background thread samples the playback position once a second.
 */
package com.telbetia.sr.mobile.utility.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.common.utils.AppLog;

import java.io.IOException;
import java.util.ArrayList;

public class MediaPlayService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
{
    private static final String TAG = "MediaPlayService";

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;

    /**
     * Paths of a sequential list, or null while a single item plays. playlistIndex is the index of
     * the next path to play, because the first path is started before the index is incremented.
     */
    private ArrayList<String> playlist;
    private int playlistIndex;

    /**
     * Last state sent by broadcastState and changed nowhere else, so the silent steps between
     * playlist items leave it at its previous value.
     */
    private MediaPlayerState state;
    /**
     * Return codes of the private player wrappers; RESULT_DATA_ERROR only comes from setting a
     * source.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR = -1;
    private static final int RESULT_DATA_ERROR = -9;
    /**
     * Set by the tracker thread itself and cleared by stopPositionTracking; the tracker loop runs
     * while it is non-null.
     */
    private volatile Thread positionThread;

    /**
     * True only while playback is paused by a transient focus loss, so that a focus gain resumes
     * it.
     */
    private boolean resumeOnFocus = false;

    public enum MediaPlayerState{Idle, Initialized, Preparing, Prepared, Started, Stopped, Paused, PlaybackCompleted, Error, End}

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        broadcastState(MediaPlayerState.Idle);
        // The tracker thread starts with the service and runs until onDestroy stops it.
        Thread  st = new Thread(new PositionTracker());
        st.start();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stop comes before release because a released player cannot be used again; the End
        // broadcast from releasePlayer is the last one sent.
        stop();
        releasePlayer();
        stopPositionTracking();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // Playlist items, the first included, skip the Prepared broadcast; for them the next
        // broadcast is Started from play.
        if (playlist == null)
        {
            broadcastState(MediaPlayerState.Prepared);
        }

        // Playback starts as soon as preparing ends.
        play();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        //多媒体文件播放失败，清空播放列表
        if (playlist != null)
        {
            playlist = null;
            playlistIndex = 0;
        }

        // Receivers see Error and then Idle from reset, which leaves the player ready for a new
        // source.
        broadcastState(MediaPlayerState.Error);
        reset();

        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        //播放循环播放一个文件，不发送播放结束广播
        if (mediaPlayer.isLooping())
            return;

        //播放播放列表（next）
        if (playlist != null)
        {
            //切换到下一个播放路径
            if (playlistIndex < playlist.size())
            {
                // For paths [a, b], playList starts a and sets the index to 1; the end of a plays
                // b and sets it to 2; the end of b finds 2 not below 2 and ends the list.
                currentPath = playlist.get(playlistIndex);
                // The false flags keep the switch silent: no Stopped, Idle, Initialized or
                // Preparing broadcast is sent between items, and state keeps its old value until
                // play sends Started with the new path. stopAndNotify still abandons audio focus,
                // which play requests again.
                stopAndNotify(false);
                resetAndNotify(false);
                setSourceAndNotify(playlist.get(playlistIndex), false);
                prepareAndNotify(false);
                playlistIndex++;
            }
            else
            {
                // PlaybackCompleted goes out while the last path and tag are still set; they are
                // cleared after it.
                broadcastState(MediaPlayerState.PlaybackCompleted);
                playlist = null;
                playlistIndex = 0;
                currentPath = "";
                currentTag = "";
            }

            return;
        }

        // A single item ends here and keeps its path and tag.
        broadcastState(MediaPlayerState.PlaybackCompleted);
    }

    /**
     * 音频焦点监听，处理其他应用获取（释放）焦点导致当前APP的暂停（重新获得焦点、播放）逻辑
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener()
    {
        @Override
        public void onAudioFocusChange(int focusChange)
        {
            switch (focusChange)
            {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Only a pause made by a transient focus loss sets resumeOnFocus, so other
                    // pauses are not resumed here.
                    if (state == MediaPlayerState.Paused && resumeOnFocus)
                    {
                        play();
                    }

                    break;

                // Ducking is handled like a full loss.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS:
                {
                    if (state == MediaPlayerState.Preparing
                            || state == MediaPlayerState.Prepared
                            || state == MediaPlayerState.Started)
                    {
                        // stop and reset broadcast Stopped and Idle while the old path and tag are
                        // still set; only then are they cleared.
                        stop();
                        reset();
                        currentPath = "";
                        currentTag = "";
                    }
                    break;
                }

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                {
                    if (state == MediaPlayerState.Started)
                    {
                        // Pauses without abandoning focus, so the later focus gain still reaches
                        // this listener.
                        resumeOnFocus = true;
                        pause(false);
                    }
                    else if (state == MediaPlayerState.Preparing
                            || state == MediaPlayerState.Prepared)
                    {
                        // An item not yet playing is dropped instead of paused.
                        stop();
                        reset();
                        currentPath = "";
                        currentTag = "";
                    }
                    break;
                }

            }
        }
    };

    /**
     * Handed to every client by onBind; its methods call the player operations directly.
     */
    private MediaPlayBinder binder = new MediaPlayBinder();

    public class MediaPlayBinder extends Binder
    {
        public int getPosition()
        {
            return MediaPlayService.this.getPosition();
        }

        /**
         * Last value sampled by the tracker thread: up to a second old, and -1 when not playing.
         */
        public int getTrackedPosition() {
            return MediaPlayService.this.getTrackedPosition();
        }

        /**
         * Returns 0 whenever the player is not playing, paused included.
         */
        public int getDuration()
        {
            return MediaPlayService.this.getDuration();
        }

        /**
         * Drops the playlist so the current item is the last one. A playing item is paused with
         * focus abandoned; for an item already paused, focus is abandoned so a focus gain cannot
         * resume it.
         */
        public void resetPlaylist() {
            playlist = null;
            playlistIndex = 0;

            if(state == MediaPlayerState.Started) {
                pause(true);
            }
            else if(state == MediaPlayerState.Paused) {
                audioManager.abandonAudioFocus(focusChangeListener);
            }
        }

        public void playPath(final String path, final String tag)
        {
            // An empty path or tag makes this and the other play calls do nothing.
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(tag))
            {
                return;
            }

            //重置播放列表
            playlist = null;
            playlistIndex = 0;

            //停止并重置播放器
            stop();
            reset();

            //设置播放路径
            currentPath = path;
            // Path and tag are set before setSource so the Initialized and Preparing broadcasts
            // carry them; the Stopped and Idle ones above still carried the old values.
            currentTag = tag;
            setSource(path);

            //准备
            prepare();
        }

        /**
         * Another tag starts the new item from the beginning. With the same tag a paused item
         * resumes, a playing one pauses with focus abandoned, and any other state, such as
         * PlaybackCompleted or Preparing, restarts the item.
         */
        public void togglePlay(final String path, final String tag)
        {
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(tag)) {
                return;
            }

            //重置播放列表
            playlist = null;
            playlistIndex = 0;

            // currentTag is never null and tag is non-empty, so after a stop has cleared
            // currentTag this branch is always taken.
            if (!(currentTag.equals(tag))) {
                //停止并重置播放器
                stop();
                reset();

                currentPath = path;
                currentTag = tag;
                setSource(path);

                //准备
                prepare();
            }
            //同一tag：暂停中则继续播放，播放中则暂停
            else if (state == MediaPlayerState.Paused) {
                play();
            }
            else if (state == MediaPlayerState.Started) {
                pause(true);
            }
            else {
                //停止并重置播放器
                stop();
                reset();

                currentPath = path;
                currentTag = tag;
                setSource(path);

                //准备
                prepare();
            }
        }

        /**
         * There is no pause here: the same tag while playing stops and clears the item, and in any
         * other state, Paused included, the item restarts from the beginning.
         */
        public void playOrStop(final String path, final String tag) {
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(tag)) {
                return;
            }

            //重置播放列表
            playlist = null;
            playlistIndex = 0;

            if (!(currentTag.equals(tag))) {
                //停止并重置播放器
                stop();
                reset();

                currentPath = path;
                currentTag = tag;
                setSource(path);

                //准备
                prepare();
            }
            else {
                if (state == MediaPlayerState.Started) {
                    stop();
                    reset();

                    currentPath = "";
                    currentTag = "";
                } else {
                    //停止并重置播放器
                    stop();
                    reset();

                    currentPath = path;
                    currentTag = tag;
                    setSource(path);

                    //准备
                    prepare();
                }
            }
        }

        //顺序播放相同tag的语音
        public void playList(ArrayList<String> paths, final String tag)
        {
            if (paths == null || paths.isEmpty() || TextUtils.isEmpty(tag))
                return;

            //重置播放位置（初始化为第一条播放路径）和播放列表
            playlist = paths;
            playlistIndex = 0;

            if (!(currentTag.equals(tag))) {
                //停止并重置播放器
                stop();
                reset();

                //设置第一条播放路径
                currentPath = paths.get(playlistIndex);
                currentTag = tag;
                setSource(paths.get(playlistIndex));

                //准备
                prepare();

                //移动播放位置
                playlistIndex++;
            } else {
                if (state == MediaPlayerState.Started) {
                    stop();
                    reset();

                    currentPath = "";
                    currentTag = "";
                    // The list set above is dropped again, so a repeated call with the tag acts as
                    // a stop.
                    playlist = null;
                    playlistIndex = 0;
                } else {
                    //停止并重置播放器
                    stop();
                    reset();

                    //设置第一条播放路径
                    currentPath = paths.get(playlistIndex);
                    currentTag = tag;
                    setSource(paths.get(playlistIndex));

                    //准备
                    prepare();
                    //移动播放位置
                    playlistIndex++;
                }
            }
        }

        public void seekTo(int msec)
        {
            seek(msec);
        }

        public void stopPlayback() {
            stopPlayback(false);
        }

        /**
         * Tags starting with appPlayer_ keep playing unless forceStop is true. Stopped is
         * broadcast with the old path and tag, then Idle from reset with both cleared.
         */
        public void stopPlayback(boolean forceStop) {
            if (!forceStop && !TextUtils.isEmpty(currentTag) && currentTag.startsWith("appPlayer_"))
                return;

            stop();
            currentPath = "";
            currentTag = "";
            reset();
        }
    }

    /**
     * The only place state is written. Path and tag are read from the fields at call time, so
     * callers set or clear them before the call to choose what the broadcast carries. The enum
     * goes into the intent as a Serializable extra.
     */
    private void broadcastState(MediaPlayerState newState)
    {
        state = newState;
        Intent broadcastIntent = new Intent();

        broadcastIntent.setAction("BROADCAST_ACTION_MEDIA_PLAYER");
        broadcastIntent.putExtra("INTENT_KEY_MEDIA_PLAYER_PATH", currentPath);
        broadcastIntent.putExtra("INTENT_KEY_MEDIA_PLAYER_TAG", currentTag);
        broadcastIntent.putExtra("INTENT_KEY_MEDIA_PLAYER_STATE", state);
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(broadcastIntent);
    }

    private int getPosition()
    {
        // Reads the player directly, unlike getTrackedPosition.
        return mediaPlayer.getCurrentPosition();
    }
    private int getTrackedPosition()
    {
        return trackedPosition;
    }
    private int getDuration()
    {
        if (!mediaPlayer.isPlaying())
            return 0;

        return mediaPlayer.getDuration();
    }
    /**
     * needAbandonFocus is false only for a transient focus loss, which must keep focus to get the
     * later gain. If pause throws IllegalStateException, no Paused broadcast is sent and state
     * does not change.
     */
    private int pause(boolean needAbandonFocus)
    {
        try
        {
            if(needAbandonFocus)
                audioManager.abandonAudioFocus(focusChangeListener);
            mediaPlayer.pause();
            broadcastState(MediaPlayerState.Paused);
        }
        catch(IllegalStateException ise)
        {
            return RESULT_ERROR;
        }
        return RESULT_OK;
    }
    private int prepare()
    {
        return prepareAndNotify(true);
    }
    /**
     * prepareAsync returns at once; the outcome arrives later through onPrepared or onError.
     */
    private int prepareAndNotify(boolean needBroadcast)
    {
        try
        {
            mediaPlayer.prepareAsync();
            if(needBroadcast)
                broadcastState(MediaPlayerState.Preparing);
        }
        catch(IllegalStateException ise)
        {
            return RESULT_ERROR;
        }
        return RESULT_OK;
    }
    /**
     * A released player cannot be used again, and only onDestroy calls this.
     */
    private int releasePlayer()
    {
        try
        {
            mediaPlayer.release();
            AppLog.debug(TAG, "media player release.");
            broadcastState(MediaPlayerState.End);
        }
        catch(IllegalStateException ise)
        {
            return RESULT_ERROR;
        }

        return RESULT_OK;
    }
    private int reset()
    {
        return resetAndNotify(true);
    }
    /**
     * reset returns the player to Idle, the state from which setDataSource may be called.
     */
    private int resetAndNotify(boolean needBroadcast)
    {
        try
        {
            mediaPlayer.reset();
            if(needBroadcast)
                broadcastState(MediaPlayerState.Idle);
        }
        catch(IllegalStateException e) {
            AppLog.error(TAG, "reset error.", e);
            return RESULT_ERROR;
        }
        return RESULT_OK;
    }

    private int seek(int msec)
    {
        try {
            mediaPlayer.seekTo(msec);
        }
        catch(IllegalStateException ise) {
            return RESULT_ERROR;
        }
        return RESULT_OK;
    }

    private int setSource(String path)
    {
        return setSourceAndNotify(path, true);
    }
    /**
     * On failure onError is called directly, which clears the playlist and broadcasts Error and
     * then Idle before RESULT_DATA_ERROR is returned.
     */
    private int setSourceAndNotify(String path, boolean needBroadcast)
    {
        try {
            mediaPlayer.setDataSource(path);
            if(needBroadcast)
                broadcastState(MediaPlayerState.Initialized);
        }
        catch(IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            AppLog.error(TAG, "setDataSource error, path = " + path, e);
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return RESULT_DATA_ERROR;
        }
        return RESULT_OK;
    }
    /**
     * Every play clears resumeOnFocus, so any resume also cancels a pending resume on focus gain.
     * Focus for the music stream is requested on every start.
     */
    private int play()
    {
        try
        {
            //播放媒体文件之前，请求当前APP的焦点
            if(resumeOnFocus)
            {
                resumeOnFocus = false;
            }
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            mediaPlayer.start();
            broadcastState(MediaPlayerState.Started);
        }
        catch(IllegalStateException ise) {
            return RESULT_ERROR;
        }
        return RESULT_OK;
    }
    private int stop()
    {
        return stopAndNotify(true);
    }
    /**
     * Focus is abandoned before stop, so it is released even when stop throws
     * IllegalStateException; in that case no Stopped broadcast is sent.
     */
    private int stopAndNotify(boolean needBroadcast)
    {
        try
        {
            audioManager.abandonAudioFocus(focusChangeListener);
            mediaPlayer.stop();
            if(needBroadcast)
                broadcastState(MediaPlayerState.Stopped);
        }
        catch(IllegalStateException ise) {
            return RESULT_ERROR;
        }
        return RESULT_OK;
    }

    /**
     * Path and tag of the current item, copied into every broadcast and cleared to empty by stops
     * and focus losses.
     */
    private String currentPath = "";
    private String currentTag = "";
    /**
     * Written only by the tracker thread.
     */
    private int trackedPosition = 0;

    /**
     * Samples the position once a second; -1 means not playing or tracking has ended.
     */
    private class PositionTracker implements Runnable
    {
        @Override
        public void run()
        {
            // The thread records itself here, so clearing the field is what ends the loop.
            positionThread = Thread.currentThread();
            try
            {
                while(positionThread != null)
                {
                    if(mediaPlayer != null && mediaPlayer.isPlaying())
                    {
                        trackedPosition = mediaPlayer.getCurrentPosition();
                    }
                    else
                    {
                        trackedPosition = -1;
                    }
                    Thread.sleep(1000);
                }
            }
            catch(InterruptedException ie) {
                // stopPositionTracking interrupts the sleep, so the loop ends at once instead of
                // after up to a second.
                trackedPosition = -1;
                AppLog.debug(TAG, "Thread interrupted.", ie);
            }
            catch(IllegalStateException e) {
                // An IllegalStateException from the player also ends tracking for good.
                trackedPosition = -1;
                AppLog.debug(TAG, "IllegalStateException.", e);
            }
        }
    }
    private void stopPositionTracking()
    {
        // The thread is read into a local before the field is cleared, so the interrupt still
        // reaches the tracker.
        Thread st = positionThread;
        positionThread = null;
        if(st != null)
            st.interrupt();
    }
}
