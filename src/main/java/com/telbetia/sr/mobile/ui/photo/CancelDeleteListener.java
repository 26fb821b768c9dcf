package com.telbetia.sr.mobile.ui.photo;

import android.content.DialogInterface;

/**
 * Negative button of the delete dialog of PhotoActivity: only closes the dialog.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {

    final PhotoActivity activity;

    CancelDeleteListener(PhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is deleted; the photo list stays as it is.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
