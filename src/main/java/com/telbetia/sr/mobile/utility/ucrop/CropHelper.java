package com.telbetia.sr.mobile.utility.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Crops an image with the system crop screen: of(source, destination) with the aspect ratio and
 * the largest result size, then start(activity). The result comes back to onActivityResult with
 * REQUEST_CROP, and getOutput(data) gives the cropped image's Uri.
 */
public class CropHelper {

    /**
     * onActivityResult must compare its requestCode with this value.
     */
    public static final int REQUEST_CROP = 69;

    /**
     * The destination of the last crop started; the system crop screen does not hand it back.
     */
    private static Uri lastDestination;

    private final Uri source;
    private final Uri destination;
    private float aspectX;
    private float aspectY;
    private int maxWidth;
    private int maxHeight;

    private CropHelper(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static CropHelper of(Uri source, Uri destination) {
        return new CropHelper(source, destination);
    }

    public CropHelper withAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public CropHelper withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // The crop extras are ints and are sent only when both values are above zero. A ratio of
        // 1.5 : 1 is sent as 1 : 1.
        if (aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", (int) aspectX);
            intent.putExtra("aspectY", (int) aspectY);
        }
        // Unless both sizes are above zero, no output size or scaling is asked for.
        if (maxWidth > 0 && maxHeight > 0) {
            intent.putExtra("outputX", maxWidth);
            intent.putExtra("outputY", maxHeight);
            intent.putExtra("scale", true);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        intent.putExtra("return-data", false);
        // Lets the crop screen read the source and write the destination.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Set before starting because getOutput falls back on it. Starting a second crop before
        // the first result replaces it.
        lastDestination = destination;
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The cropped image: the Uri the crop screen returns, or else the destination of the last crop
     * started.
     */
    public static Uri getOutput(Intent result) {
        Uri output = result.getData();
        if (output == null) {
            output = lastDestination;
        }
        return output;
    }
}
