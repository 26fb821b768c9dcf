/*
 * Wraps a native error record holding domain, code, location and reason. Both constructors create
 * the record through a setup native, and each accessor reads one field from the handle.
 */
package Common;

public final class Error extends NativeObject
{
    public Error() throws Exception
    {
        super(Error.setup1());
    }

    @Override
    protected void __release(long obj)
    {
        // Releases through thisObj() rather than through the obj argument.
        release(thisObj());
    }

    public int code()
    {
        return Error.code(thisObj());
    }

    public String domain()
    {
        return Error.domain(thisObj());
    }

    public String location()
    {
        return Error.location(thisObj());
    }

    public String reason()
    {
        return Error.reason(thisObj());
    }

    private static native void release(long obj);

    private static native int code(long obj);

    private static native long setup1();

    private static native long setup2(String domain, int code, String location, String reason);

    private static native String domain(long obj);

    private static native String location(long obj);

    private static native String reason(long obj);

    public Error(String domain, int code, String location, String reason) throws Exception
    {
        // All four values go to native code unchanged.
        super(Error.setup2(domain, code, location, reason));
    }

}
