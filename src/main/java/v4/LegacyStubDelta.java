/*
 * A deprecated LegacyStub subclass whose two constructors always throw RuntimeException.
 */
package v4;

@Deprecated
public class LegacyStubDelta extends LegacyStub {
    public LegacyStubDelta() { throw new RuntimeException("Stub!"); }
    public LegacyStubDelta(String message) { throw new RuntimeException("Stub!"); }
}
