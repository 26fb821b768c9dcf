/*
 * Process-wide lookup of RequestTask objects grouped by their group key. Tasks with a null key are
 * never tracked. RequestTask.execute registers itself here before it submits work to the executor.
 */
package request.task;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RequestRegistry {
    private static RequestRegistry instance;
    public ConcurrentHashMap<String, CopyOnWriteArrayList<RequestTask>> tasksByGroup;

    private RequestRegistry() {
        tasksByGroup = new ConcurrentHashMap<>();
    }

    public static RequestRegistry getInstance() {
        if (instance == null) {
            instance = new RequestRegistry();
        }
        return instance;
    }

    public void register(RequestTask requestTask) {
        if (requestTask.getGroupKey() != null) {
            if (!tasksByGroup.containsKey(requestTask.getGroupKey())) {
                final CopyOnWriteArrayList<RequestTask> tasks = new CopyOnWriteArrayList<>();
                tasksByGroup.put(requestTask.getGroupKey(), tasks);
            }
            // CopyOnWriteArrayList allows duplicates, so registering the same task twice adds it
            // twice. unregister removes one occurrence per call.
            tasksByGroup.get(requestTask.getGroupKey()).add(requestTask);
        }
    }

    public void unregister(RequestTask requestTask) {
        String tag = requestTask.getGroupKey();
        if (tag == null) {
            return;
        }
        if (tasksByGroup.containsKey(tag)) {
            // Only the task is removed. The group's list stays in the map even when it becomes
            // empty.
            tasksByGroup.get(tag).remove(requestTask);
        }
    }
}
