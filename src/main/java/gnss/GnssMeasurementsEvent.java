/*
 * Holds one batch of GNSS measurements with its receiver clock, stamped at construction with
 * wall-clock and elapsed-realtime readings from the service locator's time provider. GnssRtkEngine
 * reads the clock, measurements, wallTime and elapsedTime fields directly.
 */
package gnss;

import com.amap.location.support.bean.gnss.AmapGnssClock;

import java.io.Serializable;
import java.util.List;

import measurement.GnssMeasurement;
import service.ServiceLocator;

public class GnssMeasurementsEvent implements Serializable {
    private static final long SERIAL_VERSION = 1L;
    public AmapGnssClock clock = null;

    public boolean valid = false;
    public List<GnssMeasurement> measurements = null;
    public long wallTime;
    public long elapsedTime;


    public GnssMeasurementsEvent(List<GnssMeasurement> measurements, AmapGnssClock clock) {
        this.clock = clock;
        this.measurements = measurements;

        wallTime = ServiceLocator.getTimeProvider().currentTimeMillis();
        elapsedTime = ServiceLocator.getTimeProvider().elapsedRealtime();
    }

    @Override
    public String toString() {
        // Needs clock and measurements to be non-null; it prints the clock first, then each
        // measurement on its own line, inside brackets.
        StringBuilder result = new StringBuilder();
        result.append("[ AmapGnssMeasurementsEvent:\n\n");
        result.append(clock.toString());
        result.append("\n");
        for (GnssMeasurement measurement : measurements) {
            result.append(measurement.toString());
            result.append("\n");
        }
        result.append("]");
        return result.toString();
    }
}
