/*
 * A deprecated LegacyStub subclass whose two constructors both throw RuntimeException, so it
 * cannot be instantiated.
 */
package v4;

@Deprecated
public class LegacyStubAlpha extends LegacyStub {
    public LegacyStubAlpha() {  throw new RuntimeException("Stub!"); }
    public LegacyStubAlpha(String message) {  throw new RuntimeException("Stub!"); }
}
