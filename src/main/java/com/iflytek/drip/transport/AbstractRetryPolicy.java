/*
 * Base for retry filters: it holds the attempt limit, one by default, and an attempt counter
 * starting at zero.
 */
package com.iflytek.drip.transport;

import net.ErrorFilter;

public abstract class AbstractRetryPolicy implements ErrorFilter {
    protected int maxAttempts, attemptCount;


    public AbstractRetryPolicy() {
        this(1);
    }

    public AbstractRetryPolicy(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

}
