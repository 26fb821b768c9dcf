/*
 * Returns to the activity class passed in the "start_activity" extra, telling it through the
 * "add_task" extra whether a task was added.
 */
package com.iflytek.hi_panda_parent.ui.task;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.iflytek.hi_panda_parent.ui.base.BaseActivity;

@SuppressLint("Registered")
public class TaskAddBaseActivity extends BaseActivity {

    protected void setSavingFlag(boolean addTask) {
        Class<?> targetClass = (Class<?>) getIntent().getSerializableExtra("start_activity");
        try {
            Intent contentIntent = new Intent( this, targetClass);
            // If the target is already in the task, the activities above it are cleared and the
            // existing instance gets the intent; if starting fails, this screen just finishes.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            contentIntent.putExtra("add_task", addTask);
            startActivity(contentIntent);
        } catch (Exception e) {
             finish();
        }
    }

}
