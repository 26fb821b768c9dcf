// Stand-in for the video-call SDK's sign-in entry (com.cyvabex.cloud.juslogin.LoginDelegate);
// vendor SDK, not served by any registry. Opens the engine client stand-in for the app key.
package com.cyvabex.cloud.juslogin;

import android.content.Context;
import android.text.TextUtils;

import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcConstants;

public class LoginDelegate {
    /** Returns 1 when the engine is ready to sign in, 0 when it cannot be opened (no context or app key). */
    public static int init(Context context, String appKey) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            return 0;
        }
        return MtcCli.Mtc_CliInit() == MtcConstants.ZOK ? 1 : 0;
    }
}
