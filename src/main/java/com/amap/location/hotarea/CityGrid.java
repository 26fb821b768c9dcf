/*
 * Holds one city's grid — a `level` that divides projected meters into cells, an origin cell, and
 * the set of occupied cell indexes. `containsPoint` projects a longitude and latitude onto that
 * grid and checks whether the point's index is in the set.
 */
package com.amap.location.hotarea;

import java.util.Set;

public class CityGrid {

    private String cityName;
    private int level;
    private int originX;
    private int originY;
    private Set<Integer> cellIds;

    public CityGrid(String cityName, int level, int originX, int originY, Set<Integer> cellIds) {
        this.cityName = cityName;
        this.level = level;
        this.originX = originX;
        this.originY = originY;
        this.cellIds = cellIds;
    }

    private int cellIndex(int gridX, int gridY) {
        int index = GeoMath.gridOffsetKey(gridX, gridY, originX, originY);
        // Maps "outside the 1000 x 1000 block" (-1) to 0. The origin cell itself also has index 0
        // (dx = dy = 0), so `containsPoint` reports it as outside too.
        return index==-1?0:index;
    }

    public String getCityName() {
        return cityName;
    }

    public boolean containsPoint(double lng, double lat) {
        int gridX = GeoMath.longitudeToX(lng, level);
        int gridY = GeoMath.latitudeToY(lat, level);
        Integer cellIndex = cellIndex(gridX, gridY);
        if (cellIndex==0){
            return false;
        }
        return cellIds.contains(cellIndex);
    }
}
