/*
 * Counts each accept call and allows it while the count is at most maxAttempts: with the default
 * of one, the first call returns true and the second returns false.
 */
package com.iflytek.drip.transport;

import net.gardanex.ApiException2;

public class CountRetryPolicy extends AbstractRetryPolicy {

    public CountRetryPolicy() {
    }

    public CountRetryPolicy(int maxAttempts) {
        super(maxAttempts);
    }

    @Override
    public boolean accept(ApiException2 error) {
        attemptCount += 1;
        return withinLimit();
    }

    protected boolean withinLimit() {
        return attemptCount <= maxAttempts;
    }

}
