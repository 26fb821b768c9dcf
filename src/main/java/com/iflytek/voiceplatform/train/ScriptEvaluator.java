/*
 * Runnable that loads a prepared javascript: URL into the notifier's WebView, and does nothing if
 * that WebView is null.
 */
package com.iflytek.voiceplatform.train;

class ScriptEvaluator implements Runnable {

    final String script;
    final JsNotifier notifier;

    ScriptEvaluator(JsNotifier notifier, String script) {
        this.notifier = notifier;
        this.script = script;
    }

    @Override
    public void run() {
        if (notifier.webView != null) {
            notifier.webView.loadUrl(script);
        }
    }
}
