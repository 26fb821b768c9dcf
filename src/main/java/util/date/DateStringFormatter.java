/*
 * Deprecated formatter whose format method always throws RuntimeException and whose time zone
 * constant is null.
 */
package util.date;

import java.util.Date;
import java.util.TimeZone;

@Deprecated
public final class  DateStringFormatter {

    public static final TimeZone TIME_ZONE = null;

    public static String format(Date date) {
        throw new RuntimeException("Stub!");
    }
}
