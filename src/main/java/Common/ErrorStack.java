/*
 * Wraps a native stack of Error records. It can be built empty, from an existing handle, from an
 * IputStream or from a name string, can grow with append, and can be read from or written to the
 * same stream types. The root accessors, backTrace and logInfo produce text from the native stack.
 * Stream and Error arguments go to native code as Java objects, not as handles.
 */
package Common;

public final class ErrorStack extends NativeObject
{
    public ErrorStack() throws Exception
    {
        super(ErrorStack.setup1());
    }

    @Override
    protected void __release(long obj)
    {
        release(thisObj());
    }

    public void append(Error error)
    {
        // The Error is passed as a Java object, not through NativeObject.nativeObj as Connection
        // does for its NativeObject arguments.
        ErrorStack.append(thisObj(), error);
    }

    public String backTrace(boolean forLog)
    {
        return ErrorStack.backTrace(thisObj(), forLog);
    }

    public String errorCode()
    {
        return ErrorStack.errorCode(thisObj());
    }

    public String logInfo()
    {
        // The no-argument form is the same as logInfo(2).
        return ErrorStack.logInfo(thisObj(), 2);
    }

    /**
     * Returns the native success flag, so callers should check it before relying on the stack's
     * contents.
     */
    public boolean read(IputStream is)
    {
        return ErrorStack.read(thisObj(), is);
    }

    public String rootCauseCode()
    {
        return ErrorStack.rootCauseCode(thisObj());
    }

    public String rootLocation()
    {
        return ErrorStack.rootLocation(thisObj());
    }

    public String rootReason()
    {
        return ErrorStack.rootReason(thisObj());
    }

    public boolean write(OputStream os)
    {
        return ErrorStack.write(thisObj(), os);
    }

    private static native void append(long obj, Object error);

    private static native String backTrace(long obj, boolean forLog);

    private static native void release(long obj);

    private static native String errorCode(long obj);

    private static native String logInfo(long obj, int skip);

    private static native long setup1();

    private static native boolean read(long obj, Object is);

    private static native String rootCauseCode(long obj);

    private static native String rootLocation(long obj);

    private static native String rootReason(long obj);

    private static native boolean write(long obj, Object os);

    public ErrorStack(long obj) throws Exception
    {
        super(obj);
    }

    public String logInfo(int skip)
    {
        return ErrorStack.logInfo(thisObj(), skip);
    }

    private static native long setup2(Object is);

    public ErrorStack(IputStream is) throws Exception
    {
        super(ErrorStack.setup2(is));
    }

    private static native long setup3(String exName);

    public ErrorStack(String exName) throws Exception
    {
        super(ErrorStack.setup3(exName));
    }

}
