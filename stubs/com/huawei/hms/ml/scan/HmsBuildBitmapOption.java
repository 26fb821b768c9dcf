// Stand-in for Huawei HMS Scan Kit's HmsBuildBitmapOption (not served by any public registry):
// options for drawing a barcode; the callers only use the defaults (black on white, 1-module margin).
package com.huawei.hms.ml.scan;

import android.graphics.Color;

public class HmsBuildBitmapOption {
    public final int bitmapColor;
    public final int backgroundColor;
    public final int margin;

    private HmsBuildBitmapOption(int bitmapColor, int backgroundColor, int margin) {
        this.bitmapColor = bitmapColor;
        this.backgroundColor = backgroundColor;
        this.margin = margin;
    }

    public static class Creator {
        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption(Color.BLACK, Color.WHITE, 1);
        }
    }
}
