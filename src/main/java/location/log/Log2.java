/*
 * A static logging facade that forwards tag and message pairs to one pluggable Logger held in a
 * volatile field. Until setLogger receives a non-null logger, every call is dropped. The Throwable
 * overloads render the exception to text with stackTraceToString and then go through the plain
 * string methods, so the trace is built even when no logger is set. logError also depends on
 * ServiceLocator.a and routes through debug.
 */
package location.log;

import core.ServiceLocator;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class Log2 {

    private static volatile Logger logger;

    /**
     * Null is ignored, so once a logger is set it can be replaced but never cleared.
     */
    public static void setLogger(Logger lg) {
        if (lg != null)
            logger = lg;
    }

    public static void debug(String tag, String msg) {
        if (logger != null)
            logger.debug(tag, msg);
    }

    /**
     * 开关打开时以ERROR标签输出异常
     */
    public static void logError(Throwable e) {
        // Goes through debug with the fixed tag ERROR rather than through error, and logs nothing
        // when ServiceLocator.a is false or e is null.
        if (ServiceLocator.a && e != null)
            debug("ERROR", stackTraceToString(e));
    }

    public static void error(String tag, String msg) {
        if (logger != null) {
            logger.error(tag, msg);
        }
    }

    /**
     * Logs at error level.
     */
    public static void error(String tag, String msg, Throwable e) {
        error(tag, msg + " " + stackTraceToString(e));
    }

    public static void error(String tag, Throwable e) {
        error(tag, stackTraceToString(e));
    }

    /**
     * Walks the whole cause chain first: if e or any cause is an UnknownHostException, only that
     * exception's message is returned (possibly null) instead of a trace. Otherwise e's full stack
     * trace is printed into a string buffer.
     */
    public static String stackTraceToString(Throwable e) {
        if (e == null) {
            return "exception in null";
        }
        Throwable current = e;
        while (current != null) {
            if (current instanceof UnknownHostException) {
                return  current.getMessage();
            }
            current = current.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static void info(String tag, String msg) {
        if (logger != null) {
            logger.info(tag, msg);
        }
    }

    /**
     * bShow 参数不影响输出
     */
    public static void logWithFlag(String tag, String msg, boolean bShow) {
        logWithExtra(tag, msg, "");
    }

    public static void logDefault(String tag, String msg) {
        logWithExtra(tag, msg, "");
    }

    /**
     * The only path that uses Logger.log: tag is passed as its source argument, msg as type and
     * extra as content.
     */
    public static void logWithExtra(String tag, String msg, String extra) {
        if (logger != null) {
            logger.log(tag, msg, extra);
        }
    }

    public static void warn(String tag, String msg) {
        if (logger != null) {
            logger.warn(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable e) {
        warn(tag, msg + " " + stackTraceToString(e));
    }

    /**
     * Unlike the other Throwable overloads, this checks the logger before building the trace
     * string, so no trace is formatted when none is set.
     */
    public static void warn(String tag, Throwable e) {
        if (logger != null) {
            logger.warn(tag, stackTraceToString(e));
        }
    }
}
