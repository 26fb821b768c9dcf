/*
 * Throttles clicks per key: a click is accepted only when the interval has passed since that key's
 * last accepted click, and only accepted clicks store a new time. All keys share one static map.
 */
package com.telbetia.sr.mobile.utility;

import java.util.HashMap;
import java.util.Map;

public class ClickDebouncer {
    private static final long intervalMillis = 1000;
    private static final String defaultViewKey = "default_click_view_id";
    
    private static final Map<Object, Long> lastClickTimes = new HashMap<>();
    
    private static Long getLastClickTime(Object viewKey) {
        Long lastClickTime = lastClickTimes.get(viewKey);
        return lastClickTime != null ? lastClickTime : 0L;
    }
    
    public static boolean isDefaultViewRapidClick() {
        return isRapidClick(defaultViewKey);
    }
    
    public static boolean isRapidClick(Object viewKey) {
        return isRapidClickWithin(viewKey, intervalMillis);
    }
    
    public static boolean isRapidClickWithin(Object viewKey, long interval) {
        long currentTime = System.currentTimeMillis();
        // Math.abs also treats a clock set back within the interval as rapid. A key never seen
        // reads 0, so its first click passes. Rejected clicks leave the stored time unchanged.
        if (Math.abs(currentTime - getLastClickTime(viewKey)) < interval) {
            return true;
        }
        recordClickTime(viewKey, currentTime);
        return false;
    }
    
    private static void recordClickTime(Object viewKey, long time) {
        lastClickTimes.put(viewKey, time);
    }
}
