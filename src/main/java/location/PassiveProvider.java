/*
 * A provider that needs neither the network nor satellites. It is marked inactive on creation, and
 * its handleLocation does nothing with any record.
 */
package location;

import com.amap.location.type.location.a_2;

public class PassiveProvider extends LocationProvider {
    public PassiveProvider(String name) {
        super(name, false, false);
        super.setActive(false);
    }

    @Override
    public void handleLocation(a_2 locationRecord) {
    }
}
