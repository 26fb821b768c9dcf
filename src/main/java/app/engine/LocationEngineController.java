/*
 * Wraps an a_2 built on the caller's Looper; start calls its f and stop calls its b, each through
 * a private helper.
 */
package app.engine;

import android.os.Looper;
import com.amap.location.sdk.phonestatus.a_2;

public class LocationEngineController {
    private a_2 engine;

    public LocationEngineController(Looper looper) {
        engine = new a_2(looper);
    }

    private void stopEngine() {
        engine.b();
    }

    private void startEngine() {
        engine.f();
    }

    public void stop() {
        stopEngine();
    }

    public void start() {
        startEngine();
    }
}
