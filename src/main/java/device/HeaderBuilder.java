/*
 * Serializes the request header into a FlatBufferBuilder from values read through HeaderConfig and
 * returns the header table's offset. buildHeader first validates productId and productVersion,
 * then creates all the strings. It then opens the header, writes the fixed fields plus only the
 * optional strings that were non-blank, and closes it.
 */
package device;

import com.google.flatbuffers.FlatBufferBuilder;

public class HeaderBuilder {
	
    /**
     * Runs before the try in buildHeader, so its exception reaches the caller unwrapped. A
     * productId of 0 passes; -1 or an empty productVersion fails.
     */
    private static void checkHeaderConfig() {
    	if ((HeaderConfig.getProductId() < 0) || isBlank(HeaderConfig.getProductVersion())) { 
            throw new RuntimeException("必须在 HeaderBuildre 中，设置好 productId, productVerion"+
            		HeaderConfig.getProductId() + HeaderConfig.getProductVersion()+"， 以及其他的值");
    	}

    }

    private static boolean isBlank(String str) {
        return str == null || str.length() == 0;
    }
    
    public static int buildHeader(FlatBufferBuilder builder) {
        checkHeaderConfig();
        try {
            final int apiKey = builder.createString(HeaderConfig.getApiKey());
            final int productVersion = builder.createString(HeaderConfig.getProductVersion());
            final String imei1 = HeaderConfig.getImei();
            // Integer.MIN_VALUE marks a blank value for which no string was created. FlatBuffers
            // offsets are non-negative, so it cannot collide with a real offset, and the field is
            // skipped below.
            final int imeiOffset = isBlank(imei1) ? Integer.MIN_VALUE : builder.createString(imei1);
            final String wifiMac = HeaderConfig.getWifiMac();
            final int macOffset = isBlank(wifiMac) ? Integer.MIN_VALUE : builder.createString(wifiMac);
            final String deviceId = HeaderConfig.getDeviceId();
            final int deviceIdOffset = isBlank(deviceId)? Integer.MIN_VALUE: builder.createString(deviceId);
            final String model = HeaderConfig.getModel();
            final int modelOffset = isBlank(model)? Integer.MIN_VALUE: builder.createString(model);
            String oaid = HeaderConfig.getOaid();
            // OAID is cut to its first 16 characters, so a 20-character value keeps characters 0
            // to 15. A null or empty value skips the field.
            oaid = oaid == null || oaid.length() <= 16?oaid:oaid.substring(0,16);
            final int oaidOffset = isBlank(oaid)? Integer.MIN_VALUE: builder.createString(oaid);
            String aaid = HeaderConfig.getAaid();
            aaid = aaid == null || aaid.length() <= 16?aaid:aaid.substring(0,16);
            final int aaidOffset = isBlank(aaid)? Integer.MIN_VALUE : builder.createString(aaid);
            final int appCodeOffset = isBlank(HeaderConfig.getAppCode()) ? Integer.MIN_VALUE : builder.createString(HeaderConfig.getAppCode());
            final int productIdOffset = isBlank(HeaderConfig.getProductIdString()) ? Integer.MIN_VALUE : builder.createString(HeaderConfig.getProductIdString());
            // Every string above is created before startHeader, because FlatBuffers needs nested
            // objects finished before a table is started.
            RequestFieldWriter.startHeader(builder);
            // productId, apiKey, productVersion, os and moduleVersion are written on every build;
            // os is narrowed to a byte.
            RequestFieldWriter.addProductId(builder, HeaderConfig.getProductId()); // productId
            RequestFieldWriter.addApiKey(builder, apiKey); // apiKey
            RequestFieldWriter.addProductVersion(builder, productVersion); // productVersion
            RequestFieldWriter.addOs(builder, (byte) HeaderConfig.getOs()); // os
            RequestFieldWriter.addModuleVersion(builder, HeaderConfig.getModuleVersion()); // 模块版本号
            if (imeiOffset != Integer.MIN_VALUE) {
                RequestFieldWriter.addImei(builder, imeiOffset);
            }
            if (macOffset != Integer.MIN_VALUE) {
                RequestFieldWriter.addWifiMac(builder, macOffset);
            }
            if (deviceIdOffset != Integer.MIN_VALUE) {
                RequestFieldWriter.addDeviceId(builder, deviceIdOffset);
            }
            if (modelOffset != Integer.MIN_VALUE) {
                RequestFieldWriter.addModel(builder, modelOffset);
            }
            if (oaidOffset != Integer.MIN_VALUE) {
                RequestFieldWriter.addOaid(builder, oaidOffset);
            }
            if (aaidOffset != Integer.MIN_VALUE) {
                RequestFieldWriter.addAaid(builder, aaidOffset);
            }
            if (appCodeOffset != Integer.MIN_VALUE) {
                RequestFieldWriter.addAppCode(builder, appCodeOffset);
            }
            if (productIdOffset != Integer.MIN_VALUE) {
                RequestFieldWriter.addProductIdString(builder, productIdOffset);
            }
            return RequestFieldWriter.endHeader(builder);
        } catch (Exception e) {
            throw new RuntimeException("header build failed", e);
        } catch (Error ignored) {
            throw ignored;
        }
    }

}
