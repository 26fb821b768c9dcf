package app.service;

import proxy.LocationRequest;
import proxy.LocationServiceProxy;

public class ServiceFactory {

    /**
     * Builds the proxy for the given type and request; callers see only the LocationServiceProxy
     * interface.
     */
    public static LocationServiceProxy create(int type, LocationRequest request) {
        return new com.iflytek.ys.core.a.b.a_2(type, request);
    }

}
