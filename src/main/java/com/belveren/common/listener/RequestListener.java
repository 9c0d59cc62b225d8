package com.belveren.common.listener;

import android.content.Context;

import com.belveren.common.model.request.Request;
import com.belveren.common.model.request.Response;

/**
 * Told of a request's life; each method returns true when it consumed the event, so that it is
 * not passed on to the general listeners.
 */
public interface RequestListener {
    boolean onRequestSent(Context context, Request request);

    /**
     * The response's request may be null, as for one made by BaseResponseBuilder.build.
     */
    boolean onResponseReceived(Context context, Response response);

    boolean onErrorOccurred(Context context, Request request);
}
