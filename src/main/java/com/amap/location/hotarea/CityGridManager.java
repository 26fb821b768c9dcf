/*
 * Keeps a single process-wide `CityGrid` loaded from a four-line text file and answers whether a
 * point in a named city falls inside it. `loadFromFile` parses and checks every field and replaces
 * `currentGrid` only when all checks pass. Any failure leaves the previously loaded grid in place.
 * `containsLocation` needs a loaded grid and an exact city-name match before testing the point.
 */
package com.amap.location.hotarea;

import com.amap.location.support.util.FileUtil2;
import com.amap.location.support.util.LocationFormatter;
import location.log.Log2;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityGridManager {

    private static CityGrid currentGrid = null;

    // Base64 text holding big-endian 4-byte cell ids
    private static Set<Integer> decodeCellIds(String encodedStr) {
        byte[] bytes = com.amap.location.support.security.Base64Codec.decode(encodedStr, 0);
        // Trailing bytes beyond a multiple of four are ignored; for example, 10 decoded bytes give
        // 2 ids, and duplicate ids collapse in the set.
        Set<Integer> ret = new HashSet<Integer>(bytes.length/4);
        for (int i=0; i<bytes.length/4; i++) {
            ret.add(GeoMath.readBigEndianInt(bytes, i*4));
        }
        return ret;
    }

    public static boolean isLoaded() {
        return currentGrid != null;
    }

    // lines: grid size, city, grid origin "x,y", encoded cell ids
    public static boolean loadFromFile(File gridFile) {
        try {
            List<String> lines = FileUtil2.readLines(gridFile);
            // Fewer than four lines is rejected; lines after the fourth are ignored.
            if (lines.size() < 4) {
                return false;
            }
            // A non-numeric size or origin throws here and is caught below, which logs it and
            // returns false.
            int level = Integer.parseInt(lines.get(0));
            String cityName = lines.get(1);
            String originPt = lines.get(2);
            String cellIdsStr = lines.get(3);
            if (level <= 0 || LocationFormatter.isEmpty(cityName) || LocationFormatter.isEmpty(originPt) ||
                LocationFormatter.isEmpty(cellIdsStr)) {
                return false;
            }
            String[] xs = originPt.split(",");
            // The origin must be exactly two comma-separated integers, such as "120,45".
            if (xs.length != 2) {
                return false;
            }
            int x0 = Integer.parseInt(xs[0]);
            int y0 = Integer.parseInt(xs[1]);
            Set<Integer> cellIds = decodeCellIds(cellIdsStr);
            if (cellIds.size() == 0) {
                return false;
            }
            // The grid is replaced only at this point, after every check has passed.
            currentGrid = new CityGrid(cityName, level, x0, y0, cellIds);
            return true;
        } catch (Exception e) {
            Log2.error("CityGridDataDecode", e);
        }
        return false;
    }

    public static boolean containsLocation(String city, double lng, double lat) {
        if (currentGrid == null) {
            return false;
        }
        // The city name must match exactly, case included; a null `city` never matches.
        if (!currentGrid.getCityName().equals(city)) {
            return false;
        }
        return currentGrid.containsPoint(lng, lat);
    }
}
