package com.telbetia.sr.mobile.controller.childwatch;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

/**
 * Holds the task list for observers. Every change goes through postValue, so callers on any thread
 * can update it. Observers get the change asynchronously on the main thread.
 */
public class ScheduleTaskViewModel extends ViewModel {
    private final MutableLiveData<ArrayList<ScheduleItem2>> tasks = new MutableLiveData<>();

    /**
     * If no list has been set yet, this starts a new list holding just this task.
     */
    public void addTask(ScheduleItem2 task) {
        ArrayList<ScheduleItem2> currentTasks = tasks.getValue();
        if (currentTasks == null) {
            currentTasks = new ArrayList<>();
        }
        currentTasks.add(task);
        tasks.postValue(currentTasks);
    }

    /**
     * Removes only the first task whose id matches. If nothing matches, or no list is set, nothing
     * is posted.
     */
    public void removeTask(long taskId) {
        ArrayList<ScheduleItem2> currentTasks = tasks.getValue();
        if (currentTasks != null) {
            for (int i = 0; i < currentTasks.size(); i++) {
                ScheduleItem2 task = currentTasks.get(i);
                if (task.getScheduleId() == taskId) {
                    currentTasks.remove(i);
                    tasks.postValue(currentTasks);
                    break;
                }
            }
        }
    }

    public MutableLiveData<ArrayList<ScheduleItem2>> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<ScheduleItem2> tasks) {
        this.tasks.postValue(tasks);
    }

    /**
     * Stores the state as the string "1" for on and "0" for off, not as a boolean.
     */
    public void setTaskState(long taskId, boolean state) {
        ArrayList<ScheduleItem2> currentTasks = tasks.getValue();
        if (currentTasks != null) {
            for (int i = 0; i < currentTasks.size(); i++) {
                ScheduleItem2 task = currentTasks.get(i);
                if (task.getScheduleId() == taskId) {
                    task.setOpenStatus(state ? "1" : "0");
                    tasks.postValue(currentTasks);
                    break;
                }
            }
        }
    }

    /**
     * A null task is ignored. Otherwise the first entry with the same schedule id is replaced. If
     * there is no match, the list is left unchanged.
     */
    public void updateTask(ScheduleItem2 task) {
        ArrayList<ScheduleItem2> currentTasks = tasks.getValue();
        if (null == task) {
            return;
        }
        if (currentTasks != null) {
            for (int i = 0; i < currentTasks.size(); i++) {
                ScheduleItem2 oldTask = currentTasks.get(i);
                if (oldTask.getScheduleId() == task.getScheduleId()) {
                    currentTasks.set(i, task);
                    tasks.postValue(currentTasks);
                    break;
                }
            }
        }
    }
}
