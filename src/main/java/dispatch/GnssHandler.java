/*
 * Turns GnssCollector's messages back into FrameFilter calls on c(). What 1 becomes
 * onGnssMeasurements from a {list, clock} array, what 2 becomes onStatusChanged with arg1, and
 * other codes are ignored.
 */
package dispatch;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.dispatch.b_2;

import app.os.thread.MessageQueue;
import gnssdata.GnssMeasurement;
import gnsslistener.FrameFilter;
import location.log.Log2;

import java.util.List;

public class GnssHandler extends b_2<FrameFilter> {
    public GnssHandler(FrameFilter target, MessageQueue queue) {
        super(target, queue);
    }

    @Override
    public void d(int what, int arg1, int arg2, Object obj) {
        if (what == 1) {
            if (obj == null) {
                return;
            }

            try {
                // obj carries {measurements, clock}
                Object[] args = (Object[])obj;
                List<GnssMeasurement> list = args[0] != null ? (List<GnssMeasurement>)args[0] : null;
                AmapGnssClock clock = args[1] != null ? (AmapGnssClock)args[1] : null;
                // A null array element is passed on as null. A wrong element type throws
                // ClassCastException, which is logged rather than propagated.
                c().onGnssMeasurements(list, clock);
            }
            catch (Exception exception) {
                Log2.logError(exception);
            }
        } else if (what == 2) {
            c().onStatusChanged(arg1);
        }

    }
}
