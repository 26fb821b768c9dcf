/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). The cloud
 * speech engines are not rebuilt: parameters are accepted, and a start call answers
 * SpeechEngine.UNAVAILABLE, the code the app treats as "the service cannot be reached".
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
