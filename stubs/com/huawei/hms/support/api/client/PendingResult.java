// Stand-in for Huawei HMS (com.huawei.hms.support.api.client.PendingResult); HMS is served only
// from Huawei's own repository, which this project does not reach.
package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** The result arrives on the main looper. */
    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
