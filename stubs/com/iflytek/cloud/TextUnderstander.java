/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). Language
 * understanding is not rebuilt: text understanding answers, on the main thread, with a result made
 * from the text sent, in the SDK's JSON form (rawtext and iat = the text; an answer_txt that says
 * the text back).
 */
package com.iflytek.cloud;

import android.content.Context;

import com.google.gson.JsonObject;

public class TextUnderstander extends SpeechEngine {
    private Runnable pending;

    public static TextUnderstander createTextUnderstander(Context context, InitListener listener) {
        return new TextUnderstander();
    }

    public int understandText(String text, TextUnderstanderListener listener) {
        JsonObject result = new JsonObject();
        result.addProperty("rc", 0);
        result.addProperty("rawtext", text);
        result.addProperty("iat", text);
        result.addProperty("service", "openQA");
        result.addProperty("answer_txt", text);
        pending = () -> {
            pending = null;
            listener.onResult(new UnderstanderResult(result.toString()));
        };
        main.post(pending);
        return 0;
    }

    public boolean isUnderstanding() {
        return pending != null;
    }

    public void cancel() {
        main.removeCallbacks(pending);
        pending = null;
    }
}
