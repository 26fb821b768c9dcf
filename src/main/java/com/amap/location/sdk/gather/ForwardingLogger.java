package com.amap.location.sdk.gather;

import location.log.Logger;

/**
 * Passes log, e, i and w calls unchanged to the Logger given to the constructor, which keeps that
 * target for its whole lifetime.
 */
public class ForwardingLogger implements Logger {

    private final Logger delegate;

    public ForwardingLogger(Logger target) {
        this.delegate = target;
    }

    @Override
    public void log(String tag, String format, String payload) {
        delegate.log(tag, format, payload);
    }

    @Override
    public void e(String tag, String message) {
        delegate.e(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        delegate.i(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        delegate.w(tag, message);
    }

    @Override
    public void d(String tag, String message) {

    }
}
