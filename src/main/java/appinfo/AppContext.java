/*
 * Holds the application Context for static access; init stores its argument's
 * getApplicationContext() and ignores a null argument.
 */
package appinfo;

import android.content.Context;

public class AppContext {

    private static volatile Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
