package com.belveren.common.listener.request;

import android.content.Context;

import com.belveren.common.model.request.Request;
import com.belveren.common.model.request.Response;

/**
 * Told of a successful response; returns true when it consumed the event.
 */
public abstract class OnSuccessListener {
    /**
     * request is the response's own getRequest(), and may be null.
     */
    public abstract boolean onSuccess(Context context, Response response, Request request);
}
