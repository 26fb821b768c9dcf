/*
 * Third step of saveBookWithContents. When the save request finishes successfully, it reloads the
 * user books with the caller's request, so the caller's callbacks run after the reload. On
 * failure, it copies the save request's state and retryCount onto the caller's request and runs
 * its callbacks.
 */
package com.telbetia.sr.mobile.controller.record;

import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.obsalin.android.common.request.PendingTask;

class ReloadListCallback extends PendingTask {
    final SaveBookCallback saveCallback;
    final VoiceTokenRequest saveRequest;

    ReloadListCallback(SaveBookCallback saveCallback,
                       VoiceTokenRequest saveRequest) {
        this.saveCallback = saveCallback;
        this.saveRequest = saveRequest;
    }

    @Override
    public void doWork() {
        if (saveRequest.isFinished()) {
            if (saveRequest.retryCount == 0) {
                saveCallback.controller.fetchUserBooks(saveCallback.outerRequest);
            } else {
                saveCallback.outerRequest.state = saveRequest.state;
                saveCallback.outerRequest.retryCount = saveRequest.retryCount;
                saveCallback.outerRequest.runCallbacks();
            }
        }
    }
}
