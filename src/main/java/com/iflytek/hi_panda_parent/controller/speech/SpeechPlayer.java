/*
 * Tracks which tagged item the shared audio player is playing and announces each state change as a
 * local broadcast carrying the tag and the new state. togglePlayback starts an item, stops it if
 * it is the one already started, or switches from another item, always stopping first;
 * stopPlayback clears the tag before broadcasting Stopped.
 */
package com.iflytek.hi_panda_parent.controller.speech;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.hi_panda_parent.framework.AppContext;

public class SpeechPlayer {
	private static final int RESULT_SUCCESS = 0;
	private static final int RESULT_FAILURE = -1;

	public enum PlayerState {
		Idle, Initialized, Preparing, Prepared, Started, Stopped, Paused, PlaybackCompleted, Error, End
	}

	private String tag = "";
	private PlayerState state = PlayerState.Idle;

	/**
	 * The only place state is written; the intent carries the enum as a Serializable extra.
	 */
	final void broadcastState(PlayerState state) {
		this.state = state;
		Intent intent = new Intent();
		intent.setAction("BROADCAST_ACTION_SPEECH_PLAYER");
		intent.putExtra("INTENT_KEY_SPEECH_PLAYER_TAG", tag);
		intent.putExtra("INTENT_KEY_SPEECH_PLAYER_STATE", this.state);
		LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).sendBroadcast(intent);
	}

	void togglePlayback(@annotations.Nullable String path, String url, String tag) {
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(url) || TextUtils.isEmpty(tag)) {
			return;
		}

		// stopPlayback resets tag to empty, so the new tag must be set after it or it would be
		// lost.
		if (!this.tag.equals(tag)) { // 播放另外一个
			stopPlayback();
			this.tag = tag;
			startPlayback(path, url);
		} else { // 播放自己
			if (state == PlayerState.Started) { // 正在播放
				stopPlayback();
			} else { // 没有播放
				stopPlayback();
				this.tag = tag;
				startPlayback(path, url);
			}
		}
	}

	private int startPlayback(@annotations.Nullable String path, String url) {
		try {
			AppContext.getInstance().getAudioPlayer().play(path, url, new SpeechPlayerCallback(this));
			return RESULT_SUCCESS;
		} catch (IllegalStateException e1) {
			return RESULT_FAILURE;
		}
	}

	int stopPlayback() {
		try {
			AppContext.getInstance().getAudioPlayer().stop();
			tag = "";
			broadcastState(PlayerState.Stopped);
			return RESULT_SUCCESS;
		} catch (IllegalStateException e1) {
			return RESULT_FAILURE;
		}
	}
}
