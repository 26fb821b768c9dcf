/*
 * Single-method contract for adding a Listener to the implementing object.
 */
package location;

import listener.Listener;

public interface ListenerRegistrar {
    public void addListener(Listener listener);
}
