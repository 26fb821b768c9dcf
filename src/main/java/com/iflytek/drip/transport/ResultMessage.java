/*
 * Pairs the sending RequestRunnable with its varargs payload so ResultHandler can call it back.
 */
package com.iflytek.drip.transport;

class ResultMessage<Data> {
    final Data[] data;
    final RequestRunnable runnable;

    ResultMessage(RequestRunnable runnable, Data... data) {
        this.runnable = runnable;
        this.data = data;
    }
}
