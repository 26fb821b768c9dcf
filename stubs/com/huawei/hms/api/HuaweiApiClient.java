// Stand-in for Huawei HMS (com.huawei.hms.api.HuaweiApiClient); HMS is served only from Huawei's
// own repository, which this project does not reach. Connecting to the stand-in push service
// succeeds on the main looper.
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<String> apis = new ArrayList<>();
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(String api) {
            apis.add(api);
            return this;
        }

        public Builder addApi(String api, Object options) {
            apis.add(api);
            return this;
        }

        /**
         * The scope is ignored here, whereas the real builder keeps the scopes it is given for the
         * connection.
         */
        public Builder addScope(String scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }

    private final Context context;
    private final List<String> apis;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected;

    private HuaweiApiClient(Builder builder) {
        context = builder.context.getApplicationContext();
        apis = builder.apis;
        connectionCallbacks = builder.connectionCallbacks;
        failedListener = builder.failedListener;
    }

    /** Connects; fails when no API was added. */
    public void connect() {
        // This stub binds to no service, so any non-empty API list connects, while the real client
        // reaches HMS Core and can fail or be suspended later. The failure code 8 is a fixed value
        // of this stub.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (apis.isEmpty()) {
                if (failedListener != null) {
                    failedListener.onConnectionFailed(new ConnectionResult(8));
                }
                return;
            }
            connected = true;
            if (connectionCallbacks != null) {
                connectionCallbacks.onConnected();
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public Context getContext() {
        return context;
    }
}
