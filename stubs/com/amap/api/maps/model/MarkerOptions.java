// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap). The newest build served by Maven Central
// (8.0.0) lacks the privacy calls the app makes, and its renderer is native Android code that
// cannot run on the host, so the map is not rebuilt: this plain stand-in keeps what the app hands
// it and draws no map. Only the members the app calls.
package com.amap.api.maps.model;

/** What a marker is made from. */
public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
