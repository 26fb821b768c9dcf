// Stand-in for Huawei HMS Scan Kit's HmsScanAnalyzerOptions (not served by any public registry):
// which barcode types to look for, and whether the input is a still photo.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    /** Sum of HmsScanBase type bits; 0 means every type. */
    public final int scanTypes;
    public final boolean photoMode;

    private HmsScanAnalyzerOptions(int scanTypes, boolean photoMode) {
        this.scanTypes = scanTypes;
        this.photoMode = photoMode;
    }

    public static class Creator {
        private int scanTypes;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            int types = type;
            if (moreTypes != null) {
                for (int t : moreTypes) {
                    types |= t;
                }
            }
            scanTypes = types;
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes, photoMode);
        }
    }
}
