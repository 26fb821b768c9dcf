/*
 * Serializable record of one device sensor's descriptive properties, with a toString that prints
 * every field for logging. The fields are public and unchecked, and hold whatever the creator
 * assigns.
 */
package sensor.model;

import java.io.Serializable;

public class SensorInfo implements Serializable {

    private static final long serialVersionUID = 1;
    public String sensorName;
    public String vendor;
    public int version;
    public int sensorType;
    public float maxRange;
    public float resolution;
    public float power;
    public int minDelay;
    public int fifoReservedEventCount;
    public int fifoMaxEventCount;
    public String stringType;
    public int maxDelay;
    public int sensorId;

    @Override
    public String toString() {
        // Some labels differ from the field names: sensorName prints as name, sensorType as type
        // and sensorId as id.
        return "AmapSensor{name='" + this.sensorName + '\'' + ", vendor='" + this.vendor + '\'' + ", version=" + this.version + ", type=" + this.sensorType + ", maxRange=" + this.maxRange + ", resolution=" + this.resolution + ", power=" + this.power + ", minDelay=" + this.minDelay + ", fifoReservedEventCount=" + this.fifoReservedEventCount + ", fifoMaxEventCount=" + this.fifoMaxEventCount + ", stringType='" + this.stringType + '\'' + ", maxDelay=" + this.maxDelay + ", id=" + this.sensorId + '}';
    }
}
