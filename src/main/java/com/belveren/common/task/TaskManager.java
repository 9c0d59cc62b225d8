package com.belveren.common.task;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the caller's thread: one worker a group, so that the tasks of a group run in the
 * order they were launched.
 */
public final class TaskManager {
    public enum TASK_GROUP {
        REQUEST,
        PUSH
    }

    private static final Map<TASK_GROUP, ExecutorService> executors = new EnumMap<>(TASK_GROUP.class);

    static {
        for (TASK_GROUP group : TASK_GROUP.values()) {
            // One thread per group, so tasks of a group never overlap and a slow task holds up
            // only its own group.
            executors.put(group, Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "Be-Bound " + group);
                // Daemon, so idle workers do not keep the process from exiting.
                thread.setDaemon(true);
                return thread;
            }));
        }
    }

    private TaskManager() {
    }

    static void launch(BaseTask task) {
        // A task whose group is null fails here, on the caller's thread, before anything is
        // queued.
        executors.get(task.getTaskGroup()).execute(task::execute);
    }
}
