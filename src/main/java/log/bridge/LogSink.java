/*
 * Contract that LogRouter delegates to: text, byte, raw and JSON writes keyed by an int type, with
 * an optional uid tag and priority, plus level setting, flushing and per-type counts.
 */
package log.bridge;

import org.json.JSONObject;

public interface LogSink {

    void writeText(int type, String content);

    void writeBytes(int type, byte[] data);

    void writeBytesWithTag(int type, byte[] data, String uid);

    void writeBytesWithLevel(int type, byte[] data, int priority);

    void writeBytesWithTagLevel(int type, byte[] data, String uid, int priority);

    void writeRaw(int type, byte[] data);

    void writeBytesBuffered(int type, byte[] data, String uid);

    void setLevel(int priority);

    void flush();

    void logJson(JSONObject json);

    long getCount(int type);

}
