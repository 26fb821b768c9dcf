/*
 * Byte codes for four sensor lifecycle states, shared by any implementing type.
 */
package sensor.model;

public interface SensorStates {
    byte STATE_ACTIVE = (byte) 1;
    byte STATE_IDLE = (byte) 0;
    byte STATE_PAUSED = (byte) 2;
    byte STATE_STOPPED = (byte) 3;
}
