/*
 * Base receiver for successful responses. onReceive reads the Response from the marshalled extras
 * and, when it is present and not null, launches a task in the REQUEST group that calls the
 * subclass's onSuccess. That call receives the request taken from the response itself.
 */
package com.belveren.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.belveren.common.model.request.Request;
import com.belveren.common.model.request.Response;
import com.belveren.common.task.BaseTask;
import com.belveren.common.task.TaskManager;
import com.belveren.marshall.model.Marshall;
import com.belveren.marshall.receiver.MarshallReceiver;

public abstract class SuccessRequestReceiver extends MarshallReceiver {

    public SuccessRequestReceiver() {
        super();
    }

    @Override
    public void onReceive(final Context context, Intent intent, Marshall marshall) {
        if (marshall.containsKey("bebound.extras.RESPONSE")) {
            final Response response = (Response) marshall.getParcelable("bebound.extras.RESPONSE",
                    Response.class.getClassLoader());

            // A RESPONSE key that maps to null stops here, because the task would otherwise call
            // getRequest on null.
            if (response == null) {
                return;
            }

            new BaseTask() {
                @Override
                protected void execute() {
                    // The request argument comes from response.getRequest(), so onSuccess sees
                    // only the request that the response carries.
                    SuccessRequestReceiver.this.onSuccess(context, response.getRequest(), response);
                }

                @Override
                protected TaskManager.TASK_GROUP getTaskGroup() {
                    return TaskManager.TASK_GROUP.REQUEST;
                }
            }.launch();
        }
    }

    /**
     * Called when a request succeeded
     * Implement custom behavior.
     *
     * @param context The Context in which the receiver is running.
     * @param request The request.
     * @param success The response.
     */
    public abstract void onSuccess(Context context, Request request, Response success);
}
