/*
 * A throwable carrying a reason and a source location, joined by getMessage, for example reason
 * "timeout" and location "Foo.java:42" give "timeout at:Foo.java:42". Inside package Common this
 * class shadows java.lang.Exception, so each throws or catch of Exception there means this type.
 */
package Common;

public class Exception extends Throwable
{
    public Exception(String reason)
    {
        _reason = reason;
        // Element 0 is getStackTrace and element 1 is this constructor, so element 2 is the code
        // that called new Exception.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        _location = (trace[2].getFileName() + ":" + trace[2].getLineNumber());
    }

    @Override
    public String getMessage()
    {
        return (_reason + " at:" + _location);
    }

    public Exception(String reason, String location)
    {
        _reason = reason;
        _location = location;
    }

    public final String _reason;
    public final String _location;

}
