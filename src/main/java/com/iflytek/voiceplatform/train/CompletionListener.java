/*
 * Callback with two argument-less outcomes, reporting either success or failure of some operation.
 */
package com.iflytek.voiceplatform.train;

public interface CompletionListener {

    void onSuccess();

    void onFailure();
}
