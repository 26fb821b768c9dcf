package app.flags;

/**
 * Runtime state flags.
 */
public class RuntimeFlags {
    /**
     * Both flags are plain static booleans with no volatile or locking, so cross-thread visibility
     * isn't guaranteed.
     */
    public static boolean ready = false;
    public static boolean running = false;
}
