package v4;

/**
 * Deprecated base of the LegacyStubVariant* classes; like them, it cannot be instantiated.
 */
@Deprecated
public class LegacyStubVariant {
    /**
     * Every call throws, including a subclass's super().
     */
    public LegacyStubVariant() { throw new RuntimeException("Stub!"); }
}
