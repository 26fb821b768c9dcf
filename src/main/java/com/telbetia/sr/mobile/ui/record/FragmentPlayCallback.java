/*
 * Plays a finished book's audio when the item's context is not a BaseActivity, so no loading
 * indicator or hint dialog is shown. doWork acts only when the request has finished with
 * retryCount 0 and the adapter has a player. It then plays the non-empty audio of each page, in
 * page order, under the record's play tag.
 */
package com.telbetia.sr.mobile.ui.record;

import android.text.TextUtils;

import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.controller.record.PictureBookContent;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

class FragmentPlayCallback extends PendingTask {
    final VoiceTokenRequest tokenRequest;
    final ReadingRecord record;
    final RecordBookListAdapter adapter;

    FragmentPlayCallback(RecordBookListAdapter adapter, VoiceTokenRequest tokenRequest, ReadingRecord record) {
        this.adapter = adapter;
        this.tokenRequest = tokenRequest;
        this.record = record;
    }

    @Override
    public void doWork() {
        if (tokenRequest.isFinished() && tokenRequest.retryCount == 0 && adapter.playService != null) {
            ArrayList<PictureBookContent> results = (ArrayList<PictureBookContent>) tokenRequest.extras.get("RESP_MAP_KEY_LIST");
            ArrayList<String> audioPlayList = new ArrayList<>();
            for (PictureBookContent res : results) {
                if (!TextUtils.isEmpty(res.getAudio())) {
                    audioPlayList.add(res.getAudio());
                }
            }
            // A book whose pages all lack audio plays nothing.
            if (!audioPlayList.isEmpty()) {
                adapter.playService.playList(audioPlayList, adapter.buildPlayTag(record));
            }
        }
    }
}
