package com.telbetia.sr.mobile.utility;

import android.content.Context;
import android.widget.Toast;

import app.constants2.ErrorMessages;

/**
 * Short toasts for messages and request result codes.
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        // Toast.makeText needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message that belongs to a request result code.
     */
    public static void showErrorCode(Context context, int code) {
        showToast(context, ErrorMessages.resolveErrorMessage(code, null));
    }
}
