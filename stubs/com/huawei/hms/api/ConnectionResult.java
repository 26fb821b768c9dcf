// Stand-in for Huawei HMS (com.huawei.hms.api.ConnectionResult); HMS is served only from Huawei's
// own repository, which this project does not reach.
package com.huawei.hms.api;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
