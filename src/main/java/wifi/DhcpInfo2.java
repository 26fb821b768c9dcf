/*
 * Serializable holder of DHCP lease values, each stored as a plain int and printed by toString.
 */
package wifi;

import java.io.Serializable;

public class DhcpInfo2 implements Serializable {
    private static final long serialVersionUID = 1L;
    public int dns1;
    public int dns2;
    public int gateway;
    public int ipAddress;
    public int leaseDuration;
    public int netmask;
    public int serverAddress;

    @Override
	public String toString() {
        // Prints every field as a raw decimal int, so addresses appear as single numbers rather
        // than in dotted form, under the label AmapDhcpInfo.
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("AmapDhcpInfo{ipAddress=");
        localStringBuilder.append(this.ipAddress);
        localStringBuilder.append(", gateway=");
        localStringBuilder.append(this.gateway);
        localStringBuilder.append(", netmask=");
        localStringBuilder.append(this.netmask);
        localStringBuilder.append(", dns1=");
        localStringBuilder.append(this.dns1);
        localStringBuilder.append(", dns2=");
        localStringBuilder.append(this.dns2);
        localStringBuilder.append(", serverAddress=");
        localStringBuilder.append(this.serverAddress);
        localStringBuilder.append(", leaseDuration=");
        localStringBuilder.append(this.leaseDuration);
        localStringBuilder.append('}');
        return localStringBuilder.toString();
    }
}
