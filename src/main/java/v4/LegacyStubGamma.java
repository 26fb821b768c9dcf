/*
 * A deprecated LegacyStub subclass whose two constructors always throw RuntimeException.
 */
package v4;

@Deprecated
public class LegacyStubGamma extends LegacyStub {
    public LegacyStubGamma() { throw new RuntimeException("Stub!"); }
    public LegacyStubGamma(String message) { throw new RuntimeException("Stub!"); }
}
