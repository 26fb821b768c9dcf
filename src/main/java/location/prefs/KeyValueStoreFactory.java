package location.prefs;

import prefs.PrefsProvider;
import prefs.Prefs;

/**
 * Supplies Prefs instances: each call opens a new LocationKeyValue over the named
 * SharedPreferences file.
 */
public class KeyValueStoreFactory implements PrefsProvider {

    @Override
    public Prefs getPrefs(String name) {
        return new LocationKeyValue(name);
    }

}
