/*
 * Confirm-button handler for the delete-task dialog: it passes the owner's task to the owner's
 * activity through markTaskComplete, then dismisses the dialog.
 */
package com.telbetia.sr.mobile.ui.task;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
    final DeleteClickListener owner;

    ConfirmDeleteListener(DeleteClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.markTaskComplete(this.owner.task);
        dialog.dismiss();
    }
}
