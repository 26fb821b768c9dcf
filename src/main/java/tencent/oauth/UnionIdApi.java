/*
 * Requests the union ID for the stored token. It sends a GET to the me endpoint with unionid=1
 * added to the bundle from b(). Results reach the caller's listener through a wrapping a_3
 * listener.
 */
package tencent.oauth;

import android.content.Context;
import android.os.Bundle;

import com.tencent.open.utils.h_2;

public class UnionIdApi extends com.tencent.connect.common.a_2 {
    public static final String ME_URL = "https://openmobile.qq.com/oauth2.0/me";

    public UnionIdApi(Context context, com.tencent.connect.auth.b_2 token) {
        super(token);
    }

    public void requestUnionId(com.tencent.tauth.c_2 listener) {
        Bundle bundle = b();
        bundle.putString("unionid", "1");
        com.tencent.connect.common.a_2.a_3 requestListener = new com.tencent.connect.common.a_2.a_3(listener);
        com.tencent.open.utils.a_2.l(this.b, h_2.a(), ME_URL, bundle, "GET", requestListener);
    }
}
