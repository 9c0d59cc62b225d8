/*
 * Request-group background task that passes a failure payload to a FailureRequestReceiver. execute
 * checks the marshall for a request and then for a response. A request is routed by its status
 * code to the timeout, fallback-timeout or generic failure callback, and a response goes to the
 * response-error callback. When both keys are present, both callbacks fire in one run, request
 * first.
 */
package com.belveren.sdk.task;

import android.content.Context;
import android.content.Intent;

import com.belveren.common.model.request.Request;
import com.belveren.common.model.request.Response;
import com.belveren.common.task.BaseTask;
import com.belveren.common.task.TaskManager;
import com.belveren.marshall.model.Marshall;
import com.belveren.sdk.receiver.FailureRequestReceiver;

public class FailureRequestTask extends BaseTask {

    private Marshall marshall;
    private FailureRequestReceiver failureRequestReceiver;
    private Context context;
    private Intent intent;

    /**
     * Constructor of the FailureRequest task.
     * @param context  a context.
     * @param marshall a sent intent.
     * @param intent an intent.
     * @param failureRequestReceiver a failure request receiver.
     */
    public FailureRequestTask(Context context,
                              FailureRequestReceiver failureRequestReceiver,
                              Intent intent,
                              Marshall marshall) {
        this.marshall = marshall;
        this.failureRequestReceiver = failureRequestReceiver;
        this.context = context;
        this.intent = intent;
    }

    /**
     * Executes the failure request task.
     */
    protected void execute() {
        if (marshall.containsKey("bebound.extras.REQUEST")) {
            Request request =
                    (Request)marshall.getParcelable("bebound.extras.REQUEST", Request.class.getClassLoader());

            // Returning here ends execute, so a response in the same marshall is then not
            // reported.
            if (request == null) {
                return;
            }

            // -13: request timed out, -22: SMS fallback timed out
            if (request.getRequestStatusCode() == -13) {
                failureRequestReceiver.onRequestTimeout(context, request);
            } else if (request.getRequestStatusCode() == -22) {
                failureRequestReceiver.onRequestFallbackTimeout(context, request);
            } else {
                // Every other status code, positive ones included, is treated as a generic
                // failure.
                failureRequestReceiver.onRequestFailed(context, request);
            }
        }

        if (marshall.containsKey("bebound.extras.RESPONSE")) {
            Response response =
                    (Response)marshall.getParcelable("bebound.extras.RESPONSE", Response.class.getClassLoader());

            if (response == null) {
                return;
            }

            // The request passed on is the one carried inside the response, not one read from the
            // marshall.
            failureRequestReceiver.onResponseError(context, response.getRequest(), response);
        }
    }

    /**
     * Get the type of group task.
     * @return a group task.
     */
    protected TaskManager.TASK_GROUP getTaskGroup() {
        return TaskManager.TASK_GROUP.REQUEST;
    }
}
