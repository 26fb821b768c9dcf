/*
 * Contract for reporting readiness and for registering a CompletionListener for completion
 * results.
 */
package com.iflytek.voiceplatform.train;

public interface ReadyChecker {

    boolean isReady();

    void setListener(CompletionListener completeListener);
}
