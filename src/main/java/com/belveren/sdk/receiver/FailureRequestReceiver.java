package com.belveren.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.belveren.common.model.request.Request;
import com.belveren.common.model.request.Response;
import com.belveren.marshall.model.Marshall;
import com.belveren.marshall.receiver.MarshallReceiver;
import com.belveren.sdk.task.FailureRequestTask;

/**
 * Broadcast receiver implementation that entails platform notifications for failed requests.
 *
 * It is to be extended and registered in the application AndroidManifest.<br/>
 */
public abstract class FailureRequestReceiver extends MarshallReceiver {

    /**
     * Final so every failure broadcast is routed through FailureRequestTask, which decides which
     * of the four callbacks below to invoke.
     */
    @Override
    public final void onReceive(Context context, Intent intent, Marshall marshall) {
        // Work is handed to a task rather than done inline, keeping onReceive short.
        new FailureRequestTask(context, this, intent, marshall).launch();
    }

    /**
     * Called when a request failed
     * Implement custom behavior.
     *
     * @param context The Context in which the receiver is running.
     */
    public abstract void onRequestFailed(Context context, Request request);

    /**
     * Called when an error response was received
     * Implement custom behavior.
     *
     * @param context The Context in which the receiver is running.
     * @param response The response.
     */
    public abstract void onResponseError(Context context, Request request, Response response);

    /**
     * Called when a request timed out
     * Implement custom behavior.
     *
     * @param context The Context in which the receiver is running.
     */
    public abstract void onRequestTimeout(Context context, Request request);

    /**
     * Called when a request timed out and application fallback timed out
     * Implement custom behavior.
     *
     * @param context The Context in which the receiver is running.
     * @param request The request.
     */
    public abstract void onRequestFallbackTimeout(Context context, Request request);

}
