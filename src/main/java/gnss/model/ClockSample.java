/*
 * Pairs a long time with a seconds value, both printed by toString.
 */
package gnss.model;

public class ClockSample {
    public long time;
    public double seconds;

    @Override
    public String toString() {
        return "[time:" + time + ",sec:" + seconds + "]";
    }
}
