/*
 * A deprecated LegacyStub subclass whose two constructors both throw RuntimeException when called.
 */
package v4;

@Deprecated
public class LegacyStubEpsilon extends LegacyStub {
    public LegacyStubEpsilon() { throw new RuntimeException("Stub!"); }
    public LegacyStubEpsilon(String message) { throw new RuntimeException("Stub!"); }
}
