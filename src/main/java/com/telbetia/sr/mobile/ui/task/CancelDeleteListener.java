/*
 * Cancel-button handler for the delete-task confirmation built by DeleteClickListener; clicking it
 * only dismisses the dialog and leaves the task untouched.
 */
package com.telbetia.sr.mobile.ui.task;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener
{
    final DeleteClickListener owner;
    CancelDeleteListener(DeleteClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
