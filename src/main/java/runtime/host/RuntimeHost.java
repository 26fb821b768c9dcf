/*
 * Host services contract: permission checks, process and data-directory details, and timing values
 * with a settable timeout and last-update time. It also covers HostCallback registration and
 * creating class loaders from a dex path.
 */
package runtime.host;

public interface RuntimeHost {
    boolean checkPermission(String permission, String processName);

    String getDataDir();

    String getProcessName();

    int getPid();

    void addListener(HostCallback callback);

    void removeListener(HostCallback callback);

    boolean isEnabled();

    long getStartTime();

    long getDeadline();

    void setTimeout(long timeout);

    long getElapsed();

    long getLastUpdate();

    void setLastUpdate(long lastUpdate);

    ClassLoader createClassLoader(String dexPath, String optimizedDir,
                                  String librarySearchPath, ClassLoader parent);

    ClassLoader getClassLoader2();
}
