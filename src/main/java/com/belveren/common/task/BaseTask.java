package com.belveren.common.task;

/**
 * Work handed off the caller's thread, in the order of its group.
 */
public abstract class BaseTask {
    /**
     * Returns at once; execute() runs later on the worker of this task's group.
     */
    public void launch() {
        TaskManager.launch(this);
    }

    protected abstract void execute();

    protected abstract TaskManager.TASK_GROUP getTaskGroup();
}
