/*
 * Base for providers that need satellites but not the network, and that are enabled on creation.
 */
package location;

public abstract class GpsProvider extends LocationProvider {
    public GpsProvider(String name) {
        super(name, false, true);
        super.setEnabled(true);
    }
}
