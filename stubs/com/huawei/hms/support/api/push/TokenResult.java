// Stand-in for Huawei HMS push (com.huawei.hms.support.api.push.TokenResult); HMS is served only
// from Huawei's own repository, which this project does not reach.
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final int statusCode;

    public TokenResult(int statusCode) {
        this.statusCode = statusCode;
    }

    /** 0 when the token request was accepted; the token itself comes to the PushReceiver. */
    public int getStatusCode() {
        return statusCode;
    }
}
