// Stand-in for Huawei HMS (com.huawei.hms.support.api.client.ResultCallback); HMS is served only
// from Huawei's own repository, which this project does not reach.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
