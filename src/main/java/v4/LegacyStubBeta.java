/*
 * A deprecated LegacyStub subclass whose two constructors always throw RuntimeException.
 */
package v4;

@Deprecated
public class LegacyStubBeta extends LegacyStub {
    public LegacyStubBeta() { throw new RuntimeException("Stub!"); }
    public LegacyStubBeta(String message) { throw new RuntimeException("Stub!"); }
}
