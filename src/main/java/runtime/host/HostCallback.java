/*
 * Listener added to a RuntimeHost; receives onUpdate and exposes identifying strings.
 */
package runtime.host;

public interface HostCallback {
    void onUpdate(String key, String serial, long deadline, boolean revoked);

    String getToken();

    String getName();

    String getVersion();

    String getKey();

    String getId();
}
