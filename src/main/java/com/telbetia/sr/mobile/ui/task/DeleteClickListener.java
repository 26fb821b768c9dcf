/*
 * Shows a confirmation dialog when its view is clicked, for the task and activity it holds.
 * Confirming hands the task to the activity's markTaskComplete through ConfirmDeleteListener.
 * Cancelling only closes the dialog through CancelDeleteListener. Both handlers read the activity
 * and task back from this instance.
 */
package com.telbetia.sr.mobile.ui.task;

import android.content.Context;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.task.Task;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;

class DeleteClickListener implements View.OnClickListener
{
    final TaskCalendarActivity activity;
    final Task task;

    DeleteClickListener(TaskCalendarActivity activity, Task task)
    {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        ConfirmDialog2.Builder builder = new ConfirmDialog2.Builder(view.getContext());
        builder.setMessage(context.getString(R.string.confirm_delete_task))
                .setPositiveButtonRes(R.string.confirm, new ConfirmDeleteListener(this))
                .setNegativeButtonRes(R.string.cancel, new CancelDeleteListener(this)).show();
    }
}
