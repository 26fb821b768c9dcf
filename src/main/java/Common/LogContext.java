package Common;

/**
 * Logging context handed with a call to ObjectAgent.ex_sync/ex_async; the native side reads it.
 */
public final class LogContext {
}
