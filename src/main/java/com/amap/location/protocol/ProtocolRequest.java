/*
 * Carries what one location request needs to reach the protocol layer: the feature vector, a body
 * byte array, CompactLocation entries, the originating ProtocolMessage, and options that
 * PbProtocol and RequestHolder read. Those four inputs and the request id are set only in the
 * constructor and have no setters. The other options can be changed through setters before the
 * request is built.
 */
package com.amap.location.protocol;

import com.amap.location.support.network.HttpRequest;

import java.util.List;
import java.util.UUID;

import device.AppInfo;
import feature.FeatureVector;
import location.model.CompactLocation;

public class ProtocolRequest extends HttpRequest {
    private String version;
    private String sessionKey;
    private FeatureVector locationResult;
    private byte[] body;
    private List<CompactLocation> cells;
    private ProtocolMessage source;
    private String requestId;
    private int retryCount;
    private boolean enabled;
    private boolean compressed;
    private boolean needLanguage;
    private int timeout;
    private boolean secure;
    private boolean cached;
    private boolean debug;
    private int flags;

    public ProtocolRequest(FeatureVector result, byte[] body, List<CompactLocation> cells, ProtocolMessage message) {
        // Defaults: enabled on, version 5.5, debug off, flags 0. Retry count, timeout, session
        // key, and the compressed, secure, cached and language flags keep Java's zero, false or
        // null.
        this.enabled = true;
        this.version = "5.5";
        this.debug = false;
        this.flags = 0;
        this.locationResult = result;
        this.body = body;
        this.cells = cells;
        this.source = message;
        // The id is made once here, so every URL built from this request carries the same csid,
        // and the response is stamped with it.
        this.requestId = generateRequestId();
    }

    /**
     * Returns a random UUID string, or the fixed fallback if UUID generation throws anything.
     */
    public static String generateRequestId() {
        String id = "unknow";
        try {
            UUID uuid = UUID.randomUUID();
            id = uuid.toString();
        } catch (Throwable ignored) {
        }
        return id;
    }

    public boolean needsLanguage() {
        // An app-wide override forces language even when setNeedLanguage(false) was called.
        return needLanguage || AppInfo.isLanguageOverride();
    }

    public String getVersion() { return version; }
    public int getFlags() { return flags; }
    public boolean isDebug() { return debug; }
    public int getTimeout() { return timeout; }
    public boolean isSecure() { return secure; }
    public FeatureVector getLocationResult() { return locationResult; }
    public byte[] getBody() { return body; }
    public List<CompactLocation> getCells() { return cells; }
    public ProtocolMessage getSource() { return source; }
    public boolean isEnabled() { return enabled; }
    public int getRetryCount() { return retryCount; }
    public String getRequestId() { return requestId; }
    public String getSessionKey() { return sessionKey; }
    public boolean isCompressed() { return compressed; }
    public boolean isCached() { return cached; }

    public void setVersion(String version) { this.version = version; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public void setSessionKey(String sessionKey) { this.sessionKey = sessionKey; }
    public void setCompressed(boolean compressed) { this.compressed = compressed; }
    public void setFlags(int flags) { this.flags = flags; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public void setSecure(boolean secure) { this.secure = secure; }
    public void setNeedLanguage(boolean needLanguage) { this.needLanguage = needLanguage; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setCached(boolean cached) { this.cached = cached; }
    public void setDebug(boolean debug) { this.debug = debug; }
}
