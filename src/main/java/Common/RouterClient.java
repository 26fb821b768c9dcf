/*
 * Java wrapper for a native router client built on an existing NetDriver, whose native handle is
 * passed to setup. Each public method forwards to a static native with this object's handle. start
 * attaches the client to an Application under a name with configuration bytes, and saveConfigs
 * returns configuration bytes from the native side. The remaining calls set the domain id,
 * location and background state, or read statistics text.
 */
package Common;

/**
 * The class is not final, but its public methods are, so subclasses cannot change how calls reach
 * the native side.
 */
public class RouterClient extends NetDriver
{
    public RouterClient(NetDriver driver) throws Exception
    {
        super(setup(NativeObject.nativeObj(driver)));
    }

    public RouterClient(long obj) throws Exception
    {
        super(obj);
    }

    @Override
    protected void __release(long obj)
    {
        release(obj);
    }

    public final void setDomainId(int domainId)
    {
        setDomainId(thisObj(), domainId);
    }

    public final void refresh()
    {
        refresh(thisObj());
    }

    public final byte[] saveConfigs()
    {
        return saveConfigs(thisObj());
    }

    public final boolean start(Application application, String name, byte[] configs)
    {
        return start(thisObj(), NativeObject.nativeObj(application), name, configs);
    }

    public final boolean startCompleted()
    {
        return startCompleted(thisObj());
    }

    public final void setLocation(double latitude, double longitude)
    {
        setLocation(thisObj(), latitude, longitude);
    }

    public final void setBackground(boolean background)
    {
        setBackground(thisObj(), background);
    }

    public final String getStatistics()
    {
        return getStatistics(thisObj());
    }

    private static native long setup(long obj);

    private static native void release(long obj);

    private static native void setDomainId(long obj, int domainId);

    private static native void refresh(long obj);

    private static native byte[] saveConfigs(long obj);

    private static native boolean start(long obj, long application, String name, byte[] configs);

    private static native boolean startCompleted(long obj);

    private static native void setLocation(long obj, double latitude, double longitude);

    private static native void setBackground(long obj, boolean background);

    private static native String getStatistics(long obj);
}
