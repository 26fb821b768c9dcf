/*
 * Finishes the given activity when the dialog it listens to is cancelled and also when any of that
 * dialog's buttons is clicked.
 */
package com.obsalin.android.scankit;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private final Activity activity;

    public FinishActivityListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.finish();
    }

    private void finish() {
        this.activity.finish();
    }
}
