// Stand-in for Huawei HMS (com.huawei.hms.api.HuaweiApiAvailability); HMS is served only from
// Huawei's own repository, which this project does not reach. The stand-in push service is always
// there, so the services count as available.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

public class HuaweiApiAvailability {
    public interface OnUpdateListener {
        void onUpdateFailed(ConnectionResult result);
    }

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return context == null ? 1 : ConnectionResult.SUCCESS;
    }

    /** Only missing services (1) could be resolved, by installing them; the stand-in has no installer. */
    public boolean isUserResolvableError(int errorCode) {
        return errorCode == 1;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode, OnUpdateListener listener) {
        if (listener != null) {
            listener.onUpdateFailed(new ConnectionResult(errorCode));
        }
    }
}
