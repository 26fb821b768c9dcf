/*
 * Turns the result of a book-detail request into playback for an item whose context is a
 * BaseActivity. Each time doWork runs it reads the request's state. While the state is Getting, a
 * loading indicator is shown. Once the request has finished, the indicator is hidden, and then
 * either the audio list is played through the adapter's bound player or a hint dialog reports the
 * nonzero result code.
 */
package com.telbetia.sr.mobile.ui.record;

import android.text.TextUtils;

import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.controller.record.PictureBookContent;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

class ActivityPlayCallback extends PendingTask {
    final VoiceTokenRequest tokenRequest;
    final BaseActivity activity;
    final ReadingRecord record;
    final RecordBookListAdapter adapter;

    ActivityPlayCallback(RecordBookListAdapter adapter, VoiceTokenRequest tokenRequest, BaseActivity activity, ReadingRecord record) {
        super();
        this.adapter = adapter;
        this.tokenRequest = tokenRequest;
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void doWork() {
        if (tokenRequest.state == OurRequest.ResRequestState.Getting) { // 等待中弹出loading框
            activity.showLoading();
        } else if (tokenRequest.isFinished()) {
            activity.hideLoading();
            // retryCount holds the outcome here: 0 means success, and any other value is passed on
            // to the hint dialog.
            int resultCode = tokenRequest.retryCount;
            if (resultCode == 0) {
                if (adapter.playService != null) {
                    // Unchecked cast; the controller is expected to place a PictureBookContent list
                    // under this key.
                    ArrayList<PictureBookContent> results = (ArrayList<PictureBookContent>) tokenRequest.extras.get("RESP_MAP_KEY_LIST");
                    // Pages keep their order, and pages with an empty or null audio are skipped,
                    // so three pages with one silent page give a two-item list.
                    ArrayList<String> audioPlayList = new ArrayList<>();
                    for (PictureBookContent res : results) {
                        if (!TextUtils.isEmpty(res.getAudio())) {
                            audioPlayList.add(res.getAudio());
                        }
                    }
                    // Nothing is played when no page has audio; the tag lets the list highlight
                    // this record's row.
                    if (!audioPlayList.isEmpty()) {
                        adapter.playService.playList(audioPlayList, adapter.buildPlayTag(record));
                    }
                }
            } else {
                DialogUtil.showHintDialog(activity, resultCode);
            }
        }
    }
}
