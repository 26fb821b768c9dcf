/*
 * Shows a task alarm to the user, but only while the app is in the foreground. The handler reads a
 * Task from the "task_info" extra and takes its title from ReminderTask.getTitle or
 * CustomTaskInfo.getName. It then acts on the intent action, using the activity on top of
 * ActivityStack: one action opens a reminder dialog that can't be dismissed, and the other asks a
 * BaseActivity to show its pending tasks. The shared request queue is flushed at the end of every
 * broadcast, whatever the app state.
 */
package com.iflytek.hi_panda_parent.controller.task;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.ActivityStack;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog3;
import com.obsalin.android.common.util.ForegroundChecker;

/**
 * 任务提醒、询问完成情况广播接收器
 */
public class TaskAlarmReceiver extends BroadcastReceiver {
    /**
     * 接收广播通知，提醒任务，询问任务完成情况
     *
     * @param context 上下文对象
     * @param intent  包含Task类实例，指定提醒的内容
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // In the background nothing is shown, but execution still reaches the queue flush at the
        // end.
        if (ForegroundChecker.isForeground(AppContext.getInstance().getContext())) {
            // This is null when no activity is on the stack, and the check below then skips all
            // UI.
            Activity activity = ActivityStack.getTop();
            Task taskInfo = (Task) intent.getSerializableExtra("task_info");
            String action = intent.getAction();
            String title = null;
            // Any other Task subtype, or a missing extra, leaves title null, so the guard below
            // shows nothing.
            if (taskInfo instanceof ReminderTask) {
                title = ((ReminderTask) taskInfo).getTitle();
            } else if (taskInfo instanceof CustomTaskInfo) {
                title = ((CustomTaskInfo) taskInfo).getName();
            }
            // All four conditions must hold, and an empty title counts as missing. For example, a
            // ReminderTask whose title is "" shows no dialog.
            if (activity != null && taskInfo != null && action != null && !TextUtils.isEmpty(title)) {
                switch (action) {
                    case "BROADCAST_ACTION_ALARM_REMIND_COMPLETE_TASK":
                        // The dialog is non-cancelable, so the user can only close it with the
                        // positive "got it" button.
                        new PopDialog3.TaskDialogBuilder(activity)
                                .setTitleRes(R.string.task_reminder)
                                .setContent(title)
                                .setDescription(taskInfo.getDescription())
                                .setPositiveButton(R.string.got_it, new RemindClickListener(this))
                                .setCancelable(false)
                                .show();
                        break;
                    case "BROADCAST_ACTION_ALARM_ASK_IF_TASK_IS_COMPLETE":
                        // If the top activity is not a BaseActivity, this action is silently
                        // ignored.
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).showPendingTasks();
                        }
                        break;
                    // Unrecognised actions do nothing here but still reach the flush below.
                    default: break;
                }
            }
        }
        // This flush runs for every received broadcast, including background ones and unhandled
        // actions.
        AppContext.getInstance().getRequestQueue().flush();
    }
}
