// Stand-in for com.tencent.tauth.Tencent of the QQ open SDK (not served by Maven Central). A share
// service is not rebuilt: the stand-in sees whether the QQ app is installed, and checks a share as
// QQ would take it: an image share (req_type 5) needs an existing local image, any other share its
// link (targetUrl) and title. A share that has what it needs completes, one that lacks it reports
// an error; the outcome arrives on the main thread. Only the members the app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The listener hears that the share completed, or an error when it lacks what QQ needs. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        boolean complete = params.getInt("req_type", 1) == 5
                ? params.getString("imageLocalUrl") != null && new File(params.getString("imageLocalUrl")).isFile()
                : !TextUtils.isEmpty(params.getString("targetUrl")) && !TextUtils.isEmpty(params.getString("title"));
        System.out.println("[stand-in] QQ share " + (complete ? "completed: " : "refused: ") + params);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (complete) {
                    listener.onComplete(new JSONObject());
                } else {
                    listener.onError(new UiError());
                }
            });
        }
    }

    /** No QQ screen is ever started by the stand-in, so no result is handed on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
