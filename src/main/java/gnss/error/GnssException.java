/*
 * Checked exception for the gnss code whose four constructors hand message and cause straight to
 * Exception.
 */
package gnss.error;

public class GnssException extends Exception
{
    private static final long SERIAL_VERSION = 894798122053539238L;

    public GnssException()
    {
    }

    public GnssException(String detailMessage)
    {
        super(detailMessage);
    }

    public GnssException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public GnssException(Throwable throwable)
    {
        super(throwable);
    }
}
