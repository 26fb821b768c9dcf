/*
 * Reports the feature as on: isEnabled returns true on every call.
 */
package appinfo;

public class FeatureSwitch {

    private static Boolean cached;

    public static boolean isEnabled() {
        return true;
    }
}
