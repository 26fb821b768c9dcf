/*
 * Lets the user pick map regions, either a single region by tap (mode 2) or a toggled set of
 * regions (modes 4 and 5), using RoomMapBaseImageView's pixel arrays, highlight state and touch
 * handling. onTouchEvent routes plain taps to selectRegionOnTouch or toggleRegionOnTouch, which
 * update selectedRegionId or highlightedIds, repaint, and notify the StateListener or
 * NameListener. Callers then query the result: checkContiguousSelection and getSelectionState test
 * connectivity over region neighbors, and getUnselectedRegionInfos lists the remaining zones. Two
 * bitmap builders combine the map file with regionIds to produce either a merged image or a
 * deleted-zone image.
 */
package com.telbetia.sr.mobile.ui.cw.room_map_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.ui.cw.RoomMapUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RoomMapSelectRegionView extends RoomMapBaseImageView {
    private RoomMapUtil.StateListener regionTapListener;
    private RoomMapUtil.NameListener multiSelectListener;

    public RoomMapSelectRegionView(Context context) {
        super(context);
    }

    public RoomMapSelectRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomMapSelectRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ========================================
    // Single select(MODE 2)
    // ========================================

    private void selectRegionOnTouch(MotionEvent ev) {
        float[] screen = {ev.getX(), ev.getY()};
        float[] content = screenToContent(screen);
        float[] data = contentToData(content);
        // The tap goes from screen to content to map data coordinates and is rounded to the
        // nearest pixel before indexing regionIds and pixelColors.
        int x = Math.round(data[0]);
        int y = Math.round(data[1]);

        if (x < 0 || x >= mapWidth || y < 0 || y >= mapHeight) return;

        int color = pixelColors[y * mapWidth + x];
        int gray = RoomMapUtil.getGrayLevel(regionIds[y * mapWidth + x]);
        // Only gray levels in the region range are selectable; other taps return without notifying
        // the listener.
        if (gray < RoomMapUtil.MIN_REGION_GRAY || gray > RoomMapUtil.MAX_REGION_GRAY) return;

        int alpha = Color.alpha(color);
        // An opaque pixel clears the single selection to -1; otherwise the tapped gray becomes
        // selectedRegionId, and the listener receives that id or -1.
        if (alpha == 255) {
            selectedRegionId = -1;
        } else {
            selectedRegionId = gray;
        }

        refreshHighlightColors();
        refreshNameLabels();

        if (regionTapListener != null) {
            regionTapListener.onStateChange(selectedRegionId);
        }
    }

    // ========================================
    // Multi select(MODE 4, 5)
    // ========================================

    private void toggleRegionOnTouch(MotionEvent ev) {
        float[] screen = {ev.getX(), ev.getY()};
        float[] content = screenToContent(screen);
        float[] data = contentToData(content);
        int x = Math.round(data[0]);
        int y = Math.round(data[1]);

        if (x < 0 || x >= mapWidth || y < 0 || y >= mapHeight) return;

        int color = pixelColors[y * mapWidth + x];
        int gray = RoomMapUtil.getGrayLevel(regionIds[y * mapWidth + x]);
        // Unlike single select, only empty and wall pixels are excluded here, not every gray
        // outside the region range.
        if (gray == RoomMapUtil.EMPTY_GRAY || gray == RoomMapUtil.WALL_GRAY) return;

        int alpha = Color.alpha(color);
        // An opaque pixel removes the gray from highlightedIds; the Integer cast makes remove
        // match by value instead of treating gray as a list index.
        if (alpha == 255) {
            highlightedIds.remove((Integer) gray);
        } else {
            if (currentMode == 5) {
                // In mode 5, once all but one region are highlighted, a further addition is
                // refused and the listener gets code 5; e.g. with 4 regions and 3 highlighted, the
                // tap adds nothing, and the refresh and code 1 call below still run.
                if (mapData.getRegions().size() - 1 == highlightedIds.size()) {
                    if (multiSelectListener != null) {
                        multiSelectListener.onNameChange(getMultiRegionNames(), 5);
                    }
                } else {
                    highlightedIds.add(gray);
                }
            } else {
                highlightedIds.add(gray);
            }

        }

        refreshHighlightColors();
        refreshNameLabels();

        // Every toggle, including a refused one, reports the current comma-joined names with code
        // 1.
        if (multiSelectListener != null) {
            multiSelectListener.onNameChange(getMultiRegionNames(), 1);
        }
    }

    private String getMultiRegionNames() {
        // Names follow mapData's region order, not tap order, e.g. "Kitchen,Hall"; the trailing
        // comma is dropped, and no selection gives an empty string.
        StringBuilder result = new StringBuilder();
        if (highlightedIds != null && highlightedIds.size() > 0) {
            for (RoomMapUtil.RoomRegion region : mapData.getRegions()) {
                if (highlightedIds.contains(region.getId())) {
                    result.append(region.getName()).append(",");
                }
            }
        }
        String stringName = result.toString();
        if (stringName.endsWith(",")) {
            result = new StringBuilder(stringName.substring(0, stringName.length() - 1));
        }
        return result.toString();
    }

    // ========================================
    // Check Contiguous Selection - MODE4 ONLY
    // ========================================

    public int checkContiguousSelection() {
        // Returns 1 only in mode 4 when at least two regions are highlighted and all are reachable
        // from one another through highlighted neighbors; otherwise 0.
        if (currentMode != 4) return 0;
        if (highlightedIds == null || highlightedIds.size() < 2
                || mapData == null || mapData.getRegions() == null) {
            return 0;
        }

        // The flood starts from any highlighted id; e.g. with A-B-C adjacent and only A and C
        // selected, visited ends as {A}, so the result is 0.
        Integer firstId = highlightedIds.iterator().next();
        Set<Integer> visited = new HashSet<>();
        collectConnectedSelected(firstId, visited);
        return visited.containsAll(highlightedIds) ? 1 : 0;
    }

    /**
     * A recursive depth-first walk: visited both prevents revisits and collects the result, and
     * recursion depth grows with the number of connected selected regions.
     */
    private void collectConnectedSelected(int id, Set<Integer> visited) {
        visited.add(id);
        ArrayList<Integer> neighbors = RoomMapUtil.getRegionNeighbors(mapData.getRegions(), id);
        for (Integer n : neighbors) {
            if (highlightedIds.contains(n) && !visited.contains(n)) {
                collectConnectedSelected(n, visited);
            }
        }
    }

    // ========================================
    // Get Selection State  - MODE5 ONLY
    // ========================================

    /**
     * 0: not in mode 5 or nothing selected
     * 1: the unselected regions are connected
     * 2: the selection contains the origin region
     * 3: the selection contains a marked position
     * 4: the unselected regions are not connected
     * 5: all regions selected
     */
    public int getSelectionState() {
        if (currentMode != 5) {
            return 0;
        }
        if (highlightedIds == null || highlightedIds.size() <= 0 || mapData == null ||
                mapData.getRegions() == null) {
            return 0;
        }

        // The checks run in this order, so a selection covering the origin reports 2 even if it
        // also holds a marked position or splits the rest.
        if (mapData.getRegions().size() == highlightedIds.size()) {
            return 5;
        }

        // The map center is read as a data pixel, and its region counts only when its gray lies
        // strictly between 0 and 127.
        DeviceCalibration.Point2f origin = mapData.getCenter();
        if (origin != null) {
            int zid = zoneIdAt(origin);
            if ((zid > 0 && zid < 127) && highlightedIds.contains(zid))
                return 2;
        }

        ArrayList<RoomMapUtil.RoomLabel> rooms = mapData.getRoomLabels();
        if (rooms != null && rooms.size() > 0) {
            for (int i = 0; i < rooms.size(); i++) {
                RoomMapUtil.RoomLabel room = mapData.getRoomLabels().get(i);
                // Label x and y are used directly as data pixel coordinates here, without
                // dataMatrix.
                DeviceCalibration.Point2f pt = new DeviceCalibration.Point2f(room.getX(), room.getY());
                int zid = zoneIdAt(pt);
                if ((zid > 0 && zid < 127) && highlightedIds.contains(zid)) {
                    return 3;
                }
            }
        }

        ArrayList<Integer> unselected = new ArrayList<>();
        for (RoomMapUtil.RoomRegion region : mapData.getRegions()) {
            if (!highlightedIds.contains(region.getId())) {
                unselected.add(region.getId());
            }
        }
        // The flood fill starts from the first unselected region; if it reaches every unselected
        // id, the remainder stays connected (1), otherwise 4.
        Integer unselectedStartId = unselected.iterator().next();
        Set<Integer> visited = new HashSet<>();
        collectAdjacentUnselected(unselectedStartId, visited);
        return visited.containsAll(unselected) ? 1 : 4;
    }

    private void collectAdjacentUnselected(int id, Set<Integer> visited) {
        visited.add(id);
        ArrayList<Integer> neighbors = getUnselectedNeighbors(id);
        for (Integer n : neighbors) {
            if (!highlightedIds.contains(n) && !visited.contains(n)) {
                collectAdjacentUnselected(n, visited);
            }
        }
    }

    private ArrayList<Integer> getUnselectedNeighbors(int id) {
        ArrayList<Integer> neighbors = RoomMapUtil.getRegionNeighbors(mapData.getRegions(), id);
        // Highlighted ids are removed by value from the neighbor list, so the walk only sees
        // unselected neighbors; collectAdjacentUnselected repeats that filter.
        for (int i = 0; i < highlightedIds.size(); i++) {
            neighbors.remove(highlightedIds.get(i));
        }
        return neighbors;
    }

    // ========================================
    // Mode Control
    // ========================================

    public void clearSelection() {
        // Only the single-select state is cleared; highlightedIds from modes 4 and 5 stay as they
        // are.
        selectedRegionId = -1;
        refreshHighlightColors();
        refreshNameLabels();
    }


    public void setOnRoomMapRegionTapListener(RoomMapUtil.StateListener listener) {
        this.regionTapListener = listener;
    }

    public void setOnRegionMultiSelectListener(RoomMapUtil.NameListener listener) {
        this.multiSelectListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both listeners are dropped so a detached view no longer calls back into its owner.
        if (regionTapListener != null) {
            regionTapListener = null;
        }
        if (multiSelectListener != null) {
            multiSelectListener = null;
        }
        super.onDetachedFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Only a plain tap on finger lift selects; the event is always passed on to the base
            // class for panning and zooming.
            if (!dragging && !scaling && !pointerDown) {
                if (getCurrentMode() == 2) {
                    selectRegionOnTouch(ev);
                } else if (getCurrentMode() == 4
                        || getCurrentMode() == 5) {
                    toggleRegionOnTouch(ev);
                }
            }

        }
        return super.onTouchEvent(ev);
    }


    /**
     * Renames the label with the matching id and marks it as the only selected one, deselecting
     * all others, then pushes the list to mapImageView.
     */
    public void setZoneName(int id, String newName) {
        if (nameLabels == null || nameLabels.size() == 0) {
            return;
        }
        for (int i = 0; i < nameLabels.size(); i++) {
            RoomMapUtil.RoomDevice device = nameLabels.get(i);

            if (device.getId() == id) {
                device.setSelected(true);
                device.setName(newName);
            } else {
                device.setSelected(false);
            }
        }
        if (mapImageView != null) {
            mapImageView.setNames(nameLabels);
        }
    }

    public ArrayList<DeviceCalibration.Zone> getUnselectedRegionInfos(boolean forRemoteControl) {
        ArrayList<DeviceCalibration.Zone> unselected = new ArrayList<>();
        // Highlighted regions are left out, except that the region with the minimum gray stays in
        // the list unless forRemoteControl is true.
        int minGray = getMinGrayValue();
        for (RoomMapUtil.RoomRegion region : mapData.getRegions()) {
            if (!highlightedIds.contains(region.getId())) {
                unselected.add(new DeviceCalibration.Zone(region.getColorIndex(), region.getName(), region.getId()));
            } else {
                if (!forRemoteControl && region.getId() == minGray) {
                    unselected.add(new DeviceCalibration.Zone(region.getColorIndex(), region.getName(), region.getId()));
                }
            }
        }
        return unselected;
    }

    /**
     * Returns the region gray at a data-space point, or -1 for null or out-of-bounds points;
     * coordinates are truncated, e.g. (3.9, 7.2) reads pixel (3, 7).
     */
    private int zoneIdAt(DeviceCalibration.Point2f pt) {
        if (pt == null) return -1;
        if (pt.getX() < 0 || pt.getX() >= mapWidth) return -1;
        if (pt.getY() < 0 || pt.getY() >= mapHeight) return -1;
        int x = (int) pt.getX();
        int y = (int) pt.getY();
        return RoomMapUtil.getGrayLevel(regionIds[y * mapWidth + x]);
    }

    public Bitmap getCombinedZoneBitmap() {
        Bitmap original = null;
        Bitmap result = null;

        try {
            // Every highlighted region is painted with the minimum gray value, which merges the
            // selection into one region id in the result.
            int minGray = getMinGrayValue();
            int toColor = Color.rgb(minGray, minGray, minGray);
            // The decoded file supplies only size and config for a mutable copy; every pixel
            // within mapWidth x mapHeight is then rewritten from regionIds.
            original = BitmapFactory.decodeFile(mapData.getPath());

            if (original == null) {
                return null;
            }
            result = original.copy(original.getConfig(), true);


            for (int y = 0; y < mapHeight; y++) {
                for (int x = 0; x < mapWidth; x++) {
                    int pixel = regionIds[y * mapWidth + x];
                    int gray = RoomMapUtil.getGrayLevel(pixel);
                    if (highlightedIds.contains(gray)) {
                        result.setPixel(x, y, toColor);
                    } else {
                        result.setPixel(x, y, pixel);
                    }
                }
            }
            return result;
        } catch (Exception e) {
        } finally {
            // original is recycled on every path, including early returns and caught exceptions,
            // which yield null; the returned copy is left to the caller.
            if (original != null) {
                original.recycle();
                original = null;
            }
        }
        return null;
    }

    public Bitmap getDeletedZoneBitmap() {
        Bitmap original = null;
        Bitmap result = null;
        try {
            original = BitmapFactory.decodeFile(mapData.getPath());

            if (original == null) {
                return null;
            }

            result = original.copy(original.getConfig(), true);

            ArrayList<Point> outlineCenter = new ArrayList<>();
            // Highlighted pixels are set to mid gray 127 in the copy, and the rest keep the
            // decoded file's pixels.
            int gray = Color.rgb(127, 127, 127);
            int black = Color.rgb(0, 0, 0);

            for (int i = 0; i < mapHeight; i++) {
                for (int k = 0; k < mapWidth; k++) {
                    int pixel = regionIds[i * mapWidth + k];
                    int region = RoomMapUtil.getGrayLevel(pixel);
                    if (highlightedIds.contains(region)) {
                        result.setPixel(k, i, gray);
                    }
                }
            }

            // Offsets to the eight surrounding pixels, shared by the edge pass and the gap pass
            // below.
            final int[][] DIRS_8 = {{-1, -1}, {0, -1}, {1, -1}, {-1, 0},
                    {1, 0}, {-1, 1}, {0, 1}, {1, 1}};

            // Neighbors in highlighted regions or walls never make a border.
            ArrayList<Integer> exceptIds = new ArrayList<>();
            exceptIds.addAll(highlightedIds);
            exceptIds.add(RoomMapUtil.WALL_GRAY);

            for (RoomMapUtil.RoomRegion region : mapData.getRegions()) {
                if (highlightedIds.contains(region.getId())) {
                    int currentColor = Color.rgb(region.getId(), region.getId(), region.getId());
                    // For each point of a highlighted region, a neighbor with a different raw
                    // value is either gray 0, remembered once as a gap candidate, or part of
                    // another non-wall, unhighlighted region, which makes this point a border
                    // drawn black.
                    for (int i = 0; i < region.getPoints().size(); i++) {
                        Point mask = region.getPoints().get(i);

                        int xmask = mask.x;
                        int ymask = mask.y;

                        boolean edge = false;
                        for (int d = 0; d < 8; d++) {
                            // The offset is one pixel in each of the eight directions.
                            int nx = xmask + DIRS_8[d][0];
                            int ny = ymask + DIRS_8[d][1];

                            if (nx >= 0 && nx < mapWidth && ny >= 0 && ny < mapHeight) {
                                int nid = regionIds[ny * mapWidth + nx];
                                int gid = RoomMapUtil.getGrayLevel(nid);

                                // The raw neighbor value is compared with the opaque gray built
                                // from the region id, while the exclusion tests use the gray
                                // level.
                                if (nid != currentColor) {
                                    if (gid == 0) {
                                        Point unknown = new Point(nx, ny);
                                        if (!outlineCenter.contains(unknown)) {
                                            outlineCenter.add(unknown);
                                        }
                                    } else if (!exceptIds.contains(gid)) {
                                        edge = true;
                                    }
                                }
                            }
                        }
                        if (edge) {
                            result.setPixel(xmask, ymask, black);
                        }
                    }
                }
            }

            // Gray 0 joins the allowed set so a gap pixel beside other gap pixels does not count
            // as touching a kept region.
            exceptIds.add(0);

            for (int i = 0; i < outlineCenter.size(); i++) {
                Point mask = outlineCenter.get(i);
                int mxpoint = mask.x;
                int mypoint = mask.y;

                // A gap pixel is filled with gray 127 only when every in-bounds neighbor is
                // highlighted, wall or 0; e.g. a 0 pixel between two deleted regions is filled,
                // but one that also touches a kept room stays.
                boolean dot = true;
                for (int m = 0; m < 8; m++) {
                    int nx = mxpoint + DIRS_8[m][0];
                    int ny = mypoint + DIRS_8[m][1];

                    if (nx >= 0 && nx < mapWidth && ny >= 0 && ny < mapHeight) {
                        int nid = regionIds[ny * mapWidth + nx];
                        int n_gid = RoomMapUtil.getGrayLevel(nid);
                        if (!exceptIds.contains(n_gid))
                            dot = false;
                    }
                }

                if (dot) {
                    result.setPixel(mask.x, mask.y, gray);
                }
            }

            // The working lists are emptied before returning; as in getCombinedZoneBitmap,
            // original is recycled in finally and failures return null.
            outlineCenter.clear();
            exceptIds.clear();
            return result;
        } catch (Exception e) {
        } finally {
            if (original != null) {
                original.recycle();
                original = null;
            }
        }
        return null;
    }

    public ArrayList<RoomMapUtil.RoomRegion> getRegionList() {
        return mapData.getRegions();
    }
}
