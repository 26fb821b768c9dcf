/*
 * Java wrapper for a native router agent built on an existing NetDriver. The constructor passes
 * the driver's native handle to setup, and start attaches the agent to an Application and returns
 * the native success flag.
 */
package Common;

public final class RouterAgent extends NetDriver
{
    public RouterAgent(NetDriver driver) throws Exception
    {
        super(setup(NativeObject.nativeObj(driver)));
    }

    public RouterAgent(long obj) throws Exception
    {
        super(obj);
    }

    @Override
    protected void __release(long obj)
    {
        release(obj);
    }

    public boolean start(Application application)
    {
        return start(thisObj(), NativeObject.nativeObj(application));
    }

    private static native long setup(long obj);

    private static native void release(long obj);

    private static native boolean start(long obj, long application);
}
