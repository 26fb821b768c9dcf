package t4;

/**
 * Marker interface that v4.LegacyStubContract extends.
 */
public interface StubContract {}
