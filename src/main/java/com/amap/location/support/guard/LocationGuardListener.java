/*
 * Receives each fresh GuardStatus from LocationGuarder's periodic check, called on that check's
 * handler thread.
 */
package com.amap.location.support.guard;

/**
 * 定位状态监听器
 */
public interface LocationGuardListener {

    void onGuardStatus(GuardStatus status);
}
