/*
 * Second step of saveBookWithContents. When the detail request finishes successfully, it converts
 * the fetched PictureBookContent list into BookContentItem entries and saves the record with them,
 * chaining ReloadListCallback for the last step. On failure, the caller's request takes the detail
 * request's state and retryCount and its callbacks run, so the save is never attempted.
 */
package com.telbetia.sr.mobile.controller.record;

import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

class SaveBookCallback extends PendingTask {
    final RecordBookController controller;
    final VoiceTokenRequest fetchRequest;
    final VoiceTokenRequest outerRequest;
    final ReadingRecord record;

    SaveBookCallback(RecordBookController controller, VoiceTokenRequest fetchRequest, VoiceTokenRequest outerRequest, ReadingRecord record) {
        this.controller = controller;
        this.fetchRequest = fetchRequest;
        this.outerRequest = outerRequest;
        this.record = record;
    }

    @Override
    public void doWork() {
        if (fetchRequest.isFinished()) {
            if (fetchRequest.retryCount == 0) {
                // This is the list fetchBookDetail stored under RESP_MAP_KEY_LIST; a null list
                // here would throw in the loop below.
                ArrayList<PictureBookContent> list = (ArrayList<PictureBookContent>)
                        fetchRequest.extras.get("RESP_MAP_KEY_LIST");
                ArrayList<BookContentItem> items = new ArrayList<>();
                for (PictureBookContent content : list) {
                    items.add(new BookContentItem(content));
                }

                VoiceTokenRequest saveRequest = new VoiceTokenRequest();
                saveRequest.addCallback(new ReloadListCallback(this, saveRequest));
                controller.saveRecordBook(saveRequest, record, items);
            } else {
                outerRequest.state = fetchRequest.state;
                outerRequest.retryCount = fetchRequest.retryCount;
                outerRequest.runCallbacks();
            }
        }
    }
}
