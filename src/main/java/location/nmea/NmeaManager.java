/*
 * Caches the latest GGA sentence with its timestamp and passes every incoming NMEA sentence on
 * through NmeaDispatchHandler instances created per observer. f0 calls RendererDelegate.process
 * when Z() is positive and m is false, keeping its result in m, and calls matchesKind when Z()
 * falls to zero while m is true. getGgaFields serves the cached GGA split on commas only near the
 * requested time.
 */
package location.nmea;

import com.amap.location.support.util.p_2;

import app.delegates.RendererDelegate;
import app.os.thread.MessageQueue;

import core.ServiceLocator;

import observer.FrameSource;

public class NmeaManager extends com.amap.location.support.dispatch.a_2 implements FrameSource {

    private long lastGgaTime = 0;
    private String lastGgaSentence;
    private String managerName = "nmeamgr";

    @Override
    public com.amap.location.support.dispatch.b_2 a0(Object observer, MessageQueue messageQueue) {
        return createHandler((FrameSource) observer, messageQueue);
    }

    @Override
    public void f0() {
        // 有观察者时注册NMEA监听，没有观察者时注销
        if (Z() > 0 && !m) {
            m = RendererDelegate.getInstance().process(this,
                    ServiceLocator.o());
        } else if (Z() == 0 && m) {
            m = false;
            RendererDelegate.getInstance().matchesKind(this);
        }
    }

    public com.amap.location.support.dispatch.b_2<FrameSource> createHandler(FrameSource observer, MessageQueue messageQueue) {
        return new NmeaDispatchHandler(observer, messageQueue);
    }

    public String[] getGgaFields(long timestamp) {
        // Within 1000 ms either way: a GGA cached at 5000 is returned for 5800 or 4200, but null
        // for 6001; also null when nothing has been cached.
        if (!p_2.c(lastGgaSentence) && Math.abs(timestamp - lastGgaTime) <= 1000) {
            return lastGgaSentence.split(",");
        }
        return null;
    }

    @Override
    public void onNmeaReceived(long timestamp, String nmeaSentence) {
        // Any sentence containing GGA replaces the cache, whatever its prefix; sentences rejected
        // by p_2.c skip the cache but are still dispatched below.
        if (!p_2.c(nmeaSentence) && nmeaSentence.contains("GGA")) {
            lastGgaSentence = nmeaSentence;
            lastGgaTime = timestamp;
        }
        // The long timestamp is split by b_2.v into two ints because the message carries only int
        // arguments.
        int[] timeArray = com.amap.location.support.util.b_2.v(timestamp);
        P(1, timeArray[0], timeArray[1], nmeaSentence);
    }
}
