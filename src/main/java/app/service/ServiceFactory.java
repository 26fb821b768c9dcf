package app.service;

import com.iflytek.ys.core.net.drip.DripRequest;
import http.RequestParams;

public class ServiceFactory {

    /**
     * Builds the proxy for the given type and request; callers see only the RequestParams
     * interface.
     */
    public static RequestParams create(int type, RequestParams request) {
        return new DripRequest();
    }

}
