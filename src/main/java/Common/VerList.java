package Common;

/**
 * Version list held by the native side, as returned by ObjectAgent.verList and ServerCall.verList.
 */
public final class VerList extends NativeObject {

    public VerList(long obj) throws Exception {
        super(obj);
    }

    @Override
    protected void __release(long obj) {
        release(obj);
    }

    /**
     * Frees the native version list behind the handle.
     */
    private static native void release(long obj);
}
