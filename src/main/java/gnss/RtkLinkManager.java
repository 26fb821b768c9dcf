/*
 * Keeps one shared manager for the RTK link state used by GnssRtkEngine. checkTimeout measures
 * time since lastFixTime against a 6000 window and, near or past it, sends a JSON link request
 * through LinkSender; past the window it also drops linkInfo. The engine reads getLinkInfo and
 * getLinkName when solving.
 */
package gnss;

import com.amap.location.support.security.gnssrtk.LinkInfo;
import com.amap.location.support.util.p_2;

import org.json.JSONObject;

import link.LinkSender;
import service.ServiceLocator;

public class RtkLinkManager {

    private LinkInfo linkInfo;

    private long requestId;
    private long lastLinkType;
    private String linkName;
    private long lastFixTime;

    private int timeoutMs = 6000;

    private static Object lock = new Object();
    private static volatile RtkLinkManager instance;

    private RtkLinkManager() {
    }

    /**
     * Double-checked locking on lock with a volatile field creates the instance once across
     * threads.
     */
    public static RtkLinkManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RtkLinkManager();
                }
            }
        }
        return instance;
    }

    /**
     * request link
     *
     * @param linkType 链路类型
     * @param ext      扩展字段
     */
    private void sendLinkRequest(int linkType, int ext) {
        // With no sender, nothing is built and requestId and lastLinkType stay unchanged.
        if (LinkSender.getInstance() == null) {
            return;
        }
        // Any exception while building or sending is swallowed, so the caller gets no signal.
        try {
            JSONObject sdkRequestInfo = new JSONObject();
            sdkRequestInfo.put("requestType", 0);
            sdkRequestInfo.put("requestID", (requestId = ServiceLocator.getTimeProvider().currentTimeMillis()) + "");
            lastLinkType = linkType;
            sdkRequestInfo.put("linkType", linkType);
            sdkRequestInfo.put("ext", ext + "");

            JSONObject linksInfo = new JSONObject();
            linksInfo.put("sdkRequestInfo", sdkRequestInfo);

            JSONObject jsonObject = new JSONObject();
            // The Links value is the inner object serialized to text, not a nested object, and
            // requestID holds the current time as a string.
            jsonObject.put("Links", linksInfo.toString());

            LinkSender.getInstance().send("CT3", -1L, -1L, jsonObject);
        } catch (Exception e) {

        }
    }

    /**
     * 判断是否超时并执行不同操作
     * 超过超时时长，重新请求-1链路并清空链路信息，返回false
     * 超过超时时长减1s，重新请求-1链路，返回true
     *
     * @return false表示超时
     */
    public boolean checkTimeout(long currentTime) {
        // Example with lastFixTime 10000: at 15500 the gap is 5500, above 5000, so a request is
        // sent and true returned; at 16500 the gap is above 6000, so linkInfo is cleared and false
        // returned. Up to a gap of 5000 nothing is sent.
        long uc3PassDuration = currentTime - lastFixTime;
        if (uc3PassDuration > timeoutMs) {
            sendLinkRequest(-1, com.amap.location.gnss.algo.d_2.s);
            linkInfo = null;
            return false;
        } else if (uc3PassDuration > timeoutMs - 1000) {
            sendLinkRequest(-1, com.amap.location.gnss.algo.d_2.s);
        }
        return true;
    }

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }

    public String getLinkName() {
        // Returns an empty string when p_2.c(linkName) holds, otherwise the stored name.
        return p_2.c(linkName) ? "" : linkName;
    }

    public long getDeadline() {
        return lastFixTime + timeoutMs;
    }

}
