/*
 * Plays a short beep from a raw sound resource, and optionally vibrates, when a scan succeeds. One
 * prepared MediaPlayer is kept and reused. updatePlaybackSettings builds it only when the ringer
 * mode is normal and no player exists, close releases it, and the error callback releases and
 * rebuilds it. The volume must be set before the resource, because the volume is read only when a
 * player is created. playBeepAndVibrate, updatePlaybackSettings, onError and close are
 * synchronized on this object.
 */
package com.obsalin.android.scankit;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import androidx.annotation.RawRes;

import com.obsalin.android.common.utils.AppLog;

import java.io.Closeable;
import java.io.IOException;

/**
 * Manages beeps and vibrations.
 */
final class BeepManager implements MediaPlayer.OnErrorListener, Closeable {

    private static final String TAG = BeepManager.class.getSimpleName();

    /**
     * Vibration length is in milliseconds. Vibration itself stays off, because every settings
     * update resets vibrateEnabled from DEFAULT_VIBRATE.
     */
    private static final long VIBRATE_DURATION = 200L;
    private static final boolean DEFAULT_PLAY_BEEP = true;
    private static final boolean DEFAULT_VIBRATE = false;
    /**
     * This is the gain for both channels, passed to MediaPlayer.setVolume on its 0 to 1 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    @RawRes
    private int beepResId = R.raw.beep;

    private final Activity activity;
    private MediaPlayer mediaPlayer;
    private boolean playBeepEnabled;
    private boolean vibrateEnabled;
    private float beepVolume = BEEP_VOLUME;
    private long vibrateDuration = VIBRATE_DURATION;

    BeepManager(Activity activity) {
        this.activity = activity;
        this.mediaPlayer = null;
        updatePlaybackSettings();
    }

    /**
     * Creates a prepared MediaPlayer for the beep sound, or returns null if it cannot be loaded.
     */
    private MediaPlayer createMediaPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // try-with-resources closes the descriptor after the player has taken it. On an
        // IOException the half-built player is released and null is returned, so callers must
        // treat null as "no beep".
        try (AssetFileDescriptor file = context.getResources().openRawResourceFd(beepResId)) {
            mediaPlayer.setDataSource(
                    file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(beepVolume, beepVolume);
            // prepare() blocks until the sound is loaded, so a later start() plays at once.
            mediaPlayer.prepare();
        } catch (IOException ioe) {
            AppLog.warn(TAG, ioe);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    private static boolean isRingerModeNormal(Context context) {
        AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioService != null && audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    synchronized void playBeepAndVibrate() {
        // A null player, from a failed load or after close, silently skips the sound.
        if (playBeepEnabled && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(vibrateDuration);
            }
        }
    }

    void setBeepResource(@RawRes int resourceId) {
        this.beepResId = resourceId;
        // With beeps off, no player is built now. The new resource is used when
        // updatePlaybackSettings next creates one.
        if (playBeepEnabled) {
            close();
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = createMediaPlayer(activity);
        }
    }

    /**
     * The new volume takes effect only when the next player is created, for example through
     * setBeepResource, or through updatePlaybackSettings after close.
     */
    void setBeepVolume(float volume) {
        this.beepVolume = volume;
    }

    void setVibrateDuration(long milliseconds) {
        this.vibrateDuration = milliseconds;
    }

    /**
     * Updates playback settings for the {@link #mediaPlayer} based on the
     * current Ringer mode.
     */
    synchronized void updatePlaybackSettings() {
        // A silent or vibrate ringer mode disables the beep. An existing player is kept but not
        // started.
        playBeepEnabled = DEFAULT_PLAY_BEEP && isRingerModeNormal(activity);
        vibrateEnabled = DEFAULT_VIBRATE;
        if (playBeepEnabled && mediaPlayer == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = createMediaPlayer(activity);
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // The media server died; finish the activity.
            activity.finish();
        } else {
            // Release the player and recreate it with the current settings.
            close();
            updatePlaybackSettings();
        }
        // Returning true marks the error as handled.
        return true;
    }

    @Override
    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
