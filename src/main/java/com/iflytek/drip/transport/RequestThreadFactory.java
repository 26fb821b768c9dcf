/*
 * Names each new thread "drip-request-N", with N counting up from 1 across every thread this
 * factory makes.
 */
package com.iflytek.drip.transport;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the request pool's worker threads.
 */
class RequestThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "drip-request-" + count.getAndIncrement());
    }
}
