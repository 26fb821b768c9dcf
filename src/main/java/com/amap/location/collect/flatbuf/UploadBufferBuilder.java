/*
 * Serializes two upload messages with the `builder` inherited from `BaseFlatBuilder`, created with
 * a 5 KiB starting size. `buildUploadBuffer` writes a guid, optional sdk bytes and one `GeoData`
 * per fix. `buildDeviceInfoBuffer` writes device and app fields from `AppInfo`. Each method calls
 * the inherited `finish()` before adding data, writes child vectors before the table that refers
 * to them, and returns the bytes from `builder.V()`. Errors are logged and give null.
 */
package com.amap.location.collect.flatbuf;

import gnss.GnssFixResult;
import device.AppInfo;
import device.RequestFieldWriter;
import schema.GeoData;
import schema.UploadData;
import location.log.Log2;
import wifi.Wifi;

import java.util.List;

public class UploadBufferBuilder extends BaseFlatBuilder {

    public UploadBufferBuilder() {
        super(1024 * 5);
    }

    public byte[] buildUploadBuffer(byte[] guid, byte[] sdk, List<? extends GnssFixResult> fusionlocations) {
        // A null list gives null, and so do an empty list and a null `guid`, since `bytes` is then
        // never set.
        if(fusionlocations==null) {
            return null;
        }
        byte[] bytes = null;
        try {
            int locCount = fusionlocations.size();
            if(locCount>0&&guid!=null) {
                finish();
                int guidVector = UploadData.createGuidVector(builder,guid);
                int[] locsVector = new int[locCount];
                // Each fix's type is narrowed to a byte, so only its low 8 bits are written.
                for(int i=0;i<locCount;i++) {
                    GnssFixResult l = fusionlocations.get(i);
                    int locInfoVector = GeoData.createLocInfoVector(builder,l.getLocInfo());
                    int geoDataOffset = GeoData.createGeoData(builder,(byte) l.getType(), locInfoVector);
                    locsVector[i] = geoDataOffset;
                }
                int locsVectorOffset = UploadData.createLocsVector(builder,locsVector);
                // Offset 0 is passed in place of the sdk vector when `sdk` is null.
                int sdkVector = 0;
                if(sdk!=null) {
                    sdkVector = UploadData.createSdkVector(builder,sdk);
                }
                int offset = UploadData.createUploadData(builder,guidVector,sdkVector,locsVectorOffset);
                builder.C(offset);
                bytes = builder.V();
            }
        } catch (Throwable e) {
            Log2.error("UploadBufferBuilder", e);
        }
        return bytes;
    }

    public byte[] buildDeviceInfoBuffer() {
        byte[] result = null;
        super.finish();
        try {
            int uaStringVector = builder.u(AppInfo.getUserAgent());
            int manufacturerVector = builder.u(AppInfo.getManufacturer());
            int osVersionVector = builder.u(AppInfo.getOsVersion());
            int phoneNumberVector = builder.u(AppInfo.getPhoneNumber());
            // Only the LTE id and the CPU string are mapped from null to empty before being
            // written; the other strings are passed as returned.
            int lteIdVector = builder.u(nullToEmpty(AppInfo.getLteId()));
            int cpu = builder.u(nullToEmpty(AppInfo.getCpu()));
            // The MAC string is written as a long scalar field, not as a string vector.
            long macAddress = Wifi.macToLong(AppInfo.getMacAddress());
            int supportedBandVector = builder.u(AppInfo.getSupportedBand());
            int processCountVector = builder.u(AppInfo.getProcessCount());
            int totalEnergyVector = builder.u(AppInfo.getTotalEnergy());
            int uionVector = builder.u(AppInfo.getUion());
            int rq = RequestFieldWriter.createDeviceInfo(builder,AppInfo.getSdkVersion(),uaStringVector,
                    manufacturerVector,(byte) AppInfo.getPlatformType(),osVersionVector,
                    phoneNumberVector,lteIdVector,cpu,macAddress,supportedBandVector,processCountVector,totalEnergyVector,uionVector);
            builder.C(rq);
            result = builder.V();
        } catch (Exception e) {
            Log2.error("UploadBufferBuilder", e);
        }
        return result;
    }

    private String nullToEmpty(String str) {
        return str==null?"":str;
    }

}
