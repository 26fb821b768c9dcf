package com.telbetia.sr.mobile.ui.photo;

import android.content.DialogInterface;

import com.telbetia.sr.mobile.controller.photo.PhotoInfo;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.CheckboxConfirmDialog;

/**
 * Positive button of the delete dialog of PhotoActivity: deletes the photo, from the system album
 * too when the box is checked.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final PhotoActivity activity;

    final PhotoInfo photo;

    ConfirmDeleteListener(PhotoActivity activity, PhotoInfo photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast needs this listener to be set on a CheckboxConfirmDialog, or it throws. The box
        // is read before the dialog is dismissed.
        activity.requestDeletePhoto(photo, ((CheckboxConfirmDialog) dialog).isChecked());
        dialog.dismiss();
    }
}
