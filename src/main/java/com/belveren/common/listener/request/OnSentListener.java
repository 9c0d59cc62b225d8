package com.belveren.common.listener.request;

import android.content.Context;

import com.belveren.common.model.request.Request;

/**
 * Told that the services sent the request; returns true when it consumed the event.
 */
public abstract class OnSentListener {
    /**
     * Called only when set on the builder. Without it, the event counts as not consumed.
     */
    public abstract boolean onSent(Context context, Request request);
}
