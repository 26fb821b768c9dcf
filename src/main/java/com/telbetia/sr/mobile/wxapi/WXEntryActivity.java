/*
 * Receives callbacks from the WeChat Open SDK and acts on sign-in and share results. Both onCreate
 * and onNewIntent pass the incoming intent to the IWXAPI, which dispatches the result to onResp. A
 * successful sign-in whose state matches the stored value sends its code to
 * UserLoginOrRegisterActivity. A failed share shows a message. The activity finishes after every
 * sign-in or share response.
 */
package com.telbetia.sr.mobile.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.user.UserLoginOrRegisterActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.PreferenceUtils;

/**
 * 微信接入模块
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wx_entry);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent reads the SDK data in the intent and calls onReq or onResp on this
        // activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newer intent, not
        // the one that created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    //用户同意
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    String state = authResp.state;
                    String lastState = PreferenceUtils.getString("APP_SP_KEY_WE_CHAT_LOGIN_STATE", null);
                    // The code is forwarded only when the state equals the value saved under that
                    // preference key. A null or mismatched state is ignored, and the activity just
                    // finishes.
                    if (state != null && state.equals(lastState)) {
                        String code = authResp.code;
                        Intent intent = new Intent(this, UserLoginOrRegisterActivity.class);
                        intent.putExtra("we_chat_code", code);
                        // If the login activity is already in the task, the activities above it
                        // are removed and the existing instance receives this intent.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    finish();
                }

                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                AppLog.debug("WXEntryActivity", "sendMessage: " + baseResp.errCode);
                // Only ERR_SENT_FAILED shows a message. Cancellation and other codes finish
                // silently.
                if(baseResp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                    DialogUtil.showMessage(this, getString(R.string.share_fail));
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                // Other response types are ignored, and the activity is left open.
                break;
        }
    }
}
