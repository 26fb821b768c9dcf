/*
 * Plain mutable holder for one location sample's attributes, such as flags, timestamps, level,
 * mode, priority, accuracy and provider, all exposed as public fields.
 */
package app.location.model;

public class LocationRecord {

    public boolean cached;
    
    public boolean enabled;

    public long timestamp;

    public int level;

    public int mode;

    public int priority;

    public int accuracy;

    public String provider;

    public long elapsed;

    public LocationRecord(boolean cached, boolean enabled, long timestamp, int level, int mode, int priority, int accuracy, String provider, long elapsed) {
        this.enabled = enabled;
        this.timestamp = timestamp;
        this.level = level;
        this.mode = mode;
        this.priority = priority;
        this.accuracy = accuracy;
        this.provider = provider;
        this.elapsed = elapsed;
        this.cached = cached;
    }

    @Override
    public String toString() {
        // Only enabled, level, mode, accuracy and elapsed are printed. For example, true, 2, 1, 30
        // and 500 print as {true@2@1@30@500}; cached, timestamp, priority and provider are left
        // out.
        return "{" + this.enabled + "@" + this.level + "@" + this.mode + "@" + this.accuracy + "@" + this.elapsed + "}";
    }

}
