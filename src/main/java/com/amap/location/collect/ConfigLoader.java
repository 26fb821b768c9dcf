/*
 * Copies settings from a JSON object into a CollectConfig and into static fields of CollectFilter,
 * UploadScheduler and CollectManager.TransFilter. A null root or config returns without changing
 * anything. Most keys fall back to the current value when they are absent or cannot be converted,
 * so a partial object changes only the keys it carries.
 */
package com.amap.location.collect;

import com.amap.location.collect.filter.CollectFilter;
import com.amap.location.collect.upload.schedule.UploadScheduler;
import org.json.JSONObject;

public class ConfigLoader {
    public static void applyConfig(JSONObject root, CollectConfig config) {
        if (root == null || config == null) {
            return;
        }

        // The setter runs only when the value differs; the resulting state is the same either way.
        boolean enabled = root.optBoolean("cls", config.getHotGridConfig().isAllowCollect());
        if (enabled != config.getHotGridConfig().isAllowCollect()) {
            config.getHotGridConfig().setAllowCollect(enabled);
        }
        enabled = root.optBoolean("cts", config.getStatusConfig().getReady());
        if (enabled != config.getStatusConfig().getReady()) {
            config.getStatusConfig().setReady(enabled);
        }
        // This key is read as an integer flag through readFlag, not as a JSON boolean.
        enabled = readFlag(root, "cnwuss", config.getCacheConfig().getCleanupEnabled());
        if (enabled != config.getCacheConfig().getCleanupEnabled()) {
            config.getCacheConfig().setCleanupEnabled(enabled);
        }
        enabled = root.optBoolean("cfup", config.getHotGridConfig().isAllowUpload());
        if (enabled != config.getHotGridConfig().isAllowUpload()) {
            config.getHotGridConfig().setAllowUpload(enabled);
        }

        // Unlike the other keys, these fall back to "" and 0 rather than the current value. An
        // object without them therefore passes those defaults to the scheduler on every call.
        UploadScheduler.setPeakTime(root.optString("peaktime", ""));
        UploadScheduler.setDiscardRetryTime(root.optInt("drt", 0));

        // These are static fields, so the new values apply process-wide and not only to this
        // config.
        CollectFilter.filterCellMaxTime = root.optLong("fcmt", CollectFilter.filterCellMaxTime);
        CollectFilter.filterCellMinDistance = root.optInt("fcmd", CollectFilter.filterCellMinDistance);
        CollectFilter.wifiSpeed = root.optInt("wifispeed", CollectFilter.wifiSpeed);
        CollectFilter.filterCellEnabled = root.optBoolean("filtercell", CollectFilter.filterCellEnabled);
        CollectFilter.filterCollectEnabled = root.optBoolean("filtercoll", CollectFilter.filterCollectEnabled);

        CollectManager.TransFilter.cellMaxTime = root.optLong("tcmt", CollectManager.TransFilter.cellMaxTime);
        CollectManager.TransFilter.cellMinDistance = root.optInt("tcmd", CollectManager.TransFilter.cellMinDistance);
    }

    // Flags stored as ints: 1 means true, anything else false.
    private static boolean readFlag(JSONObject root, String key, boolean defaultValue) {
        // With defaultValue true, a missing key falls back to 1 and yields true. A stored 1 yields
        // true, and a stored 2 yields false.
        return root.optInt(key, defaultValue ? 1 : 0) == 1;
    }
}
