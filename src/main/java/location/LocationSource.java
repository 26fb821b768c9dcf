/*
 * A named source to which Provider instances can be registered.
 */
package location;

import provider.Provider;

public interface LocationSource {
    public String getName();

    public void registerProvider(Provider provider);
}
