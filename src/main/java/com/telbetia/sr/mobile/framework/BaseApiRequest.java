package com.telbetia.sr.mobile.framework;

import com.obsalin.android.common.request.OurRequest;
import com.telbetia.sr.mobile.utility.CryptoUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * The request every screen hands to a controller. The controller fills url, params and method,
 * adds its parser as a callback and queues it through AppManager.getRequestManager(); the result
 * code ends up in retryCount and the parsed result in extras.
 */
public class BaseApiRequest extends OurRequest {

    /**
     * Both constants feed the signature headers of signAndSetData(); APIKEY also goes into the
     * signature.
     */
    private static final String APPID = "YOUR_APP_ID";
    private static final String APIKEY = "YOUR_API_KEY";

    public BaseApiRequest() {
    }

    /**
     * True once the request has finished with result code 0.
     */
    public boolean isSuccess() {
        // retryCount carries the result code here, so 0 means success.
        return isFinished() && retryCount == 0;
    }

    /**
     * Signs the request over the params already in place: X-Sign is the lowercase MD5 hex of
     * APIKEY + time + MD5 hex of the params (sorted by key, joined as k=v with "&"). A param added
     * after this call is not covered by the signature.
     */
    public void signAndSetData() {
        // Read once, so the signed time and the X-Cur-Time header are the same value.
        final String curTime = String.valueOf(System.currentTimeMillis());
        StringBuilder data = new StringBuilder();
        // TreeMap sorts by key, so insertion order does not change the signature: {b=2, a=1} gives
        // "a=1&b=2". A null key throws here.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (data.length() > 0) {
                data.append("&");
            }
            data.append(entry.getKey()).append("=").append(entry.getValue());
        }
        String sign;
        try {
            sign = CryptoUtil.md5Hex(APIKEY + curTime + CryptoUtil.md5Hex(data.toString())).toLowerCase();
        } catch (final Exception e) {
            // If hashing fails, the headers still go out, with an empty X-Sign.
            sign = "";
        }
        headers.put("X-App-Info", "appid=" + APPID + ";portal=android");
        headers.put("X-Cur-Time", curTime);
        headers.put("X-Sign", sign);
    }
}
