/*
 * Issues GET requests to two endpoints, the m_me path and user/get_simple_userinfo. Each request
 * takes the bundle from b() and the caller's listener wrapped in a_3. The constructors pass only
 * the token, or the authInfo and token, to the superclass.
 */
package tencent.oauth;

import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.e_2;
import com.tencent.open.utils.h_2;

public class UserInfoApi extends com.tencent.connect.common.a_2 {
    public static final String ME_PATH = "oauth2.0/m_me";

    public UserInfoApi(Context context, com.tencent.connect.auth.b_2 token) {
        super(token);
    }


    /**
     * Unlike UnionIdApi, adds no unionid parameter and passes a relative path rather than a full
     * URL.
     */
    public void requestMe(com.tencent.tauth.c_2 listener) {
        Bundle bundle = b();
        com.tencent.connect.common.a_2.a_3 requestListener = new com.tencent.connect.common.a_2.a_3(listener);
        com.tencent.open.utils.a_2.l(this.b, h_2.a(), ME_PATH, bundle, "GET", requestListener);
    }

    /**
     * Same request as requestMe with a different relative path; the bundle gets no extra
     * parameters.
     */
    public void requestSimpleUserInfo(com.tencent.tauth.c_2 listener) {
        Bundle bundle = b();
        com.tencent.connect.common.a_2.a_3 requestListener = new com.tencent.connect.common.a_2.a_3(listener);
        com.tencent.open.utils.a_2.l(this.b, h_2.a(), "user/get_simple_userinfo", bundle, "GET", requestListener);
    }

    public UserInfoApi(Context context, e_2 authInfo, com.tencent.connect.auth.b_2 token) {
        super(authInfo, token);
    }
}
