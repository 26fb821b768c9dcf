/*
 * Resolves host names for OkHttp with the system resolver and reorders the results so IPv4
 * addresses are tried before IPv6 ones. HttpClient.setTimeout installs it into the shared client.
 */
package com.obsalin.android.common.request;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Dns;

public class Ipv4FirstDns implements Dns {
    private final Comparator<InetAddress> ipComparator = (address1, address2) -> compareAddresses(address1, address2);
    Ipv4FirstDns() {
    }

    /**
     * Returns -1 or 1 only across families, so IPv4 sorts before IPv6 and two addresses of the
     * same family compare equal.
     */
    private static int compareAddresses(InetAddress address1, InetAddress address2) {
        if (address1 instanceof Inet4Address && address2 instanceof Inet6Address) return -1;
        if (address1 instanceof Inet6Address && address2 instanceof Inet4Address) return 1;
        return 0;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) throw new UnknownHostException("hostname == null");
        try {
            List<InetAddress> inetAddressList = Arrays.asList(InetAddress.getAllByName(hostname));
            // Collections.sort is stable, so each family keeps the resolver's order; for example
            // [v6a, v4a, v6b, v4b] becomes [v4a, v4b, v6a, v6b]. The fixed-size Arrays.asList list
            // can still be sorted in place.
            Collections.sort(inetAddressList, ipComparator);
            return inetAddressList;
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
