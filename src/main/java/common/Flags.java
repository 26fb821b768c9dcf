/*
 * Holds two option flags as distinct single-bit values, 0x0001 and 0x0002, so they can be combined
 * with bitwise OR.
 */
package common;

/**
 * <p>
 * 全局标志
 * </p>
 */
public class Flags {
    public static final class Option2 {
        public static final int OPTION_PRIMARY = 0x0001;
        public static final int OPTION_SECONDARY = 0x0002;
    }

}
