/*
 * Reports the result of a Glide bitmap load to JavaScript in the bridge's WebView by calling
 * onImgDownloadCompleted with a status, the quoted url and an image data URI.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telbetia.sr.mobile.utility.BitmapUtils;

import org.json.JSONObject;

class ImageDownloadTarget extends CustomTarget<Bitmap> {
    final JsBridge bridge;
    final String url;

    ImageDownloadTarget(JsBridge jsBridge, String string) {
        bridge = jsBridge;
        url = string;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Status -1 marks failure with an empty image; JSONObject.quote makes the url an escaped
        // JavaScript string literal.
        bridge.webView.evaluateJavascript("javascript:onImgDownloadCompleted(-1, " + JSONObject.quote(url) + ", \"\")", null);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        String dataUri = BitmapUtils.bitmapToDataUri(resource);
        // Status 0 marks success and passes the bitmap encoded as a data URI.
        bridge.webView.evaluateJavascript("javascript:onImgDownloadCompleted(0, " + JSONObject.quote(url) + ", \""
                + dataUri + "\")", null);
    }
}
