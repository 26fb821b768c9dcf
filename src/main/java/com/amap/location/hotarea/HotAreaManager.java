/*
 * Answers whether a location lies in a hot area of the device's current city. It does this through
 * a `FenceFileManager` whose `onFileUpdated` callback loads the grid file into `CityGridManager`.
 * The manager is given a name, a folder under the main directory, a TTL in hours from config and
 * the message queue. `isInHotArea` first passes each location to the fence manager, then checks
 * the grid that is loaded at that moment.
 */
package com.amap.location.hotarea;

import com.amap.location.collect.CollectConfig;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceFileManager;
import com.amap.location.support.util.FileUtil2;
import com.amap.location.support.util.LocationFormatter;
import app.os.thread.MessageQueue;
import device.AppInfo;
import location.log.Log2;

import java.io.File;

public class HotAreaManager {

    private FenceFileManager fence;

    public HotAreaManager(MessageQueue messageQueue) {
        try {
            // If construction throws, the error is logged and `fence` stays null. `isInHotArea`
            // then fails inside its `try` and returns false.
            fence = new FenceFileManager("hot_area_v1", FileUtil2.getMainDir() + "/hot_area", CollectConfig.HotGridConfig.getTtlHours(), messageQueue) {
                @Override
                public String getUpdateUrl() {
                    // The update URL is the configured base, the platform file separator, then
                    // "v1".
                    return CollectConfig.HotGridConfig.getUrl() + File.separator + "v1";
                }

                @Override
                public void onFileUpdated(File file, AmapLocation amapLocation) {
                    // A missing or null file leaves the current grid untouched.
                    if (file != null && file.exists()) {
                        CityGridManager.loadFromFile(file);
                    }
                }

                @Override
                public boolean isEnabled() {
                    return true;
                }
            };
        }catch (Throwable e) {
            Log2.error("HotAreaManager", e);
        }
    }

    public boolean isInHotArea(AmapLocation location) {
        try {
            String city = AppInfo.getCity();
            // No city or no location answers false before the fence manager is told anything.
            if (location == null || LocationFormatter.isEmpty(city)) {
                return false;
            }
            fence.onLocationChanged(location);
            // Returns false until a grid has loaded, and for any city other than the one in the
            // loaded file.
            return CityGridManager.isLoaded() && CityGridManager.containsLocation(city, location.getLongitude(), location.getLatitude());
        }catch (Throwable e) {
            Log2.error("HotAreaManager", e);
        }
        return false;
    }

}
