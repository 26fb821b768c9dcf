/*
 * Takes the date picked in the start-date dialog, closes the dialog, stores the date as the task's
 * start time and redraws only the row that opened it.
 */
package com.telbetia.sr.mobile.ui.task;

import android.content.DialogInterface;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.DateSelectDialog;

import java.util.Date;

class StartTimeDateListener implements DateSelectDialog.OnDateSetListener {
    final DateRowClickListener rowListener;

    StartTimeDateListener(DateRowClickListener rowListener) {
        this.rowListener = rowListener;
    }

    @Override
    public void onDateSet(DialogInterface dialog, Date date) {
        dialog.dismiss();
        rowListener.adapter.task.setStartTime(date);

        rowListener.adapter.notifyItemChanged(rowListener.position);
    }
}
