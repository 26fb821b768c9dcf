package v4;

/**
 * Deprecated base of the LegacyStub* classes; like them, it cannot be instantiated.
 */
@Deprecated
public class LegacyStub {
    /**
     * Every call throws, including a subclass's super().
     */
    public LegacyStub() { throw new RuntimeException("Stub!"); }
}
