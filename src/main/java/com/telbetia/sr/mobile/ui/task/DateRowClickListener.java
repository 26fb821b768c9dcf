/*
 * Opens a date picker when a start-date row is tapped, seeded with the task's start time and
 * limited to the adapter's allowed range; the chosen date goes to a StartTimeDateListener.
 */
package com.telbetia.sr.mobile.ui.task;

import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.DateSelectDialog;

class DateRowClickListener implements View.OnClickListener {
    final TaskModifyStartTimeActivity.StartTimeAdapter adapter;
    /**
     * Adapter index of the tapped row, which the date listener later refreshes.
     */
    final int position;

    DateRowClickListener(TaskModifyStartTimeActivity.StartTimeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new DateSelectDialog.DateSelectDialogBuilder(v.getContext())
                .setTitleRes(R.string.select_date)
                .setCancelable(true)
                .setSelectedDate(adapter.task.getStartTime())
                .setDateRange(adapter.startTimeLowerLimit, adapter.startTimeUpperLimit)
                .setConfirmButton(R.string.confirm, new StartTimeDateListener(this))
                .show();
    }
}
