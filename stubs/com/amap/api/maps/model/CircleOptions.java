// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap). The newest build served by Maven Central
// (8.0.0) lacks the privacy calls the app makes, and its renderer is native Android code that
// cannot run on the host, so the map is not rebuilt: this plain stand-in keeps what the app hands
// it and draws no map. Only the members the app calls.
package com.amap.api.maps.model;

/** What a circle is made from. */
public final class CircleOptions {
    LatLng center;
    double radius;
    int fillColor;
    float strokeWidth;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }
}
