// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap). The newest build served by Maven Central
// (8.0.0) lacks the privacy calls the app makes, and its renderer is native Android code that
// cannot run on the host, so the map is not rebuilt: this plain stand-in keeps what the app hands
// it and draws no map. Only the members the app calls.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The map view: owns one AMap and shows the marker info window as its child. */
public class TextureMapView extends FrameLayout {
    private AMap map;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /**
     * Empty in this stub; the SDK's map view creates and runs its map from these calls.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        removeAllViews();
        if (map != null) {
            map.clear();
        }
    }
}
