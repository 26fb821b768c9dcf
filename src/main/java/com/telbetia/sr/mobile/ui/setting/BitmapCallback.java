/*
 * Single-method callback interface through which a Bitmap is handed over.
 */
package com.telbetia.sr.mobile.ui.setting;

import android.graphics.Bitmap;

interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
