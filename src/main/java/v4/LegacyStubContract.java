/*
 * A deprecated interface that extends t4.StubContract and declares no members of its own.
 */
package v4;

@Deprecated
public interface LegacyStubContract extends t4.StubContract {}
