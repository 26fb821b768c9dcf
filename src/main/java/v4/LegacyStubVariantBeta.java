/*
 * A deprecated LegacyStubVariant subclass whose two constructors throw RuntimeException, so no
 * instance can be made.
 */
package v4;

@Deprecated
public class LegacyStubVariantBeta extends LegacyStubVariant {
    public LegacyStubVariantBeta() { throw new RuntimeException("Stub!"); }
    public LegacyStubVariantBeta(String message) { throw new RuntimeException("Stub!"); }
}
