package com.belveren.sdk.task;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.belveren.common.event.request.RequestEventBus;
import com.belveren.common.listener.RequestListener;
import com.belveren.common.model.request.Request;
import com.belveren.common.model.request.Response;
import com.belveren.common.task.BaseTask;
import com.belveren.common.task.TaskManager;
import com.belveren.marshall.MarshallSender;

/**
 * Dispatches request life-cycle events to the broadcast, the per-request listener, then the event
 * bus.
 */
public class RequestTask extends BaseTask {

    private String action;
    private Response response;
    private Request request;
    private Context context;

    /**
     * Constructor of the request task.
     * @param context  a context.
     * @param action an action sent (intent).
     * @param response a response.
     * @param request a request.
     */
    public RequestTask(Context context,
                       String action,
                       @Nullable Response response,
                       @Nullable Request request) {
        this.response = response;
        this.request = request;
        this.context = context;
        this.action = action;
    }

    /**
     * Executes the request task.
     */
    protected void execute() {
        // Unknown actions are ignored.
        switch (action) {
            case "bebound.intent.action.internal.RECEIVE_RESPONSE":
                onReceiveResponse();
                break;
            case "bebound.intent.action.internal.ERROR_REQUEST":
                onErrorRequest();
                break;
            case "bebound.intent.action.internal.REQUEST_SENT":
                onRequestSent();
                break;
        }
    }

    /**
     * Get the type of group task.
     * @return a group task.
     */
    protected TaskManager.TASK_GROUP getTaskGroup() {
        return TaskManager.TASK_GROUP.REQUEST;
    }

    /**
     * Posts the response event.
     * Post corresponding intents.
     */
    private void onReceiveResponse() {
        // Status codes of 1 or less count as success; anything higher is sent as a failure
        // broadcast.
        if (response.getStatusCode() <= 1) {
            sendInternalSuccessBroadcast();
        } else {
            sendInternalFailureBroadcast();
        }

        // The specific listener is removed before it is called, so it gets at most one final
        // event; if it returns true, the general event bus is not notified.
        RequestListener requestListener = RequestEventBus.findSpecificListener(response.getRequest());
        if (requestListener != null) {
            RequestEventBus.removeSpecificListener(response.getRequest().getToken());

            if (requestListener.onResponseReceived(context, response)) {
                return;
            }
        }

        RequestEventBus.getInstance().postResponseEvent(context, response);
    }

    /**
     * Posts the error event.
     * Post corresponding intents.
     */
    private void onErrorRequest() {
        sendInternalFailureBroadcast();

        RequestListener requestListener = RequestEventBus.findSpecificListener(request);
        if (requestListener != null) {
            RequestEventBus.removeSpecificListener(request.getToken());

            if (requestListener.onErrorOccurred(context, request)) {
                return;
            }
        }

        RequestEventBus.getInstance().postErrorEvent(context, request);
    }

    /**
     * Posts the sent event.
     * Post corresponding intents.
     */
    private void onRequestSent() {
        sendInternalSentBroadcast();

        // The listener stays registered after the sent event because a response or error is still
        // to come.
        RequestListener requestListener = RequestEventBus.findSpecificListener(request);
        if (requestListener != null) {
            if (requestListener.onRequestSent(context, request)) {
                return;
            }
        }

        RequestEventBus.getInstance().postRequestEvent(context, request);
    }

    /**
     * Sends an broadcast intent corresponding to the success of the request.
     */
    private void sendInternalSuccessBroadcast() {
        new MarshallSender(context).sendBroadcast(generateIntent().setAction("bebound.intent.action.REQUEST_SUCCESS"));
    }

    /**
     * Sends an broadcast intent corresponding to the failure of the request.
     */
    private void sendInternalFailureBroadcast() {
        new MarshallSender(context).sendBroadcast(generateIntent().setAction("bebound.intent.action.REQUEST_FAILURE"));
    }

    /**
     * Sends an broadcast intent corresponding to the sending of the request.
     */
    private void sendInternalSentBroadcast() {
        new MarshallSender(context).sendBroadcast(generateIntent().setAction("bebound.intent.action.REQUEST_SENT"));
    }

    /**
     * Generate an intent.
     * Encapsulates values in the intent.
     * @return a generated intent.
     */
    private Intent generateIntent() {
        // Broadcasts are limited to this app's own package.
        Intent i = new Intent().setPackage(context.getPackageName());

        if (request != null) {
            i.putExtra("bebound.extras.REQUEST", request);
        }

        if (response != null) {
            i.putExtra("bebound.extras.RESPONSE", response);
        }

        return i;
    }
}
