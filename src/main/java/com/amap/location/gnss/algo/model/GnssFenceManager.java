/*
 * Keeps a set of GNSS fences loaded from files under the main directory and reports when a
 * location falls inside one. A FenceLoader takes its fence id and enabled switch from ModelConfig
 * and is updated with each location. Its parseFile turns a fence file into GnssFence objects and
 * replaces the fences in the FenceStore. onLocation then tests the location against that store.
 */
package com.amap.location.gnss.algo.model;

import com.amap.location.gnss.algo.ModelConfig;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.fence.FenceStore;
import com.amap.location.support.util.FileUtil2;
import com.amap.location.support.util.LocationFormatter;
import app.os.thread.MessageQueue;
import location.log.Log2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GnssFenceManager {

    private FenceStore store = new FenceStore("GnssAs");
    private FenceLoader loader;
    private boolean enabled;
    private GnssFence current;

    public GnssFenceManager(MessageQueue mq) {
        String fenceDir = FileUtil2.getMainDir() + "/fences/gnss";
        loader = new FenceLoader("GnssAs", fenceDir, mq) {
            @Override
            public String getFenceId() {
                return ModelConfig.fenceId;
            }

            @Override
            public boolean isEnabled() {
                return ModelConfig.enabled;
            }

            @Override
            public void parseFile(File fenceFile, AmapLocation location) {
                if (fenceFile == null) {
                    return;
                }
                String fileString = FileUtil2.readText(fenceFile);
                if (LocationFormatter.isEmpty(fileString)) {
                    return;
                }

                try {
                    JSONArray jArray = new JSONArray(fileString);
                    List<GnssFence> fences = new ArrayList<>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jo = (JSONObject) jArray.get(i);
                        String base64Fence = jo.optString("fence", null);
                        GnssFence fence = GnssFence.parse(base64Fence);
                        fence.md5Id = jo.optString("md5id", "");
                        fences.add(fence);
                    }
                    store.setFences(fences);
                } catch (Exception e) {
                    Log2.logError(e);
                }
            }
        };
    }

    public GnssFence getCurrent() {
        return this.current;
    }

    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    /**
     * Returns true only when the location lies in a stored fence while enabled is false, and
     * records the matched fence for getCurrent. Leaving every fence resets enabled to false, so
     * the next entry reports true again unless setEnabled(true) is called in between. A null
     * location returns false without updating the loader.
     */
    public boolean onLocation(AmapLocation location) {
        if (location == null) {
            return false;
        }

        loader.update(location);

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        if (store.contains(latitude, longitude)) {
            if (enabled) {
                return false;
            } else {
                current = (GnssFence) store.current();
                return true;
            }
        } else {
            enabled = false;
            return false;
        }
    }
}
