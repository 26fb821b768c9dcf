/*
 * Timeout signal typed as an interrupted I/O exception, adding no members.
 */
package gnss.error2;

import java.io.InterruptedIOException;

public class GnssTimeoutException extends InterruptedIOException {

}
