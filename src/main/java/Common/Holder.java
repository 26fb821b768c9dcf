package Common;

/**
 * Out-parameter holders for plain values, filled by calls such as NetSender.getRemote and
 * Application.decodeAppName.
 */
public final class Holder {

    /**
     * Shares its name with java.lang.String, so the fields here must spell java.lang.String in
     * full.
     */
    public static final class String {
        public java.lang.String value;

        public String() {
        }

        public String(java.lang.String value) {
            this.value = value;
        }
    }

    public static final class Int {
        public int value;

        public Int() {
        }

        public Int(int value) {
            this.value = value;
        }
    }
}
