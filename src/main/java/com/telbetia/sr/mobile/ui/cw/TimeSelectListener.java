/*
 * Takes the picked time and writes it to the activity's timerData as both start and end time, then
 * redraws the summary.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.DialogInterface;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.TimeSelectDialog;

class TimeSelectListener implements TimeSelectDialog.OnTimeSetListener {
    final CreateOrEditListenTimerActivity activity;

    TimeSelectListener(CreateOrEditListenTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(DialogInterface d, int hour, int minute) {
        d.dismiss();

        // Zero-padded HH:mm, so 7 and 5 give "07:05".
        String time = String.format("%02d:%02d", hour, minute);
        activity.timerData.setStartTime(time);
        activity.timerData.setEndTime(time);
        activity.refreshSummary();
    }
}
