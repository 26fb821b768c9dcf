package Common;

/**
 * Pending answer to a ServerLocator request, bound to the native locate handle.
 */
public final class ServerLocateResult {

    /**
     * Native handle of the locate request, passed as loc to locateServer_end5.
     */
    private final long __loc;

    public ServerLocateResult(long loc) {
        __loc = loc;
    }

    /**
     * Ends the locate request for the handle; failed tells whether error holds the cause.
     */
    static native void locateServer_end5(long loc, boolean failed, long error);
}
