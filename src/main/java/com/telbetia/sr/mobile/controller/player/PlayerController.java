/*
 * Runs the app's own audio player: it keeps a playlist in the shared data store, saves the current
 * track per parent id in preferences, and derives a play queue from the playlist by play mode.
 * Before a track plays, its media URL is fetched through an api request when the track has listen
 * time enabled or a non-empty source, with up to three retries one second apart; otherwise the
 * stored URL goes straight to the bound media service binder. The service reports state by local
 * broadcast, which is mirrored into playerState and read by isPlaying and the seek threads. A
 * one-second ticker, a sleep timer, headset receivers and a media session all feed the same next,
 * previous and pause paths.
 */
package com.telbetia.sr.mobile.controller.player;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.PreferenceUtils;

import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * Its fields are read and written from the main handler, the broadcast receivers and the two
 * background seek threads started by seekTo and playOrPauseWithFlag.
 */
public class PlayerController extends BaseController {
	private static final String TAG = "PlayerController";

	/**
	 * togglePlayMode cycles these as ORDER, SINGLE, SHUFFLE, then back to ORDER, and the chosen
	 * value is stored per parent id.
	 */
	public static final int PLAY_MODE_ORDER = 0;
	public static final int PLAY_MODE_SINGLE = 1;
	public static final int PLAY_MODE_SHUFFLE = 2;

	/**
	 * setSleepTimer maps modes 1 to 4 to delays of 15 to 60 minutes; any other value only cancels
	 * a pending timer.
	 */
	public static final int SLEEP_OFF = 0;
	public static final int SLEEP_15_MINUTES = 1;
	public static final int SLEEP_30_MINUTES = 2;
	public static final int SLEEP_45_MINUTES = 3;
	public static final int SLEEP_60_MINUTES = 4;

	/**
	 * playerType starts at 0, which equals PLAYER_TYPE_DEVICE, so the constructor's setPlayerType
	 * broadcasts a change only when it picks the phone.
	 */
	public static final int PLAYER_TYPE_DEVICE = 0;
	public static final int PLAYER_TYPE_PHONE = 1;

	private Context context;

	/**
	 * May be null. setCurrentMusic saves it as JSON under the per-parent key, while
	 * updateCurrentMusic writes it only into the playlist store.
	 */
	private PlayerTrack currentMusic;
	private int sleepTimerMode;
	private int playMode;
	/**
	 * Position in milliseconds. It is reset to 0 on every track change, sampled by the ticker
	 * while playing, and set by seekTo so a later resume can seek back to it.
	 */
	private int playPosition;
	private int playerType;

	/**
	 * Set when the track's duration is unknown (zero). The next Prepared broadcast then reads the
	 * duration from the player and stores it.
	 */
	private boolean seekPending;
	/**
	 * When the sleep timer fires while suspended, stopAfterTrack is set so the next
	 * PlaybackCompleted stops instead of advancing.
	 */
	private boolean suspended = false;
	private boolean stopAfterTrack = false;

	/**
	 * True from the request's Getting state until the URL request finishes. Each change is
	 * broadcast so the UI can show progress.
	 */
	private boolean loading;

	private Handler handler;
	private MediaPlayService.MediaPlayBinder playerBinder;

	/**
	 * shuffledQueue is the order that next and previous walk. It is empty for an empty playlist,
	 * holds only the current track in single mode, and is a shuffled or plain copy of the playlist
	 * otherwise.
	 */
	private ArrayList<PlayerTrack> playlist;
	private ArrayList<PlayerTrack> shuffledQueue;

	private AppPlayerMusicType musicType;

	/**
	 * Written only by playStateReceiver, so it lags the service by one broadcast.
	 */
	private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;

	private BroadcastReceiver playStateReceiver;
	private BroadcastReceiver headsetReceiver;

	private ServiceConnection serviceConnection;

	private MediaSessionCompat mediaSession;

	public PlayerController() {
		handler = new Handler();
		// On disconnect the receivers are unregistered before bindPlayerService registers them
		// again and rebinds, which keeps each receiver registered once.
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				playerBinder = (MediaPlayService.MediaPlayBinder) service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				playerBinder = null;
				unregisterReceivers();
				bindPlayerService();
			}
		};
		playStateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The filter also admits the speech player action, but only the media player
				// action is acted on here.
				if ("BROADCAST_ACTION_MEDIA_PLAYER".equals(intent.getAction())) {
					String tag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
					// Tags built by buildPlayerTag start with this prefix, so broadcasts from
					// other users of the same service are ignored.
					if (!tag.startsWith("appPlayer_")) {
						return;
					}

					MediaPlayService.MediaPlayerState state = (MediaPlayService.MediaPlayerState)
							intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
					// The app broadcast is sent only on a real transition, which gives the UI one
					// notice per state change.
					if (playerState != state) {
						playerState = state;

						AppLog.debug(TAG, "onReceive: state: " + state.toString() + "\tisPreparing: " + isPreparing());

						Intent i = new Intent("BROADCAST_ACTION_APP_PLAYER_PLAY_STATE");
						LocalBroadcastManager.getInstance(context).sendBroadcast(i);
					}

					// The binder reports milliseconds and the track stores seconds: for example,
					// 183500 becomes 183 after integer division.
					if (state == MediaPlayService.MediaPlayerState.Prepared && seekPending) {
						if (playerBinder != null) {
							int duration = playerBinder.getDuration() / 1000;
							if (currentMusic != null) {
								currentMusic.setDuration(duration);
								updateCurrentMusic(currentMusic);
							}
						}

						seekPending = false;
					}

					// An expired sleep timer that waited for the track to end stops here and
					// switches the timer off. Otherwise the player advances through
					// onTrackCompleted.
					if (state == MediaPlayService.MediaPlayerState.PlaybackCompleted) {
						if (stopAfterTrack) {
							stopAfterTrack = false;

							sleepTimerMode = SLEEP_OFF;
						} else {
							onTrackCompleted();
						}
					}
				}
			}
		};
		headsetReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The adapter's current headset profile state is read instead of the intent extra.
				// When the headset has disconnected during playback, togglePlay is called for the
				// playing track.
				if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
					BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
					int state = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
					if (state == BluetoothProfile.STATE_DISCONNECTED &&
							isPlaying() && playerBinder != null && currentMusic != null) {
						playerBinder.togglePlay(currentMusic.getUrl(), buildPlayerTag(currentMusic));
					}
				} else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
					// A wired headset unplug arrives with a state extra of 0, and it is handled
					// the same way as a Bluetooth disconnect.
					if (intent.hasExtra("state") && intent.getIntExtra("state", 0) == 0 &&
							isPlaying() && playerBinder != null && currentMusic != null) {
						playerBinder.togglePlay(currentMusic.getUrl(), buildPlayerTag(currentMusic));
					}
				}
			}
		};

		// This context is used for every local broadcast, receiver registration and service
		// binding below.
		context = AppManager.getInstance().getContext();

		// The device player is chosen only for a valid device that is not bind type one and whose
		// player is supported; otherwise the phone is used.
		Device currentDevice = AppManager.getInstance().getDeviceController().getCurrentDevice();
		if (DeviceController.isValidDevice(currentDevice) && !currentDevice.isBindTypeOne() &&
				AppManager.getInstance().getDeviceController().isDevicePlayerSupported()) {
			this.setPlayerType(PLAYER_TYPE_DEVICE);
		} else {
			this.setPlayerType(PLAYER_TYPE_PHONE);
		}

		// The play mode is kept per parent id and defaults to ORDER.
		String key = "APP_SP_KEY_APP_PLAY_MODE_PREFIX_" +
				AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
		playMode = PreferenceUtils.getInt(key, PLAY_MODE_ORDER);
		sleepTimerMode = SLEEP_OFF;
		playPosition = 0;

		// The playlist must be loaded first, because loadSavedCurrentMusic falls back to its first
		// entry and rebuildPlayQueue reads its size.
		playlist = loadPlaylist();
		currentMusic = loadSavedCurrentMusic();

		// bindPlayerService also registers both receivers.
		bindPlayerService();
		startProgressTicker();
		rebuildPlayQueue();

		// mediaSession is always null at this point in the constructor. The media-buttons flag
		// routes hardware key presses to MediaButtonCallback.
		if (mediaSession == null) {
			mediaSession = new MediaSessionCompat(context, "TY_MediaPlayer");
			mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
			mediaSession.setCallback(new MediaButtonCallback());
		}
		mediaSession.setActive(true);
	}

	/**
	 * Start playing currentMusic from the selected resource source.
	 */
	private void startPlayback(boolean showListenDialog, boolean showAlreadyAdded, boolean autoPlay) {
		// Three retries allow at most four URL requests for one start.
		startPlaybackWithRetry(showListenDialog, showAlreadyAdded, autoPlay, 3);
	}

	private void startPlaybackWithRetry(boolean showListenDialog, boolean showAlreadyAdded,
			boolean autoPlay, int retriesLeft) {
		// Every playback entry point reaches this guard, so a null current track makes it a no-op.
		if (currentMusic == null) {
			return;
		}

		// A blank stored source falls back to a name derived from the track's resource source
		// type.
		String source = currentMusic.getSource();
		if (TextUtils.isEmpty(source)) {
			source = MediaItem2.typeToSourceName(currentMusic.getResSource());
		}

		// A URL is fetched when listen time is enabled or a source exists. Otherwise the URL
		// already stored on the track is played as it is.
		if (currentMusic.isListenTimeEnabled() || !CommonUtils.isEqualSafe(source, "")) {
			final BaseApiRequest apiRequest = new BaseApiRequest();
			// Only listen-time tracks whose own source is not "form_story" ask for the original
			// source to be recorded.
			boolean recordOrigSource = currentMusic.isListenTimeEnabled() &&
					!CommonUtils.isEqualSafe(currentMusic.getSource(), "form_story");
			// doWork runs as the request changes state: Getting marks loading, and a finished
			// request either plays, retries or reports an error.
			apiRequest.addCallback(new PendingTask() {
				// Each retry passes one fewer: 3, 2, 1, 0. At 0 the final branch below reports the
				// failure instead of retrying.
				private void retry(boolean showListenDialog, boolean showAlreadyAdded,
						boolean autoPlay, int remaining) {
					startPlaybackWithRetry(showListenDialog, showAlreadyAdded, autoPlay, remaining - 1);
				}

				@Override
				public void doWork() {
					// The loading guard keeps repeated Getting callbacks from sending duplicate
					// broadcasts.
					if (apiRequest.state == OurRequest.ResRequestState.Getting) {
						if (!loading) {
							loading = true;

							Intent i = new Intent("BROADCAST_ACTION_APP_PLAYER_PLAY_STATE");
							LocalBroadcastManager.getInstance(PlayerController.this.context).sendBroadcast(i);
						}
					} else if (apiRequest.isFinished()) {
						// A retryCount of zero on a finished request is treated as success; any
						// other value is passed to the error dialogs below as a code.
						if (apiRequest.retryCount == 0) {
							loading = false;

							Intent i = new Intent("BROADCAST_ACTION_APP_PLAYER_PLAY_STATE");
							LocalBroadcastManager.getInstance(PlayerController.this.context).sendBroadcast(i);

							// The play record supplies the URL, the offset stored as index, the
							// listen time, the duration and the original source. These are written
							// to the store before the listen dialog reads them.
							PlayRecord playRecord = (PlayRecord) apiRequest.extras.get("RESP_MAP_KEY_PLAYER_SINGLE_INFO");
							if (currentMusic != null && playRecord != null) {
								currentMusic.setUrl(playRecord.getUrl());
								currentMusic.setIndex(playRecord.getOffset());
								currentMusic.setListenDuration(playRecord.getListenTime());
								currentMusic.setDuration(playRecord.getDuration());
								currentMusic.setOrigSource(playRecord.getOrigSource());

								updateCurrentMusic(currentMusic);

								if (showListenDialog) {
									showListenTimeDialog();
								}
							}

							// A zero duration is filled in from the player on its next Prepared
							// state.
							if (currentMusic != null && currentMusic.getDuration() == 0) {
								seekPending = true;
							}

							if (showAlreadyAdded) {
								Activity topActivity = ActivityStack.getTopActivity();
								if (topActivity != null && !AndroidUtils.isActivityDestroyed(topActivity)) {
									DialogUtil.showMessage(topActivity, topActivity.getString(R.string.already_add_to_app_play_list));
								}
							}

							i = new Intent("BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED");
							LocalBroadcastManager.getInstance(PlayerController.this.context).sendBroadcast(i);

							// The tag passed with the URL is what lets playStateReceiver recognise
							// this player's broadcasts.
							if (playerBinder != null && currentMusic != null) {
								playerBinder.togglePlay(currentMusic.getUrl(), buildPlayerTag(currentMusic));
							}
						} else if (retriesLeft > 0) {
							// Retries run on the main handler after 1000 ms with the same flags.
							handler.postDelayed(() -> retry(showListenDialog, showAlreadyAdded,
									autoPlay, retriesLeft), 1000);
						} else {
							// When retries are exhausted, loading is cleared and an error is
							// shown. A network error code gets a text dialog asking the user to
							// check the network; any other code gets a hint dialog.
							loading = false;

							Intent i = new Intent("BROADCAST_ACTION_APP_PLAYER_PLAY_STATE");
							LocalBroadcastManager.getInstance(PlayerController.this.context).sendBroadcast(i);

							Activity topActivity = ActivityStack.getTopActivity();
							if (topActivity instanceof BaseActivity) {
								BaseActivity baseActivity = (BaseActivity) topActivity;
								if (!baseActivity.isActivityAlive()) {
									if (apiRequest.retryCount == ErrorMessages.CODE_NETWORK_ERROR) {
										DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount,
												topActivity.getString(R.string.get_single_resource_error_plz_check_network));
									} else {
										DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
									}
								}
							}
						}
					}
				}
			});

			// The result arrives through the callback above, under the
			// RESP_MAP_KEY_PLAYER_SINGLE_INFO extra.
			AppManager.getInstance().getContentController().getMediaUrl(apiRequest, source,
					currentMusic.getResId(), currentMusic.getAlbumId(), recordOrigSource);
		} else {
			// Nothing to fetch: play the stored URL directly
			seekPending = true;

			// This path sets seekPending unconditionally, so the duration is always refreshed on
			// Prepared.
			if (showAlreadyAdded) {
				Activity topActivity = ActivityStack.getTopActivity();
				if (topActivity != null && !AndroidUtils.isActivityDestroyed(topActivity)) {
					DialogUtil.showMessage(topActivity, topActivity.getString(R.string.already_add_to_app_play_list));
				}
			}

			Intent i = new Intent("BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED");
			LocalBroadcastManager.getInstance(context).sendBroadcast(i);

			if (playerBinder != null && currentMusic != null) {
				playerBinder.togglePlay(currentMusic.getUrl(), buildPlayerTag(currentMusic));
			}
		}
	}

	/**
	 * Must run after any change to the playlist, the current track or the play mode. For example,
	 * with playlist [A,B,C] and current B: ORDER gives [A,B,C], SINGLE gives [B], and SHUFFLE
	 * gives a random order of all three.
	 */
	private void rebuildPlayQueue() {
		if (playlist.size() == 0) {
			shuffledQueue = new ArrayList<PlayerTrack>();
		} else if (playMode == PLAY_MODE_SINGLE) {
			shuffledQueue = new ArrayList<PlayerTrack>();
			if (currentMusic == null) {
				shuffledQueue.add(playlist.get(0));
			} else {
				shuffledQueue.add(currentMusic);
			}
		} else if (playMode == PLAY_MODE_SHUFFLE) {
			shuffledQueue = new ArrayList<PlayerTrack>(playlist);
			Collections.shuffle(shuffledQueue);
		} else {
			shuffledQueue = new ArrayList<PlayerTrack>(playlist);
		}
	}

	/**
	 * Private APIs
	 */

	private void registerReceivers() {
		// Player state broadcasts are local, while headset events come from the system, so they
		// are registered on the context itself.
		IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
		filter.addAction("BROADCAST_ACTION_SPEECH_PLAYER");
		LocalBroadcastManager.getInstance(context).registerReceiver(playStateReceiver, filter);

		filter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		context.registerReceiver(headsetReceiver, filter);
	}

	/**
	 * Setting a new track always rewinds the saved position to 0 and persists the track, so it
	 * survives a restart for the same parent id.
	 */
	private void setCurrentMusic(PlayerTrack music) {
		playPosition = 0;
		this.currentMusic = music;

		String key = "APP_SP_KEY_APP_PLAYER_CURRENT_MUSIC" +
				AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
		String json = new GsonHelper().create().toJson(currentMusic);
		PreferenceUtils.putString(key, json);

		Intent i = new Intent("BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED");
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
	}

	/**
	 * The in-memory list is reloaded from the store after the insert, so it matches what the store
	 * holds. An empty result also clears the current track.
	 */
	private void replacePlaylist(ArrayList<PlayerTrack> playlist) {
		AppManager.getInstance().getSharedDataController().clearAppPlaylist();
		AppManager.getInstance().getSharedDataController().insertPlaylists(playlist);
		this.playlist = loadPlaylist();

		rebuildPlayQueue();

		if (this.playlist.size() == 0) {
			setCurrentMusic(null);
		}

		Intent i = new Intent("BROADCAST_ACTION_APP_PLAYLIST");
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
	}

	private void setMusicType(AppPlayerMusicType type) {
		this.musicType = type;
	}

	/**
	 * currentMusic must be non-null here. Listen duration is in seconds and shown in minutes: 120
	 * gives "2" and 90 gives "1.50". Nothing is shown once the user has ticked "no more hint".
	 */
	private void showListenTimeDialog() {
		if (currentMusic.getListenDuration() > 0 && PreferenceUtils.getBoolean(
				"APP_SP_KEY_SHOW_LISTEN_TIME_DIALOG", true)) {
			Activity topActivity = ActivityStack.getTopActivity();
			if (topActivity != null && !AndroidUtils.isActivityDestroyed(topActivity)) {
				String time;
				if (currentMusic.getListenDuration() % 60 == 0) {
					time = Integer.toString(currentMusic.getListenDuration() / 60);
				} else {
					time = String.format(Locale.getDefault(), "%.2f", currentMusic.getListenDuration() / 60.0f);
				}

				new ConfirmDialog.ConfirmDialogBuilder(topActivity)
						.setTitleRes(R.string.hint)
						.setMessage(topActivity.getString(R.string.this_single_is_only_support_x_minute_on_app, time))
						.setPositiveButton(R.string.i_got_it, (dialog, which) -> onListenTimeDialogClick(dialog, which))
						.setCheckBoxHint(topActivity.getString(R.string.no_more_hint))
						.show();
			}
		}
	}

	/**
	 * Removing first keeps at most one pending ticker. progressTicker is a field initializer, so
	 * it is already set when the constructor calls this.
	 */
	private void startProgressTicker() {
		stopProgressTicker();

		handler.postDelayed(progressTicker, 1000);
	}

	/**
	 * Receivers are registered before binding, so no state broadcast from the service is missed.
	 */
	private void bindPlayerService() {
		registerReceivers();

		Intent intent = new Intent(context, MediaPlayService.class);
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void stopProgressTicker() {
		handler.removeCallbacks(progressTicker);
	}

	private void unregisterReceivers() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(playStateReceiver);
		context.unregisterReceiver(headsetReceiver);
	}

	/**
	 * This writes to the playlist store and not to the saved current-track preference.
	 */
	private void updateCurrentMusic(PlayerTrack music) {
		AppManager.getInstance().getSharedDataController().updatePlaylistItem(music);

		Intent i = new Intent("BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED");
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
	}

	/**
	 * Helpers
	 */

	private int getServicePosition() {
		// Returns milliseconds from the service, or 0 before the service connects.
		return playerBinder == null ? 0 : playerBinder.getPosition();
	}

	/**
	 * With nothing saved, it falls back to the first playlist entry or null. JSON that fails to
	 * parse also gives null.
	 */
	private PlayerTrack loadSavedCurrentMusic() {
		String key = "APP_SP_KEY_APP_PLAYER_CURRENT_MUSIC" +
				AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
		String json = PreferenceUtils.getString(key, "");
		if (TextUtils.isEmpty(json)) {
			return (playlist == null || playlist.size() == 0) ? null : playlist.get(0);
		}

		PlayerTrack music = null;
		try {
			music = new GsonHelper().create().fromJson(json, PlayerTrack.class);
		} catch (Exception e) {
			// unused
		}

		return music;
	}

	/**
	 * The tag joins the prefix, the source and the resource id: source "x" with id 12 gives
	 * "appPlayer_x12".
	 */
	private String buildPlayerTag(PlayerTrack song) {
		return "appPlayer_" + song.getSource() + song.getResId();
	}

	/**
	 * Runnables
	 */

	private Runnable progressTicker = new Runnable() {
		// Every 1000 ms during playback it samples the position and enforces the listen-time
		// limit: with listenDuration 60, the track completes once the position reaches 60000 ms.
		@Override
		public void run() {
			if (playerBinder != null && currentMusic != null && isPlaying()) {
				playPosition = getServicePosition();

				if (currentMusic.getListenDuration() > 0 && playPosition >= currentMusic.getListenDuration() * 1000) {
					onTrackCompleted();
				}
			}

			// It reschedules itself on every run, whatever the state, until stopProgressTicker
			// removes it.
			handler.postDelayed(progressTicker, 1000);
		}
	};

	/**
	 * Fires once after the chosen delay. If not suspended, it pauses a playing track (playOrPause
	 * while playing goes to pausePlayback) and clears the mode. If suspended, it defers the stop
	 * to the end of the track.
	 */
	private Runnable sleepTimerTask = new Runnable() {
		@Override
		public void run() {
			if (!suspended) {
				if (isPlaying()) {
					playOrPause();
				}

				sleepTimerMode = SLEEP_OFF;
			} else {
				stopAfterTrack = true;
			}
		}
	};

	/**
	 * Event handlers
	 */

	private static void onListenTimeDialogClick(DialogInterface dialogInterface, int i) {
		// Ticking the checkbox stores false, and showListenTimeDialog checks that value before
		// showing the dialog again.
		dialogInterface.dismiss();

		if (dialogInterface instanceof ConfirmDialog) {
			if (((ConfirmDialog) dialogInterface).isCheckBoxChecked()) {
				PreferenceUtils.putBoolean("APP_SP_KEY_SHOW_LISTEN_TIME_DIALOG", false);
			}
		}
	}

	/**
	 * Only key-up events act, so each press is handled once. Play starts only when not already
	 * playing, and any unlisted key or action returns false.
	 */
	class MediaButtonCallback extends MediaSessionCompat.Callback {
		@Override
		public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
			if (mediaButtonEvent != null && !TextUtils.isEmpty(mediaButtonEvent.getAction())) {
				String action = mediaButtonEvent.getAction();
				if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
					KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
					if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
						switch (keyEvent.getKeyCode()) {
						case KeyEvent.KEYCODE_MEDIA_NEXT:
							playNext();
							return true;

						case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
							playPrevious();
							return true;

						case KeyEvent.KEYCODE_MEDIA_PLAY:
							if (!isPlaying()) {
								playOrPauseWithFlag(true);
							}
							return true;

						case KeyEvent.KEYCODE_MEDIA_PAUSE:
							pausePlayback();
							return true;
						}
					}
				}
			}

			return false;
		}
	}

	/**
	 * Public APIs
	 */

	public void clearPlaylist() {
		// replacePlaylist with an empty list also clears the current track, but it leaves the
		// service playing.
		replacePlaylist(new ArrayList<PlayerTrack>());
	}

	/**
	 * Position is in milliseconds. While playing, it seeks directly. When paused, it restarts the
	 * track and seeks once the player is ready. In other states it only records the position for a
	 * later playOrPause.
	 */
	public void seekTo(final int position) {
		playPosition = position;

		if (!isPlaying()) {
			if (playerState == MediaPlayService.MediaPlayerState.Paused) {
				playCurrent();

				// Seek when it's playable
				new Thread(() -> seekWhenReady(position)).start();
			}
		} else {
			if (playerBinder != null) {
				playerBinder.seekTo(position);
			}
		}
	}

	/**
	 * A drag past the part of a track that may be listened to: playback goes to the end of that
	 * part, where the progress ticker ends the track.
	 */
	public void setSeekAtEnd(boolean seekAtEnd) {
		// For example, listenDuration 30 seeks to 30000 ms, which the ticker then treats as
		// completed.
		if (seekAtEnd && currentMusic != null) {
			seekTo(currentMusic.getListenDuration() * 1000);
		}
	}

	/**
	 * For example, SLEEP_30_MINUTES posts the task 30 * 60 * 1000 = 1800000 ms ahead. Any earlier
	 * timer is cancelled first.
	 */
	public void setSleepTimer(int mode) {
		sleepTimerMode = mode;
		handler.removeCallbacks(sleepTimerTask);

		switch (mode) {
		case SLEEP_15_MINUTES:
			handler.postDelayed(sleepTimerTask, 15 * 60 * 1000);
			break;

		case SLEEP_30_MINUTES:
			handler.postDelayed(sleepTimerTask, 30 * 60 * 1000);
			break;

		case SLEEP_45_MINUTES:
			handler.postDelayed(sleepTimerTask, 45 * 60 * 1000);
			break;

		case SLEEP_60_MINUTES:
			handler.postDelayed(sleepTimerTask, 60 * 60 * 1000);
			break;
		}
	}

	public void setPlaylist(ArrayList<PlayerTrack> playlist) {
		setPlaylistWithOrder(playlist, false);
	}

	/**
	 * Reset the playlist and shuffledPlaylist
	 */
	public void setPlaylistWithOrder(ArrayList<PlayerTrack> playlist, boolean savedOrder) {
		setPlaylistWithOrderAndType(playlist, savedOrder, AppPlayerMusicType.Normal);
	}

	/**
	 * With savedOrder, order and duplicates are kept and each track's progress is stamped with its
	 * index. Without it, a LinkedHashSet drops duplicates by equals and keeps the first
	 * occurrence, so [A,B,A] becomes [A,B].
	 */
	public void setPlaylistWithOrderAndType(ArrayList<PlayerTrack> playlist, boolean savedOrder, AppPlayerMusicType type) {
		this.setMusicType(type);

		ArrayList<PlayerTrack> newPlaylist;
		if (savedOrder) {
			newPlaylist = new ArrayList<PlayerTrack>(playlist);
			for (int i = 0; i < newPlaylist.size(); ++i) {
				newPlaylist.get(i).setProgress(i);
			}
		} else {
			newPlaylist = new ArrayList<PlayerTrack>(new LinkedHashSet<PlayerTrack>(playlist));
		}

		replacePlaylist(newPlaylist);
	}

	/**
	 * A request for the device player is ignored when it isn't supported. The broadcast is sent
	 * only on an actual change.
	 */
	public void setPlayerType(int type) {
		if (type == PLAYER_TYPE_DEVICE && !AppManager.getInstance().getDeviceController().isDevicePlayerSupported()) {
			return;
		}

		if (playerType != type) {
			playerType = type;

			Intent intent = new Intent("BROADCAST_ACTION_PLAYER_TYPE_CHANGED");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	/**
	 * Does nothing before the service has connected.
	 */
	public void stopPlayer() {
		if (playerBinder == null) {
			return;
		}

		playerBinder.stopPlayback(true);
	}

	/**
	 * Scenes
	 */

	public void playNext() {
		// In single mode the queue holds only the current track, so stepping uses the playlist and
		// then rebuilds the queue around the new track. Other modes step through the queue. Both
		// wrap from the last entry to the first, and an unknown current track goes to the first.
		if (shuffledQueue == null || shuffledQueue.size() == 0) {
			return;
		}

		if (playMode == PLAY_MODE_SINGLE) {
			int index = playlist.indexOf(currentMusic);
			if (index < 0 || index == playlist.size() - 1) {
				setCurrentMusic(playlist.get(0));
			} else {
				setCurrentMusic(playlist.get(index + 1));
			}

			rebuildPlayQueue();
		} else {
			int index = shuffledQueue.indexOf(currentMusic);
			if (index < 0 || index == shuffledQueue.size() - 1) {
				setCurrentMusic(shuffledQueue.get(0));
			} else {
				setCurrentMusic(shuffledQueue.get(index + 1));
			}
		}

		stopPlayer();
		startPlayback(false, false, true);
	}

	/**
	 * Mirrors playNext: index 0 wraps to the last entry, and an unknown current track goes to the
	 * first.
	 */
	public void playPrevious() {
		if (shuffledQueue == null || shuffledQueue.size() == 0) {
			return;
		}

		if (playMode == PLAY_MODE_SINGLE) {
			int index = playlist.indexOf(currentMusic);
			if (index < 0) {
				setCurrentMusic(playlist.get(0));
			} else if (index == 0) {
				setCurrentMusic(playlist.get(playlist.size() - 1));
			} else {
				setCurrentMusic(playlist.get(index - 1));
			}

			rebuildPlayQueue();
		} else {
			int index = shuffledQueue.indexOf(currentMusic);
			if (index < 0) {
				setCurrentMusic(shuffledQueue.get(0));
			} else if (index == 0) {
				setCurrentMusic(shuffledQueue.get(shuffledQueue.size() - 1));
			} else {
				setCurrentMusic(shuffledQueue.get(index - 1));
			}
		}

		stopPlayer();
		startPlayback(false, false, true);
	}

	/**
	 * Unlike clearPlaylist, this also stops the service player.
	 */
	public void clearPlaylistAndStop() {
		replacePlaylist(new ArrayList<PlayerTrack>());

		rebuildPlayQueue();

		stopPlayer();
	}

	/**
	 * The store entry is deleted first. When the playing track is removed and others remain,
	 * playNext runs while it is still in the lists, so indexOf can find the following track.
	 */
	public void removeMusic(PlayerTrack music) {
		AppManager.getInstance().getSharedDataController().deletePlaylistItem(music);

		if (CommonUtils.isEqualSafe(music, currentMusic) && playlist.size() > 1) {
			playNext();
		}

		shuffledQueue.remove(music);
		playlist.remove(music);

		if (playlist.size() == 0) {
			setCurrentMusic(null);
			stopPlayer();
		}

		Intent i = new Intent("BROADCAST_ACTION_APP_PLAYLIST");
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
	}

	public int getPlayMode() {
		return playMode;
	}

	public int getSleepTimerMode() {
		return sleepTimerMode;
	}

	/**
	 * Both sources are in milliseconds: 125400 gives 125 seconds.
	 */
	public int getCurrentPositionSeconds() {
		if (isPlaying()) {
			return getServicePosition() / 1000;
		} else {
			return playPosition / 1000;
		}
	}

	public PlayerTrack getCurrentMusic() {
		return currentMusic;
	}

	public ArrayList<PlayerTrack> loadPlaylist() {
		return nonNullList(AppManager.getInstance().getSharedDataController().getPlaylists());
	}

	public AppPlayerMusicType getMusicType() {
		return musicType;
	}

	public int getPlayerType() {
		return playerType;
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isPlaying() {
		return playerState == MediaPlayService.MediaPlayerState.Started;
	}

	public boolean isPreparing() {
		return playerState == MediaPlayService.MediaPlayerState.Preparing;
	}

	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * The queue is rebuilt afterwards so next and previous follow the new mode at once.
	 */
	public void togglePlayMode() {
		switch (playMode) {
		case PLAY_MODE_ORDER:
			playMode = PLAY_MODE_SINGLE;
			break;

		case PLAY_MODE_SINGLE:
			playMode = PLAY_MODE_SHUFFLE;
			break;

		default:
			playMode = PLAY_MODE_ORDER;
		}

		String key = "APP_SP_KEY_APP_PLAY_MODE_PREFIX_" +
				AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
		PreferenceUtils.putInt(key, playMode);

		Intent i = new Intent("BROADCAST_ACTION_APP_PLAYER_PLAY_MODE_CHANGED");
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);

		rebuildPlayQueue();
	}

	public void playMusic(PlayerTrack music, boolean showListenDialog, boolean showAlreadyAdded) {
		playMusicWithOptions(music, showListenDialog, showAlreadyAdded, true);
	}

	/**
	 * This always switches to the phone player. The same track while playing only shows the
	 * requested dialogs. The same track while not playing is restarted from position 0, and a
	 * different track stops the current one first.
	 */
	public void playMusicWithOptions(PlayerTrack music, boolean showListenDialog, boolean showAlreadyAdded,
			boolean autoPlay) {
		setPlayerType(PLAYER_TYPE_PHONE);

		if (CommonUtils.isEqualSafe(music, currentMusic)) {
			if (isPlaying()) {
				if (showListenDialog) {
					showListenTimeDialog();
				}

				if (showAlreadyAdded) {
					Activity topActivity = ActivityStack.getTopActivity();
					if (topActivity != null && !AndroidUtils.isActivityDestroyed(topActivity)) {
						DialogUtil.showMessage(topActivity, topActivity.getString(R.string.already_add_to_app_play_list));
					}
				}

				return;
			}
		} else {
			stopPlayer();
		}

		setCurrentMusic(music);
		rebuildPlayQueue();
		startPlayback(showListenDialog, showAlreadyAdded, autoPlay);
	}

	/**
	 * Called when the current track finishes or its listen time runs out.
	 */
	public void onTrackCompleted() {
		playNextInQueue(false);
	}

	/**
	 * Always walks the queue, so in single mode, where the queue holds only the current track,
	 * index 0 is also the last index and the same track plays again.
	 */
	public void playNextInQueue(boolean autoPlay) {
		if (shuffledQueue == null || shuffledQueue.size() == 0) {
			return;
		}

		int index = shuffledQueue.indexOf(currentMusic);
		if (index < 0 || index == shuffledQueue.size() - 1) {
			setCurrentMusic(shuffledQueue.get(0));
		} else {
			setCurrentMusic(shuffledQueue.get(index + 1));
		}

		stopPlayer();
		startPlayback(false, false, autoPlay);
	}

	/**
	 * Puts the track right after the current one and plays it. For example, with [A,B,C,D] and
	 * current B: D moves to give [A,B,D,C], and A moves to give [B,A,C,D].
	 */
	public void playMusicNext(PlayerTrack music) {
		setPlayerType(PLAYER_TYPE_PHONE);

		if (CommonUtils.isEqualSafe(music, currentMusic)) {
			if (playerState == MediaPlayService.MediaPlayerState.Started) {
				return;
			}
		} else {
			stopPlayer();
		}

		if (playlist == null) {
			playlist = new ArrayList<PlayerTrack>();
		}

		if (playlist.size() == 0) {
			playlist.add(music);
		} else {
			int currentIndex;
			if (currentMusic == null) {
				currentIndex = 0;
			} else {
				// If the current track is not in the list, indexOf gives -1, so a new track is
				// inserted at the front.
				currentIndex = playlist.indexOf(currentMusic);
			}

			if (playlist.contains(music)) {
				int itemIndex = playlist.indexOf(music);
				// A track already at the current position or just after it stays where it is.
				if (itemIndex != currentIndex + 1 && itemIndex != currentIndex) {
					playlist.remove(music);
					if (itemIndex < currentIndex) {
						playlist.add(currentIndex, music);
					} else if (itemIndex > currentIndex) {
						playlist.add(currentIndex + 1, music);
					}
				}
			} else {
				playlist.add(currentIndex + 1, music);
			}
		}

		AppManager.getInstance().getSharedDataController().replacePlaylist(playlist);
		setCurrentMusic(music);
		rebuildPlayQueue();

		Intent i = new Intent("BROADCAST_ACTION_APP_PLAYLIST");
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);

		// Unlike playMusic, this always asks for the listen-time dialog.
		startPlayback(true, false, true);
	}

	private void playCurrent() {
		startPlayback(false, false, false);
	}

	public void playOrPause() {
		playOrPauseWithFlag(false);
	}

	/**
	 * When not playing, it starts the track and, if a position was saved, seeks back to it on a
	 * background thread once the player is ready. When playing, it pauses.
	 */
	public void playOrPauseWithFlag(boolean autoPlay) {
		if (currentMusic == null) {
			return;
		}

		String debugMsg = "playPause: isPlaying: " + isPlaying() +
				"\tcurrentDuration: " + getCurrentPositionSeconds() +
				"\tstate: " + playerState.toString();
		AppLog.debug(TAG, debugMsg);

		if (!isPlaying()) {
			startPlayback(false, false, autoPlay);

			if (playPosition > 0) {
				new Thread(() -> seekToSavedPosition()).start();
			}
		} else {
			pausePlayback();
		}
	}

	/**
	 * Like playOrPause, this returns at once when there is no current track.
	 */
	private void pausePlayback() {
		if (currentMusic == null) {
			return;
		}

		AppLog.debug(TAG, "pause");
		if (playerBinder != null && currentMusic != null) {
			playerBinder.resetPlaylist();
		}
	}

	/**
	 * Blocks until the player has left the idle, initialized, preparing
	 * and stopped states, then seeks to the saved position.
	 */
	private void seekToSavedPosition() {
		// Polls every 10 ms on its own thread until playerState, written by the receiver, leaves
		// these states. It reads playPosition only when it seeks, so a seekTo made meanwhile
		// changes the target.
		while (playerState == MediaPlayService.MediaPlayerState.Idle ||
				playerState == MediaPlayService.MediaPlayerState.Initialized ||
				playerState == MediaPlayService.MediaPlayerState.Preparing ||
				playerState == MediaPlayService.MediaPlayerState.Stopped) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				// unused
			}
		}

		if (playerBinder != null) {
			playerBinder.seekTo(playPosition);
		}
	}

	/**
	 * Waits the same way as seekToSavedPosition, but seeks to the position captured when the
	 * thread started rather than to playPosition.
	 */
	private void seekWhenReady(int position) {
		while (playerState == MediaPlayService.MediaPlayerState.Idle ||
				playerState == MediaPlayService.MediaPlayerState.Initialized ||
				playerState == MediaPlayService.MediaPlayerState.Preparing ||
				playerState == MediaPlayService.MediaPlayerState.Stopped) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				// unused
			}
		}

		if (playerBinder != null) {
			playerBinder.seekTo(position);
		}
	}
}
