package com.telbetia.sr.mobile.controller.device.recharged_card;

import com.obsalin.android.common.request.OurRequest;

/**
 * Sets the fixed headers and a 15000 ms value for every recharge call.
 */
public class RechargeRequest extends OurRequest {

    public RechargeRequest() {
        d.i("ty-v", "1001");
        d.i("ty-c", "1");
        d.i("ty-m", "app-alphaegg");
        d.i("Content-Type", "application/json");

        g = 15000L;
    }
}
