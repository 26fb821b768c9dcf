/*
 * Returns to the activity class named by the "start_activity" extra of this activity's intent,
 * with an "add_task" flag telling it whether the return came from adding a task. If building or
 * starting that intent throws, this activity simply finishes instead.
 */
package com.telbetia.sr.mobile.ui.task;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.telbetia.sr.mobile.ui.base.BaseActivity;

@SuppressLint("Registered")
public class TaskAddBaseActivity extends BaseActivity {
    protected void startAddTask(boolean isFromAddTask) {
        Class<?> startActivityClass = (Class<?>)getIntent().getSerializableExtra("start_activity");

        try {
            Intent intent = new Intent(TaskAddBaseActivity.this, startActivityClass);
            // With CLEAR_TOP and SINGLE_TOP together, a target already in the task has the
            // activities above it finished and receives the intent in its existing instance
            // instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("add_task", isFromAddTask);
            startActivity(intent);
        }
        catch (Exception e) {
            finish();
        }
    }
}
