package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.utils.CHexConver;

import java.util.List;

/**
 * Stand-in for the Bluetooth SDK's target-info reply. Read from type-tagged attributes:
 * 0 protocol version, 1 battery, 2 volume + max volume, 3 version name, 4 platform, 5 license,
 * 6 function mask (4 bytes), 7 current function, 8 mandatory-upgrade flag, 9 double backup,
 * 10 SDK type.
 */
public class TargetInfoResponse {
    private String protocolVersion;
    private int quantity;
    private int volume;
    private int maxVol;
    private String versionName;
    private int platform;
    private String license;
    private int functionMask;
    private byte curFunction;
    private int mandatoryUpgradeFlag;
    private boolean supportDoubleBackup;
    private int sdkType;

    public TargetInfoResponse(List<AttrBean> attrs) {
        if (attrs == null) return;
        for (AttrBean attr : attrs) {
            byte[] d = attr.getAttrData();
            if (d == null || d.length == 0) continue;
            switch (attr.getType()) {
                case 0: protocolVersion = new String(d); break;
                case 1: quantity = d[0] & 0xFF; break;
                case 2:
                    volume = d[0] & 0xFF;
                    if (d.length > 1) maxVol = d[1] & 0xFF;
                    break;
                case 3: versionName = new String(d); break;
                case 4: platform = d[0] & 0xFF; break;
                case 5: license = new String(d); break;
                case 6: functionMask = CHexConver.bytesToInt(d); break;
                case 7: curFunction = d[0]; break;
                case 8: mandatoryUpgradeFlag = d[0] & 0xFF; break;
                case 9: supportDoubleBackup = d[0] == 1; break;
                case 10: sdkType = d[0] & 0xFF; break;
            }
        }
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getVolume() {
        return volume;
    }

    public int getMaxVol() {
        return maxVol;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getPlatform() {
        return platform;
    }

    public String getLicense() {
        return license;
    }

    public int getFunctionMask() {
        return functionMask;
    }

    public byte getCurFunction() {
        return curFunction;
    }

    public int getMandatoryUpgradeFlag() {
        return mandatoryUpgradeFlag;
    }

    public boolean isSupportDoubleBackup() {
        return supportDoubleBackup;
    }

    public int getSdkType() {
        return sdkType;
    }

    @Override
    public String toString() {
        return "TargetInfoResponse{protocolVersion=" + protocolVersion + ", quantity=" + quantity + ", volume=" + volume
                + "/" + maxVol + ", versionName=" + versionName + ", platform=" + platform + ", functionMask=" + functionMask
                + ", curFunction=" + curFunction + ", mandatoryUpgradeFlag=" + mandatoryUpgradeFlag
                + ", supportDoubleBackup=" + supportDoubleBackup + ", sdkType=" + sdkType + '}';
    }
}
