/*
 * Drives one android MediaPlayer. Public play, stop and destroy calls queue commands to a
 * dedicated HandlerThread, where PlaybackHandler runs the matching handle methods. Player
 * callbacks arrive in the listener classes, and every outcome goes back through sendEvent to
 * MainEventHandler on the main looper. The state, the current player and the prepared and
 * preparing flags are shared by these threads and guarded by lock and by the synchronized
 * accessors. While playing, a Timer runs ProgressTicker every tickInterval milliseconds.
 */
package com.iflytek.pelrenia.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import mediasource.DataSource2;
import mediasource.UriDataSource;
import com.iflytek.ys.core.util.log.Logger;

import java.util.Timer;

public final class MediaPlayerController {
	static final String TAG = "IflyMediaPlayerV2";

	// commands handled on the player thread
	static final int MSG_START = 1;
	static final int MSG_STOP = 2;
	static final int MSG_PAUSE = 3;
	static final int MSG_RESUME = 4;
	static final int MSG_DESTROY = 5;
	static final int MSG_SEEK_TO = 6;

	// events delivered to the callback on the main thread
	static final int EVENT_PREPARE = 200;
	static final int EVENT_COMPLETE = 201;
	static final int EVENT_ERROR = 202;
	static final int EVENT_STOP = 203;
	static final int EVENT_PAUSE = 204;
	static final int EVENT_RESUME = 205;
	static final int EVENT_BUFFERING_START = 206;
	static final int EVENT_BUFFERING_END = 207;
	static final int EVENT_BUFFERING_UPDATE = 208;
	static final int EVENT_SEEK_COMPLETE = 209;
	static final int EVENT_PREPARE_START = 210;

	/**
	 * Error codes sent as arg1 of EVENT_ERROR: the first for a null source or an empty path, the
	 * second for any exception while handlePlay2 sets up playback.
	 */
	static final int ERROR_FILE_PATH_IS_EMPTY = 32769;
	static final int ERROR_UNKNOWN = 32770;

	PlaybackCallback callback;
	private HandlerThread handlerThread;
	private MainEventHandler eventHandler;
	private PlaybackHandler commandHandler;
	/**
	 * Set true only by PreparedListener, and cleared whenever a player is installed, before each
	 * prepareAsync, and on error.
	 */
	volatile boolean prepared;
	/**
	 * True from prepareAsync until playback starts or the player is stopped.
	 */
	volatile boolean preparing;
	private int streamType = AudioManager.STREAM_MUSIC;
	private volatile boolean looping = false;

	/**
	 * Read and written only through getState and setState, which synchronize on this instance
	 * rather than on lock.
	 */
	private PlayerState state = PlayerState.IDLE;
	/**
	 * used to make sure state is serial
	 */
	final Object lock = new Object();

	private MediaPlayer mediaPlayer;

	/**
	 * Keeps the application context rather than the caller's for applying data sources, and a null
	 * context leaves it null. The command thread is not created here but on the first play2.
	 */
	public MediaPlayerController(Context context, PlaybackCallback callback) {
		if (null != context) {
			this.context = context.getApplicationContext();
		}
		eventHandler = new MainEventHandler(this);
		this.callback = callback;
		Logger.debug(TAG, "IflyMediaPlayer() <init>");
	}

	public void setCallback(PlaybackCallback listener) {
		this.callback = listener;
	}

	/**
	 * Each listener holds this controller, and setMediaPlayer attaches all six to every new
	 * player.
	 */
	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(
			this);

	private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

	private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(
			this);

	private MediaPlayer.OnInfoListener infoListener = new InfoListener(this);

	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(
			this);

	private MediaPlayer.OnSeekCompleteListener seekListener = new SeekListener(
			this);

	/**
	 * Milliseconds between progress ticks; the first tick runs as soon as the timer starts.
	 */
	private int tickInterval = 1000;

	private Timer timer;

	private Context context;

	/**
	 * Called from the command thread and from player callbacks. A cancelled Timer cannot be
	 * scheduled again, so it is dropped, and startTimeTicker builds a new one.
	 */
	final void cancelTimeTicker() {
		Logger.debug(TAG, "cancelTimeTicker()");
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	final void handlePause2() {
		cancelTimeTicker();
		Logger.debug(TAG, "handlePause()");
		synchronized (lock) {
		if (getMediaPlayer() == null) {
			Logger.info(TAG, "pause but mediaplayer is empty");
			return;
		}
		// Only a player that is actually playing is paused; otherwise nothing happens and no event
		// is sent.
		if (getMediaPlayer().isPlaying()) {
			try {
				getMediaPlayer().pause();
				setState(PlayerState.PAUSE);
				sendEvent(EVENT_PAUSE, 0);
			} catch (Exception e) {
				Logger.error(TAG, "", e);
			}
		}
		}
	}

	final void handleResume2() {
		Logger.debug(TAG, "handleResume()");
		synchronized (lock) {
		if (getMediaPlayer() == null) {
			Logger.info(TAG, "resume but mediaplayer is empty");
			return;
		}
		// Resumes only from PAUSE, and the timer restarts after the state is PLAY so that ticks
		// report.
		if (getState() == PlayerState.PAUSE) {
			try {
				getMediaPlayer().start();
				setState(PlayerState.PLAY);
				sendEvent(EVENT_RESUME, 0);

				startTimeTicker();
			} catch (Exception e) {
				Logger.error(TAG, "", e);
			}
		}
		}
	}

	final void handleStop2() {
		Logger.debug(TAG, "handleStop()");
		cancelTimeTicker();
		synchronized (lock) {
        // Java's && binds tighter than ||, so this reads: a player that is playing, or PAUSE
        // state, or preparing with a player.
        if (getMediaPlayer() != null
                && getMediaPlayer().isPlaying()
                ||
              getState()== PlayerState.PAUSE
                || (preparing && getMediaPlayer() != null)
                ) {
            try {
                getMediaPlayer().release();
                sendEvent(EVENT_STOP, 0);
                // A released player cannot be reused, so a fresh one with the same listeners
                // replaces it and prepared is reset.
                setMediaPlayer(new MediaPlayer());
            } catch (Exception e) {
                Logger.error(TAG, "", e);
            }
            // Reaches IDLE even if release threw, so later stop calls are ignored.
            setState(PlayerState.IDLE);
            preparing = false;
        }
    }
	}

	final void handleDestroy2() {
		Logger.debug(TAG, "handleDestroy()");
		cancelTimeTicker();
		synchronized (lock) {
			try {
				if (getMediaPlayer() != null) {
					getMediaPlayer().release();
					setMediaPlayer(null);
					setState(PlayerState.IDLE);
					// This runs on the command thread itself. Quitting its looper drops any queued
					// commands, and with commandHandler null, later commands are ignored until
					// play2 builds a new thread.
					handlerThread.quit();
					handlerThread = null;
					commandHandler = null;
				} else {
					Logger.info(TAG, "release but mediaplayer is empty");
				}
			} catch (Exception e) {
				Logger.debug(TAG, "stop error");
			}
		}
	}

	final void handleSeekTo(int msec) {
		Logger.debug(TAG, "handleSeekTo()");
		synchronized (lock) {
			if (getMediaPlayer() == null) {
				Logger.info(TAG, "resume but mediaplayer is empty");
				return;
			}
			
			// Seeks only outside IDLE; the result comes back through SeekListener as
			// EVENT_SEEK_COMPLETE.
			if (getState() != PlayerState.IDLE) {
				getMediaPlayer().seekTo(msec);
			}
			
		}
	}

	private void initMediaThread2() {
		Logger.debug(TAG, "initMediaThread()");
		handlerThread = new HandlerThread(TAG);
		// Runs one step above normal priority, and the command handler uses this thread's looper
		// so that commands run in order there.
		handlerThread.setPriority(Thread.NORM_PRIORITY + 1);
		handlerThread.start();
		commandHandler = new PlaybackHandler(this, handlerThread.getLooper());
	}

	private void initMediaPlayer2() {
		Logger.debug(TAG, "initMediaPlayer()");
		if (getMediaPlayer() != null) {
			try {
				getMediaPlayer().release();
			} catch (Exception e) {
				Logger.error(TAG, "", e);
			}
			setMediaPlayer(null);
		}
		setMediaPlayer(new MediaPlayer());
	}

	/**
	 * Can be called from any thread, because the message is queued to the main-looper handler with
	 * the value in arg1.
	 */
	final void sendEvent(int event, int msg) {
		Message nmsg = eventHandler.obtainMessage();
		nmsg.what = event;
		nmsg.arg1 = msg;
		eventHandler.sendMessage(nmsg);
	}

	private void sendCommand(int command, Object playable, int startPos) {
		// Before the first play2, commandHandler is null and the command is silently dropped.
		if (null != commandHandler) {
			Message nmsg = commandHandler.obtainMessage();
			nmsg.what = command;
			nmsg.obj = playable;
			nmsg.arg1 = startPos;
			commandHandler.sendMessage(nmsg);
		}
	}

	/**
	 * Called from onPrepared. It clears preparing, starts playback and moves to PLAY, which lets
	 * the progress ticker report.
	 */
	final void handlePlayImpl2(MediaPlayer mp) {
		Logger.debug(TAG, "handlePlayImpl()");
		preparing = false;
		mp.start();
		setState(PlayerState.PLAY);
		
		startTimeTicker();
	}

	final synchronized PlayerState getState() {
		return state;
	}

	final synchronized void setState(PlayerState state) {
		this.state = state;
	}

	final synchronized MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * Every player installed here gets all the listeners, and prepared resets to false even when
	 * mp is null.
	 */
	private synchronized void setMediaPlayer(MediaPlayer mp) {
		this.mediaPlayer = mp;
        if (null != this.mediaPlayer) {
            this.mediaPlayer.setOnPreparedListener(preparedListener);
            this.mediaPlayer.setOnInfoListener(infoListener);
            this.mediaPlayer.setOnCompletionListener(completionListener);
            this.mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            this.mediaPlayer.setOnErrorListener(errorListener);
            this.mediaPlayer.setOnSeekCompleteListener(seekListener);
        }
        this.prepared = false;
	}

	final void handlePlay2(DataSource2 playable) {
		Logger.debug(TAG, "handlePlay() playable = " + playable);
		if(getMediaPlayer() == null){
			initMediaPlayer2();
		}

		synchronized (lock) {
			// Stops any current playback first. It is called directly rather than queued, so it
			// runs inside this lock, which is reentrant, before the reset.
			this.handleStop2();
			try {
				getMediaPlayer().reset();

				playable.applyDataSource(context, getMediaPlayer());
				getMediaPlayer().setAudioStreamType(streamType);
				
				getMediaPlayer().setLooping(looping);
				prepared = false;
				// Preparation is asynchronous, and playback starts only in
				// PreparedListener.onPrepared, so the state is not PLAY until then.
				getMediaPlayer().prepareAsync();
				preparing = true;
				sendEvent(EVENT_PREPARE_START, 0);
			} catch (Exception e) {
				Logger.error(TAG, "", e);
				// Any failure in reset, applyDataSource or prepareAsync is reported as
				// ERROR_UNKNOWN, and MainEventHandler then sets IDLE.
				sendEvent(EVENT_ERROR, ERROR_UNKNOWN);
			}
		}
	}

	private void startTimeTicker() {
		Logger.debug(TAG, "startTimeTicker()");
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// Delay 0 and period tickInterval: with the default 1000, a tick fires at once and then
		// every second, each on the Timer's own thread.
		timer.schedule(new ProgressTicker(this), 0, tickInterval);
	}

	/**
	 * Skipped while IDLE, unless a play is queued or still preparing, because state becomes PLAY
	 * only in onPrepared.
	 */
	public void stop() {
		Logger.debug(TAG, "stop()");
		// For example, if play2 has just queued an MSG_START that the thread has not run yet, the
		// state is still IDLE, yet the stop is sent so that it follows the start in the queue.
		if (getState() == PlayerState.IDLE && !preparing
				&& !(commandHandler != null && commandHandler.hasMessages(MSG_START))) {
			Logger.debug(TAG, "stop but mediaplayer not play");
			return;
		}
		sendCommand(MSG_STOP, null, 0);
	}

	public void play2(DataSource2 source) {
		Logger.debug(TAG, "play() playable = " + source);
		if (null == source) {
		    if (Logger.isEnabled()) {
		        Logger.debug(TAG, "play() playable can't be null");
		    }
			// The error goes straight to the main thread, and no command thread is started.
			sendEvent(EVENT_ERROR, ERROR_FILE_PATH_IS_EMPTY);
			return;
		}
		if (handlerThread == null) {
			// The command thread is created lazily here, so play2 must come before stop or destroy
			// for them to act.
			initMediaThread2();
		}
		sendCommand(MSG_START, source, 0);

	}
	
	public void playByFile2(String filePath) {
		Logger.debug(TAG, "playByFile() filePath = " + filePath);
		if (TextUtils.isEmpty(filePath)) {
			Logger.info(TAG, "playByFile() filePath is empty");
			sendEvent(EVENT_ERROR, ERROR_FILE_PATH_IS_EMPTY);
			return;
		}
		// Any non-empty string is parsed as a URI; a plain path such as /sdcard/a.mp3 becomes a
		// URI with no scheme.
		play2(new UriDataSource(Uri.parse(filePath)));
	}

	public void destroy2() {
		Logger.debug(TAG, "destroy()");
		// Runs on the command thread after any commands already queued.
		sendCommand(MSG_DESTROY, null, 0);
	}
	
	public boolean isPlaying2() {
		Logger.debug(TAG, "isPlaying()");
		synchronized (lock) {
			if (getState() == PlayerState.IDLE) {
				return false;
			}
			if(getMediaPlayer() == null){
				return false;
			}
			return getMediaPlayer().isPlaying();
		}
	}

	/**
	 * Returns 0 when there is no player or in IDLE, without asking the player.
	 */
	public int getMediaDuration2() {
        int duration = 0;
        synchronized (lock) {
            if (getState() == PlayerState.IDLE) {
                Logger.debug(TAG, "getMediaDuration() mediaState = IDLE");
            } else if (getMediaPlayer() == null) {
                Logger.debug(TAG, "getMediaDuration() mediaPlayer is empty");
            } else {
                // Duration in milliseconds, as the platform player reports it.
                duration = getMediaPlayer().getDuration();
            }
        }
        Logger.debug(TAG, "getMediaDuration() duration = " + duration);
        return duration;
	}
	
}
