/*
 * Static facade that forwards log calls to a single pluggable LogSink held in a volatile field.
 * Each method checks the field first and does nothing, or returns 0 from getCount, while no sink
 * is set. Calls made before setSink are therefore dropped, not queued.
 */
package log.bridge;

import org.json.JSONObject;

public class LogRouter {
    private static volatile LogSink sink;

    /**
     * Null is ignored, so once a sink is installed it can be replaced but never cleared. That
     * keeps each method's check-then-call from hitting null.
     */
    public static void setSink(LogSink logSink) {
        if (logSink != null) {
            sink = logSink;
        }
    }

    public static void writeText(int type, String content) {
        if (sink != null) {
            sink.writeText(type, content);
        }
    }

    public static void writeBytes(int type, byte[] data) {
        if (sink != null) {
            sink.writeBytes(type, data);
        }
    }

    /**
     * Only passes priority to sink.setLevel. flushAll is the method that calls sink.flush.
     */
    public static void flush(int priority) {
        if (sink != null) {
            sink.setLevel(priority);
        }
    }

    public static void writeRaw(int type, byte[] data) {
        if (sink != null) {
            sink.writeRaw(type, data);
        }
    }

    public static void writeBytesWithLevel(int type, byte[] data, int priority) {
        if (sink != null) {
            sink.writeBytesWithLevel(type, data, priority);
        }
    }

    public static void writeBytesBuffered(int type, byte[] data, String uid) {
        if (sink != null) {
            sink.writeBytesBuffered(type, data, uid);
        }
    }

    public static void writeBytesWithTag(int type, byte[] data, String uid) {
        if (sink != null) {
            sink.writeBytesWithTag(type, data, uid);
        }
    }

    public static void writeBytesWithTagLevel(int type, byte[] data, String uid, int priority) {
        if (sink != null) {
            sink.writeBytesWithTagLevel(type, data, uid, priority);
        }
    }

    public static void flushAll() {
        if (sink != null) {
            sink.flush();
        }
    }

    public static void logJson(JSONObject json) {
        if (sink != null) {
            sink.logJson(json);
        }
    }

    /**
     * Returns 0 when no sink is installed, which callers cannot tell apart from a sink that
     * reports a count of zero.
     */
    public static long getCount(int type) {
        if (sink != null) {
           return sink.getCount(type);
        }
        return 0;
    }
}
