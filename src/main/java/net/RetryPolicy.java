/*
 * Decides from an ApiException2 whether a request should be retried.
 */
package net;

import net.gardanex.ApiException2;

public interface RetryPolicy {
    boolean shouldRetry(ApiException2 exception);
}
