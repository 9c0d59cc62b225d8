package com.belveren.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.belveren.common.model.request.PushMessage;
import com.belveren.common.task.BaseTask;
import com.belveren.common.task.TaskManager;
import com.belveren.marshall.model.Marshall;
import com.belveren.marshall.receiver.MarshallReceiver;

/**
 * Broadcast receiver implementation that entails platform notifications for received
 * push messages.
 * <p/>
 * It is to be extended and registered in the application AndroidManifest.<br/>
 */
public abstract class PushReceiver extends MarshallReceiver {

    public PushReceiver() {
        super();
    }

    @Override
    public void onReceive(final Context context, Intent intent, Marshall marshall) {
        // Assumes a non-null marshall; a null one throws here, unlike
        // BeAppReceiver.onPushReceived, which checks for null.
        if (marshall.containsKey("bebound.extras.PUSH_MESSAGE")) {
            // The message is read before the task starts and captured as final, so the task does
            // not depend on the broadcast still being live.
            final PushMessage pushMessage = (PushMessage) marshall.getParcelable("bebound.extras.PUSH_MESSAGE",
                    PushMessage.class.getClassLoader());

            // The callback runs inside a task in the PUSH group, not directly in onReceive.
            new BaseTask() {
                @Override
                protected void execute() {
                    // The message can still be null if the key maps to null; implementations
                    // should allow for that.
                    PushReceiver.this.onReceivedPushMessage(context, pushMessage);
                }

                @Override
                protected TaskManager.TASK_GROUP getTaskGroup() {
                    return TaskManager.TASK_GROUP.PUSH;
                }
            }.launch();
        }
    }

    /**
     * Called when a new push message had been received from the server.
     * Implement custom behavior.
     *
     * @param context The Context in which the receiver is running.
     * @param pushMessage The Push Message.
     */
    protected abstract void onReceivedPushMessage(Context context, PushMessage pushMessage);
}
