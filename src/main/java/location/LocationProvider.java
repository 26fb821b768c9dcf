/*
 * Holds identity and status flags shared by every provider kind and leaves handleLocation to
 * subclasses. The name and the network and satellite requirements are fixed at construction.
 * Description, priority, timeout and the running, enabled and active flags are plain mutable
 * fields, with no checks or synchronization.
 */
package location;

import com.amap.location.type.location.a_2;

public abstract class LocationProvider {
    /**
     * Public and static, and not read or written anywhere in this class.
     */
    public static int instanceCount;
    private String description;
    private int priority;
    private final String name;
    /**
     * Set by each subclass: network providers set this true, GPS providers set the satellite flag
     * instead, and passive providers set neither.
     */
    private final boolean networkRequired;
    private final boolean satelliteRequired;
    /**
     * Defaults to zero, and description to null, until a setter runs.
     */
    private long timeout;
    private boolean running;
    private boolean enabled;
    private boolean active;

    public LocationProvider(String name, boolean networkRequired, boolean satelliteRequired) {
        super();
        // A new provider starts at priority 4, stopped, disabled and active. GpsProvider then
        // enables itself, and PassiveProvider marks itself inactive, after this constructor runs.
        this.priority = 4;
        this.running = false;
        this.enabled = false;
        this.active = true;
        this.name = name;
        this.networkRequired = networkRequired;
        this.satelliteRequired = satelliteRequired;
    }

    public String getDescription() {
        return this.description;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getName() {
        return this.name;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isNetworkRequired() {
        return this.networkRequired;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isSatelliteRequired() {
        return this.satelliteRequired;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public abstract void handleLocation(a_2 location);
}
