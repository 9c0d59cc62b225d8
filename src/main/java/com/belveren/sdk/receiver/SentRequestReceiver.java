/*
 * Base receiver for sent-request notices. onReceive pulls the Request out of the marshalled extras
 * and launches a task in the REQUEST task group that calls the subclass's onRequestSent with the
 * context and that request.
 */
package com.belveren.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.belveren.common.model.request.Request;
import com.belveren.common.task.BaseTask;
import com.belveren.common.task.TaskManager;
import com.belveren.marshall.model.Marshall;
import com.belveren.marshall.receiver.MarshallReceiver;

public abstract class SentRequestReceiver extends MarshallReceiver {

    public SentRequestReceiver() {
        super();
    }

    @Override
    public void onReceive(final Context context, Intent intent, Marshall marshall) {
        // A broadcast without the REQUEST extra is ignored, so onRequestSent is never called for
        // it.
        if (marshall.containsKey("bebound.extras.REQUEST")) {
            // The Request class loader is passed so the parcelable can be rebuilt as that type
            // before the cast.
            final Request request = (Request) marshall.getParcelable("bebound.extras.REQUEST",
                    Request.class.getClassLoader());

            new BaseTask() {
                @Override
                protected void execute() {
                    SentRequestReceiver.this.onRequestSent(context, request);
                }

                @Override
                protected TaskManager.TASK_GROUP getTaskGroup() {
                    return TaskManager.TASK_GROUP.REQUEST;
                }
            }.launch();
        }
    }

    /**
     * Called when a request has been sent.
     * Implement custom behavior.
     *
     * @param context The Context in which the receiver is running.
     * @param sentRequest The sent request.
     */
    protected abstract void onRequestSent(Context context, Request sentRequest);
}
