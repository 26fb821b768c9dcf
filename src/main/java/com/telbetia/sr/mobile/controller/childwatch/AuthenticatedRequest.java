/*
 * A base request that, when built, reads the current user's token signature and the current device
 * id from the app-wide manager, attaches each as a header only when present, then overrides the
 * inherited connect timeout.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.text.TextUtils;

import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.common.request.OurRequest;

public class AuthenticatedRequest extends OurRequest {
  public AuthenticatedRequest() {
    if (AppManager.getInstance().getUserController().getUserInfoCopy().getToken() != null) {
      headers.add("hash-token", AppManager.getInstance().getUserController().getUserInfoCopy().getTokenSignature());
    }

    if (!TextUtils.isEmpty(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
      headers.add("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
    }
    connectTimeout = 15_000L;
  }
}
