/*
 * A deprecated LegacyStubVariant subclass whose two constructors throw RuntimeException, so no
 * instance can be made.
 */
package v4;

@Deprecated
public class LegacyStubVariantAlpha extends LegacyStubVariant {
    public LegacyStubVariantAlpha() { throw new RuntimeException("Stub!"); }
    public LegacyStubVariantAlpha(String message) { throw new RuntimeException("Stub!"); }
}
