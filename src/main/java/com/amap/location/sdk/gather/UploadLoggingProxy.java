/*
 * Wraps the LogSink from LogProvider and forwards every call to it unchanged. writeBytesWithTag,
 * writeBytesWithTagLevel, writeBytesWithLevel and writeRaw also log a short description of the
 * packet under the tag "upwrap" after forwarding; the other writes are not logged.
 */
package com.amap.location.sdk.gather;

import com.amap.location.sdk.provider.LogProvider;
import location.log.Log2;
import log.bridge.LogSink;
import org.json.JSONObject;

public class UploadLoggingProxy implements LogSink {

    private final LogSink delegate;

    public UploadLoggingProxy() {
        // The sink is read once at construction, so a sink that LogProvider returns later is never
        // used.
        this.delegate = LogProvider.getSink();
    }

    /**
     * Builds "type@content", decoding the bytes with the platform default charset. A null or empty
     * buffer gives "null", so type 7 with no bytes becomes "7@null", and the bytes of "ab" with
     * type 7 become "7@ab".
     */
    private String describePacket(int type, byte[] buf) {
        String content = "null";
        try {
            if (buf != null && buf.length > 0) {
                content = new String(buf);
            }
        } catch (Exception e) {
        }
        return type + "@" + content;
    }

    @Override
    public void writeBytesWithTag(int type, byte[] buf, String tag) {
        // The delegate is called first, so an exception from it skips the extra log line.
        delegate.writeBytesWithTag(type, buf, tag);
        Log2.logDefault("upwrap", describePacket(type, buf));
    }

    @Override
    public void writeBytesWithTagLevel(int type, byte[] buf, String tag, int level) {
        delegate.writeBytesWithTagLevel(type, buf, tag, level);
        Log2.logDefault("upwrap", describePacket(type, buf));
    }

    @Override
    public long getCount(int type) {
        return delegate.getCount(type);
    }

    @Override
    public void writeBytes(int type, byte[] buf) {
        delegate.writeBytes(type, buf);
    }

    @Override
    public void writeBytesWithLevel(int type, byte[] buf, int level) {
        delegate.writeBytesWithLevel(type, buf, level);
        Log2.logDefault("upwrap", describePacket(type, buf));
    }

    @Override
    public void writeBytesBuffered(int type, byte[] buf, String tag) {
        delegate.writeBytesBuffered(type, buf, tag);
    }

    @Override
    public void logJson(JSONObject json) {
        delegate.logJson(json);
    }

    @Override
    public void writeText(int type, String text) {
        delegate.writeText(type, text);
    }

    @Override
    public void flush() {
        delegate.flush();
    }

    @Override
    public void setLevel(int level) {
        delegate.setLevel(level);
    }

    @Override
    public void writeRaw(int type, byte[] buf) {
        delegate.writeRaw(type, buf);
        Log2.logDefault("upwrap", describePacket(type, buf));
    }
}
