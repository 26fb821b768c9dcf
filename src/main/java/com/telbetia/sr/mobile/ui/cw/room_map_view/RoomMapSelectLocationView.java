/*
 * Lets the user pick a location on a room map, either a region (mode 8) or one of the map's
 * labelled positions (mode 9), on top of the pan, zoom and rendering of RoomMapBaseImageView.
 * setMapData rebuilds the marker layer from the map's labels, and setDisplayMode repaints region
 * pixel alpha for the chosen mode. onTouchEvent turns a tap that was not a drag, scale or
 * multi-pointer gesture into a region or marker selection, and results go to the MarkerListener.
 * markerView and the pixel arrays are shared with the base class, and setDisplayMode does nothing
 * until map data has been set.
 */
package com.telbetia.sr.mobile.ui.cw.room_map_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.cw.RoomMapUtil;

import java.util.ArrayList;

public class RoomMapSelectLocationView extends RoomMapBaseImageView {
    /**
     * Index into markedPositions of the marker chosen by tap, or -1 for none; reset to -1 whenever
     * setDisplayMode enters mode 8 or 9.
     */
    private int selectedIndex = -1;

    private RoomMapUtil.MarkerListener onSelectLocationListener;
    /**
     * Label positions already mapped through dataMatrix into content coordinates, so taps are
     * hit-tested against them after only screenToContent.
     */
    private ArrayList<RoomMapUtil.RoomLabel> markedPositions = new ArrayList<>();
    /**
     * Hit radius in pixels, read from the size_15 dimension and passed to isWithinDoubleRadius for
     * every marker test.
     */
    private float touchRadius;


    public RoomMapSelectLocationView(Context context) {
        super(context);
        touchRadius = context.getResources().getDimensionPixelSize(R.dimen.size_15);
    }

    public RoomMapSelectLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchRadius = context.getResources().getDimensionPixelSize(R.dimen.size_15);
    }

    public RoomMapSelectLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchRadius = context.getResources().getDimensionPixelSize(R.dimen.size_15);
    }

    // ========================================
    // Region select(MODE 8)
    // ========================================

    private void selectRegionAt(MotionEvent ev) {
        // The tap goes from screen to content to map data coordinates and is then rounded; e.g. a
        // data point of (4.6, 2.4) becomes pixel (5, 2), index 2 * mapWidth + 5.
        float[] screen = {ev.getX(), ev.getY()};
        float[] content = screenToContent(screen);
        float[] data = contentToData(content);
        int x = Math.round(data[0]);
        int y = Math.round(data[1]);

        // Taps outside the bitmap are ignored, which also keeps the array indexes below in range.
        if (x < 0 || x >= mapWidth || y < 0 || y >= mapHeight) return;

        int color = pixelColors[y * mapWidth + x];
        int gray = RoomMapUtil.getGrayLevel(regionIds[y * mapWidth + x]);
        // Only pixels whose region gray lies within the region range count; any other tap leaves
        // the selection and listener untouched.
        if (gray < RoomMapUtil.MIN_REGION_GRAY || gray > RoomMapUtil.MAX_REGION_GRAY) return;

        int alpha = Color.alpha(color);
        // An opaque pixel clears the selection to -1; any other alpha selects the tapped region's
        // gray level, and the listener receives that id or -1.
        if (alpha == 255) {
            selectedRegionId = -1;
        } else {
            selectedRegionId = gray;
        }

        refreshHighlightColors();
        refreshNameLabels();

        if (onSelectLocationListener != null) {
            onSelectLocationListener.onMarkerSelect(selectedRegionId);
        }

    }

    // select mark(MODE 9)

    private void selectMarkedPositionAt(MotionEvent ev) {
        float[] screen = {ev.getX(), ev.getY()};
        float[] content = screenToContent(screen);
        float cx = content[0];
        float cy = content[1];

        // The first marker hit in list order wins; later overlapping markers are not checked.
        for (int i = 0; i < markedPositions.size(); i++) {
            RoomMapUtil.RoomLabel mp = markedPositions.get(i);
            if (isMarkedPositionHit(cx, cy, mp)) {
                selectedIndex = i;
                markerView.setSelectPositionIndex(selectedIndex);

                if (onSelectLocationListener != null) {
                    // The anchor is converted back from content to data coordinates so the
                    // listener gets map-space values.
                    float[] mapPt = contentToData(mp.getAnchor());
                    onSelectLocationListener.onMarkerUpdate(mp.getDisplayName(), mp.getName(), mapPt[0], mapPt[1]);

                }
                return;
            }
        }
    }

    private void rebuildMarkedPositions() {
        if (mapData == null) {
            return;
        }
        // Cleared in place, so the same list instance that markerView is given gets refilled.
        if (markedPositions != null && markedPositions.size() > 0) {
            markedPositions.clear();
        }
        if (mapData.getRoomLabels() != null && mapData.getRoomLabels().size() > 0) {
            for (int i = 0; i < mapData.getRoomLabels().size(); i++) {
                RoomMapUtil.RoomLabel labelPoint = mapData.getRoomLabels().get(i);
                float[] point = new float[]{labelPoint.getX(), labelPoint.getY()};
                // Each label's data coordinates are mapped through dataMatrix into content space
                // and stored as a new RoomLabel, leaving mapData's labels unchanged.
                dataMatrix.mapPoints(point);

                RoomMapUtil.RoomLabel newLabel = new RoomMapUtil.RoomLabel(point[0], point[1], labelPoint.getName(), labelPoint.getDisplayName(), labelPoint.getId());
                markedPositions.add(newLabel);
            }
        }
    }

    private boolean isMarkedPositionHit(float x, float y, RoomMapUtil.RoomLabel markedPosition) {
        if (markedPosition == null) {
            return false;
        }
        // A tap counts when it passes the radius test around the marker point or falls inside the
        // marker's bounds quad.
        if (isWithinDoubleRadius(x, y, markedPosition.getX(), markedPosition.getY(), touchRadius)) {
            return true;
        }
        if (isPointInQuad(x, y, markedPosition.getBounds())) {
            return true;
        }
        return false;
    }

    // ========================================
    // Mode Control
    // ========================================

    @Override
    public void setMapData(RoomMapUtil.RoomMapInfo data, int id) {
        super.setMapData(data, id);
        // refreshMarkedPositionLayer adds the marker layer last, so the device icon is raised
        // again to stay drawn above it.
        refreshMarkedPositionLayer();
        if (deviceIcon != null) {
            deviceIcon.bringToFront();
        }
    }

    /**
     * Replaces rather than updates the layer: the old MarkerView is removed, positions are
     * rebuilt, and a new view is added with the current selectedIndex.
     */
    public void refreshMarkedPositionLayer() {
        if (mapData == null) {
            return;
        }
        if (markerView != null) {
            removeView(markerView);
            markerView = null;
        }
        rebuildMarkedPositions();

        markerView = new MarkerView(context);
        markerView.setSelectMarkers(markedPositions, selectedIndex);
        int radius = mapData.getMarkerSize(false);
        // Layer size is map size times marker size; e.g. a 200 x 150 map with marker size 2 gives
        // a 400 x 300 layer.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mapWidth * radius, mapHeight * radius);
        markerView.setLayoutParams(lp);
        addView(markerView);
    }

    /**
     * Coordinates must equal a marker's content-space position exactly, as floats; if several
     * match, the last one ends up selected, and selectedIndex itself is not changed.
     */
    public void selectMarkedPositionByCoords(float x, float y) {
        if (markedPositions != null && markedPositions.size() > 0) {
            for (int i = 0; i < markedPositions.size(); i++) {
                RoomMapUtil.RoomLabel mp = markedPositions.get(i);
                if (mp.getX() == x && mp.getY() == y) {
                    markerView.setSelectPositionIndex(i);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Selection runs only when the finger lifts after a plain tap; the event always goes on to
        // the base class so panning and zooming keep working.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (!dragging && !scaling && !pointerDown) {
                if (getCurrentMode() == 8) {
                    selectRegionAt(ev);
                } else if (getCurrentMode() == 9) {
                    // With no markers in mode 9, a tap reports onMarkerRemove(1) instead of a
                    // selection.
                    if (markedPositions == null || markedPositions.size() == 0) {
                        if (onSelectLocationListener != null) {
                            onSelectLocationListener.onMarkerRemove(1);
                        }
                    } else {
                        selectMarkedPositionAt(ev);
                    }
                }
            }

        }
        return super.onTouchEvent(ev);
    }

    public void setDisplayMode(int mode) {
        if (mapData == null) {
            return;
        }
        // Modes other than 8 and 9 are only recorded; the bitmap refresh below still runs for
        // them.
        currentMode = mode;
        if (currentMode == 9) {
            selectedRegionId = -1;
            selectedIndex = -1;
            refreshNameLabels();
            // pixelColors is rewritten in place: region pixels keep their RGB but become fully
            // opaque in mode 9 and alpha 0x4C (76 of 255) in mode 8, which is what the alpha test
            // in selectRegionAt reads.
            for (int i = 0; i < pixelColors.length; i++) {
                int pixel = pixelColors[i];
                int region = regionIds[i];
                int gray = RoomMapUtil.getGrayLevel(region);
                if (gray >= RoomMapUtil.MIN_REGION_GRAY && gray <= RoomMapUtil.MAX_REGION_GRAY) {
                    int r = Color.red(pixel);
                    int g = Color.green(pixel);
                    int b = Color.blue(pixel);
                    pixelColors[i] = Color.argb(0xFF, r, g, b);
                }
            }
        } else if (currentMode == 8) {
            selectedRegionId = -1;
            selectedIndex = -1;
            for (int i = 0; i < pixelColors.length; i++) {
                int pixel = pixelColors[i];
                int region = regionIds[i];
                int gray = RoomMapUtil.getGrayLevel(region);
                if (gray >= RoomMapUtil.MIN_REGION_GRAY && gray <= RoomMapUtil.MAX_REGION_GRAY) {
                    int r = Color.red(pixel);
                    int g = Color.green(pixel);
                    int b = Color.blue(pixel);
                    pixelColors[i] = Color.argb(0x4C, r, g, b);
                }
            }
        }
        // Pushes the edited pixels into mapBitmap with a row stride of mapWidth before the derived
        // bitmap and image are rebuilt.
        mapBitmap.setPixels(pixelColors, 0, mapWidth, 0, 0, mapWidth, mapHeight);
        rebuildPixelBitmap();
        updateMapImage();
        refreshNameLabels();
        // After mode 8 or 9 this passes -1, clearing the marker highlight.
        setMarkedPositionSelected(selectedIndex);

        invalidate();
    }


    public ArrayList<RoomMapUtil.RoomRegion> getRegionList() {
        return mapData.getRegions();
    }

    public ArrayList<RoomMapUtil.RoomLabel> getSrcMarkedPositionList() {
        return mapData.getRoomLabels();
    }

    // ========================================
    // Listener
    // ========================================

    @Override
    protected void onDetachedFromWindow() {
        if (onSelectLocationListener != null) {
            // Dropping the listener stops a detached view from calling back into its owner.
            onSelectLocationListener = null;
        }
        super.onDetachedFromWindow();
    }

    // ========================================
    // Public API
    // ========================================

    public void setMarkedPositionSelected(int index) {
        if (markedPositions != null && markedPositions.size() > 0) {
            markerView.setSelectPositionIndex(index);
        }
    }

    public void setRegionSelected(int regionIndex) {
        // Region ids are offset by 31 from the index, e.g. index 2 selects region 33; no listener
        // is notified.
        selectedRegionId = regionIndex + 31;
        refreshHighlightColors();
        refreshNameLabels();
    }

    /**
     * Matches on display name; null or empty names are ignored, and with duplicates the last match
     * is selected.
     */
    public void setMarkedPositionSelected(String markedPositionName) {
        if (TextUtils.isEmpty(markedPositionName)) {
            return;
        }

        if (markedPositions != null && markedPositions.size() > 0) {
            for (int i = 0; i < markedPositions.size(); i++) {
                RoomMapUtil.RoomLabel mp = markedPositions.get(i);
                if (TextUtils.equals(mp.getDisplayName(), markedPositionName)) {
                    markerView.setSelectPositionIndex(i);
                }
            }
        }

    }

    public void setOnSelectLocationListener(RoomMapUtil.MarkerListener listener) {
        this.onSelectLocationListener = listener;
    }
}
