/*
 * Declares a location engine that takes timed speed samples per FrameKind, reports events, and can
 * be stopped and released.
 */
package engine;

import org.json.JSONObject;

import frame.FrameKind;

public interface LocationEngine {
    boolean isReady();

    boolean offerLocation(long ts, float speed, FrameKind frameKind);

    void report(int eventCode, long timestamp, long modelServerTimestamp, String message, JSONObject jsonObject);

    boolean isRunning();

    boolean stop();

    void release();
}
