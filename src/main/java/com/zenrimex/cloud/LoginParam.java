/*
 * Holds login options with defaults: automatic account creation on, device id read from MtcCli
 * when the object is built, timeout 60 and stgEnable on.
 */
package com.zenrimex.cloud;

import com.cyvabex.cloud.lemon.MtcCli;

/**
 * 登录参数。
 */
@SuppressWarnings("unused")
public class LoginParam {

    public String terminalType = "";

    boolean autoCreateAccount(LoginParam param) {
        return param.autoCreateAccount;
    }

    public boolean autoCreateAccount = true;
    public String deviceId = MtcCli.Mtc_CliGetDevId();
    public String subMsgType;
    public String httpsProxy;
    public int timeout = 60;
    public boolean directConnectEnable;
    public boolean stgEnable = true;
}
