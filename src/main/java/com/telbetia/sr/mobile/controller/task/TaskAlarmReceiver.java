/*
 * Handles task alarm broadcasts: while the app is in the foreground it reads the Parcelable task
 * from the "task_info" extra and, depending on the intent action, either shows a reminder dialog
 * or asks the top BaseActivity to show pending tasks. Afterwards it asks the task controller to
 * schedule the next alarm.
 */
package com.telbetia.sr.mobile.controller.task;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppApplication;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.RemindDialog;

public class TaskAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        
        if(AppApplication.isForeground()) { // If the app is in the front
	    	Activity topRunningActivity = ActivityStack.getTopRunningActivity();
	    	Task task = intent.getParcelableExtra("task_info");
	    	String action = intent.getAction();
	    	// Only template and notification tasks supply a title; for any other task, or a
	    	// missing extra, the title stays null and nothing is shown.
	    	String title = null;
	    	if(task instanceof TemplateTask) {
	    	    title = ((TemplateTask)task).getDescription();
	    	}
	    	else if(task instanceof NotificationTask) {
	    	    title = ((NotificationTask)task).getNotificationText();
	    	}
	    	
	    	if(topRunningActivity != null && task != null && action != null && !TextUtils.isEmpty(title)) {
	    	     if(action.equals("BROADCAST_ACTION_ALARM_REMIND_COMPLETE_TASK")) {
	                 // The dialog shows the task's start time next to the message and closes only
	                 // through its button.
	                 new RemindDialog.RemindDialogBuilder(topRunningActivity).setTitle(R.string.task_reminder).setMessage(title).setDateTime(task.getStartTime())
	                 .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener(){
	                     @Override
	                     public void onClick(DialogInterface dialog, int which) {
	                         dialog.dismiss();
	                     }}).setCancelable(false).show(); // The dialog is modal
	    	     } else if(action.equals("BROADCAST_ACTION_ALARM_ASK_IF_TASK_IS_COMPLETE")) {
	    	         // A top activity that is not a BaseActivity gets no prompt for this action.
	    	         if(topRunningActivity instanceof BaseActivity) {
	    	             ((BaseActivity)topRunningActivity).showPendingTasks();
	    	         }
	    	     } 
	    	}
        }
        AppManager.getInstance().getTaskController().scheduleNextTaskAlarm(); // Always called, whether or not the app is in the front
    }

}
