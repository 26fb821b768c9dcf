/*
 * Keeps the list of schedule tasks as LiveData for observers and offers add, remove, replace and
 * on/off updates, each keyed by scheduleId. Every change goes through postTasks, which stores the
 * list in latest before posting it. A later edit therefore sees the newest list even before the
 * main thread has delivered the posted value.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class ScheduleTaskViewModel extends ViewModel {
    private final MutableLiveData<ArrayList<ScheduleItem2>> tasks = new MutableLiveData<>();
    /**
     * latestSet records whether postTasks has ever run. Until then latestTasks falls back to
     * tasks.getValue(); after that, latest wins even when it holds null.
     */
    private volatile ArrayList<ScheduleItem2> latest;
    private volatile boolean latestSet;

    private ArrayList<ScheduleItem2> latestTasks() {
        return latestSet ? latest : tasks.getValue();
    }

    /**
     * postValue delivers later on the main thread, and when several posts arrive first only the
     * last is dispatched. For example, two quick addTask calls still build one list holding both
     * tasks, because the second call reads latest rather than the stale LiveData value.
     */
    private void postTasks(ArrayList<ScheduleItem2> list) {
        latest = list;
        latestSet = true;
        tasks.postValue(list);
    }

    public void addTask(ScheduleItem2 task) {
        ArrayList<ScheduleItem2> currentTasks = latestTasks();
        if (currentTasks == null) {
            currentTasks = new ArrayList<>();
        }
        // The list is changed in place and reposted as the same instance, so anyone holding it
        // sees the edit as well.
        currentTasks.add(task);
        postTasks(currentTasks);
    }

    public void removeTask(long taskId) {
        ArrayList<ScheduleItem2> currentTasks = latestTasks();
        if (currentTasks != null) {
            for (int i = 0; i < currentTasks.size(); i++) {
                ScheduleItem2 task = currentTasks.get(i);
                // Only the first task with a matching id is affected; the loop breaks right after
                // posting.
                if (task.getScheduleId() == taskId) {
                    currentTasks.remove(i);
                    postTasks(currentTasks);
                    break;
                }
            }
        }
    }

    public MutableLiveData<ArrayList<ScheduleItem2>> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<ScheduleItem2> tasks) {
        postTasks(tasks);
    }

    public void setTaskState(long taskId, boolean state) {
        ArrayList<ScheduleItem2> currentTasks = latestTasks();
        if (currentTasks != null) {
            for (int i = 0; i < currentTasks.size(); i++) {
                ScheduleItem2 task = currentTasks.get(i);
                if (task.getScheduleId() == taskId) {
                    // openStatus is stored as the string "1" for true and "0" for false.
                    task.setOpenStatus(state ? "1" : "0");
                    postTasks(currentTasks);
                    break;
                }
            }
        }
    }

    public void updateTask(ScheduleItem2 task) {
        ArrayList<ScheduleItem2> currentTasks = latestTasks();
        if (null == task) {
            return;
        }
        if (currentTasks != null) {
            for (int i = 0; i < currentTasks.size(); i++) {
                ScheduleItem2 oldTask = currentTasks.get(i);
                if (oldTask.getScheduleId() == task.getScheduleId()) {
                    currentTasks.set(i, task);
                    postTasks(currentTasks);
                    break;
                }
            }
        }
    }
}
