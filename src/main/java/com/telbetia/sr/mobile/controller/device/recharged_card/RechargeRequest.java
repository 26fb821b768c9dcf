/*
 * Builds a request preset on its inherited fields, with four fixed headers including a JSON
 * content type and a connect timeout of 15000.
 */
package com.telbetia.sr.mobile.controller.device.recharged_card;

import com.obsalin.android.common.request.OurRequest;

public class RechargeRequest extends OurRequest {

    public RechargeRequest() {
        headers.put("ty-v", "1001");
        headers.put("ty-c", "1");
        headers.put("ty-m", "app-alphaegg");
        headers.put("Content-Type", "application/json");

        connectTimeout = 15000L;
    }
}
