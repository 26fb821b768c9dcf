/*
 * Base for providers that need the network but not satellites, and that are left disabled on
 * creation.
 */
package location;

public abstract class NetworkProvider extends LocationProvider {
    public NetworkProvider(String name) {
        super(name, true, false);
    }
}
