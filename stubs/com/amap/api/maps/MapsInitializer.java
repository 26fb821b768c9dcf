// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap). The newest build served by Maven Central
// (8.0.0) lacks the privacy calls the app makes, and its renderer is native Android code that
// cannot run on the host, so the map is not rebuilt: this plain stand-in keeps what the app hands
// it and draws no map. Only the members the app calls.
package com.amap.api.maps;

import android.content.Context;

/** Holds the privacy consent the app reports before the map is used. */
public final class MapsInitializer {
    private static boolean privacyContains;
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static synchronized void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShown = isShow;
    }

    public static synchronized void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
