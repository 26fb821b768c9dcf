/*
 * Receives a name together with its new enabled or disabled state.
 */
package location;

public interface SwitchListener {
    public void notifyStateChanged(String name, boolean enable);
}
