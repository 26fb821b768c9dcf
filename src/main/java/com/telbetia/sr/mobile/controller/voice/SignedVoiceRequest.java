/*
 * Request whose constructor attaches signing headers and sets retryCount to Integer.MAX_VALUE and
 * connectTimeout to 60000. It takes the current time in milliseconds and hashes the API key, that
 * time and an MD5 hex of the body string into a lowercase MD5 hex signature. It then sends the
 * content type, app id, time, package and signature as headers.
 */
package com.telbetia.sr.mobile.controller.voice;

import com.telbetia.sr.mobile.utility.CryptoUtil;
import com.obsalin.android.common.request.OurRequest;

/**
 * 带签名请求头的请求
 */

public class SignedVoiceRequest extends OurRequest {
    private static final String APPID = "YOUR_APP_ID";
    private static final String APIKEY = "YOUR_API_KEY";

    public SignedVoiceRequest() {
        String sign = "";
        final String curTime = String.valueOf(System.currentTimeMillis());
        try {
            String md5Body = "";
            sign = CryptoUtil.md5Hex(APIKEY + curTime + CryptoUtil.md5Hex(md5Body)).toLowerCase();
        } catch (final Exception e) {
            sign = "";
        }
        headers.put("Content-Type", "application/json;charset=utf-8");
        headers.put("X-App-Info", "appid=" + APPID + ";portal=android");
        headers.put("X-Cur-Time", curTime);
        headers.put("X-Pkg-Info", "pkgname=com.telbetia.sr.mobile;pkgsign=");
        headers.put("X-Sign", sign);
        this.retryCount = Integer.MAX_VALUE;
        this.connectTimeout = 60000L;

    }
}
