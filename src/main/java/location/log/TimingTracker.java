/*
 * Records start times for named markers within one flow, and on reportAndDisable emits the elapsed
 * time since each marker as one encoded record through LogRouter. Times come from
 * ServiceLocator.j().d(). Once clearAndDisable or reportAndDisable has run, the shared singleton
 * ignores all further marks and reports, because nothing resets the flag.
 */
package location.log;

import log.bridge.LogRouter;

import core.ServiceLocator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimingTracker {
    private static final TimingTracker INSTANCE = new TimingTracker();

    private volatile boolean disabled;
    /**
     * Being a ConcurrentHashMap, its report order is not guaranteed to follow the order in which
     * markers were set.
     */
    private Map<String, Long> timestamps = new ConcurrentHashMap<>();

    public static TimingTracker getInstance() {
        return INSTANCE;
    }

    /**
     * 停止打点，并清除这一流程的打点
     */
    public void clearAndDisable() {
        try {
            timestamps.clear();
        } catch (Exception e) {
            Log2.logError(e);
        }

        disabled = true;
    }

    /**
     * 打点是否已停止
     */
    public boolean isDisabled() {
        return disabled;
    }

    /**
     * 打点
     */
    public void markStart(String marker) {
        if (disabled) {
            return;
        }
        try {
            // 这里的checkNull是为了防止被重复打点
            if (timestamps.get(marker) == null) {
                // Only the first mark for a name is kept.
                timestamps.put(marker, ServiceLocator.j().d());
            }
        } catch (Exception e) {
            Log2.logError(e);
        }
    }

    /**
     * 停止打点，并输出当前流程各个环节的耗时。输出的格式为：marker1-1300&marker2-1000&marker3-50&#label
     *
     * @param label 流程的名称
     */
    public void reportAndDisable(String label) {
        // 当流程的打点被停止后不能再输出任何结果
        if (disabled) {
            return;
        }

        long end = ServiceLocator.j().d();
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Each entry becomes name-elapsed&, where elapsed is end minus the mark; for example,
            // marks a at 1000 and b at 2000 with end 2300 give a-1300&b-300& (in either order),
            // then #label.
            for (Map.Entry<String, Long> entry : timestamps.entrySet()) {
                stringBuilder.append(entry.getKey()).append("-").append(end - entry.getValue()).append("&");
            }
            // With no markers the builder stays empty and nothing is written, but the tracker is
            // still disabled below.
            if (stringBuilder.length() > 0) {
                stringBuilder.append("#").append(label);
            }
            if (stringBuilder.length() > 0) {
                // Sent as raw bytes in the platform default charset under the fixed id 110159.
                LogRouter.writeRaw(110159, stringBuilder.toString().getBytes());
            }
        } catch (Exception e) {
            Log2.logError(e);
        }
        disabled = true;
    }
}
