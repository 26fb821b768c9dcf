// Stand-in for Huawei HMS push (com.huawei.hms.support.api.push.HuaweiPush); HMS is served only
// from Huawei's own repository, which this project does not reach. The stand-in push service gives
// each app one token (kept until deleted) and hands it, like the push state, to the app's
// PushReceiver by broadcast.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public class HuaweiPush {
    public static final String PUSH_API = "HuaweiPush.API";

    public static class HuaweiPushApi {
        private static String token;

        /** Asks for the app's token; refused (status 907135000) unless the client is connected. */
        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (client == null || !client.isConnected()) {
                return new PendingResult<>(new TokenResult(907135000));
            }
            synchronized (HuaweiPushApi.class) {
                if (token == null) {
                    token = UUID.randomUUID().toString().replace("-", "");
                }
            }
            Context context = client.getContext();
            Intent intent = new Intent(PushReceiver.ACTION_REGISTRATION).setPackage(context.getPackageName());
            intent.putExtra(PushReceiver.EXTRA_TOKEN, token);
            context.sendBroadcast(intent);
            return new PendingResult<>(new TokenResult(0));
        }

        public static void deleteToken(HuaweiApiClient client, String deleted) throws Exception {
            if (client == null || !client.isConnected()) {
                throw new IllegalStateException("client not connected");
            }
            synchronized (HuaweiPushApi.class) {
                if (deleted != null && deleted.equals(token)) {
                    token = null;
                }
            }
        }

        public static void getPushState(HuaweiApiClient client) {
            if (client == null) {
                return;
            }
            Context context = client.getContext();
            Intent intent = new Intent(PushReceiver.ACTION_PUSH_STATE).setPackage(context.getPackageName());
            intent.putExtra(PushReceiver.EXTRA_PUSH_STATE, client.isConnected());
            context.sendBroadcast(intent);
        }
    }
}
