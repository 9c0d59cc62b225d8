package com.belveren.common.listener.request;

import android.content.Context;

import com.belveren.common.model.request.Request;
import com.belveren.common.model.request.Response;

/**
 * Told why a request gave no successful response; each method returns true when it consumed the
 * event.
 */
public abstract class OnFailedListener {
    /**
     * BaseRequestBuilder passes null for errorMessage.
     */
    public abstract boolean onRequestFailed(Context context, Request request, int statusCode, String errorMessage);

    public abstract boolean onResponseError(Context context, Request request, Response response, int statusCode,
                                            String errorMessage);

    public abstract boolean onResponseNotValidated(Context context, Request request, Response response, int errorCode);

    /**
     * BaseRequestBuilder calls this for statuses -13 and -22, instead of onRequestFailed.
     */
    public abstract boolean onTimeout(Context context, Request request);
}
